/*
 * Tests the H2 SqlContext: select statements built from where elements, ordering and a row limit;
 * the condition fragments used by DAOs; and table metadata, creation and deletion. Each test opens
 * its own named in-memory database holding table t with four rows. The rows are chosen around
 * quotes, comma-separated tags containing wildcard characters, and timestamps at day edges. The
 * where helper runs a formula against t and returns the matching ids.
 */
package ext.lib.sql.context;

import static org.junit.jupiter.api.Assertions.*;

import ext.base.mmd.MmdModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import org.junit.jupiter.api.Test;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SqlContextTest {

	private static DtsSession open(String name) throws Exception {
		DtsSession s = new DtsSessionFactory("org.h2.Driver", "jdbc:h2:mem:" + name, "").createSession(SqlContextTest.class);
		try (Statement st = s.getConnection().getJdbcConnection().createStatement()) {
			st.execute("CREATE TABLE t (id INT PRIMARY KEY, name VARCHAR(20) NOT NULL, tags VARCHAR, status SMALLINT, stamp TIMESTAMP,"
					+ " price DECIMAL(8, 2))");
			// The stamps fall on the last or first second of consecutive days, so period bounds
			// are checked at both edges of a day.
			st.execute("INSERT INTO t VALUES (1, 'x''y', ',a,b,', 1, '2024-01-04 23:59:59', 1),"
					+ " (2, 'p', ',ab,', 2, '2024-01-05 00:00:00', 2), (3, 'q', ',a_b,', 3, '2024-01-06 23:59:59', 3),"
					+ " (4, 'r', ',%,', 4, '2024-01-07 00:00:00', 4)");
		}
		return s;
	}

	private static List<Integer> ids(DtsSession s, String sql) throws Exception {
		List<Integer> ids = new ArrayList<>();
		try (ResultSet rs = s.getConnection().getJdbcConnection().createStatement().executeQuery(sql)) {
			while (rs.next()) ids.add(rs.getInt(1));
		}
		return ids;
	}

	private static SqlWhereElement element(String formula, boolean or) {
		SqlWhereElement e = new SqlWhereElement();
		// The logical flag sets how this element joins the one before it.
		if (or) e.setLogical_OR(); else e.setLogical_AND();
		e.setFormula(formula);
		return e;
	}

	/** Ids of t (by id) where the formula holds. */
	private static List<Integer> where(DtsSession s, String formula) throws Exception {
		return ids(s, "SELECT id FROM t WHERE " + formula + " ORDER BY id");
	}

	@Test
	void selectQueryJoinsElementsAndLimitsRows() throws Exception {
		try (DtsSession s = open("select")) {
			SqlContext ctx = s.getSqlContext();
			SqlSelectQuery q = new SqlSelectQuery();
			q.getSelectColumnList().addAll(List.of(ctx.createTableColumnName("a", "id"), "a.name"));
			q.setFromClause("t AS a");
			q.addWhereElement(element("a.id > 1", true));   // the first operator is dropped
			// buildWhereClause turns the inner elements into one formula: the null entry is
			// skipped, each formula is wrapped in parentheses, and the nested clause is wrapped
			// again.
			q.addWhereElement(element(ctx.buildWhereClause(Arrays.asList(element("a.status = 2", true), null,
					element("a.status = 4", true))), false));
			q.getOrderByList().add("a.status DESC, a.id");
			assertEquals("SELECT a.id, a.name FROM t AS a WHERE (a.id > 1) AND (((a.status = 2) OR (a.status = 4)))"
					+ " ORDER BY a.status DESC, a.id", ctx.buildSelectQuery(q));
			// Ids 2 to 4 pass id > 1, and of those only status 2 or 4 remain; ordering by status
			// descending gives 4 then 2.
			assertEquals(List.of(4, 2), ids(s, ctx.buildSelectQuery(q)));
			// A rowLimit of 0 means no limit, while 1 keeps only the first row of the ordered
			// result.
			q.rowLimit = 0;
			assertEquals(2, ids(s, ctx.buildSelectQuery(q)).size());
			q.rowLimit = 1;
			assertEquals(List.of(4), ids(s, ctx.buildSelectQuery(q)));
		}
	}

	@Test
	void conditionsOfTheDaos() throws Exception {
		try (DtsSession s = open("conditions")) {
			SqlContext ctx = s.getSqlContext();
			// The returned fragment starts with a space, so it is appended directly after the
			// column name.
			assertEquals(" = 'x''y'", ctx.toCondition_string("=", "x'y"));
			assertEquals(List.of(1), where(s, "name" + ctx.toCondition_string("=", "x'y")));
			assertEquals(List.of(1), where(s, "name " + ctx.toCondition("=", "x'y")));
			assertEquals(List.of(2), where(s, "id" + ctx.toCondition("=", 2)));
			// The numbers are joined with commas in the order given; the order does not change the
			// IN result.
			assertEquals(List.of(1, 3), where(s, "status IN (" + ctx.numberToCommaEnumeration(new short[] {3, 1}) + ")"));
			// a tag matches only between its commas; % and _ in it match themselves
			assertEquals(List.of(1), where(s, "tags" + ctx.toKeyword(",a,")));
			assertEquals(List.of(3), where(s, "tags" + ctx.toKeyword(",a_b,")));
			assertEquals(List.of(4), where(s, "tags" + ctx.toKeyword(",%,")));
			// both days included; a bound of 0 is open
			assertEquals(List.of(2, 3), where(s, ctx.toCondition_period_date("stamp", 20240105, 20240106)));
			// With only a lower bound, the midnight stamp of the following day is included as
			// well.
			assertEquals(List.of(2, 3, 4), where(s, ctx.toCondition_period_date("stamp", 20240105, 0)));
			// With only an upper bound, a stamp at the last second of that day still counts.
			assertEquals(List.of(1), where(s, ctx.toCondition_period_date("stamp", 0, 20240104)));
		}
	}

	@Test
	void tablesFoundEmptiedAndCopied() throws Exception {
		try (DtsSession s = open("tables"); DtsSession s2 = open("tables2")) {
			SqlContext ctx = s.getSqlContext();
			assertTrue(ctx.existTable(s.getConnection(), "t"));
			assertFalse(ctx.existTable(s.getConnection(), "t_"));
			MmdModel model = ctx.createModelMetaData(s.getConnection(), "t");
			s2.getConnection().getJdbcConnection().createStatement().execute("DROP TABLE t");
			s2.getConnection().getJdbcConnection().createStatement().execute(
					ctx.createCreateTableQuery(model, true, SqlDefinitionCondition.createDefault()));
			assertEquals(model.columnList.size(), ctx.createModelMetaData(s2.getConnection(), "t").columnList.size());
			// The copy has the same number of columns and ID as its key; H2 reports the name in
			// upper case.
			assertEquals(List.of("ID"), ctx.createModelMetaData(s2.getConnection(), "t").primaryKeyList);
			// deleteAllRow returns the number of rows removed, all four here.
			assertEquals(4, ctx.deleteAllRow(s.getConnection(), "t"));
			assertEquals(List.of(), where(s, "1 = 1"));
		}
	}
}
