/*
 * Looks up and issues tickets in the wbs1_point_ticket table, keyed by a random token string.
 * createSelectSql adds a token equality filter formatted by the session's SqlContext. getList
 * renders and logs the SQL and maps the rows, and getByTokn returns the first match. create keeps
 * drawing codes from the SecureRandom field until getList finds no row with that code, then stores
 * a new ticket carrying it through putEntity. The singleton instance, and with it the random
 * field, is shared by every caller.
 */
package ext.module.wbs1.dao;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcRandamUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1PointTicket;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class Wbs1PointTicketDAO extends OrmAbstractDAO<Wbs1PointTicket>
{
	//  SELECTのオーダーを切り替えるモード
	public enum Mode
	{
		/**
		 * Orders by token; create also uses this mode when it tests a candidate code.
		 */
		token(	"token"		),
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
		private static final Wbs1PointTicketDAO instance = new Wbs1PointTicketDAO();
	}

	//  ** privateでデフォルト・コンストラクタを記述する **
	private Wbs1PointTicketDAO(){
		super( new Wbs1PointTicket[0] );
		setTableName( "wbs1_point_ticket" );
	}
	
	//  ** publicでgetInstance()を実装する **
	public static Wbs1PointTicketDAO getInstance() {
		return SingletonHolder.instance ;
	}

	//##################################################################################
	//	SQL ( * Table.Xxxxxx + table aliase ) 
	//
	//	Mode : SELECTオーダー切り替え
	//	alias	: テーブルのエイリースを指定する
	//##################################################################################
	public SqlSelectQuery createSelectSql( SqlContext sqlContext, Mode mode, String alias, String token ) 
	throws Exception
	{
		final String aliasWk = SqlUtil.tableAliasToNotNull( alias );

		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// An empty token adds no condition, so every ticket would match. The value goes through
		// sqlContext.toCondition rather than being concatenated, so for a token X the formula is
		// the prefixed token column followed by the condition text that toCondition produces for =
		// and X.
		if( !BcStringUtil.isEmpty(token) ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "token " + sqlContext.toCondition("=",token) );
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
	public <T>List<T> getList(DtsSession dtsSession,Mode mode, String token)
	throws Exception
	{
		final SqlContext sqlContext = dtsSession.getSqlContext();

		final String alias = "a";
		SqlSelectQuery selectQuery = createSelectSql( sqlContext, mode, alias, token );
		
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
	public <T>T getByTokn(DtsSession dtsSession,String token)
	throws Exception
	{
		// Empty tokens return null before querying, since without the filter the first ticket of
		// the table would be returned.
		if( BcStringUtil.isEmpty(token) ) return null;

		final List<T> entityList = getList( dtsSession, Mode.token, token );
		return BcCollectionUtil.getFirst( entityList );
	}

	// ユニークなチケットを返す
	Random random = new SecureRandom();
	/**
	 * The loop has no bound. Each pass builds a code from the shared SecureRandom and queries for
	 * it, and only an empty result ends the loop, so the stored token had no matching row at the
	 * time of its check.
	 */
	public <T>Wbs1PointTicket create(final DtsSession dtsSession)
	throws Exception
	{
		final Wbs1PointTicket pointTicket = new Wbs1PointTicket();
		for(;;){
			final String token = BcRandamUtil.createCode( random, 5, 8 );
			final List<T> entityList = getList( dtsSession, Mode.token, token );
			if( BcCollectionUtil.isEmpty(entityList) ){
				// トークンが存在しないことが確定した
				pointTicket.token = token;
				break;	
			}
		}

		// The ticket is stored only after a free token is found, and the same object is returned
		// so the caller can read its token.
		putEntity( dtsSession, pointTicket );

		return pointTicket;
	}
}
