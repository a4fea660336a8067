/*
 * Fetches mission lists, reports mission progress, and loads advert and invite content from the
 * server through one shared instance. Results are cached in the mission database or in
 * preferences, and callers get them through listener interfaces, the app message center, or return
 * values. init must give the instance a Context first, because most methods read mContext for
 * database access, preference storage, and the area, province and version fields of each request.
 * Each network method builds a request object, attaches an anonymous callback, fills the input and
 * calls send. The callback later checks the event and the result code "0", stores any data, then
 * notifies the caller. The local getters read back what earlier callbacks stored, and the
 * login-toast getter also keeps per-advert display counters in a preference file.
 */
package com.chinamobile.mcloud.client.logic.mission.core;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.getMasAdvert.GetMasAdvertInput;
import com.chinamobile.mcloud.client.logic.getMasAdvert.ReportMasShareAdvert;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.MissionLogic;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.mission.getAdvertNet.GetAdvertInfoInput;
import com.chinamobile.mcloud.client.logic.mission.getAdvertNet.GetAdvertInfoOutput;
import com.chinamobile.mcloud.client.logic.mission.getAdvertNet.GetAdvertRequest;
import com.chinamobile.mcloud.client.logic.mission.net.GetViralMarketInviteInput;
import com.chinamobile.mcloud.client.logic.mission.net.GetViralMarketInviteOutput;
import com.chinamobile.mcloud.client.logic.mission.net.GetViralMarketInviteRequest;
import com.chinamobile.mcloud.client.logic.mission.net.ViralMarketInviteInfo;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvert;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertInput;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.gson.Gson;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.custom.market.data.getmsisioninfo.FreeMissionInfo;
import com.huawei.mcs.custom.market.data.getmsisioninfo.GetMissionInfoInput;
import com.huawei.mcs.custom.market.data.getmsisioninfo.GetMissionInfoOutput;
import com.huawei.mcs.custom.market.data.rptmission.RptMissionInput;
import com.huawei.mcs.custom.market.data.rptmission.RptMissionOutput;
import com.huawei.mcs.custom.market.request.GetMissionInfo;
import com.huawei.mcs.custom.market.request.RptMission;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 任务处理类
 *
 */
public class MissionUtils {

    /**
     * Holds only the most recent red-paper request so that cacelRedPaperRequest can cancel it.
     * Each call to getRedPaperRequst replaces the reference, so an earlier request still in flight
     * can no longer be cancelled through this field.
     */
    private GetAdvertRequest request = null;
    /**
     * Preference file that getLocalLoginRoastingAdvert uses for the shared last-login day and the
     * per-advert remaining counts.
     */
    private static final String SP_FILE_AD = "sp_file_ad";
    /**
     * Holds a midnight timestamp in milliseconds, written on each type-0 pass of the login-toast
     * loop.
     */
    private static final String SP_KEY_LAST_LOGIN_TIME = "last_login_time";
    /**
     * Prefix of the remaining-count key. The advert id is appended, so id "15" gives the key
     * "remain_count_15", and each advert keeps its own counter.
     */
    private static final String SP_KEY_REMAIN_COUNT = "remain_count_";
    /**
     * Result code that reportMission compares against the report response. Both outcomes of that
     * comparison store the server's finished count.
     */
    private static final String Result_Finished = "2002";

    private final String TAG = "MissionUtils";

    /**
     * Keys passed to MissionSP. The invite code and the purchase json are stored per account, and
     * the invite URL under a null account.
     */
    private final static String SP_KEY_INVITE_CODE = "invite_code";
    private final static String SP_KEY_INVITE_URL = "invite_url";
    private final static String SP_KEY_DATA_PURCHASE = "data_purchase";
    /**
     * Created lazily by getInstance and never reset, so the Context given to init stays in use
     * until init is called again.
     */
    private static MissionUtils mInstance;
    /**
     * Set by init and read by most methods. Calling them before init leaves it null for database,
     * config and version lookups.
     */
    private Context mContext;

    private MissionUtils() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized MissionUtils getInstance() {
        if (mInstance == null)
            mInstance = new MissionUtils();
        return mInstance;
    }

    /**
     * Must run before any method that reads mContext. Calling it again replaces the context for
     * every later call on the shared instance.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * Codes passed to IMissionListener and IMarketingListener. Each advert method reports its own
     * success and failure constants, so a caller should compare against the constants of the
     * method it called. The carousel pair, 4 and 5, is listed last but sits between the list codes
     * and the market codes.
     */
    public interface ResultCode {
        int LIST_CACHE = 1;
        int LIST_SERVER_SUCCESS = 2;
        int LIST_SERVER_FAIL = 3;

        int GET_MARKET_SUCCESS = 6;
        int GET_MARKET_ERROR = 7;
        int GET_FOUND_ADVERT_SUCCESS = 8;   //发现页
        int GET_FOUND_ADVERT_ERROR = 9;
        int GET_LOGINROASTINGA_DVERT_SUCCESS = 10;
        int GET_FOUND_ADVERT_ERROR_FAIL = 11;

        int GET_RED_ACTIVITY_SUCCESS = 12;    //我的
        int GET_HOMEPAGE_AD_SUCCESS = 13;   //首页横幅
        int GET_HOMEPAGE_AD_FAIL = 14;    //获取首页横幅失败

        int GET_VIDEO_ADVERT_SUCCESS = 15;
        int GET_VIDEO_ADVERT_ERROR = 16;

        int GET_EIGHT_GRID_SUCCESS = 17;
        int GET_EIGHT_GRID_FAIL = 18;

