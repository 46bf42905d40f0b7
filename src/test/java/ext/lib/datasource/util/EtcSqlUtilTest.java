/*
 * Checks that EtcSqlUtil builds a table model from a query, taking names and headers from
 * registered column info, reads a query's values as a list, and closes sessions with null
 * arguments allowed.
 */
package ext.lib.datasource.util;

import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import org.junit.jupiter.api.Test;

import java.sql.Statement;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EtcSqlUtilTest {

    @Test
    void tableModelOfAQueryValueListAndNullSafeClose() throws Exception {
        DtsSession session = new DtsSessionFactory("org.h2.Driver", "jdbc:h2:mem:etcsql", "").createSession(this);
        try (Statement st = session.getConnection().getJdbcConnection().createStatement()) {
            st.execute("CREATE TABLE etc_t (id BIGINT, name_ VARCHAR(10))");
            st.execute("INSERT INTO etc_t VALUES (1, 'a'), (2, 'b')");
        }
        // Registers column info under the table.column name etc_t.name_, which the table model
        // below picks up.
        ScfMmdServerUtil.addColumnNameAndModel("etc_t.name_", 10, "<html>Name</html>", 2);

        BcTableModel table = EtcSqlUtil.createTableModel(session, "SELECT id, name_, 3 AS n FROM etc_t ORDER BY id");
        assertEquals(2, table.getRowCount());
        assertEquals("b", table.getValueAt(1, 1));
        // A column that comes from a table is found by its table.column name.
        assertEquals(1, table.getTableColumnModel().getIndexByTableColumnName("etc_t.name_"));
        // The header is the registered one, kept as HTML.
        assertEquals("<html>Name</html>", table.getTableColumnModel().getColumn("etc_t.name_").getHeaderValue());
        // A computed column with no table keeps its alias as identifier.
        assertEquals("n", table.getTableColumnModel().getColumn(2).getIdentifier());

        // Values come back in the query's row order.
        assertEquals(List.of("a", "b"), EtcSqlUtil.getValueList(session, "SELECT name_ FROM etc_t ORDER BY id", 1));

        // Nulls for both arguments are accepted without error.
        EtcSqlUtil.closeSession(null, null);
        EtcSqlUtil.closeSession(session, null);
        assertTrue(session.getConnection().getJdbcConnection().isClosed());
    }
}
