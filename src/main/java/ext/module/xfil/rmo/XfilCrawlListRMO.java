/*
 * Lists crawl records for a search screen. crawlList reads an analysis condition from the request
 * and builds a SELECT on the crawl table in a fixed order: WHERE elements from the name and period
 * filters, the FROM clause, then a fixed column list. It then renders the query through the
 * session's SqlContext. The rendered SQL, the column list and the conditions go onto a
 * ScfQueryTask, and ScfSqlUtil.generalListNew runs that task. Each builder step mutates the same
 * SqlSelectQuery and uses the tableName field, so the query is complete only after all of them
 * have run.
 */
package ext.module.xfil.rmo;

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
import java.util.List;

/**
 * クローリング帳票一覧取得RMO
 *
 */
public class XfilCrawlListRMO extends RmiAbstractRMO {
	//-------------------------------------------------------------------------------------------
	public static enum Method implements RmiRemoteMethod {
		crawlList		;
		public String getMethodName() { return( this.name() ); }
	}





	/**
	 * The table name comes from the enum constant's name. It serves as the FROM clause and as the
	 * prefix of every qualified column and filter.
	 */
	String tableName = XfilConstants.TableName.xfil_crawl.name();

	//-------------------------------------------------------------------------------------------
	public void crawlList( RmiRmoArgument rmoArg ) throws Exception {

		XfilAnalysisCondition analysisCondition = rmoArg.getRequest().getData();

		DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession( this );

		SqlContext sqlContext = dtsSession.getSqlContext();

		// The query task is built from the request argument, so the list utility can read paging
		// or response data from it.
		ScfQueryTask queryTask = ScfSqlUtil.createQueryTask( rmoArg, dtsSession );

		SqlSelectQuery selectQuery = new SqlSelectQuery();

		parseCondition( dtsSession, selectQuery, analysisCondition );
		setFromClause( selectQuery, analysisCondition, tableName );
		setColumnNameList( sqlContext, selectQuery, analysisCondition );
		setOrderByPhrase();


		// Rendering must follow all builder calls, because later changes to selectQuery are not
		// reflected in the SQL string.
		queryTask.query = sqlContext.buildSelectQuery( selectQuery );
		// The column list and condition list are copied onto the task as well, so the listing step
		// knows the result columns and the filters applied.
		queryTask.tableColumnNameList = selectQuery.getSelectColumnList();
		queryTask.tableContext.setConditionList( selectQuery.getConditionList() );



		ScfSqlUtil.generalListNew( queryTask, this );



	}


	/**
	 * 検索条件を解析します。
	 * @param dtsSession
	 * @param selectQuery
	 * @param analysisCondition
	 * @throws Exception
	 */
	public void parseCondition( DtsSession dtsSession, SqlSelectQuery selectQuery, XfilAnalysisCondition analysisCondition ) throws Exception {



		SqlContext sqlContext = dtsSession.getSqlContext();

		// A null return means no name filter applies, for example when crawlName is empty; then no
		// WHERE element is added.
		SqlWhereElement whereElement = SqlConditionParser.getInstance().parseCondition1( sqlContext, tableName+".name_", tableName+".name_", analysisCondition.crawlName, null, false );

		if( whereElement != null ) {
			selectQuery.addWhereElement( whereElement );
		}


		// A bound of zero or less counts as unset. The period filter is added when at least one
		// bound is positive, with both values passed to toCondition_period_date on
		// start_date_time.
		if( analysisCondition.crawlPeriodStart > 0 || analysisCondition.crawlPeriodEnd > 0 ) {
			whereElement = new SqlWhereElement();
			// The AND joins this period filter to the name filter when both are present.
			whereElement.setLogical_AND();
			whereElement.setFormula( sqlContext.toCondition_period_date( tableName+".start_date_time", analysisCondition.crawlPeriodStart, analysisCondition.crawlPeriodEnd ) );
			selectQuery.addWhereElement( whereElement );
		}

	}



	/**
	 * The order of the names added here is the order of the selected columns and of
	 * queryTask.tableColumnNameList.
	 */
	public void setColumnNameList( SqlContext sqlContext, SqlSelectQuery selectQuery, XfilAnalysisCondition condition ) throws Exception {

		List<String> selectColumnNameList = new ArrayList<String>();

		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "id" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "name_" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "directory" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "file_extention" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "sc_interval_sec" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "sc_top_margin_sec" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "sc_botom_margin_sec" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "sc_capturing_count_max" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "sc_capturing_width" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "sc_capturing_height" ) );


		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "start_date_time" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "end_date_time" ) );

		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "directory_count" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "file_count" ) );
		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "missing_count" ) );

		selectColumnNameList.add( sqlContext.createTableColumnName( tableName, "note_" ) );


		// The names are appended, so any columns already on selectQuery stay in front of them.
		selectQuery.getSelectColumnList().addAll( selectColumnNameList );



	}



	/**
	 * The FROM clause is only the single table name, with no joins or aliases, which is why
	 * columns are qualified with that name.
	 */
	public void setFromClause( SqlSelectQuery selectQuery, XfilAnalysisCondition condition, String tableName ) throws Exception {



		StringBuilder sb = new StringBuilder();
		sb.append( tableName );
		selectQuery.setFromClause( sb.toString() );



	}

	/**
	 * Nothing is added here, so no ORDER BY is set and the database decides the row order.
	 */
	public void setOrderByPhrase() {
	}

}
