package ext.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * HTMLの変換。
 */
public class BcHtmlConverter {

    /**
     * Splits HTML into lines at br tags, drops the other tags and decodes the basic entities.
     * With skipEmpty, lines that are blank are left out.
     */
    public List<String> toPlainList(CharSequence html, boolean skipEmpty) throws Exception {
        List<String> list = new ArrayList<String>();
        for (String line : html.toString().split("(?i)<br\\s*/?>", -1)) {
            String text = line.replaceAll("<[^>]*>", "").replace("&lt;", "<").replace("&gt;", ">")
                    .replace("&quot;", "\"").replace("&nbsp;", " ").replace("&amp;", "&");
            if (skipEmpty && text.isBlank()) {
                continue;
            }
            list.add(text);
        }
        return list;
    }
}
