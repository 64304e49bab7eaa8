/*
 * Reuses GalderenListAdapter for search results; updateUpCount only passes a like state and count
 * on to updateUp for the post with that id.
 */
package com.lanlenix.found.adapter.galderen;

import android.content.Context;

import com.lanlenix.model.found.galderen.GalderenIndexList;

import java.util.List;

/** The posts a trade-talk search found. */
public class GalderenInfoAdapter extends GalderenListAdapter {

    public GalderenInfoAdapter(List<GalderenIndexList.Infos> infos, Context context) {
        super(infos, context);
    }

    public void updateUpCount(int isUp, long id, int upCount) {
        updateUp(isUp, id, upCount);
    }
}
