package ext.libx.fx.viewer;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents a navigation pane lists, in list order.
 */
public class FxxContentGroup {

	public final List<FxxContent> contentList = new ArrayList<FxxContent>();
}
