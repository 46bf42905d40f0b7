/*
 * The constructor reflects over the entity class once, filling two parallel lists of fields and
 * column names, a lower-case column lookup, the key field and its sequence settings. getEntityList
 * uses the lookup to match result columns to fields. putEntity, deleteEntity and the private
 * insert, update and exists helpers build their SQL from the lists and the key. Every statement is
 * prepared by prepare on the session's JDBC connection, which binds values by position and turns
 * Calendar into Timestamp; readValue and toFieldValue convert values back when reading.
 */
package ext.lib.orm.dao;

import ext.base.mmd.MmdUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps an entity class onto table rows and runs the statements of a DAO. The columns are the
 * public non-static, non-transient fields: named as the field, or in snake_case with
 * columnNameConvert, or by @OrmPersistenceField(columnName).
 */
public class OrmPersistenceProxy<E> {

    private final Class<E> entityClass;
    /**
     * Parallel to columnNameList: index i of both lists describes one column, and insert and
     * update rely on that pairing.
     */
    private final List<Field> fieldList = new ArrayList<>();
    private final List<String> columnNameList = new ArrayList<>();
    /** Field by lower-case column name. */
    private final Map<String, Field> columnFieldMap = new HashMap<>();
    /**
     * Null when no public field has the key name; deleteEntity then fails through keyColumnName(),
     * and putEntity always inserts.
     */
    private Field keyField;
    private String keyColumnName;
    /**
     * Empty unless the key field's annotation gives one; putEntity passes index 0 as the start and
     * index 1 as the step to getNextNumber.
     */
    private long[] sequence = {};

    OrmPersistenceProxy(Class<E> entityClass) {
        this.entityClass = entityClass;
        OrmPersistenceEntity persistenceEntity = entityClass.getAnnotation(OrmPersistenceEntity.class);
        // Without the entity annotation, field names are used unchanged.
        boolean convert = persistenceEntity != null && persistenceEntity.columnNameConvert();
        String keyFieldName = persistenceEntity == null ? "" : persistenceEntity.primaryKeyField();
        // Class.getFields includes inherited public fields, and the order it returns sets the
        // column order of inserts and of getColumnNameList.
        for (Field field : entityClass.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            OrmPersistenceField persistenceField = field.getAnnotation(OrmPersistenceField.class);
            String columnName = convert ? toColumnName(field.getName()) : field.getName();
            // A non-empty explicit column name replaces the converted one.
            if (persistenceField != null && !persistenceField.columnName().isEmpty()) {
                columnName = persistenceField.columnName();
            }
            fieldList.add(field);
            columnNameList.add(columnName);
            // Lower case lets getEntityList match result labels whatever case the database reports
            // them in.
            columnFieldMap.put(columnName.toLowerCase(Locale.ROOT), field);
            // The key is matched by field name, not by column name.
            if (field.getName().equals(keyFieldName)) {
                keyField = field;
                keyColumnName = columnName;
                // The sequence is read only from the key field's annotation, so a non-empty
                // sequence always comes with a set keyField.
                if (persistenceField != null) {
                    sequence = persistenceField.sequence();
                }
            }
        }
    }

