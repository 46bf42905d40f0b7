/*
 * Holds localized labels for a file's name and dates, in two shared instances. The English one is
 * built when the class loads; the Japanese one is built on its first request and kept.
 */
package ext.module.xsod.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWordPack;

import java.io.Serializable;

/**
 * Words of the shop module that the file search also uses. English unless Japanese is asked for.
 */
public class XsodWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final XsodWords en = new XsodWords();
	private static XsodWords ja;

	public BcWordPack fileDirectoryName;
	public BcWordPack fileCreationDate;
	public BcWordPack fileModifiedDate;
	public BcWordPack fileAccessDate;

	private XsodWords() {
		// Every instance starts in English; setJapanese then replaces each pack.
		init();
	}

	/**
	 * Any code other than Japanese, compared ignoring case and including null, gets the English
	 * instance. The method is synchronized, so the Japanese instance is built only once.
	 */
	public static synchronized XsodWords getInstance(String langageCode) {
		if (!BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			return en;
		}
		if (ja == null) {
			ja = new XsodWords();
			ja.setJapanese();
		}
		return ja;
	}

	public static XsodWords getInstance() {
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	protected void init() {
		setIso639(BcISO.ISO_639.English);
		fileDirectoryName = new BcWordPack(false, "File/Directory", "Name");
		fileCreationDate = new BcWordPack(false, "File", "Creation", "Date");
		fileModifiedDate = new BcWordPack(false, "File", "Modified", "Date");
		fileAccessDate = new BcWordPack(false, "File", "Access", "Date");
	}

	protected void setJapanese() {
		setIso639(BcISO.ISO_639.Japanese);
		fileDirectoryName = new BcWordPack(true, "ディレクトリ/ファイル", "名");
		fileCreationDate = new BcWordPack(true, "ファイル", "作成日");
		fileModifiedDate = new BcWordPack(true, "ファイル", "変更日");
		fileAccessDate = new BcWordPack(true, "ファイル", "アクセス日");
	}
}
