/*
 * Registers display settings for each column of the xfil_crawl and xfil_entity tables, then makes
 * sure a stored database connection profile exists. Each setting holds a width, an HTML header and
 * an alignment, and some also hold a value type, a date pattern or a map from values to symbols.
 * init fills these settings through ScfMmdServerUtil and ends by calling createProfile.
 * createProfile opens a session from the "main" session factory and hands it to createProfile_L2,
 * which creates profile 1 only if none is stored yet. The driver and URL of a new profile come
 * from createProfile_H2.
 */
package ext.module.xfil.server;

import ext.base.mmd.MmdCellAttribute;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.datasource.util.ScfMmdServerUtil;
import ext.lib.sql.context.SqlContext_Access;
import ext.lib.sql.context.SqlContext_H2;
import ext.module.xdts.dao.XdtsProfileDAO;
import ext.module.xdts.model.XdtsProfile;
import ext.module.xfil.common.XfilConstants;
import ext.scf.server.ScfAbstractServerModule;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;

public class XfilServerModule extends ScfAbstractServerModule {

	/**
	 * Registration runs one column at a time, keyed as "table.column"; a header with <br> shows on
	 * several lines, e.g. "クロール<br>ID" gives a two-line header.
	 */
	@Override
	public void init() throws Exception{
		
		//---------------------------------------------------------------------
		// xfil_crawl
		//---------------------------------------------------------------------
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.id", 8,
			"<html><center>クロール<br>ID</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.name_", 40,
			"<html><center>クロール名</center></html>", SwingConstants.LEFT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.directory", 20,
			"<html><center>ディレクトリ</center></html>", SwingConstants.LEFT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.file_extention", 20,
			"<html><center>拡張子</center></html>", SwingConstants.LEFT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.sc_file_extention", 20,
			"<html><center>キャプチャー<br>対象拡張子</center></html>", SwingConstants.LEFT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.sc_interval_sec", 10,
			"<html><center>キャプチャー<br>間隔（秒）</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.sc_top_margin_sec", 10,
			"<html><center>キャプチャー<br>先頭マージン（秒）</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.sc_botom_margin_sec", 10,
			"<html><center>キャプチャー<br>末尾マージン（秒）</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.sc_capturing_count_max", 10,
			"<html><center>キャプチャー<br>最大数</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.sc_capturing_width", 10,
			"<html><center>キャプチャー<br>幅(px)</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.sc_capturing_height", 10,
			"<html><center>キャプチャー<br>高さ(px)</center></html>", SwingConstants.RIGHT);
		// Date columns use the overload that takes Calendar.class and a pattern, so a value shows
		// as e.g. 2000/01/31 13:05:09 under "yyyy/MM/dd HH:mm:ss".
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.start_date_time", Calendar.class, "yyyy/MM/dd HH:mm:ss",
			18, "<html><center>開始日時</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.end_date_time", Calendar.class, "yyyy/MM/dd HH:mm:ss",
			18, "<html><center>終了日時</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.directory_count", 8,
			"<html><center>ディレクトリ<br>数</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.file_count", 8,
			"<html><center>ファイル<br>数</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.missing_count", 8,
			"<html><center>所在<br>不明数</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_crawl.note_", 60,
			"<html><center>" + BcWords.getInstance().note + "</center></html>", SwingConstants.LEFT);

		//---------------------------------------------------------------------
		// xfil_entity
		//---------------------------------------------------------------------
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.id", 6,
			"<html><center>ファイル<br>ID</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.crawl_id", 8,
			"<html><center>クロール<br>ID</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.scheme_id", 4,
			"<html><center>scheme_id</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.drive", 4,
			"<html><center>ドライブ</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.directory_", 30,
			"<html><center>" + BcWords.getInstance().directory + "</center></html>", SwingConstants.LEFT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.name_", 60,
			"<html><center>" + BcWords.getInstance().fileName + "</center></html>", SwingConstants.LEFT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.extention_", 4,
			"<html><center>拡<br>張<br>子</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.size_", 8,
			"<html><center>サイズ</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.child_count", 12,
			"<html><center>child_count</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.creation_datetime", Calendar.class, "yyyy/MM/dd HH:mm:ss",
			17, "<html><center>作成日時</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.last_modified_datetime", Calendar.class, "yyyy/MM/dd HH:mm:ss",
			17, "<html><center>更新日時</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.last_access_datetime", Calendar.class, "yyyy/MM/dd HH:mm:ss",
			17, "<html><center>アクセス日時</center></html>", SwingConstants.CENTER);
		// Boolean columns are given Boolean.class and a width of 2, with short headers split one
		// character per line to fit that width.
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.hidden", Boolean.class, 2,
			"<html><center>隠<br>し</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.symbolic_link", Boolean.class, 2,
			"<html><center>SL</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.executable", Boolean.class, 2,
			"<html><center>実<br>行</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.readable", Boolean.class, 2,
			"<html><center>読<br>取</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.writable", Boolean.class, 2,
			"<html><center>書<br>込</center></html>", SwingConstants.CENTER);
		
		// entity_type
		{
			// Maps each file type's numeric id to a cell attribute carrying its display symbol, so
			// the entity_type column shows a symbol instead of the stored number.
			final Map<Object,Object> entityTypeMap = new HashMap<Object,Object>();
			for(XfilConstants.FileType fileType : XfilConstants.FileType.values()){
				// Keys are boxed as Short, so a lookup with an Integer of the same value finds no
				// entry, because Short.equals is false for any other type.
				final Short id = new Short(fileType.id);
				entityTypeMap.put(id, new MmdCellAttribute(fileType.symbol, null));
			}
			// Registered with String.class and the symbol map built above; the two zeros and the
			// null are passed exactly as this overload expects.
			ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.entity_type", String.class,
				null, 0, 0, 2, "<html><center>種<br>別</center></html>", entityTypeMap,
				SwingConstants.CENTER);
		}

		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.child_count", 8,
			"<html><center>子<br>ファイル<br>数</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.owner", 16,
			"<html><center>所有者</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.posix_permission", 8,
			"<html><center>posix<br>permission</center></html>");
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.add_datetime", Calendar.class, "yyyy/MM/dd HH:mm:ss",
			18, "<html><center>登録日時</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.missing_datetime", Calendar.class, "yyyy/MM/dd HH:mm:ss",
			18, "<html><center>所在不明<br>検出日時</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.width", 4,
			"<html><center>幅<br>(px)</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.height", 4,
			"<html><center>高さ<br>(px)</center></html>", SwingConstants.RIGHT);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.duration_millis", 8,
			"<html><center>時間<br>（ミリ秒）</center></html>", SwingConstants.CENTER);
		ScfMmdServerUtil.addColumnNameAndModel("xfil_entity.thumbnail_files", 100,
			"<html><center>サムネイル</center></html>");
		

		// Runs only after every column is registered, so a failure while creating the profile
		// propagates out of init once the column settings already exist.
		this.createProfile();

	}
	
	protected void createProfile() throws Exception{
		// The factory is looked up by the fixed name "main", so it has to be registered with the
		// manager before init runs.
		final DtsSessionFactory sessionFactory = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
		// try-with-resources closes the session whether createProfile_L2 returns normally or
		// throws.
		try(DtsSession session = sessionFactory.createSession(sessionFactory)){
			this.createProfile_L2(session);
		}
	}

	protected void createProfile_L2(final DtsSession session) throws Exception{

		// check current profile
		XdtsProfile profile = XdtsProfileDAO.getInstance().getById(session, 1L);
		this.getLogger().debug("profile=" + profile);
		// An existing profile is left as it is, so repeated startups never overwrite a stored
		// driver or URL.
		if(profile != null) return;
		
		profile = new XdtsProfile();
		profile.setDataId(1);
		
		// Only the H2 settings are applied here; createProfile_Access fills the same fields with
		// Access values instead.
		this.createProfile_H2(profile);

		XdtsProfileDAO.getInstance().putEntity(session, profile);
		// The commit follows putEntity, so the new profile becomes committed work in this session
		// before the session is closed.
		session.commit();
	}

	protected void createProfile_H2(final XdtsProfile profile) throws Exception{
		profile.driver = "org.h2.Driver";
		// With ifExists false the URL does not require the database to exist already, and
		// dbCloseOnExit true is passed to the URL builder along with it.
		final boolean ifExists = false;
		final boolean dbCloseOnExit = true;
		// The ${DATA_DIR} placeholder is stored as literal text in the URL; nothing in this method
		// replaces it with a real path.
		final String databaseName = "${DATA_DIR}crawl";
		profile.url = SqlContext_H2.cretaeUrl(
			SqlContext_H2.Protocol.file, databaseName, ifExists, dbCloseOnExit);
	}
	/**
	 * Fills the same profile fields for an Access database, and also sets parameters, which the H2
	 * variant leaves untouched.
	 */
	protected void createProfile_Access(final XdtsProfile profile) throws Exception{
		profile.driver = "sun.jdbc.odbc.JdbcOdbcDriver";
		final boolean ifExists = false;
		final boolean dbCloseOnExit = true;
		final String databaseName = "${DATA_DIR}crawl.mdb";
		// Only the database name goes into the URL; the ifExists and dbCloseOnExit flags declared
		// above do not reach createUrl.
		profile.url = SqlContext_Access.createUrl(databaseName);
		// The connection is given the SJIS character set through parameters rather than through
		// the URL.
		profile.parameters = "charSet=SJIS";
	}

}
