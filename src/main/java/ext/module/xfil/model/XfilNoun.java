/*
 * Persisted noun: an id from the sequence, with host, name and reading.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * 名詞
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XfilNoun extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 7312290570348751320L;

	@OrmPersistenceField(sequence = {1L, 1L}) public long id;

	/** ホスト */
	public String host;

	/** 名前 */
	@OrmPersistenceField(columnName = "name_") public String name;

	/** 読み */
	public String reading;

	public XfilNoun() {
		this.clear();
	}

	/**
	 * The constructor calls clear, so a new noun starts with id -1 and every text field null until
	 * it is filled or loaded.
	 */
	@Override
	public void clear() {
		super.clear();
		id = -1L;
		host = null;
		name = null;
		reading = null;
	}
}
