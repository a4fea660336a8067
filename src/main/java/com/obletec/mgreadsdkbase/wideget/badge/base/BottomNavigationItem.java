package com.obletec.mgreadsdkbase.wideget.badge.base;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 底导栏的一个Tab: its icons (resources, or pictures from the server config), its titles and
 * colours for the selected and unselected states, its channel tag and badge.
 */
public class BottomNavigationItem {

    private int mIconResource;
    private int mInactiveIconResource;
    private int mTitleResource;
    private int mInactiveTitleResource;
    private String mTitle;
    private String mInactiveTitle;
    private String mFocusPicUrl;
    private String mUnFocusPicUrl;
    private int mActiveColor;
    private int mInActiveColor;
    private boolean mIsNoTitleMode;
    private String mTabChannelTag;
    private ShapeBadgeItem mBadgeItem;

    public BottomNavigationItem(int iconResource, int titleResource) {
        mIconResource = iconResource;
        mTitleResource = titleResource;
    }

    public BottomNavigationItem(String title) {
        mTitle = title;
    }

    public BottomNavigationItem setIconResource(int iconResource) {
        mIconResource = iconResource;
        return this;
    }

    public BottomNavigationItem setInactiveIconResource(int inactiveIconResource) {
        mInactiveIconResource = inactiveIconResource;
        return this;
    }

    public BottomNavigationItem setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
        }
        return this;
    }

    public BottomNavigationItem setInactiveTitle(String inactiveTitle) {
        mInactiveTitle = inactiveTitle;
        return this;
    }

    public BottomNavigationItem setInactiveTitleResource(int inactiveTitleResource) {
        mInactiveTitleResource = inactiveTitleResource;
        return this;
    }

    public BottomNavigationItem setFocusPicUrl(String focusPicUrl) {
        mFocusPicUrl = focusPicUrl;
        return this;
    }

    public BottomNavigationItem setUnFocusPicUrl(String unFocusPicUrl) {
        mUnFocusPicUrl = unFocusPicUrl;
        return this;
    }

    public BottomNavigationItem setActiveColor(int activeColor) {
        mActiveColor = activeColor;
        return this;
    }

    /** A colour such as "#FF0000"; one that does not parse is ignored. */
    public BottomNavigationItem setActiveColor(String activeColor) {
        mActiveColor = parseColor(activeColor, mActiveColor);
        return this;
    }

    public BottomNavigationItem setInActiveColor(int inActiveColor) {
        mInActiveColor = inActiveColor;
        return this;
    }

    public BottomNavigationItem setInActiveColor(String inActiveColor) {
        mInActiveColor = parseColor(inActiveColor, mInActiveColor);
        return this;
    }

    public BottomNavigationItem setIsNoTitleMode(boolean isNoTitleMode) {
        mIsNoTitleMode = isNoTitleMode;
        return this;
    }

    public BottomNavigationItem setTabChannelTag(String tabChannelTag) {
        mTabChannelTag = tabChannelTag;
        return this;
    }

    public BottomNavigationItem setBadgeItem(ShapeBadgeItem badgeItem) {
        mBadgeItem = badgeItem;
        return this;
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public String getTabChannelTag() {
        return mTabChannelTag;
    }

    public int getIconResource() {
        return mIconResource;
    }

    public int getInactiveIconResource() {
        return mInactiveIconResource;
    }

    public int getTitleResource() {
        return mTitleResource;
    }

    public int getInactiveTitleResource() {
        return mInactiveTitleResource;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getInactiveTitle() {
        return mInactiveTitle;
    }

    public String getFocusPicUrl() {
        return mFocusPicUrl;
    }

    public String getUnFocusPicUrl() {
        return mUnFocusPicUrl;
    }

    public int getActiveColor() {
        return mActiveColor;
    }

    public int getInActiveColor() {
        return mInActiveColor;
    }

    public boolean isNoTitleMode() {
        return mIsNoTitleMode;
    }

    public ShapeBadgeItem getBadgeItem() {
        return mBadgeItem;
    }
}
