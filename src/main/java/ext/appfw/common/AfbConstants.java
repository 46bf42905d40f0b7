package ext.appfw.common;

/**
 * Constants of the application framework.
 */
public final class AfbConstants {

	private AfbConstants() {
	}

	/** Process exit codes. */
	public static enum ExitCode {
		OK(0),
		;

		public final int code;

		private ExitCode(int code) {
			this.code = code;
		}
	}
}
