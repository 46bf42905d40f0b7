/*
 * Shows a searchable file list. A JavaFX condition pane collects crawl, name, type, extension,
 * date, missing-file and tag filters. validateCondition copies them into analysisCondition, and
 * createRequest sends that condition to the file list remote method, so it relies on
 * validateCondition running first. The result table gets size, duration and thumbnail renderers.
 * Selecting rows enables buttons that act on the first selected row's file, directory, thumbnail
 * directory or entity editor. Moving the mouse over a thumbnail asks the shared thumbnail renderer
 * which image is under the pointer, and opens an image popup whenever that image changes.
 */
package ext.module.xfil.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgOptionPane;
import ext.lib.swg.SwgTableView;
import ext.lib.swg.SwgTableViewUtil;
import ext.lib.swg.SwgUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.fx.XfilConditionSet;
import ext.module.xfil.fx.XfilFxHelper;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.rmo.XfilFileListRMO;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * ファイル一覧
 * 
 */
public class XfilFileIndexListPanel extends JswgAbstractDataViewPanel_FxCondition {

	private static final long serialVersionUID = 5567181320277829613L;

	/**
	 * Holds the condition captured by the last validateCondition call and sent by createRequest.
	 * It stays null until the first validation.
	 */
	XfilAnalysisCondition analysisCondition;

	/**
	 * コンストラクタ
	 * 
	 * @throws Exception
	 */
	public XfilFileIndexListPanel() throws Exception {
		super(IswgAbstractDataViewPanel.DataViewStyle.Default);

		// Passing -1 and null builds a fresh pane with no earlier condition to copy from.
		Parent conditionNode = this.createConditionNode(-1, null);
		this.setConditionNode(conditionNode);

	}

	@Override
	public String getTitle() throws Exception {
		return XfilWords.getInstance().FileList.toPlain();
	}

	@Override
	protected Parent createConditionNode(int tabIndex, Node preConditionNode) throws Exception {
		InnerConditionPane conditionPane = new InnerConditionPane();

		XfilConditionSet conditionSet = conditionPane.conditionSet;

		conditionPane.addNodeUnit(conditionSet.crawlUnit);
		conditionPane.addNodeUnit(conditionSet.fileNameUnit);
		conditionPane.addNodeUnit(conditionSet.fileCheckBoxUnit);
		conditionPane.addNodeUnit(conditionSet.directoryCheckBoxUnit);
		conditionPane.addNodeUnit(conditionSet.fileExtentionUnit);
		conditionPane.addNodeUnit(conditionSet.fileCreationPeriodUnit);
		conditionPane.addNodeUnit(conditionSet.fileModifiedPeriodUnit);
		conditionPane.addNodeUnit(conditionSet.missingIncludeCheckBoxUnit);
		conditionPane.addNodeUnit(conditionSet.tagUnit);

		// When an earlier pane is given, its filter values are copied into the new set so the
		// user's input carries over. The cast assumes the earlier pane was also built by this
		// method.
		if (preConditionNode != null) {
			InnerConditionPane preConditionPane = (InnerConditionPane) preConditionNode;
			conditionSet.setConditionSet(preConditionPane.conditionSet);
		}

		FxUtil.defaultInitialize(conditionPane);

		return conditionPane;
	}

	@Override
	protected BcResult validateCondition() throws Exception {
		InnerConditionPane conditionPane = (InnerConditionPane) this.getConditionNode();
		// Reads the pane's current filters into the field. It returns an empty BcResult whatever
		// the filters are.
		analysisCondition = conditionPane.conditionSet.getCondition();

		return new BcResult();
	}

	@Override
	protected RmiRequest createRequest() throws Exception {
		RmiRequest rmiReq = new RmiRequest();
		// The request names the remote object class and its fileList method, and carries the
		// captured condition as its only data item.
		rmiReq.setClassName(XfilFileListRMO.class.getName());
		rmiReq.setMethodName(XfilFileListRMO.Method.fileList.getMethodName());
		rmiReq.addData(analysisCondition);
		return rmiReq;
	}

	@Override
	public IswgLoadableTablePanel createTablePanel() throws Exception {
		return new InnerTablePanel();
	}

	@Override
	public int getDividerLocation() throws Exception {
		return 180;
	}

	@Override
	protected Image getIconImage() throws Exception {
		return AwtImageHelper.getImage("table_view_64x64.png");
	}

