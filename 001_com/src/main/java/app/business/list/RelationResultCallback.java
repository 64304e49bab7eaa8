/*
 * Marks one card as contacted when the launched submit screen returns success, and redraws the
 * list.
 */
package app.business.list;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.BusinessSearchCardResult;

import activity.result.ActivityResultHelper;

public class RelationResultCallback extends ActivityResultHelper.ResultCallback {

    public final BusinessCardListFragment fragment;
    public final BusinessSearchCardResult.DataBean.ListBean bean;
    public final BaseQuickAdapter adapter;

    public RelationResultCallback(BusinessCardListFragment fragment, int requestCode, BusinessSearchCardResult.DataBean.ListBean bean, BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result leaves the card unchanged.
        if (resultCode == -1) {
            // 提交成功
            bean.relationship = 3;
            adapter.notifyDataSetChanged();
        }
    }
}
