/*
 * Drives the expert certification application as a small wizard, with the current screen tracked
 * by the step field. initData reads the status extra and picks the first screen: status 0 opens
 * the profile form, 1 or 2 shows a review screen tagged "4", and any other value shows a status
 * screen at step 3. From the profile form, the next button checks completeness and slides to the
 * career-info screen (step 1), whose submit hands off to that fragment. When that fragment reports
 * completion through its listener, the activity moves to the success screen (step 2) and hides the
 * next button. Each fragment is added once, tagged with its step number, and afterwards only shown
 * or hidden.
 */
package com.lanlenix.found.question.activity;

import com.lanlenix.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.utils.AnalyticsTracker;

import app.question.expert.ProfileEditCallback;
import app.question.expert.ExpertInfoFragment;
import app.question.expert.ExpertInfoFragment2;
import app.question.expert.ExpertInfoFragment3;
import app.question.expert.ExpertStatusFragment;
import app.question.expert.ExpertTipFragment;
import com.lanlenix.utils.ToastUtils;

/**
 * 专家认证申请：完善资料、职业信息、提交认证
 */
public class SubAnsZuanjiaActivity extends BaseActivity {

	/**
	 * Overwritten in initData from the "status" extra, which defaults to 0 there, so an intent
	 * without the extra opens the profile form.
	 */
	public int status = 1;
	public String reason = "";
	public ImageView backButton;
	public TextView nextButton;
	public TextView titleView;
	public ExpertInfoFragment profileFragment;
	public ExpertInfoFragment3 certFragment;
	public ExpertTipFragment successFragment;
	public ExpertStatusFragment expertFragment;
	public ExpertInfoFragment2 reviewFragment;

	/**
	 * 0 is the profile form, 1 career info, 2 the success screen and 3 the status screen; the
	 * review screen leaves it at 0, so back from there closes the activity.
	 */
	public int step = 0;// 当前是第几步

	/**
	 * Passes no reason, so initData reads null and the status fragment receives "" instead.
	 */
	public static void launch(Context context, int status) {
		Intent intent = new Intent(context, SubAnsZuanjiaActivity.class);
		intent.putExtra("status", status);
		context.startActivity(intent);
	}

	public static void start(Context context, int status) {
		launch(context, status);
	}

