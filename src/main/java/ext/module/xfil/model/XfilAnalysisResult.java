/*
 * Holds the entities that an analysis accepted, as a serializable result.
 */
package ext.module.xfil.model;

import java.io.Serializable;
import java.util.List;

/**
 * 解析結果
 */
public class XfilAnalysisResult implements Serializable {
	private static final long serialVersionUID = -2305948361027395724L;

	/** 条件に一致したエンティティ */
	public List<XfilUriEntity> uriEntityList;
}
