package ext.base.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ロガー。Every message goes through write, which prints it and also hands it to the logger
 * bound to the current thread (see bind).
 */
public class BcLogger {

    private final ThreadLocal<BcLogger> bound = new ThreadLocal<BcLogger>();
    /**
     * Set while a thread hands a message to its bound logger, so that whatever the bound logger
     * logs in turn is printed but not handed on again.
     */
    private static final ThreadLocal<Boolean> handing = new ThreadLocal<Boolean>();

    public void debug(String text) {
        write("DEBUG", text);
    }

    public void info(String text) {
        write("INFO", text);
    }

    public void warning(String text) {
        write("WARNING", text);
    }

    public void error(String text) {
        write("ERROR", text);
    }

    public void error(Exception ex) {
        write("ERROR", BcLogUtil.getStackTrace(ex));
    }

    /**
     * Binds a logger to the current thread; it also receives this logger's messages written on
     * that thread. bind(null) unbinds.
     */
    public void bind(BcLogger logger) {
        if (logger == null) {
            bound.remove();
        } else {
            bound.set(logger);
        }
    }

    protected void write(String level, String text) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        System.out.println(time + " " + level + " " + text);
        BcLogger logger = bound.get();
        if (logger != null && handing.get() == null) {
            handing.set(Boolean.TRUE);
            try {
                logger.write(level, text);
            } finally {
                handing.remove();
            }
        }
    }
}
