package ext.module.xfil.common;

import java.awt.Color;

/**
 * ffmpeg drawtext の1テキスト。x, y are drawtext expressions; null leaves ffmpeg's default (0).
 */
public class FfpegText {
	/** 水平位置 */
	public String x;
	/** 垂直位置 */
	public String y;
	/** フォントサイズ */
	public int fontSize;
	/** フォント色 */
	public Color fontColor;
	/** テキスト ※コロンはエスケープ済み */
	public String text;
	/** 縁取り幅 */
	public int borderw;
	/** 縁取り色 */
	public Color borderColor;
}
