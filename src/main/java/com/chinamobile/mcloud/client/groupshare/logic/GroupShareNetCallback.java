package com.chinamobile.mcloud.client.groupshare.logic;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;

/**
 * 群组消息模块，网络请求回调类，界面层需要实现Listener接口
 *
 */
public class GroupShareNetCallback implements BaseFileOperation.BaseFileCallBack{

    /**
     * The same tag instance is passed to every callback from one operator, so changes made to it
     * carry over to later responses.
     */
    public GroupRequestTag tag;

    private Listener listener;

    public GroupShareNetCallback(GroupRequestTag tag, Listener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * The listener is not null-checked here, so it must be non-null when a callback fires.
     */
    @Override
    public void onError(Object result) {
        listener.onRequestFail(tag, result);
    }

    @Override
    public void onSuccess(Object result) {
        listener.onRequestSuccess(tag, result);
    }


    /**
     * Weak-network results go to a separate method so the listener can skip showing an error.
     */
    @Override
    public void onWeakNetError(Object t) {
        listener.onRequestWeakNet(tag, t);
    }


    public interface Listener {
        void onRequestSuccess(GroupRequestTag tag, Object result);
        void onRequestFail(GroupRequestTag tag, Object result);

        /**
         * 后台的查询的回调，
         * 不管列表是否为空，
         * 只具备通知功能，不需要弹出错误信息
         * @param tag
         * @param result
         */
        void onRequestWeakNet(GroupRequestTag tag, Object result);
    }
}
