/*
 * Runs one certification step chosen by the integer "type" argument: types 1 and 2 reveal the
 * personal or company layout, and type 3 reveals the professional layout. For type 3, confirm
 * opens ProfessionalAuthFragment; for any other type, confirm asks for picker permission and
 * launches ImagePicker. onActivityResult then passes the first chosen path to uploadImage. A
 * successful upload returns a string that submitInfo sends with type to ClubApi.submitAuth, and on
 * success the back stack is cleared and IdentityAuthIntroFragment fills the container. The shared
 * progressDialog is shown by uploadImage and dismissed by whichever callback ends the
 * upload-then-submit chain.
 */
package com.lanlenix.information.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.ClubApi;

import com.lanlenix.quotation.fragment.BaseFragment;

import com.beizi.fusion.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.StringData;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import permission.PermissionResult;

import app.image.picker.ImagePicker;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class CertificateFragment extends BaseFragment {
    /**
     * Read from the arguments in initViews; it picks the visible layout, decides whether confirm
     * opens the picker (any value but 3) and is sent unchanged to submitAuth.
     */
    public int type;

    public CertificateFragment() {

    }

    /**
     * Holds the upload and submit subscriptions; onDestroy unsubscribes them so their callbacks
     * stop once the fragment is gone.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Created lazily by the first uploadImage call and reused afterwards; the upload and submit
     * callbacks dismiss it.
     */
    public ProgressDialog progressDialog;

    /**
     * Error handler for submitAuth. It closes the dialog and shows a failure message.
     */
    private void dismissProgress(Throwable t) {
        progressDialog.dismiss();
        ToastUtils.show("提交失败");
    }

    private void onPermissionResult(PermissionResult it) {
        // Only a granted result opens the picker; a denial just shows a toast asking for the
        // permission.
        if (it.granted) {
            // Allows up to 3 selections with a camera tile, though onActivityResult uploads only
            // the first selected path.
            ImagePicker.newInstance()
                    .setMinimumSize(0)
                    .setShowCamera(true)
                    .setColumnCount(1)
                    .setMultiSelect(true)
                    .setMaxCount(3)
                    .setSelectionLimit(getResources().getColor(R.color.black))
                    .launch(this);
        }else{
            Toast.makeText(requireContext(), "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void onPickImageClick(View view) {
        // Type 3 skips the picker: ProfessionalAuthFragment is added on top while this fragment is
        // hidden rather than removed, and the back-stack entry lets Back bring it back.
        if (type == 3) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_sub_setting, new ProfessionalAuthFragment())
                    .hide(this)
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit();
        } else {
            PermissionUtils.requestPicker(requireActivity())
                    .subscribe(this::onPermissionResult);
        }
    }

    private void onBackClick(View view) {
        getActivity().getSupportFragmentManager().popBackStack();
    }


    private void onUploadImageResult(StringData it) {
        // Code 0 with non-empty data counts as success; that data string becomes the image
        // argument of submitInfo, and the dialog stays open across both requests.
        if (it.code == 0 && StringUtils.isNotEmpty(it.data)) {
            submitInfo(it.data);
        } else {
            // Any other reply ends the chain here, so the dialog is closed on this path too.
            ToastUtils.show(it.msg);
            progressDialog.dismiss();
        }
    }

    private void onUploadImageError(Throwable t) {
        ToastUtils.show("上传头像失败");
        progressDialog.dismiss();
    }

    private void onSubmitResult(BaseEntity it) {
        // Dismissed before branching because both outcomes end the upload-then-submit chain.
        progressDialog.dismiss();
        if (it.success()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // Popping inclusively from the first entry removes every back-stack entry, so none of
            // the earlier certification steps stays reachable through Back.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // Replace without addToBackStack leaves the intro screen as the container's only
            // content.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_sub_setting, new IdentityAuthIntroFragment())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit();
        } else {
            ToastUtils.show(it.msg);
        }
    }

    public final void uploadImage(String image) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("正在上传");
            progressDialog.setCanceledOnTouchOutside(true);
        }

        progressDialog.show();
        // Replies go to onUploadImageResult and failures to onUploadImageError; both paths close
        // the dialog unless the chain continues into submitInfo.
        Subscription subscribe = ClubApi.uploadImage(801, new File(image))
                .subscribe(this::onUploadImageResult, this::onUploadImageError);
        disposables.add(subscribe);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 4132 and RESULT_OK are handled; an empty selection
        // uploads nothing and shows no dialog.
        if (requestCode == 4132 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> listToReturn = data.getStringArrayListExtra("selected_result");
            if (listToReturn.size() > 0) {
                uploadImage(listToReturn.get(0));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.unsubscribe();
    }

    public final void submitInfo(String image) {
        final String emailSuffix = "";

        // Runs after a successful upload; its reply or error closes the dialog opened by
        // uploadImage.
        Subscription subscribe = ClubApi.submitAuth(type, image, emailSuffix)
                .subscribe(this::onSubmitResult, this::dismissProgress);
        disposables.add(subscribe);
    }

    public final void initViews(View view) {


        // Needs an arguments bundle; a missing "type" key reads as 0, which shows none of the
        // three layouts but still wires confirm to the picker.
        Bundle arguments = getArguments();
        type = arguments.getInt("type");
        if (type == 1) {
            View viewById = view.findViewById(R.id.layout_personal);
            viewById.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            View viewById = view.findViewById(R.id.layout_company);
            viewById.setVisibility(View.VISIBLE);
            TextView t = view.findViewById(R.id.confirm);
            t.setText("下一步（营业执照）");
        } else if (type == 3) {
            View viewById = view.findViewById(R.id.layout_professional);
            viewById.setVisibility(View.VISIBLE);
            TextView intro = view.findViewById(R.id.intro);
            // Marks the two bracketed phrases in opaque red (ARGB 0xFFFF0000) within the
            // professional intro text.
            intro.setText(SpanBuilder.create("· [填写企业邮箱] 请勿使用126、139、163、QQ及Foxmail等个人邮箱。\n· 提交后请及时查看发至邮箱中的验证码 [有效期7天]")
                    .setColor(0xFFFF0000, "[填写企业邮箱]")
                    .setColor(0xFFFF0000, "[有效期7天]")
                    .build());
        }

        // Listeners are attached for every type, including a type with no visible layout.
        view.findViewById(R.id.confirm).setOnClickListener(this::onPickImageClick);
        view.findViewById(R.id.back).setOnClickListener(this::onBackClick);
    }

}
