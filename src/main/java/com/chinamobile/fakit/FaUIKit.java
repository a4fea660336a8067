/*
 * Static entry points that an embedding app uses to set up and drive the family-album UI kit. init
 * puts the image engine, network layer, token callback and sort or view-mode values into shared
 * static holders. Most query and navigation methods first hand the caller's login info to
 * FamilyAlbumApi.initLoginInfo, then either start an activity or send an asynchronous request
 * whose result goes to a caller-supplied callback or into SharedPreferenceFamilyUtil keys.
 * queryRedDot chains two requests, invitation messages and then dynamic info, and passes a
 * one-element list between them so both results fold into a single boolean.
 */
package com.chinamobile.fakit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chinamobile.core.FamilyAlbumConfig;
import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.constant.Channel;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.session.LoginSessionProvider;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.McloudSettingListener;
import com.chinamobile.core.util.sys.McloudSettingUtils;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.cloud.presenter.CheckFamilyCloudPresenter;
import com.chinamobile.fakit.business.file.view.SelectFamilyCloudActivity;
import com.chinamobile.fakit.business.invite.view.FaInviteFriendsActivity;
import com.chinamobile.fakit.business.invite.view.QRCodeScanInviteResultActivity;
import com.chinamobile.fakit.business.login.view.ConfirmLoginTvActivity;
import com.chinamobile.fakit.business.personal.view.ExpansionSpaceActivity;
import com.chinamobile.fakit.business.personal.view.UploadSettingActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.callback.SingleTokenCallback;
import com.chinamobile.fakit.common.callback.TokenValidateCallback;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.engine.impl.PicassoEngine;
import com.chinamobile.fakit.common.net.OKGoUtil;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkDownload;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.OkUpload;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.sys.QrCodeLoginUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.fakit.support.AutoLoginCallBack;
import com.chinamobile.fakit.support.GetVipInfoCallBack;
import com.chinamobile.fakit.support.IViewLifeCycle;
import com.chinamobile.fakit.support.QueryFamilyCloudCallBack;
import com.chinamobile.fakit.support.QueryRedDotCallBack;
import com.chinamobile.fakit.support.RefreshViewCallBack;
import com.chinamobile.fakit.support.mcloud.home.NewFaCaiYunView;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.DynamicInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;
import com.chinamobile.mcloud.mcsapi.psbo.data.MemberShipInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryDynamicInfoListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryInvitationMsgReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryUserBenefitsReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryPhotoMemberCntLimitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryUserBenefitsRsp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : UI 接口类
 */


public class FaUIKit {
    /**
     * Application context held statically; it is assigned only through setApplication and is
     * separate from the context passed to init.
     */
    public static Context contextWf;

    /**
     * Convenience overload that passes a null engine, so the default Picasso engine is installed,
     * and a null setting listener, so the sort and view-mode constants keep whatever values they
     * already hold.
     */
    public static void init(Context context, FamilyAlbumConfig config, TokenValidateCallback callback) {
        init(context, config, null, callback, null);
    }

    public static void init(Context context, FamilyAlbumConfig config, ImageEngine engine,
                            TokenValidateCallback callback, McloudSettingListener listener) {
        // A null engine falls back to PicassoEngine, so ImageEngineManager always receives a
        // non-null engine.
        if (engine == null) {
            engine = new PicassoEngine();
        }
        ImageEngineManager.getInstance().setImageEngine(engine);
        FamilyAlbumApi.init(context, config);
        // The token callback lives in a static field of SingleTokenCallback, so a later init call
        // replaces the earlier one.
        SingleTokenCallback.tokenValidateCallback = callback;
        //初始化okGo
        OKGoUtil.initOkGo(context);
        //初始化 设置项
        McloudSettingUtils.listener = listener;
        // The listener is stored even when null, but the four constants are overwritten only when
        // a listener is given.
        if (listener != null) {
            McloudSettingUtils.ORDER_BY_TIME = listener.getOrderByTimeValue();//按日期排序
            McloudSettingUtils.ORDER_BY_NAME = listener.getOrderByNameValue();//按文件名排序
            McloudSettingUtils.VIEW_MODE_LIST = listener.getViewModeListValue();//列表模式
            McloudSettingUtils.VIEW_MODE_THUMBNAIL = listener.getViewModeThumbnailValue();//缩略图模式
        }

    }

