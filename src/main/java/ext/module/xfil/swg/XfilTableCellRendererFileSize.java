/*
 * Renders a byte count as a size string made by BcRuntimeUtil.toByteString. A non-Number cell
 * value, including null, yields a null component. Exceptions are logged instead of being thrown
 * from the Swing override.
 */
package ext.module.xfil.swg;

import ext.base.log.BcLogUtil;
import ext.base.runtime.BcRuntimeUtil;
import ext.lib.swg.SwgTableCellRenderer;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * セルレンダラ<br/>
 * バイト数→サイズ（G, M, ...）
 * 
 */
@SuppressWarnings("serial")
class XfilTableCellRendererFileSize extends SwgTableCellRenderer implements TableCellRenderer, Serializable {

	/**
	 * コンストラクタ
	 * 
	 * @throws Exception
	 */
	public XfilTableCellRendererFileSize() throws Exception {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus,
			int rowId, int columnId) {
		Component component = null;

		try {
			component = this.getComponent(tableView, value, isSelected, hasFocus, rowId, columnId);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}

		return component;
	}

	/**
	 * カラム情報をもとにコンポーネントを取得します。
	 * 
	 * @param tableView
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param rowId
	 * @param columnId
	 * @return
	 * @throws Exception
	 */
	protected Component getComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowId,
			int columnId) throws Exception {
		Component component = null;

		if (value instanceof Number) {
			Number number = (Number) value;
			// The long value is passed whatever its sign; no range check is made here.
			String num = BcRuntimeUtil.toByteString(number.longValue());
			component = super.getTableCellRendererComponent(tableView, num, isSelected, hasFocus, rowId, columnId);
		}
		return component;
	}

}
