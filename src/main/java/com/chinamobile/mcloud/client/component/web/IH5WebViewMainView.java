package com.chinamobile.mcloud.client.component.web;

import com.chinamobile.mcloud.client.mvp.IView;

/**
 * View contract for the H5 web page screen. P is the presenter type passed on to IView.
 */
public interface IH5WebViewMainView<P> extends IView<P> {

    /**
     * TODO:(显示或隐藏返回按钮).
     *
     * @param isVisible 是否显示
     */
    void displayBackButtonView(boolean isVisible);

    /**
     * TODO:(显示加载页面).
     *
     * @param isVisible 是否显示
     */
    void displayLoadingView(boolean isVisible);

    /**
     * TODO:(显示h5错误页面).
     */
    void displayH5ErrorPage(String errorCode);

    /**
     * TODO:(显示h5页面).
     */
    void displayH5WebPage(String url);

    /**
     * TODO:(显示网络错误页面))
     *
     * @param isVisible 是否显示
     */
    void displayNetErrorView(boolean isVisible);

    /**
     * 网页分享dialog
     * @param title 标题
     * @param content 内容
     * @param shareUrl 分享链接
     * @param imgUrl 图片路径
     * @param shareToken 分享token
     * @param trendsType 动态类型
     * @param trendsValue 动态值
     */
    void showShareDialog(String title, String content, String shareUrl, String imgUrl,
                         String shareToken, String trendsType, String trendsValue);

    /**
     * 更新分享点击事件
     *
     * @param enable true:可被点击 false:不可被点击
     */
    void updateShareButtonStatusFroSspAdverts(boolean enable);

    void loadH5Url(String url);
}
