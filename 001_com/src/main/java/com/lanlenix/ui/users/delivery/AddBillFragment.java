/*
 * Lets a delivery user submit a bill for an order, made of a purchase price and receipt photos
 * picked from the gallery. The photo grid is backed by data, a list of image URLs that starts with
 * one empty string acting as the add-photo cell. Tapping that cell asks for storage permission and
 * opens the gallery, and each picked file is uploaded with its URL inserted before the cell.
 * submitBill sends the price and the image names to the driver API and, on success, records that
 * an invoice exists and goes back.
 */
package com.lanlenix.ui.users.delivery;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlenix.R;
import com.lanlenix.api.auth.UploadImageResponse;
import com.lanlenix.api.common.SmmResponse;
import com.lanlenix.api.driver.BillInformationRequest;
import com.lanlenix.controllers.DriverController;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.PhotosActivity;
import com.lanlenix.ui.adapters.ImageSellerOfferAdapter;
import com.lanlenix.ui.decorations.GridDecorationSpace;
import com.lanlenix.ui.fragments.base.BackHeaderFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FileUtils;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.SizeUtils;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddBillFragment extends BackHeaderFragment implements ImageSellerOfferAdapter.ImageOfferCallback{
    /**
     * Request code for the gallery pick; onActivityResult uploads only results that carry it.
     */
    public static final int PICK_PHOTO = 1818;
    private static final String ORDER_ID = "orderId";
    /**
     * Must match the code checked in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_STORAGE = 4444;

    @BindView(R.id.purchase_price_edit_text) AppCompatEditText price;
    @BindView(R.id.photos_recycler_view) RecyclerView recyclerView;

    private long orderId;
    private ImageSellerOfferAdapter adapter;
    /**
     * Image entries shown by the adapter; the empty string added in onCreateView marks the
     * add-photo cell, and uploadImage keeps it last.
     */
    private ArrayList<String> data = new ArrayList<>();

    public static AddBillFragment newInstance(long orderId) {
        AddBillFragment addBillFragment = new AddBillFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ORDER_ID, orderId);
        addBillFragment.setArguments(bundle);
        return addBillFragment;
    }

    public AddBillFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getLong(ORDER_ID);
        }
    }

    @OnClick(R.id.add_bill)
    public void submitBill() {
        // Price is validated first, then photos. data.size() < 2 means only the empty add-photo
        // cell is present, so at least one uploaded receipt is required.
        if (price.getText().toString().isEmpty()) {
            UiUtil.showMessage(getActivity(), getString(R.string.enter_purchase_price));
        }else if (data.size()<2){
            UiUtil.showMessage(getActivity(), getString(R.string.attache_bill_pic));
        }else {
            final ProgressDialog dialog = CustomProgressDialog.create(getContext());
            dialog.show();
            BillInformationRequest request = new BillInformationRequest();
            // Integer.valueOf parses the field as a base-10 whole number.
            request.purchaseCost = Integer.valueOf(price.getText().toString());
            request.receiptImageUrls.addAll(AppSpecificUtil.getImagesNames(data));

            DriverController.addBillInformation(orderId,request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SmmResponse>() {
                        @Override
                        public void accept(@NonNull SmmResponse response) throws Exception {
                            // Work happens only while the fragment is attached, since
                            // getActivity() is null once it is detached.
                            if (isAdded()) {
                                dialog.dismiss();
                                // Marks in the shared DataCenter that this order now has an
                                // invoice before leaving the screen.
                                DataCenter.getInstance().setHasInvoice(true);
                                getActivity().onBackPressed();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_bill, container, false);
        bindingButterKnife(this, view);
        tvTitle.setText(getString(R.string.add_bill));
        // 4 dp converted to pixels for the gaps between grid cells.
        GridDecorationSpace decorationSpace = new GridDecorationSpace(SizeUtils.adjustWithDP(4f,getActivity()));
        data.add("");
        adapter = new ImageSellerOfferAdapter(data, false, true, this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(decorationSpace);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions,
                                           @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the gallery only when read-storage access was granted for this request; any other
        // result, unrelated request codes included, shows the permission-denied message.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            IntentUtils.openGalleryToGetPhoto(this, PICK_PHOTO);
        } else {
            UiUtil.showMessage(getActivity(), getString(R.string.permission_denied));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a URI that FileUtils cannot resolve to a file path, shows the
        // select-a-photo message and uploads nothing; this check runs before the request code is
        // tested.
        if (resultCode != Activity.RESULT_OK || FileUtils.getPath(data.getData(), getContext()) == null) {
            UiUtil.showMessage(getActivity(), getString(R.string.please_select_a_photo_from_gallery));
            return;
        }
        if (requestCode == PICK_PHOTO) {
            uploadImage(FileUtils.getPath(data.getData(), getContext()));
        }
    }

    /**
     * Uploads the file under the order-receipt category and, on success, adds the receipt base URL
     * plus the returned image name. Example: with data = [""] the new URL goes to index 0, giving
     * [url, ""].
     */
    private void uploadImage(String filePath){
        final ProgressDialog dialog= CustomProgressDialog.create(getContext());
        dialog.show();
        UserController.uploadImage("","order-receipt",filePath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UploadImageResponse>() {
                    @Override
                    public void accept(UploadImageResponse uploadImageResponse) throws Exception {
                        dialog.dismiss();
                        // Insert before the trailing empty "add photo" slot
                        data.add(data.size()-1, AppSpecificUtil.getBaseApplicationRecieptUrl()+ uploadImageResponse.imageName);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@androidx.annotation.NonNull Throwable throwable) throws Exception {
                        if(isAdded())
                        {
                            dialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack(getActivity(),getView(),throwable);
                        }
                    }
                });
    }

    @Override
    public void imageClicked(int position) {
        // A filled cell opens the viewer at that position; the empty add-photo cell starts the
        // permission and gallery flow.
        if (!TextUtils.isEmpty(data.get(position))) {
            // Positions match the viewer list because the only empty entry is the last one, and
            // convertToStringList drops it.
            PhotosActivity.open(getContext(), convertToStringList(), position);
        } else {
            getReadStoragePermission();
        }
    }

    @Override
    public void imageRemoveClicked(int position) {
        // Removes the entry at that position and redraws the whole grid.
        data.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the list for PhotosActivity: each non-empty entry prefixed with
     * getBaseApplicationUrl(), in the original order.
     */
    private ArrayList<String> convertToStringList() {
        ArrayList<String> strings = new ArrayList<>();
        for (String image : data) {
            if (!TextUtils.isEmpty(image)) {
                strings.add(AppSpecificUtil.getBaseApplicationUrl() + image);
            }
        }
        return strings;
    }

    /**
     * On Android 6.0 and above without read-storage permission, asks for it and continues in
     * onRequestPermissionsResult; otherwise opens the gallery at once.
     */
    public void getReadStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_ACCESS_STORAGE);
        } else {
            IntentUtils.openGalleryToGetPhoto(this, PICK_PHOTO);
        }
    }
}
