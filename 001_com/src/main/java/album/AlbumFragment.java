/*
 * Drives the album picker screen as the view half of a presenter pair. AlbumPresenter arrives
 * through onResult, and onCreate then onCreateView build Glide-backed adapters for the image grid
 * and the folder list. The presenter is then started unless the config mode is 2. Taps travel from
 * the adapters through imageListener and folderListener into the presenter, which calls back
 * through the AlbumView methods. Those calls refresh cells, open preview, crop or camera screens,
 * switch to a folder grid, or return results to the host activity. Config and the camera output
 * file are saved across recreation, and every activity result is forwarded to the presenter with
 * that file.
 */
package album;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.github.valvanex.imgselector.AlbumConfig;
import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.album.ShowOnePhotoActivity;
import io.github.valvanex.imgselector.cropimage.CropActivity;
import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapters.AlbumAdapter;
import adapters.ImageAdapter;
import anim.SlideAnimator;
import com.lanlenix.quotation.fragment.BaseFragment;
import decoration.GridSpaceDecoration;
import imagegrid.ImageGridFragment;
import imagegrid.ImageGridPresenter;
import loader.ImageLoader;
import app.image.picker.ImagePicker;
import util.CollectionUtils;
import util.FileUtils;
import util.FragmentUtils;

public class AlbumFragment extends BaseFragment implements
        AlbumView, View.OnClickListener {

    public static final String TAG = "qg.c";
    /**
     * Set only through onResult. It must be non-null before onCreateView, because bindViews calls
     * start on it when mode isn't 2.
     */
    public AlbumPresenter presenter;
    public RecyclerView imageGrid;
    public ImageAdapter imageAdapter;
    public RecyclerView albumList;
    public AlbumAdapter folderAdapter;
    public FloatingActionButton fab;
    public View overlayView;
    public View emptyView;
    public RequestManager glideManager;

    /**
     * Restored from saved state when present, otherwise read from the ImagePicker singleton. It
     * supplies the span count, the camera-tile offset and the max-count labels.
     */
    public AlbumConfig config;
    /**
     * Holds the list last passed to showImages. It is handed to a newly created ImageGridFragment
     * in showFolderFragment.
     */
    public ArrayList<ImageInfo> selectedImages;

    /**
     * Copied from the ImagePicker config in onCreate, which runs before onCreateView, so bindViews
     * sees the final value.
     */
    public int mode;

    /**
     * Target file for the camera app. It is kept across recreation so a returning result can still
     * reach it, and it is passed to the presenter and the media scanner.
     */
    public File cameraFile;

    @SuppressWarnings("unused")
    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    /**
     * Refreshes one grid cell and always shows the over-limit snackbar. Unlike onItemUpdated, the
     * index is used without a camera-tile offset.
     */
    @Override
    public void onItemChanged(int position) {
        showLimitExceeded();
        imageAdapter.notifyItemChanged(position);
    }


    /**
     * A positive count enables and shows the button. With an unlimited max (Integer.MAX_VALUE) the
     * label is fixed; otherwise it is formatted from count and max, e.g. 2 of 9. Zero restores the
     * default text and disables the button without hiding it.
     */
    @Override
    public void updateSubmitButton(int selectCount) {
        if (selectCount > 0) {
            String doneString;
            if (config.getMaxCount() == Integer.MAX_VALUE) {
                doneString = "完成";
            } else {
                doneString = getString(R.string.update_count,
                        selectCount, config.getMaxCount());
            }
            albumActivity.setSubmitButton(doneString, true);
            albumActivity.showSubmitButton();
        } else {
            String doneString = getString(R.string.btn_submit_text);
            albumActivity.setSubmitButton(doneString, false);
        }
    }

    /**
     * The screen is chosen from mode and crop flag. Mode 0 without crop opens the single-photo
     * viewer, and mode 0 or 2 with crop opens CropActivity with the path. Any other combination,
     * such as mode 2 without crop, opens nothing. Results return through onActivityResult under
     * each request code.
     */
    @Override
    public void openImageDetail(String path) {
        int mode = ImagePicker.getInstance().getConfig().getMode();
        if ((mode == 0) && !ImagePicker.getInstance().getConfig().isCropEnabled()) {
            Intent intent = new Intent(getActivity(), ShowOnePhotoActivity.class);
            intent.putExtra("imagePath", path);
            startActivityForResult(intent, 33170);
            return;
        }
        // 单选拍照
        if (((mode == 0)
                && ImagePicker.getInstance().getConfig().isCropEnabled())
                || ((mode == 2)
                && ImagePicker.getInstance().getConfig().isCropEnabled())) {
            // 启动裁剪页面
            Intent intent = new Intent(albumActivity, CropActivity.class);
            intent.putExtra("imageInfo", path);
            startActivityForResult(intent, 0x4096);
        }
    }

    /**
     * The empty view is hidden whenever images arrive, even when the list is empty.
     */
    @Override
    public void showImages(List<ImageInfo> images) {
        selectedImages = (ArrayList<ImageInfo>) CollectionUtils.checkNotNull(images);
        imageAdapter.setImages(images);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * If creating the output file throws or leaves no file, an error snackbar replaces the launch.
     * The file is shared through FileProvider under the package name plus ".fileprovider", with
     * read and write grants so the camera app can fill it. resolveActivity covers devices with no
     * camera app.
     */
    @Override
    public void openCamera() {
        cameraFile = null;
        try {
            cameraFile = FileUtils.createImageFile(albumActivity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cameraFile != null && cameraFile.exists()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = FileProvider.getUriForFile(albumActivity, albumActivity.getPackageName() + ".fileprovider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            if (intent.resolveActivity(albumActivity.getPackageManager())
                    != null) {
                startActivityForResult(intent, 8264);
            } else {
                showSnackbar(getString(R.string.msg_no_camera));
            }
        } else {
            showSnackbar(getString(R.string.img_error));
        }
    }

    /**
     * With the camera tile shown, each image sits one adapter position later, so image index 3
     * refreshes position 4.
     */
    @Override
    public void onItemUpdated(int position) {
        if (config.isShowCamera()) {
            position += 1;
        }
        imageAdapter.notifyItemChanged(position);
    }

    /**
     * A null or empty tip keeps the text already in the layout; the view is shown either way.
     */
    @Override
    public void showEmptyView(CharSequence tip) {
        if (!TextUtils.isEmpty(tip)) {
            TextView textTip = emptyView.findViewById(R.id.tv_empty);
            textTip.setText(tip);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Paths go back under "selected_result". For a camera capture, the media scanner is first
     * asked to index cameraFile so the new photo shows up elsewhere. The activity then finishes
     * with RESULT_OK.
     */
    @Override
    public void returnResult(List<String> result, boolean cameraAction) {
        CollectionUtils.checkNotNull(result);
        Intent data = new Intent();
        data.putStringArrayListExtra("selected_result",
                (ArrayList<String>) result);
        if (cameraAction) {
            albumActivity.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(cameraFile)));
        }
        albumActivity.setResult(Activity.RESULT_OK, data);
        albumActivity.finish();
    }

    @Override
    public void showAlbumList() {
        SlideAnimator.with(fab)
                .overlay(overlayView)
                .slideIn(albumList);
    }

    /**
     * An existing grid fragment under ImageGridFragment.TAG is reused, so pos only takes effect
     * when a new one is built, wired to an ImageGridPresenter and added. Either way, one
     * transaction hides this fragment and shows the grid.
     */
    @Override
    public void showFolderFragment(int pos) {
        ImageGridFragment folderFragment = (ImageGridFragment) albumActivity.getSupportFragmentManager().findFragmentByTag(ImageGridFragment.TAG);
        if (folderFragment == null) {
            folderFragment = ImageGridFragment.newInstance(selectedImages, pos);
            ImageLoader loader = ImageLoader.getInstance(albumActivity);
            new ImageGridPresenter(loader, folderFragment, this);
            FragmentUtils.addFragment(albumActivity.getSupportFragmentManager(), folderFragment, ImageGridFragment.TAG, true);
        }
        albumActivity.getSupportFragmentManager().beginTransaction()
                .hide(this)
                .show(folderFragment)
                .commit();
    }

    @Override
    public void finishView() {
        albumActivity.finish();
    }


    @Override
    public void showFolders(List<AlbumFolder> images) {
        folderAdapter.setData(images);
    }

    /**
     * Every result goes to the presenter together with cameraFile, and the presenter acts on the
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data, cameraFile);
    }

    public ImageActionListener
            imageListener = new ImageActionListener() {
        @Override
        public void onImagePreview(ImageInfo image, int position, int orientation) {
            presenter
                    .onImagePreview(image, position, orientation);
        }

        @Override
        public void onImageRemove(int indexInList) {
            presenter
                    .onImageRemoved(indexInList);
        }

        // Action 1 routes to editing and action 0 to selection; any other value is ignored.
        @Override
        public void onImageAction(int selectedPhotoIndex, ImageInfo image, int action) {
            if (action == 1) {
                presenter
                        .onPhotoEdit(selectedPhotoIndex);
            } else {
                if (action == 0) {
                    presenter
                            .onImageSelected(image);
                }
            }
        }

        @Override
        public void onImageSelect(ImageInfo image, int selectedPhotoIndex) {
            presenter
                    .onImageChecked(image, selectedPhotoIndex);
        }
    };

    public AlbumFolderListener folderListener = new AlbumFolderListener() {
        @Override
        public void onFolderSelected(AlbumFolder folderInfo) {
            presenter.onAlbumSelected(folderInfo);
        }
    };

    /**
     * The FAB slides the folder list in over the overlay, and tapping the overlay slides it back
     * out via onFabClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab) {
            showAlbumList();

        } else if (id == R.id.overlay) {
            onFabClick();
        }
    }

    /**
     * On recreation, config and cameraFile come back from the bundle, and config is written back
     * into ImagePicker so readers of the singleton agree. Adapters are built here because
     * initRecyclerViews, run from onCreateView, attaches them. In mode 2 the camera starts at once
     * if a presenter is already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //恢复Config对象
        if (savedInstanceState != null) {
            config = savedInstanceState
                    .getParcelable("albumConfig");
            cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
            //重新保存
            ImagePicker.getInstance().setConfig(config);
        } else {
            config = ImagePicker.getInstance().getConfig();
        }

        //初始化列表Adapter
        glideManager = Glide.with(this);
        imageAdapter = new ImageAdapter(glideManager, config, imageListener);
        folderAdapter = new AlbumAdapter(glideManager, folderListener);
        mode = ImagePicker.getInstance().getConfig().getMode();
        // 单选模式不显示完成按钮
        if (mode == 0) albumActivity.hideSubmitButton();
        // 自定义相机模式，直接启动相机
        if (mode == 2 && presenter != null) presenter.onCameraStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) albumActivity.setToolbarTitle(getString(R.string.album_activity_title));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The folder list is a vertical list, and the grid's column count comes from
     * config.getSpanCount().
     */
    public final void initRecyclerViews() {
        albumList.setHasFixedSize(true);
        albumList.setLayoutManager(new LinearLayoutManager(albumActivity));
        albumList.setAdapter(folderAdapter);

        imageGrid.setHasFixedSize(true);
        imageGrid.setLayoutManager(
                new GridLayoutManager(albumActivity, config.getSpanCount()));
        imageGrid.addItemDecoration(new GridSpaceDecoration(albumActivity));
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * Called from onCreateView. The view lookups must come before initRecyclerViews, which uses
     * them. Mode 2 skips start here and relies on the camera start in onCreate.
     */
    public final void bindViews(View rootView) {
        imageGrid = rootView.findViewById(R.id.rv_image_grid);
        albumList = rootView.findViewById(R.id.rv_album_list);
        fab = rootView.findViewById(R.id.fab);
        overlayView = rootView.findViewById(R.id.overlay);
        emptyView = rootView.findViewById(R.id.rl_no_image);

        initRecyclerViews();
        fab.setOnClickListener(this);
        overlayView.setOnClickListener(this);

        //初始化Presenter
        if (mode != 2) presenter.start();
    }


    /**
     * Receives the presenter delivered through ResultCallback.
     */
    @Override
    public void onResult(AlbumPresenter albumPresenter) {
        this.presenter = CollectionUtils.checkNotNull(albumPresenter);
    }

    /**
     * These are the two values onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("albumConfig", config);
        outState.putSerializable("cameraFile", cameraFile);
    }

    /**
     * Slides the folder list out; onClick calls this for overlay taps.
     */
    public void onFabClick() {
        SlideAnimator.with(fab)
                .overlay(overlayView)
                .slideOut(albumList);
    }

    public interface ImageActionListener {
        void onImagePreview(ImageInfo image, int position, int orientation);

        void onImageRemove(int indexInList);

        void onImageAction(int selectedPhotoIndex, ImageInfo image, int action);

        void onImageSelect(ImageInfo image, int selectedPhotoIndex);
    }

    public interface AlbumFolderListener {
        void onFolderSelected(AlbumFolder folderInfo);
    }

    /**
     * Formats out_of_limit with the configured max count, e.g. 9.
     */
    public void showLimitExceeded() {
        showSnackbar(getString(R.string.out_of_limit, config.getMaxCount()));
    }

    /**
     * getView() must be non-null, so this is for calls after onCreateView.
     */
    public void showSnackbar(CharSequence msg) {
        Snackbar.make(getView(), msg, Snackbar.LENGTH_SHORT).show();
    }
}
