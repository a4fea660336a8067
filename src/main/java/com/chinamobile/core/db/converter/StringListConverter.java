package com.chinamobile.core.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * List<String> 列按 JSON 数组存
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    private static final Type TYPE = new TypeToken<List<String>>() {
    }.getType();

    private final Gson gson = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : gson.<List<String>>fromJson(databaseValue, TYPE);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
