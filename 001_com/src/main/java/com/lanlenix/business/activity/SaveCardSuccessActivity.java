/*
 * Shows the name and company of the card passed by start, then offers two ways on: open that
 * card's detail screen, or take a photo of another card. Both actions finish this screen, so Back
 * does not return to it. The click handlers read the card field that initData sets from the "card"
 * extra.
 */
package com.lanlenix.business.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.card.CardDetail;
import com.lanlenix.view.other.TitleBar;

/**
 * 名片保存成功: shows the saved card, opens it, or goes on adding another card by photo.
 */
public class SaveCardSuccessActivity extends BaseActivity {

    public CardDetail.CardBean card;

    public static void start(Context context, CardDetail.CardBean card) {
        Intent intent = new Intent(context, SaveCardSuccessActivity.class);
        // The card is read back with getSerializableExtra under the same "card" key, so the two
        // keys must match.
        intent.putExtra("card", card);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_save_card_success);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.button_view_card).setOnClickListener(this::onViewCardClick);
        findViewById(R.id.button_continue).setOnClickListener(this::onContinueClick);
    }

    @Override
    public void initData() {
        card = (CardDetail.CardBean) getIntent().getSerializableExtra("card");
        ((TextView) findViewById(R.id.name_text)).setText(card.getName());
        ((TextView) findViewById(R.id.company_text)).setText(card.getCompany());
    }

    @Override
    public void initView() {
        new TitleBar(this).setSubtitle("保存成功").showBackButton(true);
    }

    private void onViewCardClick(View view) {
        // Opens the detail screen by the saved card's id.
        CardDetailActivity.start(this, card.getCard_id());
        finish();
    }

    private void onContinueClick(View view) {
        // Reopens the camera in its type 2 mode for the next card.
        CameraActivity.startWithType2(this);
        finish();
    }
}
