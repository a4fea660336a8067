/*
 * Builds a ShareToGroupAction from the file-manager logic and the group-share fields of the
 * bottom-bar parameter, calls handle on it immediately and returns it; the Handler is unused.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actionrunner;

import android.content.Context;
import android.os.Handler;

import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToGroupAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;

public class ShareToGroupActionRunner extends BaseBottomActionRunner{
    @Override
    public IBottomAction execute(Context context, BottomBarParameter parameter, Handler mHandler) {
        // Arguments follow the ShareToGroupAction constructor order: logic, bases, group id,
        // destination catalog id, upload catalog list, upload content list, note-share flag, then
        // note file path.
        ShareToGroupAction shareToGroupAction = new ShareToGroupAction(context,parameter.getiFileManagerLogic(),
                parameter.getBases(),parameter.getGroupId(),parameter.getDestCatalogID(),parameter.getUploadCatalogList(),
                parameter.getUploadContentList(),parameter.isNoteShare(),parameter.getNoteShareFilePath());
        shareToGroupAction.handle();
        return shareToGroupAction;
    }
}
