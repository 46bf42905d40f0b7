/*
 * Reads rows of the xfil_noun table through the ORM base class, using one lazily created shared
 * instance. createSelectSql builds an optional host equality filter, the FROM clause and an ORDER
 * BY taken from Mode. getList then adds the entity columns under the alias "a", renders the SQL
 * through the session's SqlContext and maps the rows to entities.
 */
package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.model.XfilNoun;

import java.util.List;

public class XfilNounDAO extends OrmAbstractDAO<XfilNoun> {
	public enum Mode{
		id("id"),
		;
		public final String orderBy;
		Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}
	private static final class SingletonHolder {
		private static final XfilNounDAO instance = new XfilNounDAO();
		private SingletonHolder(){}
	}
	private XfilNounDAO(){
		super(new XfilNoun[0]);
		this.setTableName( "xfil_noun" );
	}
	public static XfilNounDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	
	/**
	 * An empty host leaves the query unfiltered, and no row limit is set. A null mode throws
	 * NullPointerException when its orderBy is read.
	 */
	public SqlSelectQuery createSelectSql(
		SqlContext sqlContext, Mode mode, String alias,
		String host
		) throws Exception 
	{
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		if ( ! BcStringUtil.isEmpty(host) ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// Unlike the crawl query's filters, the host column is prefixed with aliasWk.
			whereElement.setFormula( aliasWk + "host" + sqlContext.toCondition_string("=",host) );
			selectQuery.addWhereElement(whereElement);
		}
		selectQuery.setFromClause( this.getTableName() + " AS " + alias );
		selectQuery.getOrderByList().add( aliasWk + mode.orderBy );
		return selectQuery;
	}
	
	public <T> List<T> getList(
			DtsSession dtsSession, Mode mode, String host
		) throws Exception {
			SqlContext sqlContext = dtsSession.getSqlContext();
			String alias = "a";
		SqlSelectQuery selectQuery = createSelectSql(sqlContext, mode, alias, host);
			selectQuery.getSelectColumnList().addAll( this.getColumnNameList(alias) );
			String sql = sqlContext.buildSelectQuery(selectQuery);
			// The cast to List<T> is unchecked; T is taken from the caller's assignment.
			return (List<T>) this.getEntityList(dtsSession, sql);
	}	
	
}
