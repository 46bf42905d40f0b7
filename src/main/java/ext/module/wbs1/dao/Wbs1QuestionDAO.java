/*
 * Lists questions of the wbs1_question table for one set, in display order. createSelectSql
 * filters by set id when that id is positive. In displayOrder mode it also keeps only rows whose
 * display_order is above zero, and it orders by display_order and then number_. getList always
 * uses that mode and the fixed alias a, logs the built SQL through getLogger, and maps the rows
 * with getEntityList.
 */
package ext.module.wbs1.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Question;

import java.util.List;

public class Wbs1QuestionDAO extends OrmAbstractDAO<Wbs1Question>
{
	//  SELECTのオーダーを切り替えるモード
	public enum Mode
	{
		/**
		 * The alias prefix goes in front of display_order only, so number_ is written without it;
		 * that works while the FROM clause names a single table.
		 */
		displayOrder(	"display_order, number_"		),
		;

		public final String orderBy;

		Mode( String orderBy ){
			this.orderBy = orderBy;
		}
	}

	//##################################################################################
	//	Singleton pattern : Initialization on Demand Holder
	//##################################################################################
	private static final class SingletonHolder
	{
		private static final Wbs1QuestionDAO instance = new Wbs1QuestionDAO();
	}

	//  ** privateでデフォルト・コンストラクタを記述する **
	private Wbs1QuestionDAO(){
		super( new Wbs1Question[0] );
		setTableName( "wbs1_question" );
	}
	
	//  ** publicでgetInstance()を実装する **
	public static Wbs1QuestionDAO getInstance() {
		return SingletonHolder.instance ;
	}

	//##################################################################################
	//	SQL ( * Table.Xxxxxx + table aliase ) 
	//
	//	Mode : SELECTオーダー切り替え
	//	alias	: テーブルのエイリースを指定する
	//##################################################################################
	public SqlSelectQuery createSelectSql(	SqlContext	sqlContext
										,	Mode		mode
										,	String		alias
										,	long		setId
										) 
	throws Exception
	{
		final String aliasWk = SqlUtil.tableAliasToNotNull( alias );

		final SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// A setId of zero or less drops the set filter, so questions of every set are listed; for
		// example, setId 3 adds the condition set_id =3.
		if( setId > 0 )
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "set_id =" + setId );
			selectQuery.addWhereElement(whereElement);
		}

		// In this mode, rows whose display_order is 0 or negative are left out, so setting
		// display_order to 0 keeps a question out of the list.
		if( mode == Mode.displayOrder )
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "display_order > 0"  );
			selectQuery.addWhereElement(whereElement);
		}

		//　テーブル定義句
		selectQuery.setFromClause( getTableName() + " AS " + alias );
		//　オーダー句
		selectQuery.getOrderByList().add( aliasWk + mode.orderBy );
		//	コラムリストの追加
		selectQuery.getSelectColumnList().addAll( getColumnNameList(alias) );

		return selectQuery;
	}

	//##################################################################################
	//	直接の戻り値は、getEntityList(dtsSession,sql)で、オブジェクトのリストになる。
	//##################################################################################
	public <T>List<T> getList(DtsSession dtsSession,long setId)
	throws Exception
	{
		final SqlContext sqlContext = dtsSession.getSqlContext();

		final String alias = "a";
		// The mode is fixed here, so every getList call gets the display_order > 0 filter and that
		// ordering.
		SqlSelectQuery selectQuery = createSelectSql( sqlContext, Mode.displayOrder, alias, setId );

		//***	SQL Selectコマンドを作る
		String sql = sqlContext.buildSelectQuery( selectQuery );
		//		ログ出力
		getLogger().debug( "sql=" + sql );

		//***	 リスト形式でを返す
		return (List<T>)getEntityList( dtsSession, sql );
	}
}
