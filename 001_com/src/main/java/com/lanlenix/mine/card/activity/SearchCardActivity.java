/*
 * Shows a searchable list of business cards. initData fetches the full list through CardCenterApi,
 * and onSearchSuccess copies it into the shared cards list. refreshPinyin then adds upper-cased
 * pinyin for name, company and job and reapplies the current filter. Typed text runs through a
 * debounced Rx pipeline into searchObservable, which filters cards and hands the result to the
 * adapter and loadingLayout. Popup actions delete a card and reload the list, or, once
 * WRITE_CONTACTS is granted, fetch the card's detail and save each entry as a phone contact.
 * initListeners uses searchButton and adapter, so it needs initView and initData to have run
 * first.
 */
package com.lanlenix.mine.card.activity;

import com.lanlenix.R;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CardSearchAdapter;

import app.api.CardCenterApi;

import app.card.CardPopupWindow;
import app.card.ContactsHelper;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.card.CardDetailEasySearchBean;
import com.lanlenix.model.card.CardSearchBean;
import com.lanlenix.model.card.TextViewChangedOnSubscribe;
import com.lanlenix.utils.PermissionUtils;
import com.lanlenix.utils.PinyinUtils;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.loadview.SmmLoadingLayout;
import com.lanlenix.view.other.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;

