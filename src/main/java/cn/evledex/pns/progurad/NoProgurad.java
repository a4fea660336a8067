package cn.evledex.pns.progurad;

/**
 * 标记接口：实现它的类不做混淆
 */
public interface NoProgurad {
}
