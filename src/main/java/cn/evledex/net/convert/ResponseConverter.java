/*
 * Turns a raw response object into a typed ResultModel and may throw on failure.
 */
package cn.evledex.net.convert;

import cn.evledex.net.model.ResultModel;

public interface ResponseConverter<T extends ResultModel> {
	T convert(Object result) throws Exception;
}
