/*
 * Shows a wallet screen whose header total and five balance panels are filled by several Rx
 * requests started in loadWalletData. Every subscription goes into one CompositeSubscription,
 * which onDestroy unsubscribes. Access to the wallet runs through onActivityResult: after login,
 * phone binding or phone checking returns OK, the stored UserSecret decides whether to save a new
 * secret and open the splash screen or to ask for the password under request 9527. A LoginStatus
 * event with code 2 on the RxBus resets the flags and panel texts and sets needsRefresh, so the
 * next reveal reloads the data.
 */
package com.lanlenix.wallet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.base.MainActivity;
import com.lanlenix.api.ad.AdApi;
import com.lanlenix.api.wallet.service.FinanceApi;
import com.lanlenix.api.wallet.service.AnhuidaApi;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.model.AdList;
import com.lanlenix.model.UserInfo;
import com.lanlenix.model.UserInfoResult;
import com.lanlenix.model.found.FinanceBalance;
import com.lanlenix.model.greendao.SmmDbManager;
import com.lanlenix.model.greendao.UserSecret;
import com.lanlenix.model.jsData.LoginStatus;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.other.AdLunboData;
import com.lanlenix.model.pay.AnhuidaUserInfo;
import com.lanlenix.utils.EventTracker;
import com.lanlenix.utils.NumberFormatter;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.other.AdLunbo;
import com.lanlenix.wallet.activity.CheckPhoneActivity;
import com.lanlenix.wallet.activity.CheckPwdActivity;
import com.lanlenix.wallet.activity.WalletSplashActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.SpUtils;

public class WalletFragment extends BaseFragment {

	private ImageView iconView;
	private TextView statusText;
	private AdLunbo adBanner;
	/**
	 * Each holder wraps one balance item layout; updateTabState toggles their indicator icons.
	 */
	private BalanceItemHolder yesterdayPanel;
	private BalanceItemHolder incomePanel;
	private BalanceItemHolder companyPanel;
	private BalanceItemHolder incentivePanel;
	private BalanceItemHolder extraPanel;

	/**
	 * Starts true so the first reveal through onHiddenChanged loads data; the logout event sets it
	 * true again.
	 */
	private boolean needsRefresh = true;
	/**
	 * Set true only when the password screen (request 9527) returns OK, and cleared on logout;
	 * while false, a return from the login flow asks for the password again if the wallet is
	 * locked.
	 */
	private boolean unlocked = false;

	//二级密码的校验
	boolean secretChecked = false;
	/**
	 * Set only when the user's company_verify_level is 2, and reset by the logout event.
	 */
	boolean companyVerified = false;
	/**
	 * Every subscription created by this fragment is added here so onDestroy can end them
	 * together; in RxJava a CompositeSubscription that is already unsubscribed also unsubscribes
	 * anything added to it later.
	 */
	CompositeSubscription subscriptions = new CompositeSubscription();

	public void setUnlocked(boolean unlocked){
		this.unlocked = unlocked;
	}

	public boolean isUnlocked(){
		return unlocked;
	}

	/**
	 * Binds the title, value and indicator views of one balance item and routes clicks on the
	 * whole item to the shared clickListener.
	 */
	class BalanceItemHolder {
		TextView titleView;
		TextView valueView;
		ImageView indicatorView;

		public BalanceItemHolder(View layoutView) {
			titleView = (TextView) layoutView.findViewById(R.id.tv_balance_item_title);
			valueView = (TextView) layoutView.findViewById(R.id.tv_balance_account);
			indicatorView = (ImageView) layoutView.findViewById(R.id.indicator);
			// clickListener is a field initialiser, so it is already set at construction, before
			// onCreateView builds these holders.
			layoutView.setOnClickListener(clickListener);
		}

