/*
 * Builds analytics events and passes them to EventAction.onEvent with a string map of fields. Most
 * public on* methods check that the context is non-null and that UEM_ENABLE is set, fill a fresh
 * HashMap with event-specific fields, and call onUemEvent. onUemEvent merges account fields from
 * generateDefaultParams into that map before sending. The account fields come from
 * LoginPreferences through getAccountType and getAccountNameByType. Login and quit events build
 * their own account fields in the private onLoginEvent overloads and send through
 * onUemEventDirectly, so current-state defaults do not overwrite them.
 */
package com.obletec.mgreadsdkbase.statistics.amber;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.constans.UemConstants;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.zendarel.uem.statistics.event.EventAction;

import java.util.HashMap;

/**
 * Holds only static members, so every caller shares the same flags and the same preference-backed
 * account lookups.
 */
public class UemStatistics
{
    private static final String TAG = "UemStatistics";

    /**
     * Mutable global switch. onUemEvent, onUemEventDirectly and onUemFromBEvent each return early
     * when it is false, so no event reaches EventAction.onEvent while it is off.
     */
    public static boolean UEM_ENABLE = true;

    public static boolean NO_POINT_ENABLE = false;

    /**
     * Blank value for the account and phone fields when no user is logged in or the account is
     * cleared.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Returns a new map with the keys account, account_type and phone_number on every call. The
     * account name and type are always computed, but they are used only when isLogin() reports a
     * login. Otherwise the map holds blanks and type "0".
     */
    public static HashMap<String, String> generateDefaultParams()
    {
        String accountType = getAccountType();
        String userAccount = getAccountNameByType(accountType);
        String phoneNumber = "";
        // Only type "1" (phone number registration) reuses the account name as the phone number.
        // For example, type "1" with no bound mobile gives phone_number equal to the account name.
        if ("1".equals(accountType)) {
            phoneNumber = userAccount;
        }
        String bindedMobileNumber = LoginPreferences.getTPBindedMobile();
        // A non-empty bound mobile replaces whatever phone number was chosen above, whatever the
        // account type.
        if (!TextUtils.isEmpty(bindedMobileNumber)) {
            phoneNumber = bindedMobileNumber;
        }

        HashMap<String, String> map = new HashMap<>();
        if (MiguModuleServiceManager.isLogin()) {
            map.put("account", userAccount);
            map.put("account_type", accountType);
            map.put("phone_number", phoneNumber);
        } else {
            map.put("account", EMPTY_STRING);
            map.put("account_type", "0");
            map.put("phone_number", EMPTY_STRING);
        }
        return map;
    }

