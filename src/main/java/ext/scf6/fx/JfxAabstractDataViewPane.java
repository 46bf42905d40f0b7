package ext.scf6.fx;

import ext.base.table.BcTableColumn;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxControlPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.scf3.client.ScfTableLoadTask;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Font;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * JavaFX data view: a condition node with search and clear buttons above a table with its
 * control bar. A search validates the condition, sends createRequest in the background and shows
 * the list answered in the table. Runs on the FX thread.
 */
public abstract class JfxAabstractDataViewPane extends FxBorderPane {

	/** A table cell's padding (2 px a side) and border (1 px), in the default style. */
	private static final double CELL_PADDING = 5;

	private final BorderPane conditionArea = new BorderPane();

	private final FxButton searchButton = new FxButton(BcWords.getInstance().search);

	private final FxButton clearButton = new FxButton(BcWords.getInstance().clear);

	private final FxTableView<List<Object>> tableView = new FxTableView<List<Object>>();

	private final BorderPane tableArea = new BorderPane(tableView);

	private Node conditionNode;

	private Stage stage;

	public JfxAabstractDataViewPane() throws Exception {
		super();
		FxControlPane searchControlPane = new FxControlPane();
		searchButton.setOnAction(actionEventHandler);
		clearButton.setOnAction(actionEventHandler);
		searchControlPane.addControl(searchButton);
		searchControlPane.addControl(clearButton);
		conditionArea.setBottom(searchControlPane);
		setTop(conditionArea);
		setCenter(tableArea);

		tableView.getSelectionModel().selectedIndexProperty().addListener((ov, oldValue, newValue) -> {
			try {
				rowSelectionChanged(tableView, tableView.getSelectionModel().getSelectedIndices(), oldValue.intValue(),
						newValue.intValue());
			} catch (Exception ex) {
				handleException(ex);
			}
		});
		tableView.setOnMouseClicked(ev -> {
			try {
				rowSelected(tableView, tableView.getSelectionModel().getSelectedCells(), ev, ev.getClickCount() == 2);
			} catch (Exception ex) {
				handleException(ex);
			}
		});
	}

	/**
	 * Shows the pane in a new window titled getTitle().
	 *
	 * @param owner owner window, or null
	 * @param modal true to block other windows and wait until this one is closed
	 */
	public void show(Window owner, boolean modal) throws Exception {
		if (tableArea.getTop() == null) {
			tableArea.setTop(createTableControlPane());
		}
		stage = new FxStage();
		if (owner != null) {
			stage.initOwner(owner);
		}
		if (modal) {
			stage.initModality(Modality.APPLICATION_MODAL);
		}
		stage.setTitle(getTitle());
		stage.setScene(new FxScene(this));
		FxImageHelper.setStageIcon(stage);
		FxUtil.setWindowCenter(stage, 0.8);
		if (modal) {
			stage.showAndWait();
		} else {
			stage.show();
		}
	}

	protected void setConditionNode(Node conditionNode) {
		this.conditionNode = conditionNode;
		conditionArea.setCenter(conditionNode);
	}

	protected Node getConditionNode() {
		return conditionNode;
	}

	public abstract String getTitle() throws Exception;

	/**
	 * @param preConditionNode node whose values the new one takes over, or null for defaults
	 */
	protected abstract Node createConditionNode(Node preConditionNode) throws Exception;

	/**
	 * Clear button: replaces the condition node by a fresh one.
	 */
	public void clearCondition() throws Exception {
		setConditionNode(createConditionNode(null));
	}

	/**
	 * Checks the condition before a search; the default accepts it.
	 */
	protected BcResult validateCondition() throws Exception {
		return new BcResult();
	}

	protected abstract RmiRequest createRequest() throws Exception;

	/**
	 * @return the control bar shown above the table; made when the pane is first shown
	 */
	protected JfxTableControlPane2 createTableControlPane() throws Exception {
		return new InnerTableControlPane();
	}

