package ext.libx.fx.viewer;

import ext.base.log.BcLogUtil;
import ext.libx.fx.FxxMouseEventUtil;

import java.io.File;
import java.util.Arrays;

import javafx.application.Platform;

/**
 * Example: shows the viewer desktop with the image files of the folder given as argument. Select
 * a file in the list to view it; drop files on the view to add them.
 */
public class FxxViewerExample {

	public static void main(String[] args) {
		File[] files = new File(args[0]).listFiles();
		Arrays.sort(files);
		Platform.startup(() -> {
			try {
				FxxContentGroup group = new FxxContentGroup();
				for (File file : files) {
					if (file.isFile() && FxxMouseEventUtil.isImageExtention(file.toURI())) {
						group.contentList.add(new FxxContent(file.toURI()));
					}
				}
				FxxViwerDesktopPane desktopPane = new FxxViwerDesktopPane();
				desktopPane.setContentGroup(group);
				desktopPane.show(null);
			} catch (Exception ex) {
				BcLogUtil.error(ex);
				Platform.exit();
			}
		});
	}
}
