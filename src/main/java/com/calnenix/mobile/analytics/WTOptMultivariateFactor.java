package com.calnenix.mobile.analytics;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Factor whose raw value is a JSON object of widget properties ("text", "textColor",
 * "backgroundColor", "font" {fontName, fontSize}, "textAlignment", "placeholder", "attributedText",
 * "buttonText", "buttonAttributedText", "buttonTextColor", "image", "backgroundImage", "keyPaths").
 * Colors are "#RRGGBB" or "#AARRGGBB" strings.
 */
class WTOptMultivariateFactor extends WTOptFactor {

    /** The factors merged into this one, keyed by factor identifier, with their test's ids. */
    private Map<String, Map<String, Object>> mergeInfo = new HashMap<String, Map<String, Object>>();

    WTOptMultivariateFactor(JSONObject rawValue, String identifier, long testIdentifier, String wtIdentifier, String cacheStatus) {
        super(rawValue, identifier, wtIdentifier);
        this.testIdentifier = testIdentifier;
        this.cacheStatus = cacheStatus;
    }

    WTOptMultivariateFactor(JSONObject rawValue, String identifier, String wtIdentifier, String cacheStatus) {
        super(rawValue, identifier, wtIdentifier);
        this.cacheStatus = cacheStatus;
    }

    /** A color string as an int; 0 (not set) for null or a string that is no color. */
    static int colorConversion(String color) {
        if (color == null) {
            return 0;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            WTCoreLog.e("colorConversion, not a color: " + color);
            return 0;
        }
    }

    static Typeface getFontType(String fontName) {
        return Typeface.create(fontName, Typeface.NORMAL);
    }

    /**
     * One factor holding the properties of all multivariate factors given (a later factor's
     * property replaces an earlier one's), or null when there is none.
     */
    static WTOptMultivariateFactor mergeFactors(List<WTOptFactor> factors, WTIOptimizeUIView view) {
        if (factors == null) {
            return null;
        }
        JSONObject merged = new JSONObject();
        WTOptMultivariateFactor result = null;
        for (WTOptFactor factor : factors) {
            JSONObject value = factor.getJSONrawValue();
            if (!(factor instanceof WTOptMultivariateFactor) || value == null) {
                continue;
            }
            try {
                for (Iterator<String> keys = value.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, value.get(key));
                }
            } catch (Exception e) {
                WTCoreLog.e("mergeFactors exception:" + e.getMessage());
            }
            if (result == null) {
                result = new WTOptMultivariateFactor(merged, factor.identifier, factor.testIdentifier, view.getWtIdentifier(), factor.cacheStatus);
                result.test = factor.test;
            }
            Map<String, Object> testInfo = new HashMap<String, Object>();
            testInfo.put("factorID", factor.identifier);
            testInfo.put("wtIdentifier", factor.wtIdentifier);
            testInfo.put("property", "multivariate");
            if (factor.test != null) {
                testInfo.put("projectTypeID", factor.test.projectTypeId);
                testInfo.put("projectID", factor.test.projectId);
                testInfo.put("testID", factor.test.testId);
                testInfo.put("experimentID", factor.test.experimentId);
            }
            result.mergeInfo.put(factor.identifier, testInfo);
        }
        return result;
    }

    Map<String, Map<String, Object>> getMergeInfo() {
        return mergeInfo;
    }

    @Override
    protected boolean isReady() {
        // Nothing to download.
        return true;
    }

    private JSONObject value() {
        JSONObject value = getJSONrawValue();
        return value == null ? new JSONObject() : value;
    }

    String text() {
        return value().optString("text", null);
    }

    String placeholder() {
        return value().optString("placeholder", null);
    }

    int textColor() {
        return colorConversion(value().optString("textColor", null));
    }

    int backgroundColor() {
        return colorConversion(value().optString("backgroundColor", null));
    }

    /** "left", "right" or "center" (the default). */
    String textAlignment() {
        return value().optString("textAlignment", "center");
    }

    /** FONT: the font's name, SIZE: its size, from "font" {fontName, fontSize}; null if not set. */
    Map<TextAttribute, Object> font() {
        return fontMap(value().optJSONObject("font"));
    }

    private static Map<TextAttribute, Object> fontMap(JSONObject font) {
        if (font == null) {
            return null;
        }
        Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
        if (font.has("fontName")) {
            map.put(TextAttribute.FONT, font.optString("fontName"));
        }
        if (font.has("fontSize")) {
            map.put(TextAttribute.SIZE, font.optInt("fontSize"));
        }
        return map;
    }

    Map<String, Object> attributedText() {
        return toMap(value().optJSONObject("attributedText"));
    }

    /** Per state (normal, highlighted, selected, disabled): the button's text. */
    Map<String, Object> buttonText() {
        return toMap(value().optJSONObject("buttonText"));
    }

    /** Per state: a map of the state's text (under the state's name) and its color, background color and font. */
    Map<String, Object> buttonAttributedText() {
        JSONObject states = value().optJSONObject("buttonAttributedText");
        if (states == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<String, Object>();
        for (Iterator<String> keys = states.keys(); keys.hasNext(); ) {
            String state = keys.next();
            JSONObject attrs = states.optJSONObject(state);
            if (attrs == null) {
                continue;
            }
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put(state, attrs.optString("text", null));
            if (attrs.has("color")) {
                map.put(TextAttribute.FOREGROUND, colorConversion(attrs.optString("color")));
            }
            if (attrs.has("backgroundColor")) {
                map.put(TextAttribute.BACKGROUND, colorConversion(attrs.optString("backgroundColor")));
            }
            if (attrs.has("font")) {
                map.put("font", fontMap(attrs.optJSONObject("font")));
            }
            result.put(state, map);
        }
        return result;
    }

    /** Per state: the button's text color. */
    Map<String, Integer> buttonTextColor() {
        JSONObject states = value().optJSONObject("buttonTextColor");
        if (states == null) {
            return null;
        }
        Map<String, Integer> result = new HashMap<String, Integer>();
        for (Iterator<String> keys = states.keys(); keys.hasNext(); ) {
            String state = keys.next();
            result.put(state, colorConversion(states.optString(state)));
        }
        return result;
    }

    /** Per state: the image ("name" or "normal": URL or drawable name, insets). */
    Map<String, Object> imageDictionary() {
        return toMap(value().optJSONObject("image"));
    }

    Map<String, Object> backgroundImageDictionary() {
        return toMap(value().optJSONObject("backgroundImage"));
    }

    /** Sets the background shape's "keyPaths": cornerRadius, borderWidth and borderColor. */
    void applyKeyPaths(GradientDrawable drawable) {
        JSONObject keyPaths = value().optJSONObject("keyPaths");
        if (keyPaths == null || drawable == null) {
            return;
        }
        if (keyPaths.has("cornerRadius")) {
            drawable.setCornerRadius((float) keyPaths.optDouble("cornerRadius"));
        }
        if (keyPaths.has("borderWidth")) {
            drawable.setStroke(keyPaths.optInt("borderWidth"), colorConversion(keyPaths.optString("borderColor", null)));
        }
    }

    /** JSON as HashMaps and Lists of their values; null for null. */
    private static HashMap<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value;
    }
}
