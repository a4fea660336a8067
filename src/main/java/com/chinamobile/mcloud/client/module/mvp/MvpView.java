package com.chinamobile.mcloud.client.module.mvp;

/**
 * @Description: MVP View 层 通用接口
 */

public interface MvpView {
}
