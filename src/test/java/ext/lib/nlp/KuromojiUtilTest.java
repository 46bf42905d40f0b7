/*
 * Checks that tokenizing a sentence splits a user-dictionary family name from the given name, and
 * that the token is flagged as a user entry and carries its katakana reading.
 */
package ext.lib.nlp;

import static org.junit.jupiter.api.Assertions.*;

import com.atilika.kuromoji.ipadic.Token;

import java.util.List;

import org.junit.jupiter.api.Test;

class KuromojiUtilTest {

	@Test
	void tokenizeUsesUserDictionary() throws Exception {
		List<Token> tokens = KuromojiUtil.tokenize("北浜花子です");
		assertEquals("北浜", tokens.get(0).getSurface());
		assertEquals("花子", tokens.get(1).getSurface());
		assertTrue(tokens.get(0).isUser());
		assertEquals("キタハマ", tokens.get(0).getReading());
	}
}
