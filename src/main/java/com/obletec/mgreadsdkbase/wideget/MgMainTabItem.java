package com.obletec.mgreadsdkbase.wideget;

/**
 * SDK首页的一个Tab: its icon, its label and the fragment it shows.
 */
public class MgMainTabItem {

    private final int mImage;
    private final int mText;
    private final Class<?> mFragment;

    public MgMainTabItem(int image, int text, Class<?> fragment) {
        mImage = image;
        mText = text;
        mFragment = fragment;
    }

    public int getImage() {
        return mImage;
    }

    public int getText() {
        return mText;
    }

    public Class<?> getFragment() {
        return mFragment;
    }
}
