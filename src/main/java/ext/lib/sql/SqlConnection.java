package ext.lib.sql;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Wraps a JDBC connection. getJdbcConnection gives the connection itself for prepared statements.
 */
public final class SqlConnection {

    private final Connection connection;

    public SqlConnection(Connection connection) {
        this.connection = connection;
    }

    public SqlStatement createStatement() throws SQLException {
        return new SqlStatement(connection.createStatement());
    }

    public Connection getJdbcConnection() {
        return connection;
    }
}
