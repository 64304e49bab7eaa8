/*
 * Binds each post through PostRow, reusing convertView when there is one, and gives each row the
 * post's id as its id; updateUp writes a like change into the matching post and redraws.
 */
package com.lanlenix.found.adapter.galderen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlenix.model.found.galderen.GalderenIndexList;

import java.util.List;

/** The trade-talk post list of the home page. */
public class GalderenListAdapter extends BaseAdapter {
    public final List<GalderenIndexList.Infos> infos;
    public final Context context;

    public GalderenListAdapter(List<GalderenIndexList.Infos> infos, Context context) {
        this.infos = infos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return infos.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // PostRow.inflate runs only when there is no view to reuse, and the view PostRow.bind
        // returns is the one the list shows.
        return PostRow.bind(convertView != null ? convertView : PostRow.inflate(parent), infos.get(position));
    }

    /** Applies a like change made on the detail screen to the post with that id. */
    public void updateUp(int isUp, long id, int upCount) {
        for (GalderenIndexList.Infos info : infos) {
            // Only the first post with that id changes; an unknown id changes nothing and skips
            // the redraw.
            if (info.id == id) {
                // isUp 1 means liked; 0 or any other value means not liked.
                info.is_up = isUp == 1;
                info.up_count = upCount;
                notifyDataSetChanged();
                return;
            }
        }
    }
}
