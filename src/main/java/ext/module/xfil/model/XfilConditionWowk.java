package ext.module.xfil.model;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Work condition of a file crawl, built from the dialog's text by XfilServerUtil.validateCrawlCondition.
 */
public class XfilConditionWowk implements Serializable {
	private static final long serialVersionUID = 3180935310734905401L;

	/** 探索ディレクトリ */
	public List<File> dirList;

	/** 対象拡張子 */
	public List<String> fileExtentionList;
}
