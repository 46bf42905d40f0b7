package ext.module.xfil.rmo;

import ext.base.core.BcTimeUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Applies the condition's file filters to the given entities, as XfilFileListRMO applies them in
 * SQL: name pattern on directory or name, file or directory, extension pattern, the three date
 * periods, and missing entries only with missingInclude.
 */
class XfilAnalysisTask extends TskAbstractCallable<XfilAnalysisResult> {
	XfilAnalysisCondition condition;
	List<XfilUriEntity> entityList;
	XfilAnalysisResult analysisResult;

	public void setCondition(XfilAnalysisCondition condition, List<XfilUriEntity> entityList) {
		this.condition = condition;
		this.entityList = entityList;
	}

	@Override
	protected XfilAnalysisResult taskProcess() throws Exception {
		analysisResult = new XfilAnalysisResult();
		analysisResult.uriEntityList = new ArrayList<XfilUriEntity>();
		for (XfilUriEntity uriEntity : entityList) {
			if (accepts(uriEntity)) {
				analysisResult.uriEntityList.add(uriEntity);
			}
		}
		return analysisResult;
	}

	boolean accepts(XfilUriEntity e) throws Exception {
		if (!matches(condition.fileName, e.directory, e.name)) return false;
		// A negative childCount marks a file.
		if (condition.isFile && e.childCount >= 0) return false;
		if (condition.isDirectory && e.childCount < 0) return false;
		if (!matches(condition.fileExtention, e.extention)) return false;
		if (!inPeriod(e.creationDatetime, condition.fileCreationPeriodStart, condition.fileCreationPeriodEnd)) return false;
		if (!inPeriod(e.lastModifiedDatetime, condition.fileModifiedPeriodStart, condition.fileModifiedPeriodEnd)) return false;
		if (!inPeriod(e.lastAccessDatetime, condition.fileAccessPeriodStart, condition.fileAccessPeriodEnd)) return false;
		return condition.missingInclude || e.missingDatetime == null;
	}

	/**
	 * The list's pattern rules (SqlConditionParser): terms split at blanks and commas, any term
	 * may match, * and ? are wildcards, a plain term matches the whole value. No term, no filter.
	 */
	private static boolean matches(String text, String... values) {
		boolean hasTerm = false;
		for (String term : (text == null ? "" : text).split("[\\s\u3000,]+")) {
			if (term.isEmpty()) continue;
			hasTerm = true;
			String regex = Pattern.quote(term).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
			for (String value : values) {
				if (value != null && value.matches(regex)) return true;
			}
		}
		return !hasTerm;
	}

	/**
	 * Bounds are yyyyMMdd, both inclusive; a bound of 0 or less is open.
	 */
	private static boolean inPeriod(Calendar calendar, int start, int end) {
		if (start <= 0 && end <= 0) return true;
		if (calendar == null) return false;
		int date = BcTimeUtil.toYyyyMMdd(calendar);
		return (start <= 0 || date >= start) && (end <= 0 || date <= end);
	}
}
