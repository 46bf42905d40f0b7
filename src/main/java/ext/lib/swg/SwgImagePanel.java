package ext.lib.swg;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that draws one image, centred: at its own size, or scaled to the panel (keeping the
 * image's ratio when keepRatio is set).
 */
@SuppressWarnings("serial")
public class SwgImagePanel extends JPanel {

	private Image image;
	private boolean keepRatio;
	private boolean scaling;

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public void setKeepRatio(boolean keepRatio) {
		this.keepRatio = keepRatio;
	}

	public void setScaling(boolean scaling) {
		this.scaling = scaling;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null) {
			return;
		}
		double width = image.getWidth(this);
		double height = image.getHeight(this);
		if (scaling) {
			double scaleX = getWidth() / width;
			double scaleY = getHeight() / height;
			if (keepRatio) {
				scaleX = scaleY = Math.min(scaleX, scaleY);
			}
			width *= scaleX;
			height *= scaleY;
		}
		g.drawImage(image, (int) (getWidth() - width) / 2, (int) (getHeight() - height) / 2, (int) width, (int) height,
				this);
	}
}
