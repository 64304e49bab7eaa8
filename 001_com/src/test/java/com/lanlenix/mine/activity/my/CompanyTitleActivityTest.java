package com.lanlenix.mine.activity.my;

import com.lanlenix.Seen;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.mine.adapter.TitleAdapter;
import com.lanlenix.view.dialog.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** Company titles, from the company settings: a title added through its dialog is listed. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTitleActivityTest {
    @Test
    public void anAddedTitleIsListed() {
        LocalServer.start();
        LocalServer.clear();
        CompanySettingActivity settings = Robolectric.buildActivity(CompanySettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_companyTitle).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        CompanyTitleActivity page = Robolectric.buildActivity(CompanyTitleActivity.class, next).setup().get();
        page.findViewById(R.id.rl_addTitle).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.inputEdit.setText("甲公司");
        dialog.confirmButton.performClick();
        RecyclerView list = page.findViewById(R.id.rv_companyTitle);
        Wait.until("the title listed", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "甲公司"));
    }
}
