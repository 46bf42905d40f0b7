/*
 * Reads rows of the wbs1_point_header table through one shared instance, optionally narrowed to
 * one person. createSelectSql builds a query object with a person filter, the ordering chosen by
 * Mode and the mapped column list. getList turns that object into SQL through the session's
 * SqlContext, logs it and maps the rows with getEntityList. getByPersonId takes the first row, and
 * getByPersonIdCreate falls back to a new in-memory header carrying the person id. The only state
 * is the table name set once in the constructor.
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
import ext.module.wbs1.model.Wbs1PointHeader;

import java.util.List;

public class Wbs1PointHeaderDAO extends OrmAbstractDAO<Wbs1PointHeader>
{
	//  SELECTのオーダーを切り替えるモード
	public enum Mode
	{
		/**
		 * The only mode; its orderBy text is appended directly after the alias prefix, so it must
		 * be a bare column name of this table.
		 */
		personId(	"person_id"		),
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
		/**
		 * The holder class is loaded on the first getInstance call, so the DAO is built lazily and
		 * once, with JVM class initialization covering concurrent first calls.
		 */
		private static final Wbs1PointHeaderDAO instance = new Wbs1PointHeaderDAO();
	}

	//  ** privateでデフォルト・コンストラクタを記述する **
	private Wbs1PointHeaderDAO(){
		super( new Wbs1PointHeader[0] );
		// Every query this DAO builds reads the table name set here through getTableName.
		setTableName( "wbs1_point_header" );
	}
	
	//  ** publicでgetInstance()を実装する **
	public static Wbs1PointHeaderDAO getInstance() {
		return SingletonHolder.instance ;
	}

	//##################################################################################
	//	SQL ( * Table.Xxxxxx + table aliase ) 
	//
	//	Mode : SELECTオーダー切り替え
	//	alias	: テーブルのエイリースを指定する
	//##################################################################################
	public SqlSelectQuery createSelectSql( SqlContext sqlContext, Mode mode, String alias, long personId ) 
	throws Exception
	{
		final String aliasWk = SqlUtil.tableAliasToNotNull( alias );

		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// A personId of zero or less adds no WHERE element, so the query covers every row; for
		// example, personId 7 adds an AND formula ending in person_id =7, with the long written as
		// digits.
		if( personId > 0 ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "person_id =" + personId );
			selectQuery.addWhereElement( whereElement );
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
	public <T>List<T> getList(DtsSession dtsSession,Mode mode, long personId)
	throws Exception
	{
		final SqlContext sqlContext = dtsSession.getSqlContext();

		// The same alias goes into the FROM clause and, through the prefix, into the ordering and
		// column list, which keeps them pointing at one table.
		final String alias = "a";
		SqlSelectQuery selectQuery = createSelectSql( sqlContext, mode, alias, personId );
		
		//***	SQL Selectコマンドを作る
		String sql = sqlContext.buildSelectQuery( selectQuery );

		//		ログ出力
		BcLogUtil.debug( "sql=" + sql );

		//***	 リスト形式でを返す
		return (List<T>)getEntityList( dtsSession, sql );
	}

	//==================================================================================
	//	結果はnullを返すことがある
	//==================================================================================
	public <T>T getByPersonId(DtsSession dtsSession,long personId)
	throws Exception
	{
		// Returns before querying because createSelectSql drops the person filter for values of
		// zero or less, and the first header of the whole table would come back.
		if( personId<=0 ) return null;

		final List<T> entityList = getList( dtsSession, Mode.personId, personId );
		return BcCollectionUtil.getFirst( entityList );
	}

	public Wbs1PointHeader getByPersonIdCreate(DtsSession dtsSession,long personId) 
	throws Exception 
	{
		Wbs1PointHeader pointHeader = getByPersonId( dtsSession, personId );
		// When no row exists, a new header is built with only personId set; this method does not
		// write it, so storing it is left to the caller.
		if( pointHeader == null ){
			pointHeader = new Wbs1PointHeader( );
			pointHeader.personId = personId;
		}
		return pointHeader;
	}
}
