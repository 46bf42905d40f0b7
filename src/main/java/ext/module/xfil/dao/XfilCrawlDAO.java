/*
 * Queries and clears the crawl table through the ORM base class, using one lazily created shared
 * instance. createSelectSql turns optional filters into AND-joined WHERE elements and adds the
 * FROM clause, an ORDER BY chosen by Mode and a row limit. getList then adds the entity's columns
 * under the alias "crawl", renders the SQL through the session's SqlContext and maps the rows to
 * entities. getById, getByName and getListByName are wrappers that set the filters they don't use
 * to their "no filter" values.
 */
package ext.module.xfil.dao;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionUtil;
import ext.lib.sql.SqlConstants;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.model.XfilCrawl;

import java.util.ArrayList;
import java.util.List;

public class XfilCrawlDAO extends OrmAbstractDAO<XfilCrawl> {
	/**
	 * Each constant carries the column used for ORDER BY; name sorts on the name_ column.
	 */
	public enum Mode{
		id("id"),
		name("name_"),
		;
		public final String orderBy;
		Mode(String orderBy) {
			this.orderBy = orderBy;
		}
	}
	/**
	 * The holder class is initialized on the first getInstance call, and JVM class initialization
	 * creates the instance once.
	 */
	private static final class SingletonHolder {
		private static final XfilCrawlDAO instance = new XfilCrawlDAO();
		private SingletonHolder(){}
	}
	private XfilCrawlDAO(){
		super(new XfilCrawl[0]);
		this.setTableName( XfilConstants.TableName.xfil_crawl.name() );
	}
	public static XfilCrawlDAO getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * Removes every row of the table in one call on the session's connection and returns the count
	 * that deleteAllRow reports.
	 */
	public int deleteEntityAll(DtsSession dtsSession) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		return sqlContext.deleteAllRow(dtsSession.getConnection(), tableName);
	}
	
/**
 * Each filter is skipped when unset: an entityId at or below zero, an empty name, or a null
 * status. For example, entityId 5, name null and status 1 yield the two formulas "id = 5" and
 * "short_01 = 1", joined with AND.
 */
public SqlSelectQuery createSelectSql(
		SqlContext sqlContext, Mode mode, String alias,
		long entityId, String name, Short status, int rowLimit, boolean isFuzzy
		) throws Exception 
	{
		// aliasWk is the form of the alias that is prefixed onto the ORDER BY column.
		String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectQuery selectQuery = new SqlSelectQuery();
		if (entityId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( "id = " + entityId);
			selectQuery.addWhereElement(whereElement);
		}
		if ( ! BcStringUtil.isEmpty(name) ) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// Fuzzy mode builds a partial-match pattern clause on name_ from a one-element value
			// list. Otherwise name_ is compared for equality using the SqlContext's string
			// condition format.
			if (isFuzzy) {
				List<String> conditionValueList = new ArrayList<String>();
				conditionValueList.add(name);
				String formula = SqlConditionUtil.createPatternMatchClause(
						sqlContext, "name_", SqlConstants.PatternMatch.partialMatch,
						true, false, conditionValueList
				);
				whereElement.setFormula(formula);
			} else {
				whereElement.setFormula( "name_" + sqlContext.toCondition_string("=",name) );
			}
			selectQuery.addWhereElement(whereElement);
		}
		// status is matched against the short_01 column; a null Short leaves status unfiltered.
		if (status != null) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( "short_01 = " + status);
			selectQuery.addWhereElement(whereElement);
		}
		selectQuery.setFromClause( this.getTableName() + " AS " + alias );
		// A null mode matches neither branch, so the query gets no ORDER BY.
		if (mode == Mode.id) {
			selectQuery.getOrderByList().add( aliasWk + mode.orderBy );
		} else if (mode == Mode.name) {
			selectQuery.getOrderByList().add( aliasWk + mode.orderBy );
		}
		// Passed through unchanged; every wrapper below passes -1.
		selectQuery.rowLimit = rowLimit;
		return selectQuery;
	}
	
	public <T> List<T> getList(
			DtsSession dtsSession, Mode mode, long entityId, String name, Short status, int rowLimit, boolean isFuzzy
		) throws Exception {
			SqlContext sqlContext = dtsSession.getSqlContext();
			String alias = "crawl";
		SqlSelectQuery selectQuery = createSelectSql(
				sqlContext, mode, alias,
				entityId, name, status, rowLimit, isFuzzy
				);
			// The select columns are added here and not in createSelectSql, so other callers of
			// createSelectSql have to add their own.
			selectQuery.getSelectColumnList().addAll( this.getColumnNameList(alias) );
			String sql = sqlContext.buildSelectQuery(selectQuery);
			// The cast is unchecked, so T is whatever the caller assigns the result to and is not
			// verified here.
			return (List<T>) this.getEntityList(dtsSession, sql);
	}		
		
	public <T> T getById(DtsSession dtsSession, long entityId) throws Exception {
		// A non-positive id returns null without building or running a query.
		if (entityId <= 0) return null;
		String name = null;
		Short status = null;
		int rowLimit = -1;
		boolean isFuzzy = false;
		List<T> entityList = getList(
				dtsSession, Mode.id, 
				entityId, name, status, rowLimit, isFuzzy);
		return BcCollectionUtil.getFirst(entityList);
	}
	
	public <T> T getByName(DtsSession dtsSession, String name) throws Exception {
		// Exact match on name_, sorted by name_, with the first row taken.
		if (BcStringUtil.isEmpty(name)) return null;
		int entityId = -1;
		Short status = null;
		int rowLimit = -1;
		boolean isFuzzy = false;
		List<T> entityList = getList(
				dtsSession, Mode.name, entityId, name, status, rowLimit, isFuzzy);
		return BcCollectionUtil.getFirst(entityList);
	}
	
	public <T> List<T> getListByName(DtsSession dtsSession, String name, boolean isFuzzy) throws Exception {
		// An empty name returns null rather than an empty list, so callers must check for null.
		if (BcStringUtil.isEmpty(name)) return null;
		int entityId = -1;
		Short status = null;
		int rowLimit = -1;
		return getList(
				dtsSession, Mode.name, entityId, name, status, rowLimit, isFuzzy);
	}
	
}
