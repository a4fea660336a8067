/*
 * Singleton that asks the server whether a newer client version exists and records the user's
 * answer to an upgrade prompt. It relies on init having supplied a Context, because the persisted
 * writes and the version-code lookup use mContext. checkUpgradeCfg sends the client type and
 * version code through the AAS checkVersion call and keeps the pending call in mCheckUpdate so
 * cancelRequest can abort it. It reports the outcome through IUpgradeCfgListener as a ResultCode
 * or as a server error code. The askNext and askToUpgrade methods persist the offered version with
 * a numeric answer type and the current time through UpgradeInfos.
 */
package com.chinamobile.mcloud.client.logic.upgrade.mgr;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeInfos;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeUserOpr;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudApiException;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.checkVersion.CheckVersionInput;
import com.chinamobile.mcloud.mcsapi.aas.checkVersion.CheckVersionOutput;
import com.chinamobile.mcloud.mcsapi.aas.checkVersion.NamedParameter;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 升级配置信息管理
 */
public class UpgradeCfgMgr {
    private static final String TAG = "UpgradeCfgMgr";
    /**
     * 升级信息
     */
    public static final String UPGRADE_INFO = "upgrade_info";
    /**
     * 正在下载的id
     */
    public static final String CURRENT_DOWNLOAD_ID = "download_id";

    /**
     * Stays null until init runs, so calls made before init use a null Context.
     */
    private Context mContext = null;
    /**
     * The in-flight version check, set just before enqueue and cleared when it succeeds, fails or
     * is cancelled.
     */
    private ICommonCall<CheckVersionOutput> mCheckUpdate;

    /**
     * 实例对象
     */
    private static UpgradeCfgMgr mInstance;

    /**
     * Server error code whose failed response body still carries a client version, which is then
     * reported as an available upgrade.
     */
    private static final String FORCE_UPGRADE_9434 = "9434";

    /**
     * CheckUpgradeResult 错误码
     */
    public interface ResultCode {

        /**
         * 无版本更新
         */
        int NO_NEW_VERSION = 0;

        /**
         * 有版本更新
         */
        int HAS_NEW_VERSION = 1;

        /**
         * 网络异常
         */
        int ERROR_NET = 2;

        /**
         * 其他错误
         */
        int ERROR_OTHER = -1;
    }

    /**
     * 构造函数。<br>
     */
    private UpgradeCfgMgr() {

    }

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized UpgradeCfgMgr getInstance() {
        if (null == mInstance) {
            mInstance = new UpgradeCfgMgr();
        }

        return mInstance;
    }

    /**
     * Records answer type 2 with the current time for the offered version.
     */
    public void askNextTime(UpgradeVersion version) {
        UpgradeInfos infos = new UpgradeInfos();
        infos.version = version;
        infos.userOpr = new UpgradeUserOpr();
        infos.userOpr.askType = 2;
        infos.userOpr.time = System.currentTimeMillis();
        UpgradeInfos.write(mContext, infos);
    }

    /**
     * Same record as askNextTime, but with answer type 1.
     */
    public void askNextVersion(UpgradeVersion version) {
        UpgradeInfos infos = new UpgradeInfos();
        infos.version = version;
        infos.userOpr = new UpgradeUserOpr();
        infos.userOpr.askType = 1;
        infos.userOpr.time = System.currentTimeMillis();
        UpgradeInfos.write(mContext, infos);
    }

    /**
     * Answer type 4 marks a forced upgrade and 3 an optional one; both are stored with the current
     * time.
     */
    public void askToUpgrade(UpgradeVersion version, boolean isForce) {
        UpgradeInfos infos = new UpgradeInfos();
        infos.version = version;
        infos.userOpr = new UpgradeUserOpr();
        infos.userOpr.askType = isForce ? 4 : 3;
        infos.userOpr.time = System.currentTimeMillis();
        UpgradeInfos.write(mContext, infos);
    }

