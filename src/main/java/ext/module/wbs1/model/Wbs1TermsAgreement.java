/*
 * Record that a person agreed to a set of terms, holding the person and terms ids and the moment
 * of agreement as a Calendar.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Agreement of a person to terms (wbs1_terms_agreement).
 */
@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1TermsAgreement extends OrmAbstractEntity implements Serializable {
	private static final long serialVersionUID = 33283064526349L;

	@OrmPersistenceField(sequence = {1L, 1L}) public long id;

	/** Person */
	public long personId;

	/** Terms */
	public long termsId;

	/** Date and time of the agreement */
	public Calendar agreementDatetime;

	public Wbs1TermsAgreement() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		id = -1L;
		personId = -1L;
		termsId = -1L;
		// The agreement time is null after clear, so a new record has no time until one is
		// assigned, while the three ids become -1.
		agreementDatetime = null;
	}
}
