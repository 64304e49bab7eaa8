/*
 * Shows the detail page for one spot or premium product as a list whose header holds the price,
 * time-chart and trade sections, with news rows or a loader's rows below. onCreateView reads the
 * arguments and then runs findViews, initAdapters and bindListeners in that order, because each
 * step uses views or helpers that the step before it created. Once the activity exists,
 * loadProductInfo fetches the product, after a delay if one is given. bindSpotDetail then fills
 * the header and, on its first success, starts the news and basis-price loads. onResume sets the
 * trade section's state from the login token.
 */
package com.lanlenix.quotation.fragment;

import com.lanlenix.R;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.api.InformationApi;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.OrderApi;
import com.lanlenix.api.client.quotation.SpotApi;
import com.lanlenix.api.history.HistoryApi;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.Vip.VipServiceInfo;
import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.adapter.InfoAdapter;
import com.lanlenix.quotation.adapter.SpotHisAdapter;
import com.lanlenix.quotation.adapter.VipAdapter;
import com.lanlenix.quotation.helper.BottomHelper;
import com.lanlenix.quotation.helper.LoadHelper;
import com.lanlenix.quotation.helper.QuotationDetails_SpotHelper;
import com.lanlenix.quotation.helper.QuotationHelper;
import com.lanlenix.quotation.helper.SpotController;
import com.lanlenix.quotation.helper.TimeHelper;
import com.lanlenix.quotation.other.ChangeColors;
import com.lanlenix.quotation.other.ListViewForLongClick;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.StringUtils;
import datetime.DateUtils;
import com.lanlenix.view.dialog.ConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * 行情详情
 * 
 */
public class QuotationDetailsSpotFragment extends QuotationDetailsContronBaseFragment
{
	/**
	 * Created only when an instrumentId argument is present; in that case it supplies the list's
	 * adapter, and it is released in onDestroy.
	 */
	LoadHelper loadHelper;

	QuotationDetails_SpotHelper spotHelper;
	QuotationHelper quotationHelper;
	TimeHelper timeHelper;

	SpotController spotController;

	BottomHelper bottomHelper;

	/**
	 * 1 selects spot mode and 2 selects premium mode; any other value matches neither isSpotMode
	 * nor isPremiumMode.
	 */
	int itemType = 1;

	private View rootView;

	LinearLayout spotLayout;

	LinearLayout closingDetailsLayout;

	TextView averageText, lowText, highText;

	/**
	 * 统计数据适配器
	 */
	SpotHisAdapter detailAdapter;

	/**
	 * 统计数据列表
	 */
	ArrayList<Quotation_details_one_two_bean.Qd_one_two_data> detailList;

	Quotation_details_one_two_bean detailsBean;

	private int pendingFlag = 0;

	/**
	 * 资讯列表
	 */
	ArrayList<Information_main_bean.Information_main_bean_data> infoList;

	/**
	 * 资讯适配器
	 */
	InfoAdapter infoAdapter;

	ImageView backButton;

	ListViewForLongClick listView;

	/**
	 * Reset to -1 on every onResume.
	 */
	int lastPosition = 0;

	int resumePosition = -1;

	private LinearLayout headerContainer;

	LinearLayout tradeLayout;

	/**
	 * Replaced by the fetched product's item id in bindSpotDetail; loadBasisPrice and loadInfoList
	 * use it to choose the basis code and the news category, and 0 means "all".
	 */
	int itemId = 0;

	/**
	 * productId comes from the arguments. premiumId also starts from the arguments and is then
	 * overwritten by bindSpotDetail, so calls made before the product loads use the argument
	 * value.
	 */
	String productId = "", premiumId = "";

	LinearLayout containerLayout;

	PointF touchPoint;
	private TextView titleText;

	/**
	 * 选择的服务id
	 */
	List<Integer> selectedServiceIds;

	/**
	 * VIP服务选中的服务列表
	 */
	List<VipServiceInfo> filteredServices;

	/**
	 * 所有的VIP服务列表
	 */
	List<VipServiceInfo> vipServices;

	/**
	 * 适配器
	 */
	VipAdapter vipAdapter;


	TextView footerPriceText;

	/**参数：合约编号**/
	private String instrumentId = "";

	/**产品名称**/
	String productName = "";
	/**
	 * 现货行情
	 */
	private Spot.SpotDetail spotDetail = null;
	/**
	 * Turns true after the first successful bindSpotDetail, so the news list and the basis price
	 * load only once per fragment, even though reload fetches the product again.
	 */
	private boolean detailLoaded = false;

