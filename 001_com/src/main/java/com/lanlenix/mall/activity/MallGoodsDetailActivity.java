/*
 * Shows one marketplace sell listing, identified by an integer id that arrives either as an intent
 * extra or as the "id" query parameter of a VIEW deep link. initData loads the listing over
 * MallApi. When it succeeds, bindDetail fills the page and calls bindPrice, which sets totalPrice;
 * bargainMoney is then derived from it. A socket listener keeps replacing the quote price for the
 * listing's instrument and recomputes both totals. The buy screen hands back a chosen quantity
 * through onActivityResult. orderCount, totalPrice and bargainMoney are the state shared by the
 * binding, socket and click paths, and they are passed on to MallDetailBuyActivity.
 */
package com.lanlenix.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.DataManager;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.MainActivity;
import com.lanlenix.mall.activity.shops.CompanyShopActivity;
import com.lanlenix.mall.activity.shops.PhotoViewPagerActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.MsgsActivity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.WebScoket.WebscoketQuoCurrnetBean;
import com.lanlenix.model.mallCenter.CompanyBaseInfo;
import com.lanlenix.model.mallCenter.MallSellquotationDetail;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.PhoneUtils;
import com.lanlenix.utils.PriceFormatter;
import com.lanlenix.utils.PriceTypes;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ViewClickUtils;
import socket.WebSocketListener;
import socket.SocketManager;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.dialog.mall.ProductActionDialog;
import com.lanlenix.view.other.AdLunbo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * 商城商品详情页
 */
public class MallGoodsDetailActivity extends BaseActivity implements View.OnClickListener {
	private ImageView moreButton;
	private AdLunbo adLunbo;
	private TextView goodsNameView;
	private TextView priceTypeView;
	private TextView instrumentIdView;
	private TextView unitView;
	private TextView quotationView;
	private TextView entrepotView;
	private TextView stockView;
	private TextView orderCountView;
	private LinearLayout instantPriceLayout;
	private TextView buyCountView;
	private TextView bargainView;
	private LinearLayout dynamicAttrLayout;
	private RelativeLayout buyCountLayout;
	private RelativeLayout anHuiDaLayout;
	private RelativeLayout happyBuyLayout;
	private TextView wareHouseView;
	private TextView sendMethodView;
	private TextView sendTimeView;
	private LinearLayout otherAttrLayout;

	private TextView shopName;
	private TextView shopType;
	private TextView shopAddress;
	private TextView shopMerchant;
	private TextView businessType;
	private TextView employeeNums;
	private TextView lookShopText;
	private RelativeLayout shopLayout;
	private ImageView shopLogo;
	private RelativeLayout kefuLayout;
	private TextView needMatchTrade;
	private TextView buyButton;

	/**
	 * Collects the unread-badge subscription made by bindMessageCount, so onDestroy can end it in
	 * one call.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();

	private PopupWindow menuPopup;
	private View menuView;
	private List<AdLunboData> adImages;

	/**
	 * Holds the most recent quote parsed from the socket; onQuoteUpdate reads it right after it is
	 * overwritten.
	 */
	public Quotation_details_two_bean.Qd_two_Data quoteData;
	/**
	 * Listing id used for loading, analytics and share events; it stays 0 when no usable id was
	 * supplied.
	 */
	private int sellId;
	private MallSellquotationDetail.DataBean detail;
	private WebSocketListener socketListener;
	/**
	 * Quantity of the pending order. bindDetail seeds it with the minimum order quantity, and a
	 * buy-screen result replaces it; bindPrice uses it only when it is above zero.
	 */
	private double orderCount;
	private double bargainMoney;
	private double totalPrice;
	/**
	 * Request code for MallDetailBuyActivity. It is final with a literal initializer, which lets
	 * onActivityResult use it as a switch case label.
	 */
	public final int buyRequestCode = 10;

	/**
	 * Entry point for in-app navigation; initData reads the id back from the "sellId" extra.
	 */
	public static void start(Context context, int sellId) {
		Intent intent = new Intent(context, MallGoodsDetailActivity.class);
		intent.putExtra("sellId", sellId);
		context.startActivity(intent);
	}

	/**
	 * Builds the deep link for a listing; initData recovers the id from its "id" query parameter.
	 */
	public static String productUrl(int sellId) {
		return "exampleapp://mall/products?id=" + sellId;
	}

