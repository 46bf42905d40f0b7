package ext.base.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 文字列ユーティリティ。
 */
public final class BcStringUtil {

    private BcStringUtil() {
    }

    /**
     * True for null or length 0. Whitespace-only text is not empty.
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Strips leading and trailing white space, including the ideographic space. Null stays null.
     */
    public static String trim(String str) {
        return str == null ? null : str.strip();
    }

    /**
     * "" for null, otherwise toString().
     */
    public static String toStringNotNull(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * Splits text into lines at \n, \r\n or \r. Null or "" gives an empty list, and a trailing
     * separator adds no empty line.
     */
    public static List<String> lineSeparete(String text) {
        if (isEmpty(text)) {
            return new ArrayList<String>();
        }
        return text.lines().collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Appends each non-empty value, putting the separator before it when sb already holds text.
     */
    public static StringBuilder appendExceptEmpty(StringBuilder sb, String separator, String... values) {
        for (String value : values) {
            if (isEmpty(value)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(value);
        }
        return sb;
    }

    /**
     * True for non-empty text made only of white space (the ideographic space included).
     */
    public static boolean isSpace(String str) {
        return !isEmpty(str) && str.isBlank();
    }
}
