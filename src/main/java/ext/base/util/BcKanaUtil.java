package ext.base.util;

import java.text.Normalizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * かなの変換。The int option of the callers changes nothing here.
 */
public final class BcKanaUtil {

    private static final Pattern hanKana = Pattern.compile("[\\uFF61-\\uFF9F]+");

    private BcKanaUtil() {
    }

    /**
     * 半角カナを全角カタカナに変換する。Voiced marks join the kana before them ("ｶﾞ" gives "ガ");
     * other characters stay as they are.
     */
    public static String hanKanaToZenKana(String text, int option) {
        Matcher matcher = hanKana.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Normalizer.normalize(matcher.group(), Normalizer.Form.NFKC));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * ひらがなをカタカナに変換する。
     */
    public static String hiraganaToZenKana(String text, int option) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            sb.append(c >= '\u3041' && c <= '\u3096' ? (char) (c + 0x60) : c);
        }
        return sb.toString();
    }
}
