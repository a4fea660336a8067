/*
 * Sends bottom-bar item taps to action runners and keeps the few resulting actions that need later
 * calls. The constructor creates one invoker and registers the handler with the message center.
 * clickItem then maps each item type to a new runner, passes either the handler or null, and sends
 * it through the invoker. Rename, group-share and family-album actions are kept in fields, so
 * later calls can dismiss the rename dialog, mark it as processing, or stop sharing to the family
 * album. A share operator is created lazily and used to dismiss share dialogs.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.AlbumOutActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.CancelShareActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.DeleteActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.DeleteShareActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.DetailInfoRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.DownloadActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.GroupFileCopyToCloudRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.MoreActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.MoveActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.NotCategoryActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.OriginalPicActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.RenameActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.ReportRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.SafeBoxMoveInActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.SafeBoxMoveOutActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.ShareActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.ShareCopyActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.ShareToFamilyAlbumActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner.ShareToGroupActionRunner;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.RenameAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToGroupAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.ActionRunnerInvoker;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.view.btb.ItemType;

/**
 * 底部栏操作 帮助类
 */
public class BottomBarHelperImpl implements BottomBarHelper {
    private Context context;
    private Handler handler;
    /**
     * Holds the most recent rename action; it is kept across clicks and used by the dialog dismiss
     * and processing methods.
     */
    private RenameAction renameAction;
    /**
     * Holds the most recent group-share action, which is exposed through its getter.
     */
    private ShareToGroupAction shareToGroupAction;
    /**
     * Created lazily by getiShareOperator and set to null by release.
     */
    private IShareOperator iShareOperator;
    private IBottomAction shareAction;
    /**
     * Set for both family item types and used by stopShareToFamilyAlbum.
     */
    private ShareToFamilyAlbumAction shareToFamilyAlbumAction;
    private ActionRunnerInvoker barActionRunnerInvoker;

