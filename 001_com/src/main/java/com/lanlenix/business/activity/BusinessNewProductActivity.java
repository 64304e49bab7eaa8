/*
 * Runs a form screen that either creates a product post or edits an existing one. The form covers
 * title, category, template-driven attributes, sale location, a fixed-price or negotiable mode,
 * quantity unit, validity period, club and up to nine photos. initData builds the local option
 * lists and then, depending on the isEdit extra, either loads the existing post or loads the
 * category tree. Loading a post fills the form and then requests the attribute template. VIP
 * status, provinces and preset club info load alongside, all tracked by the shared
 * CompositeSubscription so onDestroy can cancel them. On submit the fields are validated in a
 * fixed order, and photos that have only a local path are uploaded concurrently while
 * pendingUploads counts down. publish runs after every upload succeeds and calls the edit API or
 * the publish API, reading the same fields that the pickers and activity results write.
 */
package com.lanlenix.business.activity;

import app.image.picker.ImagePicker;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ClubApi;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.SinglePhotoActivity;
import com.lanlenix.model.StringData;
import com.lanlenix.model.club.BusinessUserInfoResult;
import com.lanlenix.model.club.CategoryListResult;
import com.lanlenix.model.club.ClubInfoResult;
import com.lanlenix.model.club.ClubListResult;
import com.lanlenix.model.club.LocationListResult;
import com.lanlenix.model.club.NewPostResult;
import com.lanlenix.model.club.PostDetailResult;
import com.lanlenix.model.club.ProductTempResult;
import com.lanlenix.model.common.IdValueData;
import com.lanlenix.model.manager.BusinessUserInfoManager;
import com.lanlenix.model.my.IdNameBean;
import com.lanlenix.model.other.WvBaseModel;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.CategoryPickerDialog;
import com.lanlenix.view.dialog.CityPickerDialog;
import com.lanlenix.view.dialog.WheelPickerDialog;
import com.lanlenix.view.other.SmmTabLayout;
import com.lanlenix.view.other.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import livechat.PhotoGridAdapter;
import rx.Observable;
import rx.Subscription;
import com.lanlenix.utils.RxSchedulers;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

/**
 * initView must run before initData and initListeners, because both use the view fields it looks
 * up.
 */
public class BusinessNewProductActivity extends BaseActivity {

    /**
     * Shown while photos upload and dismissed when the last upload succeeds or the first one
     * fails; onBackPressed reads it, so it must exist once initView has run.
     */
    public ProgressDialog progressDialog;

    public TextView locationView;
    public TextView clubView;
    public TextView categoryView;
    public TextView unitView;
    public TextView periodView;
    public TextView saleLocationView;

    public EditText titleEdit;
    public EditText priceEdit;
    public EditText saleNumberEdit;
    public EditText contentEdit;

    public GridView photoGrid;
    public PhotoGridAdapter photoAdapter;
    public ViewGroup photoContainer;

    public SmmTabLayout tabLayout;
    public View unitPanel;

    /**
     * Filled from CityPickerDialog or from a loaded post; a saleProvinceId of 0 means no sale
     * location was chosen and blocks submit.
     */
    public int saleProvinceId, saleCityId;
    /**
     * These ids only preselect the picker; publish sends the province and city names in
     * locationProvince and locationCity, not these ids.
     */
    public int locationProvinceId, locationCityId;
    public String locationProvince = "", locationCity = "", address = "";
    /**
     * Stays null until loadLocations returns a non-empty list; while it is null, each location tap
     * retries the load instead of opening a picker.
     */
    public List<LocationListResult.ProvinceListBean> provinceList;

    /**
     * 0 means no club; set by the intent-driven club lookup, the loaded post, or the club
     * selection result.
     */
    public long clubId;

    public List<CategoryListResult.ChildrenListBean> categoryList;
    /**
     * Deepest chosen category level, which selects the attribute template; categoryBean holds the
     * top level. Submit requires both, and in edit mode both are stubs carrying only an id.
     */
    public CategoryListResult.ChildrenListBean lastCategoryBean;
    public CategoryListResult.ChildrenListBean categoryBean;
    /**
     * Fixed list of four units with ids 1 to 4; quantityUnitId stays 0 until one is picked or
     * loaded, and submit requires it only when isOffer is 1.
     */
    public List<ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean> quantityUnitList;
    public int quantityUnitId;

    /**
     * One entry per template attribute, rebuilt by showAttributes; submit walks it in order and
     * stops at the first empty value.
     */
    public List<AttributeItem> attributeItems;

