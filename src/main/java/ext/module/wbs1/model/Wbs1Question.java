package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * Question of a question set (wbs1_question).
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1Question extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 116352426119490L;

	@OrmPersistenceField(sequence = {1L, 1L}) public long id;

	/** Question set */
	public long setId;

	/** Question number */
	@OrmPersistenceField(columnName = "number_") public int number;

	/** Display order; 0 or less is not shown */
	public int displayOrder;

	public Wbs1Question() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1L;
		setId = -1L;
		number = -1;
		displayOrder = -1;
	}
}
