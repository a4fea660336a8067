/*
 * A generic base activity that creates a presenter on first use and forwards the activity
 * lifecycle to it, then, once the user is logged in, acts on pending share or invite jumps left in
 * ConfigUtil. onCreate inflates the layout, binds views and loads data, while onDestroy tears the
 * presenter down and clears it. Each onResume while logged in schedules jumpSharePage one second
 * later. That method checks the stored flags in a fixed order, clears the first one set and parses
 * its stored JSON or URL. It then opens a page or dialog or starts a group query, and shows a
 * notice when the stored account differs from the current phone number.
 */
package com.chinamobile.mcloud.client.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.mcloud.client.albumpage.FamilyLauncher;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.devices.activity.DevicesAuthActivity;
import com.chinamobile.mcloud.client.framework.app.BaseCheckPermissionActivity;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupV2Operator;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.share.ClipBoardShareLinkCheckUtils;
import com.chinamobile.mcloud.client.ui.basic.dialog.ShareLinkDailog;
import com.chinamobile.mcloud.client.ui.logo.CloudInfo;
import com.chinamobile.mcloud.client.ui.logo.CopyJumpInfo;
import com.chinamobile.mcloud.client.ui.logo.GroupJumpInfo;
import com.chinamobile.mcloud.client.ui.logo.SaveJumpInfo;
import com.chinamobile.mcloud.client.ui.logo.ShareJumpInfo;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2Rsp;
import com.huawei.mcs.util.GsonParser;
import com.huawei.tep.utils.Logger;

import java.util.List;

/**
 * Activity 基类，负责 Presenter 的创建与生命周期绑定，并在登录后处理外部分享跳转
 */
public abstract class BaseActivity<P extends BasePresenter> extends BaseCheckPermissionActivity implements IView<P> {

    /**
     * Created lazily by getPresent and set back to null in onDestroy, so subclasses reading it
     * directly may see null before the first getPresent call.
     */
    protected P mPresent;

    /**
     * 获取 Presenter，首次调用时创建并关联当前 view
     *
     * @return P
     */
    public P getPresent() {

        // When newP returns null the field stays null, so every later call runs newP again, and
        // attachV is only called on a non-null presenter.
        if (mPresent == null) {
            mPresent = newP();
            if (null != mPresent) {
                mPresent.attachV(this);
            }
        }
        return mPresent;
    }

