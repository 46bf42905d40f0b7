/*
 * Shows a searchable table of indexed files inside a data view pane taken from its base class. The
 * condition pane is built from XfilConditionSet units; validateCondition snapshots its values, and
 * createRequest sends that snapshot to the fileList method of XfilFileListRMO. The table's control
 * bar gains Add and Open buttons, and Open launches the selected row's file with the desktop's
 * default application. The row selection hooks only pass through to the base class.
 */
package ext.module.xfil.fx;

import ext.base.log.BcLogUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxControlPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.table.FxTableView;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.rmo.XfilFileListRMO;
import ext.module.xsod.fx.XsodClientUtil;
import ext.scf6.fx.JfxAabstractDataViewPane;
import ext.scf6.fx.JfxTableControlPane2;

import java.awt.Desktop;
import java.io.File;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.TablePosition;
import javafx.scene.input.MouseEvent;

import javax.swing.JOptionPane;

public class XfilFileIndexListPane extends JfxAabstractDataViewPane {

	/**
	 * Set in validateCondition and read by createRequest, so a request carries the condition as of
	 * the last validation, not the pane's live values.
	 */
	XfilAnalysisCondition	analysisCondition;	// 本クラス固有のフィールド

	public XfilFileIndexListPane () throws Exception {

		// Null means there is no earlier pane whose values should be carried over.
		Node	conditionNode = createConditionNode(null);

		setConditionNode(conditionNode);
	}

	@Override
	public String getTitle () throws Exception {
		return "xxx";
	}

	@Override
	protected Node createConditionNode (Node preConditionNode) throws Exception {

		InnerConditionPane conditionPane = new InnerConditionPane();

		XfilConditionSet conditionSet = conditionPane.conditionSet;
		// Units are added in the order they are laid out in the flow pane.
		conditionPane.addNodeUnit(conditionSet.crawlUnit);
		conditionPane.addNodeUnit(conditionSet.fileNameUnit);
		conditionPane.addNodeUnit(conditionSet.fileCheckBoxUnit);
		conditionPane.addNodeUnit(conditionSet.directoryCheckBoxUnit);
		conditionPane.addNodeUnit(conditionSet.fileExtentionUnit);
		conditionPane.addNodeUnit(conditionSet.fileCreationPeriodUnit);
		conditionPane.addNodeUnit(conditionSet.fileModifiedPeriodUnit);
		conditionPane.addNodeUnit(conditionSet.missingIncludeCheckBoxUnit);
		conditionPane.addNodeUnit(conditionSet.tagUnit);

		// When an earlier pane is passed in, its values are copied into the new set, so a rebuilt
		// pane keeps the user's conditions.
		if (preConditionNode != null) {
			InnerConditionPane preConditionPane = (InnerConditionPane) preConditionNode;
			conditionSet.setConditionSet(preConditionPane.conditionSet);
		}

		FxUtil.defaultInitialize(conditionPane);

		return conditionPane;
	}

	@Override
	public void clearCondition () throws Exception {
		// The cast holds because createConditionNode only ever returns an InnerConditionPane.
		InnerConditionPane conditionPane = (InnerConditionPane)getConditionNode();
		conditionPane.conditionSet.clear();
	}

	@Override
	protected BcResult validateCondition () throws Exception {

		InnerConditionPane conditionPane = (InnerConditionPane)getConditionNode();
		analysisCondition = conditionPane.conditionSet.getCondition();	// 「条件」Panelの値をイメージとして取っておく

		// No checks are made; the condition is only captured, and a freshly created result is
		// returned.
		return new BcResult();
	}

	@Override
	protected RmiRequest createRequest () throws Exception {

		// リクエスト用のデータ作成
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilFileListRMO.class.getName());
		rmiReq.setMethodName(XfilFileListRMO.Method.fileList.getMethodName());
		rmiReq.addData(analysisCondition);

