/*
 * Wraps the shared title bar views and exposes chainable setters that return this. Views are bound
 * by id, either from the activity's content or from a given view, and the bar and divider are
 * tinted with the theme colour. Many setters are aliases that forward to showBackButton,
 * setLeftClickListener, showRightItem or setTitleClickListener, so their effects are the same.
 */
package com.lanlenix.view.other;

import com.lanlenix.R;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import theme.ThemeUtils;

public class TitleBar {
	public Activity activity;
	public RelativeLayout leftLayout;
	public ImageView leftIcon;
	public TextView titleText;
	public TextView rightText;
	public ImageView rightIcon;
	public TextView rightLabel;
	public RelativeLayout rightLayout;
	public RelativeLayout topBar;
	public TextView divider;

	/**
	 * The activity's content must already contain the bar. initViews looks the views up there and
	 * calls setBackgroundColor on topBar and divider at once, so a missing one throws.
	 */
	public TitleBar(Activity activity) {
		this.activity = activity;
		initViews();
	}

	/**
	 * Use this for a bar inside an inflated layout. The view must hold topBar and divider at
	 * least, or construction throws a NullPointerException.
	 */
	public TitleBar(Activity activity, View view) {
		this.activity = activity;
		leftLayout = view.findViewById(R.id.leftLayout);
		leftIcon = view.findViewById(R.id.leftIcon);
		titleText = view.findViewById(R.id.titleText);
		rightText = view.findViewById(R.id.rightText);
		rightIcon = view.findViewById(R.id.rightIcon);
		rightLabel =view.findViewById(R.id.rightLabel);
		rightLayout = view.findViewById(R.id.rightLayout);
		topBar = view.findViewById(R.id.topBar);
		divider = view.findViewById(R.id.divider);
		topBar.setBackgroundColor(ThemeUtils.getColor(activity,
				R.color.app_color_gradient_yello, true));
		divider.setBackgroundColor(ThemeUtils.getColor(activity,
				R.color.app_color_gradient_yello, true));
	}

	public final void initViews() {

		leftLayout = activity.findViewById(R.id.leftLayout);
		leftIcon = activity.findViewById(R.id.leftIcon);
		titleText = activity.findViewById(R.id.titleText);
		rightText = activity.findViewById(R.id.rightText);
		rightIcon = activity.findViewById(R.id.rightIcon);
		rightLabel = activity.findViewById(R.id.rightLabel);
		rightLayout = activity.findViewById(R.id.rightLayout);
		topBar = activity.findViewById(R.id.topBar);
		divider = activity.findViewById(R.id.divider);

		topBar.setBackgroundColor(ThemeUtils.getColor(activity,
				R.color.app_color_gradient_yello, true));

		divider.setBackgroundColor(ThemeUtils.getColor(activity,
				R.color.app_color_gradient_yello, true));
	}

	public ImageView getRightIcon() {
		return rightIcon;
	}

	/**
	 * 设置标题
	 */
	public TitleBar setTitle(String title) {
		titleText.setText(title);
		return this;
	}

	/**
	 * 设置左边点击事件
	 */
	public TitleBar setLeftClickListener(View.OnClickListener onClickListener) {
		// Also makes the left area visible. The listener replaces the finish handler that
		// showBackButton(true) sets, so call order decides which one stays.
		leftLayout.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 设置标题点击事件
	 */
	public TitleBar setTitleClickListener(View.OnClickListener onClickListener) {
		titleText.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 设置右边 文本或icon
	 *
	 * @param msg 文本
	 * @param iconResId icon
     */
	public TitleBar showRightItem(String msg, int iconResId) {
		// The right area is always made visible, even when msg is null and the icon id is 0.
		rightLayout.setVisibility(View.VISIBLE);
		// A null msg leaves the label as it was instead of hiding it, but an icon id of 0 hides
		// the icon. So showRightIcon keeps earlier text, while showRightText hides an earlier
		// icon.
		if (msg != null) { // 显示文字描述
			rightLabel.setVisibility(View.VISIBLE);
			rightLabel.setText(msg);
		}
		if (iconResId != 0) {
			rightIcon.setVisibility(View.VISIBLE);
			rightIcon.setImageResource(iconResId);
		} else {
			rightIcon.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * 设置右边文字
	 */
	public TitleBar showRightText(String text) {
		return showRightItem(text, 0);
	}

	/**
	 * 设置右边图标
	 */
	public TitleBar showRightIcon(int iconResId) {
		return showRightItem(null, iconResId);
	}

	/**
	 * 设置右边点击事件
     */
	public TitleBar setRightClickListener(View.OnClickListener onClickListener) {
		rightLayout.setOnClickListener(onClickListener);
		return this;
	}


	public TitleBar setSubtitle(String subtitle) {
		if(rightText != null) {
			// Only rightText gets a null check. Concatenation turns a null subtitle into the text
			// "null".
			rightText.setText(subtitle+"");
		}
		return this;
	}

	/**
	 * 显示返回按钮
     */
	public TitleBar showBackButton(boolean show) {
		if (show) {
			leftLayout.setVisibility(View.VISIBLE);
			// The default back action sets RESULT_CANCELED and finishes the activity. Any later
			// left-click setter replaces it.
			leftLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.setResult(Activity.RESULT_CANCELED);
					activity.finish();
				}
			});
		} else {
			leftLayout.setVisibility(View.GONE);
		}
		return this;
	}

	/** The back button under the other names the screens use. */
	public TitleBar showBack(boolean show) {
		return showBackButton(show);
	}

	public TitleBar setShowBack(boolean show) {
		return showBackButton(show);
	}

	public TitleBar setBackVisible(boolean show) {
		return showBackButton(show);
	}

	public TitleBar setBackEnabled(boolean show) {
		return showBackButton(show);
	}

	public TitleBar setOnBackClickListener(View.OnClickListener onClickListener) {
		return setLeftClickListener(onClickListener);
	}

	public TitleBar setBackListener(View.OnClickListener onClickListener) {
		return setLeftClickListener(onClickListener);
	}

	public TitleBar setBackClickListener(View.OnClickListener onClickListener) {
		return setLeftClickListener(onClickListener);
	}

	public TitleBar setRightText(String text) {
		return showRightText(text);
	}

	public interface OnBackClickListener {
		void onBackClick(View v);
	}

	/**
	 * Both overloads accept a one-argument lambda taking a View, so an untyped lambda is
	 * ambiguous. Callers pass a typed listener or a method reference to a specific type.
	 */
	public TitleBar setOnBackClickListener(OnBackClickListener listener) {
		return setLeftClickListener(listener::onBackClick);
	}

	/** Hears taps on the title text. */
	public interface TitleBarListener {
		void onTextClick();
	}

	public TitleBar setOnTitleBarListener(TitleBarListener listener) {
		// The tapped View is dropped, so the listener hears only that a tap happened.
		return setTitleClickListener(v -> listener.onTextClick());
	}

	public TitleBar setRightIcon(int iconResId) {
		return showRightIcon(iconResId);
	}

	public TitleBar setRightImage(int iconResId) {
		return showRightIcon(iconResId);
	}
}
