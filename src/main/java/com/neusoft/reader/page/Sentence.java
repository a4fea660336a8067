/*
 * Splits page text into sentence pieces at punctuation and line breaks, and can cut long pieces to
 * a fixed length. Each piece records its start, break position, exclusive end and text.
 * findSentenceCharacters also copies the matching slice of the page's character list into each
 * piece, while findSentenceContent works on a bare string. Both drive one static matcher that each
 * call replaces, and both turn text after the last break into pieces of its own.
 */
package com.neusoft.reader.page;

import com.neusoft.html.layout.nodes.HtmlPage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sentence {
	/* 以下四种情况：：换行，空段落，标点，空段落中加标点 */
	protected static final String SENTENCE_BREAK = "([\r\n]+)|((\\.)+$)|([\\.，。；：？！…～—,;:?!．]+[）}】」～’》”\\)〉｝>］\" \t\f]*([\r\n]+)?)|(\\.+[）}】」～’》”\\)〉｝>］\" \t\f]+([\r\n]+)?)";
	/**
	 * Matches a break in one of four forms: a run of line breaks; dots at the very end of the
	 * text; a run of sentence punctuation followed by optional closing brackets, quotes or blanks
	 * and then line breaks; or dots followed by at least one such closer.
	 */
	protected static final Pattern Sentence_PATTER = Pattern.compile(SENTENCE_BREAK);
	protected static Matcher Sentence_MATCHER;

	public int contentCount = 0;
	public String mContent;
	public List mCharacters = null;

	public int tagIndex; // 断句标点的位置
	public int startIndex;
	public int endIndex; // 结束位置（不包含此处字符）

	public boolean isSentenceEnd; // 是否正常结束
	
	/**
	 * contentCount here is the span width. The other constructors take it from the text or the
	 * character list instead, and leave it at 0 when that is null.
	 */
	public Sentence(int startIndex, int tagIndex, int endIndex, boolean senterceEnd) {
		this.tagIndex = tagIndex;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.isSentenceEnd = senterceEnd;
		this.contentCount = endIndex - startIndex;
	}
	
	public Sentence(int startIndex, int tagIndex, int endIndex, boolean senterceEnd, String content) {
		this.tagIndex = tagIndex;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.isSentenceEnd = senterceEnd;
		this.mContent = content;
		if(mContent != null){
			this.contentCount = mContent.length();
		}
	}
	
	public Sentence(int startIndex, int tagIndex, int endIndex, boolean senterceEnd, String content, List characters) {
		this.tagIndex = tagIndex;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.isSentenceEnd = senterceEnd;
		this.mCharacters = characters;
		this.mContent = content;
		if(mCharacters != null){
			this.contentCount = mCharacters.size();
		}
	}
	
	/**
	 * Returns null for a null page, and an empty list when the page has no character infos. A page
	 * that is not an HtmlPage fails the cast with ClassCastException.
	 */
	public static List findSentenceCharacters(PageModel page, int splitTextLength) {
		if (page == null)
			return null;
		List characters;
		List sentences = new ArrayList();
		characters = ((HtmlPage) page).getCharacterInfos();
		if (characters != null && characters.size() > 0) {
			String content = page.getSentenceContent();
			Sentence_MATCHER = Sentence_PATTER.matcher(content);
			int contentLength = content.length();
			int curStart = 0;
			// 是否切割任意长度，否则按照标点断句
			while (Sentence_MATCHER.find()) {
				// 一次断句的标点位置
				int findIndex = Sentence_MATCHER.start();
				// 这串标点的结束位置
				int lastLoc = Sentence_MATCHER.end();

				// 不设置splitTextLength或句子长度<splitTextLength
				if (splitTextLength <= 0 || lastLoc - findIndex < splitTextLength) {
					// The piece runs from the end of the previous break up to and including this
					// break, so the text in between joins the punctuation; tagIndex marks where
					// the break begins.
					List shortSentence = new ArrayList();
					shortSentence.addAll(characters.subList(curStart, lastLoc));
					sentences.add(new Sentence(curStart, findIndex, lastLoc, true,
							content.substring(curStart, lastLoc), shortSentence));
					curStart = lastLoc;
					continue;
				}

				// 1 句子长度>=splitTextLength, 长句子按照此长度来切割
				int subLastLoc = findIndex + splitTextLength;
				// Cuts the span into pieces. With splitTextLength 3, curStart 0 and a match at 10
				// to 15, the pieces are 0 to 13 with tag 10, then 13 to 15 with tag 13, and
				// curStart ends at 15.
				while (findIndex < lastLoc) {
					subLastLoc = subLastLoc > lastLoc ? lastLoc : subLastLoc;
					List subListPage = new ArrayList();
					subListPage.addAll(characters.subList(curStart, subLastLoc)); // 重新组装本页的断句
					sentences.add(new Sentence(curStart, findIndex, subLastLoc, true,
							content.substring(curStart, subLastLoc), subListPage));
					curStart = subLastLoc;
					findIndex = subLastLoc;
					subLastLoc += splitTextLength;
				}
			}
			// 没标点的句子
			if (curStart < contentLength) {
				// Trailing text after the last break becomes a piece flagged as not a normal
				// sentence end, and returning here skips the chunking below.
				if (splitTextLength <= 0 || contentLength - curStart < splitTextLength) {
					List shortSentence = new ArrayList();
					shortSentence.addAll(characters.subList(curStart, contentLength));
					sentences.add(new Sentence(curStart, curStart, contentLength, false,
							content.substring(curStart), shortSentence));
					return sentences;
				}

				// 2 剩余句子长度>=splitTextLength
				int subLastLoc = curStart + splitTextLength;
				boolean isSentenceEnd = true;
				List subListPage = null;
				while (curStart < contentLength) {
					// Only a chunk cut short by the end of the text is flagged false. With length
					// 10, curStart 3 and split 3, the chunks 3 to 6 and 6 to 9 are true and 9 to
					// 10 is false; a chunk ending exactly at the end stays true.
					isSentenceEnd = subLastLoc > contentLength ? false : true;
					subLastLoc = subLastLoc > contentLength ? contentLength : subLastLoc;
					subListPage = new ArrayList();
					subListPage.addAll(characters.subList(curStart, subLastLoc)); // 重新组装本页的断句
					String sentence = content.substring(curStart, subLastLoc);
					sentences.add(new Sentence(curStart, curStart, subLastLoc, isSentenceEnd, sentence,subListPage));
					curStart = subLastLoc;
					subLastLoc += splitTextLength;
				}
			}
		}
		return sentences;
	}

	/**
	 * Applies the same splitting as findSentenceCharacters to a plain string, without character
	 * lists. Null or empty input gives an empty list rather than null, and each piece's
	 * contentCount is the length of its substring.
	 */
	public static List findSentenceContent(String contentStr, int splitTextLength) {
		List sentences = new ArrayList();
		if (contentStr == null || contentStr.length() <= 0) {
			return sentences;
		}
		sentences = new ArrayList();
		Sentence_MATCHER = Sentence_PATTER.matcher(contentStr);
		int contentLength = contentStr.length();
		int curStart = 0;
		// 是否切割任意长度，否则按照标点断句
		while (Sentence_MATCHER.find()) {
			// 一次断句的标点位置
			int findIndex = Sentence_MATCHER.start();
			// 这串标点的结束位置
			int lastLoc = Sentence_MATCHER.end();

			// 不设置splitTextLength或句子长度<splitTextLength
			if (splitTextLength <= 0 || lastLoc - findIndex < splitTextLength) {
				sentences.add(new Sentence(curStart, findIndex, lastLoc, true, contentStr.substring(curStart, lastLoc)));
				curStart = lastLoc;
				continue;
			}

			// 1 句子长度>=splitTextLength, 长句子按照此长度来切割
			int subLastLoc = findIndex + splitTextLength;
			while (findIndex < lastLoc) {
				subLastLoc = subLastLoc > lastLoc ? lastLoc : subLastLoc;
				sentences.add(new Sentence(curStart, findIndex, subLastLoc, true, contentStr.substring(curStart,
						subLastLoc)));
				curStart = subLastLoc;
				findIndex = subLastLoc;
				subLastLoc += splitTextLength;
			}
		}
		// 没标点的句子
		if (curStart < contentLength) {
			if (splitTextLength <= 0 || contentLength - curStart < splitTextLength) {
				sentences.add(new Sentence(curStart, curStart, contentLength, false, contentStr.substring(curStart)));
				return sentences;
			}

			// 2 剩余句子长度>=splitTextLength
			int subLastLoc = curStart + splitTextLength;
			boolean isSentenceEnd = true;
			while (curStart < contentLength) {
				isSentenceEnd = subLastLoc > contentLength ? false : true;
				subLastLoc = subLastLoc > contentLength ? contentLength : subLastLoc;
				sentences.add(new Sentence(curStart, curStart, subLastLoc, isSentenceEnd, contentStr.substring(
						curStart, subLastLoc)));
				curStart = subLastLoc;
				subLastLoc += splitTextLength;
			}
		}
		return sentences;
	}
}