    /**
     * camelCase to snake_case, with a digit run split off: crawlId → crawl_id, text01 → text_01.
     */
    static String toColumnName(String fieldName) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fieldName.length(); i++) {
            char c = fieldName.charAt(i);
            // Only the first digit of a run gets an underscore: text01 gives text_01, not
            // text_0_1.
            boolean digitRunStart = Character.isDigit(c) && i > 0 && !Character.isDigit(fieldName.charAt(i - 1));
            // Each capital adds an underscore, so consecutive capitals are split one by one:
            // URLName becomes u_r_l_name.
            if (i > 0 && (Character.isUpperCase(c) || digitRunStart)) {
                sb.append('_');
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }

    List<String> getColumnNameList(String alias) {
        List<String> list = new ArrayList<>();
        for (String columnName : columnNameList) {
            // A new list is built on each call, so the caller may change it.
            list.add(MmdUtil.createTableColumnName(alias, columnName));
        }
        return list;
    }

    /**
     * Runs the query and makes one new entity per row; a column whose label names a column of
     * the entity sets that field (SQL NULL leaves a primitive field at its default).
     */
    List<E> getEntityList(DtsSession dtsSession, String sql) throws Exception {
        List<E> entityList = new ArrayList<>();
        // No parameters are bound, so the SQL must be complete; statement and result set close on
        // return and on exception.
        try (PreparedStatement ps = prepare(dtsSession, sql, List.of()); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData metaData = rs.getMetaData();
            // One slot larger than the column count so index i matches the 1-based JDBC column;
            // slot 0 is unused, and a null slot marks a column without a field.
            Field[] fields = new Field[metaData.getColumnCount() + 1];
            for (int i = 1; i < fields.length; i++) {
                // The label is used, not the name, so a column renamed with AS in the query still
                // finds its field.
                fields[i] = columnFieldMap.get(metaData.getColumnLabel(i).toLowerCase(Locale.ROOT));
            }
            while (rs.next()) {
                // The entity class needs a no-argument constructor; a reflective failure
                // propagates to the caller.
                E entity = entityClass.getDeclaredConstructor().newInstance();
                for (int i = 1; i < fields.length; i++) {
                    if (fields[i] == null) {
                        continue;
                    }
                    Object value = readValue(rs, i, fields[i].getType());
                    // Wrapper, String and Calendar fields do receive null.
                    if (value != null || !fields[i].getType().isPrimitive()) {
                        fields[i].set(entity, value);
                    }
                }
                entityList.add(entity);
            }
        }
        return entityList;
    }

    /**
     * Inserts the entity where no row has its key, else updates that row. A key of 0 or less on a
     * field with a sequence first gets the next number of the sequence named after the table.
     */
    void putEntity(DtsSession dtsSession, String tableName, E entity) throws Exception {
        if (sequence.length > 0) {
            Object key = keyField.get(entity);
            // The key must be numeric. Example: key 0, sequence {1, 1}, table item with no
            // sequence row yet: getNextNumber returns 1 and stores 2, so the entity is inserted
            // with key 1.
            if (key == null || ((Number) key).longValue() <= 0) {
                long number = OrmSequenceDAO.getInstance().getNextNumber(dtsSession, tableName, sequence[0], sequence[1]);
                // toFieldValue turns the long into the key field's type, e.g. an Integer for an
                // int key, which Field.set needs because it will not narrow a Long.
                keyField.set(entity, toFieldValue(number, keyField.getType()));
                // A freshly drawn number goes straight to insert, without the existence query.
                insertEntity(dtsSession, tableName, entity);
                return;
            }
        }
        // Without a key field each put inserts; otherwise one COUNT query chooses between update
        // and insert.
        if (keyField != null && existsEntity(dtsSession, tableName, entity)) {
            updateEntity(dtsSession, tableName, entity);
        } else {
            insertEntity(dtsSession, tableName, entity);
        }
    }

    /**
     * Deletes the row with the entity's key and returns the number of rows deleted.
     */
    public int deleteEntity(DtsSession dtsSession, String tableName, E entity) throws Exception {
        // keyColumnName() throws IllegalStateException for an entity without a key before keyField
        // is read or any SQL runs.
        String sql = "DELETE FROM " + tableName + " WHERE " + keyColumnName() + " = ?";
        try (PreparedStatement ps = prepare(dtsSession, sql, Collections.singletonList(keyField.get(entity)))) {
            return ps.executeUpdate();
        }
    }

    private boolean existsEntity(DtsSession dtsSession, String tableName, E entity) throws Exception {
        // The field is read directly because putEntity calls this only when keyField is set.
        String sql = "SELECT COUNT(*) FROM " + tableName + " WHERE " + keyColumnName + " = ?";
        try (PreparedStatement ps = prepare(dtsSession, sql, Collections.singletonList(keyField.get(entity))); ResultSet rs = ps.executeQuery()) {
            // COUNT(*) returns exactly one row, so the result of next() needs no check.
            rs.next();
            return rs.getLong(1) > 0;
        }
    }

    private void insertEntity(DtsSession dtsSession, String tableName, E entity) throws Exception {
        // Every mapped column is written, the key included, with one placeholder per column.
        String sql = "INSERT INTO " + tableName + " (" + String.join(", ", columnNameList) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columnNameList.size(), "?")) + ")";
        List<Object> values = new ArrayList<>();
        for (Field field : fieldList) {
            // Values follow fieldList, whose order matches columnNameList.
            values.add(field.get(entity));
        }
        try (PreparedStatement ps = prepare(dtsSession, sql, values)) {
            ps.executeUpdate();
        }
    }

    private void updateEntity(DtsSession dtsSession, String tableName, E entity) throws Exception {
        List<String> setList = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < fieldList.size(); i++) {
            // Every non-key column goes into SET and the key is appended last for the WHERE
            // placeholder: columns id, name, age with key id give "UPDATE t SET name = ?, age = ?
            // WHERE id = ?" bound to name, age, id.
            if (fieldList.get(i) != keyField) {
                setList.add(columnNameList.get(i) + " = ?");
                values.add(fieldList.get(i).get(entity));
            }
        }
        values.add(keyField.get(entity));
        String sql = "UPDATE " + tableName + " SET " + String.join(", ", setList) + " WHERE " + keyColumnName + " = ?";
        try (PreparedStatement ps = prepare(dtsSession, sql, values)) {
            ps.executeUpdate();
        }
    }

    private String keyColumnName() {
        if (keyField == null) {
            throw new IllegalStateException(entityClass.getName() + " names no primary key field");
        }
        return keyColumnName;
    }

    private static PreparedStatement prepare(DtsSession dtsSession, String sql, List<Object> values) throws Exception {
        // The caller owns the returned statement and closes it with try-with-resources.
        PreparedStatement ps = dtsSession.getConnection().getJdbcConnection().prepareStatement(sql);
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            // Only Calendar is converted, to a Timestamp of the same instant; every other value
            // goes to setObject as it is, leaving the SQL type to the driver.
            ps.setObject(i + 1, value instanceof Calendar ? new Timestamp(((Calendar) value).getTimeInMillis()) : value);
        }
        return ps;
    }

    private static Object readValue(ResultSet rs, int column, Class<?> type) throws SQLException {
        // Reverses prepare's conversion, building the Calendar in the default time zone from the
        // stored instant.
        if (type == Calendar.class) {
            Timestamp timestamp = rs.getTimestamp(column);
            if (timestamp == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp.getTime());
            return calendar;
        }
        // getString lets a String field take any column type as text.
        if (type == String.class) {
            return rs.getString(column);
        }
        return toFieldValue(rs.getObject(column), type);
    }

    private static Object toFieldValue(Object value, Class<?> type) {
        // A driver's number is converted to the field's type: BigDecimal 3.7 for an int field
        // becomes Integer 3. Types not listed, and non-numbers, pass through as the driver
        // returned them.
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            }
        }
        return value;
    }
}
