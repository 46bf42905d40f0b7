package ext.base.util;

import ext.base.log.BcLogUtil;

/**
 * 例外ユーティリティ。
 */
public final class BcExceptionUtil {

    /**
     * Handles an exception that cannot be thrown on; context is where it happened.
     */
    public interface ExceptionHandler {
        void handleException(Exception ex, Object context);
    }

    /**
     * The global handler logs the exception to the default logger.
     */
    private static final ExceptionHandler exceptionHandler = (ex, context) -> BcLogUtil.error(ex);

    private BcExceptionUtil() {
    }

    public static ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }
}
