package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Order session of a table (xsod_order_session); working while started and not ended.
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XsodOrderSession extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 238922257112869L;

	@OrmPersistenceField(sequence = {1L, 1L}) public int id;

	/** Table number */
	public String tableNumber;

	/** Start; null until the session starts */
	public Calendar startDateTime;

	/** End; null while the session works */
	public Calendar endDateTime;

	public XsodOrderSession() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1;
		tableNumber = null;
		startDateTime = null;
		endDateTime = null;
	}
}
