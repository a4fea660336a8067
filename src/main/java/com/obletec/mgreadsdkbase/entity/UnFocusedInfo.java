package com.obletec.mgreadsdkbase.entity;

/**
 * 底导栏tab未选中时的样式: picture, word and colour of an unselected bottom tab.
 */
public class UnFocusedInfo {
    public String mPicUrl;
    public String mWord;
    public String mColor;
}
