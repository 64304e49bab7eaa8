/*
 * Shows a single button that starts WeChat authorization through ShareUtil; a WechatAuthListener
 * built around this fragment receives the outcome, and fromType is read from the arguments.
 */
package com.lanlenix.found.question.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanlenix.R;
import com.lanlenix.quotation.fragment.BaseFragment;
import com.lanlenix.utils.ShareUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class BindWechatFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private Button wechatButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ques_bindwechat, null);
        initViews();
        readArguments();
        return rootView;
    }

    private void initViews() {
        wechatButton = (Button) rootView.findViewById(R.id.wechat_button);
        wechatButton.setOnClickListener(this);
    }

    /**
     * The fragment must be created with arguments, because readArguments calls getInt on them
     * directly; an absent key gives 0.
     */
    int fromType;

    private void readArguments() {
        Bundle bundle = getArguments();
        fromType = bundle.getInt("fromType");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wechat_button) {
            ShareUtil.authorize(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    /**
     * Created when the fragment is constructed, so it exists before any click.
     */
    UMAuthListener authListener = new WechatAuthListener(this);
}
