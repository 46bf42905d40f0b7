package ext.libx.fx.viewer;

import ext.lib.fx.layout.FxBorderPane;

import javafx.event.EventHandler;
import javafx.scene.control.ListView;

/**
 * Lists the contents of a group; selecting one sends SELECTED with the content as value.
 */
public class FxxNavigatePane extends FxBorderPane {

	ListView<FxxContent> listView = new ListView<FxxContent>();
	EventHandler<? super FxxUrlEvent> eventHandler;

	public FxxNavigatePane() throws Exception {
		super();
		listView.getSelectionModel().selectedItemProperty().addListener((observable, oldContent, newContent) -> {
			if (newContent != null && eventHandler != null) {
				eventHandler.handle(new FxxUrlEvent(this, FxxUrlEvent.SELECTED, newContent));
			}
		});
		setCenter(listView);
	}

	public void setEventHandler(EventHandler<? super FxxUrlEvent> eventHandler) {
		this.eventHandler = eventHandler;
	}

	/**
	 * Lists the group's contents in place of the former ones.
	 *
	 * @param contentGroup contents
	 */
	public void setContents(FxxContentGroup contentGroup) {
		listView.getItems().setAll(contentGroup.contentList);
	}
}
