/*
 * Drives the device authorization screen: it fetches the authorization records for the stored
 * authRecordID, grants or revokes a device's authorization, and polls the outcome of a
 * primary-device migration, reporting each result to the attached view. setAuthRecordID must be
 * called before getUserAuthDevInfo, since the query reads that field. Every callback checks getV()
 * first, so a reply that lands after the view detached is dropped. The class also owns one lazily
 * built progress dialog and can tell whether this handset is the primary device.
 */
package com.chinamobile.mcloud.client.devices.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.DeviceInfoRecordUtil;
import com.chinamobile.mcloud.client.devices.iview.IDevicesAuthView;
import com.chinamobile.mcloud.client.devices.logic.SafetyDevicesDataManager;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationResultInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationResultOutput;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.GetUserAuthDevInfoOutput;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.GetUserAuthDevInfoRes;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.UserAuthInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DevicesAuthPresenter extends BasePresenter<IDevicesAuthView> {

    /**
     * Created on the first showProgressDialog call and kept for the presenter's lifetime.
     */
    private MCloudProgressDialog progressDialog;
    /**
     * Set through setAuthRecordID; it stays null until then, and whatever it holds is what the
     * records query sends.
     */
    private String authRecordID;

    @Override
    public void init() {
        super.init();
    }

    public void setAuthRecordID(String authRecordID) {
        this.authRecordID = authRecordID;
    }

    /**
     * Queries with the local device UUID from DeviceInfoRecordUtil and the isGroup flag; on
     * success the view always receives a list, possibly empty.
     */
    public void getUserAuthDevInfo(Context context, boolean isGroup) {
        AuthApi.getDeviceAuthRecords(authRecordID, DeviceInfoRecordUtil.getInstance().getUUID(), isGroup, new McloudCallback<GetUserAuthDevInfoOutput>() {

            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtil.d("McloudCallback", "DevicesAuthPresenter onError result:" + error.toString());
                if (getV() == null) {
                    return;
                }
                String errorCode = error.errorCode;
                // This one error code goes to onGetAuthInfoValid instead of the generic failure
                // handler; setUserAuthDevInfo routes the same code the same way.
                if (errorCode.equals("200059530")) {
                    getV().onGetAuthInfoValid();
                } else {
                    getV().onGetAuthInfoFail(errorCode);
                }
            }

            @Override
            public void success(GetUserAuthDevInfoOutput input) {
                LogUtil.d("McloudCallback", "DevicesAuthPresenter onSuccess:");
                if (getV() == null) {
                    return;
                }
                if (input != null) {
                    GetUserAuthDevInfoRes res = input.getUserAuthDevInfoRes;
                    if (res != null) {
                        UserAuthInfo[] datas = res.userAuthInfoList;
                        if (datas != null) {
                            // Arrays.asList wraps the array in a fixed-size list, so the view
                            // cannot add or remove entries.
                            List<UserAuthInfo> userAuthInfoList = Arrays.asList(datas);
                            getV().onGetAuthInfoSuccess(userAuthInfoList);
                            return;
                        }
                    }
                }
                // Reached when the output, its res or the record array is null, so the view still
                // gets an empty list rather than no call.
                List<UserAuthInfo> userAuthInfoList = new ArrayList<>();
                getV().onGetAuthInfoSuccess(userAuthInfoList);
            }
        });
    }

    /**
     * Grants or revokes authorization for authID depending on add, then hands add back to
     * onSetAuthInfoSuccess so the view knows which action finished.
     */
    public void setUserAuthDevInfo(Activity activity, String authInfo, String auth, String authID, boolean add) {
        AuthApi.grantDeviceAuth(authID, auth, add, new McloudCallback<AasBaseOutput>() {
            @Override
            public void failure(McloudError even, Throwable throwable) {
                LogUtil.d("McloudCallback", even == null ? "" : even.toString());
                if (getV() == null) {
                    return;
                }
                // A null error and an empty code both end in onSetAuthInfoFail; only the specific
                // code reaches onGetAuthInfoValid.
                String errorCode = "";
                if (even != null) {
                    errorCode = even.errorCode;
                }
                if (!TextUtils.isEmpty(errorCode)) {
                    if (errorCode.equals("200059530")) {
                        getV().onGetAuthInfoValid();
                    } else {
                        getV().onSetAuthInfoFail();
                    }
                } else {
                    getV().onSetAuthInfoFail();
                }
            }

            @Override
            public void success(AasBaseOutput input) {
                LogUtil.i("McloudCallback", "onSuccess:");
                if (getV() == null) {
                    return;
                }
                getV().onSetAuthInfoSuccess(add);
            }
        });
    }

    public void showProgressDialog(boolean show) {
        // The dialog is built once, on the view's screen, and reused for every later show or
        // dismiss.
        if (progressDialog == null) {
            // The cast requires the attached view to be a Context, such as an Activity.
            progressDialog = new MCloudProgressDialog((Context) getV(), "加载中", true);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    public String getMainDeviveID(Context context) {
        String mainDeviveID = Preferences.getInstance(context).getPrimDeviceId();
        return mainDeviveID;
    }

    public boolean isMainDevice(Context context) {
        // True only when the primary device ID stored in Preferences equals this device's UUID;
        // TextUtils.equals also returns true when both are null.
        return TextUtils.equals(getMainDeviveID(context), DeviceInfoRecordUtil.getInstance().getUUID());
    }

    /**
     * 刷新主设备信息
     */
    public void refreshPrimaryDevice() {
        SafetyDevicesDataManager.getInstance().querySafetyDevices();
    }


    /**
     * 查询转移主设备结果
     *
     * @param migrationId 转移请求ID
     */
    public void queryMigrationResult(final String migrationId) {
        // The account is the user's phone number, read through the application context, so this
        // method needs no Context argument.
        String account = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        QueryMigrationResultInput input = new QueryMigrationResultInput();
        input.migrationId = migrationId;
        input.account = account;
        AuthApi.queryMigrationResult(input, new McloudCallback<QueryMigrationResultOutput>() {
            @Override
            public void failure(McloudError error, Throwable throwable) {
                if (getV() == null) {
                    return;
                }
                // A null error leaves the view without any result.
                if (error != null) {
                    getV().showQueryMigrationResult(error.errorCode, -1);
                }
            }

            @Override
            public void success(QueryMigrationResultOutput input) {
                if (getV() == null) {
                    return;
                }
                // A destDeviceIdAccStatus of 0 is not forwarded, so the view only hears of replies
                // with a non-zero status. returnResult is turned into a string to match the
                // failure path, which passes the error code with status -1.
                if (input != null && input.destDeviceIdAccStatus != 0) {
                    getV().showQueryMigrationResult(input.returnResult + "", input.destDeviceIdAccStatus);
                }
            }
        });

    }

}
