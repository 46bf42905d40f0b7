/*
 * Recognises a name as a surname followed by a given name. setup loads the surname, male and
 * female given-name files into maps keyed by written form, with several readings of one form
 * joined as CSV, then derives kanaMap from all given-name readings. getNoun tries each split of
 * the tokens into surname and given name and returns the first split where both parts are found,
 * falling back to a kana lookup for the given name.
 */
package ext.lib.nlp;

import ext.base.core.BcConstants;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcKanaUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ExtNameFinderImpl2
 */
public class ExtNameFinderImpl2 extends ExtNameFinderImpl0 {

	/**
	 * These maps have no initializers because setup runs from the superclass constructor, before
	 * subclass field initializers would run.
	 */
	protected Map<String, NlpNoun> lastNameMap;

	protected Map<String, NlpNoun> firstNameManMap;

	protected Map<String, NlpNoun> firstNameWomanMap;

	protected Map<String, NlpNoun> kanaMap;

	/**
	 * コンストラクタ.
	 *
	 * @throws Exception 例外
	 */
	public ExtNameFinderImpl2() throws Exception {
		super();
	}

	/**
	 * セットアップ.
	 *
	 * @throws Exception 例外
	 */
	@Override
	public void setup() throws Exception {
		getLogger().debug("ExtNameFinderImpl2 setup...");

		// The given-name maps must be filled before the loops below read them to build kanaMap.
		lastNameMap = new LinkedHashMap<String, NlpNoun>();
		setup_L2(lastNameMap, NlpTempUtil.personLastNameDat);

		firstNameManMap = new LinkedHashMap<String, NlpNoun>();
		setup_L2(firstNameManMap, NlpTempUtil.personFirstNameManDat);

		firstNameWomanMap = new LinkedHashMap<String, NlpNoun>();
		setup_L2(firstNameWomanMap, NlpTempUtil.personFirstNameWomanDat);

		kanaMap = new LinkedHashMap<String, NlpNoun>();
		// Keyed by each reading of the stored CSV that setup_L2 may have joined. Male entries go in
		// first; a reading already present is not added again.
		for (Map.Entry<String, NlpNoun> mapEentry : firstNameManMap.entrySet()) {
			// Each reading of the joined CSV becomes its own kana entry whose key, name and
			// reading are all that reading.
			for (String reading : BcCsvUtil.parseCsvRow(mapEentry.getValue().reading, false)) {
				if (kanaMap.containsKey(reading)) {
					continue;
				}
				NlpNoun noun = new NlpNoun();
				noun.key = reading;
				noun.name = noun.key;
				noun.reading = noun.key;
				noun.score = 1;// 不明点がある場合
				kanaMap.put(noun.key, noun);
			}
		}
		for (Map.Entry<String, NlpNoun> mapEentry : firstNameWomanMap.entrySet()) {
			for (String reading : BcCsvUtil.parseCsvRow(mapEentry.getValue().reading, false)) {
				if (kanaMap.containsKey(reading)) {
					continue;
				}
				NlpNoun noun = new NlpNoun();
				noun.key = reading;
				noun.name = noun.key;
				noun.reading = noun.key;
				noun.score = 1;// 不明点がある場合
				kanaMap.put(noun.key, noun);
			}
		}

		getLogger().debug("ExtNameFinderImpl2 setup finished.");
	}

	/**
	 * 名前ファイルを読み込み、表記をキーにマップへ登録する（同じ表記の読みはCSVで連結する）.
	 *
	 * @param map      登録先マップ
	 * @param fileName ファイル名
	 * @throws Exception 例外
	 */
	protected void setup_L2(Map<String, NlpNoun> map, String fileName) throws Exception {
		InputStream is = NlpTempUtil.getPersonNameInputStream(fileName);
		BcTableModel tableModel;
		try (InputStreamReader inputStreamReader = new InputStreamReader(is, BcConstants.charset)) {
			tableModel = BcCsvUtil.csvToTable(inputStreamReader, -1);
		}
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			// Column 1 is the written form used as the key and column 2 the reading; column 0 is
			// not used here.
			String key = (String) tableModel.getValueAt(i, 1);
			NlpNoun noun = map.get(key);
			if (noun == null) {
				noun = new NlpNoun();
				noun.key = key;
				noun.name = noun.key;
				noun.reading = (String) tableModel.getValueAt(i, 2);
				noun.score = 1;// 不明点がある場合
				map.put(noun.key, noun);
			} else {
				// Rows (F, r1) then (F, r2) leave one noun F whose reading is the CSV of r1 and
				// r2; the first reading stays first, and getFirst relies on that.
				List<String> valueList = BcCsvUtil.parseCsvRow(noun.reading, false);
				valueList.add((String) tableModel.getValueAt(i, 2));
				noun.reading = BcCsvUtil.toCsv(valueList);
			}
		}
	}

	/**
	 * 人名を復元する.
	 *
	 * @param tokenWrapList KrmjTokenWrapのリスト
	 * @return 人名
	 * @throws Exception 例外
	 */
	@Override
	protected NlpNoun getNoun(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		NlpNoun noun = null;

		// 姓と名の区切り位置を順に試す
		for (int i = 0; i < tokenWrapList.size() - 1; i++) {
			// 姓
			List<KrmjTokenWrap> lastNameTokens = tokenWrapList.subList(0, i + 1);
			String lastName = KuromojiUtil.toString2(lastNameTokens);

			// 名
			List<KrmjTokenWrap> firstNameTokens = tokenWrapList.subList(i + 1, tokenWrapList.size());
			String firstName = KuromojiUtil.toString2(firstNameTokens);

			NlpNoun noun_lastName = lastNameMap.get(lastName);
			if (noun_lastName != null) {
				// 男性名、女性名の順に探す
				NlpNoun noun_firstName = firstNameManMap.get(firstName);
				// Male given names win when a form appears in both lists.
				if (noun_firstName == null) {
					noun_firstName = firstNameWomanMap.get(firstName);
				}

				// 見つからない場合はカナで探す
				if (noun_firstName == null) {
					// 半角カナを全角カタカナに変換する
					String kana = BcKanaUtil.hanKanaToZenKana(firstName, 2);
					// ひらがなをカタカナに変換する
					kana = BcKanaUtil.hiraganaToZenKana(kana, 2);
					NlpNoun noun_kana = kanaMap.get(kana);
					if (noun_kana != null) {
						noun_firstName = new NlpNoun();
						// Key and name keep the text as written; only the reading comes from the
						// kana entry.
						noun_firstName.key = firstName;
						noun_firstName.name = noun_firstName.key;
						noun_firstName.reading = noun_kana.reading;
					}
				}

				if (noun_firstName != null) {
					noun = new NlpNoun();
					// The key joins both parts without a space, the name joins them with one, and
					// each reading uses only the first stored reading.
					noun.key = noun_lastName.key + noun_firstName.key;
					noun.name = noun_lastName.name + " " + noun_firstName.name;
					noun.reading = getFirst(noun_lastName.reading) + " " + getFirst(noun_firstName.reading);
					noun.score = 1;
					return noun;
				}
			}
		}

		// Null when no split finds both a surname and a given name.
		return noun;
	}

	/**
	 * CSV文字列の最初の値を取得する.
	 *
	 * @param csv CSV文字列
	 * @return 最初の値
	 * @throws Exception 例外
	 */
	protected String getFirst(String csv) throws Exception {
		// For a form with several readings this returns only the first one.
		List<String> valueList = BcCsvUtil.parseCsvRow(csv, false);
		return BcCollectionUtil.getFirst(valueList);
	}

}
