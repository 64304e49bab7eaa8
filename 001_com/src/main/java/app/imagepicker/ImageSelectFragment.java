/*
 * Runs the album screen as the view half of a presenter pair. Taps on the album list, image grid,
 * floating button and overlay go to the AlbumPresenter, which calls back here to fill the
 * adapters, redraw items, open the camera, preview or crop screens, and finish with the chosen
 * paths. onCreate must run before onCreateView, because bindViews attaches the adapters and uses
 * the config that onCreate sets. setPresenter must be called before the views are bound, since
 * bindViews starts the presenter unless mode is 2. The camera file is kept here across the camera
 * round trip and handed to the presenter with each activity result.
 */
package app.imagepicker;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import image.adapter.AlbumAdapter;
import image.adapter.ImageAdapter;
import image.anim.PanelAnimator;
import image.base.ImageBaseFragment;
import image.decoration.GridSpacingItemDecoration;
import image.model.ImageModel;
import image.picker.ImagePicker;
import image.select.ImageGridFragment;
import image.select.ImageGridPresenter;
import image.util.Checks;
import image.util.FragmentUtils;
import image.util.ImageFiles;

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

/**
 * Main UI for the album screen.
 */
public class ImageSelectFragment extends ImageBaseFragment implements ImageSelectView,
        View.OnClickListener {
    public static final String TAG = "qf.c";

    /**
     * albumList is the folder panel that the floating button slides in; imageGrid shows the images
     * handed to showImages.
     */
    public RecyclerView albumList, imageGrid;

    public View overlay;
    public FloatingActionButton fab;
    public View emptyView;

    public AlbumAdapter albumAdapter;
    public ImageAdapter imageAdapter;
    /**
     * Set by openCamera and read in onActivityResult and finishWithResult, so it must keep its
     * value until the camera result has been handled.
     */
    public File cameraFile;
    public AlbumConfig config;
    public RequestManager glide;
    /**
     * Holds the list last passed to showImages; showPreviewPage gives it to a newly created grid
     * fragment.
     */
    public ArrayList<ImageInfo> selectedImages;

    /**
     * Copied from the picker config in onCreate. 0 opens the image grid at once, and 2 starts the
     * presenter with onStart in onCreate instead of with start in bindViews.
     */
    public int mode;

    public AlbumPresenter presenter;

    public static ImageSelectFragment newInstance() {
        return new ImageSelectFragment();
    }

    /**
     * Shows the limit message and rebinds the item at position, so its row is drawn again from the
     * adapter's data.
     */
    @Override
    public void onSelectionFull(int position) {

        showLimitMessage();
        imageAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateSubmitButton(int selectedCount) {
        // With one or more selections the label depends on config.b(). If it returns
        // Integer.MAX_VALUE a fixed literal is used; otherwise update_count is formatted with the
        // count and that value, for example 3 and 9. true is passed and the submit is refreshed.
        // With zero, the default text is set and false is passed.
        if (selectedCount > 0) {
            String text;
            int maxImageNumber = config.b();
            if (maxImageNumber == Integer.MAX_VALUE) {
                text = "完成";
            } else {
                text = getString(R.string.update_count, selectedCount, maxImageNumber);
            }
            activity.setSubmitText(text, true);
            activity.refreshSubmit();
        } else {
            String text = getString(R.string.btn_submit_text);
            activity.setSubmitText(text, false);
        }
    }

    public void showLimitMessage() {
        // The out_of_limit text is formatted with the same config.b() value that the submit label
        // uses.
        showMessage(getString(R.string.out_of_limit, config.b()));
    }

    @Override
    public void openPreview(@NonNull String imagePath) {
        // Reads the mode from the ImagePicker singleton rather than the config field; onCreate
        // keeps the two the same after a restore.
        int mode = ImagePicker.getInstance().getConfig().c();

        // Mode 0 without config.e() opens the single-photo viewer. Mode 0 or 2 with config.e()
        // opens the crop screen. Any other case, such as mode 2 without e(), starts nothing. Both
        // screens report back through onActivityResult to the presenter.
        if (mode == 0 && !ImagePicker.getInstance().getConfig().e()) {
            Intent intent = new Intent(getActivity(), ShowOnePhotoActivity.class);
            intent.putExtra("imagePath", imagePath);
            startActivityForResult(intent, 33170);

        } else if (mode == 0 && ImagePicker.getInstance().getConfig().e() ||
                mode == 2 && ImagePicker.getInstance().getConfig().e()
        ) {
            Intent intentCrop = new Intent(activity, CropActivity.class);
            intentCrop.putExtra("imageInfo", imagePath);
            startActivityForResult(intentCrop, 16534);//进入裁剪页面
        }
    }

    @Override
    public void setAlbumFolders(@NonNull List<AlbumFolder> albums) {
        albumAdapter.setData(albums);
    }

    @Override
    public void showImages(@NonNull List<ImageInfo> images) {

        // The list must really be an ArrayList or the cast throws; it is kept so that
        // showPreviewPage can pass it on.
        this.selectedImages = (ArrayList<ImageInfo>) Checks.checkNotNull(images);
        imageAdapter.setData(images);
        // Hides the empty view, which showEmpty may have shown for an earlier folder.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void openCamera() {
        // Cleared first, so a failed creation leaves null rather than the file of an earlier
        // capture.
        cameraFile = null;
        try {
            cameraFile = ImageFiles.createImageFile(activity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Covers both an IOException and a file that did not appear on disk; no camera is started
        // in either case.
        if (cameraFile == null || !cameraFile.exists()) {
            showMessage(getString(R.string.img_error));
            return;
        }

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider". It must match a provider this
        // app declares, or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        // The camera app needs read and write access to the content URI, because it writes the
        // photo into cameraFile through it.
        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //设置存储路径
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Checks that some app can handle the capture intent before starting it, since starting an
        // unhandled intent throws; otherwise a message is shown.
        if (openCameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(openCameraIntent, 8264);
        } else {
            showMessage(getString(R.string.msg_no_camera));
        }
    }

    @Override
    public void refreshItem(int position) {
        // When config.g() is true the adapter position is one ahead of the presenter's index, so
        // position 3 notifies item 4.
        if (config.g()) {// 刷新列表下标更新
            position += 1;
        }
        imageAdapter.notifyItemChanged(position);
    }

    @Override
    public void showEmpty(@Nullable CharSequence msg) {
        // A null or empty msg keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(msg);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Static accessor that the listener objects below use to reach the presenter.
     */
    public static AlbumPresenter getPresenter(ImageSelectFragment g) {
        return g.presenter;
    }

    @Override
    public void finishWithResult(List<String> selectedPaths, boolean deleteSource) {
        Checks.checkNotNull(selectedPaths);
        Intent res = new Intent();
        // The cast requires the list to be an ArrayList; the result goes out under the
        // "selected_result" key.
        res.putStringArrayListExtra("selected_result", (ArrayList<String>) selectedPaths);
        // When deleteSource is true, a media scan of cameraFile is broadcast before the result is
        // set.
        if (deleteSource) {
            //update media store library
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
        }
        activity.setResult(Activity.RESULT_OK, res);
        activity.finish();
    }

    @Override
    public void showAlbumList() {
        PanelAnimator.of(fab).withOverlay(overlay).show(albumList);
    }

    @Override
    public void showPreviewPage(int index) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Reuses a grid fragment already added under its tag. The images and index are passed only
        // when a new fragment is created here.
        ImageGridFragment gridFragment = (ImageGridFragment) fm.findFragmentByTag(ImageGridFragment.TAG);
        if (gridFragment == null) {
            gridFragment = ImageGridFragment.newInstance(selectedImages, index);

            ImageModel model = ImageModel.get(activity);
            // The grid presenter is built from the model, the new grid fragment and this fragment,
            // and no reference to it is kept here.
            new ImageGridPresenter(model, gridFragment, this);

            FragmentUtils.add(activity.getSupportFragmentManager(), gridFragment, ImageGridFragment.TAG, true);
        }
        // Hides this fragment behind the grid; when it is shown again, onHiddenChanged restores
        // the title.
        activity.getSupportFragmentManager().beginTransaction().hide(this).show(gridFragment).commit();
    }

    @Override
    public void close() {
        activity.finish();
    }

    public final void initRecyclerViews() {
        albumList.setHasFixedSize(true);
        albumList.setLayoutManager(new LinearLayoutManager(activity));
        albumList.setAdapter(albumAdapter);

        imageGrid.setHasFixedSize(true);
        // The grid's column count comes from config.a().
        imageGrid.setLayoutManager(new GridLayoutManager(activity, config.a()));
        imageGrid.addItemDecoration(new GridSpacingItemDecoration(activity));
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whether from the camera, viewer or crop screen, goes to the presenter
        // together with the current cameraFile.
        this.presenter.onActivityResult(requestCode, resultCode, data, cameraFile);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fab) {
            showAlbumList();

        } else if (id == R.id.overlay) {
            hideAlbumList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the config comes from the saved bundle and is written back into the
        // ImagePicker singleton. This keeps openPreview and the mode check below, which read the
        // singleton, in step with the field.
        if (null != savedInstanceState) {
            config = savedInstanceState.getParcelable("albumConfig");
            ImagePicker.getInstance().setConfig(config);
        } else {
            config = ImagePicker.getInstance().getConfig();
        }

        glide = Glide.with(this);
        // The adapters are built here, before onCreateView, because bindViews attaches them to the
        // recycler views.
        imageAdapter = new ImageAdapter(glide, config, imageListener);
        albumAdapter = new AlbumAdapter(glide, albumListener);

        mode = ImagePicker.getInstance().getConfig().c();
        if (mode == 0) {
            activity.openImageGrid();
        }
        // Mode 2 starts the presenter here, and only when one has already been set.
        if (mode == 2 && presenter != null) {
            this.presenter.onStart();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_album, container, false/*attachToRoot*/);

        bindViews(root);
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when the preview grid is hidden and this fragment is shown again, restoring the
        // screen title.
        if (!hidden) {

            activity.setTitle(getString(R.string.album_activity_title));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Saves the config so that onCreate can restore it and push it back into the singleton.
        out.putParcelable("albumConfig", config);
    }

    public AlbumClickListener albumListener = new AlbumClickListener() {
        @Override
        public void onAlbumClick(AlbumFolder folder) {
            getPresenter(ImageSelectFragment.this).onAlbumSelected(folder);
        }
    };

    public ImageItemListener imageListener = new ImageItemListener() {
        @Override
        public void onImageClick(ImageInfo image, int position, int imageType) {
            getPresenter(ImageSelectFragment.this).onImageClick(image, position, imageType);
        }

        @Override
        public void onCheckChanged(int imagePosition) {
            // A check change reaches the presenter as onPreviewClick with the same position.
            getPresenter(ImageSelectFragment.this).onPreviewClick(imagePosition);
        }

        @Override
        public void onItemAction(int position, ImageInfo image, int imageType) {

            // Type 1 removes the item at position and type 0 selects the image; any other type is
            // ignored.
            if (imageType == 1) {
                getPresenter(ImageSelectFragment.this).onRemoveClick(position);

            } else if (imageType == 0) {
                getPresenter(ImageSelectFragment.this).onImageSelected(image);
            }
        }

        @Override
        public void onImagePreview(ImageInfo image, int imagePosition) { //预览
            // A preview tap reaches the presenter as onImageSelectChanged.
            getPresenter(ImageSelectFragment.this).onImageSelectChanged(image, imagePosition);
        }
    };

    public final void bindViews(View root) {
        imageGrid = root.findViewById(R.id.rv_image_grid);
        albumList = root.findViewById(R.id.rv_album_list);
        fab = root.findViewById(R.id.fab);
        overlay = root.findViewById(R.id.overlay);
        emptyView = root.findViewById(R.id.rl_no_image);

        // The recycler views are set up only after every view has been looked up, and before the
        // presenter starts.
        initRecyclerViews();
        fab.setOnClickListener(this);
        overlay.setOnClickListener(this);

        // For any mode but 2 the presenter is started here, so setPresenter must already have been
        // called by the time onCreateView runs.
        if (mode != 2) {
            this.presenter.start();
        }
    }

    @Override
    public void setPresenter(AlbumPresenter presenter) {
        this.presenter = Checks.checkNotNull(presenter);
    }

    public void hideAlbumList() {
        PanelAnimator.of(fab).withOverlay(overlay).hide(albumList);
    }

    public void showMessage(CharSequence msg) {
        Snackbar.make(getView(), msg, Snackbar.LENGTH_SHORT).V();
    }

    public interface ImageItemListener {
        void onImageClick(ImageInfo image, int position, int imageType);

        // 选中预览
        void onCheckChanged(int imagePosition);

        // 显示图片操作（删除、选择）
        void onItemAction(int position, ImageInfo image, int imageType);

        void onImagePreview(ImageInfo image, int imagePosition);
    }

    public interface AlbumClickListener {
        void onAlbumClick(AlbumFolder folder);
    }


}
