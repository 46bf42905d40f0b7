package ext.scf.scheduler;

import ext.base.util.BcAbstractWords;
import ext.base.util.BcISO;
import ext.base.util.BcLocaleUtil;

import java.io.Serializable;

/**
 * Words of the scheduler.
 */
public class ScfSchedulerWords extends BcAbstractWords implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final ScfSchedulerWords en = new ScfSchedulerWords();
	private static ScfSchedulerWords ja;

	public String timer = "Timer";

	private ScfSchedulerWords() {
		setIso639(BcISO.ISO_639.English);
	}

	/**
	 * Picks the instance for the language BcLocaleUtil reports; English unless Japanese.
	 */
	public static ScfSchedulerWords getInstance() {
		return getInstance(BcLocaleUtil.getIso639().code);
	}

	/**
	 * English unless the code is the Japanese ISO 639 code.
	 */
	public static synchronized ScfSchedulerWords getInstance(String langageCode) {
		if (!BcISO.ISO_639.Japanese.code.equalsIgnoreCase(langageCode)) {
			return en;
		}
		if (ja == null) {
			ja = new ScfSchedulerWords();
			ja.setIso639(BcISO.ISO_639.Japanese);
			ja.timer = "タイマー";
		}
		return ja;
	}
}
