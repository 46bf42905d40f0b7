package ext.lib.nlp;

/**
 * 名詞（人名、地名）.
 */
public class NlpNoun
{
	public String key;
	public String name;
	public String reading;
	/**
	 * 2: 通常, 1: 不明点がある, -1: 都道府県.
	 */
	public int score;
}
