/*
 * Checks that Y_XfilThumbnailCreatePane makes thumbnails for videos whose paths are typed into its
 * text area or dropped on it. The pane is built and driven on the FX thread, while the thumbnails
 * are made in the background. The test waits for them by polling the thumbnail directory of id -1,
 * then for the remaining tasks, before the next step.
 */
package ext.module.xfil.fx;

import static ext.lib.fx.FxTestSupport.onFxThread;
import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.module.xfil.common.XfilUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

import org.junit.jupiter.api.Test;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.Toolkit;

class Y_XfilThumbnailCreatePaneTest {

	@Test
	void typedOrDroppedVideosGetThumbnailsOnCompletion() throws Exception {
		File dir = dir("create6");
		File y1 = video(dir, "y1.mp4", 6);
		File y2 = video(dir, "y2.mp4", 6);
		File y3 = video(dir, "y3.mp4", 6);
		Y_XfilThumbnailCreatePane pane = onFxThread(() -> {
			Y_XfilThumbnailCreatePane created = new Y_XfilThumbnailCreatePane();
			// Shown with no owner window.
			created.show(null);
			XfilCaptureConditionSet set = created.captureConditionPane.captureConditionSet;
			set.resolutionComboBox.getSelectionModel().select("指定");
			// The capture settings are filled in the same way as in the crawl indication pane
			// test.
			XfilCrawlIndicationPaneTest.fillCapture(set);
			// Two paths, one per line; each is expected to get its own set of thumbnails.
			created.filePathTextArea.setText(y1.getPath() + "\n" + y2.getPath());
			created.completionButton.fire();
			return created;
		});
		awaitThumbnails("y1_");
		awaitThumbnails("y2_");
		awaitTasks();

		// Unsaved entities, as the pane makes them, share the thumbnail directory of id -1.
		onFxThread(() -> {
			// A DragEvent needs a dragboard, so one is built on a local clipboard holding y3 as a
			// file list.
			Dragboard dragboard = DragboardHelper.createDragboard(Toolkit.getToolkit().createLocalClipboard());
			dragboard.setContent(Map.of(DataFormat.FILES, List.of(y3)));
			pane.filePathTextArea.fireEvent(new DragEvent(DragEvent.DRAG_DROPPED, dragboard, 0, 0, 0, 0, TransferMode.COPY, null, null, null));
			// The dropped file replaces the earlier text, so only y3 is processed on the second
			// completion.
			assertEquals(y3.getPath(), pane.filePathTextArea.getText());
			pane.completionButton.fire();
			// Unlike the helper's panes, this pane stays open after completion and is closed with
			// cancel at the end.
			assertTrue(pane.stage.isShowing());
			return null;
		});
		awaitThumbnails("y3_");
		awaitTasks();
		onFxThread(() -> {
			pane.cancelButton.fire();
			return null;
		});
	}

	/** Waits for the three 160x90 thumbnails of the video whose names start with the prefix. */
	static void awaitThumbnails(String prefix) throws Exception {
		File thumbnails = XfilUtil.getTthumbnailsDir(-1);
		await(() -> {
			// list returns null while the directory does not exist yet, which counts as not done.
			String[] names = thumbnails.list((d, name) -> name.startsWith(prefix) && name.endsWith("_160x90.jpg"));
			return names != null && names.length == 3;
		});
	}
}
