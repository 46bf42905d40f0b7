/*
 * Swing panel that lists crawls matching a JavaFX condition pane and lets the user act on the
 * selected one. The constructor builds the condition pane, createRequest turns its current
 * condition into an RmiRequest for XfilCrawlListRMO, and the inner table panel shows the rows.
 * Selecting a row stores its crawl id in InnerTablePanel.entityId and enables four buttons. The
 * buttons and a double-click use that id to open the crawl or its file list, or, after
 * confirmation, to delete missing files or the crawl itself through XfilCrawlStub.
 */
package ext.module.xfil.swg;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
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
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.fx.XfilConditionSet;
import ext.module.xfil.fx.XfilFxHelper;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.rmo.XfilCrawlListRMO;
import ext.module.xfil.stub.XfilCrawlStub;
import ext.scf3.client.ScfTableLoadTask;
import ext.scf5.swg.IswgAbstractDataViewPanel;
import ext.scf5.swg.IswgLoadableTablePanel;
import ext.scf6.swg.JswgAbstractDataViewPanel_FxCondition;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

public class XfilCrawlListPanel extends JswgAbstractDataViewPanel_FxCondition{

	private static final long serialVersionUID = 2695616627946970201L;

	//コンストラクタ
	public XfilCrawlListPanel()throws Exception{
		super(IswgAbstractDataViewPanel.DataViewStyle.Default);

		// A tabIndex of -1 and a null previous node build a fresh pane with no condition values
		// copied in.
		Parent conditionNode =createConditionNode(-1,null);
		setConditionNode( conditionNode );
	}

	//getTitle
	@Override
	public String getTitle()throws Exception{
		return XfilWords.getInstance().CrawlList.toPlain();
	}

	//createConditionNode
	@Override
	protected Parent createConditionNode(int tabIndex,Node preConditionNode)throws Exception{
		InnerConditionPane conditionPane=new InnerConditionPane();
		XfilConditionSet conditionSet= conditionPane.conditionSet;

		conditionPane.addNodeUnit(conditionSet.crawlNameUnit);
		conditionPane.addNodeUnit(conditionSet.crawlStartPeriodUnit);
		// When a previous pane is given, its condition values are copied into the new set; the
		// node must be an InnerConditionPane or the cast throws ClassCastException.
		if(preConditionNode!=null){
			InnerConditionPane preConditionPane = (InnerConditionPane)preConditionNode;
			conditionSet.setConditionSet(preConditionPane.conditionSet);
		}

		FxUtil.defaultInitialize(conditionPane);
		
		return conditionPane;
	}


	//createRequest
	@Override
	protected RmiRequest createRequest()throws Exception{
		// Reads what the user has entered at the moment of the call, so the request reflects the
		// pane's current state, not its state at construction.
		InnerConditionPane conditionPane = (InnerConditionPane)getConditionNode();
		XfilAnalysisCondition analysisCondition=
			conditionPane.conditionSet.getCondition();

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilCrawlListRMO.class.getName());
		rmiReq.setMethodName(XfilCrawlListRMO.Method.crawlList.getMethodName());
		rmiReq.addData(analysisCondition);

