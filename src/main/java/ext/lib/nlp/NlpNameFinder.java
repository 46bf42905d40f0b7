/*
 * Finds names in a sentence. findName(String) reforms the text, tokenizes it with the person-name
 * user dictionary, wraps the tokens and runs check on them. It then runs the prefecture finder
 * followed by two name finders. Each finder's elements get a suffix from the tokens that follow
 * the name. organize then keeps one element per key, choosing by score. The OpenNLP model loaded
 * in setup is read only by the String[] overload of findName.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.ipadic.Token;

import ext.base.core.BcStringUtil;
import ext.base.core.BcUnicode;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import opennlp.tools.namefind.NameFinderME;
import opennlp.tools.namefind.TokenNameFinder;
import opennlp.tools.namefind.TokenNameFinderModel;
import opennlp.tools.util.Span;

public class NlpNameFinder extends BcLoggableObject
{
	//入力文字調整器
	NlpSentenceReformer sentenceReformer = new NlpSentenceReformer();
	
	//Kuromojiを用いて文を分割する
	NlpTokenizer nlpTokenizer = new NlpTokenizer();
	
	/**
	 * Filled by setup with one NameFinderME built from a bundled model; read by
	 * findName(String[]).
	 */
	List<TokenNameFinder> tokenNameFinderList;

	ExtNameFinderImpl1 nameFinder1 = new ExtNameFinderImpl1();
	ExtNameFinderImpl2 nameFinder2 = new ExtNameFinderImpl2();
	ExtNameFinderPrefecture nameFinderPrefecture = new ExtNameFinderPrefecture();	
	
	public NlpNameFinder() throws Exception
	{
		setup();
	}
	
	/**
	 * Replaces the list, so calling setup again drops earlier finders instead of adding to them.
	 */
	public void setup() throws Exception
	{
		tokenNameFinderList = new ArrayList<TokenNameFinder>();
		
		// getClass() resolves the model name against the runtime class's package, so a subclass in
		// another package looks there.
		try (InputStream is = getClass().getResourceAsStream("rondhuit-ja-ner-1.0.0.bin")) {
			TokenNameFinderModel tokenNameFinderModel = new TokenNameFinderModel(is);
			tokenNameFinderList.add(new NameFinderME(tokenNameFinderModel));
		}
	}
	
	public NlpResult findName(String src) throws Exception
	{		
		// Empty input is only logged; processing continues with it.
		if( BcStringUtil.isEmpty(src) )
		{
			getLogger().warning("src is empty.");
		}
		
		//入力文字調整器
		src = sentenceReformer.reform(src); 
		//Kuromojiを用いて文を分割する
		List<Token> tokenList = nlpTokenizer.toTokenList(src);
		List<KrmjTokenWrap> tokenWrapList = KuromojiUtil.tokenWrapList(tokenList);
		KuromojiUtil.check(tokenWrapList);

		//都道府県名の検出
		nameFinderPrefecture.findName(tokenWrapList);
		
		List<NlpElement> allElements = new ArrayList<NlpElement>();

		// Elements from nameFinder1 enter allElements first, so their keys take the earlier
		// positions in organize's result.
		List<NlpElement> elements = nameFinder1.findName(tokenWrapList);
		setSuffix(elements, tokenWrapList);
		allElements.addAll(elements);
		
		elements = nameFinder2.findName(tokenWrapList);
		setSuffix(elements, tokenWrapList);
		
		allElements.addAll(elements);
		
		NlpResult nlpResult = new NlpResult();
		nlpResult.elementList = organize(allElements);
		return nlpResult;
	}

	/**
	 * Runs each OpenNLP finder over pre-split tokens. Every span becomes an element whose name is
	 * the span's text and whose key is that name with SPACE removed: "A B" gives key "AB". The
	 * reading is not set here.
	 */
	public List<NlpElement> findName(String[] sentenceArray) throws Exception
	{
		List<NlpElement> elementList = new ArrayList<NlpElement>();
		
		for(int i=0; i< tokenNameFinderList.size(); i++)
		{
			TokenNameFinder tokenNameFinder = tokenNameFinderList.get(i);

			Span[] spans = tokenNameFinder.find(sentenceArray);

			if( !BcCollectionUtil.isEmpty(spans) )
			{
				for(int j=0; j< spans.length; j++)
				{
					Span span = spans[j];
					
					NlpNoun noun = new NlpNoun();
					noun.name = OpenNlpUtil.toString(span, sentenceArray);
					noun.key = noun.name.replace(BcUnicode.Unicode.SPACE.string, "");
					NlpElement nlpElement = new NlpElement();
					nlpElement.noun = noun;
					elementList.add(nlpElement);
				}
			}

			// Resets the finder's adaptive data after each call, so one call's tokens do not
			// influence the next.
			tokenNameFinder.clearAdaptiveData();
		}
		
		return elementList;
	}

	/**
	 * Keeps one element per key. LinkedHashMap keeps the order in which each key first appeared,
	 * even when a later element replaces the value.
	 */
	public List<NlpElement> organize(List<NlpElement> elementList) throws Exception
	{		
		Map<String, NlpElement> nounMap = new LinkedHashMap<String, NlpElement>();
		
		for(int i=0; i< elementList.size(); i++)
		{
			NlpElement element = elementList.get(i);
			
			NlpElement existing = nounMap.get(element.noun.key);
			if( existing == null )
			{
				nounMap.put(element.noun.key, element);
			}
			else
			{
				// Both arguments share the same key, so this put replaces the value without moving
				// the key's position.
				NlpElement merged = compare(element, existing);
				nounMap.put(merged.noun.key, merged);
			}
		}
		
		//keyごとに残った要素をリストにする
		List<NlpElement> result = new ArrayList<NlpElement>();
		for (Map.Entry<String, NlpElement> mapEntry : nounMap.entrySet())
		{
			result.add(mapEntry.getValue());
		}
		
		return result;
	}

	/**
	 * Ties go to candidate, so on equal scores the later element in the list wins.
	 */
	public NlpElement compare(NlpElement candidate, NlpElement existing) throws Exception
	{
		if( score(candidate.noun) >= score(existing.noun) )
		{
			return candidate;
		}
		
		return existing;
	}

	/**
	 * Score adds 1 for a non-empty name, 1 for a non-empty reading, plus noun.score. For example,
	 * name and reading set with noun.score 2 gives 4.
	 */
	public int score(NlpNoun noun) throws Exception
	{
		int score = 0;
		
		if( !BcStringUtil.isEmpty(noun.name) )
		{
			score++;
		}
		
		if( !BcStringUtil.isEmpty(noun.reading) )
		{
			score++;
		}

		score += noun.score;
		
		return score;
	}
	
	//名前の直後のトークンから接尾語（被告、容疑者、死刑囚）を設定する
	public void setSuffix(List<NlpElement> elementList, List<KrmjTokenWrap> tokenWrapList) throws Exception
	{
		for(int i=0; i< elementList.size(); i++)
		{
			NlpElement nlpElement = elementList.get(i);
			
			NlpNoun noun = nlpElement.noun;
			
			// Each element must carry at least one wrap, and that wrap's index must point into
			// this same tokenWrapList.
			KrmjTokenWrap tokenWrapLast = BcCollectionUtil.getLast(nlpElement.tokenWrapList);
			
			KrmjTokenWrap nextToken = BcCollectionUtil.getElement(tokenWrapList, tokenWrapLast.index+1);
			
			KrmjTokenWrap tokenAfterNext = BcCollectionUtil.getElement(tokenWrapList, tokenWrapLast.index+2);

			if( nextToken != null )
			{
				// The single-token suffix is tried first. The two-token join below runs only if no
				// suffix has been set yet, for example when the next two surfaces concatenate to
				// one of the two listed words.
				String suffix = "被告";
				if( suffix.equals(nextToken.token.getSurface()) )
				{
					nlpElement.suffix = suffix;
				}
			}
			
			if( BcStringUtil.isEmpty(nlpElement.suffix) )
			{
				if( tokenAfterNext != null )
				{
					String suffix = nextToken.token.getSurface() + tokenAfterNext.token.getSurface(); 
					if( "容疑者".equals(suffix) || "死刑囚".equals(suffix) )
					{
						nlpElement.suffix = suffix;
					}
				}
			}
			
			// Logs only when a suffix was found.
			if( !BcStringUtil.isEmpty(nlpElement.suffix) )
			{
				getLogger().debug("suffix="+ nlpElement.suffix );
			}			
		}
	}
	
} // end of class
