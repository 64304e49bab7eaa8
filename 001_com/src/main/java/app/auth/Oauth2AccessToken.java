/*
 * Holds one OAuth2 login: user id, user name, access and refresh tokens, and expiry time. It is
 * built from a Bundle or set field by field, and AccessTokenKeeper stores it.
 */
package app.auth;

import android.os.Bundle;

import com.lanlenix.utils.Logger;

public class Oauth2AccessToken {

    public String uid;
    public String userName;
    public String accessToken;
    public String refreshToken;
    /**
     * Milliseconds when built by fromBundle. AccessTokenKeeper stores and restores the value
     * without change.
     */
    public long expiresAt;

    public static Oauth2AccessToken fromBundle(Bundle bundle) {
        if (bundle != null) {
            try {
                Oauth2AccessToken token = new Oauth2AccessToken();
                token.setUid(bundle.getString("uid"));
                token.setUserName(bundle.getString("userName"));
                token.setAccessToken(bundle.getString("access_token"));
                token.setRefreshToken(bundle.getString("refresh_token"));
                // expires_in arrives as a string of seconds and is multiplied by 1000, so "7200"
                // gives 7200000. A missing or non-numeric value is logged, leaves expiresAt at 0,
                // and the token is still returned.
                String expiresIn = bundle.getString("expires_in");
                try {
                    token.setExpiresAt(Long.parseLong(expiresIn) * 1000);
                } catch (Exception e) {
                    Logger.errorTagged("Oauth2AccessToken expires parse error: ", e.getMessage());
                }
                return token;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null is returned only for a null bundle or an exception outside the expiry parse.
        return null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserName() {
        return userName;
    }

    public String getUid() {
        return uid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
