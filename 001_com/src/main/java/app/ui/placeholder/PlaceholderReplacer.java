/*
 * Swaps a content view with placeholder views in the same slot of its parent. The first
 * displayView records the parent, the content view's index and its layout params. Each later
 * displayView replaces whatever occupies that index with the given view, reusing the content
 * view's layout params.
 */
package app.ui.placeholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 占位实现类， 将实际View替换成占位View ，占位View消失时将实际View放回原处。
 */

public class PlaceholderReplacer implements PlaceholderHost {

    public View view;
    public ViewGroup parent;
    public int childIndex;
    public ViewGroup.LayoutParams layoutParams;
    public View currentView;


    public PlaceholderReplacer(View view) {
        this.view = view;
    }

    @Override
    public View inflate(int resId) {
        // Inflates with no root, using the content view's context.
        return LayoutInflater.from(view.getContext()).inflate(resId,null);
    }

    @Override
    public void showContent() {
        displayView(view);
    }

    @Override
    public void displayView(View view) {
        if (parent == null) {
            attachToParent();
        }

        if (view == this.view) {
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);
        }

        this.currentView = view;
        // Swaps only when the slot holds a different view. The incoming view is detached first
        // because addView rejects a view that already has a parent, then the slot's current
        // occupant is removed.
        if (parent != null && parent.getChildAt(childIndex) != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            this.parent.removeViewAt(childIndex);
            this.parent.addView(view, childIndex, layoutParams);
        }
    }

    public final void attachToParent() {
        layoutParams = view.getLayoutParams();
        if (view.getParent() != null) {
            parent = (ViewGroup) view.getParent();
        } else {
            // Without a parent, the activity's android.R.id.content frame found from the root view
            // is used. childIndex then stays 0 unless the view is among its children.
            parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        if (parent == null) {
            // parent stays null, so displayView makes no swap and retries attaching on its next
            // call.
            return;
        }

        int childCount = parent.getChildCount();

        for (int index = 0; index < childCount; index++) {
            if (view == parent.getChildAt(index)) {
                childIndex = index;
                break;
            }
        }
        currentView = view;
    }


}
