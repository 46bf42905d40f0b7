package ext.lib.sql;

import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL utilities.
 */
public final class SqlUtil {

    private SqlUtil() {
    }

    /** "a" gives "a." (the prefix of column names); null or "" gives "". */
    public static String tableAliasToNotNull(String alias) {
        return alias == null || alias.isEmpty() ? "" : alias + ".";
    }

    /** Runs an INSERT, UPDATE, DELETE or DDL statement and returns the update count. Does not commit. */
    public static int executeUpdate(SqlConnection connection, String sql) throws SQLException {
        try (Statement statement = connection.getJdbcConnection().createStatement()) {
            return statement.executeUpdate(sql);
        }
    }

    /** Reads every row into a table model of the given columns. The caller closes rs. */
    public static BcTableModel getAsTable(ResultSet rs, List<BcTableColumn> tableColumnList) throws SQLException {
        BcTableModel tableModel = new BcTableModel(new BcTableColumnModel(tableColumnList));
        int columnCount = rs.getMetaData().getColumnCount();
        while (rs.next()) {
            List<Object> row = new ArrayList<>(columnCount);
            for (int i = 1; i <= columnCount; i++) {
                row.add(rs.getObject(i));
            }
            tableModel.addRow(row);
        }
        return tableModel;
    }

    public static BcTableModel getAsTable(SqlResultSet rs, List<BcTableColumn> tableColumnList) throws SQLException {
        return getAsTable(rs.getResultSet(), tableColumnList);
    }

    /**
     * Appends the value of the given column (1-based, as in JDBC) of every row to valueList, so one
     * list can gather the results of several queries.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void getValueList(SqlResultSet rs, int columnIndex, List valueList) throws SQLException {
        ResultSet resultSet = rs.getResultSet();
        while (resultSet.next()) {
            valueList.add(resultSet.getObject(columnIndex));
        }
    }

    /** Escapes \, % and _ with a backslash, so the text matches itself in a LIKE pattern. */
    public static String escapeLike(String text) {
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
