/*
 * Contract: scan wrapped tokens and return found names as NlpElement entries.
 */
package ext.lib.nlp;

import java.util.List;

public interface NameFinderIF
{
	public List<NlpElement> findName(List<KrmjTokenWrap> tokenWrapList) throws Exception;
}
