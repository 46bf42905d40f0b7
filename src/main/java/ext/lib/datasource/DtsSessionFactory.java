package ext.lib.datasource;

import ext.lib.sql.context.SqlContext;
import ext.lib.sql.context.SqlContext_H2;

import java.sql.DriverManager;
import java.util.Properties;

/**
 * Opens sessions on one data source. The SQL dialect follows the URL; only H2 (jdbc:h2:) has one.
 */
public class DtsSessionFactory {

    /** Shared with the work factory (XfilServerUtil); not read here. */
    public Object mmdFieldMap;
    /** Shared with the work factory (XfilServerUtil); not read here. */
    public Object wordManager;

    private final String driver;
    private final String url;
    private final Properties properties = new Properties();
    private final SqlContext sqlContext;

    /**
     * @param url        a resolved JDBC URL (no ${DATA_DIR})
     * @param parameters connection properties as "user=sa;password=x", or null or ""
     */
    public DtsSessionFactory(String driver, String url, String parameters) {
        if (!url.startsWith("jdbc:h2:")) {
            throw new IllegalArgumentException("No SQL dialect for url=" + url);
        }
        this.driver = driver;
        this.url = url;
        this.sqlContext = new SqlContext_H2();
        if (parameters != null) {
            for (String parameter : parameters.split(";")) {
                int i = parameter.indexOf('=');
                if (i > 0) {
                    properties.setProperty(parameter.substring(0, i).trim(), parameter.substring(i + 1).trim());
                }
            }
        }
    }

    /** A new session with its own connection. owner is the object the session works for. */
    public DtsSession createSession(Object owner) throws Exception {
        if (driver != null && !driver.isEmpty()) {
            Class.forName(driver);
        }
        return new DtsSession(this, DriverManager.getConnection(url, properties));
    }

    SqlContext getSqlContext() {
        return sqlContext;
    }
}
