/*
 * Builds and runs a SELECT over the file entity table from an XfilAnalysisCondition received as a
 * remote request. fileList opens a data-source session and a query task, then fills a single
 * SqlSelectQuery in steps: WHERE elements from the condition, the FROM clause, the selected
 * columns, and an ORDER BY on directory then name. The built SQL text, the selected column list
 * and the WHERE conditions go to the query task, and ScfSqlUtil.generalListNew produces the
 * response. The table name also serves as the alias, so every column is qualified with the bare
 * table name.
 */
package ext.module.xfil.rmo;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.server.XfilServerUtil;
import ext.scf3.rmo.ScfSqlUtil;
import ext.scf3.server.ScfQueryTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ファイルエンティティ、リモートオブジェクト
 */
public class XfilFileListRMO extends RmiAbstractRMO {

	/**
	 * Remote method names; getMethodName returns the constant's own name, so the constant fileList
	 * is spelled the same as the public method fileList below.
	 */
	public static enum Method implements RmiRemoteMethod {
		fileList,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	/**
	 * The table name comes from the xfil_entity constant's name, and the alias is the same string,
	 * so a qualified column reads xfil_entity.col and the FROM clause needs no AS.
	 */
	String tableName = XfilConstants.TableName.xfil_entity.name();
	String tableNameAlias = tableName;

	/**
	 * ファイル一覧
	 * 
	 * @param rmoArg RMO引数、{@link XfilAnalysisCondition}を要求
	 */
	public void fileList(RmiRmoArgument rmoArg) throws Exception {
		// The request payload is cast directly, so a payload of any other type fails here with a
		// ClassCastException before a session is opened.
		XfilAnalysisCondition analysisCondition = (XfilAnalysisCondition) rmoArg.getRequest().getData();
		DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession(this);
		SqlContext sqlContext = dtsSession.getSqlContext();
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask(rmoArg, dtsSession);		// <- クエリタスク作成
		SqlSelectQuery selectQuery = new SqlSelectQuery();						// <- SELECTクエリ作成
		
		parseCondition(dtsSession,selectQuery,analysisCondition);			// <- 条件指定

		setFromClause(selectQuery,analysisCondition, tableName);			// <- 検索対象のテーブル指定

		setColumnNameList(sqlContext,selectQuery,analysisCondition);			// <- 取得項目指定

		setOrderByPhrase(sqlContext, selectQuery);		// <- 並び順指定

		// The SQL is built only after every builder step has changed selectQuery; any condition,
		// column or order added after this line would not be in the query text.
		queryTask.query = sqlContext.buildSelectQuery(selectQuery);			// <- クエリ作成
		
		BcLogUtil.debug("sql="+queryTask.query);

		// The column list and condition list are read from the same selectQuery that produced the
		// SQL text, so the query task gets all three in step with each other.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.setConditionList(selectQuery.getConditionList());
		ScfSqlUtil.generalListNew(queryTask, this);
	}
	
	/**
	 * Each field of the condition that is set adds one AND-ed WHERE element, and unset fields
	 * (zero, false, empty) add nothing. The exception is missingInclude: when it is false, a
	 * condition is added.
	 */
	public void parseCondition(DtsSession dtsSession,SqlSelectQuery selectQuery,XfilAnalysisCondition analysisCondition) throws Exception {
		SqlContext sqlContext =dtsSession.getSqlContext();
		// A crawlId of 0 or below means no crawl filter; for example, crawlId 7 becomes the
		// formula xfil_entity.crawl_id = 7, with the number concatenated directly into the text.
		if (analysisCondition.crawlId>0){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableNameAlias+".crawl_id = "+analysisCondition.crawlId);
			selectQuery.addWhereElement(whereElement);
		}
		
		// The same fileName is matched against both directory_ and name_, and each match is marked
		// OR, so a hit in either column qualifies; when parseCondition1 returns null, no element
		// is added for that column.
		List<SqlWhereElement> whereElementList = new ArrayList<>();
		SqlWhereElement whereElement1 = SqlConditionParser.getInstance().parseCondition1(sqlContext, tableNameAlias+".directory_", tableNameAlias+".directory_", analysisCondition.fileName, null, false);
		if (whereElement1!=null){
			whereElement1.setLogical_OR();
			whereElementList.add(whereElement1);
		}
		SqlWhereElement whereElement2 = SqlConditionParser.getInstance().parseCondition1(sqlContext, tableNameAlias+".name_", tableNameAlias+".name_", analysisCondition.fileName, null, false);
		if (whereElement2!=null){
			whereElement2.setLogical_OR();
			whereElementList.add(whereElement2);
		}
		