	/**
	 * Lets only the first onResume request trade data; later resumes just reuse the current
	 * enabled state.
	 */
	boolean firstResume = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Logger.info("onActivityCreated");
		// A non-zero "time" argument defers the first product fetch by that many milliseconds
		// through the fragment's handler.
		int time = getArguments().getInt("time", 0);
		if (time != 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadProductInfo();
				}
			}, time);
		} else {
			loadProductInfo();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The argument reads and the three setup calls must stay in this order. findViews creates
		// headerView and footerView, initAdapters builds the helpers from them, and bindListeners
		// attaches listeners to those helpers.
		rootView = inflater.inflate(R.layout.quotation_details_main_copy, null);

		productId = getArguments().getString("productId");
		premiumId = getArguments().getString("premiumId");

		instrumentId = getArguments().getString("instrumentId");

		itemType = getArguments().getInt("itemType", 1);


		// 查找View
		findViews();

		initAdapters();

		bindListeners();

		return rootView;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadHelper != null) {
			// Only non-null when an instrumentId was supplied at creation.
			loadHelper.release();
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timeHelper != null) {
			timeHelper.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The section is first reset to state 1, hiding the prompt and the trade area. With no
		// token it switches to the prompt (state 2). On the first resume the trade request decides
		// the next state. On later resumes the trade area is shown only if isEnabled() holds.
		resumePosition = -1;

		setLoadingState(1);

		if ("".equals(SpUtils.token)) {
			setLoadingState(2);
		} else {
			if (firstResume) {
				firstResume = false;
				loadTradeData();
			} else {
				if (isEnabled()) {
					setLoadingState(0);
				}
			}
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private View toggleView;
	private TextView firstTab;
	private TextView loadingText;

	/**
	 * 设置加载状态
	 *
	 * @param state
	 *            加载状态:0-显示交易区域，1-隐藏提示文字，2-显示提示文字
	 */
	final void setLoadingState(int state)
	{
		// In state 0 the toggle is hidden. In states 1 and 2, tradeLayout and footerLeft appear
		// only when the controller's type is 2. Calling this before initAdapters would fail,
		// because spotController and bottomHelper are created there.
		toggleView.setVisibility((state == 0 ? View.GONE : View.VISIBLE));
		tradeLayout.setVisibility((state != 0)
				&& spotController.getType() == 2 ? View.VISIBLE
				: View.GONE);

		footerLeft.setVisibility((state != 0)
				&& spotController.getType() == 2 ? View.VISIBLE
				: View.GONE);

		if (state == 0)
		{
			if (spotController.getType() == 2)
			{
				bottomHelper.setVisibility(View.VISIBLE);
				spotLayout.setVisibility(View.VISIBLE);
			}
		} else
		{
			if (state == 1)
			{
				loadingText.setVisibility(View.GONE);

				bottomHelper.setVisibility(View.GONE);
				spotLayout.setVisibility(View.GONE);
			} else
			{
				loadingText.setVisibility(View.VISIBLE);
				bottomHelper.setVisibility(View.GONE);
				spotLayout.setVisibility(View.GONE);
			}
		}

		if (timeHelper != null)
		{
			// The time helper's visibility follows isEnabled() rather than the state argument.
			timeHelper.setVisibility(isEnabled() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置Adapter数据
	 *
	 */
	final void filterVipServices()
	{
		// When either list is empty, the method returns early and leaves filteredServices and the
		// adapter as they were.
		if (selectedServiceIds.size() == 0 || vipServices.size() == 0)
		{
			return;
		}

		filteredServices.clear();

		for (int i = 0; i < vipServices.size(); i++)
		{
			int serviceId = vipServices.get(i).service_id;
			// The inner loop breaks on the first match, so a service is added at most once even if
			// its id appears twice in selectedServiceIds. The result keeps the order of
			// vipServices.
			for (int y = 0; y < selectedServiceIds.size(); y++)
			{
				int selectedId = selectedServiceIds.get(y);
				if (selectedId == serviceId)
				{
					filteredServices.add(vipServices.get(i));
					break;
				}
			}
		}

		vipAdapter.notifyDataSetChanged();
	}

	final void buildAverageList(){
		// The method copies every history row and then appends one summary row of means. For
		// example, Low values 100 and 200 give 150. A mean above 10000 is cut to its integer part,
		// so 12345.67 becomes 12345; the Average mean is never cut. With no data the list stays
		// empty, but the adapter is still notified.
		detailList.clear();
		if(detailsBean != null && detailsBean.Data != null && detailsBean.Data.length > 0){
			int length = detailsBean.Data.length;
			double averageRate = 0, Lows = 0, Highs = 0;

			for (int i = 0; i < length; i++)
			{
				averageRate += detailsBean.Data[i].Average;
				Lows += detailsBean.Data[i].Low;
				Highs += detailsBean.Data[i].Highs;
				detailList.add(detailsBean.Data[i]);
			}

			if(length > 0){
				Quotation_details_one_two_bean.Qd_one_two_data node = new Quotation_details_one_two_bean().new Qd_one_two_data();
				node.Average = averageRate / (float)length;
				node.Low = (Lows == 0) ? 0 : (Lows / (float)length);
				// 超过10000时取整
				node.Low = node.Low > 10000.0 ? (int)node.Low : node.Low;
				node.Highs = Highs == 0 ? 0 : (Highs / (float)length);
				node.Highs = node.Highs > 10000.0 ? (int)node.Highs : node.Highs;
				// The summary row is marked by this label, and Vchange is set to 0 in place of a
				// change value.
				node.RenewDate = "  总均价";
				node.Vchange = 0;
				detailList.add(node);
			}
		}

		detailAdapter.notifyDataSetChanged();
	}

	LinearLayout footerLeft;

	private LinearLayout footerRight;

	private TextView footerSubtitle;

	private void loadBasisPrice()
	{
		String basisCode = ChangeColors.getBasisCode(itemId);
		// A code of "--" means the item has no basis series, so the closing-details block is
		// hidden and no request is sent.
		if (basisCode.equals("--"))
		{
			closingDetailsLayout.setVisibility(View.GONE);
			return;
		}

		// The texts are reset before the asynchronous load, so values from an earlier item are not
		// shown while the request runs.
		averageText.setText("--");
		lowText.setText("--");
		highText.setText("--");

		Logger.info("下载呼伦比");
		HistoryApi.loadBasis(basisCode, new BasisPriceCallback(this), null);
	}

	/**
	 * 获取产品参数
	 */
	final void loadProductInfo(){
		// The second argument is true only while no product has been loaded yet.
		// response.fromCache is passed on to bindSpotDetail.
		SpotApi.fetchProduct(productId + "", spotDetail == null)
				.subscribe(response -> {
					Spot.SingleProductResponse productResponse = response.data;
					if (productResponse.getCodeMsg().getCode() == 0) {
						spotDetail = productResponse.getProductInfo();
						// A product without spot detail is stored as null, so bindSpotDetail does
						// nothing and the next fetch passes true again.
						spotDetail = spotDetail.hasSpotDetail() ? spotDetail : null;
						bindSpotDetail(response.fromCache);
					} else {
						// A non-zero response code is treated as an expired product, and the user
						// is shown a dialog whose confirm action is handled by
						// ExpiredDialogListener.
						ConfirmDialog dialog = new ConfirmDialog(getActivity());
						dialog.setMessage("该产品已过期");
						dialog.setConfirmText("我知道了");
						dialog.setConfirmListener(new ExpiredDialogListener(this));
						dialog.show();
					}
				}, error -> {
					// Network errors are only logged, so the header keeps whatever it showed
					// before.
					Logger.info("errrorororo");
				});
	}

	final void subscribeQuotes() {
		// Asks the order API for orders, passing 1 and Integer.MAX_VALUE along with the callback.
		OrderApi.fetchOrders(new OrderListCallback(this), 1, Integer.MAX_VALUE);
	}

	/**
	 * 请求产品详情
	 */
	final void loadDetailInfo()
	{
		NetworkRequest.requestDetails(productId + "", new ProductDetailsCallback(this));
	}
	

	private void initAdapters()
	{
		boolean hasInstrument = StringUtils.isNotEmpty(instrumentId);

		infoList = new ArrayList<>();
		detailList = new ArrayList<>();

		infoAdapter = new InfoAdapter(infoList, getActivity());

		detailAdapter = new SpotHisAdapter(detailList, getActivity());

		spotHelper = new QuotationDetails_SpotHelper(getActivity());
		spotHelper.findViewById(R.id.btn_spot_more).setOnClickListener(new SpotMoreClickListener(this));

		quotationHelper = new QuotationHelper(headerView);

		spotController = new SpotController(rootView, headerView, hasInstrument);

		timeHelper = new TimeHelper(getActivity(), headerView);

		bottomHelper = new BottomHelper(getActivity(), headerView);

		selectedServiceIds = new ArrayList<Integer>();
		filteredServices = new ArrayList<VipServiceInfo>();
		vipServices = new ArrayList<VipServiceInfo>();

		vipAdapter = new VipAdapter(filteredServices, getActivity());

		// A transparent footer almost a full screen tall (screen height minus 200 px). It lets the
		// list scroll the header's lower parts up to the top even when there are few rows.
		footerPriceText = new TextView(getActivity());
		footerPriceText.setBackgroundColor(Color.TRANSPARENT);
		footerPriceText.setHeight(getActivity().getResources().getDisplayMetrics().heightPixels - 200);

		// Both footers are added before setAdapter is called, which ListView requires on older
		// Android releases. footerView comes first, so it sits above the spacer.
		listView.addFooterView(footerView);
		listView.addFooterView(footerPriceText);

		// In spot mode the time helper follows productId; otherwise it follows premiumId as read
		// from the arguments, because bindSpotDetail has not run yet.
		timeHelper.setTarget(isSpotMode() ? productId : premiumId, isPremiumMode());
		timeHelper.setMode(0);
		timeHelper.start(quotationHelper.getParams(), DateUtils.now());

		headerContainer.addView(spotHelper, 0);

		// With an instrument id the list shows the loader's rows and the bottom control view;
		// without one it shows news rows from infoAdapter.
		if (hasInstrument){
			loadHelper = new LoadHelper(rootView, productId);
			listView.setAdapter(loadHelper.getAdapter());
			bottomView.setVisibility(View.VISIBLE);
		}else{
			listView.setAdapter(infoAdapter);
		}
	}

	private void findViews()
	{
		listView = (ListViewForLongClick) rootView.findViewById(R.id.lv_details);
		backButton = (ImageView) rootView.findViewById(R.id.btn_back);
		containerLayout = (LinearLayout) rootView.findViewById(R.id.layout_container);


		// The header and footer layouts are inflated here, because initAdapters passes headerView
		// to its helpers and adds footerView to the list.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.quotation_details_one_header_copy, null);
		headerContainer = (LinearLayout) headerView.findViewById(R.id.layout_header_container);

		headerImage = (ImageView) headerView.findViewById(R.id.infoImg);
		spotLayout = (LinearLayout) headerView.findViewById(R.id.layout_spot);
		closingDetailsLayout = (LinearLayout) headerView.findViewById(R.id.layout_closing_details);
		averageText = (TextView) headerView.findViewById(R.id.tv_average);
		lowText = (TextView) headerView.findViewById(R.id.tv_low);
		highText = (TextView) headerView.findViewById(R.id.tv_high);

		toggleView = headerView.findViewById(R.id.layout_switch_loadingtext);

		tradeLayout = (LinearLayout) headerView.findViewById(R.id.layout_trade);
		firstTab = (TextView) headerView.findViewById(R.id.tv_tab_first);
		loadingText = (TextView) headerView.findViewById(R.id.tv_loading_text);
		titleText = (TextView) headerView.findViewById(R.id.tv_title);

		bottomView = headerView.findViewById(R.id.rl_contron_spot);

		// The unit suffix is appended only if the title does not already end with it, so repeated
		// inflation cannot add it twice.
		if (!titleText.getText().toString().trim().endsWith(Constants.UNIT_SUFFIX))
		{
			titleText.append(Constants.UNIT_SUFFIX);
		}

		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.quotation_details_one_footer, null);
		footerTitle = (TextView) footerView.findViewById(R.id.tv_details_user_limit);
		footerSubtitle = (TextView) footerView.findViewById(R.id.tv_details_highest_lowest);
		footerLeft = (LinearLayout) footerView.findViewById(R.id.layout_details_banck);
		footerRight = (LinearLayout) footerView.findViewById(R.id.layout_details_half_price_spec);


		// The header is added before any adapter is set.
		listView.addHeaderView(headerView);

		dividerView = headerView.findViewById(R.id.divider);
	}

	/***保存头布局**/
	private View headerView;
	View bottomView;
	TextView footerTitle;
	/***保存脚布局**/
	private View footerView;

	View dividerView;
	
	@Override
	public void onShow()
	{
		super.onShow();
		if (timeHelper != null)
		{
			// Showing the page stops the time helper; reload is what starts it again.
			timeHelper.stop();
		}
	}

	@Override
	public void reload() {
		// Fetches the product again. Because detailLoaded is already true, this refreshes only the
		// header and does not reload news or the basis price.
		loadProductInfo();

		if (timeHelper != null) {
			timeHelper.start(quotationHelper.getParams(), DateUtils.now());
		}
	}

	final boolean isPremiumMode(){
		return itemType == 2;
	}

	private boolean isSpotMode(){
		return itemType == 1;
	}

	/**
	 * Created when the fragment is constructed, so it posts to the looper of the thread that
	 * constructed the fragment.
	 */
	private Handler handler = new Handler();
	private ImageView headerImage;

	private void bindListeners()
	{
		titleText.setOnClickListener(new TitleClickListener(this));

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Records where a second finger went down. The listener returns false so the list
				// still scrolls and handles clicks normally.
				switch(event.getAction() & MotionEvent.ACTION_MASK)
				{
					case MotionEvent.ACTION_POINTER_DOWN:
						int x = (int) event.getX();
						int y = (int) event.getY();
						touchPoint = new PointF(x, y);
						break;
					default:
						break;
				}
				return false;
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		listView.setOnScrollListener(new InfoScrollListener(this));

		spotController.setListener(new SpotControllerListener(this));

		quotationHelper.setListener(new QuotationSelectListener(this));

		bottomHelper.setListener(new BottomExpandListener(this));

		toggleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the toggle reveals the trade area by hand without changing the loading
				// state.
				toggleView.setVisibility(View.GONE);
				bottomHelper.setVisibility(View.VISIBLE);
				spotLayout.setVisibility(View.VISIBLE);
			}
		});

		loadingText.setOnClickListener(new LoadingTextClickListener(this));

		firstTab.setOnClickListener(new FirstTabClickListener(this));

		listView.setOnItemClickListener(new InfoItemClickListener(this));

		footerTitle.setOnClickListener(new FooterTitleClickListener(this));

		headerImage.setOnClickListener(new HeaderImageClickListener(this));

		footerSubtitle.setOnClickListener(new FooterSubtitleClickListener(this));

		footerRight.setOnClickListener(new FooterRightClickListener(this));
	}


	public void loadInfoList()
	{
		// Builds a relative path such as "<encoded spot category>/all/0?page_limit=20". When
		// itemId is non-zero, the encoded type name replaces "all".
		StringBuffer param = new StringBuffer();
		int showDateHead = 0;
		try {
			param.append(URLEncoder.encode("现货", "UTF8"));
			param.append("/");
			param.append((itemId == 0 ? "all" : URLEncoder.encode(ChangeColors.getTypeName(itemId))));
			param.append("/" + showDateHead);
			param.append("?page_limit=" + 20);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The first-load callback is passed only while infoList is empty; later calls pass null.
		InformationApi.loadList(new InfoListCallback(this), param.toString(),
				infoList.size() == 0 ? new InfoListFirstLoadCallback(this) : null);
	}

	public void loadTradeData(){
		// Without a token no request is sent, and the inherited refresh(false) runs instead.
		if(!SpUtils.token.equals("")){
			NetworkRequest.requestProductTrade(productId + "", new TradeDataCallback(this));
		}else {
			refresh(false);
		}
	}

	private void bindSpotDetail(boolean force){
		// The id fields are updated from the server's data before any load that reads them.
		// loadBasisPrice reads itemId, and loadDetailsData and the time helper read premiumId.
		if (spotDetail != null && spotDetail.hasSpotDetail()){
			itemId = spotDetail.getItemId();
			premiumId = spotDetail.getSpotDetail().getPremiumId();
			timeHelper.setItemId(itemId);

			productName = spotDetail.getSpotDetail().getProductName();

			if (isSpotMode()) {
				spotHelper.setData(spotDetail);
			}else {
				spotHelper.setPremiumData(spotDetail);
			}

			// The closing-details block is hidden for premium items, and the basis-price load
			// below runs only in spot mode.
			if (isPremiumMode()){
				closingDetailsLayout.setVisibility(View.GONE);
			}

			if (!detailLoaded) {
				if (infoList != null && infoList.size() == 0){
					loadInfoList();
				}

				if (isSpotMode()) {
					loadBasisPrice();
				}
			}

			detailLoaded = true;
		}
	}

	final void loadDetailsData(String startBase,String endBase){
		// The method gives up only when both ids are missing, with a premiumId of "0" counted as
		// missing. It also gives up when the fragment is not enabled.
		if (StringUtils.isEmpty(productId)
				&& (StringUtils.isEmpty(premiumId) || premiumId.equals("0"))){
			return;
		}

		if (!isEnabled()) {
			return;
		}


		if ( detailList == null) {
			detailList = new ArrayList<>();
		}

		// Premium items request history type 2 with premiumId, and spot items request type 1 with
		// productId. Any other itemType, for example 3, requests type 1 with premiumId.
		HistoryApi.loadHistory(itemType == 2 ? 2 : 1, isSpotMode() ? productId : premiumId, startBase, endBase,
				new HistoryDataCallback(this), null);
	}

}
