package ext.base.mmd;

import java.util.Arrays;
import java.util.List;

/**
 * Names of table columns in the form "table.column".
 */
public final class MmdUtil {

    private MmdUtil() {
    }

    /**
     * Joins a table name (or alias) and a column name: ("xfil_entity", "id") gives "xfil_entity.id".
     */
    public static String createTableColumnName(String tableAlias, String columnName) {
        return tableAlias + "." + columnName;
    }

    /**
     * Splits a text at its dots: "xfil_entity.id" gives ["xfil_entity", "id"]; a text without a dot
     * gives one part.
     */
    public static List<String> splitTableColumnName(String tableColumnName) {
        return Arrays.asList(tableColumnName.split("\\."));
    }
}
