package ext.lib.fx.layout;

/**
 * Dialog pane: subclasses fill top and center, the control pane for buttons sits at the bottom.
 */
public class FxDecoratePane extends FxBorderPane {

	private final FxControlPane controlPane = new FxControlPane();

	public FxDecoratePane() throws Exception {
		super();
		setBottom(controlPane);
	}

	/**
	 * @return the control pane at the bottom
	 */
	protected FxControlPane getControlPane() {
		return controlPane;
	}
}
