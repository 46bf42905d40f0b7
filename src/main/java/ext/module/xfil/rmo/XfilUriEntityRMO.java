/*
 * Stores, deletes and fetches URI entities through XfilUriEntityDAO, each method in a session that
 * try-with-resources closes. The store and delete methods commit after the DAO work;
 * getUriEntities does not commit. Each method reads a collection from the request and adds one
 * result object to the response.
 */
package ext.module.xfil.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.server.XfilServerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ファイルエンティティ、リモートオブジェクト
 */
public class XfilUriEntityRMO extends RmiAbstractRMO {

	public static enum Method implements RmiRemoteMethod {
		putUriEntities,
		deleteUriEntities,
		getUriEntities,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	/**
	 * URIエンティティ登録
	 * 
	 * @param rmoArg RMO引数、{@code Collection<XfilUriEntity>}を要求
	 */
	public void putUriEntities(RmiRmoArgument rmoArg) throws Exception {
		// The payload is assigned to a generic Collection without a check, so an element of
		// another type shows up only when the DAO uses it.
		Collection<XfilUriEntity> uriEntityCollection = rmoArg.getRequest().getData();
		try (DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession(this)) {
			XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
			
			uriEntityDAO.putEntityCollection(dtsSession, uriEntityCollection);
			
			// The response carries the same collection that was passed to the DAO. It is added
			// before the commit, but an exception from commit still leaves the method.
			rmoArg.getRespons().addData(uriEntityCollection);
			dtsSession.commit();
		}
	}
	
	/**
	 * URIエンティティ削除 ※IDを元に削除し、削除できたIDを返す
	 * 
	 * @param rmoArg RMO引数、{@code Collection<Long>}を要求
	 */
	public void deleteUriEntities(RmiRmoArgument rmoArg) throws Exception {
		Collection<Long> uriEntityIdCollection = rmoArg.getRequest().getData();
		try (DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession(this)) {
			XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
			
			List<Long> uriEntityIdList = new ArrayList<>();
			// Each id is deleted on its own, and only ids whose delete count is above zero are
			// reported; for example, a request for [1, 2, 3] where 2 does not exist returns [1,
			// 3].
			for(Long uriEntityId : uriEntityIdCollection) {
				int cnt = uriEntityDAO.deleteBylId(dtsSession,uriEntityId);
				if (cnt>0) {
					uriEntityIdList.add(uriEntityId);
				}
			}
			
			// The commit runs once after the whole loop, so an exception from any single delete
			// leaves the method before anything is committed.
			dtsSession.commit();
			rmoArg.getRespons().addData(uriEntityIdList);
		}
	}
	
	/**
	 * URIエンティティ取得
	 * 
	 * @param rmoArg RMO引数、{@code Collection<Long>}を要求
	 */
	public void getUriEntities(RmiRmoArgument rmoArg) throws Exception {
		Collection<Long> uriEntityIdCollection = rmoArg.getRequest().getData();
		try (DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession(this)) {
			XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
			
			// The LinkedHashMap keeps the request order and is keyed by the entity's id, so a
			// repeated id gives one entry and an id that is not found is left out.
			Map<Long,XfilUriEntity> uriEntityMap = new LinkedHashMap<>();
			for(Long uriEntityId : uriEntityIdCollection) {
				XfilUriEntity uriEntity = uriEntityDAO.getById(dtsSession, uriEntityId);
				if (uriEntity!=null) {
					uriEntityMap.put(uriEntity.id, uriEntity);
				}
			}
			
			rmoArg.getRespons().addData(uriEntityMap);
		}
	}
}
