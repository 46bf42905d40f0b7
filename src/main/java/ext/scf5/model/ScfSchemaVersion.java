/*
 * Entity for one row of the schema version table, keyed by versionId. Field names are converted to
 * column names, which is why the DAO can order by version_id.
 */
package ext.scf5.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One applied schema version of a data source; one row per version.
 */
@OrmPersistenceEntity(primaryKeyField = "versionId", columnNameConvert = true)
public class ScfSchemaVersion extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int versionId;

	public Calendar updateStartTimestamp;

	public Calendar updateEndTimestamp;

	public ScfSchemaVersion() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		// -1 marks an entity with no version set; super.clear resets the base class's fields
		// first.
		versionId = -1;
		updateStartTimestamp = null;
		updateEndTimestamp = null;
	}
}
