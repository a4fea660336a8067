package com.obletec.mgreadsdkbase.emoticonkeyboard.data;

/**
 * 表情: the text that a tap on it sends or types.
 */
public class EmoticonEntity {

    private final String mContent;

    public EmoticonEntity(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
