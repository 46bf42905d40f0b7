package ext.lib.fx.util;

import ext.base.util.BcWords;
import ext.lib.fx.control.FxButton;

import java.io.File;

import javafx.beans.binding.Bindings;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Region;
import javafx.stage.FileChooser;
import javafx.stage.Screen;
import javafx.stage.Stage;

/**
 * Helpers shared by the FX panes.
 */
public class FxUtil {

	/**
	 * Common set-up of a built pane: labels and buttons in it never shrink below their text, so
	 * a crowded pane does not cut their text to an ellipsis.
	 *
	 * @param parent pane
	 */
	public static void defaultInitialize(Parent parent) {
		for (Node node : parent.getChildrenUnmodifiable()) {
			if (node instanceof Label || node instanceof ButtonBase) {
				// A minimum width set on purpose (FxNodeUnit labels) is kept.
				if (((Region) node).getMinWidth() == Region.USE_COMPUTED_SIZE) {
					((Region) node).setMinWidth(Region.USE_PREF_SIZE);
				}
			} else if (node instanceof Parent && !(node instanceof Control)) {
				defaultInitialize((Parent) node);
			}
		}
	}

	/**
	 * Keeps the region at least as large as the viewport of the scroll pane, so it fills it.
	 *
	 * @param scrollPane scroll pane
	 * @param region     content of the scroll pane
	 */
	public static void setMinSizeBinding(ScrollPane scrollPane, Region region) {
		region.minWidthProperty().bind(Bindings.createDoubleBinding(() -> scrollPane.getViewportBounds().getWidth(), scrollPane.viewportBoundsProperty()));
		region.minHeightProperty().bind(Bindings.createDoubleBinding(() -> scrollPane.getViewportBounds().getHeight(), scrollPane.viewportBoundsProperty()));
	}

	/**
	 * Sizes the stage to a ratio of the screen's visual bounds and centres it.
	 *
	 * @param stage stage
	 * @param ratio e.g. 0.8 for 80 %
	 */
	public static void setWindowCenter(Stage stage, double ratio) {
		Rectangle2D bounds = Screen.getPrimary().getVisualBounds();
		double width = bounds.getWidth() * ratio;
		double height = bounds.getHeight() * ratio;
		stage.setWidth(width);
		stage.setHeight(height);
		stage.setX(bounds.getMinX() + (bounds.getWidth() - width) / 2);
		stage.setY(bounds.getMinY() + (bounds.getHeight() - height) / 2);
	}

	public static FxButton createExecuteButton() {
		return new FxButton(BcWords.getInstance().execute);
	}

	public static FxButton createCancelButton() {
		return new FxButton(BcWords.getInstance().cancel);
	}

	public static FxButton createCompletionButton() {
		return new FxButton(BcWords.getInstance().completion);
	}

	/**
	 * Enables or disables the nodes of the given class inside a unit or pane (Node.class: all).
	 *
	 * @param parent  unit or pane
	 * @param disable true to disable
	 * @param type    class of the nodes to change
	 */
	public static void setDisable(Parent parent, boolean disable, Class<? extends Node> type) {
		for (Node node : parent.getChildrenUnmodifiable()) {
			if (type.isInstance(node)) {
				node.setDisable(disable);
			} else if (node instanceof Parent && !(node instanceof Control)) {
				setDisable((Parent) node, disable, type);
			}
		}
	}

	/**
	 * Opens the chooser where the first line of the path text points: in that directory, or in
	 * the file's directory with the file name filled in. Other text leaves the chooser as it is.
	 *
	 * @param fileChooser     file chooser
	 * @param currentPathText path text, one path a line
	 */
	public static void initFileChooser(FileChooser fileChooser, String currentPathText) {
		if (currentPathText == null || currentPathText.isBlank()) {
			return;
		}
		File file = new File(currentPathText.strip().split("\\R", 2)[0].strip());
		if (file.isDirectory()) {
			fileChooser.setInitialDirectory(file);
		} else if (file.getParentFile() != null && file.getParentFile().isDirectory()) {
			fileChooser.setInitialDirectory(file.getParentFile());
			fileChooser.setInitialFileName(file.getName());
		}
	}
}