import app.request.ApiResponse;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class SearchCardActivity extends BaseActivity {

    public ClearEditText searchEdit;
    public TextView searchButton;

    public RecyclerView recyclerView;
    public CardSearchAdapter adapter;
    /**
     * Shared backing list: the adapter is built on this same instance, and filterCardsByKeyword
     * returns it unchanged for an empty keyword.
     */
    public List<CardDetailEasySearchBean> cards;
    public SmmLoadingLayout loadingLayout;

    /**
     * Last keyword passed to filterCardsByKeyword; refreshPinyin reapplies it after a reload, and
     * it stays null until something sets it.
     */
    public String keyword;//搜索关键字

    /**
     * Held apart from subscriptions so onDestroy can stop the long-lived text pipeline as well.
     */
    public Subscription searchSubscription;

    /**
     * Collects delete, list and detail requests so onDestroy can cancel any still in flight.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void initPreferences() {
        // The layout must be set before initView runs its findViewById lookups.
        setContentView(R.layout.activity_search_card);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        searchButton.setOnClickListener(this::onSearchClick);

        adapter.setItemClickListener(this::onItemClick);

        adapter.setActionListener(new CardPopupWindow.CardActionListener() {
            @Override
            public void onDelete(long id) {
                deleteCard(id);
            }

            @Override
            public void onSaveToPhone(long id) {
                // requestEach emits one result for the permission. Only a grant leads to
                // loadCardDetail. A denial with shouldShowRequestPermissionRationale false (the
                // user chose not to be asked again) shows PermissionUtils' notice, and a plain
                // denial does nothing.
                new com.tbruyelle.rxpermissions.RxPermissions(SearchCardActivity.this).requestEach(Manifest.permission.WRITE_CONTACTS).subscribe(resp -> {
                    if(resp.granted){//有权限
                        loadCardDetail(id);
                    }else if(!resp.shouldShowRequestPermissionRationale){
                        PermissionUtils.showPermissionDenied(SearchCardActivity.this, "通讯录");
                    }
                });
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself, trimmed, rather than s, so whitespace-only input counts
                // as empty.
                String searchString = SearchCardActivity.this.searchEdit.getText().toString().trim();

                SearchCardActivity.this.recyclerView.scrollToPosition(0);

                // Empty input clears the visible rows at once, without waiting the 300 ms of the
                // debounced search below.
                if (TextUtils.isEmpty(searchString)) {
                    SearchCardActivity.this.adapter.replaceItems(new ArrayList<>());
                    SearchCardActivity.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //软件盘点击“搜索”
        searchEdit.setOnEditorActionListener(this::onEditorAction);

        //搜索
        TextViewChangedOnSubscribe subscribe = new TextViewChangedOnSubscribe();
        // The source emits the field's text as Strings, which feed the switchMap below.
        subscribe.addTextViewWatcher(searchEdit);
        // The 300 ms debounce means a burst of typing such as "l", "li" produces one search for
        // "li". switchMap drops an older search when a newer keyword arrives; this matters because
        // searchObservable never completes on its own. onErrorResumeNext turns a failing search
        // into no result, so the outer subscription keeps running.
        searchSubscription = rx.Observable.create(subscribe).debounce(300, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .switchMap(new rx.functions.Func1<String, rx.Observable<List<CardDetailEasySearchBean>>>() {
                    @Override
                    public rx.Observable<List<CardDetailEasySearchBean>> call(String keyword) {
                        return searchObservable(keyword).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .onErrorResumeNext(rx.Observable.<List<CardDetailEasySearchBean>>empty()); //搜索
                    }
                }).subscribe(new Subscriber<List<CardDetailEasySearchBean>>() {
                    @Override
                    public void onNext(List<CardDetailEasySearchBean> cards) {
                        SearchCardActivity.this.adapter.replaceItems(cards);

                        // An empty match list switches loadingLayout to its empty view, whose text
                        // initData sets.
                        if (cards.size() == 0) {
                            SearchCardActivity.this.loadingLayout.showEmpty();
                        } else {
                            SearchCardActivity.this.loadingLayout.showContent();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    @Override
    public void initData() {
        // The empty-view text is set before any load, so the first showEmpty already shows it.
        loadingLayout.getEmptyHolder().setText("暂无名片");

        // cards must exist before loadCards, which reads cards.size() to decide resetAllCard.
        cards = new ArrayList<>();
        adapter = new CardSearchAdapter(this, cards);
        this.recyclerView.setAdapter(adapter);

        loadCards();
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.tv_search);

        recyclerView = findViewById(R.id.recycler_view_0795);
        recyclerView.setLayoutManager(new LinearLayoutManager(this)); //设置RecyclerView的布局方式

        loadingLayout = findViewById(R.id.loadingQuoSearch);
    }

    /**
     * This only records the keyword and warns when it is empty; the results come from the text
     * pipeline set up in initListeners.
     */
    private void onSearchClick(View view) {
        this.keyword = searchEdit.getText().toString();

        if(StringUtils.isEmpty(keyword)){
            ToastUtils.show("关键词不能为空!");
        }
    }

    private void onItemClick(View view, int position) {
        CardDetailEasySearchBean card = adapter.getItem(position);

        // A null item ends the click without opening OtherCardActivity.
        if (card == null) return;

        OtherCardActivity.start(this, card.id);
    }

    /**
     * Returns true only for the keyboard's search action, so that action is consumed; any other
     * action returns false and keeps its default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.keyword = searchEdit.getText().toString();

            if (StringUtils.isEmpty(keyword)) {
                ToastUtils.show("关键词不能为空!");
            }

            return true;
        }

        return false;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Records keyword, then returns every card whose upper-cased name, pinyin, company,
     * pinyinCompany, job or pinyinJob contains it. The checks are else-if, so a card is added at
     * most once. contains is case-sensitive, which is why both callers upper-case the keyword
     * first: typing "li" searches "LI", which matches the name "Lily" through "LILY".
     */
    public final List<CardDetailEasySearchBean> filterCardsByKeyword(String keyword) {
        this.keyword = keyword;

        if (StringUtils.isEmpty(keyword)) {
            return cards;
        }

        List<CardDetailEasySearchBean> newCards = new ArrayList<>();

        for (int i = 0; i < cards.size(); i++) {//判断是否包含
            if (cards.get(i).name.toUpperCase().contains(keyword)) {//原文
                newCards.add(cards.get(i));
            } else if (cards.get(i).pinyin.contains(keyword)) {//拼音
                newCards.add(cards.get(i));
            } else if (cards.get(i).company.contains(keyword)) {//原文
                newCards.add(cards.get(i));
            } else if (cards.get(i).pinyinCompany.contains(keyword)) {//拼音
                newCards.add(cards.get(i));
            } else if (cards.get(i).job.contains(keyword)) {//原文
                newCards.add(cards.get(i));
            } else if (cards.get(i).pinyinJob.contains(keyword)) {//拼音
                newCards.add(cards.get(i));
            }
        }

        return newCards;
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    /**
     * With no cards the method returns without touching the adapter. Otherwise it fills the pinyin
     * fields, then reapplies the stored keyword; the ternary keeps toUpperCase off a null keyword.
     */
    public final void refreshPinyin() {
        if (cards == null || cards.size() == 0) return;

        for (int i = 0; i < cards.size(); i++) { //计算拼音
            // The pinyin is upper-cased so it can match the upper-cased keywords that
            // filterCardsByKeyword receives.
            cards.get(i).pinyin = String.valueOf(PinyinUtils.getPinyin(cards.get(i).name.trim())).toUpperCase();
            cards.get(i).pinyinCompany = String.valueOf(PinyinUtils.getPinyin(cards.get(i).company.trim())).toUpperCase();
            cards.get(i).pinyinJob = String.valueOf(PinyinUtils.getPinyin(cards.get(i).job.trim())).toUpperCase();
        }

        adapter.replaceItems(filterCardsByKeyword(keyword == null ? null : keyword.toUpperCase()));
    }

    /**
     * Deferred: the filter runs only on subscription, emits one list, and is skipped if the
     * subscriber has already gone. keyword must be non-null because of toUpperCase.
     */
    public final rx.Observable<List<CardDetailEasySearchBean>> searchObservable(final String keyword) { //制定规则
        return rx.Observable.create(new rx.Observable.OnSubscribe<List<CardDetailEasySearchBean>>() {
            @Override
            public void call(Subscriber<? super List<CardDetailEasySearchBean>> emitter) {
                if (!emitter.isUnsubscribed()) {
                    List<CardDetailEasySearchBean> filterCards = filterCardsByKeyword(keyword.toUpperCase());

                    emitter.onNext(filterCards);
                }
            }
        });
    }

    public final void deleteCard(long id) {
        // The numeric id is sent as a string; onDeleteResult handles the reply.
        Subscription subscription = CardCenterApi.deleteCards("" + id)
                .subscribe(resp -> onDeleteResult(resp), err -> onDeleteError(err));

        subscriptions.add(subscription);
    }

    public final void loadCards() {
        // True only while no cards are held, for example on the call from initData.
        boolean resetAllCard = cards.size() == 0;

        Subscription subscription = CardCenterApi.listCards(resetAllCard)
                .subscribe(resp -> onSearchSuccess(resp), err -> onSearchError(err));

        subscriptions.add(subscription);
    }

    public final void loadCardDetail(long id) {
        Subscription subscription = CardCenterApi.getCardInfo("" + id)
                .subscribe(card -> saveContacts(card), err -> onLoadDetailError(err));

        subscriptions.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both subscription holders are released before super.onDestroy, so late responses no longer
     * reach this activity's views.
     */
    @Override
    public void onDestroy() {
        if (searchSubscription != null)
            searchSubscription.unsubscribe();
        subscriptions.unsubscribe();
        super.onDestroy();
    }


    private void onDeleteResult(BaseEntity resp){
        // code 0 means success: the list is reloaded, and the static
        // CardHomeActivity.needRefreshCards flag is raised. Any other code shows the server's msg.
        if(resp.code == 0){
            ToastUtils.show(this, "删除成功");

            loadCards();

            CardHomeActivity.needRefreshCards = true;
        }else{
            ToastUtils.show(this, resp.msg);
        }
    }

    public static void onDeleteError(Throwable err){
    }

    private void onSearchSuccess(ApiResponse<CardSearchBean> resp){
        // A missing response or missing list shows the empty view and leaves the current cards
        // untouched.
        if(resp == null || resp.data.data == null || resp.data.data.list == null){
            loadingLayout.showEmpty();
            return;
        }

        loadingLayout.showContent();

        // The list is cleared and refilled in place, not replaced, because the adapter and
        // filterCardsByKeyword both hold this instance.
        cards.clear();
        cards.addAll(resp.data.data.list);

        refreshPinyin();
    }

    private void onSearchError(Throwable err){
        loadingLayout.showEmpty();
    }

    private void saveContacts(CardDetail card){
        // A null at any level returns silently, with no toast.
        if(card == null || card.getData() == null || card.getData().getList() == null){
            return;
        }

        List<CardDetail.CardBean> list = card.getData().getList();

        // Each CardBean is saved as its own contact, and a single toast follows the loop.
        for(int i = 0; i < list.size(); i++){
            ContactsHelper.saveContact(list.get(i), this);
        }

        ToastUtils.show(this, "成功");
    }

    public static void onLoadDetailError(Throwable err){
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchCardActivity.class);
        context.startActivity(intent);
    }
}
