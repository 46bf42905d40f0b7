/*
 * Point header whose only own field is the person key; clear resets that key to -1 after the base
 * entity's reset.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * Point header, one per person (wbs1_point_header).
 */
@OrmPersistenceEntity(primaryKeyField = "personId", columnNameConvert = true)
public class Wbs1PointHeader extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 120462648810651L;

	/** Person, the key */
	public long personId;

	/**
	 * Starts from the cleared state, so a new header has personId -1.
	 */
	public Wbs1PointHeader() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		personId = -1L;
	}
}
