/*
 * Returns obj unchanged, or throws NullPointerException carrying message when obj is null.
 */
package app.nullcheck;

public final class Preconditions {

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) throw new NullPointerException(message);
        return obj;
    }
}
