package ext.lib.nlp;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLoggableObject;
import ext.base.util.BcCollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ExtNameFinderImpl0
 */
public abstract class ExtNameFinderImpl0 extends BcLoggableObject implements NameFinderIF {

	/**
	 * 1項目内の最大トークン数.
	 */
	protected int max = 6;

	/**
	 * コンストラクタ.
	 *
	 * @throws Exception 例外
	 */
	public ExtNameFinderImpl0() throws Exception {
		// setup runs before subclass field initializers. Fields a subclass assigns in setup must
		// have no initializer, or the value set here is overwritten once super() returns.
		setup();
	}

	/**
	 * セットアップ.
	 *
	 * @throws Exception 例外
	 */
	public void setup() throws Exception {

	}

	/**
	 * 人名を見つける.
	 *
	 * @param tokenWrapList KrmjTokenWrapのリスト
	 * @return NlpElementのリスト
	 * @throws Exception 例外
	 */
	@Override
	public List<NlpElement> findName(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		return findName_L2(tokenWrapList);
	}

	/**
	 * 人名を見つける（内部処理第2層）.
	 *
	 * @param tokenWrapList KrmjTokenWrapのリスト
	 * @return 人名のリスト
	 * @throws Exception 例外
	 */
	protected List<NlpElement> findName_L2(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		List<NlpElement> elementList = new ArrayList<NlpElement>();

		for (int i = 0; i < tokenWrapList.size(); i++) {
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if (isSkip(tokenWrap)) {
				continue;
			}

			// Spans are tried longest first and are never shorter than 2 tokens. With max 6, 10
			// tokens and i = 2, spans run from 7 tokens [2,9) down to 2 tokens [2,4). The last
			// token gets loopMax 0.
			int loopMax = Math.min(max, tokenWrapList.size() - i - 1);
			for (int j = 0; j < loopMax; j++) {
				int toIndex = i + loopMax - j + 1;
				if (toIndex > tokenWrapList.size()) {
					// 範囲外は除外
					continue;
				}

				// subList is a view; it is kept in the element, so tokenWrapList must not be
				// structurally changed while the results are in use.
				List<KrmjTokenWrap> subList = tokenWrapList.subList(i, toIndex);
				NlpNoun noun = findName_L3(subList);
				if (noun != null) {
					NlpElement nlpElement = new NlpElement();
					nlpElement.noun = noun;
					nlpElement.tokenWrapList = subList;
					elementList.add(nlpElement);

					// 先頭トークンに印を付ける
					tokenWrap.top = true;

					// 末尾のトークンに印を付ける
					KrmjTokenWrap tokenWrapLast = BcCollectionUtil.getLast(subList);
					tokenWrapLast.last = true;

					// ｉをプッシュ
					i = i + subList.size() - 1;

					// すべてのトークンの使用済みカウントをアップ
					for (int k = 0; k < subList.size(); k++) {
						KrmjTokenWrap e = subList.get(k);
						// A count above 0 makes isSkip true, so these tokens are not matched again
						// in later spans or later calls on the same tokens.
						e.cnt++;
					}

					// 内部ループを抜ける
					break;
				}
			}
		}

		return elementList;
	}

	/**
	 * 人名を見つける（内部処理第3層）.
	 *
	 * @param tokenWrapList KrmjTokenWrapのリスト
	 * @return 人名
	 * @throws Exception 例外
	 */
	protected NlpNoun findName_L3(List<KrmjTokenWrap> tokenWrapList) throws Exception {
		// Spaces and used tokens are dropped before lookup, so a space between the parts of a name
		// does not block a match.
		List<KrmjTokenWrap> filtered = new ArrayList<KrmjTokenWrap>();
		for (int i = 0; i < tokenWrapList.size(); i++) {
			KrmjTokenWrap tokenWrap = tokenWrapList.get(i);
			if (isSkip(tokenWrap)) {
				continue;
			} else {
				filtered.add(tokenWrap);
			}
		}

		return getNoun(filtered);
	}

	/**
	 * スキップか判定する.
	 *
	 * @param tokenWrap KrmjTokenWrap
	 * @return trueの場合、スキップする
	 * @throws Exception 例外
	 */
	protected boolean isSkip(KrmjTokenWrap tokenWrap) throws Exception {
		if (tokenWrap.cnt > 0) {
			return true;
		}
		if (BcStringUtil.isSpace(tokenWrap.token.getSurface())) {
			return true;
		}

		return false;
	}

	/**
	 * 人名を復元する.
	 *
	 * @param tokenWrapList KrmjTokenWrapのリスト
	 * @return 人名
	 * @throws Exception 例外
	 */
	protected abstract NlpNoun getNoun(List<KrmjTokenWrap> tokenWrapList) throws Exception;

}
