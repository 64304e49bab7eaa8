/*
 * Adds to ImageCallback a selection-change event with a count and a click event with a page and
 * count.
 */
package image.select;

import androidx.annotation.NonNull;

import io.github.valvanex.imgselector.model.entity.ImageInfo;

import base.ImageCallback;

public interface ImageSelectListener extends ImageCallback {

    void onImageSelectChanged(@NonNull ImageInfo image,int count);

    void onImageClick(@NonNull ImageInfo image,int page, int count);
}
