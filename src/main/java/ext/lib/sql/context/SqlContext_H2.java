package ext.lib.sql.context;

import ext.base.mmd.MmdModel;
import ext.lib.sql.SqlDefinitionCondition;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The H2 dialect.
 */
public class SqlContext_H2 extends SqlContext {

    public enum Protocol {
        file,
    }

    /**
     * (file, "${DATA_DIR}crawl", false, true) gives
     * "jdbc:h2:file:${DATA_DIR}crawl;IFEXISTS=FALSE;DB_CLOSE_ON_EXIT=TRUE".
     */
    public static String cretaeUrl(Protocol protocol, String databaseName, boolean ifExists, boolean dbCloseOnExit) {
        return "jdbc:h2:" + protocol.name() + ":" + databaseName
                + ";IFEXISTS=" + toBoolean(ifExists) + ";DB_CLOSE_ON_EXIT=" + toBoolean(dbCloseOnExit);
    }

    private static String toBoolean(boolean b) {
        return b ? "TRUE" : "FALSE";
    }

    @Override
    protected String toRowLimitClause(int rowLimit) {
        return " LIMIT " + rowLimit;
    }

    @Override
    protected String toTimestampLiteral(LocalDate date) {
        return "TIMESTAMP '" + date + " 00:00:00'";
    }

    /**
     * CREATE TABLE name (column type[(size[, scale])] [NOT NULL], ... [, PRIMARY KEY (...)]). A size is
     * written for character and decimal types only.
     */
    @Override
    public String createCreateTableQuery(MmdModel model, boolean withPrimaryKey, SqlDefinitionCondition condition) {
        List<String> list = new ArrayList<>();
        for (MmdModel.Column column : model.columnList) {
            String type = column.typeName.toUpperCase(Locale.ROOT);
            if (type.contains("CHAR")) {
                type += "(" + column.size + ")";
            } else if (type.equals("DECIMAL") || type.equals("NUMERIC")) {
                type += "(" + column.size + ", " + column.scale + ")";
            }
            list.add(column.name + " " + type + (column.nullable ? "" : " NOT NULL"));
        }
        if (withPrimaryKey && !model.primaryKeyList.isEmpty()) {
            list.add("PRIMARY KEY (" + String.join(", ", model.primaryKeyList) + ")");
        }
        return "CREATE TABLE " + model.tableName + " (" + String.join(", ", list) + ")";
    }
}
