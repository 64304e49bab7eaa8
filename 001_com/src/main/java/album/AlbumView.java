/*
 * Contract AlbumFragment implements so a presenter can drive the album screen. Through it the
 * presenter refreshes cells, updates the submit button, opens detail or camera screens, shows
 * images, folders or an empty tip, switches to a folder grid and returns results; ResultCallback
 * hands the presenter to the view.
 */
package album;

import app.album2.ResultCallback;

import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.util.List;

public interface AlbumView extends ResultCallback<AlbumPresenter> {

    void onItemChanged(int index);

    void updateSubmitButton(int selectCount);

    void openImageDetail(String imagePath);

    void showImages(List<ImageInfo> images);

    void openCamera();

    void onItemUpdated(int index);

    void showEmptyView(CharSequence tip);

    void returnResult(List<String> result, boolean cameraAction);

    void showAlbumList();

    void showFolderFragment(int folderIndex);

    void finishView();

    void showFolders(List<AlbumFolder> folders);
}
