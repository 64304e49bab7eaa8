/*
 * Builds a quotation detail panel for one spot product: it inflates a fixed layout, binds its
 * views to public fields, then fills them from a `Spot.SpotDetail` message. `setData` renders the
 * spot price, spec text, premium row and US-dollar row. `setPremiumData` renders the last premium
 * entry as the main price instead. Both remember state in fields: `setData` stores the detail for
 * `setVip` to re-render, reads `vipFlag` to mask members-only prices, and may rebind `dateText` to
 * another view. For imported products, a network call via `SpotApi` later writes the contract and
 * reference price into the high/low views, and an embedded news advert decides whether the advert
 * container is shown.
 */
package com.lanlenix.quotation.helper;

import com.lanlenix.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_hulunBean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.model.spot.SteelDetailResult;
import com.lanlenix.quotation.other.LinearLayoutChangeHeight;
import com.lanlenix.utils.NumUtils;
import com.lanlenix.utils.ColorUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.utils.SpanBuilder;
import com.lanlenix.utils.EmptyUtils;
import com.lanlenix.view.dialog.SpotDetailDialog;
import com.lanlenix.view.news.MarketNewsAdvert;
import com.lanlenix.view.other.SmmLunbo;

import app.api.SpotApi;

import java.util.List;

import datetime.DateUtils;
import theme.ThemeUtils;
import market.signal.ChangeFormatter;
import market.signal.MetalNames;

/**
 * Extends `LinearLayout` so the panel can be placed in XML or built in code. Every view is a
 * public field, so callers may also change them directly.
 */
public class QuotationDetails_SpotHelper extends LinearLayout {

	public TextView unitText;
	public TextView dateText;
	public TextView priceText;
	public TextView changeText;
	public TextView usRangeText;
	public TextView usAverageText;
	public TextView usChangeText;
	public TextView usUnitText;
	public TextView usLabelText;
	public ImageView changeArrow;
	public ImageView hintIcon;
	public LinearLayout usContainer;
	public LinearLayout adContainer;
	public LinearLayoutChangeHeight expandLayout;
	public TextView specText;
	public TextView detailButton;
	public ConstraintLayout bottomLayout;
	public LinearLayout premiumRow;

	public LinearLayout huLunLayout;

	public TextView premiumTimeText;
	public TextView premiumRangeText;
	public TextView premiumAverageText;
	public TextView premiumChangeText;

	public TextView huLunText1;
	public TextView huLunText2;
	public TextView huLunDateText;
	public LinearLayout spotGroup;
	public LinearLayout secondHuLunRow;
	public LinearLayout thirdHuLunRow;

	public LinearLayout premiumGroup;

	public LinearLayout contractGroup;
	public TextView contractLabel;
	public TextView refPriceLabel;
	public TextView thirdLabel;
	public TextView fourthLabel;
	public TextView highText;

	public TextView lowText;
	public RelativeLayout rootLayout;
	public SmmLunbo bannerCarousel;
	public MarketNewsAdvert newsAdvert;
	public boolean premiumMode = false;
	/**
	 * Last detail passed to `setData`; `setVip` uses it to redraw once membership is known.
	 */
	public Spot.SpotDetail currentDetail;
	/**
	 * Read by `setData` when deciding whether a members-only price must be masked, so calling
	 * `setVip` before `setData` changes what is first drawn.
	 */
	public boolean vipFlag;


	public QuotationDetails_SpotHelper(Context context) {
		super(context);
		initViews(context);
	}

