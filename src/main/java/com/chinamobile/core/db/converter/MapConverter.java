package com.chinamobile.core.db.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Map<String, String> 列按 JSON 存
 */
public class MapConverter implements PropertyConverter<Map<String, String>, String> {

    private static final Type TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    private final Gson gson = new Gson();

    @Override
    public Map<String, String> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : gson.<Map<String, String>>fromJson(databaseValue, TYPE);
    }

    @Override
    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
