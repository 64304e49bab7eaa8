/*
 * Lists what the presenter may ask the album screen to do: show folders and images, redraw single
 * items and the submit button, open the camera, preview, crop or album panel, and finish with the
 * chosen paths.
 */
package app.imagepicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.ImageViewBase;

import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.util.List;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface ImageSelectView extends ImageViewBase<AlbumPresenter> {

    void openPreview(@NonNull String imagePath);

    void setAlbumFolders(@NonNull List<AlbumFolder> folders);


    void onSelectionFull(int position);

    void openCamera();

    void updateSubmitButton(int selectedCount);

    void showImages(@NonNull List<ImageInfo> images);

    /**
     * index is the presenter's position; ImageSelectFragment shifts it by one when config.g() is
     * true.
     */
    void refreshItem(int index);

    void showEmpty(@Nullable CharSequence msg);

    void showPreviewPage(int index);

    void showAlbumList();

    /**
     * ImageSelectFragment broadcasts a media scan of its camera file when removeCacheFile is true.
     */
    void finishWithResult(List<String> list, boolean removeCacheFile);

    void close();

}