		public void setIconVisible(boolean visible) {
			indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_wallet, container, false);
		bindViews(layout);
		// Subscribes to LoginStatus events each time the view is created; the subscription lives
		// in subscriptions until onDestroy.
		observeLoginStatus();
		return layout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 777 is the LoginActivity request, 9528 the BindPhoneActivity request and 9529 the
		// CheckPhoneActivity request; on OK the user info is fetched again to pick the next step.
		if ((requestCode == 9528
				|| requestCode == 9529
				|| requestCode == 777)
				&& resultCode == Activity.RESULT_OK) {
			UserInfoManager.INS().getNotNullData()
					.compose(RxSchedulers.applySchedulers())
					.subscribe(RxSchedulers.subscriber(result -> {
						if (UserInfoResult.isValid(result)) {
							final int userId = result.data.user.user_id;
							// The secret row is looked up by the manager's current user id; null
							// means no secret is stored yet for this user.
							UserSecret userSecret = SmmDbManager.getInstance().queryUserSecret(UserInfoManager.INS().getUserId());

							if (userSecret == null) {
								// Straight after login with no stored secret, a user without a
								// cellphone binds one first (9528); otherwise the phone is checked
								// (9529). Both come back here under their own code and reach the
								// else branch.
								if (requestCode == 777) {
									if (StringUtils.isEmpty(result.data.user.cellphone)) {
										Intent bindIntent = new Intent(getActivity(), BindPhoneActivity.class);
										startActivityForResult(bindIntent, 9528);
									} else {
										CheckPhoneActivity.startForResult(WalletFragment.this, 9529, result.data.user.cellphone);
									}

								} else {
									// Once the phone step succeeds, a secret row is saved, so a
									// later return here takes the stored-secret branch instead.
									UserSecret secret = new UserSecret(userId);
									SmmDbManager.getInstance().updateUserSecret(secret);
									startActivity(new Intent(getActivity(), WalletSplashActivity.class));
									secretChecked = true;
								}
							} else {
								secretChecked = true;
								// The password screen opens only when the wallet is not already
								// unlocked and walletLockType is positive; its result arrives as
								// 9527.
								if (!isUnlocked() && userSecret.walletLockType > 0) {
									CheckPwdActivity.startForResult(WalletFragment.this, 9527, false);
								}
							}
						}
					}));
		}
		// Handled apart from the block above: any result other than OK sends the host MainActivity
		// back to tab 0, which assumes the host is a MainActivity.
		if (requestCode == 9527) {
			if (resultCode == Activity.RESULT_OK) {
				setUnlocked(true);
			} else {
				((MainActivity) getActivity()).switchTab(0);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		subscriptions.unsubscribe();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Data loads at most once per needsRefresh cycle; for example, after the logout event sets
		// it, the next reveal reloads and clears it.
		if (!hidden && needsRefresh) {
			EventTracker.getInstance().trackPage(getActivity(), "钱包");
			refreshData();
			needsRefresh = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header text compared here is the placeholder set by observeLoginStatus; it becomes
		// "*" until the balance callback in loadWalletData writes the total.
		if (SpUtils.isLoggedIn()) {
			if("未登录".equals(statusText.getText())){
				statusText.setText("*");
			}
			loadWalletData();
		}
	}

	private void bindViews(View container) {
		iconView = (ImageView) container.findViewById(R.id.iv_edit);
		statusText = (TextView) container.findViewById(R.id.tv_wallet_status);

		adBanner = (AdLunbo) container.findViewById(R.id.adunbo_banner);
		yesterdayPanel = new BalanceItemHolder(container.findViewById(R.id.wallet_item_yesterday));
		incomePanel = new BalanceItemHolder(container.findViewById(R.id.wallet_item_balance_account));
		companyPanel = new BalanceItemHolder(container.findViewById(R.id.wallet_item_balance_business));
		incentivePanel = new BalanceItemHolder(container.findViewById(R.id.wallet_item_incentive));
		extraPanel = new BalanceItemHolder(container.findViewById(R.id.wallet_item_extra));

		iconView.setOnClickListener(clickListener);
		// Banner clicks go to AdItemClickListener, which is handed this fragment.
		adBanner.setOnItemClickListener(new AdItemClickListener(this));
		// The header opens login only while logged out; the result arrives as 777 in
		// onActivityResult.
		statusText.setOnClickListener(v -> {
			if (!SpUtils.isLoggedIn()) {
				LoginActivity.startForResult(WalletFragment.this, 777);
			}
		});

		// Applies any tab the host left pending, now that the panels exist.
		handlePendingTab();
	}

	/**
	 * Tag 0 hides all five indicators; 9, 4, 10, 11 and 12 each show one panel's indicator without
	 * hiding the others, and any other value does nothing. For example, 4 then 9 leaves two
	 * indicators visible until a 0 arrives.
	 */
	final void updateTabState(int tag){
		switch (tag) {
			default:

				break;
			case 0:
				yesterdayPanel.setIconVisible(false);
				incomePanel.setIconVisible(false);
				companyPanel.setIconVisible(false);
				incentivePanel.setIconVisible(false);
				extraPanel.setIconVisible(false);
				break;
			case 9:
				yesterdayPanel.setIconVisible(true);
				break;
			case 4:
				incomePanel.setIconVisible(true);
				break;
			case 10:
				companyPanel.setIconVisible(true);
				break;
			case 11:
				incentivePanel.setIconVisible(true);
				break;
			case 12:
				extraPanel.setIconVisible(true);
				break;
		}
	}

	public void handlePendingTab(){
		// A null statusText means bindViews has not run yet; only positive values pass, so the
		// hide-all case 0 is never applied from here.
		if(statusText!=null && ((MainActivity)getActivity()).pendingTab > 0){
			updateTabState(((MainActivity)getActivity()).pendingTab);
		}
	}

	private void loadWalletData() {
		// Ads are requested before the login check, so logged-out users still get the banner.
		Subscription ads = AdApi.getAds("掌上有色钱包")
				.compose(RxSchedulers.applySchedulers())
				.subscribe(RxSchedulers.subscriber(adList -> {
					// A non-zero code or an empty list hides the banner; otherwise each Ad becomes
					// one AdLunboData with its id, picture URL, name and link value.
					if (adList.code == 0 && !adList.data.isEmpty()) {
						List<AdLunboData> lunboDatas = new ArrayList<>();
						for (AdList.Ad ad:adList.data) {
							lunboDatas.add(new AdLunboData(ad.id, ad.pic_url, ad.name, ad.link_value));
						}
						adBanner.setImagesInfo(lunboDatas);
						adBanner.setVisibility(View.VISIBLE);
					} else {
						adBanner.setVisibility(View.GONE);
					}
				}));
		subscriptions.add(ads);
		// Everything below needs a logged-in user.
		if (!SpUtils.isLoggedIn()) {
			return;
		}

		// the balance is only requested for users registered for the finance product
		Subscription fin = Observable.zip(FinanceApi.getRegisterInfo().flatMap(registerInfo -> {
							// For an unregistered user a null balance is emitted, so zip can still
							// pair it with the logs, and the subscriber skips the null.
							if (registerInfo.code == 0 && registerInfo.data.isRegister()) {

								return FinanceApi.getBalance();
							}
							return Observable.just((FinanceBalance) null);
						}), FinanceApi.getBalanceLogs(),
				(balance, logList) -> Pair.create(balance, logList))
				.subscribe(pair -> {
					// The total adds total_assets when the balance result has code 0 and the log
					// balance when the logs have code 0. For example, 1000.5 and 20 show
					// NumberFormatter.format(1020.5); if both fail, the header shows the formatted
					// 0.
					double total = 0;
					if (pair.first != null) {
						if (pair.first.code == 0) {
							total += pair.first.data.total_assets;
							incomePanel.valueView.setText("累计收益：" + NumberFormatter.format(pair.first.data.total_income));
						} else {
							incomePanel.valueView.setText("系统错误，请稍后再试");
						}
					}
					if (pair.second.code == 0) {
						total += pair.second.data.balance;
						yesterdayPanel.valueView.setText("昨日收入：" + NumberFormatter.format(pair.second.data.yesterday_income));
					}
					statusText.setText(NumberFormatter.format(total));
				}, throwable -> {
					incomePanel.valueView.setText("系统错误，请稍后再试");
				});
		subscriptions.add(fin);

		Subscription companyRx = UserInfoManager.INS().getNotNullData()
				.compose(RxSchedulers.applySchedulers())
				.subscribe(RxSchedulers.subscriber(result -> {
					// The company name appears only at verification level 2; other levels leave
					// the panel text unchanged.
					if (result != null && UserInfoResult.isValid(result)) {
						UserInfo user = result.data.user;
						if (user.company_verify_level == 2) {
							companyVerified = true;
							companyPanel.valueView.setText(user.company_name);
						}
					}
				}));
		subscriptions.add(companyRx);

		Subscription anhuida = AnhuidaApi.getUserInfo(0)
				.subscribe(RxSchedulers.subscriber(info -> {
					// Starts at "0". The first account with status "100", the matching system
					// string and non-null balance_info supplies last_day_interest and stops the
					// loop. If code is "0" but data is null, the panel is not touched; if data has
					// no matching account, it shows "0".
					String value = "0";
					if ("0".equals(info.code)) {
						if (info.data != null) {
							if (info.data.account_info != null && !info.data.account_info.isEmpty()) {
								for (AnhuidaUserInfo.DataBean.AccountInfoBean bean : info.data.account_info) {
									if ("100".equals(bean.account_status)
											&& "pingan".equals(bean.account_system)) {
										if (bean.balance_info != null) {
											value = bean.balance_info.last_day_interest;
											break;
										}
									}
								}
							}
							incentivePanel.valueView.setText("上日激励：" + value);
						}

					}
				}));
		subscriptions.add(anhuida);
	}

	private void observeLoginStatus() {
		Subscription hidLoginStatus = RxBus.getDefault().toObservable(LoginStatus.class)
				.compose(RxSchedulers.applySchedulers())
				.subscribe(RxSchedulers.subscriber(loginStatus -> {
					// Only code 2 is handled; clearing the flags makes a later login repeat the
					// secret and password checks.
					if (loginStatus.code == 2) {
						needsRefresh = true;
						unlocked = false;
						companyVerified = false;
						secretChecked = false;
						statusText.setText("未登录");
						yesterdayPanel.valueView.setText("昨日收入：——");
						incomePanel.valueView.setText("安全有保障，历史收益率7-9%");
						companyPanel.valueView.setText("尚未加入");
						incentivePanel.valueView.setText("立即开通");
					}
				}));
		subscriptions.add(hidLoginStatus);
	}


	private void refreshData() {
		loadWalletData();
	}

	/**
	 * Shared by the icon and all five balance holders.
	 */
	private View.OnClickListener clickListener = new WalletClickListener(this);
}
