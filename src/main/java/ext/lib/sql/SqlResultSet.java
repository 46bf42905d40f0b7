package ext.lib.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Wraps a JDBC result set.
 */
public class SqlResultSet {

    private final ResultSet resultSet;

    SqlResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        return resultSet.getMetaData();
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void close() throws SQLException {
        resultSet.close();
    }
}
