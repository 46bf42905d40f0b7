/*
 * Produces JPEG thumbnails for one video entity and records the outcome on that entity. proc1
 * resolves the file. A missing file gets missingDatetime, and otherwise proc2 does the work. proc2
 * computes the capture times, deletes old thumbnails, and runs ffmpeg once per time through
 * executeFfmpeg, stopping at the first failure. It then stores the produced file names as CSV and
 * any error output. executeFfmpeg fills an FfpegParam, adds an optional elapsed-time text overlay,
 * and hands off to XfilCaptureUtil. The entity fields error1, error2, missingDatetime,
 * thumbnailDatetime and thumbnailFiles carry all results back to the caller.
 */
package ext.module.xfil.common;

import ext.appfw.common.AfbConstants;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCsvUtil;
import ext.base.util.BcProcessExecutor;
import ext.lib.awt.AwtImageUtil;
import ext.module.xfil.model.XfilUriEntity;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * キャプチャー共通処理クラス
 */
public final class XfilCaptureUtil2 extends BcLoggableObject {

	/*-------------------------------------------------------------------------+
	 | constructor
	 +--------------------------------------------------------------------------*/
	/**
	 * private関数
	 */
	private XfilCaptureUtil2() {
	}

	/**
	 * Singleton holder class
	 */
	private static final class SingletonHolder {
		/**
		 * The single instance is created when getInstance first touches this holder class.
		 */
		private static final XfilCaptureUtil2 instance = new XfilCaptureUtil2();
	}

	/**
	 * インスタンスを取得する。
	 * 
	 * @return {@link XfilCaptureUtil2}
	 */
	public static XfilCaptureUtil2 getInstance() {
		return SingletonHolder.instance;
	}

	/*-------------------------------------------------------------------------+
	 | public method
	 +--------------------------------------------------------------------------*/
	/**
	 * キャプチャー共通処理1
	 * 
	 * @param uriEntity          動画ファイルURIエンティティ
	 * @param videoCaptureParam   動画画像キャプチャー出力パラメータ
	 * @param dir                動画出力ディレクトリ
	 */
	public void proc1(XfilUriEntity uriEntity, XfilCaptureParam videoCaptureParam, File dir) throws Exception {
		// thumbnailDatetime is set after either branch, even when proc2 throws.
		File imputFile = XfilUtil.toFile(uriEntity);
		getLogger().info("imputFile=" + imputFile.getPath());
		if (imputFile.exists()) {
			try {
				// Failures from proc2 are logged and their message stored in error2 instead of
				// being rethrown, so proc1 returns normally.
				proc2(uriEntity, imputFile, videoCaptureParam, dir);
			} catch (Exception ex) {
				getLogger().error(ex);
				uriEntity.error2 = ex.getMessage();
				getLogger().debug("uriEntity.error1=" + uriEntity.error2);
			}

		} else {
			getLogger().info("Not found file:" + imputFile.getPath());
			// ファイルがなかった場合
			uriEntity.missingDatetime = BcTimeUtil.createCalendar();
		}
		uriEntity.thumbnailDatetime = BcTimeUtil.createCalendar();
	}

	/**
	 * キャプチャ等共通処理2
	 * 
	 * @param uriEntity          URIエンティティ
	 * @param imputFile          入力動画ファイル
	 * @param videoCaptureParam  動画画像キャプチャー出力パラメータ
	 * @param dir                出力ディレクトリ
	 */
	public void proc2(XfilUriEntity uriEntity, File imputFile, XfilCaptureParam videoCaptureParam, File dir) throws Exception {
		// A zero or negative duration records error1 and returns before old thumbnails are
		// deleted, so existing images stay.
		if (uriEntity.durationMillis <= 0L) {
			// durationが不正な場合
			uriEntity.error1 = "duration=" + uriEntity.durationMillis;
			getLogger().debug("uriEntity.error1=" + uriEntity.error1);
			return;
		}
		
		//キャプチャー開始時間リスト
		List<Long> startTimeMillisList = new ArrayList<Long>();
		// The same schedule as XfilCaptureUtil.calcStartTime: top plus interval times the index.
		for (int i = 0; i < videoCaptureParam.capturingCount; i++) {
			//キャプチャー開始時間
			long startTimeMillis = videoCaptureParam.top + videoCaptureParam.interval * i;
			startTimeMillisList.add(startTimeMillis);
		}

		// 既存のサムネイルファイルを削除する。
		XfilUtil.deleteTthumbnails(uriEntity);
		// 出力ファイルリスト1
		List<File> fileList1 = new ArrayList<File>();
		//実行結果ブロセス（エラー出力）
		BcProcessExecutor.BcProcessResult processResultErr = null;

		for (int i = 0; i < startTimeMillisList.size(); i++) {

			// 画像キャプチャ開始時間
			Long startTimeMillis = startTimeMillisList.get(i);
			//拡張子
			String extention = AwtImageUtil.ImageFileType.JPG.extentions[0];
			String fileName = XfilUtil.createFileName(
					startTimeMillis,
					videoCaptureParam.width,
					videoCaptureParam.height,
					uriEntity.id,
					extention,
					imputFile.getName()
					);
			//出力ファイル
			File outputFile = new File(dir, fileName);
			// Parent directories are created, and an image of the same name removed, before ffmpeg
			// writes the file.
			BcFileUtil.makeParent(outputFile);
			//既存の画像を削除
			BcFileUtil.deleteIfExists(outputFile);

			// ffmpeg実行
			Object[] res = executeFfmpeg(uriEntity, imputFile, startTimeMillis, videoCaptureParam, outputFile.getPath());
			// 実行結果ブロセス（エラー出力）
			BcProcessExecutor.BcProcessResult processResult = (BcProcessExecutor.BcProcessResult) res[0];
			// The first failing run stops the loop; images written before it remain and are still
			// listed.
			if (processResult.exitValue != AfbConstants.ExitCode.OK.code) {
				// ffmpeg実行エラーの場合
				processResultErr = processResult;
				break;
			}

			List<File> resFileList = (List<File>) res[1];
			if (resFileList != null) {
				fileList1.addAll(resFileList);
			}
		}
		getLogger().debug("fileList1.size()=" + fileList1.size());

		// thumbnailFiles is assigned only when at least one image was produced, and error2 only
		// when a run failed, taking that run's out text.
		if (fileList1.size() > 0) {
			// ファイル名リスト
			List<String> fileNameList = new ArrayList<String>();
			for (File file : fileList1) {
				fileNameList.add(file.getName());
			}
			uriEntity.thumbnailFiles = BcCsvUtil.toCsv(fileNameList);
		}
		if (processResultErr != null) {
			uriEntity.error2 = processResultErr.out;
		}

	}

