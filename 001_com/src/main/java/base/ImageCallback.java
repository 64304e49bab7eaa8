package base;

/**
 * Marks the listeners that a picker screen reports its pictures to.
 */
public interface ImageCallback {
}
