/*
 * Persisted calling record that holds only an id from the sequence.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * Calling (xsod_calling).
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XsodCalling extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 89881590413193L;

	@OrmPersistenceField(sequence = {1L, 1L}) public int id;

	public XsodCalling() {
		this.clear();
	}

	/**
	 * The constructor calls clear, so a new calling starts with id -1 until the sequence or a load
	 * gives it one.
	 */
	@Override
	public void clear() {
		super.clear();
		id = -1;
	}
}
