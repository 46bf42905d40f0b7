/*
 * Recognises a full name as a single dictionary entry. setup, which the ExtNameFinderImpl0
 * constructor calls, loads the person-name CSV into nounMap keyed on column 0, with name and
 * reading from columns 1 and 2. getNoun looks up the joined text of the candidate tokens, matching
 * exactly.
 */
package ext.lib.nlp;

import ext.base.core.BcConstants;
import ext.base.table.BcTableModel;
import ext.base.util.BcCsvUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ExtNameFinderImpl1
 */
public class ExtNameFinderImpl1 extends ExtNameFinderImpl0 {

	/**
	 * No initializer on purpose: setup fills this from the superclass constructor, before subclass
	 * field initializers run, so an initializer would overwrite the loaded map.
	 */
	protected Map<String, NlpNoun> nounMap;

	/**
	 * コンストラクタ.
	 *
	 * @throws Exception 例外
	 */
	public ExtNameFinderImpl1() throws Exception {
		super();
	}

	/**
	 * セットアップ.
	 *
	 * @throws Exception 例外
	 */
	@Override
	public void setup() throws Exception {
		InputStream is = NlpTempUtil.getPersonNameInputStream(NlpTempUtil.personNameDat);
		BcTableModel tableModel;
		try (InputStreamReader inputStreamReader = new InputStreamReader(is, BcConstants.charset)) {
			tableModel = BcCsvUtil.csvToTable(inputStreamReader, -1);
		}
		nounMap = new LinkedHashMap<String, NlpNoun>();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			NlpNoun noun = new NlpNoun();
			// A repeated key replaces the earlier row's noun while keeping the LinkedHashMap
			// position of the first insertion.
			noun.key = (String) tableModel.getValueAt(i, 0);
			noun.name = (String) tableModel.getValueAt(i, 1);
			noun.reading = (String) tableModel.getValueAt(i, 2);
			noun.score = 2;// 通常の場合
			nounMap.put(noun.key, noun);
		}

		getLogger().debug("nounMap.size()=" + nounMap.size());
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
		// Case1: 姓名が連続する場合
		String key = KuromojiUtil.toString2(tokenWrapList);

		// Null when there is no exact match, so findName_L2 goes on to try a shorter token span.
		return nounMap.get(key);
	}

}