    public static void setApplication(Context context) {
        FaUIKit.contextWf = context;
    }

    /**
     * Each call builds a new NewFaCaiYunView bound to the activity. The caller drives it through
     * IViewLifeCycle, and autoLogin below delegates to it.
     */
    public static IViewLifeCycle getFaCaiYunView(Activity activity) {
        return new NewFaCaiYunView(activity);
    }

    public static void openFaAlbumSettingActivity(Context context) {
        Intent intentFaAlbumSetting = new Intent(context, UploadSettingActivity.class);
        context.startActivity(intentFaAlbumSetting);
    }

    /**
     * One shared refresh callback. It is public, so it can also be assigned or cleared directly,
     * outside the register method.
     */
    public static RefreshViewCallBack refreshViewCallBack;

    /**
     * The first registration wins. Once the field is non-null, later registrations are ignored
     * until the field is reset directly.
     */
    public static void registerFaRefreshViewCallBack(RefreshViewCallBack callBack) {
        if (refreshViewCallBack == null) {
            refreshViewCallBack = callBack;
        }
    }

    /**
     * Does nothing when no callback is registered; the log line records whether one exists.
     */
    public static void onRefreshView() {
        Log.i("wxp", "refreshViewCallBack == null ? " + (refreshViewCallBack == null));
        if (refreshViewCallBack != null) {
            refreshViewCallBack.onRefresh();
        }
    }

