/*
 * Hosts the app's main screen for one of three user roles, chosen by the OPEN_TYPE extra, and
 * swaps role-specific fragments into one container as bottom tabs or drawer menu rows are tapped.
 * On create it binds views, fetches the role's profile when the user is logged in, shows the home
 * fragment, and may then jump to a chat or the cart from intent extras. Profile requests run on an
 * IO thread, write into the shared DataCenter singleton, and then redraw the drawer header from it
 * on the main thread. Static open helpers build the intents that start this screen, and pending
 * profile requests are disposed when the activity is destroyed.
 */
package com.lanlenix.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lanlenix.R;
import com.lanlenix.api.profile.ClientProfile;
import com.lanlenix.api.profile.DriverProfile;
import com.lanlenix.api.profile.StoreProfile;
import com.lanlenix.controllers.UserController;
import com.lanlenix.firebase.auth.FirebaseAppAuth;
import com.lanlenix.ui.activities.base.BaseActivity;
import com.lanlenix.ui.adapters.MenuAdapter;
import com.lanlenix.ui.fragments.ChatFragment;
import com.lanlenix.ui.fragments.ContactUsFragment;
import com.lanlenix.ui.fragments.OrderParentFragment;
import com.lanlenix.ui.fragments.ProfileFragment;
import com.lanlenix.ui.fragments.SettingFragment;
import com.lanlenix.ui.users.client.CartClientFragment;
import com.lanlenix.ui.users.client.DeliveryOffersFragment;
import com.lanlenix.ui.users.client.FavoriteFragment;
import com.lanlenix.ui.users.delivery.BankAccountsFragment;
import com.lanlenix.ui.users.delivery.CartDeliveryFragment;
import com.lanlenix.ui.users.delivery.EnsurePaymentFragment;
import com.lanlenix.ui.users.home.ClientHomeFragment;
import com.lanlenix.ui.users.home.DeliveryHomeFragment;
import com.lanlenix.ui.users.home.SellerHomeFragment;
import com.lanlenix.ui.users.notification.ClientNotificationFragment;
import com.lanlenix.ui.users.notification.DeliveryNotificationFragment;
import com.lanlenix.ui.users.notification.SellerNotificationFragment;
import com.lanlenix.util.AppSpecificUtil;
import com.lanlenix.util.DataCenter;
import com.lanlenix.util.FragmentUtil;
import com.lanlenix.util.IntentUtils;
import com.lanlenix.util.PicassoUtils;
import com.lanlenix.util.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

// here we have all main views and fragments and we have tray menu
public class MainActivity extends BaseActivity implements MenuAdapter.MenuCallback {

    /**
     * Extras read in onCreate. When IS_CHAT is true, CLIENT_ID and ORDER_ID go to the chat
     * fragment opened at start, and each defaults to 0 if absent.
     */
    public static final String IS_CHAT = "isChat";
    public static final String CLIENT_ID = "client_id";
    public static final String ORDER_ID = "order_id";

    /**
     * Role codes stored under OPEN_TYPE. getUserProfiles and bottomRadioCases do nothing for any
     * other value, while the home tab, the drawer menu lookup and the header treat other values as
     * seller.
     */
    public static final int OPEN_AS_CLIENT = 2;
    public static final int OPEN_AS_SELLER = 3;
    public static final int OPEN_AS_DELIVERY = 4;

    //======================================================================================================================== binding of nav drawer
    @BindView(R.id.nav_view)
    public NavigationView navigationView;
    /**
     * Locked closed for guests in onCreate. For logged-in users, opening or dragging it triggers a
     * profile refresh through the listener added there.
     */
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawer;
    /**
     * Set only by the three-argument open. onCreate switches to the cart tab when its value equals
     * CART.
     */
    private static final String REQUEST_TYPE = "request_type";
    public static final String CART = "cart";


    //======================================================================================================================== binding on table for cases and home

