/*
 * Checks that closing a session on an in-memory H2 database rolls back what was done after its
 * last commit.
 */
package ext.lib.datasource;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import java.sql.ResultSet;
import java.sql.Statement;

class DtsSessionTest {

	@Test
	void closeRollsBackWhatWasNotCommitted() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, so the
		// second session sees the same table.
		DtsSessionFactory factory = new DtsSessionFactory("org.h2.Driver", "jdbc:h2:mem:session;DB_CLOSE_DELAY=-1", "user=sa;password=");
		try (DtsSession s = factory.createSession(this); Statement st = s.getConnection().getJdbcConnection().createStatement()) {
			st.execute("CREATE TABLE t (id INT)");
			st.execute("INSERT INTO t VALUES (1)");
			s.commit();
			// This row is still uncommitted when the session closes.
			st.execute("INSERT INTO t VALUES (2)");
		}
		try (DtsSession s = factory.createSession(this);
				ResultSet rs = s.getConnection().getJdbcConnection().createStatement().executeQuery("SELECT COUNT(*) FROM t")) {
			rs.next();
			// Only the committed row is left.
			assertEquals(1, rs.getInt(1));
		}
	}
}
