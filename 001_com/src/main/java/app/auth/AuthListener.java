/*
 * Callbacks for an authorization that is cancelled, completes or fails.
 */
package app.auth;

import app.error.AuthError;

public interface AuthListener {
    void onCancel();

    void onComplete(Oauth2AccessToken token);

    void onError(AuthError e);
}
