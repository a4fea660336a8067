package com.chinamobile.fakit.common.base;

/**
 * view 基类,定义一些基本能力
 */
public interface IBaseView {
}
