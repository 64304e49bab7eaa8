package com.lanlenix.found.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.base.MainActivity;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.found.activity.information.InfosExpressActivity;
import com.lanlenix.found.activity.priceTool.PriceToolActivity;
import com.lanlenix.found.other.SchemeBuilder;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.third_party.zXing.source_code.activity.CaptureActivity;
import com.lanlenix.utils.Constants;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.Router;
import com.lanlenix.utils.StringUtils;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

/**
 * Discovery tab: a grid of entries, each click tracked, with per-entry badges and red dots. The
 * host activity must be a MainActivity, because several methods cast getActivity() to it.
 */
public class FoundFragment extends Fragment implements View.OnClickListener
{
	private CompositeSubscription subscriptions = new CompositeSubscription();
	private View rootView;

	// Shows the badge for the given type and the red dot that MainActivity asks for
	private void updateBadgeVisibility(int ibc){
		// Only types 1, 2, 4 and 6 have a badge. Other values leave all badges as they are.
		switch (ibc){
			case 1:
				expressBadge.setVisibility(hasExpressMsg ? View.VISIBLE : View.GONE);
				break;
			case 2:
				voteMsgBadge.setVisibility(hasVoteMsg ? View.VISIBLE : View.GONE);
				break;
			case 4:
				financeBadge.setVisibility(hasFinanceFlag ? View.VISIBLE : View.GONE);
				break;
			case 6:
				voteBadge.setVisibility(hasVoteFlag ? View.VISIBLE : View.GONE);
				break;
		}
		// The dot is picked by the activity's foundDotType, not by ibc. So any badge update also
		// re-applies the current dot. For types 1, 2, 4 and 6 the dot shows only while the
		// matching badge is hidden, so the two never appear together.
		if(((MainActivity)getActivity()).foundDotType > 0){
			switch (((MainActivity)getActivity()).foundDotType){
				case 1:
					expressDot.setVisibility(hasExpressMsg ? View.GONE : View.VISIBLE);
					break;
				case 2:
					voteMsgDot.setVisibility(hasVoteMsg ? View.GONE : View.VISIBLE);
					break;
				case 4:
					financeDot.setVisibility(hasFinanceFlag ? View.GONE : View.VISIBLE);
					break;
				// Types 5, 7 and 8 have no flag. Once shown, they stay visible until foundDotType
				// is 0 or below and this method runs again.
				case 5:
					dotFive.setVisibility(View.VISIBLE);
					break;
				case 6:
					voteDot.setVisibility(hasVoteFlag ? View.GONE : View.VISIBLE);
					break;
				case 7:
					dotSeven.setVisibility(View.VISIBLE);
					break;
				case 8:
					dotEight.setVisibility(View.VISIBLE);
					break;
			}
		}
		else{
			// No dot requested, so every dot is hidden, whatever the badge flags say.
			expressDot.setVisibility(View.GONE);
			voteMsgDot.setVisibility(View.GONE);
			financeDot.setVisibility(View.GONE);
			dotFive.setVisibility(View.GONE);
			voteDot.setVisibility(View.GONE);
			dotSeven.setVisibility(View.GONE);
			dotEight.setVisibility(View.GONE);
		}
	}

	private void loadUnreadCounts()
	{
		// Results are observed on the main thread because the callback changes view visibility.
		Subscription subscription = UnreadMsgSizeManager.INS().rxBehavior()
				.compose(RxSchedulers.applySchedulers())
				.subscribe(msg_line -> {
					// Message type 5 drives the express badge (type 1), and message type 6 drives
					// the vote-message badge (type 2).
					hasExpressMsg = UnreadMsgSizeManager.INS().getCountByMsgtype(5) > 0;
					hasVoteMsg = UnreadMsgSizeManager.INS().getCountByMsgtype(6) > 0;
					updateBadgeVisibility(1);
					updateBadgeVisibility(2);
				});
		// Kept here so that onDestroy unsubscribes it.
		subscriptions.add(subscription);
	}

	private void bindViews()
	{
		expressBadge = (TextView)rootView.findViewById(R.id.express_badge);
		voteMsgBadge = (TextView)rootView.findViewById(R.id.vote_message_badge);
		voteBadge = (TextView)rootView.findViewById(R.id.vote_badge);
		financeBadge = (TextView)rootView.findViewById(R.id.finance_badge);

		View fragment_found_express = rootView.findViewById(R.id.fragment_found_express);
		View boss_layout = rootView.findViewById(R.id.fragment_found_boss);
		View findLayout = rootView.findViewById(R.id.findLayout);
		View financeLayout = rootView.findViewById(R.id.fragment_found_finance);
		View voteLayout = rootView.findViewById(R.id.fragment_found_vote);
		View priceToolLayout = rootView.findViewById(R.id.fragment_found_price_tool);
		View priceWebLayout = rootView.findViewById(R.id.fragment_found_price_web);

		expressDot = rootView.findViewById(R.id.f_e_dot);
		voteMsgDot = rootView.findViewById(R.id.express_message_badge);
		financeDot = rootView.findViewById(R.id.finance_dot);
		dotFive = rootView.findViewById(R.id.five_dot);
		voteDot = rootView.findViewById(R.id.vote_badge_dot);
		dotSeven = rootView.findViewById(R.id.seven_dot);
		dotEight = rootView.findViewById(R.id.eight_dot);

		rootView.findViewById(R.id.fragment_found_finance_lc).setOnClickListener(this);

		fragment_found_express.setOnClickListener(this);
		boss_layout.setOnClickListener(this);
		findLayout.setOnClickListener(this);
		financeLayout.setOnClickListener(this);
		voteLayout.setOnClickListener(this);
		priceToolLayout.setOnClickListener(this);
		priceWebLayout.setOnClickListener(this);
		rootView.findViewById(R.id.fragment_found_supply_service).setOnClickListener(this);

		if(((MainActivity)getActivity()).foundDotType > 0) {
			updateBadgeVisibility(((MainActivity) getActivity()).foundDotType);
		}
	}

