/*
 * Shows a WebChromeClient custom view over the whole window and then puts the window back.
 * enterFullscreen forces landscape and switches on two window flags that were off, recording each
 * one in savedFlags. It then hides the WebView and adds the view to a black container over the
 * decor view. exitFullscreen clears only the recorded flags, restores the preferred orientation,
 * removes the view, notifies the stored callback and shows the WebView again. A non-null
 * customView marks the fullscreen state that both methods check.
 */
package app.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.lanlenix.base.BaseActivity;

import java.util.HashSet;
import java.util.Set;

public class FullscreenHelper {

    public WebView webView;
    public Activity activity;
    /**
     * Each pair holds a flag mask and the value it had before enterFullscreen set it, so exit
     * undoes only flags this class turned on.
     */
    public Set<Pair<Integer, Integer>> savedFlags = null;

    public FullscreenHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.savedFlags = new HashSet<>();
    }

    public View customView = null;
    public ViewGroup container = null;
    public WebChromeClient.CustomViewCallback callback;

    public void exitFullscreen() {
        // Returns at once when nothing is shown, so repeated calls do nothing.
        if (customView == null)  return;

        if (activity != null) {
            // Asks BaseActivity for the orientation to go back to, and sets it only if it differs
            // from the current request.
            int orientation = BaseActivity.getPreferredOrientation(activity);
            if (activity.getRequestedOrientation() != orientation)
                activity.setRequestedOrientation(orientation);
        }
        if (!savedFlags.isEmpty()) {
            for (Pair<Integer, Integer> flag : savedFlags) {
                // restore: second holds the original value, first is the mask
                activity.getWindow().setFlags(flag.second, flag.first);
            }
            savedFlags.clear();
        }
        customView.setVisibility(View.GONE);
        if (container != null && customView != null)
            container.removeView(customView);
        if (container != null) container.setVisibility(View.GONE);
        // The callback stored on entry is told that the view is gone.
        if (callback != null) callback.onCustomViewHidden();

        customView = null;

        if (webView != null) webView.setVisibility(View.VISIBLE);
    }

    public void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        if (activity == null || activity.isFinishing()) return;

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Window window = activity.getWindow();

        // Only a flag that was off is set and recorded; one that was already on stays on after
        // exit.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            Pair<Integer, Integer> pair = new Pair<>(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 0);
            int keepScreenOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setFlags(keepScreenOn, keepScreenOn);
            this.savedFlags.add(pair);
        }
        // Uses the same test and record-and-set steps as above for the flag value 16777216.
        if ((window.getAttributes().flags & 16777216) == 0) {
            Pair<Integer, Integer> pair = new Pair<>(16777216, 0);
            int one_mi = 16777216;
            window.setFlags(one_mi, one_mi);
            this.savedFlags.add(pair);
        }

        if (this.customView != null) {
            // If a view is already shown, the incoming view is turned away by telling its own
            // callback it was hidden at once; the current view stays.
            callback.onCustomViewHidden();
        } else {
            if (webView != null) this.webView.setVisibility(View.GONE);

            // The container is created once over the decor view and reused by later entries.
            if (this.container == null) {
                ViewGroup frameLayout = (FrameLayout) (activity).getWindow().getDecorView();
                this.container = new FrameLayout(activity);
                this.container.setBackgroundColor(Color.BLACK);
                frameLayout.addView(this.container);
            }

            this.callback = callback;
            // The view is stored in customView as it is added, which marks the fullscreen state
            // for exitFullscreen.
            this.container.addView(this.customView = view);
            this.container.setVisibility(View.VISIBLE);
        }
    }
}
