/*
 * Hosts the news tab as a ViewPager of category pages, with a scrolling title strip, a metal and
 * category filter dialog, a floating bottom ad and a live count of pushed news. onCreateView binds
 * the views, wires the listeners and then runs initPager. initPager adds the fixed local pages,
 * styles the titles, opens the news socket and requests the category list and the ad. When
 * categories arrive, onTypesLoaded skips a reply identical to the last one; otherwise rebuildTypes
 * refills typeList and fragments and attaches the adapter. currentIndex and currentTypeId are kept
 * in step across the title strip, pager and dialog, and every subscription is released in
 * onDestroy.
 */
package com.lanlenix.information.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lanlenix.R;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.AdList;
import com.lanlenix.model.WebScoket.WssNewsData;
import com.lanlenix.model.app.ClassifyType;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.ActivityNavigator;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.AppConstants2;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.view.TitleChangeView;
import com.lanlenix.view.dialog.ClassifySelectDialog;

import calendar.CalendarFragment;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanlenix.utils.ListUtils;

import app.api2.AdApi;

import api.NewsApi;

import net.rentarex.Response2;

import com.lanlenix.quotation.fragment.BaseFragment;

import base.BaseFragmentPagerAdapter;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import app.network.WebSocketManager;
import com.lanlenix.utils.Logger;

public class NewsFragment extends Fragment {
    /**
     * Type id of the fast news page, used as its key in fragments and for its red point in the
     * title strip.
     */
    public static String fastTag = "local_fast";

    public ViewPager viewPager;

    public TitleChangeView titleView;

    /**
     * Position in typeList of the page on screen. Title clicks, page swipes, dialog choices and
     * rebuilds all update it.
     */
    public int currentIndex = 0;

    /**
     * Name and id of the selected category. They start at the first default type added by
     * addDefaultTypes.
     */
    public String currentTypeName = "要闻";
    public String currentTypeId = "local_news";

    /**
     * Selected metal filter; "all" means no filter, so onNewsPush counts every pushed item.
     */
    public String metalId = "all";
    public String metalName = "全部";

    public NewsPagerAdapter pagerAdapter;

    public List<ClassifyType> typeList;

    public List<ClassifyType> dialogTypeList;

    public ImageView filterButton;
    public ClassifySelectDialog typeDialog;
    /**
     * Child pages keyed by type id. The adapter looks pages up here through the ids in typeList,
     * so a listed id with no entry has no page.
     */
    public Map<String, BaseFragment> fragments;

    /**
     * Holds the socket, category and ad subscriptions so onDestroy can cancel them together.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public View rootView;

    /**
     * Last accepted category and metal reply; it stays null until the first successful load.
     */
    public Newscenter.MetalAndType metalAndType;

    /**
     * When non-empty at rebuild time, this id takes priority over currentTypeId, and it is then
     * cleared so it applies only once.
     */
    public String pendingTypeId = null;
    public ImageView iconView;
    public View adLayout;
    public View adCloseView;
    public ImageView adImage;
    /**
     * First ad of the last successful ad reply; openAd reads its link.
     */
    public AdList.Ad currentAd;

    /**
     * 收到Socket新资讯
     */
    public int newsCount = 0;

