/*
 * Shows a futures quote detail screen for one instrument at a time: an info tab and three chart
 * tabs held as fragments, plus favorite and price alert controls. The instrument comes from a list
 * with an index, from an "instrumentid" extra, or from a view intent whose "id" query parameter
 * names it. initData picks the instrument, builds the default chart tab, and starts the favorite
 * and alert queries. dispatchTouchEvent lets vertical swipes step through the list, clearing
 * favorite and alert state and loading both again for the new instrument. Favorite state arrives
 * through UserApi callbacks, and alert state through AlertService subscriptions gathered in one
 * CompositeSubscription that onDestroy ends.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.R;
import app.network.ApiCallback;
import com.lanlenix.api.DataManager;
import com.lanlenix.api.ServiceFactory;
import com.lanlenix.api.UserApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.base.MainActivity;
import com.lanlenix.mine.activity.loginRegister.LoginActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.AttentionInsBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Qd_qihuoBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_oneYujingData;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.quotation.fragment.noland.Quotation_details_four;
import com.lanlenix.quotation.fragment.noland.Quotation_details_infromation;
import com.lanlenix.quotation.fragment.noland.Quotation_details_three;
import com.lanlenix.quotation.fragment.noland.Quotation_details_two;
import com.lanlenix.quotation.other.PriceAlertDialog;
import com.lanlenix.utils.Analytics;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.dialog.ConfirmDialog;
import com.lanlenix.view.chart.MyGridChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;

public class Quotation_detailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds a fixed display string; nothing shown in this class reads it.
     */
    private final String slogan = "期现行情,实时掌握";
    private RadioGroup bottomGroup;
    private TextView titleView;
    /**
     * Non-null only when the screen was opened with a list; swiping between instruments needs at
     * least two entries.
     */
    private ArrayList<Qd_qihuoBean> quotationList;
    /**
     * Mirrors whether the instrument is in the user's favorites; server callbacks set it, and
     * resetWarning clears it on each instrument switch.
     */
    private boolean favorite = false;
    private ImageView timeButton;
    private ImageView zixuanButton;
    private ImageView warningIcon;
    private RadioButton bottomThreeButton;
    /**
     * Written on every tab change but never read in this class.
     */
    private int selectedTab = 2;

    private boolean switchable = true;
    /**
     * Position in quotationList of the instrument on screen; dispatchTouchEvent wraps it around
     * both ends.
     */
    private int currentIndex = 0;
    /**
     * Tab number 0 to 3, matching the radio buttons' tags and the prefix of chart fragment tags.
     */
    private int currentTab = 0;

    private FragmentManager fragmentManager;
    private Quotation_details_two twoFragment;
    private Quotation_details_infromation infoFragment;
    private Quotation_details_three threeFragment;
    private Quotation_details_four fourFragment;
    /**
     * The fragment now shown, which the next tab switch or swipe hides.
     */
    private Fragment currentFragment;
    private PopupWindow popupMenu;
    private ImageView collectionIcon;
    private TextView collectionText;

    public Quotation_detailsActivity() {
    }

    /**
     * Appends the id unencoded as the "id" query parameter, the same parameter initData reads from
     * an ACTION_VIEW intent.
     */
    public static String buildMarketUri(String instrumentId) {
        return "quoteapp://market/future?id=" + instrumentId;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the screen from a context that is not an activity.
     * initData then finds no list and loads the instrument by this id.
     */
    public static void startByInstrument(Context context, String id) {
        Intent intent = new Intent(context, Quotation_detailsActivity.class);
        intent.putExtra("instrumentid", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Index picks the starting entry in the list. zixun false hides the first bottom tab, and
     * isReDian true adds the extra "view all" entry to the popup menu.
     */
    public static void startWithList(Context context, ArrayList<Qd_qihuoBean> list, int index, boolean zixun, boolean isReDian) {
        Intent intent = new Intent(context, Quotation_detailsActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("index", index);
        intent.putExtra("zixun", zixun);
        intent.putExtra("isReDian", isReDian);
        context.startActivity(intent);
    }

    @Override
    protected void initPreferences() {
        // Dropping the window background leaves the layout as the only thing painted behind the
        // content.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.quotation_details_qihuo);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        // Looks up the title bar and tab views; initData and the touch handling rely on these
        // fields.
        bottomGroup = (RadioGroup) findViewById(R.id.rg_quotation_details_qihuo_bottom);
        // Each new screen starts as not a favorite until refreshFavoriteState reports otherwise.
        favorite = false;
        titleView = (TextView) findViewById(R.id.tv_quotation_details_qihuo_title);
        timeButton = (ImageView) findViewById(R.id.iv_quotation_details_qihuo_title_right_time);
        zixuanButton = (ImageView) findViewById(R.id.iv_quotation_details_qihuo_title_right_zixuan);
        warningIcon = (ImageView) findViewById(R.id.tv_quotation_details_qihuo_yujing);
        bottomThreeButton = (RadioButton) findViewById(R.id.rb_quotation_details_qihuo_bottom_three);
        timeButton.setOnClickListener(this);
        zixuanButton.setOnClickListener(this);
        // The popup must exist before initData runs, because favorite callbacks write into its
        // icon and label.
        initPopupMenu();
    }

    /**
     * Builds the title-bar dropdown with the favorite and price alert entries, plus a third entry
     * only when the intent's isReDian flag is true.
     */
    private void initPopupMenu() {
        View menuView = this.getLayoutInflater().inflate(R.layout.qihuo_menu, null);
        menuView.findViewById(R.id.view_collection).setOnClickListener(this);
        menuView.findViewById(R.id.view_warning).setOnClickListener(this);
        collectionText = (TextView) menuView.findViewById(R.id.tv_collection);
        collectionIcon = (ImageView) menuView.findViewById(R.id.iv_collection);
        if (getIntent().getBooleanExtra("isReDian", false)) {
            View viewAllEntry = menuView.findViewById(R.id.view_all);
            viewAllEntry.setVisibility(View.VISIBLE);
            viewAllEntry.setOnClickListener(this);
        }
        // -2 is WRAP_CONTENT for both width and height; the true argument makes the popup
        // focusable.
        popupMenu = new PopupWindow(menuView, -2, -2, true);
        // A background drawable together with outside touchability lets a tap outside the popup
        // dismiss it.
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setOutsideTouchable(true);
    }

    @Override
    protected void initData() {
        // Clears shared state from any earlier screen, including the public static cachedText,
        // before loading a new instrument.
        DataManager.getInstance().reset();
        textBuffer.delete(0, textBuffer.length());
        cachedText = "";
        fragmentManager = getSupportFragmentManager();
        // The dialog reports both price limits together. Float.MAX_VALUE as the upper limit and
        // Float.MIN_VALUE (the smallest positive float) as the lower limit mean that limit is
        // unset.
        priceAlertDialog = new PriceAlertDialog(this).setOnAlertChangeListener(new PriceAlertDialog.OnAlertChangeListener() {
            @Override
            public void onAlertChanged(int alert_types, float top, float dowm) {
                // both limits unset means the alert is removed
                if (top == Float.MAX_VALUE && dowm == Float.MIN_VALUE) {
                    cancelWarning(true);
                    return;
                }
                // A single unset limit is sent to the server as -1. Example: top 12.5 and dowm
                // Float.MIN_VALUE are saved as 12.5 and -1.
                if(top == Float.MAX_VALUE ){
                    top=-1.000f;
                }
                if(dowm==Float.MIN_VALUE){
                    dowm=-1.000f;
                }
                // hasWarning, set by the last alert load, decides whether this creates a new alert
                // or changes the existing one.
                if (!hasWarning) {
                    saveWarning(top, dowm, alert_types);
                } else {
                    updateWarning(top, dowm, alert_types);
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            quotationList = intent.getParcelableArrayListExtra("list");
            currentIndex = intent.getIntExtra("index", 0);
            // Defaults to true, so the first tab is hidden only when a caller passes false
            // explicitly.
            boolean showZixun = intent.getBooleanExtra("zixun", true);
            if (!showZixun)
                findViewById(R.id.rb_quotation_details_qihuo_bottom_one).setVisibility(View.GONE);
            // A list with a valid index is shown directly. Otherwise the id comes from the
            // deep-link URI or from the "instrumentid" extra, and the fragments wait for the
            // server reply.
            if (quotationList != null && currentIndex < quotationList.size()) {
                loadCurrentItem();
                showDefaultFragments();
            } else {
                String instrument = null;
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri data = getIntent().getData();
                    if (data != null) {
                        instrument = data.getQueryParameter("id");
                    }
                } else {
                    instrument = getIntent().getStringExtra("instrumentid");
                }
                // Set before the network call so the favorite and alert queries below use the
                // intent's id. The server's InstrumentID replaces it later.
                instrumentCode = instrument;
                loadInstrumentById(instrument);
            }
            // Runs on both paths, so the favorite and alert lookups start while loadInstrumentById
            // may still be waiting.
            refreshFavoriteState();
            subscribeQuotation();
        }

    }

    /**
     * Builds the three chart fragments with the same arguments, but only the tab-2 chart is added
     * and shown. The other fragments are handed to twoFragment and stay out of the
     * FragmentManager.
     */
    private void showDefaultFragments() {
        fourFragment = new Quotation_details_four();
        Bundle bundle = new Bundle();
        bundle.putInt("time", 0);
        bundle.putString("name", instrumentCode);
        bundle.putLong("id", productKey);
        fourFragment.setArguments(bundle);
        // This info fragment is never added here; tab 0 creates its own under the tag "0".
        infoFragment = new Quotation_details_infromation();
        threeFragment = new Quotation_details_three();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("time", 0);
        bundle1.putString("name", instrumentCode);
        bundle1.putLong("id", productKey);
        threeFragment.setArguments(bundle1);
        twoFragment = new Quotation_details_two();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("time", 0);
        bundle2.putString("name", instrumentCode);
        bundle2.putLong("id", productKey);
        twoFragment.setArguments(bundle2);
        // Gives twoFragment references to the other two chart fragments before any of them are
        // attached.
        twoFragment.onChildrenReady(threeFragment, fourFragment);
        currentFragment = threeFragment;
        // Tags join the tab number and the instrument code, so each instrument keeps its own chart
        // fragments. For example, tab 2 of "X1" is tagged "2X1".
        fragmentManager.beginTransaction().add(R.id.fg_quotation_details_qihuo, threeFragment, "2" + instrumentCode).commit();
        currentTab = 2;
        // Logs the default tab, because no checked-change event fires for it.
        reportTabStat(currentTab);
    }

    /**
     * Copies the selected list entry into the ids, title and tab-tag code; callers must set
     * currentIndex first.
     */
    private void loadCurrentItem() {
        if (currentIndex < quotationList.size()) {
            Qd_qihuoBean tmp = quotationList.get(currentIndex);
            // Reset first so a failed parse leaves 0, which keeps onClick from opening the item
            // screen.
            itemId = 0;
            try {
                itemId = Integer.parseInt(tmp.ItemID);
                // If ItemID fails to parse, the jump skips this line and productKey becomes 0. If
                // only ProductID fails, itemId keeps its parsed value and productKey becomes 0.
                productKey = Long.parseLong(tmp.ProductID);
            } catch (Exception e) {
                productKey = 0;
            }
            typeName = tmp.Typename;
            // Later fragment tags use this code, so it must change before a swipe looks up
            // fragments.
            instrumentCode = tmp.InstrumentID;
            titleView.setText(typeName);
        }
    }

    @Override
    protected void listenerInit() {
        bottomGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton select = (RadioButton) findViewById(checkedId);
                // Each radio button's tag holds its tab number as text, 0 to 3.
                int is = Integer.parseInt(select.getTag().toString());
                currentTab = is;
                selectedTab = is;
                // The time toggle applies only to the tab-3 chart, whose fragment onClick calls.
                timeButton.setVisibility(is == 3 ? View.VISIBLE : View.GONE);
                reportTabStat(is);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Tab 0 uses the tag "0" with no instrument code, so a single info fragment serves
                // every instrument.
                if (is == 0) {
                    Fragment fragment = fragmentManager.findFragmentByTag("" + is);
                    if (fragment == null) {
                        fragment = new Quotation_details_infromation();
                        transaction.add(R.id.fg_quotation_details_qihuo, fragment, "" + is);
                    }
                    transaction.show(fragment);
                    if (currentFragment != null) {
                        transaction.hide(currentFragment);
                    }
                    transaction.commit();
                    currentFragment = fragment;
                } else {
                    Fragment fragment = fragmentManager.findFragmentByTag(is + instrumentCode);
                    if (fragment == null) {
                        // Chart fragments created here start with time 0. createTabFragment also
                        // stores the new fragment in its matching field.
                        fragment = createTabFragment(is, 0);
                        transaction.add(R.id.fg_quotation_details_qihuo, fragment, is + instrumentCode);
                    } else {
                        // When a fragment is reused, the field is pointed back at it so later
                        // calls reach the visible instance.
                        switch (is) {
                            case 1:
                                twoFragment = (Quotation_details_two) fragment;
                                break;
                            case 2:
                                threeFragment = (Quotation_details_three) fragment;
                                break;
                            case 3:
                                fourFragment = (Quotation_details_four) fragment;
                                break;
                        }
                    }
                    transaction.show(fragment);
                    if (currentFragment != null) {
                        transaction.hide(currentFragment);
                    }
                    transaction.commit();
                    currentFragment = fragment;
                }
            }
        });
    }

    /**
     * Both title buttons are disabled while a request is pending, so repeated taps cannot send it
     * twice. Every path and callback turns them back on.
     */
    private void toggleFavorite() {
        timeButton.setClickable(false);
        zixuanButton.setClickable(false);
        Map<String, String> params = new HashMap<>();
        params.put("token", SpUtils.token);
        if (!favorite) {
            // An empty token means no one is logged in. The buttons are turned back on before
            // opening the login screen, because no request follows.
            if (SpUtils.token.equals("")) {
                timeButton.setClickable(true);
                zixuanButton.setClickable(true);
                LoginActivity.start(this);
            } else {
                addToFavorite(true);
            }
        } else {
            UserApi.cancelAttention(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    timeButton.setClickable(true);
                    zixuanButton.setClickable(true);
                    // Only Code 200 counts as removed. Any other reply turns the buttons back on
                    // and leaves the favorite state as it was.
                    if (result != null && ((AttentionBean) result).Code == 200) {
                        Toast.makeText(Quotation_detailsActivity.this, "已取消", Toast.LENGTH_LONG).show();
                        updateFavoriteIcon(false);
                        favorite = false;
                        // Removing a favorite also removes its price alert; false suppresses the
                        // cancel toast.
                        cancelWarning(false);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    timeButton.setClickable(true);
                    zixuanButton.setClickable(true);
                }
            }, instrumentCode, params);
        }
    }

    /**
     * Sends a screen name built from the first two characters of typeName and a tab suffix. Tab 0,
     * or a typeName shorter than two characters, sends nothing. Example: tab 3 with typeName
     * "ABCD" sends "期货AB-K线".
     */
    private void reportTabStat(int tab) {
        String suffix = "-盘口";
        // The starting suffix stays in place for tab 1, since only tabs 2 and 3 replace it.
        if (tab != 0 && typeName != null && typeName.length() >= 2) {
            if (tab == 3) {
                suffix = "-K线";
            }
            if (tab == 2) {
                suffix = "-分时";
            }
            Analytics.getInstance().trackScreen("期货" + typeName.substring(0, 2) + suffix);
            Logger.info("谷歌代码统计： 期货" + typeName.substring(0, 2) + suffix);
        }
    }

    /**
     * Receives the result of subscribeQuotation's alert query. An existing alert also marks the
     * instrument as a favorite without a toast.
     */
    private void onYujingLoaded(Quotation_details_oneYujingData bean) {
        warningLoaded = true;
        Logger.info("hangiqng xiangqing 下载预警列表+ ");

        // The icon is hidden before the check, so an icon left from the previous instrument
        // disappears when the new one has no alert.
        warningIcon.setVisibility(View.GONE);
        // Any non-zero code or missing data means no alert is set, and hasWarning stays false from
        // subscribeQuotation.
        if (bean == null || bean.data == null || bean.code != 0)
            return;
        addToFavorite(false);
        warningIcon.setVisibility(View.VISIBLE);
        priceAlertDialog.setAlert(bean.data.alert_type, bean.data.alert_value_upper_limit, bean.data.alert_value_lower_limit);
        // From now on the dialog's changes go through updateWarning instead of saveWarning.
        hasWarning = true;
    }

    private void onWarningCanceled(boolean toast_show, BaseEntity entity) {
        Logger.info("hangiqng xiangqing 取消预警 + " + entity.toString());
        // The dialog's limits are cleared whether or not an alert was known to exist.
        priceAlertDialog.setAlert(0, 0, 0);
        // The toast and icon change happen only if an alert was showing, so a silent cancel from
        // toggleFavorite changes nothing visible when no alert existed.
        if (!hasWarning) {
            return;
        }
        warningIcon.setVisibility(View.GONE);
        hasWarning = false;
        if (toast_show) {
            ToastUtils.show(this, "取消成功");
        }
    }

    private void onWarningAdded(int alert_types, float top, float dowm, BaseEntity entity) {
        Logger.info("hangiqng xiangqing 添加预警+ " + entity.toString());
        // Code 0 is success; any other code shows the server's msg text instead.
        if (entity.code == 0) {
            ToastUtils.show(this, "设置成功");
            // Setting an alert also adds the instrument to favorites, without the favorite toast.
            addToFavorite(false);
            priceAlertDialog.setAlert(alert_types, top, dowm);
            warningIcon.setVisibility(View.VISIBLE);
            hasWarning = true;
        } else {
            ToastUtils.show(this, entity.msg);
        }
    }


    /**
     * Updates the dialog and shows the success toast without checking entity.code.
     */
    private void onWarningUpdated(int alert_types, float top, float dowm, BaseEntity entity) {
        priceAlertDialog.setAlert(alert_types, top, dowm);
        ToastUtils.show(this, "设置成功");
        Logger.info("hangiqng xiangqing 更新预警+ " + entity.toString());
    }


    @Override
    protected void handleSavedState(Bundle savedState) {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Maps tab 1 to Quotation_details_two and tab 2 to Quotation_details_three; any other number
     * yields Quotation_details_four. The matching field is also replaced. Tab switches pass time 0
     * and swipes pass 330.
     */
    private Fragment createTabFragment(int type, int time) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putInt("time", time);
        bundle.putString("name", instrumentCode);
        bundle.putLong("id", productKey);
        Logger.info("传递数据 ： " + productKey + "      name " + instrumentCode);
        switch (type) {
            case 1:
                twoFragment = new Quotation_details_two();
                twoFragment.setArguments(bundle);
                fragment = twoFragment;
                break;
            case 2:
                threeFragment = new Quotation_details_three();
                threeFragment.setArguments(bundle);
                fragment = threeFragment;
                break;
            default:
                fourFragment = new Quotation_details_four();
                fourFragment.setArguments(bundle);
                fragment = fourFragment;
                break;
        }
        return fragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a chart holds the touch lock, every event goes straight to the views.
        if (MyGridChart.touchLocked) {
            return super.dispatchTouchEvent(ev);
        }
        // Instrument swiping needs a list of at least two.
        if (quotationList == null || quotationList.size() < 2)
            return super.dispatchTouchEvent(ev);
        // chart tabs keep touches on the upper part of the screen for the chart itself
        if (bottomGroup.getCheckedRadioButtonId() == R.id.rb_quotation_details_qihuo_bottom_three ||
                bottomGroup.getCheckedRadioButtonId() == R.id.rb_quotation_details_qihuo_bottom_four) {
            // On the two chart tabs, touches above 60% of screenHeight go to the chart, so only
            // the lower part accepts swipes.
            if (ev.getRawY() < (screenHeight * 0.6))
                return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new touch clears the flag, which allows one instrument switch per gesture.
            gestureHandled = false;
            touchStart.set(ev.getRawX(), ev.getRawY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // After a switch, the rest of the gesture's moves go to the views unchanged.
            if (gestureHandled)
                return super.dispatchTouchEvent(ev);

            if (bottomGroup.getCheckedRadioButtonId() == R.id.rb_quotation_details_qihuo_bottom_one) {
                return super.dispatchTouchEvent(ev);
            }

            // A move counts as a swipe only when the finger travels more than 50 px vertically and
            // less than 15 px horizontally from where it went down.
            if (Math.abs(ev.getRawY() - touchStart.y) <= 50) {
                return super.dispatchTouchEvent(ev);
            }

            if (Math.abs(ev.getRawX() - touchStart.x) >= 15) {
                return super.dispatchTouchEvent(ev);
            }
            // canHandleDrag throttles switching: after a switch it stays false for 500 ms, then
            // the handler sets it back.
            if (!canHandleDrag)
                return super.dispatchTouchEvent(ev);

            canHandleDrag = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canHandleDrag = true;
                }
            }, 500);
            gestureHandled = true;
            // A finger moving up gives a negative difference and advances to the next instrument,
            // wrapping from the end to 0. Example: size 5 at index 4 becomes 5, then 0. Moving
            // down steps back, wrapping from -1 to size - 1.
            if (ev.getRawY() - touchStart.y < 0) {
                currentIndex++;
                if (currentIndex == quotationList.size()) {
                    currentIndex = 0;
                }
            } else if (ev.getRawY() - touchStart.y > 0) {
                currentIndex--;
                if (currentIndex == -1) {
                    currentIndex = quotationList.size() - 1;
                }
            }
            if (currentIndex < quotationList.size() && currentIndex >= 0) {
                // Clears favorite and alert state from the previous instrument before loading the
                // next one.
                resetWarning();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The animation direction follows the swipe direction.
                if (ev.getRawY() - touchStart.y < 0) {
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_show1, R.anim.fragment_remove1);
                } else if (ev.getRawY() - touchStart.y > 0) {
                    fragmentTransaction.setCustomAnimations(R.anim.fragment_show2, R.anim.fragment_remove2);
                }
                // Must come before the tag lookups below, since the tags use the new
                // instrumentCode.
                loadCurrentItem();
                subscribeQuotation();
                switch (bottomGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_quotation_details_qihuo_bottom_two://盘口
                        // The bottom_two button is tab 1, so its tag starts with "1". The old
                        // instrument's fragment is hidden through the field, which still points at
                        // it, and stays in the FragmentManager for a later swipe back.
                        Fragment fragment = fragmentManager.findFragmentByTag("1" + instrumentCode);
                        if (fragment != null) {
                            fragmentTransaction.hide(twoFragment);
                            currentFragment = fragment;
                            twoFragment = (Quotation_details_two) fragment;
                            fragmentTransaction.show(fragment);
                        } else {
                            fragmentTransaction.hide(twoFragment);
                            twoFragment = (Quotation_details_two) createTabFragment(1, 0);
                            currentFragment = twoFragment;
                            fragmentTransaction.add(R.id.fg_quotation_details_qihuo, twoFragment, "1" + instrumentCode);
                        }
                        fragmentTransaction.commit();
                        break;
                    case R.id.rb_quotation_details_qihuo_bottom_three://分时
                        fragment = fragmentManager.findFragmentByTag("2" + instrumentCode);
                        if (fragment != null) {
                            fragmentTransaction.hide(threeFragment);
                            currentFragment = fragment;
                            threeFragment = (Quotation_details_three) fragment;
                            fragmentTransaction.show(fragment);
                        } else {
                            fragmentTransaction.hide(threeFragment);
                            threeFragment = (Quotation_details_three) createTabFragment(2, 330);
                            currentFragment = threeFragment;
                            fragmentTransaction.add(R.id.fg_quotation_details_qihuo, threeFragment, "2" + instrumentCode);
                        }
                        fragmentTransaction.commit();
                        break;
                    case R.id.rb_quotation_details_qihuo_bottom_four://K线
                        fragment = fragmentManager.findFragmentByTag("3" + instrumentCode);
                        if (fragment != null) {
                            fragmentTransaction.hide(fourFragment);
                            currentFragment = fragment;
                            fourFragment = (Quotation_details_four) fragment;
                            fragmentTransaction.show(fragment);
                        } else {
                            fragmentTransaction.hide(fourFragment);
                            fourFragment = (Quotation_details_four) createTabFragment(3, 330);
                            currentFragment = fourFragment;
                            fragmentTransaction.add(R.id.fg_quotation_details_qihuo, fourFragment, "3" + instrumentCode);
                        }
                        fragmentTransaction.commit();
                        break;
                }
                // Consumes the move so the views below never see the gesture that switched
                // instruments.
                return true;
            } else if (currentIndex < 0) {
                ToastUtils.show(this, "已经到达最顶部。");
                currentIndex++;
            }
            if (currentIndex == quotationList.size()) {
                ToastUtils.show(this, "已经到达最底部。");
                currentIndex--;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Loads the price alert for the current instrumentCode and passes the result to
     * onYujingLoaded.
     */
    private void subscribeQuotation() {
        // Cleared before the reply arrives, so a dialog change made in between saves a new alert.
        hasWarning = false;
        Subscription subscription = ServiceFactory
                .AlertService
                .loadAlert(instrumentCode)
                .subscribe(data -> onYujingLoaded(data), throwable -> {
                    Logger.info("hangiqng xiangqing  error  下载预警列表+ ");
                    // A failed load still counts as finished, leaving hasWarning false.
                    warningLoaded = true;
                });
        // Collected so onDestroy can end the request.
        compositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends every pending alert subscription, so none of their callbacks run after the activity
        // is destroyed.
        compositeSubscription.unsubscribe();
    }

    /**
     * toast_show is true when the user removed the alert in the dialog. It is false when the
     * removal follows un-favoriting, and then both the success and failure toasts are suppressed.
     */
    private void cancelWarning(boolean toast_show) {
        Subscription subscription = ServiceFactory
                .AlertService
                .cancelAlert("" + instrumentCode)
                .subscribe(entity -> onWarningCanceled(toast_show, entity), throwable -> {
                    if (toast_show) {
                        ToastUtils.show(this, "取消失败");
                    }
                });
        compositeSubscription.add(subscription);
    }

    private void saveWarning(float top, float dowm, int alert_type) {
        Subscription subscription = ServiceFactory
                .AlertService
                .addAlert("" + instrumentCode, alert_type, top, dowm)
                .subscribe(entity -> onWarningAdded(alert_type, top, dowm, entity), throwable -> {
                    ToastUtils.show(this, "设置失败");
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Unlike saveWarning, this shows nothing when the request fails.
     */
    private void updateWarning(float top, float dowm, int alert_type) {
        Subscription subscription = ServiceFactory
                .AlertService
                .updateAlert("" + instrumentCode, alert_type, top, dowm)
                .subscribe(entity -> onWarningUpdated(alert_type, top, dowm, entity), throwable -> {
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The favorite button opens or closes the dropdown; it does not toggle the favorite
            // directly.
            case R.id.iv_quotation_details_qihuo_title_right_zixuan:
                togglePopupMenu();
                break;
            case R.id.iv_quotation_details_qihuo_title_right_time:
                // The time button is visible only on tab 3, where fourFragment is the shown chart.
                fourFragment.toggleTopBar();
                break;
            case R.id.view_collection:
                // Each menu entry first closes the menu, which is open whenever its entries can be
                // tapped.
                togglePopupMenu();
                toggleFavorite();
                break;
            case R.id.view_warning:
                togglePopupMenu();
                // Setting an alert needs a login token, as adding a favorite does.
                if (SpUtils.token.equals("")) {
                    LoginActivity.start(this);
                } else {
                    Analytics.getInstance().trackEvent("行情", "点击价格预警", typeName);
                    priceAlertDialog.show();
                }
                break;
            case R.id.view_all:
                togglePopupMenu();
                // itemId stays 0 when no item id parsed, so the jump happens only for a real id.
                if (itemId > 0) {
                    MainActivity.startWithItem(this, itemId);
                }
                break;
        }
    }

    private void togglePopupMenu() {
        if (popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else {
            // Anchors the menu just below the favorite button, 1 px lower.
            popupMenu.showAsDropDown(zixuanButton, 0, 1);
        }
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared against each ACTION_MOVE.
     */
    PointF touchStart = new PointF();
    /**
     * Product id parsed for the current instrument, 0 when missing or unparsable; passed to each
     * chart fragment as "id".
     */
    private long productKey = 0;
    private String typeName = "";
    /**
     * Instrument code of the item on screen; part of every chart fragment tag and the key for
     * favorite and alert requests.
     */
    private String instrumentCode = "";
    /**
     * Static, so it holds the item id of the latest instrument loaded by any instance of this
     * screen.
     */
    public static int itemId = 0;
    public static long timestamp = 0;
    public StringBuffer textBuffer = new StringBuffer();
    /**
     * initData sets this static to an empty string on every launch.
     */
    public static String cachedText = "";
    /**
     * Created on the thread that builds the activity, so the swipe cooldown reset runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private boolean canHandleDrag = true;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * True while the current instrument has a server-side alert; decides between saveWarning and
     * updateWarning.
     */
    private boolean hasWarning = false;
    /**
     * Set once the alert query finishes, whether it succeeded or failed.
     */
    private boolean warningLoaded = false;


    private String urlPrefix = "http://m.quotes.example/Quotation/detailPage/productId/";
    private PriceAlertDialog priceAlertDialog;
    /**
     * Marks that the current touch sequence has already switched instruments.
     */
    private boolean gestureHandled = false;
    public static int lastTab = 0;
    private Quotation_details_two_bean detailBean;

    /**
     * Shared by the favorite menu entry (showToast true) and by the alert flows (showToast false).
     * It turns back on the buttons that toggleFavorite or refreshFavoriteState disabled.
     */
    private void addToFavorite(boolean showToast) {
        Map<String, String> params = new HashMap<>();
        params.put("token", SpUtils.token);
        UserApi.addAttention(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                timeButton.setClickable(true);
                zixuanButton.setClickable(true);
                // Only Code 200 marks the instrument as a favorite.
                if (result != null && ((AttentionBean) result).Code == 200) {
                    if (showToast) {
                        Toast.makeText(Quotation_detailsActivity.this, "已加入自选", Toast.LENGTH_LONG).show();
                    }
                    updateFavoriteIcon(true);
                    favorite = true;
                }
            }

            @Override
            public void onError(VolleyError error) {
                timeButton.setClickable(true);
                zixuanButton.setClickable(true);
            }
        }, instrumentCode, params);
    }

    /**
     * Runs only when a saved token exists. It can only turn favorite on when the code appears in
     * the user's list, so callers that switch instruments clear it first.
     */
    private void refreshFavoriteState() {
        String token = SpUtils.getString("token");
        if (!token.equals("")) {
            timeButton.setClickable(false);
            zixuanButton.setClickable(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("token", SpUtils.token);
            UserApi.getAttentionList(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    timeButton.setClickable(true);
                    zixuanButton.setClickable(true);
                    if (result != null) {
                        AttentionInsBean bean = (AttentionInsBean) result;
                        if (bean.Data != null && bean.Data.length > 0) {
                            int length = bean.Data.length;
                            for (int i = 0; i < length; i++) {
                                // Needs an exact, case-sensitive match with the current
                                // instrumentCode.
                                if (bean.Data[i].equals(instrumentCode)) {
                                    favorite = true;
                                    updateFavoriteIcon(true);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    timeButton.setClickable(true);
                    zixuanButton.setClickable(true);
                }
            }, params, null);
        }
    }

    /**
     * Called before a swipe moves to another instrument. Favorite and alert displays return to
     * their empty state, and the favorite lookup starts again; subscribeQuotation reloads the
     * alert afterwards.
     */
    private void resetWarning() {
        updateFavoriteIcon(false);
        warningIcon.setVisibility(View.GONE);
        favorite = false;
        // -1 for both limits matches the unset-limit value the dialog listener sends to the
        // server.
        priceAlertDialog.setAlert(0, -1, -1);
        refreshFavoriteState();
    }

    /**
     * Keeps the popup's favorite icon and label in step with the favorite flag.
     */
    private void updateFavoriteIcon(boolean selected) {
        collectionIcon.setSelected(selected);
        collectionText.setText(selected ? "取消自选" : "加入自选");
    }

    /**
     * The id is requested as "<id>/current", and codes 0 and 200 both count as success. Only
     * data[0] is read. An id that fails to parse falls back to 0. The server's InstrumentID
     * replaces the one from the intent before the fragments are built. A network error or an error
     * code closes the screen after the dialog.
     */
    private void loadInstrumentById(String instrumentId){
        UserApi.getFutureDetail(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    detailBean = (Quotation_details_two_bean) result;
                    // Reads the first data entry as this instrument's detail for itemId,
                    // productKey, typeName and code.
                    if (detailBean.code == 0 || detailBean.code == 200) {
                        try {
                            itemId = Integer.parseInt(detailBean.data[0].Itemid);
                        } catch (Exception e) {
                            itemId = 0;
                        }
                        try {
                            productKey = Long.parseLong(detailBean.data[0].Productid);
                        } catch (Exception e) {
                            productKey = 0;
                        }

                        typeName = detailBean.data[0].Typename;

                        instrumentCode = detailBean.data[0].InstrumentID;
                        titleView.setText(typeName);
                        // The fragments are built only now, so their arguments carry the server's
                        // code and productKey rather than the intent's id.
                        showDefaultFragments();
                    } else {
                        // The dialog's only button closes the screen, since there is no instrument
                        // to show.
                        new ConfirmDialog(Quotation_detailsActivity.this).setMessage("获取数据失败").setButtonText("关闭").setOnButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                new ConfirmDialog(Quotation_detailsActivity.this).setMessage("获取数据失败").setButtonText("关闭").setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            }
        }, instrumentId + "/current", null);
    }
}
