/*
 * Inflates check_file without a parent and looks up each child view once in the constructor, so
 * callers reach them as final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlenix.R;

/**
 * Binds the file viewer screen (layout check_file): title bar, watermark, reader container and
 * loading state.
 */
public final class CheckFileBinding {
    public final LinearLayout root;
    public final RelativeLayout titleBar;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView shareButton;
    public final FrameLayout watermarkLayout;
    public final FrameLayout fileContainer;
    public final LinearLayout loadingLayout;
    public final TextView progressText;

    /**
     * The root must be a LinearLayout. Any id missing from the layout leaves its field null.
     */
    private CheckFileBinding(View view) {
        root = (LinearLayout) view;
        titleBar = view.findViewById(R.id.titleBar);
        backButton = view.findViewById(R.id.backButton);
        titleText = view.findViewById(R.id.titleText);
        shareButton = view.findViewById(R.id.shareButton);
        watermarkLayout = view.findViewById(R.id.watermarkLayout);
        fileContainer = view.findViewById(R.id.fileContainer);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        progressText = view.findViewById(R.id.progressText);
    }

    public static CheckFileBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes are not applied, and the caller
        // has to add the view itself.
        return new CheckFileBinding(inflater.inflate(R.layout.check_file, null, false));
    }
}
