package com.chinamobile.icloud.im.sync.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account of one sync run: who syncs (session, user, device) and how it ended (result and
 * error codes). Parcelable so that it can be handed to the auto-sync service.
 */
public class Auth implements Parcelable {
    private String session;
    private String mContact_session;
    private String userId;
    private String username;
    private String deviceId;
    private String imei;
    private String channelId;
    private String apkVersion;
    private String token;
    private String aoiToken;
    private String syncSn;
    private boolean enableSync;
    private boolean autoSync;
    private boolean thirdPart;
    private int result_code;
    private int error_code;
    private String error_message;

    public Auth() {
    }

    protected Auth(Parcel in) {
        session = in.readString();
        mContact_session = in.readString();
        userId = in.readString();
        username = in.readString();
        deviceId = in.readString();
        imei = in.readString();
        channelId = in.readString();
        apkVersion = in.readString();
        token = in.readString();
        aoiToken = in.readString();
        syncSn = in.readString();
        enableSync = in.readInt() == 1;
        autoSync = in.readInt() == 1;
        thirdPart = in.readInt() == 1;
        result_code = in.readInt();
        error_code = in.readInt();
        error_message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(session);
        dest.writeString(mContact_session);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(deviceId);
        dest.writeString(imei);
        dest.writeString(channelId);
        dest.writeString(apkVersion);
        dest.writeString(token);
        dest.writeString(aoiToken);
        dest.writeString(syncSn);
        dest.writeInt(enableSync ? 1 : 0);
        dest.writeInt(autoSync ? 1 : 0);
        dest.writeInt(thirdPart ? 1 : 0);
        dest.writeInt(result_code);
        dest.writeInt(error_code);
        dest.writeString(error_message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Auth> CREATOR = new Creator<Auth>() {
        @Override
        public Auth createFromParcel(Parcel in) {
            return new Auth(in);
        }

        @Override
        public Auth[] newArray(int size) {
            return new Auth[size];
        }
    };

    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
    public String getmContact_session() { return mContact_session; }
    public void setmContact_session(String s) { this.mContact_session = s; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getImei() { return imei; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getApkVersion() { return apkVersion; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getAoiToken() { return aoiToken; }
    public void setAoiToken(String aoiToken) { this.aoiToken = aoiToken; }
    public String getSyncSn() { return syncSn; }
    public void setSyncSn(String syncSn) { this.syncSn = syncSn; }
    public boolean getEnableSync() { return enableSync; }
    public void setEnableSync(boolean enableSync) { this.enableSync = enableSync; }
    public boolean isAutoSync() { return autoSync; }
    public void setAutoSync(boolean autoSync) { this.autoSync = autoSync; }
    public void setThirdPart(boolean thirdPart) { this.thirdPart = thirdPart; }
    public int getResult_code() { return result_code; }
    public void setResult_code(int result_code) { this.result_code = result_code; }
    public int getError_code() { return error_code; }
    public void setError_code(int error_code) { this.error_code = error_code; }
    public String getError_message() { return error_message; }
    public void setError_message(String error_message) { this.error_message = error_message; }
}
