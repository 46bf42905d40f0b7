/*
 * Edits the name of one stored crawl in its own window. show loads the crawl by id through
 * XfilCrawlStub and fills the field. Complete copies the field back onto that same object and
 * stores it through the stub. Both buttons close the stage and then pass the class and crawl id to
 * XfilFxHelper.remove.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxButton;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxDecoratePane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.stub.XfilCrawlStub;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class XfilCrawlPane extends FxDecoratePane {

	FxFlowPane	centerPane = new FxFlowPane(11);
	FxTextField	nameField = new FxTextField();

	FxButton	completionButton = FxUtil.createCompletionButton();
	FxButton	cancelButton = FxUtil.createCancelButton();

	/**
	 * Set by setData from show; Complete and close both use it, so neither works before show.
	 */
	XfilCrawl	crawl1;
	Stage	stage;

	public XfilCrawlPane () throws Exception {

		completionButton.setOnAction(actionEventHandler);
		getControlPane().addControl(completionButton);

		cancelButton.setOnAction(actionEventHandler);
		getControlPane().addControl(cancelButton);

		nameField.setPrefColumnCount(80);
		FxNodeUnit controlUnit = new FxNodeUnit(new FxLabel(XfilWords.getInstance().CrawlName.toPlain()), nameField);
		centerPane.addNodeUnit(controlUnit);

		setCenter(centerPane);

		FxUtil.defaultInitialize(this);
	}

	protected void setData (XfilCrawl crawl) throws Exception {

		crawl1 = crawl;

		nameField.setText(crawl.name);

	}

	// 「完了」ボタン用モジュール
	protected void storeData (XfilCrawl crawl) throws Exception {

		// Only the name is taken from the form; the crawl's other values are kept as loaded and go
		// back unchanged with putCrawl.
		crawl.name = nameField.getText();

	}

	@Override
	protected void actionPerformed (ActionEvent ev) throws Exception {
		super.actionPerformed(ev);

		if (ev.getSource() == completionButton) {

			// The name must be copied before putCrawl, or the stored crawl keeps its old name.
			storeData(crawl1);
			XfilCrawlStub.getInstance().putCrawl(crawl1);

			close();

		} else
		if (ev.getSource() == cancelButton) {
			close();
		}
	}

	public void close () {
		stage.close();

		XfilFxHelper.getInstance().remove(getClass(), crawl1.id);
	}

	public void show (long crawlId) throws Exception {

		// Loaded before the stage is built, so a failing lookup throws before any window appears.
		XfilCrawl crawl = XfilCrawlStub.getInstance().getCrawl(crawlId);
		setData(crawl);


		stage = new FxStage();
		stage.setOnShown(new EventHandler <WindowEvent> () {
			@Override public void handle (WindowEvent ev) {
			}
        });

		FxScene scene = new FxScene(this);
		stage.setScene(scene);

		stage.setWidth(800.0);
		stage.setHeight(320.0);

		stage.setResizable(false);
		stage.setTitle(XfilWords.getInstance().Crawl.toPlain());

		FxImageHelper.setStageIcon(stage);

		stage.show();
	}

}
