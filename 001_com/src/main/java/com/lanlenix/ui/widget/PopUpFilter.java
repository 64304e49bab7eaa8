/*
 * Offers two options, nearest and high rate, and remembers the last choice in shared preferences.
 * Construction inflates and binds the layout, then pre-checks the remembered option if a choice
 * has been made before. Clicking either checkbox marks the dialog as used, reports the choice
 * through CallbackResult, stores it and closes the dialog.
 */
package com.lanlenix.ui.widget;

import android.content.Context;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanlenix.R;
import com.lanlenix.util.SharedPreferenceUtils;

public class PopUpFilter {
    /**
     * These are the preference keys. OPENED_BEFORE marks that a choice has ever been made, and
     * LAST_CHECKED holds true for high rate and false for nearest.
     */
    private static final String OPENED_BEFORE = "openBefore";
    private static final String LAST_CHECKED = "lastCheck";

    private SharedPreferenceUtils preferenceUtils;
    private CallbackResult callbackResult;
    private android.app.AlertDialog dialog;
    private Context context;
    private Unbinder unbinder;

    @BindView(R.id.high_rate_checkbox)
    AppCompatCheckBox cbHighRate;

    @BindView(R.id.nearest_checkbox)
    AppCompatCheckBox cbNearest;

    public PopUpFilter(Context context, CallbackResult callbackResult) {
        this.context = context;
        this.callbackResult = callbackResult;
        buildDialog();
    }

    private void buildDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_filter, null);
        unbinder = ButterKnife.bind(this, view);
        dialog = new android.app.AlertDialog.Builder(context).create();
        preferenceUtils = new SharedPreferenceUtils(context);
        // initView needs both the bound checkboxes and preferenceUtils, so it must run after both
        // are set up.
        initView();
        dialog.setView(view);
    }

    private void initView() {
        // The remembered choice is restored only after openedBefore has stored true, which means a
        // dialog built before the first click shows the layout's own checkbox states.
        if (preferenceUtils.getBooleanValue(OPENED_BEFORE)) {
            rememberLastCheck();
        }
    }

    private void openedBefore() {
        if (!preferenceUtils.getBooleanValue(OPENED_BEFORE)) {
            preferenceUtils.setBooleanValue(OPENED_BEFORE, true);
        }
    }

    private void rememberLastCheck() {
        // Only one checkbox is set here: true checks high rate and false checks nearest, while the
        // other keeps its layout state.
        if (preferenceUtils.getBooleanValue(LAST_CHECKED)) {
            cbHighRate.setChecked(true);
        } else {
            cbNearest.setChecked(true);
        }
    }

    private void saveLastCheck(boolean lastCheck) {
        preferenceUtils.setBooleanValue(LAST_CHECKED, lastCheck);
    }

    public void showDialog() {
        dialog.show();
    }

    public void closeDialog() {
        unbinder.unbind();
        dialog.dismiss();
    }

    @OnClick(R.id.nearest_checkbox)
    void nearestChecked(View view) {
        openedBefore();
        callbackResult.nearestChecked();
        // Storing false means the next PopUpFilter built will pre-check nearest.
        saveLastCheck(false);
        closeDialog();
    }

    @OnClick(R.id.high_rate_checkbox)
    void highRatedChecked(View view) {
        openedBefore();
        callbackResult.highRatedChecked();
        saveLastCheck(true);
        closeDialog();
    }

    public interface CallbackResult {
        void nearestChecked();

        void highRatedChecked();
    }
}
