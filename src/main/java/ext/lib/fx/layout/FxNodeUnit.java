package ext.lib.fx.layout;

import ext.lib.fx.control.FxLabel;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

/**
 * One labelled entry of a form: the label, then the nodes, left to right.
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
}
