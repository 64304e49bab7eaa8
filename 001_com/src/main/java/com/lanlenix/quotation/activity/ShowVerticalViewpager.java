/*
 * Hosts a timeline fragment. init inflates the history layout, then in one committed transaction
 * replaces whatever is in its container view with a new QuotationDetailsControlTimelineFragment.
 */
package com.lanlenix.quotation.activity;

import androidx.fragment.app.FragmentTransaction;

import com.lanlenix.R;
import com.lanlenix.base.SmmActivity;
import com.lanlenix.quotation.fragment.QuotationDetailsControlTimelineFragment;

public class ShowVerticalViewpager extends SmmActivity{

    @Override
    public void init() {
        setContentView(R.layout.quotation_history);
        FragmentTransaction fm = getSupportFragmentManager()
                .beginTransaction();
        fm.replace(R.id.container,
                new QuotationDetailsControlTimelineFragment());
        fm.commit();
    }
}
