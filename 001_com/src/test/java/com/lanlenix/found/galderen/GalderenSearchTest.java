/*
 * Empties the stored search history and writes two posts to the local server, one containing Cu
 * and one without it. It then searches for Cu from the search screen. Only the Cu post must show,
 * the result list must replace the history view, and the stored history must then hold just the
 * keyword.
 */
package com.lanlenix.found.galderen;

import static com.lanlenix.found.FoundScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanlenix.R;
import com.lanlenix.found.activity.galdeRen.GalderenSearchActivity;
import com.lanlenix.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Trade-talk search: the posts holding the keyword show in place of the history, which keeps the keyword. */
@RunWith(RobolectricTestRunner.class)
public class GalderenSearchTest {
    @Test
    public void searchListsThePostsHoldingTheKeyword() {
        serve();
        // Starting from an empty history means the final check sees only this search's keyword.
        SpUtils.saveStringAndSync(SpUtils.galderenSearchHistoryKey, "");
        // Shared tail of both posts: the same user, category and empty image list, so only the
        // content differs.
        String user = ",is_supply:true,image_list:[],cat_id:3,create_time:'12-01',user:{id:9,name:'钱七',company_name:'钱氏铜业'}}";
        LocalServer.write("/directsellcenter/api/post", json("{content:'出售Cu电解铜100吨'" + user));
        LocalServer.write("/directsellcenter/api/post", json("{content:'求购铝锭50吨'" + user));
        GalderenSearchActivity screen = open(GalderenSearchActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_search)).setText("Cu");
        screen.findViewById(R.id.tv_search).performClick();
        awaitText(screen, "出售Cu电解铜100吨");
        assertNull(find(screen.getWindow().getDecorView(), "求购铝锭50吨"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rfl_galderen_searchList).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_history).getVisibility());
        // History is stored as comma-joined text; splitting it yields [Cu] only when Cu is the
        // single entry.
        assertEquals("[Cu]", java.util.Arrays.toString(SpUtils.getString(SpUtils.galderenSearchHistoryKey).split(",")));
    }
}