    /**
     * Returns early on a nonzero reply code or a reply with no data, which leaves the current
     * pages untouched.
     */
    private void onTypesLoaded(Response2 response) {
        if (((Newscenter.GetNewsMetalAndTypeReply) response.data).getCodeMsg().getCode() != 0
                || !((Newscenter.GetNewsMetalAndTypeReply) response.data).hasData()) {
            return;
        }
        Newscenter.MetalAndType newMetalAndType = ((Newscenter.GetNewsMetalAndTypeReply) response.data).getData();

        // On the "tencent" channel, entries whose parent type is named 期货 are removed from the
        // reply as the scan reaches them.
        if ("tencent".equals(SmmApplication.getInstance().getChannel())) {
            for (int i = 0; i < newMetalAndType.getTypesCount(); i++) {
                if ("期货".equals(newMetalAndType.getTypes(i).getParentType().getTypeName())) {
                    newMetalAndType = Newscenter.MetalAndType.newBuilder(newMetalAndType)
                            .removeTypes(i)
                            .build();
                }
            }
        }

        // A rebuild recreates every page, so it is skipped when the counts match and each type and
        // metal matches by position on both id and name. For example, a reply that only swaps two
        // type names still differs and triggers a rebuild.
        if (metalAndType != null
                && metalAndType.getMetalsCount() == newMetalAndType.getMetalsCount()
                && metalAndType.getTypesCount() == newMetalAndType.getTypesCount()) {
            boolean isSame = true;
            for (int i = 0; i < metalAndType.getTypesCount(); i++) {
                Newscenter.NewsTypes oldTypes = metalAndType.getTypes(i).getParentType();
                Newscenter.NewsTypes newTypes = newMetalAndType.getTypes(i).getParentType();
                if (!oldTypes.getTypeId().equals(newTypes.getTypeId())
                        || !oldTypes.getTypeName().equals(newTypes.getTypeName())) {
                    isSame = false;
                    break;
                }
            }

            for (int i = 0; i < metalAndType.getMetalsCount(); i++) {
                Newscenter.NewsMetals oldMetals = metalAndType.getMetals(i);
                Newscenter.NewsMetals newMetals = newMetalAndType.getMetals(i);
                if (!oldMetals.getMetalId().equals(newMetals.getMetalId())
                        || !oldMetals.getMetalName().equals(newMetals.getMetalName())) {
                    isSame = false;
                    break;
                }
            }

            if (isSame) {
                return;
            }
        }
        metalAndType = newMetalAndType;
        rebuildTypes();
    }

    /**
     * Failures are only logged; the error branch in subscribeNewsEvents makes sure the pager still
     * gets an adapter.
     */
    public static void onTypesError(Throwable error) {
        Logger.infoTagged("news=======", "downLoadTitle-error");
    }

    /**
     * 显示广告
     */
    private void showAd(AdList response) {
        // The bar is shown only if the call succeeded, the list is non-empty and the first ad has
        // an image URL; otherwise its visibility is left as it was.
        if (response.success()) {
            if (ListUtils.isNotEmpty(response.data)) {
                currentAd = response.data.get(0);
                if (StringUtils.isNotEmpty(currentAd.pic_url)) {
                    adLayout.setVisibility(View.VISIBLE);
                    ImageLoader.load(NewsFragment.this, adImage, currentAd.pic_url);

                }
            }
        }
    }

    /**
     * 收到Socket新资讯
     */
    private void onNewsPush(WssNewsData data) {
        // Null pushes are ignored. With a metal filter set, a push counts only if its split
        // newsMetal list contains metalId. For example, metalId "5" with a list of ["3","5"] is
        // counted.
        if (data == null
                || (!metalId.equals("all")
                && !ListUtils.split(data.data.newsMetal).contains(metalId))) {
            return;
        }
        newsCount++;

        // The running total goes to the fast news page if it exists, and the fast tab's red point
        // is turned on either way.
        if (fragments != null) {
            NewInfoFastNewsFragment fastNewsFragment = (NewInfoFastNewsFragment) fragments.get(fastTag);
            if (fastNewsFragment != null) {
                fastNewsFragment.showNewsCount(newsCount);
            }
        }
        setRedPoint(fastTag, true);
    }

    /**
     * Given to the fast news page. Its onDone clears the pending count and the red point, so later
     * pushes count again from zero.
     */
    public InfoBaseFragment.Callback pagerCallback = new InfoBaseFragment.Callback() {
        @Override
        public void onDone() {
            newsCount = 0;
            setRedPoint(fastTag, false);
        }
    };

    public String getMetalId() {
        return metalId;
    }

    public String getTypeId2() {
        return currentTypeId;
    }

    public final void bindViews() {
        viewPager = rootView.findViewById(R.id.viewpager);
        iconView = rootView.findViewById(R.id.main_header_iv);
        titleView = rootView.findViewById(R.id.main_title);
        adLayout = rootView.findViewById(R.id.adView);
        adCloseView = rootView.findViewById(R.id.adCloseView);
        adImage = rootView.findViewById(R.id.adImage);
        filterButton = rootView.findViewById(R.id.iv_filter);
    }

    private void showTypeDialog(View v) {
        if (this.typeDialog != null) {
            this.typeDialog.show();
        }
    }

    private void hideAd(View v) {
        adLayout.setVisibility(View.GONE);
    }

    private void openAd(View v) {
        if (currentAd != null && StringUtils.isNotEmpty(currentAd.link_value)) {
            ActivityNavigator.openLink(getActivity(), currentAd.link_value);
        }
    }

