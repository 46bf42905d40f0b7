/*
 * Persisted sales record, linked to an order session by sessionId, with a sequence id, a status
 * and the time of the order.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Sales order (xsod_sales).
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XsodSales extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 3787181324332L;

	@OrmPersistenceField(sequence = {1L, 1L}) public int id;

	/** Order session (xsod_order_session.id) */
	public int sessionId;

	/** Status */
	public short status;

	/** Date and time of the order */
	public Calendar orderDateTime;

	public XsodSales() {
		this.clear();
	}

	/**
	 * The constructor runs clear, so a new record holds -1 in its id, session and status and a
	 * null time until these are set or loaded.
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
