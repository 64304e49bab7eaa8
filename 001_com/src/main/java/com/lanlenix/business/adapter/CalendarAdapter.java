/*
 * Shows a row of calendar days, each with a weekday label and a day number, gives every cell the
 * same fixed width and highlights the cell whose day number equals selectedDay.
 */
package com.lanlenix.business.adapter;

import com.lanlenix.R;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlenix.business.activity.AppointmentActivity;
import com.lanlenix.utils.ColorUtils2;

public class CalendarAdapter extends BaseQuickAdapter<AppointmentActivity.CalendarDay, BaseViewHolder> {

    /**
     * Day number to highlight; it is compared with each item's day number only, and a change shows
     * once the rows are rebound.
     */
    public int selectedDay;
    /**
     * Cell width in pixels, applied to every item view.
     */
    public int itemWidth;

    public CalendarAdapter(int width) {
        super(R.layout.item_recycler_wydate);
        itemWidth = width;
    }

    @Override
    public void convert(BaseViewHolder helper, AppointmentActivity.CalendarDay item) {
        helper.setText(R.id.item_weekday_txtv, item.weekday);
        helper.setText(R.id.item_day_txtv, String.valueOf(item.day));
        // -1 is opaque white as an ARGB int, so the selected day gets white text on red, while
        // other days get dark text on a transparent background, colour 0.
        helper.setTextColor(R.id.item_day_txtv, item.day == selectedDay ? -1 : ColorUtils2.getColor2(R.color.color_323436));
        helper.setBackgroundColor(R.id.item_day_txtv, item.day == selectedDay ? ColorUtils2.getColor2(R.color.color_F52D26) : 0);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Replacing the layout params fixes the cell width and lets the height wrap the content.
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // Width is the value passed to the constructor.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        baseViewHolder.itemView.setLayoutParams(layoutParams);
        return baseViewHolder;
    }

}
