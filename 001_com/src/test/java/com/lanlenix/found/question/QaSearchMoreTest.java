/*
 * Seeds twelve experts and twelve questions on the v1 search paths, the first eleven about '铜' and
 * the last about '铝', then checks the two 'more' screens for the keyword '铜'. Each shows a first
 * page of ten, and loadMore adds the one remaining match, eleven in all. On the questions screen a
 * further loadMore with nothing left leaves loading false.
 */
package com.lanlenix.found.question;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.lanlenix.found.question.activity.SearchMoreExpertActivity;
import com.lanlenix.found.question.activity.SearchMoreQaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;

/** The search's "more" pages list every match, a page at a time (the stand-in answers ten a page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QaSearchMoreTest {
    private static final String V1 = "/questioncenter/api/v1/";

    @Before
    public void seed() {
        serve();
        for (int i = 1; i <= 12; i++) {
            // Only i == 12 is off-topic, so a search for '铜' matches entries 1 to 11.
            String topic = i == 12 ? "铝" : "铜";
            LocalServer.write(V1 + "user", json("{name:'" + topic + "专家" + i + "'}"));
            LocalServer.write(V1 + "question_answer", json("{question:{id:" + i + ",question_type:1,title:'" + topic + "价问题" + i
                    + "',user:{id:9,name:'张三'},create_time:'2026-12-01 10:00:00',deadline:'2026-12-01 10:00:00'}}"));
        }
    }

    @Test
    public void moreQuestionsListAllMatchesPageByPage() {
        SearchMoreQaActivity screen = open(SearchMoreQaActivity.class, new Intent().putExtra("keywords", "铜"));
        // Ten is one page from the server, one short of the eleven matches.
        await("the first page", () -> screen.infoList.size() == 10);
        screen.refreshLayout.loadMore();
        await("the second page", () -> screen.infoList.size() == 11);
        // Index 10, the eleventh entry, is question 11: the second page follows the first in
        // order.
        assertEquals("铜价问题11", screen.infoList.get(10).question.title);
        screen.refreshLayout.loadMore();
        // With all eleven loaded, the third pull leaves the layout not loading.
        assertFalse(screen.refreshLayout.loading);
    }

    @Test
    public void moreExpertsListAllMatchesPageByPage() {
        SearchMoreExpertActivity screen = open(SearchMoreExpertActivity.class, new Intent().putExtra("keywords", "铜"));
        await("the first page", () -> screen.expertList.size() == 10);
        screen.refreshLayout.loadMore();
        awaitText(screen, "铜专家11");
        // The size is checked after the text shows, so the eleventh expert was added to the list
        // the adapter draws from.
        assertEquals(11, screen.expertList.size());
    }
}
