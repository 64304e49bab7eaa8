/*
 * Runs WhiteListActivity against the local server in two cases. The first adds a name through the
 * InputDialog. The second taps a row while the reload that follows the screen's pause and resume
 * is still waiting on the server. That case swaps the server's list route for one that blocks on a
 * latch, and restores the earlier route in a finally block so later cases get normal list answers
 * even when an assertion fails.
 */
package com.lanlenix.mine.activity.my;

import com.lanlenix.Seen;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.lanlenix.R;
import com.lanlenix.mine.Wait;
import com.lanlenix.mine.adapter.TitleAdapter;
import com.lanlenix.view.dialog.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        // Waits until the dialog has laid out its confirm label and its cancel button before
        // anything is typed.
        Wait.until("the dialog's worded buttons", () -> Seen.find(dialog.getWindow().getDecorView(), "确定") != null && Seen.visible(dialog.cancelButton));
        dialog.inputEdit.setText("甲公司");
        Seen.touch(dialog, dialog.confirmButton);
        RecyclerView list = page.findViewById(R.id.rv_companyTitle);
        // The count must be exactly one, since the server was cleared, and the row must also be
        // laid out.
        Wait.until("the name listed", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertNotNull(Seen.find(Seen.awaitRow(list, 0), "甲公司"));
    }

    /** A row tapped while the list reloads on the screen's return opens its actions. */
    @Test
    public void aRowTappedWhileTheListReloadsOpensItsActions() {
        LocalServer.start();
        LocalServer.clear();
        JsonObject name = new JsonObject();
        name.addProperty("white_name", "甲公司");
        LocalServer.write("/mallcenter/whitelist/add", name);
        org.robolectric.android.controller.ActivityController<WhiteListActivity> screen = Robolectric.buildActivity(WhiteListActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_companyTitle);
        // The row view for 甲公司 is kept from the first load, and the tap below goes to this view
        // while the reload is still under way.
        View row = Seen.awaitRow(list, 0);
        // The same object is reused to write a second name, so the reload answers with two rows.
        name.addProperty("white_name", "乙公司");
        LocalServer.write("/mallcenter/whitelist/add", name);
        // The reload's answer is held on the server until the row has been tapped.
        CountDownLatch tapped = new CountDownLatch(1);
        // The replaced route is returned so it can be put back later. The new route waits for the
        // latch and then answers with the stored records unchanged.
        LocalServer.Route before = LocalServer.route("/mallcenter/whitelist/list", (method, params, stored) -> {
            try {
                // The wait is capped at 20 seconds, so the server thread is released even if the
                // tap never happens.
                tapped.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return stored;
        });
        try {
            // Pausing and resuming the screen starts the reload that the route is now holding.
            screen.pause().resume();
            Seen.touch(row);
            // The row's actions dialog must be showing with its 编辑 action before the reload is
            // released.
            Wait.until("the row's actions", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Seen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑") != null);
            // Releasing the latch lets the reload answer, after which row 1 must show 乙公司.
            tapped.countDown();
            assertNotNull(Seen.find(Seen.awaitRow(list, 1), "乙公司"));
        } finally {
            // Counting down a latch that is already at zero has no effect; this call releases the
            // server if the case failed before the tap.
            tapped.countDown();
            // Restores the earlier route, or a pass-through that returns the stored records when
            // there was none.
            LocalServer.route("/mallcenter/whitelist/list", before != null ? before : (method, params, stored) -> stored);
        }
    }
}
