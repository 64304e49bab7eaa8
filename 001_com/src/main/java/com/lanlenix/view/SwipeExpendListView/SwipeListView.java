/*
 * A ListView whose rows can slide open a swipe menu and can be long-pressed and dragged to reorder
 * the adapter's data list. In onTouchEvent, a press records the touched row and closes any menu on
 * another row. A move of more than 10 px vertically cancels the pending click, and during a drag
 * it shifts a bitmap snapshot of the row, which dispatchDraw paints, scrolls at the edges and
 * swaps rows with their neighbours. A release ends the drag and delivers the click. Because the
 * view registers itself as its own scroll and long-click listener, the caller's listeners are kept
 * in fields and called from here. Drag needs setAdapter with a QuotationDataSource first, then
 * setisShow with drag enabled, so that dataList is fetched.
 */
package com.lanlenix.view.SwipeExpendListView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanlenix.model.Quotation_main.Quotation_instrument;

import java.util.List;

import app.adapter.QuotationDataSource;


public class SwipeListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    /**
     * Caller's scroll listener, kept here because the superclass slot holds this view; only
     * onScrollStateChanged forwards to it.
     */
    public AbsListView.OnScrollListener scrollListener;
    public boolean swipeMenuEnabled = false;
    public boolean dragEnabled = false;
    public QuotationDataSource swipeAdapter;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin for the 10 px vertical click
     * threshold.
     */
    public PointF downPoint;
    public SwipeMenuLayout openMenu;
    /**
     * Adapter position of the row taken as openMenu on a press, or -1 before any.
     */
    public int openPosition = -1;
    /**
     * Set on every ACTION_DOWN by pointToPosition, so it is INVALID_POSITION when the press misses
     * all rows.
     */
    public int touchedPosition;

    public final int animationDuration = 150;
    public BitmapDrawable dragDrawable;
    /**
     * Current adapter position of the dragged item, moved by each neighbour swap and used by
     * endDrag to show that row again.
     */
    public int dragIndex = 0;
    /**
     * Snapshot rectangle in list coordinates; createDragDrawable sets it and each move offsets it
     * vertically.
     */
    public Rect dragBounds;
    public PointF lastPoint;
    public PointF movePoint;

    /**
     * The adapter's own list, changed in place by swapItems before notifyDataSetChanged.
     */
    public List<Quotation_instrument.Quotation_instrument_data> dataList;
    public int longClickPosition = -1;
    public boolean dragging = false;
    /**
     * True from a press until vertical travel, a drag or a user long-click clears it; ACTION_UP
     * delivers a click only while it holds.
     */
    public boolean clickPending = false;
    public AdapterView.OnItemLongClickListener userLongClickListener;
    public AdapterView.OnItemClickListener userClickListener;
    public boolean touchDown = true;

    public SwipeListView(Context context) {
        super(context);
        initView(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only data positions start a drag, so with 5 items positions 0 to 4 qualify and any row
        // beyond them does not.
        if (dragEnabled && position <= (dataList.size() - 1)) {
            // Looks up the row from ACTION_DOWN, and a row whose menu is scrolled open consumes
            // the long press without dragging.
            View selectedView = getChildAt(touchedPosition - getFirstVisiblePosition());
            if (selectedView instanceof SwipeMenuLayout && ((SwipeMenuLayout) selectedView).getScollX() > 0) {
                return true;
            }
            View dragView = getChildAtPosition(position);
            // The real row is hidden so that only the floating snapshot shows; endDrag makes the
            // row at dragIndex visible again.
            dragView.setVisibility(View.INVISIBLE);
            dragDrawable = createDragDrawable(dragView);
            dragIndex = position;
            longClickPosition = position;
            dragging = true;
            // A press that starts a drag is no click either.
            clickPending = false;
            invalidate();
        }
        if (userLongClickListener != null) {
            clickPending = false;
            userLongClickListener.onItemLongClick(parent, view, position, id);
        }
        return true;
    }

    /**
     * Places the snapshot exactly over the row by using the row's left and top plus its measured
     * size, draws the row into an ARGB_8888 bitmap, strokes a 5 px border and sets alpha 200 of
     * 255. The shared dragBounds is overwritten.
     */
    public final BitmapDrawable createDragDrawable(View dragView) {
        int left = dragView.getLeft();
        int top = dragView.getTop();
        int right = left + dragView.getMeasuredWidth();
        int bottom = top + dragView.getMeasuredHeight();

        int width = dragView.getWidth();
        int height = dragView.getHeight();

        // createBitmap throws for a zero width or height, so the row must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        dragView.draw(canvas);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int borderWidth = 5;
        int solidColor = 0xFF1F8C03;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(solidColor);

        // The stroke is centred on the bitmap's edge, so only its inner half shows.
        canvas.drawRect(rect, paint);

        BitmapDrawable dragDrawable = new BitmapDrawable(getResources(), bitmap);
        dragBounds.set(left, top, right, bottom);
        dragDrawable.setBounds(dragBounds);
        dragDrawable.setAlpha(200);
        return dragDrawable;
    }

    /**
     * Swaps the two entries in place; a null list or any index outside 0..size-1 leaves the list
     * unchanged. For example (2, 3) exchanges items 2 and 3.
     */
    public final void swapItems(int newPosition, int oldPosition) {
        if (dataList == null) {
            return;
        }
        if (newPosition >= 0 && oldPosition >= 0 && newPosition < dataList.size() && oldPosition < dataList.size()) {
            Quotation_instrument.Quotation_instrument_data temp = dataList.get(oldPosition);
            dataList.set(oldPosition, dataList.get(newPosition));
            dataList.set(newPosition, temp);
        }
    }

    public final void initView(Context context) {
        // Registering through super bypasses the overrides below, which store the caller's
        // listeners instead.
        super.setOnScrollListener(this);
        downPoint = new PointF();
        super.setOnItemLongClickListener(this);
        dragBounds = new Rect();
        lastPoint = new PointF();
        movePoint = new PointF();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter that is not a QuotationDataSource throws ClassCastException here, while null
        // passes the cast.
        swipeAdapter = (QuotationDataSource) adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (dragEnabled) {
            autoScrollEdge();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                clickPending = true;
                // Off every row this gives INVALID_POSITION, and getChildAt then returns null, so
                // touchView stays null.
                touchedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                View touchView = getChildAt(touchedPosition - getFirstVisiblePosition());
                // A press on the row already chosen keeps its menu, so that row's own swipe can
                // continue.
                if (openPosition != touchedPosition && touchView != null) {
                    if (swipeMenuEnabled && touchedPosition != INVALID_POSITION && touchView instanceof SwipeMenuLayout) {
                        openPosition = touchedPosition;
                        if (openMenu != null) {
                            openMenu.close();
                        }
                        openMenu = (SwipeMenuLayout) touchView;
                    } else {
                        if (openMenu != null) {
                            openMenu.close();
                        }
                        openMenu = null;
                    }

                }
                downPoint.set(ev.getRawX(), ev.getRawY());
                lastPoint.set(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel cancels the click. A press at raw y 300 moved to 311 is a
                // scroll, while a horizontal swipe leaves the click pending.
                if (Math.abs(downPoint.y - ev.getRawY()) > 10) {
                    clickPending = false;
                } else {
                    if (touchDown){

                    }
                }
                if (dragging) {
                    movePoint.set(ev.getX(), ev.getY());
                    int dy = getScrollY();
                    // New top = old top + finger delta since the last move + scrollY; a top of 200
                    // with a finger moving from 400 to 415 at scrollY 0 becomes 215.
                    dragBounds.offsetTo(dragBounds.left, dragBounds.top + ((int) movePoint.y - (int) lastPoint.y) + dy);
                    dragDrawable.setBounds(dragBounds);
                    // The edge check comes before the neighbour test, and lastPoint is updated
                    // last so that each delta covers only one move event.
                    autoScrollEdge();
                    swapWithNeighbor();
                    invalidate();
                    lastPoint.set(movePoint);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    endDrag();
                }
                // The click is sent with a null parent and view and an id of 1, and only for a
                // real row.
                if (clickPending && userClickListener != null && touchedPosition >= 0) {
                    // With swipe menus on, a tap opens the item only when the chosen row's menu is
                    // closed, and otherwise it closes that menu.
                    if (swipeMenuEnabled && openMenu != null && !openMenu.isMenuOpen()) {
                        userClickListener.onItemClick(null, null, touchedPosition, 1);
                    } else if (!swipeMenuEnabled) {
                        userClickListener.onItemClick(null, null, touchedPosition, 1);
                    } else {
                        if (openMenu != null) {
                            openMenu.close();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                }
                break;
        }
        // Each event goes on to the chosen row's menu so that it tracks the swipe, except during a
        // drag.
        if (openMenu != null && swipeMenuEnabled && !dragging) {
            openMenu.onTouchEvent(ev);
        }
        // The superclass still gets every event, so list scrolling and long-press detection keep
        // working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.userClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.userLongClickListener = listener;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the snapshot floats above the rows.
        if (dragEnabled && dragging && dragDrawable != null ) {
            dragDrawable.draw(canvas);
        }
    }

    /**
     * Moves down when the snapshot top passes below the next row's top and up when it rises above
     * the previous row's top. With rows 100 px high and dragIndex 2 next to a row topped at 300, a
     * top of 301 swaps items 2 and 3 and sets dragIndex to 3. At the last data index a downward
     * swap is blocked and the index is clamped.
     */
    public final void swapWithNeighbor() {
        View previousView = getChildAtPosition(dragIndex - 1);
        View nextView = getChildAtPosition(dragIndex + 1);
        View currentView = getChildAtPosition(dragIndex);

        boolean swapWIthDowner = nextView != null && dragBounds.top > nextView.getTop();
        if (dragIndex >= dataList.size() - 1) {
            swapWIthDowner = false;
            dragIndex = dataList.size() - 1;
        }
        boolean swapWithUpper = previousView != null && dragBounds.top < previousView.getTop();
        View neighborView;
        if (swapWithUpper || swapWIthDowner) {
            int neighborPosition;
            if (swapWithUpper) {
                neighborPosition = dragIndex - 1;
                neighborView = previousView;
            } else {
                neighborPosition = dragIndex + 1;
                neighborView = nextView;
            }
            if (swapWIthDowner) {
                neighborView = nextView;
            }
            // Once the rows rebind by position, the neighbour's slot shows the dragged item, so
            // that slot is hidden under the snapshot and the old slot is shown.
            neighborView.setVisibility(View.INVISIBLE);
            currentView.setVisibility(View.VISIBLE);
            swapItems(neighborPosition, dragIndex);
            swipeAdapter.notifyDataSetChanged();
            dragIndex = neighborPosition;

            // The row that now holds the displaced item starts one row height toward its old place
            // and slides to 0 over 150 ms.
            currentView.setTranslationY(swapWithUpper ? -currentView.getHeight() : currentView.getHeight());
            ObjectAnimator animator = ObjectAnimator.ofFloat(currentView, "translationY", 0);
            animator.setDuration(animationDuration);
            animator.start();
        }
    }

    // Scrolls the list a little when the dragged item leaves the visible area.
    public final boolean autoScrollEdge() {
        int height = getHeight();
        if (dragBounds.top < 0) {
            // smoothScrollBy takes a distance and a duration, so these are 4 px steps with no
            // animation; the result tells whether a scroll happened.
            smoothScrollBy(-4, 0);
            return true;
        }
        else if (dragBounds.top + dragBounds.height() > height) {
            smoothScrollBy(4, 0);
            return true;
        }
        return false;
    }

    /**
     * Keeps the snapshot inside the view's height, clears dragging before invalidating so that
     * dispatchDraw stops painting it, and shows the row at the final dragIndex.
     */
    public final void endDrag() {
        if (dragBounds.top < 0) {
            dragBounds.offsetTo(dragBounds.left, 0);
            dragDrawable.setBounds(dragBounds);
        }

        if (dragBounds.top + dragBounds.height() > getHeight()) {
            dragBounds.offsetTo(dragBounds.left, getHeight() - dragBounds.height());
            dragDrawable.setBounds(dragBounds);
        }
        dragging = false;
        getChildAtPosition(dragIndex).setVisibility(View.VISIBLE);
        dragDrawable = null;
        invalidate();
    }

    public void setOnMoveUpListener(OnMoveUpListener upListener) {
    }

    public void setOnMoveLeftOrRightListener(OnMoveLeftOrRightListener leftorrightListener) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Returns 1 during a drag, otherwise the open menu's scroll, or 0 when no menu is chosen.
     */
    public int getChildLayoutScollX() {
        if (dragging) {
            return 1;
        }
        if (openMenu == null) {
            return 0;
        } else {
            return openMenu.getScollX();
        }
    }

    /**
     * Converts an adapter position to a child index; for an off-screen position getChildAt returns
     * null.
     */
    public final View getChildAtPosition(int position) {
        int viewIndex = position - getFirstVisiblePosition();
        return getChildAt(viewIndex);
    }

    /**
     * Must run after setAdapter, because enabling drag reads the list from swipeAdapter.
     */
    public void setisShow(boolean SwipeMenuEnabled, boolean DragEnabled) {
        this.swipeMenuEnabled = SwipeMenuEnabled;
        this.dragEnabled = DragEnabled;
        if (DragEnabled) {
            this.dataList = swipeAdapter.getDataList();
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.scrollListener = l;
    }

    public interface OnMoveUpListener {
    }
}
