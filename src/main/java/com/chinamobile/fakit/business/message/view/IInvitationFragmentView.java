/*
 * View contract for the invitation message list, adding to the shared message callbacks the
 * handling of loaded pages, load errors, a handled invitation and opening an album.
 */
package com.chinamobile.fakit.business.message.view;

import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;

import java.util.List;

public interface IInvitationFragmentView extends IMessageCommonView {

    public void notifyListView(List<InvitationMsg> invitedList);

    public void onResultError(String operation);

    public void setItemClick(int pos, boolean isAccept);

    public void startToDetail(AlbumInfo album);

}
