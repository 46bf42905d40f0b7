package ext.lib.fx.layout;

import java.util.List;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;

/**
 * Form pane: node units in rows, in the order they are added. Rows run top to bottom in one
 * column and flow into a further column only when the pane is given less than its height.
 */
public class FxFlowPane extends FlowPane {

	/**
	 * Space in px above the first row.
	 */
	public double topMargin = 8;

	/**
	 * Space in px between rows.
	 */
	public double rowSpace = 4;

	/**
	 * Units side by side in one row.
	 */
	private final int unitsPerRow;

	private HBox lastRow;

	/**
	 * @param layoutType the tens digit is the number of units per row (11: one, 21: two)
	 */
	public FxFlowPane(int layoutType) {
		super(Orientation.VERTICAL, 24, 0);
		unitsPerRow = Math.max(1, layoutType / 10);
		setAlignment(Pos.TOP_LEFT);
		setColumnHalignment(HPos.LEFT);
	}

	/**
	 * Adds a unit after the units already added.
	 *
	 * @param unit unit
	 */
	public void addNodeUnit(FxNodeUnit unit) {
		if (lastRow == null || lastRow.getChildren().size() >= unitsPerRow) {
			lastRow = new HBox(24);
			// A row wider than the pane shrinks its controls instead of running past the edge.
			lastRow.maxWidthProperty().bind(widthProperty());
			getChildren().add(lastRow);
		}
		lastRow.getChildren().add(unit);
		applySpacing();
	}

	/**
	 * One column: the widest row (FlowPane would ask for at least prefWrapLength).
	 */
	@Override
	protected double computePrefWidth(double height) {
		double width = 0;
		for (Node row : getManagedChildren()) {
			width = Math.max(width, snapSizeX(row.prefWidth(-1)));
		}
		return snappedLeftInset() + width + snappedRightInset();
	}

	/**
	 * The narrowest the widest row can shrink to (FlowPane would use the preferred width).
	 */
	@Override
	protected double computeMinWidth(double height) {
		double width = 0;
		for (Node row : getManagedChildren()) {
			width = Math.max(width, snapSizeX(row.minWidth(-1)));
		}
		return snappedLeftInset() + width + snappedRightInset();
	}

	/**
	 * One column: every row and the row spaces between them.
	 */
	@Override
	protected double computePrefHeight(double width) {
		List<Node> rows = getManagedChildren();
		double height = Math.max(0, rows.size() - 1) * snapSpaceY(getVgap());
		for (Node row : rows) {
			height += snapSizeY(row.prefHeight(-1));
		}
		return snappedTopInset() + height + snappedBottomInset();
	}

	@Override
	protected void layoutChildren() {
		// The public fields may change after units are added, so they are applied again here.
		applySpacing();
		super.layoutChildren();
	}

	private void applySpacing() {
		if (getVgap() != rowSpace) {
			setVgap(rowSpace);
		}
		if (getPadding().getTop() != topMargin) {
			setPadding(new Insets(topMargin, 0, 0, 0));
		}
	}
}
