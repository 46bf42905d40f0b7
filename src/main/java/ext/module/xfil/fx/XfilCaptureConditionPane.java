/*
 * Panel that shows the capture settings held by its own XfilCaptureConditionSet, placing six of
 * that set's label-and-control units in one flow pane in a fixed order.
 */
package ext.module.xfil.fx;

import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;

public class XfilCaptureConditionPane extends FxBorderPane {
	FxFlowPane centerPane = new FxFlowPane(11);
	/**
	 * Public so the owner can read the entered values from the set that supplies these nodes.
	 */
	public XfilCaptureConditionSet captureConditionSet = new XfilCaptureConditionSet();
	
    public XfilCaptureConditionPane() throws Exception {
        initComponent();
    }

    protected void initComponent() throws Exception {
   	 	this.setCenter(centerPane);
    	
    	centerPane.addNodeUnit(captureConditionSet.resolutionUnit);
    	centerPane.addNodeUnit(captureConditionSet.intervalUnit);
    	centerPane.addNodeUnit(captureConditionSet.topMarginUnit);
    	centerPane.addNodeUnit(captureConditionSet.botomMarginUnit);
    	centerPane.addNodeUnit(captureConditionSet.capturingCountMaxUnit);

    	
    	centerPane.addNodeUnit(captureConditionSet.elapsedTimeUnit);
    	
        this.setPrefSize(400.0, 400.0);
    }
}
