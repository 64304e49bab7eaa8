/*
 * Binds the signed-in account to WeChat. The button starts WeChat authorization through AuthUtils
 * with authListener. When both openid and access_token come back non-empty, AppApi.bindWechat
 * sends them. On result code 0, fromType decides the next step: 0 closes the host activity, and
 * any other value asks QuesBindWechatActivity to switch to its withdraw fragment. The server
 * message is toasted either way.
 */
package app.message.ui;

import com.lanlenix.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.lanlenix.found.question.activity.QuesBindWechatActivity;
import com.lanlenix.model.QQReturn;
import com.lanlenix.utils.AuthUtils;
import com.lanlenix.utils.CommonUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.api.AppApi;
import app.api.ResponseCallback;
import com.lanlenix.quotation.fragment.BaseFragment;

public class WechatBindFragment extends BaseFragment implements  View.OnClickListener {

    /**
     * Read from the "fromType" argument; any value other than 0 needs QuesBindWechatActivity as
     * host, or the cast in the success handler throws ClassCastException.
     */
    public int fromType;

    public View rootView;
    public Button mSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bind_wechat, null);
        bindViews();
        readArguments();
        return rootView;
    }

    public final void readArguments() {
        Bundle bundle = getArguments();
        // Needs an arguments Bundle; a Bundle without the key gives 0, which takes the
        // close-activity path.
        fromType = bundle.getInt("fromType");
    }

    public final void bindViews() {
        mSubmit = rootView.findViewById(R.id.save);
        mSubmit.setOnClickListener(this);
    }

    /**
     * 授权监听
     */
    public UMAuthListener authListener = new UMAuthListener() {

        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Both the token and the openid must be non-empty; otherwise no request is sent and
            // only a token error toast appears.
            if(!CommonUtils.isEmpty(data.get("openid"))
                    && !CommonUtils.isEmpty(data.get("access_token"))){
                AppApi.bindWechat(data.get("access_token"), data.get("openid"), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object r) {
                        // The reply may arrive after the fragment is detached; returning here
                        // avoids finishing or casting a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        QQReturn qqReturn = (QQReturn) r;
                        // The message toast below shows on every reply, so a refused bind still
                        // tells the user why.
                        if (qqReturn.code == 0) {
                            if (fromType == 0) {
                                getActivity().finish();
                            } else {
                                ((QuesBindWechatActivity) getActivity())
                                        .switchFragment(
                                                "bindWechatFragment",
                                                "quesWithdrawFragment");
                            }
                        }
                        CommonUtils.showToast(getActivity(), qqReturn.msg);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        CommonUtils.showToast(getActivity(), "网络错误");
                    }
                });

            }else{
                CommonUtils.showToast(getActivity(), "token有误!");
            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CommonUtils.showToast(getActivity(), "登录错误");
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            CommonUtils.showToast(getActivity(), "登录取消");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Only the save button is handled; authorization results come back through
                // authListener.
                AuthUtils.authorize(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            default:
                break;
        }
    }
}
