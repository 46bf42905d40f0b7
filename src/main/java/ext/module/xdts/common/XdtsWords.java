/*
 * Holds the display labels of the data transfer tool as public string and BcWordPack fields, with
 * one shared instance per language. The English instance is built when the class loads. The
 * Japanese one is built on its first request through getInstance(String): a new object first gets
 * the English defaults, then setJapanese overwrites most of its fields. Many labels are joined
 * from words taken from SqlWords, BcWords and ScfSchedulerWords, so those classes are called while
 * each instance is built. getCommitModeName turns a commit mode value into one of these labels.
 */
package ext.module.xdts.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWordPack;
import ext.base.util.BcWords;
import ext.lib.sql.SqlWords;
import ext.scf.scheduler.ScfSchedulerWords;

import java.io.Serializable;

/**
 * XDataTransferSystemで固有な語句を定義する。<br>
 */
public class XdtsWords extends BcAbstractWords  implements Serializable{

	private static final long serialVersionUID = 4567758267171010445L;
	/**
	 * Built during class initialization, so field initializers and init run once for it. Every
	 * language code other than Japanese gets this object.
	 */
	private static final XdtsWords en = new XdtsWords();
	/**
	 * Stays null until the first Japanese request. It is read and written only inside the
	 * synchronized getInstance(String).
	 */
	private static XdtsWords ja;

	//共通定義
	public String name = "Name";
	
	public String list = "List";
	
	public String addDataSourceProfile = "Add Data Source Profile";
	
	/**
	 * Like the other words taken from other classes through their no-argument getInstance, this is
	 * evaluated each time an instance is built. So the Japanese instance computes it too, before
	 * setJapanese replaces it.
	 */
	public String addTimer = "Add " + ScfSchedulerWords.getInstance().timer;
	
	public String changeToSql = "Change To SQL";

	public String createExtractionConditions = "Create extraction conditions";

	public String createTable = "Create Table";
	
	public String cretaeTableDefinition = "Create Table Definition";

	public String copyRows = "Copy Rows";
	
	public String copyToOtherDb = "Copy to other DB";	
	
	public String commitMode= SqlWords.getInstance().commit + " " + BcWords.getInstance().mode;

	public String createCreateTableSql = "Create 'CREATE TABLE' " + SqlWords.getInstance().sql;
	
	public String createInsertSql = "Create 'INSERT' " + SqlWords.getInstance().sql;

	public BcWordPack dataSourceId;

	public BcWordPack dataSourceName;

	/**
	 * Field initializers run in the order they are written, so list already holds "List" here and
	 * the result is "Datasource Detail List".
	 */
	public String dataSourceDetailList = "Datasource Detail" + " " + list;

	public String dataSourceList = "Datasource" + " " + list;
	
	public String deleteProfile = "Delete Profile";	

	public String deleteTimer = "Delete " + ScfSchedulerWords.getInstance().timer;
	
	public String eachTable = "Each Table";	
	
	public String editDataSourcePProfile = "Edit Data Source Profile";

	public String editTimer = "Edit " + ScfSchedulerWords.getInstance().timer;
	
	public String exportLogicalNameXml = "Export Logical Name XML";
	
	public String exceptionOutputFile = BcWords.getInstance().exception + " Output File";

	public String extractionConditionEdit = "Extraction Condition Edit";
	
	public String extractionConditionName = "Extraction Condition Name";
	
	public String GRANT_REVOKE_etc = "GRANT, REVOKE, etc..";
	
	public String H2File = "H2 File";
	
	public String importLogicalNameXml = "Import Logical Name XML";	
		
	public String logicalNameTable = "Logical Name Table";

	/**
	 * Joins the row-count and size words from BcWords with ", " between them. The leading true is
	 * passed as given to BcWordPack.
	 */
	public BcWordPack numberOfRows_size = new BcWordPack(true, BcWords.getInstance().numberOfRows, ", ", BcWords.getInstance().size);

	public String notCommit = "Not " + SqlWords.getInstance().commit;

	public String recreateTable = "Recreate Table";

