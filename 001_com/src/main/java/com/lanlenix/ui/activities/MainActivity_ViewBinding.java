/*
 * Binds MainActivity's drawer, navigation view, four radio buttons and four text views from a root
 * view. It wires clicks so that each tab's radio button and its text view both call the same
 * handler: home, cart, notification or setting. The constructor looks each id up with
 * ButterKnife's Utils, assigns the typed view into the activity's field, and keeps the clickable
 * views in private fields. unbind reverses this once: it nulls the activity fields and removes
 * every listener it kept, and it throws if called a second time.
 */
package com.lanlenix.ui.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanlenix.R;

/**
 * Implements Unbinder so whoever holds this object can release views and listeners when the
 * activity's views are no longer used.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null here means the bindings were already
   * released.
   */
  private MainActivity target;

  /**
   * Each clickable view is kept only so unbind can remove its click listener.
   */
  private View viewHomeRadioButton;

  private View viewCartRadioButton;

  private View viewNotificationRadioButton;

  private View viewSettingRadioButton;

  private View viewHomeTextView;

  private View viewCartTextView;

  private View viewNotificationTextView;

  private View viewSettingTextView;

  /**
   * Uses the window's decor view as the root, so every id must be found in the activity's current
   * content.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
    // text names the field in that error.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    // The view is found as a plain View first, so the same reference can be cast into the field
    // and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.home_radio_button, "field 'radioHome' and method 'homeSelected'");
    target.radioHome = Utils.castView(view, R.id.home_radio_button, "field 'radioHome'", AppCompatRadioButton.class);
    viewHomeRadioButton = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so one tap
    // calls homeSelected once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_radio_button, "field 'radioCart' and method 'cartSelected'");
    target.radioCart = Utils.castView(view, R.id.cart_radio_button, "field 'radioCart'", AppCompatRadioButton.class);
    viewCartRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cartSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_radio_button, "field 'radioNotification' and method 'notificationSelected'");
    target.radioNotification = Utils.castView(view, R.id.notification_radio_button, "field 'radioNotification'", AppCompatRadioButton.class);
    viewNotificationRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_radio_button, "field 'radioSetting' and method 'settingSelected'");
    target.radioSetting = Utils.castView(view, R.id.setting_radio_button, "field 'radioSetting'", AppCompatRadioButton.class);
    viewSettingRadioButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingSelected(p0);
      }
    });
    // The label under each radio button calls the same handler, so a tap on the label or on the
    // button has the same effect. For example, both home_radio_button and home_text_view lead to
    // homeSelected.
    view = Utils.findRequiredView(source, R.id.home_text_view, "field 'tvHome' and method 'homeSelected'");
    target.tvHome = Utils.castView(view, R.id.home_text_view, "field 'tvHome'", AppCompatTextView.class);
    viewHomeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_text_view, "field 'tvCart' and method 'cartSelected'");
    target.tvCart = Utils.castView(view, R.id.cart_text_view, "field 'tvCart'", AppCompatTextView.class);
    viewCartTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cartSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_text_view, "field 'tvNotification' and method 'notificationSelected'");
    target.tvNotification = Utils.castView(view, R.id.notification_text_view, "field 'tvNotification'", AppCompatTextView.class);
    viewNotificationTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_text_view, "field 'tvSetting' and method 'settingSelected'");
    target.tvSetting = Utils.castView(view, R.id.setting_text_view, "field 'tvSetting'", AppCompatTextView.class);
    viewSettingTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingSelected(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and fails, so unbind must run exactly once per
    // binding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are reset, so the guard above trips on any later call.
    this.target = null;

    target.drawer = null;
    target.navigationView = null;
    target.radioHome = null;
    target.radioCart = null;
    target.radioNotification = null;
    target.radioSetting = null;
    target.tvHome = null;
    target.tvCart = null;
    target.tvNotification = null;
    target.tvSetting = null;

    // Listeners are removed before the references are dropped, so these views no longer hold
    // handlers that call into the activity.
    viewHomeRadioButton.setOnClickListener(null);
    viewHomeRadioButton = null;
    viewCartRadioButton.setOnClickListener(null);
    viewCartRadioButton = null;
    viewNotificationRadioButton.setOnClickListener(null);
    viewNotificationRadioButton = null;
    viewSettingRadioButton.setOnClickListener(null);
    viewSettingRadioButton = null;
    viewHomeTextView.setOnClickListener(null);
    viewHomeTextView = null;
    viewCartTextView.setOnClickListener(null);
    viewCartTextView = null;
    viewNotificationTextView.setOnClickListener(null);
    viewNotificationTextView = null;
    viewSettingTextView.setOnClickListener(null);
    viewSettingTextView = null;
  }
}
