package com.obletec.sdk.migureader.compose;

import com.neusoft.reader.page.TextParagraph;

/**
 * One paragraph read from a book file: its text, where its bytes start and how many there are,
 * and whether it starts at a paragraph head and runs to the paragraph's end.
 */
public class ParagraphEntry implements TextParagraph {
    private String mContent;
    private int mByteOffset;
    private int mByteLength;
    private boolean mIsFromParaHead = true;
    private boolean mIsToParaEnd = true;

    public ParagraphEntry(String content) {
        mContent = content;
    }

    public ParagraphEntry(String content, int byteOffset, int byteLength) {
        mContent = content;
        mByteOffset = byteOffset;
        mByteLength = byteLength;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public int byteOffset() {
        return mByteOffset;
    }

    @Override
    public int byteLength() {
        return mByteLength;
    }

    public boolean isFromParaHead() {
        return mIsFromParaHead;
    }

    public void setIsFromParaHead(boolean isFromParaHead) {
        mIsFromParaHead = isFromParaHead;
    }

    public boolean isToParaEnd() {
        return mIsToParaEnd;
    }

    public void setIsToParaEnd(boolean isToParaEnd) {
        mIsToParaEnd = isToParaEnd;
    }
}
