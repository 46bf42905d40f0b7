package ext.base.util;

import java.util.Locale;

/**
 * ロケールユーティリティ。
 */
public final class BcLocaleUtil {

    private BcLocaleUtil() {
    }

    /**
     * The language of the default locale at call time: Japanese for Japanese, else English.
     */
    public static BcISO.ISO_639 getIso639() {
        String language = Locale.getDefault().getISO3Language();
        if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(language)) {
            return BcISO.ISO_639.Japanese;
        }
        return BcISO.ISO_639.English;
    }
}
