package ext.lib.orm.entity;

/**
 * Base of the persistent entities.
 */
public abstract class OrmAbstractEntity {

    /**
     * Resets the fields to their defaults; subclasses call it from their constructors.
     */
    public void clear() {
    }
}
