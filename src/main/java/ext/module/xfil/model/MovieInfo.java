/*
 * Holds a video's frame size, duration in seconds and a note, with -1 or null marking unknown
 * values.
 */
package ext.module.xfil.model;

import java.io.Serializable;

/**
 * 動画情報
 */
public class MovieInfo implements Serializable {
	private static final long serialVersionUID = -1653682216459360904L;

	/** 動画幅 */
	public int width;

	/** 動画高さ */
	public int height;

	/** 動画再生時間（秒） */
	public double durationSec;

	/** 注釈 */
	public String note;

	public MovieInfo() {
		this.clear();
	}

	/**
	 * durationSec is a double, so -1L is widened to -1.0.
	 */
	public void clear() {
		this.width = -1;
		this.height = -1;
		this.durationSec = -1L;
		this.note = null;
	}
}
