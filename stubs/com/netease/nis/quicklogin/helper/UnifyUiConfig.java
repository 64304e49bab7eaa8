// Stand-in for the one-pass login SDK's screen settings (see QuickLogin). The SDK never shows its
// screen here, so the builder only keeps the custom views it is given.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.netease.nis.quicklogin.utils.LoginUiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK's config, which lays out its one-pass login screen, this keeps only the custom
 * views; every other setter ignores its value and returns the builder, and addCustomView drops the
 * view id, position and click listener.
 */
public class UnifyUiConfig {
    public final List<View> customViews;

    UnifyUiConfig(List<View> customViews) {
        this.customViews = customViews;
    }

    public static class Builder {
        private final List<View> customViews = new ArrayList<>();

        public Builder addCustomView(View view, String viewId, int position, LoginUiHelper.CustomViewListener listener) {
            customViews.add(view);
            return this;
        }

        public Builder setLoginBtnHeight(int v) { return this; }
        public Builder setLoginBtnTextColor(int v) { return this; }
        public Builder setLoginBtnTextDpSize(int v) { return this; }
        public Builder setLoginBtnTopYOffset(int v) { return this; }
        public Builder setLoginBtnWidth(int v) { return this; }
        public Builder setLogoHeight(int v) { return this; }
        public Builder setLogoTopYOffset(int v) { return this; }
        public Builder setLogoWidth(int v) { return this; }
        public Builder setLogoXOffset(int v) { return this; }
        public Builder setMaskNumberColor(int v) { return this; }
        public Builder setMaskNumberDpSize(int v) { return this; }
        public Builder setMaskNumberTopYOffset(int v) { return this; }
        public Builder setPrivacyBottomYOffset(int v) { return this; }
        public Builder setPrivacyCheckBoxHeight(int v) { return this; }
        public Builder setPrivacyCheckBoxWidth(int v) { return this; }
        public Builder setPrivacyMarginLeft(int v) { return this; }
        public Builder setPrivacyMarginRight(int v) { return this; }
        public Builder setPrivacyProtocolColor(int v) { return this; }
        public Builder setPrivacyTextMarginLeft(int v) { return this; }
        public Builder setSloganTopYOffset(int v) { return this; }
        public Builder setStatusBarColor(int v) { return this; }
        public Builder setLoginBtnBackgroundRes(String v) { return this; }
        public Builder setLoginBtnText(String v) { return this; }
        public Builder setNavigationTitle(String v) { return this; }
        public Builder setProtocolLink(String v) { return this; }
        public Builder setProtocolText(String v) { return this; }
        public Builder setHideNavigation(boolean v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setStatusBarDarkColor(boolean v) { return this; }
        public Builder setBackgroundImageDrawable(Drawable v) { return this; }
        public Builder setLogoIconDrawable(Drawable v) { return this; }
        public Builder setNavigationIconDrawable(Drawable v) { return this; }
        public Builder setMaskNumberTypeface(Typeface v) { return this; }

        /**
         * The context is ignored and the builder's own list is handed over, so views added after
         * build still show up in the built config.
         */
        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(customViews);
        }
    }
}
