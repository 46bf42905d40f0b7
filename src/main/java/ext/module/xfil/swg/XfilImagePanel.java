package ext.module.xfil.swg;

import ext.lib.swg.SwgImagePanel;

/**
 * One thumbnail of the file list's thumbnail strip.
 */
@SuppressWarnings("serial")
class XfilImagePanel extends SwgImagePanel {
}