		return rmiReq;
	}

	//createTablePanel
	@Override
	public IswgLoadableTablePanel createTablePanel()throws Exception{
		return new InnerTablePanel();
	}

	//getIconImage
	@Override
	protected Image getIconImage()throws Exception{
		return AwtImageHelper.getImage("table_view_64x64.png");
		
	}
	//インナークラス
	class InnerConditionPane extends FxFlowPane{
		/**
		 * Each pane owns its own condition set; createConditionNode copies values between sets
		 * rather than sharing one.
		 */
		XfilConditionSet conditionSet= new XfilConditionSet();

		//コンストラクタ
		public InnerConditionPane()throws Exception{
			super(11);
			
			// The file checkbox starts selected, though createConditionNode adds only the name and
			// start-period units to the pane.
			conditionSet.fileCheckBox.setSelected(true);
		}
	}

	///インナークラス
	class InnerTablePanel extends IswgLoadableTablePanel{
		/**
		 * rowList and entityId hold the selection read in tableSelectionChanged; entityId is null
		 * whenever no row is selected, and the four buttons are enabled exactly when it is set.
		 */
		List<List> rowList;
		Number entityId;
		SwgButton openButton;
		/**
		 * Created in its field initializer, which runs before the constructor body, so the
		 * constructor can attach its listener directly.
		 */
		SwgButton fileListButton= new SwgButton(XfilWords.getInstance().FileList.toPlain());
		SwgButton deleteMissingButton;
		SwgButton deleteCrawlButton;

		public InnerTablePanel()throws Exception{

				//「データ保存」パネル表示
			setVisualSaveEnavled(true);
				//"開く" ボタン
			openButton = SwgUtil.cretaeOpenButton();
			openButton.addActionListener(actionListener);
			// All four buttons start disabled because no row is selected yet;
			// tableSelectionChanged enables them.
			openButton.setEnabled(false);
			tableControlPanel.addControl3(openButton);		

				//"ファイルリスト" ボタン
			fileListButton.addActionListener(actionListener);
			fileListButton.setIcon(new ImageIcon(AwtImageHelper.getImage_icon("table_view_64x64.png")));
			fileListButton.setEnabled(false);
			tableControlPanel.addControl3(fileListButton);
				//"所在不明のみを削除" ボタン
			deleteMissingButton =SwgUtil.cretaeDeleteButton("所在不明ファイル削除", null);
			deleteMissingButton.addActionListener(actionListener);
			deleteMissingButton.setEnabled(false);
			tableControlPanel.addControl3(deleteMissingButton);

				//"クロール削除" ボタン
			deleteCrawlButton=SwgUtil.cretaeDeleteButton("クロール削除", null);
			deleteCrawlButton.addActionListener(actionListener);
			deleteCrawlButton.setEnabled(false);
			tableControlPanel.addControl3(deleteCrawlButton);		
		}

		//tableColumnReceived
		@Override
		public void tableColumnReceived(
			ScfTableLoadTask tableLoadTask,
			List<BcTableColumn> tableColumnList,
			int rowSize,
			BcTableContext tableContext	
		)throws Exception{
			super.tableColumnReceived(
				tableLoadTask,
				tableColumnList,
				rowSize,
				tableContext
			);
		}

		//createTableView
		@Override
		protected SwgTableView createTableView()throws Exception{
			return super.createTableView();
		}

		//tableSelectionChanged
		@Override
		protected void tableSelectionChanged(ListSelectionEvent ev)throws Exception{
			super.tableSelectionChanged(ev);

			// Skips the intermediate events fired while a selection is still being dragged, so the
			// id and buttons update once the selection settles.
			if(ev.getValueIsAdjusting()==true){return;}

			SwgTableView tableView=getTableView();
			if(tableView.getSelectedRows().length>0){
				//フィールド値取得(最初の行のみ１個のみ)
				rowList= SwgTableViewUtil.getRowList(
					tableView,
					tableView.getSelectedRows(),
					new String[]{XfilConstants.TableName.xfil_crawl+".id"}
				);
				// Only the first selected row's id is kept: with rows 3 and 7 selected, rowList
				// holds two one-value rows and entityId comes from the first. Reading it as Number
				// accepts whichever integer type the table stores.
				entityId =(Number)rowList.get(0).get(0);
					//"開く"ボタン
				openButton.setEnabled(true);
				fileListButton.setEnabled(true);
				deleteMissingButton.setEnabled(true);
				deleteCrawlButton.setEnabled(true);
			}
			else{
					//"開く"ボタン
				openButton.setEnabled(false);
				fileListButton.setEnabled(false);
				deleteMissingButton.setEnabled(false);
				deleteCrawlButton.setEnabled(false);
				entityId=null;
			}
		}

		//tableMouseClicked
		@Override
		protected void tableMouseClicked(MouseEvent ev)throws Exception{
			
			super.tableMouseClicked(ev);
			// Only double-clicks open the crawl, and only while a row is selected. Single clicks
			// are left to the superclass.
			if(ev.getClickCount()!=2 || entityId==null){return;}

			openCrawlPane(entityId.longValue());
		}

		//actionPerformed2
		@Override
		protected void actionPerformed2(ActionEvent ev)throws Exception{
			
			// The superclass handles its own controls first; the branches below act only on this
			// panel's four buttons, which are enabled only while entityId is set.
			super.actionPerformed2(ev);
			if(ev.getSource()==openButton){
				openCrawlPane(entityId.longValue());
			}
			else if(ev.getSource()==fileListButton){
				openFileList(entityId.longValue());
			}
			else if(ev.getSource()==deleteMissingButton){
				XfilCrawl crawl=XfilCrawlStub.getInstance().getCrawl(entityId.longValue());
				int answer=JOptionPane.showConfirmDialog(
					this,
					"所在不明ファイルを削除しますか？",
					BcWords.getInstance().confirm,
					JOptionPane.YES_NO_CANCEL_OPTION
				);
				// OK_OPTION has the same value, 0, as YES_OPTION, so only Yes goes ahead; No,
				// Cancel or closing the dialog leaves the files untouched.
				if(answer==JOptionPane.OK_OPTION){
					BcResult result=
						XfilCrawlStub.getInstance().deleteMissing(crawl.id);

					// Only errors are reported; a result without errors ends the action with no
					// message.
					if(result.hasError()){
						Component messageComponent=SwgUtil.createMessageComponent(null,result.getErrorList());

						SwgOptionPane.showMessageDialog(
							this,
							messageComponent,
							BcWords.getInstance().warning,
							JOptionPane.WARNING_MESSAGE
						);
					}
				}
			}
			else if(ev.getSource()==deleteCrawlButton){
				XfilCrawl crawl=XfilCrawlStub.getInstance().getCrawl(entityId.longValue());
				int answer=JOptionPane.showConfirmDialog(
					this,
					"削除しますか？",
					BcWords.getInstance().confirm,
					JOptionPane.YES_NO_CANCEL_OPTION
				);
				// Same confirmation rule as above: only Yes deletes the crawl.
				if(answer==JOptionPane.OK_OPTION){
					BcResult result=
						XfilCrawlStub.getInstance().deleteCrawl(crawl.id);

					if(result.hasError()){
						Component messageComponent=SwgUtil.createMessageComponent(null,result.getErrorList());

						SwgOptionPane.showMessageDialog(
							this,
							messageComponent,
							BcWords.getInstance().warning,
							JOptionPane.WARNING_MESSAGE
						);
					}
				}
			}
		}

		//openCrawlPane
		protected void openCrawlPane(long entityId)throws Exception{
			XfilFxHelper.getInstance().openCrawlPane(entityId);
		}

		//openFileList
		protected void openFileList(long entityId)throws Exception{
			// The crawl id is set after init and before validateCondition and doSearch, so
			// validation and the first search run with that id already in place.
			XfilFileIndexListPanel fileIndexListPanel= new XfilFileIndexListPanel();
									
			fileIndexListPanel.init();
			fileIndexListPanel.setCrawlSessionId(entityId);
			fileIndexListPanel.validateCondition();
			fileIndexListPanel.showAsFrame();
			fileIndexListPanel.doSearch();
		}
	}
}