	public void refreshFinanceBadge()
	{
		// Skipped until bindViews has set the badge fields, so calls made before onCreateView do
		// nothing.
		if(financeBadge!=null){
			hasFinanceFlag = MainActivity.hasNewFinance;
			updateBadgeVisibility(4);
		}
	}

	public void refreshVoteBadge()
	{
		if(voteBadge!=null){
			hasVoteFlag = MainActivity.hasNewVote;
			updateBadgeVisibility(6);
		}
	}

	@Override
	public void onActivityResult(int req, int response, Intent data)
	{
		super.onActivityResult(req, response, data);
		// Request code 100 matches the scanner launched in onClick. An empty or missing scan
		// result is ignored.
		if (response == Activity.RESULT_OK && req == 100)
		{
			Bundle bundle = data.getExtras();
			String result = bundle.getString("result");
			if (StringUtils.isNotEmpty(result))
			{
				Router.openScanResult(getActivity(), result);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.fragment_found_express:
				EventTracker.getInstance().trackEvent("发现", "点击", "资讯快递");
				// Clearing the flag hides the express badge. If foundDotType is 1, the express dot
				// shows instead.
				hasExpressMsg = false;
				updateBadgeVisibility(1);
				Logger.debug("点击开始 " + System.currentTimeMillis());
				InfosExpressActivity.start(getActivity());
				break;

			case R.id.fragment_found_boss:
				EventTracker.getInstance().trackEvent("发现", "点击", "BOSS直卖");
				HybridActivity.startWithModule(getActivity(), "mall", SchemeBuilder.build("smmapp://mall/supply-demand/index"));
				break;
			case R.id.fragment_found_finance_lc:
				if (MainActivity.hasNewFinance)
				{
					// The static flag is cleared before refreshFoundBadge so the refresh reads the
					// new value.
					MainActivity.hasNewFinance = false;
					SpUtils.saveStringAndSync("newest_financeid", MainActivity.newestFinanceId);
					((MainActivity) (getActivity())).refreshFoundBadge();
				}

				EventTracker.getInstance().trackEvent("发现", "点击", "有色理财");

				HybridActivity.startWithUrl(getActivity(), Constants.FINANCE_URL);

				break;
			case R.id.fragment_found_vote:
				if (MainActivity.hasNewVote)
				{
					MainActivity.hasNewVote = false;
					SpUtils.saveStringAndSync("newest_voteid", MainActivity.newestVoteId);
					((MainActivity) (getActivity())).refreshFoundBadge();
				}
				EventTracker.getInstance().trackEvent("发现", "点击", "有色投票");
				Router.openScheme(getActivity(), "smmapp://hybrid_vote/index");
				break;
			case R.id.findLayout:
				EventTracker.getInstance().trackEvent("发现", "点击", "扫一扫");

				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				intent.putExtra("from", 1);
				startActivityForResult(intent, 100);

				break;
			case R.id.fragment_found_finance:
				EventTracker.getInstance().trackEvent("发现", "点击", "金融服务");
				startActivity(WebSmmActivity.newIntent(getActivity(), Constants.FINANCE_SERVICE_URL, 1));
				break;
			case R.id.fragment_found_price_tool:
				EventTracker.getInstance().trackEvent("发现", "点击", "价差小工具");
				PriceToolActivity.start(getActivity());
				break;
			case R.id.fragment_found_price_web:
				startActivity(WebSmmActivity.createIntent(getActivity(), Constants.PRICE_WEB_URL));
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_found, null);
		// bindViews must come first. The subscription callback and both refresh calls touch the
		// view fields it sets.
		bindViews();
		loadUnreadCounts();
		initPlaceholder();

		// These run after bindViews, so their null checks pass and the badges match the activity's
		// current flags.
		refreshVoteBadge();
		refreshFinanceBadge();

		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		subscriptions.unsubscribe();
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			// The page view is tracked only when the tab becomes visible, not when it is hidden.
			EventTracker.getInstance().trackPage(getActivity(), "发现");
		}
	}

	private void initPlaceholder()
	{
	}

	private View expressDot;
	private View financeDot;
	private View voteDot;
	private View dotFive;
	private View dotSeven;
	private View voteMsgDot;
	private View dotEight;
	private TextView expressBadge;
	private TextView voteMsgBadge;
	private TextView financeBadge;
	private TextView voteBadge;
	private boolean hasExpressMsg;
	private boolean hasVoteMsg;
	private boolean hasFinanceFlag;
	private boolean hasVoteFlag;
}
