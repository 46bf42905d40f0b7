/*
 * Tests XfilFxHelper, which opens FX panes and keeps each open one in paneMap under the pane's
 * class name, with ":" and a record id added for per-record panes. Each test calls an open method
 * from the test thread and then uses onFxThread to take the pane from paneMap, fill its fields and
 * press its buttons. On the FX thread it asserts that completion hides the stage and removes the
 * map entry. The stored result is then read back through the stubs: profile 1 and the xdts
 * property table for settings, and the crawl or URI entity record for the others.
 */
package ext.module.xfil.fx;

import static ext.lib.fx.FxTestSupport.onFxThread;
import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xdts.stub.XdtsProfileStub;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.stub.XfilCrawlStub;
import ext.module.xfil.stub.XfilUriEntityStub;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.stub.ScfPropertyStub;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The helper is called here from the test thread, as the Swing lists call it from theirs; a call
 * on the FX thread queued after it sees its work done.
 */
class XfilFxHelperTest {

	XfilFxHelper helper = XfilFxHelper.getInstance();

	/** The data directory and the FX toolkit, which the program has before any list calls. */
	@BeforeAll
	static void start() throws Exception {
		// Reading the statically imported DATA_DIR makes Java initialize XfilTestFixture, so its
		// data directory is set up before any test runs.
		assertNotNull(DATA_DIR);
		// An empty task on the FX thread is enough to have the toolkit running before the first
		// pane is built.
		onFxThread(() -> null);
	}

	@Test
	void settingPaneShowsAndStoresProfileAndToolPathsOnCompletionOnly() throws Exception {
		// Profile 1 as the fixture left it; the same object is put back in finally, whatever the
		// pane stored.
		XdtsProfile profile = XdtsProfileStub.getInstance().getProfile(1);
		// The tool paths the fixture set; the pane must show them, and finally restores them.
		String ffprobe = tool("ffprobe");
		String ffmpeg = tool("ffmpeg");
		try {
			XfilSettingPane pane = openSettingPane();
			onFxThread(() -> {
				// profileFields returns the data source fields in scene order, so index 0 is the
				// driver, 1 the URL and 2 the parameters.
				assertEquals(profile.driver, profileFields(pane).get(0).getText());
				assertEquals(profile.url, profileFields(pane).get(1).getText());
				assertEquals(ffprobe, pane.ffprobePane.filePathField.getText());
				assertEquals(ffmpeg, pane.ffmpegPane.filePathField.getText());
				// The ffmpeg path is emptied to check that an empty value is stored as empty
				// rather than left at the old path.
				profileFields(pane).get(2).setText("user=sa;password=");
				pane.ffprobePane.filePathField.setText("/opt/ffprobe");
				pane.ffmpegPane.filePathField.setText("");
				// Completion stores the values and closes the pane; the pane must also leave
				// paneMap, or the next open would return this closed instance.
				pane.completionButton.fire();
				assertFalse(pane.stage.isShowing());
				assertNull(helper.paneMap.get(XfilSettingPane.class.getName()));
				return null;
			});
			// This runs after onFxThread has returned, so the completion handler has already
			// written the values being read.
			assertStored("user=sa;password=", "/opt/ffprobe", "");

			// After completion a new pane is built, and it must load the stored values rather than
			// what the first pane held.
			XfilSettingPane again = openSettingPane();
			assertNotSame(pane, again);
			onFxThread(() -> {
				assertEquals("user=sa;password=", profileFields(again).get(2).getText());
				assertEquals("/opt/ffprobe", again.ffprobePane.filePathField.getText());
				assertEquals("", again.ffmpegPane.filePathField.getText());
				profileFields(again).get(2).setText("changed");
				again.ffprobePane.filePathField.setText("changed");
				// Cancel closes without storing, so the check below expects the same values as
				// after the first completion.
				again.cancelButton.fire();
				assertFalse(again.stage.isShowing());
				return null;
			});
			assertStored("user=sa;password=", "/opt/ffprobe", "");
		} finally {
			// Restoring profile 1 and both tool paths means later tests run against the fixture's
			// settings.
			XdtsProfileStub.getInstance().putProfile(profile);
			setToolPaths(ffprobe, ffmpeg);
		}
	}

