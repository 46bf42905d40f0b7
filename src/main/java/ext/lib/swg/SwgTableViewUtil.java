package ext.lib.swg;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Table helpers.
 */
public final class SwgTableViewUtil {

	/**
	 * Standard row height in px.
	 */
	public static final int ROW_HEIGHT = 20;

	private SwgTableViewUtil() {
	}

	/**
	 * Values of the given rows in the given columns, unconverted from the model.
	 *
	 * @param tableView       table
	 * @param rowIds          view row ids
	 * @param fullColumnNames "table.column" names (column identifiers)
	 * @return one list per row, its values in the order of fullColumnNames
	 * @throws IllegalArgumentException if the table has no column of a name
	 */
	@SuppressWarnings("rawtypes")
	public static List<List> getRowList(JTable tableView, int[] rowIds, String[] fullColumnNames) {
		int[] modelColumnIds = new int[fullColumnNames.length];
		for (int i = 0; i < fullColumnNames.length; i++) {
			modelColumnIds[i] = tableView.getColumn(fullColumnNames[i]).getModelIndex();
		}
		List<List> rowList = new ArrayList<List>();
		for (int rowId : rowIds) {
			List<Object> row = new ArrayList<Object>();
			for (int columnId : modelColumnIds) {
				row.add(tableView.getModel().getValueAt(tableView.convertRowIndexToModel(rowId), columnId));
			}
			rowList.add(row);
		}
		return rowList;
	}

	/**
	 * Makes the header at least rowCount lines of text high.
	 */
	public static void setHeaderRowCount(SwgTableView tableView, int rowCount) {
		tableView.headerRowCount = rowCount;
		tableView.getTableHeader().revalidate();
	}
}
