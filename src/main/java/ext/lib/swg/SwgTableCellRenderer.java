package ext.lib.swg;

import ext.base.mmd.MmdCellAttribute;
import ext.base.table.BcTableColumn;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Cell renderer that shows a value by the display model of its BcTableColumn: the symbol of the
 * value's cell attribute, dates in the column's format, and the column's alignment.
 */
@SuppressWarnings("serial")
public class SwgTableCellRenderer extends DefaultTableCellRenderer {

	public SwgTableCellRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		TableColumn tableColumn = table.getColumnModel().getColumn(column);
		int alignment = LEADING;
		if (tableColumn instanceof BcTableColumn) {
			BcTableColumn bcTableColumn = (BcTableColumn) tableColumn;
			value = toDisplayValue(bcTableColumn, value);
			alignment = bcTableColumn.alignment;
		}
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// One renderer serves every column, so the alignment is set on each call.
		setHorizontalAlignment(alignment);
		return component;
	}

	private static Object toDisplayValue(BcTableColumn tableColumn, Object value) {
		if (tableColumn.cellAttributeMap != null) {
			Object attribute = tableColumn.cellAttributeMap.get(value);
			if (attribute instanceof MmdCellAttribute) {
				return ((MmdCellAttribute) attribute).symbol;
			}
		}
		if (tableColumn.format != null) {
			if (value instanceof Calendar) {
				value = ((Calendar) value).getTime();
			}
			if (value instanceof Date) {
				return new SimpleDateFormat(tableColumn.format).format((Date) value);
			}
		}
		return value;
	}

	/**
	 * Gives a component other than this renderer the table's selection and focus look.
	 */
	protected void setColor(JTable table, boolean isSelected, boolean hasFocus, int row, int column, Component c) {
		c.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		c.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		if (c instanceof JComponent) {
			((JComponent) c).setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
		}
	}
}
