/*
 * Lets a seller view, add, remove and save the photos of a store, where isOffer decides whether
 * the set being edited is the store's offers or its images. The names from the arguments are shown
 * in a three-column grid, and an empty string marks the cell that starts adding a photo. Tapping
 * that cell runs the storage permission check, then the gallery pick, then an upload. The returned
 * name goes to the front and the list is rebuilt so the add cell comes back while there is room.
 * Saving sends the current list, through AppSpecificUtil.getImagesNames, to the offers or images
 * update call, so list edits reach the server only when save is tapped.
 */
package com.lanlenix.ui.users.seller;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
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
import com.lanlenix.api.myStore.ShopImagesRequest;
import com.lanlenix.api.myStore.ShopOffersRequest;
import com.lanlenix.controllers.MyStoreController;
import com.lanlenix.controllers.UserController;
import com.lanlenix.ui.activities.PhotosActivity;
import com.lanlenix.ui.adapters.ImageSellerOfferAdapter;
import com.lanlenix.ui.decorations.GridDecorationSpace;
import com.lanlenix.ui.fragments.base.BaseFragment;
import com.lanlenix.ui.widget.CustomProgressDialog;
import com.lanlenix.ui.widget.PopUpRemovePhoto;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.FileUtils;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.SizeUtils;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to the adapter as callback, so grid taps arrive in imageClicked and
 * imageRemoveClicked.
 */
public class ShopPhotoFragment extends BaseFragment implements ImageSellerOfferAdapter.ImageOfferCallback {
    @BindView(R.id.photos_recycler_view)
    RecyclerView recyclerView;
    /**
     * Grid entries in display order: an empty string marks the add cell and every other entry is
     * an image name or path. It is edited in place and the adapter is told to refresh after each
     * change.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ImageSellerOfferAdapter adapter;
    /**
     * Chooses offers over images for the upload action, the URL prefix of a new upload and the
     * save request.
     */
    private boolean isOffer;
    private long shopId;
    private static final int PERMISSIONS_REQUEST_ACCESS_STORAGE = 4444;
    /**
     * Request code passed to the gallery intent and checked again in onActivityResult.
     */
    public static final int PICK_PHOTO = 1818;
    private static final String SHOP_ID = "shopId";
    private static final String IS_OFFER = "isOffer";
    private static final String IMAGES = "images";


