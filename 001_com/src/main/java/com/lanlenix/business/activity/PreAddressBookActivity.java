/*
 * Lists the phone's contacts and marks those the server already knows. initView creates the
 * adapter, which initListeners then wires. initData reads every phone entry into contacts and
 * sends all the numbers in one ClubApi request. onPreAddressBookLoaded turns contacts into rows,
 * using the server record where one matches. Tapping a row's add button opens
 * AddressBookEditActivity with that row's card, and onDestroy drops any pending request.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.business.adapter.PreAddressBookAdapter;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.model.club.PreAddressBookResult;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.utils.ToastUtils;
import com.lanlenix.view.other.TitleBar;

import app.api.ClubApi;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录: the phone's contacts, marked when they are already in the address book. Adding one
 * opens the address book editor filled with the contact. Callers ask for READ_CONTACTS first.
 */
public class PreAddressBookActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public PreAddressBookAdapter adapter;
    /**
     * This is filled once in initData in cursor order, and onPreAddressBookLoaded keeps that order
     * when it builds the rows.
     */
    public List<CardDetail.CardBean> contacts = new ArrayList<>();
    /**
     * Holds the address book request so that onDestroy can unsubscribe it.
     */
    public CompositeSubscription subscriptions = new CompositeSubscription();

    public static void start(Context context) {
        context.startActivity(new Intent(context, PreAddressBookActivity.class));
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_pre_address_book);
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("手机通讯录").showBackButton(true);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PreAddressBookAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        // Child-view clicks inside a row go to onAddClick. This needs the adapter that initView
        // created.
        adapter.setOnItemChildClickListener(this::onAddClick);
    }

    @Override
    public void initData() {
        List<String> phones = new ArrayList<>();
        // Only the name and number columns are requested. Phone rows are one per number, so a
        // contact with two numbers yields two cards.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor is treated as missing permission; the user gets a toast and the list stays
        // empty.
        if (cursor == null) {
            ToastUtils.show("请检查是否开启通讯录权限");
            return;
        }
        while (cursor.moveToNext()) {
            CardDetail.CardBean card = new CardDetail.CardBean();
            // The columns follow the projection order, with 0 the name and 1 the number. A null
            // number turns into the text "null" through String.valueOf, so replaceAll never
            // receives null.
            card.setName(cursor.getString(0));
            // Spaces and dashes are dropped so the number matches the one the server keeps.
            card.setCellphone(String.valueOf(cursor.getString(1)).replaceAll("[\\s-]", ""));
            contacts.add(card);
            phones.add(card.getCellphone());
        }
        cursor.close();
        // With no numbers, no request is sent and the adapter never gets rows.
        if (ListUtils.isNotEmpty(phones)) {
            // The reply is delivered to onPreAddressBookLoaded through RxSchedulers.subscriber.
            subscriptions.add(ClubApi.getPreAddressBook(ListUtils.join(phones))
                    .subscribe(RxSchedulers.subscriber(this::onPreAddressBookLoaded)));
        }
    }

    /**
     * Contacts the server knows are shown from its record (saved ones marked); the others as read
     * from the phone. A failed request shows the phone's contacts alone.
     */
    private void onPreAddressBookLoaded(PreAddressBookResult result) {
        List<PreAddressBookAdapter.PreAddressBookItem> items = new ArrayList<>();
        for (CardDetail.CardBean card : contacts) {
            // The lookup key is the cleaned number. If the reply is unsuccessful or carries no
            // data, every contact takes the plain branch.
            PreAddressBookResult.DataBean known = result.success() && result.data != null ? result.data.get(card.getCellphone()) : null;
            // A server record is used only when both parts are present and at least one id is
            // non-zero. For example, club_card.id 0 with address_book.id 5 shows the server row,
            // while both ids at 0 show the phone's own row.
            if (known != null && known.club_card != null && known.address_book != null
                    && (known.club_card.id != 0 || known.address_book.id != 0)) {
                PreAddressBookAdapter.PreAddressBookItem item = new PreAddressBookAdapter.PreAddressBookItem(known);
                // The phone card is kept so that the add button can still open the editor with it.
                item.cardBean = card;
                items.add(item);
            } else {
                items.add(new PreAddressBookAdapter.PreAddressBookItem(card));
            }
        }
        // Replaces all rows in one call.
        adapter.setNewData(items);
    }

    private void onAddClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field, because the parameter of the same name shadows it.
        PreAddressBookAdapter.PreAddressBookItem item = this.adapter.getItem(position);
        // A row without a card opens nothing.
        if (item != null && item.cardBean != null) {
            AddressBookEditActivity.startWithCard(this, item.cardBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops a reply that arrives after the screen is destroyed.
        subscriptions.unsubscribe();
    }
}
