package com.chinamobile.fakit.business.template.chooseTemplate.mzbanner;

/**
 * 给轮播提供页面的 ViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
