package com.lanlenix.mine.activity.my;

import com.lanlenix.Seen;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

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

/** The white list (titled): a name added by touch through its worded dialog is stored and listed on reload. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {
    @Test
    public void anAddedNameIsListed() {
        LocalServer.start();
        LocalServer.clear();
        WhiteListActivity page = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        Seen.awaitText(page, "白名单");
        Seen.touch(page.findViewById(R.id.rl_addTitle));
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        Wait.until("the dialog's worded buttons", () -> Seen.find(dialog.getWindow().getDecorView(), "确定") != null && Seen.visible(dialog.cancelButton));
        dialog.inputEdit.setText("甲公司");
        Seen.touch(dialog, dialog.confirmButton);
        RecyclerView list = page.findViewById(R.id.rv_companyTitle);
        Wait.until("the name listed", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "甲公司"));
    }
}
