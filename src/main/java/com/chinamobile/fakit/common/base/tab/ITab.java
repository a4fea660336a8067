package com.chinamobile.fakit.common.base.tab;

import android.content.Intent;
import android.view.View;

public interface ITab {
    /**
     * Tells onHide why the tab left the screen; TabContainer.finish sends Finish before it calls
     * every tab's onDestroy.
     */
    enum HideCause{
        /**
         * 切换tab
         */
        TabChanged,
        /**
         * 切换页面
         */
        PageChanged,
        /**
         * 按下home等
         */
        ActivityPaused,
        /**
         * 退出
         */
        Finish
    }

    /**
     * 用户看到的View(懒加载,第一次使用到的时候才new)
     * @return
     */
    View getView();
    /**
     * 标题显示
     * @return
     */
    String getTitle();

    /**
     * 当切换到此TAB的时候
     */
    void onShow();
    /**
     * 当被隐藏的时候
     * @param cause
     */
    void onHide(HideCause cause);
    /**
     * 当被销毁的时候,会触发首页的finish动作
     */
    void onDestroy();
    /**
     * 给tab传递 activity result
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

}
