/*
 * Recognises place names by exact match of the joined token text, first against prefecture names
 * and then against municipalities. setup fills the prefecture map from the names of the
 * BcISO.ISO_3166_2_jp constants, with score -1 and no reading. It then fills the municipality map
 * from a CSV resource, keyed by column 1 with the reading from column 2 and score 2.
 */
package ext.lib.nlp;

import ext.base.core.BcConstants;
import ext.base.table.BcTableModel;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcISO;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ExtNameFinderPrefecture
 */
public class ExtNameFinderPrefecture extends ExtNameFinderImpl0 {

	/**
	 * No initializers, because setup fills these from the superclass constructor, before subclass
	 * field initializers run.
	 */
	protected Map<String, NlpNoun> prefecturenMap;

	protected Map<String, NlpNoun> municipalitiesMap;

	/**
	 * コンストラクタ.
	 *
	 * @throws Exception 例外
	 */
	public ExtNameFinderPrefecture() throws Exception {
		super();
	}

	/**
	 * セットアップ.
	 *
	 * @throws Exception 例外
	 */
	@Override
	public void setup() throws Exception {
		prefecturenMap = new LinkedHashMap<String, NlpNoun>();
		for (BcISO.ISO_3166_2_jp iso_3166_2_jp : BcISO.ISO_3166_2_jp.values()) {
			NlpNoun noun = new NlpNoun();
			noun.key = iso_3166_2_jp.name();
			noun.name = noun.key;
			noun.score = -1;
			prefecturenMap.put(noun.key, noun);
		}

		getLogger().debug("prefecturenMap.size()=" + prefecturenMap.size());

		// getClass() resolves the resource relative to the runtime class's package; if it is not
		// found the stream is null and the reader constructor throws, so construction fails.
		InputStream is = getClass().getResourceAsStream("municipalities_2024-10-08.csv");
		BcTableModel tableModel;
		try (InputStreamReader inputStreamReader = new InputStreamReader(is, BcConstants.charset)) {
			tableModel = BcCsvUtil.csvToTable(inputStreamReader, -1);
		}
		municipalitiesMap = new LinkedHashMap<String, NlpNoun>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			NlpNoun noun = new NlpNoun();
			// A repeated municipality name replaces the earlier noun, so only the last row's
			// reading is kept.
			noun.key = (String) tableModel.getValueAt(i, 1);
			noun.name = noun.key;
			noun.reading = (String) tableModel.getValueAt(i, 2);
			noun.score = 2;// 通常の場合
			municipalitiesMap.put(noun.key, noun);
		}

		getLogger().debug("nounMap.size()=" + municipalitiesMap.size());
	}

	/**
	 * 地名（都道府県、市区町村）を復元する.
	 *
	 * @param tokenWrapList KrmjTokenWrapのリスト
	 * @return 地名
	 * @throws Exception 例外
	 */
	@Override
	protected NlpNoun getNoun(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		String key = KuromojiUtil.toString2(tokenWrapList);

		// A text present in both maps resolves to the prefecture entry.
		NlpNoun noun = prefecturenMap.get(key);
		if (noun == null) {
			noun = municipalitiesMap.get(key);
		}
		return noun;
	}

}
