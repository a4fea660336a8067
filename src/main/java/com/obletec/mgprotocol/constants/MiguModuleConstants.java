/*
 * Groups the string and int constants of the protocol modules inside annotation types, which serve
 * here only as constant holders. Their members are implicitly public static final, and SOURCE
 * retention keeps the annotations themselves out of the compiled classes.
 */
package com.obletec.mgprotocol.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desc: 各子模块常量定义
 */
public class MiguModuleConstants {

    /**
     * 路由地址常量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiguIntentPath {
        // 主容器
        String MIGU_SDK_PATH_MAIN = "/migumain/main";

        // 书城模块
        String MIGU_SDK_PATH_BOOK_STORE = "/migustore/book_store";

        // 我的音书模块
        String MIGU_SDK_PATH_MINE = "/migumine/mine";

        // 书架模块
        String MIGU_SDK_PATH_SHELF = "/migushelf/shelf";

        // 登录模块
        String MIGU_SDK_PATH_LOGIN = "/migulogin/login";

        // 阅读模块
        String MIGU_SDK_PATH_BOOK_READER = "/migureader/reader";

        // 本地阅读模块
        String MIGU_SDK_PATH_LOCAL_READER = "/miguefreader/efreader";

        // h5页面模块
        String MIGU_SDK_PATH_WEB = "/miguweb/web";
    }

    /**
     * Declared on the outer class as a plain int, outside the annotation holders, so it is
     * referenced as MiguModuleConstants.ID_GET_DEFAULT_SEARCH_DATA.
     */
    public static final int ID_GET_DEFAULT_SEARCH_DATA = 500;// 获取默认的搜索关键字

    /**
     * 模块名称
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MiguModuleName {
        /**
         * Seven names, one for each path in MiguIntentPath except the main container, which has no
         * name here.
         */
        String MIGU_MODULE_BOOK_STORE = "migu_module_book_store";
        String MIGU_MODULE_MINE = "migu_module_mine";
        String MIGU_MODULE_SHELF = "migu_module_shelf";
        String MIGU_MODULE_WEB = "migu_module_web";
        String MIGU_MODULE_READER = "migu_module_reader";
        String MIGU_MODULE_LOGIN = "migu_module_login";
        String MIGU_MODULE_LOCAL_READER = "migu_module_local_reader";
    }

    /**
     * 顶部tab角标定义
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MgTabIndex {
        /**
         * Consecutive indexes 0 to 3 of the top tabs; moving a tab means renumbering these
         * together so that no two share an index.
         */
        int MG_TAB_INDEX_BOOK_SHELF = 0;
        int MG_TAB_INDEX_BOOK_STORE = 1;
        int MG_TAB_INDEX_BOOK_HUIYUAN = 2;
        int MG_TAB_INDEX_BOOK_MINE = 3;
    }
}
