package ext.lib.swg;

import ext.base.log.BcLogUtil;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table of the library: its columns keep their own widths (the table scrolls sideways) and are
 * drawn by SwgTableCellRenderer.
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
