/*
 * Persisted order that belongs to an order session through sessionId, with a sequence id, a status
 * and the order's time.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Order (xsod_order).
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XsodOrder extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 30376171745435L;

	@OrmPersistenceField(sequence = {1L, 1L}) public int id;

	/** Order session (xsod_order_session.id) */
	public int sessionId;

	/** Status */
	public short status;

	/** Date and time of the order */
	public Calendar orderDateTime;

	public XsodOrder() {
		this.clear();
	}

	/**
	 * clear puts -1 in id, sessionId and status and null in the time. The constructor calls it, so
	 * every new order starts this way.
	 */
	@Override
	public void clear() {
		super.clear();
		id = -1;
		sessionId = -1;
		status = -1;
		orderDateTime = null;
	}
}
