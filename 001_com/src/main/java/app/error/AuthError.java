package app.error;

/**
 * A failed third-party authorization: the platform's error code and message.
 */
public class AuthError {
    public final int errorCode;
    public final String errorMessage;

    public AuthError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
