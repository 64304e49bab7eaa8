/*
 * Hosts the seller's shop screen: it loads the store details once, then shows one of four tabs
 * (photos, video, offers, details) in a child container, switching on button taps. The fetched
 * MyStoreDetails is the shared state every tab handler reads. Each handler returns early while it
 * is null, so taps made before the load finishes do nothing. When the load succeeds, the photos
 * tab opens automatically through a direct call to photoClicked.
 */
package com.lanlenix.ui.users.seller;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.myStore.MyStoreDetails;
import com.lanlenix.controllers.MyStoreController;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyShopParentFragment extends BackHeaderFragment {
    @BindView(R.id.photo_button)
    AppCompatButton btnPhoto;
    @BindView(R.id.video_button)
    AppCompatButton btnVideo;
    @BindView(R.id.offer_button)
    AppCompatButton btnOffer;
    @BindView(R.id.details_button)
    AppCompatButton btnDetails;

    /**
     * Set only by a successful getMyShopDetails and null until then, which keeps every tab handler
     * inert before data arrives.
     */
    private MyStoreDetails myStoreDetails;

    public static MyShopParentFragment newInstance() {
        return new MyShopParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_shop_parent, container, false);
        bindingButterKnife(this, root);

        tvTitle.setText(getString(R.string.my_shop));

        getMyShopDetails();

        return root;
    }

    /**
     * Fetches the store on an IO thread and handles it on the main thread behind a progress
     * dialog. On failure the dialog is dismissed and the error is passed to AppSpecificUtil with
     * no view.
     */
    private void getMyShopDetails() {

        final ProgressDialog dialog = CustomProgressDialog.create(getActivity());
        dialog.show();

        MyStoreController.getMyStoreDetails().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyStoreDetails>() {
            @Override
            public void accept(@NonNull MyStoreDetails myStoreDetails) throws Exception {
                dialog.dismiss();
                MyShopParentFragment.this.myStoreDetails = myStoreDetails;

                // Passing null as the view is enough, because the handler never reads it; this
                // opens the first tab once data exists.
                photoClicked(null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                dialog.dismiss();
                AppSpecificUtil.handleErrorCallBack(getActivity(), null, throwable);

            }
        });
    }

    /**
     * Highlights the photo button and clears the other three. It then replaces the child
     * container's content with a ShopPhotoFragment for the store's image URLs, with the flag set
     * to false.
     */
    @OnClick(R.id.photo_button)
    public void photoClicked(View view) {
        if (myStoreDetails == null) {
            return;
        }
        // The outer buttons take a number when selected or cleared and the center ones do not;
        // every handler pairs 110 with the photo button and 112 with the details button.
        UiUtil.selectButton(btnPhoto, 110);
        UiUtil.deSelectButton(btnDetails, 112);
        UiUtil.deSelectCenterButton(btnVideo);
        UiUtil.deSelectCenterButton(btnOffer);
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, ShopPhotoFragment.newInstance(myStoreDetails.id, myStoreDetails.imageUrls, false), R.id.fragment_in_fragment_container);
    }

    /**
     * Highlights the video button and shows a ShopVideoFragment built from the store id and its
     * single video URL.
     */
    @OnClick(R.id.video_button)
    public void videoClicked(View view) {
        if (myStoreDetails == null) {
            return;
        }
        UiUtil.deSelectButton(btnDetails, 112);
        UiUtil.deSelectButton(btnPhoto, 110);
        UiUtil.selectCenterButton(btnVideo);
        UiUtil.deSelectCenterButton(btnOffer);
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, ShopVideoFragment.newInstance(myStoreDetails.id, myStoreDetails.videoUrl), R.id.fragment_in_fragment_container);
    }

    /**
     * Reuses ShopPhotoFragment for offers, passing the offer URLs and true where the photos tab
     * passes the image URLs and false.
     */
    @OnClick(R.id.offer_button)
    public void offerClicked(View view) {
        if (myStoreDetails == null) {
            return;
        }
        UiUtil.deSelectButton(btnDetails, 112);
        UiUtil.deSelectButton(btnPhoto, 110);
        UiUtil.deSelectCenterButton(btnVideo);
        UiUtil.selectCenterButton(btnOffer);
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, ShopPhotoFragment.newInstance(myStoreDetails.id, myStoreDetails.offersUrls, true), R.id.fragment_in_fragment_container);
    }

    /**
     * Highlights the details button and opens ShopDetailsFragment with the description, the three
     * social links and the website, in the order its newInstance expects.
     */
    @OnClick(R.id.details_button)
    public void detailsClicked(View view) {
        if (myStoreDetails == null) {
            return;
        }
        UiUtil.deSelectButton(btnPhoto, 110);
        UiUtil.selectButton(btnDetails, 112);
        UiUtil.deSelectCenterButton(btnVideo);
        UiUtil.deSelectCenterButton(btnOffer);
        FragmentUtil.replaceFragmentWithOutAddToBackStack(this, ShopDetailsFragment.newInstance(myStoreDetails.id, myStoreDetails.moreInfo, myStoreDetails.facebookUrl, myStoreDetails.twitterUrl, myStoreDetails.instagramUrl, myStoreDetails.website), R.id.fragment_in_fragment_container);
    }
}
