/*
 * Shows the welcome layout, and its enter button closes the host activity through
 * EnterClickListener.
 */
package com.lanlenix.found.question.fragment.zhuanjia_fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenix.R;

public class SubAnsZhuanjiaWanchengFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome_part, null);
        rootView.findViewById(R.id.jin_ru).setOnClickListener(new EnterClickListener(this));
        return rootView;
    }

    /** Leaves the expert flow: its host screen closes. */
    static class EnterClickListener implements View.OnClickListener {
        private final Fragment fragment;

        EnterClickListener(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // requireActivity throws IllegalStateException rather than returning null if the
            // fragment is no longer attached when clicked.
            fragment.requireActivity().finish();
        }
    }
}
