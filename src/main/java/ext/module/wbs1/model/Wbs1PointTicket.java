/*
 * Ticket keyed by a string token rather than a number; a new or cleared ticket has a null token.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * Point ticket, keyed by its unique token (wbs1_point_ticket).
 */
@OrmPersistenceEntity(primaryKeyField = "token", columnNameConvert = true)
public class Wbs1PointTicket extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 4928295844656L;

	/** Unique token */
	public String token;

	public Wbs1PointTicket() {
		this.clear();
	}

	@Override
	public void clear() {
		// The base entity's own fields are reset before the token.
		super.clear();
		token = null;
	}
}
