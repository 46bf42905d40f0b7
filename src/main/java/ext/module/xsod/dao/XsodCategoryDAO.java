/*
 * Looks up xsod_category rows, optionally narrowed by code and by set id, and returns them ordered
 * by parent_code then priority. Unlike the sibling DAOs, createSelectSql here also fills the
 * select column list, so getList only renders and runs the query. getByCode reuses getList with
 * the set filter off and keeps the first match.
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
import ext.module.xsod.model.XsodCategory;

import java.util.List;

public class XsodCategoryDAO extends OrmAbstractDAO<XsodCategory> {
    public static final int MODE_default = 1;

    private static final class SingletonHolder {private static final XsodCategoryDAO instance = new XsodCategoryDAO();}
    private XsodCategoryDAO() {
        super(new XsodCategory[0]);
        setTableName("xsod_category");
    }
    public static XsodCategoryDAO getInstance() {return SingletonHolder.instance;}

    /**
     * A filter is added only when its argument is meaningful: an empty code or a setId of zero or
     * below leaves that column unconstrained. With both off, every row is read.
     */
    public SqlSelectQuery createSelectSql(SqlContext sqlContext, int mode, String alias,
            String code, int setId) throws Exception {
        String aliasWk = SqlUtil.tableAliasToNotNull(alias);
        SqlSelectQuery s = new SqlSelectQuery();
        // Where => Code
        if (!BcStringUtil.isEmpty(code)) {
            SqlWhereElement w = new SqlWhereElement();
            w.setLogical_AND();
            // The column name is concatenated straight onto the SqlContext condition text for "="
            // and code, with no separator added here.
            w.setFormula(aliasWk + "code" + sqlContext.toCondition_string("=", code));
            s.addWhereElement(w);
        }
        // Where => SetId
        if (setId > 0) {
            SqlWhereElement w = new SqlWhereElement();
            w.setLogical_AND();
            w.setFormula(aliasWk + "set_id = " + setId);
            s.addWhereElement(w);
        }
        // From Clause
        s.setFromClause(getTableName() + " AS " + alias);
        // Order by
        if (mode == MODE_default) {
            s.getOrderByList().add(aliasWk + "parent_code");
            s.getOrderByList().add(aliasWk + "priority");
        }
        // select columns
        s.getSelectColumnList().addAll(getColumnNameList(alias));
        return s;
    }

    public List<XsodCategory> getList(DtsSession dtsSession, int setId, String code) throws Exception {
        SqlContext sqlContext = dtsSession.getSqlContext();
        String alias = "mdctg";
        SqlSelectQuery s = createSelectSql(sqlContext, MODE_default, alias, code, setId);
        // Query
        String query = sqlContext.buildSelectQuery(s);
        return getEntityList(dtsSession, query);
    }

    public XsodCategory getByCode(DtsSession dtsSession, String code) throws Exception {
        if (BcStringUtil.isEmpty(code)) {return null;}
        // -1 fails the setId > 0 test, so the lookup spans every set. If one code occurs in
        // several sets, the row that comes first in parent_code, priority order wins.
        int setId = -1;
        List<XsodCategory> l = getList(dtsSession, setId, code);

        return BcCollectionUtil.getFirst(l);
    }
}
