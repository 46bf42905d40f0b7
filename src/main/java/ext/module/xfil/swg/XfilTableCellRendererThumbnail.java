/*
 * Renders a row's thumbnail column, whose value is a CSV of file names in the entity's thumbnail
 * directory, as a panel of scaled image panels. Each panel is built once per entity id and cached
 * in componentMap. Painting goes through getTableCellRendererComponent, getComponent,
 * createComponent and createBufferedImageIlist. getImage later reuses the cached panel to hit-test
 * a mouse point and report the image under it with its screen rectangle. Because getImage reads
 * only the cache, hover lookups work only for rows already painted.
 */
package ext.module.xfil.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.table.BcTableModel;
import ext.base.util.BcCollectionUtil;
import ext.base.util.BcCsvUtil;
import ext.lib.awt.AwtImageUtil;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgTableCellRenderer;
import ext.module.xfil.common.XfilUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * サムネイル項目の表示
 * 
 */
@SuppressWarnings("serial")
class XfilTableCellRendererThumbnail extends SwgTableCellRenderer implements TableCellRenderer, Serializable {

	/** 主キーのカラムID */
	int columnId_entityId;

	/**
	 * キャッシュするマップ
	 */
	Map<Long, Component> componentMap = new HashMap<Long, Component>();

	/**
	 * コンストラクタ
	 * 
	 * @throws Exception
	 */
	public XfilTableCellRendererThumbnail(int columnId_entityId) throws Exception {
		super();
		// Index of the id column, read from each row to key the cache.
		this.columnId_entityId = columnId_entityId;
	}

