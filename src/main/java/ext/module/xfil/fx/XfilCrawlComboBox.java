/*
 * Lists crawl records in a combo box, optionally led by a placeholder entry with id -1. Each entry
 * is shown as an ID prefix plus its name, and the selection is read or set by crawl id.
 */
package ext.module.xfil.fx;

import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.fx.control.FxComboBox;
import ext.module.xfil.model.XfilCrawl;

import java.util.List;

class XfilCrawlComboBox extends FxComboBox<XfilCrawl> {

	boolean	notSpecified;

	public XfilCrawlComboBox (List<XfilCrawl> crawlList, boolean notSpecified) throws Exception {

		for (int i=0; i<crawlList.size(); i++) {
			XfilCrawl crawl = crawlList.get(i);
			getItems().add(crawl);
		}

		this.notSpecified = notSpecified;
		if (notSpecified) {
			XfilCrawl crawl = new XfilCrawl();
			crawl.id = -1;
			crawl.name = BcWords.getInstance().notSpecified;
			getItems().add(0, crawl);
		}

		if (getItems().size() > 0) {
			// Selects the last entry. With a placeholder and three crawls that is index 3; with
			// the placeholder alone it is index 0.
			getSelectionModel().select(getItems().size()-1);
		}
	}

	@Override
	public String toString (XfilCrawl crawl) {

		if (crawl != null) {
			StringBuilder sb = new StringBuilder();
			// Ids of zero or less, such as the placeholder's -1, get no prefix; id 7 named A shows
			// as ID=7: A.
			if (crawl.id > 0) {
				sb.append("ID="+crawl.id+": ");
			}
			if (!BcStringUtil.isEmpty(crawl.name)) {
				sb.append(crawl.name);
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	public long getlCrawlId () {
		XfilCrawl crawl = getSelectionModel().getSelectedItem();
		if (crawl != null) {
			return crawl.id;
		} else {
			// Same value as the placeholder's id, so no selection and the placeholder both read as
			// -1.
			return -1;
		}
	}

	public void setCrawlId (long crawlId) {
		// Keeps scanning after a match, so with duplicate ids the last one stays selected; no
		// match leaves the selection as it was.
		for (XfilCrawl crawl : getItems()) {
			if (crawl.id == crawlId) {
				getSelectionModel().select(crawl);
			}
		}
	}

}
