/*
 * Lets the user edit a saved watch list of spot, futures or arbitage options: it loads the list
 * from the server, shows it in a RecyclerView whose rows can be dragged, swiped away, moved to the
 * top or checked for bulk deletion, and sends the final order back on save. initView must run
 * before initListeners, because the listeners attach to the adapter and views that initView
 * creates. items holds the list as edited, originItems a snapshot of what was loaded, and
 * selectedCount the number of checked rows shown in the delete label. Back or cancel compares the
 * two lists and asks before discarding changes. Every request is collected in disposables and
 * cancelled in onDestroy.
 */
package com.lanlenix.quotation.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.UserOption;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.quotation.adapter.ZixuanEditAdapter;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.ToastUtils;

import app.api.QuotationApi;
import app.api.SpotApi;

import app.request.ApiResponse;
import com.lanlenix.utils.RxBus;
import market.signal.MetalNames;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.DensityUtils;

@androidx.annotation.Keep
public class ZixuanEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Option kind taken from the launching intent; it picks which list initData fetches and is
     * sent with every saved option and to addUserOption.
     */
    public String type;
    /**
     * Number of checked rows, kept in step by row toggles, select-all, bulk delete and swipes, and
     * shown as the count in the delete label.
     */
    public int selectedCount;

    public RecyclerView recyclerView;
    public CheckBox selectAllCheckBox;
    public TextView deleteView;

    public ZixuanEditAdapter adapter;
    /**
     * Rows as currently edited, in display and save order; it is refilled in place rather than
     * replaced, as the adapter was built on this instance.
     */
    public List<ZixuanEditAdapter.EditItem> items;
    /**
     * Snapshot of the rows as loaded, holding the same EditItem objects; onBackPressed compares
     * codes position by position against items.
     */
    public List<ZixuanEditAdapter.EditItem> originItems;
    /**
     * Each request's subscription is added here so onDestroy can cancel them all at once.
     */
    public CompositeSubscription disposables = new CompositeSubscription();

    /**
     * Launches the editor; initData reads the type extra back, and a missing extra leaves type
     * null, which loads the futures list.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ZixuanEditActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    /**
     * The layout is set here because initView looks up its views by id and needs it in place
     * first.
     */
    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_zixuan_edit);
    }

    @Override
    public void initListeners() {
        // Requires initView to have run, as selectAllCheckBox, deleteView and adapter are null
        // until then.
        findViewById(R.id.tv_edit_save).setOnClickListener(this);
        findViewById(R.id.tv_edit_cancel).setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(this::onSelectAllChanged);
        deleteView.setOnClickListener(this);

        // Paint for the swipe-background label: 20sp converted to pixels, white, and
        // centre-aligned so the x passed to drawText is the text's centre.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.sp2px(this, 20f));
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);

        String delete = "删除";
        float deleteTextWidth = paint.measureText(delete);
        final int deleteWidth = DensityUtils.dp2px(ZixuanEditActivity.this, 40f);
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            private ZixuanEditAdapter.EditItem swipedItem;

            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // The row's item is recorded as the swipe starts; only a swipe that removes the
                // row (onItemSwiped) counts it, a row that snaps back keeps its check.
                swipedItem = getAdapter(ZixuanEditActivity.this).getItem(pos);
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // If the removed row's item was checked, the delete counter is lowered by one.
                ZixuanEditAdapter.EditItem item = swipedItem;
                swipedItem = null;
                if (item != null && item.checked) {
                    decrementSelectedCount(ZixuanEditActivity.this);
                    // Once a checked row is swiped away, select-all is cleared; if it had been
                    // checked, this fires onSelectAllChanged(false), which unchecks every row and
                    // sets the counter to 0.
                    getSelectAllCheckBox(ZixuanEditActivity.this).setChecked(false);
                    getDeleteView(ZixuanEditActivity.this).setText("删除(" + getSelectedCount(ZixuanEditActivity.this) + ")");
                }
            }

            @Override
            public void onItemSwipeMoving(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean actionStateActive) {
                // Paints the whole canvas in the error colour behind the row while it moves
                // sideways.
                c.drawColor(androidx.core.content.ContextCompat.getColor(ZixuanEditActivity.this, R.color.error));
                // With START-only swipes dX is negative, so -dX is the revealed width. For
                // example, dX = -300 gives x = 150, the centre for the centre-aligned text. The y
                // value is the 40dp deleteWidth used as the text baseline.
                c.drawText(delete, -dX / 2f, deleteWidth, paint);
            }
        });

        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });

        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra("type");
        // Only the exact string spot loads spot options; arbitage loads arbitage ones, and any
        // other value, null included, loads futures.
        if ("spot".equals(type)) {
            // 现货
            Subscription subscription = SpotApi.fetchUserOptions(Spot.OptionType.Spot, false)
                    .subscribe(this::loadSpotOptions, this::onOptionsLoadError);
            disposables.add(subscription);
        } else {
            Spot.OptionType optionType = Spot.OptionType.Futures;
            if ("arbitage".equals(type)) {
                optionType = Spot.OptionType.Arbitage;
            }

            // Futures and arbitage lists load in two steps: this request gives option codes, then
            // loadQuotationDetails fetches the display names for them.
            Subscription subscription = SpotApi.fetchUserOptions(optionType, false)
                    .subscribe(this::loadFuturesOptions, this::onOptionsLoadError);
            disposables.add(subscription);
        }
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_zixuan_menu_edit);
        selectAllCheckBox = findViewById(R.id.cb_zixuan_select_all);
        deleteView = findViewById(R.id.tv_zixuan_delete);

        items = new ArrayList<>();
        originItems = new ArrayList<>();

        // The adapter is given items itself; the code below mutates that same list and then
        // notifies the adapter.
        adapter = new ZixuanEditAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // ItemTouchHelper passes row gestures to the library's drag-and-swipe callback, which
        // reports them to the adapter listeners set in initListeners.
        ItemDragAndSwipeCallback dragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(dragAndSwipeCallback);
        helper.attachToRecyclerView(recyclerView);
        // Swipes are limited to the start direction, which the background drawing in initListeners
        // relies on for a negative dX.
        dragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START);
        adapter.enableSwipeItem();

        // Drags start from the iv_zixuan_drag handle; false chooses a touch on it rather than a
        // long press.
        adapter.enableDragItem(helper, R.id.iv_zixuan_drag, false);
    }

    private void loadSpotOptions(ApiResponse response) {
        Spot.UserOptionsResponse spotResponse = (Spot.UserOptionsResponse) response.data;
        // A nonzero code or an empty list leaves items and originItems as they were, so the screen
        // stays empty and back exits without asking.
        if (spotResponse.getCodeMsg().getCode() == 0 && spotResponse.getUserOptionsCount() > 0) {
            items.clear();
            List<Spot.UserOption> userOptions = spotResponse.getUserOptionsList();
            for (int i = 0; i < userOptions.size(); i++) {
                Spot.SpotDetail detail = userOptions.get(i).getSpotOption();
                if (detail != null) {
                    Spot.ProductDetail product = detail.getSpotDetail();
                    if (product != null) {
                        // For price types that MetalNames.isSpecialCode accepts, the label joins
                        // the product name with each non-empty field in the order market, spec,
                        // material, origin, port, separated by hyphens; e.g. name N, market M,
                        // empty spec, material Q gives N-M-Q. Other types show just the name.
                        if (MetalNames.isSpecialCode(detail.getPriceType() + "")) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(product.getProductName());
                            if (!product.getMarket().equals("")) {
                                builder.append("-").append(product.getMarket());
                            }
                            if (!product.getSpec().equals("")) {
                                builder.append("-").append(product.getSpec());
                            }
                            if (!product.getProductMaterial().equals("")) {
                                builder.append("-").append(product.getProductMaterial());
                            }
                            if (!product.getProductOrigin().equals("")) {
                                builder.append("-").append(product.getProductOrigin());
                            }
                            if (!product.getPort().equals("")) {
                                builder.append("-").append(product.getPort());
                            }
                            items.add(new ZixuanEditAdapter.EditItem(builder.toString(), product.getProductId()));
                        } else {
                            items.add(new ZixuanEditAdapter.EditItem(product.getProductName(), product.getProductId()));
                        }
                    }
                }
            }
            // The snapshot is taken after the list is filled, so an unchanged list compares equal
            // on back.
            originItems.clear();
            originItems.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles failures of the option fetch and of the follow-up detail fetch alike.
     */
    private void onOptionsLoadError(Throwable t) {
        // Without the saved list nothing here may be saved over it, so the screen closes.
        ToastUtils.show("请求失败");
        finish();
    }

    /**
     * Collects the non-empty futures option codes; if none remain, no detail request is made and
     * the list stays empty.
     */
    private void loadFuturesOptions(ApiResponse response) {
        Spot.UserOptionsResponse futuresResponse = (Spot.UserOptionsResponse) response.data;
        if (futuresResponse.getCodeMsg().getCode() == 0 && futuresResponse.getUserOptionsCount() > 0) {
            List<Spot.UserOption> userOptions = futuresResponse.getUserOptionsList();
            List<String> futures = new ArrayList<>();
            int n = userOptions.size();
            for (int i = 0; i < n; i++) {
                if (!userOptions.get(i).getFuturesOption().equals("")) {
                    futures.add(userOptions.get(i).getFuturesOption());
                }
            }

            if (ListUtils.isNotEmpty(futures)) {
                loadQuotationDetails(ListUtils.join(futures));
            }
        }
    }

    /**
     * Second step of the futures and arbitage load: fetches instrument details for the joined
     * codes and hands them to loadTypeNames; a failure closes the screen like a failed first step.
     */
    public final void loadQuotationDetails(String options) {
        Subscription subscription = QuotationApi.getInstrumentDetails(options, false)
                .subscribe(this::loadTypeNames, this::onOptionsLoadError);
        disposables.add(subscription);
    }

    private void loadTypeNames(ApiResponse response) {
        Quotation_details_two_bean bean = (Quotation_details_two_bean) response.data;
        // Each returned detail becomes one row named by Typename with InstrumentID as its code, in
        // the order the response lists them.
        if (bean.code == 0 && bean.data != null && bean.data.length > 0) {
            items.clear();
            for (Quotation_details_two_bean.Qd_two_Data data : bean.data) {
                items.add(new ZixuanEditAdapter.EditItem(data.Typename, data.InstrumentID));
            }
            originItems.clear();
            originItems.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // 如果没有修改，点击返回直接退出
        // 如果有修改返回弹框提示
        boolean changed = false;
        // Any difference in length, or a different code at any position, counts as a change; for
        // example, loaded [A, B, C] edited to [C, A, B] differs at position 0. Checking rows alone
        // never counts.
        if (originItems.size() == items.size()) {
            for (int i = 0; i < originItems.size(); i++) {
                if (originItems.get(i).code != items.get(i).code) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }

        if (changed) {
            // Stay only closes the dialog; exit finishes the activity without saving.
            new AlertDialog.Builder(this)
                    .setMessage("尚未保存，是否退出？")
                    .setNegativeButton("留下", ZixuanEditActivity::onStayConfirmed)
                    .setPositiveButton("退出", this::onExitConfirmed)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    public static void onStayConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every pending request, so none of their callbacks shows a toast, updates the
        // views or finishes the activity after destruction.
        disposables.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit_cancel:
                // Cancel behaves like back, including the unsaved-changes prompt.
                onBackPressed();
                break;
            case R.id.tv_edit_save:
                // One UserOption per row, in the current order, each tagged with type; the request
                // is sent even when no rows are left.
                List<UserOption> options = new ArrayList<>();
                for (ZixuanEditAdapter.EditItem item : items) {
                    options.add(new UserOption(item.code, type));
                }

                Subscription subscription = SpotApi.addUserOption(type, JsonUtils.toJson(options))
                        .subscribe(this::onSaveResult, ZixuanEditActivity::onSaveError);
                disposables.add(subscription);
                break;
            case R.id.tv_zixuan_delete:
                // With nothing checked, the tap does nothing.
                if (selectedCount == 0) return;
                List<ZixuanEditAdapter.EditItem> newItems = new ArrayList<>();
                for (ZixuanEditAdapter.EditItem item : items) {
                    if (!item.checked) {
                        newItems.add(item);
                    }
                }
                // Refilled in place, so the list the adapter was built on stays the one being
                // edited.
                items.clear();
                items.addAll(newItems);
                adapter.notifyDataSetChanged();
                selectedCount = 0;
                deleteView.setText("删除(" + selectedCount + ")");
                // Clearing select-all may fire onSelectAllChanged(false), which leaves the
                // remaining unchecked rows as they are and writes the same 0 label.
                selectAllCheckBox.setChecked(false);
                break;
        }
    }

    private void onSaveResult(BaseEntity entity) {
        // On success, RxBus subscribers are sent collectionRef and the editor closes; otherwise
        // the server's Message is shown and the edits remain.
        if (entity.success()) {
            RxBus.getDefault().post("collectionRef");
            ToastUtils.show("保存成功");
            finish();
        } else {
            ToastUtils.show(entity.Message);
        }
    }

    /**
     * A failed save request only shows a toast; the screen and its edits remain, so the user can
     * try again.
     */
    public static void onSaveError(Throwable e) {
        ToastUtils.show("请求失败");
    }

    private void onSelectAllChanged(CompoundButton v, boolean checked) {
        for (ZixuanEditAdapter.EditItem item : items) {
            item.checked = checked;
        }
        // Example: with 5 rows, checking gives a count of 5 and the label 删除(5); unchecking gives
        // 0.
        selectedCount = checked ? items.size() : 0;
        deleteView.setText("删除(" + selectedCount + ")");
        adapter.notifyDataSetChanged();
    }

    private void onItemChildClick(BaseQuickAdapter a, View v, int position) {
        if (v.getId() == R.id.tv_zixuan_up) {
            // The top row has nowhere to move.
            if (position <= 0) return;
            // 将 position 处的元素移到顶部
            ZixuanEditAdapter.EditItem item = items.remove(position);
            // Example: [A, B, C] with up tapped on position 2 becomes [C, A, B]; checks move with
            // their items.
            items.add(0, item);
            a.notifyDataSetChanged();
        } else if (v.getId() == R.id.cb_product_select) {
            ZixuanEditAdapter.EditItem item = items.get(position);
            // The row's flag is flipped and the count moved by one to match; select-all is left as
            // it is.
            item.checked = !item.checked;
            if (item.checked) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            deleteView.setText("删除(" + selectedCount + ")");
        }
    }

    /**
     * Static accessors that the anonymous swipe listener in initListeners uses to reach this
     * activity's fields.
     */
    public static ZixuanEditAdapter getAdapter(ZixuanEditActivity activity) {
        return activity.adapter;
    }

    public static int getSelectedCount(ZixuanEditActivity activity) {
        return activity.selectedCount;
    }

    public static CheckBox getSelectAllCheckBox(ZixuanEditActivity activity) {
        return activity.selectAllCheckBox;
    }

    public static TextView getDeleteView(ZixuanEditActivity activity) {
        return activity.deleteView;
    }

    /**
     * Post-decrement: returns the count before lowering it, e.g. 3 is returned and the field
     * becomes 2.
     */
    public static int decrementSelectedCount(ZixuanEditActivity activity) {
        return activity.selectedCount--;
    }
}
