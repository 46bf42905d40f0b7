/*
 * Holds the server-side steps for crawls: tallying and deleting a crawl's URI entities, opening
 * work-database sessions, starting screen-capture tasks and validating user input. One instance is
 * shared through a lazily created holder. createDtsSession reuses a cached work session factory;
 * on first use it opens a main session and lets createDtsSession_L2 migrate the work schema before
 * caching that factory. Each validate method gathers every error it finds into a BcResult instead
 * of stopping at the first one, and captureScreen hands its work to a background task without
 * waiting for it.
 */
package ext.module.xfil.server;

import ext.appfw.common.AfbApplication;
import ext.appfw.common.AfbConstants;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.orm.dao.OrmSequenceDAO;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskManager;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.server.XdtsSessionFactoryManager;
import ext.module.xfil.common.FfmpegUtil;
import ext.module.xfil.common.FfprobeUtil;
import ext.module.xfil.common.XfilCaptureParam;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilConditionWowk;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVCaptureCondition;
import ext.module.xsys.server.XsysBasicTableCreator;
import ext.module.xsys.server.XsysDatasourceUpdater;
import ext.scf5.dao.ScfAbstractIntPropertyDAO;
import ext.scf5.dao.ScfSchemaVersionDAO;
import ext.scf5.dao.ZScfPropertyDAOManager;
import ext.scf5.model.ScfSchemaVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * サーバー側の Util クラス。
 *
 */
public class XfilServerUtil extends BcLoggableObject {

	/**
	 * Stays null until createDtsSession_L2 finishes every schema step; it is only set and read
	 * inside synchronized methods, so one thread runs the setup while the others wait for it.
	 */
	private DtsSessionFactory dtsSessionFactoryWk;

	/**
	 * The JVM builds the instance the first time getInstance loads this holder class, so no
	 * locking is needed.
	 */
	private static final class SingletonHolder {
		private static final XfilServerUtil instance = new XfilServerUtil();
	}
	private XfilServerUtil() {

	}
	/**
	 * インスタンスを返す。
	 * @return インスタンス
	 */
	public static XfilServerUtil getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Counts the crawl's URI entities onto the crawl object in memory only; nothing is written
	 * back to the database.
	 */
	public void createSummary(DtsSession dtsSession, XfilCrawl crawl) throws Exception {

		XfilUriEntityDAO uriEntitydao = getUriEntityDAO();
		List<XfilUriEntity> uriEntityList = uriEntitydao.getList(
				dtsSession,
				XfilUriEntityDAO.Mode.id, -1L, crawl.id,
				null, null, null, -1, false);

		// クロール情報の件数集計
		crawl.directoryCount = 0L;
		crawl.fileCount = 0L;
		crawl.missingCount = 0L;
		for (int i = 0; i < uriEntityList.size(); i++) {
			XfilUriEntity uriEntity = uriEntityList.get(i);
			// Every type other than directory counts as a file, and missing is counted separately,
			// so one entity can add to two counts. Example: a directory, a file and a missing file
			// give directories 1, files 2, missing 1.
			if (uriEntity.entityType.shortValue() == XfilConstants.FileType.directory.id) {
				crawl.directoryCount = crawl.directoryCount + 1L;
			}
			else {
				crawl.fileCount = crawl.fileCount + 1L;
			}
			if (uriEntity.missingDatetime != null) {
				crawl.missingCount = crawl.missingCount + 1L;
			}
		}
	}

