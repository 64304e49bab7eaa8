package com.lanlenix.information.fragment;

import android.view.View;

import com.lanlenix.found.question.activity.SubAnsHisHomePageActivity;

/**
 * Opens the home page of the expert shown in the tapped row.
 */
class ExpertItemClickListener implements View.OnClickListener {

    private final RelatedAnsFragment fragment;
    private final int position;

    ExpertItemClickListener(RelatedAnsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SubAnsHisHomePageActivity.launch(fragment.getActivity(), fragment.expertList.get(position).id);
    }
}
