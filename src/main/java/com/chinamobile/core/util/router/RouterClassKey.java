/*
 * Fully qualified class names used as keys into RouterClassUtil's object and class caches, and
 * passed as className to BaseObjectUtil. A key resolves only if an instance or class was
 * registered under the exact same string through routerT or routerV. The strings are never loaded
 * with Class.forName here, so renaming or moving a target class means updating both the constant
 * and its registration.
 */
package com.chinamobile.core.util.router;

public class RouterClassKey {
    /**
     * Lookups are exact ConcurrentHashMap string matches, so each value must equal the
     * registration key character for character.
     */
    public static final String KEY_MODULE_APP_ACTIVITY_MEMBERSHIP = "com.chinamobile.mcloud.client.membership.main.MembershipActivity";
    public static final String KEY_MODULE_APP_ADD_CLUSTER_VIP_OPR = "com.chinamobile.mcloud.client.utils.AddClusterVIPUtil";
    public static final String KEY_MODULE_APP_COPY_CONTENTS_ACTION = "com.chinamobile.mcloud.client.ui.store.bottombar.actions.CopyContentsToMCSAction";
    public static final String KEY_MODULE_APP_MOVE_ACTION = "com.chinamobile.mcloud.client.ui.store.bottombar.actions.MoveAction";

    /**
     * 拷贝文件错误提示
     */
    public static final String KEY_MODULE_APP_COPY_FILE_ERROR_TIP = "com.chinamobile.mcloud.client.utils.CopyFileErrorTip";
    /**
     * 拷贝异步loading
     */
    public static final String KEY_MODULE_APP_UTILS_COPY_ASYNC_LOADING_DIALOG = "com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil";
    /**
     * 拷贝loading
     */
    public static final String KEY_MODULE_APP_UTILS_COPY_LOADING_DIALOG = "com.chinamobile.mcloud.client.utils.CopyLoadingDialogUtil";

    /**
     * 会员中心入口获取
     */
    public static final String KEY_MODULE_APP_RIGHTS_PROVIDE_CENTER = "com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter";

    /**
     * RouterClassMethod.METHOD_CONFIGUTIL_GETUSERPORTRAIT names the method looked up on the object
     * resolved from this key.
     */
    public static final String KEY_MODULE_APP_CONFIGUTIL = "com.chinamobile.mcloud.client.utils.ConfigUtil";
    public static final String KEY_MODULE_APP_NAVENTRUTIL = "com.chinamobile.mcloud.client.utils.NavEntrUtil";
    public final static String KEY_MODULE_APP_LOC_IMAGES_AND_VIDEOS_ROUTER_UTILS="com.chinamobile.mcloud.client.logic.fileManager.LocImageAndVideosRouterUtils";
    public static final String KEY_MODULE_APP_UTILS_LOG_UPLOAD="com.chinamobile.mcloud.client.utils.LogUploadUtils";
    public static final String COM_CHINAMOBILE_MCLOUD_CLIENT_UTILS_ROUTEUTILS="com.chinamobile.mcloud.client.utils.RouteUtils";
}
