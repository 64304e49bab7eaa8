/*
 * Serves two report sources through LocalServer, opens FutureResearchReportActivity and drives its
 * source filter popup through hotText. The sources arrive asynchronously, so open() reopens the
 * popup until its second row shows. The test picks the first source, confirms and checks that
 * hotText shows its name. On reopening, that source is still selected, and reset followed by
 * confirm restores the default label.
 */
package popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.R;
import com.lanlenix.Seen;
import com.lanlenix.future.activity.FutureResearchReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.LocalServer;

/** The research reports' source filter: the server's sources in a multi-select popup; confirming labels the filter with the picks, reset clears it. */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectPopupTest {
    private FutureResearchReportActivity screen;
    /**
     * The latest popup that open() found; open() dismisses it before each new try.
     */
    private PopupWindow popup;

    /** Opens the source filter (again until the server's two sources are shown in it). */
    private RecyclerView open() {
        // A one-element array, because the lambda cannot assign a local but can fill an array slot
        // that open() returns afterwards.
        RecyclerView[] sources = new RecyclerView[1];
        Seen.await("the server's sources", () -> {
            // Each try closes the previous popup, so the click builds a fresh one with whatever
            // sources have loaded.
            if (popup != null) popup.dismiss();
            screen.getBinding().hotText.performClick();
            // Advances the main looper by 50 ms so the click's posted work runs and the popup can
            // show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            sources[0] = popup.getContentView().findViewById(R.id.recycler_view);
            // A visible row at position 1 proves both sources are in the list, not only the first.
            RecyclerView.ViewHolder second = sources[0].findViewHolderForAdapterPosition(1);
            return second != null && Seen.visible(second.itemView);
        });
        return sources[0];
    }

    private void tap(View v) {
        v.performClick();
        // Runs the click's posted work before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void pickConfirmAndReset() {
        LocalServer.start();
        LocalServer.clear();
        JsonObject choices = JsonParser.parseString("{\"company_list\":[{\"id\":3,\"name\":\"某期货\"},{\"id\":4,\"name\":\"另期货\"}]}").getAsJsonObject();
        // The answer the screen gets for its source choices: two companies, ids 3 and 4.
        LocalServer.write("/researchcenter/app/get/page_choose", choices);
        LocalServer.shape("/get/page_choose_list_all", "object");
        screen = Robolectric.buildActivity(FutureResearchReportActivity.class).setup().visible().get();

        // Selects the first source, then confirms, which closes the popup and labels the filter.
        tap(Seen.awaitRow(open(), 0));
        tap(popup.getContentView().findViewById(R.id.text_confirm));
        assertFalse(popup.isShowing());
        assertEquals("某期货", screen.getBinding().hotText.getText().toString());

        // Reopening shows the picks kept from the last confirm: the first row selected, the second
        // not.
        RecyclerView sources = open();
        assertTrue(Seen.awaitRow(sources, 0).findViewById(R.id.name).isSelected());
        assertFalse(Seen.awaitRow(sources, 1).findViewById(R.id.name).isSelected());
        // Reset followed by confirm leaves nothing picked, so the label returns to the filter's
        // default text.
        tap(popup.getContentView().findViewById(R.id.text_reset));
        tap(popup.getContentView().findViewById(R.id.text_confirm));
        assertEquals("报告来源", screen.getBinding().hotText.getText().toString());
    }
}
