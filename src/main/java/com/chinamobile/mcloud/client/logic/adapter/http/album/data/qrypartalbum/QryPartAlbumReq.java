/*
 * Builds the XML body of the album query. checkInput must pass first; pack then writes account,
 * partType, createNum and partNum, then the optional PageInfo block, and then an albumIds list
 * that is always present.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypartalbum;

import com.chinamobile.mcloud.client.logic.adapter.http.album.data.PageInfo;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * 查询相册接口请求
 *
 */
public class QryPartAlbumReq extends McsInput {

	/**
	 * 用户的相册账号
	 */
	public String account;
	/**
	 * 相册类型
	 */
	public int partType;
	/**
	 * 相册分页查询信息
	 */
	public PageInfo pageInfo;
	/**
	 * 需要包含的最新数量
	 */
	public int createNum;
	/**
	 * 需要包含的分享数量
	 */
	public int partNum;
	
	/**
	 * Album ids to include in the query; a null array is sent as an empty list element.
	 */
	public String[] albumIds;
	
	private void checkInput() throws McsException {

		// A null or empty account stops pack with McsException before any XML is built.
		if (StringUtil.isNullOrEmpty(account))
			throw new McsException(McsError.IllegalInputParam, "QryPartAlbumReq pack() account is null", 0);
		if (StringUtil.isNullOrEmpty(String.valueOf(partType)))
			throw new McsException(McsError.IllegalInputParam, "QryPartAlbumReq pack() partType is null", 0);
	}

	// 根据parameter生产协议能识别的xml格式的String
	@Override
	public String pack() throws McsException {

		checkInput();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<qryPartAlbum><qryPartAlbumReq>");
		sb.append("<account>").append(account).append("</account>");
		sb.append("<partType>").append(partType).append("</partType>");
		// createNum and partNum are written even when left unset, as 0.
		sb.append("<createNum>").append(createNum).append("</createNum>");
		sb.append("<partNum>").append(partNum).append("</partNum>");
		if(null != pageInfo) {
			sb.append(pageInfo.pack());
		}
		// Unlike the page block, albumIds is never omitted. {"a1","a2"} gives <albumIds length=
		// '2'><string>a1</string><string>a2</string></albumIds>, and null gives the self-closing
		// <albumIds length= '0'/>.
		if(albumIds != null) {
            sb.append("<albumIds length= '" + albumIds.length + "'>");
            for(String item : albumIds) {
                sb.append("<string>");
                sb.append(item);
                sb.append("</string>");
            }
            sb.append("</albumIds>");
        } else {
            sb.append("<albumIds length= '0'/>");
        }
		sb.append("</qryPartAlbumReq></qryPartAlbum>");
		return sb.toString();
	}

	@Override
	public String toString() {
		// Shows pageInfo only as its hashCode, or as 0 when it is null, and shows albumIds through
		// Arrays.toString, which prints null for a null array.
		return "QryPartAlbumReq [account=" + account + ", partType=" + partType
				+ ", pageInfo=" + (pageInfo == null ? 0 : pageInfo.hashCode())
				+ ", createNum=" + createNum + ", partNum=" + partNum
				+ ", albumIds=" + Arrays.toString(albumIds) 
				+ "]";
	}

}
