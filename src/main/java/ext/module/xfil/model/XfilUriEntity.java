/*
 * Represents one file-system entry found by a crawl as a persisted entity. It records the crawl
 * link, path parts, size, timestamps, permission flags, type, media dimensions and duration,
 * thumbnail state, missing-file time, media info, errors and spare extension columns. clear puts
 * each persisted field into an unset state: -1 for numbers, null for objects, and the NULL
 * constant for the scheme and entity type.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import ext.module.xfil.common.XfilConstants;

import java.io.Serializable;
import java.util.Calendar;

/**
 * URI（ファイルシステム）
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XfilUriEntity extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 4253670317727608414L;

	/** ID */
	@OrmPersistenceField(sequence = {1L, 1L}) public long id;

	/** noted ID */
	public long nid;

	/** クロールID */
	public long crawlId;

	/** シーケンス */
	public int crawlSeq;

	/** スキーマ（{@link XfilConstants.Scheme}）*/
	public short schemeId;

	/** ドライブ　※Windows限定 */
	public String drive;

	/** ディレクトリ */
	@OrmPersistenceField(columnName = "directory_") public String directory;

	/** 名前 */
	@OrmPersistenceField(columnName = "name_") public String name;

	/** 拡張子 */
	@OrmPersistenceField(columnName = "extention_") public String extention;

	/** バイト数 */
	@OrmPersistenceField(columnName = "size_") public long size;

	/** 作成時間 */
	public Calendar creationDatetime;

	/** 更新時間 */
	public Calendar lastModifiedDatetime;

	/**	アクセス時間 */
	public Calendar lastAccessDatetime;

	/** Executable */
	public Boolean executable;

	/** Readable */
	public Boolean readable;

	/** Writable */
	public Boolean writable;

	/** Hidden */
	public Boolean hidden;

	/** SymbolicLink */
	public Boolean symbolicLink;

	/** エンティティ種別（{@link XfilConstants.FileType}）*/
	public Short entityType;

	/** 子の数 */
	public int childCount;

	/** オウナー */
	public String owner;

	/** Posixパーミッション */
	public String posixPermission;

	/** 画像幅 */
	public int width;

	/** 画像高さ */
	public int height;

	/** ビデオの再生時間(ミリ秒) */
	public long durationMillis;

	/** 取得日時 */
	public Calendar addDatetime;

	/** サムネイルフラグ */
	public Boolean thumbnailFlag;

	/** サムネイル作成日時*/
	public Calendar thumbnailDatetime;

	/** サムネイルファイル　複数行　*/
	public String thumbnailFiles;

	/** 存在しないファイルの判定日時(undefinedの時はnull)	*/
	public Calendar missingDatetime;

	/**	メディア情報　設定されたAPIにより単数行、複数行*/
	public String mediaInfo;

	/** エラー情報 */
	public String error1;

	/** エラー情報 */
	public String error2;

	/** 拡張用 */
	public Short short01;

	/** 拡張用 */
	public Short short02;

	/** 拡張用 */
	public Integer int01;

	/** 拡張用 */
	public Integer int02;

	/** 拡張用 */
	public String text01;

	/** 拡張用 */
	public String text02;

	/**
	 * transient leaves it out of Java serialization, and clear does not reset it.
	 */
	public transient int tmpSeq;

	public XfilUriEntity() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1L;
		nid = -1L;
		crawlId = -1L;
		crawlSeq = -1;

		// The scheme is set to the Scheme.NULL id rather than -1, so code that checks for "no
		// scheme" must compare against that constant.
		schemeId = XfilConstants.Scheme.NULL.id;
		drive = null;
		directory = null;
		name = null;
		extention = null;
		// -1 keeps an unknown size apart from a real zero-byte file.
		size = -1L;
		creationDatetime = null;
		lastModifiedDatetime = null;
		lastAccessDatetime = null;
		// The Boolean wrappers use null for "not determined", as opposed to a checked false.
		executable = null;
		readable = null;
		writable = null;
		hidden = null;
		symbolicLink = null;
		// The entity type likewise takes the FileType.NULL id as its unset value.
		entityType = XfilConstants.FileType.NULL.id;;

		childCount = -1;
		owner = null;
		posixPermission = null;

		durationMillis = -1L;
		width = -1;
		height = -1;
		durationMillis = -1L;

		addDatetime = null;

		thumbnailFlag = null;
		thumbnailDatetime = null;
		thumbnailFiles = null;
		missingDatetime = null;

		mediaInfo = null;
		error1 = null;
		error2 = null;

		// The spare columns are wrappers, so clear can leave them null instead of 0.
		short01 = null;
		short02 = null;
		int01 = null;
		int02 = null;
		text01 = null;
		text02 = null;
	}
}
