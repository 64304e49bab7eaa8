package com.lanlenix.found.question.adapter;

import android.content.Context;

import com.lanlenix.model.found.question.SubAnsHorizontalData;
import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;

import java.util.ArrayList;

import app.adapter.SubAnsQuestionAdapter;

/**
 * Question rows of the Q&A home list; the topic areas are kept beside them.
 */
public class QaHomeAdapter extends SubAnsQuestionAdapter {
    public ArrayList<SubAnsHorizontalData> horizontalData;

    public QaHomeAdapter(ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> items,
                         ArrayList<SubAnsHorizontalData> horizontalData, Context context) {
        super(items, context);
        this.horizontalData = horizontalData;
    }
}
