/*
 * Builds small HTML strings with the shared HtmlBuilder: values joined by br tags and optionally
 * wrapped in center and html tags, BcWordPack trees rendered recursively, and a prefix test for
 * whether text already is HTML. Every connectBrTag and connectBrTagCenter overload ends in the
 * Collection form of connectBrTag. toStringList uses isHtml to choose between htmlConverter's
 * plain-text list and MmdUtil's column-name split.
 */
package ext.lib.html.util;

import ext.base.core.BcStringUtil;
import ext.base.mmd.MmdUtil;
import ext.base.util.BcHtmlConverter;
import ext.base.util.BcWordPack;
import ext.lib.html.common.HtmlBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * EtcHtmlUtil
 */
public final class EtcHtmlUtil {

    /**
     * Both helpers are static and shared by every call, including the recursion in toHtml2.
     */
    static HtmlBuilder htmlBuilder = HtmlBuilder.getInstance();
    static BcHtmlConverter htmlConverter = new BcHtmlConverter();

    /**
     * EtcHtmlUtil
     */
    private EtcHtmlUtil() {
    }

    /**
     * コレクションの要素の値に<br>タグを挟んで、文字列表現を作る。<br>nullの要素は無視する。
     *
     * @param elemCollection    要素のコレクション
     * @param htmlTag           HTMLタグで括る場合はtrue
     * @param isCenter          centerタグを追加する場合はtrue
     * @return HTML文字列
     */
    public static String connectBrTag(Collection elemCollection, boolean htmlTag, boolean isCenter) {
        StringBuilder sb = new StringBuilder();

        // Nulls are skipped without a separator, and a br is added only once some text exists, so
        // ("a", null, "b") gives a<br>b and ("", "b") gives just b.
        Iterator ite = elemCollection.iterator();
        while (ite.hasNext()) {
            Object element = ite.next();
            if (element == null) {
                continue;
            }
            if (!BcStringUtil.isEmpty(sb)) {
                sb.append(htmlBuilder.br());
            }
            sb.append(element.toString());
        }

        // Center is applied first so the html tag ends up outermost, as html(center(text)).
        if (isCenter) {
            sb = new StringBuilder(htmlBuilder.center(sb.toString()));
        }
        if (htmlTag) {
            sb = new StringBuilder(htmlBuilder.html(sb.toString(), false));
        }

        return sb.toString();
    }

    /**
     * 値の文字列に<br>タグを挟んで、文字列表現を作る。
     *
     * @param htmlTag           HTMLタグで括る場合はtrue
     * @param isCenter          centerタグを追加する場合はtrue
     * @param strs              文字列（可変長引数）
     * @return HTML文字列
     */
    public static String connectBrTag(boolean htmlTag, boolean isCenter, String... strs) {
        // Arrays.asList wraps the varargs array; null entries are then skipped by the Collection
        // overload.
        return connectBrTag(Arrays.asList(strs), htmlTag, isCenter);
    }

    /**
     * 値の文字列に<br>タグを挟んで、文字列表現を作る。
     *
     * @param htmlTag           HTMLタグで括る場合はtrue
     * @param strs              文字列（可変長引数）
     * @return HTML文字列
     */
    public static String connectBrTag(boolean htmlTag, String... strs) {
        return connectBrTag(htmlTag, false, strs);
    }

    /**
     * コレクションの要素の値に<br>タグを挟んで、中央揃えのHTML文字列を作る。
     *
     * @param elemCollection    要素のコレクション
     * @return HTML文字列
     */
    public static String connectBrTagCenter(Collection elemCollection) {
        return connectBrTag(elemCollection, true, true);
    }

    /**
     * 値の文字列に<br>タグを挟んで、中央揃えのHTML文字列を作る。
     *
     * @param strs              文字列（可変長引数）
     * @return HTML文字列
     */
    public static String connectBrTagCenter(String... strs) {
        // Always produces both the center and the html wrapping.
        return connectBrTagCenter(Arrays.asList(strs));
    }

    /**
     * 文字列をリストに変換する。
     *
     * @param charSequence      CharSequence
     * @return 文字列のリスト
     */
    public static List<String> toStringList(CharSequence charSequence) throws Exception {
        List<String> strList = null;
        // The argument must not be null, since toString is called on it before any check.
        if (isHtml(charSequence.toString())) {
            strList = htmlConverter.toPlainList(charSequence, true);
        } else {
            strList = MmdUtil.splitTableColumnName(charSequence.toString());
        }
        return strList;
    }

    /**
     * 文字列がHTMLソースか？<br>html_start(false)で開始するかチェックする。<br/>ブランクになる文字列の場合はfalseを返す。<br/>プレーンテキストのなかに<br>が出てきてもHTMLとはみなされない。
     *
     * @param text      文字列
     * @return trueの場合、文字列はHTMLである
     */
    public static boolean isHtml(String text) {
        // The text is trimmed and both sides are upper-cased, so leading spaces and letter case do
        // not matter; a br inside plain text is not detected because only the prefix is tested.
        String trimmed = BcStringUtil.trim(text);
        if (BcStringUtil.isEmpty(trimmed)) {
            return false;
        }

        HtmlBuilder htmlBuilder = HtmlBuilder.getInstance();
        String upper = trimmed.toUpperCase();
        String html_start_upper = htmlBuilder.html_start(false).toUpperCase();

        if (upper.startsWith(html_start_upper)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * BcWordPackからHTML文字列を作る。
     *
     * @param wordPack BcWordPack
     * @return HTML文字列
     */
    public static String toHtml(BcWordPack wordPack) {
        StringBuilder sb = new StringBuilder();
        // Starts with the same html_start(false) prefix that isHtml looks for.
        sb.append(htmlBuilder.html_start(false));

        sb.append(toHtml2(wordPack));

        sb.append(htmlBuilder.html_end());
        return sb.toString();
    }

    /**
     * BcWordPackの中身を再帰的にHTML本文にする（空の場合は"N/A"）。
     *
     * @param wordPack BcWordPack
     * @return HTML本文
     */
    protected static String toHtml2(BcWordPack wordPack) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wordPack.objects.length; i++) {
            Object object = wordPack.objects[i];
            // With connect true the parts are concatenated directly; otherwise a br precedes every
            // part after the first, nested packs included, so objects {"A","B"} give A<br>B.
            if (i > 0 && !wordPack.connect) {
                sb.append(htmlBuilder.br());
            }
            if (object instanceof BcWordPack) {
                sb.append(toHtml2((BcWordPack) object));
            } else {
                sb.append(BcStringUtil.toStringNotNull(object));
            }
        }

        // The check runs at each nesting level, so an empty nested pack puts N/A into its parent's
        // text; with connect false, two empty parts still leave a br and skip N/A.
        if (BcStringUtil.isEmpty(sb)) {
            sb.append("N/A");
        }

        return sb.toString();
    }
}
