package com.obletec.mgreadsdkbase.entity;

/**
 * 底导栏tab选中时的样式: picture, word and colour of a selected bottom tab.
 */
public class FocusedInfo {
    public String mPicUrl;
    public String mWord;
    public String mColor;
}