	/**
	 * ffpegパラメータからffmpeg実行する。
	 * 
	 * @param uriEntity          動画ファイルURIエンティティ
	 * @param imputFile          入力ファイル
	 * @param startTimeMillis    切り抜き開始時間
	 * @param videoCaptureParam   画像キャプチャー共通パラメータ
	 * @param outputPath         出力ファイル
	 * @return 処理結果
	 * @throws Exception
	 */
	public Object[] executeFfmpeg(XfilUriEntity uriEntity, File imputFile, long startTimeMillis, XfilCaptureParam videoCaptureParam, String outputPath) throws Exception {
		// 動画変換パラメータ
		FfpegParam ffpegParam = new FfpegParam();
		// 入力ファイル
		ffpegParam.inputPath = imputFile.getPath();
		// 出力ファイル
		ffpegParam.outputPath = outputPath;
		// 切り抜き開始時間
		ffpegParam.startTimeMillis = startTimeMillis;

		// With elapsedTime on, one text overlay showing the capture time is added. x and y are
		// expressions in the style of ffmpeg drawtext, where w and h are the frame size and tw and
		// th the text size: (w-tw)/2 centers the text, and w-tw-10 places it 10 pixels from the
		// right edge.
		if (videoCaptureParam.elapsedTime) {
			//テキストリスト
			ffpegParam.ffpegTextList = new ArrayList<FfpegText>();

			//Fontテキスト
			FfpegText ffpegText = new FfpegText();
			
			int margin = 10;

			// Horizontal ids are SwingConstants CENTER, LEFT and RIGHT. Any other id leaves x unset.
			if (videoCaptureParam.elapsedTimeHorizontalPositionId == SwingConstants.CENTER) {
				// 水平位置が中央の場合
				ffpegText.x = "(w-tw)/2";
			}
			if (videoCaptureParam.elapsedTimeHorizontalPositionId == SwingConstants.LEFT) {
				// 水平位置が左の場合
				ffpegText.x = margin + "";
			}
			if (videoCaptureParam.elapsedTimeHorizontalPositionId == SwingConstants.RIGHT) {
				// 水平位置が右の場合
				ffpegText.x = "w-tw-" + margin;
			}

			// Vertical ids are SwingConstants CENTER, TOP and BOTTOM. Any other id leaves y unset.
			if (videoCaptureParam.elapsedTimeVerticalPositionId == SwingConstants.CENTER) {
				// 垂直位置が中央の場合
				ffpegText.y = "(h-th)/2";
			} else if (videoCaptureParam.elapsedTimeVerticalPositionId == SwingConstants.TOP) {
				// 垂直位置が上の場合
				ffpegText.y = margin + "";
			} else if (videoCaptureParam.elapsedTimeVerticalPositionId == SwingConstants.BOTTOM) {
				// 垂直位置が下の場合
				ffpegText.y = "h-th-" + margin;
			}

			ffpegText.fontSize = 20;
			ffpegText.fontColor = Color.WHITE;
			// The text is the start time as a duration string; its colons are escaped with a
			// backslash because ffmpeg filter options use colons as separators.
			ffpegText.text = BcTimeUtil.toDurationString(ffpegParam.startTimeMillis);

			// コロンのエスケープ処理
			ffpegText.text = ffpegText.text.replace(":", "\\:");

			ffpegText.borderw = 1;
			ffpegText.borderColor = Color.BLACK;

			ffpegParam.ffpegTextList.add(ffpegText);
		}

		//パラメータを設定する。
		XfilCaptureUtil.setParam(videoCaptureParam, ffpegParam);

		// ffmpeg実行
		return XfilCaptureUtil.executeFfmpeg(ffpegParam);
	}
}
