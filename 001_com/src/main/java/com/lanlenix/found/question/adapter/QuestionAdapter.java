package com.lanlenix.found.question.adapter;

import android.content.Context;

import com.lanlenix.model.found.question.homepager.SubAnsHomepageListbean;

import java.util.ArrayList;

import app.adapter.SubAnsQuestionAdapter;

/**
 * Question rows (questions and answers) under the name the found and collection lists use.
 */
public class QuestionAdapter extends SubAnsQuestionAdapter {

    public QuestionAdapter(ArrayList<SubAnsHomepageListbean.SubAnsHomepageListbean_info> items, Context context) {
        super(items, context);
    }
}
