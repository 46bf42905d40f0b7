package ext.scf6.fx;

import ext.lib.fx.layout.FxDecoratePane;

/**
 * Control bar of a data view's table. Unlike other panes, it calls initComponent from its
 * constructor, so subclasses add their controls there.
 */
public class JfxTableControlPane2 extends FxDecoratePane {

	public JfxTableControlPane2() throws Exception {
		super();
		initComponent();
	}

	/**
	 * Adds the controls to getControlPane(); called once by the constructor.
	 */
	protected void initComponent() throws Exception {
	}
}
