/*
 * Shows one card, fetched by id, for a launch from start, startForSwap or a deep link. The viewer
 * can dial, mail, open the website, request or accept a swap, or replace the cover, back or avatar
 * image. fromType and swapStatus from the intent decide the menu action, whether contact taps act
 * and whether contact fields are masked. Image edits pass through a permission check,
 * ImageSourceDialog, PhotoActionListener, the picker, onActivityResult, an AvatarApi upload and a
 * partial updateCard; clickType and editIndex carry the target across these async steps.
 */
package com.lanlenix.mine.card.activity;

import app.image.picker.ImagePicker;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.api.AvatarApi;
import app.api.CardCenterApi;
import cn.carbs.android.avatarimageview.library.AvatarImageView;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.mine.R;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.UpdateAvatarResult;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.my.LoginResult;
import com.lanlenix.utils.BitmapUtils2;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.PhoneUtil;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.VideoUtils;
import com.lanlenix.view.dialog.LoadingDialogManager;
import com.lanlenix.view.dialog.ImageSourceDialog;
import com.lanlenix.view.other.VpTwoImg;
import datetime.DateFormats;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

//名片界面
public class OtherCardActivity extends BaseActivity  {

    /**
     * These views are found in initView, so initListeners and initData can only run after it.
     */
    public Toolbar toolbar;
    public VpTwoImg vpCardImg;
    public RelativeLayout layoutGroup;
    public AvatarImageView ivAvatar;
    public TextView tvName, tvCompany, tvJob, tvProfession, tvCity, tvGroupName, tvAddTime, tvPhone, tvTel, tvMail, tvAddress, tvOtherCompany, tvOtherJob, tvWebsite;
    public View splitLine, splitLine2;
    public LinearLayout layoutRecordLog;
    public AppBarLayout appBarLayout;
    public MenuItem menuItem;
    public RelativeLayout layoutPhone, layoutOtherCompany, layoutTel, layoutMail, layoutAddress, layoutWebsite;

    public CardDetail.CardBean card;
    public long cardId;
    /**
     * Also tells onImageUploaded which slot gets the new image: 0 is the cover, any other value
     * the back.
     */
    public int editIndex = 0;//选中哪个item进行编辑
    /**
     * Read in onActivityResult and onStoragePermission: onImageClick sets 1 (card image), and an
     * avatar tap sets 2.
     */
    public int clickType = 0;//是否点击的是添加封面
    /**
     * The menu and onViewClick also handle 2, with its own swapStatus rules; any value above 0
     * disables contact taps.
     */
    public int fromType = 0;//0：自己名片详情，1：他人名片详情
    public List<String> images = new ArrayList<>();
    public long swapId;//交换名片id
    /**
     * onCreateOptionsMenu also checks 1 when fromType is 2, and masking in showCard is skipped
     * only for 2.
     */
    public int swapStatus;//交换名片状态，0请求交换，2请求交换成功
    /**
     * Gathers the load and upload subscriptions so onDestroy can cancel them together; the swap
     * requests are not added.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();


    /**
     * Builds the URI that initData parses back when the activity is opened with ACTION_VIEW.
     */
    public static String getDeepLink(String cardId) {
        return "smmapp://card/other_detail?cardId=" + cardId;
    }

