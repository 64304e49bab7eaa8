/*
 * A popup action menu for a chat message, laid out as a grid of icon-and-title cells inside a
 * GroupListBinding view. show rebuilds the actions from the message's content type, send status,
 * sender and age, then refreshes the adapter. updateLayout then sizes the grid to the item count
 * and places the popup above or below the pressed view. Item clicks go to the listener given to
 * setOnItemClickListener, and anchorView is handed to the container.
 */
package com.lanlenix.group.ui.popmenu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.group.R;
import com.lanlenix.group.model.ChatHistoryInfo;
import com.lanlenix.group.model.ChatPopMenuInfo;
import com.lanlenix.group.ui.adapter.MsgSendType;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.GroupListBinding;

import com.lanlenix.utils.DensityUtils;

public class ChatPopMenu{
    public final PopupWindow popupWindow;
    public Context context;
    public View anchorView;

    /**
     * The list given to the adapter in the constructor; show clears and refills it, then notifies
     * the adapter.
     */
    public final List<ChatPopMenuInfo> menuItems = new ArrayList<>();
    public final MenuAdapter adapter;
    public final GroupListBinding binding;

    public ChatPopMenu(Context context, List<ChatPopMenuInfo> menu) {
        binding = GroupListBinding.inflate(LayoutInflater.from(context));

        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter = new MenuAdapter();
        menuItems.addAll(menu);
        adapter.setNewData(menuItems);
        binding.recyclerView.setAdapter(adapter);
        this.context = context;

        popupWindow = new PopupWindow(binding.getRoot(), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        if (popupWindow!=null) popupWindow.setOnDismissListener(dismissListener);
    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }

    public class MenuAdapter extends BaseQuickAdapter<ChatPopMenuInfo, BaseViewHolder> {

        public MenuAdapter() {
            super(R.layout.group_list_item);
        }

        @Override
        public void convert(BaseViewHolder helper, ChatPopMenuInfo item) {
            ImageView icon = helper.getView(R.id.icon);
            TextView title = helper.getView(R.id.title);
            title.setText(item.getTitle());
            icon.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), item.getIcon(), null));
        }
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void show(View parent, boolean isMy, int bottomInset, ChatHistoryInfo item) {
        menuItems.clear();
        // Copy is offered only for content type 101; forward and delete are always present, and
        // quote appears only after a successful send.
        if (item.getContentType() == 101) {
            menuItems.add(new ChatPopMenuInfo(R.mipmap.ic_chat_pop_copy, "复制"));
        }

        menuItems.add(new ChatPopMenuInfo(R.mipmap.ic_chat_pop_get, "转发"));
        if (item.getSendStatus() == MsgSendType.SUCCESS.ordinal()) {
            menuItems.add(new ChatPopMenuInfo(R.mipmap.ic_chat_pop_qurey, "引用"));
        }
        menuItems.add(new ChatPopMenuInfo(R.mipmap.ic_chat_pop_delete, "删除"));
        if (isMy && item.getSendStatus() == MsgSendType.SUCCESS.ordinal()) {
            // Send time is compared in seconds: a message sent 90 seconds ago gives 90, which is
            // under the 120-second window, so recall is offered.
            long delta = System.currentTimeMillis() / 1000 - item.getSendTime();
            // Index 3 falls just before delete when copy is present (copy, forward, quote, delete)
            // and after delete when it is not.
            if (delta < 2 * 60) menuItems.add(3, new ChatPopMenuInfo(R.mipmap.ic_chat_pop_del, "撤回"));
        }
        adapter.notifyDataSetChanged();
        updateLayout(parent, isMy, bottomInset);
    }

    public final void updateLayout(View v, boolean isMy, int bottomInset) {
        float touchX = v.getWidth();
        float touchY = v.getHeight();

        int[] point = new int[2];
        v.getLocationOnScreen(point);
        // Rows of five: 6 items give 2 rows, and 4 items give 1.
        int line = (int) Math.ceil(menuItems.size() * 1.0f / 5);

        if (popupWindow != null) {
            int rawWidth = DensityUtils.dp2px(context, 28);
            int rawHeight = DensityUtils.dp2px(context, 42);
            int padding = DensityUtils.dp2px(context, 8 * 2);
            int nlTop = DensityUtils.dp2px(context, 16);

            // The column count shrinks to the item count, and this manager replaces the
            // five-column one set in the constructor.
            int col = Math.min(menuItems.size(), 5);
            GridLayoutManager layoutManager = new GridLayoutManager(context, col);
            binding.recyclerView.setLayoutManager(layoutManager);

            // Each column takes 28dp plus 32dp of padding, 60dp in all: 4 items give 240dp of
            // width, and one row is 42dp plus 32dp, 74dp high.
            int width = rawWidth * col + padding * (col * 2);
            int height = rawHeight * line + nlTop * (line + 1);
            int locationX = point[0];
            // By default the popup sits above the pressed view with an 8px gap; for own messages
            // its right edge lines up with the view's right edge.
            int locationY = point[1] - height - 8;
            if (isMy) {
                locationX = (int) (locationX + touchX - width);
            }
            // If that top would reach bottomInset or above, the menu flips below the view, and the
            // container is told which side it is on.
            boolean isTopMenu = locationY <= bottomInset;

            binding.container.setIsTop(isTopMenu);
            binding.container.setIsSelf(isMy);
            binding.container.setView(anchorView);

            if (isTopMenu) {
                locationY = (int) (point[1]+touchY) + 8;
            }
            // A popup that is already visible is moved and resized in place; otherwise it opens at
            // the computed screen position with no gravity.
            if (isShowing()) {
                popupWindow.update(locationX, locationY, width, height);
            } else {
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, locationX, locationY);
            }
        }
    }

}
