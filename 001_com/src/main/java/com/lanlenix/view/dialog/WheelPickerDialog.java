/*
 * Bottom-sheet picker that shows a list of models on a scrolling wheel with five rows visible and
 * reports the chosen one. The constructor sizes the window and picks the initial item. onCreate
 * builds the wheel adapter around the list, scrolls to that item's index and listens for changes.
 * Each change updates selectedItem and resizes the row text. Confirm passes selectedItem to the
 * PickListener and cancel calls onCancel; both then dismiss. The static accessors read or write
 * the same fields that the inner adapter and the change listener use.
 */
package com.lanlenix.view.dialog;

import com.lanlenix.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanlenix.model.other.WvBaseModel;
import com.lanlenix.utils.ScreenUtils;
import com.lanlenix.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.lanlenix.view.wheel.AbstractWheelAdapter;
import com.lanlenix.view.wheel.OnWheelChangedListener;

public class WheelPickerDialog<T extends WvBaseModel> extends Dialog implements View.OnClickListener {
    /**
     * Created in onCreate, so it is null until the dialog has been created.
     */
    public WheelPickerDialog<T>.WheelAdapter adapter;
    /**
     * Starts equal to initialItem and is replaced on every wheel change. Confirm reports this
     * value.
     */
    public T selectedItem;
    public T initialItem;
    /**
     * updateTextSizes passes these sizes to TextView.setTextSize(float), which reads scaled
     * pixels. The adapter also receives them.
     */
    public int selectedTextSize = 18;
    public int normalTextSize = 13;
    public List<T> items = new ArrayList();
    public Context context;
    public WheelView wheelView;
    public PickListener<T> pickListener;

    public interface PickListener<T> {
        void onSelected(T t);

        void onCancel();
    }

    /**
     * indexOf compares with equals. Because initialItem is taken from the list, it is found,
     * unless an earlier element is equal to it, in which case that earlier index is returned.
     */
    public final int getInitialIndex() {
        return this.items.indexOf(this.initialItem);
    }

    /**
     * Exposes the list to the wheel. Each row's label comes from the model's getName.
     */
    public class WheelAdapter extends AbstractWheelAdapter {
        public List<T> items;

        public WheelAdapter(Context context, List<T> list, int i) {
            super(context, R.layout.dialog_wheel_picker, 0, i, WheelPickerDialog.this.selectedTextSize, WheelPickerDialog.this.normalTextSize);
            this.items = list;
            setItemTextResource(R.id.text_088f);
        }

        /**
         * Static bridge that returns the model at index i. The change listener uses it.
         */
        public static WvBaseModel getItemModel(WheelPickerDialog.WheelAdapter wheelAdapter, int i) {
            return wheelAdapter.getItem(i);
        }

        @Override
        public int getItemsCount() {
            return this.items.size();
        }

        public final T getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public String getItemText(int i) {
            return getItem(i).getName();
        }
    }

    public WheelPickerDialog(Context context, List<T> list) {
        this(context, list, null);
    }

    /**
     * Preselects the first item whose name equals initialName. A null initialName or no match
     * falls back to the first item. An empty list throws on get(0), and every name checked must be
     * non-null.
     */
    public WheelPickerDialog(Context context, List<T> list, String initialName) {
        super(context, R.style.ShareSheetDialog);
        this.context = context;
        Window window = getWindow();
        int screenWidth = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = screenWidth;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        this.items = list;
        if (initialName != null) {
            Iterator<T> iterator = list.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                T next = iterator.next();
                if (next.getName().equals(initialName)) {
                    this.initialItem = next;
                    break;
                }
            }
        }
        if (this.initialItem == null) {
            this.initialItem = list.get(0);
        }
        this.selectedItem = this.initialItem;
    }

    /**
     * Returns this so calls can be chained after construction.
     */
    public WheelPickerDialog setListener(PickListener<T> pickListener) {
        this.pickListener = pickListener;
        return this;
    }

    /**
     * Matches by displayed text, so every view whose text equals itemText is enlarged. Only views
     * the adapter has already created are touched, and itemText must be non-null.
     */
    public void updateTextSizes(String itemText, WheelAdapter wheelAdapter) {
        if (wheelAdapter == null) {
            return;
        }
        List views = wheelAdapter.getItemViews();
        int size = views.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) views.get(i);
            if (itemText.equals(textView.getText().toString())) {
                textView.setTextSize(this.selectedTextSize);
            } else {
                textView.setTextSize(this.normalTextSize);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Cancel and OK notify the listener only when one is set, then break out to dismiss.
        switch (view.getId()) {
            case R.id.cancel_button_0ae4:
                PickListener<T> pickListener = this.pickListener;
                if (pickListener != null) {
                    pickListener.onCancel();
                    break;
                }
                break;
            case R.id.tv_ok:
                PickListener<T> pickListener2 = this.pickListener;
                if (pickListener2 != null) {
                    pickListener2.onSelected(this.selectedItem);
                    break;
                }
                break;
            case R.id.view_0f39:
                // Clicks on this view keep the dialog open
                return;
        }
        dismiss();
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_wheel_picker_0419);
        this.wheelView = findViewById(R.id.wheel_view);
        findViewById(R.id.view_0f39).setOnClickListener(this);
        findViewById(R.id.cancel_button_0ae4).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // The adapter is built here rather than in the constructor, using the index of
        // initialItem, and the wheel is then moved to that same index.
        this.wheelView.setVisibleItems(5);
        int initialIndex = getInitialIndex();
        this.adapter = new WheelAdapter(this.context, this.items, initialIndex);
        this.wheelView.setViewAdapter(this.adapter);
        this.wheelView.setCurrentItem(initialIndex);
        this.wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                WheelPickerDialog wheelPickerDialog = WheelPickerDialog.this;
                wheelPickerDialog.selectedItem = (T) WheelAdapter.getItemModel(wheelPickerDialog.adapter, wheelView.getCurrentItem());
                WheelPickerDialog wheelPickerDialog2 = WheelPickerDialog.this;
                wheelPickerDialog2.updateTextSizes(wheelPickerDialog2.adapter.getItemText(wheelView.getCurrentItem()).toString(), WheelPickerDialog.this.adapter);
            }
        });
    }

    /**
     * Static bridge that writes selectedItem and returns the value it wrote.
     */
    public static WvBaseModel setSelectedItem(WheelPickerDialog wheelPickerDialog, WvBaseModel wvBaseModel) {
        wheelPickerDialog.selectedItem = wvBaseModel;
        return wvBaseModel;
    }

    public static WheelPickerDialog.WheelAdapter getAdapter(WheelPickerDialog wheelPickerDialog) {
        return wheelPickerDialog.adapter;
    }

    public static int getSelectedTextSize(WheelPickerDialog wheelPickerDialog) {
        return wheelPickerDialog.selectedTextSize;
    }

    public static int getNormalTextSize(WheelPickerDialog wheelPickerDialog) {
        return wheelPickerDialog.normalTextSize;
    }
}
