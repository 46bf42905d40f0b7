/*
 * Reads every row of the xsod_calling table as XsodCalling entities through one shared DAO
 * instance. getList asks createSelectSql for a query holding only the FROM clause and, in
 * MODE_default, an ordering by id. It then adds the entity's column list, renders the SQL with the
 * session's SqlContext and maps the result rows. There are no filters, so the whole table comes
 * back.
 */
package ext.module.xsod.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.module.xsod.model.XsodCalling;

import java.util.List;

public class XsodCallingDAO extends OrmAbstractDAO<XsodCalling> {
    public static final int MODE_default = 1;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees that happens once.
     */
    private static final class SingletonHolder {private static final XsodCallingDAO instance = new XsodCallingDAO();}
    private XsodCallingDAO() {
        super(new XsodCalling[0]);
        setTableName("xsod_calling");
    }
    public static XsodCallingDAO getInstance() {return SingletonHolder.instance;}

    public SqlSelectQuery createSelectSql(SqlContext sqlContext, int mode, String alias) throws Exception {
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);
        SqlSelectQuery selectQuery = new SqlSelectQuery();
        // Order by
        if (mode == MODE_default) {
            selectQuery.getOrderByList().add(aliasWk + "id");
        }
        // From Clause
        selectQuery.setFromClause(getTableName() + " AS " + alias);
        return selectQuery;
    }

    public List<XsodCalling> getList(DtsSession dtsSession) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        String alias = "call";
        SqlSelectQuery selectQuery = createSelectSql(sqlContext, MODE_default, alias);
        // Select Columns
        selectQuery.getSelectColumnList().addAll(getColumnNameList(alias));
        // Query
        String query = sqlContext.buildSelectQuery(selectQuery);
        return getEntityList(dtsSession, query);
    }

}