    /**
     * Second step of the red-dot check. hasNewList comes from queryRedDot holding one element, 1
     * for new invitations or 0 otherwise. The method requests the first page of 20 dynamic entries
     * with sort 2 and treats the newest entry, at index 0, as new when no local dynamic row shares
     * its ID. Success with or without a response, and failure, each call onResponse once.
     */
    private static void queryDynamicInfo(List<Integer> hasNewList, QueryRedDotCallBack queryRedDotCallBack) {
        QueryDynamicInfoListReq req = new QueryDynamicInfoListReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setSort(2);
        req.setPageInfo(new PageInfo(20, 1));
        FamilyAlbumApi.queryDynamicInfoList(req, new FamilyCallback<QueryDynamicInfoListRsp>() {
            @Override
            public void success(QueryDynamicInfoListRsp response) {
                if (response != null) {
                    List<DynamicInfo> dynamicInfoList = response.getDynamicInfoList();
                    boolean hasNewDynamic = false;
                    // Only the first server entry is compared. For example, with server newest ID
                    // d5 and local rows d1 and d5, the loop matches on the second row, sets false
                    // and breaks; with local rows d1 and d2 every row mismatches, so the flag
                    // stays true.
                    if (dynamicInfoList.size() > 0) {
                        //判断本地是否存了这条
                        List<DynamicInfo> dynamicInfos = DbManager.getInstance().getDynamicInfoDao().queryBuilder().list();
                        // An empty local table means any server entry counts as new.
                        if (dynamicInfos.size() == 0) {
                            hasNewDynamic = true;
                        } else {
                            for (DynamicInfo dynamicInfoLocal : dynamicInfos) {
                                if (dynamicInfoList.get(0).getDynamicID().equals(dynamicInfoLocal.getDynamicID())) {
                                    hasNewDynamic = false;
                                    break;
                                } else {
                                    //本地没有
                                    hasNewDynamic = true;
                                }
                            }
                        }
                    }

                    // && binds tighter than ||, so this reads as (invitation flag is 1) or
                    // hasNewDynamic; the size check guards the get(0) call.
                    if (hasNewList.size() > 0 && 1 == hasNewList.get(0) || hasNewDynamic) {
                        queryRedDotCallBack.onResponse(true);
                    } else {
                        queryRedDotCallBack.onResponse(false);
                    }
                } else {
                    // With no response body, only the invitation flag decides.
                    if (hasNewList.size() > 0 && 1 == hasNewList.get(0)) {
                        queryRedDotCallBack.onResponse(true);
                    } else {
                        queryRedDotCallBack.onResponse(false);
                    }
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // On failure the dynamic part is ignored and the invitation flag alone decides,
                // the same as for a null response.
                if (hasNewList.size() > 0 && 1 == hasNewList.get(0)) {
                    queryRedDotCallBack.onResponse(true);
                } else {
                    queryRedDotCallBack.onResponse(false);
                }
            }
        });
    }


    /**
     * Returns without sending any request when the callback is null. Otherwise it sets the login
     * info and requests the first 50 invitation messages. It counts those whose message ID is
     * absent from the local table, stores the result as flag 1 or 0, and passes it on to
     * queryDynamicInfo. Alongside, it fetches user info and caches it, whatever the red-dot
     * result.
     */
    public static void queryRedDot(FamilyAlbumLoginInfo info, QueryRedDotCallBack queryRedDotCallBack) {
        if (queryRedDotCallBack == null) {
            return;
        }
        // Final so the inner callbacks can capture it. Every path in the invitation callback adds
        // exactly one element at index 0 before queryDynamicInfo reads it.
        final List<Integer> hasNewList = new ArrayList<>();
        FamilyAlbumApi.initLoginInfo(info);
        QueryInvitationMsgReq req = new QueryInvitationMsgReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setPageInfo(new PageInfo(50, 1));
        FamilyAlbumApi.queryInvitationMsg(req, new FamilyCallback<QueryInvitationMsgRsp>() {
            @Override
            public void success(QueryInvitationMsgRsp response) {
                if (response != null) {
                    int num = 0;
                    List<InvitationMsg> invitationMsgList = response.getInvitationMsgList();

                    if (invitationMsgList != null && invitationMsgList.size() > 0) {
                        List<InvitationMsg> invitationMsgListLocal = DbManager.getInstance().getInvitationMsgDao().loadAll();
                        // An empty local invitation table makes every server message new; for
                        // example, 3 server messages give num 3.
                        if (invitationMsgListLocal.size() == 0) {
                            num = invitationMsgList.size();
                        } else {
                            // 只要存在有在invitationMsgList，但是不存在于invitationMsgListLocal,次消息就是新的
                            // 进一步计算出有多少条新的 邀请信息
                            for (InvitationMsg invitationMsgfromNet : invitationMsgList) {
                                // isNew turns true after each mismatching local row and is reset
                                // to false with a break on a match, so a message counts only when
                                // no local row has its ID. With local IDs m1 and m2, server m2
                                // matches on the second row and is not counted; server m3
                                // mismatches both and is counted.
                                boolean isNew = false;
                                for (InvitationMsg invitationMsgfromLocal : invitationMsgListLocal) {
                                    if (invitationMsgfromNet.getMsgID().equals(invitationMsgfromLocal.getMsgID())) {
                                        //是相同信息
                                        isNew = false;
                                        break;
                                    }
                                    isNew = true;
                                }
                                if (isNew) {
                                    num++;
                                }
                            }
                        }
                    }
                    // Only whether num exceeds zero reaches the caller; the count itself is
                    // reduced to flag 1 or 0.
                    if (num > 0) {
                        hasNewList.add(0, 1);
                    } else {
                        hasNewList.add(0, 0);
                    }
                } else {
                    hasNewList.add(0, 0);
                }
                queryDynamicInfo(hasNewList, queryRedDotCallBack);
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                // A failed invitation query counts as no new invitations, but the dynamic query
                // still runs so the caller still gets an answer.
                hasNewList.add(0, 0);
                queryDynamicInfo(hasNewList, queryRedDotCallBack);
            }
        });

        // 获取和保存用户信息
        getUserInfo(info, new FamilyCallback<GetUserInfoRsp>() {
            @Override
            public void success(GetUserInfoRsp response) {
                // Only the first UserInfo is cached, together with the disk info and province code
                // under the fasdk keys. A failure or an empty list leaves earlier cached values as
                // they were.
                if (response != null) {
                    List<UserInfo> userInfoList = response.getUserInfoList();
                    if (userInfoList != null && userInfoList.size() > 0) {
                        LogUtilsFile.d("wxp", "fauikit save userInfo data");
                        UserInfo userInfo = userInfoList.get(0);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_space", response.getServiceDiskInfo());
                        SharedPreferenceFamilyUtil.putString("fasdk_prov_code", userInfo.getProvCode());
                    }
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
            }
        });
    }

    /**
     * accountType "1" is set only when isNew is false. Both callers in this class pass false.
     */
    private static CommonAccountInfo getCommonAccountInfo(String account, boolean isNew) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        if (!isNew)
            commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * 通过扫描执行登陆逻辑
     *
     * @param context
     * @param qrCode    二维码连接
     * @param info      登陆所需参数
     * @param isSaveLog
     */
    public static void qrCodeLogin(final Context context, String qrCode, FamilyAlbumLoginInfo info, boolean isSaveLog) {
        // The current account comes from UserInfoHelper's cached account info, not from info, so
        // the check below compares the logged-in account with the account being used for this
        // login.
        String currentAccount = UserInfoHelper.getCommonAccountInfo().getAccount();

        // The checks run in order. A code carrying account= is rejected with a dialog only when
        // info's account differs from the current account. Otherwise the code is tried as an
        // old-style TV login URL, then as a new-style one, and if neither matches a toast is
        // shown.
        if (qrCode.contains("account=") && !info.getAccount().equals(currentAccount)) {//二维码已登陆账号
            // The extracted text runs from "account=" to the "&dID" after it, or to the end of the
            // code when there is none. It keeps the "account=" prefix and
            // is masked before display.
            int accountStart = qrCode.indexOf("account=");
            int accountEnd = qrCode.indexOf("&dID", accountStart);
            if (accountEnd < 0) {
                accountEnd = qrCode.length();
            }
            // For example, a code ending in ?account=abc&dID=1 yields "account=abc"; with no &dID
            // after it, the text runs to the end of the code.
            String accountTemp = qrCode.substring(accountStart, accountEnd);
            final CustomDialog dialog = new CustomDialog(context, R.style.FasdkCustomDialog);
            dialog.setTitle("温馨提示");
            dialog.setButtonMsg("", "知道了");
            dialog.setButtonColor(context.getResources().getColor(R.color.fasdk_dialog_confirm_button_color), context.getResources().getColor(R.color.fasdk_dialog_confirm_button_color));
            // Masked with "*" by StringUtils.fuzzySensitiveText before it is put into the
            // localized template.
            accountTemp = StringUtils.fuzzySensitiveText(accountTemp, "*");
            String template = context.getResources().getString(R.string.fasdk_tv_login_error_desc);
            dialog.setMsg(String.format(template, accountTemp));
            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // The negative button and the divider are hidden after show(), leaving only the
            // confirm button, whose text was set above and which just dismisses the dialog.
            dialog.show();
            dialog.hideNegativeBtn();
            dialog.hideDivider();
        } else if (QrCodeLoginUtil.isUrlValid(qrCode)) {
            // 老版本TV
            ConfirmLoginTvActivity.start(context, qrCode, info, isSaveLog, 666);
        } else if (QrCodeLoginUtil.isUrlForNewTVLogin(qrCode)) {
            // 新版本TV
            ConfirmLoginTvActivity.startNewLogin(context, qrCode, info, isSaveLog, 999);
        } else {
            // Reached only when the code matched neither the account check nor either TV login URL
            // form.
            ToastUtil.showInfo(context, "二维码不符合相册的校验规则", 1);
        }
    }

    /**
     * 扫码结果处理
     *
     * @param activity
     * @param qrCode   二维码
     */
    public static void startScanResultActivity(Activity activity, String qrCode) {
        // Hands the raw scanned code straight to QRCodeScanInviteResultActivity without any checks
        // here.
        QRCodeScanInviteResultActivity.start(activity, qrCode);
    }

    /**
     * 判断url是否是相册的二维码
     *
     * @param url
     * @return 是:true; 否:false
     */
    public static boolean isFamilyAlbumHost(String url) {
        // The expected host depends on the configured environment: 0 selects the first host and
        // any other value the second. isNew139Host shares the same non-zero host.
        if (FamilyAlbumCore.getInstance().getConfig().getEnvironmental() == 0) {
            return QrCodeLoginUtil.isFamilyAlbumHost(url, "tv.familyalbum.example");
        } else {
            return QrCodeLoginUtil.isFamilyAlbumHost(url, "203.0.113.10");
        }
    }

    /**
     * 判断url是否是139现在用的二维码
     *
     * @param url
     * @return 是:true; 否:false
     */
    public static boolean isNew139Host(String url) {
        // Same environment switch as isFamilyAlbumHost, with a different host for environment 0.
        if (FamilyAlbumCore.getInstance().getConfig().getEnvironmental() == 0) {
            return QrCodeLoginUtil.isFamilyAlbumHost(url, "cloud.familyalbum.example");
        } else {
            return QrCodeLoginUtil.isFamilyAlbumHost(url, "203.0.113.10");
        }
    }

    /**
     * @param activity
     * @param paths
     * @param maxSize
     * @param requestCode
     */
    public static void toSelectAlbumActivity(Activity activity, FamilyAlbumLoginInfo info, String[] paths, long maxSize, int requestCode) {
        // Login info is set before the picker opens. It passes a null permission array and false
        // as the final flag, while toSelectFolderActivity passes its permission array and true.
        FamilyAlbumApi.initLoginInfo(info);
        SelectFamilyCloudActivity.start(activity, paths, null, maxSize, requestCode, false);
    }

    public static void autoLogin(IViewLifeCycle iViewLifeCycle, FamilyAlbumLoginInfo info, AutoLoginCallBack autoLoginCallBack) {
        // Delegates entirely to the view, which must come from getFaCaiYunView or another
        // IViewLifeCycle.
        iViewLifeCycle.autoLogin(info, autoLoginCallBack);
    }

    /**
     * 加入邀请vip弹窗以及判断邀请人数超出上限的弹窗
     *
     * @param activity
     */
    public static void inviteEntrance(final Activity activity) {
        // Stops early with a toast when there is no network or no cached family cloud, in both
        // cases before any loading view is shown.
        if (!NetworkUtil.isNetWorkConnected(activity)) {
            ToastUtil.showInfo(activity, activity.getResources().getString(R.string.fasdk_net_error), 1);
            return;
        }

        if (FamilyCloudCache.getFamilyCloud() == null) {
            ToastUtil.showInfo(activity, "当前无家庭，请新建家庭", 1);
            return;
        }

        final LoadingView loadingView = new LoadingView(activity);
        loadingView.showLoading(activity.getString(R.string.fasdk_loading));

        // The member count comes from the cache and is not refreshed here; only the upper limit is
        // fetched from the server, for the family owner's account.
        final FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
        final int memberCount = FamilyCloudCache.getFamilyCloudMemberCount();
        // True when the family's owner account equals the logged-in account.
        final boolean isCreater = familyCloud.getCommonAccountInfo().getAccount().equals(UserInfoHelper.getCommonAccountInfo().getAccount())
                ? true : false;
        ModifyFamilyCloudModel modifyFamilyCloudModel = new ModifyFamilyCloudModel();
        modifyFamilyCloudModel.queryPhotoMemberCntLimit(familyCloud.getCommonAccountInfo(),
                new FamilyCallback<QueryPhotoMemberCntLimitRsp>() {
                    @Override
                    public void success(QueryPhotoMemberCntLimitRsp response) {
                        if (response != null) {
                            TvLogger.d("QueryPhotoMemberCntLimitRsp: " + response.toString());
                            // Strictly below the limit opens the invite screen. For example, 9
                            // members with maxNum 10 opens FaInviteFriendsActivity for result
                            // 1003, and 10 members with maxNum 10 shows the limit dialog.
                            if (memberCount < response.getMaxNum()) {//未超上限
                                Intent intent = new Intent(activity, FaInviteFriendsActivity.class);
                                intent.putExtra("cloud_info", familyCloud);
                                activity.startActivityForResult(intent, 1003);

                                // The loading view stays for 1000 ms after the invite activity is
                                // launched, instead of being hidden at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingView.hideLoading();
                                    }
                                }, 1000);


                            } else {//超出上限提示
                                loadingView.hideLoading();
                                final CustomRightsDialog customRightsDialog = new CustomRightsDialog(activity);
                                customRightsDialog.setTitle(activity.getString(R.string.fasdk_authority_tips_text6));
                                customRightsDialog.setMsg(activity.getString(R.string.fasdk_authority_tips_text5));
                                // The VIP button text is set only for the BMSP or BMFAMILY channel
                                // when the user is the creator. The same condition below decides
                                // whether a tap opens ExpansionSpaceActivity; otherwise the tap
                                // only dismisses the dialog.
                                if ((Channel.isBMSPChannel() || Channel.isBMFAMILYChannel()) && isCreater) {
                                    customRightsDialog.setButtonMsg(activity.getString(R.string.fasdk_authority_open_vip));
                                }

                                customRightsDialog.setConfirmDialog(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if ((Channel.isBMSPChannel() || Channel.isBMFAMILYChannel()) && isCreater) {
                                            Intent intent = new Intent(activity.getApplicationContext(), ExpansionSpaceActivity.class);
                                            // The intent is built on the application context with
                                            // FLAG_ACTIVITY_NEW_TASK, then started through the
                                            // activity.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            activity.startActivity(intent);
                                        }
                                        customRightsDialog.dismiss();
                                    }
                                });

                                customRightsDialog.show();


                            }
                        } else {
                            // A null response is handled like a failure: the loading view is
                            // hidden and "invite failed" is shown.
                            loadingView.hideLoading();
                            ToastUtil.showInfo(activity, "邀请失败", 1);
                        }
                    }

