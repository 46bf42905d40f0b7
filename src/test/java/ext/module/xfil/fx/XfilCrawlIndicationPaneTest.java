/*
 * Opens XfilCrawlIndicationPane in its two modes against the shared fixture and drives it as a
 * user would. File crawl mode checks the fields filled from the crawl started last and the
 * defaults of a new crawl. It also checks the error dialogs for a missing name, a bad tool path
 * and an exception from another thread, and a run that closes the pane and opens the task monitor.
 * Video capture mode makes thumbnails of a chosen crawl, then remakes them with the clear box
 * checked.
 */
package ext.module.xfil.fx;

import static ext.lib.fx.FxTestSupport.onFxThread;
import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcCsvUtil;
import ext.lib.fx.layout.FxBorderPane;
import ext.module.xfil.common.FfmpegUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class XfilCrawlIndicationPaneTest {

	@Test
	void fileCrawlDialogShowsNewestCrawlOrDefaultsAndRunsTheCrawl() throws Exception {
		File dir = dir("dialog1");
		video(dir, "a1.mp4", 1);
		XfilAnalysisCondition newest = crawlCondition("dialog1-new", dir.getPath(), "mp4");
		XfilCrawl recrawled = crawl(newest, false, null);
		// dialog1-old is crawled after dialog1-new, so only the recrawl below makes dialog1-new
		// the one started last.
		crawl(crawlCondition("dialog1-old", dir("dialog1-old").getPath(), "avi"), false, null);
		// Crawled again, dialog1-new is the crawl started last, not the one of the highest id.
		newest.isNew = false;
		newest.crawlId = recrawled.id;
		crawl(newest, false, null);
		XfilCrawlIndicationPane pane = open(XfilCrawlIndicationPane.Mode.fileCrawl);
		XfilCrawlConditionPane1 conditionPane = pane.crawlConditionPane1;
		onFxThread(() -> {
			assertFalse(conditionPane.conditionSet.newCheckBox.isSelected());
			assertEquals(recrawled.id, conditionPane.conditionSet.crawlComboBox.getValue().id);
			assertEquals("dialog1-new", conditionPane.crawlNameField.getText());
			assertEquals(dir.getPath(), conditionPane.directoryField.getText());
			assertEquals("mp4", conditionPane.fileExtentionField.getText());

			conditionPane.conditionSet.newCheckBox.setSelected(true);
			String name = conditionPane.crawlNameField.getText();
			// parse reads the date at the start and ignores the rest, so the new name must begin
			// with the current time to the second, within a minute of now, and end in the Japanese
			// suffix.
			long named = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(name).getTime();
			assertTrue(Math.abs(System.currentTimeMillis() - named) < 60_000, name);
			assertTrue(name.endsWith(" のクロール"), name);
			// A new crawl defaults to every file system root as folders and to the movie extension
			// list.
			assertEquals(Arrays.stream(File.listRoots()).map(File::getPath).toList(), BcCsvUtil.parseCsvRow(conditionPane.directoryField.getText(), true));
			assertEquals(XfilConstants.getMovieExtentionList(), BcCsvUtil.parseCsvRow(conditionPane.fileExtentionField.getText(), true));

			conditionPane.crawlNameField.setText("");
			conditionPane.directoryField.setText(dir.getPath());
			conditionPane.fileExtentionField.setText("mp4");
			pane.captureIndicationPane.checkBox.setSelected(false);
			return null;
		});

		// The error dialog waits for the user, so the button is fired without waiting for it.
		FutureTask<Void> click = fireLater(pane.executeButton);
		String message = closeMessageDialog();
		// get returns once fire has ended, which is after the dialog was closed; the pane stays
		// open because the crawl did not start.
		click.get(30, TimeUnit.SECONDS);
		assertTrue(message.contains(XfilWords.getInstance().CrawlName.toPlain() + "が設定されていません。"), message);
		assertTrue(onFxThread(() -> pane.stage.isShowing()));

		// An exception of the action is shown too, also when reported from another thread.
		setToolPaths("/nonexistent/ffprobe", tool("ffmpeg"));
		// A missing ffprobe makes the action fail; finally stores the real paths again for the
		// later steps and tests.
		try {
			click = fireLater(pane.executeButton);
			assertTrue(closeMessageDialog().contains("ffprobePath not exists."));
			click.get(30, TimeUnit.SECONDS);
		} finally {
			setToolPaths(tool("ffprobe"), tool("ffmpeg"));
		}
		// The anonymous subclass only exposes the protected handleException, and it is called from
		// the test thread, not the FX thread.
		var reporter = new FxBorderPane() {
			void report(Exception ex) {
				handleException(ex);
			}
		};
		reporter.report(new Exception("reported7"));
		assertTrue(closeMessageDialog().contains("reported7"));

		onFxThread(() -> {
			conditionPane.crawlNameField.setText("dialog1-run");
			pane.executeButton.fire();
			// With a name set the crawl starts: the pane closes and the Task Monitor stage shows.
			assertFalse(pane.stage.isShowing());
			assertTrue(Window.getWindows().stream().anyMatch(w -> w.isShowing() && w instanceof Stage && "Task Monitor".equals(((Stage) w).getTitle())));
			return null;
		});
		await(() -> crawlByName("dialog1-run") != null && crawlByName("dialog1-run").endDateTime != null);
		assertNotNull(entity(crawlByName("dialog1-run").id, "a1.mp4"));
		awaitTasks();
	}

	@Test
	void videoCaptureDialogMakesThumbnailsOfTheChosenCrawlAndRemakesThem() throws Exception {
		File dir = dir("dialog2");
		video(dir, "b1.mp4", 6);
		XfilCrawl crawl = crawl(crawlCondition("dialog2", dir.getPath(), "mp4"), false, null);
		XfilCrawlIndicationPane pane = open(XfilCrawlIndicationPane.Mode.videoCapture);
		onFxThread(() -> {
			assertNull(pane.crawlConditionPane1);
			XfilCrawlComboBox crawlComboBox = pane.captureIndicationPane.conditionSet.crawlComboBox;
			assertTrue(crawlComboBox.getItems().stream().anyMatch(c -> c.id == crawl.id));
			crawlComboBox.setCrawlId(crawl.id);

			XfilCaptureConditionSet set = pane.captureIndicationPane.captureConditionPane.captureConditionSet;
			set.resolutionComboBox.getSelectionModel().select(FfmpegUtil.Resolution._360p);
			// A chosen resolution fills width and height, 640 by 360 for 360p, and locks them; 指定
			// unlocks them for typed values.
			assertEquals(640, set.capturingWidthField.getBigDecimal().intValue());
			assertEquals(360, set.capturingHeightField.getBigDecimal().intValue());
			assertFalse(set.capturingWidthField.isEditable());
			set.resolutionComboBox.getSelectionModel().select("指定");
			assertTrue(set.capturingWidthField.isEditable());
			assertTrue(set.capturingHeightField.isEditable());
			fillCapture(set);
			pane.executeButton.fire();
			assertFalse(pane.stage.isShowing());
			return null;
		});
		awaitThumbnails(crawl.id);
		awaitTasks();
		XfilUriEntity made = entity(crawl.id, "b1.mp4");
		List<String> names = BcCsvUtil.parseCsvRow(made.thumbnailFiles, true);
		assertEquals(3, names.size());
		// Three thumbnail names: the first names the typed 160x90 size and is present in the
		// entity's thumbnail folder.
		assertTrue(names.get(0).endsWith("_160x90.jpg"), names.get(0));
		assertTrue(new File(XfilUtil.getTthumbnailsDir(made.id), names.get(0)).isFile());

		XfilCrawlIndicationPane again = open(XfilCrawlIndicationPane.Mode.videoCapture);
		onFxThread(() -> {
			again.captureIndicationPane.conditionSet.crawlComboBox.setCrawlId(crawl.id);
			// The clear box makes the second run remake thumbnails that already exist, which the
			// later thumbnail time awaited below shows.
			again.captureIndicationPane.crearCheckBox.setSelected(true);
			XfilCaptureConditionSet set = again.captureIndicationPane.captureConditionPane.captureConditionSet;
			set.resolutionComboBox.getSelectionModel().select("指定");
			fillCapture(set);
			again.executeButton.fire();
			return null;
		});
		await(() -> {
			XfilUriEntity remade = entity(crawl.id, "b1.mp4");
			return remade.thumbnailDatetime != null && remade.thumbnailDatetime.after(made.thumbnailDatetime);
		});
		awaitTasks();
	}

	/** Thumbnails at 0, 2 and 4 s of a 6 s video, 160x90. */
	static void fillCapture(XfilCaptureConditionSet set) {
		set.capturingWidthField.setValue(160);
		set.capturingHeightField.setValue(90);
		set.intervalField.setValue(1);
		set.topMarginField.setValue(0);
		set.botomMarginField.setValue(0);
		set.capturingCountMaxField.setValue(3);
	}

	static XfilCrawlIndicationPane open(XfilCrawlIndicationPane.Mode mode) throws Exception {
		return onFxThread(() -> {
			XfilCrawlIndicationPane pane = new XfilCrawlIndicationPane(mode);
			pane.show(null);
			return pane;
		});
	}

	static FutureTask<Void> fireLater(Button button) {
		// The task runs fire later on the FX thread and is returned at once, so the test thread
		// can close a dialog that fire waits on and then wait on get.
		FutureTask<Void> task = new FutureTask<Void>(button::fire, null);
		Platform.runLater(task);
		return task;
	}

	/** Waits for the message dialog, presses its OK button and returns its text. */
	static String closeMessageDialog() throws Exception {
		// A one-element array lets the lambda hand the text back.
		String[] text = new String[1];
		// await polls every 100 ms for up to 60 s; each poll looks on the FX thread for the first
		// showing window whose root is a DialogPane.
		await(() -> onFxThread(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window.getScene().getRoot() instanceof DialogPane) {
					DialogPane dialogPane = (DialogPane) window.getScene().getRoot();
					text[0] = dialogPane.getContentText();
					((Button) dialogPane.lookupButton(ButtonType.OK)).fire();
					return true;
				}
			}
			return false;
		}));
		return text[0];
	}
}
