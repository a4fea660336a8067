/*
 * Shows a bottom-anchored share panel with two rows of share channels supplied by the server, a
 * link-validity picker and a "more" list of installed apps that accept plain-text sends. It
 * forwards the chosen channel, plus the selected validity where the callback takes one, to an
 * OnShareItemClickListener. Construction sets up the window before the content view, builds views
 * and adapters, collects installed apps, starts the channel request, and then shows any channel
 * rows cached in shared preferences. There are two row layouts: a regular one and a movie_* one,
 * picked by screen orientation. Both render the same gridItems and otherGridItems lists, so one
 * update of those lists feeds either layout. The server reply replaces the lists on the UI thread
 * and is written back to the cache.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.H5WebViewMainActivity;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareMoviePanelDecoration;
import com.chinamobile.mcloud.client.ui.share.shareLink.SharePanelDecoration;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkShareChannelOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.QueryOutLinkShareChannelRes;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.ShareChannel;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.ShareLine;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The context passed in must be an Activity, because the request callbacks cast it to call
 * runOnUiThread. One validity choice and one pair of channel lists live per instance, and both
 * layout modes share them.
 */
@NBSInstrumented
public class SharePanelBottomDialog extends Dialog {
    /**
     * Largest selectFiles size that checkIsShare accepts. With 51 or more selected files, the
     * link-based channels are blocked by a toast whose text is formatted with this number.
     */
    private final int SINGLE_SHARE_MAX_MUN = 50;
    private Context context;
    private ListView lvItems;
    private FrameLayout flContainer;
    private LinearLayout llList;
    private ArrayList<ShareItemInfo> items;
    private OnShareItemClickListener shareItemClickListener;
    /**
     * Entries of the "more" list. getAppInfo fills it and initViews recreates it, so initViews
     * must run before getAppInfo.
     */
    private List<ShareItemInfo> listItems;
    /**
     * Main-row channels (lineNo 1). rvAdapter and moviervAdapter both wrap this same list
     * instance, so it is cleared and refilled in place rather than replaced.
     */
    private List<ShareItemInfo> gridItems;
    /**
     * Secondary-row channels (lineNo 2), kept like gridItems. otherAdapter and movieotherAdapter
     * both wrap this instance.
     */
    private List<ShareItemInfo> otherGridItems;
    private RecyclerView mRecyclerView;
    private RecyclerView otherRecyclerView;
    private RecyclerView movie_rvRecyclerView;
    private RecyclerView movie_other_rvRecyclerView;
    private ShareFileItemRvAdapter rvAdapter;
    private ShareFileItemRvAdapter otherAdapter;
    private ShareFileItemRvAdapter moviervAdapter;
    private ShareFileItemRvAdapter movieotherAdapter;
    /**
     * Files the share applies to. It is set through setSelectLists and read only by checkIsShare
     * for the count limit.
     */
    private List<CloudFileInfoModel> selectFiles;
    private ShareFileItemAdapter listAdapter;
    private RelativeLayout rlBack;
    private LinearLayout effective_ll;
    private TextView share_title;
    private TextView shareinfo_loading_tv;
    private TextView other_shareinfo_loading_tv;
    private TextView movie_shareinfo_loading_tv;
    private TextView movie_other_shareinfo_loading_tv;
    private TextView backText;
    private ImageView backIcon;
    private ImageView effective_icon;
    private TextView share_effective_tv;
    private TextView share_more_tv;
    private ImageView movie_share_more_iv; //Pdf文件播放界面
    private TextView movie_share_effective_tv;
    private TextView movie_share_more_tv;
    private RelativeLayout share_effective_rl;

    //分享有效期设置
    private RelativeLayout one_effect_rl;
    private RelativeLayout seven_effect_rl;
    private RelativeLayout forever_effect_rl;
    private RelativeLayout effect_share_rl;
    private ImageView one_effect_iv;
    private ImageView seven_effect_iv;
    private ImageView forever_effect_iv;
    private LinearLayout share_ll;
    private LinearLayout movie_share_ll;//Pdf文件播放界面

    /**
     * Single-row horizontal grids for the movie_* rows, built in initViews with a span count of 1.
     */
    private GridLayoutManager movieGridLayoutManager;
    private GridLayoutManager otherMovieGridLayoutManager;

    //当前选择的有效期，取值为下方的有效期常量
    private int currentSelectEffect = 1;
    //有效期类型
    public static final int ONE_EFFECTIVE = 3;
    public static final int SEVEN_EFFECTIVE = 2;
    public static final int FOREVER_EFFECTIVE = 1;

    /**
     * Created lazily by initShareChannelCache. Until then, saveShareChannels writes nothing and
     * readShareChannels returns an empty list.
     */
    private SharedPreferenceUtil mSharedPreferenceUtil;
    /**
     * Preference keys that hold the JSON of the main-row and secondary-row channel lists. A type
     * of 1 selects the first key, and any other type selects the second.
     */
    private static final String KEY_SAVE_SHARE_CHANNELS_LINE_ONE = "key_save_share_channels_line_one";
    private static final String KEY_SAVE_SHARE_CHANNELS_LINE_TWO = "key_save_share_channels_line_two";
    /**
     * Result of the last ACTION_SEND query in getAppInfo. It is kept so each run replaces it.
     */
    private List<ResolveInfo> resInfos;
    private int screenWidth;