        int GET_HOMEPAGE_MENU_AD_SUCCESS = 19;
        int GET_HOMEPAGE_MENU_AD_FAIL = 20;

        int GET_CAROUSEL_SUCCESS = 4;
        int GET_CAROUSEL_ERROR = 5;

        int GET_HOMEPAGE_CARD_SUCCESS = 20;
        int GET_HOMEPAGE_CARD_FAIL = 21;
    }

    /**
     * A non-null listener receives the cached list first and then one server outcome. The list is
     * null on LIST_SERVER_FAIL.
     */
    public interface IMissionListener {
        // 返回值参考ResultCode
        void onResult(int resultCode, List<FreeMissionInfo> infos);
    }

    /**
     * Receives only a ResultCode value. Methods that store data write it to the mission database
     * for the caller to read back afterwards.
     */
    public interface IMarketingListener {
        void onResult(int resultCode);
    }

    /**
     * 获取任务列表
     * 1.本地缓存
     * 2.从服务器获取
     * 3.处理返回值
     *
     * @param account  账号
     * @param callBack 回调
     */
    public void getMissionList(final String account, final IMissionListener callBack) {
        // The cached list is delivered synchronously before any network work. A non-null listener
        // therefore sees LIST_CACHE first, and LIST_SERVER_SUCCESS or LIST_SERVER_FAIL later from
        // the callback.
        List<FreeMissionInfo> nativeInfos = DBMissionUtils.getMissions(mContext, account);
        if (callBack != null) {
            callBack.onResult(ResultCode.LIST_CACHE, nativeInfos);
        }
        // Makes sure the market base setting exists before the mission request is built.
        repairMarketUrl();
        // The callback is wrapped in CommonMcsCallback here, as in reportMission, while the advert
        // requests below pass a plain McsCallback.
        GetMissionInfo request = new GetMissionInfo(this, new CommonMcsCallback(
                new McsCallback() {
                    @Override
                    public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                        // Any exception inside the try becomes LIST_SERVER_FAIL, including a null
                        // resultCode or a failing database insert. An exception thrown by the
                        // listener's own success callback also lands there, so the listener can
                        // then receive a failure after a success.
                        if (event == McsEvent.success) {
                            try {
                                GetMissionInfo mRequest = (GetMissionInfo) request;
                                GetMissionInfoOutput output = mRequest.output;
                                // Only the result code "0" counts as success. equals is called on
                                // the code itself, so a null code throws and is reported as a
                                // failure by the catch.
                                if (output != null && output.resultCode.equals("0")) {
                                    // The invite code is stored before the mission rows, and the
                                    // rows before the listener is told, so the listener can read
                                    // both back at once.
                                    setInviteCode(account, output.inviteCode);
                                    DBMissionUtils.insertMission(mContext, account, output.freeMissionInfos);
                                    if (callBack != null) {
                                        callBack.onResult(ResultCode.LIST_SERVER_SUCCESS, output.freeMissionInfos);
                                    }
                                } else {
                                    // Thrown only to reach the shared failure branch in the catch
                                    // below.
                                    throw new Exception("output is null or resultcode is error");
                                }
                            } catch (Exception e) {
                                if (callBack != null) {
                                    callBack.onResult(ResultCode.LIST_SERVER_FAIL, null);
                                }
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onResult(ResultCode.LIST_SERVER_FAIL, null);
                            }
                        }
                        // Every path of this callback returns 0, whatever the outcome.
                        return 0;
                    }
                }));
        // The input is filled after the callback is attached but before send, so it is in place
        // when the request goes out.
        request.input = new GetMissionInfoInput();
        request.input.account = account;
        request.send();
    }


    /**
     * 上报已完成
     * 1.1 本地server数据和本地数据比较，是否需要上报
     * 1.2 上报最新的server的数据到本地
     * 2.上报
     *
     * @param account   账号
     * @param missionid 任务ID
     * @param count     执行次数
     */
    public void reportMission(final String account, final String missionid, final int count) {
        LogUtil.d(MissionUtils.class.getName(), "上报开启相册自动备份    account   " + account + "   missionid   " + missionid + "   count   " + count);
        // Skips the network call when DBMissionUtils.needReport returns false for this account and
        // mission, so nothing is sent or updated in that case.
        if (!DBMissionUtils.needReport(mContext, account, missionid)) {
            return;
        }

        // Same preparation as in getMissionList: the market base setting is filled in before the
        // report request is built.
        repairMarketUrl();
        RptMission request = new RptMission(this, new CommonMcsCallback(
                new McsCallback() {
                    @Override
                    public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                        // A failure event or a null output leaves the local count as it was, and
                        // no result reaches the caller in either case.
                        if (event == McsEvent.success) {
                            RptMission mRequest = (RptMission) request;
                            RptMissionOutput output = mRequest.output;
                            if (output != null) {
                                //上报失败 服务器不累计次数 本地更新为最新值
                                if (output.resultCode.equals(Result_Finished)) {
                                    // Both branches write the server's finishedTimes, so after any
                                    // response with an output the local row holds the server's
                                    // count.
                                    DBMissionUtils.updateMissionFinishTimes(mContext, account, missionid, output.finishedTimes);
                                } else {
                                    //上报成功  服务器累计次数  本地也更新为最新
                                    DBMissionUtils.updateMissionFinishTimes(mContext, account, missionid, output.finishedTimes);
                                }
                            }
                        }
                        return 0;
                    }
                }));
        request.input = new RptMissionInput();
        request.input.account = account;
        request.input.missionId = missionid;
        // The completion count is sent exactly as the caller passed it.
        request.input.finishCount = count;
        request.send();
    }

    /**
     * 设置邀请码
     *
     * @param account
     * @param inviteCode
     */
    public void setInviteCode(String account, String inviteCode) {
        // Keyed by account, so each account keeps its own code. getMissionList writes here after
        // each successful fetch.
        MissionSP.getInstance().set(mContext, account, SP_KEY_INVITE_CODE, inviteCode);
    }

    /**
     * 获取邀请码
     *
     * @param account
     * @return
     */
    public String getInviteCode(String account) {
        return MissionSP.getInstance().get(mContext, account, SP_KEY_INVITE_CODE);
    }

    /**
     * 设置邀请URL  全系统共用，不区分账号
     *
     * @param account
     * @param inviteUrl
     */
    public void setInviteUrl(String account, String inviteUrl) {
        // The account argument is ignored. The value is stored under a null account, so all
        // accounts share one URL.
        MissionSP.getInstance().set(mContext, null, SP_KEY_INVITE_URL, inviteUrl);
    }

    /**
     * 获取邀请URL  全系统共用，不区分账号
     *
     * @param account
     * @return
     */
    public String getInviteUrl(String account) {
        // Falls back to a built-in default when nothing is stored or the stored value is empty.
        // The account argument is ignored here too.
        String url = MissionSP.getInstance().get(mContext, null, SP_KEY_INVITE_URL);
        if (StringUtils.isEmpty(url)) {
            url = "http://portal.cloud.example/i.jsp";
        }
        return url;
    }

    /**
     * 设置流量超市购物车
     *
     * @param account
     * @param json
     */
    public void setDataPurchaseItemJson(String account, String json) {
        // Stores the serialized advert that getDataPurchaseItemFromServer keeps for this account.
        // Passing null is how that method clears it.
        MissionSP.getInstance().set(mContext, account, SP_KEY_DATA_PURCHASE, json);
    }

    /**
     * 获取流量超市购物车
     *
     * @param account
     * @return
     */
    public String getDataPurchaseItemJson(String account) {
        // Returns whatever json was last stored for the account, which may be null after a clear.
        return MissionSP.getInstance().get(mContext, account, SP_KEY_DATA_PURCHASE);
    }

    /**
     * Fetches the advert list for a fixed position and hands it, with the current phone number, to
     * MissionLogic. It then posts GET_VIRAL_MARKET_CONTENT_SUCCESS. Transport errors and non-zero
     * result codes post nothing, so receivers see no message at all rather than a failure.
     */
    public void getAdverContent(final Context context) {
        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                if (output != null && output.resultCode.equals("0")) {
                    List<AdvertInfo> mAdvertInfos = output.advertInfos;
                    // The position is read back from the request input, so it always matches what
                    // was sent.
                    String referrID = input.advertPos;
                    // A new MissionLogic is created for each response, bound to the context
                    // argument rather than to mContext.
                    IMissionLogic logic = new MissionLogic(context);
                    logic.getAdverInfo(context, ConfigUtil.getPhoneNumber(context), referrID, mAdvertInfos);

                    Message msg = new Message();
                    msg.what = GlobalMessageType.MarketingMessage.GET_VIRAL_MARKET_CONTENT_SUCCESS;
                    MessageCenter.getInstance().sendMessage(msg);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2604";

        // Area and province codes come from mContext, while the MissionLogic call above uses the
        // context argument.
        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        // Every advert request in this class sends -1 here, the default noted in
        // baseLoadAdvertFunction.
        request.input.startNumber = -1;
        request.send();

    }


    /**
     * Throws at once on a null listener. Otherwise it reports GET_EIGHT_GRID_SUCCESS or
     * GET_EIGHT_GRID_FAIL after the server answers, for transport errors as well as bad result
     * codes.
     */
    public void getEightGridAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getEightGridAdvert param listener is NULL.");
        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    listener.onResult(ResultCode.GET_EIGHT_GRID_FAIL);
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                if (output != null && output.resultCode.equals("0")) {
                    // Saves the list under the request's position, so readers of the advert table
                    // can look it up by that position.
                    DBMissionUtils.insertAdvert(mContext, output.advertInfos, input.advertPos);
                    listener.onResult(ResultCode.GET_EIGHT_GRID_SUCCESS);
                } else {
                    listener.onResult(ResultCode.GET_EIGHT_GRID_FAIL);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2204";
        request.input.startNumber = -1;
        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.send();
    }


    /**
     * 获取流量超市商品
     *
     * @param context
     */
    public void getDataPurchaseItemFromServer(final Context context) {
        // Keeps at most one advert for the current account: the first in the list, and only when
        // its title is set and its tips is "0" or "1". A null or empty list with a total count of
        // 0 clears the stored value. An empty list with a non-zero count, a first advert that
        // fails the check, or any error leaves the old value in place. No listener or message is
        // notified.
        LogUtil.i(MissionUtils.class.getName(), "getDataPurchaseItemFromServer start");
        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                if (output != null && output.resultCode.equals("0")) {
                    LogUtil.i(getClass().getName(), "getDataPurchaseItemFromServer success");
                    List<AdvertInfo> infos = output.advertInfos;
                    if (infos != null && infos.size() >= 1) {
                        AdvertInfo advert = infos.get(0);
                        // For example, tips "1" with a title is stored, while tips "2" or an empty
                        // title is skipped and nothing changes.
                        if (StringUtils.isNotEmpty(advert.tips) && StringUtils.isNotEmpty(advert.title) && (advert.tips.equals("0") || advert.tips.equals("1"))) {
                            Gson gson = new Gson();
                            // Serializes through the instrumented Gson helper, producing the json
                            // that getDataPurchaseItemJson later returns.
                            String json = NBSGsonInstrumentation.toJson(gson, advert);
                            setDataPurchaseItemJson(ConfigUtil.getPhoneNumber(context), json);
                        }
                    } else if (output.totalCount == 0) {
                        setDataPurchaseItemJson(ConfigUtil.getPhoneNumber(context), null);
                    }
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2608";

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }


    /**
     * Same flow as getEightGridAdvert for its own position, reporting GET_FOUND_ADVERT_SUCCESS or
     * GET_FOUND_ADVERT_ERROR.
     */
    public void getFoundAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getFoundAdvert param listeren is NULL.");
        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    listener.onResult(ResultCode.GET_FOUND_ADVERT_ERROR);
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                if (output != null && output.resultCode.equals("0")) {
                    // Stored with insertAdvert, the same table call as getEightGridAdvert, keyed
                    // by this request's position.
                    DBMissionUtils.insertAdvert(mContext, output.advertInfos, input.advertPos);
                    listener.onResult(ResultCode.GET_FOUND_ADVERT_SUCCESS);
                } else {
                    listener.onResult(ResultCode.GET_FOUND_ADVERT_ERROR);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2607";
        request.input.startNumber = -1;

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.send();
    }

    /**
     * Stores the results through insertCarousel rather than insertAdvert, and reports
     * GET_FOUND_ADVERT_ERROR_FAIL on any failure.
     */
    public void getLoginRoastingAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getFoundAdvert param listeren is NULL.");
        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                // Runs first in every callback, whether the request succeeded or failed, so the
                // marketing-dialog flag is set whenever this request finishes.
                Preferences.getInstance(mContext).putToShowMarketingDialog(true);
                if (event == null || event != McsEvent.success) {
                    listener.onResult(ResultCode.GET_FOUND_ADVERT_ERROR_FAIL);
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                if (output != null && output.resultCode.equals("0")) {
                    DBMissionUtils.insertCarousel(mContext, output.advertInfos, input.advertPos);
                    listener.onResult(ResultCode.GET_LOGINROASTINGA_DVERT_SUCCESS);
                } else {
                    listener.onResult(ResultCode.GET_FOUND_ADVERT_ERROR_FAIL);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2902";
        request.input.startNumber = -1;

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);

        request.send();
    }

    /**
     * The result goes to the message center, not to a listener. GET_RED_PAGER_URL_SUCCESS carries
     * the first advert or null, and GET_RED_PAGER_URL_FAILD is sent for a non-zero code or a null
     * output.
     */
    public void getRedPaperRequst(final Context context, String adInfoId) {

        // Assigned to the field, not a local, so cacelRedPaperRequest can reach it.
        request = new GetAdvertRequest(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {

                // request here is the callback parameter, not the field. A non-success event
                // returns without posting anything.
                if (request == null || event != McsEvent.success) {
                    return 0;
                }

                GetAdvertRequest mRequest = (GetAdvertRequest) request;
                GetAdvertInfoOutput output = mRequest.output;

                if (output != null && output.resultCode.equals("0")) {
                    // 只取第一条广告
                    List<MarketAdvertInfo> mAdvertInfos = output.marketAdvertInfos;
                    // A missing or empty list still counts as success, with msg.obj set to null,
                    // so receivers must check for null.
                    MarketAdvertInfo advertInfo = mAdvertInfos != null && !mAdvertInfos.isEmpty() ? output.marketAdvertInfos.get(0) : null;

                    Message msg = new Message();
                    msg.what = GlobalMessageType.MarketingMessage.GET_RED_PAGER_URL_SUCCESS;
                    msg.obj = advertInfo;
                    MessageCenter.getInstance().sendMessage(msg);
                } else {
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MarketingMessage.GET_RED_PAGER_URL_FAILD);
                }
                return 0;
            }
        });

        request.input = new GetAdvertInfoInput();
        request.input.advertPos = "2603";
        request.input.adInfoId = adInfoId;
        // The account comes from the context argument rather than from mContext.
        request.input.account = ConfigUtil.getPhoneNumber(context);
        request.send();
    }

    /**
     * Cancels and forgets the stored request. A second call does nothing because the field is then
     * null.
     */
    public void cacelRedPaperRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Only success is reported. Transport errors and bad result codes return without calling the
     * listener.
     */
    public void getVideoAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getMarketingAdvert param listeren is NULL.");
        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                if (output != null && output.resultCode.equals("0")) {
                    // Prefers the server's marketAdvertInfos. When that is absent, a non-empty
                    // advertInfos list is converted to the same type. When both are missing or
                    // empty, the null list is passed on to insertMarket.
                    List maList = output.marketAdvertInfos;
                    if (maList == null) {

                        List<AdvertInfo> list = output.advertInfos;
                        if (list != null && list.size() > 0) {
                            maList = convert(output.advertInfos);
                        }
                    }
                    DBMissionUtils.insertMarket(mContext, maList, input.advertPos);
                    listener.onResult(ResultCode.GET_VIDEO_ADVERT_SUCCESS);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2905";

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }

    /**
     * Same flow as getVideoAdvert for its own position, but failures are also reported, as
     * GET_HOMEPAGE_AD_FAIL.
     */
    public void getHomepageAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getMarketingAdvert param listeren is NULL.");

        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    listener.onResult(ResultCode.GET_HOMEPAGE_AD_FAIL);
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertInput input = mRequest.input;

                GetAdvertOutput output = mRequest.output;
                if (output != null && output.resultCode.equals("0")) {
                    List maList = output.marketAdvertInfos;
                    if (maList == null) {
                        List<AdvertInfo> list = output.advertInfos;
                        if (list != null && list.size() > 0) {
                            maList = convert(output.advertInfos);
                        }
                    }
                    DBMissionUtils.insertMarket(mContext, maList, input.advertPos);
                    listener.onResult(ResultCode.GET_HOMEPAGE_AD_SUCCESS);
                } else {
                    listener.onResult(ResultCode.GET_HOMEPAGE_AD_FAIL);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2904";

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }

    /**
     * Same flow as getHomepageAdvert with its own position and the GET_MARKET pair of codes.
     */
    public void getMarketingAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getMarketingAdvert param listeren is NULL.");

        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    listener.onResult(ResultCode.GET_MARKET_ERROR);
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                if (output != null && output.resultCode.equals("0")) {
                    List maList = output.marketAdvertInfos;
                    if (maList == null) {
                        List<AdvertInfo> list = output.advertInfos;
                        if (list != null && list.size() > 0) {
                            maList = convert(output.advertInfos);
                        }
                    }
                    DBMissionUtils.insertMarket(mContext, maList, input.advertPos);
                    listener.onResult(ResultCode.GET_MARKET_SUCCESS);
                } else {
                    listener.onResult(ResultCode.GET_MARKET_ERROR);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2906";

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }

    /**
     * Copies thirteen fields one by one into a new list of the same length and order. Fields not
     * named here keep MarketAdvertInfo's defaults. A null argument would throw in the loop, so the
     * callers check for a non-empty list first.
     */
    private List<MarketAdvertInfo> convert(List<AdvertInfo> infos) {
        List<MarketAdvertInfo> data = new ArrayList<MarketAdvertInfo>();
        for (AdvertInfo info : infos) {
            MarketAdvertInfo mi = new MarketAdvertInfo();
            mi.id = info.id;
            mi.title = info.title;
            mi.activeTime = info.activeTime;
            mi.endTime = info.endTime;
            mi.content = info.content;
            mi.imgDigest = info.imgDigest;
            mi.imgUrl = info.imgUrl;
            mi.linkUrl = info.linkUrl;
            mi.tips = info.tips;
            mi.sort = info.sort;
            mi.ssotoken = info.ssotoken;
            mi.enableShare = info.enableShare;
            mi.linkType = info.linkType;
            data.add(mi);
        }
        return data;
    }


    /**
     * Besides the position, sends only the version, with no area or province code. Stores the list
     * through insertCarousel.
     */
    public void getCarouselAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getCarouselAdvert param listeren is NULL.");

        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    listener.onResult(ResultCode.GET_CAROUSEL_ERROR);
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                if (output != null && output.resultCode.equals("0")) {
                    DBMissionUtils.insertCarousel(mContext, output.advertInfos, input.advertPos);
                    listener.onResult(ResultCode.GET_CAROUSEL_SUCCESS);
                } else {
                    listener.onResult(ResultCode.GET_CAROUSEL_ERROR);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2602";
        request.input.startNumber = -1;
        request.input.version = ActivityUtil.getVersion(mContext);
        request.send();
    }


    /**
     * Only success and bad-result cases reach the listener. A transport failure returns without
     * calling it.
     */
    public void getHomepageCard(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getMarketingAdvert param listeren is NULL.");

        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertInput input = mRequest.input;

                GetAdvertOutput output = mRequest.output;
                if (output != null && output.resultCode.equals("0")) {
                    DBMissionUtils.insertCarousel(mContext, output.advertInfos, input.advertPos);
                    // The log call is guarded because advertInfos may be null even with result
                    // code 0.
                    if (output.advertInfos != null)
                        LogUtil.e("getHomepageCard", output.advertInfos.toString() + "  count" + output.totalCount + "   ");
                    listener.onResult(ResultCode.GET_HOMEPAGE_CARD_SUCCESS);

                } else {
                    LogUtil.e("getHomepageCard", "失败");
                    listener.onResult(ResultCode.GET_HOMEPAGE_CARD_FAIL);

                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2611";

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }

    /**
     * Replaces, rather than adds to, the stored adverts for this position by deleting the old
     * records first. A transport failure reports GET_HOMEPAGE_AD_FAIL, while a bad result reports
     * GET_HOMEPAGE_MENU_AD_FAIL, so a listener should treat both as failure.
     */
    public void getHomepageMenuAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getMarketingAdvert param listeren is NULL.");

        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    listener.onResult(ResultCode.GET_HOMEPAGE_AD_FAIL);
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertInput input = mRequest.input;

                GetAdvertOutput output = mRequest.output;
                if (output != null && output.resultCode.equals("0")) {
                    // Delete comes before insert. Swapping them would wipe the fresh rows.
                    DBMissionUtils.delAdverRecord(mContext, input.advertPos);
                    DBMissionUtils.insertAdvers(mContext, output.advertInfos, input.advertPos);
                    listener.onResult(ResultCode.GET_HOMEPAGE_MENU_AD_SUCCESS);
                } else {
                    listener.onResult(ResultCode.GET_HOMEPAGE_MENU_AD_FAIL);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2203";

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }

    /**
     * Stores nothing: the advert list goes straight to the listener. A null list counts as
     * failure, while an empty list counts as success.
     */
    public void getHomepageNoticeAdvert(final INoticeListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getMarketingAdvert param listeren is NULL.");

        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    listener.onFail();
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                if (output != null && output.resultCode.equals("0")) {
                    List<AdvertInfo> data = output.advertInfos;
                    if (data != null) {
                        listener.onSuccess(data);
                    } else {
                        listener.onFail();
                    }
                } else {
                    listener.onFail();
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2209";

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }


    /**
     * Shared loader for several fixed positions; an empty referrer throws before any request is
     * built. When cache is true, the old rows for the position are deleted and the new list
     * inserted before the listener hears of success. With cache false, nothing is stored. The
     * listener may be null, and then the result is dropped.
     */
    private void baseLoadAdvertFunction(final String referrer, final LoadAdvertListener listener, final boolean cache) {
        if (TextUtils.isEmpty(referrer))
            throw new IllegalArgumentException("baseLoadAdvertFunction contain illegal arguments.");
        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    if (listener != null) {
                        listener.onLoadAdvertFailed("request error");
                    }
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                // The input is also required, because its position is both the cache key and the
                // first argument to onLoadAdvertSuccess.
                if (output != null && TextUtils.equals("0", output.resultCode) && input != null) {
                    if (cache) {
                        DBMissionUtils.delAdverRecord(mContext, input.advertPos);
                        DBMissionUtils.insertAdvers(mContext, output.advertInfos, input.advertPos);
                    }
                    if (listener != null) {
                        listener.onLoadAdvertSuccess(input.advertPos, output);
                    }
                } else {
                    if (listener != null) {
                        listener.onLoadAdvertFailed("request error");
                    }
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        // The referrer becomes the position. The success callback reads it back from the input, so
        // the listener gets the same value.
        request.input.advertPos = referrer;
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.startNumber = -1; // 默认值为 -1
        request.send();
    }

    /**
     * Writes a default market address into the config only when the current value is empty. Any
     * exception from reading or writing the config is swallowed, so a failure here does not stop
     * the request that follows.
     */
    private void repairMarketUrl() {
        try {
            String marketurl = McsConfig.get("Info_marketurl");
            if (StringUtils.isEmpty(marketurl))
                McsConfig.setString("Info_marketurl", "http://market.portal.cloud.example");
        } catch (Exception e) {
        }
    }


    /**
     * Callback for baseLoadAdvertFunction and the menu and recommend loaders. onLoadAdvertFailed
     * receives a short error string rather than a ResultCode.
     */
    public interface LoadAdvertListener {
        void onLoadAdvertSuccess(String referrerID, GetAdvertOutput output);

        void onLoadAdvertFailed(String errorCode);
    }

    /**
     * Callback for getHomepageNoticeAdvert, which calls one of these two methods per response.
     */
    public interface INoticeListener {
        void onFail();

        void onSuccess(List<AdvertInfo> infos);
    }

    /**
     * The caller chooses the position, and results are cached in the advert table.
     */
    public void getAddPanelAdvert(String referrerID, LoadAdvertListener listener) {
        baseLoadAdvertFunction(referrerID, listener, true);
    }

    /**
     * 使用越多赠越多
     *
     * @param listener
     */
    public void getAddPanelUseMoreGiveMoreAdvert(LoadAdvertListener listener) {
        // Cached in the advert table, like getSignAdvert.
        baseLoadAdvertFunction("2913", listener, true);
    }

    /**
     * 选择支付方法
     *
     * @param listener
     */
    public void getChoicePayWayAdvert(LoadAdvertListener listener) {
        // Not cached: the listener gets the output, and the database is left as it was.
        baseLoadAdvertFunction("2911", listener, false);
    }

    /**
     * 获取转角角标
     *
     * @param listener
     */
    public void getHomePageCornerMarkAdvert(LoadAdvertListener listener) {
        // Not cached, same as getChoicePayWayAdvert.
        baseLoadAdvertFunction("2912", listener, false);
    }

    /**
     * 获取签到有礼
     *
     * @param listener
     */
    public void getSignAdvert(LoadAdvertListener listener) {
        // Cached, so a later read of the advert table by this position finds the newest list.
        baseLoadAdvertFunction("2612", listener, true);
    }

    /**
     * 默认的签到有礼广告
     */
    public AdvertInfo getDefaultSignAdvert() {
        // Builds a new object on each call. The link holds placeholders between # marks, which
        // this method leaves unfilled.
        AdvertInfo info = new AdvertInfo();
        info.title = "签到有礼";
        info.linkUrl = "http://portal.cloud.example:7070/portal/signin/index.jsp?sourceid=1003&token=#rcsToken#&source=#source#&account=#account#";
        info.linkType = "1";
        info.content = "网盘签到";
        return info;
    }

    /**
     * 获取开关机公告
     *
     * @param listener
     */
    public void getLoginAnnouncement(LoadAdvertListener listener) {
        // Not cached: the announcement reaches only the listener.
        baseLoadAdvertFunction("2802", listener, false);
    }

    /**
     * 获取移动菜单公告
     *
     * @param listener
     */
    public void getMenuAnnouncement(LoadAdvertListener listener) {
        baseLoadAdvertFunction("2803", listener, false);
    }

    /**
     * Sends no area or province code and stores through insertCarousel. Reports
     * GET_RED_ACTIVITY_SUCCESS on success, but GET_CAROUSEL_ERROR on either kind of failure.
     */
    public void getMyActivityAdvert(final IMarketingListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("getCarouselAdvert param listeren is NULL.");

        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    LogUtil.e("getMyActivityAdvert", "失败");
                    listener.onResult(ResultCode.GET_CAROUSEL_ERROR);
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertOutput output = mRequest.output;
                GetAdvertInput input = mRequest.input;
                if (output != null && output.resultCode.equals("0")) {
                    DBMissionUtils.insertCarousel(mContext, output.advertInfos, input.advertPos);
                    if (output.advertInfos != null)
                        LogUtil.e("getMyActivityAdvert", output.advertInfos.toString() + "  count" + output.totalCount + "   ");
                    listener.onResult(ResultCode.GET_RED_ACTIVITY_SUCCESS);
                } else {
                    LogUtil.e("getMyActivityAdvert", "失败");
                    listener.onResult(ResultCode.GET_CAROUSEL_ERROR);
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2903";
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }

    /**
     * 移动我的菜单
     */
    public void getMyCentreMenuAdvert(final LoadAdvertListener listener) {
        // Uses the same position as getEightGridAdvert but stores nothing. On success the listener
        // receives the result code "0" in the referrer argument. On failure it receives the
        // server's result code, or ERROR_OUT_NULL when there is no output or the request failed.
        if (listener == null)
            throw new IllegalArgumentException("getMarketingAdvert param listeren is NULL.");
        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                LogUtil.i(TAG, "getMyCentreMenuAdvert paramMcsEvent " + event);
                if (event == null || event != McsEvent.success) {
                    // Logs the request's result when one exists, to help diagnose the failed call.
                    LogUtil.e(TAG, "getMyCentreMenuAdvert error:" + (request != null && request.result != null ? request.result.toString() : ""));
                    listener.onLoadAdvertFailed("ERROR_OUT_NULL");
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertInput input = mRequest.input;

                GetAdvertOutput output = mRequest.output;
                if (output != null && output.resultCode.equals("0")) {
                    List<AdvertInfo> data = output.advertInfos;
                    if (data != null && data.size() > 0) {
                        LogUtil.i(TAG, "output:" + output.resultCode);
                    }
                    listener.onLoadAdvertSuccess(output.resultCode, output);
                } else {
                    listener.onLoadAdvertFailed(output != null ? output.resultCode : "ERROR_OUT_NULL");
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2204";

        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1;
        request.send();
    }

    /**
     * 获取推荐歌单
     * @param listener
     */
    public void getRecommendAdvert(final LoadAdvertListener listener) {
        // Delivers the output to the listener without storing it. Every failure is reported as the
        // fixed string "20".
        if (listener == null)
            throw new IllegalArgumentException("getMarketingAdvert param listeren is NULL.");

        GetAdvert request = new GetAdvert(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == null || event != McsEvent.success) {
                    listener.onLoadAdvertFailed(String.valueOf(20));
                    return 0;
                }
                GetAdvert mRequest = (GetAdvert) request;
                GetAdvertInput input = mRequest.input;

                GetAdvertOutput output = mRequest.output;
                if (output != null && output.resultCode.equals("0")) {
                    listener.onLoadAdvertSuccess(output.resultCode, output);

                } else {
                    listener.onLoadAdvertFailed(String.valueOf(20));
                }
                return 0;
            }
        });
        request.input = new GetAdvertInput();
        request.input.advertPos = "2208";
        request.input.areaCode = ConfigUtil.getAreaCode(mContext);
        request.input.provCode = ConfigUtil.getProvCode(mContext);
        request.input.version = ActivityUtil.getVersion(mContext);
        request.input.startNumber = -1; // 默认值为 -1
        request.send();
    }

    /**
     * 获取邀请T
     *
     * @param context
     * @param account
     */
    public void getViralInvite(final Context context, String account) {
        // On success, stores the invite code, link and text in the database under the current
        // phone number, then posts VIRAL_MARKET_INVITE_SUCCESS. Its obj is a two-element array
        // holding the content, then the link. A transport error or a non-zero result posts
        // VIRAL_MARKET_INVITE_FAIL instead.
        GetViralMarketInviteRequest request = new GetViralMarketInviteRequest(this, new McsCallback() {
            @Override
            public int mcsCallback(Object handler, McsRequest request, McsEvent event, McsParam param) {
                if (event == McsEvent.success) {
                    GetViralMarketInviteRequest mRequest = (GetViralMarketInviteRequest) request;
                    GetViralMarketInviteOutput output = mRequest.output;
                    if (output.resultCode.equals("0")) {
                        ViralMarketInviteInfo info = new ViralMarketInviteInfo();
                        info.inviteCode = output.inviteCode;
                        info.inviteUrl = output.inviteUrl;
                        info.content = output.content;
                        DBMissionUtils.insertInvite(context, ConfigUtil.getPhoneNumber(context), info);
                        Message msg = new Message();
                        msg.what = GlobalMessageType.MarketingMessage.VIRAL_MARKET_INVITE_SUCCESS;
                        // Receivers index this array: element 0 is the content and element 1 is
                        // the invite URL.
                        msg.obj = new String[]{output.content, output.inviteUrl};
                        MessageCenter.getInstance().sendMessage(msg);
                    } else {
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MarketingMessage.VIRAL_MARKET_INVITE_FAIL);
                    }
                } else {
                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MarketingMessage.VIRAL_MARKET_INVITE_FAIL);
                }
                return 0;
            }
        });
        request.input = new GetViralMarketInviteInput();
        // All input fields come from the context argument, not from mContext.
        request.input.account = ConfigUtil.getPhoneNumber(context);
        request.input.areaCode = ConfigUtil.getAreaCode(context);
        request.input.provCode = ConfigUtil.getProvCode(context);
        request.send();
    }


    /**
     * 获取邀请T口令
     *
     * @param context
     */
    public String getViralMarketInviteCOde(Context context) {
        // Reads the database on every call; nothing is kept in memory between calls.
        ViralMarketInviteInfo info = DBMissionUtils.getViralMarketInviteInfo(context);
        return info.inviteCode;
    }

    /**
     * 获取邀请T内容
     *
     * @param context
     */
    public String getViralMarketInviteContent(Context context) {
        // Same lookup as the code getter, returning the content field instead.
        ViralMarketInviteInfo info = DBMissionUtils.getViralMarketInviteInfo(context);
        return info.content;
    }

    /**
     * 获取邀请T url
     *
     * @param context
     */
    public String getViralMarketInviteUrl(Context context) {
        // Same lookup again, returning the link field.
        ViralMarketInviteInfo info = DBMissionUtils.getViralMarketInviteInfo(context);
        return info.inviteUrl;
    }

    /**
     * 获取本地缓存的 二维码邀请链接
     */
    public String getLocalCacheInviteInfoURL(Context context) {
        // Only delegates to getViralMarketInviteUrl.
        return getViralMarketInviteUrl(context);
    }

    /**
     * 获取本地缓存的 口令邀请
     */
    public String getLocalCacheInviteInfoContent(Context context) {
        // Only delegates to getViralMarketInviteContent.
        return getViralMarketInviteContent(context);
    }

    /**
     * 获取本地缓存的登陆吐司
     */
    public List<AdvertInfo> getLocalLoginRoastingAdvert(Context context) {
        // Decides which cached login adverts to show now and updates their counters as a side
        // effect, so each call uses up a showing. Calling it twice can return fewer adverts the
        // second time. Adverts are returned in the order the database gives them.
        List<AdvertInfo> advertList = new ArrayList<AdvertInfo>();
        List<AdvertInfo> infos = DBMissionUtils.getLoginRoastingAdvert(context);
        SharedPreferenceUtil sp = new SharedPreferenceUtil(context, SP_FILE_AD);
        // 0 when nothing is stored, which makes the first daily check always look like a new day.
        long lastLoginTime = sp.getLong(SP_KEY_LAST_LOGIN_TIME, 0);
        if (infos != null && !infos.isEmpty()) {
            for (AdvertInfo info : infos) {
                // tips 格式为 "次数|类型"
                String tips = info.tips;
                // A tips without '|' gives -1 here, so substring throws inside the try and that
                // advert is skipped.
                int splitPos = tips.indexOf("|");
                int count = 0;
                int type = 0;
                String key = null;
                try {
                    // Example: tips "3|2" gives count 3 and type 2. Text that is not a whole
                    // number also lands in the catch.
                    count = Integer.valueOf(tips.substring(0, splitPos));
                    type = Integer.valueOf(tips.substring(splitPos + 1, tips.length()));
                } catch (Exception e) {
                    LogUtil.e(TAG, "getLocalLoginRoastingAdvert error:" + tips, e);
                    continue;
                }
                key = SP_KEY_REMAIN_COUNT + info.id;
                // -1 means there is no counter yet. The first time an advert is seen, its counter
                // is seeded with the full count, e.g. 3.
                int remain = sp.getInt(key, -1);
                if (remain == -1) {
                    sp.putInt(key, count);
                    remain = count;
                }
                // Example with tips "3|0" and no stored day: the gap from 0 to today's midnight is
                // far more than a day, so the advert is shown and 2 is stored. Later the same day
                // the gap is 0, so the stored remaining count is used and lowered on each call
                // until it reaches 0.
                if (type == 0) { //每天
                    // One last-login timestamp is shared by all adverts, not kept per advert. It is
                    // read once before the loop, so every advert sees the day change, though it is
                    // rewritten on every pass of the loop.
                    long lastTime = lastLoginTime;
                    Calendar c = Calendar.getInstance();
                    // Truncates the current local time to midnight, so any two calls on the same
                    // day give the same value.
                    c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    long time = c.getTimeInMillis();
                    // Written before the comparison, so the next call on the same day sees a gap
                    // of 0.
                    sp.putLong(SP_KEY_LAST_LOGIN_TIME, time);
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day, so a stored midnight one or
                    // more days back starts a new day.
                    if (time - lastTime >= 24 * 60 * 60 * 1000) {
                        // 新的一天，按总次数重新计算剩余次数
                        advertList.add(info);
                        // Example: count 3 stores 2 here, whatever was left over from the previous
                        // day.
                        count--;
                        sp.putInt(key, count);
                    } else if (remain > 0) {
                        advertList.add(info);
                        remain--;
                        sp.putInt(key, remain);
                    }
                } else if (type == 1) { //每次
                    // Shown on every call. The counter is seeded but never lowered.
                    advertList.add(info);
                } else if (type == 2) {  //永久
                    // Shown until the seeded count runs out, and never reset. For example, count 2
                    // shows on two calls and then stops for good.
                    if (remain > 0) {
                        advertList.add(info);
                        remain--;
                        sp.putInt(key, remain);
                    }
                }
            }
        }

        return advertList;
    }

    /**
     * 通用分享上报广告
     *
     * @param type
     * @param target
     * @param advEventId
     * @param callback
     */
    public void reportMasShareData(int type, String target, String advEventId, McsCallback callback) {
        // Builds a share report whose nonce is the current time in milliseconds as text, so two
        // calls in the same millisecond send the same nonce. The caller's callback receives the
        // response directly, and nothing is stored here.
        GetMasAdvertInput getMasAdvertInput2 = new GetMasAdvertInput();
        getMasAdvertInput2.type = type;
        getMasAdvertInput2.target = target;
        getMasAdvertInput2.aid = advEventId;
        getMasAdvertInput2.nonce = String.valueOf(System.currentTimeMillis());

        ReportMasShareAdvert request2 = new ReportMasShareAdvert("reportmasshare", callback);
        request2.input = getMasAdvertInput2;
        request2.send();
    }
}