    /**
     * Packs the arguments that onCreate reads back; the images list becomes the starting grid
     * content.
     */
    public static ShopPhotoFragment newInstance(long shopId,ArrayList<String> images, boolean isOffer) {
        ShopPhotoFragment fragment = new ShopPhotoFragment();
        Bundle args = new Bundle();
        args.putLong(SHOP_ID, shopId);
        args.putBoolean(IS_OFFER, isOffer);
        args.putStringArrayList(IMAGES, images);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getLong(SHOP_ID);
            isOffer = getArguments().getBoolean(IS_OFFER);
            data = getArguments().getStringArrayList(IMAGES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_photo, container, false);
        bindingButterKnife(this, view);
        // Item spacing of 4 dp, converted to pixels for the screen density.
        int space = SizeUtils.adjustWithDP(4.0F, getActivity());
        GridDecorationSpace gridDecorationSpace = new GridDecorationSpace(space);
        adapter = new ImageSellerOfferAdapter(data, isOffer, false, this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(gridDecorationSpace);
        recyclerView.setAdapter(adapter);
        // A copy is passed because previewImagesAfterCallingServer clears this.data before copying
        // from its argument; passing data itself would lose every image.
        previewImagesAfterCallingServer(new ArrayList<>(data));
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for the storage request code opens the gallery; a denial or an empty
        // result, as when the request is interrupted, shows the permission message.
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_STORAGE && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            IntentUtils.openGalleryToGetPhoto(this, PICK_PHOTO);

        } else {
            UiUtil.showMessage(getActivity(), getString(R.string.permission_denied));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A cancelled pick, or a URI that FileUtils cannot turn into a file path, ends in the
        // prompt to choose a photo instead of an upload.
        if (resultCode != Activity.RESULT_OK ||
                FileUtils.getPath(data.getData(), getContext()) == null) {
            UiUtil.showMessage(getActivity(), getString(R.string.please_select_a_photo_from_gallery));
        } else {
            if (requestCode == PICK_PHOTO) {
                String path = FileUtils.getPath(data.getData(), getContext());
                uploadImage(path);
            }
        }
    }

    /**
     * Sends the whole current list as the store's offers or images, depending on isOffer; the
     * progress dialog stays up until the response arrives.
     */
    @OnClick(R.id.save_edit_button)
    public void saveClicked(View view){
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        if (isOffer) {
            ShopOffersRequest shopOffersRequest = new ShopOffersRequest();
            shopOffersRequest.storeOffers.addAll(AppSpecificUtil.getImagesNames(data));
            MyStoreController.updateMyStoreOffers(shopOffersRequest).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
                @Override
                public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                    // getString and getActivity need an attached fragment, so the response is
                    // ignored once the fragment has been detached.
                    if (isAdded()) {
                        UiUtil.showMessage(getActivity(), getString(R.string.my_store_updated_successfully));
                        progressDialog.dismiss();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    if (isAdded()) {
                        progressDialog.dismiss();
                        AppSpecificUtil.handleErrorCallBack
                                (getActivity(), getView(), throwable);
                    }
                }
            });
        } else {
            ShopImagesRequest shopImagesRequest = new ShopImagesRequest();
            shopImagesRequest.storeImages.addAll(AppSpecificUtil.getImagesNames(data));
            MyStoreController.updateMyStoreImages(shopImagesRequest).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SmmResponse>() {
                @Override
                public void accept(@NonNull SmmResponse smmResponse) throws Exception {
                    if (isAdded()) {
                        UiUtil.showMessage(getActivity(), getString(R.string.my_store_updated_successfully));
                        progressDialog.dismiss();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    if (isAdded()) {
                        progressDialog.dismiss();
                        AppSpecificUtil.handleErrorCallBack
                                (getActivity(), getView(), throwable);
                    }
                }
            });
        }

    }

    @Override
    public void imageClicked(final int position) {
        // An image cell opens the full-screen viewer and an empty cell starts the pick. The viewer
        // list from convertToStringList drops the empty cell, so the index moves back by one when
        // that cell lies before the tapped one. Example: data ["", a, b] and a tap at 2 give
        // subList ["", a], which holds "", so index 1 points to b in the two-URL list.
        if (!TextUtils.isEmpty(data.get(position))) {
            PhotosActivity.open(getContext(),convertToStringList(),
                    data.subList(0, position).contains("") ? position - 1 : position);
        } else {
            getReadStoragePermission();
        }
    }

    @Override
    public void imageRemoveClicked(final int position) {
        // The popup reports the user's choice; only a confirmed removal changes the list.
        PopUpRemovePhoto photo = new PopUpRemovePhoto(getContext(),
                new PopUpRemovePhoto.CallbackResult() {
            @Override
            public void isRemoved(boolean state) {
                if (state) {
                    // Ten slots with no empty entry means the list is full and has no add
                    // slot. One is appended after the removal to keep the picker reachable,
                    // keeping the size at ten. Otherwise the add slot is already there and a plain
                    // removal is enough.
                    if (data.size() == 10 && !data.contains("")) {
                        data.remove(position);
                        data.add("");
                        adapter.notifyDataSetChanged();
                    } else {
                        data.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        photo.showDialog();
    }
    /**
     * Builds absolute URLs for the viewer by putting the base application URL before every
     * non-empty entry, in grid order.
     */
    private ArrayList<String> convertToStringList() {
        ArrayList<String> stringList = new ArrayList<>();
        for(String image: data){
            if(!TextUtils.isEmpty(image)) {
                stringList.add(AppSpecificUtil.getBaseApplicationUrl() + image);
            }
        }
        return stringList;
    }
    /**
     * Rebuilds this.data so the add cell is present whenever there is room. A list of ten entries
     * is copied as is, so ten images leave no add cell. A list that already holds an empty entry
     * is also copied unchanged, and any other list gets an empty entry put in front. Example: [a,
     * b, c] becomes ["", a, b, c].
     */
    private void previewImagesAfterCallingServer(List<String> data) {
        this.data.clear();
        if (data.size() == 10) {
            this.data.addAll(data);
        } else {
            if(data.contains("")){
                this.data.addAll(data);
            }else {
                this.data.add("");
                this.data.addAll(data);
            }
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Uploads the picked file under the offers or images action, then puts the new entry first and
     * rebuilds the grid. Example: ["", a, b] plus new n gives [n, "", a, b]. Removing the empty
     * entry gives [n, a, b], and the rebuild turns that into ["", n, a, b]. Starting from "" plus
     * nine images, the result is ten images and no add cell.
     */
    private void uploadImage(String path) {
        final ProgressDialog progressDialog = CustomProgressDialog.create(getContext());
        progressDialog.show();
        String action;
        if (isOffer) {
            action = "store-offers";
        } else {
            action = "store-images";
        }
        UserController.uploadImage("store", action, path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<UploadImageResponse>() {
                    @Override
                    public void accept(UploadImageResponse imageResponse) throws Exception {
                        progressDialog.dismiss();
                        List<String> data = new ArrayList<String>();
                        if (isOffer) {
                            data.add(AppSpecificUtil.getStorePathOffersUrl() + imageResponse.imageName);
                        } else {
                            data.add(AppSpecificUtil.getStorePathImagesUrl() + imageResponse.imageName);
                        }
                        data.addAll(ShopPhotoFragment.this.data);
                        // Only the first empty entry is removed, which is the add cell;
                        // previewImagesAfterCallingServer then decides whether it returns.
                        if(data.contains("")){
                            data.remove(data.indexOf(""));
                        }
                        previewImagesAfterCallingServer(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isAdded()) {
                            progressDialog.dismiss();
                            AppSpecificUtil.handleErrorCallBack
                                    (getActivity(), getView(), throwable);
                        }
                    }
                });
    }

    /**
     * On Android 6.0 and later, asks for storage read access when it is not yet granted and
     * continues in onRequestPermissionsResult; otherwise opens the gallery at once.
     */
    public void getReadStoragePermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_ACCESS_STORAGE);
        } else {
            IntentUtils.openGalleryToGetPhoto(this, PICK_PHOTO);
        }
    }
}
