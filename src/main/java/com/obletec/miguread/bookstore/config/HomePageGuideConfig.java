/*
 * Requests the home page channel configuration from the server, merges the returned channels into
 * the locally stored ones, and reads the locally stored bottom tab bar configuration.
 * getHomePageGuideConfig sends the request through a lazily created presenter. The listener passes
 * a successful response to a background thread, where saveHomePageGuideConfig sorts the server
 * channels and merges them through ChannelHelper.mergeChannels. If the presence of a new-user
 * channel changed, it then pushes the reloaded channels to MiguModuleServiceManager on the UI
 * thread. Channel lists come from MgReadBookStorePreference, with four built-in channels as
 * fallback, and a static field caches the my-channels list for local reads.
 */
package com.obletec.miguread.bookstore.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgreadsdkbase.entity.FocusedInfo;
import com.obletec.mgreadsdkbase.entity.TabBarInfo;
import com.obletec.mgreadsdkbase.entity.UnFocusedInfo;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.ThreadUtils;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.bookstore.channel.ChannelHelper;
import com.obletec.miguread.bookstore.presenter.GetHomePageGuideConfigPresenter;
import com.obletec.miguread.bookstore.response.GetHomePageGuideConfigRsp;
import com.obletec.sdk.web.config.BUrlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageGuideConfig {
    
    private static final String TAG = "HomePageGuideConfig";
    
    /**电子书籍*/
    private static final String BOOK = "1";
    /**栏目版本1000*/
    private static final String TOP_NAVIGATION_VERSION_ID = "1000";
    /**底导栏版本1000*/
    private static final String TAB_BAR_VERSION_ID = "1000";
     /**是否启动时加载过，默认未加载过*/
    public static boolean mIsHaveGetWhenStart = false;

    /**
     * Created on the first getHomePageGuideConfig call and reused afterwards.
     */
    private GetHomePageGuideConfigPresenter mGetHomePageGuideConfigPresenter;
    
    /**
     * Static cache filled only by getMyChannels(true). Reads with false, and the merge in
     * saveHomePageGuideConfig, leave it as it was.
     */
    private static List<NodeInfo> mMyChannels;
    
    private RequestResultListener mRequestResultListener = new RequestResultListener() {
        public void onSuccess(final int newTaskId, final String resultCode, final Object result,
                final Bundle ext) {
            // Acts only on task id 189, the id this class gives its presenter, with result code
            // "0" and a GetHomePageGuideConfigRsp body; every other callback is ignored.
            if (newTaskId == 189
                    && ("0".equals(resultCode)) && null != result
                    && (result instanceof GetHomePageGuideConfigRsp)) {
                // The merge and the synchronous preference commits it triggers run on
                // BackgroundThread.
                BackgroundThread.getInstance().post(new Runnable() {
                    public void run() {
                        saveHomePageGuideConfig((GetHomePageGuideConfigRsp) result);
                        saveBottomTabBarConfig((GetHomePageGuideConfigRsp) result);
                    }
                });
            }
        }
    };

    private void saveBottomTabBarConfig(
            GetHomePageGuideConfigRsp getHomePageGuideConfigRsp) {
        
    }

    /**
     * Treats null and "" alike. Returns true when exactly one side is empty, or when both are
     * non-empty and differ: null vs "" gives false, "a" vs "b" gives true.
     */
    private boolean checkUpdateForTabbarValue(String sourceValue,
            String destValue) {
        // 原来为空现在不为空, 原来不为空现在为空, 都返回更新了
        if ((TextUtils.isEmpty(sourceValue) && !TextUtils.isEmpty(destValue))
                || (!TextUtils.isEmpty(sourceValue) && TextUtils.isEmpty(destValue))) {
            return true;
        }
        
        // 都不为空的情况
        if (!TextUtils.isEmpty(sourceValue) && !TextUtils.isEmpty(destValue)) {
            // 如果不相等，则返回更新了
            if (!sourceValue.equals(destValue)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * @return
     */
    public static List<NodeInfo> getDefaultChannels() {
        // Builds four new channels with tab ids 1 to 4 and orders 1 to 4, all with isNeed and
        // isDefault "1". Only the first has isFirst "1", so ChannelHelper.isFixed holds for it
        // alone.
        List<NodeInfo> result = new ArrayList<NodeInfo>();
        
        for (int i = 0; i < 4; i++) {
            NodeInfo node = new NodeInfo();
            
            if (i == 0) {
                node.setName("精选");
                node.setTabId("1");
                node.setIsFirst("1");
                node.setIsNeed("1");
                node.setIsDefault("1");
                node.setUrl(BUrlUtil.ZONGHESY);
            } else if (i == 1) {
                node.setName("男生");
                node.setTabId("2");
                node.setIsNeed("1");
                node.setIsDefault("1");
                node.setUrl(BUrlUtil.BOY);
            } else if (i == 2) {
                node.setName("女生");
                node.setTabId("3");
                node.setIsNeed("1");
                node.setIsDefault("1");
                node.setUrl(BUrlUtil.GIRL);
            } else if (i == 3) {
                node.setName("出版");
                node.setTabId("4");
                node.setIsNeed("1");
                node.setIsDefault("1");
                node.setUrl(BUrlUtil.PUBLISH);
            }
            
            node.setOrder((i + 1));
            result.add(node);
        }
        
        return result;
    }
    
    /**
     * @return
     */
    public static List<NodeInfo> getMoreChannels() {
        // An empty list, never null, when nothing is stored or the stored JSON cannot be parsed.
        List<NodeInfo> list = ChannelHelper
                .stringToList(MgReadBookStorePreference.getMoreChannels());
        
        return list;
    }

    /**
     * @return
     */
    public static List<NodeInfo> getMyChannels(boolean isLocal) {
        
        // With isLocal true the cached list object itself is returned, so changes a caller makes
        // to it are seen by later callers.
        if (isLocal && mMyChannels != null) {
            return mMyChannels;
        }
        String myChannels = MgReadBookStorePreference.getMyChannels();
        List<NodeInfo> list = ChannelHelper.stringToList(myChannels);
        // Falls back to the built-in channels when the stored string is empty or yields no
        // entries; the fallback is not written back to preferences.
        if (list == null || list.isEmpty()) {
            list = getDefaultChannels();
        }

        if (isLocal) {
            mMyChannels = list;
        }
        return list;
    }
    
    private boolean checkUpdateForUnFoucusedInfo(
            UnFocusedInfo sourceUnFocusedInfo, UnFocusedInfo destUnFocusedInfo) {
        // Reports a change when exactly one side is null, or when the picture url, word or colour
        // differs per checkUpdateForTabbarValue. Two nulls give false.
        boolean isDisplayUpdated = false;
        if (sourceUnFocusedInfo == null && destUnFocusedInfo != null
                || sourceUnFocusedInfo != null && destUnFocusedInfo == null) {
            isDisplayUpdated = true;
        } else if (sourceUnFocusedInfo != null && destUnFocusedInfo != null) {
            if (checkUpdateForTabbarValue(sourceUnFocusedInfo.mPicUrl,
                    destUnFocusedInfo.mPicUrl)) {
                isDisplayUpdated = true;
            }
            if (checkUpdateForTabbarValue(sourceUnFocusedInfo.mWord,
                    destUnFocusedInfo.mWord)) {
                isDisplayUpdated = true;
            }
            if (checkUpdateForTabbarValue(sourceUnFocusedInfo.mColor,
                    destUnFocusedInfo.mColor)) {
                isDisplayUpdated = true;
            }
        }
        return isDisplayUpdated;
    }

    // 获取栏目和底导接口调用
    public void getHomePageGuideConfig() {
        if (mGetHomePageGuideConfigPresenter == null) {
            mGetHomePageGuideConfigPresenter = new GetHomePageGuideConfigPresenter(
                    189,
                    mRequestResultListener, GetHomePageGuideConfigRsp.class);
        }

        Bundle bundle = new Bundle();
        // 用户兴趣偏好设置
        String userInterestSelection = MgReadBookStorePreference.getUserInterestSelection();
        // The user's own interest preference wins; the general interest selection is used only
        // when it is empty.
        if (TextUtils.isEmpty(userInterestSelection)) {
            userInterestSelection = MgReadBookStorePreference.getInterestSelection();
        }
        bundle.putString("isRead", BOOK); // 默认电子书籍是1
        bundle.putString("preference", userInterestSelection); // 用户兴趣偏好设置
        bundle.putString("tabBarVersionId", TAB_BAR_VERSION_ID); // 底导栏版本1000
        bundle.putString("versionId", TOP_NAVIGATION_VERSION_ID); // 栏目版本1000

        // The response comes back through mRequestResultListener.
        mGetHomePageGuideConfigPresenter.sendRequest(bundle);
    }
    
    /**
     * 获取本地底导栏背景图
     * @return
     */
    public String getLocalBottomTabBarBackground(){
        String backgroundPicUrl = "";
        String bottomTabBarStr = MgReadSdkPreference.getBottomTabBarConfig();
        // Returns null when no bottom tab bar config is stored, but "" when the stored JSON cannot
        // be parsed or lacks backgroundPicUrl.
        if (TextUtils.isEmpty(bottomTabBarStr)) {
            return null;
        }
        try {
            JSONObject bottomTabbarJSONObject = new JSONObject(bottomTabBarStr);
         // 底导栏背景图
            backgroundPicUrl = bottomTabbarJSONObject.optString("backgroundPicUrl", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return backgroundPicUrl;
    }
    
    /**
     * 获取本地底导配置
     * @return
     */
    public List<TabBarInfo> getLocalBottomTabBarConfig(){
        // Null when nothing is stored, when the JSON cannot be parsed, or when tabBarList is
        // missing. In the last two cases getJSONArray or the constructor throws, and the catch
        // leaves tabBarInfos null.
        String bottomTabBarStr = MgReadSdkPreference.getBottomTabBarConfig();
        if (TextUtils.isEmpty(bottomTabBarStr)) {
            return null;
        }
        List<TabBarInfo> tabBarInfos = null;
        try {
            JSONObject bottomTabbarJSONObject = new JSONObject(bottomTabBarStr);
            JSONArray tabBarListJsonArray = bottomTabbarJSONObject.getJSONArray("tabBarList");
            if (null == tabBarListJsonArray) {
                return null;
            }
            tabBarInfos = new ArrayList<TabBarInfo>();
            for (int i = 0; i < tabBarListJsonArray.length(); i++) {
                Object object = tabBarListJsonArray.get(i);
                // Non-object array entries are skipped. Missing fields become "", and a missing or
                // non-object focusedInfo or unFocusedInfo leaves that field of TabBarInfo unset.
                if (object == null || !(object instanceof JSONObject)) {
                    continue;
                }
                JSONObject tabBarListObj = (JSONObject) object;
                TabBarInfo tabBarInfo = new TabBarInfo();
                tabBarInfo.mUrl = tabBarListObj.optString("url", "");
                tabBarInfo.mName = tabBarListObj.optString("name", "");
                tabBarInfo.mIsShow = tabBarListObj.optString("isShow", "");
                Object focusedObject = tabBarListObj.opt("focusedInfo");
                if (focusedObject != null && focusedObject instanceof JSONObject) {
                    JSONObject focusedJson = (JSONObject) focusedObject;
                    FocusedInfo focusedInfo = new FocusedInfo();
                    focusedInfo.mPicUrl = focusedJson.optString("picUrl");
                    focusedInfo.mWord = focusedJson.optString("word");
                    focusedInfo.mColor = focusedJson.optString("color");
                    tabBarInfo.mFocusedInfo = focusedInfo;
                }
                Object unFocusedObject = tabBarListObj.opt("unFocusedInfo");
                if (unFocusedObject != null && unFocusedObject instanceof JSONObject) {
                    JSONObject unFocusedJson = (JSONObject) unFocusedObject;
                    UnFocusedInfo unFocusedInfo = new UnFocusedInfo();
                    unFocusedInfo.mPicUrl = unFocusedJson.optString("picUrl");
                    unFocusedInfo.mWord = unFocusedJson.optString("word");
                    unFocusedInfo.mColor = unFocusedJson.optString("color");
                    tabBarInfo.mUnFocusedInfo = unFocusedInfo;
                }
                tabBarInfos.add(tabBarInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tabBarInfos;
    }
    
    /**
     * Used only to sort the server channel list before merging.
     */
    private Comparator<NodeInfo> comparator = new Comparator<NodeInfo>() {
        public int compare(NodeInfo obj1, NodeInfo obj2) {
            return obj1.getOrder() - obj2.getOrder(); // 升序排列
        }
    };
    
    /**
     * @param getHomePageGuideConfigRsp
     */
    private void saveHomePageGuideConfig(
            GetHomePageGuideConfigRsp getHomePageGuideConfigRsp) {
        if (getHomePageGuideConfigRsp == null) {
            return;
        }
        
        List<NodeInfo> newMyChannels = getHomePageGuideConfigRsp
                .getNodeInfoList();
        if( newMyChannels == null ){
            return;
        }
        Collections.sort(newMyChannels, comparator); // 接口返回的栏目按order字段排序
        // Read from preferences rather than the cache, so the merge works on a new list and
        // mMyChannels is not altered.
        List<NodeInfo> oldMyChannels=  getMyChannels(false);
                
        // Computed before the merge because mergeChannels removes and inserts entries in
        // oldMyChannels in place.
        boolean oldHasNewUser = ChannelHelper.hasNewUser(oldMyChannels);
        // The merge saves both lists. getMoreChannels supplies the stored more list, which decides
        // the default server channels that stay out of my channels.
        boolean newHasNewUser = ChannelHelper.hasNewUser(ChannelHelper.mergeChannels(oldMyChannels,
                getMoreChannels(), newMyChannels));
        // Only a change in whether a new-user channel is present triggers the UI refresh; other
        // merge changes are saved without notifying.
        if (oldHasNewUser != newHasNewUser) {
            ThreadUtils.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Re-reads the my channels the merge has just saved and passes them along with
                    // the selected top channel id.
                    MiguModuleServiceManager.updateChannels(getMyChannels(false), 
                            MgReadBookStorePreference.getSelectTopChannel());
                    
                }
            });
        }
    }
}
