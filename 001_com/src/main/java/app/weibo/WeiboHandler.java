/*
 * Contract for Weibo SDK login, logout, sharing and result handling. init takes an AuthInfo and
 * reports through InitCallback. Activity results and incoming intents come back through
 * onActivityResult and handleIntent, and the latter reports to a ResponseListener.
 */
package app.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

import app.auth.AuthListener;
import app.share.ResponseListener;

public interface WeiboHandler {
    void init(Context context, AuthInfo authInfo, InitCallback callback);
    boolean isSupported();
    boolean isInstalled();
    void login(Activity activity, AuthListener listener);

    void logout(Activity activity, AuthListener listener);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    void handleIntent(Intent intent, ResponseListener listener);

    void shareMessage(Activity activity, WeiboMultiMessage multiMessage, boolean onlyGerImg);
}
