/*
 * Opens InfosExpressActivity against a LocalServer store seeded with one express message and
 * checks that the futures tab, page 1, shows it. Setup gives a non-empty token and creates the
 * collection event before any screen opens. Teardown empties the token and clears the user info,
 * so later classes start logged out.
 */
package app.express.fragment;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.lanlenix.found.activity.information.InfosExpressActivity;
import com.lanlenix.utils.SpUtils;

import com.lanlenix.Seen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.express.ui.TabPagerAdapter;
import server.LocalServer;

/** The express feed: the futures tab lists the futures messages sent to the user. */
@RunWith(RobolectricTestRunner.class)
public class InfoExpressFragmentTest {
    @Before
    public void seed() {
        LocalServer.start();
        LocalServer.clear();
        collection.CollectionManager.getInstance().createEvent();
        SpUtils.token = "token";
        // One message of type 5 and sub type 6; msg_content is itself a JSON string holding the
        // text the row must show.
        LocalServer.write("/msgcenter/express", JsonParser.parseString("{msg_id:1,msg_type:5,sub_type:6,msg_time:1700000000000000000,msg_content:'{\"msg_content\":\"沪铜主力合约涨停\"}'}").getAsJsonObject());
    }

    @After
    public void logOut() {
        SpUtils.token = "";
        com.lanlenix.model.manager.UserInfoManager.INS().clear();
    }

    @Test
    public void theFuturesTabListsItsMessages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfosExpressActivity.class).putExtra("isShow", true);
        InfosExpressActivity screen = Robolectric.buildActivity(InfosExpressActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(com.lanlenix.R.id.vp_infos_express);
        // The fragment is taken from the adapter before the pager moves to it, and the page change
        // is made without smooth scrolling.
        InfoExpressFragment futures = ((TabPagerAdapter) pager.getAdapter()).getFragment(1);
        pager.setCurrentItem(1, false);
        // awaitRow waits until row 0 exists; that row must show both the tab's label and the
        // message text.
        View row = Seen.awaitRow(futures.listView, 0);
        assertNotNull(Seen.find(row, "期货"));
        assertNotNull(Seen.find(row, "沪铜主力合约涨停"));
    }
}
