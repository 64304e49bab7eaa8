/*
 * Saves the five fields of an Oauth2AccessToken to a private SharedPreferences file and builds a
 * token back from it. Both methods use the same file name and keys, so a written token reads back
 * field for field.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AccessTokenKeeper {

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }

        // A non-null context always yields a token, even when nothing was saved: missing keys give
        // empty strings and an expiry of 0. Callers must test the access token, not the return
        // value.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences sp = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE);
        token.setUid(sp.getString("uid", ""));
        token.setUserName(sp.getString("userName", ""));
        token.setAccessToken(sp.getString("access_token", ""));
        token.setRefreshToken(sp.getString("refresh_token", ""));
        token.setExpiresAt(sp.getLong("expires_in", 0));
        return token;
    }

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }

        // A token with no access token is not written, so any token stored earlier stays as it
        // was.
        if (TextUtils.isEmpty(token.getAccessToken())) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android",
                        Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("userName", token.getUserName());
        editor.putString("access_token", token.getAccessToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresAt());
        // apply() updates the in-memory preferences at once, so a readAccessToken called right
        // after already sees these values.
        editor.apply();
    }
}
