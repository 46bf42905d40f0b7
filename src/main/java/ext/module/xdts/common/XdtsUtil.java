package ext.module.xdts.common;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.util.BcWords;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the data source module's Swing views.
 */
public final class XdtsUtil {

	private XdtsUtil() {
	}

	/**
	 * Column model of the word (logical name) table: model ids 0 to 3 are code, lang, value and
	 * note of an EtcWord.
	 */
	public static BcTableColumnModel createWordTableColumnModel() throws Exception {
		String[] names = { "code", "lang", "value", "note" };
		String[] headers = { XdtsWords.getInstance().wordCode, BcWords.getInstance().language,
				BcWords.getInstance().value, BcWords.getInstance().note };
		int[] widths = { 160, 80, 240, 240 };
		List<BcTableColumn> tableColumnList = new ArrayList<BcTableColumn>();
		for (int i = 0; i < names.length; i++) {
			BcTableColumn tableColumn = new BcTableColumn(i, "etc_word." + names[i]);
			tableColumn.setHeaderValue(headers[i]);
			tableColumn.setPreferredWidth(widths[i]);
			tableColumnList.add(tableColumn);
		}
		return new BcTableColumnModel(tableColumnList);
	}
}
