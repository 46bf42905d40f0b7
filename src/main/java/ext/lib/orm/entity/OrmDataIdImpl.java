package ext.lib.orm.entity;

import java.io.Serializable;

/**
 * Base of data objects sent between client and server.
 */
public class OrmDataIdImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Resets the fields to their defaults; subclasses call it from their constructors.
     */
    public void clear() {
    }
}
