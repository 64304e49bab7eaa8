/*
 * Shows the account's bound phone number in masked form, with an option to unbind it. The number
 * comes from the "phone" argument, so the fragment must be created with an arguments bundle.
 * Tapping unbind casts the host to BindPhoneActivity and asks it to switch from "fragment1" to
 * "fragment2", so this fragment only works inside that activity.
 */
package com.lanlenix.found.fragment.galdeRen;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenix.R;
import com.lanlenix.mine.activity.my.BindPhoneActivity;
import com.lanlenix.utils.ScreenUtils;

public class BindPhoneNoteFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    private TextView phoneText;
    private TextView unbindText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bindphone_note, null);

        initViews();
        return rootView;
    }

    private void initViews() {
        phoneText = rootView.findViewById(R.id.tv_unbind_phoneNum);
        unbindText = rootView.findViewById(R.id.tv_unbind);
        unbindText.setOnClickListener(this);
        Bundle bundle = this.getArguments();
        String phoneNum = bundle.getString("phone");
        // The number is shown only after passing through ScreenUtils.maskPhone, never as given in
        // the arguments.
        phoneText.setText("绑定手机号:"+ ScreenUtils.maskPhone(phoneNum));
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_unbind:
                ((BindPhoneActivity)getActivity()).switchFragment("fragment1", "fragment2");
                break;
            default:
                break;
        }
    }
}
