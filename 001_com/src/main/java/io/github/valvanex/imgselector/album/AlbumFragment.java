/*
 * Acts as the album view for an AlbumPresenter: it shows an image grid and a folder sheet, and
 * forwards user actions and every activity result to the presenter given through setPresenter. The
 * config comes from SelectorManager, or from saved state after recreation, and sets the grid span,
 * the maximum count, the camera cell and the select mode. In mode 0 the submit button is hidden.
 * Mode 2 starts the presenter with preload in onCreate; other modes call start in bindViews, so
 * the presenter must be set before the matching callback. A finished selection goes back to the
 * host activity as the "selected_result" string list with RESULT_OK.
 */
package io.github.valvanex.imgselector.album;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import io.github.valvanex.imgselector.AlbumConfig;
import io.github.valvanex.imgselector.R;
import io.github.valvanex.imgselector.SelectorManager;
import io.github.valvanex.imgselector.album.adapter.AlbumListAdapter;
import io.github.valvanex.imgselector.album.adapter.ImageGridAdapter;
import io.github.valvanex.imgselector.album.previewimage.ImageDetailFragment;
import io.github.valvanex.imgselector.album.previewimage.ImageDetailPresenter;
import io.github.valvanex.imgselector.album.widget.ImageGridDecoration;
import com.lanlenix.quotation.fragment.BaseFragment;
import io.github.valvanex.imgselector.cropimage.CropActivity;
import io.github.valvanex.imgselector.data.ImageRepository;
import io.github.valvanex.imgselector.model.entity.AlbumFolder;
import io.github.valvanex.imgselector.model.entity.ImageInfo;
import io.github.valvanex.imgselector.utils.ActivityUtils;
import io.github.valvanex.imgselector.utils.FileUtils;
import io.github.valvanex.imgselector.utils.Preconditions;