    /**
     * initViews overwrites this from the orientation check, with landscape giving true. It decides
     * which panel, which RecyclerViews and which adapters receive visibility changes and data
     * updates.
     */
    private boolean isMovieShare = false;
    private boolean hasShowShareTheHouseItem; //是否展示分享到家

    /**
     * The order of calls matters. initWindow requests no title before initViews sets the content
     * view, and initViews creates listItems before getAppInfo fills it. getShareInfo shows loading
     * text that initShareChannelCache may then replace with cached rows.
     */
    public SharePanelBottomDialog(@NonNull Context context, boolean isMovieShare, boolean hasShowShareTheHouseItem) {
        super(context);
        this.context = context;
        this.isMovieShare = isMovieShare;
        this.hasShowShareTheHouseItem = hasShowShareTheHouseItem;
        items = new ArrayList<ShareItemInfo>();
        initWindow();
        initViews();
        getAppInfo();
        getShareInfo();
        initShareChannelCache();
    }

    /**
     * Same set-up as the three-argument constructor, with hasShowShareTheHouseItem left false, so
     * channels named "分享家" are dropped from the secondary row. The mode still comes from
     * orientation in initViews.
     */
    public SharePanelBottomDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initWindow();
        initViews();
        getShareInfo();
        getAppInfo();
        initShareChannelCache();
    }

    /**
     * Returns false only when selectFiles holds more than SINGLE_SHARE_MAX_MUN entries, and shows
     * a toast in that case. A null list passes. For example, 50 files pass and 51 fail.
     */
    private boolean checkIsShare() {
        if (null == selectFiles) {
            return true;
        }
        if (selectFiles.size() > SINGLE_SHARE_MAX_MUN) {
            String message = String.format(context.getString(R.string.a_single_share_max_tip_format), SINGLE_SHARE_MAX_MUN);
            ToastUtil.showDefaultToast(context, message);
            return false;
        }
        return true;
    }

    /**
     * Logs the click, then takes one of two paths. Id 3010 opens the app list inside the dialog.
     * Every other id restores the main panel, dismisses the dialog and routes the id to the
     * listener. Ids 3, 3007, 3008 and 3009 skip the file-count check. An id matching no case goes
     * to shareToApp when the item carries a ResolveInfo.
     */
    private void clickShareItem(final ShareItemInfo item) {
        if (item == null) {
            return;
        }
        //记录分享渠道点击日志
        RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Share.SharePath.Select");
        // The click is recorded with the channel id before the listener is checked, so it is
        // logged even when no listener is set.
        rp.builder().setDefault(context).setOther("Type:" + item.getId());
        rp.finish(true);

        //点击“更多”时展示其他应用列表
        if (item != null && item.getId() == 3010) {
            // The app list opens only when the file count passes. Otherwise the toast shows and
            // the dialog stays on its current panel.
            if (checkIsShare()) {
                showMore();
            }
        } else {
            // Puts the main panel back and hides the app list before dismissing, so a click made
            // from the "more" list does not leave that list showing.
            share_title.setVisibility(View.VISIBLE);
            share_ll.setVisibility(View.VISIBLE);//分享
            lvItems.setVisibility(View.GONE);
            dismiss();

            // Without a listener, the dialog still closes but the choice is dropped.
            if (shareItemClickListener == null) {
                return;
            }
            int id = item.getId();
            //从发现页进入时进行埋点
            recordDiscovery(id);

            switch (id) {
                case 3002:
                    if (checkIsShare()) {
                        shareItemClickListener.shareToWechatContacts(currentSelectEffect);
                    }
                    break;
                case 3003:
                    if (checkIsShare()) {
                        shareItemClickListener.shareToWechatMoment(currentSelectEffect);
                    }
                    break;
                case 3004:
                    if (checkIsShare()) {
                        shareItemClickListener.shareToQQContacts(currentSelectEffect);
                    }
                    break;
                case 3006:
                    if (checkIsShare()) {
                        shareItemClickListener.shareToSinaWeibo(currentSelectEffect);
                    }
                    break;
                case 9:
                    if (checkIsShare()) {
                        // SMS sharing is dispatched with a null ActivityInfo; only the validity
                        // value is meaningful here.
                        shareItemClickListener.shareWithSMS(null, currentSelectEffect);
                    }
                    break;
                case 3001:
                    if (checkIsShare()) {
                        shareItemClickListener.copyLink(currentSelectEffect);
                    }
                    break;
                case 3:
                    //延迟后再跳转
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareItemClickListener.shareToMcloudContacts();
                        }
                    }, 100);
                    break;
                case 3007:
                    shareItemClickListener.shareToGroup();
                    break;
                case 3005:
                    if (checkIsShare()) {
                        // The SMS mini-program event is recorded only when the count check passes,
                        // just before the listener call.
                        RecordPackageUtils.getInstance().get("Android.Share.SMSMiniProgram").finishSimple(CCloudApplication.getContext(), true);
                        shareItemClickListener.shareWithSMSApplet(currentSelectEffect);
                    }
                    break;
                case 3008://分享家庭
                    shareItemClickListener.shareToShareFAMILY();
                    break;
                case 3009://分享到家
                    shareItemClickListener.shareToShareTheHouse();
                    break;
                default:
                    // Handles any id not listed above. An item without a ResolveInfo does nothing
                    // here, after the dialog has already closed.
                    ResolveInfo resolveInfo = item.getResolveInfo();
                    if (resolveInfo != null) {
                        shareItemClickListener.shareToApp(resolveInfo.activityInfo, currentSelectEffect);
                    }
                    break;
            }
        }
    }

    /**
     * 从发现页进入时进行分享埋点
     *
     * @param id 分享渠道
     */
    private void recordDiscovery(int id) {
        if (context instanceof H5WebViewMainActivity) {
            if (TextUtils.equals(WebEntry.lastEnterType, "ENTER_TYPE_DISCOVERY")) { //如果是从发现页进来
                String actionID = "";
                switch (id) {
                    case 3002:
                        actionID = "Android.DiscoveryShare.WeChat";
                        break;
                    case 3003:
                        actionID = "Android.DiscoveryShare.Moments";
                        break;
                    case 3004:
                        actionID = "Android.DiscoveryShare.QQFriend";
                        break;
                    case 3006:
                        actionID = "Android.DiscoveryShare.SinaWeibo";
                        break;
                    case 9:
                        actionID = "Android.DiscoveryShare.SMSMiniProgram";
                        break;
                    default:
                        break;
                }
                if (TextUtils.isEmpty(actionID)) {
                    return;
                }
                RecordPackageUtils.getInstance().get(actionID).finishSimple(CCloudApplication.getContext(), true);
            }
        }
    }

    /**
     * 关于要获取哪些分享渠道，完全由服务器来决定，这里不再做本地拼装
     */
    private void getShareInfo() {
        ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        //开始切换成加载状态
        if (isMovieShare) {
            movie_rvRecyclerView.setVisibility(View.GONE);
            movie_other_rvRecyclerView.setVisibility(View.GONE);
            movie_shareinfo_loading_tv.setText(context.getResources().getString(R.string.share_loading));
            movie_shareinfo_loading_tv.setVisibility(View.VISIBLE);
            movie_other_shareinfo_loading_tv.setText(context.getResources().getString(R.string.share_loading));
            movie_other_shareinfo_loading_tv.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            otherRecyclerView.setVisibility(View.GONE);
            shareinfo_loading_tv.setText(context.getResources().getString(R.string.share_loading));
            shareinfo_loading_tv.setVisibility(View.VISIBLE);
            other_shareinfo_loading_tv.setText(context.getResources().getString(R.string.share_loading));
            other_shareinfo_loading_tv.setVisibility(View.VISIBLE);
        }
        // Failure swaps the loading text for a failure message. A reply splits the channels by
        // lineNo into the two rows, caches each row and hands both to dealGetShareChannelSuccess.
        // A null output or null result leaves the loading text in place.
        FileApi.queryOutLinkChannel(new McloudCallback<QueryOutLinkShareChannelOutput>() {
            @Override
            public void failure(final McloudError error, Throwable throwable) {
                LogUtil.i("onError", "查询外链分享渠道数据失败！");
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both rows of the active mode show the failure text. Tapping either one
                        // retries through the same TextView listeners.
                        if (isMovieShare) {
                            movie_rvRecyclerView.setVisibility(View.GONE);
                            movie_shareinfo_loading_tv.setText(context.getResources().getString(R.string.get_shareinfo_fail));
                            movie_shareinfo_loading_tv.setVisibility(View.VISIBLE);
                            movie_other_rvRecyclerView.setVisibility(View.GONE);
                            movie_other_shareinfo_loading_tv.setText(context.getResources().getString(R.string.get_shareinfo_fail));
                            movie_other_shareinfo_loading_tv.setVisibility(View.VISIBLE);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            shareinfo_loading_tv.setText(context.getResources().getString(R.string.get_shareinfo_fail));
                            shareinfo_loading_tv.setVisibility(View.VISIBLE);
                            otherRecyclerView.setVisibility(View.GONE);
                            other_shareinfo_loading_tv.setText(context.getResources().getString(R.string.get_shareinfo_fail));
                            other_shareinfo_loading_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void success(QueryOutLinkShareChannelOutput output) {
                if (output != null) {
                    QueryOutLinkShareChannelRes queryOutLinkShareChannelRes = output.queryOutLinkShareChannelRes;
                    if (queryOutLinkShareChannelRes != null) {
                        ShareLine[] shareLine = queryOutLinkShareChannelRes.shareLine;
                        List<ShareItemInfo> mainLineChannelList = new ArrayList<>();
                        List<ShareItemInfo> otherLineChannelList = new ArrayList<>();
                        // The first pass collects lineNo 1 channels in server order. Lines with
                        // any other number are ignored in this pass.
                        if (shareLine != null && shareLine.length > 0) {
                            for (ShareLine line : shareLine) {//分享线路
                                ShareChannel[] shareChannel = line.shareChannel;
                                if (line.lineNo == 1) {//1主要分享途径 2次要分享途径
                                    if (shareChannel != null && shareChannel.length > 0) {
                                        for (ShareChannel channel : shareChannel) {
                                            mainLineChannelList.add(new ShareItemInfo(channel.index, channel.channelNo, channel.channelName, channel.icon));
                                        }
                                    }
                                }
                            }
                            // Saved whenever the reply has at least one line, even if no line is
                            // numbered 1. For example, a reply carrying only a lineNo 2 line
                            // caches "[]" for row one.
                            saveShareChannels(mainLineChannelList, 1);
                        }
                        if (shareLine != null && shareLine.length > 0) {
                            for (ShareLine line : shareLine) {//分享线路
                                ShareChannel[] shareChannel = line.shareChannel;
                                // The second pass collects lineNo 2 channels the same way, into
                                // the secondary row.
                                if (line.lineNo == 2) {//1主要分享途径 2次要分享途径
                                    if (shareChannel != null && shareChannel.length > 0) {
                                        for (ShareChannel channel : shareChannel) {

                                            // Drops a channel whose name is exactly "分享家" unless
                                            // hasShowShareTheHouseItem is true. Every other
                                            // channel is kept.
                                            if (hasShowShareTheHouseItem || !TextUtils.equals(channel.channelName, "分享家")) {//不展示分享到家时过滤该渠道
                                                otherLineChannelList.add(new ShareItemInfo(channel.index, channel.channelNo, channel.channelName, channel.icon));
                                            }

                                        }
                                    }
                                }
                            }
                            saveShareChannels(otherLineChannelList, 2);
                        }
                        // Called whenever the result object exists, even when shareLine is null or
                        // empty. Both lists are then empty, so both rows show the no-channel tip.
                        dealGetShareChannelSuccess(mainLineChannelList, otherLineChannelList);
                    }
                }
            }
        });
    }


    /**
     * Replaces the share panel with the list of installed apps gathered by getAppInfo.
     * clickShareItem calls it for id 3010 after the count check passes.
     */
    private void showMore() {
        //横屏时高度为屏幕一半，竖屏时与分享区域高度一致
        int height = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ScreenUtil.getScreenHeight(context) / 2 : share_ll.getMeasuredHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flContainer.getLayoutParams();
        layoutParams.height = height;
        flContainer.setLayoutParams(layoutParams);

        // A new adapter over listItems is built on each call, so the list shows what getAppInfo
        // last collected.
        listAdapter = new ShareFileItemAdapter(listItems, context, R.layout.share_item_layout_list);
        lvItems.setAdapter(listAdapter);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listItems directly, which is the same list the adapter
                // displays.
                ShareItemInfo item = listItems.get(position);
                clickShareItem(item);
            }
        });

        share_title.setVisibility(View.GONE);
        share_ll.setVisibility(View.GONE);//分享
        movie_share_ll.setVisibility(View.GONE);
        llList.setVisibility(View.VISIBLE);
        // Slides the list in from the right. The back handler slides the share panel in from the
        // left.
        llList.setAnimation(AnimationUtils.makeInAnimation(context, false));
        //记录点击更多的统计
        RecordPackageUtils.getInstance().get("Android.CloudDiskShare.ShareMenu.More").finishSimple(context, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        LogUtil.i("SharePanelBottomDialog", "onContentChanged");
    }

    /**
     * Queries activities that handle ACTION_SEND with text/plain. Each activity whose package
     * passes the exclusion tests is appended to listItems. Nothing is cleared first, which is why
     * reload relies on initViews recreating listItems before calling this.
     */
    private void getAppInfo() {
        //分享其他手机应用界面
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the result to activities that declare the default category, as
        // a plain startActivity would.
        resInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfos != null && resInfos.size() > 0) {
            for (ResolveInfo info : resInfos) {
                ActivityInfo activityInfo = info.activityInfo;
                // The tests are plain string comparisons on the package name: contains, equals and
                // startsWith. Any package containing "com.chinamobile.mcloud" is excluded, along
                // with the listed names and the prefix.
                if (!activityInfo.packageName.contains("com.chinamobile.mcloud")
                        && !activityInfo.packageName.equals("com.android.mms")    //短信
                        && !activityInfo.packageName.equals("cn.cmcc.t")   //139说客
                        && !activityInfo.packageName.startsWith("com.tencent")//腾讯系应用
                        && !activityInfo.packageName.equals("com.tencent.WBlogmini")) {//腾讯微博
                    listItems.add(new ShareItemInfo(-1, info, -1));
                }
            }
        }
    }

    /**
     * Makes the dialog a full-width, content-high sheet pinned to the bottom, with a transparent
     * background and no title. It must run before setContentView, because Window.requestFeature is
     * only allowed before content is added.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        // Keeps the soft keyboard hidden when the dialog opens, and pans rather than resizes if it
        // appears.
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.share_popupwindow_anim_style); // 添加动画
    }

    /**
     * Inflates the layout, sets isMovieShare from orientation, binds the views, creates the three
     * item lists and wires the four row adapters and the panel click handlers. reload calls it
     * again, which replaces every view, list and adapter, so fields set here must not be cached
     * elsewhere.
     */
    public void initViews() {
        setContentView(R.layout.popup_share_window);
        // Overrides whatever value the constructor stored in isMovieShare.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isMovieShare = true;
        } else {
            isMovieShare = false;
        }
        LogUtil.i("SharePanelBottomDialog", "isMovieShare = " + isMovieShare);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);//主要分享途径
        otherRecyclerView = (RecyclerView) findViewById(R.id.other_rv);//次要分享途径
        movie_rvRecyclerView = (RecyclerView) findViewById(R.id.movie_rv);//主要分享途径
        movie_other_rvRecyclerView = (RecyclerView) findViewById(R.id.movie_other_rv);//次要分享途径

        lvItems = (ListView) findViewById(R.id.lv_item);
        llList = (LinearLayout) findViewById(R.id.ll_list);
        effective_ll = (LinearLayout) findViewById(R.id.effective_ll);

        rlBack = (RelativeLayout) findViewById(R.id.ll_item);
        one_effect_rl = (RelativeLayout) findViewById(R.id.one_effect_rl);
        seven_effect_rl = (RelativeLayout) findViewById(R.id.seven_effect_rl);
        forever_effect_rl = (RelativeLayout) findViewById(R.id.forever_effect_rl);
        effect_share_rl = (RelativeLayout) findViewById(R.id.effect_share_rl);
        backIcon = (ImageView) findViewById(R.id.icon_iv);
        effective_icon = (ImageView) findViewById(R.id.effective_icon);
        one_effect_iv = (ImageView) findViewById(R.id.one_effect_iv);
        movie_share_more_iv = (ImageView) findViewById(R.id.movie_share_more_iv);
        forever_effect_iv = (ImageView) findViewById(R.id.forever_effect_iv);
        seven_effect_iv = (ImageView) findViewById(R.id.seven_effect_iv);
        share_effective_rl = (RelativeLayout) findViewById(R.id.share_effective_rl);
        backText = (TextView) findViewById(R.id.label_tv);
        share_effective_tv = (TextView) findViewById(R.id.share_effective_tv);
        share_more_tv = (TextView) findViewById(R.id.share_more_tv);             //更多页面
        movie_share_effective_tv = (TextView) findViewById(R.id.movie_share_effective_tv);
        movie_share_more_tv = (TextView) findViewById(R.id.movie_share_more_tv); //更多页面（Pdf播放界面）
        backText.setGravity(Gravity.CENTER);
        share_title = (TextView) findViewById(R.id.share_title);
        shareinfo_loading_tv = (TextView) findViewById(R.id.shareinfo_loading_tv);
        // Tapping a loading or failure message re-sends the channel request. The same applies to
        // the three TextViews below.
        shareinfo_loading_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求获取分享渠道
                getShareInfo();
            }
        });
        other_shareinfo_loading_tv = (TextView) findViewById(R.id.other_shareinfo_loading_tv);
        other_shareinfo_loading_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求获取分享渠道
                getShareInfo();
            }
        });
        movie_shareinfo_loading_tv = (TextView) findViewById(R.id.movie_shareinfo_loading_tv);
        movie_shareinfo_loading_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求获取分享渠道
                getShareInfo();
            }
        });
        movie_other_shareinfo_loading_tv = (TextView) findViewById(R.id.movie_other_shareinfo_loading_tv);
        movie_other_shareinfo_loading_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新请求获取分享渠道
                getShareInfo();
            }
        });
        share_ll = (LinearLayout) findViewById(R.id.share_ll);           //分享
        movie_share_ll = (LinearLayout) findViewById(R.id.pdf_tool_share_ll);  //分享（Pdf文件）
        backIcon.setImageResource(R.drawable.icon_arrow_left);
        rlBack.setAlpha(0.5f);
        backText.setText(context.getText(R.string.share_item_back));
        flContainer = (FrameLayout) findViewById(R.id.fl_container);

        gridItems = new ArrayList<ShareItemInfo>();
        otherGridItems = new ArrayList<ShareItemInfo>();
        listItems = new ArrayList<ShareItemInfo>();
        // The regular rows use a plain horizontal LinearLayoutManager. The movie_* rows below use
        // single-span horizontal grids.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvAdapter = new ShareFileItemRvAdapter(gridItems, context, R.layout.share_item_layout);
        mRecyclerView.addItemDecoration(new SharePanelDecoration());
        mRecyclerView.setAdapter(rvAdapter);
        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both main-row adapters read gridItems, so a position from either one resolves
                // against the same list.
                ShareItemInfo shareItemInfo = gridItems.get(position);
                clickShareItem(shareItemInfo);
            }
        });
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        otherAdapter = new ShareFileItemRvAdapter(otherGridItems, context, R.layout.share_item_layout);
        otherRecyclerView.addItemDecoration(new SharePanelDecoration());
        otherRecyclerView.setAdapter(otherAdapter);
        otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareItemInfo shareItemInfo = otherGridItems.get(position);
                clickShareItem(shareItemInfo);
            }
        });
        // Uses the application context for the layout manager. A span count of 1 with horizontal
        // orientation gives one scrolling row.
        movieGridLayoutManager = new GridLayoutManager(context.getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);//单行横向滑动
        movie_rvRecyclerView.setLayoutManager(movieGridLayoutManager);
        moviervAdapter = new ShareFileItemRvAdapter(gridItems, context, R.layout.share_item_layout);
        screenWidth = ScreenUtil.getScreenWidth(context);
        movie_rvRecyclerView.addItemDecoration(new ShareMoviePanelDecoration());
        movie_rvRecyclerView.setAdapter(moviervAdapter);
        moviervAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareItemInfo shareItemInfo = gridItems.get(position);
                clickShareItem(shareItemInfo);

            }
        });
        otherMovieGridLayoutManager = new GridLayoutManager(context.getApplicationContext(), 1, LinearLayoutManager.HORIZONTAL, false);
        movie_other_rvRecyclerView.setLayoutManager(otherMovieGridLayoutManager);
        movieotherAdapter = new ShareFileItemRvAdapter(otherGridItems, context, R.layout.share_item_layout);
        movie_other_rvRecyclerView.addItemDecoration(new ShareMoviePanelDecoration());
        movie_other_rvRecyclerView.setAdapter(movieotherAdapter);
        movieotherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareItemInfo shareItemInfo = otherGridItems.get(position);
                clickShareItem(shareItemInfo);
            }
        });
        // Returns from the app list or the validity panel to the share panel for the active mode.
        // Movie mode also resets the container to 215 dp. Regular mode leaves whatever height
        // showMore last set.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effective_ll.setVisibility(View.GONE);
                llList.setVisibility(View.GONE);
                if (isMovieShare) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flContainer.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(context, 215);
                    flContainer.setLayoutParams(layoutParams);
                    movie_share_ll.setVisibility(View.VISIBLE);
                    share_ll.setVisibility(View.GONE);
                    movie_share_ll.setAnimation(AnimationUtils.makeInAnimation(context, true));
                } else {
                    share_title.setVisibility(View.VISIBLE);
                    share_ll.setVisibility(View.VISIBLE);//分享
                    movie_share_ll.setVisibility(View.GONE);
                    share_ll.setAnimation(AnimationUtils.makeInAnimation(context, true));
                }
            }
        });
        // Closes the validity panel and applies the label for the current choice without changing
        // it.
        effective_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSetEffectBackClick();
            }
        });
        // Opens the validity panel from the movie_* layout. The container first grows to 238 dp,
        // and the event is recorded before the panel is shown.
        movie_share_more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flContainer.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(context, 238);
                flContainer.setLayoutParams(layoutParams);
                RecordPackageUtils.getInstance().get("Android.Share.InvalidTime").finishSimple(CCloudApplication.getContext(), true);
                setEffectiveData();
            }
        });

        // Opens the validity panel from the regular layout. The container height is left
        // unchanged.
        share_effective_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPackageUtils.getInstance().get("Android.Share.InvalidTime").finishSimple(CCloudApplication.getContext(), true);
                setEffectiveData();
            }
        });
        // Ticks the ONE option and records Type 2. If ONE was already selected, the panel closes
        // at once; otherwise it closes after 160 ms. currentSelectEffect is updated synchronously
        // after the post, so the delayed close reads the new value. For example, from FOREVER (1),
        // 1 differs from 3, so a close is scheduled, 3 is stored, and the share_one_effective
        // texts appear 160 ms later.
        one_effect_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Share.InvalidTime.Select");
                rp.builder().setDefault(context).setOther("Type:" + 2);
                rp.finish(true);
                one_effect_iv.setVisibility(View.VISIBLE);
                seven_effect_iv.setVisibility(View.GONE);
                forever_effect_iv.setVisibility(View.GONE);
                if (currentSelectEffect == ONE_EFFECTIVE) {
                    onSetEffectBackClick();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSetEffectBackClick();
                        }
                    }, SET_DATA_EFFECT_AUTO_BACK_DELAY_TIME);
                }
                currentSelectEffect = ONE_EFFECTIVE;
            }
        });

        // Same flow for the SEVEN option. It records Type 1 and stores SEVEN_EFFECTIVE (2).
        seven_effect_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Share.InvalidTime.Select");
                rp.builder().setDefault(context).setOther("Type:" + 1);
                rp.finish(true);
                one_effect_iv.setVisibility(View.GONE);
                seven_effect_iv.setVisibility(View.VISIBLE);
                forever_effect_iv.setVisibility(View.GONE);
                if (currentSelectEffect == SEVEN_EFFECTIVE) {
                    onSetEffectBackClick();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSetEffectBackClick();
                        }
                    }, SET_DATA_EFFECT_AUTO_BACK_DELAY_TIME);
                }
                currentSelectEffect = SEVEN_EFFECTIVE;
            }
        });
        // Same flow for the FOREVER option. It records Type 0 and stores FOREVER_EFFECTIVE (1).
        forever_effect_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPackage rp = RecordPackageUtils.getInstance().get("Android.Share.InvalidTime.Select");
                rp.builder().setDefault(context).setOther("Type:" + 0);
                rp.finish(true);
                one_effect_iv.setVisibility(View.GONE);
                seven_effect_iv.setVisibility(View.GONE);
                forever_effect_iv.setVisibility(View.VISIBLE);
                if (currentSelectEffect == FOREVER_EFFECTIVE) {
                    onSetEffectBackClick();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onSetEffectBackClick();
                        }
                    }, SET_DATA_EFFECT_AUTO_BACK_DELAY_TIME);
                }
                currentSelectEffect = FOREVER_EFFECTIVE;
            }
        });
    }

    /**
     * Without a listener, channel clicks only close the dialog, and onKeyDown skips the back
     * callback.
     */
    public void setShareItemClickListener(OnShareItemClickListener shareItemClickListener) {
        this.shareItemClickListener = shareItemClickListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key notifies the listener before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && shareItemClickListener != null) {
            shareItemClickListener.back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the dialog contents in place. It repeats initWindow's window set-up except the
     * no-title request, which Window.requestFeature does not allow once content is set, and the
     * window animation. It then re-runs initViews, getAppInfo and getShareInfo and applies the
     * mode's panel. The cache is not re-read, so the rows show loading text until the request
     * answers.
     */
    public void reload() {
        items = new ArrayList<ShareItemInfo>();
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        // The re-inflated labels show the layout's text while currentSelectEffect keeps its value.
        // onSetEffectBackClick brings the labels back in line.
        initViews();
        getAppInfo();
        getShareInfo();
        isMovieShare();
    }

    public void setItems(ArrayList<ShareItemInfo> items) {
        this.items = items;
    }

    /**
     * A null list turns the size check off. The list is read at click time, so it may be set any
     * time before a channel is chosen.
     */
    public void setSelectLists(List<CloudFileInfoModel> list) {
        this.selectFiles = list;
    }

    /**
     * Callbacks that clickShareItem uses to carry out a share. Methods taking currentSelectEffect
     * receive ONE_EFFECTIVE (3), SEVEN_EFFECTIVE (2) or FOREVER_EFFECTIVE (1). onKeyDown calls
     * back() when Back is pressed.
     */
    public interface OnShareItemClickListener {
        void shareWithSMS(ActivityInfo activityInfo, int currentSelectEffect);

        void shareWithSMSApplet(int currentSelectEffect);

        void shareToSinaWeibo(int currentSelectEffect);

        void shareToTencentWeibo(int currentSelectEffect);

        void shareToWechatContacts(int currentSelectEffect);

        void shareToWechatMoment(int currentSelectEffect);

        void copyLink(int currentSelectEffect);

        void shareToQQContacts(int currentSelectEffect);

        void shareToApp(ActivityInfo activityInfo, int currentSelectEffect);

        void back();

        void shareToMcloudContacts();

        void shareToGroup();

        void shareToShareFAMILY(); //分享家庭

        void shareToShareTheHouse(); //分享到家
    }

    /**
     * Shares its name with the field. It shows share_ll or movie_share_ll according to the field's
     * value and leaves the title, app list and validity panel as they are.
     */
    private void isMovieShare() {
        if (isMovieShare) {
            share_ll.setVisibility(View.GONE);
            movie_share_ll.setVisibility(View.VISIBLE);
        } else {
            share_ll.setVisibility(View.VISIBLE);
            movie_share_ll.setVisibility(View.GONE);
        }
    }

    private final int RESULT_OK = 0;

    /**
     * Delay in milliseconds before a validity option closes the panel, applied only when the
     * choice changed.
     */
    private final int SET_DATA_EFFECT_AUTO_BACK_DELAY_TIME = 160;

    /**
     * Resets to the channel rows before every show. A dialog dismissed from the app list or the
     * validity panel therefore reopens on the share panel.
     */
    @Override
    public void show() {
        share_title.setVisibility(View.VISIBLE);
        isMovieShare();
        llList.setVisibility(View.GONE);
        effective_ll.setVisibility(View.GONE);
        super.show();
    }

    /**
     * Serves both the server reply and the cache. It replaces both row lists on the UI thread and
     * updates the active mode's rows: an empty row shows no_share_tip in its TextView, and a
     * non-empty row shows its RecyclerView. If either argument is null, as readShareChannels gives
     * when nothing is cached, it returns without any change.
     */
    private void dealGetShareChannelSuccess(final List<ShareItemInfo> mainLineChannelList, final List<ShareItemInfo> otherLineChannelList) {
        if (mainLineChannelList == null || otherLineChannelList == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clear and addAll keep the list instances the four adapters hold. Assigning new
                // lists to these fields would leave the adapters showing old data.
                gridItems.clear();
                otherGridItems.clear();
                gridItems.addAll(mainLineChannelList);
                otherGridItems.addAll(otherLineChannelList);
                // Only the active mode's views and adapters are updated. For example, with five
                // main channels and no secondary ones in regular mode, rv shows five items while
                // other_rv is hidden behind the tip.
                if (isMovieShare) {
                    if (gridItems != null && gridItems.size() == 0) {
                        movie_rvRecyclerView.setVisibility(View.GONE);
                        movie_shareinfo_loading_tv.setVisibility(View.VISIBLE);
                        movie_shareinfo_loading_tv.setText(context.getResources().getString(R.string.no_share_tip));
                    } else {
                        movie_rvRecyclerView.setVisibility(View.VISIBLE);
                        movie_shareinfo_loading_tv.setVisibility(View.GONE);
                    }
                    if (otherGridItems != null && otherGridItems.size() == 0) {
                        movie_other_rvRecyclerView.setVisibility(View.GONE);
                        movie_other_shareinfo_loading_tv.setVisibility(View.VISIBLE);
                        movie_other_shareinfo_loading_tv.setText(context.getResources().getString(R.string.no_share_tip));
                    } else {
                        movie_other_rvRecyclerView.setVisibility(View.VISIBLE);
                        movie_other_shareinfo_loading_tv.setVisibility(View.GONE);
                    }
                    moviervAdapter.notifyDataSetChanged();
                    movieotherAdapter.notifyDataSetChanged();
                } else {
                    if (gridItems != null && gridItems.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        shareinfo_loading_tv.setVisibility(View.VISIBLE);
                        shareinfo_loading_tv.setText(context.getResources().getString(R.string.no_share_tip));
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        shareinfo_loading_tv.setVisibility(View.GONE);
                    }
                    if (otherGridItems != null && otherGridItems.size() == 0) {
                        otherRecyclerView.setVisibility(View.GONE);
                        other_shareinfo_loading_tv.setVisibility(View.VISIBLE);
                        other_shareinfo_loading_tv.setText(context.getResources().getString(R.string.no_share_tip));
                    } else {
                        otherRecyclerView.setVisibility(View.VISIBLE);
                        other_shareinfo_loading_tv.setVisibility(View.GONE);
                    }
                    rvAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * Serializes a copy of the list to JSON and stores it under the key for type, where 1 means
     * the main row and any other value the secondary row. Nothing is written while
     * mSharedPreferenceUtil is null. Any exception is printed and swallowed, so a caching failure
     * never stops the rows from updating.
     */
    private void saveShareChannels(List<ShareItemInfo> list, int type) {
        try {
            List<ShareItemInfo> shareChannelList = new ArrayList<>();
            shareChannelList.addAll(list);
            String listStr = NBSGsonInstrumentation.toJson(new Gson(), shareChannelList);
            if (mSharedPreferenceUtil != null) {
                String channelsKey = type == 1 ? KEY_SAVE_SHARE_CHANNELS_LINE_ONE : KEY_SAVE_SHARE_CHANNELS_LINE_TWO;
                mSharedPreferenceUtil.putString(channelsKey, listStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deserializes the cached JSON for the given row type. It returns an empty list when
     * mSharedPreferenceUtil is null or the stored JSON is malformed.
     */
    @SuppressWarnings("unchecked")
    private List<ShareItemInfo> readShareChannels(int type) {
        List<ShareItemInfo> listData = new ArrayList<>();
        try {
            Gson gson = new Gson();
            String channelsKey = type == 1 ? KEY_SAVE_SHARE_CHANNELS_LINE_ONE : KEY_SAVE_SHARE_CHANNELS_LINE_TWO;
            if (mSharedPreferenceUtil != null) {
                //未缓存时可能返回null
                return (List<ShareItemInfo>) NBSGsonInstrumentation.fromJson(gson, mSharedPreferenceUtil.getString(channelsKey), new TypeToken<List<ShareItemInfo>>() {
                }.getType());
            }
            return listData;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return listData;
    }

    /**
     * Creates the preference helper if needed, then pushes both cached rows through
     * dealGetShareChannelSuccess. Both rows must have a cached value for either to appear, because
     * one null argument skips the whole update and leaves the loading text.
     */
    private void initShareChannelCache() {
        if (mSharedPreferenceUtil == null) {
            mSharedPreferenceUtil = new SharedPreferenceUtil(context);
        }
        List<ShareItemInfo> mainLineChannelList = readShareChannels(1);
        List<ShareItemInfo> otherLineChannelList = readShareChannels(2);
        dealGetShareChannelSuccess(mainLineChannelList, otherLineChannelList);
    }

    /**
     * Writes the label pair for currentSelectEffect into the active mode's TextViews, then closes
     * the validity panel and shows the title and share panel. A value other than 1, 2 or 3 changes
     * no labels but still closes the panel.
     */
    private void onSetEffectBackClick() {
        if (currentSelectEffect == FOREVER_EFFECTIVE) {
            if (isMovieShare) {
                movie_share_effective_tv.setText(context.getResources().getString(R.string.share_effective_tip));
                movie_share_more_tv.setText(context.getResources().getString(R.string.share_effective));
            } else {
                share_effective_tv.setText(context.getResources().getString(R.string.share_effective_tip));
                share_more_tv.setText(context.getResources().getString(R.string.share_effective));
            }
        } else if (currentSelectEffect == ONE_EFFECTIVE) {
            if (isMovieShare) {
                movie_share_effective_tv.setText(context.getResources().getString(R.string.share_one_effective_tip));
                movie_share_more_tv.setText(context.getResources().getString(R.string.share_one_effective));
            } else {
                share_effective_tv.setText(context.getResources().getString(R.string.share_one_effective_tip));
                share_more_tv.setText(context.getResources().getString(R.string.share_one_effective));
            }
        } else if (currentSelectEffect == SEVEN_EFFECTIVE) {
            if (isMovieShare) {
                movie_share_effective_tv.setText(context.getResources().getString(R.string.share_seven_effective_tip));
                movie_share_more_tv.setText(context.getResources().getString(R.string.share_seven_effective));
            } else {
                share_effective_tv.setText(context.getResources().getString(R.string.share_seven_effective_tip));
                share_more_tv.setText(context.getResources().getString(R.string.share_seven_effective));
            }
        }
        effective_ll.setVisibility(View.GONE);
        share_title.setVisibility(View.VISIBLE);
        isMovieShare();
    }

    /**
     * Hides both share panels and the app list and shows the validity options. It leaves the title
     * and the container height as the caller set them.
     */
    private void setEffectiveData() {
        share_ll.setVisibility(View.GONE);
        llList.setVisibility(View.GONE);
        movie_share_ll.setVisibility(View.GONE);
        effective_ll.setVisibility(View.VISIBLE);
    }
}
