/*
 * Binds a WeChat account to the current user. The button starts WeChat OAuth through ShareHelper,
 * and authListener sends the returned access token and openid to UserApi.bindWechat. When the bind
 * result has code 0, the host activity finishes. The server message is shown in every case, and
 * failures at each step show their own toast.
 */
package com.lanlenix.mine.fragment;

import com.lanlenix.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanlenix.quotation.fragment.BaseFragment;

import app.network.ApiCallback;
import app.network.UserApi;

import com.android.volley.VolleyError;
import com.lanlenix.model.QQReturn;
import com.lanlenix.utils.ShareHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ToastUtils;

public class WeChatLoginFragment extends BaseFragment implements View.OnClickListener {
	public View rootView;
	public Button wechatButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wechat_login, null);
		initViews();
		return rootView;
	}

	public final void initViews() {
		wechatButton = rootView.findViewById(R.id.next_step);
		wechatButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			//微信登录
			ShareHelper.doOauthVerify2(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
			break;

		}
	}


	/**
	 * A field initialiser, so the listener exists before any click passes it to doOauthVerify2.
	 */
	public UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
			// Binding is tried only when both openid and access_token are non-empty; otherwise a
			// token-error toast is shown.
			if (!StringUtils.isEmpty(map.get("openid")) && !StringUtils.isEmpty(map.get("access_token"))) {

				UserApi.bindWechat(map.get("access_token"), map.get("openid"), new ApiCallback() {
					@Override
					public void onSuccess(Object response) {
						QQReturn qqReturn = (QQReturn) response;
						if (qqReturn.code == 0) {
							getActivity().finish();
						}
						// The server message is shown whether or not the code is 0.
						ToastUtils.show(getActivity(), qqReturn.msg);
					}

					@Override
					public void onError(VolleyError error) {
						ToastUtils.show(getActivity(), "网络错误");
					}
				});
			} else {
				ToastUtils.show(getActivity(), "token有误!");
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			ToastUtils.show(getActivity(), "登录错误");
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {
			ToastUtils.show(getActivity(), "登录取消");
		}
	};
}
