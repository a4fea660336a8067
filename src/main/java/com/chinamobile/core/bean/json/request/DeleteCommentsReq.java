/*
 * Declares a request type whose only state is one private account-info field, with no methods of
 * its own.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class DeleteCommentsReq extends BaseJsonBean
{
	private CommonAccountInfo ownerAccountInfo;
}
