/*
 * Renders a millisecond count as a duration string. A non-negative Number is converted by
 * BcTimeUtil into a time structure and formatted. A negative one is shown as its raw long value.
 * Any other value, null included, gets no component. Errors are logged, and the cell then gets a
 * null component.
 */
package ext.module.xfil.swg;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgTableCellRenderer;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 時間用のテーブルセルレンダラ<br>
 * (ミリセカンド→時間計算)
 * 
 */
@SuppressWarnings("serial")
class XfilTableCellRendererDuration extends SwgTableCellRenderer implements TableCellRenderer, Serializable {

	/**
	 * コンストラクタ
	 * 
	 * @throws Exception
	 */
	public XfilTableCellRendererDuration() throws Exception {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus,
			int rowId, int columnId) {
		Component component = null;

		// The Swing override cannot throw checked exceptions, so failures are logged here and null
		// is returned.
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
			// Zero counts as a duration; for example, -1 is passed on unchanged as the long -1.
			if (0 <= number.longValue()) {

				BcTimeUtil.TimeStructure timeStructure = BcTimeUtil.toTimeStructure(number.longValue());
				String duration = BcTimeUtil.toDurationString(timeStructure, false);
				component = super.getTableCellRendererComponent(tableView, duration, isSelected, hasFocus, rowId,
						columnId);
			} else {
				component = super.getTableCellRendererComponent(tableView, number.longValue(), isSelected, hasFocus,
						rowId, columnId);
			}
		}
		return component;
	}

}
