/*
 * Checks that XdtsWords.getInstance gives one shared Japanese instance whatever the case of the
 * code, and the English instance both for the English code and for a null code, each holding its
 * texts in its own language.
 */
package ext.module.xdts.common;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcISO;
import org.junit.jupiter.api.Test;

class XdtsWordsTest {

	@Test
	void getInstancePicksJapaneseOnlyForItsCode() {
		XdtsWords ja = XdtsWords.getInstance(BcISO.ISO_639.Japanese.code.toUpperCase());
		assertSame(ja, XdtsWords.getInstance(BcISO.ISO_639.Japanese.code));
		assertEquals(BcISO.ISO_639.Japanese, ja.getIso639());
		assertEquals("製品名", ja.productName);
		assertEquals("データビュー（簡易検索）", ja.dataView_Condition);
		assertEquals("コミットしない", ja.getCommitModeName(XdtsConstants.CommitMode.NOT_COMMIT));

		XdtsWords en = XdtsWords.getInstance(BcISO.ISO_639.English.code);
		assertSame(en, XdtsWords.getInstance((String) null));
		assertEquals(BcISO.ISO_639.English, en.getIso639());
		assertEquals("Product Name", en.productName);
	}
}
