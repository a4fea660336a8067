package com.chinamobile.core.db.converter;

import com.chinamobile.mcloud.mcsapi.psbo.data.Exif;
import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Exif 列按 JSON 存
 */
public class ExifConverter implements PropertyConverter<Exif, String> {

    private final Gson gson = new Gson();

    @Override
    public Exif convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : gson.fromJson(databaseValue, Exif.class);
    }

    @Override
    public String convertToDatabaseValue(Exif entityProperty) {
        return entityProperty == null ? null : gson.toJson(entityProperty);
    }
}
