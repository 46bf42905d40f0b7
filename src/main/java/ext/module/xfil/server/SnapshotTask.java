/*
 * Captures snapshot images of one video into a directory. taskProcess reads the crawl's capture
 * settings in a short session and converts them. It then adjusts them to the video's duration and
 * hands the entity, the source file and the directory to the capture utility. Both setCondition
 * methods must be called before the task runs: the first for the uri, the second for the entity,
 * the directory and the crawl id.
 */
package ext.module.xfil.server;

import ext.lib.datasource.DtsSession;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilCaptureParam;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilCaptureUtil2;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.model.XfilVCaptureCondition;

import java.io.File;
import java.net.URI;

/**
 * Takes the snapshots of one video into its thumbnail directory, with the capture settings stored
 * on the crawl (sc*).
 */
public class SnapshotTask extends TskAbstractCallable<XfilUriEntity> {
	/**
	 * Must be an absolute file: URI string, or new URI and new File throw in taskProcess.
	 */
	String uri;
	XfilAnalysisCondition capturingCondition;
	XfilUriEntity uriEntity;
	File dir;
	long crawlId;

	public void setCondition(String uri, XfilAnalysisCondition capturingCondition) {
		this.uri = uri;
		this.capturingCondition = capturingCondition;
	}

	public void setCondition(XfilUriEntity uriEntity, File dir, long crawlId) {
		this.uriEntity = uriEntity;
		this.dir = dir;
		this.crawlId = crawlId;
	}

	@Override
	protected XfilUriEntity taskProcess() throws Exception {
		XfilCrawl crawl;
		// The session only reads the crawl and is closed before capturing starts, so no connection
		// is held during the capture.
		try (DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession(this)) {
			crawl = XfilCrawlDAO.getInstance().getById(dtsSessionWk, crawlId);
		}
		XfilVCaptureCondition captureCondition = new XfilVCaptureCondition();
		captureCondition.capturingWidth = crawl.scCapturingWidth;
		captureCondition.capturingHeight = crawl.scCapturingHeight;
		captureCondition.intervalSec = crawl.scIntervalSec;
		captureCondition.topMarginSec = crawl.scTopMarginSec;
		captureCondition.botomMarginSec = crawl.scBotomMarginSec;
		captureCondition.capturingCountMax = crawl.scCapturingCountMax;
		// The settings go through convert, then adjustment against the entity's durationMillis, so
		// the same crawl settings can give different parameters for videos of different lengths.
		XfilCaptureParam captureParam = XfilCaptureUtil.adjustment(XfilCaptureUtil.convert(captureCondition), uriEntity.durationMillis);
		XfilCaptureUtil2.getInstance().proc2(uriEntity, new File(new URI(uri)), captureParam, dir);
		return uriEntity;
	}
}