    /**
     * Items with a backupUrl are already remote; the others carry a local file path in url. A null
     * item from the adapter is treated as the add tile by the click handler.
     */
    public List<PhotoGridAdapter.PhotoItem> photoList;

    public CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * A fresh composite per submit, so that unsubscribing after one failed upload cancels only
     * that batch; pendingUploads counts the uploads still outstanding.
     */
    public CompositeSubscription uploadSubscriptions;
    public int pendingUploads;

    /**
     * Holds the selected tab's tag, 1 or 0; when it is 1, submit requires a price and a unit and
     * the unit panel is visible.
     */
    public int isOffer;

    public List<IdNameBean> periodList;
    public boolean isVip;
    /**
     * Number of days, one of the periodList ids; the period picker opens only when isVip is true.
     */
    public int validPeriod;

    public boolean isEdit;
    public long postId;

    /**
     * Non-null only after an edited post has loaded; onVipLoaded checks it so that the loaded
     * period is not overwritten.
     */
    public PostDetailResult.DataBean.PostInfoBean postInfo;

    public final int maxPhotos = 9;

    /**
     * Opens the screen in edit mode; no clubId extra is set, so loadClubInfo skips its request and
     * the club comes from the loaded post.
     */
    public static void startEdit(final Context activity, final long postId) {
        Intent intent = new Intent(activity, BusinessNewProductActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("isEdit", true);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen in create mode with a preset club; a clubId of 0 or less leaves the club
     * unset.
     */
    public static void startForClub(final Context activity, final long clubId) {
        Intent intent = new Intent(activity, BusinessNewProductActivity.class);
        intent.putExtra("clubId", clubId);
        activity.startActivity(intent);
    }

    @Override
    public void initBundle(final Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_new_product);
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "商友圈-发布商品");
    }

