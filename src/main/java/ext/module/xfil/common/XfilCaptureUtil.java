/*
 * Static helpers for capturing images from video. convert turns a capture condition given in
 * seconds into an XfilCaptureParam in milliseconds. adjustment fits the capture count and interval
 * to a video's length on a copy, and calcStartTime lists the capture times. setParam and
 * executeFfmpeg then run ffmpeg for one image.
 */
package ext.module.xfil.common;

import ext.appfw.common.AfbConstants;
import ext.base.log.BcLogUtil;
import ext.base.util.BcCloneUtil;
import ext.base.util.BcProcessExecutor;
import ext.module.xfil.model.XfilVCaptureCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * キャプチャーユーティリティクラス
 */
public final class XfilCaptureUtil {
	/*-------------------------------------------------------------------------+
	 | constructor
	 +--------------------------------------------------------------------------*/
	private XfilCaptureUtil() {
	}

	/*-------------------------------------------------------------------------+
	 | public method
	 +--------------------------------------------------------------------------*/

	/**
	 * ffpegパラメータからffmpeg実行する。
	 * 
	 * @param ffpegParam ffmpegパラメータ
	 * @return 処理結果
	 * @throws Exception
	 */
	public static Object[] executeFfmpeg(FfpegParam ffpegParam) throws Exception {
		// Returns a two-element array: the process result, then a list holding the output file, or
		// null when ffmpeg did not exit OK. The file is listed from outputPath without checking
		// that it exists.
		BcProcessExecutor.BcProcessResult processResult = FfmpegUtil.createImage(ffpegParam);
		List<File> fileList = null;
		if (processResult.exitValue == AfbConstants.ExitCode.OK.code) {
			fileList = new ArrayList<File>();
			// 画像ファイル
			fileList.add(new File(ffpegParam.outputPath));
		}
		return new Object[] { processResult, fileList };
	}

	/**
	 * {@link XfilCaptureParam}の設定値を{@link FfpegParam}のパラメータ設定する。
	 * 
	 * @param videoCaptureParam キャプチャー処理共通パラメータ
	 * @param ffpegParam         ffmpegパラメータ
	 * @throws Exception
	 */
	public static void setParam(XfilCaptureParam videoCaptureParam, FfpegParam ffpegParam) throws Exception {
		// 解像度(幅)
		ffpegParam.width = videoCaptureParam.width;
		// 解像度(高さ)
		ffpegParam.height = videoCaptureParam.height;
	}

	/**
	 * {@link XfilVCaptureCondition}の設定値を{@link XfilCaptureParam}へ変換する。
	 * 
	 * @param videoCaptureCondition 動画画像キャプチャー条件
	 * @return 画像キャプチャー共通パラメータ
	 * @throws Exception
	 */
	public static XfilCaptureParam convert(XfilVCaptureCondition videoCaptureCondition) throws Exception {
		// Second values are multiplied by 1000, so an interval of 30 seconds becomes 30000. The
		// minimum interval is fixed at 180000 ms, which is three minutes, and the minimum count at
		// 3, whatever the condition holds.
		XfilCaptureParam videoCaptureParam = new XfilCaptureParam();
		// 解像度(幅)
		videoCaptureParam.width = videoCaptureCondition.capturingWidth;
		// 解像度(高さ)
		videoCaptureParam.height = videoCaptureCondition.capturingHeight;
		// 開始時間オフセット
		videoCaptureParam.top = videoCaptureCondition.topMarginSec * 1000;
		// 終了時間マージン
		videoCaptureParam.bottom = videoCaptureCondition.botomMarginSec * 1000;
		// 出力間隔の最小値
		videoCaptureParam.intervalMin = 60 * 3 * 1000;
		// 出力画像数の最大値
		videoCaptureParam.capturingCountMax = videoCaptureCondition.capturingCountMax;
		// 出力画像数の最小値
		videoCaptureParam.capturingCountMin = 3;
		// 出力間隔
		videoCaptureParam.interval = videoCaptureCondition.intervalSec * 1000;
		// 経過時間を表示するかどうか
		videoCaptureParam.elapsedTime = videoCaptureCondition.elapsedTime;
		// 経過時間水平位置ID
		videoCaptureParam.elapsedTimeHorizontalPositionId = videoCaptureCondition.elapsedTimeHorizontalPositionId;
		// 経過時間垂直位置ID
		videoCaptureParam.elapsedTimeVerticalPositionId = videoCaptureCondition.elapsedTimeVerticalPositionId;
		return videoCaptureParam;
	}

