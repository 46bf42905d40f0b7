package ext.libx.fx.viewer;

/**
 * Where FxxMouseEventUtil.layoutChildren puts the next node: rows of cells, filled left to right.
 */
public class FxxLayoutCondition {

	public double cellWidth = FxxFileManager.IMAGE_SIZE;
	public double cellHeight = FxxFileManager.IMAGE_SIZE;
	public double space = 10;
	/**
	 * Position of the next cell.
	 */
	public double x;
	public double y;
	/**
	 * Height of the highest cell in the current row.
	 */
	public double rowHeight;

	public FxxLayoutCondition() {
		clear();
	}

	/**
	 * Starts again at the first cell.
	 */
	public void clear() {
		x = space;
		y = space;
		rowHeight = 0;
	}
}
