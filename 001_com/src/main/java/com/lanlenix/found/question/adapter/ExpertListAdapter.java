package com.lanlenix.found.question.adapter;

import android.content.Context;

import com.lanlenix.model.found.question.QuesSearchUserList;

import java.util.List;

import app.adapter.AskUserAdapter;

/**
 * The expert rows of SubAnsExpertFragment: the same rows as the expert search list (AskUserAdapter).
 */
public class ExpertListAdapter extends AskUserAdapter {

    public ExpertListAdapter(List<QuesSearchUserList.DataBean.InfosBean> list, Context context) {
        super(list, context);
    }
}
