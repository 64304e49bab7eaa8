/*
 * Passes each point that ZXing reports as a possible result to the viewfinder through
 * addResultPoint, so the scanning view can show candidate points while decoding runs.
 */
package app.scanner;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.lanlenix.third_party.zXing.source_code.view.ViewfinderView;

/**
 * Forwards possible result points to the <code>ViewfinderView</code>.
 */
public final class ViewfinderResultCallback implements ResultPointCallback {

    public final ViewfinderView viewfinder;

    public ViewfinderResultCallback(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addResultPoint(point);
    }

}
