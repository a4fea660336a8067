/*
 * Turns numeric server response codes into prompt text for the user and keeps that text
 * refreshable from downloaded data. A lazily created singleton holds a data URL and two version
 * strings. It restores them from preferences when built and writes the versions back as one
 * "current#newest" string whenever either changes. A lookup first asks PromptDbHelper for a stored
 * prompt; if none is found, or an import is running, it falls back to a large switch over bundled
 * string resources. updateDaoWithJsonData marks the newest version as current, then imports a JSON
 * object of code-to-text pairs on a background thread, raising isUpdating while it runs.
 */
package com.obletec.mgreadsdkbase.Prompt;

import android.text.TextUtils;
import android.util.Log;

import com.obletec.mgreadsdkbase.R;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.entity.Prompt;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Only one instance exists, reached through getInstance, because the constructor is private; every
 * field below therefore acts as process-wide state shared by all callers and threads.
 */
public class PromptManager {

    public static final String TAG = "PromptManager";

    /**
     * Used in place of a missing, empty or unreadable version, both when restoring from
     * preferences and when setNewestVersion receives null, so neither version field is ever left
     * null.
     */
    private static final String NO_VERSION = "0";

    /**
     * Version strings are kept as text and only read as numbers inside needUpdate. The constructor
     * sets this to non-null text, and it is later changed only by copying mNewestVersion, which is
     * itself never null.
     */
    private String mCurrentVersion;
    private String mNewestVersion;
    /**
     * Read once from preferences in the constructor and afterwards changed only through
     * setDataUrl; a null or empty value makes needUpdate return false whatever the versions say.
     */
    private String mDataUrl;
    /**
     * Written on the background thread inside updateDaoWithJsonData and read on whatever thread
     * calls findPromptByCode; volatile makes the write visible without a lock. It is a flag, not a
     * lock, so a lookup that checks it just before it goes up can still reach the database while
     * rows are being written.
     */
    private volatile boolean isUpdating = false;

    /**
     * Volatile is what makes the double-checked locking in getInstance sound: a thread that sees a
     * non-null reference also sees the fields the constructor assigned.
     */
    private static volatile PromptManager instance;

    /**
     * Restores state from preferences. The stored version is expected to be the "current#newest"
     * form that updateVersionLocalData writes.
     */
    private PromptManager() {
        mDataUrl = MgReadSdkPreference.getTipUrl();
        String version = MgReadSdkPreference.getTipVersion();
        // One try block covers both failure paths: a null stored version throws on split, and a
        // string with no second piece throws on split[1].
        try {
            // For example "3#5" splits into ["3", "5"], giving current "3" and newest "5".
            String[] split = version.split("#");

            // An empty first piece becomes NO_VERSION: "#5" splits into ["", "5"], so current is
            // "0" and newest is "5".
            if (TextUtils.isEmpty(split[0])) {
                mCurrentVersion = NO_VERSION;
            } else {
                mCurrentVersion = split[0];
            }

            // String.split drops trailing empty pieces, so both "3#" and "3" yield a one-element
            // array. Reading index 1 then throws, and the catch below resets both fields,
            // including the "3" already assigned above.
            if (TextUtils.isEmpty(split[1])) {
                mNewestVersion = NO_VERSION;
            } else {
                mNewestVersion = split[1];
            }
        } catch (Exception e) {
            NLog.e(TAG, e.getMessage());
            mCurrentVersion = NO_VERSION;
            mNewestVersion = NO_VERSION;
        }
    }

