package ext.lib.sql;

/**
 * Options of the DDL that SqlContext.createCreateTableQuery writes. The default, the only one in
 * use, sets none: the DDL carries the types, NOT NULL and (when asked) the primary key.
 */
public class SqlDefinitionCondition {

    private SqlDefinitionCondition() {
    }

    public static SqlDefinitionCondition createDefault() {
        return new SqlDefinitionCondition();
    }
}
