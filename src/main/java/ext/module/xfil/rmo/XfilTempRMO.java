/*
 * Serves two read-only remote methods over URI entities, each inside a session that
 * try-with-resources closes on return or on an exception. fileList returns the entity list fetched
 * in name mode with crawl id -1. tagList makes the same DAO call and reduces each entity's text01
 * to a list of distinct tag names.
 */
package ext.module.xfil.rmo;

import ext.base.core.BcStringUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.rmi.common.RmiRemoteMethod;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;
import ext.module.xfil.server.XfilServerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ファイルエンティティ、リモートオブジェクト
 */
public class XfilTempRMO extends RmiAbstractRMO {

	/**
	 * getMethodName returns the constant's name, so each constant is spelled the same as its
	 * public method.
	 */
	public static enum Method implements RmiRemoteMethod {
		fileList,
		tagList,
		;

		@Override
		public String getMethodName() {
			return name();
		}
	}

	/**
	 * ファイル一覧
	 * 
	 * @param rmoArg RMO引数
	 */
	public void fileList(RmiRmoArgument rmoArg) throws Exception {
		try (DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession(this)) {
			XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
			
			long crawlId=-1;
			// The same arguments are used in tagList, so both methods read the same entity set.
			List<XfilUriEntity> uriEntityList = uriEntityDAO.getList(dtsSession, XfilUriEntityDAO.Mode.name, -1, crawlId, null, null, null,-1, false);
			
			getLogger().info("uriEntityList.size()="+uriEntityList.size());
			
			rmoArg.getRespons().addData(uriEntityList);
		}
	}
	
	/**
	 * タグ一覧
	 * 
	 * @param rmoArg RMO引数
	 */
	public void tagList(RmiRmoArgument rmoArg) throws Exception {
		try (DtsSession dtsSession = XfilServerUtil.getInstance().createDtsSession(this)) {
			XfilUriEntityDAO uriEntityDAO = XfilServerUtil.getInstance().getUriEntityDAO();
			
			long crawlId=-1;
			List<XfilUriEntity> uriEntityList = uriEntityDAO.getList(dtsSession, XfilUriEntityDAO.Mode.name, -1, crawlId, null, null, null,-1, false);
			
			getLogger().info("uriEntityList.size()="+uriEntityList.size());
			List<String> tagNameList = new ArrayList<>();
			
			for(int i=0;i<uriEntityList.size();i++) {
				XfilUriEntity uriEntity = uriEntityList.get(i);
				// An empty text01 is skipped before the substring below; with an empty string,
				// substring(1, -1) would throw.
				if (BcStringUtil.isEmpty(uriEntity.text01)) {
					continue;
				}
				// 前後の1文字を外す。",AAA,BBB,"→AAA,BBB
				String text = uriEntity.text01.substring(1, uriEntity.text01.length()-1);
				
				// What remains after stripping the outer commas is split as one CSV row; for
				// example, ",AAA,BBB," becomes AAA,BBB and then [AAA, BBB].
				List<String> values = BcCsvUtil.parseCsvRow(text, false);
				for(String value:values) {
					// The contains check drops duplicates and keeps first-seen order; for example,
					// ",A,B," followed by ",B,C," gives [A, B, C].
					if (tagNameList.contains(value)==false) {
						tagNameList.add(value);
					}
				}
			}
			rmoArg.getRespons().addData(tagNameList);
		}
	}
}
