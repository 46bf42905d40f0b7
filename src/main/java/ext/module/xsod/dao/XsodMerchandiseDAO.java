/*
 * Reads and deletes xsod_merchandise rows keyed by code. createSelectSql builds the filter, FROM
 * clause and code ordering but leaves the select list empty. getList adds the entity columns, logs
 * the rendered SQL at debug level and maps the rows, and getByCode keeps the first of them.
 * deleteByCode instead hands the persistence proxy a new entity carrying only the code.
 */
package ext.module.xsod.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xsod.model.XsodMerchandise;

import java.util.List;

public class XsodMerchandiseDAO extends OrmAbstractDAO<XsodMerchandise> {
    public static final int MODE_default = 1;

    private static final class SingletonHolder {private static final XsodMerchandiseDAO instance = new XsodMerchandiseDAO();}
    private XsodMerchandiseDAO() {
        super(new XsodMerchandise[0]);
        setTableName("xsod_merchandise");
    }
    public static XsodMerchandiseDAO getInstance() {return SingletonHolder.instance;}

    public SqlSelectQuery createSelectSql(SqlContext sqlContext, int mode, String alias, String merchandiseCode) throws Exception {
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);
        SqlSelectQuery s = new SqlSelectQuery();
        // Where => merchandise code
        if (!BcStringUtil.isEmpty(merchandiseCode)) {
            SqlWhereElement w = new SqlWhereElement();
            w.setLogical_AND();
            w.setFormula(aliasWk + "code" + sqlContext.toCondition_string("=", merchandiseCode));
            s.addWhereElement(w);
        }
        // From Clause
        s.setFromClause(getTableName() + " AS " + alias);
        // Order by
        if (mode == MODE_default) {
            s.getOrderByList().add(aliasWk + "code");
        }
        return s;
    }

    public List<XsodMerchandise> getList(DtsSession dtsSession, String merchandiseCode) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        String alias = "mchd";
        SqlSelectQuery s = createSelectSql(sqlContext, MODE_default, alias, merchandiseCode);
        // Select Columns
        s.getSelectColumnList().addAll(getColumnNameList(alias));
        // Query
        String query = sqlContext.buildSelectQuery(s);
        BcLogUtil.debug("query=" + query);
        return getEntityList(dtsSession, query);
    }

    public XsodMerchandise getByCode(DtsSession dtsSession, String merchandiseCode) throws Exception {
        // Returning null before querying keeps an empty code from turning into a full-table read
        // whose first row would be returned.
        if (BcStringUtil.isEmpty(merchandiseCode)) {return null;}
        List<XsodMerchandise> l = getList(dtsSession, merchandiseCode);
        return BcCollectionUtil.getFirst(l);
    }

    public int deleteByCode(DtsSession dtsSession, String merchandiseCode) throws Exception {
        // An empty code returns 0 without calling the persistence proxy.
        if (BcStringUtil.isEmpty(merchandiseCode)) {return 0;}
        // Only code is set on this entity. Which of its fields deleteEntity uses to pick rows is
        // decided by the persistence proxy, and the int it returns is passed back unchanged.
        XsodMerchandise merchandise = new XsodMerchandise();
        merchandise.code = merchandiseCode;
        // Delete Query
        return getPersistenceProxy().deleteEntity(dtsSession, getTableName(), merchandise);
    }
}
