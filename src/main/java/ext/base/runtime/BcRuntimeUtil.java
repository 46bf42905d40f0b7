package ext.base.runtime;

/**
 * 実行環境ユーティリティ（バイト数→サイズ（G, M, ...））。
 */
public final class BcRuntimeUtil {

    private static final String[] units = { "K", "M", "G", "T", "P", "E" };

    private BcRuntimeUtil() {
    }

    /**
     * Bytes below 1024 as they are ("512"), larger counts in steps of 1024 with one decimal
     * ("1.5K", "2.0G").
     */
    public static String toByteString(long bytes) {
        if (Math.abs(bytes) < 1024) {
            return Long.toString(bytes);
        }
        double value = bytes;
        int unit = -1;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.1f%s", value, units[unit]);
    }
}
