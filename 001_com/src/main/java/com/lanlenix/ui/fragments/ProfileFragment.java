/*
 * Shows the client profile from UserController: onCreateView binds the views, sets the inherited
 * header title and starts getClientProfile right away. getClientProfile runs the request on an io
 * thread under a progress dialog and, back on the main thread, fills the header image, name and
 * phone. The edit button swaps SettingFragment into fragment_container through FragmentUtil.
 */
package com.lanlenix.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.profile.ClientProfile;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.PicassoUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ProfileFragment extends BackHeaderFragment {

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @BindView(R.id.user_image_view)
    ImageView ivUser;
    @BindView(R.id.profile_image_view)
    ImageView ivHeader;
    @BindView(R.id.user_text_view)
    TextView tvUserName;
    @BindView(R.id.phone_text_view)
    TextView tvPhone;


    /**
     * The dialog is created and shown before subscribing. Both callbacks dismiss it first and then
     * return if the fragment is no longer added, so bound views and getActivity are touched only
     * while attached.
     */
    public void getClientProfile() {
        final ProgressDialog dialog = CustomProgressDialog.create(getContext());
        dialog.show();
        UserController.getClientProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClientProfile>() {
                    @Override
                    public void accept(@NonNull ClientProfile clientProfile) throws Exception {
                        dialog.dismiss();
                        if (!isAdded()) {
                            return;
                        }
                        // The avatar goes into ivHeader, loaded by PicassoUtils from a URL
                        // relative to the server.
                        PicassoUtils.loadImageFromRelativeUrl(ivHeader, clientProfile.avatarUrl);
                        tvUserName.setText(clientProfile.name);
                        tvPhone.setText(clientProfile.mobile);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dialog.dismiss();
                        if (!isAdded()) {
                            return;
                        }
                        // Errors are passed to AppSpecificUtil together with the activity and root
                        // view.
                        AppSpecificUtil.handleErrorCallBack(getActivity(), getView(), throwable);
                    }
                });
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.profile));
        // The fetch starts only after binding, because its callbacks write to the bound views.
        getClientProfile();
        return view;
    }

    @OnClick(R.id.edit_info_button)
    public void editClicked(View view) {
        // The argument 2 is passed to SettingFragment.newInstance as is; the replace goes through
        // the helper that does not add to the back stack.
        FragmentUtil.replaceFragmentWithOutAddToBackStack(getActivity(), SettingFragment.newInstance(2), R.id.fragment_container);
    }

}
