/*
 * A view group that shows a title row and one inflated child per SubAnsHorizontalData, using one
 * of two item layouts chosen by viewType. setData stores the list and rebuildItems clears and
 * recreates every child, while notifyDataChanged rebinds existing children and appends new ones,
 * rebuilding only when the list has shrunk. Each child is tagged with its item id, and a click
 * passes that id, parsed as an int, to the OnChildClickListener. The type constructor inflates
 * into a detached rootView returned by getView; the standard constructors inflate into this layout
 * and default to TYPE_YUAN.
 */
package com.lanlenix.found.question.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lanlenix.R;
import com.lanlenix.model.found.question.SubAnsHorizontalData;
import com.lanlenix.view.other.RoundImageView;

import java.util.ArrayList;
import com.lanlenix.utils.Logger;

/**
 * 专家推荐模块
 **/
public class HorizontalScroll_SubAnsExpert extends LinearLayout {
    /**
     * The int passed here is the clicked item's id taken from its tag, not its position in the
     * list.
     */
    public interface OnChildClickListener {
        void onChildClick(View v, int index);
    }

    /**
     * Only TYPE_YUAN is tested; any other viewType, TYPE_FANG included, gets the second item
     * layout.
     */
    public final static int TYPE_FANG = 1;
    public final static int TYPE_YUAN = 2;

    public View rootView;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout itemContainer;
    public LinearLayout titleLayout;

    public int viewType; // TYPE_FANG  or TYPE_YUAN
    public ArrayList<SubAnsHorizontalData> dataList;
    public Context context;

    public OnChildClickListener clickListener;

    public HorizontalScroll_SubAnsExpert(Context context, int type) {
        super(context);
        viewType = type;
        this.context = context;
        // Inflated with no parent, so these views are not inside this LinearLayout; the caller
        // must attach getView(). This path also sets no title click listener.
        rootView = LayoutInflater.from(context).inflate(R.layout.found_sub_ans_listitem_hor_scroll, null);
        titleText = rootView.findViewById(R.id.titleText);
        subtitleText = rootView.findViewById(R.id.subTitleText);
        itemContainer = rootView.findViewById(R.id.container);
        titleLayout = rootView.findViewById(R.id.titleLayout);
        dataList = new ArrayList<>();
    }

    public HorizontalScroll_SubAnsExpert(Context context) {
        super(context);
        init(context);
    }

    public HorizontalScroll_SubAnsExpert(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalScroll_SubAnsExpert(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;

        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.found_sub_ans_listitem_hor_scroll, this);

        // 初始化视图组件
        titleText = findViewById(R.id.titleText);
        subtitleText = findViewById(R.id.subTitleText);
        itemContainer = findViewById(R.id.container);
        titleLayout = findViewById(R.id.titleLayout);
        dataList = new ArrayList<>();
        // 设置类型
        viewType = TYPE_YUAN;

        // An empty listener still makes the title row clickable, so taps on it do nothing.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Title row and subtitle are shown or hidden together.
     */
    private void setTitleShow(boolean flag) {
        if (titleLayout == null)
            return;
        Logger.info("setTitleShow " + flag + "    type : " + viewType);
        if (flag) {
            titleLayout.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(GONE);
            subtitleText.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (titleText != null)
            titleText.setText(title);
    }

    public void setHight(){
    }

    /**
     * Hides only the subtitle; a later setTitleShow(true) from a rebuild shows it again.
     */
    public void setNoFenge(){
        if(subtitleText!=null)
            subtitleText.setVisibility(GONE);
    }

    public final void rebuildItems() {
        clearView();
        // Empty or null data clears the children and hides the title row.
        if (dataList == null || dataList.size() <= 0) {
            setTitleShow(false);
            return;
        }

        setTitleShow(dataList.size() == 0 ? false : true);

        for (int i = 0; i < dataList.size(); ++i) {
            itemContainer.addView(createItemView(i));
        }
    }

    public final View createItemView(int index) {
        View convertView = null;
        if (viewType == TYPE_YUAN) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_expert_address_svip, null);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_expert_address_job, null);
        }
        // The click handler parses the tag's string form as an int, so item ids must be integer
        // text or the click throws NumberFormatException.
        convertView.setTag(getDataFromIndex(index).getId());
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onChildClick(v, Integer.parseInt(v.getTag().toString()));
            }
        });
        bindItemView(convertView, dataList.get(index));
        return convertView;
    }

    public void clearView() {
        if (itemContainer != null)
            itemContainer.removeAllViews();
    }

    // 绑定子项视图
    public final void bindItemView(View view, SubAnsHorizontalData data) {
        // Child ids differ between the two layouts, so the view must have been inflated by
        // createItemView under the same viewType.
        if (viewType == TYPE_YUAN) {
            TextView name = view.findViewById(R.id.name);
            ImageView image = view.findViewById(R.id.image);
            TextView svip = view.findViewById(R.id.svipflag);

            svip.setVisibility(GONE);
            name.setText(data.getName());
            Glide.with(context)
                    .load(data.getImage())
                    .placeholder(R.mipmap.image_morentouxiang)
                    .centerCrop()
                    .into(image);
        }else {
            TextView nameText = view.findViewById(R.id.nameText);
            RoundImageView avaterImage = view.findViewById(R.id.headImage);

            nameText.setText(data.getName());
            Glide.with(context)
                    .load(data.getImage())
                    .placeholder(R.mipmap.found_sub_ans_icon_morentouxiang)
                    .centerCrop()
                    .into(avaterImage);
        }
        Logger.info("---- image : " + data.getImage());
    }

    /**
     * Returns null outside 0..size-1; createItemView calls getId on the result, so it must only be
     * given valid indices.
     */
    public SubAnsHorizontalData getDataFromIndex(int index) {
        if (dataList != null && index < dataList.size() && index >= 0)
            return dataList.get(index);
        return null;
    }

    /**
     * Null unless the two-argument type constructor was used.
     */
    public View getView() {
        return rootView;
    }

    public boolean isHaveData() {
        if (dataList != null && dataList.size() > 0)
            return true;
        return false;
    }

    public void notifyDataChanged() {
        if (dataList == null || itemContainer == null)
            return;

        // Example: 3 children and 5 items rebind the first 3 and append 2; 5 children and 3 items
        // fall to a full rebuild.
        int childCount = itemContainer.getChildCount();
        int count = dataList.size();
        if (count < childCount) {
            clearView();
            rebuildItems();
            return;
        }

        setTitleShow(count == 0 ? false : true);

        // 重用现有视图
        for (int i = 0; i < childCount; i++) {
            // A null slot is removed and a fresh view appended at the end instead of at index i.
            if (itemContainer.getChildAt(i) == null) {
                itemContainer.removeViewAt(i);
                itemContainer.addView(createItemView(i));
            } else {
                // Reused children get the new id tag as well as new content, so clicks report the
                // current item.
                itemContainer.getChildAt(i).setTag(dataList.get(i).getId());
                bindItemView(itemContainer.getChildAt(i), dataList.get(i));
            }
        }

        // 添加新增的项
        for (int i = childCount; i < count; i++) {
            itemContainer.addView(createItemView(i));
        }
    }

    public void setData(ArrayList<SubAnsHorizontalData> data) {
        // Keeps a reference to the caller's list, so later edits to it need notifyDataChanged or
        // another setData to appear.
        dataList = data;
        rebuildItems();
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.clickListener = listener;
    }
}
