package ext.module.xfil.fx;

import ext.lib.fx.scene.FxScene;
import ext.lib.fx.stage.FxStage;
import ext.lib.fx.util.FxImageHelper;
import ext.lib.fx.util.FxUtil;
import ext.libx.fx.viewer.FxxContentNode;
import ext.libx.fx.viewer.FxxMultiTouchViewPane;

import javafx.scene.Node;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The main view in its own window: the nodes added are placed, moved and zoomed as in the viewer.
 */
public class XfilMainViewPane extends FxxMultiTouchViewPane {

	protected Stage stage;

	public XfilMainViewPane() throws Exception {
		super();
	}

	/** Shows the node and brings the window to the front. */
	public void addNode(Node node) throws Exception {
		FxxContentNode contentNode = new FxxContentNode();
		contentNode.setCenter(node);
		addContentNode(contentNode);
		if (stage != null) {
			stage.toFront();
		}
	}

	public void show(Window ownerWindow) throws Exception {
		stage = new FxStage();
		if (ownerWindow != null) {
			stage.initOwner(ownerWindow);
		}
		stage.setScene(new FxScene(this));
		// Smaller than the explorer, which opens over it, so that both stay in sight.
		FxUtil.setWindowCenter(stage, 0.5);
		FxImageHelper.setStageIcon(stage);
		stage.show();
	}
}
