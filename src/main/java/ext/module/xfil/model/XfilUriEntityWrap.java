package ext.module.xfil.model;

import java.io.File;
import java.net.URI;

/**
 * One entry of the file tree and the explorer, built on the client from the local file system.
 */
public class XfilUriEntityWrap {

	/** URI */
	public URI uri;

	/** URI文字列 ※ダミー項目ではダミーURL */
	public String uriStr;

	/**
	 * The display name: the last part of the path, or uriStr for an item without uri.
	 */
	@Override
	public String toString() {
		if (uri == null) {
			return uriStr;
		}
		String name = new File(uri.getPath()).getName();
		return name.isEmpty() ? uri.getPath() : name;
	}
}
