package ext.lib.nlp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The shipped name dictionaries are empty, so each test puts its own entries into the finders' maps.
 */
class NlpNameFinderTest {

	static NlpNoun noun(String key, String name, String reading, int score) {
		NlpNoun noun = new NlpNoun();
		noun.key = key;
		noun.name = name;
		noun.reading = reading;
		noun.score = score;
		return noun;
	}

	static NlpNameFinder finder() throws Exception {
		NlpNameFinder finder = new NlpNameFinder();
		finder.nameFinder1.nounMap.put("東雲太郎", noun("東雲太郎", "東雲 太郎", "シノノメ タロウ", 2));
		finder.nameFinder2.lastNameMap.put("北浜", noun("北浜", "北浜", "キタハマ,ホクヒン", 1));
		finder.nameFinder2.firstNameWomanMap.put("花子", noun("花子", "花子", "ハナコ", 1));
		return finder;
	}

	static String describe(NlpResult result) {
		List<String> list = new ArrayList<String>();
		for (NlpElement e : result.elementList) {
			list.add(e.noun.key + "|" + e.noun.name + "|" + e.noun.reading + "|" + e.suffix);
		}
		return String.join(";", list);
	}

	@Test
	void findNameInText() throws Exception {
		NlpResult result = finder().findName("東雲太郎容疑者と北浜花子被告");
		assertEquals("東雲太郎|東雲 太郎|シノノメ タロウ|容疑者;北浜花子|北浜 花子|キタハマ ハナコ|被告", describe(result));
	}

	@Test
	void findNameWithOpenNlpModel() throws Exception {
		String[] tokens = "警察 は 西園 次郎 容疑者 の 自宅 を 捜索 し た 。".split(" ");
		List<NlpElement> list = new NlpNameFinder().findName(tokens);
		assertEquals(1, list.size());
		assertEquals("西園次郎", list.get(0).noun.key);
		assertEquals("西園 次郎", list.get(0).noun.name);
	}

	@Test
	void ruleBasedFinderRules() throws Exception {
		NlpNameFinder finder = finder();
		// A space between the parts does not block a match; 死刑囚 is two tokens.
		assertEquals("東雲太郎|東雲 太郎|シノノメ タロウ|容疑者", describe(finder.findName("東雲　太郎容疑者")));
		// Place names from the shipped municipality list mark their tokens as used.
		List<KrmjTokenWrap> tokens = KuromojiUtil.tokenWrapList(KuromojiUtil.tokenize("京都市の東雲太郎"));
		List<NlpElement> places = finder.nameFinderPrefecture.findName(tokens);
		assertEquals("京都市キョウトシ", places.get(0).noun.key + places.get(0).noun.reading);
		assertEquals(1, places.size());
		assertEquals(1, tokens.get(1).cnt);
		// Male first names are tried before female ones.
		finder.nameFinder2.firstNameManMap.put("薫", noun("薫", "薫", "カオル", 1));
		finder.nameFinder2.firstNameWomanMap.put("薫", noun("薫", "薫", "カオリ", 1));
		assertEquals("北浜薫|北浜 薫|キタハマ カオル|死刑囚", describe(finder.findName("北浜薫死刑囚")));
		// A first name in hiragana is found through the katakana reading.
		finder.nameFinder2.kanaMap.put("ハナコ", noun("ハナコ", "ハナコ", "ハナコ", 1));
		assertEquals("北浜はなこ|北浜 はなこ|キタハマ ハナコ|容疑者", describe(finder.findName("北浜はなこ容疑者")));
		// No known last name, no match.
		assertEquals("", describe(finder.findName("西園花子さん")));
	}

	@Test
	void organizeKeepsBestElementPerKey() throws Exception {
		NlpNameFinder finder = new NlpNameFinder();
		List<NlpElement> list = new ArrayList<NlpElement>();
		String[][] rows = { { "A", "a", "r", "1" }, { "B", "b1", "r", "1" }, { "A", "a", null, "1" }, { "B", "b2", "r", "1" } };
		for (String[] row : rows) {
			NlpElement e = new NlpElement();
			e.noun = noun(row[0], row[1], row[2], Integer.parseInt(row[3]));
			list.add(e);
		}
		List<NlpElement> result = finder.organize(list);
		// A with a reading outscores A without; of two equal B the later wins; first-seen order.
		assertEquals(2, result.size());
		assertSame(list.get(0), result.get(0));
		assertSame(list.get(3), result.get(1));
	}
}
