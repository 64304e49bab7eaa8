package com.lanlenix.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Gives a WheelView its item views: each is inflated from itemResource and its text view (the
 * view itemTextResource names, or the root when that is 0) shows getItemText. The item at
 * currentIndex starts in maxTextSize, the others in minTextSize (sp). The text views made so far
 * are kept for callers that restyle them.
 */
public abstract class AbstractWheelAdapter {

    protected final Context context;
    private final int itemResource;
    private int itemTextResource;
    private final int currentIndex;
    private final int maxTextSize;
    private final int minTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                   int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /** The text views of the items made so far. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public ArrayList<View> getTextViews() {
        return itemViews;
    }

    public ArrayList<View> getCachedViews() {
        return itemViews;
    }

    /** The view for index, reusing convertView when given; null outside the items. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getItemView(index, convertView, parent);
    }

    public View getItemView(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) return null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
            TextView text = textView(convertView);
            text.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
            itemViews.add(text);
        }
        textView(convertView).setText(getItemText(index));
        return convertView;
    }

    private TextView textView(View item) {
        return (TextView) (itemTextResource == 0 ? item : item.findViewById(itemTextResource));
    }
}
