/*
 * Drives video thumbnail capture both through the crawl RMO's fileCrawl method and directly
 * through XfilCaptureTask. The first test crawls two six-second videos and a text file with
 * capture off, then requests capture and waits for the background work. It checks for three
 * thumbnails of the requested size on each video and none on the text file. It then deletes one
 * thumbnail and re-runs with doClear to see it rebuilt with a later timestamp, and ends with the
 * validation errors for a zero interval and no crawl. The second test crawls with capture on,
 * deletes the thumbnails and rebuilds them with snapshotOrig.
 */
package ext.module.xfil.server;

import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcCsvUtil;
import ext.base.util.BcResult;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVCaptureCondition;
import ext.module.xfil.rmo.XfilCrawlRMO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class XfilCaptureTest {

	@Test
	void screenCaptureMakesThumbnailsAndRecreateMakesThemAgain() throws Exception {
		File dir = dir("capture4");
		video(dir, "c1.mp4", 6);
		video(dir, "c2.mp4", 6);
		text(dir, "c3.txt", "no video");
		XfilCrawl crawl = crawl(crawlCondition("capture4", dir.getPath(), "mp4,txt"), false, null);
		// The crawl ran with capture off, so no thumbnail time has been set yet.
		assertNull(entity(crawl.id, "c1.mp4").thumbnailDatetime);

		assertFalse(videoCapture(crawl.id, false, captureCondition(160, 90)).hasError());
		// Capture runs in the background, so the test waits first for the thumbnails and then for
		// any remaining tasks before it reads the entities.
		awaitThumbnails(crawl.id);
		awaitTasks();
		XfilUriEntity c1 = entity(crawl.id, "c1.mp4");
		assertThumbnails(c1, 3, 160, 90);
		assertThumbnails(entity(crawl.id, "c2.mp4"), 3, 160, 90);
		assertNull(entity(crawl.id, "c3.txt").thumbnailFiles);
		// The capture width is also stored on the crawl record itself.
		assertEquals(160, crawlByName("capture4").scCapturingWidth);

		// thumbnailFiles holds a CSV row of file names, resolved against the entity's own
		// thumbnail directory.
		File first = new File(XfilUtil.getTthumbnailsDir(c1.id), BcCsvUtil.parseCsvRow(c1.thumbnailFiles, true).get(0));
		assertTrue(first.delete());
		assertFalse(videoCapture(crawl.id, true, captureCondition(160, 90)).hasError());
		// Waits until every entity is either skipped for its negative width, as the text file must
		// be, or has a thumbnail time later than the first run's.
		await(() -> entities(crawl.id).stream().allMatch(e -> e.width < 0 || (e.thumbnailDatetime != null && e.thumbnailDatetime.after(c1.thumbnailDatetime))));
		awaitTasks();
		// With doClear set, the thumbnails are made again, so the deleted file exists once more.
		assertTrue(first.isFile());

		// No crawl chosen and a zero interval: both reported, nothing started.
		XfilVCaptureCondition bad = captureCondition(160, 90);
		bad.intervalSec = 0;
		// Both problems come back in one result, with the interval message ahead of the crawl
		// message.
		assertEquals(List.of("キャプチャ間隔が正しくありません。", "クロールが指定されていません。"),
				videoCapture(-1L, false, bad).getErrorList().stream().map(String::valueOf).toList());
	}

	@Test
	void fileCrawlWithCaptureAndSnapshotOrig() throws Exception {
		File dir = dir("capture4b");
		video(dir, "d1.mp4", 6);
		XfilVCaptureCondition withTime = captureCondition(128, 72);
		withTime.elapsedTime = true;
		XfilCrawl crawl = crawl(crawlCondition("capture4b", dir.getPath(), "mp4"), true, withTime);
		XfilUriEntity d1 = entity(crawl.id, "d1.mp4");
		assertThumbnails(d1, 3, 128, 72);

		XfilUtil.deleteTthumbnails(d1);
		assertFalse(XfilUtil.getTthumbnailsDir(d1.id).exists());
		d1.thumbnailDatetime = null;
		d1.thumbnailFiles = null;
		XfilAnalysisCondition capturingCondition = new XfilAnalysisCondition();
		capturingCondition.crawlId = crawl.id;
		XfilCaptureTask captureTask = new XfilCaptureTask();
		// The task gets the crawl condition, the capture condition, the entity DAO and the crawl
		// id before it runs.
		captureTask.setCondition(null, capturingCondition, captureCondition(128, 72), XfilServerUtil.getInstance().getUriEntityDAO(), crawl.id);
		// snapshotOrig works on the given entity in the calling thread, since its thumbnail time
		// and files are checked right after it returns.
		captureTask.snapshotOrig(d1);
		assertNotNull(d1.thumbnailDatetime);
		assertThumbnails(d1, 3, 128, 72);
	}

	/** XfilCrawlIndicationPane.execute in videoCapture mode; doClear is its "再作成" box. */
	static BcResult videoCapture(long crawlId, boolean doClear, XfilVCaptureCondition captureCondition) throws Exception {
		// The first condition passed to fileCrawl is left empty, so only the thumbnail condition,
		// with execute set, drives this call.
		XfilAnalysisCondition thumbnailCondition = new XfilAnalysisCondition();
		thumbnailCondition.crawlId = crawlId;
		thumbnailCondition.doClear = doClear;
		thumbnailCondition.execute = true;
		return invoke(XfilCrawlRMO.class, XfilCrawlRMO.Method.fileCrawl, new XfilAnalysisCondition(), thumbnailCondition, captureCondition).getData();
	}

	/**
	 * Reads each listed thumbnail file as an image and checks the count and every image's exact
	 * pixel size.
	 */
	static void assertThumbnails(XfilUriEntity entity, int count, int width, int height) throws Exception {
		List<String> names = BcCsvUtil.parseCsvRow(entity.thumbnailFiles, true);
		assertEquals(count, names.size(), entity.thumbnailFiles);
		for (String name : names) {
			BufferedImage image = ImageIO.read(new File(XfilUtil.getTthumbnailsDir(entity.id), name));
			assertEquals(width, image.getWidth());
			assertEquals(height, image.getHeight());
		}
	}
}
