/*
 * Plain mutable holder with public fields and no behaviour.
 */
package ext.lib.nlp;

import com.atilika.kuromoji.ipadic.Token;

/**
 * Kuromojiのトークンと、リスト内の位置、使用済みカウント、名前の先頭・末尾の印.
 */
public class KrmjTokenWrap
{
	public int index;
	public Token token;
	public int cnt;
	public boolean top;
	public boolean last;
}