    @Override
    public void initListeners() {
        // The clicked position is passed as "index" to the photo viewer, which hands it back on
        // request 3 so that exact photo can be removed.
        photoGrid.setOnItemClickListener((parent, view, position, id) -> {
            final PhotoGridAdapter.PhotoItem photo = (PhotoGridAdapter.PhotoItem) parent.getItemAtPosition(position);
            if (photo == null) {
                PermissionUtils.requestPicker(this).subscribe(permission -> {
                    if (permission.granted) {
                        // Limits the picker to the remaining free slots: for example, with 4
                        // photos already present it may return at most 9 - 4 = 5.
                        ImagePicker.newInstance().setMinimumSize(1).setMaxCount(maxPhotos - photoList.size()).
                                setShowCamera(true).setSelectionLimit(ColorUtils2.getColor2(R.color.res_color_666)).launch(BusinessNewProductActivity.this);
                    } else {
                        Toast.makeText(BusinessNewProductActivity.this, "请打开权限", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Intent intent = new Intent(BusinessNewProductActivity.this, SinglePhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "帖子图片");
                bundle.putString("url", photo.getPreferredUrl());
                bundle.putInt("isPublishPhoto", 1);
                bundle.putInt("index", position);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }
        });

        findViewById(R.id.submit).setOnClickListener(this::onSubmitClicked);
        findViewById(R.id.saleLocationLayout).setOnClickListener(this::onSaleLocationClicked);
        findViewById(R.id.locationLayout).setOnClickListener(this::onLocationClicked);
        findViewById(R.id.selectClub).setOnClickListener(this::onSelectClubClicked);
        findViewById(R.id.categoryLayout).setOnClickListener(this::onCategoryClicked);
        findViewById(R.id.unitLayout).setOnClickListener(this::onUnitClicked);
        findViewById(R.id.periodLayout).setOnClickListener(this::onPeriodClicked);

        tabLayout.addOnTabSelectedListener(new SmmTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(final SmmTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(final SmmTabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(final SmmTabLayout.Tab tab) {
                // The tag is the Integer set when the tabs were added in initData; only tag 1
                // shows the unit panel.
                isOffer = (int) tab.getTag();
                unitPanel.setVisibility(isOffer == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        photoList = new ArrayList<>();
        photoAdapter = new PhotoGridAdapter(photoList);
        photoGrid.setAdapter(photoAdapter);

        attributeItems = new ArrayList<>();

        tabLayout.setTabIndicatorWidth(30);
        tabLayout.addTab(tabLayout.newTab().setText("一口价").setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText("议价").setTag(0));
        // Set explicitly so it matches the first tab added, whose tag is 1.
        isOffer = 1;

        quantityUnitList = new ArrayList<>();
        quantityUnitList.add(new ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean(1, "吨"));
        quantityUnitList.add(new ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean(2, "千克"));
        quantityUnitList.add(new ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean(3, "组"));
        quantityUnitList.add(new ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean(4, "只"));

        periodList = new ArrayList<>();
        periodList.add(new IdNameBean(1, "1天"));
        periodList.add(new IdNameBean(7, "7天"));
        periodList.add(new IdNameBean(30, "30天"));
        periodList.add(new IdNameBean(90, "90天"));
        // This 1-day default is later replaced by onVipLoaded (7 days for VIP) or by the loaded
        // post's period.
        validPeriod = 1;
        periodView.setText("1天");
        // Edit mode locks category and unit and hides the content box, because publish resends the
        // post's stored content when editing.
        if (isEdit) {
            postId = getIntent().getLongExtra("postId", 0);
            loadPostDetail();
            disableView(categoryView);
            disableView(unitView);
            contentEdit.setVisibility(View.GONE);
        } else {
            loadCategories();
        }
        loadVipStatus();

        loadLocations();
        loadClubInfo();
    }

    public final void loadVipStatus() {
        Subscription subscription = BusinessUserInfoManager.INS().getNotNullData()
                .compose(RxSchedulers.applySchedulers()).subscribe(RxSchedulers.subscriber(this::onVipLoaded));
        subscriptions.add(subscription);
    }

    /**
     * If the post detail has already loaded, only the VIP flag is recorded so the post's own
     * period stays. Otherwise status 2 sets a 7-day default, and any other status sets 1 day.
     */
    private void onVipLoaded(final BusinessUserInfoResult.DataBean data) {
        if (postInfo != null) {
            isVip = data.vip_status == 2;
            return;
        }
        if (data.vip_status == 2) {
            isVip = true;
            validPeriod = 7;
            periodView.setText("7天");
        } else {
            isVip = false;
            validPeriod = 1;
            periodView.setText("1天");
        }
    }

    public final void loadPostDetail() {
        Subscription subscription = ClubApi.getPostDetail(postId).subscribe(RxSchedulers.subscriber(this::onPostDetailLoaded));
        subscriptions.add(subscription);
    }

    /**
     * Copies the loaded post into the form and fields. Its photo string is split on ';', so "a;b"
     * becomes two items whose backupUrl is already set, and neither is uploaded again. The
     * category beans become id-only stubs, and loadAttributes then builds the locked attribute
     * rows.
     */
    private void onPostDetailLoaded(final PostDetailResult result) {
        if (result.success() && result.data.post_info != null) {
            postInfo = result.data.post_info;

            categoryView.setText(result.data.post_info.last_category_name);
            titleEdit.setText(result.data.post_info.title);

            saleLocationView.setText(result.data.post_info.province_name + " " + result.data.post_info.city_name);
            saleProvinceId = result.data.post_info.province_id;
            saleCityId = result.data.post_info.city_id;

            saleNumberEdit.setText(result.data.post_info.sale_number);

            if (StringUtils.isNotEmpty(result.data.post_info.product_pic_set)) {
                List<String> list = ListUtils.split(result.data.post_info.product_pic_set, ";");
                if (ListUtils.isNotEmpty(list)) {
                    photoList.clear();
                    for (String url : list) {
                        PhotoGridAdapter.PhotoItem photo = new PhotoGridAdapter.PhotoItem();
                        photo.backupUrl = url;
                        photoList.add(photo);
                    }
                    photoAdapter.notifyDataSetChanged();
                }
            }

            isOffer = result.data.post_info.is_offer;
            // getTabAt(1) is the second tab added, the one tagged 0.
            if (isOffer != 1) {
                tabLayout.getTabAt(1).select();
            }
            priceEdit.setText(String.valueOf(result.data.post_info.price));
            unitView.setText(result.data.post_info.unit);
            quantityUnitId = result.data.post_info.quantity_unit;

            // The period is applied only when the stored value equals one of 1, 7, 30 or 90; any
            // other value leaves the current default.
            for (IdNameBean bean : periodList) {
                if (bean.id == result.data.post_info.valid_period) {
                    validPeriod = bean.id;
                    periodView.setText(bean.name);
                    break;
                }
            }

            locationProvince = result.data.post_info.location_province;
            locationCity = result.data.post_info.location_city;
            locationView.setText(locationProvince + " " + locationCity);

            clubView.setText(result.data.post_info.club_name);
            clubId = result.data.post_info.club_id;

            categoryBean = new CategoryListResult.ChildrenListBean();
            categoryBean.id = result.data.post_info.category_id;
            lastCategoryBean = new CategoryListResult.ChildrenListBean();
            lastCategoryBean.id = result.data.post_info.last_category_id;
            loadAttributes();
        }
    }

    public final void loadLocations() {
        Subscription subscription = ClubApi.getProvinces().subscribe(RxSchedulers.subscriber(this::onLocationsLoaded));
        subscriptions.add(subscription);
    }

    public final void loadClubInfo() {
        // A local value that shadows the field; the field is set only when onClubLoaded receives a
        // successful response.
        final long clubId = getIntent().getLongExtra("clubId", 0);
        if (clubId > 0) {
            Subscription subscription = ClubApi.getClubInfo(clubId).subscribe(RxSchedulers.subscriber(this::onClubLoaded));
            subscriptions.add(subscription);
        }
    }

    /**
     * A failed or empty response leaves provinceList null, so the next location tap requests it
     * again.
     */
    private void onLocationsLoaded(final LocationListResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            provinceList = result.data;
        }
    }

    private void onClubLoaded(final ClubInfoResult result) {
        if (result.success()) {
            ClubInfoResult.DataBean.ClubInfoBean club = result.data.club_info;
            clubId = club.id;
            clubView.setText(club.name);
        }
    }

    public final void loadCategories() {
        Subscription subscription = ClubApi.getCategoryList().subscribe(RxSchedulers.subscriber(this::onCategoriesLoaded));
        subscriptions.add(subscription);
    }

    private void onCategoriesLoaded(final CategoryListResult result) {
        if (result.success() && ListUtils.isNotEmpty(result.data)) {
            categoryList = result.data;
        }
    }

    /**
     * Does nothing until a deepest category is known. A request failure shows a toast, and a
     * response with success() false shows the server message through onAttributesLoaded.
     */
    public final void loadAttributes() {
        if (lastCategoryBean == null) {
            return;
        }
        Subscription subscription = ClubApi.getProductTemplate(lastCategoryBean.id).subscribe(this::onAttributesLoaded, BusinessNewProductActivity::onAttributesError);
        subscriptions.add(subscription);
    }

    private static void onAttributesError(final Throwable t) {
        ToastUtils.show("获取分类属性失败");
    }

    private void onAttributesLoaded(final ProductTempResult result) {
        if (result.success()) {
            showAttributes(result.data.template.attribute);
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * Clears and rebuilds every attribute row in photoContainer, so a category change replaces the
     * previous rows. Type 1 attributes get a tap-to-pick row whose options come from the
     * comma-separated attr_options. Any other type gets a text field, filtered by attr_options as
     * a regex when that is present. In edit mode, values are prefilled from the post's attributes,
     * matched by attribute_id, and the rows are locked.
     */
    public final void showAttributes(List<ProductTempResult.DataBean.TemplateBean.AttributeBean> attributes) {
        photoContainer.removeAllViews();
        attributeItems.clear();

        if (ListUtils.isNotEmpty(attributes)) {
            Map map = new androidx.collection.ArrayMap<>();
            if (postInfo != null) {
                for (PostDetailResult.DataBean.PostInfoBean.Attr attr : postInfo.attribute) {
                    map.put(attr.attribute_id, attr);
                }
            }
            for (ProductTempResult.DataBean.TemplateBean.AttributeBean obj : attributes) {
                AttributeItem item = new AttributeItem();
                item.attribute = obj;
                View itemView;
                if (obj.attr_type == 1) {
                    itemView = getLayoutInflater().inflate(R.layout.item_product_attr_wv, photoContainer, false);
                    item.valueView = itemView.findViewById(R.id.value);
                    // Must run before the row is tapped, because onAttributeClick opens the picker
                    // only when options is non-empty.
                    item.parseOptions();
                    itemView.setOnClickListener(view -> onAttributeClick(item, view));
                    if (isEdit) {
                        disableView(item.valueView);
                        PostDetailResult.DataBean.PostInfoBean.Attr attr = (PostDetailResult.DataBean.PostInfoBean.Attr) map.get(obj.id);
                        if (attr != null) {
                            item.valueView.setText(attr.attr_value);
                            // Stored in item.value because submit reads picker rows only from that
                            // field; text rows are re-read from their EditText at submit.
                            item.value = attr.attr_value;
                        }
                    }
                } else {
                    itemView = getLayoutInflater().inflate(R.layout.item_product_attr_edit, photoContainer, false);
                    item.valueEdit = itemView.findViewById(R.id.valueEdit);
                    item.valueEdit.setHint("请输入");
                    if (StringUtils.isNotEmpty(item.attribute.attr_options)) {
                        item.valueEdit.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> filterInput(item, source, start, end, dest, dstart, dend)});
                    }
                    if (isEdit) {
                        disableView(item.valueEdit);
                        PostDetailResult.DataBean.PostInfoBean.Attr attr = (PostDetailResult.DataBean.PostInfoBean.Attr) map.get(obj.id);
                        if (attr != null) {
                            item.valueEdit.setText(attr.attr_value);
                        }
                    }
                }
                itemView.setTag(item);
                item.itemView = itemView;

                TextView nameView = itemView.findViewById(R.id.name);
                nameView.setText(obj.name);

                attributeItems.add(item);
                photoContainer.addView(itemView);
            }
        }
    }

    /**
     * Builds the text as it would look after the change: the part of dest before dstart, then
     * source, then the part from dend on. For example, dest "12" with "3" typed at the end gives
     * "123". That whole string must match attr_options or the insertion is rejected by returning
     * "". An empty source, as in a deletion, returns "", which lets the deletion through. The
     * pattern is compiled on every keystroke.
     */
    private static CharSequence filterInput(final AttributeItem item, CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        if (StringUtils.isEmpty(source)) {
            return "";
        }
        String str = "" + dest.subSequence(0, dstart) + source + dest.subSequence(dend, dest.length());
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        Pattern pattern = Pattern.compile(item.attribute.attr_options);
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return "";
        }
        return source;
    }

    /**
     * The listener is set on the row view, whose tag is the same item, so sub and item refer to
     * one object; the picker preselects by the current value.
     */
    private void onAttributeClick(final AttributeItem item, final View view) {
        if (isEdit) {
            return;
        }

        AttributeItem sub = (AttributeItem) view.getTag();
        if (sub != null && ListUtils.isNotEmpty(sub.options)) {
            new WheelPickerDialog<AttributeItem.OptionItem>(this, item.options, item.value).setListener(new WheelPickerDialog.PickListener<AttributeItem.OptionItem>() {
                @Override
                public void onSelected(final AttributeItem.OptionItem bean) {
                    item.value = bean.name;
                    item.valueView.setText(item.value);
                }

                @Override
                public void onCancel() {

                }
            }).show();
        }
    }

    /**
     * The deepest non-null level becomes lastCategoryBean: for example, with bean1 and bean2 set
     * and bean3 null, it is bean2, and categoryBean is bean1. If all three are null, the earlier
     * selection and its attribute rows remain.
     */
    private void onCategorySelected(final CategoryListResult.ChildrenListBean bean1, final CategoryListResult.ChildrenListBean bean2, final CategoryListResult.ChildrenListBean bean3) {
        if (bean3 != null) {
            lastCategoryBean = bean3;
        } else if (bean2 != null) {
            lastCategoryBean = bean2;
        } else if (bean1 != null) {
            lastCategoryBean = bean1;
        }

        if (lastCategoryBean != null) {
            if (bean1 != null) {
                categoryBean = bean1;
            }
            categoryView.setText(lastCategoryBean.name_cn);
            loadAttributes();
        }
    }

    /**
     * A tap before the provinces have loaded only retries loadLocations; the user must tap again
     * to open the picker.
     */
    private void onLocationClicked(final View view) {
        if (provinceList == null) {
            loadLocations();
        } else {
            new CityPickerDialog(this, provinceList, locationProvinceId, locationCityId).setListener(this::setLocation).show();
        }
    }

    private void setLocation(final String province, final String city, final int provinceId, final int cityId) {
        locationProvinceId = provinceId;
        locationCityId = cityId;
        locationProvince = province;
        locationCity = city;
        locationView.setText(locationProvince + " " + locationCity);
    }

    /**
     * Same load-or-pick flow as the location row, but it writes the sale location ids that submit
     * requires.
     */
    private void onSaleLocationClicked(final View view) {
        if (provinceList == null) {
            loadLocations();
        } else {
            new CityPickerDialog(this, provinceList, saleProvinceId, saleCityId).setListener(this::setSaleLocation).show();
        }
    }

    private void setSaleLocation(final String province, final String city, final int provinceId, final int cityId) {
        saleProvinceId = provinceId;
        saleCityId = cityId;
        saleLocationView.setText(province + " " + city);
    }

    private void onSelectClubClicked(final View view) {
        BusinessSelectClubActivity.start(this);
    }

    /**
     * Categories are fixed in edit mode; in create mode a tap before the list has loaded only
     * starts loading it.
     */
    private void onCategoryClicked(final View view) {
        if (isEdit) {
            return;
        }

        if (categoryList == null) {
            loadCategories();
        } else {
            new CategoryPickerDialog(this, categoryList, categoryBean).setListener(this::onCategorySelected).show();
        }
    }

    /**
     * The picker preselects by the unit text currently shown, and a selection stores the unit id
     * for publish.
     */
    private void onUnitClicked(final View view) {
        new WheelPickerDialog<ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean>(this, quantityUnitList, unitView.getText().toString()).setListener(new WheelPickerDialog.PickListener<ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean>() {
            @Override
            public void onSelected(final ProductTempResult.DataBean.TemplateBean.QuantityUnitListBean bean) {
                quantityUnitId = bean.id;
                unitView.setText(bean.getName());
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Non-VIP users keep the default period, because this picker opens only when isVip is true.
     */
    private void onPeriodClicked(View view) {
        if (!isVip) {
            return;
        }
        new WheelPickerDialog<IdNameBean>(this, periodList, periodView.getText().toString()).setListener(new WheelPickerDialog.PickListener<IdNameBean>() {
            @Override
            public void onSelected(final IdNameBean bean) {
                validPeriod = bean.id;
                periodView.setText(bean.getName());
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * Checks, in order: post loaded when editing, both category levels, title, every attribute
     * value, sale location, and then price and unit in fixed-price mode. Attribute values are
     * serialized as a JSON list of id/value pairs. At least one photo is required, and every photo
     * without a backupUrl must still exist on disk. Only those local photos are uploaded; if none
     * are local, publish is called at once.
     */
    private void onSubmitClicked(final View view) {
        if (isEdit && postInfo == null) {
            ToastUtils.show("未获取到商品信息");
            return;
        }
        if (lastCategoryBean == null || categoryBean == null) {
            ToastUtils.show("请选择分类");
            return;
        }

        final String title = titleEdit.getText().toString();
        if (StringUtils.isEmpty(title)) {
            ToastUtils.show("标题不能为空");
            return;
        }
        final List<IdValueData> values = new ArrayList<>();
        if (ListUtils.isNotEmpty(attributeItems)) {
            for (AttributeItem item : attributeItems) {
                if (item.valueEdit != null) {
                    item.value = item.valueEdit.getText().toString();
                }
                if (StringUtils.isEmpty(item.value)) {
                    ToastUtils.show("属性 " + item.attribute.name + " 为空");
                    return;
                } else {
                    values.add(new IdValueData(item.attribute.id, item.value));
                }
            }
        }
        final String attributes = JsonUtils.toJson(values);

        if (saleProvinceId == 0) {
            ToastUtils.show("请选择货物所在地");
            return;
        }

        final String saleNumber = saleNumberEdit.getText().toString();

        final String content = contentEdit.getText().toString();

        final String price;
        // In negotiable mode the price is sent as an empty string and the unit is not checked.
        if (isOffer == 1) {
            price = priceEdit.getText().toString();
            if (StringUtils.isEmpty(price)) {
                ToastUtils.show("请填写商品价格");
                return;
            }
            if (quantityUnitId == 0) {
                ToastUtils.show("请选择商品单位");
                return;
            }
        } else {
            price = "";
        }
        if (ListUtils.isNotEmpty(photoList)) {
            final List<PhotoGridAdapter.PhotoItem> list = new ArrayList<>();
            for (PhotoGridAdapter.PhotoItem photo : photoList) {
                if (StringUtils.isEmpty(photo.backupUrl)) {
                    if (!new File(photo.url).exists()) {
                        ToastUtils.show("缺少图片");
                        return;
                    }
                    list.add(photo);
                }
            }
            if (ListUtils.isNotEmpty(list)) {
                progressDialog.show();
                // The counter starts at the number of local photos; each successful upload
                // callback decrements it.
                pendingUploads = list.size();
                uploadSubscriptions = new CompositeSubscription();
                // only photos without an uploaded url are sent
                for (PhotoGridAdapter.PhotoItem photo : list) {
                    final File file = new File(photo.url);
                    if (file.exists()) {
                        Observable<StringData> observable = ClubApi.uploadImage(800, file);
                        Subscription subscription = observable.subscribe(data -> onImageUploaded(photo, title, content, attributes, saleNumber, price, data), BusinessNewProductActivity.this::onUploadError);
                        uploadSubscriptions.add(subscription);
                    }
                }
            } else {
                publish(title, content, attributes, saleNumber, price);
            }
        } else {
            ToastUtils.show("缺少图片");
        }
    }

    /**
     * A response with code 0 and non-empty data counts as success: the returned URL goes into
     * backupUrl so publish includes it and a retry does not upload it again. For example, with 3
     * uploads the counter goes 3, 2, 1, 0, and the callback that reaches 0 calls publish. Any
     * other response shows its message and cancels the rest of the batch.
     */
    private void onImageUploaded(final PhotoGridAdapter.PhotoItem photo, final String title, final String content, final String attributes, final String saleNumber, final String price,
                                 final StringData data) {
        if (data.code == 0 && StringUtils.isNotEmpty(data.data)) {
            photo.backupUrl = data.data;
            pendingUploads--;
            if (pendingUploads <= 0) {
                progressDialog.dismiss();
                publish(title, content, attributes, saleNumber, price);
            }
        } else {
            ToastUtils.show(data.msg);
            progressDialog.dismiss();
            uploadSubscriptions.unsubscribe();
        }
    }

    /**
     * A thrown error cancels the whole upload batch; photos that already got a URL keep it for the
     * next submit.
     */
    private void onUploadError(final Throwable t) {
        ToastUtils.show("上传图片失败");
        progressDialog.dismiss();
        uploadSubscriptions.unsubscribe();
    }

    /**
     * Collects every backupUrl in photoList order, joined with ';'; the first becomes the cover
     * and the count is sent as picNum. For example, URLs a and b give "a;b", cover a and count 2.
     * Editing resends the post's stored text and rich content instead of contentEdit; creating
     * sends the typed text plus a paragraph-wrapped copy.
     */
    public final void publish(final String title, final String content, final String attributes, final String saleNumber, final String price) {
        String content_txt = content;
        final String content_rtf = wrapParagraph(content_txt);
        String picUrls = "";
        String firstPic = "";
        int picNum = 0;
        if (ListUtils.isNotEmpty(photoList)) {
            List<String> list = new ArrayList<>();
            for (PhotoGridAdapter.PhotoItem photo : photoList) {
                if (StringUtils.isNotEmpty(photo.backupUrl)) {
                    list.add(photo.backupUrl);
                }
            }
            if (!list.isEmpty()) {
                picUrls = ListUtils.join(list, ";");
                firstPic = list.get(0);
                picNum = list.size();
            }
        }

        if (isEdit) {
            content_txt = postInfo.post_content_txt;
            final String content_rtf2 = postInfo.post_content_rtf;
            Subscription subscription = ClubApi.editPost(postId, clubId, title, saleProvinceId,
                            saleCityId, picUrls, firstPic, picNum, content_txt, content_rtf2,
                            attributes, price, quantityUnitId, isOffer, saleNumber, validPeriod, categoryBean.id, lastCategoryBean.id,
                            locationProvince, locationCity, address)
                    .subscribe(this::onEditSuccess, BusinessNewProductActivity::onEditError);
            subscriptions.add(subscription);
        } else {
            Subscription subscription = ClubApi.publishProductPost(clubId, title, saleProvinceId, saleCityId, picUrls, firstPic, picNum, content_txt,
                            content_rtf, attributes, price, quantityUnitId, isOffer, saleNumber, validPeriod, categoryBean.id, lastCategoryBean.id, locationProvince, locationCity, address)
                    .subscribe(this::onPublishSuccess, BusinessNewProductActivity::onPublishError);
            subscriptions.add(subscription);
        }
    }

    private static void onEditError(final Throwable t) {
        ToastUtils.show("编辑失败");
    }

    /**
     * Only a successful edit closes the screen; a rejected one shows the server message and keeps
     * the form.
     */
    private void onEditSuccess(final NewPostResult result) {
        if (result.success()) {
            ToastUtils.show("编辑成功");
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    private static void onPublishError(final Throwable t) {
        ToastUtils.show("发布失败");
    }

    /**
     * On success, opens the success screen with the new post id and closes this form.
     */
    private void onPublishSuccess(final NewPostResult result) {
        if (result.success()) {
            BusinessNewSuccessActivity.start(this, 1, result.data.post_id);
            finish();
        } else {
            ToastUtils.show(result.msg);
        }
    }

    /**
     * For example, "abc" becomes "<p>abc</p>"; the text is inserted unchanged.
     */
    public final String wrapParagraph(String content) {
        return "<p>" + content + "</p>";
    }

    /**
     * Request 4132 adds the returned paths under "selected_result", request 3 removes the photo at
     * the returned index, and request 4 sets or clears the club.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4132 && resultCode == RESULT_OK) {
            List<String> selectPhotoPath = data.getStringArrayListExtra("selected_result");
            // The whole selection is rejected if it would exceed the limit: for example, 6
            // existing plus 4 selected is 10, which is more than 9.
            if (selectPhotoPath.size() + photoList.size() > maxPhotos) {
                ToastUtils.show(currentActivity, "图片个数不能超过" + maxPhotos + "个");
                return;
            }
            for (int i = 0; i < selectPhotoPath.size(); i++) {
                photoList.add(new PhotoGridAdapter.PhotoItem(selectPhotoPath.get(i)));
            }
            photoAdapter.notifyDataSetChanged();
        }
        if (requestCode == 3 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("index", -1);
            // Guards against a missing index (-1) or a list that has shrunk since the viewer
            // opened.
            if (position >= 0 && position < photoList.size()) {
                photoList.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        }

        if (requestCode == 4 && resultCode == RESULT_OK) {
            final ClubListResult.DataBean.ClubListBean club = (ClubListResult.DataBean.ClubListBean) data.getSerializableExtra("data");
            // A null result clears the club, so the post is sent with clubId 0.
            if (club == null) {
                clubId = 0;
                clubView.setText("");
            } else {
                clubId = club.id;
                clubView.setText(club.name);
            }
        }
    }

    /**
     * When an upload is in progress, the dialog is dismissed and the upload batch cancelled, so no
     * callback goes on to publish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (uploadSubscriptions != null) {
                uploadSubscriptions.unsubscribe();
            }
        }
    }

    /**
     * Cancels uploads and all other pending requests, so no callback updates views after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadSubscriptions != null) {
            uploadSubscriptions.unsubscribe();
        }
        subscriptions.unsubscribe();
    }

    @Override
    public void initView() {
        photoGrid = findViewById(R.id.photoGrid);
        titleEdit = findViewById(R.id.title);
        contentEdit = findViewById(R.id.content);
        locationView = findViewById(R.id.location);
        clubView = findViewById(R.id.club);
        categoryView = findViewById(R.id.category);
        unitView = findViewById(R.id.unit);
        photoContainer = findViewById(R.id.photoContainer);
        tabLayout = findViewById(R.id.tabLayout);
        unitPanel = findViewById(R.id.unitPanel);
        priceEdit = findViewById(R.id.price);
        periodView = findViewById(R.id.period);
        saleLocationView = findViewById(R.id.saleLocation);
        saleNumberEdit = findViewById(R.id.saleNumber);

        new TitleBar(this).setSubtitle("发布商品").setLeftClickListener(this::onBackClicked);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void onBackClicked(final View view) {
        finish();
    }

    /**
     * Disables the field and greys its text; onAttributeClick and onCategoryClicked also return
     * early in edit mode, because a disabled row is not the only guard.
     */
    public final void disableView(final TextView textView) {
        textView.setEnabled(false);
        textView.setTextColor(ColorUtils2.getColor2(R.color.res_item_desc));
    }

    /**
     * One attribute row: type 1 rows use valueView, options and value, while other rows use
     * valueEdit, whose text is copied into value at submit.
     */
    public static class AttributeItem {

        public ProductTempResult.DataBean.TemplateBean.AttributeBean attribute;
        public TextView valueView;
        public String value;
        public EditText valueEdit;
        public View itemView;

        public List<OptionItem> options;

        /**
         * Splits attr_options on commas: for example, "a,b" gives two options. Empty options yield
         * an empty list, so tapping the row does nothing.
         */
        public void parseOptions() {
            if (TextUtils.isEmpty(attribute.attr_options)) {
                options = new ArrayList<>();
                return;
            }
            String[] arr = attribute.attr_options.split(",");
            options = new ArrayList<>();
            for (String str : arr) {
                options.add(new OptionItem(str));
            }
        }

        /**
         * Wraps one option so the wheel picker can show it through getName.
         */
        public static class OptionItem implements WvBaseModel {
            public String name;

            public OptionItem(final String name) {
                this.name = name;
            }

            @Override
            public String getName() {
                return name;
            }
        }
    }
}
