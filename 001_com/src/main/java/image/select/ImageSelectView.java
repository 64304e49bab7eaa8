/*
 * An ImageViewBase bound to ImageSelectListener that is told of count and page changes.
 */
package image.select;

import base.ImageViewBase;

public interface ImageSelectView extends ImageViewBase<ImageSelectListener> {

    void onCountChanged(int max);

    void onPageChanged(int count);
}
