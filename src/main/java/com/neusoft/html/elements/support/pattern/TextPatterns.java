/*
 * Holds regex source strings for laying out text. They split text into clauses, classify
 * characters as punctuation, spaces or control characters, and recognise or strip HTML tags.
 */
package com.neusoft.html.elements.support.pattern;

public class TextPatterns {
	
	
	/**
	 * One match is one unbreakable unit. It starts with opening punctuation or whitespace, then
	 * has one core: a two-character run of ellipsis or dash, a run of printable ASCII, or a single
	 * character. Closing punctuation and an optional newline follow. "Hello, world." matches as
	 * "Hello," and then " world.", because the comma is printable ASCII and the space is a leading
	 * character.
	 */
	public static String clausePattern = "(([“「（{【‘《〈｛(\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x7f-\\x9f]*)((([…─]{2})|([\\x21-\\x7e]+)|(.))?)([，。、；：？！）}】」…～—’》”,.;:?!．)〉｝>］]*))\n?";
	public static String closingPunctuation = "[，。、；：？！）}】…～—’》”,.;:?!．)〉｝］」]";
	public static String openingPunctuation = "[“（{【‘《〈「｛(]";
	public static String visibleCharPattern = "[\\x21-\\x7e]";
	public static String latinLetterPattern = "[a-zA-Z]";
	public static String controlCharPattern = "[\\x00-\\x1f\\x80-\\x9f\\x7f]";
	public static String spacePattern = "[\\xa0\\x20\\u3000\\ue004]";
	public static String ellipsisPattern = "[…—]";
	public static String tabPattern = "\t";
	/**
	 * Unlike spacePattern, this set also covers line breaks and the C0 and C1 control ranges.
	 */
	public static String whitespacePattern = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]";
	public static String trailingWhitespacePattern = "[\\x0a\\x0d\\x20\\xa0\\u3000\\ue004\\x00-\\x1f\\x80-\\x9f\\x7f]+$";
	public static String imageTagPattern = "(<img.*?/>)";
	public static String boldTagPattern = "(<strong>.*?</strong>)|(<span.*?>.*?</span>)";
	public static String invisibleCharPattern = "[\\x00-\\x1f\\x80-\\x9f\\x7f\\ue004]";
	/**
	 * Opening tags are matched without their closing bracket, so tags with attributes match too.
	 */
	public static String blockTagPattern = "(<img)|(<p)|(</p>)|(<div)|(</div>)|(<!--)|(-->)|(<h1)|(</h1>)|(<h2)|(</h2>)|(<h3)|(</h3>)|(<h4)|(</h4>)|(<h5)|(</h5>)|(<h6)|(</h6>)|(<li>)|(</li>)|(<dt>)|(<dd>)";
	public static String formatTagPattern = "(<p></p>)|(<p>)|(<p\\s+?.*?>)|(<!--.*?-->)|(<br\\s*?/>)|((<b>)|(</b>))|(<div>)|(<div\\s+?.*?>)|(<h\\d>)|(<h\\d\\s+?.*?>)|(<li>)|(<li\\s+?.*?>)|(<dt>)|(<dt\\s+?.*?>)|(<dd>)|(<dd\\s+?.*?>)|(<span>)|(<span\\s+?.*?>)|(</span>)|(<strong>)|(<strong\\s+?.*?>)|(</strong>)|(<small>)|(<small\\s+?.*?>)|(</small>)";
	/**
	 * Each closing tag's alternative consumes one newline right after it, so replacing a match
	 * does not leave a stray blank line.
	 */
	public static String lineBreakTagPattern="(</p>\n|</p>)|(<br>)|(<br */>)|(</div>\n|</div>)|(</h\\d>\n|</h\\d>)|(</li>\n|</li>)|(</dt>\n|</dt>)|(</dd>\n|</dd>)";
	/**
	 * Group 1 is the paragraph's inner text. The match is reluctant, and it does not span lines
	 * unless compiled with DOTALL.
	 */
	public static String paragraphPattern = "<p.*?>(.*?)</p>";
	/**
	 * Group 1 is the quoted src value and group 2 is the rest of the tag up to its closing
	 * bracket.
	 */
	public static String imageSourcePattern = "<img.*?src\\s*?=\\s*?[\"'](.*?)[\"'](.*?)>";
	public static String bodyPattern = "<body>.*?</body>";
}
