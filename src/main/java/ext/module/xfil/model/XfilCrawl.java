/*
 * Describes one crawl as a persisted entity: its name, start directories and extensions,
 * screen-capture settings for videos, start and end times, and directory, file and missing-file
 * counts. name and note map to columns with a trailing underscore.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * クロール
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XfilCrawl extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 1894210704354627601L;

	@OrmPersistenceField(sequence = {1L, 1L})public long id;

	/** シーケンス　※代表URIエンティティと同じ値 */
	public int seq;

	/** 名前 */
	@OrmPersistenceField(columnName = "name_") public String name;

	/** 開始ディレクトリ※値は||で分割された配列 */
	public String directory;

	/** 抽出拡張子 ※値は||で分割された配列 */
	public String fileExtention;

	/** スクリーンキャプチャー対象拡張子 ※値は||で分割された配列 */
	public String scFileExtention;

	/** スクリーンキャプチャーインターバル(秒) */
	public int scIntervalSec;

	/** 動画キャプチャー上部マージン(秒) */
	public int scTopMarginSec;

	/** 動画キャプチャー下部マージン(秒) */
	public int scBotomMarginSec;

	/** 動画キャプチャー最大枚数 */
	public int scCapturingCountMax;

	/** 動画キャプチャー幅 */
	public int scCapturingWidth;

	/** 動画キャプチャー高さ */
	public int scCapturingHeight;

	/** 開始日時 */
	public Calendar startDateTime;

	/** 終了日時 */
	public Calendar endDateTime;

	/** ディレクトリ数 */
	public long directoryCount;

	/** ファイル数 */
	public long fileCount;

	/** 存在しないファイル数 */
	public long missingCount;

	/** 注釈 */
	@OrmPersistenceField(columnName = "note_") public String note;

	public XfilCrawl() {
		this.clear();
	}

	/**
	 * Sets id, seq and the three counts to -1 and the name, note and times to null, so -1 marks a
	 * value not yet set. This method assigns none of the directory, extension or capture-setting
	 * fields.
	 */
	@Override
	public void clear() {
		super.clear();
		id = -1L;
		seq = -1;
		name = null;
		startDateTime = null;
		endDateTime = null;
		directoryCount = -1L;
		fileCount = -1L;
		missingCount = -1L;
		note = null;
	}
}
