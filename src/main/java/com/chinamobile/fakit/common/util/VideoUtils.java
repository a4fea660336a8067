package com.chinamobile.fakit.common.util;

/**
 * 视频页之间的标记：视频页删除了当前视频后置为 true，大图页回到前台时刷新并复位
 */
public class VideoUtils {

    public static boolean deleteSucces = false;
}