    public BottomBarHelperImpl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        barActionRunnerInvoker = new BottomBarActionRunnerInvoker();
        // The handler is registered with the shared message center here; release clears the field
        // but does not remove the handler from the message center.
        MessageCenter.getInstance().addHandler(handler);
    }

    /*选中的点击事件*/
    @Override
    public IBottomAction clickItem(ItemType itemType, BottomBarParameter parameter) {
        // Only share copy, rename, detail info and group can return an action. Every other branch
        // returns null, even when its runner produced an action.
        IBottomAction bottomAction = null;
        switch (itemType) {
            case DOWNLOAD:
                barActionRunnerInvoker.invoke(context, new DownloadActionRunner(), parameter, handler);
                break;
            case SHARE_COPY:
                // Share copy returns the invoker's result directly instead of breaking out of the
                // switch.
                return barActionRunnerInvoker.invoke(context, new ShareCopyActionRunner(), parameter, handler);
            case SHARE_COPY_TO_CLOUD:
                barActionRunnerInvoker.invoke(context, new GroupFileCopyToCloudRunner(), parameter, null);
                break;
            case SHARE:
                // The share result is stored in a field rather than returned, so the caller of
                // clickItem gets null.
                shareAction = barActionRunnerInvoker.invoke(context, new ShareActionRunner(), parameter, null);
                break;
            case DELETE:
                barActionRunnerInvoker.invoke(context, new DeleteActionRunner(), parameter, handler);
                break;
            case NOT_CATEGORY:
                barActionRunnerInvoker.invoke(context, new NotCategoryActionRunner(), parameter, handler);
                break;
            case CANCEL_SHARE:
                barActionRunnerInvoker.invoke(context, new CancelShareActionRunner(), parameter, null);
                break;
            case ORIG_PIC:
                barActionRunnerInvoker.invoke(context, new OriginalPicActionRunner(), parameter, null);
                break;
            case MOVE:
                barActionRunnerInvoker.invoke(context, new MoveActionRunner(), parameter, handler);
                break;
            case RENAME:
                // If the invoker yields null or another type, the earlier rename action, which may
                // itself be null, is kept and returned.
                bottomAction = barActionRunnerInvoker.invoke(context, new RenameActionRunner(), parameter, handler);
                if (bottomAction != null && bottomAction instanceof RenameAction) {
                    renameAction = (RenameAction) bottomAction;
                }
                bottomAction = renameAction;
                break;
            case SHARE_TO_FAMILY_ALBUM:
                // The cast expects the runner to yield a family-album action or null. A null
                // passes the cast and makes stopShareToFamilyAlbum do nothing.
                shareToFamilyAlbumAction = (ShareToFamilyAlbumAction) barActionRunnerInvoker.invoke(context, new ShareToFamilyAlbumActionRunner(), parameter, null);
                break;
            case SHARE_TO_FAMILY_CLOUD:
                // Family-cloud sharing uses the same runner and the same field as family-album
                // sharing.
                shareToFamilyAlbumAction = (ShareToFamilyAlbumAction) barActionRunnerInvoker.invoke(context, new ShareToFamilyAlbumActionRunner(), parameter, null);
                break;
            case DETAIL_INFO:  //详情
                bottomAction = barActionRunnerInvoker.invoke(context, new DetailInfoRunner(), parameter, handler);
                break;
            case REPORT:  //举报
                barActionRunnerInvoker.invoke(context, new ReportRunner(), parameter, handler);
                break;
            case DELETE_SHARE:
                barActionRunnerInvoker.invoke(context, new DeleteShareActionRunner(), parameter, null);
                break;
            case SAFE_BOX_MOVE_OUT:
                barActionRunnerInvoker.invoke(context, new SafeBoxMoveOutActionRunner(), parameter, null);
                break;
            case MORE:
                barActionRunnerInvoker.invoke(context, new MoreActionRunner(), parameter, handler);
                break;
            case GROUP:
                // Follows the same rule as rename: a null or other result leaves the earlier
                // group-share action in place and returns it.
                bottomAction = barActionRunnerInvoker.invoke(context, new ShareToGroupActionRunner(), parameter, handler);
                if (bottomAction != null && bottomAction instanceof ShareToGroupAction) {
                    shareToGroupAction = (ShareToGroupAction) bottomAction;
                }
                bottomAction = shareToGroupAction;
                break;
            case SAFE_BOX_MOVE_IN:
                barActionRunnerInvoker.invoke(context, new SafeBoxMoveInActionRunner(), parameter, null);
                break;
            // Revert does nothing here and returns null.
            case REVERT://不需要处理
                break;
            case ALBUM_OUT:
                barActionRunnerInvoker.invoke(context, new AlbumOutActionRunner(), parameter, null);
                break;
            default:
                // Item types not listed above, such as COLLECT, UNCOLLECT and EDIT built by the
                // Pre classes, reach this branch and throw.
                throw new IllegalArgumentException("ItemType parameter error!! Could not find the corresponding type.");
        }
        return bottomAction;
    }

    @Override
    public void disMissRenameDialog() {
        // Does nothing until a rename action has been stored.
        if (renameAction != null) {
            renameAction.disMissDialog();
        }
    }

    public void setRenameDialogProcessing(boolean dialogProcessing) {
        if (renameAction != null) {
            renameAction.setDialogProcessing(dialogProcessing);
        }
    }

    @Override
    public void release() {
        // Only the context, handler and share operator are cleared. The stored actions stay, so
        // dismiss and stop calls still reach them afterwards.
        this.context = null;
        this.handler = null;
        iShareOperator = null;
    }

    public RenameAction getRenameAction() {
        return renameAction;
    }

    public ShareToGroupAction getShareToGroupAction() {
        return shareToGroupAction;
    }

    @Override
    public void dismissShareDialog() {
        // The progress dialog is dismissed before the main share dialog. Nothing happens if the
        // operator was never created.
        if (iShareOperator != null) {
            iShareOperator.dismissProgressDialog();
            iShareOperator.dismissDialog();
        }
    }

    public IShareOperator getiShareOperator() {
        // The operator is built on the first call with the current context and reused until
        // release clears it.
        if (this.iShareOperator == null) {
            this.iShareOperator = new ShareOperator(context);
        }
        return iShareOperator;
    }

    @Override
    public void stopShareToFamilyAlbum() {
        // Does nothing unless clickItem stored a family share action.
        if (shareToFamilyAlbumAction != null) {
            shareToFamilyAlbumAction.stop();
        }
    }
}
