/*
 * Panel for a capture request whose contents depend on the parent pane's mode. In file-crawl mode
 * a checkbox turns capturing on; in video-capture mode a crawl selector and a re-create checkbox
 * are shown. Both modes then show the capture-settings pane. getCondition returns the crawl
 * condition with the execute and clear flags taken from the two checkboxes.
 */
package ext.module.xfil.fx;

import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.module.xfil.model.XfilAnalysisCondition;

public class XfilCaptureIndicationPane extends FxBorderPane {
    FxFlowPane centerPane = new FxFlowPane(11);
    FxCheckBox checkBox = new FxCheckBox();
    FxCheckBox crearCheckBox = new FxCheckBox();
    XfilConditionSet conditionSet = new XfilConditionSet();
    XfilCaptureConditionPane captureConditionPane = new XfilCaptureConditionPane();
    XfilCrawlIndicationPane parentPane;

    public XfilCaptureIndicationPane(XfilCrawlIndicationPane parentPane) throws Exception {
        this.parentPane = parentPane;
        initComponent();
    }

    protected void initComponent() throws Exception {
    	this.setCenter(centerPane);
    	FxNodeUnit controlUnit;
    	
    	// The mode is read once, from the constructor, so the parent's mode must be set before
    	// this pane is built.
    	if (parentPane.mode == XfilCrawlIndicationPane.Mode.fileCrawl){
    		controlUnit = new FxNodeUnit(new FxLabel("キャプチャを実行"), checkBox);
    		centerPane.addNodeUnit(controlUnit);
    	}else if (parentPane.mode == XfilCrawlIndicationPane.Mode.videoCapture){
            conditionSet.setupCrawlComboBox(false, null);
            centerPane.addNodeUnit(conditionSet.crawlUnit);
    		
    		controlUnit = new FxNodeUnit(new FxLabel("再作成"), crearCheckBox);
    		centerPane.addNodeUnit(controlUnit);
    	}
    	
        controlUnit = new FxNodeUnit(captureConditionPane);
    	centerPane.addNodeUnit(controlUnit);
    	
    	// Set in every mode, so execute is true by default even in video-capture mode, where this
    	// box is not shown.
    	checkBox.setSelected(true);
    }

    public XfilAnalysisCondition getCondition() throws Exception{
        XfilAnalysisCondition captureCondition = conditionSet.getCondition();
    	captureCondition.execute = checkBox.isSelected();
    	captureCondition.doClear = crearCheckBox.isSelected();
        return captureCondition;
    }

}
