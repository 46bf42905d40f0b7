/*
 * Serves remote calls that store, read, delete and list crawl records, and that start file crawls.
 * Each handler reads its input from the request of the RmiRmoArgument and opens a work-database
 * session through XfilServerUtil inside try-with-resources. It then works through XfilCrawlDAO or
 * the URI-entity DAO, commits where it writes, and adds its outcome to the response. A file crawl
 * runs in stages: fileCrawl opens the main and work sessions, and fileCrawl_L2 gathers every check
 * into one BcResult and stops if that result holds an error. Otherwise fileCrawl_L2 stores the
 * crawl row and hands the rest to background tasks. fileCrawl_L3 starts the file-crawl task and
 * registers it with TskTaskManager, and the same Future is passed on to the thumbnail task.
 */
package ext.module.xfil.rmo;

import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdModel;
import ext.base.util.BcResult;
import ext.base.util.BcWords;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.sql.SqlDefinitionCondition;
import ext.lib.sql.SqlUtil;
import ext.lib.sql.context.SqlContext;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskManager;
import ext.module.xfil.common.XfilCaptureParam;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilConstants;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.common.XfilWords;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilConditionWowk;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVCaptureCondition;
import ext.module.xfil.server.XfilFileCrawlTask;
import ext.module.xfil.server.XfilServerUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class XfilCrawlRMO extends RmiAbstractRMO {

    /**
     * Each constant's remote name is its own constant name, because getMethodName returns name(),
     * so renaming a constant changes the name callers must send.
     */
    public enum Method implements RmiRemoteMethod  {
        putCrawl,
        getCrawl,
        deleteCrawl,
        deleteMissing,
        getCrawlList,
        fileCrawl,
        ;

        @Override
        public String getMethodName() {
            return name();
        }
    }

    /**
     * 更新・登録クロール
     *
     * @param rmoArg
     * @throws Exception
     */
    public void putCrawl(RmiRmoArgument rmoArg) throws Exception {
        // The request data is taken as the crawl to store, and its id decides below whether it is
        // inserted or merged into an existing row.
        XfilCrawl crawl = rmoArg.getRequest().getData();

        // The session closes when this block ends, including after the throw below, so the commit
        // has to happen inside it; the response only gets the crawl once the commit has run.
        try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this); ) {

            // DB更新

            XfilCrawl dbCrawl = null;
            // An id of zero or less inserts the incoming object as it is. For an existing id, only
            // name and note are copied onto the stored row, and its other fields stay as stored; an
            // id whose row is gone throws.
            if (crawl.id <= 0L) {
                dbCrawl = crawl;
            } else {
                dbCrawl = XfilCrawlDAO.getInstance().getById(dtsSessionWk, crawl.id);
                if (dbCrawl == null) {
                    throw new Exception(BcWords.getInstance().Target_object_does_not_exist);
                }
                dbCrawl.name = crawl.name;
                dbCrawl.note = crawl.note;
            }

            // Both branches write through putEntity, and the commit that follows makes the insert
            // or update persistent before the crawl is returned.
            XfilCrawlDAO.getInstance().putEntity(dtsSessionWk, dbCrawl);

            dtsSessionWk.commit();

            rmoArg.getRespons().addData(dbCrawl);
        }
    }
    /**
     * クロール削除
     *
     * @param rmoArg
     * @throws Exception
     */
    public void deleteCrawl(RmiRmoArgument rmoArg) throws Exception {
        // The request carries only the crawl id, read as a long.
        long crawlId = rmoArg.getRequest().getDataAsLong();

        getLogger().info("deleteCrawl:.crawlId=" + crawlId);

        try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this); ) {

            BcResult result = new BcResult();

            // Unlike putCrawl, an id with no row is not thrown; it becomes an error in the result,
            // which is still added to the response and committed.
            XfilCrawl crawl = XfilCrawlDAO.getInstance().getById(dtsSessionWk, crawlId);

            // The result carries the crawl that was looked up, which is null when the id has no
            // row.
            result.setUserObject(crawl);

            if (crawl != null) {
                // The removal itself is done by XfilServerUtil.deleteCrawl in this session; its
                // messages are merged into the result, and the commit below applies its writes.
                BcResult partResult = XfilServerUtil.getInstance().deleteCrawl(dtsSessionWk, crawl);
                result.addResult(partResult);
            } else {
                result.addError(BcWords.getInstance().Target_object_does_not_exist);
            }

            rmoArg.getRespons().addData(result);

            dtsSessionWk.commit();
        }
    }

    /**
     * クロール取得
     *
     * @param rmoArg
     * @throws Exception
     */
    public void getCrawl(RmiRmoArgument rmoArg) throws Exception {
        long crawlID = rmoArg.getRequest().getDataAsLong();

        try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this); ) {
            // There is no existence check here, so whatever getById returns for an unknown id,
            // which the other handlers test against null, goes straight into the response.
            XfilCrawl crawl = XfilCrawlDAO.getInstance().getById(dtsSessionWk, crawlID);
            rmoArg.getRespons().addData(crawl);
        }
    }

    /**
     * 所在不明の削除
     *
     * @param rmoArg
     * @throws Exception
     */
    public void deleteMissing(RmiRmoArgument rmoArg) throws Exception {
        long crawlId = rmoArg.getRequest().getDataAsLong();

        getLogger().info("deleteCrawl:.crawlId=" + crawlId);

        try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this); ) {

            BcResult result = new BcResult();

            XfilCrawl crawl = XfilCrawlDAO.getInstance().getById(dtsSessionWk, crawlId);

            if (crawl != null) {
                // The URI-entity DAO comes from XfilServerUtil, the same source fileCrawl_L3 uses
                // for its task.
                XfilUriEntityDAO xfilDAO = XfilServerUtil.getInstance().getUriEntityDAO();

                // 不明エントリー取得
                List<XfilUriEntity> missingList =
                        xfilDAO.getList(dtsSessionWk, XfilUriEntityDAO.Mode.missing, -1L, crawl.id, null, null, null, -1, false);

                getLogger().info("所在不明数=" + missingList.size());

                // Each entity's thumbnails are deleted before its row, and the commit inside the
                // loop makes each deletion permanent on its own. An empty list only rebuilds and
                // stores the summary.
                for (int ii = 0; ii < missingList.size(); ii++) {

                    XfilUriEntity entity = missingList.get(ii);

                    // サムネイルの削除
                    XfilUtil.deleteTthumbnails(entity);

                    // The delete is keyed by both the crawl id and the entity id, and its count is
                    // only logged.
                    int deleteCnt = xfilDAO.deleteByCrawlId(dtsSessionWk, crawl.id, entity.id, true);

                    dtsSessionWk.commit();
                    getLogger().debug("deleteCnt=" + deleteCnt);
                }

                // サマリー更新
                XfilServerUtil.getInstance().createSummary(dtsSessionWk, crawl);
                // The summary is rebuilt on the crawl after all deletions have been committed,
                // then the crawl row is written back and committed in its own step.
                XfilCrawlDAO.getInstance().putEntity(dtsSessionWk, crawl);
                dtsSessionWk.commit();

            } else {
                // An unknown id is reported as an error in the returned result, not as an
                // exception.
                result.addError(BcWords.getInstance().Target_object_does_not_exist);
            }

            // On success the result holds no errors and does not list the deleted entries.
            rmoArg.getRespons().addData(result);
        }
    }

    /**
     * クロールのリスト
     *
     * @param rmoArg
     * @throws Exception
     */
    public void getCrawlList(RmiRmoArgument rmoArg) throws Exception {

        try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this); ) {

            // The list comes from getList in Mode.id, and the object-pool flag inherited from
            // RmiAbstractRMO is passed through unchanged.
            List<XfilCrawl> list = XfilCrawlDAO.getInstance().getList(
                    dtsSessionWk, XfilCrawlDAO.Mode.id, 0L, null, null, 0, super.objectPoolEnabled);

            rmoArg.getRespons().addData(list);
        }
    }

    /**
     * クロール(フォルダーファイル）
     * 
     * @param rmoArg
     * @throws Exception
     */
    public void fileCrawl(RmiRmoArgument rmoArg) throws Exception {
        // クロール条件（ファイル情報）
        XfilAnalysisCondition analysisConditionA = rmoArg.getRequest().getData();
        // クロール条件（サムネイル情報）
        XfilAnalysisCondition analysisConditionB = rmoArg.getRequest().getData();
        // 動画キャプチャー条件（サムネイル情報）
        XfilVCaptureCondition captureCondition = rmoArg.getRequest().getData();

        // DBセッションファクトリ取得
        DtsSessionFactory dtsSessionFactoryMain;
        // The main session comes from the factory registered as "main", apart from the work
        // session. It is not in the try-with-resources, so the finally below closes it.
        dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance().getSessionFactory("main");
        DtsSession dtsSessionMain = dtsSessionFactoryMain.createSession(this);

        try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this); ) {
            // fileCrawl_L3 gets its own session from createDtsSession for the background task
            // rather than using these two, which are closed once this call returns.
            fileCrawl_L2(rmoArg,
                    dtsSessionMain, dtsSessionWk, analysisConditionA, analysisConditionB, captureCondition);
        } finally {
            if (dtsSessionMain != null) {
                dtsSessionMain.close();
            }
        }
    }

    /**
     * Runs the synchronous part of a file crawl: all checks first, then storing the crawl, then
     * starting background work, and returns without waiting for that work. The result is added to
     * the response before the error test, so a rejected request still answers with its messages.
     */
    public void fileCrawl_L2(
            RmiRmoArgument rmoArg,
            DtsSession dtsSessionMain,
            DtsSession dtsSessionWk,
            XfilAnalysisCondition analysisCondition,
            XfilAnalysisCondition thumbnailConditionB,
            XfilVCaptureCondition captureCondition) throws Exception {

        BcResult result = new BcResult();

        // 条件チェック(if)

        XfilConditionWowk analysisConditionW = null;
        // File-crawl checks run only when that part is requested, and the working condition
        // returned as validateCrawlCondition's user object is kept for fileCrawl_L3.
        if (analysisCondition.execute) {
            BcResult partResult = XfilServerUtil.getInstance().validateCapturingCondition(dtsSessionMain);
            result.addResult(partResult);

            // 存在チェック、機能利用チェック
            partResult = XfilServerUtil.getInstance().validateCrawlCondition(dtsSessionMain, analysisCondition);
            analysisConditionW = partResult.getUserObject();
            result.addResult(partResult);
        }

        // When both parts are requested, validateCapturingCondition(dtsSessionMain) runs once in
        // each branch, and both outcomes go into the result.
        if (thumbnailConditionB.execute) {
            // The capture condition is converted into a capture parameter so it can be checked by
            // the parameter overload below.
            XfilCaptureParam videoCaptureParam = XfilCaptureUtil.convert(captureCondition);

            BcResult partResult = XfilServerUtil.getInstance().validateCapturingCondition(dtsSessionMain);
            result.addResult(partResult);

            // キャプチャーパラメーターチェック
            partResult = XfilServerUtil.getInstance().validateCapturingCondition(videoCaptureParam);
            result.addResult(partResult);

            // 存在チェック、機能利用チェック
            partResult = XfilServerUtil.getInstance().validateCapturingCondition(analysisCondition, thumbnailConditionB);
            result.addResult(partResult);
        }
        rmoArg.getRespons().addData(result);

        // 条件チェック(then)
        if (result.hasError()) {
            // Nothing is stored or started when any check failed; the caller reads the errors from
            // the result already in the response.
            return;
        }

        // クロール作成

        XfilCrawl crawl = null;

        // ファイルクロールの結果
        Future<XfilCrawl> fileCrawlTaskFuture = null;

        // 開始
        if (analysisCondition.execute) {
            // A new crawl (isNew, or a crawlId of zero or less) starts at seq 1. Re-running an
            // existing crawl increments seq, so a crawl at seq 3 becomes 4.
            if (analysisCondition.isNew || analysisCondition.crawlId <= 0L) {
                crawl = new XfilCrawl();
                crawl.seq = 1;
            } else {
                crawl = XfilCrawlDAO.getInstance().getById(dtsSessionWk, analysisCondition.crawlId);
                crawl.seq++;
            }

            // 共通
            crawl.startDateTime = BcTimeUtil.createCalendar();

            // クロール情報
            crawl.name = analysisCondition.crawlName;
            crawl.directory = analysisCondition.directory;
            crawl.fileExtention = analysisCondition.fileExtention;

            getLogger().info("crawl.name=" + crawl.name);

        }

        // 開始
        if (thumbnailConditionB.execute) {
            // If the file part ran, the crawl built above is reused and only gains the capture
            // settings; otherwise the stored crawl named by the thumbnail condition's crawlId is
            // loaded.
            if (crawl == null) {
                crawl = XfilCrawlDAO.getInstance().getById(dtsSessionWk, thumbnailConditionB.crawlId);
            }

            // ファイル組み合わせ情報
            crawl.scFileExtention = thumbnailConditionB.fileExtention;
            // Capture timing and limits are copied from the capture condition, while the file
            // extension comes from the thumbnail condition.
            crawl.scIntervalSec = captureCondition.intervalSec;
            crawl.scTopMarginSec = captureCondition.topMarginSec;
            crawl.scBotomMarginSec = captureCondition.botomMarginSec;

            // 作成制約
            crawl.scCapturingCountMax = captureCondition.capturingCountMax;
            crawl.scCapturingWidth = captureCondition.capturingWidth;
            crawl.scCapturingHeight = captureCondition.capturingHeight;
        }

        // The crawl is stored and committed before any background task starts, so the tasks begin
        // on a row that is already committed.
        XfilCrawlDAO.getInstance().putEntity(dtsSessionWk, crawl);
        dtsSessionWk.commit();

        // ファイルクロール作成

        if (analysisCondition.execute) {
            // fileCrawlTaskFuture stays null when only thumbnails are requested, and TempTask then
            // receives that null.
            fileCrawlTaskFuture = fileCrawl_L3(crawl, analysisCondition, analysisConditionW);
        }

        // サムネール作成
        if (thumbnailConditionB.execute) {
            // The thumbnail task is handed the Future of a file crawl started in this same call,
            // together with both conditions.
            TempTask tempTask = new TempTask();
            tempTask.setCondition(thumbnailConditionB, captureCondition, fileCrawlTaskFuture);

            // A new pool is made for each call; shutdown right after submit accepts no further
            // tasks but lets the submitted one run to its end.
            ExecutorService executorService = Executors.newCachedThreadPool();
            executorService.submit(tempTask);

            executorService.shutdown();
        }
    }

    /**
     * @param crawl
     * @param condition
     * @param crawlCondition
     * @return
     * @throws Exception
     */
    public Future<XfilCrawl> fileCrawl_L3(
            XfilCrawl crawl,
            XfilAnalysisCondition condition,
            XfilConditionWowk crawlCondition) throws Exception {

        // This session is handed to the task and not closed here, so it stays open after the
        // method returns for the task to use.
        DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this);

        // 非同期ファイルクロール作成

        XfilFileCrawlTask fileCrawlTask = new XfilFileCrawlTask();
        fileCrawlTask.analysisCondition = condition;
        fileCrawlTask.crawlCondition = crawlCondition;
        fileCrawlTask.dtsSessionWk = dtsSessionWk;
        fileCrawlTask.crawl = crawl;
        fileCrawlTask.uriEntitydao = XfilServerUtil.getInstance().getUriEntityDAO();
        // The task name is the localized FileCrawl word followed by ":ID=", the crawl id, a space
        // and the crawl name; for id 5 and name docs it ends in ":ID=5 docs".
        fileCrawlTask.setName(XfilWords.getInstance().FileCrawl.toPlain()
                + ":ID=" + crawl.id + " " + crawl.name);

        // As in fileCrawl_L2, the pool is shut down right after submitting, so the crawl task
        // still runs to its end while the method returns at once.
        ExecutorService executorService = Executors.newCachedThreadPool();
        Future<XfilCrawl> future = executorService.submit(fileCrawlTask);

        executorService.shutdown();

        // The task and its Future are registered together with TskTaskManager, and the same Future
        // is returned to fileCrawl_L2 for the thumbnail task.
        TskCallableUnit callableUnit = new TskCallableUnit(fileCrawlTask, future);

        // タスクの登録
        TskTaskManager.getInstance().addCallableUnit(callableUnit);

        return future;
    }

    /**
     * 編集用テーブル作成
     * 
     * @param dtsSessionMain
     * @param dtsSessionWk
     * @param crawl
     * @return
     * @throws Exception
     */
    public String createFileTable______XXXXX(
            DtsSession dtsSessionMain,
            DtsSession dtsSessionWk,
            XfilCrawl crawl) throws Exception {
        SqlContext sqlContextWk = dtsSessionWk.getSqlContext();
        String tableName = XfilConstants.TableName.xfil_entity.name();

        // If the work database already has the xfil_entity table, its name is returned and nothing
        // is created.
        if (sqlContextWk.existTable(dtsSessionWk.getConnection(), tableName)) {
            getLogger().debug("exist.tableName=" + tableName);
            return tableName;
        }

        SqlContext sqlContextMain = dtsSessionMain.getSqlContext();

        // The table's layout is read from the main database as model metadata, then used to build
        // a CREATE TABLE statement for the work database.
        MmdModel mmdModel = sqlContextMain.createModelMetaData(dtsSessionMain.getConnection(), tableName);

        // ---------------------------------------------------|
        // モデルからテーブル作成するSQL文作成|
        // ---------------------------------------------------|

        String sql = sqlContextWk.createCreateTableQuery(mmdModel, true, SqlDefinitionCondition.createDefault());

        getLogger().debug("sql=" + sql);

        // The statement runs on the work connection and is committed; the returned name is the
        // same whether the table was created or already found.
        SqlUtil.executeUpdate(dtsSessionWk.getConnection(), sql);
        dtsSessionWk.commit();

        return tableName;
    }
    /**
     * 解析#2
     *
     * @param rmoArg
     * @throws Exception
     */
    public void analysis2(RmiRmoArgument rmoArg) throws Exception {

        // The condition and the entity list are both taken from the request data.
        XfilAnalysisCondition condition = rmoArg.getRequest().getData();
        List<XfilUriEntity> entityList  = rmoArg.getRequest().getData();

        // The analysis runs synchronously through call() on the calling thread, unlike the crawl
        // tasks, and its analysisResult field is read once call() returns.
        XfilAnalysisTask task = new XfilAnalysisTask();
        task.setCondition(condition, entityList);
        task.call();
        XfilAnalysisResult analysisResult = task.analysisResult;

        BcLogUtil.debug("#2:analysisResult=" + analysisResult);

        rmoArg.getRespons().addData(analysisResult);
    }
}
