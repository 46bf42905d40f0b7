package ext.libx.fx.viewer;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * The region in which content nodes are placed freely, moved, rotated and zoomed.
 */
public class FxxMultiTouchRegion extends Pane {

	public FxxMultiTouchRegion() {
		super();
	}

	/**
	 * @return the placed nodes (the children)
	 */
	public ObservableList<Node> getNodeList() {
		return getChildren();
	}
}
