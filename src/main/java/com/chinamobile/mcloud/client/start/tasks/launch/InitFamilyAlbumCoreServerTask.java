/*
 * Startup task that sets up the family album core services and supplies a tail Runnable that
 * initializes the family album UI kit. run builds a FamilyAlbumConfig whose environment follows
 * EnvManager's current mCloud server. It registers that config with FamilyAlbum and
 * FamilyAlbumCore and attaches four API clients built from it. getTailRunnable repeats the FaUIKit
 * setup in FaUIKitInitUtil.initFaUIKit, without its synchronization or the isFamilyCloudInit flag,
 * so changes to one usually belong in both. Both needRunAsSoon and needWait return true.
 */
package com.chinamobile.mcloud.client.start.tasks.launch;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.ESBOApiClient;
import com.chinamobile.core.FamilyAlbum;
import com.chinamobile.core.FamilyAlbumApiClient;
import com.chinamobile.core.FamilyAlbumConfig;
import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.PSBOApiClient;
import com.chinamobile.core.RxPSBOApiClient;
import com.chinamobile.core.util.sys.McloudSettingListener;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.common.callback.TokenValidateCallback;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.ui.search.SearchDB;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.Glide4Engine;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.chinamobile.mcloud.mcsapi.psbo.data.SearchHistory;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化家庭云核心服务 操作。
 */
public class InitFamilyAlbumCoreServerTask extends Task {

    @Override
    public Runnable getTailRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                final Context context = BaseApplication.getInstance();
                // Only a null FamilyAlbum.config is replaced. The fallback always uses environment
                // 0, whatever EnvManager reports.
                if (FamilyAlbum.config == null) {
                    FamilyAlbumConfig config = new FamilyAlbumConfig(false, "YOUR_FAMILY_ALBUM_APP_KEY", "official", true, false);
                    LogUtil.e("TestNet", "release");
                    config.setEnvironmental(0);
                    FamilyAlbum.config = config;
                }
                // FaUIKit.init receives the config, a Glide image engine, a token callback and a
                // settings listener; the listener's methods are invoked by the kit, not by this
                // task.
                FaUIKit.init(context, FamilyAlbum.config, new Glide4Engine(), new TokenValidateCallback() {
                    @Override
                    public void jumpToLoginActivity() {
                        // The kit's login callback is turned into a QUIT_SIGN_OUT broadcast rather
                        // than opening a login screen here.
                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SettingActionMessage.QUIT_SIGN_OUT);
                    }
                }, new McloudSettingListener() {
                    @Override
                    public void addSearchHistory(SearchHistory item) {
                        // Maps the kit's search item to the app's SearchHistory: the keyword is
                        // copied, getLastTime becomes the time, and the user phone is passed on to
                        // SearchDB.
                        com.chinamobile.mcloud.client.logic.search.SearchHistory searchHistory = new com.chinamobile.mcloud.client.logic.search.SearchHistory();
                        searchHistory.setKeyword(item.getKeyword());
                        searchHistory.setTime(item.getLastTime());
                        SearchDB.addKeyword(context, item.getUserPhone(), searchHistory);
                    }

                    @Override
                    public void deleteSearchHistory(String userPhone, String keyword) {
                        // A null or empty keyword clears all history for the phone; otherwise only
                        // that keyword is deleted.
                        if (!TextUtils.isEmpty(keyword)) {
                            SearchDB.deleteHistory(context, userPhone, keyword);
                        } else {
                            SearchDB.clearHistory(context, userPhone);
                        }
                    }

                    @Override
                    public int getOrderByNameValue() {
                        // Name order is reported as 2 and time order as 0; these are the values
                        // the kit compares with getOrderType.
                        return 2;
                    }

                    @Override
                    public int getOrderByTimeValue() {
                        return 0;
                    }

                    @Override
                    public int getOrderType() {
                        // Reads the saved sort type with default 0, which equals
                        // getOrderByTimeValue, so time order applies when nothing is saved.
                        return ConfigUtil.getFileManagerSortType(context, 0);
                    }

                    @Override
                    public int getViewMode() {
                        // Default view mode 0 matches getViewModeListValue, so the list view
                        // applies until thumbnail mode, 1, is stored.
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
                        // Returns a new list with one converted entry per SearchDB row, in the
                        // same order, each stamped with the requested phone.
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
                        // Setters write the kit's choices back to ConfigUtil, so the getters above
                        // return them on the next call.
                        ConfigUtil.setFileManagerSortType(context, arg);
                    }

                    @Override
                    public void setViewMode(int arg) {
                        ConfigUtil.setFileManagerViewMode(context, arg);
                    }
                });

                // Family cloud user info is fetched only when GlobalConfig reports a logged-in
                // user.
                if (GlobalConfig.getInstance().isLogined(context)) {
                    FaUIKit.getUserInfoForFamilyCloud(ConfigUtil.getPhoneNumber(context), McsConfig.get("user_token"));
                }
            }
        };
    }

    @Override
    public void run() {
        // Same constructor arguments as the fallback config in the tail Runnable; only the
        // environment chosen below differs.
        FamilyAlbumConfig config = new FamilyAlbumConfig(false, "YOUR_FAMILY_ALBUM_APP_KEY", "official", true, false);
        // 按当前服务器环境设置家庭云环境
        if (EnvManager.mcloudCurrentEnv == Constant.mCloudServer.Release) {
            config.setEnvironmental(0);
        } else if (EnvManager.mcloudCurrentEnv == Constant.mCloudServer.Beta) {
            config.setEnvironmental(1);
        } else if (EnvManager.mcloudCurrentEnv == Constant.mCloudServer.N5) {
            config.setEnvironmental(2);
        } else if (EnvManager.mcloudCurrentEnv == Constant.mCloudServer.Mirror) {
            config.setEnvironmental(3);
        }
        // Mapping: Release is 0, Beta 1, N5 2 and Mirror 3. Any other server skips
        // setEnvironmental, and the config keeps whatever environment the constructor set.
        FamilyAlbum.initConfig(CCloudApplication.getContext(), config);
        FamilyAlbum.initLogger();
        // FamilyAlbumCore gets this same config instance, and each client below is built from it,
        // so all of them share the environment chosen above.
        FamilyAlbumCore.getInstance().setConfig(config);
        FamilyAlbumCore.getInstance().setClient(new FamilyAlbumApiClient(config));
        FamilyAlbumCore.getInstance().setPsboClient(new PSBOApiClient(config));
        FamilyAlbumCore.getInstance().setEsboClient(new ESBOApiClient(config));
        FamilyAlbumCore.getInstance().setRxPSBOApiClient(new RxPSBOApiClient(config));
    }

    /**
     * Both scheduling overrides return true; how they are used is decided by the Task base class
     * and its scheduler.
     */
    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean needWait() {
        return true;
    }
}
