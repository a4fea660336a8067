/*
 * Configures the family album UI kit, FaUIKit, for the app. initFaUIKit reuses FamilyAlbum.config
 * or creates a default one, then passes it to FaUIKit.init along with a Glide image engine, a
 * token callback that posts a sign-out message, and a McloudSettingListener. That listener bridges
 * the kit's search history to SearchDB and its sort and view preferences to ConfigUtil. Afterwards
 * it requests family cloud user info only for a logged-in user and sets the shared
 * OptimizeConstant.isFamilyCloudInit flag.
 */
package com.chinamobile.mcloud.client.start.tasks.launch;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.FamilyAlbumConfig;
import com.chinamobile.core.util.sys.McloudSettingListener;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.common.callback.TokenValidateCallback;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.start.constant.OptimizeConstant;
import com.chinamobile.mcloud.client.ui.search.SearchDB;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.Glide4Engine;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.SearchHistory;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.util.ArrayList;
import java.util.List;

public class FaUIKitInitUtil {

    /**
     * Static and synchronized on the class, so concurrent callers run the config check and
     * FaUIKit.init one at a time; every call still re-runs FaUIKit.init.
     */
    public synchronized static void initFaUIKit() {
        final Context context = BaseApplication.getInstance();
        // An existing config is kept; only a null one is replaced by this fixed setup with
        // environment 0.
        if (FamilyAlbum.config == null) {
            FamilyAlbumConfig config = new FamilyAlbumConfig(false, "YOUR_FAMILY_ALBUM_APP_KEY", "official", true, false);
            LogUtil.e("TestNet", "release");
            config.setEnvironmental(0);
            FamilyAlbum.config = config;
        }
        FaUIKit.init(context, FamilyAlbum.config, new Glide4Engine(), new TokenValidateCallback() {
            @Override
            public void jumpToLoginActivity() {
                // The kit's jumpToLoginActivity callback is answered by posting QUIT_SIGN_OUT to
                // MessageCenter instead of starting an activity directly.
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SettingActionMessage.QUIT_SIGN_OUT);
            }
        }, new McloudSettingListener() {
            @Override
            public void addSearchHistory(SearchHistory item) {
                // Converts the kit's SearchHistory into the app's own SearchHistory type:
                // getLastTime maps to setTime, and the phone is passed separately to SearchDB as
                // the user key.
                com.chinamobile.mcloud.client.logic.search.SearchHistory searchHistory = new com.chinamobile.mcloud.client.logic.search.SearchHistory();
                searchHistory.setKeyword(item.getKeyword());
                searchHistory.setTime(item.getLastTime());
                SearchDB.addKeyword(context, item.getUserPhone(), searchHistory);
            }

            @Override
            public void deleteSearchHistory(String userPhone, String keyword) {
                // A non-empty keyword removes just that entry; a null or empty keyword clears the
                // user's whole history.
                if (!TextUtils.isEmpty(keyword)) {
                    SearchDB.deleteHistory(context, userPhone, keyword);
                } else {
                    SearchDB.clearHistory(context, userPhone);
                }
            }

            @Override
            public int getOrderByNameValue() {
                // The kit is told that name order is 2 and time order is 0. Because getOrderType
                // reads the stored sort type with default 0, a user with no saved setting gets
                // time order.
                return 2;
            }

            @Override
            public int getOrderByTimeValue() {
                return 0;
            }

            @Override
            public int getOrderType() {
                return ConfigUtil.getFileManagerSortType(context, 0);
            }

            @Override
            public int getViewMode() {
                // Stored view mode also defaults to 0, which equals getViewModeListValue, so the
                // list view applies until the user picks thumbnails (1).
                return ConfigUtil.getFileManagerViewMode(context, 0);
            }

            @Override
            public int getViewModeListValue() {
                return 0;
            }

            @Override
            public int getViewModeThumbnailValue() {
                return 1;
            }

            @Override
            public boolean isNewline() {
                return ConfigUtil.getFilenameNewlineShow(context);
            }

            @Override
            public List<SearchHistory> querySearchHistory(String userPhone) {
                // Builds a new list by copying each SearchDB entry into the kit's type in
                // SearchDB's order, tagging every item with the requested phone.
                List<SearchHistory> result = new ArrayList<>();
                List<com.chinamobile.mcloud.client.logic.search.SearchHistory> history = SearchDB.getSearchHistory(context, userPhone);
                for (int i = 0; i < history.size(); i++) {
                    com.chinamobile.mcloud.client.logic.search.SearchHistory data = history.get(i);
                    SearchHistory searchHistory = new SearchHistory();
                    searchHistory.setKeyword(data.getKeyword());
                    searchHistory.setUserPhone(userPhone);
                    searchHistory.setLastTime(data.getTime());
                    result.add(searchHistory);
                }
                return result;
            }

            @Override
            public void setOrderType(int arg) {
                // Sort type and view mode changes made inside the kit are written straight back to
                // the same ConfigUtil settings that the getters above read.
                ConfigUtil.setFileManagerSortType(context, arg);
            }

            @Override
            public void setViewMode(int arg) {
                ConfigUtil.setFileManagerViewMode(context, arg);
            }
        });

        // User info is requested only when logged in, using the stored phone number and the
        // McsConfig user token.
        if (GlobalConfig.getInstance().isLogined(context)) {
            FaUIKit.getUserInfoForFamilyCloud(ConfigUtil.getPhoneNumber(context), McsConfig.get("user_token"));
        }

        // Records in the shared static flag that this initialization has run.
        if (!OptimizeConstant.isFamilyCloudInit) {
            OptimizeConstant.isFamilyCloudInit = true;
        }
    }
}
