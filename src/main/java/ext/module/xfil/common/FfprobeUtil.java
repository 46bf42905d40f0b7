/*
 * Runs an external ffprobe executable at the static ffprobePath through one shared process
 * executor, and turns its JSON output into a MovieInfo. ffprobePath must be set first:
 * checkSetting, which checkVersion and getMovieInfo call before anything else, throws when it is
 * empty or the file does not exist. getMovieInfo builds the arguments with createArgList, runs the
 * process, and parses standard output with parce only when the exit code is OK, otherwise
 * returning null.
 */
package ext.module.xfil.common;

import com.fasterxml.jackson.databind.JsonNode;

import ext.appfw.common.AfbConstants;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcProcessExecutor;
import ext.lib.json.JacksonUtil;
import ext.module.xfil.model.MovieInfo;

import java.io.File;
import java.util.List;

/**
 * ffprobeユーティリティクラス
 */
public final class FfprobeUtil {
	/*--------------------------------------------------------------------------+
	 | enum class
	 +--------------------------------------------------------------------------*/
	/**
	 * ffprobeの表示フォーマット
	 */
	public enum PrintFormat {
		// json形式
		json;
	}

	/*--------------------------------------------------------------------------+
	 | member field
	 +--------------------------------------------------------------------------*/
	/**
	 * プロセス実行クラス
	 */
	static BcProcessExecutor processExecutor = new BcProcessExecutor();

	/**
	 * ffprobeパス
	 */
	public static String ffprobePath;

	/*-------------------------------------------------------------------------+
	 | constructor
	 +--------------------------------------------------------------------------*/
	private FfprobeUtil() {
	}

	/*-------------------------------------------------------------------------+
	 | public method
	 +--------------------------------------------------------------------------*/
	/**
	 * ffprobeがシステムから参照可能かチェックする。
	 * 
	 * @return ffprobeのExit Code
	 */
	public static Integer checkVersion() throws Exception {
		checkSetting();
		// 引数
		FfprobeParamBuiler ffprobeParamBuiler = new FfprobeParamBuiler();
		// Only the version option is passed, and the exit code is returned unchanged for the
		// caller to judge.
		List<String> argList = ffprobeParamBuiler.version().build();

		// ffprobe実行
		BcProcessExecutor.BcProcessResult processResult = processExecutor.execute(ffprobePath, argList);
		return processResult.exitValue;
	}

	/**
	 * ffprobeの引数リストを作成する。
	 * 
	 * @param imputFile 入力動画ファイル
	 * @return 引数リスト
	 * @throws Exception
	 */
	public static List<String> createArgList(File imputFile) throws Exception {
		// 引数
		FfprobeParamBuiler ffprobeParamBuiler = new FfprobeParamBuiler();
		// The options ask for no banner, error-level logging only, and the stream and format
		// sections printed as JSON, the shape parce reads. The input path is appended after them
		// as the last argument.
		ffprobeParamBuiler.hide_banner();
		ffprobeParamBuiler.loglevel_error();
		ffprobeParamBuiler.show_streams();
		ffprobeParamBuiler.show_format();
		ffprobeParamBuiler.print_format(PrintFormat.json);
		List<String> argList = ffprobeParamBuiler.build();
		argList.add(imputFile.getPath());
		return argList;
	}

	/**
	 * 動画情報取得処理
	 * 
	 * @param file 動画ファイル
	 * @return 動画情報
	 */
	public static MovieInfo getMovieInfo(File file) throws Exception {
		checkSetting();
		// 引数
		List<String> argList = createArgList(file);

		// ffprobe実行
		BcProcessExecutor.BcProcessResult processResult = processExecutor.execute(ffprobePath, argList);

		// json解析
		MovieInfo movieInfo = null;
		if (processResult.exitValue == AfbConstants.ExitCode.OK.code) {
			movieInfo = parce(processResult.out);
		}
		return movieInfo;
	}

	/**
	 * JSON解析処理
	 * 
	 * @param jsonStr 解析対象JSON文字列
	 * @return 動画情報モデル
	 */
	public static MovieInfo parce(String jsonStr) throws Exception {
		JsonNode jsonNode = null;
		try {
			jsonNode = JacksonUtil.getObjectMapper().readTree(jsonStr);
		} catch (Exception ex) {
			throw ex;
		}
		// ストリーム
		JsonNode streams = jsonNode.get("streams");
		// 映像ストリーム
		JsonNode stream_video = null;
		// The first stream whose codec_type is video is used; a missing streams array or a stream
		// without codec_type makes an exception leave this method.
		for (int i = 0; i < streams.size(); i++) {
			JsonNode stream = streams.get(i);
			JsonNode codec_type = stream.get("codec_type");
			if (codec_type.asText().equals("video")) {
				stream_video = stream;
				break;
			}
		}
		// 動画情報モデル
		MovieInfo movieInfo = new MovieInfo();
		movieInfo.note = jsonStr;
		// サイズ
		movieInfo.width = -1;
		try {
			JsonNode width = stream_video.get("width");
			movieInfo.width = width.asInt();
		} catch (Exception ex) {
		}
		movieInfo.height = -1;
		try {
			JsonNode height = stream_video.get("height");
			movieInfo.height = height.asInt();
		} catch (Exception ex) {
		}
		BcLogUtil.debug("movieInfo.width=" + movieInfo.width + " movieInfo.height=" + movieInfo.height);
		// 時間
		JsonNode format = jsonNode.get("format");
		// ffprobe reports format.duration as text such as 12.345000, which asDouble parses to
		// 12.345 seconds; a missing format or duration leaves -1.
		movieInfo.durationSec = -1;
		try {
			JsonNode duration = format.get("duration");
			movieInfo.durationSec = duration.asDouble();
		} catch (Exception ex) {
		}
		BcLogUtil.debug("movieInfo.durationSec=" + movieInfo.durationSec);
		return movieInfo;
	}

	/**
	 * 事前チェック処理
	 */
	public static void checkSetting() throws Exception {
		if (BcStringUtil.isEmpty(ffprobePath)) {
			throw new Exception("ffprobePath is empty.");
		}
		// Only existence is checked, not whether the file can be executed.
		File file = new File(ffprobePath);
		if (!file.exists()) {
			throw new Exception("ffprobePath not exists.");
		}
	}

}
