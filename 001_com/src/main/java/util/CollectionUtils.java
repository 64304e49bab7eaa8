package util;

/**
 * Argument checks of the image picker: a missing value is an error.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }

    public static <T> T checkNotEmpty(T reference) {
        return checkNotNull(reference);
    }
}
