/*
 * Opens the question-details screen for the Q&A row this listener was built with, using the
 * hosting fragment's activity as the launching context.
 */
package com.lanlenix.information.fragment;

import android.view.View;

import com.lanlenix.found.question.activity.SubAnsQuestionDetailsActivty;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;

/**
 * Opens the question of the tapped Q&A row.
 */
class QaItemClickListener implements View.OnClickListener {

    /**
     * Used only for its activity when the screen is started.
     */
    private final RelatedAnsFragment fragment;
    private final SubAnsHomepageListbean.SubAnsHomepageListbean_info info;

    QaItemClickListener(RelatedAnsFragment fragment, SubAnsHomepageListbean.SubAnsHomepageListbean_info info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The question id is read when the row is tapped, so it comes from whatever info object
        // the row was bound with.
        SubAnsQuestionDetailsActivty.start(fragment.getActivity(), info.question.id);
    }
}
