/*
 * An ExpandableListView that draws a copy of the current top group's row pinned over the list,
 * pushes it up as the next group's row arrives, and can toggle that group when the pinned row is
 * tapped. The view registers itself as its own scroll, expand and collapse listener. onScroll
 * finds the group at the top, fetches its row from the adapter into headerView and sets its Y.
 * onMeasure and onLayout size that row, and dispatchDraw paints it over the children, shifted by
 * yOffset. setAdapter must run before setGroupShowTop, which returns early without an adapter and
 * needs the layout params that setAdapter creates.
 */
package com.lanlenix.view.SwipeExpendListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class StickHeaderListView extends ExpandableListView implements
		AbsListView.OnScrollListener, ExpandableListView.OnGroupCollapseListener,
		ExpandableListView.OnGroupExpandListener {
	public AbsListView.LayoutParams headerLayoutParams;
	public AbsListView.OnScrollListener scrollListener;
	public View headerView;
	/**
	 * Distance in pixels by which the pinned header is drawn below the list top; it also shifts
	 * the tap zone and the push-up threshold.
	 */
	public float yOffset = 0.0F;
	public boolean groupShowTop = false;
	public boolean groupTopClickable = false;
	/**
	 * -1 means no group is pinned.
	 */
	public int topGroupPosition = -1;
	public PointF touchDownPoint;
	/**
	 * Cleared once a press moves more than 10 pixels vertically, so a drag is not taken as a
	 * header tap.
	 */
	public boolean touchActive = false;
	public int headerHeight;
	public int headerWidth;
	public ExpandableListAdapter adapter;

	public StickHeaderListView(Context context) {
		super(context);
		init(context);
	}

	public StickHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StickHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化设置
	 * 
	 * @param context
	 *            上下文
	 */
	public final void init(Context context) {
		// Calls super because the overridden setOnScrollListener only stores an outside listener
		// and would not hook this view into scroll events.
		super.setOnScrollListener(this);
		touchDownPoint = new PointF();
		super.setOnGroupCollapseListener(this);
		super.setOnGroupExpandListener(this);
	}

	/**
	 * 刷新头部
	 * 
	 * @param groupPosition
	 *            头部展示位置
	 */
	public final void refreshHeader(int groupPosition) {
		// Rebuilds only when the expanded or collapsed group is the pinned one, so the header
		// shows its new state; other groups are ignored.
		if ((this.groupShowTop) && (groupPosition == this.topGroupPosition)) {
			this.headerView = adapter.getGroupView(this.topGroupPosition,
					isGroupExpanded(this.topGroupPosition), this.headerView,
					null);
			this.headerView.setLayoutParams(this.headerLayoutParams);
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the header lies on top of the rows.
		if ((this.headerView != null) && (this.groupShowTop)) {
			if (this.yOffset != 0.0F) {
				canvas.save();
				canvas.translate(0.0F, this.yOffset);
				drawChild(canvas, this.headerView, getDrawingTime());
				canvas.restore();
			} else {
				drawChild(canvas, this.headerView, getDrawingTime());
			}
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		refreshHeader(groupPosition);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		refreshHeader(groupPosition);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch within headerHeight of the top is taken from the child rows, so onTouchEvent can
		// treat it as a header tap.
		if (headerView != null && ev.getY() < headerHeight)
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (this.headerView != null && this.groupShowTop) {
			// Measured once, exactly screen-wide.
			if (this.headerHeight == 0 && this.headerWidth == 0) {
				int w = View.MeasureSpec.makeMeasureSpec(getContext()
						.getResources().getDisplayMetrics().widthPixels,
						View.MeasureSpec.EXACTLY);
				headerView.measure(w, View.MeasureSpec.UNSPECIFIED);
				headerWidth = headerView.getMeasuredWidth();
				headerHeight = headerView.getMeasuredHeight();
			}
			// Laid out at the origin; its setY value and the canvas translation place it on
			// screen.
			headerView.layout(0, 0, headerWidth, headerHeight);

			headerLayoutParams.width = headerWidth;
			headerLayoutParams.height = headerHeight;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if ((this.headerView != null) && (this.groupShowTop)) {
			// Uses the list's own measure specs. Once these sizes are nonzero, onLayout skips its
			// screen-width measure.
			measureChild(this.headerView, widthMeasureSpec, heightMeasureSpec);
			this.headerWidth = this.headerView.getMeasuredWidth();
			this.headerHeight = this.headerView.getMeasuredHeight();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		if (this.groupShowTop) {
			float isExpand = 1.0F;
			// If the first row ends above yOffset, it is hidden behind the offset area and the
			// next row counts as the top. For example, with yOffset 50 and a first child at y -20
			// with height 60, it ends at 40 < 50, so firstVisibleItem goes from 3 to 4.
			if (this.yOffset != 0.0F && getChildAt(0) != null) {
				isExpand = getChildAt(0).getY() + getChildAt(0).getHeight();
				if (isExpand < this.yOffset) {
					firstVisibleItem++;
				}
			}
			long firstVisiblePosition = getExpandableListPosition(firstVisibleItem);
			int packedPositionGroup = getPackedPositionGroup(firstVisiblePosition);
			// A negative group means the top position maps to no group, so pinning is cleared.
			if (packedPositionGroup < 0) {
				this.headerView = null;
				this.topGroupPosition = -1;
			} else {
				if (this.headerView == null) {
					this.topGroupPosition = packedPositionGroup;
					refreshHeader(packedPositionGroup);
					requestLayout();
				}
				if ((this.adapter != null)
						&& (this.adapter.getGroupCount() != 0)
						&& (this.headerView != null)
						&& (getChildCount() != 0)) {
					int visibleChildCount = getPackedPositionChild(firstVisiblePosition);
					int childrenCount = this.adapter
							.getChildrenCount(packedPositionGroup);
					// The packed child is the top row's child index, or -1 for the group row
					// itself, so this gives the visible offset of the next group's row. With 5
					// children and child 2 on top, index is 3. With the group row on top, it is 6.
					int index = childrenCount - visibleChildCount;
					if (!isGroupExpanded(packedPositionGroup)) {
						// In a collapsed group, the next group's row sits right below.
						index = 1;
					}
					if (isExpand < this.yOffset) {
						index++;
					}
					View headerViewChild = getChildAt(index);
					float headerY = 0.0F;
					// Once the next group's row reaches the header's bottom, the header is pushed
					// up by the overlap. With headerHeight 80, yOffset 0 and the row at y 50,
					// headerY is 50 - 80 - 1 = -31.
					if ((headerViewChild != null)
							&& (headerViewChild.getY() <= this.headerHeight
									+ this.yOffset)) {
						headerY = headerViewChild.getY() - this.headerHeight
								- 1.0F - this.yOffset;
					}
					// On a new top group, the header view is passed back to the adapter for reuse,
					// its Y is reset and a relayout is requested.
					if (this.topGroupPosition != packedPositionGroup) {
						this.headerView = this.adapter.getGroupView(
								packedPositionGroup,
								isGroupExpanded(packedPositionGroup),
								this.headerView, null);
						this.headerView.setLayoutParams(this.headerLayoutParams);
						this.topGroupPosition = packedPositionGroup;
						this.headerView.setY(headerY);
						requestLayout();
					} else if (headerY != this.headerView.getY()) {
						this.headerView.setY(headerY);
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchActive = true;
			this.touchDownPoint.set(ev.getRawX(), ev.getRawY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(this.touchDownPoint.y - ev.getRawY()) > 10.0F) {
				this.touchActive = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.groupShowTop) {
				// A tap counts only if the press did not drift and landed between yOffset and the
				// header's bottom.
				if ((this.touchActive)
						&& (this.headerView != null)
						&& (ev.getY() < this.headerView.getY() + this.headerHeight
								+ this.yOffset) && (ev.getY() > this.yOffset)) {
					if (this.groupTopClickable) {
						if (isGroupExpanded(this.topGroupPosition)) {
							collapseGroup(this.topGroupPosition);
							// After collapsing, the list is moved so this group's row is selected.
							setSelectedGroup(this.topGroupPosition);
							this.headerView = this.adapter.getGroupView(
									this.topGroupPosition,
									isGroupExpanded(this.topGroupPosition),
									this.headerView, null);
							this.headerView.setLayoutParams(this.headerLayoutParams);
						} else {
							expandGroup(this.topGroupPosition);
							this.headerView = this.adapter.getGroupView(
									this.topGroupPosition,
									isGroupExpanded(this.topGroupPosition),
									this.headerView, null);
							this.headerView.setLayoutParams(this.headerLayoutParams);
						}
					}
					// Consumed even when the header is not clickable, so the tap does not reach
					// the rows beneath.
					return true;
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
		// Recreated on each setAdapter; onLayout then overwrites width and height with the
		// measured size.
		this.headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
	}

	public void setGroupShowTop(boolean top) {
		if (this.adapter == null)
			return;
		this.groupShowTop = top;
		// Group 0 is pinned first; with no groups the header is cleared.
		if ((this.groupShowTop) && (this.adapter.getGroupCount() > 0)) {
			this.headerView = this.adapter.getGroupView(0,
					isGroupExpanded(0), null, null);
			this.headerView.setLayoutParams(this.headerLayoutParams);
			this.topGroupPosition = 0;
		} else {
			this.headerView = null;
		}
	}

	public void setGroupTopClick(boolean clickable) {
		this.groupTopClickable = clickable;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Does not call super; this view stays its own listener and forwards events from onScroll
		// and onScrollStateChanged.
		this.scrollListener = listener;
	}

	public void setyOffset(float y) {
		// No relayout is requested here, so the new value is used on the next scroll or draw.
		this.yOffset = y;
	}
}
