package ext.lib.nlp;

import java.text.Normalizer;

/**
 * 入力文字調整器.
 */
public class NlpSentenceReformer
{
	/**
	 * Null becomes empty; otherwise NFKC, so full-width letters, digits and spaces and half-width
	 * kana reach the tokenizer in one form.
	 */
	public String reform(String src)
	{
		if( src == null )
		{
			return "";
		}
		return Normalizer.normalize(src, Normalizer.Form.NFKC);
	}
}
