/*
 * Exercises the crawl and entity stubs directly. The first test crawls two videos with capture and
 * checks that putCrawl stores a new name and note but keeps the crawl's directory and capture
 * width. It then re-crawls after deleting one video, so the missing count becomes 1, and checks
 * that deleteMissing removes that entity and its thumbnails. deleteCrawl must remove the crawl,
 * its entities and the remaining thumbnails, and a second delete must report an error. The second
 * test covers single and batch puts, lookups by id and deletes.
 */
package ext.module.xfil.stub;

import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.util.BcResult;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XfilStubTest {

	@Test
	void crawlsAreListedRenamedAndDeletedWithTheirThumbnails() throws Exception {
		File dir = dir("stub6");
		video(dir, "keep.mp4", 6);
		File gone = video(dir, "gone.mp4", 6);
		XfilCrawl crawl = crawl(crawlCondition("stub6", dir.getPath(), "mp4"), true, captureCondition(160, 90));
		XfilCrawlStub stub = XfilCrawlStub.getInstance();
		assertTrue(stub.getCrawlList().stream().anyMatch(c -> c.id == crawl.id));

		XfilCrawl edited = stub.getCrawl(crawl.id);
		edited.name = "stub6-renamed";
		edited.note = "memo";
		edited.directory = "/elsewhere";
		stub.putCrawl(edited);
		XfilCrawl stored = stub.getCrawl(crawl.id);
		assertEquals("stub6-renamed", stored.name);
		assertEquals("memo", stored.note);
		// The directory change is not stored; the crawl keeps its original path.
		assertEquals(dir.getPath(), stored.directory);
		assertEquals(160, stored.scCapturingWidth);

		XfilUriEntity goneEntity = entity(crawl.id, "gone.mp4");
		File goneThumbnails = XfilUtil.getTthumbnailsDir(goneEntity.id);
		assertTrue(goneThumbnails.isDirectory());
		assertTrue(gone.delete());
		XfilAnalysisCondition rerun = crawlCondition("stub6-renamed", stored.directory, "mp4");
		// isNew false together with the crawl id makes this a re-run of the existing crawl instead
		// of a new one.
		rerun.isNew = false;
		rerun.crawlId = crawl.id;
		crawl(rerun, false, null);
		assertEquals(1L, stub.getCrawl(crawl.id).missingCount);
		assertFalse(stub.deleteMissing(crawl.id).hasError());
		assertEquals(List.of("keep.mp4"), entities(crawl.id).stream().map(e -> e.name).toList());
		assertEquals(0L, stub.getCrawl(crawl.id).missingCount);
		assertFalse(goneThumbnails.exists());

		File keepThumbnails = XfilUtil.getTthumbnailsDir(entity(crawl.id, "keep.mp4").id);
		assertTrue(keepThumbnails.isDirectory());
		assertFalse(stub.deleteCrawl(crawl.id).hasError());
		assertNull(stub.getCrawl(crawl.id));
		assertTrue(entities(crawl.id).isEmpty());
		assertFalse(keepThumbnails.exists());
		// The crawl is already gone, so a second delete reports an error.
		BcResult result = stub.deleteCrawl(crawl.id);
		assertTrue(result.hasError());
	}

	@Test
	void entitiesArePutReadAndDeletedById() throws Exception {
		XfilUriEntityStub stub = XfilUriEntityStub.getInstance();
		XfilUriEntity one = stub.putUriEntity(newEntity("one.mp4"));
		assertTrue(one.id > 0);
		List<XfilUriEntity> pair = stub.putUriEntities(List.of(newEntity("two.mp4"), newEntity("three.mp4")));
		assertEquals("/stub7", stub.getUriEntity(one.id).directory);

		// The unknown id 999_999 is left out, and the keys come back in the order the ids were
		// requested.
		Map<Long, XfilUriEntity> map = stub.getUriEntities(List.of(pair.get(1).id, one.id, 999_999L));
		assertEquals(List.of(pair.get(1).id, one.id), List.copyOf(map.keySet()));
		assertEquals("three.mp4", map.get(pair.get(1).id).name);

		// The ids of the deleted entities are returned in the order they were passed.
		assertEquals(List.of(one.id, pair.get(0).id), stub.deleteUriEntities(List.of(one, pair.get(0))));
		assertNull(stub.getUriEntity(one.id));
		assertNotNull(stub.getUriEntity(pair.get(1).id));
	}

	private static XfilUriEntity newEntity(String name) {
		XfilUriEntity entity = new XfilUriEntity();
		// The crawl id does not belong to any crawl made here, so these entities stand apart from
		// crawl-based queries.
		entity.crawlId = 999_999L;
		entity.directory = "/stub7";
		entity.name = name;
		return entity;
	}
}
