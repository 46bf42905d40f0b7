/*
 * Drives the file index list panel. It crawls a video, a 2560-byte text file, a file deleted after
 * the crawl and a VIDEO_TS folder, plus a separate crawl and a stored missing entity. Each call to
 * names applies condition changes on the FX thread, searches on the EDT and returns the file
 * names, and the changes carry over from one call to the next. Later steps check cell rendering of
 * size, duration and the thumbnail strip, and that hovering a thumbnail shows a preview which
 * hides again. The open buttons must report the desktop's error dialog with the right path, and
 * edit must show the entity pane.
 */
package ext.module.xfil.swg;

import static ext.lib.swg.SwgTestSupport.*;
import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcWords;
import ext.lib.fx.FxTestSupport;
import ext.lib.swg.SwgTableView;
import ext.libx.fx.FxxGeneralControl;
import ext.libx.fx.FxxPeriodPane;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.fx.XfilConditionSet;
import ext.module.xfil.fx.XfilUriEntityPane;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.stub.XfilUriEntityStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javafx.embed.swing.JFXPanel;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** Needs a display (xvfb-run). */
class XfilFileIndexListPanelTest {

	/**
	 * The panel and table panel are kept as fields so that names can search without being passed
	 * them.
	 */
	XfilFileIndexListPanel panel;
	XfilFileIndexListPanel.InnerTablePanel tablePanel;

	@Test
	void searchesShowsThumbnailsAndOpensFiles() throws Exception {
		FxTestSupport.onFxThread(() -> null);
		File dir = dir("file-list");
		File video = video(dir, "a.mp4", 6);
		text(dir, "notes.txt", "n".repeat(2560));
		// gone.txt is crawled and then deleted from disk, so it still lists but opening it reports
		// that the file does not exist.
		File gone = text(dir, "gone.txt", "g");
		File videoTs = new File(dir, "movie/VIDEO_TS");
		videoTs.mkdirs();
		text(videoTs, "VTS_01_1.VOB", "v");
		XfilCrawl crawl = crawl(crawlCondition("fl-main", dir.getPath(), "mp4,txt"), true, captureCondition(160, 120));
		XfilCrawl other = crawl(crawlCondition("fl-other", text(dir("file-list-other"), "other.txt", "o").getParent(), "txt"), false, null);
		Files.delete(gone.toPath());
		XfilUriEntity notes = entity(crawl.id, "notes.txt");
		notes.text01 = ",東雲太郎,";
		XfilUriEntity lost = entity(crawl.id, "a.mp4");
		// With id -1 the put stores a new missing entity alongside a.mp4 instead of replacing it.
		lost.id = -1;
		lost.name = "lost.mp4";
		lost.missingDatetime = Calendar.getInstance();
		XfilUriEntityStub.getInstance().putUriEntities(List.of(notes, lost));

		panel = onEdt(() -> {
			XfilFileIndexListPanel p = new XfilFileIndexListPanel();
			p.init();
			p.showAsFrame();
			return p;
		});
		tablePanel = onEdt(() -> findAll(panel, XfilFileIndexListPanel.InnerTablePanel.class, t -> true).get(0));
		JFXPanel fxPanel = onEdt(() -> findAll(panel, JFXPanel.class, p -> true).get(0));
		XfilConditionSet set = FxTestSupport.onFxThread(
				() -> ((XfilFileIndexListPanel.InnerConditionPane) ((ScrollPane) fxPanel.getScene().getRoot()).getContent()).conditionSet);
		FxxGeneralControl fileName = (FxxGeneralControl) set.fileNameUnit.getChildren().get(1);
		FxxGeneralControl extention = (FxxGeneralControl) set.fileExtentionUnit.getChildren().get(1);
		FxxGeneralControl tag = (FxxGeneralControl) set.tagUnit.getChildren().get(1);
		FxxPeriodPane created = (FxxPeriodPane) set.fileCreationPeriodUnit.getChildren().get(1);
		FxxPeriodPane modified = (FxxPeriodPane) set.fileModifiedPeriodUnit.getChildren().get(1);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);

		// Conditions persist between calls, so each step below undoes the previous one before
		// setting its own.
		assertEquals(List.of("other.txt"), names(() -> { set.setCrawlId(other.id); return null; }));
		assertEquals(List.of("a.mp4", "gone.txt", "notes.txt"), names(() -> { set.setCrawlId(crawl.id); return null; }));
		// Showing directories only lists the VIDEO_TS tree as the single entry movie.
		assertEquals(List.of("movie"), names(() -> { set.fileCheckBox.setSelected(false); set.directoryCheckBox.setSelected(true); return null; }));
		assertEquals(List.of("notes.txt"), names(() -> { set.directoryCheckBox.setSelected(false); set.fileCheckBox.setSelected(true); fileName.setInputText("notes.txt"); return null; }));
		assertEquals(List.of("a.mp4"), names(() -> { fileName.setInputText(null); extention.setInputText("mp4"); return null; }));
		assertEquals(List.of(), names(() -> { extention.setInputText(null); created.dateTimePane2.setCalendar(yesterday); return null; }));
		assertEquals(List.of(), names(() -> { created.dateTimePane2.setCalendar(null); modified.dateTimePane2.setCalendar(yesterday); return null; }));
		// Including missing entries adds lost.mp4 but leaves the rest unchanged.
		assertEquals(List.of("a.mp4", "gone.txt", "lost.mp4", "notes.txt"), names(() -> { modified.dateTimePane2.setCalendar(null); set.missingIncludeCheckBox.setSelected(true); return null; }));
		assertEquals(List.of("notes.txt"), names(() -> { set.missingIncludeCheckBox.setSelected(false); tag.setInputText("東雲太郎"); return null; }));
		assertEquals(List.of("a.mp4", "gone.txt", "notes.txt"), names(() -> { tag.setInputText(null); return null; }));

