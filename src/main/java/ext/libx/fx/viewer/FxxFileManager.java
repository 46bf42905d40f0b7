package ext.libx.fx.viewer;

import java.net.URI;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javafx.scene.image.Image;

/**
 * The URIs waiting for their image, shared by the FX thread (addUri, clear) and the loading task
 * (pollUri), first in first out.
 */
public class FxxFileManager {

	/**
	 * Images are loaded to fit into a square of this many px.
	 */
	static final double IMAGE_SIZE = 200;

	private final Queue<URI> uriQueue = new ConcurrentLinkedQueue<URI>();

	private FxxFileManager() {
	}

	private static final class SingletonHolder {
		private static final FxxFileManager INSTANCE = new FxxFileManager();
	}

	public static FxxFileManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void addUri(URI uri) {
		uriQueue.add(uri);
	}

	/**
	 * @return the next pending URI, removed from the queue, or null when none is pending
	 */
	public URI pollUri() {
		return uriQueue.poll();
	}

	public void clear() {
		uriQueue.clear();
	}

	/**
	 * Loads the image now, reduced to fit IMAGE_SIZE; a file that is no image gives an image whose
	 * isError() is true.
	 */
	public Image getImage(URI uri) {
		return new Image(uri.toString(), IMAGE_SIZE, IMAGE_SIZE, true, true);
	}
}
