/*
 * Lets the seller view and edit the shop's description, website and social links. newInstance
 * packs the values into the arguments bundle, onCreate copies them into fields, and onCreateView
 * writes them into the edit texts. saveClicked reads the edit texts back into a ShopDetailsRequest
 * and sends it through MyStoreController. Because the save reads the edit texts rather than the
 * stored fields, whatever the user typed is what gets sent.
 */
package com.lanlenix.ui.users.seller;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.myStore.ShopDetailsRequest;
import com.lanlenix.controllers.MyStoreController;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ShopDetailsFragment extends BaseFragment {
    /**
     * Bundle keys shared by newInstance and onCreate; each value must be read under the key it was
     * stored with. For example, the description goes in under DETAILS and comes back into info.
     */
    private static final String SHOP_ID = "shopId";
    private static final String FACEBOOK = "facebook";
    private static final String TWITTER = "twitter";
    private static final String INSTAGRAM = "instagram";
    private static final String DETAILS = "details";
    private static final String WEB = "web";
    @BindView(R.id.facebook_edit_text)
    AppCompatEditText etFacebook;
    @BindView(R.id.web_edit_text)
    AppCompatEditText etWeb;
    @BindView(R.id.twitter_edit_text)
    AppCompatEditText etTwitter;
    @BindView(R.id.instagram_edit_text)
    AppCompatEditText etInstagram;
    @BindView(R.id.description_edit_text)
    AppCompatEditText etDescription;


    /**
     * Copies of the arguments, used only to fill the form; a null string leaves the matching edit
     * text empty.
     */
    private long shopId;
    private String facebook;
    private String twitter;
    private String instagram;
    private String web;
    private String info;

    /**
     * The values go through the arguments bundle, so they are still available when the system
     * recreates the fragment.
     */
    public static ShopDetailsFragment newInstance(long shopId, String info, String facebook, String twitter, String instagram, String web) {
        ShopDetailsFragment fragment = new ShopDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(SHOP_ID, shopId);
        args.putString(FACEBOOK, facebook);
        args.putString(TWITTER, twitter);
        args.putString(INSTAGRAM, instagram);
        args.putString(DETAILS, info);
        args.putString(WEB, web);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: 0 for the id and null for the texts.
        if (getArguments() != null) {
            shopId = getArguments().getLong(SHOP_ID);
            facebook = getArguments().getString(FACEBOOK);
            twitter = getArguments().getString(TWITTER);
            instagram = getArguments().getString(INSTAGRAM);
            web = getArguments().getString(WEB);
            info = getArguments().getString(DETAILS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop_details, container, false);
        bindingButterKnife(this, root);


        etDescription.setText(info);
        etFacebook.setText(facebook);
        etInstagram.setText(instagram);
        etTwitter.setText(twitter);
        etWeb.setText(web);
        return root;
    }

    /**
     * Builds the request from the current text of the five edit texts, shows a progress dialog and
     * sends the update on an IO thread. Success shows a confirmation message; failure is reported
     * against this fragment's view. Both callbacks act only while the fragment is attached,
     * because they need the activity and its resources.
     */
    @OnClick(R.id.save_edit_button)
    public void saveClicked(View view) {

        ShopDetailsRequest shopDetailsRequest = new ShopDetailsRequest();

        shopDetailsRequest.website = etWeb.getText().toString();
        shopDetailsRequest.facebookUrl = etFacebook.getText().toString();
        shopDetailsRequest.twitterUrl = etTwitter.getText().toString();
        shopDetailsRequest.moreInfo = etDescription.getText().toString();
        shopDetailsRequest.instagramUrl = etInstagram.getText().toString();


        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();

        MyStoreController.updateMyStoreDetails(shopDetailsRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
            @Override
            public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                if (isAdded()) {
                    UiUtil.showMessage(getActivity(), getString(R.string.my_store_updated_successfully));
                    dialog.dismiss();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                if (isAdded()) {
                    dialog.dismiss();
                    AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                }
            }
        });

    }
}
