/*
 * Holds the criteria for a file analysis. These include the crawl name and period, match patterns
 * for directory, extension and file name, file and directory flags, and creation, modified and
 * access ranges. A second group of fields (execute, doClear, target, base and delete paths,
 * minimum length, empty-directory deletion) carries run-time settings inside the subsystem.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;
import java.nio.file.Path;

/**
 * XFile解析条件
 */
public class XfilAnalysisCondition extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = -7690462251193507388L;

	/** 新規作成 */
	public boolean isNew;

	/** クロール名 */
	public String crawlName;

	/** クロール日時（開始）*/
	public int crawlPeriodStart;

	/** クロール日時（終了）*/
	public int crawlPeriodEnd;

	/** ディレクトリーマッチパターン */
	public String directory;

	/** 拡張子マッチパターン */
	public String fileExtention;

	/** ファイル名マッチパターン */
	public String fileName;

	/** ファイルマッチパターン */
	public boolean isFile;

	/** ディレクトリーマッチパターン */
	public boolean isDirectory;

	/** ファイル生成日時（開始） */
	public int fileCreationPeriodStart;

	/** ファイル生成日時（終了）*/
	public int fileCreationPeriodEnd;

	/** ファイル更新日時（開始） */
	public int fileModifiedPeriodStart;

	/** ファイル更新日時（終了） */
	public int fileModifiedPeriodEnd;

	/** ファイルアクセス日時（開始） */
	public int fileAccessPeriodStart;

	/** ファイルアクセス日時（終了） */
	public int fileAccessPeriodEnd;

	/** 不在ファイルを含む */
	public boolean missingInclude;

	//
	// 以下はサブシステム内部で使われるフィールド
	//
	/** 検索実行 */
	public boolean execute;
	/** 削除実行 */
	public boolean doClear;
	/** 対処パス */
	public Path targerPath;
	/** ベース・パス */
	public Path basePath;
	/** 削除パス */
	public Path deletePath;
	/** 最短長さ */
	public long minLenfth;
	/** 空ディレクトリーを削除する */
	public boolean emptyDirdel;

	public long crawlId;

	public String tag;

	public XfilAnalysisCondition() {
		this.clear();
	}

	/**
	 * Resets only the file-matching fields and missingInclude: periods become 0, flags false,
	 * patterns null. This method leaves crawlName, the crawl period, directory, isNew and every
	 * run-time field (paths, execute, doClear, minLenfth, crawlId, tag) untouched.
	 */
	@Override
	public void clear() {
		super.clear();
		fileName = null;

		isFile = false;
		isDirectory = false;

		fileExtention = null;

		fileCreationPeriodStart = 0;
		fileCreationPeriodEnd = 0;

		fileModifiedPeriodStart = 0;
		fileModifiedPeriodEnd = 0;

		fileAccessPeriodStart = 0;
		fileAccessPeriodEnd = 0;

		missingInclude = false;
	}
}