	public BcResult deleteCrawl(DtsSession dtsSessionWk, XfilCrawl crawl) throws Exception {

		BcResult result = new BcResult();
		// クロールデータ削除
		int cnt = XfilCrawlDAO.getInstance().deleteEntity(dtsSessionWk, crawl);
		// A count of zero means no crawl row matched, so child data is left alone and an error is
		// returned instead.
		if (cnt > 0) {

			XfilUriEntityDAO uriEntityDAO = getInstance().getUriEntityDAO();
			// The entities are read before deleteByCrawlId removes their rows, because the
			// thumbnail cleanup needs each entity.
			List<XfilUriEntity> uriEntityList = uriEntityDAO.getList(
					dtsSessionWk,
					XfilUriEntityDAO.Mode.id, -1L, crawl.id,
					null, null, null, -1, false);

			getLogger().info("URIエンティティ数=" + uriEntityList.size());
			for (int i = 0; i < uriEntityList.size(); i++) {

				XfilUriEntity uriEntity = uriEntityList.get(i);
				XfilUtil.deleteTthumbnails(uriEntity);
			}

			long entityId = -1L;
			int deleteCnt = uriEntityDAO.deleteByCrawlId(dtsSessionWk, crawl.id, entityId, false);
			getLogger().info("deleteCnt=" + deleteCnt);
		}
		else {
			result.addError(BcWords.getInstance().Target_object_does_not_exist);
		}
		return result;
	}

	public synchronized DtsSession createDtsSession(Object owner) throws Exception {

		DtsSession dtsSessionWk = null;
		if (dtsSessionFactoryWk == null) {
			// A main session is opened only to drive the first setup and is closed by
			// try-with-resources; the returned work session stays open for the caller to close.
			DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
			try (DtsSession dtsSessionMain = dtsSessionFactoryMain.createSession(dtsSessionFactoryMain)) {
				dtsSessionWk = createDtsSession_L2(dtsSessionMain, owner);
			}
			catch (Exception ex) {
				throw ex;
			}
		}
		else {
			dtsSessionWk = dtsSessionFactoryWk.createSession(owner);
		}
		return dtsSessionWk;
	}

	/**
	 * Brings the work schema up to version 5, then sets the cached work factory. Every version
	 * step commits on its own, so steps that completed stay stored if a later one throws; the work
	 * session is then closed and the factory stays unset, so the next call runs the setup again.
	 */
	protected synchronized DtsSession createDtsSession_L2(DtsSession dtsSessionMain, Object owner) throws Exception {

		DtsSessionFactory dtsSessionFactoryMain = dtsSessionMain.getSessionFactory();
		// The work factory takes the main factory's field map and word manager, so both factories
		// share one set of metadata.
		DtsSessionFactory dtsSessionFactoryWk2 = XdtsSessionFactoryManager.getInstance().getSessionFactory(dtsSessionMain, 1, true);
		dtsSessionFactoryWk2.mmdFieldMap = dtsSessionFactoryMain.mmdFieldMap;
		dtsSessionFactoryWk2.wordManager = dtsSessionFactoryMain.wordManager;
		DtsSession dtsSessionWk = dtsSessionFactoryWk2.createSession(owner);
		try {
			ScfSchemaVersion schemaVersion = null;
			SqlContext sqlContextWk = dtsSessionWk.getSqlContext();
			// If the sequence table is missing, the database is treated as new: basic tables are
			// created and version 3 is recorded, so the loop below goes on to run steps 4 and 5.
			if (!sqlContextWk.existTable(dtsSessionWk.getConnection(), OrmSequenceDAO.getInstance().getTableName())) {
				XsysBasicTableCreator basicTableCreator = new XsysBasicTableCreator();
				basicTableCreator.update(dtsSessionWk, 1);

				schemaVersion = new ScfSchemaVersion();
				schemaVersion.versionId = 3;
				schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();
				schemaVersion.updateEndTimestamp = schemaVersion.updateStartTimestamp;
				ScfSchemaVersionDAO.getInstance().putEntity(dtsSessionWk, schemaVersion);

				dtsSessionWk.commit();
			}

			schemaVersion = ScfSchemaVersionDAO.getInstance().getLatest(dtsSessionWk);
			// If the tables exist but no version row does, version 4 is recorded here with its own
			// DDL, so the loop runs only step 5.
			if (schemaVersion == null) {
				getLogger().debug("schemaVersion is null.");
				schemaVersion = new ScfSchemaVersion();
				schemaVersion.versionId = 4;
				schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();
				schemaVersion.updateEndTimestamp = schemaVersion.updateStartTimestamp;
				ScfSchemaVersionDAO.getInstance().putEntity(dtsSessionWk, schemaVersion);

				String sql = "ALTER TABLE frwk_sequence_number ALTER COLUMN sequence_name VARCHAR(255)";
				getLogger().debug("sql=" + sql);
				int cnt = SqlUtil.executeUpdate(dtsSessionWk.getConnection(), sql);

				sql = "CREATE TABLE xfil____________________ (dumy VARCHAR(1))";
				cnt = SqlUtil.executeUpdate(dtsSessionWk.getConnection(), sql);

				dtsSessionWk.commit();
			}

			// Each pass raises the version by one, runs that step's updater and stores the row.
			// Example: starting at 3, passes run 4 and then 5; starting at 5, nothing runs.
			while (schemaVersion.versionId < 5) {

				schemaVersion.versionId++;
				getLogger().debug("schemaVersion.versionId=" + schemaVersion.versionId);
				schemaVersion.updateStartTimestamp = BcTimeUtil.createCalendar();

				XsysDatasourceUpdater datasourceUpdater = new XsysDatasourceUpdater();
				datasourceUpdater.update(dtsSessionWk, schemaVersion.versionId);

				schemaVersion.updateEndTimestamp = BcTimeUtil.createCalendar();
				ScfSchemaVersionDAO.getInstance().putEntity(dtsSessionWk, schemaVersion);

				dtsSessionWk.commit();
			}
		} catch (Exception ex) {
			dtsSessionWk.close();
			throw ex;
		}
		dtsSessionFactoryWk = dtsSessionFactoryWk2;
		return dtsSessionWk;
	}

