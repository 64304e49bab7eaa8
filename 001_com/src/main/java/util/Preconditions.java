package util;

/**
 * 前置条件。
 *
 */
public final class Preconditions {

    /**
     * 检查对象不为空
     *
     * @param reference    实例
     * @param errorMessage 错误信息
     * @param <T>          泛型
     * @return 原样返回
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        // Returns the reference unchanged so the check can be used inline in an assignment.
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
