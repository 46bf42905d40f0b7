/*
 * Client-side proxy for URI entities that sends requests to XfilUriEntityRMO through the shared
 * container agent. Each bulk method builds one RmiRequest and casts the response data. Each
 * single-item method wraps its argument in a one-element list, calls the matching bulk method and
 * unwraps the answer, so every remote call carries a collection.
 */
package ext.module.xfil.stub;

import ext.base.util.BcCollectionUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.rmo.XfilUriEntityRMO;
import ext.scf.client.ScfClientContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class XfilUriEntityStub {

	//コンストラクタ
	private XfilUriEntityStub(){
	}
	
	//インナークラス
	private static final class SingletonHolder{
		static private final XfilUriEntityStub instance= new XfilUriEntityStub();
	}

	//getInstance
	static public XfilUriEntityStub getInstance(){
		return SingletonHolder.instance;
	}

	//putUriEntities
	public List<XfilUriEntity> putUriEntities(Collection<XfilUriEntity> uriEntityCollection)throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilUriEntityRMO.class.getName());
		rmiReq.setMethodName(XfilUriEntityRMO.Method.putUriEntities.name());
		rmiReq.addData(uriEntityCollection);
		
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (List<XfilUriEntity>)rmiRes.getData();
	}

	//putUriEntity
	public XfilUriEntity putUriEntity(XfilUriEntity uriEntity)throws Exception{
		List<XfilUriEntity> uriEntityList=new ArrayList();
		uriEntityList.add(uriEntity);
		List<XfilUriEntity> uriEntityList2=putUriEntities(uriEntityList);
		// Returns the first element of the list the remote side sends back for the one entity that
		// was stored.
		return BcCollectionUtil.getFirst(uriEntityList2);
	}

	//deleteUriEntities
	public List<Long> deleteUriEntities(Collection<XfilUriEntity> uriEntityCollection)throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilUriEntityRMO.class.getName());
		rmiReq.setMethodName(XfilUriEntityRMO.Method.deleteUriEntities.name());
		// The remote side deletes by id.
		List<Long> idList = new ArrayList<>();
		// Ids are gathered in the collection's iteration order and duplicates are kept, so two
		// entities with the same id put that id in the list twice.
		for (XfilUriEntity uriEntity : uriEntityCollection) {
			idList.add(uriEntity.id);
		}
		rmiReq.addData(idList);
		
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		// Unchecked cast: the Long list produced by the remote side is passed through as is.
		return (List<Long>)rmiRes.getData();
	}

	//getUriEntities
	public Map<Long,XfilUriEntity> getUriEntities(Collection<Long> uriEntityIdCollection)throws Exception{
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(XfilUriEntityRMO.class.getName());
		rmiReq.setMethodName(XfilUriEntityRMO.Method.getUriEntities.name());
		rmiReq.addData(uriEntityIdCollection);
		
		RmiRespons rmiRes=ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
		return (Map<Long,XfilUriEntity>)rmiRes.getData();
	}
	
	//getUriEntity
	public XfilUriEntity getUriEntity(long uriEntityId)throws Exception{
		List<Long> uriEntityIdList=new ArrayList();
		uriEntityIdList.add(uriEntityId);
		Map<Long,XfilUriEntity> uriEntityIdMap=getUriEntities(uriEntityIdList);
		// Looks up by the same id that was sent; if the returned map has no entry for it, the
		// result is null.
		return uriEntityIdMap.get(uriEntityId);
	}
}
