package com.lanlenix.view.swipeback;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parent of BaseActivity. No caller turns the swipe-back gesture on or off, so it adds nothing to
 * AppCompatActivity.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
