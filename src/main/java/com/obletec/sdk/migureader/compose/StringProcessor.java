/*
 * Static helpers for scanning markup text: a pattern capturing an attribute name and value, a
 * check for angle brackets, and extraction of the text just before the first closing tag.
 */
package com.obletec.sdk.migureader.compose;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringProcessor
{

	private static final String ATTRIBUTE = "(\\S+)\\s*=['\"\\s]*(\\S*?)['\"\\s]+?";

	public static Pattern ATTRIBUTE_PATTERN = Pattern.compile(ATTRIBUTE);

	public static Matcher ATTRIBUTE_MATCHER;

	public static boolean isStringContainAngleBrackets(String str)
	{
		boolean ret = false;
		// Both characters anywhere in the string are enough, in any order; a null string throws.
		if (str.contains("<") && str.contains(">"))
		{
			ret = true;
		}
		return ret;
	}

	public static String parseDisplayString(String strData)
	{
		String localParseDisplayString = "";
		int indexEnd = strData.indexOf("</", 0);
		// A closing tag at index 0, or none at all, gives an empty string; e.g. for <p>abc</p> the
		// close is at 6 and the last > before it at 2, giving abc; with no > the whole prefix is
		// returned.
		if (indexEnd > 0)
		{
			String text = strData.substring(0, indexEnd);
			int len = text.length();
			if (len > 0)
			{
				int indexStart = text.lastIndexOf(">", len);
				localParseDisplayString = text.substring(indexStart + 1);
			}
		}

		return localParseDisplayString;
	}
}
