/*
 * Packages one launch of the in-app web screen. A static builder collects the page url, title,
 * share data, request headers and display flags, build wraps it, and either go or createWebIntent
 * hands it to H5WebViewMainActivity. The builder is Parcelable so it can ride in an Intent extra
 * under KEY_H5_ENTRY. go rewrites the builder's url in place before launching and records its
 * entry type in the static lastEnterType, so a launch changes shared state as well as the builder.
 */
package com.chinamobile.mcloud.client.component.web;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.HashMap;

public final class WebEntry {
    /**
     * Extra key under which createWebIntent stores the builder; whatever reads the Intent must use
     * this same key to get it back.
     */
    static final String KEY_H5_ENTRY = "key_h5_entry";
    static final String KEY_H5_URL = "key_h5_url";
    public static final String ENTER_TYPE_OTHER = "ENTER_TYPE_OTHER";
    public static final String ENTER_TYPE_DISCOVERY = "ENTER_TYPE_DISCOVERY";
    /**
     * Shared by all entries: holds the enterType passed by the latest go call, stays null until go
     * has run once, and is not touched by createWebIntent.
     */
    public static String lastEnterType;
    public static final String TAG = "WebEntry";
    /**
     * Set from build, which passes the builder itself rather than a copy, so setter calls made on
     * the builder after build still change what go and createWebIntent deliver.
     */
    private WebEntry.EntryBuilder entryBuilder = null;

    public static WebEntry.EntryBuilder newBuilder() {
        return new WebEntry.EntryBuilder();
    }

    /**
     * Puts the builder into the Intent unchanged, without the url decoding and marker stripping
     * that go performs; starting the activity is left to the caller.
     */
    public Intent createWebIntent(Context context) {
        Intent intent = new Intent(context, H5WebViewMainActivity.class);
        intent.putExtra(KEY_H5_ENTRY, entryBuilder);
        return intent;
    }

    public void go(Context context) {
        if (entryBuilder == null) {
            LogUtil.e(TAG, "go webview error,the entry is null");
            return;
        }
        String url = entryBuilder.url;
        // The url is decoded through H5WebViewMainUtil.decode, then every "#linkOther#" marker is
        // removed, so a decoded "page#linkOther#" becomes "page"; the result overwrites the
        // builder's own url field, so the launched screen receives the rewritten value.
        entryBuilder.url = H5WebViewMainUtil.decode(url).replace("#linkOther#", "");
        // Written before the launch and overwrites whatever an earlier go stored, so it always
        // reflects the most recent entry launched this way.
        lastEnterType = entryBuilder.enterType;
        H5WebViewMainActivity.launch(context, entryBuilder);
    }

    private WebEntry(WebEntry.EntryBuilder entryBuilder) {
        this.entryBuilder = entryBuilder;
    }

    /**
     * Mutable builder whose setters return this for chaining; it also serves as the parcel
     * payload, so any field that must reach the web screen has to be handled in both writeToParcel
     * and the Parcel constructor.
     */
    public final static class EntryBuilder implements Parcelable {
        /**
         * Android calls this to rebuild the builder on the receiving side; createFromParcel
         * delegates to the protected Parcel constructor.
         */
        public static final Parcelable.Creator<WebEntry.EntryBuilder> CREATOR = new Parcelable.Creator<EntryBuilder>() {
            public WebEntry.EntryBuilder createFromParcel(Parcel in) {
                return new WebEntry.EntryBuilder(in);
            }

            public EntryBuilder[] newArray(int size) {
                return new EntryBuilder[size];
            }
        };
        private String advertId;
        private String title;
        private String content;
        private boolean isShare;
        /**
         * Starts as an empty map in the public constructor; header() replaces it wholesale and
         * accepts null, after which addHeader would throw NullPointerException.
         */
        private HashMap<String, String> header;
        private String url;
        /**
         * Field defaults apply to every new builder, so an entry that never calls enterType or
         * source still carries ENTER_TYPE_OTHER and "android".
         */
        public String enterType = ENTER_TYPE_OTHER;
        public String source = "android";
        private String urlForShare;
        private String titleForShare;
        private String imgUrl;
        private boolean isPush;
        private boolean needSsoToken;
        //是否显示锁屏
        private boolean needShowLockScreen;
        private boolean shouldDownloadByMcloud;
        private boolean needHideBackBtn;
        private boolean isShowOprateBtn;
        private boolean titleImmutable;
        private String screenshotPath;
        private String versionCode;

        public EntryBuilder() {
            this.header = new HashMap();
        }

        /**
         * Writes into whichever map is current; putting an existing key again replaces its earlier
         * value.
         */
        public WebEntry.EntryBuilder addHeader(String key, String value) {
            this.header.put(key, value);
            return this;
        }

        public WebEntry.EntryBuilder advertId(String advertId) {
            this.advertId = advertId;
            return this;
        }

        /**
         * The entry keeps a reference to this builder, so two build calls give two entries sharing
         * one mutable state.
         */
        public WebEntry build() {
            return new WebEntry(this);
        }

        public WebEntry.EntryBuilder content(String content) {
            this.content = content;
            return this;
        }

        public WebEntry.EntryBuilder enterType(String enterType) {
            this.enterType = enterType;
            return this;
        }

        public String getAdvertId() {
            return this.advertId;
        }

        /**
         * Null and empty both come back as "", giving callers a non-null string; getImgUrl and
         * getTitle follow the same rule, while the other String getters can return null.
         */
        public String getContent() {
            return TextUtils.isEmpty(this.content) ? "" : this.content;
        }

        public HashMap<String, String> getHeader() {
            return this.header;
        }

