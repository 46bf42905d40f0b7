package ext.base.io;

/**
 * STAND-IN. The real filter is not part of this project: this one decodes nothing. It keeps the
 * constructor and getNextByte that callers use, and getNextByte always returns 0, so XOR with it
 * leaves the bytes as they are.
 */
public class BcStreamFilter {

    public BcStreamFilter(String key) {
    }

    public byte getNextByte() {
        return 0;
    }
}
