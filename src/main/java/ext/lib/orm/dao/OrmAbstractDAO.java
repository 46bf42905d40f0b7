package ext.lib.orm.dao;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;

import java.util.Collection;
import java.util.List;

/**
 * Base of the DAOs of one entity class E and one table. Subclasses call
 * super(new E[0]) and then setTableName("table"). Nothing here commits.
 */
public abstract class OrmAbstractDAO<E> extends BcLoggableObject {

    protected String tableName;

    private final OrmPersistenceProxy<E> persistenceProxy;

    /**
     * The empty array gives the entity class.
     */
    @SuppressWarnings("unchecked")
    protected OrmAbstractDAO(E[] prototype) {
        persistenceProxy = new OrmPersistenceProxy<>((Class<E>) prototype.getClass().getComponentType());
    }

    protected void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    protected OrmPersistenceProxy<E> getPersistenceProxy() {
        return persistenceProxy;
    }

    /**
     * The columns of E as "alias.column", in field order.
     */
    protected List<String> getColumnNameList(String alias) {
        return persistenceProxy.getColumnNameList(alias);
    }

    /**
     * One new E per row of the query, its fields set from the columns of the same names.
     */
    protected List<E> getEntityList(DtsSession dtsSession, String sql) throws Exception {
        return persistenceProxy.getEntityList(dtsSession, sql);
    }

    /**
     * Inserts the entity where no row has its key (a key of 0 or less with a sequence gets the
     * next number first), else updates the row.
     */
    public void putEntity(DtsSession dtsSession, E entity) throws Exception {
        persistenceProxy.putEntity(dtsSession, tableName, entity);
    }

    public void putEntityCollection(DtsSession dtsSession, Collection<E> entityCollection) throws Exception {
        for (E entity : entityCollection) {
            putEntity(dtsSession, entity);
        }
    }

    /**
     * Deletes the row with the entity's key; returns the number of rows deleted.
     */
    public int deleteEntity(DtsSession dtsSession, E entity) throws Exception {
        return persistenceProxy.deleteEntity(dtsSession, tableName, entity);
    }
}
