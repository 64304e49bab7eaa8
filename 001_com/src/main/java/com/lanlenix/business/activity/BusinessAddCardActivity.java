/*
 * Searches address-book cards by keyword in pages of pageSize. Before any search it shows entry
 * buttons for contact import and potential clients. search resets to page 1 and clears the list,
 * and onLoadMore advances the page. Both go through loadCards, which keeps only the newest request
 * alive. onResultLoaded or onLoadError then fix page and the adapter's load-more state. initData
 * must run before initListeners, because the listeners attach to cardAdapter, which initData
 * creates.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ClubApi;
import app.card.ui.CardPopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.BusinessGroupCardAdapter;
import com.lanlenix.model.card.CardDetailEasyBean;
import com.lanlenix.model.club.AddressBookResult;
import com.lanlenix.utils.ActivityUtils;
import com.lanlenix.utils.PermissionUtils;
import permission.PermissionResult;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.StringUtils;

public class BusinessAddCardActivity extends BaseActivity {

    public View importButton;
    public View potentialButton;

    public RecyclerView resultList;
    public EditText searchInput;


    public BusinessGroupCardAdapter cardAdapter;
    /**
     * Keyword of the last search, reused by every load-more so later pages match the first even if
     * the input text has since changed.
     */
    public String keyword;
    public final int pageSize = 20;
    /**
     * 1-based number of the last requested page, stepped back by one when a later page fails.
     */
    public int page = 1;

    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_business_add_card);
    }

    @Override
    public void initListeners() {
        importButton.setOnClickListener(this::onImportClick);
        potentialButton.setOnClickListener(this::onPotentialClick);
        findViewById(R.id.search).setOnClickListener(this::onSearchClick);
        searchInput.setOnEditorActionListener(this::onEditorAction);
        cardAdapter.setOnLoadMoreListener(this::onLoadMore,resultList);
        cardAdapter.setOnItemClickListener(this::onItemClick);
        cardAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    public void initData() {
        resultList.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new BusinessGroupCardAdapter();
        cardAdapter.setEnableLoadMore(true);
        resultList.setAdapter(cardAdapter);
    }

    @Override
    public void initView() {
        new TitleBar(this)
                .setSubtitle("搜索名片")
                .setLeftClickListener(this::onBackClick);
        importButton=findViewById(R.id.import_from_address_book);
        potentialButton=findViewById(R.id.potential_client);
        resultList = findViewById(R.id.list);
        searchInput = findViewById(R.id.search_key);
    }

    public CompositeSubscription subscriptions = new CompositeSubscription();
    private Subscription loadSubscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    private void onBackClick(View v){
        finish();
    }

    private void onImportClick(View v){
        PermissionUtils.request(this, Manifest.permission.READ_CONTACTS)
                .subscribe(this::onPermissionResult);
    }

    /**
     * A grant opens the import screen. A denial with shouldShowRationale false shows the contacts
     * permission notice, and any other denial does nothing.
     */
    private void onPermissionResult(PermissionResult result){
        if(result.granted){
            PreAddressBookActivity.start(this);
        }else if (!result.shouldShowRationale){
            PermissionUtils.showPermissionDenied(this, "通讯录");
        }
    }


    private void onPotentialClick(View v){
        ActivityUtils.startActivity(this, BusinessCardPotential2Activity.class);
    }

    private void onSearchClick(View v){
        search();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            // Returning true consumes the search key; any other action falls through to default
            // handling.
            return true;
        }
        return false;
    }

    public final void search() {
        keyword = searchInput.getText().toString();
        // An empty keyword only clears the results; the entry buttons and page are left as they
        // were.
        if (StringUtils.isEmpty(keyword)) {
            cardAdapter.setNewData(null);
            return;
        }
        // Once a real search runs, both entry buttons are hidden; nothing in this screen shows
        // them again.
        importButton.setVisibility(View.GONE);
        potentialButton.setVisibility(View.GONE);
        page = 1;
        cardAdapter.setNewData(null);
        loadCards();
    }

    private void onLoadMore(){
        page++;
        loadCards();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position){
        CardDetailEasyBean card = cardAdapter.getItem(position);
        if(card!=null){
            CardDetailActivity.start(this, card.id);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position){
        CardDetailEasyBean card = cardAdapter.getItem(position);
        // Only the "more" view opens the action popup, with a handler bound to this activity.
        if(card!=null && view.getId()==R.id.more){
            new CardPopupWindow(this,card)
                            .setListener(new CardActionHandler(this))
                            .showAt(view);
        }
    }

    public final void loadCards() {
        // CompositeSubscription.remove also unsubscribes the old request, so a slow earlier page
        // cannot land after a newer search and mix its rows in.
        if (loadSubscription != null) {
            subscriptions.remove(loadSubscription);
        }
        Subscription subscription = ClubApi.listAddressBookByKeyword(page, pageSize, keyword)
                .subscribe(this::onResultLoaded,this::onLoadError);
        loadSubscription = subscription;
        subscriptions.add(subscription);
    }

    private void onResultLoaded(AddressBookResult result){
        if (result.success()) {
            if(page==1){
                cardAdapter.setNewData(result.data.list);
            }else{
                cardAdapter.addData(result.data.list);
            }
            // A short page ends paging. With pageSize 20, a page of 13 rows calls
            // loadMoreEnd(true). Exactly 20 rows leave load-more on, and the next scroll asks for
            // one more page, which may come back empty.
            if (result.data.list.size() < pageSize) {
                cardAdapter.loadMoreEnd(true);
            } else {
                cardAdapter.loadMoreComplete();
            }
        } else {
            ToastUtils.show(result.msg);
            // Steps page back so the next load-more retries the page that failed; page 1 stays 1.
            if (page > 1) {
                page--;
            }
            cardAdapter.loadMoreComplete();
        }
    }

    private void onLoadError(Throwable e){
        if (page > 1) {
            page--;
        }
        cardAdapter.loadMoreComplete();
    }
}
