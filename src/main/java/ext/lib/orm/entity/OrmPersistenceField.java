package ext.lib.orm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mapping of one entity field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OrmPersistenceField {
    /** {start, step} of the number a key of 0 or less gets on insert; empty for none. */
    long[] sequence() default {};

    /** Column name in place of the one made from the field name. */
    String columnName() default "";
}
