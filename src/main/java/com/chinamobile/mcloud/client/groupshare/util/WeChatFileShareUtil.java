/*
 * Launches a WeChat mini program with a query path describing the current group-share location. It
 * first checks that WeChat is installed and that its supported API level meets a fixed minimum,
 * showing a toast and returning early if either check fails. It then appends account, token,
 * catalog, group, location flag, path, type and avatar parameters and sends a release-type launch
 * request.
 */
package com.chinamobile.mcloud.client.groupshare.util;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.apache.commons.lang.text.StrBuilder;

public class WeChatFileShareUtil {

    public static void wechatFileMiniProgram(Context context, String catalogId, String catalogName,
            String groupName, String groupId, boolean isInGroupCatalog, String ccloudLocalPath, String path_android_group) {

        // The API object is built from the application context, while the toasts below use the
        // caller's context.
        IWXAPI api = WXAPIFactory.createWXAPI(CCloudApplication.getContext(), "WECHAT_APP_ID");
        if (!api.isWXAppInstalled()){
            ToastUtil.showDefaultToast(context, "未安装微信");
            return;
        }
        if (api.getWXAppSupportAPI() < 0x21020001){
            ToastUtil.showDefaultToast(context, "微信版本过低");
            LogUtil.e("WeChatFileShareUtil", "!api.isWXAppSupportAPI()");
            return;
        }
        String avatar = RightsProvideCenter.getInstance().getPortraitUrl();

        StrBuilder strBuilder = new StrBuilder("/pages/wechat_backup/main?account=");
        strBuilder.append(UserData.getInstance(CCloudApplication.getContext()).getUserNumber());

        strBuilder.append("&token=");
        strBuilder.append(McsConfig.get("user_token"));

        // catalogID and catalogName are added only when non-empty; every later parameter is
        // appended unconditionally.
        if (!TextUtils.isEmpty(catalogId)) {
            strBuilder.append("&catalogID=");
            strBuilder.append(catalogId);
        }

        if (!TextUtils.isEmpty(catalogName)) {
            strBuilder.append("&catalogName=");
            strBuilder.append(catalogName);
        }

        strBuilder.append("&groupName=");
        strBuilder.append(groupName);
        strBuilder.append("&groupID=");
        strBuilder.append(groupId);
        // Exactly one of the two flags is sent, and its value is "true": isInGroupCatalog when the
        // caller is in the group catalog, isInSubCatalog otherwise.
        if (isInGroupCatalog) {
            strBuilder.append("&isInGroupCatalog=");
            strBuilder.append("true");
        } else {
            strBuilder.append("&isInSubCatalog=");
            strBuilder.append("true");
        }
        strBuilder.append("&path=");
        strBuilder.append(ccloudLocalPath);

        strBuilder.append("&type=");
        strBuilder.append(path_android_group);

        // Only the avatar value is URL-encoded. For example, with catalogId empty and
        // isInGroupCatalog false, the path reads
        // ...main?account=A&token=T&catalogName=N&groupName=G&groupID=I&isInSubCatalog=true&path=P&type=Y&avatar=<encoded
        // URL>.
        strBuilder.append("&avatar=");
        strBuilder.append(URLEncoder.encode(avatar));

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_USER_NAME";
        req.path = strBuilder.toString();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);

    }
}
