package ext.scf5.swg;

import ext.base.log.BcLogUtil;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableContext;
import ext.base.table.BcTableModel;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcWords;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgControlPanel;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTableView;
import ext.scf3.client.ScfTableLoadTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;

/**
 * Table panel that loads a list from the server: a control bar above the table, and the table
 * built from each list received. All methods run on the event thread.
 */
@SuppressWarnings("serial")
public class IswgLoadableTablePanel extends JPanel {

	/**
	 * Shared listener of the panel's controls: it calls actionPerformed2 and hands any exception
	 * to exceptionHandle.
	 */
	protected ActionListener actionListener = ev -> {
		try {
			actionPerformed2(ev);
		} catch (Exception ex) {
			exceptionHandle(ex);
		}
	};

	/**
	 * Control bar above the table; the save button comes first.
	 */
	protected TableControlPanel tableControlPanel = new TableControlPanel();

	private final SwgButton saveButton = new SwgButton(BcWords.getInstance().save);

	private final JScrollPane tableScrollPane = new JScrollPane();

	private BcTableModel tableModel;

	private SwgTableView tableView;

	public IswgLoadableTablePanel() throws Exception {
		super(new BorderLayout());
		saveButton.addActionListener(actionListener);
		saveButton.setVisible(false);
		saveButton.setEnabled(false);
		tableControlPanel.add(saveButton);
		add(tableControlPanel, BorderLayout.NORTH);
		add(tableScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Shows or hides the save button, which writes the table to a CSV file the user chooses.
	 */
	public void setVisualSaveEnavled(boolean visible) {
		saveButton.setVisible(visible);
	}

	/**
	 * @return the table of the last list received, or null before the first
	 */
	public SwgTableView getTableView() {
		return tableView;
	}

	/**
	 * Sends the request in the background; the answer comes back through tableColumnReceived.
	 */
	void load(RmiRequest request) {
		ScfTableLoadTask tableLoadTask = new ScfTableLoadTask(request);
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				tableLoadTask.load();
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
					tableColumnReceived(tableLoadTask, tableLoadTask.getTableColumnList(),
							tableLoadTask.getRowList().size(), tableLoadTask.getTableContext());
				} catch (ExecutionException ex) {
					exceptionHandle(ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex);
				} catch (Exception ex) {
					exceptionHandle(ex);
				}
			}
		}.execute();
	}

	/**
	 * A list has arrived: builds its table model, with the task's rows, and hands it to
	 * tableModelCreated.
	 */
	@SuppressWarnings("rawtypes")
	public void tableColumnReceived(ScfTableLoadTask tableLoadTask, List<BcTableColumn> tableColumnList, int rowSize,
			BcTableContext tableContext) throws Exception {
		tableModel = new BcTableModel(new BcTableColumnModel(tableColumnList));
		for (List row : tableLoadTask.getRowList()) {
			tableModel.addRow(row);
		}
		tableModelCreated(tableModel);
	}

	/**
	 * Shows a new table (createTableView) of the model in place of the previous one, and tells
	 * tableSelectionChanged of the new table's selection (none).
	 */
	public void tableModelCreated(BcTableModel tableModel) throws Exception {
		tableView = createTableView();
		tableView.getSelectionModel().addListSelectionListener(ev -> {
			try {
				tableSelectionChanged(ev);
			} catch (Exception ex) {
				exceptionHandle(ex);
			}
		});
		tableView.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {
				try {
					tableMouseClicked(ev);
				} catch (Exception ex) {
					exceptionHandle(ex);
				}
			}
		});
		tableScrollPane.setViewportView(tableView);
		saveButton.setEnabled(true);
		tableSelectionChanged(new ListSelectionEvent(tableView.getSelectionModel(), -1, -1, false));
	}

	/**
	 * @return createTableView(model) of the model being shown
	 */
	protected SwgTableView createTableView() throws Exception {
		return createTableView(tableModel);
	}

	protected SwgTableView createTableView(BcTableModel tableModel) throws Exception {
		return new SwgTableView(tableModel, tableModel.getTableColumnModel());
	}

	/**
	 * Called on every selection event, adjusting ones included.
	 */
	protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
	}

	protected void tableMouseClicked(MouseEvent ev) throws Exception {
	}

	/**
	 * Handles the panel's own controls (the save button); subclasses add theirs.
	 */
	protected void actionPerformed2(ActionEvent ev) throws Exception {
		if (ev.getSource() == saveButton) {
			JFileChooser fileChooser = new JFileChooser();
			if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				saveCsv(fileChooser.getSelectedFile());
			}
		}
	}

	/**
	 * Writes the table as shown to a UTF-8 CSV file: the header texts (without HTML tags), then
	 * each row in view order with the text its renderer shows.
	 */
	protected void saveCsv(File file) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			for (int column = 0; column < tableView.getColumnCount(); column++) {
				String header = String.valueOf(tableView.getColumnModel().getColumn(column).getHeaderValue());
				values.add(header.replaceAll("<[^>]*>", ""));
			}
			writer.write(BcCsvUtil.toCsv(values) + "\r\n");
			for (int row = 0; row < tableView.getRowCount(); row++) {
				values.clear();
				for (int column = 0; column < tableView.getColumnCount(); column++) {
					values.add(getCellText(row, column));
				}
				writer.write(BcCsvUtil.toCsv(values) + "\r\n");
			}
		}
	}

	/**
	 * The text the cell's renderer shows; the value's own text when the renderer gives no label.
	 */
	private String getCellText(int row, int column) {
		Object value = tableView.getValueAt(row, column);
		Component component = tableView.getCellRenderer(row, column).getTableCellRendererComponent(tableView, value,
				false, false, row, column);
		if (component instanceof JLabel) {
			return ((JLabel) component).getText();
		}
		return value == null ? "" : value.toString();
	}

	/**
	 * Logs the exception and shows it to the user.
	 */
	protected void exceptionHandle(Exception ex) {
		BcLogUtil.error(ex);
		SwgOptionPane.showMessageDialog(this, ex.toString(), BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Control bar of the table panel.
	 */
	public static class TableControlPanel extends SwgControlPanel {

		public TableControlPanel() {
			setLayout(new FlowLayout(FlowLayout.LEFT));
		}

		/**
		 * Appends a control after the panel's own.
		 */
		public void addControl3(Component component) {
			add(component);
		}
	}
}
