/*
 * Holds the settings for capturing frames from a video: output size, interval, top and bottom
 * margins in seconds, a maximum frame count, and whether and where to show elapsed time.
 */
package ext.module.xfil.model;

import ext.lib.orm.entity.OrmDataIdImpl;

import java.io.Serializable;

/**
 * ビデオキャプチャー条件
 */
public class XfilVCaptureCondition extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = 5399786578867144972L;

	/** 動画キャプチャー幅 */
	public int capturingWidth;

	/** 動画キャプチャー高さ */
	public int capturingHeight;

	/** スクリーンキャプチャーインターバル(秒) */
	public int intervalSec;

	/** 動画キャプチャー上部マージン(秒) */
	public int topMarginSec;

	/** 動画キャプチャー下部マージン(秒) */
	public int botomMarginSec;

	/** 動画キャプチャー最大枚数 */
	public int capturingCountMax;

	/** 経過時間表示 */
	public boolean elapsedTime;

	/** 経過時間表示水平位置 */
	public int elapsedTimeHorizontalPositionId;

	/** 経過時間表示垂直位置 */
	public int elapsedTimeVerticalPositionId;

	public XfilVCaptureCondition() {
		this.clear();
	}

	/**
	 * Only the superclass reset runs; this method assigns none of the capture fields, so they keep
	 * their previous values.
	 */
	@Override
	public void clear() {
		super.clear();
	}
}
