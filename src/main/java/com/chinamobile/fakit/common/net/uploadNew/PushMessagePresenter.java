/*
 * Sends a push message about content in a family cloud through the album API, using the cached
 * family cloud and account info. Both methods stop when no family cloud is cached and fall back to
 * the cached cloud ID when none is given. Both trim the catalog ID to its last path segment and
 * send the message fields in a conditions map. pushMessage titles the message with the stored
 * user's nickname, while pushMessageV2 uses the title argument and adds the path and count.
 * Responses are only logged.
 */
package com.chinamobile.fakit.common.net.uploadNew;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.PushMessageReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.PushMessageRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushMessagePresenter {
    private Context mContext;

    public PushMessagePresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 检查cloudID是否为空值，若为空值终止请求
     */
    private boolean checkCloudID() {
        // Returns true, meaning the caller should stop, when no family cloud is cached; it tests
        // the cache, not any cloudID argument.
        if (FamilyCloudCache.getFamilyCloud() == null) {
            return true;
        }
        return false;
    }

    public void pushMessage(String cloudId, String title, String remark, String messageType, String uid,
                            int size, List<String> linkID, String content) {
        if (checkCloudID()) {// 检查cloudID
            return;
        }

        // An empty cloudId falls back to the cached family cloud's ID, which the check above
        // ensures exists.
        if (TextUtils.isEmpty(cloudId)) {
            cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        PushMessageReq req;
        req = new PushMessageReq();
        req.setClientID("");

        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setMessageType(messageType);
        // The message title in this version is the stored user's nickname, read from shared
        // preferences under fasdk_user_info.
        UserInfo user = SharedPreferenceFamilyUtil.getObject(
                "fasdk_user_info", UserInfo.class);
        if (uid != null) {
            // Keeps only the last path segment: root/abc/123 becomes 123, and a value with no
            // slash stays whole because lastIndexOf returns -1.
            uid = uid.substring(uid.lastIndexOf("/") + 1);
            LogUtilsFile.i("cataLogid", "cataLogid" + ":" + uid);
        }
        // A null uid is still put under catalogID, since HashMap accepts null values.
        Map<String, Object> conditiosn = new HashMap<>();
        conditiosn.put("catalogID", uid);
        conditiosn.put("cloudID", cloudId);
        conditiosn.put("contentIDs", linkID);
        conditiosn.put("msgTitle", user.getNickname());
        conditiosn.put("msgCnt", content);
        req.setConditions(conditiosn);

        // The call completes asynchronously; only a non-null response body is logged.
        FamilyAlbumApi.pushMessage(req, new Callback<PushMessageRsp>() {
            @Override
            public void onResponse(Call<PushMessageRsp> call, Response<PushMessageRsp> response) {
                if (response.body() != null) {
                    TvLogger.d("pushMessage : " + "\n" + response.body().toString());
                }
            }

            @Override
            public void onFailure(Call<PushMessageRsp> call, Throwable t) {

            }
        });
    }

    /**
     * Like pushMessage, but the title comes from the argument, and the conditions also carry the
     * path and the count taken from size; results arrive through FamilyCallback and are only
     * logged.
     */
    public void pushMessageV2(String cloudId, String title, String remark, String messageType, String uid,
                            int size, List<String> linkID,String path, String content) {
        if (checkCloudID()) {// 检查cloudID
            return;
        }

        if (TextUtils.isEmpty(cloudId)) {
            cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }

        PushMessageReq req;
        req = new PushMessageReq();
        req.setClientID("");
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setMessageType(messageType);
        if (uid != null) {
            uid = uid.substring(uid.lastIndexOf("/") + 1);
            LogUtilsFile.i("cataLogid", "cataLogid" + ":" + uid);
        }
        Map<String, Object> conditiosn = new HashMap<>();
        conditiosn.put("catalogID", uid);
        conditiosn.put("cloudID", cloudId);
        conditiosn.put("contentIDs", linkID);
        conditiosn.put("msgTitle", title);
        conditiosn.put("msgCnt", content);
        conditiosn.put("path", path);
        conditiosn.put("count", size);
        req.setConditions(conditiosn);
        LogUtilsFile.i(PushMessagePresenter.class.getSimpleName(), "req" + req.toString());
        FamilyAlbumApi.pushMessageV2(req, new FamilyCallback<PushMessageRsp>() {

            @Override
            public void failure(McloudError error, Throwable e) {
                // Only failures that carry a Throwable are logged; an McloudError alone is not.
                if(e!=null) {
                    LogUtilsFile.i(PushMessagePresenter.class.getSimpleName(), "onFailure :" + e.getMessage());
                }
            }

            @Override
            public void success(PushMessageRsp body) {
                if (body != null) {
                    LogUtilsFile.i(PushMessagePresenter.class.getSimpleName(), "pushMessage : " + "\n" + body.toString());
                }
            }
        });
    }

}
