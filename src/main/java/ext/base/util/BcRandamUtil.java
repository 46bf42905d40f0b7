package ext.base.util;

import java.util.Random;

/**
 * 乱数ユーティリティ。
 */
public final class BcRandamUtil {

    private static final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private BcRandamUtil() {
    }

    /**
     * A random code of letters and digits whose length lies between minLength and maxLength.
     */
    public static String createCode(Random random, int minLength, int maxLength) {
        int length = minLength + random.nextInt(maxLength - minLength + 1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
