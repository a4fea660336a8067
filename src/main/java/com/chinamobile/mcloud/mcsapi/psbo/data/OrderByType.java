/*
 * Records which sort order applies to one album for a given user and cloud space, with an optional
 * id. The int constants name sort codes that orderByType can hold. Instances can be built fully
 * through the five-argument constructor, or created empty and filled through setters.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

public class OrderByType implements Serializable{

    /**
     * 最新上传
     */
    public final static int UPLOAD_PICTURE = 5;
    /**
     * 拍摄时间
     */
    public final static int TICK_PICTURE = 4;
    /**
     * 最近更新
     */
    public final static int DEFAULT_SORT = 5;

    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible edits to the
     * class.
     */
    private static final long serialVersionUID = 536871008;

    /**
     * id is a boxed Long, so it is null after the no-argument constructor, while orderByType
     * starts at 0.
     */
    private Long id;

    /**
     * userId
     */
    private String userId;
    /**
     * 用户云空间ID
     */
    private String cloudId;
    /**
     * 相册ID
     */
    private String albumId;

    /**
     * 排序方式
     */
    private int orderByType;

    public OrderByType(Long id, String userId, String cloudId, String albumId,
            int orderByType) {
        this.id = id;
        this.userId = userId;
        this.cloudId = cloudId;
        this.albumId = albumId;
        this.orderByType = orderByType;
    }

    public OrderByType() {
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public String getCloudId() {
        return this.cloudId;
    }

    public Long getId() {
        return this.id;
    }

    public int getOrderByType() {
        return this.orderByType;
    }

    public String getUserId() {
        return this.userId;
    }


    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }


    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public void setOrderByType(int orderByType) {
        this.orderByType = orderByType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
