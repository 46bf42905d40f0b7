package ext.lib.datasource.util;

import ext.base.log.BcLogger;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableModel;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlResultSet;
import ext.lib.sql.SqlStatement;
import ext.lib.sql.SqlUtil;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * EtcSqlUtil
 */
public final class EtcSqlUtil {

    private EtcSqlUtil() {
    }

    /**
     * リーダーのResultSetからテーブルモデルを作る。
     *
     * @param rs ResultSet
     * @return テーブルモデル
     * @throws Exception 例外
     */
    public static BcTableModel createTableModel(ResultSet rs) throws Exception {
        // The result set is always closed here, on success or failure, so the caller must not read
        // from rs after this returns or throws.
        BcTableModel tableModel = null;
        try {
            List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(rs.getMetaData());
            tableModel = SqlUtil.getAsTable(rs, tableColumnList);
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            rs.close();
        }
        return tableModel;
    }

    /**
     * sql文からテーブルモデルを作る。
     *
     * @param dtsSession データベースセッション
     * @param sql        SQL
     * @return テーブルモデル
     * @throws Exception 例外
     */
    public static BcTableModel createTableModel(DtsSession dtsSession, String sql) throws Exception {
        // Each call creates its own statement and closes it in finally; the session and its
        // connection stay open for the caller.
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        BcTableModel tableModel = null;
        try {
            SqlResultSet rs = stmt.executeQuery(sql);
            List<BcTableColumn> tableColumnList = ScfMmdServerUtil.createTableColumnList(dtsSession, rs.getMetaData());
            tableModel = SqlUtil.getAsTable(rs, tableColumnList);
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
        return tableModel;
    }

    /**
     * 値のリストを取得する。
     *
     * @param dtsSession  データベースセッション
     * @param sql         SQL
     * @param columnIndex 項目位置
     * @param valueList   任意obj.リスト（値を設定）
     * @throws Exception 例外
     */
    public static void getValueList(DtsSession dtsSession, String sql, int columnIndex, List valueList) throws Exception {
        // Values from the given column go into the caller's list, so one list can gather the
        // results of several queries.
        SqlStatement stmt = dtsSession.getConnection().createStatement();
        try {
            SqlResultSet rs = stmt.executeQuery(sql);
            SqlUtil.getValueList(rs, columnIndex, valueList);
            rs.close();
        } catch (Exception ex) {
            throw ex;
        } finally {
            stmt.close();
        }
    }

    /**
     * 値のリストを取得する。
     *
     * @param dtsSession  データベースセッション
     * @param sql         SQL
     * @param columnIndex 項目位置
     * @return 値のリスト
     * @throws Exception 例外
     */
    public static List getValueList(DtsSession dtsSession, String sql, int columnIndex) throws Exception {
        // A fresh list, so the result holds only this query's values.
        List valueList = new ArrayList();
        EtcSqlUtil.getValueList(dtsSession, sql, columnIndex, valueList);
        return valueList;
    }

    /**
     * DtsSessionを安全に閉じる。
     *
     * @param dtsSession データベースセッション
     * @param logger     ロガー
     * @throws Exception 例外
     */
    public static void closeSession(DtsSession dtsSession, BcLogger logger) throws Exception {
        // A null session is a no-op, so this can run in a finally block even when opening the
        // session failed.
        if (dtsSession == null) {
            return;
        }
        // A failure on close is logged and not rethrown, so cleanup never replaces an earlier
        // exception. The logger is only touched when close throws.
        try {
            dtsSession.close();
        } catch (Exception ex) {
            logger.error(ex);
        }
    }
}
