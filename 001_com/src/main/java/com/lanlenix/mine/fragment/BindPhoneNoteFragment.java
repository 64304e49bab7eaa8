/*
 * Shows a masked form of the phone number passed in the fragment arguments under the key "phone".
 * A click on its button asks the hosting BindPhoneActivity to switch from "fragment1" to
 * "fragment2".
 */
package com.lanlenix.mine.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.utils.ScreenUtils;

/**
 * Fragment: 绑定手机提示页
 *
 * 功能：
 * - 显示当前绑定的手机号
 * - 点击按钮切换到绑定页面
 *
 */
public class BindPhoneNoteFragment extends Fragment implements View.OnClickListener{

    private View rootView;

    /** 显示手机号提示文本 */
    private TextView phoneHintText;

    /** 切换到绑定页面的按钮 */
    private TextView nextButton;

    /**
     * 初始化视图
     */
    private void initViews() {
        phoneHintText = rootView.findViewById(2131233452);
        nextButton = rootView.findViewById(2131233451);
        nextButton.setOnClickListener(this);
        // The arguments must be set with a "phone" entry before the view is created. The number
        // passes through ScreenUtils.maskPhone before it is shown.
        Bundle arguments = getArguments();
        String phone = arguments.getString("phone");
        phoneHintText.setText("绑定手机号:" + ScreenUtils.maskPhone(phone));
    }

    @Override
    public void onClick(View v) {
        // This is the same ID that initViews wires to nextButton. The cast needs the host to be a
        // BindPhoneActivity, or it throws ClassCastException.
        if(v.getId() == 2131233451) {
            ((BindPhoneActivity)getActivity()).switchFragment("fragment1","fragment2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be assigned before initViews, which looks up its children through it.
        rootView = inflater.inflate(2131361993, null);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
