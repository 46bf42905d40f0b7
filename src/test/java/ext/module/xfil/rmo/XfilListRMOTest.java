/*
 * Checks the crawl-list and file-list remote methods against a crawl of a small temporary
 * directory, covering both the column model each returns and how each field of the analysis
 * condition narrows the rows. The test builds the directory with the fixture helpers and crawls
 * it. It then stores two extra entities through the entity stub, a tagged text file and a missing
 * file, before it queries. crawlList and fileList build a fresh condition, let a lambda set its
 * fields and invoke the RMO. rows and names pull the row data out of the response.
 */
package ext.module.xfil.rmo;

import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableColumn;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.stub.XfilUriEntityStub;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class XfilListRMOTest {

	/**
	 * Dates are yyyyMMdd ints computed once at class load, so anything crawled during the test
	 * falls inside a start bound of TODAY and outside an end bound of YESTERDAY.
	 */
	static final int TODAY = BcTimeUtil.toYyyyMMdd(Calendar.getInstance());
	static final int YESTERDAY;
	static {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		YESTERDAY = BcTimeUtil.toYyyyMMdd(calendar);
	}

	@Test
	void crawlAndFileListsFilterByTheWindowsConditions() throws Exception {
		File dir = dir("list5");
		video(dir, "a.mp4", 1);
		text(dir, "notes.txt", "n");
		File videoTs = new File(dir, "movie/VIDEO_TS");
		videoTs.mkdirs();
		text(videoTs, "VTS_01_1.VOB", "v");
		XfilCrawl crawl = crawl(crawlCondition("list5", dir.getPath(), "mp4,txt"), false, null);
		XfilUriEntity notes = entity(crawl.id, "notes.txt");
		// The tag is stored wrapped in commas; the tag filter at the end of the test finds this
		// entity and no other.
		notes.text01 = ",東雲太郎,";
		XfilUriEntity lost = new XfilUriEntity();
		lost.crawlId = crawl.id;
		lost.directory = dir.getPath();
		lost.name = "lost.mp4";
		// With missingDatetime set, this entity stays out of the default file list and shows up
		// only when missingInclude is true.
		lost.childCount = -1;
		lost.missingDatetime = Calendar.getInstance();
		XfilUriEntityStub.getInstance().putUriEntities(List.of(notes, lost));

		RmiRespons respons = crawlList(c -> c.crawlName = "list5");
		// The same response gives the column list on the first getData call and the row list on
		// the second, which is why rows below discards its first call.
		List<BcTableColumn> columns = respons.getData();
		assertEquals(16, columns.size());
		assertEquals("xfil_crawl.name_", columns.get(1).getIdentifier());
		assertTrue(columns.stream().allMatch(c -> String.valueOf(c.getHeaderValue()).startsWith("<html>")));
		List<List<Object>> rows = respons.getData();
		// Only the crawl named exactly list5 matches, and each row starts with the crawl id
		// followed by its name.
		assertEquals(List.of(List.of(crawl.id, "list5")), rows.stream().map(r -> r.subList(0, 2)).toList());
		// With a '?' in the name and a start bound of today, exactly one crawl still matches; an
		// end bound of yesterday leaves none.
		assertEquals(1, rows(crawlList(c -> { c.crawlName = "list?"; c.crawlPeriodStart = TODAY; })).size());
		assertEquals(0, rows(crawlList(c -> { c.crawlName = "list5"; c.crawlPeriodEnd = YESTERDAY; })).size());

		respons = fileList(crawl.id, c -> { });
		columns = respons.getData();
		assertEquals(List.of("xfil_entity.id", "xfil_entity.crawl_id", "xfil_entity.drive", "xfil_entity.directory_"),
				columns.subList(0, 4).stream().map(BcTableColumn::getIdentifier).toList());
		assertTrue(String.valueOf(columns.get(4).getHeaderValue()).startsWith("<html>"));
		// The VIDEO_TS tree shows up as the single entry movie, with no row for the VOB inside it,
		// and lost.mp4 is absent without missingInclude.
		assertEquals(List.of("a.mp4", "movie", "notes.txt"), names(fileList(crawl.id, c -> { })));
		assertEquals(List.of("notes.txt"), names(fileList(crawl.id, c -> c.fileName = "notes.txt")));
		// A pattern with a leading * that ends in the crawled directory's name still returns all
		// three default rows.
		assertEquals(3, names(fileList(crawl.id, c -> c.fileName = "*list5")).size());
		assertEquals(List.of("a.mp4", "notes.txt"), names(fileList(crawl.id, c -> c.isFile = true)));
		assertEquals(List.of("movie"), names(fileList(crawl.id, c -> c.isDirectory = true)));
		assertEquals(List.of("a.mp4"), names(fileList(crawl.id, c -> c.fileExtention = "mp4")));
		// All three entries were created today, so a start of TODAY keeps them and any end of
		// YESTERDAY on creation, modification or access time leaves none.
		assertEquals(3, names(fileList(crawl.id, c -> c.fileCreationPeriodStart = TODAY)).size());
		assertEquals(0, names(fileList(crawl.id, c -> c.fileCreationPeriodEnd = YESTERDAY)).size());
		assertEquals(0, names(fileList(crawl.id, c -> c.fileModifiedPeriodEnd = YESTERDAY)).size());
		assertEquals(0, names(fileList(crawl.id, c -> c.fileAccessPeriodEnd = YESTERDAY)).size());
		assertEquals(List.of("a.mp4", "lost.mp4", "movie", "notes.txt"), names(fileList(crawl.id, c -> c.missingInclude = true)));
		assertEquals(List.of("notes.txt"), names(fileList(crawl.id, c -> c.tag = "東雲太郎")));
	}

	/** As XfilCrawlListPanel.createRequest. */
	static RmiRespons crawlList(Consumer<XfilAnalysisCondition> setting) throws Exception {
		XfilAnalysisCondition condition = new XfilAnalysisCondition();
		setting.accept(condition);
		return invoke(XfilCrawlListRMO.class, XfilCrawlListRMO.Method.crawlList, condition);
	}

	/** As XfilFileIndexListPanel.createRequest. */
	static RmiRespons fileList(long crawlId, Consumer<XfilAnalysisCondition> setting) throws Exception {
		XfilAnalysisCondition condition = new XfilAnalysisCondition();
		condition.crawlId = crawlId;
		setting.accept(condition);
		return invoke(XfilFileListRMO.class, XfilFileListRMO.Method.fileList, condition);
	}

	/**
	 * The first getData result, the column list, is thrown away so that the second call returns
	 * the rows.
	 */
	static List<List<Object>> rows(RmiRespons respons) {
		respons.getData();
		return respons.getData();
	}

	/**
	 * The file name sits at index 4, after id, crawl id, drive and directory, as the column
	 * identifiers above assert.
	 */
	static List<Object> names(RmiRespons respons) {
		return rows(respons).stream().map(r -> r.get(4)).toList();
	}
}
