/*
 * Shows the outcome of an expert application, reading "status" and "reason" from the arguments and
 * starting a user info load. It holds two messages for approval and rejection, each starting with
 * a comma so that it reads on from text placed before it. The done button is handled by
 * DoneClickListener, and loadExpertProfile is left for other code to call.
 */
package com.lanlenix.found.question.fragment.zhuanjia_fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.api.ExpertApi;

public class SubansZhuanjiaFileSuccFragment extends Fragment {
    private View rootView;
    private LinearLayout doneButton;
    TextView messageText;
    int status;
    String approvedMessage = "，您提交的有色问答专家入驻申请已通过，请务必在\"我的\"中打开\"向我提问\"开关并设置提问金额";
    String rejectedMessage = "，您提交的有色问答专家入驻申请未通过，请仔细阅读未通过原因并完善个人资料重新提交审核，谢谢您的配合！";
    String reason = "";

    /**
     * 通过api加载专家信息
     */
    final void loadExpertProfile() {
        // Package-visible and not called from onCreateView here.
        ExpertApi.loadExpertProfile(new ResultProfileListener(this));
    }

    private void loadUserInfo() {
        ExpertApi.loadUserInfo(new ResultUserInfoListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.final_apply, null);
        doneButton = rootView.findViewById(R.id.done_container);
        messageText = rootView.findViewById(R.id.nickname);
        // getInt gives 0 when "status" is absent, and getArguments must not be null.
        status = getArguments().getInt("status");
        // getString gives null when "reason" is absent, which replaces the "" default.
        reason = getArguments().getString("reason");
        doneButton.setOnClickListener(new DoneClickListener(this));
        loadUserInfo();
        return rootView;
    }
}
