package ext.module.wbs1.model;

import java.io.Serializable;

/**
 * Shop condition of the recruitment search; each value is a match pattern for SqlConditionParser.
 */
public class WbsShopCondition implements Serializable {
	private static final long serialVersionUID = 5031870164295917351L;

	/** Area */
	public String area;

	/** Business type */
	public String businessType;
}
