package ext.base.event;

import ext.base.log.BcLogger;

/**
 * イベントユーティリティ。
 */
public final class BcEventUtil {

    private BcEventUtil() {
    }

    /**
     * Calls each handler in turn. An exception from a handler is logged to the logger and does
     * not stop the others.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void fireEvent(BcEventHandler[] handlers, BcEvent event, BcLogger logger) {
        for (BcEventHandler handler : handlers) {
            try {
                handler.handle(event);
            } catch (Exception ex) {
                logger.error(ex);
            }
        }
    }
}
