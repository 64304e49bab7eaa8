/*
 * Walks from CompanySettingActivity to CompanyTitleActivity using the Intent the settings screen
 * started. It adds a title through the InputDialog that page opens and checks that the first list
 * row shows it. The server is cleared first, so the new title is the only row expected at position
 * 0.
 */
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

/** Company titles, from the company settings (titled): a title added by touch through its worded dialog is listed. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTitleActivityTest {
    @Test
    public void anAddedTitleIsListed() {
        LocalServer.start();
        LocalServer.clear();
        CompanySettingActivity settings = Robolectric.buildActivity(CompanySettingActivity.class).setup().get();
        Seen.awaitText(settings, "企业设置");
        Seen.touch(settings.findViewById(R.id.rl_companyTitle));
        Intent next = shadowOf(settings).getNextStartedActivity();
        CompanyTitleActivity page = Robolectric.buildActivity(CompanyTitleActivity.class, next).setup().get();
        Seen.awaitText(page, "公司抬头");
        Seen.touch(page.findViewById(R.id.rl_addTitle));
        // The add row's touch opens a dialog, and the latest shown dialog is taken to be that
        // InputDialog; the cast fails if another dialog opened in between.
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        // Waits until the dialog has laid out its confirm label and its cancel button, so that
        // touching confirm hits a shown control.
        Wait.until("the dialog's worded buttons", () -> Seen.find(dialog.getWindow().getDecorView(), "确定") != null && Seen.visible(dialog.cancelButton));
        dialog.inputEdit.setText("甲公司");
        Seen.touch(dialog, dialog.confirmButton);
        RecyclerView list = page.findViewById(R.id.rv_companyTitle);
        // A view holder exists at position 0 only once the list has bound and laid out that row;
        // reading the row earlier would find nothing.
        Wait.until("the title listed", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "甲公司"));
    }
}
