/*
 * Reads rows of wbs1_skill by skill id and person id through one shared instance. createSelectSql
 * adds a condition for each positive id and orders by an int mode constant. getList renders the
 * query through the session's SqlContext, logs it and returns typed Wbs1Skill entities, and
 * getById wraps it for a single id. Ids here are int rather than long, so callers holding long
 * values must narrow them.
 */
package ext.module.wbs1.dao;

import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Skill;

import java.util.List;

public class Wbs1SkillDAO extends OrmAbstractDAO<Wbs1Skill>
{
	//##################################################################################
	//##################################################################################
	//#
	//#	シングルトン・パターン
	//#	・
	//#	・public static Wbs1SkillDAO getInstance() を定義する
	//#	・
	//#	・privateのデフォルト・コンストラクタをつくる。
	//#	・
	//#	・super( new Wbs1Skill[0] );
	//#	・OrmAbstractDAO<Wbs1Skill>のコンストラクタを呼ぶ
	//#	・この書式にする。
	//#	・
	//#	・setTableName("DBMS上のテーブル名");
	//#	・
	//##################################################################################
	//##################################################################################
	public final static int MODE_default = 1;
	/**
	 * MODE_default orders by id and MODE_personId by person_id; any other int leaves the query
	 * without ordering.
	 */
	public final static int MODE_personId = 2;


	//##################################################################################
	//	Singleton pattern : Initialization on Demand Holder
	//##################################################################################
	private static final class SingletonHolder
	{
		private static final Wbs1SkillDAO instance = new Wbs1SkillDAO();
	}

	//  ** privateでデフォルト・コンストラクタを記述する **
	private Wbs1SkillDAO(){
		super( new Wbs1Skill[0] );
		setTableName( "wbs1_skill" );
	}
	
	//  ** publicでgetInstance()を実装する **
	public static Wbs1SkillDAO getInstance() {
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
										,	int			dataId
										,	int			personId
										) 
	throws Exception
	{
		final String aliasWk = SqlUtil.tableAliasToNotNull( alias );

		final SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// dataId and personId each filter only when above zero, so passing 0 or -1 for one of them
		// ignores it; for example, dataId 4 with personId -1 gives only id =4.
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
	public List<Wbs1Skill> getList(	DtsSession	dtsSession
									,int		mode
									,int		skillId
									,int		personId
									)
	throws Exception
	{
		final SqlContext sqlContext = dtsSession.getSqlContext();

		final String alias = "a";
		// skillId is passed as createSelectSql's dataId, so it filters on the id column of the
		// table.
		SqlSelectQuery selectQuery = createSelectSql( sqlContext, mode, alias, skillId, personId );
		
		//***	SQL Selectコマンドを作る
		String sql = sqlContext.buildSelectQuery( selectQuery );
		// Logs the rendered SQL at debug level before the rows are mapped.
		BcLogUtil.debug( "sql=" + sql );


		//***	 リスト形式でを返す
		return getEntityList( dtsSession, sql );
	}

	//##################################################################################
	//	IDで1件取得する。
	//##################################################################################
	public Wbs1Skill getById(DtsSession dtsSession,int dataId)
	throws Exception
	{
		// Zero or less returns null before querying, because the query would otherwise carry no id
		// filter.
		if( dataId <= 0 ) return null;

		// -1 disables the person filter in createSelectSql.
		int personId = -1;
		//*** リスト形式でを返す
		final List<Wbs1Skill> entityList = getList( dtsSession, MODE_default, dataId, personId );

		// With MODE_default the rows are in id order and limited to the given id; the first one is
		// returned.
		return BcCollectionUtil.getFirst( entityList );
	}
}
