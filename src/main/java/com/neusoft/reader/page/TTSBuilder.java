/*
 * Builds the text handed to speech synthesis from a page's character infos, wrapping the ranges of
 * nested TTSTag nodes in span elements that carry each tag's TTS attribute. An optional shifter
 * map records, for each output position it fills, the index of the character info it came from,
 * markup included. debug appends timestamped lines to a log file.
 */
package com.neusoft.reader.page;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TTSBuilder {
  

	private static int buildNormalText(int from, int end, StringBuilder builder, List infos, int index, HashMap shifter) {
		// Shifter keys start at the builder's current length, so positions stay absolute across
		// calls into the same builder. Characters are read from list position index until one has
		// an offset at or beyond end; the return is the number written, or 0 for a null or empty
		// list.
		int length = builder.length();
		if (infos == null || infos.size() == 0)
			return 0;
		int count = 0;
		int chLength = infos.size();
		for (int i = index; i < chLength; i++) {
			CharacterInfo ch = (CharacterInfo) infos.get(i);
			if (ch.mOffset >= end) {
				break;
			}
			builder.append(ch.mCharater);
			if (shifter != null) {
				shifter.put(length, i);
			}
			length++;
			count++;
		}
		return count;
	}

	/**
	 * 按TTSTag生成带span标记的文本，返回写入的字符数
	 * 
	 * @param from 起始字符偏移
	 * @param length 结束字符偏移
	 */
	private static int buildTTSTag(TTSTag tag, StringBuilder builder, List infos, int from, int length, int index, HashMap shifter) {
		if (tag.mEnd <= from || tag.mStart > length)
			return 0;
		int count = 0;
		int shifteeIndex = 0;
		StringBuilder singleTag;
		if (tag.mTTSAttribute != null) {
			singleTag = new StringBuilder();
			singleTag.append("<span style=\"tts:").append(tag.mTTSAttribute).append(";\">");
			// Every position of the opening span maps to index, this tag's first character info,
			// so the markup resolves to the character it precedes.
			shifteeIndex = builder.length();
			int tmp = singleTag.length() + shifteeIndex;
			if (shifter != null) for (int i = shifteeIndex; i < tmp; i++) {
				shifter.put(i, index);
			}
			builder.append(singleTag);
		}
		List children = tag.getChildrenTTSTags();
		int start = 0;
		// index+count points to the next unused character info. For a tag over offsets 0 to 10
		// with one child at 3 to 6, and one info per offset, plain text 0 to 3 is written first,
		// then the child, then plain text 6 to 10.
		if (children != null && children.size() > 0) {
			start = tag.mStart;
			for (TTSTag child : (List<TTSTag>)children) {
				if (child.mEnd <= from)
					continue;
				if (child.mStart > length)
					continue;
				if (child.mStart > start) {
					int cnt = buildNormalText(start, child.mStart, builder, infos, index+count, shifter);
					count+=cnt;
				}
				count += buildTTSTag(child, builder, infos, from, length, index+count, shifter);
				start = child.mEnd;
			}
			if (start < tag.mEnd) {
				int cnt = buildNormalText(start, tag.mEnd, builder, infos, index+count, shifter);
				count += cnt;
			}
		} else {
			int cnt = buildNormalText(tag.mStart, tag.mEnd, builder, infos, index, shifter);
			count += cnt;
		}
		if (tag.mTTSAttribute != null) {
			shifteeIndex = builder.length();
			// Positions of the closing span also map to index, the tag's first character info.
			int tmp = "</span>".length()+shifteeIndex;
			if (shifter != null) for (int i = shifteeIndex; i < tmp; i++) {
				shifter.put(i, index);
			}
			builder.append("</span>");
		}
		return count;
	}

	public static String buildTTSContent(TTSTag tag, List infos, HashMap shifter) {
		if (infos != null && infos.size() > 0) {
			StringBuilder ttsBuffer = new StringBuilder();
			// Without child tags the characters are joined directly and the shifter gets no
			// entries. Null or empty infos give null.
			if (tag == null || tag.getChildrenTTSTags() == null || tag.getChildrenTTSTags().size() <= 0) {
				for (CharacterInfo ch : (List<CharacterInfo>)infos) {
					ttsBuffer.append(ch.mCharater);
				}
			} else {
				CharacterInfo info = (CharacterInfo) infos.get(0);
				// The offsets of the first and last infos bound the range, so buildTTSTag skips
				// any tag lying entirely outside it.
				int from = info.mOffset;
				info = (CharacterInfo) infos.get(infos.size() - 1);
				int to = info.mOffset;
				buildTTSTag(tag, ttsBuffer, infos, from, to, 0, shifter);
			}
			return ttsBuffer.toString();
		}
		return null;
	}
	
    public static void debug(String tag, String info) {
        Date date = new Date();
        String logTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date);
        String logMessage = logTime + " " + tag + ": " + info + "\r\n";
        String deployPath = "/sdcard";

        // Each call opens the log in append mode, creating the file first when it is absent.
        // IOException and OutOfMemoryError are printed and not rethrown.
        File logFile = new File(deployPath + "/" + "debug.log");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(logFile, true), 512);
            out.write(logMessage);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
