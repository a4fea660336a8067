/*
 * Carries one title-bar selection-mode action together with the transfer tab it is meant for. Both
 * values are set in the constructor and never changed afterwards. The fragments post it on
 * EventBus, and subscribers test it through the boolean predicates, each of which compares the
 * stored value with a single constant.
 */
package com.chinamobile.fakit.business.transfer.model.event;

/**
 * title bar 选择模式事件
 */

public class TitleBarSelectModeEvent {
    /**
     * The predicates only test these IDs for equality, so every constant must stay distinct from
     * the others.
     */
    public static final int ID_TITLE_BAR_SELECT_ALL = 0x80000007;
    public static final int ID_TITLE_BAR_UNSELECT_ALL = 0x80000008;
    public static final int ID_TITLE_BAR_SELECT_CLICK = 0x80000009;
    public static final int ID_TITLE_BAR_SELECT_SHOW = 0x80000005;
    public static final int ID_TITLE_BAR_SELECT_HIDE = 0x80000006;
    public static final int ID_CHECKBOX_HIDE = 0x80000011;
    public static final int ID_TITLE_BAR_UNSELECT_CLICK = 0X80000010;
    public static final int ID_CANCEL_CLICK = 0X80000012;

    /**
     * These tab codes have the same values as DeleteBtnEvent's TYPE_UPLOAD and TYPE_DOWNLOAD, so
     * one tab value works for both event classes.
     */
    public static final int TAB_UPLOAD = 0;
    public static final int TAB_DOWNLOAD = 1;
    /**
     * Holds whatever int the caller passed. A value that matches none of the constants makes every
     * is...Event predicate return false.
     */
    private int eventID;
    /**
     * Any value other than 0 or 1 makes both isDownloadType and isUploadType return false.
     */
    private int tabType;

    /**
     *
     * @param eventID ID_TITLE_BAR_SELECT_ALL: 全选事件
     *                ID_TITLE_BAR_UNSELECT_ALL: 全不选择事件
     *                ID_TITLE_BAR_SELECT_CLICK: 全选按钮点击事件
     *                ID_TITLE_BAR_SELECT_SHOW: 显示全选事件
     *                ID_TITLE_BAR_SELECT_HIDE: 隐藏全选事件
     *                ID_CHECKBOX_HIDE: 隐藏checkbox事件
     * @param tabType TAB_DOWNLOAD 是否是下载标签页
     */
    public TitleBarSelectModeEvent(int eventID, int tabType) {
        this.eventID = eventID;
        this.tabType = tabType;
    }

    public int getTabType() {
        return tabType;
    }

    public boolean isTitleBarSelectAllEvent() {
        return eventID == ID_TITLE_BAR_SELECT_ALL;
    }

    public boolean isTitleBarUnSelectAllEvent() {
        return eventID == ID_TITLE_BAR_UNSELECT_ALL;
    }

    public boolean isTitleBarSelectClickEvent() {
        return eventID == ID_TITLE_BAR_SELECT_CLICK;
    }

    public boolean isTitleBarShowEvent() {
        return eventID == ID_TITLE_BAR_SELECT_SHOW;
    }

    public boolean isTitleBarHideEvent() {
        return eventID == ID_TITLE_BAR_SELECT_HIDE;
    }

    public boolean isCheckBoxHideEvent() {
        return eventID == ID_CHECKBOX_HIDE;
    }

    public boolean isDownloadType() {
        return tabType == TAB_DOWNLOAD;
    }

    public boolean isUploadType() {
        return tabType == TAB_UPLOAD;
    }

    public boolean isTitleBarUnSelectClickEvent() {
        return eventID == ID_TITLE_BAR_UNSELECT_CLICK;
    }
    /**
     * DownloadFragment answers this event with a bulk pause-or-start call that passes false for
     * both flags.
     */
    public boolean isTitleBarCancelClickEvent() {
        return eventID == ID_CANCEL_CLICK;
    }
}
