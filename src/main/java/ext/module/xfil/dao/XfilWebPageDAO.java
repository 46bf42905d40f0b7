/*
 * Looks up web page rows in a fixed table by exact host and directory. A single instance lives in
 * a holder class and is created when that holder is first initialized. createSelectSql builds the
 * WHERE and ORDER BY, getList adds columns and runs the query, and getByUrl keeps the first row.
 */
package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.model.XfilWebPage;

import java.util.List;

public class XfilWebPageDAO extends OrmAbstractDAO<XfilWebPage> {

	/**
	 * orderBy is a raw ORDER BY fragment appended after the alias prefix.
	 */
	public enum Mode {
		host("host, directory"),
		;

		public final String orderBy;
		private Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}

	private static final class SingletonHolder {
		private static final XfilWebPageDAO instance = new XfilWebPageDAO();
	}

	private XfilWebPageDAO() {
		// The table name comes from the enum constant's name, so renaming that constant changes
		// the queried table.
		super(new XfilWebPage[0]);
		setTableName(XfilConstants.TableName.xfil_web_page.name());
	}

	public static XfilWebPageDAO getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * An empty host or directory skips that condition; with both given they are ANDed as
	 * equalities.
	 */
	public SqlSelectQuery createSelectSql(SqlContext sqlContext, Mode mode, String alias
			, String host, String directory) throws Exception {

		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		if(!BcStringUtil.isEmpty(host)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"host"+sqlContext.toCondition_string("=", host));
			selectQuery.addWhereElement(whereElement);
		}

		if(!BcStringUtil.isEmpty(directory)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(aliasWk+"directory"+sqlContext.toCondition_string("=", directory));
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(getTableName()+" AS "+alias);
		selectQuery.getOrderByList().add(aliasWk+mode.orderBy);

		return selectQuery;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(DtsSession dtsSession, Mode mode
			, String host, String directory) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		// The alias "a" prefixes both the conditions and the selected columns.
		final String alias = "a";
		SqlSelectQuery selectQuery = this.createSelectSql(sqlContext, mode
				, alias, host, directory);
		selectQuery.getSelectColumnList().addAll(this.getColumnNameList(alias));
		final String sql = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>)this.getEntityList(dtsSession, sql);
	}

	public <T> T getByUrl(DtsSession dtsSession, String host, String directory) throws Exception {
		// If host and directory are both empty, no WHERE is added and this returns the first page
		// of the whole table in host order.
		List<T> entityList = this.getList(dtsSession, Mode.host
				, host, directory);
		return BcCollectionUtil.getFirst(entityList);
	}

}
