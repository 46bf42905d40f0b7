package ext.base.util;

import java.util.Collection;
import java.util.List;

/**
 * コレクションユーティリティ。
 */
public final class BcCollectionUtil {

    private BcCollectionUtil() {
    }

    /**
     * The first element, or null for a null or empty list.
     */
    public static <T> T getFirst(List<T> list) {
        return getElement(list, 0);
    }

    /**
     * The last element, or null for a null or empty list.
     */
    public static <T> T getLast(List<T> list) {
        return list == null ? null : getElement(list, list.size() - 1);
    }

    /**
     * The element at index, or null when the list is null or the index is out of range.
     */
    public static <T> T getElement(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
