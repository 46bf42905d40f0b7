/*
 * Reads agreements from wbs1_terms_agreement by person id and terms id. createSelectSql adds the
 * id filters and the ordering from Mode, leaving the columns to the caller. getList adds the
 * columns under the alias tmag, renders the SQL and maps the rows. getByPersonId returns the first
 * row for one person and terms pair.
 */
package ext.module.wbs1.dao;

import ext.base.util.BcCollectionUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.model.SqlSelectQuery;
import ext.lib.sql.model.SqlWhereElement;
import ext.module.wbs1.model.Wbs1TermsAgreement;

import java.util.List;

public class Wbs1TermsAgreementDAO extends OrmAbstractDAO<Wbs1TermsAgreement>
{
	//  SELECTのオーダーを切り替えるモード
	public enum Mode
	{
		/**
		 * Both modes order by person_id first. The alias prefix applies only to person_id, and the
		 * second column is written without it.
		 */
		personId_termsId(			"person_id, terms_id"			),
		personId_agreementDatetime(	"person_id, agreement_datetime" ),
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
		private static final Wbs1TermsAgreementDAO instance = new Wbs1TermsAgreementDAO();
	}

	//  ** privateでデフォルト・コンストラクタを記述する **
	private Wbs1TermsAgreementDAO(){
		super( new Wbs1TermsAgreement[0] );
		setTableName( "wbs1_terms_agreement" );
	}
	
	//  ** publicでgetInstance()を実装する **
	public static Wbs1TermsAgreementDAO getInstance() {
		return SingletonHolder.instance ;
	}

	//##################################################################################
	//	SQL ( * Table.Xxxxxx + table aliase ) 
	//
	//	Mode : SELECTオーダー切り替え
	//	alias	: テーブルのエイリースを指定する
	//	コラムリストは呼び出し側で追加する
	//##################################################################################
	public SqlSelectQuery createSelectSql(	SqlContext	sqlContext
											,	Mode		mode
											,	String		alias
											,	long		personId
											,	long		termsId
											) 
	throws Exception
	{
		final String aliasWk = SqlUtil.tableAliasToNotNull( alias );
		final SqlSelectQuery selectQuery = new SqlSelectQuery();

		// Each id adds an AND condition only when positive; for example, personId 2 and termsId 5
		// give person_id = 2 and terms_id = 5, each prefixed.
		if( personId > 0 ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "person_id = " + personId );
			selectQuery.addWhereElement( whereElement );
		}
		if( termsId > 0 ){
			SqlWhereElement whereElement = new SqlWhereElement();
			whereElement.setLogical_AND();
			whereElement.setFormula( aliasWk + "terms_id = " + termsId );
			selectQuery.addWhereElement( whereElement );
		}

		//　テーブル定義句
		selectQuery.setFromClause( getTableName() + " AS " + alias );
		//　オーダー句
		selectQuery.getOrderByList().add( aliasWk + mode.orderBy );
		return selectQuery;
	}
	
	//##################################################################################
	//	直接の戻り値は、getEntityList(dtsSession,query)で、オブジェクトのリストになる。
	//##################################################################################
	public <T>List<T> getList(DtsSession dtsSession,Mode mode, long personId, long termsId )
	throws Exception
	{
		final SqlContext sqlContext = dtsSession.getSqlContext();

		// The same alias is passed to createSelectSql and getColumnNameList, so the selected
		// columns and the conditions refer to one table name.
		final String alias = "tmag";
		SqlSelectQuery selectQuery = createSelectSql( sqlContext, mode, alias, personId, termsId );
		//***	コラムリストの追加
		selectQuery.getSelectColumnList().addAll( getColumnNameList(alias) );
		//***	SQL Selectコマンドを作る
		String query = sqlContext.buildSelectQuery( selectQuery );
		//***	 リスト形式でを返す
		return (List<T>)getEntityList( dtsSession, query );
	}

	//==================================================================================
	//	結果はnullを返すことがある
	//==================================================================================
	public <T>T getByPersonId(DtsSession dtsSession,long personId, long termsId)
	throws Exception
	{
		// The ids are not checked here, so a zero id drops its filter; with termsId 0 the result
		// is the person's first agreement in terms_id order.
		final List<T> entityList = getList( dtsSession, Mode.personId_termsId, personId, termsId );
		return BcCollectionUtil.getFirst( entityList );
	}
}
