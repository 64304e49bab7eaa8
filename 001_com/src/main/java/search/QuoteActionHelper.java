package search;

import android.content.Context;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.NewSearchBean;
import com.lanlenix.utils.RxBus;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.ToastUtils;

import app.network.ApiCallback;
import app.network.QuoteApi;

/**
 * The add/remove-from-watchlist (自选) button of a search row: adds the item when it is not a
 * favourite and removes it when it is; type is the watchlist category (1 spot, 2 futures,
 * 3 arbitrage). A logged-out user gets a hint instead.
 */
public class QuoteActionHelper {

    public static void performAction(Context context, NewSearchBean.ValueBean item, BaseViewHolder helper, int type,
                                     BaseQuickAdapter<NewSearchBean.ValueBean, BaseViewHolder> adapter) {
        if (!SpUtils.isLoggedIn()) {
            ToastUtils.show("请先登录");
            return;
        }
        boolean add = !item.isFavorite();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                AttentionBean bean = (AttentionBean) result;
                if (bean != null && bean.Code == 200) {
                    item.is_favor = add ? 1 : 0;
                    adapter.notifyItemChanged(helper.getLayoutPosition());
                    ToastUtils.show(add ? "已加入自选" : "已取消自选");
                    RxBus.getDefault().post("collectionRef");
                } else if (bean != null) {
                    ToastUtils.show(bean.Message);
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtils.show("操作失败");
            }
        };
        if (add) {
            QuoteApi.addOption(item.id, type, callback);
        } else {
            QuoteApi.deleteOption(item.id, type, callback);
        }
    }
}
