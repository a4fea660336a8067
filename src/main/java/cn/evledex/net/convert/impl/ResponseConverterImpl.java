package cn.evledex.net.convert.impl;

import cn.evledex.net.convert.ResponseConverter;
import cn.evledex.net.model.ResultModel;

/**
 * 结果返回转换
 * 
 */
public interface ResponseConverterImpl<T extends ResultModel> extends ResponseConverter<ResultModel> {

}
