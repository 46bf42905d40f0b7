/*
 * Runs as a background task that fills each URI entity's first text field with tags. The entity
 * list is read with -1 as both entity ID and crawl ID, each name goes through the NLP name finder,
 * and the key of every noun found is stored as a comma-wrapped CSV. Callers must set dtsSessionWk
 * and uriEntitydao before the task runs, and the session is closed when the task ends.
 */
package ext.module.xfil.server;

import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.util.EtcSqlUtil;
import ext.lib.nlp.NlpElement;
import ext.lib.nlp.NlpNameFinder;
import ext.lib.nlp.NlpNoun;
import ext.lib.nlp.NlpResult;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.dao.XfilUriEntityDAO;
import ext.module.xfil.model.XfilUriEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * NLP によるタグ作成タスククラス。
 *
 */
public class XfilTagCreateTask extends TskAbstractCallable {

	public DtsSession dtsSessionWk;
	public XfilUriEntityDAO uriEntitydao;
	NlpNameFinder nameFinder = new NlpNameFinder();

	/**
	 * コンストラクタ。
	 * @throws Exception
	 */
	public XfilTagCreateTask() throws Exception {

	}

	/**
	 * タスク処理。
	 * @exception Exception 処理失敗。
	 * @return なし。
	 */
	@Override
	public Object taskProcess() throws Exception {

		try {
			createTag();
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			// セッションクローズ
			EtcSqlUtil.closeSession(dtsSessionWk, getLogger());
		}
		return null;
	}

	public void createTag() throws Exception {

		getLogger().info("TAG作成中...");

		long entityId = -1L;
		long crawlId = -1L;
		List<XfilUriEntity> uriEntityList = uriEntitydao.getList(
				dtsSessionWk,
				XfilUriEntityDAO.Mode.id, entityId, crawlId,
				null, null, null, -1, false);

		getLogger().info("uriEntity数=" + uriEntityList.size());

		for (int i = 0; i < uriEntityList.size(); i++) {
			XfilUriEntity uriEntity = uriEntityList.get(i);
			createTag_L2(uriEntity);
			
		}
	}

	public void createTag_L2(XfilUriEntity uriEntity) throws Exception {

		// Every element found adds its noun key in order, and duplicates are kept.
		NlpResult nlpResult = nameFinder.findName(uriEntity.name);

		List<String> tagList = new ArrayList<String>();
		for (int i = 0; i < nlpResult.elementList.size(); i++) {

			NlpElement nlpElement = nlpResult.elementList.get(i);
			NlpNoun noun = nlpElement.noun;
			getLogger().debug("noun.key=" + noun.key + ": " + noun.name + " " + noun.reading);
			tagList.add(noun.key);
		}

		// An entity with no nouns is not written, so any tags it already has stay as they are.
		if (!BcCollectionUtil.isEmpty(tagList)) {
			uriEntity.text01 = BcCsvUtil.toCsv(tagList);
			// 先頭と末尾にコンマ付加
			uriEntity.text01 = "," + uriEntity.text01 + ",";
			getLogger().debug("uriEntity.text01=" + uriEntity.text01);
			uriEntitydao.putEntity(dtsSessionWk, uriEntity);
			// The commit runs after each entity, so tags already saved stay saved if a later
			// entity fails.
			dtsSessionWk.commit();
		}
	}
}
