/*
 * A view implements this callback to receive a loaded page of family dynamic info, or a failure
 * message.
 */
package com.chinamobile.mcloud.client.homepage.view;

import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;

public interface IFamilyDynamicView {
    void loadFamilyDynamicSuccess(QueryDynamicInfoListRsp rsp, PageInfo pageInfo);
    void loadFail(String msg);

}
