/*
 * Inflates and returns a fixed layout without binding data, reading arguments or keeping any
 * state. The view is not attached to the container, because the fragment manager attaches it.
 */
package com.lanlenix.mall.fragment.shops;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;

public class NestedScrollViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nested_scroll_view, container, false);
    }
}
