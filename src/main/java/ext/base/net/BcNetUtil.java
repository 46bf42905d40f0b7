package ext.base.net;

import java.net.URI;

/**
 * ネットワークユーティリティ。
 */
public final class BcNetUtil {

    private BcNetUtil() {
    }

    /**
     * The last segment of the URI's path, e.g. "b.png" for file:/a/b.png; a trailing '/' is
     * ignored. A URI without a path gives its whole text.
     */
    public static String getFileName(URI uri) {
        String path = uri.getPath();
        if (path == null || path.isEmpty()) {
            return uri.toString();
        }
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
