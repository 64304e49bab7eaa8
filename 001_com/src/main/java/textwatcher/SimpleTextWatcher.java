package textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher for callers that only need the text after a change: onAfterTextChanged gets it,
 * the other two callbacks do nothing.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    public abstract void onAfterTextChanged(Editable editable);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onAfterTextChanged(s);
    }
}
