package com.chinamobile.mcloud.client.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.log.HelpImprovePlanActivity;
import com.chinamobile.mcloud.client.ui.messagecenter.MessageCenterNewActivity;
import com.chinamobile.mcloud.client.ui.setting.AboutActivity;
import com.chinamobile.mcloud.client.ui.setting.AccountActivity;
import com.chinamobile.mcloud.client.ui.setting.CloudExpandActivity;
import com.chinamobile.mcloud.client.ui.setting.NetSettingActivity;
import com.chinamobile.mcloud.client.ui.setting.SettingActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DesUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

/**
 * “我的”页面的 Presenter：刷新用户信息与服务宫格，处理各入口的跳转
 */
public class MyPresenter extends BasePresenter<IMyView> {
    private static final String TAG = "MyPresenter";

    /** 宫格中“全球通权益”的入口编号，与 NavEntrUtil 一致 */
    private static final int ENTRY_GO_TONE = 2030;

    private final GridJumpHelper mJumpHelper = new GridJumpHelper();

    private Context context() {
        IMyView view = getV();
        return view == null ? CCloudApplication.getContext() : view.getContext();
    }

    private void start(Class<?> cls) {
        Context context = context();
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 刷新用户名、头像、会员标识、消息数和服务宫格
     */
    public void refreshData() {
        IMyView view = getV();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        String nickname = RightsProvideCenter.getInstance().getNickname();
        view.setUserName(!TextUtils.isEmpty(nickname) ? nickname
                : StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(context), "*"));
        view.updateUserLogo(RightsProvideCenter.getInstance().getPortraitUrl());
        view.showVipFlags();
        view.updateMessageCount();
        view.refresh(MyGridDataHelper.getDefaultData(context));
        view.notifyGridData();
    }

    /**
     * 宫格项：jumpType 0 按 url 中的编号跳转（与发现页宫格相同），其余有地址的打开网页，再其余按名称跳转
     */
    public void itemClick(ServiceEntry entry) {
        Context context = context();
        if (entry == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (entry.jumpType == 0) {
            mJumpHelper.jumpToByID(activity, entry);
        } else if (!TextUtils.isEmpty(entry.url)) {
            mJumpHelper.jumpToWeb(activity, entry);
        } else {
            mJumpHelper.jumpToByName(activity, entry);
        }
    }

    public void gotoSettings() {
        start(SettingActivity.class);
    }

    public void gotoNetSettings() {
        start(NetSettingActivity.class);
    }

    public void gotoMyRights() {
        MembershipActivity.launch(context());
    }

    /**
     * 智能客服页面，参数按对方要求加密后放在地址里
     */
    public void gotoService() {
        Context context = context();
        StringBuilder param = new StringBuilder();
        param.append("appKey=").append("YOUR_APP_KEY")
                .append("&companyId=").append("YOUR_COMPANY_ID")
                .append("&username=").append(ConfigUtil.getPhoneNumber(context))
                .append("&provinceCode=").append("020")
                .append("&deviceNo=").append(DeviceInfoRecordUtil.getInstance().getUUID())
                .append("&apiVersion=").append("v1.0");
        String url = "https://support.example/api/nguac/h5/index/" + DesUtil.encode(param.toString());
        WebEntry.newBuilder().title("智能客服").url(url).build().go(context);
    }

    public void gotoAbout() {
        start(AboutActivity.class);
    }

    public void gotoVipSpace() {
        start(CloudExpandActivity.class);
    }

    public void gotoImproved() {
        start(HelpImprovePlanActivity.class);
    }

    public void gotoFeedback() {
        start(HelpAndFeedbackActivity.class);
    }

    public void gotoGoTone() {
        NavEntrUtil.startFileManagerActivity(context(), false, ENTRY_GO_TONE);
    }

    public void gotoMsgCentre() {
        start(MessageCenterNewActivity.class);
    }

    public void gotoScan() {
        Context context = context();
        if (context instanceof Activity) {
            mJumpHelper.toScanQrCode((Activity) context);
        }
    }

    public void gotoAccountsPage() {
        start(AccountActivity.class);
    }
}