	/**
	 * @return the selected row's value in the column of this "table.column" name, or null when no
	 *         row is selected or no column has that name
	 */
	protected Object getSelectedValue(String tableColumnName) {
		int row = tableView.getSelectionModel().getSelectedIndex();
		for (TableColumn<List<Object>, ?> tableColumn : tableView.getColumns()) {
			if (row >= 0 && tableColumnName.equals(tableColumn.getId())) {
				return tableColumn.getCellData(row);
			}
		}
		return null;
	}

	/**
	 * Called when the selected row index changes.
	 */
	@SuppressWarnings("rawtypes")
	public void rowSelectionChanged(FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId,
			int nextRowId) throws Exception {
	}

	/**
	 * Called when the table is clicked.
	 */
	@SuppressWarnings("rawtypes")
	public void rowSelected(FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev,
			boolean doubleClicked) throws Exception {
	}

	@Override
	protected void actionPerformed(ActionEvent ev) throws Exception {
		if (ev.getSource() == searchButton) {
			doSearch();
		} else if (ev.getSource() == clearButton) {
			clearCondition();
		}
	}

	private void doSearch() throws Exception {
		BcResult result = validateCondition();
		if (result.hasError()) {
			FxOptionPane.showMessageDialog(stage, String.join("\n", result.getErrorList()),
					BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
			return;
		}
		ScfTableLoadTask tableLoadTask = new ScfTableLoadTask(createRequest());
		Thread thread = new Thread(() -> {
			try {
				tableLoadTask.load();
				Platform.runLater(() -> setTable(tableLoadTask));
			} catch (Exception ex) {
				Platform.runLater(() -> handleException(ex));
			}
		}, ScfTableLoadTask.class.getSimpleName());
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Shows the loaded list: one column per table column, with its "table.column" name as id, its
	 * header (HTML line breaks as new lines, tags dropped), width and alignment. A width registered
	 * in characters gives the font's size (a full-width character) a character, plus the cell's
	 * padding.
	 */
	@SuppressWarnings("unchecked")
	private void setTable(ScfTableLoadTask tableLoadTask) {
		tableView.getColumns().clear();
		for (BcTableColumn bcTableColumn : tableLoadTask.getTableColumnList()) {
			String header = String.valueOf(bcTableColumn.getHeaderValue());
			TableColumn<List<Object>, Object> tableColumn = new TableColumn<List<Object>, Object>(
					header.replaceAll("(?i)<br>", "\n").replaceAll("<[^>]*>", ""));
			tableColumn.setId(String.valueOf(bcTableColumn.getIdentifier()));
			int modelIndex = bcTableColumn.getModelIndex();
			tableColumn.setCellValueFactory(features -> new ReadOnlyObjectWrapper<Object>(features.getValue().get(modelIndex)));
			tableColumn.setPrefWidth(bcTableColumn.widthInCharacters > 0
					? bcTableColumn.widthInCharacters * Font.getDefault().getSize() + CELL_PADDING
					: bcTableColumn.getPreferredWidth());
			if (bcTableColumn.alignment == SwingConstants.RIGHT) {
				tableColumn.setStyle("-fx-alignment: CENTER-RIGHT;");
			} else if (bcTableColumn.alignment == SwingConstants.CENTER) {
				tableColumn.setStyle("-fx-alignment: CENTER;");
			}
			tableView.getColumns().add(tableColumn);
		}
		tableView.getItems().setAll((List<List<Object>>) (List<?>) tableLoadTask.getRowList());
	}

	/**
	 * The default table control bar; it can show the table's column menu.
	 */
	protected class InnerTableControlPane extends JfxTableControlPane2 {

		public InnerTableControlPane() throws Exception {
			super();
		}

		/**
		 * Shows or hides the table's menu button, which chooses the columns shown.
		 */
		protected void setDisplaySettingButton(boolean visible) {
			tableView.setTableMenuButtonVisible(visible);
		}
	}
}
