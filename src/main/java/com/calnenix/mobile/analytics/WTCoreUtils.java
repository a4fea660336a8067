/*
 * Static string and map helpers: emptiness checks, delimiter joins and repeats, and copying
 * between String-valued and Object-valued maps.
 */
package com.calnenix.mobile.analytics;

import java.util.HashMap;
import java.util.Map;

class WTCoreUtils {
    protected static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }

    /**
     * Writes the delimiter before every element and then deletes the first character, e.g.
     * {"a","b"} with ',' builds ",a,b" and returns "a,b"; a null or empty array gives "".
     */
    protected static String join(String[] a, char delim) {
        if (a != null && a.length > 0) {
            StringBuilder sb = new StringBuilder();

            for (String s : a) {
                sb.append(delim);
                sb.append(s);
            }

            return sb.deleteCharAt(0).toString();
        }

        return "";
    }

    /**
     * Same prefix-then-trim scheme as join: repeat("?", 3, ',') gives "?,?,?", while a null string
     * or a count of zero or less gives "".
     */
    protected static String repeat(String s, int numReps, char delim) {
        if (s != null && numReps > 0) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < numReps; i++) {
                sb.append(delim);
                sb.append(s);
            }

            return sb.deleteCharAt(0).toString();
        }

        return "";
    }

    protected static Map<String, Object> toObjectMap(Map<String, String> stringMap) {
        Map<String, Object> objectMap = new HashMap<String, Object>();

        for (Map.Entry<String, String> e : stringMap.entrySet()) {
            objectMap.put(e.getKey(), e.getValue());
        }

        return objectMap;
    }

    /**
     * Converts each value with toString, so a null value throws NullPointerException.
     */
    protected static Map<String, String> toStringMap(Map<String, Object> objectMap) {
        Map<String, String> stringMap = new HashMap<String, String>();

        for (Map.Entry<String, Object> e : objectMap.entrySet()) {
            stringMap.put(e.getKey(), e.getValue().toString());
        }

        return stringMap;
    }
}
