package com.chinamobile.mcloud.client.utils.qmui;

import android.app.Activity;
import android.net.Uri;

import com.chinamobile.mcloud.client.common.WeChatConstants;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 拉起和彩云微信小程序并打开指定目录（用于从微信选文件上传到该目录）
 */
public class WXLaunchMiniProgramUtil {

    private static final String TAG = "WXLaunchMiniProgramUtil";

    /**
     * 小程序中打开目录的页面；参数名与取值约定见 jumpMiniProgram
     */
    private static final String MINI_PAGE = "pages/index/index";

    private WXLaunchMiniProgramUtil() {
    }

    /**
     * @param catalogId   目录 ID
     * @param catalogName 目录名（根目录为 "personal"）
     * @param type        页面类型，根目录为 "home"，其他目录为 null
     * @param idPath      目录 ID 路径，如 "00019700101000000001/目录ID"
     * @return 未装微信或拉起失败时为 false
     */
    public static boolean jumpMiniProgram(Activity activity, String catalogId, String catalogName, String type, String idPath) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WeChatConstants.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            LogUtil.i(TAG, "jumpMiniProgram: wechat not installed");
            return false;
        }
        Uri.Builder path = Uri.parse(MINI_PAGE).buildUpon()
                .appendQueryParameter("catalogID", catalogId)
                .appendQueryParameter("catalogName", catalogName)
                .appendQueryParameter("path", idPath);
        if (type != null) {
            path.appendQueryParameter("type", type);
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = WeChatConstants.MINIPRO_RAW_ID;
        req.path = path.build().toString();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        boolean sent = api.sendReq(req);
        LogUtil.i(TAG, "jumpMiniProgram catalogId = " + catalogId + ", sent = " + sent);
        return sent;
    }
}
