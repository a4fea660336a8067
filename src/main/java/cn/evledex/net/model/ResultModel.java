package cn.evledex.net.model;

/**
 * 所有转换后的对象需要实现该接口
 * 
 * 
 */
public interface ResultModel {
}
