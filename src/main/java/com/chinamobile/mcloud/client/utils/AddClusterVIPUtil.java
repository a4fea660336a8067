/*
 * Adds, deletes and queries the cloud cluster VIP flag and turns each result into callbacks or
 * Runnable handlers for the UI. The check methods work in a fixed order. They test connectivity,
 * show the progress dialog, ask the server, and store the answer through
 * ConfigUtil.setClusterPermission. Then they branch: a grant runs the success handler; otherwise a
 * family creator may be offered a confirm dialog whose confirm button sends the add request, and
 * anyone else goes to the denied path. That offer is limited by a timestamp in Preferences, which
 * isSameDay and millis2Days compare by calendar date. The grant and deny helpers post handler
 * calls and dialog dismissal to the activity's UI thread.
 */
package com.chinamobile.mcloud.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.chinamobile.fakit.business.family.model.FamilyAlbumModel;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.AddClusterVIPOpr;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.DeleteClusterVIPOpr;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.QryClusterVIPOpr;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.setting.SettingActivity;
import com.chinamobile.mcloud.common.ui.loading.MCloudProgressDialog;
import com.chinamobile.mcloud.mcsapi.psbo.data.VipInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QryClusterVIPRsp;
import com.huawei.mcs.cloud.album.character.query.AddClusterVIP;
import com.huawei.mcs.cloud.album.character.query.DeleteClusterVIP;
import com.huawei.mcs.cloud.album.character.query.SuccessList;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIP;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIPRes;
import com.huawei.mcs.cloud.album.character.vip.UserClusterVIPInfo;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddClusterVIPUtil {

    public DeleteVipCallback deleteVipCallback;
    public AddVipCallback listener;

    /**
     * Outcome of deleteClusterVIP: fail on error or weak network, success when the response is a
     * DeleteClusterVIP.
     */
    public interface DeleteVipCallback {

        void onDeleteSuccess();
        void onDeleteFail();
    }
    /**
     * Outcome of addClusterVIP; success needs a response whose success list is non-null and
     * non-empty.
     */
    public interface AddVipCallback {

        void onAddSuccess();
        void onAddFail();
    }
    /**
     * Adds the flag for the phone number that ConfigUtil reports for this context, not for a
     * number the caller passes in. Every branch calls listener, so it must be non-null.
     */
    public static void addClusterVIP(Context context,AddVipCallback listener){
        AddClusterVIPOpr addClusterVIPOpr = new AddClusterVIPOpr(context,new BaseFileOperation.BaseFileCallBack(){
            @Override
            public void onError(Object obj) {
                Log.i("AddClusterVIPOpr",String.valueOf(obj));
                listener.onAddFail();
            }

            @Override
            public void onSuccess(Object obj) {
                Log.i("AddClusterVIPOpr",String.valueOf(obj));
                if (obj instanceof AddClusterVIP) {
                    SuccessList successList = ((AddClusterVIP) obj).output.successList;
                    // A response of the right type with a null or size-0 success list still counts
                    // as a failure. Each onSuccess call therefore ends in exactly one of
                    // onAddSuccess or onAddFail.
                    if(successList != null && successList.size != 0){
                        listener.onAddSuccess();
                        return;
                    }
                }
                listener.onAddFail();
            }

            @Override
            public void onWeakNetError(Object obj) {
                Log.i("AddClusterVIPOpr",String.valueOf(obj));
                listener.onAddFail();
            }
        });
        addClusterVIPOpr.add(ConfigUtil.getPhoneNumber(context));
    }
    /**
     * Removes the flag for ConfigUtil's phone number. Error and weak network both map to
     * onDeleteFail.
     */
    public static void deleteClusterVIP(Context context,DeleteVipCallback deleteVipCallback){
        DeleteClusterVIPOpr deleteClusterVIPOpr = new DeleteClusterVIPOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object obj) {
                Log.i("AddClusterVIPOpr",String.valueOf(obj));
                deleteVipCallback.onDeleteFail();
            }

            @Override
            public void onSuccess(Object obj) {
                Log.i("DeleteClusterVIPOpr",String.valueOf(obj));
                if (obj instanceof DeleteClusterVIP) {
                    deleteVipCallback.onDeleteSuccess();
                }
            }

            @Override
            public void onWeakNetError(Object obj) {
                Log.i("AddClusterVIPOpr",String.valueOf(obj));
                deleteVipCallback.onDeleteFail();
            }
        });
        deleteClusterVIPOpr.delete(ConfigUtil.getPhoneNumber(context));
    }

    /**
     * Starts the settings screen for a result, so the caller's onActivityResult later receives
     * requestCode. SINGLE_TOP reuses a SettingActivity already on top of the task instead of
     * stacking a second one.
     */
    public static void setFamilyClusterVIP(Activity activity, Integer requestCode) {
        Intent intent = new Intent(activity, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the locally stored flag without a network call. The query and check methods below
     * write it with setClusterPermission.
     */
    public static boolean getFamilyClusterVIP(Activity activity) {
        return ConfigUtil.getClusterPermission(activity);
    }

    /**
     * Queries the flag for mobile without showing any dialog. succeedHandler runs when granted,
     * deniedHandler when not, and errorHandler on error or weak network. Each runs on the UI
     * thread and may be null. Only a successful reply changes the stored permission.
     */
    public static void queryFamilyClusterVIP(Activity activity, String mobile, Runnable succeedHandler, Runnable deniedHandler, Runnable errorHandler) {
        QryClusterVIPOpr queryClusterVIPOpr = new QryClusterVIPOpr(activity, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof QryClusterVIP) {
                    // Both flags default to "0", so a reply without output or vipInfo falls
                    // through to the denied path.
                    String faceDatectionVip = "0";
                    String thingsClassificationVip = "0";
                    QryClusterVIPRes output = ((QryClusterVIP) obj).output;
                    if(output != null && output.vipInfo != null){
                        UserClusterVIPInfo vipInfo = output.vipInfo;
                        faceDatectionVip = vipInfo.faceDatection;
                        thingsClassificationVip = vipInfo.thingsClassification;
                    }
                    // Either flag set to "1" is enough. For example, faceDatection "0" with
                    // thingsClassification "1" grants. Comparing from the literal side means a
                    // null field reads as not granted instead of throwing.
                    if("1".equals(faceDatectionVip) || "1".equals(thingsClassificationVip)){
                        ConfigUtil.setClusterPermission(activity, mobile, true);
                        activity.runOnUiThread(() -> {
                            if (succeedHandler != null) {
                                succeedHandler.run();
                            }
                        });
                        return;
                    }
                }
                // Reached for a reply of another type and for a reply with no "1" flag; both store
                // false.
                ConfigUtil.setClusterPermission(activity, mobile, false);
                activity.runOnUiThread(() -> {
                    if (deniedHandler != null) {
                        deniedHandler.run();
                    }
                });
            }

            @Override
            public void onError(Object obj) {
                activity.runOnUiThread(() -> {
                    if (errorHandler != null) {
                        errorHandler.run();
                    }
                });
            }

            @Override
            public void onWeakNetError(Object obj) {
                activity.runOnUiThread(() -> {
                    if (errorHandler != null) {
                        errorHandler.run();
                    }
                });
            }
        });
        queryClusterVIPOpr.query(mobile);
    }

    /**
     * Same check with isShowDialog set to true.
     */
    public static void checkFamilyClusterVIP(MCloudProgressDialog mCloudProgressDialog, Activity activity, String mobile, Boolean isFamilyCreator,
                                             Runnable succeedHandler, Runnable deniedHandler, Runnable forceChangeSettingHandler, Runnable errorHandler){
        checkFamilyClusterVIP(mCloudProgressDialog,activity,mobile,isFamilyCreator,succeedHandler,deniedHandler,forceChangeSettingHandler,errorHandler,true);
    }
    /**
     * Full check for mobile. When offline, errorHandler runs at once on the calling thread and the
     * method returns with no dialog shown and the stored flag untouched. errorHandler is not used
     * for any later outcome.
     */
    public static void checkFamilyClusterVIP(MCloudProgressDialog mCloudProgressDialog, Activity activity, String mobile, Boolean isFamilyCreator, Runnable succeedHandler, Runnable deniedHandler, Runnable forceChangeSettingHandler, Runnable errorHandler,Boolean isShowDialog) {
        if (!NetworkUtil.checkNetworkV2(activity)) {
            if (errorHandler != null) {
                errorHandler.run();
            }
            return;
        }
        // Posted because the method may be called off the UI thread. The tip is set before show so
        // the dialog never appears without its text.
        activity.runOnUiThread(() -> {
            if(isShowDialog) {
                mCloudProgressDialog.setProgressTip("加载中...");
                mCloudProgressDialog.show();
            }
        });
        QryClusterVIPOpr queryClusterVIPOpr = new QryClusterVIPOpr(activity, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof QryClusterVIP) {
                    String faceDatectionVip = "0";
                    String thingsClassificationVip = "0";
                    QryClusterVIPRes output = ((QryClusterVIP) obj).output;
                    if(output != null && output.vipInfo != null){
                        UserClusterVIPInfo vipInfo = output.vipInfo;
                        faceDatectionVip = vipInfo.faceDatection;
                        thingsClassificationVip = vipInfo.thingsClassification;
                    }
                    // On a grant the stored flag becomes true first. familyPermissionGranted then
                    // runs succeedHandler and dismisses the progress dialog.
                    if("1".equals(faceDatectionVip) || "1".equals(thingsClassificationVip)){
                        ConfigUtil.setClusterPermission(activity, mobile, true);
                        familyPermissionGranted(activity, succeedHandler, mCloudProgressDialog);
                        return;
                    }
                }
                // Not granted: forceChangeSettingHandler is posted before either branch below
                // posts its own work. It therefore runs ahead of the permission dialog or
                // deniedHandler on the same UI queue.
                ConfigUtil.setClusterPermission(activity, mobile, false);
                activity.runOnUiThread(() -> {
                    if (forceChangeSettingHandler != null) {
                        forceChangeSettingHandler.run();
                    }
                });
                if (isFamilyCreator) {
                    showFamilyOpenPermissionDialog(activity, mobile, succeedHandler, deniedHandler, mCloudProgressDialog);
                } else {
                    familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                }
            }

            // Errors and weak network leave the stored flag as it was and skip
            // forceChangeSettingHandler. Otherwise they take the same creator or non-creator split
            // as a not-granted reply.
            @Override
            public void onError(Object obj) {
                if (isFamilyCreator) {
                    showFamilyOpenPermissionDialog(activity, mobile, succeedHandler, deniedHandler, mCloudProgressDialog);
                } else {
                    familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                }
            }

            @Override
            public void onWeakNetError(Object obj) {
                if (isFamilyCreator) {
                    showFamilyOpenPermissionDialog(activity, mobile, succeedHandler, deniedHandler, mCloudProgressDialog);
                } else {
                    familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                }
            }
        });
        queryClusterVIPOpr.query(mobile);
    }

    /**
     * Same family check with isShowDialog set to true.
     */
    public static void checkFamilyClusterVIPV2(MCloudProgressDialog mCloudProgressDialog, Activity activity, String mobile, Boolean isFamilyCreator,
                                               String familyId, Runnable succeedHandler, Runnable deniedHandler, Runnable forceChangeSettingHandler, Runnable errorHandler){
        checkFamilyClusterVIPV2(mCloudProgressDialog,activity,mobile,isFamilyCreator,familyId,succeedHandler,deniedHandler,forceChangeSettingHandler,errorHandler,true);
    }
    /**
     * Follows checkFamilyClusterVIP step for step but asks FamilyAlbumModel about familyId through
     * a Retrofit callback. The answer is still stored against mobile.
     */
    public static void checkFamilyClusterVIPV2(MCloudProgressDialog mCloudProgressDialog, Activity activity, String mobile, Boolean isFamilyCreator,
                                               String familyId, Runnable succeedHandler, Runnable deniedHandler, Runnable forceChangeSettingHandler, Runnable errorHandler,Boolean isShowDialog) {
        if (!NetworkUtil.checkNetworkV2(activity)) {
            if (errorHandler != null) {
                errorHandler.run();
            }
            return;
        }
        activity.runOnUiThread(() -> {
            if(isShowDialog) {
                mCloudProgressDialog.setProgressTip("加载中...");
                mCloudProgressDialog.show();
            }
        });

        FamilyAlbumModel familyAlbumModel = new FamilyAlbumModel();
        familyAlbumModel.qryClusterVIP(familyId, new Callback<QryClusterVIPRsp>() {
            @Override
            public void onResponse(Call<QryClusterVIPRsp> call, Response<QryClusterVIPRsp> response) {
                QryClusterVIPRsp body = response.body();
                // Only a body with vipInfo, a result and resultCode "0" is read. Any other reply,
                // including one whose body is null, goes to the else branch and stores false.
                if(body!=null && body.getVipInfo()!=null && body.getResult()!=null && body.getResult().resultCode.equals("0")){
                    VipInfo vipInfo = body.getVipInfo();
                    String faceDatectionVip = vipInfo.getFaceDatection();
                    String thingsClassificationVip = vipInfo.getThingsClassification();
                    // As in the other checks, one flag equal to "1" grants.
                    if("1".equals(faceDatectionVip) || "1".equals(thingsClassificationVip)){
                        ConfigUtil.setClusterPermission(activity, mobile, true);
                        familyPermissionGranted(activity, succeedHandler, mCloudProgressDialog);
                    }else{
                        ConfigUtil.setClusterPermission(activity, mobile, false);
                        activity.runOnUiThread(() -> {
                            if (forceChangeSettingHandler != null) {
                                forceChangeSettingHandler.run();
                            }
                        });
                        if (isFamilyCreator) {
                            showFamilyOpenPermissionDialog(activity, mobile, succeedHandler, deniedHandler, mCloudProgressDialog);
                        } else {
                            familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                        }
                    }
                } else {
                    ConfigUtil.setClusterPermission(activity, mobile, false);
                    activity.runOnUiThread(() -> {
                        if (forceChangeSettingHandler != null) {
                            forceChangeSettingHandler.run();
                        }
                    });
                    if (isFamilyCreator) {
                        showFamilyOpenPermissionDialog(activity, mobile, succeedHandler, deniedHandler, mCloudProgressDialog);
                    } else {
                        familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                    }
                }
            }

            // A transport failure stores nothing and skips forceChangeSettingHandler, then splits
            // on isFamilyCreator like a refusal.
            @Override
            public void onFailure(Call<QryClusterVIPRsp> call, Throwable t) {
                if (isFamilyCreator) {
                    showFamilyOpenPermissionDialog(activity, mobile, succeedHandler, deniedHandler, mCloudProgressDialog);
                } else {
                    familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                }
            }
        });

    }

    /**
     * Runs succeedHandler before dismissing, both on the UI thread. A null dialog is tolerated
     * here.
     */
    private static void familyPermissionGranted(Activity activity, Runnable succeedHandler, MCloudProgressDialog mCloudProgressDialog) {
        activity.runOnUiThread(() -> {
            if (succeedHandler != null) {
                succeedHandler.run();
            }
            if(mCloudProgressDialog != null) {
                mCloudProgressDialog.dismiss();
            }
        });
    }
    /**
     * Denied counterpart of familyPermissionGranted: deniedHandler runs first, then the dialog is
     * dismissed. Callers must pass a non-null dialog.
     */
    private static void familyPermissionDenied(Activity activity, Runnable deniedHandler, MCloudProgressDialog mCloudProgressDialog) {
        activity.runOnUiThread(() -> {
            if (deniedHandler != null) {
                deniedHandler.run();
            }
            mCloudProgressDialog.dismiss();
        });
    }
    /**
     * Creator path. The progress dialog is dismissed before deciding, so the confirm dialog
     * appears on its own. If the stored time falls on today's date in the default zone, the user
     * is not asked and the denied path runs directly.
     */
    private static void showFamilyOpenPermissionDialog(Activity activity, String mobile, Runnable succeedHandler, Runnable deniedHandler, MCloudProgressDialog mCloudProgressDialog){
        activity.runOnUiThread(() -> {
            mCloudProgressDialog.dismiss();
            long lastDialogTime = Preferences.getInstance(activity).getClusterPermissionDialogUpdateTime();
            long currentTime =  System.currentTimeMillis();
            boolean isToday = isSameDay(lastDialogTime,currentTime,TimeZone.getDefault());
            // The open-permission dialog is offered at most once a day
            if(!isToday){
               showOpenPermissionDialog(activity, new ConfirmDialog.DialogCallback() {
                   @Override
                   public void cancel() {
                       // Only a refusal stamps the time, which starts the daily suppression.
                       // Confirming goes to the add request without updating the stamp.
                       Preferences.getInstance(activity).putClusterPermissionDialogUpdateTime();
                       familyPermissionDenied(activity, deniedHandler,mCloudProgressDialog);
                   }

                   @Override
                   public void submit() {
                       addFamilyClusterVIP(activity, mobile, succeedHandler, deniedHandler,mCloudProgressDialog);
                   }
               });
            } else {
                familyPermissionDenied(activity,deniedHandler,mCloudProgressDialog);
            }
        });
    }

    /**
     * Sends the add request for mobile after the user confirms. When offline, it shows a toast and
     * takes the denied path. Otherwise it shows the progress dialog again, because
     * showFamilyOpenPermissionDialog hid it.
     */
    private static void addFamilyClusterVIP(Activity activity, String mobile, Runnable succeedHandler, Runnable deniedHandler , MCloudProgressDialog mCloudProgressDialog) {
        if (!NetworkUtil.checkNetworkV2(activity)) {
            ToastUtil.showDefaultToast(activity, "网络未连接，请检查网络后重试");
            familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
            return;
        }
        mCloudProgressDialog.show();
        mCloudProgressDialog.setProgressTip("加载中...");
        AddClusterVIPOpr addClusterVIPOpr = new AddClusterVIPOpr(activity, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof AddClusterVIP) {
                    SuccessList successList = ((AddClusterVIP) obj).output.successList;
                    // As in addClusterVIP, a non-empty success list is the only sign of success.
                    // The stored flag becomes true before any handler runs.
                    if(successList != null && successList.size != 0){
                        activity.runOnUiThread(() -> {
                            ToastUtil.showDefaultToast(activity,activity.getString(R.string.has_open_permission));
                            ConfigUtil.setClusterPermission(activity, mobile, true);
                            // familyPermissionGranted posts again, but this code is already on the
                            // UI thread, so runOnUiThread runs it immediately.
                            familyPermissionGranted(activity, succeedHandler, mCloudProgressDialog);
                        });
                        return;
                    }
                }
                // Any other reply type, or an empty success list, shows the failure toast and
                // takes the denied path without changing the stored flag.
                activity.runOnUiThread(() -> {
                    ToastUtil.showDefaultToast(activity,activity.getString(R.string.open_permission_failed));
                    familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                });
            }

            @Override
            public void onError(Object obj) {
                activity.runOnUiThread(() -> {
                    ToastUtil.showDefaultToast(activity,activity.getString(R.string.open_permission_failed));
                    familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                });
            }

            @Override
            public void onWeakNetError(Object obj) {
                activity.runOnUiThread(() -> {
                    ToastUtil.showDefaultToast(activity,activity.getString(R.string.open_permission_failed));
                    familyPermissionDenied(activity, deniedHandler, mCloudProgressDialog);
                });
            }
        });
        addClusterVIPOpr.add(mobile);
    }

    /**
     * Confirm dialog for turning the feature on. context is cast to Activity, so it must be one.
     * If that activity is finishing, the method returns without showing anything and neither
     * callback runs.
     */
    public static void showOpenPermissionDialog(Context context, ConfirmDialog.DialogCallback callback){
        if (((Activity) context).isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
        dialog.setTitle(context.getString(R.string.confirm_permission));
        dialog.setText(context.getString(R.string.confirm_permission_content), 14, Color.parseColor("#FF000A18"));
        dialog.setTips(context.getString(R.string.confirm_permission_tips),R.color.color_tips,sp2px(context,12));
        dialog.setRigthBtnAndSet(context.getString(R.string.consider_little), sp2px(context,16), 0x80000A18);
        dialog.setLeftBtnAndSet(context.getString(R.string.open_permission_now),sp2px(context,16));
        // Wraps the caller's callback so each choice first records its key through
        // RecordPackageUtils and then forwards the call.
        dialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
                RecordPackageUtils.getInstance().get("Android.ImageCategory.OpenSettingPopup.No").finishSimple(context, true);
                callback.cancel();
            }

            @Override
            public void submit() {
                RecordPackageUtils.getInstance().get("Android.ImageCategory.OpenSettingPopup.Yes").finishSimple(context, true);
                callback.submit();
            }
        });
        // Not cancelable, so the back key cannot close it; the dialog closes only through its
        // buttons and callback.
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Same construction for turning the feature off, with its own title, text, buttons and record
     * keys. It has no tips line and no finishing-activity check.
     */
    public static void showClosePermissionDialog(Context context, ConfirmDialog.DialogCallback callback){
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
        dialog.setTitle(context.getString(R.string.confirm_close_permission));
        dialog.setText(context.getString(R.string.confirm_close_permission_content), 14, Color.parseColor("#FF000A18"));

        dialog.setLeftBtnAndSet(context.getString(R.string.confirm_close),sp2px(context,16));
        dialog.setRigthBtnAndSet(context.getString(R.string.consider_little), sp2px(context,16), 0x80000A18);

        dialog.setCallback(new ConfirmDialog.DialogCallback() {
            @Override
            public void cancel() {
                RecordPackageUtils.getInstance().get("Android.ImageCategory.CloseSettingPopup.No").finishSimple(context, true);
                callback.cancel();
            }

            @Override
            public void submit() {
                RecordPackageUtils.getInstance().get("Android.ImageCategory.CloseSettingPopup.Yes").finishSimple(context, true);
                callback.submit();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Converts sp to px with scaledDensity. The added 0.5 makes a later truncation round to
     * nearest: 16 sp at scale 2.0 returns 32.5.
     */
    protected static float sp2px(final Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scale + 0.5f;
    }

    /**
     * True when both instants fall on the same calendar date in timeZone. For example, 0 and
     * 3,600,000 in UTC differ by −3,600,000, which is inside the range, and both map to day 0, so
     * the result is true.
     */
    public static boolean isSameDay(long one, long other, TimeZone timeZone) {
        long ms = one - other;
        // Instants a full day or more apart can never share a date, so they are rejected before
        // days are computed. The strict bounds also reject a gap of exactly 86,400,000.
        if (ms < 86400000L && ms > -86400000L) {
            return millis2Days(one, timeZone) == millis2Days(other, timeZone);
        }
        return false;
    }

    /**
     * Shifts the UTC millis by the zone offset at that instant, which includes DST, then counts
     * whole days since the epoch. At +8h, 57,600,000 becomes 86,400,000, which is day 1, while
     * 50,400,000 becomes 79,200,000, which is day 0. The two instants are two hours apart yet fall
     * on different dates.
     */
    private static long millis2Days(long millis, TimeZone timeZone) {
        return (millis + timeZone.getOffset(millis)) / 86400000L;
    }
}
