// Stand-in for PhotoView (uk.co.senab.photoview.PhotoViewAttacher): only the tap listener types
// that PhotoView's callers implement.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        /** x and y are fractions (0..1) of the shown picture's width and height. */
        void onPhotoTap(View view, float x, float y);

        default void onOutsidePhotoTap() {
        }
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
