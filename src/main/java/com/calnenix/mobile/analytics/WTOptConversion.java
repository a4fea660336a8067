/*
 * Holds one conversion definition of an optimize test, built either from server JSON or from
 * stored column values. It writes itself to WTOptDatabase, inserting a row when none exists for
 * its identifier and updating that row otherwise. It can notify its Observable observers with a
 * given conversion as the argument. The conversion type is stored as an integer and mapped back
 * through the nested enum.
 */
package com.calnenix.mobile.analytics;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

class WTOptConversion extends Observable {
    WTOptProject project;
    WTOptTest test = new WTOptTest();
    String conversionIdentifier;
    String testAlias;
    WTConversionType conversionType;
    String projectLocation;
    String conversionPoint;
    String domElements;

    WTOptConversion() {

    }

    /**
     * Used to generate the DomElement String literal using the DomElementID JSON object
     */
    @NonNull
    private String generateDomElements(JSONObject domElementID) {
        StringBuilder sbDomElements = new StringBuilder();
        sbDomElements.append(":");
        Iterator<String> keys = domElementID.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sbDomElements.append(key);
            sbDomElements.append(":");
        }
        return sbDomElements.toString();
    }

    private void notifyConfigChange(WTOptConversion config) {
        // setChanged is required because Observable.notifyObservers does nothing while the changed
        // flag is clear.
        setChanged();
        notifyObservers(config);
        clearChanged();
    }

    protected void saveToDatabase(WTOptDatabase db) {
        // Skipped when conversionIdentifier is empty; conversionType must be set, since both
        // branches read its value.
        if (!WTCoreUtils.isEmpty(conversionIdentifier)) {
            if (db.getConversionForID(conversionIdentifier) == null) {
                db.insertConversion(conversionIdentifier, conversionPoint,
                        conversionType.getValue(), testAlias, domElements);
            } else {
                db.updateConversion(conversionIdentifier, conversionPoint,
                        conversionType.getValue(), testAlias, domElements);
            }
        }
    }

    /**
     * Creates a new conversion from the given JSON.
     *
     * @param jsonConversion The JSONObject of the conversion.
     * @param identifier     The conversion identifier.
     */
    WTOptConversion(JSONObject jsonConversion, String identifier) {
        super();
        try {
            conversionIdentifier = identifier;
            conversionPoint = jsonConversion.getString("conversionPointName");
            testAlias = jsonConversion.getString("testAlias");
            // eventType is an index into the enum values, so 0 means normal and 1 page view; any
            // other number throws ArrayIndexOutOfBoundsException, which this catch does not
            // handle.
            conversionType = WTConversionType.values()[jsonConversion.getInt("eventType")];
            domElements = generateDomElements(jsonConversion.getJSONObject("domElementID"));
        } catch (JSONException je) {
            // When a key is missing, fields assigned before it keep their values and the rest stay
            // null.
            WTCoreLog.e("WTOptConversion, Failed to parse test JSONObject:", je);
        }
    }

    /**
     * cType takes the integer written by saveToDatabase; since each enum value equals its ordinal,
     * values()[cType] maps it back to the same type.
     */
    WTOptConversion(String configID, String cPoint, int cType, String configAlias, String dElements) {
        super();
        conversionIdentifier = configID;
        testAlias = configAlias;
        conversionPoint = cPoint;
        domElements = dElements;
        conversionType = WTConversionType.values()[cType];
    }

    enum WTConversionType {
        WTConversionTypeNormal(0), WTConversionTypePageView(1);

        private int value;

        WTConversionType(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }
    }
}