	public String saveAsNewSql = "Save As New SQL";

	public String saveSql = "Save SQL";

	public String schemaObject = "Schema Object";

	public String scriptExecutionPane = "Script Execution Pane";

	public String sqlName = SqlWords.getInstance().sql + BcWords.getInstance().name;
	
	public String sqlOutputFile = "SQL Output File";
	
	public String sqlOutputDir = "SQL Output Dir";
	
	public String tableCopy = "Table Copy";
	
	public String tableManipulation = "Table Manipulation";
	
	public String targetProduct = "Target Product";
	
	public String targetObject = "Target Object";	
	
	public String wordCode = "Word Code";	

	public String dataView = "Data View";

	/**
	 * Fixed when the instance is built, giving "Data View(Simple Search)". Changing dataView later
	 * does not update it, which is why setJapanese assigns it again.
	 */
	public String dataView_Condition = dataView + "(Simple Search)";

	public String dataView_Sql = dataView + "(SQL)";

	public String instance_ = "Instance";

	public String product = "Product";

	public String productName = product + " " + name;

	public String condition = "Condition";

	public String destinationDataSource = "Destination " + SqlWords.getInstance().dataSource ;

	public String destinationTable = "Destination Table";
	
	public String executeSql = "Execute SQL";
	
	public String ignoreSqlException = "Ignore SQL Exception";
	
	public String sqlTemplate = "SQL Template";
	
	public String mdbFile = "MDB File";
	
	public String wherePhrase = "'WHERE' phrase";
	
	public String sort = "Sort";
	
	public String column = "Column";
	
	
	public String sortColumn = sort + " " + column;

	public String rowLimit = "Row Limit";

	public String task = "Task";

	public String timer = "Timer";

	public String timerName = timer + " " + BcWords.getInstance().name ;

	public String tableDefinition = "Table Definition";
	
	/**
	 * These tooltip defaults are already Japanese text, so the English instance returns Japanese
	 * tooltips. setJapanese never reassigns TOOL_TIP_dataImport, so both instances share its text.
	 */
	public String TOOL_TIP_queryButton = "クエリを実行"; 
	
	public String TOOL_TIP_logicalNameTable = "論理名テーブルを表示"; 
	
	public String TOOL_TIP_dataImport = "CSV、EXCEL等のファイルを取り込みます。"; 
	
	public String TOOL_TIP_exportWordXml = "語句情報XMLを出力します。"; 
	
	public String TOOL_TIP_importWordXml = "語句情報XMLを取り込みます。"; 

	/**
	 * Neither this field nor the Japanese-named fields after it are reassigned in setJapanese, so
	 * both instances return the same text.
	 */
	public String 出現頻度 = "出現頻度";
	
	public String 出現頻度上位 = "出現頻度上位";
	
	public String 出現頻度下位 = "出現頻度下位";

	public String ヘッダ行 = "ヘッダ行";
	
	public String 行番号付加 = "行番号付加";
	
	public String データソース名が設定されていません = "データソース名が設定されていません";
	
	/**
	 * Holds a %s placeholder for the data source name, for use with String.format.
	 */
	public String データソース名_$_は登録済です = "データソース名 '%s' は登録済です。";
	
	public String 対象のスキーマオブジェクトが選択されていません = "対象のスキーマオブジェクトが選択されていません。";
	
	public String ステートメントが検出でません = "ステートメントが検出でません。";

	public String ステートメントが複数です = "ステートメントが複数です。";

	/**
	 * Puts the compare word before the schema word. The Japanese version puts schema first.
	 */
	public BcWordPack compareSchemas = new BcWordPack(false, BcWords.getInstance().compare, SqlWords.getInstance().schema);
	public BcWordPack Number_of_connections = new BcWordPack(false,"Number of", "connections");
	public BcWordPack Schema_comparison_results = new BcWordPack(false, SqlWords.getInstance().schema, BcWords.getInstance().comparison, "results" );
	public BcWordPack controlSettings = new BcWordPack(false, "Control","Settings");
	public BcWordPack controlType = new BcWordPack(false, "Control","Type");
	public String tableName_columnName = "Table Name.Column Name";
	
