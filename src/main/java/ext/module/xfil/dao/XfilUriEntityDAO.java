/*
 * Reads and deletes rows of a URI entity table whose name is chosen per DAO instance. getInstance
 * keeps one DAO per table name in a static map. Every read goes through createSelectSql, which
 * turns each active filter into an AND-joined WHERE element and picks the ORDER BY from Mode.
 * getList or getListByLimit then adds the entity's columns, renders the SQL through the session's
 * SqlContext and maps the rows to entities. The convenience getters pass -1 or null for filters
 * they don't use so those conditions are skipped, and the single-row getters keep only the first
 * result.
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
import ext.module.xfil.model.XfilUriEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XfilUriEntityDAO extends OrmAbstractDAO<XfilUriEntity> {

	/**
	 * Mode picks both the extra WHERE conditions and the sort; orderBy is the column appended
	 * after the alias prefix, but the name mode ignores it and sorts by two columns instead.
	 */
	public enum Mode {
		id("id"),
		name("name_"),
		createThumbnail("id"), // サムネイル作成対象
		missing("id"), // 存在しないファイル
		;
		public final String orderBy;

		private Mode(String primary) {
			this.orderBy = primary;
		}

	}

	/**
	 * Keyed by table name, filled lazily by getInstance, so repeated calls with the same name
	 * return the same DAO.
	 */
	private static Map<String, XfilUriEntityDAO> instanceMap = new HashMap<>();

	private XfilUriEntityDAO() {
		super(new XfilUriEntity[0]);
	}

	/**
	 * The table name is set before the instance is stored, so a cached DAO always points at its
	 * table.
	 */
	public static XfilUriEntityDAO getInstance(String tableName) {
		XfilUriEntityDAO instance = instanceMap.get(tableName);
		if(instance == null) {
			instance = new XfilUriEntityDAO();
			instance.setTableName(tableName);
			instanceMap.put(tableName, instance);
		}
		return instance;
	}

	/**
	 * Each filter is added only when it is active: entityId and crawlId above zero, directory and
	 * name non-empty, status non-null. Example: mode id, entityId 5, crawlId -1 and name "a.png"
	 * without fuzzy give an id = 5 condition AND an equality condition on name_, ordered by id.
	 * Select columns are not set here; callers add them.
	 */
	public SqlSelectQuery createSelectSql(SqlContext sqlContext, Mode mode
			, String alias, long entityId, long crawlId
			, String directory, String name, Short status, int rowLimit, boolean isFuzzy) throws Exception {
		// aliasWk is concatenated directly before column names, and only for ORDER BY entries.
		final String aliasWk = SqlUtil.tableAliasToNotNull(alias);
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Zero or negative means no id filter, which is why callers pass -1L.
		if(entityId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(alias+".id = "+entityId);
			selectQuery.addWhereElement(whereElement);
		}

		if(crawlId > 0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(alias+".crawl_id = "+crawlId);
			selectQuery.addWhereElement(whereElement);
		}

		if(!BcStringUtil.isEmpty(directory)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			// In fuzzy mode the single value goes through a partial-match pattern clause instead
			// of equality.
			if(isFuzzy) {
				List<String> conditionValueList = new ArrayList<String>();
				conditionValueList.add(directory);
				String formula = SqlConditionUtil.createPatternMatchClause(sqlContext, alias+".directory_"
					, SqlConstants.PatternMatch.partialMatch, true, false, conditionValueList);
				whereElement.setFormula(formula);
			}else {
				whereElement.setFormula(alias+".directory_"+sqlContext.toCondition_string("=", directory));
			}
			selectQuery.addWhereElement(whereElement);
		}

		if(!BcStringUtil.isEmpty(name)) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			if(isFuzzy) {
				List<String> conditionValueList = new ArrayList<String>();
				conditionValueList.add(name);
				String formula = SqlConditionUtil.createPatternMatchClause(sqlContext
					, alias+".name_", SqlConstants.PatternMatch.partialMatch, true, false, conditionValueList);
				whereElement.setFormula(formula);
			}else {
				whereElement.setFormula(alias+".name_"+sqlContext.toCondition_string("=", name));
			}
			selectQuery.addWhereElement(whereElement);
		}

		// サムネイル作成対象
		if(mode == Mode.createThumbnail) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(alias+".width"+" > 0");
			selectQuery.addWhereElement(whereElement);
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(alias+".thumbnail_datetime"+" Is Null");
			selectQuery.addWhereElement(whereElement);
			whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(alias+".missing_datetime"+" Is Null");
			selectQuery.addWhereElement(whereElement);
		// 存在しないファイル
		}else if(mode == Mode.missing) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(alias+".missing_datetime"+" Is Not Null");
			selectQuery.addWhereElement(whereElement);
		}

		// The status value is compared against the short_01 column.
		if(status != null) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(alias+".short_01"+" = "+status);
			selectQuery.addWhereElement(whereElement);
		}

		selectQuery.setFromClause(getTableName()+" AS "+alias);

		// The name mode sorts by name and then directory, so equal names from different
		// directories come out adjacent.
		if(mode == Mode.name) {
			selectQuery.getOrderByList().add(aliasWk+"name_");
			selectQuery.getOrderByList().add(aliasWk+"directory_");
		}else {
			selectQuery.getOrderByList().add(aliasWk+mode.orderBy);
		}

		// The limit is passed through unchanged; the single-row and name lookups here pass -1.
		selectQuery.rowLimit = rowLimit;
		return selectQuery;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getList(DtsSession dtsSession, Mode mode
			, long entityId, long crawlId, String directory, String name, Short status, int rowLimit
			, boolean isFuzzy) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "uri";
		SqlSelectQuery selectQuery = this.createSelectSql(sqlContext, mode
				, alias, entityId, crawlId, directory, name, status, rowLimit, isFuzzy);
		selectQuery.getSelectColumnList().addAll(this.getColumnNameList(alias));
		final String sql = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>)this.getEntityList(dtsSession, sql);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getListByLimit(DtsSession dtsSession, int rowLimit) throws Exception {
		SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "uri";
		final long entityId = -1L;
		final long crawlId = -1L;
		final String directory = null;
		final String name = null;
		final Short status = null;
		final boolean isFuzzy = false;
		SqlSelectQuery selectQuery = this.createSelectSql(sqlContext, Mode.id
				, alias, entityId, crawlId, directory, name, status, rowLimit, isFuzzy);
		selectQuery.getSelectColumnList().addAll(this.getColumnNameList(alias));
		final String sql = sqlContext.buildSelectQuery(selectQuery);
		return (List<T>)this.getEntityList(dtsSession, sql);
	}

	public <T> T getById(DtsSession dtsSession, long entityId) throws Exception {
		// A non-positive id returns null without querying; otherwise the result is the first row
		// of the id lookup.
		if (entityId <= 0) return null;
		final long crawlId = -1L;
		final String directory = null;
		final String fileName = null;
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		List<T> entityList = this.getList(dtsSession, Mode.id
				, entityId, crawlId, directory, fileName, status, rowLimit, isFuzzy);
		return BcCollectionUtil.getFirst(entityList);
	}

	public <T> List<T> getListByPath(DtsSession dtsSession, long crawlId, String directory, String name
			, boolean isFuzzy) throws Exception {
		// Unlike the other getters, empty input throws here instead of returning null, and the
		// message carries both values.
		if(BcStringUtil.isEmpty(directory) || BcStringUtil.isEmpty(name)) {
			throw new Exception("directory="+directory+" fileName="+name);
		}
		final long entityId = -1L;
		final Short status = null;
		final int rowLimit = -1;
		return this.getList(dtsSession, Mode.name
				, entityId, crawlId, directory, name, status, rowLimit, isFuzzy);
	}

	public <T> T getByName(DtsSession dtsSession, String directory, String name) throws Exception {
		// The directory may be empty, in which case only the exact name filter applies and the
		// first match in name, directory order is returned.
		if(BcStringUtil.isEmpty(name)) {
			return null;
		}
		final long entityId = -1L;
		final long crawlId = -1L;
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		List<T> entityList = this.getList(dtsSession, Mode.name
				, entityId, crawlId, directory, name, status, rowLimit, isFuzzy);
		return BcCollectionUtil.getFirst(entityList);
	}

	public <T> List<T> getListByName(DtsSession dtsSession, String name, boolean isFuzzy) throws Exception {
		// Empty input returns null rather than an empty list.
		if(BcStringUtil.isEmpty(name)) {
			return null;
		}
		final long entityId = -1L;
		final long crawlId = -1L;
		final String directory = null;
		final Short status = null;
		final int rowLimit = -1;
		return this.getList(dtsSession, Mode.name
				, entityId, crawlId, directory, name, status, rowLimit, isFuzzy);
	}

	public <T> List<T> getListByDirectory(DtsSession dtsSession, String directory, boolean isFuzzy) throws Exception {
		// Empty input returns null; results are sorted by name, then directory.
		if(BcStringUtil.isEmpty(directory)) {
			return null;
		}
		final long entityId = -1L;
		final long crawlId = -1L;
		final String name = null;
		final Short status = null;
		final int rowLimit = -1;
		return this.getList(dtsSession, Mode.name
				, entityId, crawlId, directory, name, status, rowLimit, isFuzzy);
	}

	// サムネイル作成対象のレコードを取得する
	public <T> T getForCreateThumbnail(DtsSession dtsSession) throws Exception {
		// All thumbnail candidates are loaded without a limit, then only the first in id order is
		// kept.
		final long entityId = -1L;
		final long crawlId = -1L;
		final String directory = null;
		final String name = null;
		final Short status = null;
		final int rowLimit = -1;
		final boolean isFuzzy = false;
		List<T> entityList = this.getList(dtsSession, Mode.createThumbnail
				, entityId, crawlId, directory, name, status, rowLimit, isFuzzy);
		return BcCollectionUtil.getFirst(entityList);
	}

	public int deleteBylId(DtsSession dtsSession, long entityId) throws Exception {
		// Returns the row count reported by executeUpdate; 0 means no row had that id.
		String sql = "DELETE FROM "+this.getTableName()+" WHERE id = "+entityId;
		return SqlUtil.executeUpdate(dtsSession.getConnection(), sql);
	}

	/**
	 * crawl_id is always required; id and missing filters are appended only when asked. Example:
	 * crawlId 3, entityId 0 and missing true delete the crawl's rows whose missing_datetime is
	 * set.
	 */
	public int deleteByCrawlId(DtsSession dtsSession, long crawlId, long entityId, boolean missing) throws Exception {
		String sql = "DELETE FROM "+this.getTableName()+" WHERE crawl_id = "+crawlId;
		if(entityId > 0L) {
			sql += " AND id = "+entityId;
		}
		if(missing) {
			sql += " AND missing_datetime Is Not NUll";
		}
		return SqlUtil.executeUpdate(dtsSession.getConnection(), sql);
	}

}
