/*
 * Builds and sends one log-content upload request. A Builder fills an UploadLogContentReq field by
 * field, build wraps that same request object in an uploader, and send passes it to
 * FamilyAlbumApi.uploadLogContent and logs the outcome. setDefault supplies the account, time, OS,
 * device, client version and screen resolution. It is also the only place the context is set, so a
 * builder that skips it builds with a null context. A static timestamp, set by recordTime and read
 * by getTime, is shared by the whole class and is independent of any request.
 */
package com.chinamobile.fakit.common.util.record;

import android.content.Context;
import android.os.Build;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.DeviceInfoUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadLogContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadLogContentRsp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class LogContentUploader {
    /**
     * Source-only annotation with no members, placed on setEventType's parameter; nothing checks
     * it at runtime, so any string is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    public static final String EVENT_LAUNCHER = "1";//上传应用启动时长
    public static final String EVENT_UPGRADE = "2";//应用升级
    public static final String EVENT_SHARE = "3";//分享
    public static final String EVENT_AUTOLOGIN = "4";//自动登录
    /**
     * The event type LogUploadUtils sends for every point it records.
     */
    public static final String EVENT_Q_CODE = "5";

    private UploadLogContentReq uploadLogContentReq;
    private Context mContext;

    /**
     * Milliseconds since the epoch at the last recordTime call, or 0 before the first; being
     * static, it is shared by the whole process.
     */
    private static long onlineTime;//上网时长

    public static long getTime() {
        return onlineTime;
    }

    public static void recordTime() {
        onlineTime = System.currentTimeMillis();
    }

    private LogContentUploader(UploadLogContentReq uploadLogContentReq, Context context) {
        this.uploadLogContentReq = uploadLogContentReq;
        this.mContext = context;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * One request per builder: every setter mutates it and build hands over this same
         * instance, so setters called after build still change the built uploader's request.
         */
        private UploadLogContentReq uploadLogContentReq = new UploadLogContentReq();
        private Context context;

        public Builder setAccount(String account) {
            uploadLogContentReq.setAccount(account);
            return this;
        }

        public Builder setAccountType(String accountType) {
            uploadLogContentReq.setAccountType(accountType);
            return this;
        }

        public Builder setClientVer(String clientVer) {
            uploadLogContentReq.setClientVer(clientVer);
            return this;
        }

        public Builder setContID(String contID) {
            uploadLogContentReq.setContID(contID);
            return this;
        }

        public Builder setContName(String contName) {
            uploadLogContentReq.setContName(contName);
            return this;
        }

        public Builder setContSize(long contSize) {
            uploadLogContentReq.setContSize(contSize);
            return this;
        }

        /**
         * 设置默认值
         *
         * @param context
         * @return
         */
        public Builder setDefault(Context context) {
            this.context = context;
            // Missing account info yields empty strings rather than nulls. These values and the
            // client version overwrite any set earlier, so call setDefault before setAccount,
            // setAccountType or setClientVer if explicit values must survive.
            CommonAccountInfo cai = UserInfoHelper.getCommonAccountInfo();
            String account = cai == null ? "" : cai.account;
            String accountType = cai == null ? "" : cai.accountType;
            uploadLogContentReq.setAccount(account);
            uploadLogContentReq.setAccountType(accountType);

            // Seventeen digits in local time, from the year down to milliseconds.
            String operationTime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
            uploadLogContentReq.setOperationTime(operationTime);
            uploadLogContentReq.setOsVer(android.os.Build.VERSION.RELEASE);
            uploadLogContentReq.setDeviceModel(android.os.Build.MODEL);
            uploadLogContentReq.setClientVer(DeviceInfoUtil.getVersionName(context));

            int[] screens = ScreenUtil.getDisplayByContext(context);
            // Reported dimensions 1080 and 1920 give "1080x1920"; a null or shorter array leaves
            // the resolution null.
            String size = screens == null || screens.length < 2 ? null : screens[0] + "x" + screens[1];
            uploadLogContentReq.setResolution(size);
            return this;
        }

        public Builder setDestClientVer(String destClientVer) {
            uploadLogContentReq.setDestClientVer(destClientVer);
            return this;
        }

        public Builder setEventType(@EventType String eventType) {
            uploadLogContentReq.setEventType(eventType);
            return this;
        }

        public Builder setOnlineDuration(long onlineDuration) {
            uploadLogContentReq.setOnlineDuration(onlineDuration);
            return this;
        }

        public Builder setOwnerAccountName(String ownerAccountName) {
            uploadLogContentReq.setOwnerAccountName(ownerAccountName);
            return this;
        }

        public Builder setOwnerAccountType(String ownerAccountType) {
            uploadLogContentReq.setOwnerAccountType(ownerAccountType);
            return this;
        }

        public Builder setPhotoID(String photoID) {
            uploadLogContentReq.setPhotoID(photoID);
            return this;
        }

        /**
         * 设置分享类型
         *
         * @param shareType
         * @return
         */
        public Builder setShareType(int shareType) {
            uploadLogContentReq.setShareType(shareType);
            return this;
        }

        /**
         * 设置扩展信息
         *
         * @param extInfo
         * @return
         */
        public Builder setExtInfo(Map<String, Object> extInfo) {
            uploadLogContentReq.setExtInfo(extInfo);
            return this;
        }

        public LogContentUploader build() {
            // The context is null unless setDefault ran.
            return new LogContentUploader(uploadLogContentReq, context);
        }

        /**
         * 设置隐私信息
         *
         * @param accessInfo
         * @return
         */
        public Builder setAccessInfo(Map<String, Object> accessInfo) {
            uploadLogContentReq.setAccessInfo(accessInfo);
            return this;
        }

    }

    public void send() {
        // There is no retry: a null response counts as failure, and only the log message tells the
        // two failure paths apart.
        FamilyAlbumApi.uploadLogContent(uploadLogContentReq, new FamilyCallback<UploadLogContentRsp>() {
            @Override
            public void success(UploadLogContentRsp uploadPrefecture) {
                if (uploadPrefecture != null) {
                    TvLogger.d("埋点上传成功");
                } else {
                    TvLogger.d("success埋点上传失败");
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                TvLogger.d("failure埋点上传失败");
            }
        });
    }

}
