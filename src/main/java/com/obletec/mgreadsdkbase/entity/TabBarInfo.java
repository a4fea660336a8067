package com.obletec.mgreadsdkbase.entity;

/**
 * 底导栏tab配置: one entry of the stored bottom tab bar config.
 */
public class TabBarInfo {
    public String mUrl;
    public String mName;
    /** "0": the tab shows no title. */
    public String mIsShow;
    public FocusedInfo mFocusedInfo;
    public UnFocusedInfo mUnFocusedInfo;
}
