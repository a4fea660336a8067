/*
 * Holds string keys and integer codes that identify where video playback was started from, for use
 * by other playback code.
 */
package com.chinamobile.fakit;

public class VideoPlayerConstants {
    public static final String CONTENT_SIZE = "content_size";
    public static final String VIDEO_LIST = "video_list";
    public static final String FAMILY_IS_CREATER = "family_is_creater";
    public static final String ENTRY_TYPE = "entryType";
    //视频播放来源
    public static final int FROM_TRANS = 1;
    /**
     * These codes are not contiguous: FROM_TRANS is 1 and the other sources run from 14 to 18, so
     * code comparing them must use these exact values.
     */
    public static final int FROM_FAMILY_FILE = 14;
    public static final int FROM_CLOUD_PREVIEW = 15;
    public static final int FROM_FAMILY_SEARCH = 16;
    public static final int FROM_FAMILY_DYNAMIC = 17;
    public static final int FROM_FAMILY_MEMMORY = 18;

    public static final String VIDEO_INDEX = "video_index";

}
