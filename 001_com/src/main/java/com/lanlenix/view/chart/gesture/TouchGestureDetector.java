/*
 * Common entry point for the chart's gesture handlers: each receives touch events through
 * handleTouch.
 */
package com.lanlenix.view.chart.gesture;

import android.view.MotionEvent;

/**
 * 处理图表上的触摸事件；返回 false 表示事件不再往下传
 */
public interface TouchGestureDetector {

    boolean handleTouch(MotionEvent event);
}
