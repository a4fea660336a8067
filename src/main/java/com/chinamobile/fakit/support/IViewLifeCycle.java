/*
 * Contract for an embeddable view component: it exposes its view, handles destroy, hide and show,
 * and performs automatic login reported through AutoLoginCallBack.
 */
package com.chinamobile.fakit.support;

import android.view.View;

import com.chinamobile.core.FamilyAlbumLoginInfo;

public interface IViewLifeCycle {
    /**
     *対外提供的view的接口
     * @return
     */
    View getView();

    /**
     * view销毁
     */
    void destroy();

    /**
     * view是否显示
     * @param hidden 是否隐藏
     */
    void hide(boolean hidden);

    /**
     * 显示view
     */
    void show();

    /**
     *  自动登陆
     */
    void autoLogin(FamilyAlbumLoginInfo loginInfo, AutoLoginCallBack callBack);
}
