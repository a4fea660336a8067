package com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload;

import com.chinamobile.fakit.common.net.uploadNew.uploadManager.ProgressListener;

/**
 * 一个上传任务的回调；tag 用来在任务上注册、注销
 */
public abstract class UploadListener<T> implements ProgressListener<T> {

    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }
}
