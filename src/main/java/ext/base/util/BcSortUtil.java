package ext.base.util;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;

/**
 * ソートユーティリティ。
 */
public final class BcSortUtil {

    private BcSortUtil() {
    }

    /**
     * Sorts the list in place by the public fields named in keys, the first key first; null
     * values sort first. descending reverses the order.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void sort(List<?> list, boolean descending, Object[] keys) throws Exception {
        Comparator<Object> comparator = (o1, o2) -> 0;
        for (Object key : keys) {
            comparator = comparator.thenComparing(o -> (Comparable) fieldValue(o, key.toString()),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
        }
        if (descending) {
            comparator = comparator.reversed();
        }
        ((List<Object>) list).sort(comparator);
    }

    private static Object fieldValue(Object obj, String name) {
        try {
            Field field = obj.getClass().getField(name);
            return field.get(obj);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalArgumentException(name, ex);
        }
    }
}