    /**
     * Any exception thrown by cancel is swallowed, and the reference is dropped so a later call
     * does nothing.
     */
    public void cancelRequest() {
        try {
            if (mCheckUpdate != null) {
                mCheckUpdate.cancel();
                mCheckUpdate = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 服务器请求升级接口
     */
    public void checkUpgradeCfg(String serverURL, final IUpgradeCfgListener listener) {
        // The request carries two conditions, ClientType from the configuration and Version from
        // the installed app, added in that order.
        CheckVersionInput input = new CheckVersionInput();
        NamedParameter parm1 = new NamedParameter();
        parm1.key = "ClientType";
        parm1.value = McsConfig.get("applicationClientType");
        input.conditionList = new ArrayList();
        NamedParameter parm2 = new NamedParameter();
        parm2.key = "Version";
        //版本号
        String versionCode = ActivityUtil.getVersionCode(mContext) + "";
        if (!StringUtil.isNullOrEmpty(versionCode)) {
            parm2.value = versionCode;
        } else {
            parm2.value = McsConfig.get("applicationVersion");
        }
        input.conditionList.add(parm1);
        input.conditionList.add(parm2);
        //调用接口
        mCheckUpdate = MCloudApis.getAasApi().checkVersion(input);
        mCheckUpdate.enqueue(new ApiCallback<CheckVersionOutput>() {

            @Override
            public void success(Call<CheckVersionOutput> call, CheckVersionOutput response) {
                mCheckUpdate = null;
                // Any response that carries a clientVesion is reported as HAS_NEW_VERSION; a null
                // response or null version resets UPGRADE_INFO and reports NO_NEW_VERSION with a
                // null version.
                if (response != null && response.clientVesion != null) {
                    if (listener != null) {
                        listener.onResult(ResultCode.HAS_NEW_VERSION, new UpgradeVersion(response.clientVesion));
                    }
                } else {
                    SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(mContext);
                    sharedPreferenceUtil.putInt(UPGRADE_INFO, 0);
                    if (listener != null) {
                        listener.onResult(ResultCode.NO_NEW_VERSION, null);
                    }
                }
            }

            @Override
            public void fail(Call<CheckVersionOutput> call, McloudError error, Throwable t) {
                mCheckUpdate = null;
                SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(mContext);
                sharedPreferenceUtil.putInt(UPGRADE_INFO, 0);
                // Only errorType 1 is read as a server error with a code; a null error or any
                // other type is reported as ERROR_NET.
                if (error != null && error.errorType == 1) {
                    try {
                        // For 9434 the version is read from the error body and reported as result
                        // 1 (HAS_NEW_VERSION); when t is not a McloudApiException the listener
                        // gets no call, and a null body throws and ends in -1.
                        if (error.errorCode != null && error.errorCode.equals(FORCE_UPGRADE_9434)) {
                            if (t instanceof McloudApiException) {
                                McloudApiException mcloudException = (McloudApiException) t;
                                CheckVersionOutput upgradeResponse = (CheckVersionOutput) (mcloudException.response())
                                        .body();
                                if (listener != null) {
                                    listener.onResult(1, new UpgradeVersion(
                                            upgradeResponse.clientVesion));
                                }
                            }


                        } else {
                            if (listener != null) {
                                // The listener receives the raw server code as the result, so
                                // values outside ResultCode can arrive, e.g. errorCode "9001"
                                // gives 9001, while a null or non-numeric code throws and ends in
                                // -1.
                                listener.onResult(Integer.parseInt(error.errorCode), null);
                            }
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            // -1 matches ResultCode.ERROR_OTHER.
                            listener.onResult(-1, null);
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onResult(ResultCode.ERROR_NET, null);
                    }
                }

            }
        });
    }


    /**
     * Clears the stored upgrade record by writing null through UpgradeInfos.
     */
    public void clearUpgradeInfo() {
        UpgradeInfos.write(mContext, null);
    }

    /**
     * 初始化模块。<br>
     */
    public void init(Context context) {
        LogUtil.d(TAG, "UpgradeCfgMgr init ...");
        mContext = context;
    }

    /**
     * 直接回调给定的升级信息
     */
    public void setUpgradeInfo(UpgradeVersion version, IUpgradeCfgListener listener) {
        // Skips the network and reports the given version as HAS_NEW_VERSION, so listeners handle
        // it like a server result.
        if (listener != null) {
            listener.onResult(ResultCode.HAS_NEW_VERSION, version);
        }
    }

    /**
     * 升级请求接口
     *
     */
    public interface IUpgradeCfgListener {

        /**
         * 获取升级信息结果
         *
         * @param result  CheckUpgradeResult
         * @param version 升级信息
         */
        void onResult(int result, UpgradeVersion version);
    }

}
