package ext.lib.sql;

/**
 * SQL constants.
 */
public final class SqlConstants {

    private SqlConstants() {
    }

    /** Where a LIKE value must match: the whole value, its start, its end, or anywhere. */
    public enum PatternMatch {
        exactMatch("", ""),
        forwardMatch("", "%"),
        backwardMatch("%", ""),
        partialMatch("%", "%");

        public final String prefix;
        public final String suffix;

        PatternMatch(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }
}
