/*
 * A slider and an align button act on the nodes of a region, laid out by a layout condition; both
 * are given later by setters, and until both are set the button does nothing.
 */
package ext.libx.fx.viewer;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;
import ext.lib.fx.layout.FxControlPane;
import ext.libx.fx.FxxMouseEventUtil;

import javafx.scene.Node;
import javafx.scene.control.Slider;

/**
 * Control bar of the view: a slider that zooms every node, and a button that puts the nodes back
 * into the grid, unrotated, at size 1.
 */
public class FxxViewControlPane extends FxControlPane {

	FxxMultiTouchRegion ovserver;
	FxxLayoutCondition layoutCondition;
	Slider scaleSlider = new Slider(0.2, 3, 1);
	FxButton alignButton = new FxButton(BcWords.getInstance().alignment);

	public FxxViewControlPane() throws Exception {
		super();
		// The slider sets each node's scale to its own value, discarding any wheel or gesture zoom
		// done on that node.
		scaleSlider.valueProperty().addListener((observable, oldValue, newValue) -> {
			if (ovserver != null) {
				for (Node node : ovserver.getNodeList()) {
					node.setScaleX(newValue.doubleValue());
					node.setScaleY(newValue.doubleValue());
				}
			}
		});
		alignButton.setOnAction(ev -> {
			if (ovserver != null && layoutCondition != null) {
				// Setting the slider to 1 fires its listener only if the value changes, so the
				// loop still sets each scale to 1 itself.
				scaleSlider.setValue(1);
				layoutCondition.clear();
				for (Node node : ovserver.getNodeList()) {
					node.setScaleX(1);
					node.setScaleY(1);
					node.setRotate(0);
					// Each child must be an FxxContentNode or the cast throws; placing them in
					// child order rebuilds the grid from the first cell.
					FxxMouseEventUtil.layoutChildren(ovserver, (FxxContentNode) node, layoutCondition);
				}
			}
		});
		addControl(scaleSlider);
		addControl(alignButton);
	}

	public void setFxxOvserver(FxxMultiTouchRegion ovserver) {
		this.ovserver = ovserver;
	}

	public void setLayoutCondition(FxxLayoutCondition layoutCondition) {
		this.layoutCondition = layoutCondition;
	}
}