	@Test
	void crawlPaneIsOpenedOncePerIdAndRenamesTheCrawl() throws Exception {
		File dir = dir("helper4");
		XfilCrawl crawl = crawl(crawlCondition("helper4", dir.getPath(), "mp4"), false, null);
		// Crawl panes are keyed by class name plus ":" plus the crawl id, so each crawl gets its
		// own pane.
		helper.openCrawlPane(crawl.id);
		XfilCrawlPane pane = onFxThread(() -> (XfilCrawlPane) helper.paneMap.get(XfilCrawlPane.class.getName() + ":" + crawl.id));
		// A second open with the same id must reuse the pane already in paneMap and keep it
		// showing, not build another one.
		helper.openCrawlPane(crawl.id);
		onFxThread(() -> {
			assertSame(pane, helper.paneMap.get(XfilCrawlPane.class.getName() + ":" + crawl.id));
			assertTrue(pane.stage.isShowing());
			assertEquals("helper4", pane.nameField.getText());
			pane.nameField.setText("helper4-renamed");
			pane.completionButton.fire();
			assertFalse(pane.stage.isShowing());
			assertFalse(helper.paneMap.containsKey(XfilCrawlPane.class.getName() + ":" + crawl.id));
			return null;
		});
		// The new name from the name field reaches the stored crawl.
		assertEquals("helper4-renamed", XfilCrawlStub.getInstance().getCrawl(crawl.id).name);
	}

	@Test
	void uriEntityPaneEditsDirectoryNameAndTag() throws Exception {
		XfilUriEntity entity = new XfilUriEntity();
		entity.directory = "/helper5";
		entity.name = "e1.mp4";
		entity.text01 = "tag1";
		// The entity is stored first, because the pane is opened by the id that putUriEntity
		// returns.
		long id = XfilUriEntityStub.getInstance().putUriEntity(entity).id;
		helper.openUriEntityPane(id);
		onFxThread(() -> {
			XfilUriEntityPane pane = (XfilUriEntityPane) helper.paneMap.get(XfilUriEntityPane.class.getName() + ":" + id);
			assertEquals("/helper5", pane.directoryField.getText());
			assertEquals("e1.mp4", pane.fileNameField.getText());
			assertEquals("tag1", pane.tagField.getText());
			pane.directoryField.setText("/helper5b");
			pane.fileNameField.setText("e2.mp4");
			pane.tagField.setText("tag2");
			pane.completionButton.fire();
			assertFalse(pane.stage.isShowing());
			assertFalse(helper.paneMap.containsKey(XfilUriEntityPane.class.getName() + ":" + id));
			return null;
		});
		XfilUriEntity stored = XfilUriEntityStub.getInstance().getUriEntity(id);
		assertEquals("/helper5b", stored.directory);
		assertEquals("e2.mp4", stored.name);
		assertEquals("tag2", stored.text01);
	}

	@Test
	void imagePaneShowsTheImageAtThePointAndHidesOnNull() throws Exception {
		// A 200x150 image at scale 1.0 and point (24, 148): the stage must sit at that point and
		// its scene must be 200 by 150.
		helper.openImagePane(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), 1.0, new Point2D.Double(24, 148));
		onFxThread(() -> {
			assertTrue(helper.imageStage.isShowing());
			assertEquals(24, helper.imageStage.getX());
			assertEquals(148, helper.imageStage.getY());
			assertEquals(200, helper.imageView.getImage().getWidth());
			assertEquals(200, helper.imageStage.getScene().getWidth());
			assertEquals(150, helper.imageStage.getScene().getHeight());
			return null;
		});
		// A null image hides the image stage; the point may be null in that case.
		helper.openImagePane(null, 1.0, null);
		assertFalse(onFxThread(() -> helper.imageStage.isShowing()));
	}

	XfilSettingPane openSettingPane() throws Exception {
		helper.openSettingPane();
		// The lookup runs on the FX thread after the open call, so it sees the pane that the call
		// created.
		return onFxThread(() -> (XfilSettingPane) helper.paneMap.get(XfilSettingPane.class.getName()));
	}

	/** The text fields of the data source pane: driver, URL, parameters. */
	static List<TextField> profileFields(XfilSettingPane pane) {
		List<TextField> fields = new ArrayList<TextField>();
		collect(pane.datasourcePane, fields);
		return fields;
	}

	/**
	 * Walks depth-first in child order and does not descend into a TextField, so the fields come
	 * out in the order they appear in the pane.
	 */
	static void collect(Parent parent, List<TextField> fields) {
		for (Node node : parent.getChildrenUnmodifiable()) {
			if (node instanceof TextField) {
				fields.add((TextField) node);
			} else if (node instanceof Parent) {
				collect((Parent) node, fields);
			}
		}
	}

	static void assertStored(String parameters, String ffprobe, String ffmpeg) throws Exception {
		assertEquals(parameters, XdtsProfileStub.getInstance().getProfile(1).parameters);
		// The tool paths are read from the xdts_property table, keyed by the ids of the ffprobe
		// and ffmpeg properties.
		ZScfIntProperties props = ScfPropertyStub.getInstance().getProperties(XdtsConstants.TableName.xdts_property.name());
		assertEquals(ffprobe, props.get(XdtsConstants.Property.ffprobeFilePath.id));
		assertEquals(ffmpeg, props.get(XdtsConstants.Property.ffmpegFilePath.id));
	}
}
