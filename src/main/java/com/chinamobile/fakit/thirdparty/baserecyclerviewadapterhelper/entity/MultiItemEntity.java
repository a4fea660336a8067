package com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.entity;

/**
 * 多种条目的列表里，一条数据的类型
 */
public interface MultiItemEntity {
    int getItemType();
}
