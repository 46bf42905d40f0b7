/*
 * Client-side proxy that asks XfilCaptureRMO, through the shared container agent, to run a capture
 * with the given parameters over a list of URI entities; it keeps one lazily created instance and
 * returns nothing to the caller.
 */
package ext.module.xfil.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.module.xfil.common.XfilCaptureParam;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilCaptureRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class XfilVideoCaptureStub {

	//コンストラクタ
	private XfilVideoCaptureStub(){
	}
	
	//インナークラス
	private static final class SingletonHolder{
		static private final XfilVideoCaptureStub instance= new XfilVideoCaptureStub();
	}

	//getInstance
	static public XfilVideoCaptureStub getInstance(){
		return SingletonHolder.instance;
	}

	//capture
	public void capture(
		XfilCaptureParam videoCaptureParam, 
		List<XfilUriEntity> uriEntityList
	)throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( XfilCaptureRMO.class.getName());
		rmiReq.setMethodName(XfilCaptureRMO.Method.capture.getMethodName());
		rmiReq.addData(videoCaptureParam);
		// The parameters go into the request first and the entity list second.
		rmiReq.addData(uriEntityList);

		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		
	}

	
}
