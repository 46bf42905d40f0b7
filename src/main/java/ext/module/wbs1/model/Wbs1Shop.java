/*
 * Shop with area, business type and priority; WbsShopCondition holds match patterns for the same
 * area and business type.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * Shop (wbs1_shop).
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Shop extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 16708425331059L;

	@OrmPersistenceField(sequence = {1L, 1L}) public long id;

	/** Area */
	public String area;

	/** Business type */
	public String businessType;

	/** Display priority */
	public int priority;

	public Wbs1Shop() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1L;
		area = null;
		businessType = null;
		// Priority starts at -1, like the id, until a value is assigned.
		priority = -1;
	}
}
