/*
 * Records whether the user accepted the privacy agreement and reports each acceptance to the
 * server through UserApi. A lazily created singleton holds two in-memory flags, one for the
 * first-startup screen and one for the login screen. The startup flag is also persisted through
 * ConfigUtil so reportCacheWhenUnLogined can recover it after a restart. checkAgreementWhenLogined
 * skips the server check whenever either flag is set.
 */
package com.chinamobile.mcloud.client.component.agreement;

import android.app.Activity;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.popup.AgreementDialogTask;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyAgreementOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.UserPrivacyValidateOutput;

public class AgreementManager {
    public static final String TAG = "AgreementManager";
    private static AgreementManager singleton;
    /**
     * The unsynchronized null test avoids taking the lock on every call, and the second test
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static AgreementManager getInstance(){
        if(singleton==null){
           synchronized(AgreementManager.class){
               if(singleton == null){
                   singleton = new AgreementManager();
               }
           }
        }
        return singleton;
    }


    /**
     * Kept only in memory, so it is lost when the process ends, and nothing in this class sets it
     * back to false.
     */
    private boolean agreeByLogin=false;
    /**是否首次启动同意过协议*/
    private boolean agreeByFirstStartup=false;

    public void checkAgreementWhenLogined(final Activity activity) {
        LogUtil.i(TAG,"checkAgreementWhenLogined agreeByFirstStartup:"+agreeByFirstStartup+" agreeByLogin:"+agreeByLogin);
        if(agreeByFirstStartup||agreeByLogin){
            return ;
        }
            UserApi.checkUserAgreement(new McloudCallback<UserPrivacyValidateOutput>() {

                @Override
                public void failure(McloudError error, Throwable e) {
                    LogUtil.i("McloudCallback", "checkAgreementWhenLogined failure："+(error==null?"":error.toString()));
                }

                @Override
                public void success(UserPrivacyValidateOutput response) {
                    LogUtil.i("McloudCallback", "checkAgreementWhenLogined success："+(response==null?"":(response.validateResult)));
                    if(response!=null){
                        int result=response.validateResult;
                        // Only validateResult values 1 and 3 queue the dialog. Any other value, a
                        // null response or a failure shows nothing. The task holds the activity
                        // passed in, which may have finished by the time the callback runs.
                        if(result==1||result==3){
                            PopupManager.getInstance().addTask(new AgreementDialogTask(activity));
                        }

                    }
                }
            });

    }

    /**
     * 记录登录界面同意隐私协议
     */
    public void recordLoginAgreement(){
        agreeByLogin=true;

    }

    /**
     * 记录首次启动界面同意隐私协议
     */
    public void recordStartupAgreement(){
        agreeByFirstStartup=true;
        // Writing 1 lets the > 0 test in reportCacheWhenUnLogined restore the flag after a
        // restart.
        ConfigUtil.recordConfirmStarupAgree(CCloudApplication.getContext(),1);
    }

    /**未登录前如果安装后弹出的第一次弹框点击同意或登录界面同意隐私协议，有缓存，再登录的时候上报*/
    public void reportCacheWhenUnLogined(){
        // The record is read only while the flag is false, and a stored 0 leaves it false.
        if(!agreeByFirstStartup){
            agreeByFirstStartup=ConfigUtil.getConfirmStarupAgreeRecord(CCloudApplication.getContext())>0;
        }

        LogUtil.i(TAG,"reportCacheWhenUnLogined agreeByFirstStartup:"+agreeByFirstStartup+" agreeByLogin:"+agreeByLogin);
        //安装后首次弹窗协议确认
        if(agreeByFirstStartup){
            // If this request fails, the persisted record stays 1, so the next call reports again.
            UserApi.confirmUserAgreement(2, 1, new McloudCallback<UserPrivacyAgreementOutput>() {
                @Override
                public void failure(McloudError error, Throwable e) {
                    LogUtil.i(McloudCallback.class.getSimpleName(), "report confirmUserAgreement:安装后首次弹窗协议确认场景 failure："+(error==null?"":error.toString()));
                }

                @Override
                public void success(UserPrivacyAgreementOutput response) {
                    // Clearing the record stops later processes from reporting again, but the
                    // in-memory flag stays true, so another call in this process sends the
                    // confirmation again.
                    ConfigUtil.recordConfirmStarupAgree(CCloudApplication.getContext(),0);
                    LogUtil.i(McloudCallback.class.getSimpleName(), "report confirmUserAgreement: 安装后首次弹窗协议确认场景 success");
                }
            });
        }

        //登录界面勾选协议确认
        if(agreeByLogin){
            // No persisted record backs this case, so only the in-memory flag drives it.
            UserApi.confirmUserAgreement(3, 0, new McloudCallback<UserPrivacyAgreementOutput>() {
                @Override
                public void failure(McloudError error, Throwable e) {
                    LogUtil.i(McloudCallback.class.getSimpleName(), "report confirmUserAgreement:登录勾选协议确认场景 failure："+(error==null?"":error.toString()));
                }

                @Override
                public void success(UserPrivacyAgreementOutput response) {
                    LogUtil.i(McloudCallback.class.getSimpleName(), "report confirmUserAgreement: 登录勾选协议确认场景 success");
                }
            });
        }
    }

    /**
     * 登录后弹框协议确认
     */
    public void reportWhenLoginedDialog(){
        LogUtil.i(TAG, "reportWhenLoginedDialog");
        // Unlike reportCacheWhenUnLogined, this checks and changes no flag, and a failure is only
        // logged.
        UserApi.confirmUserAgreement(1, 1, new McloudCallback<UserPrivacyAgreementOutput>() {
            @Override
            public void failure(McloudError error, Throwable e) {
                LogUtil.i(McloudCallback.class.getSimpleName(), "report confirmUserAgreement:登录勾选协议确认场景 failure："+(error==null?"":error.toString()));
            }

            @Override
            public void success(UserPrivacyAgreementOutput response) {
                LogUtil.i(McloudCallback.class.getSimpleName(), "report confirmUserAgreement: 登录勾选协议确认场景 success");
            }
        });
    }

}
