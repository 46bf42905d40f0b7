package ext.base.util;

/**
 * 比較ユーティリティ。
 */
public final class BcCompareUtil {

    private BcCompareUtil() {
    }

    /**
     * Result of a comparison, as the int that compareTo-style methods return.
     */
    public enum Comparison {
        less(-1), equals(0), greater(1);

        public final int value;

        Comparison(int value) {
            this.value = value;
        }
    }
}
