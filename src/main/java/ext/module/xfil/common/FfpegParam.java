package ext.module.xfil.common;

import java.util.List;

/**
 * ffmpegパラメータ（1コマのキャプチャー）
 */
public class FfpegParam {
	/** 入力ファイル */
	public String inputPath;
	/** 出力ファイル */
	public String outputPath;
	/** 切り抜き開始時間(ミリ秒) */
	public long startTimeMillis;
	/** 描画テキスト ※経過時間を表示しない場合はnull */
	public List<FfpegText> ffpegTextList;
	/** 出力幅 */
	public int width;
	/** 出力高さ */
	public int height;
}
