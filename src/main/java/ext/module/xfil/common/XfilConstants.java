/*
 * Holds the xfil module's shared constants: a property ID, two column modes, video types with
 * their file extensions, and file-type, URI-status and scheme codes stored as short. It also names
 * the database tables and the xfil_entity columns, whose fullName builds a table-qualified column
 * name through MmdUtil. getMovieExtentionList flattens every MovieType's extensions into one list,
 * built on the first call and cached in a static field.
 */
package ext.module.xfil.common;

import ext.base.mmd.MmdUtil;

import java.util.ArrayList;
import java.util.List;

public final class XfilConstants {

	/*-------------------------------------------------------------------------+
	 | public field
	 +--------------------------------------------------------------------------*/
	/**
	 * プロパティID:パス1
	 */
	public static final int PROPITID_path01 = 1011;
	/**
	 * column mode: 1
	 */
	public static final int COLUMN_MODE_1 = 1;
	/**
	 * column mode:2
	 */
	public static final int COLUMN_MODE_2 = 2;

	/*-------------------------------------------------------------------------+
	 | enum
	 +--------------------------------------------------------------------------*/
	/**
	 * 動画タイプ
	 */
	public enum MovieType {
		/**
		 * mp4
		 */
		MP4("mp4"),
		/**
		 * avi
		 */
		AVI("avi"),
		/**
		 * mov
		 */
		MOV("mov", "qt"),
		/**
		 * wmv
		 */
		WMV("wmv", "asf"),
		/**
		 * flv
		 */
		FLV("flv"),
		/**
		 * webm
		 */
		WebM("webm"),
		/**
		 * mpeg2 TS
		 */
		MPEG2_TS("m2ts", "ts"),
		/**
		 * mpeg2 PS
		 */
		MPEG2_PS("mpeg", "mpg"),
		/**
		 * mkv
		 */
		MKV("mkv"),
		/**
		 * asf
		 */
		ASF("asf", "wmv"),
		/**
		 * vob
		 */
		VOB("vob"),

		/**
		 * Extensions are not unique: wmv and asf each belong to both WMV and ASF, so
		 * getMovieExtentionList returns 16 entries with those two repeated.
		 */
		;

		/**
		 * 拡張子
		 */
		public final String[] extentions;

		private MovieType(String... extentions) {
			this.extentions = extentions;
		}
	}

	/**
	 * ファイル種別
	 */
	public static enum FileType {
		/**
		 * 不明
		 */
		NULL(0, null),
		/**
		 * ディレクトリ
		 */
		directory(1, "D"),
		/**
		 * ファイル
		 */
		file(2, "F"),

		;

		public final short id;
		public final String symbol;

		private FileType(int id, String symbol) {
			this.id = (short) id;
			this.symbol = symbol;
		}

		/**
		 * A linear scan over the constants. An unmatched id returns null, not NULL, so
		 * getById((short) 0) gives NULL while 3 gives null.
		 */
		public static FileType getById(short id) {
			for (FileType fileType : values()) {
				if (fileType.id == id) {
					return fileType;
				}
			}
			return null;
		}
	}

	/**
	 * URI Status
	 */
	public enum UriStatus {
		/**
		 * 初期化
		 */
		init(-1),
		/**
		 * 存在状態
		 */
		exits(1),
		/**
		 * 削除状態
		 */
		del(-9),
		;

		/**
		 * URI Statusの値
		 */
		public final short value;

		/**
		 * The values -1, 1 and -9 fit in a short, so the cast loses nothing.
		 */
		private UriStatus(int value) {
			this.value = (short) value;
		}
	}

	/**
	 * スキーマ
	 */
	public enum Scheme {
		/**
		 * 不明
		 */
		NULL(0),
		/**
		 * ファイル
		 */
		file(1),
		/**
		 * HTTP
		 */
		http(-9),

		;
		/**
		 * スキーマID
		 */
		public final short id;

		private Scheme(int id) {
			this.id = (short) id;
		}
	}

	/**
	 * カラムインターフェイス
	 */
	public static interface TableColumn {
		/**
		 * フルネームを取得する。
		 * 
		 * @return フルネーム
		 */
		String fullName();

		/**
		 * フルネーム
		 * 
		 * @param tabelAlias テーブル名
		 * @return フルネーム
		 */
		String fullName(String tabelAlias);
	}

	/*-------------------------------------------------------------------------+
	 | entry table
	 +--------------------------------------------------------------------------*/
	/**
	 * TABLE名
	 */
	public static enum TableName {
		/**
		 * クロールテーブル
		 */
		xfil_crawl,
		/**
		 * エンティティテーブル
		 */
		xfil_entity,
		/**
		 * ウェブページテーブル
		 */
		xfil_web_page,

		;
	}

	/*-------------------------------------------------------------------------+
	 | entry table
	 +--------------------------------------------------------------------------*/
	/**
	 * エンティティ―テーブル
	 */
	public static enum xfil_entity implements TableColumn {
		/**
		 * ID
		 */
		id,

		/**
		 * クロールID
		 */
		crawl_id,

		/**
		 *　ディレクトリ
		 */
		directory_,

		/**
		 * ファイル名
		 */
		name_,

		/**
		 * サイズ
		 */
		size_,

		/**
		 * 動画の時間(ミリ秒)
		 */
		duration_millis,

		/**
		 * サムネイルファイル
		 */
		thumbnail_files,

		;

		/**
		 * The xfil_entity table name serves as the alias.
		 */
		public String fullName() {
			return fullName(TableName.xfil_entity.name());
		}

		/**
		 * The constant's name, trailing underscore included, such as directory_, is passed as the
		 * column name.
		 */
		public String fullName(String tabelAlias) {
			return MmdUtil.createTableColumnName(tabelAlias, name());
		}
	}

	/*-------------------------------------------------------------------------+
	 | member field
	 +--------------------------------------------------------------------------*/
	/**
	 * 動画拡張子リスト
	 */
	private static List<String> fileExtentionList;

	/*-------------------------------------------------------------------------+
	 | constructor
	 +--------------------------------------------------------------------------*/
	/**
	 * construcor
	 */
	private XfilConstants() {
	}

	/*-------------------------------------------------------------------------+
	 | public method
	 +--------------------------------------------------------------------------*/
	/**
	 * 動画の拡張子リスト
	 * 
	 * @return 拡張子リスト
	 */
	public static List<String> getMovieExtentionList() {
		// The list is built once; later calls return the same list object, so a change a caller
		// makes to it is seen by every later caller.
		if (fileExtentionList != null) {
			return fileExtentionList;
		}

		List<String> fileExtentionListWk = new ArrayList<String>();
		// Order follows the MovieType declaration and each type's own extension order: mp4, avi,
		// mov, qt, wmv, asf and so on.
		for (MovieType movieType : MovieType.values()) {
			for (String extention : movieType.extentions) {
				fileExtentionListWk.add(extention);
			}
		}
		fileExtentionList = fileExtentionListWk;
		return fileExtentionList;
	}
}
