/*
 * Callback contract for reporting a finished file operation. TYPE_ constants name the operation,
 * and FROM_ constants name the screen it started from. Separate methods cover family, group and
 * personal spaces, and the varargs carry extra values, such as the name passed by
 * FamilyAlbumListActivity's receiver.
 */
package com.chinamobile.fakit.business.search.view;

import java.util.List;

public interface IOperationSuccessListener {
    /**
     * 文件操作类型-移动
     */
    int TYPE_MOVE = 0;
    /**
     * 文件操作类型-移动至保险箱
     */
    int TYPE_MOVE_TO_SAFEBOX = 1;
    /**
     * 文件操作类型-移出保险箱
     */
    int TYPE_MOVE_OUT_SAFEBOX = 2;
    /**
     * 文件操作类型-重命名
     */
    int TYPE_RENAME = 3;
    /**
     * 文件操作类型-删除
     */
    int TYPE_DELETE = 4;
    /**
     * 操作来源-文件
     */
    int FROM_FILE = 0;
    /**
     * 操作来源-图片
     */
    int FROM_IMAGE = 1;
    /**
     * 操作来源-相册
     */
    int FROM_ALBUM = 2;
    /**
     * 操作来源-通信群
     */
    int FROM_GROUP = 3;

    /**
     * @param from 操作来源
     * @param type 操作类型
     */
    void onFamilyOperationSuccess(int from,int type, List<String> contentIds, List<String> catalogIds,Object... others);

    /**
     * Here the first list is named groupUrls and the second contentIds, an order unlike the family
     * and personal variants.
     */
    void onGroupOperationSuccess(int from,int type,List<String> groupUrls,List<String> contentIds, Object... others);

    void onPersonalOperationSuccess(int from,int type,List<String> contentIds, List<String> catalogIds,Object... others);
}
