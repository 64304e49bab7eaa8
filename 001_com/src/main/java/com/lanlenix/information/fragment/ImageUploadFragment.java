/*
 * Runs one identity-verification step: it shows the hints for the step type, gets one image and
 * uploads it, then submits the returned reference and moves to a pending screen. initViews reads
 * the "type" argument and wires the buttons. Next either opens BusinessAuthFragment (type 3) or
 * asks for permission and opens the image picker. The picked path flows through onActivityResult,
 * uploadFile, onUploadResult, submitImage and onSubmitResult. One progress dialog covers the whole
 * upload-and-submit chain, and every request joins one CompositeSubscription that is released in
 * onDestroy.
 */
package com.lanlenix.information.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beizi.fusion.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.StringData;
import com.lanlenix.utils.PermissionHelper;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;

import api.CardApi;

import permission.PermissionResult;

import picker.ImagePicker;

import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.ArrayList;

import com.lanlenix.quotation.fragment.BaseFragment;

import rx.Subscription;
import com.lanlenix.utils.StringUtils;

public class ImageUploadFragment extends BaseFragment {

    /**
     * Created on the first upload and reused after that; it stays visible from the upload through
     * the submission and is dismissed by whichever callback ends the chain.
     */
    private ProgressDialog progressDialog;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Read from the "type" argument in initViews; it chooses which hints are visible, whether Next
     * opens the picker or BusinessAuthFragment, and it is sent with submitImage.
     */
    private int type;

    public final void uploadFile(String path) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("正在上传");
            progressDialog.setCanceledOnTouchOutside(true);
        }
        progressDialog.show();

        // A successful upload continues into submitImage without dismissing the dialog, so the
        // submission runs under the same progress indicator.
        Subscription subscription = CardApi.uploadImage(801, new File(path))
                .subscribe(this::onUploadResult, this::onUploadError);
        subscriptions.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4132 with RESULT_OK is handled; because the picker is capped at one
        // image, only the first selected path is uploaded, and an empty list does nothing.
        if (requestCode == 4132 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("selected_result");
            if (stringArrayListExtra.size() > 0) {
                uploadFile(stringArrayListExtra.get(0));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imageupload, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    private void onUploadError(Throwable throwable) {
        ToastUtils.show("上传头像失败");
        progressDialog.dismiss();
    }

    private void onUploadResult(StringData data) {
        // Code 0 with non-empty data counts as success, and the returned string is the value
        // submitted; any other response shows the server message and ends the chain.
        if (data.code == 0 && StringUtils.isNotEmpty(data.data)) {
            submitImage(data.data);
        } else {
            ToastUtils.show(data.msg);
            progressDialog.dismiss();
        }
    }

    public final void submitImage(String path) {
        Subscription subscription = CardApi.submitAuthInfo(type, path, "")
                .subscribe(this::onSubmitResult, this::onSubmitError);
        subscriptions.add(subscription);
    }

    private void onSubmitError(Throwable throwable) {
        ToastUtils.show("提交失败");
        progressDialog.dismiss();
    }

    private void onSubmitResult(BaseEntity baseEntity) {
        // Dismissed before branching, so a rejected submission also releases the dialog.
        progressDialog.dismiss();
        if (baseEntity.success()) {
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            if (supportFragmentManager.getBackStackEntryCount() > 0) {
                // Flag 1 pops inclusively, so popping to the bottom entry's id empties the whole
                // back stack before the pending screen replaces the container.
                supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(0).getId(), 1);
            }
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new AuthPendingFragment())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit();
        } else {
            ToastUtils.show(baseEntity.msg);
        }
    }

    public final void initViews(View view) {
        type = getArguments().getInt("type");
        // Types 1 and 2 each reveal a different image view, and type 2 also relabels Next; type 3
        // shows the email description with its two bracketed phrases in red; any other value
        // leaves the layout as inflated.
        if (type == 1) {
            view.findViewById(R.id.idImage).setVisibility(View.VISIBLE);
        } else if (type == 2) {
            view.findViewById(R.id.bImage).setVisibility(View.VISIBLE);
            TextView nextView = view.findViewById(R.id.nextView);
            nextView.setText("下一步（营业执照）");
        } else if (type == 3) {

            view.findViewById(R.id.eDescription).setVisibility(View.VISIBLE);

            TextView textView = view.findViewById(R.id.emailTipView);
            CharSequence charSequence = SpanBuilder.create("· [填写企业邮箱] 请勿使用126、139、163、QQ及Foxmail等个人邮箱。\n" +
                    "· 提交后请及时查看发至邮箱中的验证码 [有效期7天]")
                    .setColor(Color.RED, "[填写企业邮箱]")
                    .setColor(Color.RED, "[有效期7天]").build();
            textView.setText(charSequence);
        }

        view.findViewById(R.id.nextView).setOnClickListener(this::onNextClick);
        view.findViewById(R.id.backView).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    private void onNextClick(View view) {
        if (type == 3) {
            // BusinessAuthFragment is added and this fragment is hidden, not removed, with the
            // transaction recorded, so popping the back stack shows this step again.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new BusinessAuthFragment())
                    .hide(this)
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit();
        } else {

            PermissionHelper.of(requireActivity())
                    .request(this::handlePermissionResult);

        }
    }

    private void handlePermissionResult(PermissionResult result) {
        if (result.granted) {
            // A max count of 1 matches onActivityResult, which reads only the first selected path.
            ImagePicker.getInstance()
                    .setMode(0)
                    .setShowCamera(true)
                    .setMaxCount(1)
                    .setPreviewEnabled(true)
                    .setSpanCount(3)
                    .setThemeColor(getResources().getColor(R.color.black))
                    .start(ImageUploadFragment.this);
        } else {
            Toast.makeText(requireContext(), "请打开权限", Toast.LENGTH_SHORT).show();
        }

    }
}
