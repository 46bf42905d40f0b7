/*
 * Persisted merchandise keyed by its code, with no sequence field, so the code is its only key.
 */
package ext.module.xsod.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * Merchandise, keyed by its code (xsod_merchandise).
 */
@OrmPersistenceEntity(primaryKeyField = "code", columnNameConvert = true)
public class XsodMerchandise extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 21762203831994L;

	/** Code, the key */
	public String code;

	public XsodMerchandise() {
		this.clear();
	}

	/**
	 * The constructor calls clear, so each new instance starts with a null code, which must be set
	 * before it can serve as the key.
	 */
	@Override
	public void clear() {
		super.clear();
		code = null;
	}
}
