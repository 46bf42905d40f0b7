package ext.base.util;

import ext.base.core.BcStringUtil;

import java.io.Serializable;

/**
 * 語句の組。The parts (strings, nested packs or other objects, null allowed) are joined directly
 * when connect is true, else with a space.
 */
public class BcWordPack implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean connect;
    public Object[] objects;

    public BcWordPack(boolean connect, Object... objects) {
        this.connect = connect;
        this.objects = objects;
    }

    /**
     * Renders the parts in order, nested packs with their own flag. Null parts and parts that
     * render empty are left out, along with their separator.
     */
    public String toPlain() {
        StringBuilder sb = new StringBuilder();
        for (Object object : objects) {
            String text = BcStringUtil.toStringNotNull(object);
            if (text.isEmpty()) {
                continue;
            }
            if (!connect && sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(text);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toPlain();
    }
}
