/*
 * Reads xsod_order_session rows; a session counts as working while its start_date_time is set and
 * its end_date_time is still null. createSelectSql combines optional id and table_number filters
 * with a mode that may restrict rows to working sessions and also picks the ordering. getList adds
 * the entity columns and runs the query. geById and getWorkingByTableNumber both query in
 * MODE_working and return the first row, and the latter first requires that at most one row came
 * back.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodOrderSession;

import java.util.List;

public class XsodOrderSessionDAO extends OrmAbstractDAO<XsodOrderSession> {
    /**
     * MODE_sessionId applies no working filter and sorts by id, while MODE_working adds the
     * working filter and sorts by table_number. Any other value gets neither a working filter nor
     * an ORDER BY.
     */
    public static final int MODE_sessionId = 1;
    public static final int MODE_working = 2;

    private static final class SingletonHolder {private static final XsodOrderSessionDAO instance = new XsodOrderSessionDAO();}
    private XsodOrderSessionDAO() {
        super(new XsodOrderSession[0]);
        setTableName("xsod_order_session");
    }
    public static XsodOrderSessionDAO getInstance() {return SingletonHolder.instance;}

    public SqlSelectQuery createSelectSql(SqlContext sqlContext, int mode, String alias, int sessionId, String tableNumber) throws Exception {
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);
        SqlSelectQuery s = new SqlSelectQuery();
        // Where
        if (sessionId > 0) {
            SqlWhereElement w = new SqlWhereElement();
            w.setLogical_AND();
            w.setFormula(aliasWk + "id = " + sessionId);
            s.addWhereElement(w);
        }
        if (!BcStringUtil.isEmpty(tableNumber)) {
            SqlWhereElement w = new SqlWhereElement();
            w.setLogical_AND();
            w.setFormula(aliasWk + "table_number " + sqlContext.toCondition_string("=", tableNumber));
            s.addWhereElement(w);
        }
        if (mode == MODE_working) {
            // Null check of "start_date_time" and "end_date_time"
            SqlWhereElement w = new SqlWhereElement();
            w.setLogical_AND();
            // The parentheses group both null checks into one element, so they stay together
            // whatever logical operator the other elements carry.
            w.setFormula("(" + aliasWk + "start_date_time Is Not Null AND " + aliasWk + "end_date_time Is Null)");
            s.addWhereElement(w);
        }
        // From Clause
        s.setFromClause(getTableName() + " AS " + alias);
        // Order by
        if (mode == MODE_sessionId) {
            s.getOrderByList().add(aliasWk + "id");
        } else if (mode == MODE_working) {
            s.getOrderByList().add(aliasWk + "table_number");
        }
        return s;
    }

    public List<XsodOrderSession> getList(DtsSession dtsSession, int mode, int sessionId, String tableNumber) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        String alias = "ods";
        SqlSelectQuery s = createSelectSql(sqlContext, mode, alias, sessionId, tableNumber);
        // Select Columns
        s.getSelectColumnList().addAll(getColumnNameList(alias));
        // Query
        String query = sqlContext.buildSelectQuery(s);
        return getEntityList(dtsSession, query);
    }

    /**
     * Always queries in MODE_working, so a session that has ended or never started returns null. A
     * sessionId of zero or below drops the id filter and yields the first working session by
     * table_number.
     */
    public XsodOrderSession geById(DtsSession dtsSession, int sessionId) throws Exception {
        List<XsodOrderSession> l = getList(dtsSession, MODE_working, sessionId, null);
        return BcCollectionUtil.getFirst(l);
    }

    public XsodOrderSession getWorkingByTableNumber(DtsSession dtsSession, String tableNumber) throws Exception {
        // -1 disables the id filter, so only table_number and the working state select rows.
        List<XsodOrderSession> l = getList(dtsSession, MODE_working, -1, tableNumber);
        // Two or more working sessions on one table raise an Exception whose message names the
        // table number. An empty tableNumber also drops that filter, so this throws whenever any
        // two sessions are working.
        if (l.size() > 1) {
            String msg = "テーブル番号'" + tableNumber + "'の稼働中が2件以上存在！";
            throw new Exception(msg);
        }
        return BcCollectionUtil.getFirst(l);
    }
}
