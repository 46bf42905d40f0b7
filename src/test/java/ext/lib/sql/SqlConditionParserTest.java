/*
 * Checks how SqlConditionParser turns search text into WHERE conditions for a column. The match
 * helper builds a select over table t, lets the parser add its condition, renders the SQL through
 * the session's H2 context and returns the ids found. The second test checks the formula text
 * directly, and that empty input adds nothing.
 */
package ext.lib.sql;

import static org.junit.jupiter.api.Assertions.*;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContext_H2;
import ext.lib.sql.model.SqlSelectQuery;
import org.junit.jupiter.api.Test;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

class SqlConditionParserTest {
	private final SqlConditionParser parser = SqlConditionParser.getInstance();

	/** Ids of the rows of t whose name matches the pattern, found through the SQL the parser writes. */
	private static List<Integer> match(DtsSession s, String pattern) throws Exception {
		SqlContext ctx = s.getSqlContext();
		SqlSelectQuery q = new SqlSelectQuery();
		q.getSelectColumnList().add("t.id");
		q.setFromClause("t");
		q.getOrderByList().add("t.id");
		// The parser adds its condition to q, so the rendered query filters on t.name.
		SqlConditionParser.getInstance().parseCondition(q, ctx, "t.name", pattern);
		List<Integer> ids = new ArrayList<>();
		try (ResultSet rs = s.getConnection().getJdbcConnection().createStatement().executeQuery(ctx.buildSelectQuery(q))) {
			while (rs.next()) ids.add(rs.getInt(1));
		}
		return ids;
	}

	@Test
	void patternsMatchInH2() throws Exception {
		try (DtsSession s = new DtsSessionFactory("org.h2.Driver", "jdbc:h2:mem:parser", "").createSession(this);
				Statement st = s.getConnection().getJdbcConnection().createStatement()) {
			st.execute("CREATE TABLE t (id INT, name VARCHAR)");
			// The rows hold SQL wildcards, a quote and a backslash so that each can be checked to
			// match only literally.
			st.execute("INSERT INTO t VALUES (1, 'apple'), (2, 'apricot'), (3, 'banana'), (4, '50%_off'), (5, '50ab'),"
					+ " (6, 'O''Brien'), (7, 'a\\b')");
			assertEquals(List.of(1), match(s, "apple"));              // no wildcard: the whole value
			assertEquals(List.of(1, 2), match(s, "ap*"));
			assertEquals(List.of(3), match(s, "b?nana"));
			assertEquals(List.of(1, 3), match(s, " apple banana "));  // any term
			assertEquals(List.of(1, 3), match(s, "apple,banana"));
			assertEquals(List.of(1, 3), match(s, "apple\u3000banana"));
			assertEquals(List.of(4), match(s, "50%_*"));              // % and _ match themselves
			assertEquals(List.of(6), match(s, "O'Brien"));
			// A backslash in the pattern matches itself, while the following * still acts as a
			// wildcard.
			assertEquals(List.of(7), match(s, "a\\*"));
			// A null pattern adds no condition, so every row is returned.
			assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), match(s, null));
		}
	}

	@Test
	void formulasAndEmptyText() {
		SqlContext ctx = new SqlContext_H2();
		// A term without wildcards is compared with =, with its quote doubled.
		assertEquals("c = 'a''b'", parser.parseCondition1(ctx, "c", "c", "a'b", null, false).getFormula());
		// Several terms are ORed inside parentheses, and each LIKE carries an ESCAPE clause.
		assertEquals("(c LIKE 'x%' ESCAPE '\\' OR c = 'y')", parser.parseCondition1(ctx, "c", "c", "x* y", null, false).getFormula());
		// partialMatch puts % on both sides of the term, and the last argument negates the
		// condition.
		assertEquals("NOT (c LIKE '%x%' ESCAPE '\\')",
				parser.parseCondition1(ctx, "c", "c", "x", SqlConstants.PatternMatch.partialMatch, true).getFormula());
		// Blank, full-width-space and separator-only inputs all count as empty: no formula, no
		// where element and no condition entry.
		for (String empty : new String[] {null, "", " \u3000", " , "}) {
			assertNull(parser.parseCondition1(ctx, "c", "c", empty, null, false));
			SqlSelectQuery q = new SqlSelectQuery();
			parser.parseCondition(q, ctx, "c", empty, null);
			assertTrue(q.getWhereElementList().isEmpty() && q.getConditionList().isEmpty());
		}
		SqlSelectQuery q = new SqlSelectQuery();
		parser.parseCondition(q, ctx, "c", " x ");
		// Besides the where element, a readable column-and-text entry is added to the condition
		// list.
		assertEquals(List.of("c: x"), q.getConditionList());
	}
}
