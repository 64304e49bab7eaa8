/*
 * Reuses GalderenListAdapter for the user's own posts; updateUpState only passes a like state and
 * count on to updateUp for the post with that id.
 */
package com.lanlenix.found.adapter.galderen;

import android.content.Context;

import com.lanlenix.model.found.galderen.GalderenIndexList;

import java.util.List;

/** The posts the user has published. */
public class MyPublishInfoAdapter extends GalderenListAdapter {

    public MyPublishInfoAdapter(List<GalderenIndexList.Infos> infos, Context context) {
        super(infos, context);
    }

    public void updateUpState(int isUp, long id, int upCount) {
        updateUp(isUp, id, upCount);
    }
}
