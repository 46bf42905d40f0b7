/*
 * Reads shops from wbs1_shop by id, area and business type. createSelectSql builds the WHERE part
 * and the ordering but leaves the column list empty, so getList adds the columns after calling it;
 * a caller using createSelectSql directly must add its own. getById narrows the search to one id
 * with no area or type condition. The single instance comes from getInstance and holds only the
 * table name.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlConditionParser;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1Shop;

import java.util.List;

public class Wbs1ShopDAO extends OrmAbstractDAO<Wbs1Shop>
{
	//##################################################################################
	//##################################################################################
	//#
	//#	シングルトン・パターン
	//#	・
	//#	・public static Wbs1ShopDAO getInstance() を定義する
	//#	・
	//#	・privateのデフォルト・コンストラクタをつくる。
	//#	・
	//#	・super( new Wbs1Shop[0] );
	//#	・OrmAbstractDAO<Wbs1Shop>のコンストラクタを呼ぶ
	//#	・この書式にする。
	//#	・
	//#	・setTableName("DBMS上のテーブル名");
	//#	・
	//##################################################################################
	//##################################################################################
	//  SQL Selectのオーダーを切り替えるモード
	public enum Mode
	{
		/**
		 * Each constant is a single column name appended to the alias prefix in the ORDER BY list.
		 */
		id(		"id"		),
		priority(	"priority"		),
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
		private static final Wbs1ShopDAO instance = new Wbs1ShopDAO();
	}

	//  ** privateでデフォルト・コンストラクタを記述する **
	private Wbs1ShopDAO(){
		super( new Wbs1Shop[0] );
		setTableName( "wbs1_shop" );
	}

	// ** publicでgetInstance()を実装する **
	public static Wbs1ShopDAO getInstance() {
		return SingletonHolder.instance ;
	}

	//##################################################################################
	//	SQL ( * Table.Xxxxxx + table aliase ) 
	//
	//	SELECTオーダー切り替えのモード
	//	alias	: テーブルのエイリースを指定する
	//	コラムリストは呼び出し側で追加する
	//##################################################################################
	public SqlSelectQuery createSelectSql( SqlContext sqlContext
										,	Mode	mode
										,	String	alias
										,	long	id
										,	String	area
										,	String	businessType
										) 
	throws Exception
	{
		final String aliasWk = SqlUtil.tableAliasToNotNull( alias );

		final SqlSelectQuery selectQuery = new SqlSelectQuery();
		
		// A positive id adds an exact match; for example, id 12 gives the prefixed id = 12. Zero
		// or less keeps every id.
		if( id > 0 )
		{
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "id = " + id );
			selectQuery.addWhereElement( whereElement );
		}
		// area and businessType go through SqlConditionParser with the prefixed column names.
		// getById passes null for both, and the parser decides what it adds for null.
		SqlConditionParser.getInstance().parseCondition( selectQuery, sqlContext, aliasWk + "area", area, null );
		SqlConditionParser.getInstance().parseCondition( selectQuery, sqlContext, aliasWk + "business_type", businessType, null );


		//　テーブル定義句
		selectQuery.setFromClause( getTableName() + " AS " + alias );
		//　オーダー句
		selectQuery.getOrderByList().add( aliasWk + mode.orderBy );

		return selectQuery;
	}
	
	//##################################################################################
	//	Modeでオーダーを切り替えてリストを返す。
	//##################################################################################
	public <T> List<T> getList( DtsSession dtsSession, Mode mode, long id, String area, String businessType ) 
	throws Exception
	{
		final SqlContext sqlContext = dtsSession.getSqlContext();
		final String alias = "a";
		// Columns are added here, after createSelectSql, because that method leaves them out.
		SqlSelectQuery selectQuery = createSelectSql( sqlContext, mode, alias, id, area, businessType );

		//	コラムリストの追加
		selectQuery.getSelectColumnList().addAll( getColumnNameList(alias) );
		
		//***	SQL Selectコマンドを作る
		String sql = sqlContext.buildSelectQuery( selectQuery );

		//***	 リスト形式でを返す
		return (List<T>)getEntityList( dtsSession, sql );
	}

	//##################################################################################
	//	IDで1件取得する。
	//##################################################################################
	public <T>T getById( DtsSession dtsSession, long id )
	throws Exception
	{
		// A non-positive id would lift the id filter and match every row, which is why null is
		// returned early. Area and business type are passed as null.
		if( id <= 0 ) return null;

		String area = null;
		String businessType = null;

		// Mode.id orders by id, and the id filter limits the rows to that id, so the first element
		// is the matching shop.
		final List<T> entityList = getList( dtsSession, Mode.id, id, area, businessType );
		return BcCollectionUtil.getFirst( entityList );
	}
}
