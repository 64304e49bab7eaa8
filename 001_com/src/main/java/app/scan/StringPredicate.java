/*
 * Declares a one-method test that tells whether a string is accepted.
 */
package app.scan;

/**
 * 字符串谓词
 */
public interface StringPredicate {
    public boolean accept(String s);
}
