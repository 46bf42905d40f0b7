package ext.lib.fx.layout;

import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;

/**
 * Form pane: node units in rows, in the order they are added. Rows run top to bottom in one
 * column; they never flow into a further column (it would lie beyond the window's edge).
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
	}

	/**
	 * Adds a unit after the units already added.
	 *
	 * @param unit unit
	 */
	public void addNodeUnit(FxNodeUnit unit) {
		if (lastRow == null || lastRow.getChildren().size() >= unitsPerRow) {
			lastRow = new HBox(24);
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
		return columnHeight(false);
	}

	/**
	 * Every row at its minimum height: less than the preferred height where a caller sized a pane
	 * in a unit beyond its content (XfilCaptureConditionPane asks for 400 px), so that the pane,
	 * not the other rows, gives way when the window is low.
	 */
	@Override
	protected double computeMinHeight(double width) {
		return columnHeight(true);
	}

	private double columnHeight(boolean min) {
		List<Node> rows = getManagedChildren();
		double height = Math.max(0, rows.size() - 1) * snapSpaceY(getVgap());
		for (Node row : rows) {
			height += snapSizeY(min ? row.minHeight(-1) : row.prefHeight(-1));
		}
		return snappedTopInset() + height + snappedBottomInset();
	}

	/**
	 * Rows top to bottom at their preferred size. A row wider than the pane gets the pane's width
	 * (down to its minimum); when the pane is lower than its rows, the rows that can give way
	 * shrink, each in proportion to what it can give.
	 */
	@Override
	protected void layoutChildren() {
		// The public fields may change after units are added, so they are applied again here.
		applySpacing();
		List<Node> rows = getManagedChildren();
		double x = snappedLeftInset();
		double y = snappedTopInset();
		double width = getWidth() - x - snappedRightInset();
		double slack = prefHeight(-1) - minHeight(-1);
		double shrink = slack <= 0 ? 0 : Math.min(1, Math.max(0, prefHeight(-1) - getHeight()) / slack);
		for (Node row : rows) {
			double rowWidth = Math.max(row.minWidth(-1), Math.min(width, row.prefWidth(-1)));
			double pref = row.prefHeight(-1);
			double rowHeight = snapSizeY(pref - (pref - row.minHeight(-1)) * shrink);
			row.resizeRelocate(x, y, snapSizeX(rowWidth), rowHeight);
			y += rowHeight + snapSpaceY(getVgap());
		}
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
