package com.chinamobile.fakit.business.family.event;

/**
 * 文件上传完成事件
 */
public class MovieUploadFinishEvent {
}
