package ext.libx.fx.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.FxTestSupport;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javafx.scene.image.ImageView;

class FxxViwerDesktopPaneTest {

	@TempDir
	Path dir;

	File png(String name, int width, int height) throws Exception {
		File file = dir.resolve(name).toFile();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	void navigationShowsContentAndDroppedFilesAreShown() throws Exception {
		File red = png("red.png", 40, 30);
		File blue = png("blue.png", 60, 20);
		FxxViwerDesktopPane desktop = FxTestSupport.onFxThread(() -> {
			FxxViwerDesktopPane pane = new FxxViwerDesktopPane();
			FxxContentGroup group = new FxxContentGroup();
			group.contentList.add(new FxxContent(red.toURI()));
			group.contentList.add(new FxxContent(blue.toURI()));
			pane.setContentGroup(group);
			pane.show(null);
			pane.navigatePane.listView.getSelectionModel().select(0);
			pane.navigatePane.listView.getSelectionModel().select(1);
			return pane;
		});
		FxxMultiTouchViewPane view = desktop.multiTouchViewPane;
		FxTestSupport.onFxThread(() -> {
			// The second selection replaced the first: only blue, at its own size.
			assertEquals(1, view.multiTouchRegion.getNodeList().size());
			FxxContentNode shown = view.contentList.get(0);
			assertEquals(blue.toURI(), shown.uri);
			assertEquals(60, ((ImageView) shown.getCenter()).getBoundsInLocal().getWidth());

			((FxxMultiTouchViewPane.InnerDragAndDropHelper) view.dagAndDropHelper).cathFileList(List.of(red, blue));
			return null;
		});
		// Each dropped file adds its image node (filled in the background) and its media node.
		boolean loaded = false;
		for (int i = 0; i < 100 && !loaded; i++) {
			Thread.sleep(100);
			loaded = FxTestSupport.onFxThread(() -> view.contentList.size() == 5 && view.contentList.stream()
					.filter(node -> node.uri != null).allMatch(node -> node.getCenter() instanceof FxxImageView));
		}
		assertTrue(loaded);
		FxTestSupport.onFxThread(() -> {
			assertEquals(5, view.multiTouchRegion.getNodeList().size());
			assertEquals(red.toURI(), view.contentList.get(1).uri);
			assertEquals(blue.toURI(), view.contentList.get(3).uri);
			desktop.stage.close();
			return null;
		});
	}

	@Test
	void fileAddedAfterClearWhileARunGoesOnIsLoaded() throws Exception {
		File red = png("red.png", 40, 30);
		FxxMultiTouchViewPane view = FxTestSupport.onFxThread(() -> {
			FxxMultiTouchViewPane pane = new FxxMultiTouchViewPane();
			// A run of the loading task is going when the view is cleared and a file is added.
			pane.tempTask = pane.new TempTask();
			pane.tempTask.finished = false;
			pane.clear();
			pane.addUri(red.toURI());
			return pane;
		});
		// The run goes on here, and its image work reaches the FX thread before the check below.
		view.tempTask.call();
		assertTrue(FxTestSupport.onFxThread(() -> view.contentList.get(0).getCenter() instanceof FxxImageView));
	}
}
