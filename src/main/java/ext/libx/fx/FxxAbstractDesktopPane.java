package ext.libx.fx;

import ext.lib.fx.layout.FxBorderPane;

/**
 * Base of the desktop panes that subclasses show in their own stage.
 */
public abstract class FxxAbstractDesktopPane extends FxBorderPane {

	public FxxAbstractDesktopPane() throws Exception {
		super();
	}

	/**
	 * Called by the subclass's show before the pane is put into its scene; nothing to do here.
	 *
	 * @throws Exception exception
	 */
	protected void init() throws Exception {
	}
}
