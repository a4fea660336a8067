package cn.evledex.library.types;

import java.io.Serializable;

/**
 * 解析结果（接口返回数据）的标记类型
 */
public interface DroidType extends Serializable {
}
