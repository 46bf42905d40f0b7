package ext.module.xfil.rmo;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.task.TskAbstractCallable;
import ext.module.xfil.common.XfilUtil;
import ext.module.xfil.model.XfilAnalysisCondition;
import ext.module.xfil.model.XfilAnalysisResult;
import ext.module.xfil.model.XfilUriEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Applies the condition's file filters to the given entities, as XfilFileListRMO applies them in
 * SQL: name text in directory or name, file or directory, extensions, the three date periods, and
 * missing entries only with missingInclude.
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
			if (matches(uriEntity)) {
				analysisResult.uriEntityList.add(uriEntity);
			}
		}
		return analysisResult;
	}

	boolean matches(XfilUriEntity e) throws Exception {
		if (!BcStringUtil.isEmpty(condition.fileName)
				&& !(contains(e.directory, condition.fileName) || contains(e.name, condition.fileName))) return false;
		// A negative childCount marks a file.
		if (condition.isFile && e.childCount >= 0) return false;
		if (condition.isDirectory && e.childCount < 0) return false;
		if (!BcStringUtil.isEmpty(condition.fileExtention)
				&& !XfilUtil.isAllowedFileExtention(BcCsvUtil.parseCsvRow(condition.fileExtention, true), e.extention)) return false;
		if (!inPeriod(e.creationDatetime, condition.fileCreationPeriodStart, condition.fileCreationPeriodEnd)) return false;
		if (!inPeriod(e.lastModifiedDatetime, condition.fileModifiedPeriodStart, condition.fileModifiedPeriodEnd)) return false;
		if (!inPeriod(e.lastAccessDatetime, condition.fileAccessPeriodStart, condition.fileAccessPeriodEnd)) return false;
		return condition.missingInclude || e.missingDatetime == null;
	}

	private static boolean contains(String value, String text) {
		return value != null && value.contains(text);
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
