/*
 * Shows a prompt that offers to open either a shared link or a file reached from a mini program,
 * and then sends the user to the matching screen. Each of the three constructors fills one group
 * of fields and then calls init, which reads those fields to pick the mode, so they must be set
 * before init runs. In mini-program mode the confirm button dispatches on the runtime type of
 * appletInfos. In link mode it opens a web page or the link detail screen, then records a
 * share-link event. Every dismissal passes through onDismiss, which tells PopupManager only when a
 * popup task tag was given.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.H5WebViewMainActivity;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.ClipBoardShareLinkCheckUtils;
import com.chinamobile.mcloud.client.logic.share.FamilyAppletInfo;
import com.chinamobile.mcloud.client.logic.share.GroupAppletInfo;
import com.chinamobile.mcloud.client.logic.share.PersonalAppletInfo;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ShareLinkDailog extends Dialog implements DialogInterface.OnDismissListener {
    private PopupManager popupManager;
    private String mLink;
    private String popupTaskTag;
    private String mPassWord;
    private TextView mTvHeadTitle;
    private TextView mTvSubTitle;
    private TextView btn_jump_link;
    //图标
    private ImageView icon_iv;
    private String category;
    private String name;
    private String linkId;
    private String account;
    private boolean isPubilcLink;
    private Object appletInfos;
    /**
     * 是否来源于小程序
     */
    private boolean isFromApplet;
    private String fullpath;

    /**
     * Link-by-id mode: mLink and mPassWord stay null, so init hides the subtitle, and the confirm
     * button takes the isPubilcLink branch or jumpLink.
     */
    public ShareLinkDailog(@NonNull Context context, String linkId, String category, String account, boolean isPubilcLink, String name) {
        super(context, R.style.dialog);
        this.account = account;
        this.linkId = linkId;
        this.category = category;
        this.name = name;
        this.isPubilcLink = isPubilcLink;
        init(context);
    }

    /**
     * Mini-program mode: isFromApplet must be set before init, because init uses it to choose the
     * texts, the icon and the click routing.
     */
    public ShareLinkDailog(@NonNull Context context, boolean isFromApplet, Object appletInfos, String fullpath) {
        super(context, R.style.dialog);
        this.appletInfos = appletInfos;
        this.isFromApplet = isFromApplet;
        this.fullpath = fullpath;
        init(context);
    }

    /**
     * Raw-link mode: popupTaskTag is the only field that onDismiss reads, so it is the only mode
     * that reports dismissal to PopupManager.
     */
    public ShareLinkDailog(@NonNull Context context, String mLink, String mPassWord, String popupTaskTag) {
        super(context, R.style.dialog);
        this.mLink = mLink;
        this.mPassWord = mPassWord;
        this.popupTaskTag = popupTaskTag;
        init(context);
    }


    /**
     * Builds the views once and wires both buttons; the dialog's look is fixed here, so later
     * changes to the fields do not refresh it.
     */
    private void init(Context context) {
        setContentView(R.layout.menu_share_link_dialog_layout);
        mTvHeadTitle = findViewById(R.id.tv_header_title);
        mTvSubTitle = findViewById(R.id.tv_sub_title);
        btn_jump_link = findViewById(R.id.btn_jump_link);
        icon_iv = findViewById(R.id.icon_iv);
        if (isFromApplet) {
            btn_jump_link.setText(R.string.look_file);
            icon_iv.setImageResource(R.drawable.xcxfiles_toast_img);
            mTvHeadTitle.setText(R.string.applet_tip);
            mTvSubTitle.setVisibility(View.VISIBLE);
            // The subtitle is made visible even when fullpath is empty, in which case it keeps
            // whatever text the layout gives it.
            if (!TextUtils.isEmpty(fullpath)) {
                mTvSubTitle.setText("路径：" + fullpath);
            }
        } else {
            btn_jump_link.setText(R.string.go_to_look);
            mTvHeadTitle.setText(R.string.share_link_to_view);
            icon_iv.setImageResource(R.drawable.sharelink_toast_icon);
            // With no code to show, the subtitle is removed and the title gets 33 dp above and 32
            // dp below, converted to pixels. The cast assumes the title sits in a LinearLayout.
            if (isPubilcLink || TextUtils.isEmpty(mPassWord)) {
                mTvSubTitle.setVisibility(View.GONE);
                LinearLayout.LayoutParams mTvHeadTitleLayoutParams = (LinearLayout.LayoutParams) mTvHeadTitle.getLayoutParams();
                mTvHeadTitleLayoutParams.topMargin = DensityUtil.dip2px(context, 33);
                mTvHeadTitleLayoutParams.bottomMargin = DensityUtil.dip2px(context, 32);
            } else {
                // The extraction code is placed into the string resource as its format argument.
                String format = context.getString(R.string.share_link_extract_the_code, mPassWord);
                mTvSubTitle.setText(format);
            }
        }
        findViewById(R.id.btn_jump_link).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // When offline, a toast appears and the dialog stays open; the instrumentation
                // exit calls are repeated here because the early return skips the ones at the end.
                if (!NetworkUtil.isNetWorkConnected(context)) {
                    ToastUtil.showInfo(context, context.getString(R.string.fasdk_net_error), 1);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (isFromApplet) {
                    // A null appletInfos makes the button do nothing, and the dialog stays open.
                    if (appletInfos != null) {
                        // The dialog is dismissed and the click is recorded before any navigation;
                        // an appletInfos of none of the three known types ends here with nothing
                        // opened.
                        dismiss();
                        RecordPackageUtils.getInstance().get("Android.FromMiniProgram.Click.CheckFile")
                                .finishSimple(CCloudApplication.getContext(), true);
                        if (appletInfos instanceof PersonalAppletInfo) {
                            PersonalAppletInfo appletInfo = (PersonalAppletInfo) appletInfos;
                            // Personal file: the model carries the category as parent catalog, the
                            // file id and the name, and the upload menu is turned off for the file
                            // manager screen.
                            CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
                            cloudFileInfoModel.setParentCatalogID(appletInfo.getCategory());
                            cloudFileInfoModel.setFileID(appletInfo.getFileID());
                            cloudFileInfoModel.setFromUploadPath(true);
                            cloudFileInfoModel.setName(appletInfo.getName());
                            Intent intent = new Intent(context, AllFileManagerActivity.class);
                            intent.putExtra("intent_bean", cloudFileInfoModel);
                            intent.putExtra("intent_is_show_upload_menu", false);
                            context.startActivity(intent);
                        } else if (appletInfos instanceof GroupAppletInfo) {
                            GroupAppletInfo appletInfo = (GroupAppletInfo) appletInfos;
                            // The group object is built locally, with the current phone number as
                            // the account name, rather than loaded.
                            Group group = new Group();
                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
                            group.groupID = appletInfo.getGroupId();
                            group.groupName = appletInfo.getName();
                            group.accountInfo = accountInfo;

                            // When getIsroot returns "0", the group file browser opens at the
                            // catalog; any other value, null included, opens the group detail
                            // page.
                            if ("0".equals(appletInfo.getIsroot())) {
                                CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
                                cloudFileInfoModel.setFullIdPath(appletInfo.getCategory());
                                cloudFileInfoModel.setFullPathName(appletInfo.getFullpath());
                                cloudFileInfoModel.setFileID(appletInfo.getFileID());
                                String groupName = "";
                                String groupFullpath = appletInfo.getFullpath();
                                if (!TextUtils.isEmpty(groupFullpath)) {
                                    // The display name comes from StringUtil.suffixString of the
                                    // full path and stays empty when the path is empty.
                                    groupName = StringUtil.suffixString(groupFullpath);
                                }
                                LogUtil.i("groupName", "groupName =" + groupName);
                                cloudFileInfoModel.setName(groupName);
                                cloudFileInfoModel.setParentCatalogID(appletInfo.getCategory());
                                cloudFileInfoModel.setLocalPath(appletInfo.getCategory());
                                GroupFileBrowserActivity.launch(context, 3, group, cloudFileInfoModel);
                            } else {
                                GroupShareDetailActivity.launch(context, group, 11);
                            }

                        } else if (appletInfos instanceof FamilyAppletInfo) {
                            FamilyAppletInfo appletInfo = (FamilyAppletInfo) appletInfos;
                            // When getIsroot returns "0", the catalog screen opens with one-entry
                            // id and name lists; the id entry is an empty string and the name
                            // entry is the current catalog name.
                            if ("0".equals(appletInfo.getIsroot())) {
                                Intent intent = new Intent(context, CheckCatalogActivity.class);
                                intent.putExtra("is_music_catalog", false);
                                intent.putExtra("catalog_path", appletInfo.getCategory());
                                ArrayList<String> catalogid = new ArrayList<>();
                                catalogid.add("");
                                ArrayList<String> cataloName = new ArrayList<>();
                                cataloName.add(appletInfo.getCurrentcatalogName());
                                intent.putStringArrayListExtra("catalog_all_id", catalogid);
                                intent.putStringArrayListExtra("catalog_all_name", cataloName);
                                intent.putExtra("catalog_id", appletInfo.getFileID());
                                intent.putExtra("catalog_name", appletInfo.getCurrentcatalogName());
                                intent.putExtra("CloudID", appletInfo.getCloudId());
                                intent.putExtra("CloudName", appletInfo.getCloudName());
                                context.startActivity(intent);
                            } else {
                                // When the link names a family cloud other than the cached one,
                                // the cache is replaced, the music path is cleared and a change
                                // broadcast is sent, all before the album page opens. An empty
                                // cloud id keeps the cached cloud.
                                if (!TextUtils.isEmpty(appletInfo.getCloudId()) && !appletInfo.getCloudId().equals(FamilyCloudCache.getFamilyCloud().getCloudID())) {
                                    FamilyCloud cloud = new FamilyCloud();
                                    cloud.setCloudName(appletInfo.getCloudName());
                                    cloud.setCloudID(appletInfo.getCloudId());
                                    cloud.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
                                    FamilyCloudCache.setFamilyCloud(cloud);
                                    FamilyCloudCache.setCloudMusicPath(null);
                                    context.sendBroadcast(new Intent("fasdk_change_family_cloud"));
                                }
                                NavEntrUtil.startFamilyAlbumPage(context);
                            }

                        }
                    }
                } else {
                    // Note links open in the in-app web view with an SSO token, and no share-link
                    // event is recorded for them.
                    if (!TextUtils.isEmpty(mLink) && mLink.contains("/share/note")) {
                        WebEntry.EntryBuilder builder = new WebEntry.EntryBuilder();
                        builder.url(mLink);
                        builder.needSsoToken(true);
                        H5WebViewMainActivity.launch(context, builder);

                        dismiss();
                    } else {
                        // Public links open by the stored linkId at "root". Others go through
                        // jumpLink, which takes the id from mLink and passes the password.
                        if (isPubilcLink) {
                            OutLinkInfoActivity.start(context, linkId, null, account, "root", name, true);
                        } else {
                            jumpLink();
                        }
                        dismiss();
                        // The Type field records 0 for a public link and 1 for an encrypted one;
                        // encrypted links also finish a separate encrypted-link event.
                        if (isPubilcLink) {
                            recordCopyLinkJumpPackage("Android.Share.SharedLinks.InstantView", "0");
                        } else {
                            recordCopyLinkJumpPackage("Android.Share.SharedLinks.InstantView", "1");
                            RecordPackageUtils.getInstance().get("Android.Share.EncryptedSharedLinks.InstantView")
                                    .finishSimple(CCloudApplication.getContext(), true);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Close dismisses in every mode, but cancel events are recorded only in link mode, coded 0
        // or 1 the same way as the confirm button.
        findViewById(R.id.btn_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                if (!isFromApplet) {
                    if (isPubilcLink) {
                        recordCopyLinkJumpPackage("Android.Share.SharedLinks.CancelView", "0");
                    } else {
                        recordCopyLinkJumpPackage("Android.Share.SharedLinks.CancelView", "1");
                        RecordPackageUtils.getInstance().get("Android.Share.EncryptedSharedLinks.CancelView")
                                .finishSimple(CCloudApplication.getContext(), true);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Touches outside the dialog are ignored, so only the two buttons, or back, can close it.
        setCanceledOnTouchOutside(false);
        popupManager = PopupManager.getInstance();
        //或者链接分享 取消事件
        setOnDismissListener(this);
    }

    private void jumpLink() {
        // The link id is taken from mLink by ClipBoardShareLinkCheckUtils.
        String linkId = ClipBoardShareLinkCheckUtils.getLinkId(mLink);
        OutLinkInfoActivity.start(getContext(), linkId, mPassWord);
    }


    private void recordCopyLinkJumpPackage(String tag, String cancelType) {
        RecordPackage rp = RecordPackageUtils.getInstance().get(tag);
        // The cancelType value ends up in the record's extra field as "Type: 0" or "Type: 1"
        // before the package is finished.
        rp.builder().setDefault(CCloudApplication.getContext()).setOther("Type: " + cancelType);
        rp.finish(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs for every dismissal, including the ones started by both buttons, but only
        // raw-link mode with a non-empty tag tells PopupManager that the task has ended.
        if (!TextUtils.isEmpty(popupTaskTag)) {
            popupManager.notifyTaskDismissed(popupTaskTag);
        }
    }
}
