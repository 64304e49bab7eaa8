package app.business.search;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlenix.model.club.BusinessSearchCardResult;

import activityresult.ActivityResultHelper;

/**
 * On RESULT_OK, marks the item's relationship as 3 and redraws the whole list. Any other result
 * code leaves the item unchanged.
 */
public class SubmitCardCallback extends ActivityResultHelper.Callback {
    private final BusinessSearchCardResult.DataBean.ListBean item;
    private final BaseQuickAdapter adapter;
    private final app.business.search.BusinessCardSearchFragment fragment;

    public SubmitCardCallback(BusinessCardSearchFragment fragment, int requestCode, BusinessSearchCardResult.DataBean.ListBean item, BaseQuickAdapter adapter) {
        super(requestCode);
        this.fragment = fragment;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onActivityResult(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            item.relationship = 3;
            adapter.notifyDataSetChanged();
        }
    }
}