	public QuotationDetails_SpotHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public QuotationDetails_SpotHelper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Each constructor calls this, so every view field is bound before any setter runs; a setter
	 * called on a view that lacks these ids would fail on null fields.
	 */
	public final void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_quotation_details_spot, this);

		// 设置背景颜色
		setBackgroundColor(ColorUtils.getAttrColor(context, R.attr.quote_panel_background));

		unitText = findViewById(R.id.unit);
		dateText = findViewById(R.id.date);
		priceText = findViewById(R.id.price);
		changeText = findViewById(R.id.change);
		specText = findViewById(R.id.spec);
		detailButton = findViewById(R.id.detail);
		changeArrow = findViewById(R.id.iv_change_value);
		hintIcon = findViewById(R.id.hint);
		expandLayout = findViewById(R.id.expand);
		usRangeText = findViewById(R.id.price_us_range);
		usAverageText = findViewById(R.id.price_us_aver);
		usChangeText = findViewById(R.id.price_us_change);
		usUnitText = findViewById(R.id.price_us_unit);
		usLabelText = findViewById(R.id.price_us);
		usContainer = findViewById(R.id.container9);
		bottomLayout = findViewById(R.id.bottom);
		premiumTimeText = findViewById(R.id.time_premium);
		premiumRangeText = findViewById(R.id.range_premium);
		premiumAverageText = findViewById(R.id.aver_premium);
		premiumChangeText = findViewById(R.id.change_premium);
		huLunText1 = findViewById(R.id.hulun);
		huLunText2 = findViewById(R.id.hulun2);
		huLunDateText = findViewById(R.id.hulun_date);
		huLunLayout = findViewById(R.id.data_hulun_row);
		premiumRow = findViewById(R.id.data_premium_row);

		spotGroup=findViewById(R.id.id_spot_rows);
		secondHuLunRow=findViewById(R.id.id_hulun_rows2);
		thirdHuLunRow=findViewById(R.id.id_hulun_rows3);

		premiumGroup=findViewById(R.id.id_premium_group);
		contractGroup=findViewById(R.id.id_contract_group);


		contractLabel=findViewById(R.id.title_contract);
		refPriceLabel=findViewById(R.id.title_ref_price);
		thirdLabel=findViewById(R.id.data_h);
		fourthLabel=findViewById(R.id.data_i);
		highText=findViewById(R.id.high);
		lowText=findViewById(R.id.low);
		rootLayout=findViewById(R.id.icon);

		bannerCarousel=findViewById(R.id.SmmMainLunbo);
		adContainer = findViewById(R.id.id_advert);

		// The advert reports through the callback whether it has content, and `setAdVisible`
		// reacts to that result.
		newsAdvert = new MarketNewsAdvert();
		newsAdvert.init(context);
		newsAdvert.setCallback(result -> setAdVisible(result));

		adContainer.addView(newsAdvert.getView());

	}


	/**
	 * Does nothing when the message or its inner spot detail is missing. Otherwise it fills the
	 * views in this order: the imported/domestic layout choice, the change colour, the price and
	 * spec, a date comparison against premiums, placeholder masking, the date text, the premium
	 * row and the US-dollar row. Later steps overwrite text set by earlier ones.
	 */
	public void setData(Spot.SpotDetail spotDetail, boolean isImported) {
		if (spotDetail == null || !spotDetail.hasSpotDetail()) {
			return;
		}

		int changeColor;

		newsAdvert.loadSpotNews(spotDetail, isImported);

		detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProductDialog(spotDetail, v);
			}
		});

		// Imported products show the contract group instead of the premium group, and `dateText`
		// is rebound to the contract date view. Every later date write goes there unless the
		// premium branch below rebinds it back.
		if (isImported) {
			premiumGroup.setVisibility(View.GONE);
			contractGroup.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			dateText=findViewById(R.id.data_contract);

		}

		currentDetail = spotDetail;
		ThemeUtils.getInstance();
		changeColor = ThemeUtils.getColor(getContext(), R.color.base_text_color);

		// The sign of the change value picks the arrow image and the text colour. A zero change
		// hides the arrow and keeps the theme's base text colour.
		if (spotDetail.getSpotDetail().getChangeValue() > 0) {
			changeArrow.setVisibility(VISIBLE);
			changeArrow.setImageResource(R.mipmap.icon_price_red);
			changeColor = -1489578;
		} else if (spotDetail.getSpotDetail().getChangeValue() < 0) {
			changeArrow.setVisibility(VISIBLE);
			changeArrow.setImageResource(R.mipmap.icon_price_green);
			changeColor = -12471976;
		} else {
			changeArrow.setVisibility(GONE);
		}

		// Set to 0 when there are no premiums or the first premium shares the spot's renew date.
		// Otherwise it is 2 when `DateUtils.daysBetween` (spot date, first premium date) is
		// positive, and 1 in every other case. Value 2 masks the price below, and value 1 masks
		// the premium row.
		int renewCompare = 0;
		// 均价
		priceText.setText(NumUtils.formatSpotValue(spotDetail.getSpotDetail(), NumUtils.NumType.AVERAGE));

		String price_date;

		if (isImported) {
			String specString = "";
			// Joins spec, material and origin with " - ", skipping empty parts. For example, spec
			// "A", material "" and origin "B" gives "A - B".
			specString += spotDetail.getSpotDetail().getSpec().equals("") ? "" :spotDetail.getSpotDetail().getSpec();
			specString += spotDetail.getSpotDetail().getProductMaterial().equals("") ? "" : " - "+spotDetail.getSpotDetail().getProductMaterial();
			specString += spotDetail.getSpotDetail().getProductOrigin().equals("") ? "" : " - "+spotDetail.getSpotDetail().getProductOrigin();
			specText.setText(specString);
		} else {
			// 规格
			StringBuffer sb = new StringBuffer();
			// Spec always comes first, even when empty. Each later field is appended after a comma
			// only if non-empty, so spec "A" with only an alias "X" gives "A,X".
			sb.append(spotDetail.getSpotDetail().getSpec());

			if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getNationalStandard())) {
				sb.append(",");
				sb.append(spotDetail.getSpotDetail().getNationalStandard());
			}

			if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getDefinitionCn())) {
				sb.append(",");
				sb.append(spotDetail.getSpotDetail().getDefinitionCn());
			}

			if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getAliasName())) {
				sb.append(",");
				sb.append(spotDetail.getSpotDetail().getAliasName());
			}

			if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getTaxDescription())) {
				sb.append(",");
				sb.append(spotDetail.getSpotDetail().getTaxDescription());
			}

			if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getBrandmark())) {
				sb.append(",");
				sb.append(spotDetail.getSpotDetail().getBrandmark());
			}

			if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getNoteCn())) {
				sb.append(",");
				sb.append(spotDetail.getSpotDetail().getNoteCn());
			}

			specText.setText(sb.toString());
		}


		// 最高
		highText.setText(NumUtils.formatSpotValue(spotDetail.getSpotDetail(), NumUtils.NumType.HIGH));
		// 最低
		lowText.setText(NumUtils.formatSpotValue(spotDetail.getSpotDetail(), NumUtils.NumType.LOW));

		// change
		changeText.setText(NumUtils.formatSpotValue(spotDetail.getSpotDetail(), NumUtils.NumType.CHANGE) + "  " + NumUtils.formatSpotValue(spotDetail.getSpotDetail(), NumUtils.NumType.RATE));

		DateUtils.getTodayDate();
		// This compares against the first premium entry (index 0), while the premium row below
		// displays the last entry.
		if (spotDetail.getPremiumDetailList() != null
				&& spotDetail.getPremiumDetailCount() > 0
				&& !spotDetail.getSpotDetail().getRenewDate().trim().equals(spotDetail.getPremiumDetailList().get(0).getRenewDate().trim())) {
			renewCompare = DateUtils.daysBetween(spotDetail.getSpotDetail().getRenewDate().trim(), spotDetail.getPremiumDetailList().get(0).getRenewDate().trim()) > 0 ? 2 : 1;
		}

		// 缺货 休盘显示
		if (spotDetail.getSpotDetail().getPriceState() == 1) priceText.setText("缺货");
		else if (spotDetail.getSpotDetail().getPriceState() == 2) priceText.setText("休盘");

		// Any of these conditions blanks the high, low, change and price texts with "--" and hides
		// the arrow. The date then comes from the first premium entry when one exists, otherwise
		// from the spot, and is shown untrimmed of its year.
		if (renewCompare == 2
				|| spotDetail.getSpotDetail().getPriceState() == 1
				|| spotDetail.getSpotDetail().getPriceState() == 2
				|| (spotDetail.getItemId() == 66 && spotDetail.getSpotDetail().getLyVip() && !vipFlag)) {// 价格不可展示时显示占位

			ThemeUtils.getInstance();
			changeColor = ThemeUtils.getColor(getContext(), R.color.base_text_color);

			if (spotDetail.getPremiumDetailList() != null && spotDetail.getPremiumDetailCount() > 0)
				price_date = spotDetail.getPremiumDetailList().get(0).getRenewDate().trim();
			else price_date = spotDetail.getSpotDetail().getRenewDate().trim();

			if (renewCompare == 2) priceText.setText("--");
			if (spotDetail.getItemId() == 66) priceText.setText("会员专享");
			highText.setText("--");
			lowText.setText("--");
			changeText.setText("--");
			priceText.setText("--");
			changeArrow.setVisibility(View.GONE);

		} else {
			// Normal case: the spot renew date is reformatted from the yyyy-MM-dd pattern to
			// MM-dd.
			price_date = DateUtils.reformatDate("MM-dd", "yyyy-MM-dd", spotDetail.getSpotDetail().getRenewDate());
		}

		// For imported products, this overrides any date chosen above: the renew date and time are
		// joined with a space and shown as MM-dd HH:mm.
		if (isImported) {
			price_date = spotDetail.getSpotDetail().getRenewDate();
			price_date = DateUtils.reformatDate("MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", price_date+" "+spotDetail.getSpotDetail().getRenewTime());
		}

		// The colour is applied only after masking, so masked values use the base theme colour
		// rather than the gain or loss colour.
		changeText.setTextColor(changeColor);
		priceText.setTextColor(changeColor);
		dateText.setText(price_date);

		// An empty unit hides the unit view; the text is still set afterwards.
		if(EmptyUtils.isEmpty(spotDetail.getSpotDetail().getUnit())){
			unitText.setVisibility(GONE);
		}
		unitText.setText(spotDetail.getSpotDetail().getUnit());

		// The premium row needs at least one premium entry and a price type other than 18. It
		// always shows the last entry, at index count - 1.
		if (spotDetail.getPremiumDetailList() != null && spotDetail.getPremiumDetailCount() > 0 && spotDetail.getPriceType() != 18) {
			premiumRow.setVisibility(VISIBLE);

			int index = spotDetail.getPremiumDetailCount() - 1;


			Spot.PremiumDetail premiumDetail = spotDetail.getPremiumDetailList().get(index);

			// Imported products with premiums switch back to the premium group and hide the
			// premium row. `dateText` is rebound to the normal date view, and the main price
			// becomes the premium average. `loadSpotContract` first puts "--" into high and low,
			// then fills them asynchronously.
			if (isImported){
				contractGroup.setVisibility(View.GONE);
				premiumGroup.setVisibility(VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				premiumRow.setVisibility(View.GONE);
				dateText=findViewById(R.id.date);
				contractLabel.setText("标的合约");
				refPriceLabel.setText("现货参考价");

				//使用现货id 取合约种信息
				loadSpotContract(spotDetail.getProductId());

				changeArrow.setVisibility(View.GONE);
				priceText.setText(ChangeFormatter.formatChangeFloat(premiumDetail.getAverage()));

				// `substring(5)` drops the first five characters of a yyyy-MM-dd date, leaving
				// MM-dd. A date of five characters or fewer falls back to today's date, cut the
				// same way.
				if (premiumDetail.getRenewDate().length() > 5) dateText.setText(premiumDetail.getRenewDate().substring(5));
				else dateText.setText(DateUtils.getTodayDate().substring(5));
				// A time is appended only when it has at least five characters and does not start
				// with "00:00". Item 10 always shows "10:15" instead of its own time.
				if(premiumDetail.getRenewTime()!=null&&premiumDetail.getRenewTime().length()>=5&&!premiumDetail.getRenewTime().startsWith("00:00")) {
					if(spotDetail.getItemId()==10){
						dateText.setText(dateText.getText() + "  " + "10:15");// 品种10固定显示10:15
					} else
					dateText.setText(dateText.getText() + "  " + premiumDetail.getRenewTime().substring(0, 5));
				}
				else dateText.setText("" + dateText.getText());

			}

			// The premium label is prefixed with the HH:mm part of the renew time under the same
			// rule as the date, and item 10 is then forced to "10:15".
			if (premiumDetail.getRenewTime() != null && premiumDetail.getRenewTime().length() >= 5 && !premiumDetail.getRenewTime().startsWith("00:00"))
				premiumTimeText.setText(premiumDetail.getRenewTime().substring(0, 5) + "升贴水");
			else premiumTimeText.setText("升贴水");
			if(spotDetail.getItemId()==10){
				premiumTimeText.setText("10:15升贴水");// 品种10固定显示10:15
			}


			// Values 0 and 2 both show real premium figures, formatted as "low-high", average and
			// change. Only value 1 blanks them.
			if (renewCompare != 1) {

				premiumRangeText.setText(ChangeFormatter.formatChangeFloat(premiumDetail.getLow()) + "-" + ChangeFormatter.formatChangeFloat(premiumDetail.getHigh()));
				premiumAverageText.setText(ChangeFormatter.formatChangeFloat(premiumDetail.getAverage()));

				premiumChangeText.setText(NumUtils.formatChange(premiumDetail.getChangeValue()));

			} else {

				premiumRangeText.setText("--");
				premiumAverageText.setText("--");
				premiumChangeText.setText("--");
			}
		} else {
			premiumRow.setVisibility(GONE);
		}

		// The label is chosen by whether the US detail's brandmark contains the export or the
		// import word. If it contains neither, the label is empty but the values are still shown.
		if (spotDetail.hasUsProductDetail()) {
			usContainer.setVisibility(VISIBLE);

			String label = "";
			if (spotDetail.getUsProductDetail().getBrandmark().contains("出口")) label = "美元折算价(出)：";
			else if (spotDetail.getUsProductDetail().getBrandmark().contains("进口")) label = "美元折算价(进)：";
			usLabelText.setText(label);

			usRangeText.setText(NumUtils.formatUsPrice(spotDetail.getUsProductDetail().getLow()) + "-" + NumUtils.formatUsPrice(spotDetail.getUsProductDetail().getHigh()));
			usAverageText.setText(NumUtils.formatUsAverage(spotDetail.getUsProductDetail().getAverage()));
			usUnitText.setText(spotDetail.getUsProductDetail().getUnit());

			usChangeText.setText(NumUtils.formatChange(spotDetail.getUsProductDetail().getChangeValue()));
		} else {
			usContainer.setVisibility(GONE);
		}
	}

	/**
	 * `bean.Data` must hold at least one entry, or `get(0)` throws. A second entry is shown when
	 * present. The shown date is the larger of the two renew-date strings, compared as text, which
	 * matches date order for strings in the same fixed-width format.
	 */
	public void setHuLunBi(Quotation_details_hulunBean bean) {
		huLunText1.setText("--");
		huLunText2.setText("--");
		huLunDateText.setText("--");
		// The sign colour comes from the sign of the value, so 0.6 gives 1 and -0.4 gives -1.
		huLunText1.setText(SpanBuilder.create(bean.Data.get(0).Name + " " + NumUtils.formatRatio(bean.Data.get(0).Data)).setColor(MetalNames.intSignColor((int) Math.signum(bean.Data.get(0).Data)), NumUtils.formatRatio(bean.Data.get(0).Data)).build());
		String date = bean.Data.get(0).renewDate;
		if (bean.Data.size() > 1) {
			huLunText2.setText(SpanBuilder.create(bean.Data.get(1).Name + " " + NumUtils.formatRatio(bean.Data.get(1).Data)).setColor(MetalNames.intSignColor((int) Math.signum(bean.Data.get(1).Data)), NumUtils.formatRatio(bean.Data.get(1).Data)).build());
			if (date.compareTo(bean.Data.get(1).renewDate) < 0) date = bean.Data.get(1).renewDate;
		}
		huLunDateText.setText(date);
	}

	/**
	 * The bottom layout is hidden only if the premium row is already gone, so this gives the
	 * intended result only after `setData` has set that row's visibility.
	 */
	public void setHuLunBiGone() {
		huLunLayout.setVisibility(GONE);

		thirdHuLunRow.setVisibility(GONE);

		spotGroup.setVisibility(GONE);
		secondHuLunRow.setVisibility(GONE);
		thirdHuLunRow.setVisibility(GONE);

		if (premiumRow.getVisibility() == GONE) {
			bottomLayout.setVisibility(GONE);
		}

	}

	/**
	 * Returns without change when there are no premium entries. Otherwise it shows the last
	 * premium entry as the main price, high, low and change, always in the theme's base colour,
	 * with the arrow hidden. The spec text is built the same way as the domestic case in
	 * `setData`. `spotDetail.getSpotDetail()` must be present, since unlike `setData` this method
	 * does not check `hasSpotDetail`.
	 */
	public void setPremiumData(Spot.SpotDetail spotDetail, boolean isImported) {
		if (spotDetail == null || spotDetail.getPremiumDetailList() == null || spotDetail.getPremiumDetailCount() == 0) return;

		newsAdvert.loadSpotNews(spotDetail, isImported);

		bottomLayout.setVisibility(GONE);
		premiumMode = true;
		changeArrow.setVisibility(GONE);
		int changeColor;

		int index = spotDetail.getPremiumDetailCount() - 1;

		final Spot.PremiumDetail premiumDetail = spotDetail.getPremiumDetailList().get(index);

		// Here the detail dialog is opened with the premium id, whereas `setData` opens it with
		// the product id.
		detailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPremiumDialog(premiumDetail, v);
			}
		});

		ThemeUtils.getInstance();
		changeColor = ThemeUtils.getColor(getContext(), R.color.base_text_color);
		changeText.setTextColor(changeColor);
		priceText.setTextColor(changeColor);

		// 均价
		priceText.setText(ChangeFormatter.formatChangeFloat(premiumDetail.getAverage()));
		// 最高
		highText.setText(ChangeFormatter.formatChangeFloat(premiumDetail.getHigh()));
		// 最低
		lowText.setText(ChangeFormatter.formatChangeFloat(premiumDetail.getLow()));

		// change
		changeText.setText(NumUtils.formatChange(premiumDetail.getChangeValue()) + "  " + NumUtils.formatRate(premiumDetail.getChangeRate()));

		// The date and time rules are the same as in the imported branch of `setData`: MM-dd from
		// `substring(5)`, an HH:mm suffix unless the time starts with "00:00", and a fixed "10:15"
		// for item 10.
		if (premiumDetail.getRenewDate().length() > 5) dateText.setText(premiumDetail.getRenewDate().substring(5));
		else dateText.setText(DateUtils.getTodayDate().substring(5));
		if(premiumDetail.getRenewTime()!=null&&premiumDetail.getRenewTime().length()>=5&&!premiumDetail.getRenewTime().startsWith("00:00")) {

			if(spotDetail.getItemId()==10){
				dateText.setText(dateText.getText() + "  " + "10:15");// 品种10固定显示10:15
			} else
			dateText.setText(dateText.getText() + "  " + premiumDetail.getRenewTime().substring(0, 5));
		}
		else dateText.setText("" + dateText.getText());

		// 规格
		StringBuffer sb = new StringBuffer();
		sb.append(spotDetail.getSpotDetail().getSpec());

		if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getNationalStandard())) {
			sb.append(",");
			sb.append(spotDetail.getSpotDetail().getNationalStandard());
		}

		if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getDefinitionCn())) {
			sb.append(",");
			sb.append(spotDetail.getSpotDetail().getDefinitionCn());
		}

		if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getAliasName())) {
			sb.append(",");
			sb.append(spotDetail.getSpotDetail().getAliasName());
		}

		if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getTaxDescription())) {
			sb.append(",");
			sb.append(spotDetail.getSpotDetail().getTaxDescription());
		}

		if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getBrandmark())) {
			sb.append(",");
			sb.append(spotDetail.getSpotDetail().getBrandmark());
		}

		if (EmptyUtils.isNotEmpty(spotDetail.getSpotDetail().getNoteCn())) {
			sb.append(",");
			sb.append(spotDetail.getSpotDetail().getNoteCn());
		}
		specText.setText(sb.toString());

		// When the spot has a renew date and the premium date parses earlier than it, the premium
		// figures are replaced by "--". The date then shows the spot's MM-dd with the premium's
		// HH:mm. This needs a spot date longer than five characters and a premium time of at least
		// five.
		if (!spotDetail.getSpotDetail().getRenewDate().equals("")
				&& DateUtils.parseDateOrNow("yyyy-MM-dd", premiumDetail.getRenewDate())
				.before(DateUtils.parseDateOrNow("yyyy-MM-dd", spotDetail.getSpotDetail().getRenewDate()))) {
			highText.setText("--");
			lowText.setText("--");
			priceText.setText("--");
			changeText.setText("--");
			dateText.setText(spotDetail.getSpotDetail().getRenewDate().substring(5) + "  " + premiumDetail.getRenewTime().substring(0, 5));
		}


	}

	/**
	 * Shared error handler for `loadSpotContract`: it logs the stack trace and shows a generic
	 * failure toast.
	 */
	public static void onRequestError(Throwable throwable) {
		throwable.printStackTrace();
		ToastUtils.show("请求数据失败");

	}

	/**
	 * On success with price type 20, the first premium entry's contract goes into `highText` and
	 * its spot reference price into `lowText`. Those views were relabelled in `setData` for this.
	 * A failed result shows the server message as a toast.
	 */
	private void handleDetailResult(SteelDetailResult detailResult) {
		if (detailResult.success()) {
			SteelDetailResult.DataBean dataBean = detailResult.data;
			if (dataBean.price_type == 20) {
				List<SteelDetailResult.SpotDetail> spotDetailList = dataBean.PremiumDetail;

				if (spotDetailList != null && spotDetailList.size() > 0) {
					SteelDetailResult.SpotDetail spotDetail = detailResult.data.PremiumDetail.get(0);
					highText.setText(spotDetail.object_contract);
					lowText.setText(spotDetail.spot_reference_price);
				}


			}
		} else ToastUtils.show(detailResult.msg);
	}



	/**
	 * Resets both views to "--" first, so stale values are not shown while the request runs; the
	 * subscription later overwrites them through `handleDetailResult` or reports through
	 * `onRequestError`.
	 */
	public final void loadSpotContract(String spotDetailId) {
		highText.setText("--");
		lowText.setText("--");

		SpotApi.fetchSteelDetail(spotDetailId)
				.subscribe(res -> {
					handleDetailResult(res);
				}, err -> {
					onRequestError(err);
				});

	}

	/**
	 * Always stores the flag. It redraws only when a member now views the members-only item 66,
	 * using the caller's `isImported` rather than the value `setData` last used.
	 */
	public void setVip(boolean flag, boolean isImported) {
		vipFlag = flag;
		if (currentDetail != null && currentDetail.getItemId() == 66 && currentDetail.getSpotDetail().getLyVip() && flag) {
			setData(currentDetail, isImported);
		}
	}

	/**
	 * 根据广告状态来判断广告父布局是否显示
	 * @param show
	 */
	private void setAdVisible(boolean show) {
		// Only a true result changes anything; a false result leaves the container's visibility as
		// it was.
		if (show) {
			adContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dialog loads its content from the product id alone, and the clicked view is not used.
	 */
	private void openProductDialog(Spot.SpotDetail spotDetail, View v) {

		SpotDetailDialog dialog = new SpotDetailDialog(getContext(), spotDetail.getProductId());
		dialog.show();
	}

	/**
	 * Same dialog as for the product, but keyed by the premium entry's own id.
	 */
	private void openPremiumDialog(Spot.PremiumDetail premiumDetail, View v) {

		SpotDetailDialog dialog = new SpotDetailDialog(getContext(), premiumDetail.getPremiumId());
		dialog.show();
	}


}
