package com.lanlenix.view.SwipeExpendListView;

/**
 * Set on a swipe list by a screen that follows its rows' left and right swipes; the lists only
 * keep it.
 */
public interface OnMoveLeftOrRightListener {
}
