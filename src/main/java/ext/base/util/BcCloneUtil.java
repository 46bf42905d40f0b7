/*
 * Deep-copies an object graph by writing it to an in-memory byte array with Java serialization and
 * reading it back as new objects.
 */
package ext.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 複製ユーティリティ。
 */
public final class BcCloneUtil {

    private BcCloneUtil() {
    }

    /**
     * A deep copy made by serializing and reading back; obj must be Serializable.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createClone(T obj) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            oos.writeObject(obj);
        }
        // The first stream has been closed above, so its buffered data has reached baos before
        // toByteArray reads it.
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()))) {
            return (T) ois.readObject();
        }
    }
}
