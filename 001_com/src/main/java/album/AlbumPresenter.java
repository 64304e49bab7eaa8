/*
 * Contract the album screen calls into. Besides the start inherited from BasePresenter, it takes
 * camera start, activity results with the captured file, and image, folder, removal and edit
 * events.
 */
package album;

import android.content.Intent;

import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.io.File;

import imagegrid.BasePresenter;

public interface AlbumPresenter extends BasePresenter {

    void onCameraStart();

    void onActivityResult(int requestCode, int resultCode, Intent data,
                          File cameraFile);

    void onImageSelected(ImageInfo imageInfo);

    void onAlbumSelected(AlbumFolder albumFolder);

    void onImageRemoved(int indexInList);

    void onPhotoEdit(int selectedPhotoIndex);
}
