package ext.lib.sql.context;

/**
 * URL of an Access database through the JDBC-ODBC bridge. No SQL dialect is written for it.
 */
public final class SqlContext_Access {

    private SqlContext_Access() {
    }

    /** "db.mdb" gives "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=db.mdb". */
    public static String createUrl(String databaseName) {
        return "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + databaseName;
    }
}
