/*
 * Queries the wbs1_recruitment table in two ways. The first path, createSelectSql with the
 * id-based getList and getById, filters by record id and person id when they are positive and
 * orders by an int mode constant. getById fixes the mode to MODE_default and the person to -1, so
 * only the id filter applies. The second getList joins wbs1_shop and lets SqlConditionParser turn
 * the shop area, business type and recruitment occupation conditions into WHERE elements,
 * selecting only recruitment columns. Both paths render SQL through the session's SqlContext and
 * map the rows with getEntityList.
 */
package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Recruitment;
import ext.module.wbs1.model.WbsRecruitmentCondition;
import ext.module.wbs1.model.WbsShopCondition;

import java.util.List;

public class Wbs1RecruitmentDAO extends OrmAbstractDAO<Wbs1Recruitment>
{
	//##################################################################################
	//##################################################################################
	//#
	//#	シングルトン・パターン
	//#	・
	//#	・public static Wbs1RecruitmentDAO getInstance() を定義する
	//#	・
	//#	・privateのデフォルト・コンストラクタをつくる。
	//#	・
	//#	・super( new Wbs1Recruitment[0] );
	//#	・OrmAbstractDAO<Wbs1Recruitment>のコンストラクタを呼ぶ
	//#	・この書式にする。
	//#	・
	//#	・setTableName("DBMS上のテーブル名");
	//#	・
	//##################################################################################
	//##################################################################################
	public final static int MODE_default = 1;
	/**
	 * These int modes are read by createSelectSql: MODE_default orders by id, MODE_personId by
	 * person_id, and any other value leaves the query with no ORDER BY entry.
	 */
	public final static int MODE_personId = 2;


	//##################################################################################
	//	Singleton pattern : Initialization on Demand Holder
	//##################################################################################
	private static final class SingletonHolder
	{
		private static final Wbs1RecruitmentDAO instance = new Wbs1RecruitmentDAO();
	}

	//  ** privateでデフォルト・コンストラクタを記述する **
	private Wbs1RecruitmentDAO(){
		super( new Wbs1Recruitment[0] );
		setTableName( "wbs1_recruitment" );
	}
	
	//  ** publicでgetInstance()を実装する **
	public static Wbs1RecruitmentDAO getInstance() {
		return SingletonHolder.instance ;
	}

	//##################################################################################
	//	SQL ( * Table.Xxxxxx + table aliase ) 
	//
	//	SELECTオーダー切り替えのモード
	//	alias	: テーブルのエイリースを指定する
	//##################################################################################
	public SqlSelectQuery createSelectSql(	SqlContext	sqlContext
										,	int			mode
										,	String		alias
										,	long		dataId
										,	long		personId
										) 
	throws Exception
	{
		final String aliasWk = SqlUtil.tableAliasToNotNull( alias );

		final SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// Each positive id adds its own AND condition, and both can apply at once; for example,
		// dataId 5 with personId 9 gives id =5 and person_id =9, each with the alias prefix.
		if( dataId > 0 )
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "id =" + dataId );
			selectQuery.addWhereElement(whereElement);
		}

		if( personId > 0 )
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "person_id =" + personId );
			selectQuery.addWhereElement(whereElement);
		}

		//　テーブル定義句
		selectQuery.setFromClause( getTableName() + " AS " + alias );

		//　モードによるオーダー句
		if( mode == MODE_default ){
			selectQuery.getOrderByList().add( aliasWk + "id" );
		}
		else if( mode == MODE_personId ){
			selectQuery.getOrderByList().add( aliasWk + "person_id" );
		}

		//	コラムリストの追加
		selectQuery.getSelectColumnList().addAll( getColumnNameList(alias) );

		return selectQuery;
	}

	//##################################################################################
	//	MODE_xxxx の切り替え。
	//##################################################################################
	public <T>List<T> getList(DtsSession dtsSession,int mode, long dataId, long personId)
	throws Exception
	{
		final SqlContext sqlContext = dtsSession.getSqlContext();

		final String alias = "a";
		SqlSelectQuery selectQuery = createSelectSql( sqlContext, mode, alias, dataId, personId );
		
		//***	SQL Selectコマンドを作る
		String query = sqlContext.buildSelectQuery( selectQuery );

		//***	 リスト形式でを返す
		return (List<T>)getEntityList( dtsSession, query );
	}

	//##################################################################################
	//	IDで1件取得する。
	//##################################################################################
	public <T> T getById(DtsSession dtsSession,long dataId)
	throws Exception
	{
		// Non-positive ids return null, because the id filter would be dropped and the first row
		// of the table returned.
		if( dataId <= 0 ) return null;

		// -1 keeps createSelectSql from adding a person filter; the int is widened to long in the
		// call.
		int personId = -1;
		//*** リスト形式でを返す
		final List<T> entityList = getList( dtsSession, MODE_default, dataId, personId );

		return BcCollectionUtil.getFirst( entityList );
	}

	//##################################################################################
	//	店舗条件と募集条件で検索する
	//##################################################################################
	public <T> List<T> getList(	DtsSession dtsSession
							,	WbsShopCondition		shopCondition
							, 	WbsRecruitmentCondition	recruitmentCondition
							)
	throws Exception
	{
		final SqlContext sqlContext = dtsSession.getSqlContext();

		// The query is assembled here rather than through createSelectSql. It joins wbs1_shop as
		// shop on shop.id = rct.shop_id, and its conditions use the rct and shop aliases. The LEFT
		// JOIN keeps recruitments without a shop, but any condition on shop columns excludes them,
		// since those columns are NULL for such rows.
		SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Each condition value goes to SqlConditionParser with its qualified column name, and the
		// parser decides what an empty value and the null last argument mean. shopCondition and
		// recruitmentCondition are dereferenced directly, so neither may be null.
		SqlConditionParser.getInstance().parseCondition( selectQuery, sqlContext, "shop.area", shopCondition.area, null );
		SqlConditionParser.getInstance().parseCondition( selectQuery, sqlContext, "shop.business_type", shopCondition.businessType, null );
		SqlConditionParser.getInstance().parseCondition( selectQuery, sqlContext, "rct.occupation", recruitmentCondition.occupation, null );

		//***	コラムリストの追加
		selectQuery.getSelectColumnList().addAll( getColumnNameList("rct") );

        //***	テーブル定義句
        selectQuery.setFromClause( getTableName() + " AS rct"
								+ " LEFT JOIN wbs1_shop AS shop ON shop.id = rct.shop_id"
								);

        //***	オーダー句
		selectQuery.getOrderByList().add( "rct.id" );
			
		//***	SQL Selectコマンドを作る
		String query = sqlContext.buildSelectQuery( selectQuery );
		// Logs the final SQL, including the parsed conditions and the join, at debug level; only
		// recruitment columns under rct are selected, so the shop table serves filtering only.
		BcLogUtil.debug( "query=" + query );

		//***	 リスト形式でを返す
		return (List<T>)getEntityList( dtsSession, query );
	}
}