	/**
	 * このパネルに条件のクロールIDを設定します。
	 * 
	 * @param crawId
	 * @throws Exception
	 */
	public void setCrawlSessionId(long crawId) throws Exception {
		// Changes only the crawl selection in the pane. A search picks it up when
		// validateCondition next reads the pane.
		InnerConditionPane conditionPane = (InnerConditionPane) this.getConditionNode();
		XfilConditionSet conditionSet = conditionPane.conditionSet;
		conditionSet.setCrawlId(crawId);
	}

	//////////////////////////////////
	/**
	 * Inner Class
	 *
	 *
	 */
	class InnerConditionPane extends FxFlowPane {
		/**
		 * Each pane owns its own condition set; createConditionNode copies values between sets,
		 * not the sets themselves.
		 */
		XfilConditionSet conditionSet = new XfilConditionSet();

		public InnerConditionPane() throws Exception {
			super(11);
			// The file check box starts selected on every new pane.
			conditionSet.fileCheckBox.setSelected(true);

			conditionSet.setupCrawlComboBox(true, null);
		}
	}

	/**
	 * Inner Class
	 *
	 *
	 */
	@SuppressWarnings("serial")
	class InnerTablePanel extends IswgLoadableTablePanel {

		/**
		 * Holds the id, crawl id, directory and name of every selected row, in that column order,
		 * so indexes 0 to 3 in actionPerformed2 rely on it. Only the first row is read.
		 */
		List<List> rowList;
		Number entityId;

		/**
		 * These are model column indexes found by full column name when the table model is
		 * created.
		 */
		int columnId_entityId;
		int columnId_thumbnail_files;
		/**
		 * The same renderer instance is handed to the table view, so hover lookups read the cache
		 * that painting fills.
		 */
		XfilTableCellRendererThumbnail tableCellRendererThumbnail;

		SwgButton openFileButton;
		SwgButton openDirectoryButton;
		SwgButton openThumbnailDirectoryButton;

		SwgButton editButton;

		/**
		 * コンストラクタ
		 * 
		 * @throws Exception
		 */
		public InnerTablePanel() throws Exception {
			super();

			this.setVisualSaveEnavled(true);

			openFileButton = SwgUtil.cretaeOpenButton(BcWords.getInstance().openFile, null);
			openFileButton.addActionListener(this.actionListener);
			// Each button starts disabled and is enabled only while at least one row is selected.
			openFileButton.setEnabled(false);
			this.tableControlPanel.addControl3(openFileButton);

			openDirectoryButton = SwgUtil.cretaeOpenDirectoryButton();
			openDirectoryButton.addActionListener(this.actionListener);
			openDirectoryButton.setEnabled(false);
			this.tableControlPanel.addControl3(openDirectoryButton);

			openThumbnailDirectoryButton = SwgUtil
					.cretaeOpenDirectoryButton(XfilWords.getInstance().サムネイルディレクトリを開く, null);
			openThumbnailDirectoryButton.addActionListener(this.actionListener);
			openThumbnailDirectoryButton.setEnabled(false);
			this.tableControlPanel.addControl3(openThumbnailDirectoryButton);

			editButton = SwgUtil.cretaeOpenDirectoryButton("Edit", null);
			editButton.addActionListener(this.actionListener);
			editButton.setEnabled(false);
			this.tableControlPanel.addControl3(editButton);
		}

		@Override
		public void tableModelCreated(BcTableModel tableModel) throws Exception {
			// The id column index must be known before the thumbnail renderer is built, because
			// the renderer keys its cache by that column. super.tableModelCreated is called last,
			// after all renderers are set.
			columnId_entityId = tableModel.getTableColumnModel()
					.getIndexByTableColumnName(XfilConstants.xfil_entity.id.fullName());

			columnId_thumbnail_files = tableModel.getTableColumnModel()
					.getIndexByTableColumnName(XfilConstants.xfil_entity.thumbnail_files.fullName());

			// バイト数の表示
			BcTableColumn tableColumn = tableModel.getTableColumnModel()
					.getColumn(XfilConstants.xfil_entity.size_.fullName());
			XfilTableCellRendererFileSize tableCellRendererFileSize = new XfilTableCellRendererFileSize();
			tableColumn.setCellRenderer(tableCellRendererFileSize);

			// 時間の表示
			tableColumn = tableModel.getTableColumnModel()
					.getColumn(XfilConstants.xfil_entity.duration_millis.fullName());
			XfilTableCellRendererDuration tableCellRendererDuration = new XfilTableCellRendererDuration();
			tableColumn.setCellRenderer(tableCellRendererDuration);

			// サムネイル画像項目の表示
			tableColumn = (BcTableColumn) tableModel.getTableColumnModel().getColumn(columnId_thumbnail_files);
			tableCellRendererThumbnail = new XfilTableCellRendererThumbnail(columnId_entityId);
			tableColumn.setCellRenderer(tableCellRendererThumbnail);

			super.tableModelCreated(tableModel);
		}

