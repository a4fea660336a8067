package com.chinamobile.mcloud.client.ui.store;

/**
 * 预览页当前文件的媒体信息回调，即 LoadErrorCallback：查到后（或弱网时）预览页展开图片列表，
 * 文件已不在云端（9149）时显示已删除
 */
public class MediaInfoCallback extends LoadErrorCallback {

    public MediaInfoCallback(ImageBrowserActivity activity) {
        super(activity);
    }
}
