package ext.lib.fx.table;

import javafx.scene.control.TableView;

/**
 * Table view of the library.
 *
 * @param <S> row type
 */
public class FxTableView<S> extends TableView<S> {

	public FxTableView() {
		super();
	}
}
