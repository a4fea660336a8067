/*
 * Shows a bottom-anchored share dialog with two panels: a grid of share entries and a list of
 * other installed apps that can receive plain text. A More entry and a back row switch between the
 * panels. Construction builds the entries, then the views, then queries the package manager for
 * the app list, because that query writes into a list created while building the views. The grid
 * is refilled from items on attach. A tap on either panel goes through clickShareItem, which
 * dismisses the dialog, records statistics events and calls the matching method of the registered
 * listener.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.H5WebViewMainActivity;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩云 - 分享文件选择面板
 *
 */
public class WebSharePanelBottomDialog extends Dialog {
    /**
     * Every activity the package manager reports for a text/plain ACTION_SEND intent, before
     * filtering.
     */
    private List<ResolveInfo> resInfos;
    /**
     * Source for the grid. The no-argument constructor fills it with three default entries, the
     * other constructor with a copy of the caller's list, and setItems replaces it with the
     * caller's list itself.
     */
    private List<WebShareItemInfo> items;
    private ListView lvItems;
    /**
     * Installed apps for the More panel, filled by getAppInfo during construction.
     */
    private List<WebShareItemInfo> listItems;
    private WebShareFileItemAdapter listAdapter;
    private LinearLayout llList;
    private RelativeLayout rlBack;
    private ImageView backIcon;
    private TextView backText;
    private LinearLayout share_ll;
    private TextView share_title;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * The list rvAdapter displays; only onAttachedToWindow changes it.
     */
    private List<WebShareItemInfo> gridItems;
    private WebShareFileItemRvAdapter rvAdapter;

    private FrameLayout flContainer;

    private int MAX_SHOW_COUNT = 8;
    private Context context;
    private OnShareItemClickListener shareItemClickListener;

    /**
     * initData must fill items before onAttachedToWindow copies them into the grid. getAppInfo
     * must follow initViews, because initViews creates listItems.
     */
    public WebSharePanelBottomDialog(@NonNull final Context context) {
        super(context);
        this.context = context;
        this.context = context;
        initData();
        initViews();
        getAppInfo();
    }

    public WebSharePanelBottomDialog(@NonNull final Context context, List<WebShareItemInfo> shareFileFolders) {
        super(context);
        this.context = context;
        this.context = context;
        // Copies the given entries, so later changes to the caller's list don't reach the dialog.
        // A null argument throws a NullPointerException in addAll.
        items = new ArrayList<WebShareItemInfo>();
        items.addAll(shareFileFolders);
        initViews();
        getAppInfo();
    }

