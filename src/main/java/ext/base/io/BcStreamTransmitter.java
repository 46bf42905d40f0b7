package ext.base.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * ストリーム転送。Copies a stream chunk by chunk; subclasses can convert each chunk and follow the
 * progress.
 */
public class BcStreamTransmitter {

    /**
     * Copies in to out until the end of in and flushes out. Neither stream is closed.
     */
    public void transmit(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            byte[] chunk = new byte[n];
            System.arraycopy(buffer, 0, chunk, 0, n);
            out.write(dataConvert(chunk));
            total += n;
            fireTransferd(total);
        }
        out.flush();
    }

    /**
     * Called once per chunk with exactly the bytes read; the returned bytes are written.
     */
    protected byte[] dataConvert(byte[] bytes) {
        return bytes;
    }

    /**
     * Called after each chunk with the number of bytes read so far.
     */
    protected void fireTransferd(long value) throws Exception {
    }
}
