/*
 * A stored profile entity keyed by dataId. The constructor runs clear, so a new profile starts
 * with dataId -1 and null driver, url and parameters, and XdtsProfileDAO finds one by comparing
 * dataId.
 */
package ext.module.xdts.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;

import java.io.Serializable;

/**
 * A data source profile: the JDBC driver, URL (may hold ${DATA_DIR}) and connection parameters
 * ("user=..;password=.." or empty).
 */
@OrmPersistenceEntity(primaryKeyField = "dataId", columnNameConvert = true)
public class XdtsProfile extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int dataId;

	public String driver;

	public String url;

	public String parameters;

	public XdtsProfile() {
		this.clear();
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	@Override
	public void clear() {
		super.clear();
		// Resets to -1 rather than 0 until setDataId or a read gives a real id.
		dataId = -1;
		driver = null;
		url = null;
		parameters = null;
	}

	@Override
	public String toString() {
		// parameters, which may hold a user and password, is left out of the text.
		return "XdtsProfile[dataId=" + dataId + ", driver=" + driver + ", url=" + url + "]";
	}
}
