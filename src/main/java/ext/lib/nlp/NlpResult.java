/*
 * Plain holder whose one field is the list of found elements.
 */
package ext.lib.nlp;

import java.util.List;

/**
 * NlpNameFinder.findName(String)の結果.
 */
public class NlpResult
{
	public List<NlpElement> elementList;
}
