// Stand-in for the AMap search SDK's input tip (com.amap.api.services.help, not served): a place
// suggestion, passed between screens as a Parcelable.
package com.amap.api.services.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * Parcels id, name, address and district, then 1 and both coordinates when a point exists, else 0;
 * createFromParcel reads back in that same order, so the layout is this stub's own.
 */
public class Tip implements Parcelable {
    private final String poiId;
    private final String name;
    private final String address;
    private final String district;
    private final LatLonPoint point;

    public Tip(String poiId, String name, String address, String district, LatLonPoint point) {
        this.poiId = poiId;
        this.name = name;
        this.address = address;
        this.district = district;
        this.point = point;
    }

    public String getPoiID() {
        return poiId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(poiId);
        out.writeString(name);
        out.writeString(address);
        out.writeString(district);
        out.writeInt(point == null ? 0 : 1);
        if (point != null) {
            out.writeDouble(point.getLatitude());
            out.writeDouble(point.getLongitude());
        }
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        public Tip createFromParcel(Parcel in) {
            String id = in.readString(), name = in.readString(), address = in.readString(), district = in.readString();
            LatLonPoint point = in.readInt() == 1 ? new LatLonPoint(in.readDouble(), in.readDouble()) : null;
            return new Tip(id, name, address, district, point);
        }

        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };
}
