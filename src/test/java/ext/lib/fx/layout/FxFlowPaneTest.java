/*
 * Checks, on the FX thread, that an FxFlowPane given less width and height than its rows want
 * keeps every row in one column at x 0 and shrinks the rows to fit.
 */
package ext.lib.fx.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ext.lib.fx.FxTestSupport;
import ext.lib.fx.control.FxLabel;

import javafx.geometry.Bounds;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;

import org.junit.jupiter.api.Test;

class FxFlowPaneTest {

	@Test
	void rowsStayInOneColumnAndGiveWayDownToTheirMinimumWidestNodeFirst() throws Exception {
		FxTestSupport.onFxThread(() -> {
			TextField wide = new TextField();
			// 100 columns make this field want more width than the 450 px the pane gets below.
			wide.setPrefColumnCount(100);
			TextField number = new TextField();
			number.setPrefColumnCount(4);
			// A pane its caller sized beyond its content, as XfilCaptureConditionPane.
			Region tall = new Region();
			tall.setMinSize(100, 100);
			tall.setPrefSize(300, 400);
			FxFlowPane pane = new FxFlowPane(11);
			pane.addNodeUnit(new FxNodeUnit(new FxLabel("name"), wide));
			pane.addNodeUnit(new FxNodeUnit(new FxLabel("count"), number, tall));
			// Putting the pane in a scene lets applyCss style the controls, which their sizes
			// depend on.
			new Scene(new Group(pane));
			pane.applyCss();
			// The pane can shrink below 200 px in height but wants more than 400, so the 200 px
			// given below forces rows to give way.
			assertTrue(pane.minHeight(-1) < 200 && pane.prefHeight(-1) > 400);

			// Narrower than the name row and lower than the rows want: no second column.
			pane.resize(450, 200);
			pane.layout();
			for (Node row : pane.getChildren()) {
				assertEquals(0, row.getLayoutX());
				assertTrue(row.getBoundsInParent().getMaxY() <= 200, row.toString());
			}
			Bounds wideBounds = pane.sceneToLocal(wide.localToScene(wide.getLayoutBounds()));
			// The wide field is cut back to end within 450 px, yet stays wider than 100 px.
			assertTrue(wideBounds.getMaxX() <= 450 && wide.getWidth() > 100, wideBounds.toString());
			// The narrow number field keeps at least its preferred width, so the shrinking falls
			// on the widest node.
			assertTrue(number.getWidth() >= number.prefWidth(-1));
			// The tall region gives up height toward its 100 px minimum to fit within 200 px.
			assertTrue(tall.getHeight() >= 100 && tall.getHeight() < 200);
			return null;
		});
	}
}
