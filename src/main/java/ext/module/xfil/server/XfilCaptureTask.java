/*
 * Builds thumbnails for the entities stored by a crawl, fetching them one at a time from the URI
 * entity DAO until it returns null. For each entity, capture parameters are derived from the
 * shared capture condition and adjusted to the entity's duration, then passed with the entity's
 * thumbnail directory to XfilCaptureUtil2, after which the entity is saved and committed.
 * setCondition must run before taskProcess, since it supplies the session, DAO, conditions and
 * crawl id. When doClear is set, the thumbnail time and error2 of the crawl's entities are reset
 * before any fetch.
 */
package ext.module.xfil.server;

import ext.base.core.BcTimeUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.EtcSqlUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilCaptureParam;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilCaptureUtil2;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVCaptureCondition;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class XfilCaptureTask extends TskAbstractCallable {

	/**
	 * Shared by every DAO call and commit below; taskProcess closes it in its finally block
	 * whether the run returns or throws.
	 */
	DtsSession dtsSessionWk;
	XfilAnalysisCondition capturingConditionB;
	XfilVCaptureCondition captureCondition;
	XfilAnalysisResult analysisResult;
	XfilUriEntityDAO uriEntitydao;
	long crawlId;

	public void setCondition(DtsSession dtsSessionWk, XfilAnalysisCondition capturingConditionB, XfilVCaptureCondition captureCondition, XfilUriEntityDAO uriEntitydao, long crawlId) {
		this.dtsSessionWk = dtsSessionWk;
		this.capturingConditionB = capturingConditionB;
		this.captureCondition = captureCondition;
		this.uriEntitydao = uriEntitydao;
		this.crawlId = crawlId;

	}

	@Override
	public Object taskProcess() throws Exception {
		try {
			return this.taskProcess_L2();

		} catch (Exception ex) {
			throw ex;
		} finally {
			EtcSqlUtil.closeSession(this.dtsSessionWk, getLogger());
		}
	}

	public Object taskProcess_L2() throws Exception {
		getLogger().debug("doClear=" + this.capturingConditionB.doClear);
		// The reset is committed before the loop starts, so every later fetch sees the cleared
		// values.
		if (this.capturingConditionB.doClear) {
			this.initThumbnail();
		}

		XfilUriEntity uriEntity;
		while (true) {

			// Each pass fetches one entity; a null result is the only way out of the loop.
			uriEntity = this.uriEntitydao.getForCreateThumbnail(this.dtsSessionWk);

			if (uriEntity == null) {
				getLogger().debug("#uriEntity=" + uriEntity);
				return null;
			}

			// A failure on one entity is logged and the loop goes on to the next fetch instead of
			// ending the task.
			try {
				this.proc1(uriEntity);
			} catch (Exception ex) {
				getLogger().error(ex);
			}

		}

	}

	public void proc1(XfilUriEntity uriEntity) throws Exception {

		XfilCaptureParam videoCaptureParam1 = XfilCaptureUtil.convert(this.captureCondition);
		// The converted parameters are adjusted against this entity's durationMillis before
		// capture.
		XfilCaptureParam videoCaptureParam2 = XfilCaptureUtil.adjustment(videoCaptureParam1, uriEntity.durationMillis);

		File dir = XfilUtil.getTthumbnailsDir(uriEntity.id);

		XfilCaptureUtil2.getInstance().proc1(uriEntity, videoCaptureParam2, dir);
		// Saving and committing per entity keeps finished captures stored even if a later entity
		// fails.
		this.uriEntitydao.putEntity(this.dtsSessionWk, uriEntity);
		this.dtsSessionWk.commit();
	}

	//全ファイルのサムネイル作成日時とエラーをクリア
	protected void initThumbnail() throws Exception {

		// Every entity in the returned list is reset in memory, then written back with one
		// collection call and a single commit.
		long entityId = -1;
		List<XfilUriEntity> uriEntityList = this.uriEntitydao.getList(this.dtsSessionWk, XfilUriEntityDAO.Mode.id, entityId, this.crawlId, null, null, null,
				-1, false);
		getLogger().info("ファイル数=" + uriEntityList.size());
		for (int i = 0; i < uriEntityList.size(); i++) {
			XfilUriEntity uriEntity = uriEntityList.get(i);
			uriEntity.thumbnailDatetime = null;
			uriEntity.error2 = null;
		}
		getLogger().info("永続化中...");
		this.uriEntitydao.putEntityCollection(this.dtsSessionWk, uriEntityList);
		this.dtsSessionWk.commit();
	}

	public void snapshotOrig(XfilUriEntity uriEntity) throws Exception {

		File file = XfilUtil.toFile(uriEntity);
		SnapshotTask snapshotTask = new SnapshotTask();

		URI uri = XfilUtil.toUri(uriEntity);
		snapshotTask.setCondition(uri.toString(), this.capturingConditionB);
		File dir = XfilUtil.getTthumbnailsDir(uriEntity.id);
		snapshotTask.setCondition(uriEntity, dir, this.crawlId);

		// The snapshot runs on a separate cached pool; shutdown still lets the submitted task
		// finish, and future.get blocks until it does, rethrowing a failure wrapped in
		// ExecutionException, before the thumbnail time is set on the entity in memory only.
		ExecutorService executorService = Executors.newCachedThreadPool();
		Future future = executorService.submit(snapshotTask);
		executorService.shutdown();

		future.get();
		uriEntity.thumbnailDatetime = BcTimeUtil.createCalendar();

	}

}
