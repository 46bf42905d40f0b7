/*
 * Checks how EtcHtmlUtil joins text with br tags and how it detects and builds HTML text.
 */
package ext.lib.html.util;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcWordPack;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class EtcHtmlUtilTest {

	@Test
	void connectBrTag() {
		// The centered form wraps the joined text in html and center tags.
		assertEquals("<html><center>a<br>b</center></html>", EtcHtmlUtil.connectBrTagCenter("a", "b"));
		// Nulls and leading empty strings add no break.
		assertEquals("a<br>b", EtcHtmlUtil.connectBrTag(Arrays.asList("", null, "a", null, "b"), false, false));
	}

	@Test
	void isHtmlAndToHtml() {
		// Detection ignores leading blanks and the letter case of the html tag.
		assertTrue(EtcHtmlUtil.isHtml("  <HTML>x"));
		// A br tag without a leading html tag does not make text HTML.
		assertFalse(EtcHtmlUtil.isHtml("a<br>b"));
		assertFalse(EtcHtmlUtil.isHtml(" "));
		BcWordPack pack = new BcWordPack(false, "a", new BcWordPack(true, "b", "c"), new BcWordPack(true));
		String html = EtcHtmlUtil.toHtml(pack);
		// Each nested pack starts after a br tag, and the empty pack made with true shows as N/A
		// here, unlike in plain text.
		assertEquals("<html>a<br>bc<br>N/A</html>", html);
		assertTrue(EtcHtmlUtil.isHtml(html));
	}
}
