package ext.lib.sql;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Wraps a JDBC statement.
 */
public class SqlStatement {

    private final Statement statement;

    SqlStatement(Statement statement) {
        this.statement = statement;
    }

    public SqlResultSet executeQuery(String sql) throws SQLException {
        return new SqlResultSet(statement.executeQuery(sql));
    }

    public void close() throws SQLException {
        statement.close();
    }
}