		// Sizes as byte sizes, durations as times, thumbnails as a strip of images.
		SwgTableView table = tablePanel.getTableView();
		// notes.txt is 2560 bytes, and 2560 / 1024 = 2.5 renders as 2.5K.
		assertEquals("2.5K", cellText(table, 2, "xfil_entity.size_"));
		// The six-second video renders its duration as 0:00:06.
		assertEquals("0:00:06", cellText(table, 0, "xfil_entity.duration_millis"));
		int thumbnails = onEdt(() -> table.getColumnModel().getColumnIndex("xfil_entity.thumbnail_files"));
		// The thumbnail cell renders as a container of image panels, one for each of the three
		// thumbnails.
		Container strip = (Container) onEdt(() -> table.prepareRenderer(table.getCellRenderer(0, thumbnails), 0, thumbnails));
		assertEquals(3, onEdt(() -> findAll(strip, XfilImagePanel.class, p -> p.getImage() != null).size()));

		// Hovering a thumbnail shows its preview; moving off the thumbnails hides it.
		Rectangle cell = onEdt(() -> table.getCellRect(0, thumbnails, false));
		onEdt(() -> { table.scrollRectToVisible(cell); return null; });
		// Waits for layout so that the second thumbnail has a real position and width.
		awaitEdt(() -> strip.getComponent(1).getWidth() > 0);
		Component second = strip.getComponent(1);
		// Moves 5 pixels into the second thumbnail, using its x offset plus the cell origin.
		move(table, cell.x + second.getX() + 5, cell.y + 5);
		Stage preview = awaitFxWindow(s -> s.getScene().getRoot() instanceof StackPane);
		// The preview shows the full thumbnail, whose width of 160 matches the capture width.
		assertEquals(160.0, FxTestSupport.onFxThread(() -> ((ImageView) ((StackPane) preview.getScene().getRoot()).getChildren().get(0)).getImage().getWidth()));
		move(table, cell.x + 5, cell.y + cell.height + 5);
		// poll keeps going while it gets null, so it returns once the preview is no longer
		// showing.
		poll(() -> FxTestSupport.onFxThread(preview::isShowing) ? null : true);

		// Open file, folder and thumbnail folder hand the path to the desktop, which has no
		// application for it under Xvfb and reports the path back.
		onEdt(() -> { table.setRowSelectionInterval(0, 0); return null; });
		// Under Xvfb the desktop has no application for these paths, so each open button gives an
		// error that contains the target's URI.
		assertTrue(desktopError(tablePanel.openFileButton).contains(video.toURI().toString()));
		assertTrue(desktopError(tablePanel.openDirectoryButton).contains(dir.toURI().toString()));
		File thumbnailDir = XfilUtil.getTthumbnailsDir(entity(crawl.id, "a.mp4").id);
		assertTrue(desktopError(tablePanel.openThumbnailDirectoryButton).contains(thumbnailDir.toURI().toString()));
		onEdt(() -> { tablePanel.editButton.doClick(); return null; });
		Stage editor = awaitFxWindow(s -> s.getScene().getRoot() instanceof XfilUriEntityPane);
		FxTestSupport.onFxThread(() -> {
			assertTrue(editor.getScene().getRoot().lookupAll(".text-field").stream().anyMatch(n -> "a.mp4".equals(((TextField) n).getText())));
			editor.close();
			return null;
		});
		onEdt(() -> { table.setRowSelectionInterval(1, 1); return null; });
		// For a file gone from disk, the error is the file-not-exists message for its path instead
		// of a desktop failure.
		assertEquals(BcWords.getInstance().fileNotExists(gone.getPath()), desktopError(tablePanel.openFileButton));
		onEdt(() -> { ((Frame) panel.getTopLevelAncestor()).dispose(); return null; });
	}

	/** Sets the condition on the FX thread, searches and returns the file names listed. */
	List<Object> names(Callable<Void> setting) throws Exception {
		// The setting runs on the FX thread because it changes JavaFX controls; the search then
		// runs through the Swing panel.
		FxTestSupport.onFxThread(setting);
		return column(search(panel, tablePanel), "xfil_entity.name_");
	}

	static String cellText(SwgTableView table, int row, String name) throws Exception {
		return onEdt(() -> {
			int column = table.getColumnModel().getColumnIndex(name);
			// The cell renderer for these columns is a JLabel, so its text is what the table
			// shows.
			return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
		});
	}

	static void move(SwgTableView table, int x, int y) throws Exception {
		// A MOUSE_MOVED event with no modifiers and no click count, sent straight to the table.
		onEdt(() -> { table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false)); return null; });
	}

	/** Clicks the button and returns the text of the error dialog it gives, closing it. */
	static String desktopError(JButton button) throws Exception {
		clickLater(button);
		JOptionPane pane = awaitOptionPane();
		// Fails unless the dialog is an error dialog; it is then closed with OK so the next step
		// can go on.
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		String text = messageText(pane);
		answer(pane, JOptionPane.OK_OPTION);
		return text;
	}
}
