package ext.scf3.rmo;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableContext;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.XfilTestFixture;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.rmo.XfilCrawlListRMO;
import ext.module.xfil.stub.XfilCrawlStub;
import org.junit.jupiter.api.Test;

import java.util.List;

/** The crawl list window's request: the list comes back as columns, rows and context. */
class ScfSqlUtilTest {

	@Test
	void crawlListAnswersTheRegisteredColumnsTheRowsAndTheContext() throws Exception {
		assertNotNull(XfilTestFixture.DATA_DIR);
		XfilCrawl crawl = new XfilCrawl();
		crawl.name = "listed";
		XfilCrawlStub.getInstance().putCrawl(crawl);

		RmiRespons res = XfilTestFixture.invoke(XfilCrawlListRMO.class, XfilCrawlListRMO.Method.crawlList, new XfilAnalysisCondition());
		List<BcTableColumn> columns = res.getData();
		List<List<Object>> rows = res.getData();
		BcTableContext context = res.getData();
		assertEquals(16, columns.size());
		assertEquals("xfil_crawl.name_", columns.get(1).getIdentifier());
		assertEquals("<html><center>クロール名</center></html>", columns.get(1).getHeaderValue());
		List<Object> row = rows.stream().filter(r -> "listed".equals(r.get(1))).findFirst().orElseThrow();
		assertEquals(crawl.id, ((Number) row.get(0)).longValue());
		assertNotNull(context.getConditionList());
	}
}
