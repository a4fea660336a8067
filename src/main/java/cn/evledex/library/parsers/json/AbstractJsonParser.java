package cn.evledex.library.parsers.json;

import org.json.JSONException;

import cn.evledex.library.parsers.Parser;
import cn.evledex.library.types.DroidType;

/**
 * JSON 解析器；response 为 JSONObject
 */
public abstract class AbstractJsonParser<T extends DroidType> implements Parser<DroidType> {

    @Override
    public abstract T parse(Object response) throws JSONException;
}
