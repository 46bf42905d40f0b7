/*
 * Shows a fixed-size dialog that starts a file crawl with screen capture, or a screen capture
 * alone, depending on the mode given at construction. In fileCrawl mode it stacks the crawl
 * condition pane above the capture pane; in videoCapture mode only the capture pane is built.
 * Execute collects the crawl condition, the capture analysis condition and the capture settings
 * into one remote request for the fileCrawl method. An error result is shown and keeps the dialog
 * open; success opens the task monitor and closes the dialog. show must run before any button is
 * used, since it creates the stage that close uses.
 */
package ext.module.xfil.fx;

import ext.base.util.BcMessageCreator;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxTitledPane;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxOptionPane;
import ext.lib.fx.util.FxUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilVCaptureCondition;
import ext.module.xfil.rmo.XfilCrawlRMO;
import ext.scf.client.ScfClientContainer;
import ext.scf4.fx.HfxTaskMonitor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.swing.JOptionPane;

public class XfilCrawlIndicationPane extends FxDecoratePane {

	public static enum Mode {
		fileCrawl,
		videoCapture,
	}
	
	Mode	mode;
	/**
	 * Null in videoCapture mode; execute relies on that null to choose which condition gets the
	 * execute flag.
	 */
	XfilCrawlConditionPane1	crawlConditionPane1;
	XfilCaptureIndicationPane	captureIndicationPane;

	Button	executeButton;
	Button	cancelButton;

	int	wWidth = 980;
	int	wHeight;
	String	title;
	Image	windowImage;

	Stage	stage;

	public XfilCrawlIndicationPane (Mode mode) throws Exception {
		this.mode = mode;
		initComponent();
	}

	protected void initComponent () throws Exception {

		executeButton = FxUtil.createExecuteButton();
		executeButton.setOnAction(actionEventHandler);
		getControlPane().addControl(executeButton);

		cancelButton = FxUtil.createCancelButton();
		cancelButton.setOnAction(actionEventHandler);
		getControlPane().addControl(cancelButton);

		VBox vBox = new VBox();

		// Both modes end at the same window height: 210 + 320 + 40 = 570 for fileCrawl and 320 +
		// 250 = 570 for videoCapture.
		int	height1 = 210;
		int	height2 = 320;
		if (mode == Mode.fileCrawl) {

			crawlConditionPane1 = new XfilCrawlConditionPane1();
			crawlConditionPane1.setPrefHeight(height1);

			FxTitledPane titledPane1 = new FxTitledPane();
			titledPane1.setTitle(XfilWords.getInstance().FileCrawl.toPlain());
			titledPane1.setIconNode(FxImageHelper.createImageView_icon("folder_view_64x64.png"));
			titledPane1.setContentNode(crawlConditionPane1);
			vBox.getChildren().addAll(titledPane1);

			wHeight = height1 + height2 + 40;
			title = XfilWords.getInstance().FileCrawl.toPlain();
			windowImage = FxImageHelper.getImage("folder_view_64x64.png");

		} else
		if (mode == Mode.videoCapture) {

			wHeight = height2 + 250;
			title = XfilWords.getInstance().ScreenCapture.toPlain();
			windowImage = FxImageHelper.getImage("screenshot_64x64.png");

		}

		captureIndicationPane = new XfilCaptureIndicationPane(this);
		captureIndicationPane.setPrefHeight(height2);

		FxTitledPane titledPane2 = new FxTitledPane();
		titledPane2.setContentNode(captureIndicationPane);
		// In videoCapture mode the capture pane is the only content and the window title already
		// names it, so it gets no title or icon.
		if (mode != Mode.videoCapture) {
			titledPane2.setTitle(XfilWords.getInstance().ScreenCapture.toPlain());
			titledPane2.setIconNode(FxImageHelper.createImageView_icon("screenshot_64x64.png"));
		}
		vBox.getChildren().addAll(titledPane2);

		setCenter(vBox);

		setPadding(new Insets(8.0));
		FxUtil.defaultInitialize(this);
	}

	@Override
	public void actionPerformed (ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == executeButton) {

			BcResult result = execute();
			// Errors leave the dialog open with its inputs, so the user can correct them and press
			// Execute again.
			if (result.hasError()) {

				String message = BcMessageCreator.getInstance().createMessage(result.getErrorList());
				FxOptionPane.showMessageDialog(stage, message, BcWords.getInstance().error, JOptionPane.ERROR_MESSAGE);
				return;
			}

			HfxTaskMonitor.getInstance().show();

			close();

		} else
		if (ev.getSource() == cancelButton) {
			close();
		}
	}

	public BcResult execute () throws Exception {

		XfilAnalysisCondition analysisConditionA = null;
		XfilAnalysisCondition analysisConditionB = captureIndicationPane.getCondition();
		XfilVCaptureCondition captureCondition = captureIndicationPane.captureConditionPane.captureConditionSet.getCondition();

		// In fileCrawl mode the crawl condition is flagged to execute. Otherwise an empty
		// condition fills its slot and the capture analysis condition is flagged instead.
		if (crawlConditionPane1 != null) {
			analysisConditionA = crawlConditionPane1.getCondition();
			analysisConditionA.execute = true;
		} else{
			analysisConditionA = new XfilAnalysisCondition();
			analysisConditionB.execute = true;
		}

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilCrawlRMO.class.getName());
		rmiReq.setMethodName(XfilCrawlRMO.Method.fileCrawl.getMethodName());
		// All three conditions go, in this order, to the same fileCrawl method in both modes.
		rmiReq.addData(analysisConditionA);
		rmiReq.addData(analysisConditionB);
		rmiReq.addData(captureCondition);

		RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return rmiRes.getData();
	}

	public void close () {
		stage.close();
	}

	public void show (Window ownerWindow) throws Exception {

		stage = new FxStage();
		// Without an owner, the stage is shown neither modal nor owned.
		if (ownerWindow != null) {
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(ownerWindow);
		}
		stage.setOnShown(new EventHandler <WindowEvent> () {
			@Override public void handle (WindowEvent ev) {
			}
        });

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(wWidth);
		stage.setHeight(wHeight);

		stage.setResizable(false);
		stage.setTitle(title);
		stage.getIcons().add(windowImage);

		stage.show();
	}

}
