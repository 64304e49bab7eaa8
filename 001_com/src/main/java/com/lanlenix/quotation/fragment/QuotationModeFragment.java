package com.lanlenix.quotation.fragment;

import androidx.fragment.app.Fragment;
import com.lanlenix.utils.SpUtils;


public abstract class QuotationModeFragment extends Fragment {
    public String title;
    /**
     * Starts from feature flag 16 and is recomputed by setMode.
     */
    public boolean active = SpUtils.isVip(16);
    public int mode = -1;

    public boolean isActive() {
        return this.active;
    }

    public void setTitle(String pageTitle) {
        this.title = pageTitle;
    }

    public abstract void refreshContent();

    /**
     * Only modes 1 to 4 make the fragment active. Any other value, including the default -1, makes
     * it inactive.
     */
    public void setMode(int modeCode) {
        boolean isActiveMode = true;
        if (!(modeCode == 1 || modeCode == 3 || modeCode == 2 || modeCode == 4)) {
            isActiveMode = false;
        }
        this.active = isActiveMode;
        this.mode = modeCode;
    }

    public void onEnterMode() {
    }

    /** Called when the page is switched away from. */
    public void pauseRefresh() {
    }

    /** Called when a page kept by the fragment manager is shown again: reloads its content. */
    public void resumeRefresh() {
        refreshContent();
    }
}