	public static void launchWithReason(Context context, int status, String reason) {
		Intent intent = new Intent(context, SubAnsZuanjiaActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("reason", reason);
		context.startActivity(intent);
	}

	@Override
	public void initPreferences() {
		setContentView(R.layout.qa_zuanjia_apply_activity);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				// Only step 1 moves backwards, sliding the profile form back in from the left and
				// restoring the next button text; every other step closes the activity.
				switch (step) {
					case 0:
						finish();
						break;
					case 1:
						titleView.setText("完善资料");
						fragmentTransaction.setCustomAnimations(R.anim.qa_slide_in_left, R.anim.qa_slide_out_right);
						fragmentTransaction.show(profileFragment).hide(certFragment).commit();
						nextButton.setText("下一步");
						step = 0;
						break;
					case 2:
						finish();
						break;
					case 3:
						finish();
						break;
					case 4:
						finish();
						break;
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				switch (step) {
					// A missing profile fragment makes the tap do nothing; an incomplete one shows
					// a toast and stays on step 0.
					case 0:
						if (profileFragment != null) {
							if (!profileFragment.isProfileComplete()) {
								ToastUtils.show(SubAnsZuanjiaActivity.this, "请完善资料");
								return;
							}
						} else {
							return;
						}
						titleView.setText("职业信息");
						// step is set before the lookup because the tag is built from it, so the
						// career fragment is looked up and added under "1".
						step = 1;
						// Checking the tag first stops a second forward tap, after going back,
						// from adding the same fragment to the container twice.
						if (getSupportFragmentManager().findFragmentByTag(step + "") == null) {
							fragmentTransaction.add(R.id.qa_zuanjia_container, certFragment, step + "");
						}
						fragmentTransaction.setCustomAnimations(R.anim.qa_slide_in_right, R.anim.qa_slide_out_left);
						fragmentTransaction.show(certFragment).hide(profileFragment).commit();
						nextButton.setText("提交认证");
						AnalyticsTracker.getInstance().trackEvent("问答", "完善资料/下一步", UserInfoManager.INS().getUserId() + "");
						break;
					// Only forwards the submit to the career fragment; the move to step 2 happens
					// later in that fragment's result listener, not here.
					case 1:
						AnalyticsTracker.getInstance().trackEvent("问答", "完善资料/提交认证", UserInfoManager.INS().getUserId() + "");
						if (certFragment != null) {
							certFragment.submitInfo();
						}
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public void initData() {

		status = getIntent().getIntExtra("status", 0);
		reason = getIntent().getStringExtra("reason");

		profileFragment = new ExpertInfoFragment();
		// Both validation callbacks forward a non-empty value to the career fragment and return
		// true; an empty string or a null career fragment returns false. certFragment is read when
		// the callback runs, not when it is registered, so its later assignment below is seen.
		profileFragment.setCallback(new ProfileEditCallback() {
			@Override
			public void onCompletionChanged(boolean completed) {
			}

			@Override
			public boolean isMoneyValid(String heignt) {

				if (certFragment != null && (!"".equals(heignt))) {
					certFragment.setCategoryId(heignt);
					return true;
				}
				return false;
			}

			@Override
			public boolean isPhoneValid(String sex) {

				if (certFragment != null && (!"".equals(sex))) {
					certFragment.setExpertId(sex);
					return true;
				}
				return false;
			}
		});
		certFragment = new ExpertInfoFragment3();
		// Only onCompletionChanged(true) acts here: it advances to step 2, adds the success
		// fragment under tag "2" if absent, and hides the next button because the flow ends there.
		// Both validation methods always return false.
		certFragment.setResultListener(new ProfileEditCallback() {
			@Override
			public void onCompletionChanged(boolean completed) {
				if (completed) {
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					step = 2;

					if (getSupportFragmentManager().findFragmentByTag(step + "") == null) {
						fragmentTransaction.add(R.id.qa_zuanjia_container, successFragment, step + "");
					}
					fragmentTransaction.setCustomAnimations(R.anim.qa_slide_in_right, R.anim.qa_slide_out_left);
					fragmentTransaction.show(successFragment).hide(certFragment).commit();

					nextButton.setVisibility(View.GONE);
					titleView.setText("专家认证");
				}
			}

			@Override
			public boolean isMoneyValid(String heignt) {
				return false;
			}

			@Override
			public boolean isPhoneValid(String sex) {
				return false;
			}
		});
		successFragment = new ExpertTipFragment();
		reviewFragment = new ExpertInfoFragment2();
		expertFragment = new ExpertStatusFragment();
		Bundle expertBundle = new Bundle();
		expertBundle.putInt("status", status);
		// reason is null when the activity is launched without it, so the status fragment always
		// gets a non-null string.
		expertBundle.putString("reason", reason == null ? "" : reason);
		expertFragment.setArguments(expertBundle);

		// All three branches add to the same container, and only the profile branch makes the next
		// button visible.
		if (status == 0) {
			nextButton.setVisibility(View.VISIBLE);
			titleView.setText("完善资料");
			getSupportFragmentManager().beginTransaction().add(R.id.qa_zuanjia_container, profileFragment, "0").commit();
		} else if (status == 1 || status == 2) {
			titleView.setText(status == 1 ? "审核中" : "审核通过");

			Bundle bundle = new Bundle();
			bundle.putInt("status", status);
			reviewFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.qa_zuanjia_container, reviewFragment, "4").commit();
		} else {
			titleView.setText("专家认证");
			step = 3;
			getSupportFragmentManager().beginTransaction().add(R.id.qa_zuanjia_container, expertFragment, "3").commit();
		}
	}

	@Override
	public void preInit(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		nextButton = findViewById(R.id.right_button);
		backButton = findViewById(R.id.left_button);
		titleView = findViewById(R.id.title_text);
	}

	public void showProfileStep() {
		step = 0;
		nextButton.setVisibility(View.VISIBLE);
		// Uses replace rather than show/hide, so whatever fragments sit in the container are
		// swapped out for the profile form under tag "0".
		getSupportFragmentManager().beginTransaction().replace(R.id.qa_zuanjia_container, profileFragment, step + "").commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