		@Override
		protected SwgTableView createTableView(BcTableModel tableModel) throws Exception {

			InnerTableView tableView = new InnerTableView(tableModel, tableModel.getTableColumnModel());
			// Three header rows and triple row height leave room for the thumbnail images in each
			// row.
			SwgTableViewUtil.setHeaderRowCount(tableView, 3);
			tableView.setRowHeight(SwgTableViewUtil.ROW_HEIGHT * 3);

			// These values come from tableModelCreated, so the view is only correctly wired if
			// that method ran before this one.
			tableView.columnId_thumbnail_files = columnId_thumbnail_files;
			tableView.tableCellRendererThumbnail = tableCellRendererThumbnail;

			return tableView;
		}

		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev) throws Exception {
			super.tableSelectionChanged(ev);
			// Skips events sent while the selection is still being adjusted, and reacts once it
			// settles.
			if (ev.getValueIsAdjusting() == false) {
				SwgTableView tableView = getTableView();
				if (tableView.getSelectedRows().length > 0) {
					rowList = SwgTableViewUtil.getRowList(tableView, tableView.getSelectedRows(),
							new String[] { //
									XfilConstants.xfil_entity.id.fullName(), //
									XfilConstants.xfil_entity.crawl_id.fullName(), //
									XfilConstants.xfil_entity.directory_.fullName(), //
									XfilConstants.xfil_entity.name_.fullName() //
							});

					// Keeps the first selected row's id; a multi-row selection still acts on the
					// first row only.
					entityId = (Number) rowList.get(0).get(0);
					openFileButton.setEnabled(true);
					openDirectoryButton.setEnabled(true);
					openThumbnailDirectoryButton.setEnabled(true);

					editButton.setEnabled(true);
				} else {
					openFileButton.setEnabled(false);
					openDirectoryButton.setEnabled(false);
					openThumbnailDirectoryButton.setEnabled(false);

					editButton.setEnabled(false);
				}

			}
		}

		@Override
		protected void tableMouseClicked(MouseEvent ev) throws Exception {
			super.tableMouseClicked(ev);
			if (ev.getClickCount() != 2) {
				return;
			}
		}

		@Override
		protected void actionPerformed2(ActionEvent ev) throws Exception {
			super.actionPerformed2(ev);

			// Both open buttons use the first row's directory (index 2) and name (index 3). isFile
			// decides whether the file itself or its parent directory is opened.
			if (ev.getSource() == openFileButton || ev.getSource() == openDirectoryButton) {
				String directory = (String) rowList.get(0).get(2);
				String fileName = (String) rowList.get(0).get(3);

				boolean isFile = ev.getSource() == openFileButton;

				this.openFile(directory, fileName, isFile);

			} else if (ev.getSource() == openThumbnailDirectoryButton) {
				// rowList の先頭要素が ID
				Long entityId = (Long) rowList.get(0).get(0);
				this.openThumbnailDirectory(entityId);
			} else if (ev.getSource() == editButton) {
				// Opens the editor pane for the first selected row's id.
				Long uriEntityId = (Long) rowList.get(0).get(0);
				XfilFxHelper.getInstance().openUriEntityPane(uriEntityId);
			}
		}