import lib.fab.transform.FabSheetTransformer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements AlbumView, View.OnClickListener {

    public static final String TAG = "AlbumFragment";
    /**
     * The results for all three request codes reach the presenter through onActivityResult,
     * together with cameraFile.
     */
    private static final int REQUEST_CODE_SHOW_ONE_PHOTO = 0x8192;
    private static final int REQUEST_CODE_CAMERA = 0x2048;
    private static final int REQUEST_CODE_CROP = 0x4096;

    private View overlayView;
    private RecyclerView imageGrid;
    private RecyclerView albumList;
    public FloatingActionButton cameraFab;
    private View emptyView;

    /**
     * Kept so showImageDetail can hand the same list to the detail fragment; the cast requires
     * showImages to receive an ArrayList.
     */
    private ArrayList<ImageInfo> images;
    AlbumPresenter presenter;
    private AlbumConfig config;
    /**
     * Target file for a photo, created by openCamera, kept across recreation through
     * onSaveInstanceState and onCreate, passed to the presenter with each result and scanned into
     * the media store after capture.
     */
    private File cameraFile;
    private ImageGridAdapter imageAdapter;
    private AlbumListAdapter albumAdapter;

    private RequestManager glideManager;

    /**
     * Both handlers hold this fragment and are given to the adapters in onCreate.
     */
    ImageActionListener imageListener = new ImageActionHandler(this);
    AlbumFragment.FolderSelectListener folderListener = new FolderSelectHandler(this);

    private int mode;

    /**
     * Takes no arguments; onCreate reads the config from SelectorManager.
     */
    public static AlbumFragment newInstance() {
        AlbumFragment fragment = new AlbumFragment();
        return fragment;
    }


    /**
     * Needs config and both adapters from onCreate, so it only works once onCreate has run; the
     * grid's column count comes from config.getSpanCount().
     */
    private void setupRecyclers() {
        albumList.setHasFixedSize(true);
        albumList.setLayoutManager(new LinearLayoutManager(hostActivity));
        albumList.setAdapter(albumAdapter);

        imageGrid.setHasFixedSize(true);
        imageGrid.setLayoutManager(new GridLayoutManager(hostActivity, config.getSpanCount()));
        imageGrid.a(new ImageGridDecoration(hostActivity));
        imageGrid.setAdapter(imageAdapter);
    }

    @Override
    public void setPresenter(AlbumPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = (AlbumPresenter) presenter;
    }

    @Override
    public void showImages(List<ImageInfo> images) {
        Preconditions.checkNotNull(images);
        // The stored list also feeds the detail preview; showing images hides the empty view.
        this.images = (ArrayList<ImageInfo>) images;
        this.imageAdapter.setImages(images);
        this.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showFolders(List<AlbumFolder> folders) {
        albumAdapter.setFolders(folders);
    }


    @Override
    public void updateSelectedCount(int total) {
        // With no limit (Integer.MAX_VALUE) the title is plain text; otherwise it is formatted
        // with the count and the maximum, for example 3 and 9. A zero count resets the text and
        // disables the button but does not hide it.
        if(total > 0) {
            String title = (config.getMaxCount() == Integer.MAX_VALUE)
                    ? "完成"
                    : getString(R.string.update_count, total, config.getMaxCount());
            hostActivity.updateSubmitButton(title, true);
            hostActivity.showSubmitButton();
        } else {
            String title = getString(R.string.btn_submit_text);
            hostActivity.updateSubmitButton(title, false);
        }
    }


    @Override
    public void onSelectLimitExceeded(int position) {
        showOutOfLimit();
        // Redraws the rejected cell from the adapter's data.
        imageAdapter.notifyItemChanged(position);
    }


    @Override
    public void showImageDetail(int position) {
        ImageDetailFragment fragment = (ImageDetailFragment) hostActivity.getSupportFragmentManager()
                .findFragmentByTag(ImageDetailFragment.TAG);
        // The detail fragment is looked up by tag; only the first time is it created with the
        // current images and position and given its own presenter.
        if (fragment == null) {
            fragment = ImageDetailFragment.newInstance(images, position);
            ImageRepository loadHelper = ImageRepository.getInstance(hostActivity);
            new ImageDetailPresenter(loadHelper, fragment, this);
            ActivityUtils.addFragment(hostActivity.getSupportFragmentManager(), fragment, ImageDetailFragment.TAG, true);
        }

        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        transaction.c(this);
        transaction.e(fragment);

        transaction.a();
    }

    @Override
    public void refreshImage(int position) {
        // the camera item takes the first cell of the grid
        if(config.isShowCamera()) {
            // The grid index is shifted past the camera cell; for example, image 0 becomes adapter
            // item 1.
            position++;
        }
        imageAdapter.notifyItemChanged(position);
    }

    @Override
    public void handleSingleImage(String imagePath) {
        // Mode 0 without cropping opens ShowOnePhotoActivity; mode 0 or 2 with cropping opens
        // CropActivity. Mode 2 without cropping and other modes start nothing.
        int selectMode = SelectorManager.getInstance().getConfig().getMode();
        if (selectMode == 0 && !SelectorManager.getInstance().getConfig().isCropEnabled()) {
            Intent intent = new Intent(getActivity(), ShowOnePhotoActivity.class);
            intent.putExtra("imagePath",imagePath);
            startActivityForResult(intent,REQUEST_CODE_SHOW_ONE_PHOTO);
        } else if (selectMode == 0 && SelectorManager.getInstance().getConfig().isCropEnabled()
                || selectMode == 2 && SelectorManager.getInstance().getConfig().isCropEnabled()) {
            Intent intent = new Intent(hostActivity, CropActivity.class);
            intent.putExtra("imageInfo", imagePath);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }
    }

    @Override
    public void openCamera() {
        // Cleared first so a failed creation cannot leave an earlier file in use; an IOException
        // leaves it null and leads to the img_error message.
        cameraFile = null;
        try {
            cameraFile = FileUtils.createImageFile(hostActivity);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (cameraFile != null && cameraFile.exists()) {
            Intent intent;
            Uri fileUri;
            //修改适配 7.0 FileUriExposedException
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                // The file path is registered with MediaStore, and the returned content Uri is
                // used as the capture target; older versions pass a file Uri.
                fileUri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileUri = Uri.fromFile(cameraFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Checks that some app can handle the capture intent before starting it; otherwise a
            // no-camera message is shown.
            if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                showSnackbar(getString(R.string.msg_no_camera));
            }
        } else {
            showSnackbar(getString(R.string.img_error));
        }
    }

    @Override
    public void onSelectComplete(List<String> result, boolean fromCapture) {
        Preconditions.checkNotNull(result);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selected_result", (ArrayList<String>) result);
        if (fromCapture) {
            // After a capture, the media scanner is told about cameraFile so the new photo gets
            // indexed.
            hostActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
        }
        hostActivity.setResult(Activity.RESULT_OK, intent);
        hostActivity.finish();
    }

    @Override
    public void close() {
        hostActivity.finish();
    }

    @Override
    public void hideSheet() {
        FabSheetTransformer.Transformation sheet = FabSheetTransformer.with(cameraFab);
        sheet.setOverlay(overlayView);
        sheet.collapseFrom(albumList);
    }

    @Override
    public void showEmptyView(CharSequence message) {
        // An empty message keeps whatever text the layout already holds.
        if (!TextUtils.isEmpty(message)) {
            TextView emptyMsg = (TextView) emptyView.findViewById(R.id.tv_empty);
            emptyMsg.setText(message);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Expands from the camera FAB into the folder list behind the overlay; clicking the overlay
     * runs hideSheet, which reverses it.
     */
    public void showSheet() {
        FabSheetTransformer.Transformation sheet = FabSheetTransformer.with(cameraFab);
        sheet.setOverlay(overlayView);
        sheet.expandTo(albumList);
    }

    public void showOutOfLimit() {
        showSnackbar(getString(R.string.out_of_limit, config.getMaxCount()));
    }

    public void showSnackbar(CharSequence message) {
        // Needs the fragment's view, so it only works while the view exists.
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).f();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including those from ShowOnePhotoActivity and CropActivity, is forwarded,
        // so the presenter must be set by now.
        presenter.onActivityResult(requestCode, resultCode, data, cameraFile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("albumConfig");
            // The restored config is pushed back into SelectorManager so code that reads the
            // singleton, such as the mode below and handleSingleImage, sees the same config.
            SelectorManager.getInstance().setConfig(config);
            String cameraPath = savedInstanceState.getString("cameraFile");
            if (cameraPath != null) {
                cameraFile = new File(cameraPath);
            }
        } else {
            config = SelectorManager.getInstance().getConfig();
        }
        glideManager = Glide.with(this);
        imageAdapter = new ImageGridAdapter(glideManager, config, this.imageListener);
        albumAdapter = new AlbumListAdapter(glideManager, this.folderListener);
        mode = SelectorManager.getInstance().getConfig().getMode();
        if(mode == 0) {
            hostActivity.hideSubmitButton();
        }

        // in mode 2 the presenter is started here instead of in bindViews
        if(mode == 2) {
            // If no presenter is set yet in mode 2, nothing starts it, because bindViews skips
            // start in that mode.
            if(presenter!=null) {
                presenter.preload();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        imageGrid = (RecyclerView) view.findViewById(R.id.rv_image_grid);
        
        albumList = (RecyclerView) view.findViewById(R.id.rv_album_list);
        cameraFab = (FloatingActionButton) view.findViewById(R.id.fab);
        overlayView = view.findViewById(R.id.overlay);
        emptyView = view.findViewById(R.id.rl_no_image);
        setupRecyclers();
        cameraFab.setOnClickListener(this);
        overlayView.setOnClickListener(this);
        // Calls start without a null check, so outside mode 2 the presenter must be set before the
        // view is created.
        if(mode != 2) {
            presenter.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
            // Restores the album title whenever this fragment is shown again, for example after
            // the detail fragment was on screen.
            hostActivity.setToolbarTitle(getString(R.string.album_activity_title));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putParcelable("albumConfig", config);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fab) {
            showSheet();
        } else if (id == R.id.overlay) {
            hideSheet();
        }
    }


    /**
     * Callbacks from the image grid; the ImageActionHandler instance passed to ImageGridAdapter
     * implements them.
     */
    public interface ImageActionListener {
        void onImageSelected(ImageInfo image, int position);

        void onImageToggled(ImageInfo image, int position, int selectedCount);

        void onImagePreview(int position, ImageInfo previewImage, int previewPosition);

        void onImageCountChanged(int selectedPosition);
    }


    /**
     * Callback from the folder list; the FolderSelectHandler instance passed to AlbumListAdapter
     * implements it.
     */
    public interface FolderSelectListener {

        void onFolderSelected(AlbumFolder folder);
    }
}
