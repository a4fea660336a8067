package com.chinamobile.fakit.business.transfer.model.event;

public class DeleteBtnEvent {

    /**
     * These hex values are above Integer.MAX_VALUE, so as ints they are negative. They are only
     * ever compared for equality, so the sign does not matter.
     */
    public static final int ID_DELETE_BTN_CLICK = 0x80000001;

    public static final int ID_DELETE_BTN_SHOW = 0x80000002;
    public static final int ID_DELETE_BTN_HIDE = 0x80000003;

    /**
     * The tab values match TitleBarSelectModeEvent.TAB_DOWNLOAD and TAB_UPLOAD, so both event
     * types can describe the same tab with the same int.
     */
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_UPLOAD = 0;
    private int mEventID;
    private int mTabType;
    /**
     *
     * @param eventID ID_DELETE_BTN_CLICK标识来自titleBar的删除按钮点击事件
     *                ID_DELETE_BTN_ShOW  标识来自TitleBar的显示删除按钮事件
     *                ID_DELETE_BTN_HIDE  标识来自TitleBar的隐藏删除按钮事件
     * @param tabType TYPE_DOWNLOAD 下载页面，TYPE_UPLOAD 上传页面
     */
    public DeleteBtnEvent(int eventID, int tabType) {
        this.mEventID = eventID;
        this.mTabType = tabType;
    }

    /**
     *
     * @return true 点击事件来自于下载页面
     *         false 点击事件来源于上传页面
     */
    public boolean isDownloadType() {
        // Any tabType other than 0 or 1 makes both isDownloadType and isUploadType return false,
        // so listeners on either tab ignore the event.
        return mTabType == TYPE_DOWNLOAD;
    }

    /**
     *
     * @return true 点击事件来自于上传页面
     *         false 点击事件来源于下载页面
     */
    public boolean isUploadType() {
        return mTabType == TYPE_UPLOAD;
    }

    public int getTabType() {
        return mTabType;
    }

    /**
     *
     * @return true 事件是点击删除按钮
     *         false 不是点击删除按钮
     */
    public boolean isDeleteBtnClick() {
        return mEventID == ID_DELETE_BTN_CLICK;
    }

    /**
     *
     * @return true 事件是显示删除按钮
     *         false 不是显示删除按钮
     */
    public boolean isShowBtn() {
        return mEventID == ID_DELETE_BTN_SHOW;
    }

    /**
     *
     * @return true 事件是隐藏删除按钮
     *         false 不是隐藏删除按钮
     */
    public boolean isHideBtn() {
        return mEventID == ID_DELETE_BTN_HIDE;
    }
}
