/*
 * Recruitment linking a person and a shop by their ids, with an occupation text; its id is set by
 * the sequence setting on the field.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * Recruitment of a shop (wbs1_recruitment).
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Recruitment extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 97963108010423L;

	@OrmPersistenceField(sequence = {1L, 1L}) public long id;

	/** Person who posted the recruitment */
	public long personId;

	/** Shop (wbs1_shop.id) */
	public long shopId;

	/** Occupation */
	public String occupation;

	public Wbs1Recruitment() {
		this.clear();
	}

	/**
	 * Resets each own field, the three ids to -1 and the occupation to null; the constructor calls
	 * it, so new and cleared objects match.
	 */
	@Override
	public void clear() {
		super.clear();
		id = -1L;
		personId = -1L;
		shopId = -1L;
		occupation = null;
	}
}
