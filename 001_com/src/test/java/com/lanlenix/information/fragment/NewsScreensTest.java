package com.lanlenix.information.fragment;

import static com.lanlenix.information.fragment.BaseInformationFragmentTest.post;
import static com.lanlenix.information.fragment.BaseInformationFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.R;
import com.lanlenix.information.activity.ChoiceSubSettingActivity;
import com.lanlenix.information.activity.FastNewsInfoActivity;
import com.lanlenix.information.activity.InfoDetailActivity;
import com.lanlenix.information.activity.InfoSpecialDetailActivity;
import com.lanlenix.information.activity.SearchActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.LocalServer;

/** News details (from the headline list, fast news, a special and its paywall), search, and the block subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreensTest {

    @Before
    public void seed() throws Exception {
        LocalServer.start();
        LocalServer.clear();
        collection.CollectionManager.getInstance().createEvent();
        SpUtils.token = "token";
        post("/newscenter/v4/news/add", "news_id=7&title=铝锭库存下降&profile=库存降至50万吨&content=<p>正文</p>&type=1&pub_date=1700000000");
        post("/newscenter/v4/news/set/add", "set_id=3&title=铜市深度&length=12&is_charge=1");
        post("/newscenter/v4/news/add", "news_id=9&title=铜市周报&content=一二三四五六&set_id=3&type=1&pub_date=1600000000");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void aHeadlineOpensItsDetails() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsListFragment2 list = new NewsListFragment2();
        Bundle args = new Bundle();
        args.putString("id", "all");
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView rows = list.requireView().findViewById(2131297649);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, rows.getAdapter().getItemId(first));

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(7L, opened.getLongExtra("ID", 0));
        TextView title = open(InfoDetailActivity.class, opened).findViewById(R.id.info_title);
        waitFor(() -> "铝锭库存下降".contentEquals(title.getText()));
    }

    @Test
    public void aFastNewsShowsItsTextWithThePlatformAsSource() throws Exception {
        FastNewsInfoActivity screen = open(FastNewsInfoActivity.class, new Intent().putExtra("newsId", 7L));
        TextView text = screen.findViewById(2131299149);
        waitFor(() -> "库存降至50万吨".contentEquals(text.getText()));
        assertEquals("来源： 示例资讯平台", ((TextView) screen.findViewById(2131299739)).getText().toString());
    }

    @Test
    public void aSpecialListsItsOwnNews() throws Exception {
        InfoSpecialDetailActivity screen = open(InfoSpecialDetailActivity.class, new Intent().putExtra("setId", 3));
        waitFor(() -> "铜市深度".contentEquals(screen.titleView.getText()));
        assertEquals(1, screen.newsList.size());
        assertEquals("铜市周报", screen.newsList.get(0).getTitle());
    }

    @Test
    public void aChargedSpecialHoldsTheTextBackUntilBought() throws Exception {
        InfoDetailActivity screen = open(InfoDetailActivity.class, new Intent().putExtra("ID", 9L));
        waitFor(() -> screen.specialPurchaseView.getText().toString().contains("购买"));
        assertEquals("— 剩余6字，需购买此资讯所属专题查看全文 —", screen.specialPurchaseView.getText().toString());
    }

    @Test
    public void unknownNewsShowsTheFailure() throws Exception {
        InfoDetailActivity screen = open(InfoDetailActivity.class, new Intent().putExtra("ID", 99L));
        waitFor(() -> screen.failLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(com.luck.picture.lib.R.id.loading).getVisibility());
    }

    @Test
    public void aLinkWithoutANumericIdClosesTheScreen() {
        assertTrue(open(InfoDetailActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("smm://news?id=abc"))).isFinishing());
    }

    private static void search(SearchActivity screen, String keyword) {
        screen.searchEdit.setText(keyword);
        screen.searchButton.performClick();
    }

    @Test
    public void aKeywordFindsTheNews() throws Exception {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        search(screen, "铝锭");
        RecyclerView list = screen.fragments.get(0).requireView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> found = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> found.getData().size() > 0);
        assertEquals(1, found.getData().size());
        row(list, R.id.tv_title, "铝锭库存下降");
        assertEquals(View.VISIBLE, screen.resultContainer.getVisibility());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndTheHistoryKeepsTheLastFour() {
        SearchActivity screen = open(SearchActivity.class, new Intent());
        search(screen, "");
        assertEquals("关键词不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.resultContainer.getVisibility());
        for (String k : new String[]{"铜", "铝", "锌", "铅", "铝", "镍"}) {
            search(screen, k);
        }
        assertEquals(Arrays.asList("镍", "铝", "铅", "锌"), screen.historyList);
    }

    private static ChoiceSubSettingActivity blocks() throws Exception {
        post("/newscenter/zone/block/add", "block_id=1&block_name=电解铜&first_item=铜&second_item=铜现货");
        post("/newscenter/zone/block/add", "block_id=2&block_name=铜杆&first_item=铜&second_item=铜现货");
        post("/newscenter/zone/block/add", "block_id=3&block_name=铝锭&first_item=铝&second_item=铝现货");
        post("/newscenter/zone/batch/subscribe/block", "block_id=1");
        ChoiceSubSettingActivity screen = open(ChoiceSubSettingActivity.class, new Intent());
        waitFor(() -> "已选 1".contentEquals(((TextView) screen.findViewById(R.id.tv_choice_num)).getText()));
        return screen;
    }

    @Test
    public void aTappedBlockIsSavedAsSubscribed() throws Exception {
        ChoiceSubSettingActivity screen = blocks();
        row(screen.findViewById(R.id.mRecyclerView), 2131299296, "铜杆").performClick();
        assertEquals("已选 2", ((TextView) screen.findViewById(R.id.tv_choice_num)).getText().toString());
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1,2", LocalServer.records("/newscenter/zone/batch/subscribe/block").get(1).get("block_id").getAsString());
    }

    @Test
    public void selectAllCountsOnlyTheBlocksItTurnsOn() throws Exception {
        ChoiceSubSettingActivity screen = blocks();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        View header = list.getChildAt(list.indexOfChild(row(list, 2131299296, "电解铜")) - 1);
        header.findViewById(2131296477).performClick();
        assertEquals("已选 2", ((TextView) screen.findViewById(R.id.tv_choice_num)).getText().toString());
        // The list was bound again: the group's header is looked up afresh.
        header = list.getChildAt(list.indexOfChild(row(list, 2131299296, "电解铜")) - 1);
        header.findViewById(2131296477).performClick();
        assertEquals("已选 0", ((TextView) screen.findViewById(R.id.tv_choice_num)).getText().toString());
    }
}