    /**
     * Builds the instance on first call. Every later call returns that same object, so state set
     * by one caller is seen by all.
     */
    public static PromptManager getInstance() {
        // The unlocked check keeps the common path, where the instance already exists, free of
        // synchronization.
        if (null == instance) {
            synchronized (PromptManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building its own instance.
                if (null == instance) {
                    instance = new PromptManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached value; preferences are not read again after construction, so a URL
     * written to them by other code is not seen here.
     */
    public String getDataUrl() {
        return mDataUrl;
    }

    public String getCurrentVersion() {
        return mCurrentVersion;
    }

    public String getNewestVersion() {
        return mNewestVersion;
    }

    /**
     * Persists both versions together, mirroring the constructor's parse. Current "3" and newest
     * "5" are stored as "3#5". A version that itself contained '#' would not restore as written,
     * since the constructor reads only the first two pieces.
     */
    private void updateVersionLocalData() {
        String version = mCurrentVersion + "#" + mNewestVersion;
        MgReadSdkPreference.setTipVersion(version);
    }

    /**
     * Updates memory and preferences together so the URL survives a restart; setting it empty or
     * null turns needUpdate off.
     */
    public void setDataUrl(String dataUrl) {
        this.mDataUrl = dataUrl;
        MgReadSdkPreference.setTipUrl(mDataUrl);
    }

    /**
     * Persists the whole pair, not only the newest value, so the stored string always reflects
     * both fields as they are in memory.
     */
    public void setNewestVersion(String newestVersion) {
        // A null version is stored as "no version"
        this.mNewestVersion = newestVersion == null ? NO_VERSION : newestVersion;
        updateVersionLocalData();
    }

    /**
     * Only updateDaoWithJsonData calls this, passing mNewestVersion. Because that field is never
     * null, no null check is needed here, unlike in setNewestVersion.
     */
    private void setCurrentVersion(String currentVersion) {
        this.mCurrentVersion = currentVersion;
        updateVersionLocalData();
    }

    /**
     * Reports whether the newest version is numerically greater than the current one. A URL is
     * required first, because without one there is nothing to fetch.
     */
    public boolean needUpdate() {
        if (TextUtils.isEmpty(mDataUrl)) {
            return false;
        }
        boolean biggerThanCurrenVersion;
        try {
            // Both strings go through StringUtil.parseFloat and are compared as numbers. Newest
            // "2" against current "1.5" compares 2.0 > 1.5 and gives true. Equal values give
            // false, so once updateDaoWithJsonData copies newest into current, this stays false
            // until setNewestVersion raises newest again.
            biggerThanCurrenVersion = StringUtil.parseFloat(mNewestVersion) > StringUtil.parseFloat(mCurrentVersion);
            return biggerThanCurrenVersion;
        } catch (Exception e) {
            NLog.e(TAG, "biggerThanCurrenVersion error:" + mNewestVersion + "#" + mCurrentVersion);
            return false;
        }
    }

    /**
     * Includes the data URL and both versions, which makes one log line enough to see why
     * needUpdate answered as it did.
     */
    @Override
    public String toString() {
        return "PromptManager{" +
                "mCurrentVersion='" + mCurrentVersion + '\'' +
                ", mNewestVersion='" + mNewestVersion + '\'' +
                ", mDataUrl='" + mDataUrl + '\'' +
                '}';
    }

    /**
     * Converts the text code with StringUtil.parseInt and then follows exactly the same path as
     * the int overload; what a non-numeric string turns into is decided by StringUtil.
     */
    public String findPromptByCode(String result) {
        int responseCode = StringUtil.parseInt(result);
        return findPromptByCode(responseCode);
    }

    /**
     * Resolves one code to user-facing text. A non-empty database prompt wins unless an import is
     * running. Otherwise the switch below supplies bundled text. A code with no case gets the
     * server_response_404 text followed by the code in parentheses, so the result is never left
     * unassigned.
     */
    public String findPromptByCode(int responseCode) {
        // While the background import is writing rows, the database is skipped entirely. Lookups
        // during an import get bundled text instead of a table that may hold only part of the new
        // data.
        if (!isUpdating) {
            // The database key is the same integer code used by the switch. Rows come only from
            // updateDaoWithJsonData in this class, keyed by the numeric JSON key.
            String queryPrompt = PromptDbHelper.getInstance().queryPrompt(responseCode);
            // Both null and empty results fall through to the bundled text, so an empty string
            // stored for a code never hides the built-in message.
            if (!TextUtils.isEmpty(queryPrompt)) {
                // Code 7029 is always reported. Any other code is reported only when its stored
                // text contains the fixed phrase checked next. Both paths label the text
                // "prompt=", while the bundled 7029 case uses "info=", so tracking logs show which
                // source produced the message.
                if (7029 == responseCode) {
                    track7029("responseCode=" + responseCode + ",prompt=" + queryPrompt);
                } else if (queryPrompt.contains("昵称今日修改次数")) {
                    track7029("responseCode=" + responseCode + ",prompt=" + queryPrompt);
                }
                // Stored text is returned as imported, after the trim done during import. No code
                // suffix is added, unlike some bundled cases below.
                return queryPrompt;
            }
        } else {
            // This branch only logs; control continues to the bundled lookup below, exactly as
            // when the database has no text.
            NLog.d(TAG, "提示语数据库更新中，直接取本地数据");
        }
        // Fall back to the built-in prompts
        String prompt;
        // Every case reads a string resource through ApplicationUtil.getApplication(), so the
        // application object must be set before any fallback lookup. Android resolves the text for
        // the device's current locale. Each branch must assign prompt before break; a case that
        // skipped it would fail to compile, since prompt is read after the switch.
        switch (responseCode) {
            // Negative codes are handled here too; -2 and -1 share network_error_hint, while -3
            // has its own resource.
            case -3:
                prompt = ApplicationUtil.getApplication().getString(R.string.sendRequest_wap2net_error);
                break;
            case -2:
            case -1:
                prompt = ApplicationUtil.getApplication().getString(R.string.network_error_hint);
                break;
            // Zero also yields a message, server_response_success, so callers that always show the
            // result get text even on success.
            case 0:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_success);
                break;
            // Labels are not in numeric order, and the order has no effect on a switch. Java
            // rejects duplicate labels at compile time, so search the whole switch for a code
            // before adding it.
            case 2009:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2009);
                break;
            case 2010:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2010);
                break;
            case 2016:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2016);
                break;
            case 2017:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2017);
                break;
            case 2033:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2033);
                break;
            case 2034:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2034);
                break;
            case 2048:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2048);
                break;
            case 2049:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2049);
                break;
            // 4108 reads system_error rather than a server_response_ resource; like every other
            // case here, it is used only when the database has no non-empty text for the code.
            case 4108:
                prompt = ApplicationUtil.getApplication().getString(R.string.system_error);
                break;
            case 2004:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2004);
                break;
            case 2006:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2006);
                break;
            case 2013:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2013);
                break;
            case 2019:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2019);
                break;
            case 2020:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2020);
                break;
            case 2021:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2021);
                break;
            case 2022:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2022);
                break;
            case 2023:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2023);
                break;
            case 2024:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2024);
                break;
            case 2025:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2025);
                break;
            case 2026:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2026);
                break;
            case 2027:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2027);
                break;
            case 2028:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2028);
                break;
            case 2029:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2029);
                break;
            case 2030:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2030);
                break;
            case 2031:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2031);
                break;
            case 2108:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2108);
                break;
            case 2114:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2114);
                break;
            case 2120:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2120);
                break;
            case 2134:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2134);
                break;
            case 3123:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3123);
                break;
            case 3124:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3124);
                break;
            case 3125:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3125);
                break;
            // Labels stacked with no statement between them fall through to one shared assignment;
            // here 3106 and 3107 give identical text, and the resource name lists the codes it
            // covers.
            case 3106:
            case 3107:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3106_3107);
                break;
            case 30001:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30001);
                break;
            case 30011:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30011);
                break;
            // 3104002 is an int distinct from 3104, which is grouped with 3103 and 3105 further
            // down; the two never collide in the switch.
            case 3104002:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3104002);
                break;
            case 4101:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4101);
                break;
            case 4104:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4104);
                break;
            case 4105:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4105);
                break;
            case 4109:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4109);
                break;
            case 4113:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4113);
                break;
            case 4114:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4114);
                break;
            case 4115:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4115);
                break;
            case 4116:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4116);
                break;
            // Five codes share one resource through fall-through; adding a sixth means adding a
            // label here, not a new case elsewhere.
            case 4130:
            case 4131:
            case 4133:
            case 4134:
            case 4163:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4130_4131_4133_4134_4163);
                break;
            case 4150:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4150);
                break;
            case 4151:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4151);
                break;
            case 4162:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4162);
                break;
            case 4164:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4164);
                break;
            case 4001:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4001);
                break;
            case 4002:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4002);
                break;
            case 4009:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4009);
                break;
            case 4008:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4008);
                break;
            case 4013:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4013);
                break;
            case 4014:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4014);
                break;
            case 4017:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4017);
                break;
            case 4018:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4018);
                break;
            case 4180:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4180);
                break;
            case 4181:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4181);
                break;
            case 4022:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4022);
                break;
            case 4020:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4020);
                break;
            case 4021:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4021);
                break;
            case 4024:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4024);
                break;
            case 4153:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_4153);
                break;
            case 5032:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_5032);
                break;
            case 5033:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_5033);
                break;
            case 5034:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_5034);
                break;
            case 5035:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_5035);
                break;
            case 5036:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_5036);
                break;
            case 5107:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_5107);
                break;
            case 5109:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_5109);
                break;
            case 5112:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_5112);
                break;
            case 7028:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7028);
                break;
            // Reached only when the database gave no non-empty text or an import was running. The
            // bundled 7029 text is still reported through track7029, with the label "info=" rather
            // than "prompt=".
            case 7029:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7029);
                track7029("responseCode=" + responseCode + ",info=" + prompt);
                break;
            // 7031 to 7033 share one resource with no code suffix, so the shown text alone does
            // not tell these three apart.
            case 7031:
            case 7032:
            case 7033:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7031_7032_7033);
                break;
            case 7034:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7034);
                break;
            case 7038:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7038);
                break;
            case 7070:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7070);
                break;
            case 7071:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7071);
                break;
            case 7072:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7072);
                break;
            case 7073:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7073);
                break;
            case 7074:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7074);
                break;
            case 7075:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7075);
                break;
            case 7076:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7076);
                break;
            case 7086:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7086);
                break;
            // 7087 to 7090 share one resource, and each appends its own code in full-width
            // parentheses; 7088 gives the text followed by "（7088）". Each code needs its own case
            // because the suffix is a literal, not built from responseCode as in the 20021 group.
            case 7087:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7087_7088_7089_7090) + "（7087）";
                break;
            case 7088:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7087_7088_7089_7090) + "（7088）";
                break;
            case 7089:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7087_7088_7089_7090) + "（7089）";
                break;
            case 7090:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7087_7088_7089_7090) + "（7090）";
                break;
            case 7091:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7091);
                break;
            case 7092:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7092);
                break;
            case 7094:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7094);
                break;
            case 7099:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7099);
                break;
            case 7101:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7101);
                break;
            case 7102:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7102);
                break;
            case 7103:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7103);
                break;
            case 7104:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7104);
                break;
            // 7004 to 7023 come after the 71xx codes in the list. Because order does not matter,
            // new codes can go anywhere, but a duplicate label would not compile.
            case 7004:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7004);
                break;
            case 7005:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7005);
                break;
            case 7006:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7006);
                break;
            case 7009:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7009);
                break;
            case 7010:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7010);
                break;
            case 7011:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7011);
                break;
            case 7012:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7012);
                break;
            case 7013:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7013);
                break;
            case 7015:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7015);
                break;
            case 7016:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7016);
                break;
            case 7018:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7018);
                break;
            case 7019:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7019);
                break;
            case 7020:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7020);
                break;
            case 7021:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7021);
                break;
            case 7022:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7022);
                break;
            case 7023:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7023);
                break;
            // The 8002 to 8309 cases each map one code to one resource. None adds a suffix, so the
            // shown text alone identifies the message but not the code.
            case 8002:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8002);
                break;
            case 8010:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8010);
                break;
            case 8011:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8011);
                break;
            case 8012:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8012);
                break;
            case 8013:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8013);
                break;
            case 8014:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8014);
                break;
            case 8015:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8015);
                break;
            case 8016:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8016);
                break;
            case 8017:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8017);
                break;
            case 8018:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8018);
                break;
            case 8019:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8019);
                break;
            case 8020:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8020);
                break;
            case 8021:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8021);
                break;
            case 8022:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8022);
                break;
            case 8023:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8023);
                break;
            case 8024:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8024);
                break;
            case 8025:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8025);
                break;
            case 8026:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8026);
                break;
            case 8027:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8027);
                break;
            case 8109:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8109);
                break;
            case 8300:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8300);
                break;
            case 8304:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8304);
                break;
            case 8305:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8305);
                break;
            case 8307:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8307);
                break;
            case 8308:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8308);
                break;
            case 8309:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_8309);
                break;
            // 9009 and the 91xx codes map one to one. 9006, 9007 and 9011 are handled further
            // down, separate from this block.
            case 9009:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9009);
                break;
            case 9046:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9046);
                break;
            case 9047:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9047);
                break;
            case 9048:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9048);
                break;
            case 9110:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9110);
                break;
            case 9112:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9112);
                break;
            case 9113:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9113);
                break;
            case 9114:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9114);
                break;
            case 9120:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9120);
                break;
            case 9121:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9121);
                break;
            // 6201, 6301 and the 6000 to 6105 codes each have their own resource; the 6403 to 6407
            // group appears much further down.
            case 6201:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6201);
                break;
            case 6301:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6301);
                break;
            case 6000:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6000);
                break;
            case 6100:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6100);
                break;
            case 6101:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6101);
                break;
            case 6102:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6102);
                break;
            case 6105:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6105);
                break;
            // 2040 to 2055 are single-code cases. Other 20xx codes such as 2009 and 2033 appear
            // near the top; check both places before adding one.
            case 2040:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2040);
                break;
            case 2041:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2041);
                break;
            case 2042:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2042);
                break;
            case 2043:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2043);
                break;
            case 2044:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2044);
                break;
            case 2045:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2045);
                break;
            case 2046:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2046);
                break;
            case 2051:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2051);
                break;
            case 2052:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2052);
                break;
            case 2053:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2053);
                break;
            case 2054:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2054);
                break;
            case 2055:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_2055);
                break;
            // 3103 to 3105 share a resource by fall-through, while 3115, 3119 and the 323x codes
            // each have their own.
            case 3115:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3115);
                break;
            case 3103:
            case 3104:
            case 3105:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3103_3104_3105);
                break;
            case 3119:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3119);
                break;
            case 3233:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3233);
                break;
            // 32004, 32008 and 32011 are five-digit codes, distinct from 3200-range values; each
            // maps to a resource named after it.
            case 32004:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_32004);
                break;
            case 32008:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_32008);
                break;
            case 32011:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_32011);
                break;
            case 3232:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3232);
                break;
            case 3234:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_3234);
                break;
            // Reuses server_response_404 with a literal "(3999)" suffix, which is the same form
            // the default branch builds from responseCode.
            case 3999:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_404) + "(3999)";
                break;
            // 4402 to 4404 read account_ resources instead of server_response_ ones; 4403 comes
            // first in the list, which has no effect on matching.
            case 4403:
                prompt = ApplicationUtil.getApplication().getString(R.string.abc_account_binded);
                break;
            case 4402:
                prompt = ApplicationUtil.getApplication().getString(R.string.account_bind_conflict);
                break;
            case 4404:
                prompt = ApplicationUtil.getApplication().getString(R.string.account_query_exception);
                break;
            case 9006:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9006);
                break;
            case 9007:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9007);
                break;
            case 9011:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_9011);
                break;
            // Larger codes such as 103212 and 31029173 still fit in an int, whose maximum is
            // 2147483647. A text code reaches them only if StringUtil.parseInt returns the full
            // value.
            case 26926:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_26926);
                break;
            case 103212:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_103212);
                break;
            case 104227:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_104227);
                break;
            case 104228:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_104228);
                break;
            case 104229:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_104229);
                break;
            case 104230:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_104230);
                break;
            case 31029173:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_31029173);
                break;
            case 31029174:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_31029174);
                break;
            // Both labels read the resource named after 31022500, so 31020119 shows the same text.
            case 31022500:
            case 31020119:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_31022500);
                break;
            // The 300xx codes here sit apart from 30001 and 30011, which appear earlier in the
            // switch.
            case 30019:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30019);
                break;
            case 30016:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30016);
                break;
            case 30017:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30017);
                break;
            case 30018:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30018);
                break;
            case 30022:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30022);
                break;
            case 30023:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30023);
                break;
            case 30024:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_30024);
                break;
            // The 200xx codes, five digits, are distinct from the four-digit 20xx codes above; for
            // example 20009 and 2009 match different cases.
            case 20003:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20003);
                break;
            case 20006:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20006);
                break;
            case 20007:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20007);
                break;
            case 20009:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20009);
                break;
            case 20010:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20010);
                break;
            case 20012:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20012);
                break;
            case 20013:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20013);
                break;
            case 20014:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20014);
                break;
            case 20015:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20015);
                break;
            // These four share one resource and append the matched code in ASCII parentheses,
            // built from responseCode; 20023 gives the text followed by "(20023)".
            case 20021:
            case 20022:
            case 20023:
            case 20024:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20021_22_23_24) + "(" + responseCode + ")";
                break;
            case 20025:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20025);
                break;
            case 20027:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20027);
                break;
            case 20029:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20029);
                break;
            case 20030:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20030);
                break;
            case 20031:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20031);
                break;
            case 20032:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20032);
                break;
            case 20033:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20033);
                break;
            case 20034:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20034);
                break;
            case 20035:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20035);
                break;
            case 20036:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20036);
                break;
            case 20037:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20037);
                break;
            case 20041:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20041);
                break;
            case 20042:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20042);
                break;
            case 20044:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20044);
                break;
            case 20045:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20045);
                break;
            case 20046:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20046);
                break;
            case 20047:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20047);
                break;
            case 20058:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20058);
                break;
            case 20059:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20059);
                break;
            case 20061:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20061);
                break;
            case 20063:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20063);
                break;
            case 20064:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20064);
                break;
            case 20065:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20065);
                break;
            case 20066:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20066);
                break;
            case 20067:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20067);
                break;
            case 20068:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20068);
                break;
            case 20070:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20070);
                break;
            case 20072:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20072);
                break;
            case 20078:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20078);
                break;
            case 20079:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20079);
                break;
            case 20080:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20080);
                break;
            case 20081:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20081);
                break;
            case 20082:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20082);
                break;
            case 20083:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20083);
                break;
            case 20084:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20084);
                break;
            case 20091:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20091);
                break;
            case 20092:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20092);
                break;
            case 20094:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20094);
                break;
            case 20095:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20095);
                break;
            case 20096:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20096);
                break;
            case 20097:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20097);
                break;
            case 20098:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20098);
                break;
            case 20100:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20100);
                break;
            case 20101:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20101);
                break;
            case 20102:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20102);
                break;
            case 20103:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20103);
                break;
            case 20104:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20104);
                break;
            case 20117:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20117);
                break;
            case 20119:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20119);
                break;
            case 20121:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_20121);
                break;
            // 22000 is a single case with its own resource, placed between the 200xx and 64xx
            // blocks.
            case 22000:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_22000);
                break;
            // 6403 to 6407 each have their own resource, separate from the earlier 6xxx cases.
            case 6403:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6403);
                break;
            case 6404:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6404);
                break;
            case 6405:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6405);
                break;
            case 6406:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6406);
                break;
            case 6407:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_6407);
                break;
            // 7000 and the 711x codes are listed out of order, 7113 before 7110; this has no
            // effect on matching.
            case 7000:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7000);
                break;
            case 7113:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7113);
                break;
            case 7111:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7111);
                break;
            case 7110:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7110);
                break;
            case 7112:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7112);
                break;
            case 7108:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7108);
                break;
            case 7109:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7109);
                break;
            case 7115:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7115);
                break;
            case 7117:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7117);
                break;
            case 7118:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7118);
                break;
            case 7119:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7119);
                break;
            case 7120:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7120);
                break;
            case 7121:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7121);
                break;
            case 7122:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7122);
                break;
            case 7124:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7124);
                break;
            case 7125:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7125);
                break;

            // The 7131 to 7143 codes map one to one, followed by 7155, 7187 and 7188; any code not
            // listed falls to default.
            case 7131:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7131);
                break;
            case 7132:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7132);
                break;
            case 7133:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7133);
                break;
            case 7134:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7134);
                break;
            case 7135:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7135);
                break;
            case 7136:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7136);
                break;
            case 7137:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7137);
                break;
            case 7138:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7138);
                break;
            case 7139:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7139);
                break;
            case 7140:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7140);
                break;
            case 7141:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7141);
                break;
            case 7142:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7142);
                break;
            case 7143:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7143);
                break;
            case 7155:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7155);
                break;
            case 7187:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7187);
                break;
            case 7188:
                prompt = ApplicationUtil.getApplication().getString(R.string.server_response_7188);
                break;
            // Any unlisted code gets the server_response_404 text with the code appended in ASCII
            // parentheses; 12345 gives the text followed by "(12345)". This branch guarantees a
            // non-null result for every int.
            default:
                prompt = ApplicationUtil.getApplication().getString(
                        R.string.server_response_404) + "(" + responseCode + ")";
                break;
        }
        return prompt;
    }

    /**
     * Stores a JSON object of code-to-text pairs into the prompt database on a background thread
     * and returns before that import runs. The payload is expected to be fetched from getDataUrl
     * when needUpdate is true.
     */
    public void updateDaoWithJsonData(final String result) {
        // The version is copied on the caller's thread and persisted before any row is written, so
        // needUpdate returns false at once. The catch below does not undo this, so it stays false
        // even if the import throws.
        setCurrentVersion(mNewestVersion);

        // The import is posted to BackgroundThread, so the caller's thread never blocks on JSON
        // parsing or database writes.
        BackgroundThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The flag goes up only once the task starts running, not at post time; lookups
                // made between the two still read the database.
                isUpdating = true;
                try {
                    // 解析json
                    JSONObject jsonObject = new JSONObject(result);
                    // Keys are read in whatever order the JSON library yields; each key becomes
                    // its own row, so order does not affect the result.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Prompt prompt = new Prompt();
                        // Each key must be a decimal number: {"2009":" text "} gives id 2009. A
                        // non-numeric key throws NumberFormatException, ending the loop, so the
                        // keys after it are not stored.
                        prompt.setPromptId(Long.parseLong(key));
                        // Trimming removes leading and trailing whitespace, so " text " is stored
                        // as "text". A value that is only whitespace becomes empty, which
                        // findPromptByCode treats as missing.
                        prompt.setPromptContent(jsonObject.getString(key).trim());
                        // One write per key replaces any row with the same id. This loop deletes
                        // nothing, so codes missing from the payload keep their earlier text.
                        PromptDbHelper.getInstance().insertOrReplace(prompt);
                    }
                } catch (Exception e) {
                    // Parse and database failures are logged and swallowed here, so nothing is
                    // thrown from the background task.
                    e.printStackTrace();
                    NLog.e(TAG, "save prompt failure:" + e.getMessage());
                } finally {
                    // Cleared in finally so that lookups resume reading the database on every
                    // outcome, including a parse failure.
                    isUpdating = false;
                    NLog.i(TAG, "提示语数据更新完成");
                }
            }
        });

    }

    /**
     * Sends one error record only when both title and text are non-empty, and checks the
     * CMTrackLog instance for null before using it.
     */
    private void CMTrackErrorMsg(String title, String text) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)) {
            if (null != CMTrackLog.getInstance()) {
                CMTrackLog.getInstance().eMsgLog(title, text);
            }
        }
    }

    /**
     * Reports the current call stack together with the given message.
     */
    private void track7029(String msg) {
        // Called from findPromptByCode on both the database and the bundled path. Every failure is
        // caught here so that tracking never stops a prompt from being returned.
        try {
            // The exception is never thrown; it only records the call stack at this point, which
            // shows which caller asked for the prompt.
            RuntimeException exception = new RuntimeException();
            exception.fillInStackTrace();
            // Log.getStackTraceString turns the captured stack into text that can be appended to
            // the message.
            String stackTraceString = Log.getStackTraceString(exception);
            // The parenthesized sum is evaluated before being joined with ModuleNum.LOG_IN, so the
            // base and 22 combine first and the result is then appended.
            CMTrackErrorMsg(ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 22), "track7029 >>  " + msg + " >>>stackTrace:" + stackTraceString);
        } catch (Exception e) {
            e.printStackTrace();
            // A second, shorter report carries the stack of the failure itself; it has its own
            // catch, so even that attempt cannot throw to the caller.
            try {
                CMTrackErrorMsg(ModuleNum.LOG_IN + (ModuleNum.EXCEPTION_CODE_BASE_30000 + 22), "track7029 >> failed!  " + Log.getStackTraceString(e));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
