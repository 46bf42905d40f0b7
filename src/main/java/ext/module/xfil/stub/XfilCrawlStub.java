/*
 * Client-side proxy for crawl records: each public method packs its arguments into an RmiRequest
 * naming XfilCrawlRMO and one of its Method constants, sends it through the agent held by the
 * ScfClientContainer singleton, and casts the response data to the type it returns. The class
 * keeps no state beyond its single instance, so its methods can be called in any order.
 */
package ext.module.xfil.stub;

import ext.base.util.BcResult;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilCrawl;
import ext.module.xfil.rmo.XfilCrawlRMO;
import ext.scf.client.ScfClientContainer;

import java.util.List;

public class XfilCrawlStub{

	//コンストラクタ
	private XfilCrawlStub(){
	}

	//インナークラス
	private static final class SingletonHolder{
		/**
		 * Holder idiom: the JVM initializes SingletonHolder once, on the first getInstance call,
		 * so the instance is created lazily and only once.
		 */
		static private final XfilCrawlStub instance= new XfilCrawlStub();
	}

	//getInstance
	static public XfilCrawlStub getInstance(){
		return SingletonHolder.instance;
	}
	
	//putCrawl
	public void putCrawl(XfilCrawl crawl)throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( XfilCrawlRMO.class.getName());
		rmiReq.setMethodName(XfilCrawlRMO.Method.putCrawl.getMethodName());
		rmiReq.addData(crawl);
		
		// The response is not read, so nothing comes back to the caller; problems reach it only if
		// invoke throws.
		ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
	}
	
	//deleteCrawl
	public BcResult deleteCrawl(long crawlId)throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( XfilCrawlRMO.class.getName());
		rmiReq.setMethodName(XfilCrawlRMO.Method.deleteCrawl.getMethodName());
		rmiReq.addData(crawlId);
		
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Response data that is not a BcResult fails here with ClassCastException.
		return (BcResult)rmiRes.getData();
	}

	//getCrawl
	public XfilCrawl getCrawl(long crawlId)throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( XfilCrawlRMO.class.getName());
		rmiReq.setMethodName(XfilCrawlRMO.Method.getCrawl.getMethodName());
		rmiReq.addData(crawlId);
		
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (XfilCrawl)rmiRes.getData();
	}

	//deleteMissing
	public BcResult deleteMissing(long crawlId)throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( XfilCrawlRMO.class.getName());
		rmiReq.setMethodName(XfilCrawlRMO.Method.deleteMissing.getMethodName());
		rmiReq.addData(crawlId);
		
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (BcResult)rmiRes.getData();
	}

	//getCrawlList
	public List<XfilCrawl> getCrawlList()throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName( XfilCrawlRMO.class.getName());
		rmiReq.setMethodName(XfilCrawlRMO.Method.getCrawlList.getMethodName());
		// No data is added, so the request asks for the whole crawl list.
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// The List cast is unchecked: after erasure a wrong element type is not caught here, only
		// when a caller reads an element.
		return (List<XfilCrawl>)rmiRes.getData();
	}
}
