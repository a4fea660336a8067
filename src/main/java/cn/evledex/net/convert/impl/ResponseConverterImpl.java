package cn.evledex.net.convert.impl;

import cn.evledex.net.convert.ResponseConverter;

/**
 * 结果返回转换
 * 
 */
public interface ResponseConverterImpl extends ResponseConverter {

}