		// The OR pair is rendered into one formula by buildWhereClause and added as a single AND
		// element, so it forms one grouped clause beside the other AND conditions.
		if (whereElementList.size()>0){
		 	SqlWhereElement whereElement = new SqlWhereElement();
		 	whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.buildWhereClause(Arrays.asList(new SqlWhereElement[] { whereElement1,whereElement2 })));
		 	selectQuery.addWhereElement(whereElement);
		}
		
		// A negative child_count marks a file and zero or more marks a directory. With neither
		// flag set both kinds are returned; with both flags set the two AND conditions together
		// match no row.
		if (analysisCondition.isFile){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableNameAlias+".child_count < 0");
		 	selectQuery.addWhereElement(whereElement);
		}
		
		if (analysisCondition.isDirectory){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableNameAlias+".child_count >= 0");
		 	selectQuery.addWhereElement(whereElement);
		}
		
		// Extension filtering is left to the parser, which adds its own element to selectQuery
		// directly.
		SqlConditionParser.getInstance().parseCondition(selectQuery, sqlContext, tableNameAlias+".extention_", analysisCondition.fileExtention);
		
		// The period applies when either bound is positive, so a range with only a start or only
		// an end is still passed on; toCondition_period_date receives 0 for the unset side. The
		// modified and access blocks below follow the same rule.
		if (analysisCondition.fileCreationPeriodStart>0||analysisCondition.fileCreationPeriodEnd>0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date(tableNameAlias+".creation_datetime", analysisCondition.fileCreationPeriodStart, analysisCondition.fileCreationPeriodEnd));
		 	selectQuery.addWhereElement(whereElement);
		}
		if (analysisCondition.fileModifiedPeriodStart>0||analysisCondition.fileModifiedPeriodEnd>0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date(tableNameAlias+".last_modified_datetime", analysisCondition.fileModifiedPeriodStart, analysisCondition.fileModifiedPeriodEnd));
		 	selectQuery.addWhereElement(whereElement);
		}
		if (analysisCondition.fileAccessPeriodStart>0||analysisCondition.fileAccessPeriodEnd>0) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sqlContext.toCondition_period_date(tableNameAlias+".last_access_datetime", analysisCondition.fileAccessPeriodStart, analysisCondition.fileAccessPeriodEnd));
		 	selectQuery.addWhereElement(whereElement);
		}
		
		// Unless missingInclude is set, rows with a recorded missing_datetime are excluded.
		if (analysisCondition.missingInclude==false) {
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(tableNameAlias+".missing_datetime Is Null");
		 	selectQuery.addWhereElement(whereElement);
		}
		
		// The tag is wrapped as ,tag, because text_01 holds its values between commas, as tagList
		// in XfilTempRMO reads them (",AAA,BBB,"); toKeyword supplies the comparison appended to
		// the column.
		if (!BcStringUtil.isEmpty(analysisCondition.tag)){
		 	StringBuilder sb = new StringBuilder();
		 	sb.append("(");
		 	sb.append(tableNameAlias+".text_01"+sqlContext.toKeyword(","+analysisCondition.tag+","));
		 	sb.append(")");
		 	SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula(sb.toString());
		 	selectQuery.addWhereElement(whereElement);
		}
		
	}
	
	/**
	 * This list sets the result column order and is later handed to the query task;
	 * last_access_datetime can be filtered on but is not selected.
	 */
	public void setColumnNameList(SqlContext sqlContext,SqlSelectQuery selectQuery,XfilAnalysisCondition analysisCondition) throws Exception {
		List<String> selectColumnNameList = new ArrayList<>();
		
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"id"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"crawl_id"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"drive"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"directory_"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"name_"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"extention_"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"size_"));
		
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"thumbnail_files"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"width"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"height"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"duration_millis"));
		
		
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"creation_datetime"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"last_modified_datetime"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"add_datetime"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"missing_datetime"));
		selectColumnNameList.add(sqlContext.createTableColumnName(tableNameAlias,"text_01"));
		
		selectQuery.getSelectColumnList().addAll(selectColumnNameList);
	}
	
	/**
	 * The FROM clause is the table name alone, with no alias or join, which is why the table name
	 * can also qualify every column.
	 */
	public void setFromClause(SqlSelectQuery selectQuery,XfilAnalysisCondition analysisCondition, String tableName) throws Exception { 
		StringBuilder sb = new StringBuilder();
		sb.append(tableName);
		selectQuery.setFromClause(sb.toString());
	}
	
	/**
	 * Ordering by directory then name keeps the entries of one directory together, sorted by name.
	 */
	public void setOrderByPhrase(SqlContext sqlContext,SqlSelectQuery selectQuery) throws Exception {
		selectQuery.getOrderByList().add(sqlContext.createTableColumnName(tableNameAlias,"directory_"));
		selectQuery.getOrderByList().add(sqlContext.createTableColumnName(tableNameAlias,"name_"));
	}
}
