/*
 * Skill of a person; unlike the other wbs1 entities shown, its id and personId are int, not long.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * Skill of a person (wbs1_skill); ids are int.
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Skill extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 296162575922383L;

	/**
	 * As an int, the key cannot hold values above Integer.MAX_VALUE.
	 */
	@OrmPersistenceField(sequence = {1L, 1L}) public int id;

	/** Person */
	public int personId;

	public Wbs1Skill() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		personId = -1;
	}
}