    /**
     * 选择栏目播资讯分类
     */
    private void onTypeSelected(String selectedKey, String categoryKey, List selectedItems) {
        // The changes are computed before the fields are overwritten, because the comparison needs
        // the old values.
        boolean metalChanged = !this.metalId.equals(categoryKey);
        boolean typeChanged = !this.currentTypeId.equals(selectedKey);

        this.metalId = categoryKey;
        this.currentTypeId = selectedKey;

        // A non-empty list means the user reordered the categories. The order is saved and
        // replaces typeList, and the index is found again by id because the page may have moved.
        // notifyDataSetChanged then makes the adapter rebuild every page in the new order.
        if (ListUtils.isNotEmpty(selectedItems)) {
            saveTypeOrder(selectedItems);
            this.typeList = selectedItems;
            currentIndex = indexOfType(currentTypeId);
            titleView.setData(getTypeNames(), currentIndex < typeList.size() ? currentIndex : 0, false);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex);
        } else if (typeChanged) {
            currentIndex = indexOfType(currentTypeId);
            titleView.choosePosition(currentIndex);
            viewPager.setCurrentItem(currentIndex);
            updateTypeName();
        }

        // A new metal filter changes every list's content, so the pages are reloaded.
        if (metalChanged) {
            refreshPages();
        }
    }

    /**
     * The tag includes the type id, not the position, so a page keeps its tag after reordering.
     * For example, the fast page is tagged "android:switcher:" + the pager's view id +
     * ":local_fast".
     */
    public static String makeFragmentTag(int viewId, String id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * If loading fails, the adapter is attached here so the default local pages can still be
     * shown.
     */
    public final void subscribeNewsEvents() {
        Subscription typeSub = NewsApi.getMetalAndType()
                .subscribe((response) -> onTypesLoaded(response), (error) -> {
                    onTypesError(error);
                    if (viewPager.getAdapter() == null) {
                        viewPager.setAdapter(pagerAdapter);
                    }
                });
        subscriptions.add(typeSub);
    }

    /**
     * Finds a page that the child FragmentManager already holds, such as one restored after
     * recreation, using the same tag form as the adapter.
     */
    public final Fragment findTabFragment(String id) {
        return getChildFragmentManager().findFragmentByTag(makeFragmentTag(R.id.viewpager, id));
    }

    /**
     * Names are returned in typeList order, so title positions match pager positions.
     */
    public final List<String> getTypeNames() {
        List<String> typeNames = new ArrayList<>();
        for (ClassifyType type : typeList) {
            typeNames.add(type.getName());
        }
        return typeNames;
    }

    /**
     * Falls back to 0 when the id is absent. For example, with [local_news, local_fast,
     * local_set], "local_set" gives 2 and an unknown id gives 0.
     */
    public final int indexOfType(String id) {
        int index = 0;
        for (int i = 0; i < typeList.size(); i++) {
            if (id.equals(typeList.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 加载底部悬浮广告
     */
    public final void loadBottomAd() {
        Subscription subscription = AdApi.getAdList("APP资讯底部悬浮")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(
                        this::showAd
                ));
        subscriptions.add(subscription);
    }

    /**
     * Needs bindViews to have run, since it uses viewPager and titleView. Each fixed page is
     * reused from the FragmentManager when present, so state survives recreation.
     */
    public final void initPager() {
        typeList = new ArrayList<>();
        dialogTypeList = new ArrayList<>();
        addDefaultTypes();

        fragments = new ArrayMap<>();

        Fragment newsFragment = findTabFragment("local_news");
        if (newsFragment == null) {
            newsFragment = new NewsListFragment();
            Bundle args = new Bundle();
            args.putString("id", "all");
            newsFragment.setArguments(args);
        }

        Fragment fastNewsFragment = findTabFragment(fastTag);
        if (fastNewsFragment == null) {
            // The callback is set on both new and restored fast pages so that onDone can reset the
            // push count.
            fastNewsFragment = new NewInfoFastNewsFragment().setCallback(pagerCallback);
        } else {
            ((NewInfoFastNewsFragment) fastNewsFragment).setCallback(pagerCallback);
        }

        Fragment infoSpecialFragment = findTabFragment("local_pay");
        if (infoSpecialFragment == null) {
            infoSpecialFragment = new InfoSpecialFragment();
        }

        Fragment newsSpecialFragment = findTabFragment("local_set");
        if (newsSpecialFragment == null) {
            newsSpecialFragment = new NewsSpecialFragment();
        }

        Fragment calendarFragment = findTabFragment("local_calendar");
        if (calendarFragment == null) {
            calendarFragment = new CalendarFragment();
            Bundle args = new Bundle();
            args.putInt("type", 1);
            args.putString("module", "mall");
            args.putString("url", AppConstants2.CALENDAR_URL);
            calendarFragment.setArguments(args);
        }

        // These casts assume the first four pages are InfoBaseFragment subclasses; the calendar is
        // stored as CalendarFragment.
        fragments.put("local_news", (InfoBaseFragment) newsFragment);
        fragments.put("local_fast", (InfoBaseFragment) fastNewsFragment);
        fragments.put("local_pay", (InfoBaseFragment) infoSpecialFragment);
        fragments.put("local_set", (InfoBaseFragment) newsSpecialFragment);
        fragments.put("local_calendar", (CalendarFragment) calendarFragment);

        // The adapter is not attached here. rebuildTypes or the category error handler attaches it
        // once data or failure arrives.
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());

        viewPager.setCurrentItem(currentIndex);
        // A limit of 100 keeps pages far from the current one alive, so swiping does not destroy
        // and reload their lists.
        viewPager.setOffscreenPageLimit(100);

        viewPager.setPageTransformer(false, null);
        titleView.setShowBold(true);
        titleView.setShowLine(true);
        titleView.setShowNewTitle("辟谣专区");
        // Two states, not selected and selected, map to secondary and primary text colours. The
        // dark palette is used when the saved theme is 1.
        int[][] states = new int[2][1];
        states[0] = new int[]{-android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        int[] colors = new int[2];
        if (SpUtils.getInt("theme") == 1) {
            colors[0] = getResources().getColor(R.color.text_secondary_dark);
            colors[1] = getResources().getColor(R.color.text_primary_dark);
        } else {
            colors[0] = getResources().getColor(R.color.text_secondary);
            colors[1] = getResources().getColor(R.color.text_primary);
        }

        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleView.setTextColor(colorStateList);
        titleView.setTextSize(14);
        // paww is 1dp in pixels, so the padding is 10dp horizontally and 1dp vertically. For
        // example, at density 3 this gives 30, 3, 30, 3.
        int paww = DensityUtils.dp2px(getActivity(), 1);
        titleView.setPinding(paww * 10, paww, paww * 10, paww);
        titleView.setData(getTypeNames(), currentIndex < typeList.size() ? currentIndex : 0, false);

        // The socket is connected before subscribing so pushed news starts flowing into onNewsPush
        // on the scheduler from applySchedulers.
        WebSocketManager.getInstance().connectNews();
        Subscription newsSub = WebSocketManager.getInstance().newsObservable()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(
                        this::onNewsPush
                ));
        subscriptions.add(newsSub);

        subscribeNewsEvents();

        loadBottomAd();
    }

    /**
     * First finds the display name of metalId in the dialog's metal list and logs a screen view if
     * visible. Then it reloads each page in typeList.
     */
    public final void refreshPages() {
        if (ListUtils.isNotEmpty(dialogTypeList) && StringUtils.isNotEmpty(metalId)) {
            for (ClassifyType t : dialogTypeList) {
                if (metalId.equals(t.getId())) {
                    metalName = t.getName();
                    if (!isHidden()) {
                        AnalyticsTracker.getInstance().trackScreen(getActivity(), "资讯-" + currentTypeName + "-" + metalName);
                    }
                    break;
                }
            }
        }

        for (ClassifyType type : typeList) {
            // Type id "29" and names containing 辟谣专区 are skipped unless the name also contains 专题.
            if ((type.getId().equals("29") || type.getName().contains("辟谣专区")) && !type.getName().contains("专题")) {
                continue;
            }
            final Object obj = fragments.get(type.getId());
            // Pages that are not InfoBaseFragment, such as the calendar, or that have no entry in
            // fragments, are skipped.
            if (!(obj instanceof InfoBaseFragment)) {
                continue;
            }
            InfoBaseFragment ibf = (InfoBaseFragment) fragments.get(type.getId());
            if (ibf != null) {
                ibf.refresh();
            }
        }
    }

    /**
     * If currentTypeId is not found in typeList, currentTypeName keeps its old value and nothing
     * is logged.
     */
    public final void updateTypeName() {
        if (ListUtils.isNotEmpty(typeList) && StringUtils.isNotEmpty(currentTypeId)) {
            for (ClassifyType t : typeList) {
                if (currentTypeId.equals(t.getId())) {
                    currentTypeName = t.getName();
                    if (!isHidden()) {
                        AnalyticsTracker.getInstance().trackScreen(getActivity(), "资讯-" + currentTypeName + "-" + metalName);
                    }
                    break;
                }
            }
        }
    }

    public final void bindListeners() {
        this.titleView.setOnTitleItemCLickListener(new TitleChangeView.OnTitleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // currentIndex is set before setCurrentItem, so the onPageSelected that follows
                // sees an equal position and returns early.
                if (currentIndex != position && position < pagerAdapter.getCount()) {
                    currentIndex = position;
                    viewPager.setCurrentItem(currentIndex);
                    currentTypeId = typeList.get(currentIndex).getId();
                    // The filter button is hidden for type "29" and for names containing 辟谣专区 or
                    // 专题.
                    if (currentTypeId.equals("29") || typeList.get(currentIndex).getName().contains("辟谣专区") || typeList.get(currentIndex).getName().contains("专题")) {
                        filterButton.setVisibility(View.INVISIBLE);
                    } else {
                        filterButton.setVisibility(View.VISIBLE);
                    }
                    updateTypeName();

                    if (typeDialog != null) {
                        typeDialog.setSelectedKey(currentTypeId);
                    }
                }
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Logger.info("position pagetrchange ");
                // This skips page changes that a title click or code already handled, so the title
                // strip and dialog are not updated twice.
                if (position == currentIndex) {
                    return;
                }
                currentIndex = position;
                titleView.choosePosition(currentIndex);
                currentTypeId = typeList.get(currentIndex).getId();
                updateTypeName();

                if (typeDialog != null) {
                    typeDialog.setSelectedKey(currentTypeId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.filterButton.setOnClickListener((v) -> showTypeDialog(v));
        this.adCloseView.setOnClickListener(v -> hideAd(v));
        this.adImage.setOnClickListener(v -> openAd(v));
    }

    /**
     * 保存栏目排序
     */
    public final void saveTypeOrder(List<ClassifyType> selectedItems) {
        List<String> list = new ArrayList<>();
        for (ClassifyType classifyType : selectedItems) {
            list.add(classifyType.getId());
        }
        // Stores the ids joined by ListUtils; rebuildTypes splits this same key to restore the
        // order.
        SpUtils.saveStringAndSync("news_typeids_sort2", ListUtils.join(list));
    }

    /**
     * 重建资讯栏目列表
     */
    public final void rebuildTypes() {
        // The default local types are re-added first, which keeps typeList non-empty, so the
        // get(0) calls below are safe. exist starts true for local ids because those are always
        // present again.
        this.typeList.clear();
        this.dialogTypeList.clear();
        addDefaultTypes();
        boolean exist = currentTypeId.startsWith("local_");
        for (Newscenter.TypeData type : metalAndType.getTypesList()) {
            // Server types with an empty parent name are left out of the tabs.
            if (type.getParentType().getTypeName().equals("")) {
                continue;
            }
            if (type.getParentType().getTypeId().equals(currentTypeId)) {
                exist = true;
            }
            this.typeList.add(new ClassifyType(type.getParentType().getTypeName(),
                    type.getParentType().getTypeId()));
        }

        //有栏目排序
        String newstypes = SpUtils.getString("news_typeids_sort2");
        // Applies the saved order. Each saved id that still exists is placed at the next slot k
        // from the front; missing ids do not use up a slot. Types not in the saved list stay
        // behind the ordered ones. For example, a saved "7,local_news" puts type 7 at index 0 and
        // local_news at index 1.
        if (StringUtils.isNotEmpty(newstypes)) {
            List<String> newStypes_list = ListUtils.split(newstypes);
            int k = 0;
            for (int i = 0; i < newStypes_list.size(); i++) {
                for (int j = 0; j < typeList.size(); j++) {
                    if (typeList.get(j).getId().equals(newStypes_list.get(i))) {
                        ListUtils.move(typeList, j, k++);
                        break;
                    }
                }
            }
        }

        // The dialog's metal list always starts with the 全部/all choice, then the reply's metals in
        // order.
        this.dialogTypeList.add(new ClassifyType("全部", "all"));

        for (Newscenter.NewsMetals metals : metalAndType.getMetalsList()) {
            this.dialogTypeList.add(new ClassifyType(metals.getMetalName(), metals.getMetalId()));
        }

        // The dialog is built once and reused; later rebuilds only reload its data.
        if (this.typeDialog == null) {
            this.typeDialog = new ClassifySelectDialog(getActivity());
            this.typeDialog.setListener((selectedKey, categoryKey, selectedItems) -> onTypeSelected(selectedKey, categoryKey, selectedItems));
        }

        this.typeDialog.setCategories(dialogTypeList, dialogTypeList.get(0).getId());
        this.typeDialog.setSelectedItems(typeList, typeList.get(0).getId());

        // Local pages were made in initPager, and ids already in fragments are reused, so repeated
        // rebuilds do not create duplicate pages. Other ids get a restored page or a new
        // NewsListFragment with that id as its argument.
        for (ClassifyType type : this.typeList) {
            String id = type.getId();
            if (id.startsWith("local_")) {
                continue;
            }
            if (fragments.containsKey(id)) {
                continue;
            }
            Fragment fragment = findTabFragment(id);
            if (fragment == null) {
                fragment = new NewsListFragment();
                Bundle args = new Bundle();
                args.putString("id", id);
                fragment.setArguments(args);
            }

            this.fragments.put(id, (InfoBaseFragment) fragment);
        }

        // A pending id wins over the current one. Otherwise, if the current category vanished from
        // the new list, the selection falls back to local_news.
        if (StringUtils.isNotEmpty(pendingTypeId)) {
            currentTypeId = pendingTypeId;
            updateTypeName();
            currentIndex = indexOfType(pendingTypeId);
            pendingTypeId = null;
        } else {
            if (!exist) {
                currentTypeId = "local_news";
                updateTypeName();
            }
            currentIndex = indexOfType(currentTypeId);
        }

        titleView.setData(getTypeNames(), currentIndex < typeList.size() ? currentIndex : 0, false);

        // This is the first place the adapter is attached after a successful load.
        // notifyDataSetChanged then forces every page to be rebuilt in the new order.
        if (this.viewPager.getAdapter() == null) {
            this.viewPager.setAdapter(this.pagerAdapter);
        }
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(currentIndex);
    }

    public final void addDefaultTypes() {
        typeList.add(new ClassifyType("要闻", "local_news"));
        typeList.add(new ClassifyType("快讯", "local_fast"));
        typeList.add(new ClassifyType("专题", "local_set"));
    }

    /**
     * Does nothing before the title view is bound. An id missing from typeList marks index 0,
     * because of how indexOfType falls back.
     */
    public final void setRedPoint(String id, boolean show) {
        if (titleView != null) {
            int index = indexOfType(id);
            titleView.setRedPoint(index, show);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be bound before listeners are wired and before initPager
        // uses them.
        rootView = inflater.inflate(R.layout.fragment_news, container, false);

        bindViews();
        bindListeners();
        initPager();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the socket, category and ad subscriptions. In RxJava 1, anything added to a
        // CompositeSubscription after this is cancelled at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Logs a screen view named after the current category and metal each time the tab is
            // shown again.
            AnalyticsTracker.getInstance().trackScreen(getActivity(), "资讯-" + currentTypeName + "-" + metalName);
        }
    }

    /**
     * Pages follow typeList order and are looked up in fragments by type id.
     */
    public class NewsPagerAdapter extends BaseFragmentPagerAdapter {
        /**
         * Number of upcoming getItemPosition calls that should report POSITION_NONE.
         */
        public int refreshCount = 0;

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return typeList == null ? 0 : typeList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Logger.infoTagged("news=======", "getItem---" + position);
            return fragments.get(typeList.get(position).getId());
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, the ViewPager asks for each existing page's position.
            // The first refreshCount answers are POSITION_NONE, so those pages are dropped and
            // fetched again through getItem. For example, with 5 types the next 5 calls return
            // NONE, and later calls use the base answer.
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getName();
        }

        @Override
        public String makeFragmentName(int viewId, long index) {
            // Pages are named by type id through makeFragmentTag, the same form findTabFragment
            // searches for.
            return makeFragmentTag(viewId, typeList.get((int) index).getId());
        }

        @Override
        public void notifyDataSetChanged() {
            // refreshCount is set before the base call, because that call is what triggers the
            // getItemPosition checks.
            refreshCount = this.getCount();
            super.notifyDataSetChanged();
        }
    }
}
