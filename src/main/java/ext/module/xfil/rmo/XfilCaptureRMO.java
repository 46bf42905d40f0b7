/*
 * Remote method object whose single method, capture, makes thumbnails for a list of media entries.
 * capture opens a main session and a work session. capture_L2 validates the stored conditions and
 * the capture parameters, and if either check reports an error it starts no work. Otherwise
 * capture_L2 submits one background task per entry and registers each task with TskTaskManager. It
 * returns without waiting for those tasks. Back in capture, the validation result goes into the
 * response and tag creation then runs synchronously on the work session. Each background task
 * calls capture_L3, which reads the movie's metadata, adjusts the parameters to the movie's
 * duration and writes the images into that entry's thumbnail directory.
 */
package ext.module.xfil.rmo;

import ext.base.util.BcResult;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.lib.task.TskAbstractCallable;
import ext.lib.task.TskCallableUnit;
import ext.lib.task.TskTaskManager;
import ext.module.xfil.common.XfilCaptureParam;
import ext.module.xfil.common.XfilCaptureUtil;
import ext.module.xfil.common.XfilCaptureUtil2;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.server.XfilServerUtil;
import ext.module.xfil.server.XfilTagCreateTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class XfilCaptureRMO extends RmiAbstractRMO {
	//-------------------------------------------------------------------------------------------
	public static enum Method implements RmiRemoteMethod {
		capture		;
		public String getMethodName() { return( this.name() ); }
	}






	//-------------------------------------------------------------------------------------------
	public void capture( RmiRmoArgument rmoArg ) throws Exception {


		XfilCaptureParam captureParam = rmoArg.getRequest().getData();
		List<XfilUriEntity> uriEntityList = rmoArg.getRequest().getData();

		DtsSessionFactory dtsSessionFactoryMain = DtsSessionFactoryManegaer.getInstance().getSessionFactory( "main" );
		// Try-with-resources closes the work session and then the main session, whether capture_L2
		// and tag creation succeed or throw.
		try ( DtsSession dtsSessionMain = dtsSessionFactoryMain.createSession( this ) ) {

			try ( DtsSession dtsSessionWk = XfilServerUtil.getInstance().createDtsSession( this ) ) {



				// The result holds only validation findings, because the capture tasks may still
				// be running when capture_L2 returns.
				BcResult result = capture_L2( dtsSessionMain, dtsSessionWk, captureParam, uriEntityList );


				getLogger().error( "getErrorList="+result.getErrorList() );
				rmoArg.getRespons().addData( result );



				// Tag creation runs in this thread on the work session, while the thumbnail tasks
				// may still be running.
				XfilTagCreateTask tagCreateTask = new XfilTagCreateTask();
				tagCreateTask.dtsSessionWk = dtsSessionWk;
				tagCreateTask.uriEntitydao = XfilServerUtil.getInstance().getUriEntityDAO();
				tagCreateTask.taskProcess();



			}
		} catch( Exception ex ) {
			// By the time the exception gets here, both sessions are closed; it is rethrown
			// unchanged.
			throw( ex );
		}
	}

	public BcResult capture_L2( DtsSession dtsSessionMain, DtsSession dtsSessionWk, XfilCaptureParam captureParam, List<XfilUriEntity> uriEntityList ) throws Exception {

		BcResult result = new BcResult();
	
		//-------------------------------------------------------------------------------------------
		// 帳票、帳票内必須データ存在チェック、帳票内データ値チェック
		BcResult partResult = XfilServerUtil.getInstance().validateCapturingCondition( dtsSessionMain );
		// Both validation results are merged into one BcResult, so an error from either check
		// stops all submission below.
		result.addResult( partResult );
		partResult = XfilServerUtil.getInstance().validateCapturingCondition( captureParam );
		result.addResult( partResult );



		if( result.hasError() )
			return( result );



		// An empty list submits nothing and returns the validation result alone.
		for( int i=0; i<uriEntityList.size(); i++ ) {
			XfilUriEntity uriEntity = uriEntityList.get( i );

			getLogger().error( "uriEntity.name="+uriEntity.name );


			TestTask1 task1 = new TestTask1();
			task1.captureParam = captureParam;
			task1.uriEntity = uriEntity;
			// For example, at i=0 with the entry name "a.mp4", the task is named "xxx1:a.mp4".
			task1.setName( "xxx" + (i+1) + ":"+uriEntity.name );

			ExecutorService executorService = Executors.newCachedThreadPool();
			Future<Object> futur = executorService.submit( task1 );
			// shutdown accepts no further tasks but lets the submitted one finish, after which the
			// pool's threads end.
			executorService.shutdown();

			// Pairing the task with its future lets the task manager track it after this method
			// returns.
			TskCallableUnit callableUnit = new TskCallableUnit( task1, futur );

			// タスクマネージャにタスク追加
			TskTaskManager.getInstance().addCallableUnit( callableUnit );
		}


		return( result );
	}


	public void capture_L3( 
			XfilCaptureParam captureParam,
			XfilUriEntity uriEntity ) throws Exception {



		File imputFile = XfilUtil.toFile( uriEntity );
		XfilUtil.setMovieInfo( uriEntity, imputFile );



		// A width of zero or less after setMovieInfo means no usable video metadata was read, so
		// this entry gets no thumbnails.
		if( uriEntity.width <= 0 ) {
			getLogger().error( "uriEntity.width="+uriEntity.width );
			return;
		}


		// The parameters are adapted per entry from its durationMillis; the shared captureParam is
		// passed in for each entry.
		XfilCaptureParam videoCaptureParam =  XfilCaptureUtil.adjustment( captureParam, uriEntity.durationMillis );
		// サムネイルディレクトリ取得
		File dir = XfilUtil.getTthumbnailsDir( uriEntity.id );

		XfilCaptureUtil2.getInstance().proc1( uriEntity, videoCaptureParam, dir );
	}



	/**
	 * An inner, non-static class, so each task calls capture_L3 on the RMO instance that created
	 * it.
	 */
	class TestTask1 extends TskAbstractCallable {
		XfilCaptureParam captureParam;
		XfilUriEntity uriEntity;

		public Object taskProcess() throws Exception {
			capture_L3( captureParam, uriEntity );
			return( "ABC" );
		}
	}
}