    @Override
    public P newP() {
        // With this default there is no presenter, and the presenter calls in onDestroy, onResume
        // and onPause are all skipped.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void bindUI(View rootView) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a positive layout id is inflated; otherwise neither initContentView nor bindUI runs
        // and the subclass must set its own content, though initData still runs.
        if (getLayoutId() > 0) {
            View v = LayoutInflater.from(this).inflate(getLayoutId(), null);
            initContentView(v);
            bindUI(v);
        }
        // Runs after bindUI, so a subclass with a layout can use its bound views here.
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed while still attached and detached afterwards; clearing the
        // field lets a later getPresent build a fresh one.
        if (null != getPresent()) {
            getPresent().destory();
            getPresent().detachV();
        }
        mPresent = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume while logged in posts a new check 1000 ms later; because each branch clears
        // its flag when handled, a stored jump is acted on once.
        if (GlobalConfig.getInstance().isLogined(getApplicationContext())) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpSharePage();
                }
            }, 1000);

        }
        // The presenter resumes right away, without waiting for the delayed share check.
        if (null != getPresent()) {
            getPresent().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != getPresent()) {
            getPresent().pause();
        }
    }

    /**
     * Hook for subclasses that need to wrap or replace the inflated root before it becomes the
     * content view.
     */
    protected void initContentView(View view) {
        setContentView(view);
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
    }

    /**
     * The flags form an else-if chain, so one call handles at most the first flag found set; any
     * later flags stay stored until a following resume.
     */
    private void jumpSharePage() {
        LogUtil.i(TAG, TAG + "ConfigUtil.getIsCheckShowDialog(this)=" + ConfigUtil.getIsCheckShowDialog(this));
        LogUtil.i(TAG, "ConfigUtil.getIsCheckShareShowDialog(this,ShareFileKey.CHECK_SAVE_SHAPE_SHOW_DIALOG) = " + ConfigUtil.getIsCheckShareShowDialog(this, "check_save_shape_show_dialog"));
        LogUtil.i(TAG, "ConfigUtil.getIsCheckShareShowDialog(this,ShareFileKey.CHECK_COPY_SHAPE_SHOW_DIALOG) = " + ConfigUtil.getIsCheckShareShowDialog(this, "check_copy_shape_show_dialog"));

        if (ConfigUtil.getIsCheckShowDialog(this)) {
            // The flag is cleared before the stored data is read, so a read or parse failure is
            // not retried on the next resume.
            ConfigUtil.setIsCheckShowDialog(this, false);
            String outlinks = null;
            ShareJumpInfo outlink = null;
            try {
                outlinks = ConfigUtil.getShareJumpJsonString(this);
                // the stored json carries the link password, so only its presence is logged
                LogUtil.i(TAG, "outlinks empty = " + TextUtils.isEmpty(outlinks));
                outlink = new GsonParser().parseJson(outlinks, ShareJumpInfo.class);
            } catch (Exception e) {
                Logger.e(TAG, "parse(), exception = " + e);
            }
            // The outlink payload is parsed inside the same try as reading the stored string.
            if (null != outlink) {
                // The link id is taken from the stored link, and the link's password, account,
                // category and name are passed straight to OutLinkInfoActivity.
                String linkId = ClipBoardShareLinkCheckUtils.getLinkId(outlink.getLink());
                LogUtil.i(TAG, "start OutLinkInfoActivity");
                OutLinkInfoActivity.start(this, linkId, outlink.getPwd(), outlink.getAccount(), outlink.getCategory(), outlink.getName());
            }
        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_save_shape_show_dialog")) {

            String saveJson = ConfigUtil.getShareJumpJsonData(this, "save_success_json");
            LogUtil.i(TAG, "saveJson = " + saveJson);
            // The flag is cleared after the JSON is read but before the empty check, so an empty
            // payload still consumes the flag.
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_save_shape_show_dialog");
            if (TextUtils.isEmpty(saveJson)) {

                return;
            }

            SaveJumpInfo saveJumpInfo = null;
            try {
                saveJumpInfo = new GsonParser().parseJson(saveJson, SaveJumpInfo.class);
            } catch (Exception e) {
                LogUtil.i(TAG, "parse(), exception = " + e);
            }
            if (null != saveJumpInfo) {
                String account = saveJumpInfo.getAccount();
                String category = saveJumpInfo.getCategory();
                String fileID = saveJumpInfo.getFileID();
                LogUtil.i(TAG, "account = " + account + " category = " + category);
                // An empty stored account counts as a match. For example, stored "A" with current
                // number "B" shows the tip, while stored "" opens the file manager.
                if (!TextUtils.isEmpty(account) &&
                        !TextUtils.equals(account, ConfigUtil.getPhoneNumber(this))) {
                    showAccountTip();
                } else {
                    CloudFileInfoModel bean = new CloudFileInfoModel();
                    // The same fileID serves as both parent catalog and file id, so the file
                    // manager opens that folder under a fixed display name.
                    bean.setParentCatalogID(fileID);
                    bean.setFileID(fileID);
                    bean.setName("来自链接分享");
                    goAppCategory(bean);
                }

            }
        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_copy_shape_show_dialog")) {

            String copyJson = ConfigUtil.getShareJumpJsonData(this, "copy_success_json");
            LogUtil.i(TAG, "copyJson = " + copyJson);
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_copy_shape_show_dialog");
            if (TextUtils.isEmpty(copyJson)) {
                return;
            }
            CopyJumpInfo copyJumpInfo = null;
            try {
                copyJumpInfo = new GsonParser().parseJson(copyJson, CopyJumpInfo.class);
            } catch (Exception e) {
                LogUtil.i(TAG, "parse(), exception = " + e);
            }

            if (null != copyJumpInfo) {
                String account = copyJumpInfo.getAccount();
                String category = copyJumpInfo.getCategory();
                String linkId = copyJumpInfo.getLinkId();
                String name = copyJumpInfo.getName();
                String other = copyJumpInfo.getOther();
                LogUtil.i(TAG, "account = " + account + " category = " + category + " linkId =" + linkId + " name = " + name + " other =" + other);
                // Only the exact value "copy" opens the share-link dialog; any other value, null
                // included, opens the link page with no password and the trailing flag set to
                // true.
                if ("copy".equals(other)) {
                    ShareLinkDailog shareLinkDailog = new ShareLinkDailog(this, linkId, category, account, true, name);
                    shareLinkDailog.show();
                } else {
                    OutLinkInfoActivity.start(this, linkId, null, account, category, name, true);
                }
            }
        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_group_share_dialog")) {
            String groupJson = ConfigUtil.getShareJumpJsonData(this, "join_group_success_json");
            LogUtil.i(TAG, "groupJson = " + groupJson);
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_group_share_dialog");
            if (TextUtils.isEmpty(groupJson)) {
                return;
            }
            GroupJumpInfo groupJumpInfo = null;
            try {
                groupJumpInfo = new GsonParser().parseJson(groupJson, GroupJumpInfo.class);
            } catch (Exception e) {
                LogUtil.i(TAG, "parse(), exception = " + e);
            }
            if (null != groupJumpInfo) {
                String groupId = groupJumpInfo.getGroupId();
                String account = groupJumpInfo.getAccount();
                String name = groupJumpInfo.getName();
                LogUtil.i(TAG, "groupId=" + groupId + "account=" + account + "name=" + name);
                if (!TextUtils.isEmpty(account) &&
                        !TextUtils.equals(account, ConfigUtil.getPhoneNumber(this))) {

                    // The dialog only has a dismiss button with no listener, so nothing further
                    // happens on a mismatch.
                    AlertDialogFactory.createFactory(BaseActivity.this).getAlertDialog("温馨提示", "当前账号与加入共享群账号不一致，您可以切换账号后查看", null, "知道了", null, null);
                } else {
                    // The same account rule as the save branch applies; a match leads to a network
                    // query for the user's groups rather than a direct launch.
                    queryGroupInfo(groupId);
                }


            }

        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_invite_family_cloud_dialog")) {

            String cloudJson = ConfigUtil.getShareJumpJsonData(this, "join_family_cloud_success_json");
            LogUtil.i(TAG, "cloudJson = " + cloudJson);
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_invite_family_cloud_dialog");
            if (TextUtils.isEmpty(cloudJson)) {
                return;
            }

            CloudInfo cloudInfo = null;
            try {
                cloudInfo = new GsonParser().parseJson(cloudJson, CloudInfo.class);
            } catch (Exception e) {
                LogUtil.i(TAG, "parse(), exception = " + e);
            }
            if (null != cloudInfo) {
                String cloudId = cloudInfo.cloudId;
                String account = cloudInfo.account;
                String name = cloudInfo.name;
                LogUtil.i(TAG, "cloudId=" + cloudId + "account=" + account + "name=" + name);
                if (!TextUtils.isEmpty(account) &&
                        !TextUtils.equals(account, ConfigUtil.getPhoneNumber(this))) {
                    AlertDialogFactory.createFactory(BaseActivity.this).getAlertDialog("温馨提示", "当前账号与加入家庭账号不一致，您可以手动切换账号后，进入家庭功能查看。", null, "我知道了", null, null);
                } else {
                    // The family album page is started first, then the family cloud is switched to
                    // the stored cloudId for the stored account.
                    FamilyLauncher.startFamilyAlbumPage(this, 0);
                    FaUIKit.switchFamilyCloud(this, cloudId, account);

                }

            }
        } else if (ConfigUtil.getIsCheckShareShowDialog(this, "check_untrusted_device_authorise")) {
            // This branch reads a stored URL instead of JSON, and isSameAccount decides from that
            // URL whether to launch device authorisation.
            String authorUrl = ConfigUtil.getShareJumpUrl(this);
            ConfigUtil.setIsCheckShareShowDialog(this, false, "check_untrusted_device_authorise");
            LogUtil.i(TAG, "authorUrl = " + authorUrl);
            if (DevicesAuthActivity.isSameAccount(this, authorUrl)) {
                LogUtil.d(TAG, "安全设备跳转 通过外部浏览器扫码二维码 同一个账号");
                DevicesAuthActivity.lanch(this, authorUrl);
            } else {
                AlertDialogFactory.createFactory(BaseActivity.this)
                        .getAlertDialog("温馨提示",
                                "账号不一致，为保证登录授权功能正常使用，需要两台手机上登录相同的和彩云账号",
                                "切换账号", "取消",
                                new AlertDialogFactory.OnClickListener() {

                                    @Override
                                    public void onClick(Dialog dialog, View v) {
                                        // Storing the URL and setting the flag again before
                                        // signing out lets the branch run once more on a resume
                                        // after the user logs in with the other account.
                                        ConfigUtil.setShareJumpUrl(dialog.getContext(), authorUrl);
                                        ConfigUtil.setIsCheckShareShowDialog(dialog.getContext(), true, "check_untrusted_device_authorise");
                                        MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SettingActionMessage.QUIT_SIGN_OUT);
                                    }
                                }, null)
                        .setCanceledOnTouchOutside(false);
            }
        }
    }

    private void queryGroupInfo(final String groupID) {
        // Only onSuccess acts; the result is cast to QueryGroupV2 and its output is read.
        QueryGroupV2Operator mQueryGroupV2Operator = new QueryGroupV2Operator(this, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                QueryGroupV2 queryGroupV2 = (QueryGroupV2) result;
                QueryGroupV2Rsp output = queryGroupV2.output;
                // A null output or any resultCode other than "0" ends the handling silently, with
                // no toast.
                if (output == null || !output.result.resultCode.equals("0")) {
                    return;
                }
                List<Group> groupList = output.groupList;

                if (groupList != null) {
                    boolean isInGroup = false;
                    // The loop does not stop at a match, so every group in the list with this id
                    // gets its own detail launch.
                    for (Group group : groupList) {
                        if (groupID.equals(group.groupID)) {
                            isInGroup = true;
                            GroupShareDetailActivity.launch(BaseActivity.this, group);
                        }
                    }

                    if (!isInGroup) {
                        // The toast appears only when a list came back without the id; a null list
                        // shows nothing.
                        ToastUtil.showDefaultToast(BaseActivity.this, "您不在此共享群中");
                    }

                }

            }

            // Weak-network and error results are ignored, so a failed query gives the user no
            // feedback.
            @Override
            public void onWeakNetError(Object result) {

            }

            @Override
            public void onError(Object result) {

            }
        });
        // The query is for the current phone number's account with type "1", asking for page 1
        // with up to 200 groups and the total count.
        AccountInfo ownerUser = new AccountInfo();
        ownerUser.accountName = ConfigUtil.getPhoneNumber(this);
        ownerUser.accountType = "1";
        PageParameter pageParameter = new PageParameter();
        pageParameter.pageNum = 1;
        pageParameter.pageSize = 200;
        pageParameter.isReturnTotal = "1";
        mQueryGroupV2Operator.setQueryParam(ownerUser, null, pageParameter);
        mQueryGroupV2Operator.doRequest();
    }


    /**
     * 打开文件管理页面并进入指定目录
     *
     * @param file
     */
    public void goAppCategory(CloudFileInfoModel file) {
        // Opens the file manager on the given model, passed under "intent_bean", with the upload
        // menu enabled.
        Intent intent = new Intent(this, AllFileManagerActivity.class);
        intent.putExtra("intent_is_show_upload_menu", true);
        intent.putExtra("intent_bean", file);
        startActivity(intent);
    }

    public void showAccountTip() {
        // The notice shown when the save-share account differs from the logged-in one; it only has
        // a dismiss button.
        AlertDialogFactory.createFactory(BaseActivity.this).getAlertDialog("操作提示", "当前账号与转存账号不一致，您可以切换账号后查看", null, "我知道了", null, null);
    }

    /**
     * Returns this activity, for subclasses and inner classes that need an Activity reference.
     */
    protected Activity getActivity() {
        return this;
    }

}
