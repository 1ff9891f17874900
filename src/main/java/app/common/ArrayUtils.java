/*
 * Holds a static check that treats a null array and a zero-length array alike as empty.
 */
package app.common;

/**
 * array 判断工具类
 *
 */
public final class ArrayUtils {

    private ArrayUtils() {
        throw new UnsupportedOperationException("You can't instantiate me...");
    }

    public static <T> boolean isEmpty(T[] source) {
        return null == source || source.length == 0;
    }

}
