package com.chinamobile.mcloud.client.module.loader;

import com.chinamobile.mcloud.client.module.mvp.MvpView;

import java.util.List;

/**
 * 列表页的 View：拉取数据并显示结果
 */
public interface IAbsView<T> extends MvpView {
    void getData();

    void setData(List<T> datas);
}
