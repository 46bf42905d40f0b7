/*
 * Checks how BcWords picks its word set from an ISO 639 code, an instance or the default locale,
 * and how BcWordPack joins its parts into plain text.
 */
package ext.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class BcWordsTest {

    @Test
    void getInstancePicksWordSetByIso639CodeOrDefaultLocale() {
        BcWords en = BcWords.getInstance("eng");
        // The code is matched whatever its letter case.
        BcWords ja = BcWords.getInstance("JPN");
        assertEquals("Cancel", en.cancel);
        assertEquals(BcISO.ISO_639.English, en.getIso639());
        assertEquals("キャンセル", ja.cancel);
        assertEquals("列名", ja.columnName);
        assertEquals(BcISO.ISO_639.Japanese, ja.getIso639());
        // Lookups by the same language give the same object.
        assertSame(ja, BcWords.getInstance(BcISO.ISO_639.Japanese.code));
        // A null code falls back to the English set.
        assertSame(en, BcWords.getInstance((String) null));
        assertSame(ja, BcWords.getInstance(ja));

        // The default locale is restored in finally so later tests see the JVM's own.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            assertSame(ja, BcWords.getInstance());
            Locale.setDefault(Locale.GERMANY);
            // A locale with no word set of its own gets English.
            assertSame(en, BcWords.getInstance());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    void wordPackRendersNestedPacksAndSkipsNullParts() {
        // A pack made with true joins its parts with no separator; one made with false puts a
        // space between them.
        BcWordPack inner = new BcWordPack(true, "最大", "長");
        assertEquals("Crawl Name", new BcWordPack(false, "Crawl", null, "Name").toPlain());
        assertEquals("Crawl", new BcWordPack(false, "Crawl", null).toPlain());
        assertEquals("Rows, 3", new BcWordPack(true, "Rows", ", ", 3).toPlain());
        // The empty nested pack adds nothing to plain text, not even a space.
        assertEquals("Max 最大長", new BcWordPack(false, "Max", inner, new BcWordPack(true)).toPlain());
        // A pack of a single null gives an empty string.
        assertEquals("", new BcWordPack(false, (Object) null).toPlain());
    }
}
