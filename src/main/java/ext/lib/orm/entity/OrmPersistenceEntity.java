package ext.lib.orm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a persistent entity: its public non-static, non-transient fields are the columns.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OrmPersistenceEntity {
    /** Name of the primary key field. */
    String primaryKeyField() default "";

    /** Whether field names become snake_case column names (crawlId → crawl_id, text01 → text_01). */
    boolean columnNameConvert() default false;
}
