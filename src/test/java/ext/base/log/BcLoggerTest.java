/*
 * Checks that a logger bound to the shared default logger gets this thread's messages, whether
 * sent through the logger or through BcLogUtil, until it is unbound.
 */
package ext.base.log;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BcLoggerTest {

    /** Records what it receives and logs again through the shared logger, as a task handler may. */
    static class RecordingLogger extends BcLogger {
        final List<String> lines = new ArrayList<String>();

        @Override
        protected void write(String level, String text) {
            lines.add(level + " " + text);
            // This nested message is not recorded, since the expected list holds only the two
            // lines logged by the test.
            BcLogUtil.getDefaultLogger().debug("handled " + text);
        }
    }

    @Test
    void boundLoggerGetsThisThreadsMessagesUntilUnbound() throws Exception {
        BcLogger shared = BcLogUtil.getDefaultLogger();
        RecordingLogger bound = new RecordingLogger();
        shared.bind(bound);
        try {
            shared.info("one");
            BcLogUtil.debug("two");
            // A message from another thread does not reach the bound logger.
            Thread other = new Thread(() -> shared.info("other thread"));
            other.start();
            other.join();
        } finally {
            // Unbinding in finally keeps the binding from outliving the test if anything in the
            // try throws.
            shared.bind(null);
        }
        shared.info("after unbind");
        assertEquals(List.of("INFO one", "DEBUG two"), bound.lines);
    }
}
