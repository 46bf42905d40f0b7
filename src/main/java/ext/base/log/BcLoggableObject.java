package ext.base.log;

/**
 * ロガーを持つオブジェクトの基底クラス。
 */
public class BcLoggableObject {

    private BcLogger logger;

    /**
     * The logger set by setLogger, or else the shared default logger, so it works from the
     * subclass constructors on.
     */
    public BcLogger getLogger() {
        return logger != null ? logger : BcLogUtil.getDefaultLogger();
    }

    public void setLogger(BcLogger logger) {
        this.logger = logger;
    }
}
