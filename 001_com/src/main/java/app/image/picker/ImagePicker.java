/*
 * Configures an image album picker and starts AlbumActivity with that configuration. builder(),
 * create() and newInstance() replace the shared static picker with a fresh one holding a new
 * AlbumConfig. Each chained setter writes into that config and returns the same picker. launch
 * then puts the config in the intent under "albumConfig" and starts the activity for a result with
 * request code 4132.
 */
package app.image.picker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.github.valvanex.imgselector.AlbumConfig;
import io.github.valvanex.imgselector.album.AlbumActivity;

import util.CollectionUtils;

public class ImagePicker {

    /**
     * Replaced on every newInstance call, so getInstance returns whichever picker was created
     * last, with any settings already applied to it.
     */
    public static ImagePicker instance = new ImagePicker();

    /**
     * The object launch puts into the intent. setConfig swaps it wholesale, so later setters write
     * into the new object, and it must not be null because every setter dereferences it.
     */
    public AlbumConfig config = new AlbumConfig();

    @Deprecated
    public static ImagePicker getInstance() {
        return instance;
    }

    public static ImagePicker newInstance() {
        instance = new ImagePicker();
        return getInstance();
    }

    public AlbumConfig getConfig() {
        return config;
    }

    public void setConfig(AlbumConfig config) {
        this.config = config;
    }

    /**
     * From here to setSelectionLimit, each value goes through CollectionUtils.checkNotEmpty before
     * reaching the config. setMode, setCropEnabled and setToolbarColor assign public fields
     * directly.
     */
    public ImagePicker setShowCamera(boolean showCamera) {
        CollectionUtils.checkNotEmpty(showCamera);
        this.config.g(showCamera);
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        CollectionUtils.checkNotEmpty(maxCount);
        this.config.h(maxCount);
        return this;
    }

    public ImagePicker setColumnCount(int columnCount) {
        CollectionUtils.checkNotEmpty(columnCount);
        this.config.i(columnCount);
        return this;
    }


    public ImagePicker setMinimumSize(int minimumSize) {
        CollectionUtils.checkNotEmpty(minimumSize);
        this.config.j(minimumSize);
        return this;
    }

    public ImagePicker setMultiSelect(boolean multiSelect) {
        CollectionUtils.checkNotEmpty(multiSelect);
        this.config.k(multiSelect);
        return this;
    }

    public ImagePicker setSelectionLimit(int selectionLimit) {
        CollectionUtils.checkNotEmpty(selectionLimit);
        this.config.l(selectionLimit);
        return this;
    }

    /** 0 picks one picture, 1 several, 2 takes one with the camera. */
    public ImagePicker setMode(int mode) {
        this.config.mode = mode;
        return this;
    }

    public ImagePicker setCropEnabled(boolean cropEnabled) {
        this.config.cropEnabled = cropEnabled;
        return this;
    }

    public ImagePicker setToolbarColor(int toolbarColor) {
        this.config.toolbarColor = toolbarColor;
        return this;
    }

    /** The names other screens build and start a pick by. The picked images always come back
     * under request code 4132: type, request code and preview change nothing. */
    public static ImagePicker builder() { return newInstance(); }

    public static ImagePicker create() { return newInstance(); }

    public ImagePicker setType(int type) { return this; }

    public ImagePicker setRequestCode(int requestCode) { return this; }

    /**
     * Inverts its argument, so setSingle(true) becomes setMultiSelect(false).
     */
    public ImagePicker setSingle(boolean single) { return setMultiSelect(!single); }

    public ImagePicker setSpanCount(int spanCount) { return setColumnCount(spanCount); }

    public ImagePicker setThemeColor(int color) { return setToolbarColor(color); }

    public ImagePicker setPreviewEnabled(boolean enabled) { return this; }

    public ImagePicker setCrop(boolean crop) { return setCropEnabled(crop); }

    public void start(Activity activity) { launch(activity); }

    public void start(Fragment fragment) { launch(fragment); }

    /**
     * The result arrives in this activity's onActivityResult under request code 4132.
     */
    public void launch(Activity activity) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("albumConfig", config);
        activity.startActivityForResult(intent, 4132);
    }

    /**
     * The fragment must be attached, because the intent is built from its host activity. The
     * result goes to the fragment's own onActivityResult.
     */
    public void launch(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), AlbumActivity.class);
        intent.putExtra("albumConfig", config);
        fragment.startActivityForResult(intent, 4132);
    }

}
