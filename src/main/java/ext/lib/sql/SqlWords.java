package ext.lib.sql;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * SQL words for one language, built like BcWords: English eagerly, Japanese on first request.
 */
public final class SqlWords extends BcAbstractWords implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final SqlWords en = new SqlWords();
    private static SqlWords ja = null;

    private SqlWords() {
        setIso639(BcISO.ISO_639.English);
    }

    /** Any code other than the Japanese one, null included, gets the English instance. */
    public static synchronized SqlWords getInstance(String iso639Code) {
        if (!BcISO.ISO_639.Japanese.code.equalsIgnoreCase(iso639Code)) {
            return en;
        }
        if (ja == null) {
            ja = new SqlWords();
            ja.setJapanese();
        }
        return ja;
    }

    public static SqlWords getInstance() {
        return getInstance(BcLocaleUtil.getIso639().code);
    }

    public String commit = "Commit";
    public String sql = "SQL";
    public String dataSource = "Data Source";
    public String schema = "Schema";

    private void setJapanese() {
        setIso639(BcISO.ISO_639.Japanese);
        commit = "コミット";
        dataSource = "データソース";
        schema = "スキーマ";
    }
}
