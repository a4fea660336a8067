package cn.evledex.library.parsers;

import cn.evledex.library.types.DroidType;

/**
 * 把接口返回的数据（JSONObject、XmlPullParser...）解析为结果对象
 */
public interface Parser<T extends DroidType> {

    T parse(Object response) throws Exception;
}
