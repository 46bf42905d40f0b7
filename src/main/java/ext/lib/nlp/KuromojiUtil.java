/*
 * Static helpers around the Kuromoji ipadic tokenizer. tokenize builds a tokenizer with a
 * classpath user dictionary. tokenWrapList pairs each token with its list position so later code
 * can reach neighbouring tokens. check then marks wraps whose part-of-speech or surface matches
 * fixed lists by raising their cnt. The remaining methods turn token or wrap lists back into text:
 * the plain surface text, space-separated surfaces, or one diagnostic line per token.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.TokenizerBase;
import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;

import ext.base.core.BcUnicode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KuromojiUtil
{
	/**
	 * Level-1 part-of-speech labels; check raises cnt for a token whose first part-of-speech level
	 * is in this list.
	 */
	static List<String> speechLevel1 = new ArrayList<String>();
	/**
	 * Level-2 labels, consulted by check only when the level-1 test has not matched.
	 */
	static List<String> speechLevel2;

	static
	{
		speechLevel1.add("助動詞");
		speechLevel1.add("助動詞");
		
		speechLevel2 = new ArrayList<String>(); 
		speechLevel2.add("句点");
		speechLevel2.add("読点");
		speechLevel2.add("代名詞");
		speechLevel2.add("副詞可能");
		speechLevel2.add("数");
	}

	private KuromojiUtil()
	{
	}
	
	/**
	 * Builds a new tokenizer on every call, so each call rereads the user dictionary resource,
	 * which is resolved relative to this class's package.
	 */
	public static List<Token> tokenize(String src) throws Exception
	{
		Tokenizer.Builder tokenizerBuilder = new Tokenizer.Builder().mode(TokenizerBase.Mode.NORMAL);
		
		// try-with-resources closes the dictionary stream when the block ends, before build is
		// called.
		try (InputStream is = KuromojiUtil.class.getResourceAsStream("person_name_dic.csv")) {
			tokenizerBuilder.userDictionary(is);
		}
		
		Tokenizer tokenizer = tokenizerBuilder.build();
		return tokenizer.tokenize(src);
	}

	/**
	 * Index is the zero-based position in tokenList: three tokens give wraps with index 0, 1 and
	 * 2. setSuffix adds 1 and 2 to an index to find the tokens after a name. An empty list gives
	 * an empty result.
	 */
	public static List<KrmjTokenWrap> tokenWrapList(List<Token> tokenList) throws Exception
	{
		//TokenをKrmjTokenにラップする
		List<KrmjTokenWrap> tokenWrapList = new ArrayList<KrmjTokenWrap>();

		for(int i=0; i< tokenList.size(); i++)
		{
			Token token = tokenList.get(i);
			KrmjTokenWrap tokenWrap = new KrmjTokenWrap();
			tokenWrap.index = i;
			tokenWrap.token = token;
			tokenWrapList.add(tokenWrap);
		}
		
		return tokenWrapList;
	}

	/**
	 * Surfaces are joined with no separator, so the result rebuilds the tokenized text.
	 */
	public static String toString(List<Token> tokenList) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for(int i=0; i< tokenList.size(); i++)
		{
			Token token = tokenList.get(i);
			sb.append(token.getSurface());
		}
		return sb.toString();
	}

	public static String toString2(List<KrmjTokenWrap> tokenWrapList) throws Exception
	{
		List<Token> tokenList = toTokenList(tokenWrapList, false);
		return toString(tokenList);
	}

	/**
	 * With spaseExclusion true, only tokens whose surface is exactly one " " are dropped; other
	 * whitespace tokens stay. Order is kept either way.
	 */
	public static List<Token> toTokenList(List<KrmjTokenWrap> tokenWrapList, boolean spaseExclusion) throws Exception
	{
		List<Token> tokenList = new ArrayList<Token>();
		for(int i=0; i< tokenWrapList.size(); i++)
		{
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if( spaseExclusion )
			{
				if( tokenWrap.token.getSurface().equals(" ") == false )
				{
					tokenList.add(tokenWrap.token);
				}
			}
			else
			{
				tokenList.add(tokenWrap.token);
			}
		}
		return tokenList;
	}

	/**
	 * The three tests are chained with else-if, so a token matching several of them still gains
	 * only 1 per call; calling check twice on the same wraps adds 2.
	 */
	public static void check(List<KrmjTokenWrap> tokenWrapList) throws Exception
	{
		for(int i=0; i< tokenWrapList.size(); i++)
		{
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			Token token = tokenWrap.token;
			
			if(speechLevel1.contains(token.getPartOfSpeechLevel1()) )
			{
				tokenWrap.cnt++;
			}
			else if(speechLevel2.contains(token.getPartOfSpeechLevel2()) )
			{
				tokenWrap.cnt++;
			}
			else if( "=".equals(token.getSurface()) )
			{
				tokenWrap.cnt++;
			}
		}
	}

	//トークンをスペース区切りでつなげたString
	public static String toTokenizedString(List<KrmjTokenWrap> tokenWrapList) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for(int i=0; i< tokenWrapList.size(); i++)
		{
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			// The separator goes only between tokens: surfaces A, B, C give "A B C", with no
			// leading or trailing space.
			if( i > 0 )
			{
				sb.append(BcUnicode.Unicode.SPACE);
			}
			sb.append(tokenWrap.token.getSurface());
		}
		return sb.toString();
	}

	/**
	 * One diagnostic line: position, surface, reading, the four part-of-speech levels joined by
	 * "-", and the known and user-dictionary flags.
	 */
	public static String createInfo(Token token) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("pos="+ token.getPosition() );
		sb.append(", urface: "+ token.getSurface() );
		sb.append(", reading: "+ token.getReading() );
		sb.append(", getPartOfSpeechLevel: "+ token.getPartOfSpeechLevel1() + "-" + token.getPartOfSpeechLevel2() + "-" + token.getPartOfSpeechLevel3() + "-" + token.getPartOfSpeechLevel4() );
		sb.append(", isKnown: "+ token.isKnown() );
		sb.append(", user: "+ token.isUser() );
		
		return sb.toString();
	}
	
	/**
	 * Lines are joined by "\n" with no trailing newline; an empty list gives "".
	 */
	public static String createInfo(List<Token> tokenList) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for(int i=0; i< tokenList.size(); i++)
		{
			Token token = tokenList.get(i);
			if( i > 0 )
			{
				sb.append("\n");
			}
			sb.append( createInfo(token) );
		}
		return sb.toString();
	}

	/**
	 * Same output as createInfo(List<Token>), read through each wrap's token.
	 */
	public static String createInfo2(List<KrmjTokenWrap> tokenWrapList) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for(int i=0; i< tokenWrapList.size(); i++)
		{
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if( i > 0 )
			{
				sb.append("\n");
			}
			sb.append( createInfo(tokenWrap.token) );
		}
		return sb.toString();
	}

}
