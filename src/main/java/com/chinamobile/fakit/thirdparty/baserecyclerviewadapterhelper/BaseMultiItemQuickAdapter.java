package com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper;

import android.util.SparseIntArray;

import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.entity.MultiItemEntity;

import java.util.List;

/**
 * 多种条目布局的适配器：addItemType(类型, 布局)，条目类型取自 MultiItemEntity.getItemType
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
