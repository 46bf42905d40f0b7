/*
 * Tests the xsod DAO singletons against a database session opened on the xsod table script. Each
 * test inserts rows with raw SQL, then checks the order, filters and lookups the DAOs return. It
 * also checks the edge cases: empty codes, ended or unstarted order sessions, and a table with two
 * working sessions.
 */
package ext.module.xsod.dao;

import static ext.module.wbs1.dao.ShopTestDb.exec;
import static ext.module.wbs1.dao.ShopTestDb.ids;
import static org.junit.jupiter.api.Assertions.*;

import ext.lib.datasource.DtsSession;
import ext.module.wbs1.dao.ShopTestDb;
import ext.module.xsod.model.*;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

class XsodDAOTest {
	/**
	 * Each test closes the session it gets here through try-with-resources.
	 */
	private static DtsSession open() throws Exception {
		return ShopTestDb.open("/ext/module/xsod/xsod_tables.sql");
	}

	@Test
	void callingsInIdOrder() throws Exception {
		try (DtsSession s = open()) {
			// Ids are inserted as 2 then 1, so the expected [1, 2] shows the list is sorted by id
			// rather than returned in insertion order.
			exec(s, "INSERT INTO xsod_calling (id) VALUES (2), (1)");
			assertEquals(List.of(1L, 2L), ids(XsodCallingDAO.getInstance().getList(s), e -> e.id));
		}
	}

	@Test
	void categoriesOfSetOrByCode() throws Exception {
		try (DtsSession s = open()) {
			exec(s, "INSERT INTO xsod_category (id, set_id, code, parent_code, priority) VALUES"
					+ " (1, 1, 'B', 'P', 2), (2, 1, 'A', 'P', 1), (3, 1, 'P', '', 1), (4, 2, 'C', 'P', 1)");
			XsodCategoryDAO dao = XsodCategoryDAO.getInstance();
			// Of set 1, the row P with an empty parent code comes first, then A (priority 1)
			// before B (priority 2); row 4 of set 2 is left out.
			assertEquals(List.of(3L, 2L, 1L), ids(dao.getList(s, 1, null), e -> e.id));
			// With set -1 and code C only row 4 comes back, although it belongs to set 2.
			assertEquals(List.of(4L), ids(dao.getList(s, -1, "C"), e -> e.id));
			assertEquals(1, dao.getByCode(s, "B").setId);
			// No row has an empty code, so the lookup returns null.
			assertNull(dao.getByCode(s, ""));
		}
	}

	@Test
	void merchandiseListedFoundAndDeletedByCode() throws Exception {
		try (DtsSession s = open()) {
			exec(s, "INSERT INTO xsod_merchandise (code) VALUES ('M2'), ('M1')");
			XsodMerchandiseDAO dao = XsodMerchandiseDAO.getInstance();
			// M2 is inserted before M1, so the expected M1, M2 shows the list is sorted by code.
			assertEquals(List.of("M1", "M2"), dao.getList(s, null).stream().map(e -> e.code).collect(Collectors.toList()));
			assertEquals("M2", dao.getByCode(s, "M2").code);
			// deleteByCode returns the number of rows removed: 0 for a code no row has, 1 for M1,
			// which leaves only M2.
			assertEquals(0, dao.deleteByCode(s, ""));
			assertEquals(1, dao.deleteByCode(s, "M1"));
			assertNull(dao.getByCode(s, "M1"));
			assertEquals(1, dao.getList(s, null).size());
		}
	}

	@Test
	void ordersSalesAndDetailsOfSessionByStatuses() throws Exception {
		try (DtsSession s = open()) {
			// The same four rows go into all three tables, so one set of expected ids serves each
			// DAO.
			for (String table : new String[] {"xsod_order", "xsod_sales", "xsod_sales_detail"}) {
				exec(s, "INSERT INTO " + table + " (id, session_id, status, order_date_time) VALUES"
						+ " (1, 1, 1, '2024-01-01 10:03:00'), (2, 1, 2, '2024-01-01 10:01:00'),"
						+ " (3, 1, 3, '2024-01-01 10:02:00'), (4, 2, 1, '2024-01-01 10:00:00')");
			}
			// Session 1 sorted by order_date_time gives 2 (10:01), 3 (10:02), 1 (10:03); row 4 is
			// session 2. Keeping statuses 1 and 3 leaves 3 then 1.
			List<Long> all = List.of(2L, 3L, 1L), oneAndThree = List.of(3L, 1L);
			assertEquals(all, ids(XsodOrderDAO.getInstance().getList(s, 1), e -> e.id));
			assertEquals(oneAndThree, ids(XsodOrderDAO.getInstance().getList(s, 1, (short) 1, (short) 3), e -> e.id));
			assertEquals(all, ids(XsodSalesDAO.getInstance().getList(s, 1), e -> e.id));
			// Statuses given as 3, 1 give the same result as 1, 3 for orders.
			assertEquals(oneAndThree, ids(XsodSalesDAO.getInstance().getList(s, 1, (short) 3, (short) 1), e -> e.id));
			assertEquals(all, ids(XsodSalesDetailDAO.getInstance().getList(s, 1), e -> e.id));
			assertEquals(List.of(2L), ids(XsodSalesDetailDAO.getInstance().getList(s, 1, (short) 2), e -> e.id));
		}
	}

	@Test
	void workingOrderSessionsByIdAndTable() throws Exception {
		try (DtsSession s = open()) {
			exec(s, "INSERT INTO xsod_order_session (id, table_number, start_date_time, end_date_time) VALUES"
					+ " (1, 'T1', '2024-01-01 10:00:00', NULL), (2, 'T1', '2024-01-01 09:00:00', '2024-01-01 09:30:00'),"
					+ " (3, 'T2', NULL, NULL), (4, 'T3', '2024-01-01 10:00:00', NULL), (5, 'T3', '2024-01-01 10:05:00', NULL)");
			XsodOrderSessionDAO dao = XsodOrderSessionDAO.getInstance();
			// Only row 1 has a start and no end; row 2 has ended and row 3 never started, so both
			// give null.
			assertEquals("T1", dao.geById(s, 1).tableNumber);
			assertNull(dao.geById(s, 2), "ended");
			assertNull(dao.geById(s, 3), "not started");
			assertEquals(1, dao.getWorkingByTableNumber(s, "T1").id);
			assertNull(dao.getWorkingByTableNumber(s, "T2"));
			// T3 has two started, unended sessions, so the lookup by table throws instead of
			// choosing one; T2's only session never started and gives null.
			assertThrows(Exception.class, () -> dao.getWorkingByTableNumber(s, "T3"));
		}
	}
}
