/*
 * Checks on an in-memory H2 database that rerunning the basic table creator keeps existing rows,
 * and that updater step 4 lets frwk_sequence_number take a 200-character sequence name.
 */
package ext.module.xsys.server;

import static org.junit.jupiter.api.Assertions.*;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.sql.SqlUtil;
import org.junit.jupiter.api.Test;

class XsysDatasourceUpdaterTest {

	@Test
	void tablesAreCreatedWhereAbsentAndStepFourWidensSequenceNames() throws Exception {
		DtsSessionFactory factory = new DtsSessionFactory("org.h2.Driver", "jdbc:h2:mem:xsys", "");
		try (DtsSession s = factory.createSession(this)) {
			new XsysBasicTableCreator().update(s, 1);
			SqlUtil.executeUpdate(s.getConnection(), "INSERT INTO xdts_property (id, value_) VALUES (1, 'kept')");
			new XsysBasicTableCreator().update(s, 1);
			// The update hitting one row shows the row inserted before the second creator run
			// survived it.
			assertEquals(1, SqlUtil.executeUpdate(s.getConnection(), "UPDATE xdts_property SET value_ = 'x' WHERE id = 1"));

			String insert = "INSERT INTO frwk_sequence_number (sequence_name, next_number) VALUES ('" + "n".repeat(200) + "', 1)";
			// Before step 4 the 200-character name fails to insert; after it the same insert adds
			// one row.
			assertThrows(Exception.class, () -> SqlUtil.executeUpdate(s.getConnection(), insert));
			new XsysDatasourceUpdater().update(s, 4);
			assertEquals(1, SqlUtil.executeUpdate(s.getConnection(), insert));
		}
	}
}
