package ext.base.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 共通定数。
 */
public final class BcConstants {

    /**
     * Encoding of the bundled text resources.
     */
    public static final Charset charset = StandardCharsets.UTF_8;

    private BcConstants() {
    }
}
