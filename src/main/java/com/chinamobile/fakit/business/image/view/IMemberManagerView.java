/*
 * Callbacks for a member query: the list of photo members on success, or an error message on
 * failure.
 */
package com.chinamobile.fakit.business.image.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.data.PhotoMember;

import java.util.ArrayList;

public interface IMemberManagerView extends IBaseView{

    public void queryMembersSuccess(ArrayList<PhotoMember> datas);
    public void queryMembersFail(String errMsg);
}