        public String getImgUrl() {
            return TextUtils.isEmpty(this.imgUrl) ? "" : this.imgUrl;
        }

        public String getScreenshotPath() {
            return screenshotPath;
        }

        public String getTitle() {
            return TextUtils.isEmpty(this.title) ? "" : this.title;
        }

        public String getTitleForShare() {
            return this.titleForShare;
        }

        public String getUrl() {
            return this.url;
        }

        public String getUrlForShare() {
            return this.urlForShare;
        }

        public String getVersionCode() {
            return versionCode;
        }

        /**
         * Swaps in the caller's map, discarding any headers added earlier through addHeader; later
         * addHeader calls then write into the caller's map.
         */
        public WebEntry.EntryBuilder header(HashMap<String, String> header) {
            this.header = header;
            return this;
        }

        public WebEntry.EntryBuilder imgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public boolean isCanShare() {
            return this.isShare;
        }

        public boolean isFromMessagePush() {
            return this.isPush;
        }

        public boolean isNeedHideBackBtn() {
            return needHideBackBtn;
        }

        public boolean isNeedShowLockScreen() {
            return needShowLockScreen;
        }

        public boolean isNeedSsoToken() {
            return this.needSsoToken;
        }

        public boolean isShowOprateBtn() {
            return isShowOprateBtn;
        }

        public boolean isTitleImmutable() {
            return titleImmutable;
        }

        public WebEntry.EntryBuilder needHideBackBtn(boolean needHideBackBtn) {
            this.needHideBackBtn = needHideBackBtn;
            return this;
        }

        public WebEntry.EntryBuilder needShowLockScreen(boolean needShowLockScreen) {
            this.needShowLockScreen = needShowLockScreen;
            return this;
        }

        public WebEntry.EntryBuilder needSsoToken(boolean needSsoToken) {
            this.needSsoToken = needSsoToken;
            return this;
        }

        public WebEntry.EntryBuilder push(boolean isPush) {
            this.isPush = isPush;
            return this;
        }

        public WebEntry.EntryBuilder screenshotPath(String screenshotPath) {
            this.screenshotPath = screenshotPath;
            return this;
        }

        public WebEntry.EntryBuilder share(boolean isShare) {
            this.isShare = isShare;
            return this;
        }

        public WebEntry.EntryBuilder shouldDownloadByMcloud(
                boolean shouldDownloadByMcloud) {
            this.shouldDownloadByMcloud = shouldDownloadByMcloud;
            return this;
        }

        public WebEntry.EntryBuilder showOprateBtn(boolean isShowOprateBtn) {
            this.isShowOprateBtn = isShowOprateBtn;
            return this;
        }

        public WebEntry.EntryBuilder source(String source) {
            this.source = source;
            return this;
        }

        public WebEntry.EntryBuilder title(String title) {
            this.title = title;
            return this;
        }

        public WebEntry.EntryBuilder titleForShare(String titleForShare) {
            this.titleForShare = titleForShare;
            return this;
        }

        public WebEntry.EntryBuilder titleImmutable(boolean titleImmutable) {
            this.titleImmutable = titleImmutable;
            return this;
        }

        public WebEntry.EntryBuilder url(String url) {
            this.url = url;
            return this;
        }

        public WebEntry.EntryBuilder urlForShare(String urlForShare) {
            this.urlForShare = urlForShare;
            return this;
        }

        public WebEntry.EntryBuilder versionCode(String versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        /**
         * Zero tells Android the parcel contains no file descriptors.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Reads values in exactly the order writeToParcel writes them; a parcel stores no field
         * names, so adding or moving a field on only one side shifts every later value. Each
         * boolean is true for any nonzero byte.
         */
        protected EntryBuilder(Parcel in) {
            this.advertId = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.isShare = in.readByte() != 0;
            // The map was written with writeSerializable, so it comes back as a Serializable and
            // must be cast to HashMap.
            this.header = (HashMap<String, String>) in.readSerializable();
            this.url = in.readString();
            this.urlForShare = in.readString();
            this.titleForShare = in.readString();
            this.imgUrl = in.readString();
            this.isPush = in.readByte() != 0;
            this.needSsoToken = in.readByte() != 0;
            this.needShowLockScreen = in.readByte() != 0;
            this.shouldDownloadByMcloud = in.readByte() != 0;
            this.source = in.readString();
            this.needHideBackBtn = in.readByte() != 0;
            this.isShowOprateBtn = in.readByte() != 0;
            this.titleImmutable = in.readByte() != 0;
            this.screenshotPath = in.readString();
            this.versionCode = in.readString();
        }

        /**
         * Parcel has no plain boolean writer used here, so each flag is stored as one byte, 1 for
         * true and 0 for false; the sequence must mirror the Parcel constructor.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.advertId);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeByte((byte) (this.isShare ? 1 : 0));
            dest.writeSerializable(this.header);
            dest.writeString(this.url);
            dest.writeString(this.urlForShare);
            dest.writeString(this.titleForShare);
            dest.writeString(this.imgUrl);
            dest.writeByte((byte) (this.isPush ? 1 : 0));
            dest.writeByte((byte) (this.needSsoToken ? 1 : 0));
            dest.writeByte((byte) (this.needShowLockScreen ? 1 : 0));
            dest.writeByte((byte) (this.shouldDownloadByMcloud ? 1 : 0));
            dest.writeString(this.source);
            dest.writeByte((byte) (this.needHideBackBtn ? 1 : 0));
            dest.writeByte((byte) (this.isShowOprateBtn ? 1 : 0));
            dest.writeByte((byte) (this.titleImmutable ? 1 : 0));
            dest.writeString(this.screenshotPath);
            dest.writeString(this.versionCode);
        }
    }
}