	public void captureScreen(
			DtsSession dtsSessionWk,
			XfilCrawl crawl,
			XfilAnalysisCondition capturingConditionB,
			XfilVCaptureCondition captureCondition) throws Exception {

		XfilUriEntityDAO uriEntitydao = getUriEntityDAO();
		XfilCaptureTask videoCaptureTask = new XfilCaptureTask();
		videoCaptureTask.setCondition(dtsSessionWk, capturingConditionB, captureCondition, uriEntitydao, crawl.id);
		videoCaptureTask.setName(XfilWords.getInstance().ScreenCapture.toPlain() + ":crawlId=" + crawl.id + " " + crawl.name);
		// Each call makes its own pool. shutdown only stops new submissions, so the submitted task
		// still runs to the end while this method returns at once.
		ExecutorService executorService = Executors.newCachedThreadPool();
		Future<Object> future = executorService.submit(videoCaptureTask);
		executorService.shutdown();

		// The task and its future are registered with the task manager, which is where the running
		// capture can be found after this method returns.
		TskCallableUnit callableUnit = new TskCallableUnit(videoCaptureTask, future);
		TskTaskManager.getInstance().addCallableUnit(callableUnit);

	}

	public XfilUriEntityDAO getUriEntityDAO() throws Exception {

		return XfilUriEntityDAO.getInstance(XfilConstants.TableName.xfil_entity.name());
	}


	/**
	 * A crawl ID is required only when no crawl is to be run first, since the capture must then
	 * work on an existing crawl.
	 */
	public BcResult validateCapturingCondition(XfilAnalysisCondition crawlConditionB, XfilAnalysisCondition capturingConditionB) throws Exception {

		BcResult result = new BcResult();

		if (!crawlConditionB.execute) {
			// クロール実行しない場合
			if (capturingConditionB.crawlId <= 0) {
				// クロールID が未設定 の場合
				result.addError(XfilWords.getInstance().クロールが指定されていません);
			}
		}
		return result;
	}

	public BcResult validateCapturingCondition(XfilCaptureParam videoCaptureParam) throws Exception {

		BcResult result = new BcResult();

		// The interval and the capture maximum must be above zero, while the margins may be zero.
		// Example: interval 0 with top -1 gives two errors.
		if (videoCaptureParam.interval <= 0) {
			result.addError("キャプチャ間隔が正しくありません。");
		}
		if (videoCaptureParam.top < 0) {
			result.addError("先頭マージンが正しくありません。");
		}
		if (videoCaptureParam.bottom < 0) {
			result.addError("末尾マージンが正しくありません。");
		}
		if (videoCaptureParam.capturingCountMax <= 0) {
			result.addError("最大キャプチャ数が正しくありません。");
		}

		return result;
	}