	/**
	 * パラメータを動画再生時間により調整する。
	 * 
	 * @param captureParam キャプチャーパラメータ
	 * @param srcDuration  動画再生時間
	 * @return 調整後のキャプチャーパラメータ
	 * @throws Exception
	 */
	public static XfilCaptureParam adjustment(XfilCaptureParam captureParam, long srcDuration) throws Exception {
		//キャプチャーパラメータ
		XfilCaptureParam videoCaptureParam = BcCloneUtil.<XfilCaptureParam>createClone(captureParam);
		//動画再生時間
		long mainDuration = srcDuration - videoCaptureParam.top - videoCaptureParam.bottom;
		// The margins are cut only when the remaining time exceeds the two margins together. With
		// 600000 ms and 60000 at each end, 480000 remains, which is over 120000, so it is kept.
		// With 200000 ms, 80000 would remain, so the full 200000 is used.
		if (mainDuration <= videoCaptureParam.top + videoCaptureParam.bottom) {
			// 切り取る時間が動画の最大時間を超えた場合
			mainDuration = srcDuration;
		}

		//キャプチャー対象画像数
		videoCaptureParam.capturingCount = (int) (mainDuration / videoCaptureParam.interval);

		// The count is the number of whole intervals that fit, so 480000 with a 30000 interval
		// gives 16. An interval of zero raises ArithmeticException.
		BcLogUtil.debug("#1:mainDuration=" + mainDuration + " interval=" + videoCaptureParam.interval + " capturingCount=" + videoCaptureParam.capturingCount);

		// Too many captures are capped at the maximum and the interval is stretched over the span;
		// with a maximum of 10, the count of 16 becomes 10 and the interval 48000.
		if (videoCaptureParam.capturingCount > videoCaptureParam.capturingCountMax) {
			// 出力数の最大値よりも多い場合
			videoCaptureParam.capturingCount = videoCaptureParam.capturingCountMax;
			videoCaptureParam.interval = mainDuration / videoCaptureParam.capturingCount;
		}
		// This runs after the cap, so when the maximum is below the minimum the minimum wins. A
		// count of 1 over 480000 becomes 3, with an interval of 160000.
		if (videoCaptureParam.capturingCount < videoCaptureParam.capturingCountMin) {
			// 出力数の最小値よりも少ない場合
			videoCaptureParam.capturingCount = videoCaptureParam.capturingCountMin;
			videoCaptureParam.interval = mainDuration / videoCaptureParam.capturingCount;
		}
		return videoCaptureParam;
	}

	/**
	 * キャプチャー開始時間を計算する。
	 * 
	 * @param screenCaptureParam キャプチャー設定
	 * @return キャプチャー開始時間リスト
	 */
	public static List<Long> calcStartTime(XfilCaptureParam screenCaptureParam) throws Exception {
		//スクリーンキャプチャ等開始時間リスト
		List<Long> startTimeMillisList = new ArrayList<Long>();
		for (int i = 0; i < screenCaptureParam.capturingCount; i++) {
			// Times start at top and step by interval: top 60000, interval 48000 and a count of 3
			// give 60000, 108000 and 156000. A count of zero gives an empty list.
			long startTimeMillis = screenCaptureParam.top + screenCaptureParam.interval * i;
			//画面キャプチャー開始時間
			startTimeMillisList.add(startTimeMillis);
		}
		return startTimeMillisList;
	}

}
