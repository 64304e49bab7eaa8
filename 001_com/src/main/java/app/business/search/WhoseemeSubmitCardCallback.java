/*
 * Handles the result of the card-submission screen opened from a row of WhoseemeListFragment2, and
 * holds that row's bean and the list's adapter. On RESULT_OK it sets the bean's relationship to 3
 * and redraws the whole adapter. Any other result leaves the row as it was.
 */
package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.BusinessWhoseemeResult;

import activity.result.ActivityResultHelper.ResultCallback;

/**
 * 提交名片回调
 */
public class WhoseemeSubmitCardCallback extends ResultCallback {

    public final WhoseemeListFragment2 fragment;
    public final BusinessWhoseemeResult.DataBean.ListBean bean;
    public final BaseQuickAdapter adapter;

    public WhoseemeSubmitCardCallback(WhoseemeListFragment2 fragment, int requestCode, BusinessWhoseemeResult.DataBean.ListBean bean,
                                      BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The bean is the adapter's own row object, so the new value shows when the rows are
            // rebound.
            bean.relationship = 3;  //待验证
            adapter.notifyDataSetChanged();
        }
    }
}
