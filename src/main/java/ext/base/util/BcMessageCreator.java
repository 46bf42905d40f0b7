/*
 * Joins messages into one text through one shared, eagerly created instance.
 */
package ext.base.util;

import java.util.List;

/**
 * メッセージ作成。
 */
public final class BcMessageCreator {

    private static final BcMessageCreator instance = new BcMessageCreator();

    private BcMessageCreator() {
    }

    public static BcMessageCreator getInstance() {
        return instance;
    }

    /**
     * One line per message.
     */
    public String createMessage(List<String> messages) {
        // No trailing newline; an empty list gives an empty string.
        return String.join("\n", messages);
    }
}
