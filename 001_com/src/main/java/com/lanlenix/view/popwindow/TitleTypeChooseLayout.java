/*
 * Shows a list of type strings in a grid below a header and highlights one entry. The layout
 * inflates into this view and wires an inner adapter that reads the outer data list directly, and
 * grid and header clicks go to separate listener objects built with this view. Callers set the
 * data first, which moves the highlight to the first entry. They may then move the highlight by
 * value with setSelectorPosition and restyle the cells. animateDismiss slides and fades the
 * inflated content and hands the clicked grid item to the animator's listener.
 */
package com.lanlenix.view.popwindow;

import com.lanlenix.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.DensityUtils;

import java.util.List;

public class TitleTypeChooseLayout extends RelativeLayout {

    public TitleTypeChooseLayout(Context context) {
        super(context);
        init(context);
    }

    private GridView gridView;
    private View headerView;
    private ChooseAdapter adapter;
    private Context context;
    private View rootView;
    private List<String> data;
    /**
     * Shared by all three constructors. Inflating with this view as the root attaches the layout
     * here, so rootView is this view and later findViewById calls find the inflated children.
     */
    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_title_type_choose, this);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        gridView = findViewById(R.id.grid_view);
        headerView = findViewById(R.id.header);
        adapter = new ChooseAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Package-visible field that holds the caller's callback. It stays null until
     * setOnItemClickListener runs.
     */
    OnItemClickListener listener;

    private void bindListeners() {
        gridView.setOnItemClickListener(new TitleTypeItemClickListener(this));
        headerView.setOnClickListener(new TitleTypeHeaderClickListener(this));
    }

    /**
     * Takes two-element arrays: index 0 styles normal cells and index 1 styles the highlighted
     * cell. A null array or one of any other length is ignored on its own, so colors and
     * backgrounds can be changed separately. The grid redraws at once.
     */
    public void setAdapterStyle(int[] textColors, int[] backgrounds) {
        if (adapter != null) {
            this.adapter.setStyle(textColors, backgrounds);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    /**
     * The header and the grid take separate colors.
     */
    public void setBackgroundColor(int headColor, int gridColor) {
        findViewById(R.id.header).setBackgroundColor(headColor);
        gridView.setBackgroundColor(gridColor);
    }

    /**
     * Every new list moves the highlight back to position 0 and redraws the grid.
     */
    public void setData(List<String> data) {
        this.data = data;
        adapter.setSelectedPosition(0);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the whole list without stopping, so with duplicate strings the last match wins. For
     * example, data [A, B, A] with type A selects position 2. If nothing matches, the previous
     * highlight stays.
     */
    public void setSelectorPosition(String type) {
        if (data.size() > 0) {
            int position;
            for (position = 0; position < data.size(); position++) {
                if (type.equals(data.get(position))) {
                    adapter.setSelectedPosition(position);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }


    public TitleTypeChooseLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public TitleTypeChooseLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private class ChooseAdapter extends BaseAdapter {

        class ViewHolder {
            TextView textView;

        }

        /**
         * getView compares each position against this index. It starts at the first cell.
         */
        private int selectedPosition = 0;
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        /**
         * Index 0 styles unselected cells and index 1 the selected cell; the colors are ARGB ints.
         */
        private int[] textColors = new int[] {0xFFAABACD, 0xFF4C5155};
        private int[] backgroundIds = new int[] {R.drawable.bg_normal, R.drawable.bg_selected};
        private void setStyle(int[] textColors, int[] backgrounds) {
            if (textColors != null && textColors.length == 2) {
                this.textColors = textColors;
            }
            if (backgrounds != null && backgrounds.length == 2) {
                this.backgroundIds = backgrounds;
            }

        }

        @Override
        public int getCount() {
            // Null data counts as an empty grid, so the adapter can be attached before setData is
            // called.
            return data==null?0:data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Cells are recycled through the ViewHolder tag, so the text view is looked up only
            // when a cell is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_title_type_layout, null);
                holder = new ViewHolder();
                holder.textView = convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (data.get(position) != null) {
                holder.textView.setText(data.get(position));
                // Entries of five or more characters get 12sp text and shorter ones get 14sp; a
                // 6-character entry, for example, drops to 12sp. A null entry clears the text but
                // keeps whatever size the recycled cell last had.
                if (data.get(position).length() >= 5) {
                    holder.textView.setTextSize(12);
                } else {
                    holder.textView.setTextSize(14);
                }
            } else {
                holder.textView.setText("");
            }
            // Color and background are set on every call because a recycled cell keeps the style
            // of the position it last showed.
            if (position != selectedPosition) {
                holder.textView.setBackgroundResource(backgroundIds[0]);
                holder.textView.setTextColor(textColors[0]);
            } else {
                holder.textView.setTextColor(textColors[1]);
                holder.textView.setBackgroundResource(backgroundIds[1]);
            }
            return convertView;
        }
    }

    // Slides the panel up while fading it out; DismissAnimListener takes over when the animation ends.
    final void animateDismiss(AdapterView<?> adapterView, View view, int position) {
        // The content ends shifted up by the screen height minus 50dp, while alpha goes from 1 to
        // 0.8 to 0.2 over 200ms.
        PropertyValuesHolder yVar1 = PropertyValuesHolder.ofFloat("translationY", new float[] {0.0F, -BaseActivity.screenHeight + DensityUtils.dp2px(context, 50.0F)});
        PropertyValuesHolder yVar2 = PropertyValuesHolder.ofFloat("alpha", new float[] {1.0F, 0.8F, 0.2F});
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootView, new PropertyValuesHolder[] {yVar1, yVar2});
        animator.setDuration(200L);
        animator.addListener(new DismissAnimListener(this, adapterView, view, position));
        animator.start();
    }

    public interface OnItemClickListener {

        void onItemClick(AdapterView<?> adapterView, View view, int index);
    }
}
