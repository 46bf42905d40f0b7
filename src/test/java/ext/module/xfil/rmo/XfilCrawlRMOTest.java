/*
 * Tests XfilCrawlRMO through the fixture helpers. They cover a crawl of two directories and its
 * rerun, the checks that reject a crawl before it starts, and the analysis2 filter. A crawl's
 * stored entities are read back by crawl id and file name, and crawls are counted through
 * XfilCrawlDAO on a work session.
 */
package ext.module.xfil.rmo;

import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class XfilCrawlRMOTest {

	@Test
	void fileCrawlIndexesMatchingFilesAndARerunWritesOnlyChanges() throws Exception {
		File dirA = dir("crawl3a");
		File dirB = dir("crawl3b");
		File v1 = video(dirA, "v1.mp4", 2);
		File note = text(dirA, "note.txt", "a");
		// The hidden video and the .log file are set up to be left out; four files are expected:
		// v1.mp4, note.txt, v2.mp4 in sub, and b.txt.
		video(dirA, ".hidden.mp4", 1);
		text(dirA, "skip.log", "x");
		File sub = new File(dirB, "sub");
		sub.mkdir();
		video(sub, "v2.mp4", 1);
		File gone = text(dirB, "b.txt", "b");

		// Several directories and extensions are each given as one comma-separated string.
		XfilCrawl crawl = crawl(crawlCondition("crawl3", dirA + "," + dirB, "mp4,txt"), false, captureCondition(160, 90));
		assertEquals(dirA + "," + dirB, crawl.directory);
		assertEquals("mp4,txt", crawl.fileExtention);
		assertEquals(1, crawl.seq);
		assertNotNull(crawl.startDateTime);
		assertEquals(4L, crawl.fileCount);
		assertEquals(0L, crawl.missingCount);
		assertEquals(List.of("b.txt", "note.txt", "v1.mp4", "v2.mp4"), entities(crawl.id).stream().map(e -> e.name).toList());
		XfilUriEntity e1 = entity(crawl.id, "v1.mp4");
		assertEquals(dirA.getPath(), e1.directory);
		assertEquals(v1.length(), e1.size);
		assertEquals(v1.lastModified(), e1.lastModifiedDatetime.getTimeInMillis());
		// Width, height and duration are read from the video; for a two-second video, a tolerance
		// of 100 ms is allowed.
		assertEquals(320, e1.width);
		assertEquals(240, e1.height);
		assertEquals(2000, e1.durationMillis, 100);
		assertEquals(sub.getPath(), entity(crawl.id, "v2.mp4").directory);
		// A file that is not a video keeps -1 as its width.
		assertEquals(-1, entity(crawl.id, "note.txt").width);

		Calendar v1Added = e1.addDatetime;
		Calendar noteAdded = entity(crawl.id, "note.txt").addDatetime;
		// note.txt grows to 6 bytes, b.txt is deleted, and v3.mp4 is added before the rerun.
		Files.writeString(note.toPath(), "longer");
		assertTrue(gone.delete());
		video(dirA, "v3.mp4", 1);
		XfilAnalysisCondition rerun = crawlCondition("crawl3", crawl.directory, crawl.fileExtention);
		// isNew false together with the crawl id makes this a rerun of the same crawl, so seq goes
		// from 1 to 2.
		rerun.isNew = false;
		rerun.crawlId = crawl.id;
		crawl = crawl(rerun, false, captureCondition(160, 90));
		assertEquals(2, crawl.seq);
		// Five entities: four files present and the deleted b.txt, which is kept and counted as
		// the one missing file.
		assertEquals(5L, crawl.fileCount);
		assertEquals(1L, crawl.missingCount);
		// An unchanged file keeps its add time, while a changed one gets a new add time.
		assertEquals(v1Added.getTimeInMillis(), entity(crawl.id, "v1.mp4").addDatetime.getTimeInMillis());
		XfilUriEntity noteEntity = entity(crawl.id, "note.txt");
		assertEquals(6L, noteEntity.size);
		assertTrue(noteEntity.addDatetime.after(noteAdded));
		assertNotNull(entity(crawl.id, "v3.mp4"));
		assertNotNull(entity(crawl.id, "b.txt").missingDatetime);

		// "new" checked while the dialog still carries the crawl id: a second crawl, the first one kept.
		XfilAnalysisCondition asNew = crawlCondition("crawl3-new", dirB.getPath(), "txt,mp4");
		asNew.crawlId = crawl.id;
		XfilCrawl crawl2 = crawl(asNew, false, captureCondition(160, 90));
		assertNotEquals(crawl.id, crawl2.id);
		assertEquals(1, crawl2.seq);
		// The first crawl is still stored under its own name.
		assertEquals("crawl3", crawlByName("crawl3").name);
	}

	@Test
	void fileCrawlRejectsBadConditionsAndStartsNothing() throws Exception {
		File dir = dir("crawl3err");
		// Taken before the calls, so the test can check at the end that no rejected call added a
		// crawl.
		int crawlCount = crawlCount();

		BcResult result = fileCrawl(crawlCondition("", dir.getPath(), "mp4"), false, captureCondition(160, 90));
		assertTrue(result.getErrorList().toString().contains("が設定されていません"), result.getErrorList().toString());
		File missing = new File(dir, "nowhere");
		result = fileCrawl(crawlCondition("crawl3err", missing.getPath(), "mp4"), false, captureCondition(160, 90));
		assertTrue(result.getErrorList().toString().contains(missing.getPath()));
		// Empty tool paths make a crawl with capture enabled fail with both missing-tool errors;
		// finally restores the paths.
		setToolPaths("", "");
		try {
			result = fileCrawl(crawlCondition("crawl3err", dir.getPath(), "mp4"), true, captureCondition(160, 90));
			assertTrue(result.getErrorList().containsAll(List.of("FFprobe のパスが未設定です。", "FFmpeg のパスが未設定です。")));
		} finally {
			setToolPaths(tool("ffprobe"), tool("ffmpeg"));
		}
		assertEquals(crawlCount, crawlCount());
	}

	private static int crawlCount() throws Exception {
		try (DtsSession session = work()) {
			return XfilCrawlDAO.getInstance().<XfilCrawl>getList(session, XfilCrawlDAO.Mode.id, 0L, null, null, 0, false).size();
		}
	}

	@Test
	void analysis2ReturnsTheEntriesThatPassEveryFileFilter() throws Exception {
		XfilAnalysisCondition condition = new XfilAnalysisCondition();
		condition.fileName = "*trip*";
		condition.isFile = true;
		// The extensions are given with a space and mixed case, and trip.MOV still has to match.
		condition.fileExtention = "mp4, MOV";
		// The period is given as yyyymmdd numbers covering 2024.
		condition.fileModifiedPeriodStart = 20240101;
		condition.fileModifiedPeriodEnd = 20241231;
		XfilUriEntity match = entry("/v/trip", "a.mp4", 2024, -1, false);
		// Only a.mp4 and trip.MOV pass. other.mp4 matches no trip pattern, a.avi has the wrong
		// extension, dvd has children, b.mp4 is dated 2025 and c.mp4 is missing.
		List<XfilUriEntity> entries = List.of(match, entry("/v", "trip.MOV", 2024, -1, false),
				entry("/v", "other.mp4", 2024, -1, false), entry("/v/trip", "a.avi", 2024, -1, false),
				entry("/v/trip", "dvd", 2024, 3, false), entry("/v/trip", "b.mp4", 2025, -1, false),
				entry("/v/trip", "c.mp4", 2024, -1, true));

		RmiRespons respons = analysis2(condition, entries);
		assertEquals(List.of("a.mp4", "trip.MOV"), ((XfilAnalysisResult) respons.getData()).uriEntityList.stream().map(e -> e.name).toList());
		condition.missingInclude = true;
		// Including missing entries adds c.mp4, giving three.
		assertEquals(3, ((XfilAnalysisResult) analysis2(condition, entries).getData()).uriEntityList.size());
	}

	private static RmiRespons analysis2(XfilAnalysisCondition condition, List<XfilUriEntity> entries) throws Exception {
		// analysis2 is called by name through the fixture's invoke.
		return invoke(XfilCrawlRMO.class, () -> "analysis2", condition, entries);
	}

	private static XfilUriEntity entry(String directory, String name, int modifiedYear, int childCount, boolean missing) {
		XfilUriEntity entity = new XfilUriEntity();
		entity.directory = directory;
		entity.name = name;
		// The extension is the text after the first dot, and null when the name has no dot.
		entity.extention = name.contains(".") ? name.substring(name.indexOf('.') + 1) : null;
		// -1 marks an entry without children; a positive count, as for dvd, marks an entry with
		// children.
		entity.childCount = childCount;
		entity.lastModifiedDatetime = Calendar.getInstance();
		entity.lastModifiedDatetime.set(modifiedYear, Calendar.JUNE, 1);
		entity.missingDatetime = missing ? Calendar.getInstance() : null;
		return entity;
	}
}
