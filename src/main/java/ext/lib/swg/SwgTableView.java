package ext.lib.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table of the library: its columns keep their own widths (the table scrolls sideways) and are
 * drawn by SwgTableCellRenderer. A width registered in characters gives the font's size (a
 * full-width character) a character, plus the cell renderer's border and the grid line.
 */
@SuppressWarnings("serial")
public class SwgTableView extends JTable {

	/**
	 * Lines of text the header has room for at least (SwgTableViewUtil.setHeaderRowCount).
	 */
	int headerRowCount;

	public SwgTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
		super(tableModel, tableColumnModel);
		setDefaultRenderer(Object.class, new SwgTableCellRenderer());
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setRowHeight(SwgTableViewUtil.ROW_HEIGHT);
		Insets insets = ((JComponent) getDefaultRenderer(Object.class)).getInsets();
		for (int i = 0; i < tableColumnModel.getColumnCount(); i++) {
			TableColumn tableColumn = tableColumnModel.getColumn(i);
			if (tableColumn instanceof BcTableColumn && ((BcTableColumn) tableColumn).widthInCharacters > 0) {
				tableColumn.setPreferredWidth(((BcTableColumn) tableColumn).widthInCharacters * getFont().getSize()
						+ insets.left + insets.right + getIntercellSpacing().width);
			}
		}
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.height = Math.max(size.height, headerRowCount * getFontMetrics(getFont()).getHeight() + 4);
				return size;
			}
		};
	}

	/**
	 * Logs an exception of a listener that cannot throw it further.
	 */
	protected void exceptionHandle(Exception ex) {
		BcLogUtil.error(ex);
	}
}