    @BindView(R.id.home_radio_button)
    AppCompatRadioButton radioHome;
    @BindView(R.id.cart_radio_button)
    AppCompatRadioButton radioCart;
    @BindView(R.id.setting_radio_button)
    AppCompatRadioButton radioSetting;
    @BindView(R.id.notification_radio_button)
    AppCompatRadioButton radioNotification;

    private static final String FRAGMENT_HOME_TAG = "homeFrag";

    @BindView(R.id.home_text_view)
    AppCompatTextView tvHome;
    @BindView(R.id.cart_text_view)
    AppCompatTextView tvCart;
    @BindView(R.id.setting_text_view)
    AppCompatTextView tvSetting;
    @BindView(R.id.notification_text_view)
    AppCompatTextView tvNotification;

    public static final String OPEN_TYPE = "openType";
    /**
     * Role of this instance, read once in onCreate. The tab, menu and header branches all key off
     * it, so it must be set before bottomRadioCases, homeSelected or getUserProfiles run.
     */
    private int userType;
    /**
     * Collects each profile subscription so that onDestroy can cancel requests still in flight,
     * and their callbacks do not touch this activity's views after it is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before binding, and the bound drawer, radios and labels are
        // used right after, so these two calls lead onCreate.
        setContentView(R.layout.activity_main);
        bindingButterKnife(this);

        // Example: an intent from the two-argument open with OPEN_AS_DELIVERY yields 4, while an
        // intent without the extra yields OPEN_AS_CLIENT (2).
        userType = getIntent().getIntExtra(OPEN_TYPE, OPEN_AS_CLIENT);
        // Guests get a locked drawer and no profile request, and the tab handlers below turn them
        // back to Home with a message.
        if (AppSpecificUtil.isUserNotLogIn()) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            getUserProfiles();
        }
        // The handler ignores its view argument, so passing null shows the role's home fragment
        // and highlights the Home tab without a real click.
        homeSelected(null);
        radioHome.setChecked(true);
        // Restyles the cart and setting tabs for the role. It must follow the userType read, since
        // it switches on it.
        bottomRadioCases();

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Refreshes the profile each time the drawer is fully open, so the header reflects
                // any change since the last fetch.
                getUserProfiles();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Also refreshes as soon as the user starts dragging, so the header can update
                // before the drawer finishes opening. Together with onDrawerOpened, one drag-open
                // can send two requests.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    getUserProfiles();
                }
            }
        });

        if (!AppSpecificUtil.isUserNotLogIn()) {
            // Fills the header and menu at once from whatever DataCenter already holds, because
            // the profile requested above arrives later on the main thread and redraws it then.
            addDataToNavigationView();
        }

        if (getIntent().getBooleanExtra(IS_CHAT, false)) {
            // Runs after homeSelected, so the chat replaces the home fragment just placed in the
            // same container, while the Home tab stays highlighted.
            FragmentUtil.replaceFragmentWithOutAddToBackStack(this, ChatFragment.newInstance(
                    getIntent().getLongExtra(CLIENT_ID, 0),
                    Long.valueOf(DataCenter.getInstance().getUserId()),
                    getIntent().getLongExtra(ORDER_ID, 0)), R.id.fragment_container);
        }

        FirebaseAppAuth.signInIfNot(this);

        // The null check comes first because plain open calls set no REQUEST_TYPE. Only the exact
        // value CART switches tabs, and cartSelected still applies its guest and blocked checks.
        if (getIntent().getStringExtra(REQUEST_TYPE) != null)
            if (getIntent().getStringExtra(REQUEST_TYPE).equals(CART)) {
                cartSelected(null);
            }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super ends every tracked profile request, so no callback calls
        // addDataToNavigationView on a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }

    private void bottomRadioCases() {
        // Only clients change the setting tab, to an orders icon and label. Sellers turn the cart
        // tab into contact us, delivery keeps the cart icon but labels it orders, and other values
        // leave the layout defaults.
        switch (userType) {

            case OPEN_AS_CLIENT:
                radioCart.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.tab_cart), null, null);
                radioSetting.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.order), null, null);
                tvCart.setText(getString(R.string.nav_cart));
                tvSetting.setText(getString(R.string.nav_orders));
                break;
            case OPEN_AS_SELLER:
                radioCart.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.tab_contact), null, null);
                tvCart.setText(getString(R.string.nav_contact_us));
                break;
            case OPEN_AS_DELIVERY:
                radioCart.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.drawable.tab_cart), null, null);
                tvCart.setText(getString(R.string.nav_orders));
                break;

        }
    }

    /**
     * Chooses the profile request for the role. It does nothing for guests or unrecognized role
     * values, and is called from onCreate and from both drawer listener hooks.
     */
    public void getUserProfiles() {
        if (!AppSpecificUtil.isUserNotLogIn()) {
            switch (userType) {
                case OPEN_AS_CLIENT:
                    getClientProfile();
                    break;
                case OPEN_AS_SELLER:
                    getStoreProfile();
                    break;
                case OPEN_AS_DELIVERY:
                    getDriverProfile();
                    break;
            }
        }
    }