	/**
	 * Java runs all field initializers before this body, so init can overwrite the two packs it
	 * builds.
	 */
	private XdtsWords() {
		init();
	}
	
	public static synchronized XdtsWords getInstance(String langageCode) {
		XdtsWords words = en;
		// equalsIgnoreCase returns false for a null code, so null falls through to the English
		// instance.
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			// This check, under the class's lock, keeps the Japanese instance from being built more
			// than once, so the same object, already switched over, is handed out on later calls.
			if (ja == null) {
				ja =new XdtsWords();
				ja.setJapanese();
			}
			words = ja ;
		}
		return words;
	}

	/**
	 * Picks the language that the given word set reports, so labels match it. A null argument
	 * throws NullPointerException.
	 */
	public static XdtsWords getInstance(BcAbstractWords words) {
		return getInstance(words.getIso639().code);
	}

	/**
	 * Uses the language code reported by BcLocaleUtil.
	 */
	public static XdtsWords getInstance() {
		return getInstance(BcLocaleUtil.getIso639().code);
	}
	
	/**
	 * The language must be set to English before the packs are built, because both packs read
	 * getIso639().code to choose which SqlWords and BcWords instances to use.
	 */
	protected void init() {
		setIso639(BcISO.ISO_639.English);
		dataSourceId = new BcWordPack(false,
				SqlWords.getInstance(getIso639().code).dataSource, BcWords.getInstance(getIso639().code).id);
		dataSourceName = new BcWordPack(false,
				SqlWords.getInstance(getIso639().code).dataSource, BcWords.getInstance(getIso639().code).name);
	}

	/**
	 * Any field not assigned here keeps its English default, for example sqlName and H2File.
	 * Labels built from other fields are rebuilt after their parts, because Java does not
	 * recompute them.
	 */
	protected void setJapanese() {
		setIso639(BcISO.ISO_639.Japanese);

		// Read after setIso639, so every lookup below asks the other word classes for their
		// Japanese instances.
		String langageCode = getIso639().code;
		
		name = "名";
		
		list = "リスト";
		
		addDataSourceProfile = "プロファイル追加";
		
		addTimer = ScfSchedulerWords.getInstance(langageCode).timer + "追加";
		
		changeToSql ="SQLに変換";

		createExtractionConditions = "抽出条件作成";

		createTable = "テーブル作成";
		
		copyRows = "行コピー";
		
		copyToOtherDb = "他のDBにコピー";	
		
		// list was set to "リスト" above and no space is added, giving "データソース詳細リスト".
		dataSourceDetailList = "データソース詳細"  + list;

		dataSourceId = new BcWordPack(false,
				SqlWords.getInstance(langageCode).dataSource, BcWords.getInstance(langageCode).id);
		
		dataSourceName = new BcWordPack(false,
				SqlWords.getInstance(langageCode).dataSource, BcWords.getInstance(langageCode).name);
		
		dataSourceList = "データソース"  + list;
		
		deleteProfile = "プロファイル削除";	

		deleteTimer = ScfSchedulerWords.getInstance(langageCode).timer + "削除";
		
		editDataSourcePProfile = "プロファイル編集";

		editTimer = ScfSchedulerWords.getInstance(langageCode).timer + "編集";
		
		exportLogicalNameXml = "論理名XML出力";
		
		exceptionOutputFile = "例外出力ファイル";

		extractionConditionName = "抽出条件名";

		extractionConditionEdit = "抽出条件編集";
		
		importLogicalNameXml = "論理名XML入力";	
			
		logicalNameTable = "論理名テーブル";
		
		// Rebuilt so the pack holds the Japanese row-count and size words instead of the ones
		// chosen during field initialization.
		numberOfRows_size = new BcWordPack(true,
				BcWords.getInstance(langageCode).numberOfRows, ", ", BcWords.getInstance(langageCode).size);
		
		notCommit = "コミットしない";	
		
		product = "製品";
		
		// Depends on both name and product being assigned first, giving "製品" + "名" = "製品名".
		productName = product + name;
		
		recreateTable = "テーブル再作成";

		saveAsNewSql = "新規SQL保存";

		saveSql = "SQL保存";

		schemaObject = "スキーマオブジェクト";

		scriptExecutionPane = "スクリプト実行ペイン";

		sqlOutputFile = "SQL出力ファイル";
		
		sqlOutputDir = "SQL出力ディレクトリ";
		
		tableCopy = "テーブルコピー";
		
		tableManipulation = "テーブル操作";
		
		targetObject = "対象オブジェクト";	
		
		wordCode = "語句コード";
			
		dataView = "データビュー";

		// Must come after dataView is assigned, giving "データビュー（簡易検索）".
		dataView_Condition = dataView + "（簡易検索）";

		dataView_Sql = dataView + "（SQL）";

		instance_ = "インスタンス";

		createInsertSql = "'INSERT' SQL作成";
		
		createCreateTableSql = "'CREATE TABLE' SQL作成";

		condition = "処理条件";
		
		destinationDataSource = "宛先データソース";
		
		executeSql = "SQL実行";

		ignoreSqlException = "SQL例外無視";
		
		sqlTemplate = "SQLテンプレート";
		
		mdbFile = "MDBファイル";
		
		wherePhrase = "WHERE句";
		
		sort = "ソート";
		
		column = "列";
			
		// Joins the already replaced sort and column with no space, giving "ソート列".
		sortColumn = sort + column;
		
		rowLimit = "行数上限";

		destinationTable = "コピー先テーブル名";

		commitMode = SqlWords.getInstance(langageCode).commit + BcWords.getInstance(langageCode).mode;

		eachTable = "テーブル毎";	

		targetProduct = "対象DB製品";
		
		task = "タスク";

		tableDefinition = "テーブル定義";

		// Relies on tableDefinition having just been set, giving "テーブル定義作成".
		cretaeTableDefinition = tableDefinition + "作成";

		timerName = ScfSchedulerWords.getInstance(langageCode).timer + BcWords.getInstance(langageCode).name ;
		
		TOOL_TIP_queryButton = "任意のクエリを実行"; 
		
		TOOL_TIP_logicalNameTable = "語句テーブルを表示"; 
		
		TOOL_TIP_exportWordXml = "語句情報XMLを出力します。"; 
		
		TOOL_TIP_importWordXml = "語句情報XMLを取り込みます。"; 
		
		// Word order is schema then comparison, the reverse of the English default.
		compareSchemas = new BcWordPack(false, SqlWords.getInstance(langageCode).schema, BcWords.getInstance(langageCode).comparison);		
		Number_of_connections = new BcWordPack(false,"接続", "回数");		
		Schema_comparison_results = new BcWordPack(false, SqlWords.getInstance(langageCode).schema, BcWords.getInstance(langageCode).comparison, BcWords.getInstance(langageCode).result);
		controlSettings = new BcWordPack(false, "コントロール","設定");		
		controlType = new BcWordPack(false, "コントロール","タイプ");		
		tableName_columnName = "テーブル名.カラム名";		

	}

	/**
	 * コミットモードの表示。
	 * 
	 * @param commitModeCode コミットモード
	 * @return 表示名称
	 */
	public String getCommitModeName(XdtsConstants.CommitMode commitModeCode) {
		// Stays null for any value without a case. A null argument throws NullPointerException at
		// the switch.
		String modeName = null;
		switch(commitModeCode) {
		case FINAL:
			// FINAL, TABLE and AUTO come from the no-argument BcWords.getInstance, which follows
			// BcLocaleUtil rather than this object's language.
			modeName = BcWords.getInstance().final_;
			break;

		case TABLE:
			modeName = BcWords.getInstance().table;
			break;
		
		case AUTO:
			modeName = BcWords.getInstance().auto;
			break;
		
		case NOT_COMMIT:
			// Uses this instance's own field, so the Japanese instance returns "コミットしない" and the
			// English one returns "Not " plus the SQL commit word.
			modeName = notCommit;
			break;
		
		default:
			break;
		}
		return modeName;
	}

}
