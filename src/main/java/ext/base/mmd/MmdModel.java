package ext.base.mmd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Definition of one table, as read from a database: its columns in order and its primary key.
 */
public class MmdModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One column of the table. */
    public static class Column implements Serializable {
        private static final long serialVersionUID = 1L;
        /** Column name. */
        public String name;
        /** SQL type name, e.g. VARCHAR. */
        public String typeName;
        /** Length or precision; 0 when the type has none. */
        public int size;
        /** Decimal digits; 0 when the type has none. */
        public int scale;
        /** Whether the column accepts NULL. */
        public boolean nullable;
    }

    public String tableName;

    public final List<Column> columnList = new ArrayList<>();

    /** Names of the primary key columns, in key order. */
    public final List<String> primaryKeyList = new ArrayList<>();
}
