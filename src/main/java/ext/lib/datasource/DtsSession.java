package ext.lib.datasource;

import ext.lib.sql.SqlConnection;
import ext.lib.sql.context.SqlContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * One connection of a session factory, with auto-commit off. Work is stored by commit; close rolls
 * back what was not committed and closes the connection.
 */
public class DtsSession implements AutoCloseable {

    private final DtsSessionFactory sessionFactory;
    private final SqlConnection connection;

    DtsSession(DtsSessionFactory sessionFactory, Connection connection) throws SQLException {
        this.sessionFactory = sessionFactory;
        connection.setAutoCommit(false);
        this.connection = new SqlConnection(connection);
    }

    public SqlConnection getConnection() {
        return connection;
    }

    public SqlContext getSqlContext() {
        return sessionFactory.getSqlContext();
    }

    public DtsSessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public void commit() throws SQLException {
        connection.getJdbcConnection().commit();
    }

    /** Rolls back what was not committed and closes the connection; a second call does nothing. */
    @Override
    public void close() throws SQLException {
        Connection jdbcConnection = connection.getJdbcConnection();
        if (jdbcConnection.isClosed()) {
            return;
        }
        try {
            jdbcConnection.rollback();
        } finally {
            jdbcConnection.close();
        }
    }
}