    /**
     * Sends no fromType, so initData reads 0 and the card is treated as the viewer's own: editable
     * images and live contact taps.
     */
    public static void start(Context context, long cardId) {
        Intent intent = new Intent(context, OtherCardActivity.class);
        intent.putExtra("cardId", cardId);
        context.startActivity(intent);
    }
    public static void startForSwap(Context context, long cardId, int fromType,long swapId,int swapStatus) {
        Intent intent = new Intent(context, OtherCardActivity.class);
        intent.putExtra("cardId", cardId);
        intent.putExtra("fromType", fromType);
        intent.putExtra("swapId", swapId);
        intent.putExtra("swapStatus", swapStatus);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_card_other);
    }

    @Override
    public void initListeners() {
        vpCardImg.setNamekListener(position -> onImageClick(position));
        layoutTel.setOnClickListener(clickListener);
        layoutPhone.setOnClickListener(clickListener);
        layoutGroup.setOnClickListener(clickListener);
        ivAvatar.setOnClickListener(clickListener);
        layoutMail.setOnClickListener(clickListener);
        layoutWebsite.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // Returning false leaves the event unconsumed, so the toolbar keeps its normal touch
        // handling.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black_white);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        // Deep-link launches carry only cardId; fromType, swapId and swapStatus stay at their
        // defaults of 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String cardIdParam = getIntent().getData().getQueryParameter("cardId");
            try {
                // A missing or non-numeric parameter throws, the exception is swallowed, and
                // cardId stays 0.
                cardId = Long.valueOf(cardIdParam);
            } catch (Exception e) {
            }
        } else {
            cardId = getIntent().getLongExtra("cardId", 0);
            fromType = getIntent().getExtras().getInt("fromType");
            swapId = getIntent().getLongExtra("swapId", 0);
            swapStatus = getIntent().getIntExtra("swapStatus", 0);
        }

        // With no network the card is never requested, and the screen keeps its empty views until
        // a later reload.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadCard();
        }
        // Only the viewer's own card (fromType 0) lets the image pager be edited.
        vpCardImg.setCanEdit(fromType == 0);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.tb);
        vpCardImg = findViewById(R.id.fb_card_cover);
        vpCardImg.setImagesInfo(null, 0);
        ivAvatar = findViewById(R.id.iv_avatar_card_info);
        tvName = findViewById(R.id.tv_name_card_info);
        tvCompany = findViewById(R.id.tv_company_card_info);
        tvJob = findViewById(R.id.tv_job_info);
        tvProfession = findViewById(R.id.tv_business_info);
        tvCity = findViewById(R.id.tv_city_card_info);
        layoutGroup = findViewById(R.id.layout_group_card_info);
        tvGroupName = findViewById(R.id.tv_group_name_card_info);
        tvAddTime = findViewById(R.id.tv_add_time_card_info);
        tvPhone = findViewById(R.id.tv_phone_number_card_info);
        tvTel = findViewById(R.id.tv_tel_card_info);
        tvMail = findViewById(R.id.tv_mail_card_info);
        tvAddress = findViewById(R.id.tv_address_card_info);
        tvOtherCompany = findViewById(R.id.tv_company_name_other_card_info);
        tvOtherJob = findViewById(R.id.tv_job_other_card_info);
        tvWebsite = findViewById(R.id.tv_website_card_info);
        splitLine = findViewById(R.id.v_split_line_card_info);
        splitLine2 = findViewById(R.id.v_split_line_2_card_info);
        layoutRecordLog = findViewById(R.id.layout_record_log_card_info);
        layoutPhone = findViewById(R.id.layout_phone_card_info);
        layoutOtherCompany = findViewById(R.id.layout_other_company_info);
        layoutTel = findViewById(R.id.layout_tel_card_info);
        layoutMail = findViewById(R.id.layout_mail_card_info);
        layoutAddress = findViewById(R.id.layout_address_card_info);
        layoutWebsite = findViewById(R.id.layout_website_card_info);
        appBarLayout = findViewById(R.id.abl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled result returns
        // before super is called.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Both request codes are results from screens started here with startForResult
                // (210 for CardEditActivity, 106 for CardGroupActivity); the card is re-fetched to
                // show the changes.
                case 210:
                case 106:
                    loadCard();
                    break;
                // The first entry of "selected_result" is used; an empty list leaves the path as
                // "".
                case 4132:
                    ArrayList<String> selected = data.getStringArrayListExtra("selected_result");
                    String imagePath = "";
                    if (selected.size() > 0) {
                        imagePath = selected.get(0);
                    }
                    // clickType was set before the dialog opened: 1 means a cover or back image,
                    // which is compressed first, and anything else means the avatar.
                    if (clickType == 1) {
                        compressAndUpload(imagePath);
                    } else {
                        uploadAvatar(imagePath);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        //设置菜单数据
        menuItem = menu.findItem(R.id.action_edit_menu);
        // fromType 1, swapStatus 0 gives "请求交换"; any other status hides the item. fromType 2,
        // status 1 gives "同意交换"; 2 keeps the title from the menu resource; any other hides it.
        // fromType 0 keeps the resource title.
        if (fromType == 1) {
            if (swapStatus == 0) {
                menuItem.setTitle("请求交换");
            } else {
                menuItem.setVisible(false);
            }
        } else if (fromType == 2) {
            if (swapStatus == 1) {
                menuItem.setTitle("同意交换");
            } else if (swapStatus != 2) {
                menuItem.setVisible(false);
            }
        }
        return true;
    }

    private void onNavigationClick(View view) {
        finish();
    }

    public Toolbar.OnMenuItemClickListener menuItemClickListener = item -> onMenuItemClick(item);

    /**
     * The item's title acts as its state: onAgreeExchange later rewrites it to "编辑", which
     * switches the same item to opening the editor with request code 210.
     */
    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_edit_menu) {
            if ("请求交换".equals(item.getTitle())) {
                requestExchange();
            } else if ("同意交换".equals(item.getTitle())) {
                agreeExchange();
            } else if ("编辑".equals(item.getTitle())) {
                CardEditActivity.startEditForResult(this, card, false, 210);
            }
        }
        return true;
    }

    public View.OnClickListener clickListener = view -> onViewClick(view);

    private void onViewClick(View view) {
        // Contact, avatar and group taps work only on the viewer's own card; swap views (fromType
        // 1 or 2) ignore them.
        if (fromType > 0) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_phone_card_info:
                PhoneUtil.dialNumber(this, tvPhone.getText().toString());
                break;
            case R.id.layout_tel_card_info:
                PhoneUtil.dialNumber(this, tvTel.getText().toString());
                break;
            case R.id.layout_mail_card_info:
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setData(Uri.parse("mailto:" + tvMail.getText().toString()));
                startActivity(email);
                break;
            case R.id.iv_avatar_card_info:
                // editIndex is passed unchanged, so the avatar dialog reuses whichever image slot
                // was last chosen.
                clickType = 2;
                showImageDialog(editIndex);
                break;
            case R.id.layout_website_card_info:
                String url = tvWebsite.getText().toString();
                if (!url.startsWith("http")) {
                    url = "https://" + url;
                }
                WebSmmActivity.start(this, url);
                break;
            case R.id.layout_group_card_info:
                CardGroupActivity.startForResult(this, true, String.valueOf(cardId), 106);
                break;
        }
    }

    /**
     * The subscription is not stored in subscriptions, so it is not cancelled in onDestroy.
     */
    public final void requestExchange() {
        CardCenterApi.requestExchange(swapId)
                .subscribe(entity -> onRequestExchange(entity), e -> onRequestExchangeError(e));
    }

    private void onRequestExchange(BaseEntity entity) {
        if (entity.code == 0) {
            ToastUtils.show("已请求添加名片");
            // Hiding the item stops a second request; menuItem is set in onCreateOptionsMenu,
            // which must have run first.
            menuItem.setVisible(false);
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    public static void onRequestExchangeError(Throwable e) {
        ToastUtils.show("请求失败");
    }

    private void onImageClick(int index) {
        clickType = 1;
        showImageDialog(index);
    }

    public final void openImagePicker(int position) {
        PermissionUtils.requestPicker(this).subscribe(permission -> onPickerPermission(position, permission));
    }

    /**
     * The position argument is passed to setMinimumSize: 2 from the camera option, 0 from the
     * album option.
     */
    private void onPickerPermission(int position, PermissionResult permission) {
        if (permission.granted) {
            ImagePicker.newInstance()
                    .setMinimumSize(position)
                    .setShowCamera(true)
                    .setColumnCount(1)
                    .setMultiSelect(false)
                    .setMaxCount(3)
                    .setSelectionLimit(getResources().getColor(R.color.black))
                    .launch(this);
        } else {
            Toast.makeText(this, "请打开权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after each successful load; card must be non-null.
     */
    public final void showCard() {
        tvName.setText(card.getName());
        // Rebuilt in order cover then back, with empty ones skipped. images.get(position) in
        // PhotoActionListener and the view option in onStoragePermission depend on this list.
        images.clear();
        if (StringUtils.isNotEmpty(card.getCover_img())) {
            images.add(card.getCover_img());
        }
        if (StringUtils.isNotEmpty(card.getBack_img())) {
            images.add(card.getBack_img());
        }
        vpCardImg.setImagesInfo(images, 0);
        if (StringUtils.isNotEmpty(card.getAvatar())) {
            Glide.with(this).load(card.getAvatar()).into(ivAvatar);
        } else {
            // With no avatar URL, the first character of the name is drawn as a text avatar; an
            // empty name leaves the view unchanged.
            if (StringUtils.isNotEmpty(card.getName())){
                ivAvatar.setTextColor(Color.BLACK);
                ivAvatar.setTextAndColor(card.getName().substring(0, 1), Color.WHITE);
            }
        }
        // Each divider shows only when the fields on both sides of it are non-empty.
        if (StringUtils.isNotEmpty(card.getCompany()) && StringUtils.isNotEmpty(card.getJob())) {
            splitLine.setVisibility(View.VISIBLE);
        } else {
            splitLine.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(card.getProfession()) && StringUtils.isNotEmpty(card.getCity())) {
            splitLine2.setVisibility(View.VISIBLE);
        } else {
            splitLine2.setVisibility(View.GONE);
        }
        tvCompany.setText(card.getCompany());
        tvJob.setText((card.getJob()));
        tvProfession.setText((card.getProfession()));
        tvCity.setText((card.getCity()));
        tvGroupName.setText(card.getGroup_name());
        // create_time is multiplied by 1000 to turn a seconds value into the milliseconds that
        // formatMillisWithPattern takes.
        tvAddTime.setText(DateFormats.formatMillisWithPattern(card.getCreate_time() * 1000L, 1) + "添加");
        if (StringUtils.isNotEmpty(card.getCellphone())) {
            layoutPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(card.getCellphone());
        } else {
            layoutPhone.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(card.getTelephone())) {
            layoutTel.setVisibility(View.VISIBLE);
            tvTel.setText(card.getTelephone());
        } else {
            layoutTel.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(card.getEmail())) {
            layoutMail.setVisibility(View.VISIBLE);
            tvMail.setText(card.getEmail());
        } else {
            layoutMail.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(card.getAddress())) {
            layoutAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(card.getAddress());
        } else {
            layoutAddress.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(card.getCompany())) {
            layoutOtherCompany.setVisibility(View.VISIBLE);
            tvOtherCompany.setText(card.getCompany());
            tvOtherJob.setText(card.getJob());
        } else {
            layoutOtherCompany.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(card.getWebsite())) {
            layoutWebsite.setVisibility(View.VISIBLE);
            tvWebsite.setText(card.getWebsite());
        } else {
            layoutWebsite.setVisibility(View.GONE);
        }
        // Masking runs after the plain text was set above, so it overwrites the visible text only
        // while the swap is not accepted (status other than 2).
        if (fromType == 1) {//手机号和邮箱做模糊处理
            if(swapStatus!= 2){
                if (StringUtils.isNotEmpty(card.getCellphone())){
                    // The first eleven-digit run keeps its first three and last four digits:
                    // 12345678901 becomes 123****8901.
                    tvPhone.setText(card.getCellphone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
                if (StringUtils.isNotEmpty(card.getEmail())){
                    tvMail.setText(card.getEmail().replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$4"));
                }
                if (StringUtils.isNotEmpty(card.getTelephone())){
                    // Replaces the last four digits: 01012345678 becomes 0101234****, because the
                    // character before the final four is kept.
                    tvTel.setText(card.getTelephone().replaceAll("(\\w)(\\d{4}$)", "$1****"));
                }
            }
        }
    }


    public final void agreeExchange() {
        CardCenterApi.agreeExchange(swapId)
                .subscribe(e -> onAgreeExchange(e), t -> onAgreeExchangeError(t));
    }

    public static void onAgreeExchangeError(Throwable t) {
        ToastUtils.show("请求失败");
    }

    private void onAgreeExchange(BaseEntity entity) {
        if (entity.code == 0) {
            // The item comes back as "编辑", so the next tap opens the editor instead of another
            // accept request.
            menuItem.setTitle("编辑");
            menuItem.setVisible(true);
        } else {
            ToastUtils.show(entity.msg);
        }
    }

    public final void showImageDialog(int position) {
        // Stored before the permission result so that a later upload (onImageUploaded) knows which
        // slot to update.
        editIndex = position;
        PermissionUtils.requestStorage(this).subscribe(permission -> onStoragePermission(position, permission));
    }

    private void onStoragePermission(int position, PermissionResult permission) {
        if (permission.granted) {
            ImageSourceDialog dialog = new ImageSourceDialog(this);
            dialog.setListener(new PhotoActionListener(this, position, dialog));
            dialog.show();
            // "查看" is offered only for the card images and only when at least one exists, since
            // PhotoActionListener reads images by position.
            if (clickType == 1 && images.size() > 0) {
                dialog.showViewOption();
            }
        } else {
            PermissionUtils.showPermissionDenied(this, "存储");
            Toast.makeText(this, "需要存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadCard() {
        Subscription subscription = CardCenterApi.getCardInfo(String.valueOf(cardId))
                .subscribe(e -> onLoadCard(e), t -> onLoadCardError(t));
        subscriptions.add(subscription);
    }

    public static void onLoadCardError(Throwable t) {

    }

    private void onLoadCard(CardDetail e) {
        // Only the first card in the list is used; an empty list keeps the previous card, and if
        // none was loaded before, nothing is drawn.
        if (e.getData().getList().size() > 0) {
            card = e.getData().getList().get(0);
        }
        if (card != null) {
            showCard();
        }
    }

    public final void compressAndUpload(String path) {
        // The filter drops denied results, so onCompressPermission is reached only with granted
        // permission.
        PermissionUtils.requestStorage(this).filter(permission -> isGranted(permission)).subscribe(permission -> onCompressPermission(path, permission), e -> onCompressPermissionError(e));
    }

    public static Boolean isGranted(PermissionResult permission) {
        return permission.granted;
    }

    public static void onCompressPermissionError(Throwable e) {

    }

    private void onCompressPermission(String imagePath, PermissionResult permission) {
        if (permission.granted) {
            String newPath = BitmapUtils2.compress(imagePath);
            // compress may return the same path, and the original is kept either way, so the
            // uploaded path always exists.
            uploadImage(newPath);
        } else {
            PermissionUtils.showPermissionDenied(this, "存储");
        }
    }

    public final void uploadImage(String path) {
        Subscription s2 = AvatarApi.uploadAvatar("cardcenter/cards/", new File(path))
                .subscribe(e -> onImageUploaded(path, e), t -> onImageUploadError(t));
        subscriptions.add(s2);
    }

    public static void onImageUploadError(Throwable t) {
        Logger.debugTagged("cardUpload", "上传图片失败");
    }

    private void onImageUploaded(String path, UpdateAvatarResult e) {
        Logger.debugTagged("cardUpload", "上传图片成功");
        if (e.data != null && StringUtils.isNotEmpty(e.data.key)) {
            // The local file is deleted only after the server returns a non-empty key; on failure
            // it is kept.
            VideoUtils.deleteFile(path);
            if (editIndex == 0) {//是名片封面图，调用的修改名片接口
                updateImage(0, e.data.key);
            } else {
                updateImage(1, e.data.key);
            }
        }
    }

    public final void updateImage(int position, String key) {
        // The update body holds only the card id and one image field, so the other fields are not
        // sent.
        CardDetail.CardBean bean = new CardDetail.CardBean();
        bean.setCard_id(cardId);
        if (position == 0) {
            bean.setCover_img(key);
        } else {
            bean.setBack_img(key);
        }
        Subscription s2 = CardCenterApi.updateCard(bean)
                .subscribe(e -> onImageUpdated(position, key, e), t -> onImageUpdateError(t));
        subscriptions.add(s2);
    }

    public static void onImageUpdateError(Throwable t) {
        LoadingDialogManager.dismissLoading();
    }

    private void onImageUpdated(int position, String key, LoginResult e) {
        if (e.code == 0) {
            // Raises the static flag held by CardHomeActivity.
            CardHomeActivity.needRefreshCards = true;
            // Rebuilt as exactly two entries, cover then back, with the new key in the edited
            // slot. The pager is then opened at that slot, so index 0 or 1 stays valid.
            images.clear();
            if (position == 0) {
                images.add(key);
                card.setCover_img(key);
                images.add(card.getBack_img());
            } else {
                card.setBack_img(key);
                images.add(card.getCover_img());
                images.add(key);
            }
            vpCardImg.setImagesInfo(images, position);
        }
        // The server message is shown whether or not the update succeeded.
        ToastUtils.show(e.msg);
        LoadingDialogManager.dismissLoading();
    }


    public final void uploadAvatar(String path) {
        Subscription s2 = AvatarApi.uploadAvatar("cardcenter/cards/", new File(path))
                .subscribe(e -> onAvatarUploaded(path, e), t -> onAvatarUploadError(t));
        subscriptions.add(s2);
    }

    public static void onAvatarUploadError(Throwable t) {
        Logger.debugTagged("cardUpload", "上传图片失败");
    }

    private void onAvatarUploaded(String path, UpdateAvatarResult e) {
        Logger.debugTagged("cardUpload", "上传图片成功");
        if (e.data != null && StringUtils.isNotEmpty(e.data.key)) {
            // The new image is shown at once from the returned key, before updateCard confirms it.
            Glide.with(this).load(e.data.key).into(ivAvatar);
            updateAvatar(e.data.key);
        }
    }

    public final void updateAvatar(String key) {
        CardDetail.CardBean bean = new CardDetail.CardBean();
        // Uses the loaded card's id rather than cardId, so the card must have been loaded.
        bean.setCard_id(card.getId());
        bean.setAvatar(key);
        Subscription s2 = CardCenterApi.updateCard(bean)
                .subscribe(e -> onAvatarUpdated(e), t -> onAvatarUpdateError(t));
        subscriptions.add(s2);
    }

    public static void onAvatarUpdateError(Throwable t) {
        LoadingDialogManager.dismissLoading();
    }

    public static void onAvatarUpdated(LoginResult e) {
        ToastUtils.show(e.msg);
        LoadingDialogManager.dismissLoading();
    }

    @Override
    public void onDestroy() {
        // Cancels pending loads and uploads so their callbacks cannot touch views after the
        // activity is gone.
        subscriptions.unsubscribe();
        super.onDestroy();
    }


}
