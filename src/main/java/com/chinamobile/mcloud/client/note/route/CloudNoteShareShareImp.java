/*
 * Reacts to global state messages about joining a group while sharing a note. The isGroupShare
 * flag gates the work: the join-success, join-fail and weak-network messages act only while it is
 * true, and each clears it, so a share attempt is handled once. A cancel message clears the flag
 * without checking it. Every message is ignored when mFileSecondBarPresenter is null, including
 * cancel, which then leaves the flag unchanged.
 */
package com.chinamobile.mcloud.client.note.route;

import android.app.Activity;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.interfaces.IFileSecondBarPresenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

public class CloudNoteShareShareImp extends BasePresenter {
    private IFileSecondBarPresenter mFileSecondBarPresenter;
    private ShareOperator shareOperator;
    private boolean isGroupShare;
    private Activity activity;

    @Override
    protected void handleStateMessage(Message msg) {
        // Base-class handling runs before any of the checks below.
        super.handleStateMessage(msg);
        // This check comes before the switch, so no case runs, not even the cancel reset, without
        // a second-bar presenter.
        if (mFileSecondBarPresenter == null) {
            return ;
        }
        switch (msg.what) {
            case GlobalMessageType.CloudStoreMessage.CLOUD_JOIN_GROUP_SUCCESS:
                if (!isGroupShare) {
                    return;
                }
                isGroupShare = false;
                // The cast unboxes msg.obj, so it must hold an Integer; null or any other type
                // throws. For example, an obj of 0 shows the join_on_group toast, and 3 opens
                // group selection.
                int content = (int) msg.obj;
                mFileSecondBarPresenter.disMissLoadingDialog();

                if (content <= 0) {
                    // Uses activity for resources, so activity must be non-null whenever a join
                    // message arrives with the flag set.
                    ToastUtil.showDefaultToast(activity, activity.getResources().getString(R.string.join_on_group));
                } else {
                    LogUtil.i("BasePresenter", "用户有加入群组");
                    mFileSecondBarPresenter.toSelectshareGroup(null);
                }
                break;
            case GlobalMessageType.CloudStoreMessage.CLOUD_JOIN_GROUP_WEAKNET_FAIL:
                if (!isGroupShare) {
                    return;
                }
                isGroupShare = false;
                mFileSecondBarPresenter.disMissLoadingDialog();
                ToastUtil.showDefaultToast(activity, activity.getResources().getString(R.string.join_on_group));
                break;
            case GlobalMessageType.CloudStoreMessage.NOTE_SHARE_TO_GROUP_CANCEL:
                // Clearing the flag here means a join result that arrives later is dropped by the
                // checks in the other cases.
                isGroupShare = false;
                break;
            case GlobalMessageType.CloudStoreMessage.CLOUD_JOIN_GROUP_FAIL:
                if (!isGroupShare) {
                    return;
                }
                isGroupShare = false;
                mFileSecondBarPresenter.disMissLoadingDialog();
                ToastUtil.showDefaultToast(activity, activity.getResources().getString(R.string.join_on_group));
                break;
        }
    }
}
