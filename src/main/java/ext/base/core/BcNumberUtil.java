package ext.base.core;

/**
 * 数値ユーティリティ。
 */
public final class BcNumberUtil {

    private BcNumberUtil() {
    }

    /**
     * True for null or length 0.
     */
    public static boolean isEmpty(short[] values) {
        return values == null || values.length == 0;
    }
}
