package ext.lib.fx.layout;

import java.util.List;

import ext.lib.fx.control.FxLabel;

import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

/**
 * One labelled entry of a form: the label, then the nodes, left to right. In a row narrower than
 * the unit only the widest node gives way (a text field or combo box sized in dozens of
 * columns); the label and the other nodes keep their preferred width.
 */
public class FxNodeUnit extends HBox {

	/**
	 * Minimum label width, so that the controls of stacked units mostly line up.
	 */
	static final double LABEL_MIN_WIDTH = 120;

	/**
	 * A unit without label.
	 *
	 * @param node node
	 */
	public FxNodeUnit(Node node) {
		this(null, node);
	}

	/**
	 * @param label label, or null for none
	 * @param nodes the control and, for example, a pane of sub-units
	 */
	public FxNodeUnit(FxLabel label, Node... nodes) {
		super(8);
		setAlignment(Pos.CENTER_LEFT);
		if (label != null) {
			// The label keeps its whole text and, through a strut under it, at least
			// LABEL_MIN_WIDTH.
			label.setMinWidth(Region.USE_PREF_SIZE);
			Region strut = new Region();
			strut.setMinWidth(LABEL_MIN_WIDTH);
			strut.setPrefWidth(LABEL_MIN_WIDTH);
			StackPane labelPane = new StackPane(strut, label);
			labelPane.setAlignment(Pos.CENTER_LEFT);
			getChildren().add(labelPane);
		}
		getChildren().addAll(nodes);
	}

	/**
	 * Adds nodes, such as a browse button, to the right of the unit's nodes.
	 *
	 * @param nodes nodes
	 */
	public void addRightNodes(Node... nodes) {
		getChildren().addAll(nodes);
	}

	@Override
	protected double computeMinWidth(double height) {
		List<Node> nodes = getManagedChildren();
		Node widest = widest(nodes);
		double width = snappedLeftInset() + snappedRightInset() + Math.max(0, nodes.size() - 1) * snapSpaceX(getSpacing());
		for (Node node : nodes) {
			width += node == widest ? snapSizeX(node.minWidth(-1)) : width(node);
		}
		return width;
	}

	@Override
	protected void layoutChildren() {
		List<Node> nodes = getManagedChildren();
		Node widest = widest(nodes);
		double shortage = Math.max(0, prefWidth(-1) - getWidth());
		double x = snappedLeftInset();
		double y = snappedTopInset();
		double height = getHeight() - y - snappedBottomInset();
		for (Node node : nodes) {
			double width = width(node);
			if (node == widest) {
				width = Math.max(snapSizeX(node.minWidth(-1)), width - shortage);
			}
			layoutInArea(node, x, y, width, height, 0, HPos.LEFT, VPos.CENTER);
			x += width + snapSpaceX(getSpacing());
		}
	}

	/**
	 * The width a node keeps: its preferred width, or its minimum where that is larger (a pane
	 * its caller sized below its content).
	 */
	private double width(Node node) {
		return snapSizeX(Math.max(node.minWidth(-1), node.prefWidth(-1)));
	}

	private Node widest(List<Node> nodes) {
		Node widest = null;
		for (Node node : nodes) {
			if (widest == null || width(node) > width(widest)) {
				widest = node;
			}
		}
		return widest;
	}
}
