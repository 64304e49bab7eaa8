package com.lanlenix.ui.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Unbinder;

/**
 * Base of the delivery screens' fragments: the app's BaseFragment (ButterKnife binding, visibility
 * hooks), plus the unbinder of a fragment that binds itself and hiding the keypad.
 */
public abstract class BaseFragment extends com.lanlenix.quotation.fragment.BaseFragment {

    /** Set by a subclass that binds with ButterKnife.bind itself; unbound in onDestroyView. */
    protected Unbinder unbinder;

    /** Hides the soft keypad from the view that has the focus in activity, if any. */
    public void hideKeyPadFocus(Activity activity) {
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
