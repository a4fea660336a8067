package cn.evledex.library.parsers.json;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import cn.evledex.library.types.DroidType;

/**
 * 用单个对象的解析器解析 JSON 数组
 */
public class GroupJsonParser<T extends DroidType> {

    private final AbstractJsonParser<T> subParser;

    public GroupJsonParser(AbstractJsonParser<T> subParser) {
        this.subParser = subParser;
    }

    public List<T> parse(JSONArray array) throws JSONException {
        List<T> list = new ArrayList<T>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            list.add(subParser.parse(array.getJSONObject(i)));
        }
        return list;
    }
}