		/**
		 * ファイルまたはディレクトリを開く
		 * 
		 * @param directory
		 * @param fileName
		 * @param isFile
		 * @throws Exception
		 */
		protected void openFile(String directory, String fileName, boolean isFile) throws Exception {
			// Joins the two parts into one path. For example, directory "/data" and name "a.txt"
			// give "/data/a.txt". In directory mode its parent "/data" is checked and opened. If
			// the target is missing, an error dialog is shown instead of opening it.
			File dir = new File(directory);
			File file = new File(dir, fileName);

			if (isFile) {
				if (file.exists() == false) {
					BcWords.getInstance().fileNotExists(file.getPath());
					String msg = BcWords.getInstance().fileNotExists(file.getPath());
					SwgOptionPane.showMessageDialog(this, msg, BcWords.getInstance().error,
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				Desktop.getDesktop().open(file);
			} else {
				if (file.getParentFile().exists() == false) {
					BcWords.getInstance().fileNotExists(file.getParentFile().getPath());
					String msg = BcWords.getInstance().fileNotExists(file.getParentFile().getPath());
					SwgOptionPane.showMessageDialog(this, msg, BcWords.getInstance().error,
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				Desktop.getDesktop().open(file.getParentFile());
			}
		}

		/**
		 * サムネイルディレクトリを開く
		 * 
		 * @param entityId
		 * @throws Exception
		 */
		protected void openThumbnailDirectory(long entityId) throws Exception {
			// The thumbnail directory is derived from the entity id alone.
			File dir = XfilUtil.getTthumbnailsDir(entityId);

			Desktop.getDesktop().open(dir);
		}

	}

	/**
	 * Inner Class
	 *
	 *
	 */
	@SuppressWarnings("serial")
	class InnerTableView extends SwgTableView {
		int columnId_thumbnail_files;
		XfilTableCellRendererThumbnail tableCellRendererThumbnail;

		/**
		 * Image that was under the pointer on the previous mouse move. It is compared on each move
		 * so the popup is opened only when the image changes.
		 */
		BufferedImage lastBufferedImage;

		/**
		 * コンストラクタ
		 * 
		 * @param dm
		 * @param tcm
		 * @throws Exception
		 */
		public InnerTableView(TableModel dm, TableColumnModel tcm) throws Exception {
			super(dm, tcm);

			// mouseMoved cannot throw checked exceptions, so it hands off to mouseMotionEvent,
			// which sends any exception to exceptionHandle.
			this.addMouseMotionListener(new MouseAdapter() {

				@Override
				public void mouseMoved(MouseEvent ev) {
					mouseMotionEvent(ev);
				}

			});

		}

		/**
		 * マウス移動のディスパッチ先
		 * 
		 * @param ev
		 */
		protected void mouseMotionEvent(MouseEvent ev) {
			try {
				switch (ev.getID()) {
				case MouseEvent.MOUSE_MOVED:
					this.mouseMoved(ev);
					break;
				}
			} catch (Exception ex) {
				this.exceptionHandle(ex);
			}

		}

		/**
		 * マウス移動
		 * 
		 * @param ev
		 * @throws Exception
		 */
		protected void mouseMoved(MouseEvent ev) throws Exception {
			Point point = ev.getPoint();
			int rowId = this.rowAtPoint(point);
			int columnId = this.columnAtPoint(point);

			if (columnId == columnId_thumbnail_files) {
				Rectangle cellRectangle = this.getCellRect(rowId, columnId, false);

				// getImage returns null until the row's thumbnail cell has been painted once,
				// because it reads only the renderer's cache.
				Object[] res = tableCellRendererThumbnail.getImage(this, rowId, point, cellRectangle);

				// 変化があった時のみ設定
				BufferedImage bufferedImage = null;
				Rectangle imageBounds = null;
				if (res != null) {
					bufferedImage = (BufferedImage) res[0];
					imageBounds = (Rectangle) res[1];
				}
				boolean changed = false;

				// A change means an image appeared, disappeared, or has a different hash code from
				// the last one. Moving within the same thumbnail leaves changed false and opens
				// nothing.
				if (bufferedImage != null) {
					if (lastBufferedImage != null) {
						changed = bufferedImage.hashCode() != lastBufferedImage.hashCode();
					} else {
						changed = true;
					}
				} else {
					changed = lastBufferedImage != null;
				}
				if (changed == false) {

				} else {
					// 画像の変化があった場合

					double ratio = 1.0;
					// When the pointer has left every image, openImagePane gets a null image and a
					// null position.
					Point2D.Double pointWk = null;
					if (bufferedImage != null) {
						pointWk = new Point2D.Double();

						// Centres the popup horizontally on the thumbnail and places it 2 pixels
						// above it. For example, with bounds x=100, width 48, y=500 and a 240×200
						// image at ratio 1.0: x = 100 − (240 − 48)/2 = 4 and y = 500 − 200 − 2 =
						// 298.
						pointWk.x = imageBounds.x - (bufferedImage.getWidth() * ratio - imageBounds.getWidth()) / 2;
						pointWk.y = imageBounds.y - (bufferedImage.getHeight()) * ratio - 2;
					}
					XfilFxHelper.getInstance().openImagePane(bufferedImage, ratio, pointWk);

				}

				// Updated on every move over the thumbnail column, including moves where nothing
				// changed.
				lastBufferedImage = bufferedImage;

			}
		}

	}

}
