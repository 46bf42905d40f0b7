package ext.lib.fx.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.FxTestSupport;

import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.layout.FlowPane;

import org.junit.jupiter.api.Test;

class FxControlPaneTest {

	@Test
	void controlsGroupedByNumberGroupsInNumberOrderAndRemoval() throws Exception {
		FxTestSupport.onFxThread(() -> {
			FxControlPane pane = new FxControlPane();
			Button a = new Button("a");
			Button b = new Button("b");
			Button c = new Button("c");
			Button d = new Button("d");
			pane.addControl(5, a);
			pane.addControl(b);
			pane.addControl(2, c);
			pane.addControl(d);

			// Groups show in number order whatever order they were created in; a group keeps
			// its controls in the order they were added.
			FlowPane group0 = pane.getControlPane(0, false);
			FlowPane group2 = pane.getControlPane(2, false);
			FlowPane group5 = pane.getControlPane(5, false);
			assertEquals(List.of(group0, group2, group5), pane.getChildren());
			assertEquals(List.of(b, d), group0.getChildren());
			assertEquals(List.of(a), group5.getChildren());
			assertNull(pane.getControlPane(7, false));

			// Removal finds the control in any group; the emptied group stays on screen.
			assertTrue(pane.removeControl(c));
			assertFalse(pane.removeControl(c));
			assertTrue(group2.getChildren().isEmpty());
			assertEquals(3, pane.getChildren().size());

			pane.clear();
			assertTrue(pane.getChildren().isEmpty());
			assertTrue(group0.getChildren().isEmpty());
			assertNull(pane.getControlPane(0, false));
			return null;
		});
	}
}
