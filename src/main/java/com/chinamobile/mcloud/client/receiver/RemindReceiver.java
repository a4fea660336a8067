/*
 * Handles a backup-reminder broadcast by first recording a click report, then opening a screen
 * chosen from the token, the login state and the broadcast action. An expired token always leads
 * to the login screen, whatever the action. With a valid token, a logged-in user goes to the menu
 * screen with a boolean extra for the contact-backup or album page. A user who is not logged in
 * goes to LogoActivity with the same extra.
 */
package com.chinamobile.mcloud.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.ui.logo.LogoActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;

public class RemindReceiver extends BroadcastReceiver
{
    private static final String TAG = "RemindReceiver";

    /**
     * Builds and finishes a report record for event id "30300901" with the default context fields
     * and other-field "11". onReceive calls it on every broadcast before any login check, so the
     * report is written even when the token has expired.
     */
    private void longTimeNotBackupClickReport(Context context){
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("30300901");
        recordPackage.builder().setDefault(context).setOther("11");
        recordPackage.finish(true);
        LogUtil.d(TAG, "Open mCloud by Remind msg record success.");
    }

    @Override
    public void onReceive(Context context, Intent receivedIntent)
    {
        LogUtil.d(TAG, "接收用户提醒广播");
        Intent startIntent = null;
        // 1.检查登录状态
        LogUtil.d(TAG, "检查用户登录状态");

        longTimeNotBackupClickReport(context);

        long current = System.currentTimeMillis();

        long tokenSuccessTime = ConfigUtil.LocalConfigUtil.getLong(context, "token_success_Time");
        long tokenExpireTime = ConfigUtil.LocalConfigUtil.getLong(context, "token_Expire_Time");
        // The token counts as valid while success time plus expiry span is later than now; for
        // example, success at 1,000,000 ms with a span of 3,600,000 ms stays valid until 4,600,000
        // ms.
        if (tokenSuccessTime + tokenExpireTime > current)
        {
            LogUtil.d(TAG, "Token有效,有登录用户");

            if (true == GlobalConfig.getInstance().isLogined(context))
            {// 登陆状态
                // 2.跳转至相应界面
                if (receivedIntent.getAction().equals("remind_msg_for_contact_backup"))
                {// 通讯录备份提醒
                    LogUtil.d(TAG, "通讯录提醒，登录状态，跳转至通讯录");
                    // The menu screen is started by action string, not by class; the page extra is
                    // the only difference from the album branch.
                    startIntent = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");
                    startIntent.putExtra("extra_open_contact_backup_page", true);
                    // The flag is required because a receiver's context is not an activity, so the
                    // started activity needs its own task.
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else if (receivedIntent.getAction().equals("remind_msg_for_album_backup"))
                {// 相册备份提醒
                    LogUtil.d(TAG, "相册提醒，登录状态，跳转至MyPhone");
                    startIntent = new Intent("com.chinamobile.mcloudaging.client.ui.menuactivity");
                    startIntent.putExtra("extra_open_myphone_page", true);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else
                {
                    LogUtil.e(TAG, "intent传值错误");
                }
            }
            else
            {// 非登陆状态
                // 2.启动LogoActivity进行登录操作
                if (receivedIntent.getAction().equals("remind_msg_for_contact_backup"))
                {// 通讯录备份提醒
                    LogUtil.d(TAG, "通讯录提醒，非登陆状态，启动LogoActivity");
                    // LogoActivity receives the same page extra that the logged-in path passes to
                    // the menu screen.
                    startIntent = new Intent(context, LogoActivity.class);
                    startIntent.putExtra("extra_open_contact_backup_page", true);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else if (receivedIntent.getAction().equals("remind_msg_for_album_backup"))
                {// 相册备份提醒
                    LogUtil.d(TAG, "相册提醒，非登陆状态，启动LogoActivity");
                    startIntent = new Intent(context, LogoActivity.class);
                    startIntent.putExtra("extra_open_myphone_page", true);
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }
        else
        {
            LogUtil.d(TAG, "Token无效，无登录用户");
            LogUtil.d(TAG, "用户提醒，跳转至登陆界面");
            // An expired token leads here for either action, and no page extra is set.
            startIntent = new Intent("com.chinamobile.mcloudaging.client.auth.ui.LoginActivity");
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(startIntent);
    }
}