		return rmiReq;
	}

	class InnerConditionPane extends FxFlowPane {

		XfilConditionSet	conditionSet = new XfilConditionSet();

		public InnerConditionPane () throws Exception {
			super(11);

			// The file check box starts checked, and the crawl combo is set up with true and no
			// label, unlike the crawl setup form's false and label.
			conditionSet.fileCheckBox.setSelected(true);
			conditionSet.setupCrawlComboBox(true, null);
		}
	}

	@Override
	protected JfxTableControlPane2 createTableControlPane () throws Exception {

		return new InnerTableControlPaneExt();
	}

	protected class InnerTableControlPaneExt extends InnerTableControlPane {

		FxButton	addButton;
		FxButton	openButton;

		public InnerTableControlPaneExt () throws Exception {
			super();
		}

		@Override
		protected void initComponent () throws Exception {
			super.initComponent();

			super.setDisplaySettingButton(true);

			FxControlPane controlPane = getControlPane();

			// 新規作成ボタン --------------------
			addButton = new FxButton(BcWords.getInstance().add);
			addButton.setOnAction(actionEventHandler);
			addButton.setGraphic(FxImageHelper.createImageView_icon("add_64x64.png"));
			controlPane.addControl(1, addButton);

			// ファイルオープンボタン --------------------
			openButton = new FxButton(BcWords.getInstance().open);
			openButton.setOnAction(actionEventHandler);
			openButton.setGraphic(FxImageHelper.createImageView_icon("deep_blue/folder_opened_256x256.png"));
			// Open is inserted at the same index after Add, so it takes position 1 ahead of Add.
			controlPane.addControl(1, openButton);
		}

		@Override
		protected void actionPerformed (ActionEvent ev) throws Exception {
			super.actionPerformed(ev);

			if (ev.getSource() == addButton) {

				XsodClientUtil.getInstance().openMerchandiseCategoryEditPane(null);

			} else
			if (ev.getSource() == openButton) {
				// As the Swing file list's "open file": the selected row's file, if it still exists.
				String fileName = (String) getSelectedValue(XfilConstants.xfil_entity.name_.fullName());
				// A null name ends the action without any message.
				if (fileName == null) {
					return;
				}
				// Joins the row's directory and name columns: directory C:\data with name a.mp4
				// gives C:\data\a.mp4, and a null directory leaves the name alone as a relative
				// path.
				File file = new File((String) getSelectedValue(XfilConstants.xfil_entity.directory_.fullName()), fileName);
				// A file removed since it was indexed gets an error dialog showing its path
				// instead of an open attempt.
				if (file.exists() == false) {
					FxOptionPane.showMessageDialog(getScene().getWindow(), BcWords.getInstance().fileNotExists(file.getPath()),
							BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Desktop.open waits for the GTK loop, which this FX thread runs on Linux, so it
				// runs on a thread of its own and logs its IOException there.
				new Thread(() -> {
					try {
						Desktop.getDesktop().open(file);
					} catch (Exception ex) {
						// Failures here are only logged; no dialog is shown to the user.
						BcLogUtil.error(ex);
					}
				}).start();
			}
		}
	}

	/*
	 * 行選択(Selection Model の変更)されると呼び出される
	 */
	@Override
    public void rowSelectionChanged (FxTableView tableView, ObservableList<Integer> rowIdList, int prevRowId, int nextRowId) throws Exception {
		// Adds nothing to the base class behaviour for selection changes.
		super.rowSelectionChanged(tableView, rowIdList, prevRowId, nextRowId);
    }

	/*
	 * 行選択時に呼び出される
	 */
	@Override
	public void rowSelected (FxTableView tableView, ObservableList<TablePosition> tablePositionList, MouseEvent ev, boolean doubleClicked) throws Exception {
		// Likewise only delegates, double clicks included.
		super.rowSelected(tableView, tablePositionList, ev, doubleClicked);
	}
}
