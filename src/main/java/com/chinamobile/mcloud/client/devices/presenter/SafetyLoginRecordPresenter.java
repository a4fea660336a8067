package com.chinamobile.mcloud.client.devices.presenter;

import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.devices.iview.SafetyLoginRecordIView;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.GetUserLoginInfoOutput;

/**
 * 安全中心“登录记录”：查询本账号的登录记录；发现异常登录时可去修改密码
 */
public class SafetyLoginRecordPresenter extends BasePresenter<SafetyLoginRecordIView> {

    private static final String TAG = "SafetyLoginRecordPresenter";

    /** 修改密码页的请求码，页面返回 RESULT_OK 后刷新登录令牌 */
    public static final int REQUEST_CHANGE_PWD = 0x1000;

    /** 统一认证修改密码页，#...# 由 packChangePwdUrl 填入（与设置页相同） */
    private static final String CHANGE_PWD_URL = "https://passport.example/mdpwd?optype=#opr_type#&sourceid=#source#"
            + "&c=#c#&backurl=&passid=#passid#&mobilenumber=#moblienumber#&check=#check#";

    /**
     * 查询登录记录；startTime 为空，由服务端决定返回的时间范围。成功且有结果时回调 onRequestSuccess，否则 onRequestFail
     */
    public void getUserLoginInfo(Context context) {
        UserApi.getUserLoginInfo("", new McloudCallback<GetUserLoginInfoOutput>() {
            @Override
            public void success(GetUserLoginInfoOutput output) {
                if (getV() == null) {
                    return;
                }
                if (output != null && output.getUserLoginInfoRes != null) {
                    getV().onRequestSuccess(output);
                } else {
                    getV().onRequestFail();
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtil.e(TAG, "getUserLoginInfo failure: " + (error == null ? "" : error.toString()), throwable);
                if (getV() != null) {
                    getV().onRequestFail();
                }
            }
        });
    }

    /**
     * 打开修改密码页（需锁屏验证），结果由页面按 REQUEST_CHANGE_PWD 处理
     */
    public void changeAccountPwd() {
        if (getV() == null) {
            return;
        }
        Context context = CCloudApplication.getContext();
        Intent intent = WebEntry.newBuilder().title("修改密码").url(packChangePwdUrl(context, CHANGE_PWD_URL))
                .needShowLockScreen(true).build().createWebIntent(context);
        getV().startForResult(intent, REQUEST_CHANGE_PWD);
    }

    /**
     * 填入修改密码地址中的参数；check 为两次 MD5（与设置页一致，key 为占位，正式值由发布配置给出）
     */
    private static String packChangePwdUrl(Context context, String url) {
        String oprType = "12";
        String source = "5";
        String c = "5";
        String passID = ConfigUtil.getPassID(context);
        String mobileNumber = ConfigUtil.getPhoneNumber(context);
        String key = "CHANGE_PWD_KEY_PLACEHOLDER";
        String check = MD5.getMD5StringByCase(oprType + source + passID + mobileNumber, true);
        check = MD5.getMD5StringByCase(check + key, true);
        return url.replace("#opr_type#", oprType)
                .replace("#source#", source)
                .replace("#c#", c)
                .replace("#passid#", String.valueOf(passID))
                .replace("#moblienumber#", String.valueOf(mobileNumber))
                .replace("#check#", check);
    }
}
