/*
 * Exercises the reflective DAO over an in-memory H2 table: column names derived from fields,
 * inserts that take keys from a sequence, updates of existing keys, deletes by key, and reading
 * rows back into entities by column label. Each test gets its own database, named with an
 * increasing counter. That database holds the sequence table from the shipped script and the
 * orm_item table.
 */
package ext.lib.orm.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactory;
import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Statement;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class OrmAbstractDAOTest {

    /**
     * The id is drawn from a sequence that yields 10, 15, 20 in turn, as the put test shows.
     * Column names are converted from the camel-case field names.
     */
    @OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
    public static class Item extends OrmAbstractEntity {
        public static int counter;
        @OrmPersistenceField(sequence = {10L, 5L}) public long id;
        public String itemName;
        public String text01;
        /**
         * Maps to size_ instead of the converted name size.
         */
        @OrmPersistenceField(columnName = "size_") public long size;
        public Calendar addDatetime;
        public Boolean hidden;
        public Short short01;
        /**
         * Static and transient fields get no column; the column-name check finds neither counter
         * nor tmpSeq.
         */
        public transient int tmpSeq;

        public Item() {
            clear();
        }

        @Override
        public void clear() {
            super.clear();
            id = -1L;
            size = -1L;
        }
    }

    static class ItemDAO extends OrmAbstractDAO<Item> {
        ItemDAO() {
            super(new Item[0]);
            setTableName("orm_item");
        }
    }

    /**
     * Static so that each test opens a database with a different URL and no rows carry over.
     */
    private static int dbCount;
    private DtsSession session;
    private final ItemDAO dao = new ItemDAO();

    @BeforeEach
    void open() throws Exception {
        session = new DtsSessionFactory("org.h2.Driver", "jdbc:h2:mem:orm" + (++dbCount), "").createSession(this);
        try (InputStream in = getClass().getResourceAsStream("/ext/lib/orm/dao/frwk_sequence_number.sql");
             Statement st = session.getConnection().getJdbcConnection().createStatement()) {
            // Only the text up to the first semicolon of the sequence script is executed.
            st.execute(new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")[0]);
            // Column names match the converted field names: digits are split off (text_01,
            // short_01), and size_ comes from the override.
            st.execute("CREATE TABLE orm_item (id BIGINT PRIMARY KEY, item_name VARCHAR(20), text_01 VARCHAR(20),"
                    + " size_ BIGINT, add_datetime TIMESTAMP, hidden BOOLEAN, short_01 SMALLINT)");
        }
    }

    @AfterEach
    void close() throws Exception {
        session.close();
    }

    private Item item(String name) {
        Item item = new Item();
        item.itemName = name;
        return item;
    }

    private List<String> names() throws Exception {
        return dao.getEntityList(session, "SELECT id, item_name FROM orm_item ORDER BY id").stream()
                .map(i -> i.id + ":" + i.itemName).collect(Collectors.toList());
    }

    @Test
    void columnNamesConvertSplitDigitsTakeOverridesAndSkipStaticAndTransient() {
        assertEquals(Set.of("a.id", "a.item_name", "a.text_01", "a.size_", "a.add_datetime", "a.hidden", "a.short_01"),
                Set.copyOf(dao.getColumnNameList("a")));
        // Camel case becomes lower snake case, and a run of digits becomes its own part, so 12
        // gives _12.
        assertEquals("crawl_id", OrmPersistenceProxy.toColumnName("crawlId"));
        assertEquals("sc_file_extention_12", OrmPersistenceProxy.toColumnName("scFileExtention12"));
    }

    @Test
    void putEntityTakesSequenceOnInsertAndUpdatesAnExistingKey() throws Exception {
        Item first = item("a");
        dao.putEntity(session, first);
        dao.putEntityCollection(session, List.of(item("b")));
        // The first insert draws 10 and the collection insert draws 15; the drawn key is written
        // back into the entity.
        assertEquals(10L, first.id);
        assertEquals(List.of("10:a", "15:b"), names());

        Item changed = item("B");
        changed.id = 15L;
        // Key 15 already exists, so that row is updated rather than a new one inserted.
        dao.putEntity(session, changed);
        Item absent = item("c");
        absent.id = 99L;
        // Key 99 is absent, so the row is inserted with that key and no sequence value is drawn.
        dao.putEntity(session, absent);
        assertEquals(List.of("10:a", "15:B", "99:c"), names());

        dao.putEntity(session, item("d"));
        // The next drawn key is 20, continuing the sequence regardless of the explicit 99.
        assertEquals("20:d", names().get(2));
    }

    @Test
    void deleteEntityDeletesByKeyAndCountsRows() throws Exception {
        dao.putEntity(session, item("a"));
        Item second = item("b");
        dao.putEntity(session, second);
        Item other = item("x");
        other.id = second.id;
        // The delete matches on the key only: other carries a different name but the key of
        // second, and one row is removed.
        assertEquals(1, dao.deleteEntity(session, other));
        // Deleting the same key again through the proxy finds nothing and returns 0.
        assertEquals(0, dao.getPersistenceProxy().deleteEntity(session, "orm_item", other));
        assertEquals(List.of("10:a"), names());
    }

    @Test
    void getEntityListMapsColumnsByLabel() throws Exception {
        Item item = item("a");
        item.text01 = "t";
        item.addDatetime = Calendar.getInstance();
        item.hidden = Boolean.TRUE;
        item.short01 = 3;
        dao.putEntity(session, item);
        dao.putEntity(session, item("b"));

        // Columns are matched by label, so the aliased 'x' fills itemName and the unknown column
        // other is ignored without error.
        List<Item> list = dao.getEntityList(session, "SELECT a.id, a.text_01, a.size_, a.add_datetime, a.hidden,"
                + " a.short_01, 'x' AS item_name, 7 AS other FROM orm_item AS a ORDER BY a.id");
        Item read = list.get(0);
        assertEquals("t", read.text01);
        assertEquals(item.addDatetime.getTimeInMillis(), read.addDatetime.getTimeInMillis());
        assertEquals(Boolean.TRUE, read.hidden);
        assertEquals(Short.valueOf((short) 3), read.short01);
        assertEquals("x", read.itemName);
        assertEquals(-1L, list.get(1).size, "NULL leaves a primitive at its default");
        // A NULL timestamp leaves the object field null.
        assertNull(list.get(1).addDatetime);
    }
}
