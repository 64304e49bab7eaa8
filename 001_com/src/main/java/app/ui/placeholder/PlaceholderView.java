/*
 * Shows an error or empty placeholder in place of content through a PlaceholderHost. Each
 * placeholder layout is inflated once and then reused, with its text, button and listener set
 * again on every call.
 */
package app.ui.placeholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlenix.R;

public class PlaceholderView {

    public PlaceholderHost host;

    public View errorView;
    public View emptyView;

    public PlaceholderView(PlaceholderHost host) {
        this.host = host;
    }

    public PlaceholderView(View view) {
        // Wraps the content view in a PlaceholderReplacer that swaps it within its parent.
        this(new PlaceholderReplacer(view));
    }

    public void showContent() {
        host.showContent();
    }

    public void showError(String text, String button, View.OnClickListener onClickListener) {
        if (errorView== null) {
            errorView = host.inflate(R.layout.layout_error);
        }
        // layout_error must contain a TextView with id content and a Button with id reload_btn.
        // The listener given on each call replaces the earlier one.
        TextView textView = errorView.findViewById(R.id.content);
        textView.setText(text);
        Button button1 =  errorView.findViewById(R.id.reload_btn);
        button1.setText(button);
        button1.setOnClickListener(onClickListener);
        host.displayView(errorView);
    }

    public void showEmpty(String message) {
        if (emptyView == null) {
            emptyView = host.inflate(R.layout.layout_empty);
        }
        TextView textView = emptyView.findViewById(R.id.content);
        textView.setText(message);
        // Made visible on each call so the message shows whatever the layout's default visibility
        // is.
        textView.setVisibility(View.VISIBLE);
        host.displayView(emptyView);
    }
}
