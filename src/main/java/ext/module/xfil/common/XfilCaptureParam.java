package ext.module.xfil.common;

import java.io.Serializable;

/**
 * キャプチャー処理共通パラメータクラス
 */
public class XfilCaptureParam implements Serializable {
	/*--------------------------------------------------------------------------+
	 | seialVersionUID
	 +--------------------------------------------------------------------------*/
	private static final long serialVersionUID = -4076048552656811620L;

	/*--------------------------------------------------------------------------+
	 | public member field
	 +--------------------------------------------------------------------------*/
	/**
	 * 解像度(幅)
	 */
	public int width;
	/**
	 * 解像度(高さ)
	 */
	public int height;
	/**
	 * 開始時間オフセット
	 */
	public long top;
	/**
	 * 終了時間マージン
	 */
	public long bottom;
	/**
	 * 出力間隔の最小値
	 */
	public long intervalMin;
	/**
	 * 出力画像数の最大値
	 */
	public int capturingCountMax;
	/**
	 * 出力画像数の最小値
	 */
	public int capturingCountMin;
	/**
	 * 出力間隔(ミリ秒)
	 */
	public long interval;
	/**
	 * キャプチャー対象画像数
	 */
	public int capturingCount;

	/**
	 * 出力ファイル名
	 */
	public String outputFileName;

	/**
	 * 経過時間を表示するかどうか
	 */
	public boolean elapsedTime;

	/**
	 * 経過時間水平位置ID
	 */
	public int elapsedTimeHorizontalPositionId;
	/**
	 * 経過時間垂直位置ID
	 */
	public int elapsedTimeVerticalPositionId;
}