    //======================================================================================================================== get profile data and add it with navigation view

    public void getClientProfile() {
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // because the callback updates views through addDataToNavigationView. A failure reaches
        // the empty error consumer, so DataCenter and the header keep their previous values.
        disposables.add(UserController.getClientProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClientProfile>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ClientProfile clientProfile) throws Exception {
                        // Clients set name, avatar, balance and verified state but not rate, so
                        // the rate value in DataCenter stays whatever it held before.
                        DataCenter.getInstance().setUserName(clientProfile.name);
                        DataCenter.getInstance().setUserAvatar(clientProfile.avatarUrl);
                        DataCenter.getInstance().setUserMoneyValue(clientProfile.money);
                        DataCenter.getInstance().setIsVerifiedUser(clientProfile.isVerified);
                        addDataToNavigationView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    }
                }));
    }

    public void getStoreProfile() {

        // Same thread handling as the client request. On success the store's values replace
        // DataCenter's and the header is redrawn. On failure nothing changes.
        disposables.add(UserController.getStoreProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StoreProfile>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull StoreProfile storeProfile) throws Exception {
                        DataCenter.getInstance().setUserName(storeProfile.name);
                        DataCenter.getInstance().setUserAvatar(storeProfile.avatarUrl);
                        // Stores report no money here, so the slot is set to 0 instead of keeping
                        // a value from an earlier fetch.
                        DataCenter.getInstance().setUserMoneyValue(0);
                        DataCenter.getInstance().setUserRate(storeProfile.totalRate);
                        DataCenter.getInstance().setIsVerifiedUser(storeProfile.isVerified);
                        addDataToNavigationView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    }
                }));
    }

    public void getDriverProfile() {
        // Same thread handling as the other profile requests. The driver's values are written to
        // DataCenter before the header is redrawn from it.
        disposables.add(UserController.getDriverProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DriverProfile>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull DriverProfile driverProfile) throws Exception {
                        DataCenter.getInstance().setUserName(driverProfile.name);
                        DataCenter.getInstance().setUserAvatar(driverProfile.avatarUrl);
                        // For drivers the money slot holds totalDebit, which the header shows as
                        // commission, not balance.
                        DataCenter.getInstance().setUserMoneyValue(driverProfile.totalDebit);
                        DataCenter.getInstance().setUserRate(driverProfile.totalRate);
                        DataCenter.getInstance().setIsVerifiedUser(driverProfile.isVerified);

                        addDataToNavigationView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                    }
                }));
    }

    //======================================================================================================================== logic of back press and opening this activity

    @Override
    public void onBackPressed() {
        // The checks run in priority order. Leaving DeliveryOffersFragment restarts the screen as
        // client with a cleared task, even if the drawer is open. Otherwise an open drawer is
        // closed. Otherwise a visible rate fragment returns home as client. Only after that does
        // default back handling run.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DeliveryOffersFragment) {
            openWithClear(this, OPEN_AS_CLIENT);
        } else if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (AppSpecificUtil.isRateVisible(this, "rateFrag")) {
            // Uses the client role regardless of the current userType.
            returnToHome(this, OPEN_AS_CLIENT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Starts a fresh instance of this screen and finishes the caller, so the caller does not stay
     * under it on the back stack.
     */
    public static void returnToHome(FragmentActivity fragmentActivity, int type) {
        open(fragmentActivity, type);
        fragmentActivity.finish();
    }

    public static void returnToHome(FragmentActivity fragmentActivity, int type, String s) {
        open(fragmentActivity, type, s);
        fragmentActivity.finish();
    }

    /**
     * setFlags replaces any flags with no-animation alone, so the new screen lands on top of the
     * current task and earlier activities remain beneath it.
     */
    public static void open(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(OPEN_TYPE, type);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        context.startActivity(intent);
    }

    /**
     * s is stored as REQUEST_TYPE. Passing CART opens the cart tab once the new screen has created
     * itself.
     */
    public static void open(Context context, int type, String s) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(OPEN_TYPE, type);
        intent.putExtra(REQUEST_TYPE, s);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        context.startActivity(intent);
    }

    public static void openWithClear(Activity activity, int type) {

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(OPEN_TYPE, type);

        // NEW_TASK together with CLEAR_TASK removes every activity in the task before this one
        // starts, so back from the new screen leaves the app instead of returning to older
        // screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // A transition of 0 and 0 suppresses the animation on the calling side as well. The caller
        // is finished right after starting the new screen.
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        activity.finish();

    }

    //======================================================================================================================== logic of select fragments and cases

    @OnClick({R.id.home_text_view, R.id.home_radio_button})
    public void homeSelected(View view) {
        // Clients and delivery get their own home, and every other role value gets the seller
        // home. The tab highlights are then moved to Home.
        if (userType == OPEN_AS_CLIENT) {
            FragmentUtil.replaceFragmentWithOutAddToBackStack(this, ClientHomeFragment.newInstance(), R.id.fragment_container);
        } else if (userType == OPEN_AS_DELIVERY) {
            FragmentUtil.replaceFragmentWithOutAddToBackStack(this, DeliveryHomeFragment.newInstance(), R.id.fragment_container);
        } else {
            FragmentUtil.replaceFragmentWithOutAddToBackStack(this, SellerHomeFragment.newInstance(), R.id.fragment_container);
        }
        homeRadioSelected();
        homeTextSelected();
    }

    @OnClick({R.id.cart_text_view, R.id.cart_radio_button})
    public void cartSelected(View view) {
        // Guests and blocked users see a message chosen by login state: not logged in takes
        // precedence over blocked. Home is re-highlighted, which clears the checked state the tap
        // gave the cart radio, and the fragment already shown is kept.
        if (AppSpecificUtil.isUserNotLogIn() || DataCenter.getInstance().getUserIsBlocked()) {
            UiUtil.showMessage(this, getString(AppSpecificUtil.isUserNotLogIn() ? R.string.not_logged_message : R.string.blocked_message));
            homeRadioSelected();
            homeTextSelected();
        } else {
            if (userType == OPEN_AS_CLIENT) {
                // The cart tab uses the same no-back-stack helper as the home tab, while the
                // notification and setting tabs use the back-stack helper.
                FragmentUtil.replaceFragmentWithOutAddToBackStack(this, CartClientFragment.newInstance(false, false, 0), R.id.fragment_container);
            } else if (userType == OPEN_AS_DELIVERY) {
                FragmentUtil.replaceFragmentWithOutAddToBackStack(this, CartDeliveryFragment.newInstance(), R.id.fragment_container);
            } else {
                // Sellers have no cart, so this tab shows contact us, matching the label
                // bottomRadioCases gave it.
                FragmentUtil.replaceFragmentWithOutAddToBackStack(this, ContactUsFragment.newInstance(), R.id.fragment_container);
            }
            cartRadioSelected();
            cartTextSelected();
        }
    }

    @OnClick({R.id.notification_text_view, R.id.notification_radio_button})
    public void notificationSelected(View view) {
        // Same guest and blocked gate as the cart tab: show the message, re-highlight Home and
        // keep the current fragment.
        if (AppSpecificUtil.isUserNotLogIn() || DataCenter.getInstance().getUserIsBlocked()) {
            UiUtil.showMessage(this, getString(AppSpecificUtil.isUserNotLogIn() ? R.string.not_logged_message : R.string.blocked_message));
            homeRadioSelected();
            homeTextSelected();
        } else {
            if (userType == OPEN_AS_CLIENT) {
                // Each role gets its own notification list. Role values other than client and
                // delivery get the seller list.
                FragmentUtil.replaceFragmentWithAddToBackStack(this, ClientNotificationFragment.newInstance(), R.id.fragment_container);
            } else if (userType == OPEN_AS_DELIVERY) {
                FragmentUtil.replaceFragmentWithAddToBackStack(this, DeliveryNotificationFragment.newInstance(), R.id.fragment_container);
            } else {
                FragmentUtil.replaceFragmentWithAddToBackStack(this, SellerNotificationFragment.newInstance(), R.id.fragment_container);
            }
            notificationRadioSelected();
            notificationTextSelected();
        }
    }

    @OnClick({R.id.setting_text_view, R.id.setting_radio_button})
    public void settingSelected(View view) {
        // Same guest and blocked gate as the cart and notification tabs.
        if (AppSpecificUtil.isUserNotLogIn() || DataCenter.getInstance().getUserIsBlocked()) {
            UiUtil.showMessage(this, getString(AppSpecificUtil.isUserNotLogIn() ? R.string.not_logged_message : R.string.blocked_message));
            homeRadioSelected();
            homeTextSelected();
        } else {
            if (userType == OPEN_AS_CLIENT) {
                // For clients this tab is orders, as relabeled in bottomRadioCases. Delivery and
                // other roles get settings built with their own role code.
                FragmentUtil.replaceFragmentWithAddToBackStack(this, OrderParentFragment.newInstance(), R.id.fragment_container);
            } else if (userType == OPEN_AS_DELIVERY) {
                FragmentUtil.replaceFragmentWithAddToBackStack(this, SettingFragment.newInstance(OPEN_AS_DELIVERY), R.id.fragment_container);
            } else {
                FragmentUtil.replaceFragmentWithAddToBackStack(this, SettingFragment.newInstance(OPEN_AS_SELLER), R.id.fragment_container);
            }

            settingTextSelected();
            settingRadioSelected();
        }
    }

    //======================================================================================================================== logic of menu clicked

    @Override
    public void menuItemClicked(int position) {

        // A drawer destination is none of the bottom tabs, so all four are cleared first, even
        // when the tapped row then does nothing.
        unSelectTabs();

        drawer.closeDrawer(GravityCompat.START);

        List<String> menuItems;

        // Rebuilds the same string array the drawer adapter was built from, so the reported
        // position maps to the tapped label. Unrecognized roles read the seller list here.
        switch (userType) {
            case OPEN_AS_CLIENT:
                menuItems = Arrays.asList(getResources().getStringArray(R.array.client_menu_strings));
                break;
            case OPEN_AS_DELIVERY:
                menuItems = Arrays.asList(getResources().getStringArray(R.array.delivery_menu_strings));
                break;
            default:
            case OPEN_AS_SELLER:
                menuItems = Arrays.asList(getResources().getStringArray(R.array.store_menu_strings));
                break;
        }

        String text = menuItems.get(position);
        // Rows are matched by label text, not by index. Example: a client tapping the row whose
        // text equals the logout string signs out, wherever that row sits. A label matching none
        // of these strings does nothing beyond closing the drawer and clearing tabs.
        if (text.equals(getString(R.string.logout))) {
            FirebaseAppAuth.singOut();
            AppSpecificUtil.logout(MainActivity.this);
        } else if (text.equals(getString(R.string.my_orders))) {
            // Blocked users return here after the drawer has closed and the tabs were cleared, so
            // no fragment opens and no message is shown.
            if (DataCenter.getInstance().getUserIsBlocked()) {
                return;
            }
            FragmentUtil.replaceFragmentWithAddToBackStack(this, OrderParentFragment.newInstance(), R.id.fragment_container);
        } else if (text.equals(getString(R.string.share_app))) {
            String link = getString(R.string.share_app_message) + " " + getString(R.string.share_app_link);
            IntentUtils.shareText(this, link);
        } else if (text.equals(getString(R.string.favorite))) {
            if (DataCenter.getInstance().getUserIsBlocked()) {
                return;
            }
            FragmentUtil.replaceFragmentWithAddToBackStack(this, FavoriteFragment.newInstance(), R.id.fragment_container);
        } else if (text.equals(getString(R.string.profile))) {
            if (DataCenter.getInstance().getUserIsBlocked()) {
                return;
            }
            FragmentUtil.replaceFragmentWithAddToBackStack(this, ProfileFragment.newInstance(), R.id.fragment_container);
        } else if (text.equals(getString(R.string.settings))) {
            if (DataCenter.getInstance().getUserIsBlocked()) {
                return;
            }
            // Opened with the client role code for every role, unlike the setting tab, which
            // passes delivery or seller.
            FragmentUtil.replaceFragmentWithAddToBackStack(this, SettingFragment.newInstance(OPEN_AS_CLIENT), R.id.fragment_container);
        } else if (text.equals(getString(R.string.contact_us))) {
            // Contact us, ensure payment and bank accounts skip the blocked check, so blocked
            // users can still open them.
            FragmentUtil.replaceFragmentWithAddToBackStack(this, ContactUsFragment.newInstance(), R.id.fragment_container);
        } else if (text.equals(getString(R.string.ensure_payment))) {
            FragmentUtil.replaceFragmentWithAddToBackStack(this, EnsurePaymentFragment.newInstance(), R.id.fragment_container);
        } else if (text.equals(getString(R.string.bank_accounts))) {
            FragmentUtil.replaceFragmentWithAddToBackStack(this, BankAccountsFragment.newInstance(), R.id.fragment_container);
        } else if (text.equals(getString(R.string.home_page))) {
            if (DataCenter.getInstance().getUserIsBlocked()) {
                return;
            }

            // Unlike the Home tab, this uses the back-stack helper and leaves every tab
            // unselected. Roles other than delivery and seller get the client home.
            if (userType == OPEN_AS_DELIVERY) {
                FragmentUtil.replaceFragmentWithAddToBackStack(this, DeliveryHomeFragment.newInstance(), R.id.fragment_container);
            } else if (userType == OPEN_AS_SELLER) {
                FragmentUtil.replaceFragmentWithAddToBackStack(this, SellerHomeFragment.newInstance(), R.id.fragment_container);
            } else {
                FragmentUtil.replaceFragmentWithAddToBackStack(this, ClientHomeFragment.newInstance(), R.id.fragment_container);
            }

        }
    }

    //======================================================================================================================== add data on nav drawer

    private void addDataToNavigationView() {

        // Wraps header 0 of the navigation view in a new HeaderView on each call, rebinding its
        // views, so the field always points at the latest binding.
        headerView = new HeaderView(navigationView.getHeaderView(0));

        // Reads from DataCenter, not from a profile object, so the same code serves both the
        // cached values shown at start and fresh values after a fetch.
        PicassoUtils.loadImageFromRelativeUrl(headerView.imgProfile, DataCenter.getInstance().getUserAvatar());
        headerView.tvName.setText(DataCenter.getInstance().getUserName());

        switch (userType) {
            case OPEN_AS_CLIENT:
                // The balance text is set but then hidden, along with rating and commission, and
                // hideVerification also hides the verified label. Clients therefore see only
                // avatar and name.
                headerView.tvCreditOrDelivery.setText(String.format(getString(R.string.current_balance), DataCenter.getInstance().getUserMoneyValue()));
                headerView.ratingBar.setVisibility(View.GONE);
                headerView.tvCommission.setVisibility(View.GONE);
                headerView.tvCreditOrDelivery.setVisibility(View.GONE);

                hideVerification();
                break;
            case OPEN_AS_DELIVERY:
                headerView.ratingBar.setRating(DataCenter.getInstance().getUserRate());
                // The commission string is the commission label, a space, then the money value
                // formatted through the sr string. For drivers that money is totalDebit.
                String commission = getString(R.string.commission) + " " + String.format(getString(R.string.sr), DataCenter.getInstance().getUserMoneyValue());
                headerView.tvCommission.setText(commission);
                headerView.tvCommission.setTextColor(getResources().getColor(R.color.primary));
                headerView.tvCreditOrDelivery.setVisibility(View.GONE);
                // Delivery and seller show the verified label in one of two states taken from
                // DataCenter. Clients hide it.
                if (DataCenter.getInstance().getIsVerifiedUser()) {
                    UiUtil.verifiedUser(headerView.tvVerified);
                } else {
                    UiUtil.notVerifiedUser(headerView.tvVerified);
                }

                break;
            default:
            // Unrecognized role values share the seller header: no balance or commission, but
            // rating and verified state.
            case OPEN_AS_SELLER:
                headerView.tvCreditOrDelivery.setVisibility(View.GONE);
                headerView.ratingBar.setRating(DataCenter.getInstance().getUserRate());
                headerView.tvCommission.setVisibility(View.GONE);
                if (DataCenter.getInstance().getIsVerifiedUser()) {
                    UiUtil.verifiedUser(headerView.tvVerified);
                } else {
                    UiUtil.notVerifiedUser(headerView.tvVerified);
                }
                break;
        }

        headerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No default case here, so an unrecognized role leaves the adapter null and the menu list
        // shows no rows.
        MenuAdapter menuAdapter = null;
        switch (userType) {
            case OPEN_AS_CLIENT:
                // Icons and labels come from parallel per-role arrays, and this activity is the
                // callback that receives tapped row positions in menuItemClicked. The label array
                // must match the one read there, or positions map to the wrong text.
                menuAdapter = new MenuAdapter(AppSpecificUtil.convertToIntObject(getResources().obtainTypedArray(R.array.client_menu_drawables)), Arrays.asList(getResources().getStringArray(R.array.client_menu_strings)), this);
                break;
            case OPEN_AS_DELIVERY:
                menuAdapter = new MenuAdapter(AppSpecificUtil.convertToIntObject(getResources().obtainTypedArray(R.array.delivery_menu_drawables)), Arrays.asList(getResources().getStringArray(R.array.delivery_menu_strings)), this);
                break;
            case OPEN_AS_SELLER:
                menuAdapter = new MenuAdapter(AppSpecificUtil.convertToIntObject(getResources().obtainTypedArray(R.array.store_menu_drawables)), Arrays.asList(getResources().getStringArray(R.array.store_menu_strings)), this);
                break;
        }
        headerView.recyclerView.setAdapter(menuAdapter);
    }

    private void hideVerification() {
        // Only the client branch calls this, and the other roles style the label through UiUtil
        // instead.
        headerView.tvVerified.setVisibility(View.GONE);
    }

    //======================================================================================================================== binding view holder

    private HeaderView headerView;

    /**
     * Holder for the drawer header's views. The constructor binds every field below from the given
     * header view, and each addDataToNavigationView call makes a new one.
     */
    protected class HeaderView {

        //======================================================================================================================== binding variable

        @BindView(R.id.profile_image_view)
        RoundedImageView imgProfile;
        @BindView(R.id.credit_or_delivery_text_view)
        AppCompatTextView tvCreditOrDelivery;
        @BindView(R.id.name_text_view)
        AppCompatTextView tvName;
        @BindView(R.id.verified_text_view)
        AppCompatTextView tvVerified;
        @BindView(R.id.commission_text_view)
        AppCompatTextView tvCommission;
        @BindView(R.id.rating_bar)
        AppCompatRatingBar ratingBar;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;

        //======================================================================================================================== binding view holder

        HeaderView(View view) {
            // Binding fails with an exception if any of the ids below is missing from the header
            // layout or has another widget type.
            ButterKnife.bind(this, view);
        }
    }

    //======================================================================================================================== select and unselect labels and radio
    private void homeTextSelected() {
        // Each label helper styles one tab as selected and the other three as not. Paired with the
        // matching radio helper, this keeps exactly one tab highlighted.
        UiUtil.selectLabelTab(MainActivity.this, tvHome);
        UiUtil.deSelectLabelTab(MainActivity.this, tvCart);
        UiUtil.deSelectLabelTab(MainActivity.this, tvNotification);
        UiUtil.deSelectLabelTab(MainActivity.this, tvSetting);
    }

    private void cartTextSelected() {

        // Same pattern as homeTextSelected, with Cart as the selected label.
        UiUtil.selectLabelTab(MainActivity.this, tvCart);
        UiUtil.deSelectLabelTab(MainActivity.this, tvHome);
        UiUtil.deSelectLabelTab(MainActivity.this, tvNotification);
        UiUtil.deSelectLabelTab(MainActivity.this, tvSetting);
    }

    private void notificationTextSelected() {
        // Same pattern, with Notification as the selected label.
        UiUtil.selectLabelTab(MainActivity.this, tvNotification);
        UiUtil.deSelectLabelTab(MainActivity.this, tvCart);
        UiUtil.deSelectLabelTab(MainActivity.this, tvHome);
        UiUtil.deSelectLabelTab(MainActivity.this, tvSetting);
    }

    private void settingTextSelected() {
        // Same pattern, with Setting as the selected label.
        UiUtil.selectLabelTab(MainActivity.this, tvSetting);
        UiUtil.deSelectLabelTab(MainActivity.this, tvCart);
        UiUtil.deSelectLabelTab(MainActivity.this, tvNotification);
        UiUtil.deSelectLabelTab(MainActivity.this, tvHome);
    }

    private void homeRadioSelected() {
        // Sets checked and selected together on the chosen radio and clears both states on the
        // other three. These are separate view states, so each must be set.
        radioHome.setChecked(true);
        radioHome.setSelected(true);
        radioCart.setChecked(false);
        radioNotification.setChecked(false);
        radioSetting.setChecked(false);

        radioCart.setSelected(false);
        radioNotification.setSelected(false);
        radioSetting.setSelected(false);
    }

    private void cartRadioSelected() {
        // Same pattern as homeRadioSelected, with Cart as the chosen radio.
        radioCart.setChecked(true);
        radioCart.setSelected(true);
        radioHome.setChecked(false);
        radioNotification.setChecked(false);
        radioSetting.setChecked(false);

        radioHome.setSelected(false);
        radioNotification.setSelected(false);
        radioSetting.setSelected(false);
    }

    private void notificationRadioSelected() {
        // Same pattern, with Notification as the chosen radio.
        radioNotification.setChecked(true);
        radioNotification.setSelected(true);
        radioCart.setChecked(false);
        radioHome.setChecked(false);
        radioSetting.setChecked(false);

        radioCart.setSelected(false);
        radioHome.setSelected(false);
        radioSetting.setSelected(false);
    }

    private void settingRadioSelected() {
        // Same pattern, with Setting as the chosen radio.
        radioSetting.setChecked(true);
        radioSetting.setSelected(true);
        radioCart.setChecked(false);
        radioNotification.setChecked(false);
        radioHome.setChecked(false);

        radioCart.setSelected(false);
        radioNotification.setSelected(false);
        radioHome.setSelected(false);
    }

    public void unSelectTabs() {
        // Clears checked and selected on all four radios and restyles all four labels as
        // unselected, leaving no tab active while a drawer destination is shown.
        radioSetting.setChecked(false);
        radioCart.setChecked(false);
        radioNotification.setChecked(false);
        radioHome.setChecked(false);

        radioCart.setSelected(false);
        radioNotification.setSelected(false);
        radioHome.setSelected(false);
        radioSetting.setSelected(false);

        UiUtil.deSelectLabelTab(MainActivity.this, tvCart);
        UiUtil.deSelectLabelTab(MainActivity.this, tvHome);
        UiUtil.deSelectLabelTab(MainActivity.this, tvSetting);
        UiUtil.deSelectLabelTab(MainActivity.this, tvNotification);
    }

}
