/*
 * Declares the view callbacks for album creation, checking a created album, and querying album
 * members, plus a nested tab-selection hook.
 */
package com.chinamobile.fakit.business.family.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

public interface IFamilyAlbumView extends IBaseView {

    /**
     * A separate contract for anything that needs to react when a tab position is selected.
     */
    public interface ICommonOpr{
        void onTabSelected(int position);
    }

    /**
     * 创建家庭相册成功
     */
    void createCloudPhotoSuccess();

    /**
     * 创建家庭相册失败
     * @param needDo  isNeedDoubleCheck  true 需要再次校验    false 不需要再次校验
     */
    void createCloudPhotoFail(boolean needDo);

    /**
     * 检测创建相册成功
     */
    void checkCloudPhotoSuc(QueryCloudPhotoRsp photoRsp);

    /**
     * 查询家庭相册成员成功
     */
    void queryCloudMemberSuccess(QueryCloudMemberRsp memberRsp);
    /**
     * Receives a message string when the member query fails.
     */
    void queryCloudMemberFailed(String message);
}
