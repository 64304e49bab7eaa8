package com.lanlenix.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Null-safe list checks, and joining and splitting of separated id/url lists.
 */
public class ListUtils {

    /**
     * Turns one item into its text for {@link #join(Collection, Mapper)}.
     */
    public interface Mapper<T> {
        String map(T item);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Joins with ","; [1, 2, 3] gives "1,2,3", a null or empty list gives "".
     */
    public static String join(Collection<?> list) {
        return join(list, ",");
    }

    public static String join(Collection<?> list, String separator) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (Object item : list) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(item);
            }
        }
        return builder.toString();
    }

    /**
     * Joins each item's mapped text with ",".
     */
    public static <T> String join(Collection<T> list, Mapper<T> mapper) {
        List<String> texts = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                texts.add(mapper.map(item));
            }
        }
        return join(texts);
    }

    /**
     * Splits on ","; empty parts are dropped, so null or "" gives an empty list.
     */
    public static List<String> split(String text) {
        return split(text, ",");
    }

    public static List<String> split(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(Pattern.quote(separator))) {
                if (part.length() > 0) {
                    list.add(part);
                }
            }
        }
        return list;
    }

    /**
     * A mutable copy (adapters add to it); empty for null.
     */
    public static <T> ArrayList<T> toArrayList(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * Moves the item at from to index to, shifting the items between.
     */
    public static <T> void move(List<T> list, int from, int to) {
        list.add(to, list.remove(from));
    }
}
