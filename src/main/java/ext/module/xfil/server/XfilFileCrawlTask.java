/*
 * Records the files under the configured directories as URI entities of one crawl, run as a task
 * that first marks stored entities whose files have vanished and then walks each directory. One
 * visitVisitor routes both directories and files into visitFile, which filters the entry, looks up
 * a stored entity by crawl, directory and name, and adds, updates or leaves it, committing each
 * write. The fileCnt counter and the crawl's id and seq are shared across all visits. A summary is
 * created after each phase, and the crawl's end time is saved unless isTest is set; isTest also
 * skips missing-file detection and movie info, though entity writes still happen.
 */
package ext.module.xfil.server;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCompareUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.EtcSqlUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilConditionWowk;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class XfilFileCrawlTask extends TskAbstractCallable {

	public XfilAnalysisCondition analysisCondition;
	public XfilConditionWowk crawlCondition;
	public XfilAnalysisResult analysisResult;
	/**
	 * Integer.MAX_VALUE leaves the walk without a depth limit.
	 */
	int maxDepth = Integer.MAX_VALUE;

	public DtsSession dtsSessionWk;

	/**
	 * Counts every entry reaching visitFile, directories included; logged at each multiple of 100.
	 */
	long fileCnt;
	/**
	 * Copied into text01 of each entity that gets written.
	 */
	public String note;

	/**
	 * Supplies the id and seq stamped on each written entity, and is the object returned by
	 * fileCrawl.
	 */
	public XfilCrawl crawl;
	public XfilUriEntityDAO uriEntitydao;

	public boolean isTest;

	public XfilFileCrawlTask() throws Exception {

	}

	@Override
	public XfilCrawl taskProcess() throws Exception {
		try {
			this.missingFileDetection();
			// Missing-file detection runs first, so it examines only entities stored before this
			// walk.
			return this.fileCrawl();

		} catch (Exception ex) {
			throw ex;
		} finally {
			EtcSqlUtil.closeSession(this.dtsSessionWk, getLogger());
		}
	}

	public void missingFileDetection() throws Exception {
		if (this.isTest) {
			return;

		}

		getLogger().info("削除、移動されたファイルを検出中...");
		long entityId = -1;
		List<XfilUriEntity> uriEntityList = this.uriEntitydao.getList(this.dtsSessionWk, XfilUriEntityDAO.Mode.id, entityId, crawl.id, null, null, null, -1, false);
		getLogger().info("検査対象ファイル数=" + uriEntityList.size());
		for (int i = 0; i < uriEntityList.size(); i++) {
			XfilUriEntity uriEntity = uriEntityList.get(i);
			// Entities already marked missing keep their first missing time and are not checked
			// again.
			if (uriEntity.missingDatetime == null) {
				File file = XfilUtil.toFile(uriEntity);
				getLogger().info(file.getPath());
				if (!file.exists()) {
					getLogger().info("Not Found.");
					uriEntity.missingDatetime = BcTimeUtil.createCalendar();
					// The crawl seq records which crawl noticed the file was gone.
					uriEntity.crawlSeq = crawl.seq;
					this.uriEntitydao.putEntity(dtsSessionWk, uriEntity);
					this.dtsSessionWk.commit();

				}
			}
		}

		XfilServerUtil.getInstance().createSummary(dtsSessionWk, crawl);
		this.dtsSessionWk.commit();

	}

	public XfilCrawl fileCrawl() throws Exception {
		// FileVisitOption has only FOLLOW_LINKS, so the walk follows symbolic links.
		Set<FileVisitOption> fileVisitOptionSet = EnumSet.allOf(FileVisitOption.class);
		for (File dir : this.crawlCondition.dirList) {
			getLogger().info("dir=" + dir.getPath());
			Path path = dir.toPath();
			Files.walkFileTree(path, fileVisitOptionSet, maxDepth, fileVisitor);
		}
		//–summary–
		XfilServerUtil.getInstance().createSummary(dtsSessionWk, crawl);
		crawl.endDateTime = BcTimeUtil.createCalendar();
		//テストの場合には保存しない
		if (!this.isTest) {
			XfilCrawlDAO.getInstance().putEntity(this.dtsSessionWk, crawl);
			this.dtsSessionWk.commit();
		}

		return crawl;
	}

	public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) {
		fileCnt++;
		if (fileCnt % 100 == 0) {
			getLogger().info("fileCnt=" + fileCnt);
		}

		FileVisitResult fileVisitResult = FileVisitResult.CONTINUE;

		try {

			//隠し属性はスキップ
			// A hidden directory is skipped with its contents, unless it is a folder the crawl
			// was started on.
			if (Files.isHidden(path)) {
				// Visits of hidden entries return before any entity is built or written.
				return Files.isDirectory(path) && !this.crawlCondition.dirList.contains(path.toFile())
						? FileVisitResult.SKIP_SUBTREE : FileVisitResult.CONTINUE;
			}
			Files.isSymbolicLink(path);

			XfilUriEntity uriEntity = XfilUtil.toUriEntity(path);

			if (Files.isDirectory(path)) {
				getLogger().info("Directory:" + path.toFile().getName());
				// Other directories return CONTINUE without being recorded, so only files and
				// VIDEO_TS folders produce entities.
				if (path.toFile().getName().equalsIgnoreCase("VIDEO_TS")) {
					//VIDEO_TSフォルダは親ディレクトリを1件として登録
					uriEntity = XfilUtil.toUriEntity(path.getParent());
					// The parent folder is stored once, with childCount set to the number of
					// entries in VIDEO_TS, and SKIP_SUBTREE keeps those entries from being
					// recorded one by one.
					uriEntity.childCount = path.toFile().listFiles().length;
					fileVisitResult = FileVisitResult.SKIP_SUBTREE;

				} else {
					return FileVisitResult.CONTINUE;
				}
			} else {
				// -1 marks an entity as a plain file rather than a folder entry.
				uriEntity.childCount = -1;
				//拡張子で許可するか判定
				if (!XfilUtil.isAllowedFileExtention(crawlCondition.fileExtentionList, uriEntity.extention)) {
					return FileVisitResult.CONTINUE;
				}
			}

			//メモ
			uriEntity.text01 = note;

			List<XfilUriEntity> uriEntityList = this.uriEntitydao.getListByPath(this.dtsSessionWk, crawl.id, uriEntity.directory, uriEntity.name, false);
			// With two or more stored matches nothing is written, and the visit result chosen
			// above is kept.
			if (uriEntityList.size() > 1) {
				getLogger().info(uriEntity.name + " が存在します。" + uriEntityList.size() + "件");
				return fileVisitResult;

			}

			String action = "ADD";
			if (uriEntityList.size() == 1) {
				XfilUriEntity item = BcCollectionUtil.getFirst(uriEntityList);
				List<String> diffList = XfilUtil.diff(item, uriEntity);

				// A differing missingDatetime counts as a change even when every other field diff
				// is empty.
				if (BcTimeUtil.compare(uriEntity.missingDatetime, item.missingDatetime) != BcCompareUtil.Comparison.equals.value) {
					diffList.add("missingDatetime");
				}

				// An unchanged file is left untouched, keeping its stored add time and thumbnail
				// state.
				if (diffList.size() <= 0) {
					return FileVisitResult.CONTINUE;
				}
				getLogger().info("DIFF:" + diffList);

				// Reusing the stored id turns the write into an update of that row instead of a
				// new row.
				uriEntity.id = item.id;
				action = "UPDATE";
			}

			getLogger().info(action + ":" + uriEntity.name);

			uriEntity.crawlId = this.crawl.id;
			uriEntity.crawlSeq = this.crawl.seq;
			uriEntity.addDatetime = BcTimeUtil.createCalendar();

			if (!isTest) {
				XfilUtil.setMovieInfo(uriEntity, path.toFile());
			}

			// These are the same fields the capture task's initThumbnail clears, so a written
			// entity returns to having no thumbnail time or error.
			uriEntity.thumbnailDatetime = null;
			uriEntity.error2 = null;

			this.uriEntitydao.putEntity(this.dtsSessionWk, uriEntity);
			this.dtsSessionWk.commit();

		} catch (Exception ex) {
			// Any failure for one path is logged and the walk continues; the result returned is
			// CONTINUE unless SKIP_SUBTREE was already chosen.
			getLogger().error(ex);
		}

		return fileVisitResult;
	}

	FileVisitor<Path> fileVisitor = new SimpleFileVisitor<Path>() {

		@Override
		public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes attrs) throws IOException {
			getLogger().info("Directory:=" + path);
			// Recycle bin folders are matched ignoring case and skipped with all their contents.
			if (path.toFile().getName().equalsIgnoreCase("$RECYCLE.BIN")) {
				return FileVisitResult.SKIP_SUBTREE;
			}
			// Directories go through the same visitFile logic, which decides between recording,
			// skipping and descending.
			return XfilFileCrawlTask.this.visitFile(path, attrs);
		}

		//アクセスできない場合はスキップ
		@Override
		public FileVisitResult visitFileFailed(Path file, IOException ex) throws IOException {
			// An entry that cannot be opened is skipped instead of aborting the walk with its
			// IOException.
			return FileVisitResult.SKIP_SUBTREE;
		}

		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes attrs) throws IOException {
			return XfilFileCrawlTask.this.visitFile(path, attrs);
		}

	};

}
