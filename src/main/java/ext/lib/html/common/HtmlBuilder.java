/*
 * A single shared instance returns HTML fragments as plain strings; html wraps text between
 * html_start and html_end.
 */
package ext.lib.html.common;

/**
 * HTMLの断片を作る.
 */
public class HtmlBuilder {
	private static final HtmlBuilder instance = new HtmlBuilder();

	private HtmlBuilder() {
	}

	public static HtmlBuilder getInstance() {
		return instance;
	}

	public String br() {
		return "<br>";
	}

	public String center(String text) {
		return "<center>" + text + "</center>";
	}

	/**
	 * @param lineFeed trueの場合、開始タグの後に改行を入れる
	 */
	public String html(String text, boolean lineFeed) {
		// Text goes between the tags as given, with no escaping.
		return html_start(lineFeed) + text + html_end();
	}

	public String html_start(boolean lineFeed) {
		return lineFeed ? "<html>\n" : "<html>";
	}

	public String html_end() {
		return "</html>";
	}
}
