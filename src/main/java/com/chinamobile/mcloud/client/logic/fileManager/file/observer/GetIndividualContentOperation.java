/*
 * Requests a user's content list through GetIndividualContent, filtered by the suffixes of one
 * file-type tab and limited to one paging window. doRequest fills the request with the account,
 * the suffix list built by getSuffixByType, fixed content-type and sort settings, and the start
 * and end numbers. It then sends the request with this object as its callback target, so results
 * come back through the base class callback handling.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.albumpage.component.moment.request.GetIndividualContent;
import com.chinamobile.mcloud.client.albumpage.component.moment.request.GetIndividualContentReq;
import com.chinamobile.mcloud.client.common.GlobalConstants;

/**
 * 内容聚类接口，根据后缀查询内容信息列表
 */
public class GetIndividualContentOperation extends BaseFileOperation {
    /**
     * 是否返回totalnum
     */
    private static final int RETURN_SUMNUM = 1;

    /**
     * 返回排序方式
     */
    private static final int RETURN_SORT_DIRECTION = 1;

    private String account;//所属网盘账号
    private int fileType;//文件类型
    private int startNumber;//起始序号
    private int endNumber;//结束序号

    public GetIndividualContentOperation(Context context, String msisdn, int fileType,
                                         int startNumber, int endNumber, BaseFileCallBack callback) {
        super(context);
        this.account = msisdn;
        this.fileType = fileType;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.callback = callback;
    }

    @Override
    public void doRequest() {
        GetIndividualContent getIndividualContent = new GetIndividualContent("", this);
        getIndividualContent.input = new GetIndividualContentReq();
        getIndividualContent.input.MSISDN = account;//所属网盘账号
        getIndividualContent.input.contentType = 1;//内容类型
        // An unmapped fileType sends an empty suffix string.
        getIndividualContent.input.contentSuffix = getSuffixByType(fileType);
        getIndividualContent.input.contentSortType = 5;
        getIndividualContent.input.sortDirection = 1;//返回排序方式
        getIndividualContent.input.startNumber = startNumber;
        getIndividualContent.input.endNumber = endNumber;
        getIndividualContent.send();

    }

    /**
     * Maps a file-type code to its suffix array and joins the entries with "|"; for example an
     * array of "a" and "b" gives "a|b". Codes other than 12, 4, 15, 2, 3 and 1 give an empty
     * string.
     */
    private String getSuffixByType(int type) {
        String[] typeStr = null;
        switch (type) {
            case 12://安装包
                typeStr = GlobalConstants.DisplayConstants.SOFTWARE_TYPES_SUFFIX;
                break;
            case 4://文档
                typeStr = GlobalConstants.DisplayConstants.DOCUMENT_TYPES_SUFFIX;
                break;
            case 15://全部图片
                typeStr = GlobalConstants.DisplayConstants.IMAGE_TYPES_SUFFIX;
                break;
            case 2://音乐
                typeStr = GlobalConstants.DisplayConstants.MUSIC_TYPES_SUFFIX;
                break;
            case 3://视频
                typeStr = GlobalConstants.DisplayConstants.VIDEO_TYPES_SUFFIX;
                break;
            case 1://全部（图片和视频）
                typeStr = GlobalConstants.DisplayConstants.VIDIEO_IMAGE_TYPES_SUFFIX;
                break;
        }
        if (typeStr == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (String s : typeStr) {
            sb.append(s).append("|");
        }
        String _tmp = sb.toString();
        // Removes the "|" appended after the last suffix; this needs at least one entry in the
        // array, since with none the end index would be -1.
        return _tmp.substring(0, _tmp.length() - 1);
    }

    /**
     * 根据type返回catalog
     *
     * @param type
     * @return
     */
    private String getCatalogIDByType(int type) {
        // Types other than 1 and 12 give an empty catalog string.
        String catalogIDStr = "";
        switch (type) {
            case 1:
                String pic = GlobalConstants.CatalogConstant.SERVER_CATALOG_NAME_CATALOG_ID.get("图片");
                String video = GlobalConstants.CatalogConstant.SERVER_CATALOG_NAME_CATALOG_ID.get("视频");
                // For type 1 the image and video catalog IDs are looked up by their server catalog
                // names and joined as "image|video"; a name missing from the map would put the
                // text "null" in its place.
                catalogIDStr = pic + "|" + video;
                break;
            case 12:
                // Type 12 uses a fixed catalog ID instead of a name lookup.
                catalogIDStr = "00019700101000000048";
                break;

        }
        return catalogIDStr;
    }

}
