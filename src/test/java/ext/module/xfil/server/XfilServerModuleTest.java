/*
 * Checks server module start-up in two parts. Profile 1 in the main data source must be an H2 file
 * profile, and after it is edited and committed, running init again must leave the edit in place,
 * so the seed row is written only once. The xfil_crawl and xfil_entity column models are then
 * rebuilt from query metadata to check the registered header text, date format and cell
 * attributes, and that exactly the listed entity columns stay unregistered.
 */
package ext.module.xfil.server;

import static ext.module.xfil.XfilTestFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import ext.base.table.BcTableColumn;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

class XfilServerModuleTest {

	@Test
	void startSeedsProfileOneOnceAndRegistersTheColumnModels() throws Exception {
		assertNotNull(DATA_DIR);
		try (DtsSession main = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main").createSession(this)) {
			XdtsProfile profile = XdtsProfileDAO.getInstance().getById(main, 1L);
			assertEquals("org.h2.Driver", profile.driver);
			// The URL keeps the ${DATA_DIR} placeholder as literal text instead of a resolved
			// path.
			assertTrue(profile.url.startsWith("jdbc:h2:file:${DATA_DIR}crawl"), profile.url);
			profile.parameters = "kept";
			XdtsProfileDAO.getInstance().putEntity(main, profile);
			// The edit is committed before init so that init sees the changed row rather than an
			// empty table.
			main.commit();
			new XfilServerModule().init();
			assertEquals("kept", XdtsProfileDAO.getInstance().<XdtsProfile>getById(main, 1L).parameters);
		}

		List<BcTableColumn> crawlColumns = columns("xfil_crawl");
		assertEquals("<html><center>クロール名</center></html>", find(crawlColumns, "xfil_crawl.name_").getHeaderValue());
		assertEquals("yyyy/MM/dd HH:mm:ss", find(crawlColumns, "xfil_crawl.start_date_time").format);
		BcTableColumn entityType = find(columns("xfil_entity"), "xfil_entity.entity_type");
		assertNotNull(entityType.cellAttributeMap.get((short) 1));
		for (BcTableColumn column : columns("xfil_entity")) {
			boolean registered = String.valueOf(column.getHeaderValue()).startsWith("<html>");
			// A column counts as registered when its header is HTML; every column in this list
			// must be unregistered and every other column registered.
			assertEquals(!List.of("xfil_entity.nid", "xfil_entity.crawl_seq", "xfil_entity.thumbnail_flag", "xfil_entity.thumbnail_datetime",
					"xfil_entity.media_info", "xfil_entity.error_1", "xfil_entity.error_2", "xfil_entity.short_01", "xfil_entity.short_02",
					"xfil_entity.int_01", "xfil_entity.int_02", "xfil_entity.text_01", "xfil_entity.text_02").contains(column.getIdentifier()),
					registered, String.valueOf(column.getIdentifier()));
		}
	}

	/**
	 * Runs SELECT * only to get the result set metadata, from which the column models are built;
	 * callers pass only fixed table names.
	 */
	private static List<BcTableColumn> columns(String table) throws Exception {
		try (DtsSession work = work(); Statement st = work.getConnection().getJdbcConnection().createStatement();
				ResultSet rs = st.executeQuery("SELECT * FROM " + table)) {
			return ScfMmdServerUtil.createTableColumnList(rs.getMetaData());
		}
	}

	/**
	 * Throws NoSuchElementException when no column has the given identifier, which fails the test.
	 */
	private static BcTableColumn find(List<BcTableColumn> columns, String name) {
		return columns.stream().filter(c -> name.equals(c.getIdentifier())).findFirst().orElseThrow();
	}
}
