/*
 * Declares the calls the album screen makes to its presenter on taps and lifecycle events. It
 * extends ImageSelectListener, so one object receives both kinds of event.
 */
package app.imagepicker;

import android.content.Intent;

import androidx.annotation.NonNull;

import image.select.ImageSelectListener;

import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.io.File;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface AlbumPresenter extends ImageSelectListener {

    /**
     * cameraFile is the file the view created before starting the camera, passed along with every
     * result because the view owns it.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, File cameraFile);

    void onStart();

    void onAlbumSelected(@NonNull AlbumFolder folder);

    void onImageSelected(ImageInfo info);

    void onRemoveClick(int index);

    void onPreviewClick(int imagePosition);

}
