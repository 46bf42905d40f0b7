package ext.base.mmd;

import java.io.Serializable;

/**
 * Display attribute of one cell value, e.g. the symbol shown for a code.
 */
public class MmdCellAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Text shown in place of the value. */
    public final String symbol;

    /** Longer description of the value, or null. */
    public final String description;

    public MmdCellAttribute(String symbol, String description) {
        this.symbol = symbol;
        this.description = description;
    }
}
