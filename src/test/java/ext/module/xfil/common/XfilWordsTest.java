/*
 * Checks that the composite words of XfilWords read as one plain text in the language of the
 * instance, for the English and the Japanese code. English parts are joined by a space and
 * Japanese parts without one.
 */
package ext.module.xfil.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ext.base.util.BcISO;

import org.junit.jupiter.api.Test;

class XfilWordsTest {

	@Test
	void compositesHoldThePartsOfTheirLanguage() {
		XfilWords en = XfilWords.getInstance(BcISO.ISO_639.English.code);
		assertEquals("File List", en.FileList.toPlain());
		assertEquals("Crawl List", en.CrawlList.toPlain());
		assertEquals("Crawl Name", en.CrawlName.toPlain());
		assertEquals("Capturing Resolution", en.CapturingResolution.toPlain());

		XfilWords ja = XfilWords.getInstance(BcISO.ISO_639.Japanese.code);
		assertEquals("ファイルリスト", ja.FileList.toPlain());
		assertEquals("クロールリスト", ja.CrawlList.toPlain());
		assertEquals("クロール名", ja.CrawlName.toPlain());
		assertEquals("キャプチャー解像度", ja.CapturingResolution.toPlain());
		assertEquals("スクリーンキャプチャー", ja.ScreenCapture.toPlain());
	}
}
