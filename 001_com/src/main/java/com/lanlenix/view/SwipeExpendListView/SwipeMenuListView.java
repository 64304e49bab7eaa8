/*
 * Extends an expandable list with three features: a group header pinned to the top, a swipe menu
 * on each row, and long-press drag reordering of the items of group 0. init installs this view as
 * its own click, scroll, long-press, collapse and expand listener, and the setters below store the
 * caller's listeners for forwarding. onScroll and onMeasure keep floatingGroupView placed and
 * sized, and dispatchDraw paints it. The menu row is the SwipeMenuLayout at child index 1 of a
 * row, chosen on ACTION_DOWN and fed events while no drag is running. A drag moves a bitmap
 * snapshot in dragRect and swaps entries in dataList. setAdapter must run before setGroupShowTop
 * or setisShow, because both read adapter and headerLayoutParams.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;


import java.util.List;


import com.lanlenix.utils.Logger;

public class SwipeMenuListView extends ExpandableListView implements ExpandableListView.OnChildClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {

    /**
     * Snapshot painted over the rows during a drag; created in onItemLongClick and set back to
     * null in endDrag.
     */
    public BitmapDrawable dragDrawable;
    public AdapterView.OnItemLongClickListener itemLongClickListener;
    public boolean groupShowTop = false;
    public boolean clickEnabled = false;
    /**
     * Flat list position under the last ACTION_DOWN, from pointToPosition, so it can be -1 when
     * the touch hits no row.
     */
    public int touchPosition;
    public PointF downPoint;
    /**
     * Flat position whose SwipeMenuLayout is held in swipeLayout, or -1 when no row is tracked.
     */
    public int swipePosition = -1;
    public SwipeMenuLayout swipeLayout;
    public ExpandableListView.OnChildClickListener childClickListener;
    private ExpandableListView.OnGroupCollapseListener groupCollapseListener;
    public AbsListView.OnScrollListener scrollListener;
    public SwipeExpandableAdapter adapter;
    public View floatingGroupView;
    /**
     * headerHeight and headerWidth come from onMeasure and are used for the header's layout and
     * for hit-testing touches against it.
     */
    public int headerHeight;
    public int headerWidth;
    public AbsListView.LayoutParams headerLayoutParams;
    public int headerGroupPosition;
    public boolean swipeEnabled = false;
    /**
     * Items of group 0, bound by setisShow; a flat list position is one ahead of its index here,
     * so flat position 3 is index 2.
     */
    public List<Object> dataList;
    /**
     * Duration in milliseconds of the slide animation in animateSwap.
     */
    public final int animationDuration = 150;
    /**
     * Flat position of the row whose slot the dragged item currently fills.
     */
    public int dragPosition = -1;
    public int swipeStartPosition = -1;
    /**
     * Pointer positions of the previous and current ACTION_MOVE; only their y difference moves the
     * snapshot.
     */
    public PointF lastTouch, currentTouch;
    public boolean isDragging = false;
    /**
     * Bounds of the snapshot in list coordinates, shared by the move, edge-scroll, swap and
     * end-drag steps.
     */
    public Rect dragRect;
    public boolean clickAllowed = true;
    /**
     * These three offsets are reset by setSelection and summed by getScrollYThis.
     */
    public int selectionOffset = 0;
    public int scrollOffsetY = 0;
    public int scrollOffsetBase = 0;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Draws the view into an ARGB_8888 bitmap, adds a 5 px green border and sets alpha to 200 of
     * 255. It also sets dragRect to the view's current bounds, so the snapshot starts exactly over
     * the row it hides.
     */
    public final BitmapDrawable createDragDrawable(View view) {
        int visibleLeft = view.getLeft();
        int visibleTop = view.getTop();
        int visibleRight = visibleLeft + view.getMeasuredWidth();
        int visibleBottom = visibleTop + view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        Rect borderRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(5.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF1F8C03);
        canvas.drawRect(borderRect, borderPaint);
        BitmapDrawable dragDrawable = new BitmapDrawable(getResources(), bitmap);
        dragRect.set(visibleLeft, visibleTop, visibleRight, visibleBottom);
        dragDrawable.setBounds(dragRect);
        dragDrawable.setAlpha(200);
        return dragDrawable;
    }

    /**
     * Takes flat positions and converts them to list indices, so swapItems(2, 3) swaps indices 1
     * and 2. A null list or an index out of range is ignored. The adapter is not notified here;
     * the caller does that.
     */
    public final void swapItems(int pos1, int pos2) {
        if (this.dataList == null) {
            return;
        }
        pos1 -= 1;
        pos2 -= 1;
        if (pos1 < 0 || pos2 < 0 || pos1 >= this.dataList.size() || pos2 >= this.dataList.size()) {
            return;
        }
        Object temp = this.dataList.get(pos1);
        this.dataList.set(pos1, this.dataList.get(pos2));
        this.dataList.set(pos2, temp);
    }

    /**
     * Turns an adapter position into a child index, e.g. first visible 5 and pos 7 gives child 2;
     * off-screen positions give no child.
     */
    public final View getVisibleChild(int pos) {
        return this.getChildAt(pos - getFirstVisiblePosition());
    }

    /**
     * Registers through super, because the setters overridden below only store the caller's
     * listener. setOnGroupExpandListener is not overridden, so a later call to it replaces this
     * registration.
     */
    public final void init(Context context) {
        super.setOnChildClickListener(this);
        super.setOnScrollListener(this);
        this.downPoint = new PointF();
        super.setOnItemLongClickListener(this);
        this.dragRect = new Rect();
        this.lastTouch = new PointF();
        this.currentTouch = new PointF();
        super.setOnGroupCollapseListener(this);
        super.setOnGroupExpandListener(this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned header and then the drag snapshot paint over them,
        // with the snapshot topmost.
        super.dispatchDraw(canvas);
        if ((this.floatingGroupView != null) && (this.groupShowTop))
            drawChild(canvas, this.floatingGroupView, getDrawingTime());
        if (this.swipeEnabled) {
            if (this.isDragging) {
                if (this.dragDrawable != null) {
                    this.dragDrawable.draw(canvas);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the snapshot top with its neighbours' tops. It goes down when the top passes below
     * the next row, and up when it rises above the previous row. Positions are clamped to the
     * 1..dataList.size() range.
     */
    public final void animateSwap() {
        int destDirection = 0;
        View targetView = getVisibleChild(this.dragPosition - 1);
        View afterView = getVisibleChild(this.dragPosition + 1);
        View dragView = getVisibleChild(this.dragPosition);
        // Example: next row top 300 and dragRect.top 310 means a move down from dragPosition 3 to
        // 4.
        if ((afterView != null) && (this.dragRect.top > afterView.getTop())) {
            destDirection = 1;
        }
        // At or past the last item there is nowhere further down, so the move down is cancelled.
        if (this.dragPosition >= this.dataList.size()) {
            this.dragPosition = this.dataList.size();
            destDirection = 0;
        }
        boolean forward = false;
        if ((targetView != null) && (this.dragRect.top < targetView.getTop())) {
            forward = true;
        }
        // Position 1 holds the first item, so no upward move is allowed from there.
        if (this.dragPosition <= 1) {
            this.dragPosition = 1;
            forward = false;
        }
        if ((forward) || (destDirection != 0)) {
            int destPosition;
            if (forward) {
                destPosition = this.dragPosition - 1;
            } else {
                destPosition = this.dragPosition + 1;
            }
            // The destination row becomes the hidden slot under the snapshot, and the old row is
            // shown again because it will hold the displaced item.
            targetView = destDirection != 0 ? afterView : targetView;
            targetView.setVisibility(View.INVISIBLE);
            dragView.setVisibility(View.VISIBLE);
            swapItems(destPosition, this.dragPosition);
            adapter.notifyDataSetChanged();
            this.dragPosition = destPosition;
            // The view starts one row height away and animates back to 0 so the content appears to
            // slide into place.
            dragView.setTranslationY(forward ? -dragView.getHeight() : dragView.getHeight());
            ObjectAnimator animator = ObjectAnimator.ofFloat(dragView, "translationY", 0.0f);
            animator.setDuration(animationDuration);
            animator.start();
        }
    }

    /**
     * Scrolls 4 px (duration 0) when the snapshot sticks out above the top or below the bottom,
     * and reports whether it scrolled; ACTION_MOVE calls it repeatedly.
     */
    public final boolean scrollIfNearEdge() {
        int listHeight = getHeight();
        if (this.dragRect.top < 0) {
            smoothScrollBy(-4, 0);
            return true;
        } else if (this.dragRect.top + this.dragRect.height() > listHeight) {
            smoothScrollBy(4, 0);
            return true;
        }
        return false;
    }

    /**
     * Rebinds the pinned header only when the group that changed is the one it shows, so its
     * expanded state stays current.
     */
    public final void refreshFloatingGroup(int groupPosition) {
        if (this.groupShowTop) {
            if (groupPosition == headerGroupPosition) {
                this.floatingGroupView = this.adapter.getGroupView(headerGroupPosition, this.isGroupExpanded(headerGroupPosition), this.floatingGroupView, null);
                this.floatingGroupView.setLayoutParams(headerLayoutParams);
            }
        }
    }

    /**
     * Returns 1 during a drag whatever the menu state, 0 with no tracked row, and otherwise the
     * tracked row's horizontal offset.
     */
    public int getChildLayoutScollX() {
        if (this.isDragging) {
            return 1;
        } else if (this.swipeLayout == null) {
            return 0;
        } else {
            return this.swipeLayout.getScollX();
        }
    }

    /**
     * Always null; the matching setter below keeps nothing.
     */
    public OnMoveLeftOrRightListener getOnMoveLeftOrRightListener() {
        return null;
    }

    public int getScrollYThis() {
        return this.scrollOffsetY + this.scrollOffsetBase;
    }

    /**
     * Child index of the touched row while its menu is open and no drag runs; a group row's packed
     * position gives child -1.
     */
    public int getSwipeLeftIndexChild() {
        if ((this.swipeLayout != null) && (this.swipeLayout.isMenuOpen()) && (!this.isDragging)) {
            return ExpandableListView.getPackedPositionChild(this.getExpandableListPosition(this.touchPosition));
        }
        return -1;
    }

    /**
     * Group index of the same touched row, under the same conditions; -1 otherwise.
     */
    public int getSwipeLeftIndexParent() {
        if ((this.swipeLayout != null) && (this.swipeLayout.isMenuOpen()) && (!this.isDragging)) {
            return ExpandableListView.getPackedPositionGroup(this.getExpandableListPosition(this.touchPosition));
        }
        return -1;
    }

    /**
     * The header is drawn by hand in dispatchDraw and is not a real child, so invalidate is needed
     * for the rebinding to show.
     */
    public void refreshHeader() {
        Logger.info("刷新头部");
        this.floatingGroupView = adapter.getGroupView(this.headerGroupPosition, this.isGroupExpanded(headerGroupPosition), this.floatingGroupView, null);
        this.floatingGroupView.setLayoutParams(this.headerLayoutParams);
        invalidate();
    }

    /**
     * Moves the snapshot back inside the list before ending. Example: height 800, rect height 100
     * and top 750 gives top 700. dragDrawable must be non-null, which holds while isDragging is
     * true.
     */
    public final void endDrag() {
        if (this.dragRect.top < 0) {
            this.dragRect.offsetTo(this.dragRect.left, 0);
            dragDrawable.setBounds(this.dragRect);
        }

        if (this.dragRect.top + this.dragRect.height() > getHeight()) {
            this.dragRect.offsetTo(this.dragRect.left, this.getHeight() - this.dragRect.height());
            dragDrawable.setBounds(this.dragRect);
        }
        this.isDragging = false;
        View dragView = getVisibleChild(this.dragPosition);
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE); // 显示回来
        }
        dragDrawable = null; // 清空快照
        invalidate();
    }

    /**
     * Forwards only when no menu is open and the finger stayed within 10 px vertically. Returns
     * false so the list's own child-click handling still runs.
     */
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        if (((this.swipeLayout == null) || (!this.swipeLayout.isMenuOpen())) && (this.clickEnabled)) {
            if (this.childClickListener != null) {
                this.childClickListener.onChildClick(parent, view, groupPosition, childPosition, id);
            }
        }
        return false;
    }

    public void onGroupCollapse(int groupPosition) {
        this.refreshFloatingGroup(groupPosition);
        if (this.groupCollapseListener != null) {
            this.groupCollapseListener.onGroupCollapse(groupPosition);
        }
    }

    /**
     * Expansion is not forwarded to any caller listener, unlike collapse.
     */
    public void onGroupExpand(int groupPosition) {
        this.refreshFloatingGroup(groupPosition);
    }

    /**
     * Touches in the top headerHeight pixels are taken from the rows while the header shows, so
     * onTouchEvent's ACTION_UP branch can handle header taps.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if ((this.floatingGroupView != null) && (this.groupShowTop)) {
            if (event.getY() < this.headerHeight) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The caller's result is ignored and the long press is always consumed. A drag starts only
     * when reordering is on, the position is within 1..dataList.size(), and the touched row's menu
     * is not swiped open. The row must be a LinearLayout here because of the cast.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View parentView, int position, long id) {
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onItemLongClick(parent, parentView, position, id);
        }
        if (this.swipeEnabled) {
            if (position >= 1 && position <= dataList.size()) {
                LinearLayout expandChild = (LinearLayout) getChildAt(touchPosition - this.getFirstVisiblePosition());
                if (expandChild != null && expandChild.getChildAt(1) instanceof SwipeMenuLayout && ((SwipeMenuLayout) expandChild.getChildAt(1)).getScollX() > 0) {
                    return true;
                }
                // The real row is hidden and the snapshot stands in for it until endDrag shows it
                // again.
                View selectedChild = getVisibleChild(position);
                selectedChild.setVisibility(View.INVISIBLE);
                dragDrawable = createDragDrawable(selectedChild);
                dragPosition = position;
                swipeStartPosition = position - 1;
                isDragging = true;
                invalidate();
            }
        }
        return true;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if ((this.floatingGroupView != null) && (this.groupShowTop)) {
            this.floatingGroupView.layout(0, 0, this.headerWidth, this.headerHeight);
            this.headerLayoutParams.width = this.headerWidth;
            this.headerLayoutParams.height = this.headerHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ((this.floatingGroupView != null) && (this.groupShowTop)) {
            if ((this.headerHeight == 0) && (this.headerWidth == 0)) {
                int k = MeasureSpec.makeMeasureSpec(this.getContext().getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
                this.floatingGroupView.measure(k, 0);
                this.headerWidth = this.floatingGroupView.getMeasuredWidth();
                this.headerHeight = this.floatingGroupView.getMeasuredHeight();
            }
            this.measureChild(this.floatingGroupView, widthMeasureSpec, heightMeasureSpec);
            this.headerWidth = this.floatingGroupView.getMeasuredWidth();
            this.headerHeight = this.floatingGroupView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (groupShowTop) {
            long packedPosition = super.getExpandableListPosition(firstVisibleItem);
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            if ((this.adapter != null) && (this.adapter.getGroupCount() != 0) && (this.floatingGroupView != null) && (this.getChildCount() != 0)) {
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                // Rows left before the next header. Example: 5 children and first visible child 2
                // gives k = 3. When the group header itself is first, child -1 gives k = 6.
                int k = this.adapter.getChildrenCount(groupPosition) - childPosition;
                if (k < 0) {
                    k = 0;
                }
                // A collapsed group has no child rows, so the next group header is row 1.
                View groupView = this.getChildAt(!this.isGroupExpanded(groupPosition) ? 1 : k);
                float tranY = 0.0F;
                // Example: headerHeight 60 and next header at y 40 gives tranY -21, moving the
                // pinned header partly out of view.
                if ((groupView != null) && (groupView.getY() <= this.headerHeight)) {
                    tranY = groupView.getY() - this.headerHeight - 1.0F;
                }
                // A negative group means the first row is not in any group, so the pinned header
                // is hidden.
                if (groupPosition < 0) {
                    this.floatingGroupView.setVisibility(View.GONE);
                } else {
                    this.floatingGroupView.setVisibility(View.VISIBLE);
                    // A different group rebinds the view, and requestLayout re-measures it because
                    // its size may differ.
                    if (this.headerGroupPosition != groupPosition) {
                        this.floatingGroupView = this.adapter.getGroupView(groupPosition, this.isGroupExpanded(groupPosition), this.floatingGroupView, null);
                        this.floatingGroupView.setLayoutParams(this.headerLayoutParams);
                        this.headerGroupPosition = groupPosition;
                        this.floatingGroupView.setY(tranY);
                        this.requestLayout();
                    } else {
                        if (tranY != this.floatingGroupView.getY()) {
                            this.floatingGroupView.setY(tranY);
                        }
                    }
                }
            }
        }
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (this.swipeEnabled) {
            scrollIfNearEdge();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int idx;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Changes the tracked menu row only when the touch lands on a different row. The
            // previous row's menu is closed, and a row is tracked only if menus are enabled and it
            // has a SwipeMenuLayout at index 1.
            case MotionEvent.ACTION_DOWN:
                clickAllowed = true;
                this.touchPosition = pointToPosition((int) event.getX(), (int) event.getY());
                if (this.swipePosition != this.touchPosition) {
                    if (this.getChildAt(this.touchPosition - this.getFirstVisiblePosition()) != null) {
                        ViewGroup expandChild = (ViewGroup) getChildAt(touchPosition - this.getFirstVisiblePosition());
                        View view = expandChild.getChildAt(1);
                        if ((this.menuEnabled) && (touchPosition != -1) && (view instanceof SwipeMenuLayout)) {
                            this.swipePosition = touchPosition;
                            if (this.swipeLayout != null) {
                                this.swipeLayout.close();
                            }
                            this.swipeLayout = (SwipeMenuLayout) view;
                        } else {
                            if (this.swipeLayout != null) {
                                this.swipeLayout.close();
                            }
                            this.swipeLayout = null;
                            this.swipePosition = -1;
                        }
                    }
                }
                this.clickEnabled = true;
                this.downPoint.set(event.getRawX(), event.getRawY());
                lastTouch.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves the snapshot by the y change since the last event, then edge-scrolls and
                // checks for a swap on every move.
                if (this.isDragging) {
                    currentTouch.set(event.getX(), event.getY());
                    int scrollY = getScrollY();
                    // 移动快照区
                    idx = (int) currentTouch.y - (int) lastTouch.y;
                    this.dragRect.offsetTo(this.dragRect.left, this.dragRect.top + idx + scrollY);
                    dragDrawable.setBounds(dragRect);
                    scrollIfNearEdge();
                    animateSwap();
                    // 刷新界面
                    invalidate();
                    lastTouch.set(currentTouch);
                }
                // A vertical travel over 10 raw pixels from the down point turns this gesture's
                // clicks off for child clicks and header taps.
                if (Math.abs(this.downPoint.y - event.getRawY()) > 10) {
                    this.clickEnabled = false;
                } else {
                    boolean wtf = clickAllowed;
                }
                break;

            case MotionEvent.ACTION_UP:
                if ((this.groupShowTop) && (this.clickEnabled) && (this.floatingGroupView != null)) {
                    // A tap on the left 15% of a checkable header toggles its check; elsewhere it
                    // toggles expansion. After a collapse, setSelectedGroup brings the group to
                    // the top, and the header is rebound to the new state.
                    if (event.getY() < this.floatingGroupView.getY() + this.headerHeight) {
                        if ((this.adapter.isGroupCheckable()) && (event.getX() < this.headerWidth * 0.15)) {
                            this.adapter.onGroupCheckClick(this.headerGroupPosition);
                            return true;
                        } else if (this.isGroupExpanded(this.headerGroupPosition)) {
                            this.collapseGroup(this.headerGroupPosition);
                            this.setSelectedGroup(this.headerGroupPosition);
                            this.floatingGroupView = this.adapter.getGroupView(headerGroupPosition, isGroupExpanded(headerGroupPosition), this.floatingGroupView, null);
                            this.floatingGroupView.setLayoutParams(this.headerLayoutParams);
                        } else {
                            this.expandGroup(this.headerGroupPosition);
                            this.floatingGroupView = adapter.getGroupView(headerGroupPosition, isGroupExpanded(headerGroupPosition), this.floatingGroupView, null);
                            this.floatingGroupView.setLayoutParams(this.headerLayoutParams);
                        }
                    }
                }
                if (this.isDragging) {
                    endDrag();
                }
                break;

        }
        // After its own handling, each event goes to the tracked row so it can follow the
        // horizontal swipe; while dragging it gets none. The adapter is then told which row is
        // open, or -1 and 0 when none.
        if ((this.swipeLayout != null) && (this.menuEnabled) && (!this.isDragging)) {
            this.swipeLayout.onTouchEvent(event);
            if (this.swipeLayout.isMenuOpen()) {
                this.adapter.setSwipeLeftIndex(this.getSwipeLeftIndexChild(), this.getSwipeLeftIndexParent());
            } else {
                this.adapter.setSwipeLeftIndex(-1, 0);
            }
        }
        // The base list receives every event as well, including those used for dragging.
        return super.onTouchEvent(event);
    }

    /**
     * This overloads rather than overrides the base setAdapter, so only this form sets the adapter
     * field. The header layout params are also created here.
     */
    public void setAdapter(SwipeExpandableAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        this.headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    }

    /** Closes the swiped-open row's menu, if one is open. */
    public void closeMenu() {
        if (swipeLayout != null) swipeLayout.close();
    }

    /**
     * Has no effect without an adapter; when enabled with at least one group, the header starts at
     * group 0.
     */
    public void setGroupShowTop(boolean showTop) {
        if (this.adapter != null) {
            this.groupShowTop = showTop;
            if ((this.groupShowTop) && (this.adapter.getGroupCount() > 0)) {
                this.floatingGroupView = this.adapter.getGroupView(0, isGroupExpanded(0), null, null);
                this.floatingGroupView.setLayoutParams(this.headerLayoutParams);
                this.headerGroupPosition = 0;
            } else {
                this.floatingGroupView = null;
            }
        }
    }

    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    @Override
    public void setOnGroupCollapseListener(OnGroupCollapseListener listener) {
        this.groupCollapseListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }


    /**
     * Accepts the listener and keeps nothing.
     */
    public void setOnMoveLeftOrRightListener(OnMoveLeftOrRightListener listener) {

    }

    /**
     * Accepts the listener and keeps nothing.
     */
    public void setOnMoveUpListener(OnMoveUpListener listener) {

    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        this.selectionOffset = 0;
        this.scrollOffsetY = 0;
        this.scrollOffsetBase = 0;
    }

    /**
     * The first flag enables swipe menus and the second enables drag reordering. Turning
     * reordering on binds dataList to the items of group 0, so swaps act on that list only.
     */
    public void setisShow(boolean showMenu, boolean isDND) {
        this.menuEnabled = showMenu;
        this.swipeEnabled = isDND;
        if (isDND) {
            this.dataList = this.adapter.getItemsForGroup(0);
        }
    }

    public interface OnMoveUpListener {
    }

    /**
     * Gates choosing and feeding the swipe row in onTouchEvent.
     */
    public boolean menuEnabled = false;
}
