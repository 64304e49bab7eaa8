package com.lanlenix.mine.card.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanlenix.Seen;
import com.lanlenix.mine.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** A card's industry row opens the industries; one of a group's industries is the card's industry. */
@RunWith(RobolectricTestRunner.class)
public class CardEditActivityTest {
    @Test
    public void anIndustryPickedFromItsGroupFillsTheCard() {
        LocalServer.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardEditActivity.class).putExtra("flag", 5);
        CardEditActivity edit = Robolectric.buildActivity(CardEditActivity.class, open).setup().get();
        ((View) Seen.awaitText(edit, "行业").getParent()).performClick();
        Intent pick = Wait.next(edit);
        BusinessTypeActivity types = Robolectric.buildActivity(BusinessTypeActivity.class, pick).setup().get();
        View group = Seen.awaitRow(types.listView, 0);
        Seen.awaitText(types, "有色金属");
        types.listView.performItemClick(group, 0, 0);
        Intent groupPick = Wait.next(types);
        BusinessTypeDetailActivity detail = Robolectric.buildActivity(BusinessTypeDetailActivity.class, groupPick).setup().get();
        detail.listView.performItemClick(Seen.awaitRow(detail.listView, 0), 0, 0);
        Seen.awaitText(detail, "铜");
        shadowOf(types).receiveResult(groupPick, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        Seen.awaitText(edit, "铜");
    }
}
