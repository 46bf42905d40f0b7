package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * Merchandise category (xsod_category); code is unique only within a set.
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XsodCategory extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 11210260024160L;

	@OrmPersistenceField(sequence = {1L, 1L}) public int id;

	/** Category set */
	public int setId;

	/** Code */
	public String code;

	/** Code of the parent category */
	public String parentCode;

	/** Order among siblings */
	public int priority;

	public XsodCategory() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		setId = -1;
		code = null;
		parentCode = null;
		priority = -1;
	}
}
