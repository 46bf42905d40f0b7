package ext.module.xdts.fx;

import javafx.scene.control.MenuBar;
import javafx.scene.image.ImageView;

/**
 * The menu pane of a module, as a window that shows it asks for it: its title, its entries in
 * the menu bar and its icon.
 */
public interface XdtsMenuIF {

	String getTitle() throws Exception;

	void setMenu(MenuBar menuBar) throws Exception;

	ImageView getImageView() throws Exception;
}
