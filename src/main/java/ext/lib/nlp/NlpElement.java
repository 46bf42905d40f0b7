/*
 * Plain holder with public fields; callers fill every field.
 */
package ext.lib.nlp;

import java.util.List;

/**
 * 見つかった名詞と、その元のトークン（OpenNLPの結果ではnull）.
 */
public class NlpElement
{
	public NlpNoun noun;
	public List<KrmjTokenWrap> tokenWrapList;
	/**
	 * 名前の直後の接尾語（被告、容疑者、死刑囚）.
	 */
	public String suffix;
}
