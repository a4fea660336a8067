/*
 * Contract for a book parser: paragraphs read from byte offsets in either direction, a table of
 * contents with per-chapter parsing, chapter images and a success callback.
 */
package com.obletec.sdk.miguefreader.parser.base;

import com.obletec.sdk.migureader.compose.ParagraphEntry;

import java.util.ArrayList;
import java.util.List;

public interface ParserInterface
{
    List<ImageInfo> getChapterImageList();
    
    /**
     * AbstractParser treats the second argument as a signed character budget: negative reads
     * backward and 0 reads nothing.
     */
    ArrayList<ParagraphEntry> getParagraphList(int startPostion, int paraCount);
    
    /**
     * 从指定偏移处向前或向后读取一个段落
     */
    ParagraphEntry readParagraph(int startOffset, boolean isForward);

    /**
     * 设置解析文件回调函数
     */
    void setParseCallBack(ParserCallBack callBack);

    /**
     * 获取该文件目录结构
     */
    List<TocEntry> getTocList();

    /**
     * 解析章节
     */
    void parseRandomChapter(TocEntry toc);
}
