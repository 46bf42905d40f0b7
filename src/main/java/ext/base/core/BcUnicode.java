package ext.base.core;

/**
 * Unicode文字の定数。
 */
public final class BcUnicode {

    private BcUnicode() {
    }

    /**
     * Characters by name. toString() gives the character itself, so a constant can be appended
     * directly.
     */
    public enum Unicode {
        SPACE("\u0020");

        public final String string;

        Unicode(String string) {
            this.string = string;
        }

        @Override
        public String toString() {
            return string;
        }
    }
}
