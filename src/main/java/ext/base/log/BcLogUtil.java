/*
 * One BcLogger, made when the class loads, backs the static debug and error calls and is also the
 * fallback that BcLoggableObject.getLogger returns.
 */
package ext.base.log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * ログユーティリティ。The static methods write through the one shared default logger.
 */
public final class BcLogUtil {

    private static final BcLogger defaultLogger = new BcLogger();

    private BcLogUtil() {
    }

    public static BcLogger getDefaultLogger() {
        return defaultLogger;
    }

    public static void debug(String text) {
        defaultLogger.debug(text);
    }

    public static void error(Exception ex) {
        defaultLogger.error(ex);
    }

    /**
     * Returns the text that printStackTrace would print, causes included, as one string.
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