    /**
     * 点击某个分享的子项
     */
    private void clickShareItem(final WebShareItemInfo info) {
        // A null entry does nothing. The More entry only switches panels and leaves the dialog
        // open.
        if (info != null) {
            if (info.getId() == WebShareItemInfo.SHARE_ITEM_MORE) {
                showMore();
            } else {
                // Resets to the grid panel before dismissing, so the panels are back in their
                // starting state even when the tap came from the More list.
                share_title.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                llList.setVisibility(View.GONE);
                dismiss();
                // The dialog closes even with no listener registered; only the statistics and the
                // callback are skipped.
                if (null == shareItemClickListener) {
                    return;
                }

                // 更新统计事件
                recordDiscovery(info.getId());

                switch (info.getId()) {
                    case WebShareItemInfo.SHARE_TO_GROUP:
                        // 群组
                        shareItemClickListener.shareToGroup();
                        break;
                    case WebShareItemInfo.SHARE_ITEM_WECHAT_CONTACTS:
                        // 微信好友
                        shareItemClickListener.shareToWechatContacts();
                        break;
                    case WebShareItemInfo.SHARE_ITEM_SMS:
                        shareItemClickListener.shareWithSMS(null);
                        break;
                    case WebShareItemInfo.SHARE_ITEM_WECHAT_MOMENTS:
                        // 微信朋友圈
                        shareItemClickListener.shareToWechatMoment();
                        break;
                    case WebShareItemInfo.SHARE_ITEM_MCLOUD_CONTACTS:
                        // 彩云好友
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                shareItemClickListener.shareToMcloudContacts();
                            }
                        }, 100);
                        break;
                    case WebShareItemInfo.SHARE_ITEM_COPY_LINK:
                        // 拷贝链接
                        shareItemClickListener.copyLink();
                        break;
                    case WebShareItemInfo.SHARE_ITEM_SINA_WEIBO:
                        // 新浪微博
                        shareItemClickListener.shareToSinaWeibo();
                        break;
                    case WebShareItemInfo.SHARE_ITEM_QQ_CONTACTS:
                        // qq好友
                        shareItemClickListener.shareToQQContacts();
                        break;
                    case WebShareItemInfo.SHARE_ITEM_SMS_APPLET:
                        // 短信小程序
                        RecordPackageUtils.getInstance().get("Android.Share.SMSMiniProgram").
                                finishSimple(CCloudApplication.getContext(),true);
                        shareItemClickListener.shareWithSMSApplet();
                        break;

                    case WebShareItemInfo.SHARE_ITEM_SHARE_THE_HOUSE:
                        //共享亲友圈
                        shareItemClickListener.shareToShareTheHouse();
                        break;

                    default:

                        // Reached by the app entries from getAppInfo, which have id -1, and by ids
                        // with no case here, such as SHARE_ITEM_FAMILY. An entry without a
                        // ResolveInfo triggers no callback.
                        ResolveInfo resolveInfo = info.getResolveInfo();
                        if (null != resolveInfo) {
                            shareItemClickListener.shareToApp(resolveInfo.activityInfo);
                        }
                        break;
                }
            }

        }
    }

    private void getAppInfo() {
        // Asks for every activity that can receive shared plain text. MATCH_DEFAULT_ONLY limits
        // the result to activities that accept the default category, as implicit intents require.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        resInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfos != null && resInfos.size() > 0) {
            for (ResolveInfo resInfo : resInfos) {
                ActivityInfo activityInfo = resInfo.activityInfo;
                //过滤彩云、短信、微信、QQ等
                if (activityInfo.packageName.contains("com.chinamobile.mcloud")
                        || activityInfo.packageName.equals("com.android.mms")
                        || activityInfo.packageName.equals("cn.cmcc.t")
                        || activityInfo.packageName.startsWith("com.tencent")
                        || activityInfo.packageName.equals("com.tencent.WBlogmini")) {


                } else {
                    // Only packages that pass the name filter above reach this point. id -1
                    // matches no case in clickShareItem, and imageId -1 makes the list adapter
                    // load the icon and label from resInfo.
                    listItems.add(new WebShareItemInfo(-1, resInfo, -1));
                }
            }


        }
    }

    private void initData() {
        items = new ArrayList<>();

        // Each default entry pairs an action id with a string and a drawable resource, so the
        // adapters take the resource path for it.
        items.add(new WebShareItemInfo(WebShareItemInfo.SHARE_ITEM_WECHAT_CONTACTS, context.getResources().getString(R.string.share_item_wechat_contacts), R.drawable.share_wechat));
        items.add(new WebShareItemInfo(WebShareItemInfo.SHARE_ITEM_WECHAT_MOMENTS, context.getResources().getString(R.string.share_item_wechat_moment), R.drawable.share_wechat_friends));
        items.add(new WebShareItemInfo(WebShareItemInfo.SHARE_ITEM_COPY_LINK, context.getResources().getString(R.string.share_item_copy_link), R.drawable.share_copy));
    }

    private void initViews() {
        // Must come before setContentView, because requestWindowFeature is accepted only before
        // content is added.
        initWindow();

        setContentView(R.layout.web_popup_share_window);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        lvItems = (ListView) findViewById(R.id.lv_item);
        llList = (LinearLayout) findViewById(R.id.ll_list);
        rlBack = (RelativeLayout) findViewById(R.id.ll_item);
        // These lookups run while the grid and the list are still empty, so no item views sharing
        // these ids exist yet to be matched instead.
        backIcon = (ImageView) findViewById(R.id.icon_iv);
        backText = (TextView) findViewById(R.id.label_tv);
        backText.setGravity(Gravity.CENTER);
        share_title = (TextView) findViewById(R.id.share_title);
        share_ll = (LinearLayout) findViewById(R.id.share_ll);
        backIcon.setImageResource(R.drawable.icon_arrow_left);
        rlBack.setAlpha((float) 0.5);
        backText.setText(context.getText(R.string.share_item_back));
        flContainer = (FrameLayout) findViewById(R.id.fl_container);

        gridItems = new ArrayList<>();

        listItems = new ArrayList<>();

        // Six columns by default; setNumColumns and setMovieType change the span count afterwards.
        mGridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        rvAdapter = new WebShareFileItemRvAdapter(gridItems, context, R.layout.share_item_layout);
        mRecyclerView.setAdapter(rvAdapter);
        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes gridItems, the same list the adapter displays.
                final WebShareItemInfo info = gridItems.get(position);
                clickShareItem(info);
            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back row returns from the More list to the grid, sliding the grid in from
                // the left.
                llList.setVisibility(View.GONE);
                share_title.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setAnimation(AnimationUtils.makeInAnimation(context, true));
            }
        });

    }

    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        final View decorview = window.getDecorView();
        decorview.setPadding(0, 0, 0, 0);
        // Builds a full-width window, as tall as its content, pinned to the bottom with a
        // transparent background, so only the layout's own drawing shows.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //使背景透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.share_popupwindow_anim_style);
    }

    private void recordDiscovery(int type) {
        // Records only when the dialog belongs to the H5 web activity and the last entry into that
        // activity was of the discovery type; every other case returns without recording.
        if (!(context instanceof H5WebViewMainActivity)) {
            return;
        }
        if (!TextUtils.equals(WebEntry.lastEnterType, "ENTER_TYPE_DISCOVERY")) {
            return;
        }

        String eventName;
        switch (type) {
            case WebShareItemInfo.SHARE_ITEM_WECHAT_CONTACTS:
                // 微信
                eventName = "Android.DiscoveryShare.WeChat";
                break;
            case WebShareItemInfo.SHARE_ITEM_WECHAT_MOMENTS:
                // 微信朋友圈
                eventName = "Android.DiscoveryShare.Moments";
                break;
            case WebShareItemInfo.SHARE_ITEM_SINA_WEIBO:
                // 新浪微博
                eventName = "Android.DiscoveryShare.SinaWeibo";
                break;
            case WebShareItemInfo.SHARE_ITEM_QQ_CONTACTS:
                // QQ
                eventName = "Android.DiscoveryShare.QQFriend";
                break;
            case WebShareItemInfo.SHARE_ITEM_SMS:
                // 短信小程序
                eventName = "Android.DiscoveryShare.SMSMiniProgram";
                break;
            // Ids without a mapping, including SHARE_ITEM_COPY_LINK and SHARE_ITEM_SMS_APPLET,
            // leave eventName null, so nothing is recorded.
            default:
                eventName = null;
        }

        if (!TextUtils.isEmpty(eventName)) {
            RecordPackageUtils.getInstance().get(eventName).finishSimple(CCloudApplication.getContext(),true);
        }
    }

    private void showMore() {
        // listAdapter doubles as a first-time flag: the container height and the list adapter are
        // set up once, and later calls only switch panels.
        if (null == listAdapter) {
            // Sets the container to the measured grid panel height, so the list panel takes the
            // same height as the grid. This relies on share_ll having been laid out, which it has
            // once the dialog is showing and the More entry can be tapped.
            int shareLLHeight = share_ll.getMeasuredHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flContainer.getLayoutParams();
            params.height = shareLLHeight;
            flContainer.setLayoutParams(params);

            listAdapter = new WebShareFileItemAdapter(listItems, context, R.layout.share_item_layout_list);
            lvItems.setAdapter(listAdapter);
            lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // position indexes listItems, the list this adapter shows.
                    final WebShareItemInfo info = listItems.get(position);
                    clickShareItem(info);
                }
            });
        }
        share_title.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        llList.setVisibility(View.VISIBLE);
        // Slides the list in from the right, the opposite side from the back row's animation. The
        // More statistics event is recorded on every call, not only the first.
        llList.setAnimation(AnimationUtils.makeInAnimation(context, false));
        RecordPackageUtils.getInstance().get("Android.CloudDiskShare.ShareMenu.More").finishSimple(context,true);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The grid is filled from items each time the window attaches, so setItems takes effect
        // only if called before that. Entries replace whatever gridItems already holds.
        gridItems.clear();
        gridItems.addAll(items);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports every key the dialog receives, not only back, before passing the event to the
        // default dialog handling.
        if (null != shareItemClickListener) {
            shareItemClickListener.back();
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setItems(List<WebShareItemInfo> items) {
        // Keeps the caller's list itself rather than a copy.
        this.items = items;
    }

    public void setMaxShowCount(int maxCount) {
        MAX_SHOW_COUNT = maxCount;
    }

    public void setMovieType() {
        // Switches to eight columns, each sized from the screen height, for example 1920 / 8 = 240
        // pixels. The new width reaches only item views created after this call.
        this.setNumColumns(8);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        if (null != rvAdapter) {
            rvAdapter.setItemWidth(screenHeight / 8);
        }
    }


    public void setNumColumns(int numColumns) {
        if (null != mGridLayoutManager) {
            mGridLayoutManager.setSpanCount(numColumns);
        }
    }

    public void setShareItemClickListener(
            OnShareItemClickListener shareListener) {
        this.shareItemClickListener = shareListener;
    }

    @Override
    public void show() {
        // Every show starts on the grid panel, whichever panel was visible when the dialog last
        // closed.
        share_title.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        llList.setVisibility(View.GONE);
        super.show();
    }

    /**
     * 彩云 - 点击分享的子项时触发
     */
    public interface OnShareItemClickListener {
        /**
         * Called from clickShareItem with one method per action id, and back from onKeyDown. This
         * dialog passes null to shareWithSMS and the chosen app's ActivityInfo to shareToApp.
         */
        void shareToWechatContacts();

        void shareToWechatMoment();

        void shareToMcloudContacts();

        void shareToSinaWeibo();

        void shareToTencentWeibo();

        void shareToQQContacts();

        void shareWithSMS(ActivityInfo activityInfo);

        void shareWithSMSApplet();

        void copyLink();

        void shareToApp(ActivityInfo activityInfo);

        void back();

        void shareToGroup();

        void shareToShareTheHouse();
    }

}
