/*
 * Hosts the news screen: a tab strip and a ViewPager whose pages are child fragments keyed by type
 * id, along with a floating ad and a type/metal picker dialog. setupPages builds three default
 * tabs and their fragments. It then starts three subscriptions: fast-news pushes from the
 * WebSocket, the metal/type catalogue, and the ad. Each catalogue reply is merged with the saved
 * tab order in rebuildTypes, which re-binds tabs, pager and dialog. Picker choices return through
 * onTypeSelected. typeList, fragments and currentIndex are shared by all these paths, and the
 * adapter reads them at bind time, so they must change together before the pager is notified.
 */
package com.lanlenix.information.fragment;

import com.lanlenix.R;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import api.AdApi;

import app.api.NewsApi2;

import app.network.WebSocketManager;

import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.AdList;
import com.lanlenix.model.WebScoket.WssNewsData;
import com.lanlenix.model.app.ClassifyType;
import com.lanlenix.model.proto.Newscenter;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.AnalyticsTracker;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.ImageLoader;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.view.TitleChangeView;
import com.lanlenix.view.dialog.ClassifyPickerDialog;

import hybrid.HybridWebFragment;

import app.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanlenix.utils.RxSchedulers;

import com.lanlenix.quotation.fragment.BaseFragment;
import base.BaseFragmentPagerAdapter;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class InformationFragment extends Fragment {

    /**
     * Type id of the fast-news tab, used to find its fragment and to place its red dot.
     */
    public static String fastTabId = "local_fast";

    public View rootView;

    public ViewPager viewPager;
    public ImageView headerImage;
    public TitleChangeView titleView;
    public NewsPagerAdapter pagerAdapter;
    /**
     * Page fragments keyed by type id; the adapter resolves a position to a fragment through
     * typeList's id at that position.
     */
    public Map<String, BaseFragment> fragments;
    public View adContainer;
    public View adCloseButton;
    public ImageView adImage;
    public ImageView typeButton;

    public ClassifyPickerDialog typeDialog;

    /**
     * Position of the selected tab in typeList, which is also the pager position.
     */
    public int currentIndex = 0;
    /**
     * Tab order; positions in the title strip, the pager and this list always correspond.
     */
    public List<ClassifyType> typeList;
    public List<ClassifyType> metalList;
    public String currentTypeName = "要闻";
    public String currentTypeId = "local_news";
    public String currentMetalId = "all";
    public String currentMetalName = "全部";
    /**
     * Last applied catalogue, kept so that a later identical reply can be ignored.
     */
    public Newscenter.MetalAndType metalAndType;
    /**
     * When non-empty at catalogue time, this id wins over the current selection once and is then
     * cleared.
     */
    public String pendingTypeId = null;
    public AdList.Ad currentAd;
    /**
     * Holds every subscription this fragment starts; all of them are cancelled together in
     * onDestroy.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Fast-news pushes that matched the current metal since the fast tab last cleared the count.
     */
    public int newsCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.item_card, container, false);
        // Views must be bound first, because setupListeners and setupPages both dereference them.
        findViews();
        setupListeners();
        setupPages();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the socket, catalogue and ad subscriptions so their callbacks no longer touch
        // this fragment.
        disposables.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Screen views are recorded as a prefix, the type name and the metal name; the same
            // format is used wherever the type or metal name changes.
            AnalyticsTracker.getInstance().trackScreen(getActivity(), "资讯-" + currentTypeName + "-" + currentMetalName);
        }
    }

    /**
     * Binds every view field from rootView; it must run after inflation in onCreateView.
     */
    public final void findViews() {
        viewPager = rootView.findViewById(R.id.view_pager_0f5f);
        headerImage = rootView.findViewById(R.id.iv_search);
        titleView = rootView.findViewById(R.id.title_view_0878);
        adContainer = rootView.findViewById(R.id.ad_container);
        adCloseButton = rootView.findViewById(R.id.iv_ad_close);
        adImage = rootView.findViewById(R.id.iv_ad);
        typeButton = rootView.findViewById(R.id.iv_news_showmore);
    }

    public final void setupPages() {
        typeList = new ArrayList<>();
        metalList = new ArrayList<>();
        // The default tabs are present before any reply arrives, so typeList is never empty.
        addDefaultTypes();

        fragments = new androidx.collection.ArrayMap<>();
        // After recreation the FragmentManager may already hold a page under its id-based tag;
        // reusing it avoids a duplicate instance.
        Fragment localNewsFragment = findChildFragment("local_news");
        if (localNewsFragment == null) {
            localNewsFragment = new NewsListFragment2();
            Bundle args = new Bundle();
            args.putString("id", "all");
            localNewsFragment.setArguments(args);
        }
        Fragment localFastFragment = findChildFragment("local_fast");
        if (localFastFragment == null) {
            // setCallback returns the fragment, so a new or a restored fast page both get
            // stateCallback, which clears the red dot.
            localFastFragment = new NewInfoFastNewsFragment().setCallback(stateCallback);
        } else {
            ((NewInfoFastNewsFragment) localFastFragment).setCallback(stateCallback);
        }
        Fragment paySpecialFragment = findChildFragment("local_pay");
        if (paySpecialFragment == null) {
            paySpecialFragment = new InfoSpecialFragment();
        }
        Fragment setSpecialFragment = findChildFragment("local_set");
        if (setSpecialFragment == null) {
            setSpecialFragment = new SpecialNewsFragment();
        }
        Fragment calendarFragment = findChildFragment("local_calendar");
        if (calendarFragment == null) {
            calendarFragment = new HybridWebFragment();
            Bundle args = new Bundle();
            args.putInt("type", 1);
            args.putString("module", "mall");
            args.putString("url", AppConstants.CALENDAR_URL);
            calendarFragment.setArguments(args);
        }
        // Five pages are registered, but only ids present in typeList become tabs.
        fragments.put("local_news", (BaseListFragment) localNewsFragment);
        fragments.put("local_fast", (BaseListFragment) localFastFragment);
        fragments.put("local_pay", (BaseListFragment) paySpecialFragment);
        fragments.put("local_set", (BaseListFragment) setSpecialFragment);
        fragments.put("local_calendar", (HybridWebFragment) calendarFragment);

        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());

        viewPager.setCurrentItem(currentIndex);
        // A limit this high keeps every page alive once created, so switching tabs does not
        // recreate list fragments.
        viewPager.setOffscreenPageLimit(100);
        viewPager.setPageTransformer(false, null);

        titleView.setShowBold(true);
        titleView.setShowLine(true);
        titleView.setShowNewTitle("辟谣专区");
        int[][] states = new int[2][1];
        // ColorStateList takes the first matching state set: index 0 matches unselected tabs and
        // index 1 matches selected ones.
        states[0] = new int[]{-android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        int[] colors = new int[2];
        // A stored theme value of 1 picks the alternate pair of colours; any other value uses the
        // regular tab colours.
        if (SpUtils.getInt("theme") == 1) {
            colors[0] = getResources().getColor(R.color.c_979BA5);
            colors[1] = getResources().getColor(R.color.c_f1f2f4);
        } else {
            colors[0] = getResources().getColor(R.color.tab_no_select_color);
            colors[1] = getResources().getColor(R.color.tab_select_color);
        }
        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleView.setTextColor(colorStateList);
        titleView.setTextSize(14);
        int padding = DensityUtils.dp2px(getActivity(), 1.0F);
        // Padding is 10dp horizontally and 1dp vertically; on a density of 2.0, dp2px gives 2, so
        // this becomes 20, 2, 20, 2 pixels.
        titleView.setPinding(10 * padding, padding, 10 * padding, padding);
        titleView.setData(getTypeNames(), currentIndex < typeList.size() ? currentIndex : 0, false);

        // The news socket is connected before its stream is subscribed; each push goes to
        // onFastNewsPushed.
        WebSocketManager.getInstance().connectNews();
        Subscription subscription = WebSocketManager.getInstance().getNewsSubjectStream()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(data -> onFastNewsPushed(data)));
        disposables.add(subscription);

        subscribeMetalAndType();

        subscribeAd();
    }

    /**
     * Requests the catalogue; success goes to applyMetalAndType, and failure attaches the adapter
     * so the default tabs still appear.
     */
    public final void subscribeMetalAndType() {
        Subscription subscription = NewsApi2.fetchNewsMetalAndTypes()
                .subscribe(reply -> applyMetalAndType(reply), error -> {
                    logLoadError(error);
                    if (viewPager.getAdapter() == null) {
                        viewPager.setAdapter(pagerAdapter);
                    }
                });
        disposables.add(subscription);
    }

    private void applyMetalAndType(ApiResponse<Newscenter.GetNewsMetalAndTypeReply> reply) {
        // Only a zero code with data is applied; otherwise the default pages are shown if none are
        // yet attached.
        if (reply.data.getCodeMsg().getCode() == 0 && reply.data.hasData()) {
            Newscenter.MetalAndType data = reply.data.getData();

            // For one distribution channel, parent types with a given name are dropped from the
            // reply before it is compared or used.
            if ("tencent".equals(SmmApplication.getInstance().getChannel())) {
                for (int i = 0; i < data.getTypesCount(); i++) {
                    if ("期货".equals(data.getTypes(i).getParentType().getTypeName())) {
                        data = Newscenter.MetalAndType.newBuilder(data).removeTypes(i).build();
                    }
                }
            }

            // A reply with the same counts as the stored one is compared entry by entry; if no id
            // or name differs, the method returns early and nothing is rebuilt.
            if (metalAndType != null &&
                    metalAndType.getMetalsCount() == data.getMetalsCount() &&
                    metalAndType.getTypesCount() == data.getTypesCount()) {
                boolean changed = false;
                for (int i = 0; i < metalAndType.getTypesCount(); i++) {
                    Newscenter.NewsTypes t1 = metalAndType.getTypes(i).getParentType();
                    Newscenter.NewsTypes t2 = data.getTypes(i).getParentType();
                    if (!t1.getTypeId().equals(t2.getTypeId()) || !t1.getTypeName().equals(t2.getTypeName())) {
                        changed = true;
                    }
                }

                for (int i = 0; i < metalAndType.getMetalsCount(); i++) {
                    Newscenter.NewsMetals m1 = metalAndType.getMetals(i);
                    Newscenter.NewsMetals m2 = data.getMetals(i);
                    if (!m1.getMetalId().equals(m2.getMetalId()) || !m1.getMetalName().equals(m2.getMetalName())) {
                        changed = true;
                    }
                }
                if (!changed) {
                    return;
                }
            }

            // The first reply, or one with different counts or a changed entry, replaces the
            // stored catalogue and rebuilds tabs and pages.
            metalAndType = data;
            rebuildTypes();
        } else if (viewPager.getAdapter() == null) {
            // An error code, as a failed request: the default pages.
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Only a fixed tag and message are logged; the throwable itself is not recorded.
     */
    public static void logLoadError(Throwable error) {
        Logger.infoTagged("news=======", "downLoadTitle-error");
    }

    public final void subscribeAd() {
        // Fetches the ads for a fixed position name; the result is handled by showAd.
        Subscription subscription = AdApi.fetchAdPosition("APP资讯底部悬浮")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber(ads -> showAd(ads)));
        disposables.add(subscription);
    }

    private void showAd(AdList ads) {
        if (ads.success() &&
                ListUtils.isNotEmpty(ads.data)) {
            // Only the first ad is used, and the container is shown only when it has an image URL;
            // otherwise it keeps its layout visibility.
            currentAd = ads.data.get(0);
            if (StringUtils.isNotEmpty(currentAd.pic_url)) {
                adContainer.setVisibility(View.VISIBLE);
                ImageLoader.loadFragmentImageUrl(this, adImage, currentAd.pic_url);
            }
        }
    }

    public final void setupListeners() {
        titleView.setOnTitleItemCLickListener((root, index) -> onTitleItemSelected(root, index));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger.info("position pagetrchange ");
                if (position != currentIndex) {
                    currentIndex = position;
                    titleView.setCurrentItem(currentIndex);
                    currentTypeId = typeList.get(currentIndex).getId();
                    updateCurrentTypeName();
                    if (typeDialog != null) {
                        typeDialog.setSelectedName(currentTypeId);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        typeButton.setOnClickListener((v) -> showTypeDialog(v));

        adCloseButton.setOnClickListener((v) -> hideAd(v));
        adImage.setOnClickListener((v) -> openAdLink(v));
    }

    /**
     * Tapping a tab moves the pager, but only to a position the adapter already has. For type id
     * "29", or names containing either of the two literals, the picker button is hidden but keeps
     * its space.
     */
    private void onTitleItemSelected(View root, int index) {
        if (currentIndex != index) {
            if (index < pagerAdapter.getCount()) {
                currentIndex = index;
                viewPager.setCurrentItem(currentIndex);
                currentTypeId = typeList.get(currentIndex).getId();
                if (currentTypeId.equals("29") ||
                        typeList.get(currentIndex).getName().contains("辟谣专区")
                        || typeList.get(currentIndex).getName().contains("专题")) {
                    typeButton.setVisibility(View.INVISIBLE);
                } else {
                    typeButton.setVisibility(View.VISIBLE);
                }
                updateCurrentTypeName();
                if (typeDialog != null) {
                    typeDialog.setSelectedName(currentTypeId);
                }
            }
        }
    }

    private void showTypeDialog(View v) {
        if (typeDialog != null) {
            typeDialog.show();
        }
    }

    /**
     * Looks up the name for currentTypeId and tracks the screen only if the fragment is visible;
     * an unknown id leaves the name unchanged and records nothing.
     */
    public final void updateCurrentTypeName() {
        if (ListUtils.isNotEmpty(typeList) &&
                StringUtils.isNotEmpty(currentTypeId)) {
            for (ClassifyType type : typeList) {
                if (currentTypeId.equals(type.getId())) {
                    currentTypeName = type.getName();
                    if (!isHidden()) {
                        AnalyticsTracker.getInstance().trackScreen(getActivity(), "资讯-" + currentTypeName + "-" + currentMetalName);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Called after the metal changes. It first resolves the new metal name, then asks every list
     * page to reload. Pages matching id "29" or the first literal are skipped unless their name
     * also contains the second literal.
     */
    public final void refreshPages() {
        if (ListUtils.isNotEmpty(metalList) &&
                StringUtils.isNotEmpty(currentMetalId)) {
            for (ClassifyType type : metalList) {
                if (currentMetalId.equals(type.getId())) {
                    currentMetalName = type.getName();
                    if (!isHidden()) {
                        AnalyticsTracker.getInstance().trackScreen(getActivity(), "资讯-" + currentTypeName + "-" + currentMetalName);
                    }
                    break;
                }
            }
        }

        for (ClassifyType typeNews : typeList) {
            if ((typeNews.getId().equals("29") || typeNews.getName().contains("辟谣专区")) && !typeNews.getName().contains("专题"))
                continue;
            // The instanceof check also rejects null and the hybrid calendar page, so only
            // BaseListFragment pages are refreshed.
            if (fragments.get(typeNews.getId()) instanceof BaseListFragment) {
                BaseListFragment fragment = (BaseListFragment) fragments.get(typeNews.getId());
                if (fragment != null) {
                    fragment.refresh();
                }
            }
        }
    }

    public String getCurrentTypeId() {
        return currentTypeId;
    }

    public String getCurrentMetalId() {
        return currentMetalId;
    }

    /**
     * Result of the picker dialog: types is the reordered tab list, or empty when only the
     * selection changed.
     */
    private void onTypeSelected(String typeId, String metalId, List types) {
        // Both flags are computed before the fields are overwritten. For example, switching the
        // metal from "all" to another id sets refreshRequired and triggers refreshPages.
        boolean refreshRequired =
                !this.currentMetalId.equals(metalId);
        boolean selectType =
                !this.currentTypeId.equals(typeId);

        this.currentMetalId = metalId;
        this.currentTypeId = typeId;

        // A new order is saved, becomes typeList, and is re-bound to the strip, then the adapter,
        // then the pager, in that order, so the adapter sees the new list when notified.
        if (ListUtils.isNotEmpty(types)) {
            saveTypeOrder(types);
            typeList = types;
            currentIndex = indexOfTypeId(currentTypeId);
            titleView.setData(getTypeNames(), currentIndex < typeList.size() ? currentIndex : 0, false);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentIndex);
        } else if (selectType) {
            currentIndex = indexOfTypeId(currentTypeId);
            titleView.setCurrentItem(currentIndex);
            viewPager.setCurrentItem(currentIndex);
            updateCurrentTypeName();
        }

        if (refreshRequired) {
            refreshPages();
        }
    }

    /**
     * Stores the tab ids, in order and joined into one string, under the key that rebuildTypes
     * reads back.
     */
    public final void saveTypeOrder(List<ClassifyType> types) {
        List<String> ids = new ArrayList<>();
        for (ClassifyType typeNews : types) {
            ids.add(typeNews.getId());
        }
        SpUtils.saveStringAndSync("news_typeids_sort2", ListUtils.join(ids));
    }

    public final List<String> getTypeNames() {
        List<String> typeNames = new ArrayList<>();
        for (ClassifyType typeNews : typeList) {
            typeNames.add(typeNews.getName());
        }
        return typeNames;
    }

    /**
     * Rebuilds both lists from metalAndType. It puts the defaults first, then adds the catalogue
     * types with non-empty names, and reorders them by the saved ids.
     */
    public final void rebuildTypes() {
        typeList.clear();
        metalList.clear();
        addDefaultTypes();
        // Ids starting with local_ are the built-in tabs, so they count as known even when the
        // catalogue lacks them.
        boolean knownCurrentType = currentTypeId.startsWith("local_");
        for (Newscenter.TypeData t : metalAndType.getTypesList()) {
            if (t.getParentType().getTypeName().equals("")){
                continue;
            }
            if (t.getParentType().getTypeId().equals(currentTypeId)) {
                knownCurrentType = true;
            }
            typeList.add(new ClassifyType(t.getParentType().getTypeName(), t.getParentType().getTypeId()));
        }

        // 找到位置，再交换顺序
        String saveSort = SpUtils.getString("news_typeids_sort2");
        if (StringUtils.isNotEmpty(saveSort)) {
            List<String> ids = ListUtils.split(saveSort);
            int nowIndex = 0;
            // Each saved id found in typeList is moved by ListUtils.move to the next front slot.
            // Saved ids that no longer exist are skipped without using up a slot. For example,
            // saved "7,local_news" puts type 7 at 0 and local_news at 1.
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                for (int j = 0; j < typeList.size(); j++) {
                    if (typeList.get(j).getId().equals(id)) {
                        ListUtils.move(typeList, j, nowIndex);
                        nowIndex++;
                        break;
                    }
                }
            }
        }

        // The metal list always starts with the "all" entry, which is the value that lets
        // onFastNewsPushed accept every push.
        metalList.add(new ClassifyType("全部", "all"));
        for (Newscenter.NewsMetals t : metalAndType.getMetalsList()) {
            metalList.add(new ClassifyType(t.getMetalName(), t.getMetalId()));
        }

        // The dialog is built once and reused; later replies only replace its lists.
        if (typeDialog == null) {
            typeDialog = new ClassifyPickerDialog(getActivity());
            typeDialog.setSelectionListener((tid, mid, types) -> onTypeSelected(tid, mid, types));
        }
        typeDialog.setAllTypes(metalList, metalList.get(0).getId());
        // typeList.get(0) is safe here because addDefaultTypes has just refilled the list.
        typeDialog.setSelectedTypes(typeList, typeList.get(0).getId());

        for (ClassifyType type : typeList) {
            String id = type.getId();
            // Pages are created only for catalogue ids not yet registered. A fragment restored
            // under the id's tag is reused; otherwise a new list page gets the id as its argument.
            if (!id.startsWith("local_") && !fragments.containsKey(id)) {
                Fragment fragment = findChildFragment(id);
                if (fragment == null) {
                    fragment = new NewsListFragment2();
                    Bundle args = new Bundle();
                    args.putString("id", id);
                    fragment.setArguments(args);
                }
                fragments.put(id, (BaseListFragment) fragment);
            }
        }

        // Selection priority: a pending id first. Next, if the current id vanished from the
        // catalogue, the selection falls back to local_news. Otherwise the current id is kept at
        // its new position.
        if (StringUtils.isNotEmpty(pendingTypeId)) {
            currentTypeId = pendingTypeId;
            updateCurrentTypeName();
            currentIndex = indexOfTypeId(currentTypeId);
            pendingTypeId = null;
        } else if (!knownCurrentType) {
            currentTypeId = "local_news";
            updateCurrentTypeName();
            currentIndex = indexOfTypeId(currentTypeId);
        } else {
            currentIndex = indexOfTypeId(currentTypeId);
        }

        titleView.setData(getTypeNames(), currentIndex < typeList.size() ? currentIndex : 0, false);
        // The adapter is attached here, or on a failed metal/type request with the default pages.
        // Attaching places the pages; later replies re-place them.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Runs after the adapter is attached or notified, so the requested position exists.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Returns the first position whose id matches, or 0 when none does; callers therefore land on
     * the first tab for unknown ids.
     */
    public final int indexOfTypeId(String id) {
        int index = 0;
        for (int i = 0; i < typeList.size(); i++) {
            ClassifyType typeNews = typeList.get(i);
            if (id.equals(typeNews.getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Appends the three built-in tabs; callers clear typeList first when rebuilding.
     */
    public final void addDefaultTypes() {
        typeList.add(new ClassifyType("要闻", "local_news"));
        typeList.add(new ClassifyType("快讯", "local_fast"));
        typeList.add(new ClassifyType("专题", "local_set"));
    }

    private void hideAd(View v) {
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Opens the ad's link through the app's scheme handler, only when an ad was received and it
     * has a link value.
     */
    private void openAdLink(View v) {
        if (currentAd != null
                && StringUtils.isNotEmpty(currentAd.link_value)) {
            SchemeUtils.openScheme(getActivity(), currentAd.link_value);
        }
    }

    /**
     * Looks up a page by the same tag that makeFragmentName gives it, so restored pages are
     * matched by type id rather than position.
     */
    public final Fragment findChildFragment(String id) {
        return getChildFragmentManager().findFragmentByTag(makeSwitcherTag(R.id.view_pager_0f5f, id));
    }

    /**
     * Builds a tag from the view id and a type id; for a view id of 123 and "local_news" it
     * returns "android:switcher:123:local_news".
     */
    public static String makeSwitcherTag(int viewId, String mCurTabTag) {
        return "android:switcher:" + viewId + ":" + mCurTabTag;
    }

    /**
     * Pager adapter that reads typeList and fragments from the enclosing fragment on every call;
     * it has no list of its own.
     */
    public class NewsPagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * Number of upcoming getItemPosition calls that must report their page as gone.
         */
        public int refreshCount = 0;

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Logger.infoTagged("news=======", "getItem---" + position);
            return (Fragment) fragments.get(typeList.get(position).getId());
        }

        @Override
        public String makeFragmentName(int viewId, long index) {
            // Page tags are built from the type id, not the position, so reordering tabs does not
            // attach a page under another type's tag.
            return makeSwitcherTag(viewId, typeList.get((int) index).getId());
        }

        @Override
        public int getCount() {
            return typeList == null ? 0 : typeList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After notifyDataSetChanged, the next refreshCount calls return POSITION_NONE. With
            // five tabs, five pages are re-placed, so a reordered list is shown in its new order.
            if (refreshCount > 0) {
                refreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return typeList.get(position).getName();
        }

        @Override
        public void notifyDataSetChanged() {
            refreshCount = getCount();
            super.notifyDataSetChanged();
        }

    }

    /**
     * Sets or clears the dot on the tab for the given id; an unknown id maps to position 0 through
     * indexOfTypeId.
     */
    public final void showRedPoint(String tab, boolean show) {
        if (titleView != null) {
            int index = indexOfTypeId(tab);
            titleView.setRedPoint(index, show);
        }
    }

    /**
     * Passed to the fast-news fragment, new or restored. It clears the pending count and the red
     * dot.
     */
    public BaseListFragment.StateCallback stateCallback = new BaseListFragment.StateCallback() {
        @Override
        public void onEvent() {
            newsCount = 0;
            showRedPoint(fastTabId, false);
        }
    };

    private void onFastNewsPushed(WssNewsData data) {
        // 收到与当前品种匹配的快讯时计数并显示红点
        if (data != null) {
            // A selected metal of "all" accepts every push. Otherwise the push's comma-joined
            // metal ids, split by ListUtils.split, must contain the selected id.
            boolean metalMatch = currentMetalId.equals("all");
            if (!metalMatch) {
                List<String> newsMetal = ListUtils.split(data.data.newsMetal);
                metalMatch = newsMetal.contains(currentMetalId);
            }
            if (metalMatch) {
                newsCount++;
                if (fragments != null) {
                    // The fast page shows the running count; stateCallback later resets both the
                    // count and the dot.
                    NewInfoFastNewsFragment fragment = (NewInfoFastNewsFragment) fragments.get(fastTabId);
                    if (fragment != null) {
                        fragment.showNewCount(newsCount);
                    }
                }
                showRedPoint(fastTabId, true);
            }
        }
    }

}
