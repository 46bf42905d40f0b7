/*
 * Runs a screen capture for one crawl, optionally after another task that produces that crawl has
 * finished. The caller sets the conditions and the crawl future through setCondition before the
 * task runs, and both methods read those three fields. taskProcess polls the future every two
 * seconds until it is done, then hands off to taskProcess_L2. taskProcess_L2 takes the crawl
 * either from the future or, when no future was given, from the DAO by the crawl ID in the
 * analysis condition. It then passes that crawl and both conditions to captureScreen.
 */
package ext.module.xfil.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.dao.XfilCrawlDAO;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.model.XfilVCaptureCondition;
import ext.module.xfil.server.XfilServerUtil;

import java.util.concurrent.Future;

class TempTask extends TskAbstractCallable {
	XfilAnalysisCondition analysisCondition;
	XfilVCaptureCondition captureCondition;
	Future<XfilCrawl> fileCrawlTaskFutur;


	//----------------------------------------------------------------------------------------------
	public TempTask() {
	}

	public void setCondition( 
			XfilAnalysisCondition analysisCondition,
			XfilVCaptureCondition captureCondition,
			Future<XfilCrawl> fileCrawlTaskFutur ) {
		this.analysisCondition = analysisCondition;
		this.captureCondition = captureCondition;
		this.fileCrawlTaskFutur = fileCrawlTaskFutur;
	}

	public Object taskProcess() throws Exception {
		//-------------------------------------------------------------------------------------------
		// ファイル探索のFutureのチェック(ループ)
		if( fileCrawlTaskFutur != null ) {
			// The loop exits only once the future reports done; an interrupt during the sleep
			// throws InterruptedException out of taskProcess instead.
			while( true ) {
				boolean isDone = fileCrawlTaskFutur.isDone();
				this.getLogger().debug( "isDone="+isDone );
				if( isDone == true ) {
					taskProcess_L2();
					return( null );
				}
				Thread.sleep( 2000 );	// 2秒待機
			}
		}
		taskProcess_L2();
		return( null );
	}



	public Object taskProcess_L2() throws Exception {
		//-------------------------------------------------------------------------------------------
		XfilCrawl crawl = null;
		// One work session serves both the crawl lookup and the capture call.
		DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession( this );
		// With no future, analysisCondition must be non-null, because its crawlId selects the
		// crawl record.
		if( fileCrawlTaskFutur == null ) {
			// fileCrawlTaskFuturがnullの場合、クロール帳票をIDで取得
			crawl = XfilCrawlDAO.getInstance().getById( dtsSessionWk, this.analysisCondition.crawlId );

		} else {
			// The future is already done here, so get() does not block; it throws
			// ExecutionException if the crawl task failed, or CancellationException if the crawl
			// task was cancelled.
			crawl = fileCrawlTaskFutur.get();
		}
		XfilServerUtil.getInstance().captureScreen( dtsSessionWk, crawl, analysisCondition, captureCondition );

		return( null );
	}
}