	@Override
	public Component getTableCellRendererComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus,
			int rowId, int columnId) {
		Component component = null;

		try {
			component = this.getComponent(tableView, value, isSelected, hasFocus, rowId, columnId);
			// Colours are applied only when a panel exists; rows without readable thumbnails
			// return null.
			if (component != null) {
				this.setColor(tableView, isSelected, hasFocus, rowId, columnId, component);
			}
		} catch (Exception ex) {
			BcLogUtil.error(ex);
		}

		return component;
	}

	/**
	 * カラム情報をもとにコンポーネントを取得します。
	 * 
	 * @param tableView
	 * @param value     サムネイル項目CSV
	 * @param isSelected
	 * @param hasFocus
	 * @param rowId
	 * @param columnId
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	protected Component getComponent(JTable tableView, Object value, boolean isSelected, boolean hasFocus, int rowId,
			int columnId) throws Exception {
		BcTableModel tableModel = (BcTableModel) tableView.getModel();
		long entityId = (Long) tableView.getValueAt(rowId, columnId_entityId);

		// The cache is keyed by entity id, not row index, so the same entity reuses its panel
		// after sorting or scrolling. A later change to the CSV for the same id is not picked up
		// while this renderer lives.
		Component component = componentMap.get(entityId);
		if (component == null) {
			// 最初の一度だけ作成してキャッシュする
			component = this.createComponent(value, entityId);
			componentMap.put(entityId, component);
		}

		return component;
	}

	/**
	 * 再描画用コンポーネントを作成します。
	 * 
	 * @param value
	 * @param entityId
	 * @return
	 * @throws Exception
	 */
	protected Component createComponent(Object value, long entityId) throws Exception {
		Component component = null;

		String csv = (String) value;

		List<BufferedImage> bufferedImageList = this.createBufferedImageIlist(csv, entityId);
		// Both a null list and an empty one end here and give a null component.
		if (BcCollectionUtil.isEmpty(bufferedImageList)) {
			return component;
		}

		// 各サムネイル画像を5列のグリッドに並べる

		List<SwgImagePanel> imagePanelList = new ArrayList<SwgImagePanel>();

		for (int i = 0; i < bufferedImageList.size(); i++) {
			BufferedImage bufferedImage = bufferedImageList.get(i);

			XfilImagePanel imagePanel = new XfilImagePanel();
			// Each image keeps its aspect ratio and is scaled to whatever size its grid cell gets.
			imagePanel.setKeepRatio(true);
			imagePanel.setScaling(true);
			imagePanel.setImage(bufferedImage);

			imagePanel.setPreferredSize(new Dimension(240, 20));

			imagePanelList.add(imagePanel);
		}

		JPanel panel = new JPanel();
		// Panels are laid out by a GridLayout with 1-pixel gaps and added in CSV order.
		GridLayout gridLayout = new GridLayout();
		gridLayout.setHgap(1);
		gridLayout.setVgap(1);
		gridLayout.setColumns(5);
		panel.setLayout(gridLayout);

		for (int i = 0; i < imagePanelList.size(); i++) {
			SwgImagePanel imagePanel = imagePanelList.get(i);
			panel.add(imagePanel);
		}

		component = panel;

		return component;
	}

	/**
	 * 各サムネイルファイル名をもとに、バッファードイメージを得ます。
	 * 
	 * @param csv
	 * @param entityId
	 * @return
	 * @throws Exception
	 */
	protected List<BufferedImage> createBufferedImageIlist(String csv, long entityId) throws Exception {
		List<BufferedImage> bufferedImageList = null;
		// An empty or null CSV returns null rather than an empty list.
		if (BcStringUtil.isEmpty(csv)) {
			return bufferedImageList;
		}

		List<String> fileNameList = BcCsvUtil.parseCsvRow(csv, true);

		File dir = XfilUtil.getTthumbnailsDir(entityId);
		bufferedImageList = new ArrayList<BufferedImage>();
		for (int i = 0; i < fileNameList.size(); i++) {
			String fileName = fileNameList.get(i);
			File file = new File(dir, fileName);

			// Missing files and images that fail to load are skipped, so the list can be shorter
			// than the CSV or empty.
			if (file.exists() == false) {
				continue;
			}

			BufferedImage bufferedImage = AwtImageUtil.loadImage(file);
			if (bufferedImage == null) {
				continue;
			}
			bufferedImageList.add(bufferedImage);
		}

		return bufferedImageList;
	}

	/**
	 * 行、位置から画像を取得します。
	 * 
	 * @param rowId
	 * @param point
	 * @param cellRectangle
	 * @return BufferedImage:画像, Rectangle:スクリーン座標のイメージ矩形
	 * @throws Exception
	 */
	protected Object[] getImage(JTable tableView, int rowId, Point point, Rectangle cellRectangle) throws Exception {
		// Child bounds are relative to the cached panel, so the mouse point is shifted into cell
		// coordinates first. For example, point (130, 45) in a cell at (100, 40) becomes (30, 5).
		long entityId = (Long) tableView.getValueAt(rowId, columnId_entityId);

		Component mappedComponent = componentMap.get(entityId);

		if (mappedComponent == null) {
			return null;
		}

		Container container = (Container) mappedComponent;

		Point relativePoint = new Point();
		relativePoint.x = point.x - cellRectangle.x;
		relativePoint.y = point.y - cellRectangle.y;

		Component hitComponent = null;
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component child = container.getComponent(i);
			Rectangle chileRec = child.getBounds();

			// There is no break, so the last child containing the point wins.
			if (chileRec.contains(relativePoint)) {
				hitComponent = child;
			}
		}

		BufferedImage bufferedImage = null;
		Rectangle imageBounds = null;
		if (hitComponent != null) {
			SwgImagePanel imagePanel = (SwgImagePanel) hitComponent;
			bufferedImage = (BufferedImage) imagePanel.getImage();

			Point pointWk = new Point();
			pointWk.x = cellRectangle.x + imagePanel.getX();
			pointWk.y = cellRectangle.y + imagePanel.getY();

			// The rectangle is converted to screen coordinates so the caller can position a popup
			// on screen.
			SwingUtilities.convertPointToScreen(pointWk, tableView);
			imageBounds = new Rectangle(pointWk.x, pointWk.y, imagePanel.getWidth(), imagePanel.getHeight());
		}

		// When the point falls in a gap between panels, a non-null array holding two nulls is
		// returned.
		return new Object[] { bufferedImage, imageBounds };
	}

}
