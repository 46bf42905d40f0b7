package ext.lib.fx.util;

import java.io.File;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

/**
 * Accepts files dropped on a node and hands them to {@link #cathFileList(List)}.
 */
public abstract class FxDragAndDropHelper {

	public FxDragAndDropHelper() {
	}

	/**
	 * Installs the drag-over and drop handlers on the target.
	 *
	 * @param target drop target
	 */
	public void setup(Node target) {
		target.setOnDragOver(ev -> {
			if (ev.getDragboard().hasFiles()) {
				ev.acceptTransferModes(TransferMode.COPY);
			}
			ev.consume();
		});
		target.setOnDragDropped(ev -> {
			Dragboard dragboard = ev.getDragboard();
			boolean hasFiles = dragboard.hasFiles();
			if (hasFiles) {
				cathFileList(dragboard.getFiles());
			}
			ev.setDropCompleted(hasFiles);
			ev.consume();
		});
	}

	/**
	 * Receives the dropped files in drop order.
	 *
	 * @param fileList files
	 */
	protected abstract void cathFileList(List<File> fileList);
}
