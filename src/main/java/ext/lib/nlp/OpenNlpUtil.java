/*
 * Static helpers for OpenNLP spans; no instances can be made.
 */
package ext.lib.nlp;

import java.util.Arrays;

import opennlp.tools.util.Span;

public class OpenNlpUtil
{
	private OpenNlpUtil()
	{
	}

	/**
	 * The span's tokens joined by spaces.
	 */
	public static String toString(Span span, String[] tokens)
	{
		// The end is exclusive: span 2 to 4 over tokens a b c d e gives "c d".
		return String.join(" ", Arrays.copyOfRange(tokens, span.getStart(), span.getEnd()));
	}
}
