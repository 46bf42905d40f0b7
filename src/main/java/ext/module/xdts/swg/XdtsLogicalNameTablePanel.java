/*
 * Shows a list of EtcWord entries as an editable four-column table (code, lang, value, note), with
 * add-row, delete-row and select-all buttons below it. The column model, table model and view are
 * built only in setData, so the buttons work only after setData has run. InnerTableModel reads and
 * writes the passed list directly, so edits, added rows and deletions change the caller's list and
 * its word objects. InnerTableView enables the delete button only while a row is selected.
 */
package ext.module.xdts.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.base.util.BcISO;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgBorderPanel;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.libx.etc.model.EtcWord;
import ext.module.xdts.common.XdtsUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 辞書（論理名）テーブルコンポーネント
 */
class XdtsLogicalNameTablePanel extends SwgBorderPanel {
	SwgControlPanel controlPanel = new SwgControlPanel();
	SwgButton addRowButton = new SwgButton(BcWords.getInstance().addRow, new ImageIcon(AwtImageHelper.getImage_icon("add_64x64.png")));
	SwgButton deleteRowButton = new SwgButton(BcWords.getInstance().deleteRow, new ImageIcon(AwtImageHelper.getImage_icon("cancel_64x64.png")));
	SwgButton selectAllButton = new SwgButton(BcWords.getInstance().selectAll, new ImageIcon(AwtImageHelper.getImage_icon("table_selection_all_64x64.png")));
	/**
	 * These three stay null until setData creates them, and each setData call replaces all three.
	 */
	BcTableColumnModel tableColumnModel;
	BcTableModel tableModel;
	SwgTableView tableView;
	JScrollPane tableScrollPane = new JScrollPane();

	public XdtsLogicalNameTablePanel() throws Exception {
		add(controlPanel, BorderLayout.SOUTH);
		add(tableScrollPane, BorderLayout.CENTER);
		// add row button
		addRowButton.addActionListener(actionListener);
		controlPanel.add(addRowButton, -1);
		// delete row button
		deleteRowButton.addActionListener(actionListener);
		controlPanel.add(deleteRowButton, -1);
		// select all button
		selectAllButton.addActionListener(actionListener);
		controlPanel.add(selectAllButton, -1);
	}

	/**
	 * データを設定する。
	 * 
	 * @param wordList 論理名リスト
	 * @throws Exception
	 */
	public void setData(List<EtcWord> wordList) throws Exception {
		tableColumnModel = XdtsUtil.createWordTableColumnModel();
		tableModel = new InnerTableModel(tableColumnModel, wordList);
		tableView = new InnerTableView(tableModel, tableColumnModel);
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableView.setRowHeight(SwgTableViewUtil.ROW_HEIGHT + 2);
		// The earlier view is cleared from the viewport before the new one is added, so repeated
		// calls show only the latest data.
		tableScrollPane.getViewport().removeAll();
		tableScrollPane.getViewport().add(tableView);
	}

	/**
	 * actionPerformed2
	 * 
	 * @param ev
	 * @throws Exception
	 */
	@Override
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		super.actionPerformed2(ev);
		if (ev.getSource() == addRowButton) {
			// InnerTableModel.addRow ignores the row argument and creates its own word. The cell
			// rectangle at index getRowCount(), one past the last row, lies at the table's bottom,
			// so scrolling to it brings the new row into view.
			tableModel.addRow(null);
			tableView.scrollRectToVisible(tableView.getCellRect(tableView.getRowCount(), 0, true));
		} else if (ev.getSource() == deleteRowButton) {
			// 削除した行
			int[] selectedRows = tableView.getSelectedRows();
			List[] rows = tableModel.removeRows(selectedRows);
			BcLogUtil.debug("deleted rows.lengt=" + rows.length);
		} else if (ev.getSource() == selectAllButton) {
			tableView.selectAll();
		}
	}

	/**
	 * 辞書（論理名）テーブルモデル
	 */
	class InnerTableModel extends BcTableModel {
		private static final long serialVersionUID = 5243014823197725200L;

		List<EtcWord> wordList;

		public InnerTableModel(BcTableColumnModel tableColumnModel, List<EtcWord> wordList) throws Exception {
			super(tableColumnModel);
			this.wordList = wordList;
		}

		@Override
		public int getRowCount() {
			return wordList.size();
		}

		@Override
		public Object getValueAtModel(int rowModelId, int columnModelId) {
			// 辞書（論理名）
			EtcWord word = wordList.get(rowModelId);
			Object value = null;
			// Columns 0 to 3 map to code, lang, value and note; any other column index yields
			// null.
			switch (columnModelId) {
			case 0:
				value = word.code;
				break;
			case 1:
				value = word.lang;
				break;
			case 2:
				value = word.value;
				break;
			case 3:
				value = word.note;
				break;
			}
			return value;
		}

		@Override
		public Object setValueAtModel(Object newValue, int rowModelId, int columnModelId) {
			// 辞書（論理名）
			EtcWord word = wordList.get(rowModelId);
			Object oldValue = null;
			// The new value is cast to String, so a non-String value raises ClassCastException.
			// The previous value is returned; an unknown column changes nothing and returns null.
			switch (columnModelId) {
			case 0:
				oldValue = word.code;
				word.code = (String) newValue;
				break;
			case 1:
				oldValue = word.lang;
				word.lang = (String) newValue;
				break;
			case 2:
				oldValue = word.value;
				word.value = (String) newValue;
				break;
			case 3:
				oldValue = word.note;
				word.note = (String) newValue;
				break;
			}
			return oldValue;
		}

		@Override
		public int addRow(List row) {
			int rowId;
			synchronized (tableColumnModel) {
				// 辞書（論理名）
				EtcWord word = new EtcWord();
				// New rows get the Japanese ISO 639 code as their language; the other fields stay
				// as new EtcWord leaves them.
				word.lang = BcISO.ISO_639.Japanese.code;
				wordList.add(word);
				// The new word is last: with three words before the call the list holds four, and
				// rowId 3 is both returned and fired to listeners.
				rowId = getRowCount() - 1;
				if (indexer != null) {
					indexer.addIndex(1);
				}
				fireTableRowsInserted(rowId, rowId);
			}
			return rowId;
		}

		@Override
		public List removeRow(int rowId) {
			synchronized (tableColumnModel) {
				// rowId is a view index and the list is indexed by model index, so it is converted
				// first, while the indexer is updated with the view index.
				int rowModelId = toRowModelId(rowId);
				// 辞書（論理名）
				wordList.remove(rowModelId);
				if (indexer != null) {
					indexer.removeIndex(rowId, rowId);
				}
			}
			fireTableRowsDeleted(rowId, rowId);
			return null;
		}
	}

	/**
	 * InnerTableView
	 */
	class InnerTableView extends SwgTableView {
		public InnerTableView(TableModel tableModel, TableColumnModel tableColumnModel) throws Exception {
			super(tableModel, tableColumnModel);
		}

		/**
		 * valueChanged
		 * 
		 * @param ev
		 */
		@Override
		public void valueChanged(ListSelectionEvent ev) {
			// 変更途中は無視する。
			if (ev.getValueIsAdjusting()) {
				return;
			}
			// No selection leaves delete disabled; one or more selected rows enable it.
			deleteRowButton.setEnabled(false);
			int rowIds[] = tableView.getSelectedRows();
			if (rowIds.length > 0) {
				deleteRowButton.setEnabled(true);
			}
		}
	}
}
