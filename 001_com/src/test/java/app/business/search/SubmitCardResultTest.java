/*
 * Checks that LikedCardCallback changes a card's relationship only when the started screen returns
 * RESULT_OK. submit starts a screen through ActivityResultHelper and feeds Robolectric's recorded
 * start back with the chosen result code. It then returns the item's relationship: 3 after
 * success, 0 after a cancel.
 */
package app.business.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.club.MyLikedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import activity.result.ActivityResultHelper;

/** Handing over a card from a list row: only an accepted submission marks the row as sent (3). */
@RunWith(RobolectricTestRunner.class)
public class SubmitCardResultTest {

    private int submit(int resultCode) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The helper is built, and the main looper drained, before startForResult, so anything it
        // posted to the main thread has run by then.
        ActivityResultHelper helper = new ActivityResultHelper(activity);
        shadowOf(Looper.getMainLooper()).idle();
        MyLikedResult.DataBean item = new MyLikedResult.DataBean();
        // An adapter with layout id 0 and an empty convert, enough to hand to the callback; no
        // rows are drawn here.
        BaseQuickAdapter<MyLikedResult.DataBean, BaseViewHolder> adapter = new BaseQuickAdapter<MyLikedResult.DataBean, BaseViewHolder>(0) {
            @Override
            public void convert(BaseViewHolder helper, MyLikedResult.DataBean item) {
            }
        };
        helper.startForResult(new Intent(Intent.ACTION_VIEW), new LikedCardCallback(13, item, adapter));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Delivers the chosen result code, with no data Intent, for the start just recorded.
        shadowOf(activity).receiveResult(started, resultCode, null);
        return item.relationship;
    }

    @Test
    public void acceptedSubmissionMarksTheRowSent() {
        assertEquals(3, submit(Activity.RESULT_OK));
    }

    @Test
    public void aHelperMadeJustBeforeItsStartStartsTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Here the adapter is null, the looper is not drained first and no result is delivered.
        // Only the launch right after building the helper is checked.
        new ActivityResultHelper(activity).startForResult(new Intent(Intent.ACTION_VIEW), new LikedCardCallback(13, new MyLikedResult.DataBean(), null));
        org.junit.Assert.assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelledSubmissionLeavesTheRow() {
        // A cancelled result leaves relationship at 0, its value on a fresh DataBean.
        assertEquals(0, submit(Activity.RESULT_CANCELED));
    }
}
