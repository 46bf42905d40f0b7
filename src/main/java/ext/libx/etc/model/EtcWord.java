package ext.libx.etc.model;

import java.io.Serializable;

/**
 * A dictionary word (logical name): its code, language (ISO 639 code), value and note.
 */
public class EtcWord implements Serializable {
	private static final long serialVersionUID = 3120884765130542261L;

	/** Word code */
	public String code;

	/** ISO 639 language code */
	public String lang;

	/** Word in that language */
	public String value;

	/** Note */
	public String note;

	public EtcWord() {
	}
}
