/*
 * Runs the ffmpeg executable at the static ffmpegPath through one shared BcProcessExecutor:
 * checkVersion runs it with -version, and createImage writes one scaled frame of a video with
 * optional drawtext overlays. Both call checkSetting first, so ffmpegPath must name an existing
 * file before any call, or an Exception is thrown.
 */
package ext.module.xfil.common;

import ext.base.core.BcStringUtil;
import ext.base.util.BcProcessExecutor;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ffmpegユーティリティクラス
 */
public final class FfmpegUtil {
	/**
	 * 解像度プリセット ※先頭がキャプチャー条件の既定値
	 */
	public enum Resolution {
		_144p("144p", 256, 144),
		_240p("240p", 426, 240),
		_360p("360p", 640, 360),
		_480p("480p", 854, 480),
		_720p("720p", 1280, 720),
		_1080p("1080p", 1920, 1080),
		;

		public final String code;
		public final int width;
		public final int height;

		private Resolution(String code, int width, int height) {
			this.code = code;
			this.width = width;
			this.height = height;
		}
	}

	/** プロセス実行クラス */
	static BcProcessExecutor processExecutor = new BcProcessExecutor();

	/** ffmpegパス */
	public static String ffmpegPath;

	private FfmpegUtil() {
	}

	/**
	 * ffmpegがシステムから参照可能かチェックする。
	 * 
	 * @return ffmpegのExit Code
	 */
	public static Integer checkVersion() throws Exception {
		checkSetting();
		List<String> argList = new ArrayList<String>();
		argList.add("-version");
		return processExecutor.execute(ffmpegPath, argList).exitValue;
	}

	/**
	 * Writes one frame at startTimeMillis, scaled to width x height, with the texts drawn on it.
	 * 
	 * @param ffpegParam ffmpegパラメータ
	 * @return 実行結果
	 */
	public static BcProcessExecutor.BcProcessResult createImage(FfpegParam ffpegParam) throws Exception {
		checkSetting();
		// For width 256, height 144 and one text with x "10" and a null y, the filter becomes
		// "scale=256:144,drawtext=text='…':x=10:fontsize=…", with each text adding its own
		// drawtext stage after a comma.
		StringBuilder filter = new StringBuilder("scale=" + ffpegParam.width + ":" + ffpegParam.height);
		if (ffpegParam.ffpegTextList != null) {
			for (FfpegText text : ffpegParam.ffpegTextList) {
				// The text comes with its colons escaped; the quotes keep them through the filter graph.
				filter.append(",drawtext=text='").append(text.text).append("'");
				// A null x or y adds no option, so ffmpeg's default position is used.
				if (text.x != null) filter.append(":x=").append(text.x);
				if (text.y != null) filter.append(":y=").append(text.y);
				filter.append(":fontsize=").append(text.fontSize);
				filter.append(":fontcolor=").append(toColor(text.fontColor));
				filter.append(":borderw=").append(text.borderw);
				filter.append(":bordercolor=").append(toColor(text.borderColor));
			}
		}
		List<String> argList = new ArrayList<String>();
		argList.add("-hide_banner");
		argList.add("-loglevel");
		argList.add("error");
		// -y lets an existing output file be overwritten without a prompt.
		argList.add("-y");
		// Seeking before the input is fast and lands on the asked time.
		argList.add("-ss");
		// Milliseconds become seconds with three decimals, e.g. 10000 gives "10.000". Locale.ROOT
		// keeps the dot even where the default locale writes a comma.
		argList.add(String.format(Locale.ROOT, "%.3f", ffpegParam.startTimeMillis / 1000.0));
		argList.add("-i");
		argList.add(ffpegParam.inputPath);
		// Output stops after one video frame.
		argList.add("-frames:v");
		argList.add("1");
		argList.add("-vf");
		argList.add(filter.toString());
		argList.add(ffpegParam.outputPath);
		return processExecutor.execute(ffmpegPath, argList);
	}

	private static String toColor(Color color) {
		// The mask drops the alpha byte, so Color.RED gives "0xFF0000", the 0xRRGGBB form ffmpeg
		// reads.
		return String.format("0x%06X", color.getRGB() & 0xFFFFFF);
	}

	private static void checkSetting() throws Exception {
		// An empty path and a path to no existing file each fail with their own message.
		if (BcStringUtil.isEmpty(ffmpegPath)) {
			throw new Exception("ffmpegPath is empty.");
		}
		if (!new File(ffmpegPath).exists()) {
			throw new Exception("ffmpegPath not exists.");
		}
	}
}
