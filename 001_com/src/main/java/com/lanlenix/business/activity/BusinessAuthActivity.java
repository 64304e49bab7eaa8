/*
 * Lets the user edit and submit their business card. It loads the saved card into a form and a
 * live preview card, then sends the form back through ClubApi.completeCard. Card photos go through
 * a recognition call whose result can prefill several fields, and pickTarget tells
 * onActivityResult where each picked file belongs. Saving runs in two passes: submitInfo first
 * sends any attachment not yet marked remote to uploadPics, which gets a token per file and
 * uploads through UploadManager, and the last completion calls submitInfo again. Every network
 * subscription goes into one CompositeSubscription, which onDestroy unsubscribes.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.Constant;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.AuthPicAdapter;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.StringData;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.club.Attachment;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.CardOcrCropResult;
import com.lanlenix.model.club.IndustryResult;
import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.club.MoreContact;
import com.lanlenix.model.club.SearchCompanyResult;
import com.lanlenix.model.club.UploadTokenResult;
import com.lanlenix.model.mallCenter.ChoiceList;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.TextInputFilters;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.VideoUtils;
import com.lanlenix.view.dialog.CityPickerDialog;
import com.lanlenix.view.dialog.WheelPickerDialog;
import com.lanlenix.view.other.TitleBar;
import com.lanlenix.view.other.VideoControlPanel;

import app.api2.UserApi;
import app.card.ui.BusinessCardHolder;
import app.card.ui.EditRowHolder;
import app.card.ui.RowHolder;
import app.api.ClubApi;
import app.image.picker.ImagePicker;
import livechat.PhotoGridAdapter;
import permission.PermissionResult;
import com.lanlenix.utils.RxSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import textwatcher.SimpleTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.salient.artplayer.VideoView;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class BusinessAuthActivity extends BaseActivity {

    /**
     * Shows the card front. While cardFrontData is null, tapping starts a new pick. Once an image
     * is set, tapping opens it in the full-screen viewer.
     */
    public ImageView cardBackImage;

    /**
     * Visible while the card front has no image. It is hidden when an image loads and shown again
     * when the viewer result removes the image.
     */
    public View cardBackPlaceholder;

    public ImageView cardFrontImage;

    public View cardFrontPlaceholder;
    /**
     * The chosen city as shown text. The matching provinceId and cityId stay 0 until the saved
     * card or the city picker sets them, and submitInfo sends them unchanged.
     */
    public RowHolder cityField;
    public int cityId;

    public EditRowHolder emailField;

    /**
     * Shown in place of the picture grid while picList has no entries. Tapping it starts the
     * picture picker.
     */
    public View emptyPicLayout;
    /**
     * Holds the company name and its autocomplete list. Each edit updates the preview and restarts
     * the one-second search delay in the handler.
     */
    public AutoCompleteTextView companyNameInput = null;
    public ArrayAdapter companyNameAdapter = null;
    /**
     * Created in initView and refilled in place by each company search. A new ArrayAdapter is
     * built around it on every result.
     */
    public List<String> companyNames = null;
    public int provinceId = 0;
    /**
     * Stays null until getProvinces succeeds with a non-empty list. While it is null, a tap on the
     * city row only starts another load.
     */
    public List<LocationListResult.ProvinceListBean> locationList = null;
    public EditRowHolder nameField = null;

    /**
     * The preview card. Text watchers and the load and recognition handlers push each field into
     * it as the form changes.
     */
    public BusinessCardHolder infoHelper = null;
    /**
     * Created on first use by uploadImage or uploadVideo. It is then shared by card recognition
     * and avatar upload, and each of their result and error handlers dismisses it.
     */
    public ProgressDialog progressDialog = null;

    public ImageView avatarImage = null;
    public EditRowHolder phoneField = null;
    public ViewGroup contactContainer = null;
    public View styleButton = null;
    public AlertDialog styleDialog = null;
    public ImageView styleImage = null;
    /**
     * Selection markers in the style dialog, indexed like styleKeys. Only the marker at
     * selectedStyleIndex is visible.
     */
    public View[] styleViews = null;
    /**
     * The style highlighted in the open dialog, which may not be confirmed yet. Dismissing the
     * dialog resets it to styleIndex.
     */
    public int selectedStyleIndex;
    /**
     * The confirmed style. applyStyle shows it, and currentStyleKey sends it on submit.
     */
    public int styleIndex;
    /**
     * Set by fillUserInfo only when approval_status is not 0. onSubmitResult compares against it
     * to decide whether to show the re-verification notice.
     */
    public BusinessUserInfoResult.DataBean userInfo = null;

    public EditRowHolder telephoneField = null;

    public EditRowHolder addressField = null;
    public RowHolder industryField = null;

    public EditRowHolder positionField = null;
    public RowHolder companyTypeField = null;

    public EditText mainProductInput = null;
    public RowHolder publicContactField = null;
    public RowHolder shareTypeField = null;
    /**
     * Wheel-picker choices. companyTypeOptions comes from the server and stays null until a
     * non-empty list loads. The other three are fixed in initData.
     */
    public List<BusinessNewProductActivity.AttributeItem.OptionItem> companyTypeOptions = null;
    public List<BusinessNewProductActivity.AttributeItem.OptionItem> publicContactOptions = null;
    public List<BusinessNewProductActivity.AttributeItem.OptionItem> shareTypeOptions = null;
    public List<BusinessNewProductActivity.AttributeItem.OptionItem> contactOptions = null;
    /**
     * One EditRowHolder per extra contact row. Each row's label is its type and its input is the
     * value, and submitInfo serialises them as MoreContact JSON.
     */
    public List<EditRowHolder> moreContacts = null;
    public List<IndustryResult.DataBean> industryList = null;
    /**
     * Null means no image. Otherwise backupUrl holds the server URL that submitInfo sends, which
     * is an empty string when the field is null.
     */
    public PhotoGridAdapter.PhotoItem cardFrontData = null;
    public PhotoGridAdapter.PhotoItem cardBackData = null;
    public PhotoGridAdapter.PhotoItem avatarData = null;

    public View videoLayout = null;

    public View picLayout = null;
    public VideoControlPanel videoControlPanel = null;

    public VideoView videoView = null;

    public RecyclerView picRecycler = null;
    public AuthPicAdapter picAdapter = null;
    /**
     * Which slot the next picked file fills: 0 card front, 1 card back, 2 avatar, 3 pictures.
     * onActivityResult reads it when a result arrives.
     */
    public int pickTarget = 0;
    /**
     * Up to 6 pictures, followed by a trailing null that acts as the add cell whenever fewer than
     * 6 are present. For example, 4 pictures give a list of 5 entries.
     */
    public List<AuthPicAdapter.AttachmentItem> picList = null;
    public UploadManager uploadManager = null;
    public LoadingDialog uploadingDialog = null;
    /**
     * Items of the current upload batch, keyed by the upload key from the token call. Entries are
     * removed on success, so whatever is left when the batch ends has failed.
     */
    public Map<String, AuthPicAdapter.AttachmentItem> uploadingPics = null;
    /**
     * Counts up once per token received and down once per upload callback. When it reaches 0 after
     * the uploads, the batch is over.
     */
    public int pendingUploadCount = 0;
    /**
     * Reset to false by uploadPics and set by cancelling the upload dialog. The upload
     * cancellation signal polls it, and onQiniuUploadComplete checks it before submitting.
     */
    public boolean uploadCancelled = false;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Debounces company searches with message what=1. onDestroy clears its messages and sets it to
     * null.
     */
    public Handler handler = null;
    /**
     * The single video attachment, or null. While it is set, the video layout replaces the
     * add-video layout.
     */
    public AuthPicAdapter.AttachmentItem videoAttachment = null;
    /**
     * Parallel to styleImageIds: the key at an index is sent as the card style, and the image at
     * the same index is shown for it.
     */
    public List<String> styleKeys = new ArrayList<>(Arrays.asList("swjy", "slqx", "hdgz", "hdjs", "hj", "gycs"));
    public int[] styleImageIds = {R.mipmap.card_type_swjy, R.mipmap.card_type_slqx, R.mipmap.card_type_hdgz, R.mipmap.card_type_hdjs, R.mipmap.card_type_hj, R.mipmap.card_type_gycs};

    /**
     * Opens a wheel picker with the current value preselected and writes the chosen name back.
     * submitInfo turns "公开" into 1 and any other value into 2.
     */
    private void showPublicContactDialog(View view) {
        new WheelPickerDialog<>(this, this.publicContactOptions, this.publicContactField.getValueText())
                .setListener(new WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem>() {
                    @Override
                    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {
                        BusinessAuthActivity.this.publicContactField.setValue(item.name);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * Same pattern as the public-contact picker. submitInfo maps "电子名片" to 1 and any other value
     * to 2.
     */
    private void showShareTypeDialog(View view) {
        new WheelPickerDialog<>(this, this.shareTypeOptions, this.shareTypeField.getValueText())
                .setListener(new WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem>() {
                    @Override
                    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {
                        BusinessAuthActivity.this.shareTypeField.setValue(item.name);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    /**
     * Cancellation does not skip the countdown: onQiniuUploadComplete still runs for each file,
     * but when the count reaches 0 it neither submits nor shows the failure toast.
     */
    private void onUploadCancelled(DialogInterface dialogInterface) {
        this.uploadCancelled = true;
    }

    /**
     * The two buttons and the cancel of the re-verification notice all close the screen. At that
     * point the submission has already succeeded and RESULT_OK is set.
     */
    private void onReauthNegativeClick(DialogInterface dialogInterface, int which) {
        finish();
    }

    private void onReauthPositiveClick(DialogInterface dialogInterface, int which) {
        finish();
    }

    private void onReauthCancel(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * name, phone and companyName are the values captured when the request was built, not whatever
     * the fields hold now. A changed field is reported only when the earlier info was kept, which
     * needs approval_status other than 0.
     */
    private void onSubmitResult(String name, String phone, String companyName, BaseEntity entity) {
        if (entity.success()) {
            ToastUtils.show("提交成功");
            setResult(RESULT_OK);
            BusinessUserInfoResult.DataBean userInfo = this.userInfo;
            String changedField;
            if (userInfo != null) {
                // Only the first difference is named, checked in order of name, phone and company
                // name. For example, editing both the phone and the company reports only the
                // phone.
                if (!name.equals(userInfo.real_name)) {
                    changedField = "姓名";
                } else if (!phone.equals(this.userInfo.cellphone)) {
                    changedField = "手机号";
                } else if (!companyName.equals(this.userInfo.company_name)) {
                    changedField = "公司全称";
                } else {
                    changedField = null;
                }
            } else {
                changedField = null;
            }
            // Changing these fields requires the card to be verified again
            if (StringUtils.isNotEmpty(changedField)) {
                new AlertDialog.Builder(this)
                        .setMessage("您修改了" + changedField + "\nExampleCo需要重新认证您的信息")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                BusinessAuthActivity.this.onReauthNegativeClick(dialogInterface, which);
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                BusinessAuthActivity.this.onReauthPositiveClick(dialogInterface, which);
                            }
                        })
                        .setOnCancelListener(dialogInterface -> onReauthCancel(dialogInterface)).show();
            } else {
                // Nothing that needs re-verification changed, or no earlier info was kept, so the
                // screen closes at once.
                finish();
            }
        } else {
            // The server rejected the data, so the screen stays open with the form intact and
            // shows the server message.
            ToastUtils.show(entity.msg);
        }
    }

    /**
     * Static because it uses no instance state. It shows a toast and nothing else, so the user can
     * save again.
     */
    public static void onSubmitError(Throwable throwable) {
        ToastUtils.show("提交失败");
    }

    /**
     * Replaces the suggestion list with the company names from this page of results and attaches a
     * new adapter. A failed result leaves the old suggestions in place.
     */
    private void onCompanySearchResult(SearchCompanyResult result) {
        if (result.success()) {
            this.companyNames.clear();
            for (SearchCompanyResult.DataBean.ListBean bean : result.data.list) {
                this.companyNames.add(bean.company_name);
            }
            ArrayAdapter adapter = this.companyNameAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.activity_business_auth_03c0, this.companyNames);
            this.companyNameInput.setAdapter(adapter);
            this.companyNameAdapter.notifyDataSetChanged();
        }
    }

    private void onSaveClick(View view) {
        submitInfo();
    }

    /**
     * Runs when the permission request answers. If granted, it opens the single-image picker, and
     * the chosen path later reaches onActivityResult, which sends it to recognition as target 0.
     */
    private void onCardFrontPermission(PermissionResult permission) {
        if (permission.granted) {
            ImagePicker.newInstance().setMinimumSize(0).setShowCamera(true).setSelectionLimit(ColorUtils2.getColor2(R.color.bar_nav)).launch(this);
        } else {
            Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * pickTarget must be set before the picker opens, because onActivityResult uses it to route
     * the result. With an image already present, the viewer opens instead, with index 0.
     */
    private void onCardFrontClick(View view) {
        if (this.cardFrontData == null) {
            this.pickTarget = 0;
            PermissionUtils.requestPicker(this).subscribe(permission -> onCardFrontPermission(permission));
        } else {
            Intent intent = new Intent(this, SinglePhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "名片");
            bundle.putString("url", this.cardFrontData.getPreferredUrl());
            bundle.putInt("isPublishPhoto", 1);
            bundle.putInt("index", 0);
            intent.putExtras(bundle);
            // Request code 3 is handled in onActivityResult, where the returned index decides
            // which image to clear.
            startActivityForResult(intent, 3);
        }
    }

    /**
     * An empty back slot opens the capture screen rather than the picker. A result with request
     * code 6 and a "path" extra is recognised using the current pickTarget.
     */
    private void onCardBackClick(View view) {
        if (this.cardBackData == null) {
            this.pickTarget = 1;
            CameraActivity.startWithType(this, 0);
        } else {
            Intent intent = new Intent(this, SinglePhotoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "名片");
            bundle.putString("url", this.cardBackData.getPreferredUrl());
            bundle.putInt("isPublishPhoto", 1);
            bundle.putInt("index", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * On grant, it opens the single-image picker. Because pickTarget is 2, onActivityResult passes
     * the chosen path to uploadVideo, which posts it and hands the reply to onAvatarUploaded.
     */
    private void onAvatarPermission(PermissionResult permission) {
        if (permission.granted) {
            ImagePicker.newInstance().setMinimumSize(0).setShowCamera(true).setSelectionLimit(ColorUtils2.getColor2(R.color.bar_nav)).launch(this);
        } else {
            Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void onAvatarClick(View view) {
        this.pickTarget = 2;
        PermissionUtils.requestPicker(this).subscribe(permission -> onAvatarPermission(permission));
    }

    /**
     * Opens a picker of contact types with nothing preselected. Each pick adds a new empty row, so
     * choosing the same type twice gives two rows.
     */
    private void onAddContactClick(View view) {
        new WheelPickerDialog<>(this, this.contactOptions, null)
                .setListener(new WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem>() {
                    @Override
                    public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {
                        // The view is inflated with the container as parent but not attached, so
                        // its layout params fit the container. It is then added explicitly after
                        // it has been registered in moreContacts.
                        View contactView = BusinessAuthActivity.this.getLayoutInflater().inflate(R.layout.activity_business_auth_contact_view, BusinessAuthActivity.this.contactContainer, false);
                        EditRowHolder contactField = new EditRowHolder(contactView);
                        contactField.setLabel(item.name);
                        BusinessAuthActivity.this.moreContacts.add(contactField);
                        BusinessAuthActivity.this.contactContainer.addView(contactView);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    private void onStyleClick(View view) {
        this.styleDialog.show();
    }

    /**
     * Opens the gallery for exactly one video, with camera recording and a 12-second cap. The
     * result returns with request code 188.
     */
    private void onAddVideoClick(View view) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofVideo()).theme(R.style.PictureVideoStyle).maxSelectNum(1)
                .minSelectNum(1).imageSpanCount(4).selectionMode(1).previewImage(true).previewVideo(true).isCamera(true)
                .setOutputCameraPath(Constant.IMAGE_CACHE).recordVideoSecond(12).limitVideoSecond(12).forResult(188);
    }

    /**
     * Lets the user choose between 1 and 6 images, which is the full picture limit when the grid
     * starts empty.
     */
    private void onPicPermission(PermissionResult permission) {
        if (permission.granted) {
            ImagePicker.newInstance().setMinimumSize(1).setMaxCount(6).setShowCamera(true).setSelectionLimit(ColorUtils2.getColor2(R.color.bar_nav)).launch(this);
        } else {
            Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * pickTarget 3 sends the picked paths to addPicsFromPaths.
     */
    private void onAddPicClick(View view) {
        PermissionUtils.requestPicker(this).subscribe(permission -> onPicPermission(permission));
        this.pickTarget = 3;
    }

    /**
     * Handles the delete icon on a picture cell. After a removal, a placeholder is restored at the
     * end when the list is short of 6. For example, 6 pictures become 5 plus an add cell.
     */
    private void onPicItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_del) {
            AuthPicAdapter.AttachmentItem item = this.picAdapter.getItem(position);
            if (item != null) {
                this.picList.remove(item);
                List<AuthPicAdapter.AttachmentItem> pics = this.picList;
                // Appends the add cell only when it is not already last, so there is never more
                // than one trailing null.
                if (pics.get(pics.size() - 1) != null) {
                    this.picList.add(null);
                }
                // Removing the last picture leaves only the add cell. That cell is dropped as
                // well, and the empty layout replaces the grid.
                if (this.picList.size() == 1 && this.picList.get(0) == null) {
                    this.picList.remove(0);
                    this.emptyPicLayout.setVisibility(View.VISIBLE);
                    this.picRecycler.setVisibility(View.GONE);
                }
                this.picAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * count is the number of pictures already present, so the picker allows only the remaining
     * slots. For example, 4 present allow 2 more.
     */
    private void onMorePicPermission(int count, PermissionResult permission) {
        if (permission.granted) {
            ImagePicker.newInstance().setMinimumSize(1).setMaxCount(6 - count).setShowCamera(true).setSelectionLimit(ColorUtils2.getColor2(R.color.bar_nav)).launch(this);
        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null item is the add cell. Because it is always last, its position equals the number of
     * pictures. Any other item opens the viewer with its remote url, or with its local path when
     * it has no url.
     */
    private void onPicItemClick(BaseQuickAdapter adapter, View view, int position) {
        AuthPicAdapter.AttachmentItem item = this.picAdapter.getItem(position);
        if (item == null) {
            PermissionUtils.requestPicker(this).subscribe(permission -> onMorePicPermission(position, permission));
            this.pickTarget = 3;
        } else {
            SinglePhotoActivity.launch(this, item.fileName, StringUtils.isNotEmpty(item.url) ? item.url : item.path);
        }
    }

    /**
     * Clears the video so submitInfo sends no video attachment, and shows the add-video layout
     * again.
     */
    private void onDeleteVideoClick(View view) {
        this.videoAttachment = null;
        this.videoLayout.setVisibility(View.GONE);
        this.picLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A reply with code 0 and non-empty data stores that data as the avatar's backupUrl, which
     * submitInfo later sends. Any other reply shows the server message, and the dialog is
     * dismissed on both paths.
     */
    private void onAvatarUploaded(String path, StringData data) {
        if (data.code == 0 && StringUtils.isNotEmpty(data.data)) {
            this.progressDialog.dismiss();
            PhotoGridAdapter.PhotoItem photoItem = new PhotoGridAdapter.PhotoItem(path);
            this.avatarData = photoItem;
            photoItem.backupUrl = data.data;
            ImageLoader.loadActivityImageUrl(this, this.avatarImage, photoItem.url);
            this.infoHelper.setAvatarUrl(this.avatarData.url);
        } else {
            ToastUtils.show(data.msg);
            this.progressDialog.dismiss();
        }
    }

    private void onAvatarUploadError(Throwable throwable) {
        ToastUtils.show("上传头像失败");
        this.progressDialog.dismiss();
    }

    /**
     * Handles both card sides. Target 0 stores the front image and copies each non-empty
     * recognised field into the form. Setting the company text also triggers an industry lookup
     * for it and, through the text watcher, a debounced company search.
     */
    private void onCardOcrResult(int target, String path, CardOcrCropResult result) {
        this.progressDialog.dismiss();
        if (result.code == 0 && result.data != null) {
            if (target == 0) {
                PhotoGridAdapter.PhotoItem photoItem = new PhotoGridAdapter.PhotoItem(path);
                this.cardFrontData = photoItem;
                photoItem.backupUrl = result.data.cover_img;
                ImageLoader.loadActivityImageUrl(this, this.cardFrontImage, photoItem.url);
                this.cardFrontPlaceholder.setVisibility(View.GONE);
                if (StringUtils.isNotEmpty(result.data.name)) {
                    this.nameField.setInputText(result.data.name);
                }
                if (StringUtils.isNotEmpty(result.data.company)) {
                    this.companyNameInput.setText(result.data.company);
                    loadIndustryByCompany(result.data.company);
                }
                if (StringUtils.isNotEmpty(result.data.job)) {
                    this.positionField.setInputText(result.data.job);
                }
                if (StringUtils.isNotEmpty(result.data.cellphone)) {
                    this.phoneField.setInputText(result.data.cellphone);
                }
                if (StringUtils.isNotEmpty(result.data.telephone)) {
                    this.telephoneField.setInputText(result.data.telephone);
                }
                if (StringUtils.isNotEmpty(result.data.address)) {
                    this.addressField.setInputText(result.data.address);
                }
            } else if (target == 1) {
                PhotoGridAdapter.PhotoItem photoItem = new PhotoGridAdapter.PhotoItem(path);
                this.cardBackData = photoItem;
                photoItem.backupUrl = result.data.cover_img;
                ImageLoader.loadActivityImageUrl(this, this.cardBackImage, photoItem.url);
                this.cardBackPlaceholder.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Recognition failed, so the slot keeps its previous image, or stays empty if it had none.
     */
    private void onImageUploadError(Throwable throwable) {
        ToastUtils.show("上传图片失败");
        this.progressDialog.dismiss();
    }

    /**
     * Called once per file, whether it succeeded or not. A failed file stays non-remote, so a
     * later save gathers it for upload again.
     */
    private void onQiniuUploadComplete(String key, ResponseInfo info, JSONObject response) {
        Logger.info("uploadManager===after-" + key + ", " + info.error + ", " + response);
        AuthPicAdapter.AttachmentItem item = this.uploadingPics.get(key);
        this.pendingUploadCount--;
        if (item != null) {
            if (info.isOK()) {
                item.remote = true;
                // Only a tracked key that uploaded is removed, so failed items stay in
                // uploadingPics. Unknown keys still count down pendingUploadCount.
                this.uploadingPics.remove(key);
            }
        }
        // Once every file has uploaded, submit again with the uploaded attachments
        if (this.pendingUploadCount == 0) {
            this.uploadingDialog.dismiss();
            // Example: with three files where one fails, the count reaches 0 with one entry left
            // in uploadingPics. The failure toast shows, and the failed file stays local so the
            // next save retries it.
            if (!this.uploadCancelled && this.uploadingPics.isEmpty()) {
                submitInfo();
            } else if (!this.uploadCancelled) {
                ToastUtils.show("上传失败");
            }
        }
    }

    /**
     * Every token reply increases pendingUploadCount. Once it equals the batch size, all files
     * start uploading together. If any token request fails, the count never reaches the size, and
     * nothing in that batch is uploaded.
     */
    private void onUploadTokenResult(AuthPicAdapter.AttachmentItem item, List<AuthPicAdapter.AttachmentItem> list, UploadTokenResult result) {
        if (result.success()) {
            Logger.info("uploadManager===before-" + result.data.key);
            UploadTokenResult.DataBean data = result.data;
            // The key both names the upload and indexes uploadingPics. The url set here is what
            // submitInfo later sends for the item once it is marked remote.
            String key = item.key = data.key;
            item.token = data.token;
            item.url = data.url;
            this.uploadingPics.put(key, item);
            this.pendingUploadCount++;
            // Start uploading only after every file has received its token
            if (list.size() == this.pendingUploadCount) {
                // The uploads start from the map, so each file starts once. Each completion passes
                // back its key, which lets onQiniuUploadComplete find the item again.
                for (Map.Entry<String, AuthPicAdapter.AttachmentItem> entry : this.uploadingPics.entrySet()) {
                    this.uploadManager.put(entry.getValue().path, entry.getValue().key, entry.getValue().token,
                            (uploadKey, info, response) -> onQiniuUploadComplete(uploadKey, info, response),
                            new UploadOptions(null, null, false, null, new UpCancellationSignal() {
                                @Override
                                public boolean isCancelled() {
                                    return BusinessAuthActivity.this.uploadCancelled;
                                }
                            }));
                }
            }
        } else {
            // Only the dialog is dismissed here. The count from this batch stays below the batch
            // size, so later token replies from the same batch do not start any uploads.
            ToastUtils.show(result.msg);
            this.uploadingDialog.dismiss();
        }
    }

    /**
     * A token request errored. The caller dismisses the dialog right after this toast.
     */
    public static void onUploadError(Throwable throwable) {
        ToastUtils.show("上传失败");
    }

    /**
     * Applies the highlighted style only if it differs from the confirmed one, then dismisses.
     * Because the two indices now match, the dismiss listener has nothing to revert.
     */
    private void onStyleConfirm(View view) {
        int styleIndex = this.styleIndex;
        int selectedStyleIndex = this.selectedStyleIndex;
        if (styleIndex != selectedStyleIndex) {
            this.styleIndex = selectedStyleIndex;
            applyStyle();
        }
        this.styleDialog.dismiss();
    }

    /**
     * Runs after both confirm and cancel. Example: the confirmed style is 1 and the user
     * highlights 3, then cancels. Marker 3 is hidden, marker 1 is shown, and selectedStyleIndex
     * goes back to 1.
     */
    private void onStyleDialogDismiss(DialogInterface dialogInterface) {
        // Revert an unconfirmed selection
        int selectedStyleIndex = this.selectedStyleIndex;
        if (selectedStyleIndex != this.styleIndex) {
            this.styleViews[selectedStyleIndex].setVisibility(View.GONE);
            int index = this.selectedStyleIndex = this.styleIndex;
            this.styleViews[index].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each option view carries its style key as a tag. A tag missing from styleKeys falls back to
     * index 0. Only the dialog marker moves here, and confirming is what applies the style.
     */
    private void onStyleItemClick(View view) {
        String tag = (String) view.getTag();
        int index = this.styleKeys.indexOf(tag);
        if (index < 0) {
            index = 0;
        }
        this.styleViews[this.selectedStyleIndex].setVisibility(View.GONE);
        this.selectedStyleIndex = index;
        this.styleViews[index].setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling also fires the dismiss listener, which reverts the highlight.
     */
    private void onStyleCancel(View view) {
        this.styleDialog.cancel();
    }

    /**
     * Builds options only from a non-empty company_type list. Otherwise companyTypeOptions stays
     * null, and the next tap on the row reloads the list instead of opening the picker.
     */
    private void onCompanyTypesLoaded(ChoiceList list) {
        if (list != null) {
            if (list.code == 0) {
                ChoiceList.DataBean data = list.data;
                if (data != null && ListUtils.isNotEmpty(data.company_type)) {
                    this.companyTypeOptions = new ArrayList<>();
                    for (ChoiceList.DataBean.Bean bean : list.data.company_type) {
                        this.companyTypeOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem(bean.name));
                    }
                }
            } else {
                ToastUtils.show(list.msg);
            }
        }
    }

    /**
     * Industries suggested for a recognised company replace the current selection entirely. An
     * empty or failed result leaves the selection unchanged.
     */
    private void onIndustryLoaded(IndustryResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            this.industryList = result.data;
            refreshIndustryText();
        }
    }

    private void onLocationsLoaded(LocationListResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            this.locationList = result.data;
        }
    }

    /**
     * Used when approval_status is 0: the avatar comes from the general user profile rather than
     * the card data.
     */
    private void onUserAvatarLoaded(UserInfoResult result) {
        if (StringUtils.isNotEmpty(result.data.user.avatar)) {
            this.avatarData = new PhotoGridAdapter.PhotoItem();
            String avatarUrl = this.avatarData.backupUrl = result.data.user.avatar;
            ImageLoader.loadActivityImageUrl(this, this.avatarImage, avatarUrl);
            this.infoHelper.setAvatarUrl(result.data.user.avatar);
        }
    }

    /**
     * Fills the form and the preview from the saved card. Empty values are skipped, so the
     * defaults from initView stay in place. The province and city are set only when province_id is
     * positive.
     */
    private void fillUserInfo(BusinessUserInfoResult.DataBean info) {
        // With approval_status 0, userInfo is left unset, so a later successful submit never shows
        // the re-verification notice.
        if (info.approval_status == 0) {
            Subscription subscription = UserInfoManager.INS().getNotNullData().compose(RxSchedulers.applySchedulers())
                    .subscribe(RxSchedulers.subscriber(result -> onUserAvatarLoaded(result)));
            this.subscriptions.add(subscription);
        } else {
            this.userInfo = info;
        }
        // Reverses the 1/2 mapping that submitInfo uses, so an unchanged save sends the same
        // values back.
        this.publicContactField.setValue(info.is_public == 1 ? "公开" : "需要同意");
        this.shareTypeField.setValue(info.share_type == 1 ? "电子名片" : "名片图片");
        if (StringUtils.isNotEmpty(info.card_front)) {
            this.cardFrontData = new PhotoGridAdapter.PhotoItem();
            String cardFrontUrl = this.cardFrontData.backupUrl = info.card_front;
            ImageLoader.loadActivityImageUrl(this, this.cardFrontImage, cardFrontUrl);
            this.cardFrontPlaceholder.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(info.card_back)) {
            this.cardBackData = new PhotoGridAdapter.PhotoItem();
            String cardBackUrl = this.cardBackData.backupUrl = info.card_back;
            ImageLoader.loadActivityImageUrl(this, this.cardBackImage, cardBackUrl);
            this.cardBackPlaceholder.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(info.avatar)) {
            this.avatarData = new PhotoGridAdapter.PhotoItem();
            String avatarUrl = this.avatarData.backupUrl = info.avatar;
            ImageLoader.loadActivityImageUrl(this, this.avatarImage, avatarUrl);
            this.infoHelper.setAvatarUrl(info.avatar);
        }
        if (StringUtils.isNotEmpty(info.real_name)) {
            this.nameField.setInputText(info.real_name);
            this.infoHelper.setName(info.real_name);
        }
        if (StringUtils.isNotEmpty(info.cellphone)) {
            this.phoneField.setInputText(info.cellphone);
            this.infoHelper.setTextTitle(info.cellphone);
        }
        if (StringUtils.isNotEmpty(info.telephone)) {
            this.telephoneField.setInputText(info.telephone);
        }
        if (StringUtils.isNotEmpty(info.company_type)) {
            this.companyTypeField.setValue(info.company_type);
        }
        if (StringUtils.isNotEmpty(info.company_name)) {
            // Setting the text fires the company watcher, which schedules a search for this name
            // after the delay.
            this.companyNameInput.setText(info.company_name);
            this.infoHelper.setCompany(info.company_name);
        }
        int provinceId = info.province_id;
        if (provinceId > 0) {
            this.provinceId = provinceId;
            this.cityId = info.city_id;
            this.cityField.setValue(info.province + " " + info.city);
        }
        if (StringUtils.isNotEmpty(info.address)) {
            this.addressField.setInputText(info.address);
            this.infoHelper.setTextDetail(info.address);
        }
        if (StringUtils.isNotEmpty(info.position)) {
            this.positionField.setInputText(info.position);
            this.infoHelper.setSubTitle(info.position);
        }
        if (ListUtils.isNotEmpty(info.industry_list)) {
            this.industryList = info.industry_list;
            refreshIndustryText();
        }
        if (StringUtils.isNotEmpty(info.main_product)) {
            this.mainProductInput.setText(info.main_product);
        }
        if (StringUtils.isNotEmpty(info.email)) {
            this.emailField.setInputText(info.email);
        }
        // Rebuilds one editable row per stored contact. moreContacts is cleared first, but views
        // already in contactContainer are not removed.
        if (StringUtils.isNotEmpty(info.more_contact)) {
            List contactList = JsonUtils.parseList(info.more_contact, MoreContact.class);
            if (ListUtils.isNotEmpty(contactList)) {
                this.moreContacts.clear();
                for (MoreContact contact : (List<MoreContact>) contactList) {
                    View contactView = getLayoutInflater().inflate(R.layout.activity_business_auth_contact_view, this.contactContainer, false);
                    EditRowHolder contactField = new EditRowHolder(contactView);
                    contactField.setLabel(contact.type);
                    contactField.setInputText(contact.contact);
                    this.moreContacts.add(contactField);
                    this.contactContainer.addView(contactView);
                }
            }
        }
        // A key that is missing (-1) or first in the list (0) leaves the current style as it is.
        // Any other index becomes both the confirmed and the highlighted style, and is applied.
        int index = this.styleKeys.indexOf(info.style);
        if (index > 0) {
            this.styleIndex = index;
            this.styleViews[this.selectedStyleIndex].setVisibility(View.GONE);
            int selected = this.selectedStyleIndex = this.styleIndex;
            this.styleViews[selected].setVisibility(View.VISIBLE);
            applyStyle();
        }
        // Only the first attachment with file_type 1 becomes the video, and every attachment with
        // file_type 2 is added as a picture. Other types are ignored.
        if (ListUtils.isNotEmpty(info.attachment_list)) {
            for (Attachment attachment : info.attachment_list) {
                if (attachment.file_type == 1 && this.videoAttachment == null) {
                    this.videoAttachment = new AuthPicAdapter.AttachmentItem(attachment);
                    showVideo(this.videoAttachment);
                }
                if (attachment.file_type == 2) {
                    this.picList.add(new AuthPicAdapter.AttachmentItem(attachment));
                }
            }
            if (ListUtils.isNotEmpty(this.picList)) {
                this.emptyPicLayout.setVisibility(View.GONE);
                this.picRecycler.setVisibility(View.VISIBLE);
                // The add cell is appended only while there is room. For example, 6 stored
                // pictures get no placeholder.
                if (this.picList.size() < 6) {
                    this.picList.add(null);
                }
                this.picAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs when the debounce delay ends for the latest company text. An empty name starts no
     * search. Returning false lets the Handler also run its default handling.
     */
    private boolean handleMessage(Message message) {
        if (message.what == 1) {
            String keyword = (String) message.obj;
            if (StringUtils.isNotEmpty(keyword)) {
                searchCompany(keyword);
            }
        }
        return false;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The first tap may find the options not yet loaded. That tap only starts a load, and a later
     * tap opens the picker.
     */
    private void onCompanyTypeClick(View view) {
        if (this.companyTypeOptions == null) {
            loadCompanyTypes();
        } else {
            new WheelPickerDialog<>(this, this.companyTypeOptions, this.companyTypeField.getValueText())
                    .setListener(new WheelPickerDialog.PickListener<BusinessNewProductActivity.AttributeItem.OptionItem>() {
                        @Override
                        public void onSelected(BusinessNewProductActivity.AttributeItem.OptionItem item) {
                            BusinessAuthActivity.this.companyTypeField.setValue(item.name);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
        }
    }

    /**
     * Stores the chosen ids for submitInfo and shows the province and city separated by a space.
     */
    private void onCitySelected(String province, String city, int provinceId, int cityId) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.cityField.setValue(province + " " + city);
    }

    /**
     * Opens the picker with the current ids preselected. While the location list is still missing,
     * the tap only requests it again.
     */
    private void onCityClick(View view) {
        if (this.locationList == null) {
            loadLocations();
        } else {
            new CityPickerDialog(this, this.locationList, this.provinceId, this.cityId)
                    .setListener((province, city, provinceId, cityId) -> onCitySelected(province, city, provinceId, cityId)).show();
        }
    }

    /**
     * Passes the current selection to the selection screen, using an empty list when there is
     * none. The chosen list returns with request code 12.
     */
    private void onIndustryClick(View view) {
        if (this.industryList == null) {
            this.industryList = new ArrayList<>();
        }
        BusinessIndustryAttentionActivity.start(this, this.industryList);
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    /**
     * initView's findViewById lookups need this layout to be set first.
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_auth);
        AnalyticsTracker.getInstance().trackScreen(this, "名片夹-我的名片-编辑");
    }

    /**
     * picAdapter and handler are created in initData, so initData must have run before these
     * listeners are attached.
     */
    @Override
    public void initListeners() {
        findViewById(R.id.tv_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onSaveClick(view);
            }
        });
        this.cardFrontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onCardFrontClick(view);
            }
        });
        this.cardBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onCardBackClick(view);
            }
        });
        this.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onAvatarClick(view);
            }
        });
        findViewById(R.id.view_0c35).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onAddContactClick(view);
            }
        });
        this.styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onStyleClick(view);
            }
        });
        // These four watchers copy each field into the preview on every edit, including text set
        // by code.
        this.nameField.getInput().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                BusinessAuthActivity.this.infoHelper.setName(BusinessAuthActivity.this.nameField.getInputText());
            }
        });
        this.positionField.getInput().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                BusinessAuthActivity.this.infoHelper.setSubTitle(BusinessAuthActivity.this.positionField.getInputText());
            }
        });
        this.phoneField.getInput().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                BusinessAuthActivity.this.infoHelper.setTextTitle(BusinessAuthActivity.this.phoneField.getInputText());
            }
        });
        this.addressField.getInput().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                BusinessAuthActivity.this.infoHelper.setTextDetail(BusinessAuthActivity.this.addressField.getInputText());
            }
        });
        // Each change cancels the pending search and schedules a new one after 1000 ms, so only
        // the last text in a burst of typing is searched.
        this.companyNameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                String companyName = BusinessAuthActivity.this.companyNameInput.getText().toString();
                BusinessAuthActivity.this.infoHelper.setCompany(companyName);
                // Debounce the company name search
                BusinessAuthActivity.this.handler.removeMessages(1);
                BusinessAuthActivity.this.handler.sendMessageDelayed(BusinessAuthActivity.this.handler.obtainMessage(1, companyName), 1000L);
            }
        });
        // picLayout is the add-video area. It is hidden while a video is shown and shown again
        // when the video is deleted.
        this.picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onAddVideoClick(view);
            }
        });
        this.emptyPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onAddPicClick(view);
            }
        });
        this.picAdapter.setOnItemChildClickListener((adapter, view, position) -> onPicItemChildClick(adapter, view, position));
        this.picAdapter.setOnItemClickListener((adapter, view, position) -> onPicItemClick(adapter, view, position));
        findViewById(R.id.iv_del_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onDeleteVideoClick(view);
            }
        });
    }

    /**
     * Looks up the views, wraps each form row in a holder with its label, sets the default values
     * of the two choice rows, and builds the upload and style dialogs.
     */
    @Override
    public void initView() {
        new TitleBar(this).setTitle("编辑名片").setLeftClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onBackClick(view);
            }
        });
        this.contactContainer = findViewById(R.id.contacts_container);
        this.cardFrontImage = findViewById(R.id.iv_cover_img);
        this.cardBackImage = findViewById(R.id.iv_back_img);
        this.cardFrontPlaceholder = findViewById(R.id.ps_time_down);
        this.cardBackPlaceholder = findViewById(R.id.card_back_placeholder);
        this.avatarImage = findViewById(R.id.iv_avatar_edit);
        this.styleButton = findViewById(R.id.style_button);
        this.styleImage = findViewById(R.id.iv_card_type);
        this.companyNameInput = findViewById(R.id.company_name_input);
        this.picLayout = findViewById(R.id.pic_layout);
        this.videoLayout = findViewById(R.id.video_layout);
        this.emptyPicLayout = findViewById(R.id.empty_pic_layout);
        this.videoView = findViewById(R.id.video_view_0f30);
        this.picRecycler = findViewById(R.id.rcv_pic);
        this.mainProductInput = findViewById(R.id.main_product_input);
        // The preview card is built from the container with id rl, and every later preview update
        // goes through it.
        this.infoHelper = new BusinessCardHolder((ViewGroup) findViewById(R.id.rl));
        // The company name field gets the alphanumeric input filter.
        TextInputFilters.addAlnumFilter(this.companyNameInput);
        ((TextView) findViewById(R.id.text_0bf0)).append(SpanBuilder.create(" *").setColor(-65536, "*").build());
        this.nameField = new EditRowHolder(findViewById(R.id.view_0ec2));
        this.nameField.setLabel("真实姓名").appendRequiredMark();
        this.phoneField = new EditRowHolder(findViewById(R.id.view_0e7a));
        this.phoneField.setLabel("手机号码").appendRequiredMark();
        this.telephoneField = new EditRowHolder(findViewById(R.id.view_0f07));
        this.telephoneField.setLabel("电话");
        this.addressField = new EditRowHolder(findViewById(R.id.view_0e62));
        this.addressField.setLabel("地址");
        this.positionField = new EditRowHolder(findViewById(R.id.view_0ed6));
        this.positionField.setLabel("职位");
        this.emailField = new EditRowHolder(findViewById(R.id.view_0e94));
        this.emailField.setLabel("邮箱");
        this.companyTypeField = new RowHolder(findViewById(R.id.view_0e84));
        this.companyTypeField.setTitle("企业类型").setClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onCompanyTypeClick(view);
            }
        });
        this.cityField = new RowHolder(findViewById(R.id.view_0e7c));
        this.cityField.setTitle("城市").setClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onCityClick(view);
            }
        });
        this.industryField = new RowHolder(findViewById(R.id.industry_attention_view));
        this.industryField.setTitle("行业").setClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.onIndustryClick(view);
            }
        });
        this.publicContactField = new RowHolder(findViewById(R.id.view_0eea));
        // The defaults match value 1 in submitInfo, so a card that never loads saved data submits
        // 1 for both settings.
        this.publicContactField.setTitle("公开联系方式").setValue("公开").setClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.showPublicContactDialog(view);
            }
        });
        this.shareTypeField = new RowHolder(findViewById(R.id.view_0efb));
        this.shareTypeField.setTitle("分享设置").setValue("电子名片").setClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BusinessAuthActivity.this.showShareTypeDialog(view);
            }
        });
        this.companyNames = new ArrayList<>();
        this.videoControlPanel = new VideoControlPanel(this);
        this.videoView.setControlPanel(this.videoControlPanel);
        // The upload dialog can be cancelled, and cancelling it sets uploadCancelled for the
        // upload in progress.
        this.uploadingDialog = new LoadingDialog(this);
        this.uploadingDialog.setContent("正在上传");
        this.uploadingDialog.setCancelable(true);
        this.uploadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                BusinessAuthActivity.this.onUploadCancelled(dialogInterface);
            }
        });
        initStyleDialog();
    }

    /**
     * Builds the option lists, containers, handler, picture grid and upload manager, then starts
     * loading the card, provinces and company types. A "path" extra in the intent is sent for
     * recognition as the card front.
     */
    @Override
    public void initData() {
        this.publicContactOptions = new ArrayList<>();
        this.publicContactOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("公开"));
        this.publicContactOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("需要同意"));
        this.shareTypeOptions = new ArrayList<>();
        this.shareTypeOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("电子名片"));
        this.shareTypeOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("名片图片"));
        this.contactOptions = new ArrayList<>();
        this.contactOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("手机"));
        this.contactOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("邮箱"));
        this.contactOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("网址"));
        this.contactOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("微信"));
        this.contactOptions.add(new BusinessNewProductActivity.AttributeItem.OptionItem("QQ"));
        this.moreContacts = new ArrayList<>();
        this.industryList = new ArrayList<>();
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                return BusinessAuthActivity.this.handleMessage(message);
            }
        });
        this.picList = new ArrayList<>();
        this.picAdapter = new AuthPicAdapter(this.picList);
        // The grid has two columns. Even positions get right padding and odd positions get left
        // padding, so 10 dp separates the columns. Every cell gets 10 dp of bottom padding.
        this.picRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        final int padding = DensityUtils.dp2px(this, 10.0f);
        this.picRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos % 2 == 0) {
                    outRect.right = padding;
                } else {
                    outRect.left = padding;
                }
                outRect.bottom = padding;
            }
        });
        this.picRecycler.setAdapter(this.picAdapter);
        this.uploadManager = new UploadManager();
        this.uploadingPics = new ArrayMap<>();
        loadUserInfo();
        loadLocations();
        loadCompanyTypes();
        String imagePath = getIntent().getStringExtra("path");
        if (StringUtils.isNotEmpty(imagePath)) {
            uploadImage(imagePath, 0);
        }
    }

    /**
     * Each block checks its own request code and RESULT_OK, so at most one block applies to a
     * given result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            List<String> selectPath = data.getStringArrayListExtra("selected_result");
            if (ListUtils.isNotEmpty(selectPath)) {
                // 0 and 1 go to card recognition, 2 goes to the avatar upload, and 3 adds to the
                // pictures. Only the first path is used for the single-image targets.
                switch (this.pickTarget) {
                    case 0:
                    case 1:
                        uploadImage(selectPath.get(0), this.pickTarget);
                        break;
                    case 2:
                        uploadVideo(selectPath.get(0));
                        break;
                    case 3:
                        addPicsFromPaths(selectPath);
                        break;
                }
            }
        }
        // A cropped or captured image comes back in "path" and is recognised for whichever slot
        // pickTarget names.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            String cropPath = data.getStringExtra("path");
            if (StringUtils.isNotEmpty(cropPath)) {
                uploadImage(cropPath, this.pickTarget);
            }
        }
        // The viewer returns the index of the image to remove: 0 for the front, 1 for the back, 2
        // for the avatar. Any other index, including the default -1, changes nothing.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            int index = data.getIntExtra("index", -1);
            switch (index) {
                case 0:
                    this.cardFrontData = null;
                    this.cardFrontPlaceholder.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.cardBackData = null;
                    this.cardBackPlaceholder.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    this.avatarData = null;
                    ImageLoader.loadActivityImage(this, this.avatarImage, R.mipmap.card_default_avatar);
                    this.infoHelper.setAvatarResource(R.mipmap.card_default_avatar);
                    break;
            }
        }
        // The selection screen returns the full chosen list, which replaces industryList and
        // refreshes its text.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            List<IndustryResult.DataBean> industryResultData = (List) data.getSerializableExtra("data");
            if (industryResultData != null) {
                this.industryList = industryResultData;
                refreshIndustryText();
            }
        }
        // The first selected video is shown if its file exists. Until it is uploaded, submitInfo
        // treats it as local and adds it to the upload batch.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia2 = selectList.get(0);
            if (!StringUtils.isEmpty(localMedia2.getPath()) && VideoUtils.fileExists(localMedia2.getPath())) {
                Logger.info("TEST===> video path = " + localMedia2.getPath() + ",  compressPath = " + localMedia2.getCompressPath()
                        + ", height = " + localMedia2.getHeight() + ", width = " + localMedia2.getWidth());
                AuthPicAdapter.AttachmentItem video = new AuthPicAdapter.AttachmentItem(localMedia2.getPath(), localMedia2.getDuration());
                showVideo(video);
            } else {
                ToastUtils.show("文件可能不存在了~");
            }
        }
    }

    /**
     * styleIndex must be a valid index into styleImageIds. The key sent to the preview comes from
     * currentStyleKey.
     */
    public final void applyStyle() {
        this.styleImage.setImageResource(this.styleImageIds[this.styleIndex]);
        this.infoHelper.setCardType(currentStyleKey());
    }

    /**
     * Builds the style dialog once. Its initial highlight is styleIndex, which is 0 at this point,
     * and its dismiss listener reverts a highlight that was not confirmed.
     */
    public final void initStyleDialog() {
        View view = getLayoutInflater().inflate(R.layout.activity_business_auth_0133, null);
        this.styleViews = new View[]{view.findViewById(R.id.iv_swjy_select), view.findViewById(R.id.iv_hyjy_select), view.findViewById(R.id.iv_hj_select),
                view.findViewById(R.id.iv_dlsw_select), view.findViewById(R.id.iv_lh_select), view.findViewById(R.id.iv_lsbw_select)};
        this.selectedStyleIndex = this.styleIndex;
        this.styleViews[this.selectedStyleIndex].setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View itemView) {
                BusinessAuthActivity.this.onStyleItemClick(itemView);
            }
        };
        view.findViewById(R.id.view_0f02).setOnClickListener(listener);
        view.findViewById(R.id.view_0efc).setOnClickListener(listener);
        view.findViewById(R.id.view_0ea6).setOnClickListener(listener);
        view.findViewById(R.id.view_0ea3).setOnClickListener(listener);
        view.findViewById(R.id.view_0ea1).setOnClickListener(listener);
        view.findViewById(R.id.view_0ea2).setOnClickListener(listener);
        view.findViewById(R.id.cancel_button_0ae4).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View itemView) {
                BusinessAuthActivity.this.onStyleCancel(itemView);
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View itemView) {
                BusinessAuthActivity.this.onStyleConfirm(itemView);
            }
        });
        this.styleDialog = new AlertDialog.Builder(this).setView(view).create();
        this.styleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                BusinessAuthActivity.this.onStyleDialogDismiss(dialogInterface);
            }
        });
    }

    /**
     * Returns the confirmed style's key, or the first key when styleIndex is past the end of the
     * list.
     */
    public final String currentStyleKey() {
        if (this.styleIndex < this.styleKeys.size()) {
            return this.styleKeys.get(this.styleIndex);
        }
        return this.styleKeys.get(0);
    }

    /**
     * Plays from the remote url when present and from the local path otherwise. The cover image is
     * loaded only when the attachment has a coverUrl.
     */
    public final void showVideo(AuthPicAdapter.AttachmentItem video) {
        this.picLayout.setVisibility(View.GONE);
        this.videoLayout.setVisibility(View.VISIBLE);
        this.videoAttachment = video;
        this.videoView.setUp(StringUtils.isNotEmpty(video.url) ? video.url : video.path);
        if (StringUtils.isNotEmpty(this.videoAttachment.coverUrl)) {
            ImageView coverImage = this.videoControlPanel.findViewById(com.beizi.fusion.R.id.video_cover);
            ImageLoader.loadActivityImageUrl(this, coverImage, this.videoAttachment.coverUrl);
        }
    }

    /**
     * refresh() reloads the card and passes it to fillUserInfo. The RxSchedulers helpers set the
     * threads for the work and the callback.
     */
    public final void loadUserInfo() {
        Subscription subscription = BusinessUserInfoManager.INS().refresh().compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(info -> fillUserInfo(info)));
        this.subscriptions.add(subscription);
    }

    /**
     * Shows the shared progress dialog and posts the file. The reply is handled by
     * onAvatarUploaded, which keeps this path for the local preview.
     */
    public final void uploadVideo(String videoPath) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCanceledOnTouchOutside(true);
        }
        this.progressDialog.show();
        Subscription subscription = ClubApi.uploadImage(804, new File(videoPath))
                .subscribe(data -> onAvatarUploaded(videoPath, data), throwable -> onAvatarUploadError(throwable));
        this.subscriptions.add(subscription);
    }

    /**
     * Called at startup and again from the company-type row while the options are still missing.
     */
    public final void loadCompanyTypes() {
        Subscription subscription = UserApi.getChoiceList("company_type").compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(list -> onCompanyTypesLoaded(list)));
        this.subscriptions.add(subscription);
    }

    public final void searchCompany(String keyword) {
        Subscription subscription = ClubApi.searchCompanies(1, 10, keyword)
                .subscribe(RxSchedulers.subscriber(result -> onCompanySearchResult(result)));
        this.subscriptions.add(subscription);
    }

    /**
     * The result replaces the selected industries through onIndustryLoaded.
     */
    public final void loadIndustryByCompany(String companyName) {
        Subscription subscription = ClubApi.listIndustriesByCompanyName(companyName)
                .subscribe(RxSchedulers.subscriber(result -> onIndustryLoaded(result)));
        this.subscriptions.add(subscription);
    }

    public final void loadLocations() {
        Subscription subscription = ClubApi.getProvinces()
                .subscribe(RxSchedulers.subscriber(result -> onLocationsLoaded(result)));
        this.subscriptions.add(subscription);
    }

    /**
     * A path whose file does not exist just closes the dialog, and no request is made. target is
     * kept so the result lands in the right slot.
     */
    public final void uploadImage(String file, final int target) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCanceledOnTouchOutside(true);
        }
        this.progressDialog.show();
        File fImg = new File(file);
        final String path = file;
        if (fImg.exists()) {
            Subscription subscription = ClubApi.recognizeCardImage(fImg)
                    .subscribe(result -> onCardOcrResult(target, path, result), throwable -> onImageUploadError(throwable));
            this.subscriptions.add(subscription);
        } else {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Drops the add cell, appends paths until there are 6 pictures, then restores the add cell if
     * there is room. Example: 4 pictures plus 3 picks gives 6 pictures, the third pick is skipped,
     * and no add cell is added.
     */
    public final void addPicsFromPaths(List<String> paths) {
        this.emptyPicLayout.setVisibility(View.GONE);
        this.picRecycler.setVisibility(View.VISIBLE);
        this.picList.remove((Object) null);
        for (String path : paths) {
            if (this.picList.size() >= 6) {
                break;
            } else {
                this.picList.add(new AuthPicAdapter.AttachmentItem(path));
            }
        }
        if (this.picList.size() < 6) {
            this.picList.add(null);
        }
        this.picAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a new batch by resetting the counter, the cancel flag and the map, then requests one
     * token per item. Requests that are still open from an earlier batch are not stopped.
     */
    public final void uploadPics(List<AuthPicAdapter.AttachmentItem> picList) {
        this.uploadingDialog.show();
        this.pendingUploadCount = 0;
        this.uploadCancelled = false;
        this.uploadingPics.clear();
        for (final AuthPicAdapter.AttachmentItem item : picList) {
            String fileName = item.fileName;
            // The extension is the text after the last dot. A name without a dot gives lastIndexOf
            // -1, so the whole name is used.
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            Subscription subscription = ClubApi.getUploadToken(ext, item.fileType)
                    .subscribe(result -> onUploadTokenResult(item, picList, result), throwable -> {
                        onUploadError(throwable);
                        this.uploadingDialog.dismiss();
                    });
            this.subscriptions.add(subscription);
        }
    }

    /**
     * Checks the form and submits the card. If any attachment is still local, it uploads those
     * first and returns; onQiniuUploadComplete calls this method again once every file in the batch
     * has uploaded.
     */
    public final void submitInfo() {
        String cardFrontUrl;
        String cardBackUrl;
        String avatarUrl;
        // A missing image is sent as an empty string.
        PhotoGridAdapter.PhotoItem photoItem = this.cardFrontData;
        if (photoItem != null) {
            cardFrontUrl = photoItem.backupUrl;
        } else {
            cardFrontUrl = "";
        }
        PhotoGridAdapter.PhotoItem photoItem2 = this.cardBackData;
        if (photoItem2 != null) {
            cardBackUrl = photoItem2.backupUrl;
        } else {
            cardBackUrl = "";
        }
        PhotoGridAdapter.PhotoItem photoItem3 = this.avatarData;
        if (photoItem3 != null) {
            avatarUrl = photoItem3.backupUrl;
        } else {
            avatarUrl = "";
        }
        // Required fields are checked in this order: phone, name, company name. Only the first
        // missing one is reported, and submission stops there.
        String phone = this.phoneField.getInputText();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        String name = this.nameField.getInputText();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show("请输入真实姓名");
            return;
        }
        String companyType = this.companyTypeField.getValueText();
        final String companyName = this.companyNameInput.getText().toString();
        if (StringUtils.isEmpty(companyName)) {
            ToastUtils.show("请输入公司全称");
            return;
        }
        String address = this.addressField.getInputText();
        String position = this.positionField.getInputText();
        String mainProduct = this.mainProductInput.getText().toString();
        String email = this.emailField.getInputText();
        String telephone = this.telephoneField.getInputText();
        int contactOnline = "公开".equals(this.publicContactField.getValueText()) ? 1 : 2;
        int shareType = "电子名片".equals(this.shareTypeField.getValueText()) ? 1 : 2;
        // With no extra contacts, an empty JSON array is sent.
        String contactJson = "[]";
        if (ListUtils.isNotEmpty(this.moreContacts)) {
            List<MoreContact> moreContactList = new ArrayList<>();
            for (EditRowHolder contactField : this.moreContacts) {
                moreContactList.add(new MoreContact(contactField.getLabelText(), contactField.getInputText()));
            }
            contactJson = JsonUtils.toJson(moreContactList);
        }
        // All selected industry ids are joined into one string. An empty selection joins an empty
        // list.
        List<Integer> industryIds = new ArrayList<>();
        for (IndustryResult.DataBean industry : this.industryList) {
            industryIds.add(Integer.valueOf(industry.id));
        }
        final String industryIdStr = ListUtils.join(industryIds);
        List<Attachment> attachments = new ArrayList<>();
        // Local files are uploaded first; submission resumes after the uploads finish
        if (this.videoAttachment != null || ListUtils.isNotEmpty(this.picList)) {
            // Remote items are added to attachments, and local ones wait for upload. Null entries
            // in picList are add cells and are skipped.
            List<AuthPicAdapter.AttachmentItem> uploadList = new ArrayList<>();
            if (this.videoAttachment != null) {
                if (this.videoAttachment.remote) {
                    attachments.add(new Attachment(this.videoAttachment.id, this.videoAttachment.fileType, this.videoAttachment.fileName, this.videoAttachment.url, this.videoAttachment.duration, ""));
                } else {
                    uploadList.add(this.videoAttachment);
                }
            }
            if (ListUtils.isNotEmpty(this.picList)) {
                for (AuthPicAdapter.AttachmentItem picItem : this.picList) {
                    if (picItem != null) {
                        if (picItem.remote) {
                            attachments.add(new Attachment(picItem.id, picItem.fileType, picItem.fileName, picItem.url, picItem.duration, ""));
                        } else {
                            uploadList.add(picItem);
                        }
                    }
                }
            }
            // If anything is still local, the request is not sent. The last upload completion
            // calls this method again, and by then those items are remote.
            if (ListUtils.isNotEmpty(uploadList)) {
                uploadPics(uploadList);
                return;
            }
        }
        String card1 = cardFrontUrl;
        final String getPhone = phone;
        String getCompanyType = companyType;
        final String getName = name;
        String company = companyName;
        // The name, phone and company captured here are passed on, so onSubmitResult compares what
        // was actually sent.
        Subscription subscription = ClubApi.completeCard(contactOnline, card1, getName, getPhone, getCompanyType, company, this.provinceId, this.cityId, address, position, industryIdStr, mainProduct, cardBackUrl, avatarUrl, contactJson, shareType, telephone, email, currentStyleKey(), JsonUtils.toJson(attachments))
                .subscribe(entity -> onSubmitResult(getName, getPhone, companyName, entity), throwable -> onSubmitError(throwable));
        this.subscriptions.add(subscription);
    }

    /**
     * Shows the industry names joined with the default separator in the form row, and joined with
     * spaces in the preview. An empty list gives an empty text.
     */
    public final void refreshIndustryText() {
        List<String> industryNames = new ArrayList<>();
        for (IndustryResult.DataBean industry : this.industryList) {
            industryNames.add(industry.industry_name);
        }
        this.industryField.setValue(ListUtils.join(industryNames));
        this.infoHelper.setTextStatus(ListUtils.join(industryNames, " "));
    }

    /**
     * Unsubscribing stops every pending request from reaching views of the destroyed screen.
     * Removing the message stops a delayed company search from firing afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.subscriptions.unsubscribe();
        this.handler.removeMessages(1);
        this.handler = null;
    }
}
