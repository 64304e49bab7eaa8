/*
 * Extends a list so the swipe menu row under the finger gets the same touch events, and this view
 * raises item clicks itself. On down it records the touched row; if that row is a SwipeMenuLayout
 * at a new position, it closes the row opened before. Move cancels the pending click after more
 * than 10 pixels of horizontal drift. Up fires the stored listener. Every event is then passed to
 * the current row before normal list handling.
 */
package com.lanlenix.found.other;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanlenix.view.SwipeExpendListView.SwipeMenuLayout;

public class SwipeMenuListViewBoss extends ListView {
	public SwipeMenuLayout openedMenu;
	public int menuPosition = 0;
	public boolean clickPending = false;
	public PointF downPoint = new PointF();
	public OnItemClickListener itemClickListener;

	public SwipeMenuListViewBoss(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SwipeMenuListViewBoss(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListViewBoss(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clickPending = true;
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			downPoint.set(ev.getRawX(), ev.getRawY());
			// pointToPosition gives an adapter position, and the child index is relative to the
			// first visible row. For example, a tap on row 5 with row 3 first visible picks child
			// 2.
			int position = pointToPosition(x, y);
			View view = getChildAt(position - getFirstVisiblePosition());
			if (menuPosition != position && view != null && position != -1 && view instanceof SwipeMenuLayout) {
				menuPosition = position;
				// 有layout打开，并且点击了listview的item时，关闭layout
				if (openedMenu != null) {
					openedMenu.close();
				}
				openedMenu = (SwipeMenuLayout) view;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (clickPending) {
				int upPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (itemClickListener != null && upPosition != INVALID_POSITION) {
					itemClickListener.onItemClick(this, null, upPosition, 0);
				}
			}
			// A row whose scroll offset is back at zero is dropped. menuPosition -1 then lets the
			// next down on any row register it again.
			if(openedMenu != null && openedMenu.getScollX() == 0){
				openedMenu = null;
				menuPosition = -1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(downPoint.x - ev.getRawX()) > 10) {
				clickPending = false;
			}
			break;
		}
		if (openedMenu != null) {
			openedMenu.onTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}


	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
}
