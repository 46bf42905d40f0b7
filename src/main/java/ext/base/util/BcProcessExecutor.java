package ext.base.util;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 外部プロセスの実行。
 */
public class BcProcessExecutor {

    /**
     * The exit value and the output of a finished process; out holds stdout and stderr merged.
     */
    public static class BcProcessResult {
        public int exitValue;
        public String out;
    }

    /**
     * Runs the program with the arguments and waits for it to end.
     */
    public BcProcessResult execute(String command, List<String> args) throws Exception {
        List<String> commandLine = new ArrayList<String>();
        commandLine.add(command);
        commandLine.addAll(args);
        ProcessBuilder builder = new ProcessBuilder(commandLine);
        builder.redirectErrorStream(true);
        Process process = builder.start();
        BcProcessResult result = new BcProcessResult();
        try (InputStream is = process.getInputStream()) {
            result.out = new String(is.readAllBytes(), Charset.defaultCharset());
        }
        result.exitValue = process.waitFor();
        return result;
    }
}
