// Stand-in for the image selector library's settings (io.github.valvanex.imgselector.AlbumConfig, not
// served). The short names (a, b, c, e, g..l) are the ones the callers use next to the long ones.
package io.github.valvanex.imgselector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parcel holds all nine fields as ints in declaration order, with booleans as 1 or 0, and the
 * reading constructor must keep that same order. A new config defaults to nine pictures, three
 * columns and multi-select on.
 */
public class AlbumConfig implements Parcelable {
    public int mode;
    public boolean cropEnabled;
    public boolean showCamera;
    public int maxCount = 9;
    public int spanCount = 3;
    public int minimumSize;
    public boolean multiSelect = true;
    public int selectionLimit;
    public int toolbarColor;

    public AlbumConfig() {}

    public int getMode() { return mode; }

    public boolean isCropEnabled() { return cropEnabled; }

    public boolean isShowCamera() { return showCamera; }

    public int getMaxCount() { return maxCount; }

    public int getSpanCount() { return spanCount; }

    public int a() { return spanCount; }

    public int b() { return maxCount; }

    public int c() { return mode; }

    public boolean e() { return cropEnabled; }

    public boolean g() { return showCamera; }

    public void g(boolean showCamera) { this.showCamera = showCamera; }

    public void h(int maxCount) { this.maxCount = maxCount; }

    public void i(int spanCount) { this.spanCount = spanCount; }

    public void j(int minimumSize) { this.minimumSize = minimumSize; }

    public void k(boolean multiSelect) { this.multiSelect = multiSelect; }

    public void l(int selectionLimit) { this.selectionLimit = selectionLimit; }

    protected AlbumConfig(Parcel in) {
        mode = in.readInt();
        cropEnabled = in.readInt() != 0;
        showCamera = in.readInt() != 0;
        maxCount = in.readInt();
        spanCount = in.readInt();
        minimumSize = in.readInt();
        multiSelect = in.readInt() != 0;
        selectionLimit = in.readInt();
        toolbarColor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(cropEnabled ? 1 : 0);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeInt(maxCount);
        dest.writeInt(spanCount);
        dest.writeInt(minimumSize);
        dest.writeInt(multiSelect ? 1 : 0);
        dest.writeInt(selectionLimit);
        dest.writeInt(toolbarColor);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<AlbumConfig> CREATOR = new Creator<AlbumConfig>() {
        @Override
        public AlbumConfig createFromParcel(Parcel in) { return new AlbumConfig(in); }

        @Override
        public AlbumConfig[] newArray(int size) { return new AlbumConfig[size]; }
    };
}
