/*
 * Tokenizes text with Kuromoji in NORMAL mode, using the person-name dictionary that NlpTempUtil
 * turns into an in-memory stream. A new tokenizer is built on every call.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.TokenizerBase;
import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;

import ext.base.log.BcLoggableObject;

import java.io.InputStream;
import java.util.List;

public class NlpTokenizer extends BcLoggableObject
{
	public List<Token> toTokenList(String src) throws Exception
	{
		Tokenizer.Builder tokenizerBuilder = new Tokenizer.Builder().mode(TokenizerBase.Mode.NORMAL);
		
		InputStream is = NlpTempUtil.getPersonNameInputStream(NlpTempUtil.personNameDat);
		tokenizerBuilder.userDictionary(is);
		
		Tokenizer tokenizer = tokenizerBuilder.build();
		return tokenizer.tokenize(src);
	}

}
