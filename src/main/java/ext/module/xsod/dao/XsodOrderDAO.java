/*
 * Reads xsod_order rows for an order session, optionally limited to a set of status codes, ordered
 * by order_date_time. getList fixes the alias and MODE_default and lets createSelectSql add the
 * WHERE, FROM and ORDER BY parts. It then appends the entity columns, renders the SQL through the
 * session's SqlContext and maps the rows.
 */
package ext.module.xsod.dao;

import ext.base.core.BcNumberUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodOrder;

import java.util.List;

public class XsodOrderDAO extends OrmAbstractDAO<XsodOrder> {
    public static final int MODE_default = 1;

    private static final class SingletonHolder {private static final XsodOrderDAO instance = new XsodOrderDAO();}
    private XsodOrderDAO() {
        super(new XsodOrder[0]);
        setTableName("xsod_order");
    }
    public static XsodOrderDAO getInstance() {return SingletonHolder.instance;}

    public SqlSelectQuery createSelectSql(SqlContext sqlContext, int mode, String alias, int sessionId, short[] statuses) throws Exception {
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);
        SqlSelectQuery s = new SqlSelectQuery();
        // Where
        if (sessionId > 0) {
            SqlWhereElement w = new SqlWhereElement();
            w.setLogical_AND();
            w.setFormula(aliasWk + "session_id = " + sessionId);
            s.addWhereElement(w);
        }
        // The status codes become one comma list inside IN. getList(session, 5, (short) 1, (short)
        // 2) yields session_id = 5 AND status IN over those two codes, while getList(session, 0)
        // with no statuses reads every order.
        if (!BcNumberUtil.isEmpty(statuses)) {
            String condition = sqlContext.numberToCommaEnumeration(statuses).toString();
            SqlWhereElement w = new SqlWhereElement();
            w.setLogical_AND();
            w.setFormula(aliasWk + "status IN (" + condition + ")");
            s.addWhereElement(w);
        }
        // From Clause
        s.setFromClause(getTableName() + " AS " + alias);
        // Order by
        if (mode == MODE_default) {
            s.getOrderByList().add(aliasWk + "order_date_time");
        }
        return s;
    }

    public List<XsodOrder> getList(DtsSession dtsSession, int sessionId, short... status) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        String alias = "od";
        SqlSelectQuery s = createSelectSql(sqlContext, MODE_default, alias, sessionId, status);
        // Select Columns
        s.getSelectColumnList().addAll(getColumnNameList(alias));
        // Query
        String query = sqlContext.buildSelectQuery(s);
        return getEntityList(dtsSession, query);
    }

}