	@Override
	protected void initPreferences() {
		setContentView(R.layout.act_mall_goods_detail);
	}

	@Override
	protected void initData() {
		// A VIEW intent carries the id in its data URI; any other intent carries it as an int
		// extra that defaults to 0.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				try {
					// A missing parameter gives parseInt a null, which also throws
					// NumberFormatException, so both a missing and a non-numeric id end up as 0.
					// With a null URI the field keeps its default of 0.
					sellId = Integer.parseInt(uri.getQueryParameter("id"));
				} catch (NumberFormatException e) {
					sellId = 0;
				}
			}
		} else {
			sellId = getIntent().getIntExtra("sellId", 0);
		}

		// The socket listener is registered only after the request is issued, but its callbacks do
		// nothing until detail has been assigned by a successful load.
		loadDetail();
		initSocket();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the buy screen's OK result is handled; it overwrites all three shared totals with
		// the values it computed, under the extra keys it used ("barginMoney" included).
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case buyRequestCode:
					orderCount = data.getDoubleExtra("orderCount", 0);
					totalPrice = data.getDoubleExtra("totalPrice", 0);
					bargainMoney = data.getDoubleExtra("barginMoney", 0);

					buyCountView.setText(PriceFormatter.formatQuantity(orderCount) + detail.measure_unit);
					bargainView.setText(PriceFormatter.formatAmount(bargainMoney) + "元");
					break;
			}
		}
	}

	/**
	 * Fetches the listing; the page is bound only when the response is non-null, has code 0 and
	 * carries data. Any other response leaves the page unbound without a message, while a network
	 * error shows a toast.
	 */
	private void loadDetail() {
		MallApi.getSellQuotationDetail(sellId, new ApiCallback() {
			@Override
			public void onSuccess(Object o) {
				MallSellquotationDetail detail = (MallSellquotationDetail) o;
				if (detail != null && detail.code == 0 && detail.data != null) {
					MallGoodsDetailActivity.this.detail = detail.data;
					bindDetail();
				}
			}

			@Override
			public void onError(VolleyError volleyError) {
				Toast.makeText(MallGoodsDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fetches shop details for the seller company; failures are ignored, so the shop section keeps
	 * whatever its layout shows by default.
	 */
	private void loadShopInfo(int companyId) {
		MallApi.getCompanyBaseInfo(String.valueOf(companyId), new ApiCallback() {
			@Override
			public void onSuccess(Object o) {
				CompanyBaseInfo info = (CompanyBaseInfo) o;
				bindShopInfo(info);
			}

			@Override
			public void onError(VolleyError volleyError) {

			}
		});
	}

	/**
	 * Fills the shop card and puts "--" in place of any empty company type, property or employee
	 * count.
	 */
	private void bindShopInfo(CompanyBaseInfo info) {
		CompanyBaseInfo.DataBean.ShopInfoBean shopInfo = info.data.shop_info;

		if (shopInfo != null) {
			if (StringUtils.isNotEmpty(shopInfo.logo_url)) {
				Glide.with(this)
						.load(shopInfo.logo_url)
						.into(shopLogo);
			} else {
				shopLogo.setImageResource(R.mipmap.item_smm_logo);
			}
			shopName.setText(shopInfo.name);
			if (StringUtils.isNotEmpty(shopInfo.products_str)) {
				shopType.setText("主营：" + shopInfo.products_str);
			}
			// Address rule: both parts empty gives "--"; equal province and city gives the city
			// once, so the same name is not repeated; otherwise province is followed by city, with
			// a null city dropped.
			if (StringUtils.isEmpty(shopInfo.province_name) && StringUtils.isEmpty(shopInfo.city_name)) {
				shopAddress.setText("--");
			} else if (TextUtils.equals(shopInfo.city_name, shopInfo.province_name)) {
				shopAddress.setText(shopInfo.city_name);
			} else {
				shopAddress.setText(shopInfo.province_name + (shopInfo.city_name == null ? "" : shopInfo.city_name));
			}

			shopMerchant.setText(TextUtils.isEmpty(shopInfo.company_type) ? "--" : shopInfo.company_type);
			businessType.setText(TextUtils.isEmpty(shopInfo.company_property) ? "--" : shopInfo.company_property);
			employeeNums.setText(TextUtils.isEmpty(shopInfo.employee_number) ? "--" : "人数：" + shopInfo.employee_number);

			// The strong-shop badge and the look-shop link depend on the listing's shop_opened
			// flag, not on shop data. A response that arrives after detail is set is needed for
			// them to appear.
			if (detail != null && detail.shop_opened == 1) {
				findViewById(R.id.tv_strongShoper).setVisibility(View.VISIBLE);
				lookShopText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds every field of the loaded listing; detail must be set before this is called.
	 */
	private void bindDetail() {
		Analytics.getInstance().onPageView("商城卖盘详情-" + detail.category_name + "(ID:" + sellId + ")");
		// Asks DataManager for quotes on this listing's instrument; matching pushes are handled by
		// onQuoteUpdate.
		DataManager.getInstance().subscribeQuotes(new String[]{detail.instrument_id});

		// Only display_type 2 reveals the shop info block and triggers the second request for shop
		// data.
		if (detail.display_type == 2) {
			findViewById(R.id.ll_shopInfo).setVisibility(View.VISIBLE);
			loadShopInfo(detail.company_id);
		}

		// pic_set is a semicolon-separated list of image URLs, for example "a.jpg;b.jpg" gives two
		// carousel entries. An empty value hides the carousel and leaves adImages empty.
		adImages = new ArrayList<>();
		if (TextUtils.isEmpty(detail.pic_set)) {
			adLunbo.setVisibility(View.GONE);
		} else {
			adLunbo.setVisibility(View.VISIBLE);
			String[] imagesArray = detail.pic_set.split(";");

			for (int i = 0; i < imagesArray.length; i++) {
				adImages.add(new AdLunboData(imagesArray[i]));
			}

			adLunbo.setImagesInfo(adImages);
		}
		goodsNameView.setText(detail.display_title);
		if (detail.shop_opened == 1) {
			shopLayout.setVisibility(View.VISIBLE);
		} else {
			shopLayout.setVisibility(View.GONE);
		}

		// The buy button starts disabled and is enabled only on the branches below that set it so.
		buyButton.setEnabled(false);
		buyButton.setClickable(false);
		// Only status 2 can enable buying. Every other status shows its name from
		// PriceTypes.statusNames, or the unknown-status text when it has no entry.
		if (detail.status == 2) {
			// If the minimum order is larger than the stock, buying is blocked before secure_buy
			// is considered.
			if (detail.min_order_quantity > detail.quantity) {
				buyButton.setText("库存不足");
				buyButton.setBackgroundResource(R.color.gray_90);
			} else if (detail.secure_buy == 1) {
				if (detail.mobile_secure_buy_switch == 0) {
					buyButton.setText("暂不支持手机下单");
				} else {
					buyButton.setEnabled(true);
					buyButton.setClickable(true);
					buyButton.setText("立即采购");
					buyButton.setBackgroundResource(R.color.red_ff3608);
					// The quantity row becomes clickable only on this branch, which opens the buy
					// screen from onClick.
					buyCountLayout.setOnClickListener(this);
					findViewById(R.id.iv_buyCount).setVisibility(View.VISIBLE);
				}
			} else {
				buyButton.setText("立即询价");
				buyButton.setEnabled(true);
				buyButton.setClickable(true);
				buyButton.setBackgroundResource(R.color.red_ff3608);
			}
		} else {
			buyButton.setText(PriceTypes.statusNames.get(detail.status, "未知状态"));
		}

		// The matchmaking hint shows only for listings without secure_buy that request match
		// trading.
		if (detail.secure_buy != 1 && detail.need_match_trade == 1) {
			needMatchTrade.setVisibility(View.VISIBLE);
		} else {
			needMatchTrade.setVisibility(View.GONE);
		}

		if (detail.secure_buy == 1) {
			buyCountLayout.setVisibility(View.VISIBLE);
			happyBuyLayout.setVisibility(View.VISIBLE);
		} else {
			happyBuyLayout.setVisibility(View.GONE);
			buyCountLayout.setVisibility(View.GONE);
		}

		// bindPrice must run before the deposit line, because bargainMoney is derived from the
		// totalPrice it sets. At this point orderCount is still 0, so bindPrice falls back to the
		// minimum order quantity.
		bindPrice();

		// Deposit is totalPrice × deposit_ratio / 100, computed in BigDecimal from the doubles'
		// decimal strings; for example 37500 × 10 / 100 = 3750. Division by 100 always terminates,
		// so divide needs no rounding mode.
		bargainMoney = new BigDecimal(Double.toString(totalPrice))
				.multiply(new BigDecimal(Double.toString(detail.deposit_ratio)))
				.divide(new BigDecimal(100))
				.doubleValue();
		bargainView.setText(PriceFormatter.formatPrice(bargainMoney) + "元");
		unitView.setText("/" + detail.measure_unit);
		entrepotView.setText(detail.location_region_name + detail.location_name);
		stockView.setText("库存：" + PriceFormatter.formatQuantity(detail.quantity) + detail.measure_unit);
		// Seeds the shared quantity with the minimum order; later price refreshes and the buy
		// screen start from this value.
		orderCount = detail.min_order_quantity;
		orderCountView.setText("起订量：" + PriceFormatter.formatQuantity(detail.min_order_quantity) + detail.measure_unit);
		buyCountView.setText(PriceFormatter.formatQuantity(detail.min_order_quantity) + detail.measure_unit);
		// Each product attribute becomes one inflated row showing name, then value followed by
		// unit; with no attributes the whole parameter section is hidden.
		if (detail.product_attrs != null && detail.product_attrs.size() > 0) {
			for (int i = 0; i < detail.product_attrs.size(); i++) {
				View item = View.inflate(this, R.layout.item_mall_detail_dynamic_attr, null);
				TextView dynAttr = item.findViewById(R.id.tv_dynAttr);
				TextView attrTitle = item.findViewById(R.id.tv_attr_title);

				dynamicAttrLayout.addView(item);
				attrTitle.setText(detail.product_attrs.get(i).name);
				dynAttr.setText(detail.product_attrs.get(i).value + detail.product_attrs.get(i).type_unit);
			}
		} else {
			findViewById(R.id.rl_productParam).setVisibility(View.GONE);
		}

		// Warehouse reuses the region plus location text shown above; delivery type is looked up
		// in PriceTypes.deliveryTypes.
		setLabelText(wareHouseView, "仓       库", detail.location_region_name + detail.location_name);
		setLabelText(sendMethodView, "交货方式", PriceTypes.deliveryTypes.get(detail.delivery_type));
		setLabelText(sendTimeView, "交货时间", detail.delivery_date);

		if (detail.other_attrs != null && detail.other_attrs.size() > 0) {
			for (int i = 0; i < detail.other_attrs.size(); i++) {
				View item = View.inflate(this, R.layout.item_mall_detail_dynamic_attr, null);
				TextView dynAttr = item.findViewById(R.id.tv_dynAttr);
				TextView attrTitle = item.findViewById(R.id.tv_attr_title);

				otherAttrLayout.addView(item);
				attrTitle.setText(detail.other_attrs.get(i).name);
				dynAttr.setText(detail.other_attrs.get(i).value + detail.other_attrs.get(i).type_unit);
			}
		} else {
			findViewById(R.id.rl_otherInfo).setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the displayed unit price and totalPrice from price_type_v3, which must be non-null. Any
	 * value other than "fixed" is treated as a quote-based price.
	 */
	private void bindPrice() {
		if (detail.price_type_v3.equals("fixed")) {
			findViewById(R.id.tv_quotationContent_label).setVisibility(View.GONE);
			quotationView.setText("￥" + PriceFormatter.formatPrice(detail.price));
			// Fixed price: the total is unit price × the chosen quantity (the minimum order before
			// one is set), e.g. 15000 × 2.5 = 37500.
			totalPrice = new BigDecimal(Double.toString(detail.price))
					.multiply(new BigDecimal(Double.toString(orderCount > 0 ? orderCount : detail.min_order_quantity)))
					.doubleValue();
		} else {
			findViewById(R.id.iv_mallPrice_des).setVisibility(View.VISIBLE);
			priceTypeView.setVisibility(View.VISIBLE);
			instrumentIdView.setVisibility(View.VISIBLE);
			instrumentIdView.setText(detail.instrument_id_cn);
			quotationView.setText("￥" + PriceFormatter.formatPrice(detail.quote_price + detail.price));
			// Quote-based total is (quote_price + price) × quantity, where price is the premium or
			// a negative discount; for example (20000 + (-150)) × 3 = 59550.
			totalPrice = new BigDecimal(Double.toString(detail.quote_price))
					.add(new BigDecimal(Double.toString(detail.price)))
					.multiply(new BigDecimal(Double.toString(orderCount > 0 ? orderCount : detail.min_order_quantity)))
					.doubleValue();
			// The premium text shows price as it is, the discount text shows its absolute value,
			// and "equal" shows a flat label. Any other type leaves the label text unchanged.
			if (detail.price_type_v3.equals("premium")) {
				priceTypeView.setText("升" + PriceFormatter.formatPrice(detail.price));
			} else if (detail.price_type_v3.equals("discount")) {
				priceTypeView.setText("贴" + PriceFormatter.formatPrice(Math.abs(detail.price)));
			} else if (detail.price_type_v3.equals("equal")) {
				priceTypeView.setText("平水");
			}
		}
	}

	/**
	 * Writes the label, then appends the value with four leading spaces; the colour span covers
	 * only the appended part, so the label keeps the view's own colour.
	 */
	private void setLabelText(TextView textView, String labelText, String valueText) {
		textView.setText(labelText);

		SpannableString ssb = new SpannableString("    " + valueText);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_32)), 0, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.append(ssb);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {

	}

	@Override
	protected void initListeners() {
		// The quantity row is not in this list; bindDetail attaches it only for purchasable
		// secure_buy listings.
		ViewClickUtils.setOnClickListeners(this,
				findViewById(R.id.iv_company_back), findViewById(R.id.iv_mallDetail_more),
				findViewById(R.id.iv_share), findViewById(R.id.iv_mallPrice_des),
				anHuiDaLayout, happyBuyLayout, lookShopText, shopLayout, kefuLayout, needMatchTrade, buyButton
		);

		adLunbo.setOnItemClickListener(new AdLunbo.OnItemClickListener() {
			@Override
			public void onItemClick(View view, AdLunboData ad) {
				// The position of the tapped image within adImages becomes the starting page of
				// the full-screen viewer, which receives all image URLs in carousel order.
				int index = adImages.indexOf(ad);
				List<String> imgs = new ArrayList<>();
				for (AdLunboData item : adImages) {
					imgs.add(item.getPic_url());
				}

				PhotoViewPagerActivity.start(MallGoodsDetailActivity.this,
						imgs, "产品图片", index);
			}
		});
	}

	/**
	 * Builds the overflow menu once and reuses it, so the badge subscription is also created only
	 * once.
	 */
	private void showMoreMenu() {
		if (menuPopup == null) {
			menuView = getLayoutInflater().inflate(
					R.layout.malldetail_more_pop, null);
			menuView.findViewById(R.id.mall_shop_menu_share)
					.setOnClickListener(this);
			menuView.findViewById(R.id.mall_shop_menu_home)
					.setOnClickListener(this);
			menuView.findViewById(R.id.mallDetail_mess)
					.setOnClickListener(this);
			bindMessageCount((TextView) menuView.findViewById(R.id.tv_messCount));

			menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background drawable is set together with outside-touchable so that a tap outside
			// the popup closes it.
			menuPopup.setBackgroundDrawable(new BitmapDrawable());
			menuPopup.setOutsideTouchable(true);
		}

		if (!menuPopup.isShowing()) {
			// Anchored under the more button and shifted 85dp to the left of its left edge.
			menuPopup.showAsDropDown(moreButton, -DensityUtils.dp2px(this, 85.0F), 0);
		}
	}

	@Override
	public void onClick(View view) {
		// Several cases check detail because a click can arrive before loadDetail has finished.
		switch (view.getId()) {
			case R.id.iv_company_back:
				finish();
				break;
			case R.id.iv_share:
				share();
				break;
			case R.id.iv_mallDetail_more:
				showMoreMenu();
				break;
			case R.id.iv_mallPrice_des:
				new ProductActionDialog(this, 2, contactClickListener).show();
				break;
			// Opening the buy screen needs a login token; without one the login screen opens
			// instead. The result returns through onActivityResult under buyRequestCode.
			case R.id.rl_buyCount:
				if (detail != null) {
					if (TextUtils.isEmpty(SpUtils.token)) {
						startActivity(new Intent(this, LoginActivity.class));
					} else {
						MallDetailBuyActivity.start(context, orderCount, totalPrice, bargainMoney, detail, buyRequestCode);
					}
				}
				break;
			case R.id.rl_anHuiDa:
				new ProductActionDialog(this, 0, contactClickListener).show();
				break;
			case R.id.rl_happyBuy:
				new ProductActionDialog(this, 1, contactClickListener).show();
				break;
			case R.id.tv_lookShop:
			case R.id.rl_mallShop:
				if (detail != null) {
					CompanyShopActivity.start(context, String.valueOf(detail.company_id));
				}
				break;
			case R.id.rl_mallKefu:
				showContactDialog(1);
				break;
			case R.id.tv_needMatchTrade:
				showContactDialog(2);
				break;
			// The main button opens the buy screen only for secure_buy listings; for the others it
			// shows the seller-phone dialog (type 3).
			case R.id.tv_fastBuy:
				if (detail != null && detail.secure_buy == 1) {
					if (TextUtils.isEmpty(SpUtils.token)) {
						startActivity(new Intent(this, LoginActivity.class));
					} else {
						MallDetailBuyActivity.start(context, orderCount, totalPrice, bargainMoney, detail, buyRequestCode);
					}
				} else {
					showContactDialog(3);
				}
				break;
			// The menu items exist only inside the popup view, so menuPopup is always created
			// before these cases can run.
			case R.id.mall_shop_menu_share:
				menuPopup.dismiss();
				share();
				break;
			case R.id.mall_shop_menu_home:
				menuPopup.dismiss();
				Intent sMall = new Intent(MallGoodsDetailActivity.this,
						MainActivity.class);
				// Opens the main screen on tab index 3 and closes this page.
				sMall.putExtra("select_index", 3);
				startActivity(sMall);
				finish();
				break;
			case R.id.mallDetail_mess:
				menuPopup.dismiss();
				if (StringUtils.isNotEmpty(SpUtils.token)) {
					Intent oMall = new Intent(MallGoodsDetailActivity.this,MsgsActivity.class);
					startActivity(oMall);
				} else {
					Intent oMall = new Intent(MallGoodsDetailActivity.this,LoginActivity.class);
					startActivity(oMall);
				}
				break;
		}
	}

	/**
	 * Shares only after the listing has loaded and has a detail URL; otherwise it shows a toast
	 * that the data is not loaded.
	 */
	private void share() {
		if (detail != null && detail.m_site_bid_detail_url != null) {
			StringBuffer instrumentIds = new StringBuffer();
			priceTypeView.getText().toString();
			int temp = 3;
			if (detail.product_attrs != null) {
				// Adds the values of at most the first three product attributes to the share text,
				// each followed by a space.
				for (int i = 0; i < Math.min(detail.product_attrs.size(), temp); i++) {
					instrumentIds.append(detail.product_attrs.get(i).value);
					instrumentIds.append(" ");
				}
			}

			StringBuffer content = new StringBuffer("有色商城：" + detail.category_name + " " + instrumentIds.toString()
					+ "价格：");
			// PriceTypes.priceTypes entries 1 to 3 select the fixed, premium and flat texts; any
			// other type falls through to the discount text with the absolute price.
			if (detail.price_type_v3.equals(PriceTypes.priceTypes.get(1))) {
				content.append("￥" + detail.price + "/" + detail.measure_unit);
			} else if (detail.price_type_v3.equals(PriceTypes.priceTypes.get(2))) {
				content.append("升" + detail.price + " " + detail.instrument_id_cn);
			} else if (detail.price_type_v3.equals(PriceTypes.priceTypes.get(3))) {
				content.append("平水 " + detail.instrument_id_cn);
			} else {
				content.append("贴" + Math.abs(detail.price) + " " + detail.instrument_id_cn);
			}

			UMImage umImage;
			// Uses the first URL from pic_set as the share image, and the launcher icon when there
			// are no pictures.
			if (TextUtils.isEmpty(detail.pic_set)) {
				umImage = new UMImage(this, R.mipmap.ic_launcher);
			} else {
				String[] imagesArray = detail.pic_set.split(";");
				if (imagesArray.length > 0) {
					umImage = new UMImage(this, imagesArray[0]);
				} else {
					umImage = new UMImage(this, R.mipmap.ic_launcher);
				}
			}

			Logger.debugTagged("titleShare:", "title:" + content.toString());

			Analytics.getInstance().onEvent("商城", "卖盘分享", detail.category_name + "(ID:" + sellId + ")");
			ShareUtils.shareWeb(this, "我在有色商城看到一批好货，赶快来看看吧！", content.toString(),
					detail.m_site_bid_detail_url, umImage, new UMShareListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {

						}

						@Override
						public void onResult(SHARE_MEDIA platform) {
							Toast.makeText(
									MallGoodsDetailActivity.this,
									"分享成功啦", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(SHARE_MEDIA platform, Throwable t) {
							Toast.makeText(MallGoodsDetailActivity.this,
									"分享失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
							Toast.makeText(MallGoodsDetailActivity.this,
									"分享取消", Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(MallGoodsDetailActivity.this, "商铺信息未加载", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Keeps the badge in line with unread-count emissions through the shared schedulers; the
	 * subscription is stored so onDestroy can end it.
	 */
	private void bindMessageCount(final TextView messCount) {
		Subscription subscription = UnreadMsgSizeManager.INS().rxBehavior()
				.compose(RxSchedulers.applySchedulers())
				.subscribe(map -> updateUnreadBadge(messCount, map));
		subscriptions.add(subscription);
	}

	/**
	 * The emitted map is not used; the count is read again from UnreadMsgSizeManager on each
	 * emission.
	 */
	static void updateUnreadBadge(TextView messCount, Map args) {
		if (UnreadMsgSizeManager.INS().get12346Unread() > 0) {
			messCount.setVisibility(View.VISIBLE);
			// Counts from 1 to 99 are shown as numbers and anything above 99 as "99+"; zero hides
			// the badge.
			messCount.setText(UnreadMsgSizeManager.INS().get12346Unread() > 99 ? "99+" :
					String.valueOf(UnreadMsgSizeManager.INS().get12346Unread()));
		} else {
			messCount.setVisibility(View.GONE);
		}
	}

	/**
	 * Registers a listener for pushed quote messages under the "webScoket_quo" tag; onDestroy
	 * unregisters it with the same tag.
	 */
	private void initSocket() {
		final Gson gson = new Gson();
		socketListener = new WebSocketListener() {

			@Override
			public void onMessage(String tag, Object obj) {
				try {
					String msg = obj.toString();
					JSONObject jo = new JSONObject(msg);
					// getString throws JSONException when "topic" or "itemid" is missing, so such
					// messages are dropped by the catch below, as are any other parse failures.
					String topic = jo.getString("topic");
					jo.getString("itemid");

					// Only "current" messages update the price; other topics are ignored.
					if ("current".equals(topic)) {
						WebscoketQuoCurrnetBean currentBean = gson.fromJson(msg,
								WebscoketQuoCurrnetBean.class);

						quoteData = currentBean.publishdata;
						onQuoteUpdate();
					}
				} catch (Exception e) {

				}

			}
		};

		SocketManager.getInstance().register("webScoket_quo", socketListener);
	}

	/**
	 * Applies the latest pushed quote: it updates the listing's quote price, then repeats the
	 * price and deposit steps from bindDetail.
	 */
	private void onQuoteUpdate() {
		if (detail != null) {
			// only refresh when the quote belongs to this product's instrument
			if (detail.instrument_id.equals(quoteData.InstrumentID)) {
				detail.quote_price = quoteData.LastPrice;
				detail.instrument_id = quoteData.InstrumentID;

				// bindPrice uses orderCount, so a quantity chosen on the buy screen is kept when
				// the total is recomputed.
				bindPrice();
				// Same deposit formula as in bindDetail, so a new quote changes both the total and
				// the deposit.
				bargainMoney = new BigDecimal(Double.toString(totalPrice))
						.multiply(new BigDecimal(Double.toString(detail.deposit_ratio)))
						.divide(new BigDecimal(100))
						.doubleValue();
				bargainView.setText(PriceFormatter.formatPrice(bargainMoney) + "元");
			}
		}
	}

	/**
	 * Given to every ProductActionDialog; whichever mode opened that dialog, its contact action
	 * always opens the hotline dialog of type 1.
	 */
	private View.OnClickListener contactClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			MallGoodsDetailActivity.this.showContactDialog(1);
		}
	};

	/**
	 * @param type 1 客服热线、2 撮合热线、3 卖家电话
	 */
	private void showContactDialog(int type) {
		// Does nothing until the listing has loaded, because the messages and the analytics event
		// read detail.
		if (detail != null) {
			String customMobileNumber = null;
			String customMessage = "";
			String pageName = "";

			// Types 2 and 3 use the listing's own number when it is not empty and the service line
			// otherwise. Any other type leaves the number null and the message empty.
			switch (type) {
				case 1:
					customMobileNumber = Constants.SERVICE_PHONE;
					customMessage = "确认要拨打客服电话吗？";
					pageName = "产品详情页/客服";
					break;
				case 2:
					if (StringUtils.isNotEmpty(detail.trade_number)) {
						customMobileNumber = detail.trade_number;
					} else {
						customMobileNumber = Constants.SERVICE_PHONE;
					}
					customMessage = "免费撮合热线\n" + customMobileNumber;
					pageName = "产品详情页/电话撮合";
					break;
				case 3:
					if (StringUtils.isNotEmpty(detail.seller_phone)) {
						customMobileNumber = detail.seller_phone;
					} else {
						customMobileNumber = Constants.SERVICE_PHONE;
					}
					customMessage = "商家电话：" + customMobileNumber;
					pageName = "产品详情页/立即询价";
					break;
				default:
					break;
			}
			// Fallback for the default case, so a number is always passed to the dialer.
			if (StringUtils.isEmpty(customMobileNumber)) {
				customMobileNumber = Constants.SERVICE_PHONE;
			}

			// Final copies are needed for the anonymous confirm listener to capture them.
			final String pageName2 = pageName;
			final String dialPhone = customMobileNumber;
			new ConfirmDialog(this)
					.setMessage(customMessage)
					.setConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// 统计拨号点击
							Analytics.getInstance().onEvent("商城", pageName2,
									detail.category_name + "(" + detail.id + ")" + "("
											+ detail.head + ")");
							// The number is dialled only after the user confirms, right after the
							// analytics event is logged.
							PhoneUtils.call(dialPhone, MallGoodsDetailActivity.this);
						}
					}).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both steps stop callbacks that would otherwise keep reaching this finished activity and
		// its views.
		SocketManager.getInstance().unregister("webScoket_quo", socketListener);
		subscriptions.unsubscribe();
	}

	/**
	 * Looks up every view field used by the binding and click code; any field not assigned here
	 * stays null.
	 */
	@Override
	protected void initView() {
		moreButton = findViewById(R.id.iv_mallDetail_more);
		adLunbo = findViewById(R.id.lunbo_mallDetail);
		goodsNameView = findViewById(R.id.tv_quotationName);
		priceTypeView = findViewById(R.id.tv_quotationMoney);
		instrumentIdView = findViewById(R.id.tv_instrumentId);
		unitView = findViewById(R.id.tv_measure_unit);
		quotationView = findViewById(R.id.tv_quotationContent);
		entrepotView = findViewById(R.id.tv_entrepot);
		stockView = findViewById(R.id.tv_count);
		orderCountView = findViewById(R.id.tv_orderCount);
		instantPriceLayout = findViewById(R.id.ll_instantPrice);
		otherAttrLayout = findViewById(R.id.ll_otherAttr);
		buyCountView = findViewById(R.id.tv_buyCount);
		bargainView = findViewById(R.id.tv_bargainMoney);
		buyCountLayout = findViewById(R.id.rl_buyCount);
		anHuiDaLayout = findViewById(R.id.rl_anHuiDa);
		happyBuyLayout = findViewById(R.id.rl_happyBuy);
		wareHouseView = findViewById(R.id.tv_wareHouse);
		sendMethodView = findViewById(R.id.tv_sendGoodsMethod);
		sendTimeView = findViewById(R.id.tv_sendGoodsTime);
		dynamicAttrLayout = findViewById(R.id.ll_dynamicAttr);
		shopLogo = findViewById(R.id.iv_shop_img);
		shopName = findViewById(R.id.tv_shop_name);
		shopType = findViewById(R.id.tv_shop_type);
		shopAddress = findViewById(R.id.tv_shop_address);
		shopMerchant = findViewById(R.id.tv_shop_merchant);
		lookShopText = findViewById(R.id.tv_lookShop);
		businessType = findViewById(R.id.tv_businessType);
		employeeNums = findViewById(R.id.tv_employeeNums);

		shopLayout = findViewById(R.id.rl_mallShop);
		kefuLayout = findViewById(R.id.rl_mallKefu);
		needMatchTrade = findViewById(R.id.tv_needMatchTrade);
		buyButton = findViewById(R.id.tv_fastBuy);
	}
}
