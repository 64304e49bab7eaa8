// Stand-in for the AMap map SDK (com.amap.api.maps.model, not served): a marker's icon.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    public final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
