/*
 * Carries one club member row and the list adapter through a card-submission screen started for
 * result; when that screen returns RESULT_OK, the member's relationship is set to 3 and the list
 * is redrawn.
 */
package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.ClubMembersResult;

import activity.result.ActivityResultHelper;

public class ClubMemberCallback extends ActivityResultHelper.ResultCallback {
    public final ClubMembersFragment fragment;
    public final ClubMembersResult.DataBean.MembersBean bean;
    public final BaseQuickAdapter adapter;

    public ClubMemberCallback(ClubMembersFragment fragment, int requestCode, ClubMembersResult.DataBean.MembersBean bean,
                              BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent intent) {
        // After a successful card submission, update the member's relationship state
        if (resultCode == Activity.RESULT_OK) {
            // The bean is the adapter's own item, passed in from the fragment's tv_add handler, so
            // changing it in place and calling notifyDataSetChanged refreshes the row without
            // another request.
            bean.relationship = 3;
            adapter.notifyDataSetChanged();
        }
    }
}