    /**
     * 帐户类型0-未登录访客 99-帐号已登录但帐号类型未知  1-手机号码注册登录
     * 2-邮箱注册登录   3-手机号码快速注册登录
     * 4-用户名密码登录  5-第三方注册登录：教育云平台（数字校园） 6-访客模式登录
     *  9-畅文
     */
    public static String getAccountType()
    {
        // A stored value of -1 matches none of the branches, so the default "99" (logged in, type
        // unknown) is returned.
        int loginType = LoginPreferences.getLastLoginType();
        String accountType = "99";

        //匹配上报类型
        if (4 == loginType) {
            // 访客
            accountType = "0";
        } else if (5 == loginType) {
            // 第三方登录
            String thirdPartyType = LoginPreferences.getThirdPartyType();
            // An empty third-party type returns "6" at once, without parsing.
            if (TextUtils.isEmpty(thirdPartyType)) {
                return "6";
            }
            //厂商类型
            int type = -1;
            // A non-numeric value throws here; the exception is printed and type stays -1, which
            // falls to the default case and yields "6".
            try {
                type = Integer.valueOf(thirdPartyType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Converts the stored third-party code to a report type: 20 gives "3", 2 gives "5", 31
            // gives "4", 38 gives "9", and any other value gives "6".
            switch (type) {
                case 20:
                    accountType = "3";
                    break;
                case 2:
                    accountType = "5";
                    break;
                case 31:
                    accountType = "4";
                    break;
                case 38:
                    accountType = "9";
                    break;
                default:
                    accountType = "6";
                    break;
            }
        } else if (-1 != loginType) {
            // The guest flag counts as visitor-mode login ("6") only when a tourist password is
            // also stored. The flag alone falls through to the stored account type.
            if (LoginPreferences.getGuestAccountFlag() && !StringUtil.isNullOrEmpty(LoginPreferences.getTouristPwd())) {
                accountType = "6";
            } else {
                // Remaps the stored type: "2" stays "2", "3" becomes "1", "4" stays "4", "5"
                // becomes "3", "6" becomes "5", and any other non-empty value becomes "6". An
                // empty stored type keeps "99".
                String type = LoginPreferences.getAccountType();
                if (!TextUtils.isEmpty(type)) {
                    if ("2".equals(type)) {
                        accountType = "2";
                    } else if ("3".equals(type)) {
                        accountType = "1";
                    } else if ("4".equals(type)) {
                        accountType = "4";
                    } else if ("5".equals(type)) {
                        accountType = "3";
                    } else if ("6".equals(type)) {
                        accountType = "5";
                    } else {
                        accountType = "6";
                    }
                }
            }
        }

        return accountType;
    }

    /**
     * Does not check UEM_ENABLE or a context itself; it relies on onUemEvent for both and supplies
     * the application context.
     */
    public static void onAddBookMarkEvent(String bookId, String bookType, String noteSum, String optSign, String sid) {
        // When optSign is "03", the bookId and bookType checks are skipped. Every other value
        // needs both to be non-empty.
        if (!"03".equals(optSign))
        {
            if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookType)) {
                return;
            }
        }
        // Turns the numeric type into a label, and anything unmatched, null included, becomes
        // "other". For example, bookType "3" with optSign "01" and sid "s1" sends book_type
        // "magazine" plus sid "s1".
        if ("5".equals(bookType)) {
            bookType = "listen";
        } else if ("2".equals(bookType) || "2".equals(bookType)) {
            bookType = "comic";
        } else if ("3".equals(bookType)) {
            bookType = "magazine";
        } else if ("1".equals(bookType)){
            bookType = "ebook";
        } else {
            bookType = "other";
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("book_id", bookId);
        map.put("book_type", bookType);
        map.put("del_num", noteSum);
        map.put("oper_type", optSign);
        // The sid is attached only for optSign "01". For other values it is dropped even when
        // given.
        if ("01".equals(optSign) && !TextUtils.isEmpty(sid)) {
            map.put("sid", sid);
        }

        onUemEvent("user_collect", map, MgReadApplicationUtils.getApplication());
    }

    public static void onBaseParamsEvent(Context context, String eventName) {
        if (context != null && UEM_ENABLE) {
            // The empty map means the event carries only the account fields that onUemEvent merges
            // in.
            onUemEvent(eventName, new HashMap<String, String>(), context);
        }
    }

    public static void onBookDownloadEvent(Context context, String bookId, String sourceTabType) {
        if (context != null && UEM_ENABLE) {
            // Both values are required. sourceTabType is sent as book_type unchanged, without the
            // label conversion that onAddBookMarkEvent applies.
            if (!StringUtil.isNullOrEmpty(bookId) && !StringUtil.isNullOrEmpty(sourceTabType)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("book_id", bookId);
                map.put("book_type", sourceTabType);
                onUemEvent("user_download", map, context);
            }
        }
    }

    public static void onBookRecommendDialogClick(Context context, String windowId) {
        if (context != null && UEM_ENABLE) {
            HashMap<String, String> map = new HashMap<>();
            // windowId is stored as given, null included, because HashMap accepts null values.
            map.put("windowId", windowId);
            onUemEvent("yd_homepage_bookstore_click_window", map, context);
        }
    }

    public static void onBookRecommendDialogShow(Context context, String windowId) {
        if (context != null && UEM_ENABLE) {
            HashMap<String, String> map = new HashMap<>();
            map.put("windowId", windowId);
            onUemEvent("yd_homepage_bookstore_show_window", map, context);
        }
    }

    public static void onBookSoldOutAndCompensateEvent(Context context, String srcType) {
        // Only a null srcType is rejected; an empty string is still sent.
        if (context != null && UEM_ENABLE && srcType != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("src_type", srcType);
            onUemEvent("yd_book_off_Shelves_get_compensate", map, context);
        }
    }

    /**
     * This and the next three chapter-ad methods differ only in event id. Each sends just the
     * default account fields.
     */
    public static void onChapterAdArrival(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("yd_book_readPage_chapter_ad_arrival", new HashMap<String, String>(), context);
        }
    }

