/*
 * Supplies the module's labels as BcWordPack fields in English or Japanese, with one shared
 * instance per language. The constructor fills the English wording through init(), and
 * setJapanese() then overwrites the Japanese instance, so every pack set for English must be
 * reassigned there. Many packs are composites built from other packs. Each composite must be
 * created after its parts in the same method, or it picks up the other language's part.
 */
package ext.module.xfil.common;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;
import ext.base.util.BcWordPack;

import java.io.Serializable;

public class XfilWords  extends BcAbstractWords  implements Serializable {
	private static final long serialVersionUID = 926338498236579280L;
	
	/**
	 * Built when the class is initialized and returned for every language code that is not
	 * Japanese.
	 */
	private final static XfilWords en = new XfilWords();
	/**
	 * Created on the first Japanese request inside the synchronized getInstance, which is the only
	 * code that reads or writes it.
	 */
	private static XfilWords ja = null;
	
	/**
	 * Only a case-insensitive match on the Japanese ISO 639 code selects Japanese. Any other code,
	 * including null, gets the English instance. Synchronized, so the Japanese instance is built
	 * once and handed out only after setJapanese().
	 */
	public static synchronized XfilWords getInstance(String langageCode) {
		XfilWords words = en;
		if (BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			if (ja == null) {
				ja =  new XfilWords();
				ja.setJapanese();
			}
			words = ja;
		}
		return words;
	}

	/**
	 * Takes the language from another word set, so a null argument fails with
	 * NullPointerException.
	 */
	public static XfilWords getInstance(BcAbstractWords words) {
		return getInstance(words.getIso639().code);
	}
	
	/**
	 * Uses the ISO 639 code reported by BcLocaleUtil.
	 */
	public static XfilWords getInstance() {
		return getInstance( BcLocaleUtil.getIso639().code );
	}
	
	/**
	 * Private, so instances come only from getInstance, and each one starts as English before any
	 * setJapanese call.
	 */
	private XfilWords() {
		super();
		init();
	}
	
	/**
	 * These plain strings are not touched by init() or setJapanese(), so they read the same in
	 * both languages.
	 */
	public String ファイルユーティリティ = "ファイルユーティリティ";
	/**
	 * Instance flag read only by the two field initializers below; init() and setJapanese() use
	 * their own local connect instead.
	 */
	boolean connect = false;
	/**
	 * Capture and Crawl are created here and not in init(). Field initializers run after super()
	 * and before the constructor calls init(), so init() can already combine them into CrawlList,
	 * FileCrawl and ScreenCapture.
	 */
	public BcWordPack Capture = new BcWordPack(connect, "Capture");
	public BcWordPack Capturing;
	public BcWordPack CapturingResolution;
	public BcWordPack Crawl = new BcWordPack(connect, "Crawl");
	public BcWordPack CrawlName;
	public BcWordPack CrawlList;
	public BcWordPack CrawlStartnDatetime;
	public BcWordPack Directory;
	public BcWordPack File;
	public BcWordPack FileCrawl;
	public BcWordPack FileList;
	public BcWordPack List;
	public BcWordPack Name;
	public BcWordPack MissingInclude;
	public BcWordPack Path;
	public BcWordPack Resolution;
	public BcWordPack ScreenCapture;
	public BcWordPack Setting;
	public BcWordPack Timing;
	
	public String クロールが指定されていません = "クロールが指定されていません。";
	public String サムネイルディレクトリを開く = "サムネイルディレクトリを開く";
	
	public void init() {
		this.setIso639(BcISO.ISO_639.English);
		boolean connect = false;
		List = new BcWordPack(connect, "List");
		Name = new BcWordPack(connect, "Name");
		Resolution = new BcWordPack(connect, "Resolution");
		Capturing = new BcWordPack(connect, "Capturing");
		// Capturing and Resolution are assigned just above; if this line ran first it would
		// combine null fields.
		CapturingResolution = new BcWordPack(connect, Capturing, Resolution);
		CrawlList = new BcWordPack(connect, Crawl, List);
		CrawlName = new BcWordPack(connect, Crawl, Name);
		CrawlStartnDatetime = new BcWordPack(connect, Crawl, "Startn", "Datetime");
		Directory = new BcWordPack(connect, "Directory");
		File = new BcWordPack(connect, "File");
		FileCrawl = new BcWordPack(connect, File , Crawl);
		FileList = new BcWordPack(connect, File , List);
		MissingInclude = new BcWordPack(connect, "Missing" , "Include");
		Path = new BcWordPack(connect, "Path");
		ScreenCapture = new BcWordPack(connect, "Screen", Capture);
		Setting = new BcWordPack(connect, "Setting");
		// English Timing is the composite of Capturing and "Timing", so Capturing must already be
		// set.
		Timing = new BcWordPack(connect, Capturing, "Timing");
	}
	
	public void setJapanese() {
		this.setIso639( BcISO.ISO_639.Japanese );
		// connect is true for every Japanese pack and false for every English one.
		boolean connect = true;
		// Every part is replaced before the composites that use it, so all composites get the
		// Japanese parts.
		List = new BcWordPack(connect, "リスト");
		Name = new BcWordPack(connect, "名");
		Resolution = new BcWordPack(connect, "解像度");
		Capture = new BcWordPack(connect, "キャプチャー");
		Capturing = new BcWordPack(connect, Capture);
		Timing = new BcWordPack(connect, "タイミング");
		CapturingResolution = new BcWordPack(connect, Capturing, Resolution);
		Crawl = new BcWordPack(connect, "クロール");
		CrawlList = new BcWordPack(connect, Crawl, List);
		CrawlName = new BcWordPack(connect, Crawl, Name);
		CrawlStartnDatetime = new BcWordPack(connect, Crawl, "開始", "日時");
		Directory = new BcWordPack(connect, "ディレクトリ");
		File = new BcWordPack(connect, "ファイル");
		FileCrawl = new BcWordPack(connect, File , Crawl);
		FileList = new BcWordPack(connect, File , List);
		MissingInclude = new BcWordPack(connect, "所在不明" , "含む");
		Path = new BcWordPack(connect, "パス");
		ScreenCapture = new BcWordPack(connect, "スクリーン" , Capture);
		Setting = new BcWordPack(connect, "設定");
		// This later Timing assignment replaces the plain one made above, so Japanese Timing ends
		// up as Capturing followed by "タイミング", like the English composite.
		Timing = new BcWordPack(connect, Capturing, "タイミング");
	}
	
}
