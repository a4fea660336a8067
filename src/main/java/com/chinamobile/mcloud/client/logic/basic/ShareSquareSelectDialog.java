/*
 * Builds a share or invite picker dialog whose text switches on isInvite. On creation it fills a
 * ListView with one entry per installed target: two for WeChat (codes 1 and 2) and one for Weibo
 * (code 3). It then hands that list, this dialog and the callback to ShareSquareSelectAdapter. A
 * fixed SMS row is wired to this dialog's onClick, which dismisses and reports selectSMS, and any
 * key press reports back(). isInvite is read only during onCreate, so it has to be set before the
 * dialog is first shown.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.album.ShareItem;
import com.chinamobile.mcloud.client.utils.ShareUtil;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShareSquareSelectDialog  extends Dialog implements View.OnClickListener {
    /**
     * Cleared and refilled on each onCreate, so it only ever holds the targets found installed at
     * that moment.
     */
    private List<ShareItem> applist = new ArrayList<ShareItem>();
    private ListView appListView;
    private ShareSquareSelectAdapter shareSquareSelectAdapter;
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * WeChat SDK handle; only the constructors that take a theme create and register it, and
     * getListViewInformation queries it for whether WeChat is installed.
     */
    private IWXAPI api;
    /**
     * Receives the SMS choice and key events and is also passed to the adapter; when null, onClick
     * does nothing at all.
     */
    private ShareSquareSelectCallBack mCallback;
    private  LinearLayout layout_DX;
    private ImageView imageView;
    private TextView textView;

    private TextView titleView;
    /**
     * Chooses invite wording over share wording for every list title, the SMS row and the header.
     */
    private boolean isInvite=false;



    public static  final  int SHARE_SMS_INVITE=888;




    /**
     * Keeps only the host activity; no theme, callback or WeChat handle is set here.
     */
    public ShareSquareSelectDialog(Activity context) {
        super(context);
        this.mActivity = context;
    }

    public ShareSquareSelectDialog(Fragment fragment) {
        super(fragment.getActivity());
        this.mFragment = fragment;
    }

    /**
     * The WeChat handle is built from the application context; isInvite is forced to false, so the
     * titles use share wording.
     */
    public ShareSquareSelectDialog(Activity context, int theme,
                                   ShareSquareSelectCallBack callback) {
        super(context, theme);
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "WECHAT_APP_ID_PLACEHOLDER",true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        this.mActivity = context;
        this.mCallback = callback;
        isInvite=false;
    }
    /**
     * Same as the three-argument form, but the caller picks share or invite wording.
     */
    public ShareSquareSelectDialog(Activity context, int theme,
                                   ShareSquareSelectCallBack callback,boolean isInvite) {
        super(context, theme);
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "WECHAT_APP_ID_PLACEHOLDER",true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        this.mActivity = context;
        this.mCallback = callback;
        this.isInvite=isInvite;
    }
    /**
     * The host activity and the WeChat handle both come from the fragment's activity at
     * construction time.
     */
    public ShareSquareSelectDialog(Fragment fragment, int theme,
                                   ShareSquareSelectCallBack callback) {
        super(fragment.getActivity(), theme);
        api = WXAPIFactory.createWXAPI(fragment.getActivity(), "WECHAT_APP_ID_PLACEHOLDER",true);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        this.mFragment = fragment;
        this.mCallback = callback;
        this.isInvite=isInvite;
    }

    /**
     * Builds the target list in a fixed order: WeChat friend, WeChat Moments, then Weibo. For
     * example, with WeChat installed and Weibo absent, the list holds codes 1 and 2. With nothing
     * installed, no adapter is set and the list shows nothing.
     */
    private void getListViewInformation(Context context){
        // Clearing first keeps a repeated onCreate from adding duplicate entries.
        applist.clear();
        appListView = (ListView) findViewById(R.id.share_list);
        if(api.isWXAppInstalled()){
            ShareItem shareItem = new ShareItem(1);
            shareItem.shareTitle="分享给微信好友";
            if(isInvite)
                shareItem.shareTitle="邀请微信好友";
            applist.add(shareItem);
        }
        if(api.isWXAppInstalled()){
            ShareItem shareItem = new ShareItem(2);
            shareItem.shareTitle="分享到微信朋友圈";
            if(isInvite)
                shareItem.shareTitle="邀请微信朋友圈";
            applist.add(shareItem);
        }
        if(ShareUtil.isWeiBoInstalled(context)){
            // Weibo is registered only when it is installed, just before its entry is added.
            ShareToWBFriendInformation.instance(context).registerWBApp(context);
            ShareItem shareItem = new ShareItem(3);
            shareItem.shareTitle="分享给微博好友";
            if(isInvite)
                shareItem.shareTitle="邀请微博好友";
            applist.add(shareItem);
        }

        // The adapter is created only when at least one target was found.
        if (applist.size() != 0 && (applist != null)) {
            shareSquareSelectAdapter = new ShareSquareSelectAdapter(context,applist,this, mCallback);
            appListView.setAdapter(shareSquareSelectAdapter);
        }
    }
    /**
     * Receives the user's choice; this file itself calls only selectSMS and back, and the whole
     * object is also passed on to the adapter.
     */
    public interface ShareSquareSelectCallBack {
        public void selectWX();// 微信

        public void selectWXFriend();// 微信朋友圈

        public void selectWB();// 微博

        public void selectSMS();// 短信分享

        public void back();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Without a callback the click neither dismisses nor dispatches.
        if (mCallback != null) {
            // Dismissing first means the dialog is already closing when selectSMS runs.
            this.dismiss();
            switch (view.getId()) {

                case R.id.btn_users:
                    mCallback.selectSMS();
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because getListViewInformation looks up share_list inside
        // it.
        setContentView(R.layout.dialog_share_file_select);
        // Uses the activity when one was given, otherwise the fragment's activity.
        if (mActivity != null) {
            getListViewInformation(mActivity);
        }
        else{
            getListViewInformation(mFragment.getActivity());
        }
        initView();
    }

    private void initView() {
        layout_DX=(LinearLayout) findViewById(R.id.btn_users);
        layout_DX.setOnClickListener(this);
        // Only the SMS row stays visible; the link and other rows are hidden.
        findViewById(R.id.btn_link).setVisibility(View.GONE);
        findViewById(R.id.btn_other).setVisibility(View.GONE);

        imageView=(ImageView) findViewById(R.id.iv_users) ;
        imageView.setBackgroundResource(R.drawable.mcloud_share_icon_user);
        textView=(TextView) findViewById(R.id.tv_users);

        titleView= (TextView) findViewById(R.id.dialog_head_title);

        // Label and header follow isInvite as it stands at onCreate; a later setInviteFlag leaves
        // them unchanged.
        if(isInvite){
            textView.setText("短信邀请");
            titleView.setText("邀请");
        }
        else {
            textView.setText("短信分享");
            titleView.setText("分享");
        }

    }



    /**
     * Asks the package manager for the package named by uri and returns true if it is found, or
     * false when NameNotFoundException is thrown.
     */
    private static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key press, not only Back, and before the default Dialog key handling.
        mCallback.back();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes effect only if called before the first show, since the titles are built in onCreate.
     */
    public void setInviteFlag(boolean isInviteFlag){
        this.isInvite=isInviteFlag;
    }
}