                    @Override
                    public void failure(McloudError error, Throwable throwable) {
                        loadingView.hideLoading();
                        ToastUtil.showInfo(activity, "邀请失败", 1);
                    }
                });
    }

    /**
     * Fetches the session provider registered as "mockLogin" and clears the current session, then
     * verifies the account with its union token through that provider.
     */
    public static void mockLogin(FamilyAlbumLoginInfo info){
        LoginSessionProvider loginSessionProvider = FamilyAlbumCore.getInstance().getSessionProvider("mockLogin");
        FamilyAlbumCore.getInstance().getSessionManager().clearSession();
        loginSessionProvider.verifyDyncPassword(info.getAccount(), info.getUnionToken());
    }

    /**
     * Pauses every upload and download task first, then blanks the stored token and phone-login
     * value and overwrites the stored user info with an empty string.
     */
    public static void loginOut() {
        // 用户退出登陆时，停止所有的上传下载任务
        OkUpload.getInstance().pauseAllTask();
        OkDownload.getInstance().pauseAllTask();

        SharedPreferenceFamilyUtil.putString("fasdk_token", "");
        SharedPreferenceFamilyUtil.putString("fasdk_phone_number_login", "");


        // 退出登录时去掉用户数据
        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", "");
    }

    /**
     * A null or empty account is ignored and no flag is stored.
     */
    public static void setFaUserFreeFlowFlag(String account, boolean isFreeFlow) {
        if (!TextUtils.isEmpty(account)) {
            UserInfoHelper.setUserFreeFlowFlag(account, isFreeFlow);
        }
    }

    /**
     * Requires a current family cloud in the cache, because its ID is read first, and returns at
     * once when the requested ID is already current. Otherwise it refreshes the family list
     * through CheckFamilyCloudPresenter. After the refresh it makes the entry with the matching ID
     * current and broadcasts the change. If no entry matches or the refresh fails, nothing
     * changes.
     */
    public static void switchFamilyCloud(final Context context, final String familyCloudId, String cloudTitle) {
        final FamilyCloud currentFamilyCloud = FamilyCloudCache.getFamilyCloud();
        if (familyCloudId.equals(currentFamilyCloud.getCloudID()))
            return;//相同家庭云，无需切换
        CheckFamilyCloudPresenter checkFamilyCloudModel = new CheckFamilyCloudPresenter(context, new CheckFamilyCloudPresenter.GetFamilyCloudInfoCallBack() {
            @Override
            public void finishGetFamilyCloudInfo() {
                List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
                for (int i = 0; i < familyCloudList.size(); i++) {
                    FamilyCloud familyCloud = familyCloudList.get(i);
                    if (familyCloudId.equals(familyCloud.getCloudID())) {
                        FamilyCloudCache.setFamilyCloud(familyCloud);
                        // CLEAR_FILE_TAB goes through LocalBroadcastManager, so it stays inside
                        // the app. The change action is sent with context.sendBroadcast, as a
                        // normal broadcast.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EventTag.CLEAR_FILE_TAB));
                        Intent intent = new Intent();
                        intent.setAction("fasdk_change_family_cloud");
                        context.sendBroadcast(intent);
                        break;
                    }
                }
            }

            @Override
            public void getFamilyCloudInfoFailed(String errorMsg) {
            }
        });
        // Starts the refresh; the switch happens only later, in finishGetFamilyCloudInfo.
        checkFamilyCloudModel.refreshLocalFramilyInfo();
    }

    /**
     * Returns without a request when the callback is null. The callback is invoked only when the
     * response holds at least one membership; a failure, a null response or an empty list never
     * calls it.
     */
    public static void getVipInfo(FamilyAlbumLoginInfo info, final GetVipInfoCallBack callBack) {
        if (callBack == null) {
            return;
        }
        FamilyAlbumApi.initLoginInfo(info);
        QueryUserBenefitsReq queryUserBenefitsReq = new QueryUserBenefitsReq();
        CommonAccountInfo commonAccountInfo = getCommonAccountInfo(info.getAccount(), false);
        queryUserBenefitsReq.setCommonAccountInfo(commonAccountInfo);
        FamilyAlbumApi.queryUserBenefits(queryUserBenefitsReq, new FamilyCallback<QueryUserBenefitsRsp>() {
            @Override
            public void success(QueryUserBenefitsRsp response) {
                if (response != null) {
                    List<MemberShipInfo> memberShipInfoList = response.getMemberShipInfoList();
                    if (memberShipInfoList != null && memberShipInfoList.size() > 0) {
                        //找会员等级最高的数据
                        MemberShipInfo memberShipInfoMax = memberShipInfoList.get(0);
                        // Keeps the highest memberLevel; the strict > keeps the earliest entry on
                        // ties. For example, levels 1, 3, 3, 2 select the entry at index 1.
                        for (int i = 1; i < memberShipInfoList.size(); i++) {
                            MemberShipInfo memberShipInfo = memberShipInfoList.get(i);
                            if (memberShipInfo.getMemberLevel() > memberShipInfoMax.getMemberLevel()) {
                                memberShipInfoMax = memberShipInfoList.get(i);
                            }
                        }
                        // The caller is notified before the level is saved as an int under
                        // fasdk_user_benefits.
                        callBack.getVipInfoSucceed(memberShipInfoMax);
                        //保存会员等级
                        SharedPreferenceFamilyUtil.putInt("fasdk_user_benefits", memberShipInfoMax.getMemberLevel());

                    }
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
            }
        });
    }

    /**
     * 是否是永久会员
     *
     * @param response
     * @return
     */
    public static boolean getIsMonthly(MemberShipInfo response) throws ParseException {
        // A level of -1 returns false without parsing. Otherwise both times are parsed as
        // yyyyMMddHHmmss, and a ParseException from a malformed value reaches the caller. The
        // millisecond span is cut to whole days, then day / 365 is integer division before it is
        // widened to double. For example, 36500 days gives 100 and returns true, and 36499 days
        // gives 99 and returns false.
        boolean isMonthly = false;
        if (response.getMemberLevel() != -1) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date effectiveTimeData = format.parse(response.getEffectiveTime());
            Date expiredTimeData = format.parse(response.getExpiredTime());

            long overTime = expiredTimeData.getTime() - effectiveTimeData.getTime();//有效时间
            int day = (int) (overTime / (1000 * 60 * 60 * 24));//有效天数
            double year = day / 365; //有效年数
            if (year >= 100) {//包月
                isMonthly = true;
            }
        }
        return isMonthly;
    }

    /**
     * Sends a request for one account, with accountType "1" and service 1, after setting the login
     * info. The raw response goes to the caller's callback unchanged.
     */
    public static void getUserInfo(FamilyAlbumLoginInfo info, final FamilyCallback<GetUserInfoRsp> callback) {
        FamilyAlbumApi.initLoginInfo(info);
        List<CommonAccountInfo> commonAccountInfoList = new ArrayList<>();
        CommonAccountInfo commonAccountInfo = getCommonAccountInfo(info.getAccount(), false);
        commonAccountInfoList.add(commonAccountInfo);
        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoList);
        getUserInfoReq.setService(1);
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoList);
        FamilyAlbumApi.getUserInfo(getUserInfoReq, callback);
    }

    /**
     * Wraps the account and token in a new login info and caches the first UserInfo, disk info and
     * province code under the same keys that queryRedDot writes. A failure is only logged.
     */
    public static void getUserInfoForFamilyCloud(String accout, String userToken) {
        FamilyAlbumLoginInfo info = new FamilyAlbumLoginInfo(accout, userToken);
        getUserInfo(info, new FamilyCallback<GetUserInfoRsp>() {
            @Override
            public void success(GetUserInfoRsp response) {

                LogUtilsFile.i("wxp", "getUserInfo response:" + response);
                if (response != null) {
                    List<UserInfo> userInfoList = response.getUserInfoList();
                    if (userInfoList != null && userInfoList.size() > 0) {
                        UserInfo userInfo = userInfoList.get(0);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_info", userInfo);
                        SharedPreferenceFamilyUtil.putObject("fasdk_user_space", response.getServiceDiskInfo());
                        SharedPreferenceFamilyUtil.putString("fasdk_prov_code", userInfo.getProvCode());

                    }
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtilsFile.i("wxp", "getUserInfo onFailure: " + throwable.toString());
            }
        });

    }

    /**
     * 是否有家庭云
     *
     * @param activity
     * @param queryFamilyCloudCallBack
     */
    public static void hasFaFamilyCloud(Activity activity, final QueryFamilyCloudCallBack queryFamilyCloudCallBack) {
        // Reports false right away, without a request, when offline. A page size of 1 is enough
        // because only totalCount is checked. The result is true only when totalCount is above
        // zero; a null response or a failure gives false.
        if (!NetworkUtil.isNetWorkConnected(activity)) {
            queryFamilyCloudCallBack.queryFamilyCloud(false);
            return;
        }
        Log.i("wxp", "hasFaFamilyCloud 674");
        PageInfo pageInfo = new PageInfo(1, 1);
        Log.i("wxp", "hasFaFamilyCloud 676");
        QueryAiAlbumClassReq queryAiAlbumClassReq = new QueryAiAlbumClassReq();
        queryAiAlbumClassReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryAiAlbumClassReq.setPageInfo(pageInfo);
        FamilyAlbumApi.queryFamilyCloud(queryAiAlbumClassReq, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp response) {
                Log.i("wxp", "queryFamilyCloud onResponse 680");
                if (response != null && response.getTotalCount() > 0) {
                    queryFamilyCloudCallBack.queryFamilyCloud(true);
                } else {
                    queryFamilyCloudCallBack.queryFamilyCloud(false);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                Log.i("wxp", "queryFamilyCloud onFailure 692");
                queryFamilyCloudCallBack.queryFamilyCloud(false);
            }
        });
    }

    /**
     * 启动登录后的扩容界面
     *
     * @param activity
     * @param config
     */
    public static void toExpansionSpaceActivity(Activity activity, FamilyAlbumLoginInfo config) {
        // A null login info opens nothing. Otherwise the info is set before ExpansionSpaceActivity
        // starts.
        if (config == null) {
            return;
        }
        FamilyAlbumApi.initLoginInfo(config);
        Intent intent = new Intent(activity, ExpansionSpaceActivity.class);
        activity.startActivity(intent);
    }

    /**
     * @param activity
     * @param paths       选中文件的路径
     * @param requestCode
     */
    public static void toSelectFolderActivity(Activity activity, FamilyAlbumLoginInfo info, String[] paths, String[] permission, long maxSize, int requestCode) {
        // Sets the login info, then opens the same picker as toSelectAlbumActivity with the given
        // permission array and true as the final flag.
        FamilyAlbumApi.initLoginInfo(info);
        SelectFamilyCloudActivity.start(activity, paths, permission, maxSize, requestCode, true);
    }

}
