package ext.lib.sql.context;

import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlConnection;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Builds SQL text for one database dialect. Values are written as quoted, escaped literals.
 */
public abstract class SqlContext {

    /** The row limit clause appended to a SELECT, e.g. " LIMIT 10". */
    protected abstract String toRowLimitClause(int rowLimit);

    /** A timestamp literal for the start of the day. */
    protected abstract String toTimestampLiteral(LocalDate date);

    /** DDL creating the table that model describes; withPrimaryKey adds its primary key. */
    public abstract String createCreateTableQuery(MmdModel model, boolean withPrimaryKey, SqlDefinitionCondition condition);

    /**
     * SELECT columns FROM from [WHERE elements] [ORDER BY entries] [row limit]; the row limit only
     * when q.rowLimit is above 0.
     */
    public String buildSelectQuery(SqlSelectQuery q) {
        StringBuilder sb = new StringBuilder("SELECT ");
        sb.append(String.join(", ", q.getSelectColumnList()));
        sb.append(" FROM ").append(q.getFromClause());
        String where = joinWhereElements(q.getWhereElementList());
        if (!where.isEmpty()) {
            sb.append(" WHERE ").append(where);
        }
        if (!q.getOrderByList().isEmpty()) {
            sb.append(" ORDER BY ").append(String.join(", ", q.getOrderByList()));
        }
        if (q.rowLimit > 0) {
            sb.append(toRowLimitClause(q.rowLimit));
        }
        return sb.toString();
    }

    /** The elements as one parenthesized formula, without WHERE; null elements are skipped. */
    public String buildWhereClause(List<SqlWhereElement> whereElementList) {
        return "(" + joinWhereElements(whereElementList) + ")";
    }

    /** Each formula in parentheses, joined by its element's operator; the first operator is dropped. */
    private static String joinWhereElements(List<SqlWhereElement> whereElementList) {
        StringBuilder sb = new StringBuilder();
        for (SqlWhereElement element : whereElementList) {
            if (element == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ').append(element.getLogical()).append(' ');
            }
            sb.append('(').append(element.getFormula()).append(')');
        }
        return sb.toString();
    }

    /** ("xfil_crawl", "id") gives "xfil_crawl.id". */
    public String createTableColumnName(String table, String column) {
        return table + "." + column;
    }

    /** ("=", "ab'c") gives " = 'ab''c'", to append to a column name. */
    public String toCondition_string(String op, String value) {
        return " " + op + " " + toLiteral(value);
    }

    /** Like toCondition_string, but numbers and booleans are written bare: ("=", 5) gives " = 5". */
    public String toCondition(String op, Object value) {
        if (value instanceof Number || value instanceof Boolean) {
            return " " + op + " " + value;
        }
        return toCondition_string(op, value == null ? null : value.toString());
    }

    /** (op, pattern) gives " op 'pattern' ESCAPE '\'"; the pattern is escaped with SqlUtil.escapeLike. */
    public String toCondition_like(String op, String pattern) {
        return " " + op + " " + toLiteral(pattern) + " ESCAPE '\\'";
    }

    /** A match of keyword anywhere in the value: ",a," gives " LIKE '%,a,%' ESCAPE '\'". */
    public String toKeyword(String keyword) {
        return toCondition_like("LIKE", "%" + SqlUtil.escapeLike(keyword) + "%");
    }

    /**
     * The formula for a period of whole days (yyyyMMdd, both days included); a bound of 0 or less
     * is left open: (col, 20240105, 20240106) gives "(col >= 2024-01-05 AND col < 2024-01-07)".
     */
    public String toCondition_period_date(String column, int yyyyMMddStart, int yyyyMMddEnd) {
        List<String> list = new ArrayList<>();
        if (yyyyMMddStart > 0) {
            list.add(column + " >= " + toTimestampLiteral(toDate(yyyyMMddStart)));
        }
        if (yyyyMMddEnd > 0) {
            list.add(column + " < " + toTimestampLiteral(toDate(yyyyMMddEnd).plusDays(1)));
        }
        return "(" + String.join(" AND ", list) + ")";
    }

    private static LocalDate toDate(int yyyyMMdd) {
        return LocalDate.of(yyyyMMdd / 10000, yyyyMMdd / 100 % 100, yyyyMMdd % 100);
    }

    /** {1, 2, 3} gives "1,2,3". */
    public String numberToCommaEnumeration(short[] values) {
        StringBuilder sb = new StringBuilder();
        for (short value : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(value);
        }
        return sb.toString();
    }

    public boolean existTable(SqlConnection connection, String tableName) throws SQLException {
        DatabaseMetaData md = connection.getJdbcConnection().getMetaData();
        try (ResultSet rs = md.getTables(null, null, toNamePattern(md, tableName), null)) {
            return rs.next();
        }
    }

    /** Deletes every row of the table and returns the number deleted. Does not commit. */
    public int deleteAllRow(SqlConnection connection, String tableName) throws SQLException {
        return SqlUtil.executeUpdate(connection, "DELETE FROM " + tableName);
    }

    /** Reads the definition of the table (columns and primary key) from the database. */
    public MmdModel createModelMetaData(SqlConnection connection, String tableName) throws SQLException {
        DatabaseMetaData md = connection.getJdbcConnection().getMetaData();
        MmdModel model = new MmdModel();
        model.tableName = tableName;
        try (ResultSet rs = md.getColumns(null, null, toNamePattern(md, tableName), null)) {
            while (rs.next()) {
                MmdModel.Column column = new MmdModel.Column();
                column.name = rs.getString("COLUMN_NAME");
                column.typeName = rs.getString("TYPE_NAME");
                column.size = rs.getInt("COLUMN_SIZE");
                column.scale = rs.getInt("DECIMAL_DIGITS");
                column.nullable = rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls;
                model.columnList.add(column);
            }
        }
        TreeMap<Short, String> keyMap = new TreeMap<>();
        try (ResultSet rs = md.getPrimaryKeys(null, null, toStoredName(md, tableName))) {
            while (rs.next()) {
                keyMap.put(rs.getShort("KEY_SEQ"), rs.getString("COLUMN_NAME"));
            }
        }
        model.primaryKeyList.addAll(keyMap.values());
        return model;
    }

    /** The name as the database stores an unquoted identifier. */
    private static String toStoredName(DatabaseMetaData md, String name) throws SQLException {
        if (md.storesUpperCaseIdentifiers()) {
            return name.toUpperCase(Locale.ROOT);
        }
        return md.storesLowerCaseIdentifiers() ? name.toLowerCase(Locale.ROOT) : name;
    }

    /** The stored name as a metadata search pattern, its _ and % escaped. */
    private static String toNamePattern(DatabaseMetaData md, String name) throws SQLException {
        String escape = md.getSearchStringEscape();
        return toStoredName(md, name).replace("_", escape + "_").replace("%", escape + "%");
    }

    protected static String toLiteral(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }
}
