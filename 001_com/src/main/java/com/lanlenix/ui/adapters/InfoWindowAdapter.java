/*
 * Builds the Google Maps info window for a marker whose tag holds an ItemInCategoryModel. One
 * popup view is inflated and bound once, in the constructor. For each marker it is refilled with
 * name, distance, rating, the favorite and verified icons and the item's image, then returned.
 */
package com.lanlenix.ui.adapters;

import android.content.Context;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lanlenix.R;
import com.lanlenix.api.store.ItemInCategoryModel;
import com.lanlenix.util.PicassoUtils;

public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {


    @BindView(R.id.item_name_text_view)
    AppCompatTextView tvName;
    @BindView(R.id.distance_text_view)
    AppCompatTextView tvDistance;
    @BindView(R.id.verified_image_view)
    ImageView imgVerified;
    @BindView(R.id.fav_image_view)
    ImageView imgFav;
    @BindView(R.id.item_image_view)
    ImageView imgItem;
    @BindView(R.id.rating_bar)
    AppCompatRatingBar ratingBar;


    /**
     * This single view is shared by every marker, and each call overwrites what the previous
     * marker set.
     */
    private View mWindow;

    public InfoWindowAdapter(Context context) {
        mWindow = LayoutInflater.from(context).inflate(R.layout.item_popup_map, null);
        // Fills the @BindView fields from mWindow, and setupView relies on them being set.
        ButterKnife.bind(this, mWindow);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A non-null result here makes the map use this view as the whole window, so
        // getInfoContents is not asked for the same marker.
        setupView(marker);
        return mWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        setupView(marker);
        return mWindow;
    }

    private void setupView(Marker marker) {
        // The tag must be an ItemInCategoryModel: another type fails the cast, and a missing tag
        // fails at the first field read.
        ItemInCategoryModel itemObj = (ItemInCategoryModel) marker.getTag();

        tvName.setText(itemObj.name);
        tvDistance.setText(itemObj.distanceInKM);
        ratingBar.setRating(itemObj.totalRate);

        if (itemObj.inFavourites) {
            imgFav.setImageResource(R.drawable.favourite_red);
        } else {
            imgFav.setImageResource(R.drawable.favourite_gray);
        }

        if (itemObj.isVerified) {
            imgVerified.setImageResource(R.drawable.verifed);
        } else {
            imgVerified.setImageResource(R.drawable.not_verifed);
        }

        PicassoUtils.loadImageFromRelativeUrl(imgItem, itemObj.avatarUrl);

    }
}
