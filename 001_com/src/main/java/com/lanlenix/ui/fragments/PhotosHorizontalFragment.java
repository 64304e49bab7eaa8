/*
 * Shows a horizontally scrolling row of image entries, given as strings, with
 * ImageClientOfferAdapter, and opens PhotosActivity when one is tapped. newInstance packs an offer
 * flag and the string list into the arguments Bundle, and onCreate reads them back into fields.
 * onCreateView then binds the views, builds the adapter, a horizontal LinearLayoutManager and a
 * spacing decoration, and toggles an empty-state message. The same listData field feeds both the
 * adapter and imageClicked, so a tapped position indexes into the list that PhotosActivity
 * receives.
 */
package com.lanlenix.ui.fragments;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlenix.R;
import com.lanlenix.ui.activities.PhotosActivity;
import com.lanlenix.ui.adapters.ImageClientOfferAdapter;
import com.lanlenix.ui.decorations.GridDecorationSpace;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.util.SizeUtils;

import java.util.ArrayList;

public class PhotosHorizontalFragment extends BaseFragment implements ImageClientOfferAdapter.ImageOfferCallback {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_text_view)
    TextView noData;

    /**
     * Argument keys shared by newInstance and onCreate; both must use the same constant or the
     * values come back as false and null.
     */
    private static final String IS_OFFER = "offer";
    private static final String LIST_DATA = "listData";

    private RecyclerView.Adapter adapter;
    private boolean isOffer;
    private ArrayList<String> listData;


    /**
     * Values go through setArguments instead of a constructor so that onCreate reads them from one
     * place.
     */
    public static PhotosHorizontalFragment newInstance(boolean isOffer, ArrayList<String> listData) {
        PhotosHorizontalFragment fragment = new PhotosHorizontalFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_OFFER, isOffer);
        bundle.putStringArrayList(LIST_DATA, listData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments set, isOffer keeps its default false and listData stays null.
        if (getArguments() != null) {
            isOffer = getArguments().getBoolean(IS_OFFER);
            listData = getArguments().getStringArrayList(LIST_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photos_horizontal, container, false);
        bindingButterKnife(this, view);

        adapter = new ImageClientOfferAdapter(listData, isOffer, this);
        LinearLayoutManager flowLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // The item spacing is built by SizeUtils from 4 dp and the current activity.
        GridDecorationSpace decorationSpace = new GridDecorationSpace(SizeUtils.adjustWithDP(4.0F, getActivity()));

        recyclerView.setLayoutManager(flowLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decorationSpace);


        // An empty list shows the message, and the flag picks its wording: isOffer true gives
        // no_offers_to_show, false gives no_images_to_show. The RecyclerView is set up either way.
        if (listData.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            noData.setText(getString(isOffer ? R.string.no_offers_to_show : R.string.no_images_to_show));
        } else {
            noData.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void imageClicked(int position) {
        // position comes from the adapter, which was built from this same listData, so it matches
        // an index in the list passed on.
        PhotosActivity.open(getActivity(), listData, position);
    }
}
