package ext.module.xdts.common;

/**
 * Constants of the data source module.
 */
public final class XdtsConstants {

	private XdtsConstants() {
	}

	/** Tables of data source "main". */
	public static enum TableName {
		xdts_property,
		;
	}

	/** Ids of the properties in xdts_property. */
	public static enum Property {
		ffprobeFilePath(1001),
		ffmpegFilePath(1002),
		;

		public final int id;

		private Property(int id) {
			this.id = id;
		}
	}

	/** When copied rows are committed. */
	public static enum CommitMode {
		FINAL,
		TABLE,
		AUTO,
		NOT_COMMIT,
		;
	}
}
