package ext.base.io;

import java.io.File;
import java.nio.file.Files;

/**
 * ファイルユーティリティ。
 */
public final class BcFileUtil {

    private BcFileUtil() {
    }

    /**
     * Turns both '/' and '\' into the separator of this OS.
     */
    public static String toOsPath(String path) {
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * Creates the missing parent directories of the file.
     */
    public static void makeParent(File file) throws Exception {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
    }

    public static void deleteIfExists(File file) throws Exception {
        Files.deleteIfExists(file.toPath());
    }
}
