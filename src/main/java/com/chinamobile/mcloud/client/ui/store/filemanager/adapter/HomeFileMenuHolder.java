/*
 * Binds one menu entry to a row view. onRefreshView sets the entry's badge, icon, monitoring view
 * id and label. onItemClick either hands the entry to the supplied listener or opens the target
 * itself. The badge state for pathId 1008 lives in the shared Preferences, so a click recorded in
 * onItemClick changes what the next refresh shows.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.homepage.view.BaseAdapterRV;
import com.chinamobile.mcloud.client.homepage.view.BaseHolderRV;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.networkbench.agent.impl.NBSAppAgent;

public class HomeFileMenuHolder extends BaseHolderRV<ChequerMenuEntity> {

    /**
     * Only a stored group-share tips value exactly equal to this string shows the badge for pathId
     * 1010.
     */
    private static final String IS_HAS_NEW = "1";
    private ImageView ivEntryTips;
    private LinearLayout mLinearLayout;
    private ImageView mIcon;
    private TextView mDes;
    private Preferences preferences;
    private OnItemClickListener listener;

    public HomeFileMenuHolder(Context context, ViewGroup parent, BaseAdapterRV<ChequerMenuEntity> adapter, int layoutId, OnItemClickListener listener) {
        super(context, parent, adapter, layoutId);
        // Fetched once per holder; both the 1008 badge check and the click handling read and write
        // these preferences.
        preferences = Preferences.getInstance(context);
        this.listener = listener;
    }

    @Override
    public void onFindViews(View holder) {
        mIcon = holder.findViewById(R.id.iv_icon);
        mLinearLayout = holder.findViewById(R.id.ll_home_file_item);
        ivEntryTips = holder.findViewById(R.id.iv_entry_tips);//主页入口活动角标
        mDes = holder.findViewById(R.id.tv_icon_des);
    }

    @Override
    protected void onItemClick(View view, int position, ChequerMenuEntity mActivityInfo) {
        // When set, a listener takes over the tap completely, so none of the navigation or
        // preference updates below run.
        if (null != listener) {
            listener.onItemClick(mActivityInfo);
        } else {
            switch (mActivityInfo.pathType) {

                case 0:// 客户端页面

                    // The flags change only while the entry still counts as new. For example,
                    // first=true, clicked=false becomes first=false, clicked=true, which makes
                    // onRefreshView hide the 1008 badge on its next pass.
                    if (mActivityInfo.pathId == 1008
                            && (preferences.getIsFirstActivity() || !preferences.getIsClickActivity())) {
                        preferences.putIsFirstActivity(false);
                        preferences.putIsClickActivity(true);
                        preferences.putIsRefreshActivity(true);
                    }
                    // Runs for every pathType 0 entry, whether or not the flags above changed,
                    // opening the file manager at the entry's pathId.
                    NavEntrUtil.startFileManagerActivity(context, true, mActivityInfo.pathId);
                    break;

                case 1:// web页面
                    String webSiteAdd = mActivityInfo.webSiteAdd;
                    // The entry supplies the title, URL, SSO token flag and share flag; any
                    // pathType other than 0 or 1 does nothing on tap.
                    WebEntry.newBuilder()
                            .title(mActivityInfo.name)
                            .url(webSiteAdd)
                            .needShowLockScreen(true)
                            .needSsoToken(mActivityInfo.ssotoken)
                            .share(mActivityInfo.enableShare).build().go(context);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onRefreshView(ChequerMenuEntity mActivityInfo, int position) {
        // Every branch sets the badge visibility explicitly, since a recycled view could otherwise
        // keep the badge of an earlier entry.
        if (mActivityInfo.pathId == 1008) {
            ivEntryTips.setImageResource(R.drawable.hot_subscript);
            // The badge shows while the first-time flag is set; after that, only until the entry
            // has been clicked.
            if (preferences.getIsFirstActivity()) {
                ivEntryTips.setVisibility(View.VISIBLE);
            } else {
                ivEntryTips.setVisibility(preferences.getIsClickActivity() ? View.GONE : View.VISIBLE);
            }
        } else if (mActivityInfo.pathId == 1007) {

            // Reads a global counter: 3 unread shows the new badge, 0 hides it.
            if (GlobalConstants.unReadShareCount > 0) {
                ivEntryTips.setVisibility(View.VISIBLE);
                ivEntryTips.setImageResource(R.drawable.new_subscript);
            } else {
                ivEntryTips.setVisibility(View.GONE);
            }
        } else if (mActivityInfo.pathId == 1010) {
            String groupTips = preferences.getGroupShareTips();
            if (groupTips.equals(IS_HAS_NEW)) {
                ivEntryTips.setVisibility(View.VISIBLE);
                ivEntryTips.setImageResource(R.drawable.new_subscript);
            } else {
                ivEntryTips.setVisibility(View.GONE);
            }
        } else {
            ivEntryTips.setVisibility(View.GONE);
        }
        // Tips values other than "0" and "1" leave the icon as it already is.
        switch (mActivityInfo.tips) {
            case "0": //无Tips
                GlidUtils.loadImagesWithDefault(context, mActivityInfo.iconUrl, mIcon, mActivityInfo.iconRes);
                break;
            case "1": //Tips为gif
                // Without an icon URL, the gif comes from the bundled resource, which also serves
                // as the fallback image.
                if (mActivityInfo.iconUrl != null) {
                    GlidUtils.loadGifWithDefault(context, mActivityInfo.iconUrl, mIcon, mActivityInfo.iconRes);
                } else {
                    GlidUtils.loadGifWithDefault(context, mActivityInfo.iconRes, mIcon, mActivityInfo.iconRes);
                }
                break;
            default:
                break;
        }
        //为各个落地页总入口控件添加NBS serId,用于听云采集控件id,进行控件操作采集
        switch (mActivityInfo.pathId) {
            // Only pathIds 1002 to 1005 get a fixed view id for the monitoring agent; other
            // entries get none set here.
            case 1002:// 图片
                NBSAppAgent.setViewId(mLinearLayout, "ll_home_file_item_picture");
                LogUtil.i("听云采集控件id",mLinearLayout.toString()+"===picture");
                break;
            case 1003:// 视频
                NBSAppAgent.setViewId(mLinearLayout, "ll_home_file_item_video");
                LogUtil.i("听云采集控件id",mLinearLayout.toString()+"===video");
                break;
            case 1004:// 音乐
                NBSAppAgent.setViewId(mLinearLayout, "ll_home_file_item_audio");
                LogUtil.i("听云采集控件id",mLinearLayout.toString()+"===audio");
                break;
            case 1005:// 文档
                NBSAppAgent.setViewId(mLinearLayout, "ll_home_file_item_document");
                LogUtil.i("听云采集控件id",mLinearLayout.toString()+"===document");
                break;
        }
        // The label is set for every entry, whatever its pathId or tips value.
        mDes.setText(mActivityInfo.name);
    }
}
