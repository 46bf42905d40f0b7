package ext.module.wbs1.model;

import java.io.Serializable;

/**
 * Recruitment condition of the recruitment search; the value is a match pattern for SqlConditionParser.
 */
public class WbsRecruitmentCondition implements Serializable {
	private static final long serialVersionUID = -2290318571564471622L;

	/** Occupation */
	public String occupation;
}
