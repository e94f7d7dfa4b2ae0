package com.prirator.suitcase.common.util;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe list helpers.
 */
public class ListUtils {

    /**
     * @return true when the collection is null or holds no elements
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns the elements from start (inclusive) to end (exclusive); an end past the list's size
     * stops at the last element, so batches can be taken without checking the remainder.
     */
    public static <T> List<T> subList(List<T> list, int start, int end) {
        return list.subList(start, Math.min(end, list.size()));
    }
}