    /**
     * Checks that the FFprobe and FFmpeg paths are stored as properties and that each program runs
     * and exits with OK.
     */
    public BcResult validateCapturingCondition(DtsSession dtsSessionMain) throws Exception {

		BcResult result = new BcResult();

		ScfAbstractIntPropertyDAO propertyDAO = ZScfPropertyDAOManager.getInstance().getDao(XdtsConstants.TableName.xdts_property.name());
		String value = propertyDAO.getValue(dtsSessionMain, XdtsConstants.Property.ffprobeFilePath.id);
		if (!BcStringUtil.isEmpty(value)) {
			String filePath = AfbApplication.getInstance().toReal(value);
			filePath = BcFileUtil.toOsPath(filePath);
			// The resolved path is put in a static field before it is checked, so it becomes the
			// path used by all later FFprobe calls even if the check fails.
			FfprobeUtil.ffprobePath = filePath;
			int ret = FfprobeUtil.checkVersion();
			if (ret != AfbConstants.ExitCode.OK.code) {
				result.addError("FFprobe のパスが正しくありません。");
			}
		}
		else {
			result.addError("FFprobe のパスが未設定です。");
		}

		propertyDAO = ZScfPropertyDAOManager.getInstance().getDao(XdtsConstants.TableName.xdts_property.name());
		value = propertyDAO.getValue(dtsSessionMain, XdtsConstants.Property.ffmpegFilePath.id);
		if (!BcStringUtil.isEmpty(value)) {
			String filePath = AfbApplication.getInstance().toReal(value);
			filePath = BcFileUtil.toOsPath(filePath);
			// As with FFprobe, the static FFmpeg path is replaced before its version check.
			FfmpegUtil.ffmpegPath = filePath;
			int ret = FfmpegUtil.checkVersion();
			if (ret != AfbConstants.ExitCode.OK.code) {
				result.addError("FFmpeg のパスが正しくありません。");
			}
		}
		else {
			result.addError("FFmpeg のパスが未設定です。");
		}

		return result;
	}

	public BcResult validateCrawlCondition(DtsSession dtsSessionMain, XfilAnalysisCondition crawlConditionB) throws Exception {

		BcResult result = new BcResult();

		XfilConditionWowk crawlCondition = new XfilConditionWowk();
		crawlCondition.dirList = new ArrayList<File>();
		List<String> directoryList = BcCsvUtil.parseCsvRow(crawlConditionB.directory, true);
		for (String directory : directoryList) {
			File file = new File(directory);
			getLogger().debug("file=" + file.getPath());
			// A path that does not exist fails both checks and so adds two errors; every parsed
			// path is still added to dirList.
			if (!file.exists()) {
				result.addError(String.format("パス %s が見つかりません", file.getPath()));
			}
			if (!file.isDirectory()) {
				result.addError(String.format("パス %s はディレクトリではありません", file.getPath()));
			}
			crawlCondition.dirList.add(file);
		}
		if (BcCollectionUtil.isEmpty(crawlCondition.dirList)) {
			result.addError(String.format("対象ディレクトリが設定されていません。"));
		}

		crawlCondition.fileExtentionList = BcCsvUtil.parseCsvRow(crawlConditionB.fileExtention, true);
		if (BcCollectionUtil.isEmpty(crawlCondition.fileExtentionList)) {
			result.addError(String.format("対象ファイル拡張子が設定されていません。"));
		}

		if (BcStringUtil.isEmpty(crawlConditionB.crawlName)) {
			result.addError(String.format(XfilWords.getInstance().CrawlName.toPlain() + "が設定されていません。"));
		}

		// The built work condition goes back as the user object even when there are errors, so
		// callers must look at the errors before using it.
		result.setUserObject(crawlCondition);
		return result;
	}
}
