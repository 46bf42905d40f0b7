/*
 * Persisted web page record: an id from the sequence, with host and directory.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

/**
 * ウェブページ
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class XfilWebPage extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = -5128373001364207751L;

	@OrmPersistenceField(sequence = {1L, 1L}) public long id;

	/** ホスト */
	public String host;

	/** ディレクトリ */
	public String directory;

	public XfilWebPage() {
		this.clear();
	}

	/**
	 * The constructor runs clear, so each new page starts with id -1 and null host and directory.
	 */
	@Override
	public void clear() {
		super.clear();
		id = -1L;
		host = null;
		directory = null;
	}
}