    public static void onChapterAdExposure(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("yd_book_readPage_chapter_ad_exposure", new HashMap<String, String>(), context);
        }
    }

    public static void onChapterAdLoaded(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("yd_book_readPage_chapter_ad_loaded", new HashMap<String, String>(), context);
        }
    }

    public static void onChapterAdRequested(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("yd_book_readPage_chapter_ad_requested", new HashMap<String, String>(), context);
        }
    }

    /**
     * 分类页点击事件
     * @param context
     * @param eventId
     */
    public static void onClassifyEvent(Context context, String eventId, HashMap<String, String> params) {
        // The caller's params map is passed on as is, so onUemEvent writes the account fields into
        // that same map object. A null map is replaced inside onUemEvent.
        if (context != null && !TextUtils.isEmpty(eventId) && UEM_ENABLE) {
            onUemEvent(eventId, params, context);
        }
    }

    public static void onClickAttentionEvent(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("user_like", new HashMap<String, String>(), context);
        }
    }

    /**
     * 咪咕动漫发现阅读书籍、播放视频事件参数
     * @param context 上下文对象
     * @param uemId uem打点项Id
     * @param bookId 阅读书籍Id
     * @param readType 阅读类型：1-漫画 2-小说
     * @param openFrom 打开入口
     */
    public static void onDiscoverBaseParamsEvent(Context context, String uemId, String bookId, String readType, String openFrom) {
        // bookId, readType and openFrom must all be non-empty. uemId is not checked here, but
        // onUemEvent drops an empty id.
        if (context != null && UEM_ENABLE && !StringUtil.isNullOrEmpty(bookId) && !StringUtil.isNullOrEmpty(readType) && !StringUtil.isNullOrEmpty(openFrom)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("content_id", bookId);
            map.put("content_type", readType);
            map.put("position", openFrom);
            onUemEvent(uemId, map, context);
        }
    }

    /**
     * 发表评论打点
     * @param context
     * @param eventId
     * @param feedType 0：视频，其见阅读，1：引导特殊处理
     * @param comeFrom 0：动漫，1：泛阅读
     * @param level 一级，二级，三级评论
     */
    public static void onDiscoverCommentEvent(Context context, @NonNull String eventId, @NonNull String feedType, @NonNull String comeFrom, @Nullable String level) {
        if (context != null && UEM_ENABLE) {
            HashMap<String, String> map = new HashMap<>();
            map.put("feed_type", feedType);
            map.put("come_from", comeFrom);
            // level is the only optional field. feedType and comeFrom are put as given.
            if (!TextUtils.isEmpty(level)) {
                map.put("level", level);
            }
            onUemEvent(eventId, map, context);
        }
    }

    /**
     * 咪咕动漫发现阅读停留时长事件参数
     * @param context 上下文对象
     * @param uemId uem打点项Id
     * @param bookId 阅读书籍Id
     * @param readType 阅读类型：1-漫画 2-小说
     * @param openFrom 打开入口
     * @param playEvent 阅读事件，3-退出 4-播放完毕
     * @param operateTime 打开或暂停时间
     * @param closeTime 关闭或恢复时间
     */
    public static void onDiscoverPlayDurationParamsEvent(Context context, String uemId, String bookId, String readType, String openFrom, String playEvent, String operateTime, String closeTime) {
        // All six strings must be non-empty, or nothing is sent.
        if (context != null && UEM_ENABLE && !StringUtil.isNullOrEmpty(bookId) && !StringUtil.isNullOrEmpty(readType) && !StringUtil.isNullOrEmpty(openFrom) && !StringUtil.isNullOrEmpty(playEvent) && !StringUtil.isNullOrEmpty(operateTime) && !StringUtil.isNullOrEmpty(closeTime)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("content_id", bookId);
            map.put("content_type", readType);
            map.put("position", openFrom);
            map.put("operation_type", playEvent);
            map.put("start_time", operateTime);
            map.put("end_time", closeTime);
            onUemEvent(uemId, map, context);
        }
    }

    public static void onDiscoverTabSlipParamsEvent(Context context, String uemId, String slideType) {
        // slideType must be non-empty and is sent under the key slip_id.
        if (context != null && UEM_ENABLE && !StringUtil.isNullOrEmpty(slideType)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("slip_id", slideType);
            onUemEvent(uemId, map, context);
        }
    }

    /**
     * 咪咕动漫发现分享事件参数
     * @param context 上下文对象
     * @param uemId uem打点项Id
     * @param bookId 阅读书籍Id
     * @param readType 阅读类型：1-漫画 2-小说
     * @param openFrom 打开入口
     * @param shareLocation 分享位置，0-作者 1-作品
     */
    public static void onDiscoverUserShareEvent(Context context, String uemId, String bookId, String readType, String openFrom, String shareLocation) {
        // shareLocation joins the three content fields as a fourth required value.
        if (context != null && UEM_ENABLE && !StringUtil.isNullOrEmpty(bookId) && !StringUtil.isNullOrEmpty(readType) && !StringUtil.isNullOrEmpty(openFrom) && !StringUtil.isNullOrEmpty(shareLocation)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("content_id", bookId);
            map.put("content_type", readType);
            map.put("position", openFrom);
            map.put("share_type", shareLocation);
            onUemEvent(uemId, map, context);
        }
    }

    public static void onDrainageEvent(Context context, String uemId, String id) {
        if (UEM_ENABLE && context != null) {
            HashMap<String, String> map = new HashMap<>();
            // Always sends under the fixed id user_drainage. id goes in as deepLinkUID even when
            // null.
            map.put("deepLinkUID", id);
            onUemEvent("user_drainage", map, context);
        }
    }

    public static void onListeningBookActivityUemEvent(Context context, String uemId) {
        if (context != null && UEM_ENABLE) {
            onUemEvent(uemId, new HashMap<String, String>(), context);
        }
    }

    /**
     * 登录事件
     * @param context
     * @param uemId
     * @param resultCode 0：登录成功  其它登录失败
     */
    private static void onLoginEvent(Context context, String uemId, String resultCode) {
        // Derives the account type, the matching account name and the bound mobile from
        // preferences at call time, then lets the six-argument overload build and send the event.
        // The name is looked up with the same type, so the two stay consistent.
        if (UEM_ENABLE && context != null && !TextUtils.isEmpty(uemId)) {
            String loginType = getAccountType();
            String bindPhoneNumber = LoginPreferences.getTPBindedMobile();
            onLoginEvent(context, uemId, resultCode, loginType, getAccountNameByType(loginType), bindPhoneNumber);
        }
    }

    public static void onLuckBagClickEvent(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("yd_redpacket_read_menu", new HashMap<String, String>(), context);
        }
    }

    public static void onMiguSentencesEvent(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("user_onesentence", new HashMap<String, String>(),context);
        }
    }

    public static void onNewSignInEvent(Context context, String uemId) {
        if (context != null && UEM_ENABLE) {
            onUemEvent(uemId, new HashMap<String, String>(), context);
        }
    }

    public static void onNoteOperationEvent(Context context, String bookId, String noteOperateType) {
        // The error log at the end runs whenever the event is not sent, including when the context
        // is null or reporting is off, not only when the ids are missing.
        if (context != null && UEM_ENABLE) {
            if (!StringUtil.isNullOrEmpty(bookId) && !StringUtil.isNullOrEmpty(noteOperateType)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("book_id", bookId);
                map.put("operation_type", noteOperateType);
                onUemEvent("user_note", map, context);
                NLog.i("joker uem", "bookid is : " + bookId + " , noteOperateType is " + noteOperateType);
                return;
            }
        }
        NLog.e("joker uem", "bookid is null , noteOperateType is "+ noteOperateType + "    wtf");
    }

    /**
     * 在线订购事件
     */
    public static void onOrderEvent(Context context, HashMap<String, String> map) {
        if (UEM_ENABLE && context != null) {
            // Picks the sid from the shared UemConstants values by content type. "1" prefers
            // SID_ORDER_BOOK and falls back to SID_ORDER_BOOK_DOWNLOAD. "5" uses the listen sid,
            // "2" the comic sid, and "3" prefers the magazine sid and falls back to the magazine
            // download sid. For example, type "3" with an empty magazine sid and download sid "d"
            // puts sid "d". Any other type leaves the caller's map unchanged.
            if (!TextUtils.isEmpty(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                if ("1".equals(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                    if (!TextUtils.isEmpty(UemConstants.SID_ORDER_BOOK)) {
                        map.put("sid", UemConstants.SID_ORDER_BOOK);
                    } else if (!TextUtils.isEmpty(UemConstants.SID_ORDER_BOOK_DOWNLOAD)) {
                        map.put("sid", UemConstants.SID_ORDER_BOOK_DOWNLOAD);
                    }
                } else if ("5".equals(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                    if (!TextUtils.isEmpty(UemConstants.SID_ORDER_LISTEN)) {
                        map.put("sid", UemConstants.SID_ORDER_LISTEN);
                    }
                } else if ("2".equals(UemConstants.SID_ORDER_CONTENT_TYPE) || "2".equals(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                    if (!TextUtils.isEmpty(UemConstants.SID_ORDER_COMIC)) {
                        map.put("sid", UemConstants.SID_ORDER_COMIC);
                    }
                } else if ("3".equals(UemConstants.SID_ORDER_CONTENT_TYPE)) {
                    if (!TextUtils.isEmpty(UemConstants.SID_ORDER_MAGAZINE)) {
                        map.put("sid", UemConstants.SID_ORDER_MAGAZINE);
                    } else if (!TextUtils.isEmpty(UemConstants.SID_ORDER_MAGAZINE_DOWNLOAD)) {
                        map.put("sid", UemConstants.SID_ORDER_MAGAZINE_DOWNLOAD);
                    }
                }
            }

            // Sends the caller's own map, so the sid and the merged account fields stay in that
            // map after the call.
            onUemEvent("user_order", map, context);
        }
    }

    public static void onPhoneInfoEvent(String imei) {
        // Sent with the application context, so it works without an Activity. onUemEvent still
        // applies the UEM_ENABLE check.
        if (!TextUtils.isEmpty(imei)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("imei", imei);
            onUemEvent("phone_info", map, MgReadApplicationUtils.getApplication());
        }
    }

    public static void onReadPageUemEvent(Context context, String uemId) {
        if (context != null && UEM_ENABLE) {
            // Delegates to the three-argument overload with an empty map, which repeats the same
            // gate.
            onReadPageUemEvent(context, uemId, new HashMap<String, String>());
        }
    }

    public static void onReadingDurationEvent(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("user_readtime", new HashMap<String, String>(),context);
        }
    }

    public static void onRecentReadEvent(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("user_recentlyread", new HashMap<String, String>(), context);
        }
    }

    /**
     * 搜索事件
     * @param keyWord
     * @param queryType
     */
    public static void onSearchEvent(String keyWord, String queryType, String sid) {
        // keyWord is required. query_type and sid are added only when non-empty, so the event may
        // carry just key_word and the account fields.
        if (!TextUtils.isEmpty(keyWord)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("key_word", keyWord);
            if (!TextUtils.isEmpty(queryType)) {
                map.put("query_type", queryType);
            }
            if (!TextUtils.isEmpty(sid)) {
                map.put("sid", sid);
            }
            onUemEvent("user_search", map, MgReadApplicationUtils.getApplication());
        }
    }

    public static void onSquareActivityOpenEvent(Context context) {
        if (context != null && UEM_ENABLE) {
            onUemEvent("yd_redpacket_square", new HashMap<String, String>(), context);
        }
    }

    /**
     * Central sender for most methods here. An empty event id, a null context or disabled
     * reporting returns without sending or logging.
     */
    public static void onUemEvent(String eventId, HashMap<String, String> params, Context context) {
        if (TextUtils.isEmpty(eventId) || context == null || !UEM_ENABLE) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        try {
            // 公共参数覆盖同名的传入参数
            params.putAll(generateDefaultParams());
            // Any exception from building the default fields or from EventAction is caught and
            // printed, so a failing report never reaches the caller. The info log runs only after
            // a successful send.
            EventAction.onEvent(eventId, params, context);
            NLog.i(TAG,"onUemEvent: eventId=" + eventId + " params=" + params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 直接上报事件，无额外逻辑获取公共参数
     * @param eventId
     * @param params
     * @param context
     */
    public static void onUemEventDirectly(String eventId, HashMap<String, String> params, Context context) {
        // Same gate and null handling as onUemEvent, but the map is sent without merging default
        // fields. The login path relies on this: with onUemEvent, the putAll would overwrite the
        // account, account_type and phone_number it computed with the current state.
        if (TextUtils.isEmpty(eventId) || context == null || !UEM_ENABLE) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        try {
            EventAction.onEvent(eventId, params, context);
            NLog.i(TAG,"onUemEvent: eventId=" + eventId + " params=" + params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 名字带有B面的接口
     * @param eventId
     * @param params
     * @param context
     */
    public static void onUemFromBEvent(String eventId, HashMap<String, String> params, Context context) {
        if (TextUtils.isEmpty(eventId) || context == null || !UEM_ENABLE) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }
        try {
            // The precedence is the reverse of onUemEvent: defaults go in first and the caller's
            // params overwrite them. For example, params with account "a" while logged in as "b"
            // sends "a" here but "b" through onUemEvent. A new map is sent, so the caller's map is
            // left untouched.
            HashMap<String, String> commonParams = generateDefaultParams();
            commonParams.putAll(params);

            EventAction.onEvent(eventId, commonParams, context);
            NLog.i(TAG,"onUemEvent: eventId=" + eventId + " result=" + commonParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onUploadBookChannelEvent(Context context, int editStartCount, String editStartTabs, int editEndCount, String editEndTabs) {
        if (context != null && UEM_ENABLE) {
            HashMap<String, String> map = new HashMap<>();
            // The counts become strings, for example 3 becomes "3". The tab strings are stored as
            // given, null included.
            map.put("edit_start_count", String.valueOf(editStartCount));
            map.put("edit_start_tabs", editStartTabs);
            map.put("edit_end_count", String.valueOf(editEndCount));
            map.put("edit_end_tabs", editEndTabs);
            onUemEvent("yd_book_channel_customize_tab", map, context);
        }
    }

    public static void onUserClickAuthorWordsLink(Context context, String contentId, String contentType) {
        // Only null is rejected for contentId and contentType; empty strings are still sent.
        if (context != null && UEM_ENABLE && contentId != null && contentType != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("content_id", contentId);
            map.put("content_type", contentType);
            onUemEvent("yd_book_readPage_authorWord_bookLink_click", map, context);
        }
    }

    public static void onUserClickAuthorWordsShelf(Context context, String contentId, String contentType) {
        // Same checks and fields as the author-link click, with a different event id.
        if (context != null && UEM_ENABLE && contentId != null && contentType != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("content_id", contentId);
            map.put("content_type", contentType);
            onUemEvent("yd_book_readPage_authorWord_addBookShelf_click", map, context);
        }
    }

    public static void onUserLoginEvent(Context context, String resultCode) {
        // Sends user_login with account data read from preferences at call time. The private
        // overload drops the event when it is not enabled, has no context or has an empty id.
        onLoginEvent(context, "user_login", resultCode);
    }

    /**
     * 用户操作打点统计（误触事件）
     * @param context
     * @param operationType
     * @param eventId
     */
    public static void onUserOpertionEvent(Context context, String operationType, String eventId) {
        if (context != null && UEM_ENABLE) {
            // operationType must be non-empty. An empty eventId is dropped later by onUemEvent.
            if (!StringUtil.isNullOrEmpty(operationType)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("operation_type", operationType);
                onUemEvent(eventId, map, context);
            }
        }
    }

    public static void onUserPlayVideoEvent(Context context, String srcType, String playRegion, String playQuality) {
        if (context != null && UEM_ENABLE) {
            // Every video field must be non-null. Empty strings pass.
            if (srcType != null && playRegion != null && playQuality != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("src_type", srcType);
                map.put("play_region", playRegion);
                map.put("play_quality", playQuality);
                onUemEvent("user_play_video", map, context);
            }
        }
    }
    public static void onUserQuitEvent(Context context, String resultCode) {
        // Reads the account from preferences at call time. The five-argument overload below lets a
        // caller pass values it captured earlier instead.
        onLoginEvent(context, "user_quit", resultCode);
    }

    public static void onUserReadEvent(Context context, HashMap<String, String> map) {
        if (UEM_ENABLE && context != null && map != null) {
            // Sets the sid from the shared UemConstants by the book_type label: ebook, listen,
            // comic or magazine. These are the labels onAddBookMarkEvent produces. For example,
            // book_type "comic" with a non-empty comic sid puts that sid. Any other label, or an
            // empty one, leaves any sid already in the caller's map.
            String bookType = map.get("book_type");
            if (!TextUtils.isEmpty(bookType)) {
                if ("ebook".equals(bookType)) {
                    if (!TextUtils.isEmpty(UemConstants.SID_USER_READ_BOOK)) {
                        map.put("sid", UemConstants.SID_USER_READ_BOOK);
                    }
                } else if ("listen".equals(bookType)) {
                    if (!TextUtils.isEmpty(UemConstants.SID_USER_READ_LISTEN)) {
                        map.put("sid", UemConstants.SID_USER_READ_LISTEN);
                    }
                } else if ("comic".equals(bookType)) {
                    if (!TextUtils.isEmpty(UemConstants.SID_USER_READ_COMIC)) {
                        map.put("sid", UemConstants.SID_USER_READ_COMIC);
                    }
                } else if ("magazine".equals(bookType)) {
                    if (!TextUtils.isEmpty(UemConstants.SID_USER_READ_MAGAZINE)) {
                        map.put("sid", UemConstants.SID_USER_READ_MAGAZINE);
                    }
                }
            }
            // Sent even when book_type is missing, with whatever fields the caller supplied.
            onUemEvent("user_read", map, context);
        }
    }

    public static void onUserShareEvent(Context context, String bookId, String sharePlatorm) {
        if (context != null && UEM_ENABLE) {
            // Only bookId is required. sharePlatorm is stored under the key share_paltform as
            // spelled, null included, and the error log runs whenever nothing is sent.
            if (!StringUtil.isNullOrEmpty(bookId)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("book_id", bookId);
                map.put("share_paltform", sharePlatorm);
                onUemEvent("user_share", map, context);
                NLog.i("joker uem", "bookid is : " + bookId + " , sharePlatorm is " + sharePlatorm);
                return;
            }
        }
        NLog.e("joker uem", "bookid is null , sharePlatorm is " + sharePlatorm + "    wtf");
    }

    public static void onVisitorClickLoginButton(Context context) {
        if (context != null && UEM_ENABLE) {
            // Sends only the default account fields, under a fixed event id.
            onUemEvent("yd_book_readPage_charge_chapter_visitors_login", new HashMap<String, String>(), context);
        }
    }

    public static void onYueDuKaClickEvent(Context context, String uemId) {
        if (context != null && UEM_ENABLE) {
            // The caller supplies the event id; an empty one is dropped by onUemEvent.
            onUemEvent(uemId, new HashMap<String, String>(), context);
        }
    }

    /**
     * Types "3", "4", "5" and "9" prefer the stored login id and fall back to the bound mobile.
     * Every other type uses the bound mobile. Either path then falls back to the stored account
     * name. For example, type "1" with no bound mobile and account name "n" returns "n". The
     * result can still be empty.
     */
    public static String getAccountNameByType(String accountType) {
        String account;
        if ("3".equals(accountType) || "4".equals(accountType) || "5".equals(accountType) || "9".equals(accountType)) {
            account = LoginPreferences.getLoginId();
            if (TextUtils.isEmpty(account)) account = LoginPreferences.getTPBindedMobile();
        } else {
            account = LoginPreferences.getTPBindedMobile();
        }

        if (TextUtils.isEmpty(account)) account = LoginPreferences.getAccountName();

        return account;
    }

    public static String getAccountNameByType() {
        // Convenience form that derives the type from preferences first, so both lookups come from
        // the same state.
        String accountType = getAccountType();
        return getAccountNameByType(accountType);
    }

    public static void onUserQuitEvent(Context context, String resultCode, String accountType, String account, String bindedMobile) {
        // Caller-supplied values are used only when both the account type and the account are
        // non-empty. Otherwise everything is re-derived from current preferences, and the supplied
        // bindedMobile is ignored.
        if (!TextUtils.isEmpty(accountType) && !TextUtils.isEmpty(account)) {
            onLoginEvent(context, "user_quit", resultCode, accountType, account, bindedMobile);
        } else {
            onLoginEvent(context, "user_quit", resultCode);
        }
    }

    /**
     * 上报相关参数
     * @param context
     * @param uemId
     * @param params
     */
    public static void onReadPageUemEvent(Context context, String uemId, HashMap<String, String> params) {
        // Passes the caller's params straight to onUemEvent, which merges the account fields into
        // that map and replaces a null map.
        if (context != null && UEM_ENABLE) {
            onUemEvent(uemId, params, context);
        }
    }

    private static void onLoginEvent(Context context, String uemId, String resultCode, String accountType, String account, String bindedMoblie) {
        if (UEM_ENABLE && context != null && !TextUtils.isEmpty(uemId)) {
            // Type "0" is the not-logged-in visitor, so any supplied account name is blanked
            // before sending.
            boolean logout = "0".equals(accountType);
            if (logout) {
                account = EMPTY_STRING;
            }
            // Skips reporting when the account is empty, the type is "99" and resultCode is empty
            // or "1". For example, type "99" with an empty account sends nothing for resultCode
            // "1", but does send for resultCode "0".
            if (TextUtils.isEmpty(account) && "99".equals(accountType) && (TextUtils.isEmpty(resultCode) || "1".equals(resultCode))) {
                NLog.i(TAG,"UEM LOGIN: Account or Account type is empty when login fails, do not uem statistic!");
                return;
            }
            // Applies the same phone rule as generateDefaultParams: the account name for type "1",
            // replaced by a non-empty bound mobile.
            String phoneNumber = EMPTY_STRING;
            if ("1".equals(accountType)) {
                phoneNumber = account;
            }
            if (!TextUtils.isEmpty(bindedMoblie)) {
                phoneNumber = bindedMoblie;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("account", account);
            map.put("account_type", accountType);
            map.put("phone_number", phoneNumber);
            map.put("result_code", resultCode);
            // Sent without default merging, so the account fields built here, and result_code,
            // reach EventAction exactly as computed.
            onUemEventDirectly(uemId, map, context);
        }
    }
}
