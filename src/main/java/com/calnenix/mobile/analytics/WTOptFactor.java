/*
 * Base class for experiment factor values, observable so that listeners receive a new raw value
 * through notifyConfigChange. It holds the raw value together with its factor identifier, test id,
 * view wtIdentifier and cache status. saveToDatabase stores them, turning a JSON, Integer or
 * String raw value into bytes and using the subclass's simple name as the factor type. Subclasses
 * define readiness through isReady.
 */
package com.calnenix.mobile.analytics;

import java.util.Observable;

import org.json.JSONObject;

abstract class WTOptFactor extends Observable {

    protected WTOptTest test;
    protected long testIdentifier;
    protected String identifier;
    protected String wtIdentifier;
    Object rawValue;
    String cacheStatus;
    
    /**
     * A raw value that is not a JSONObject makes the cast throw ClassCastException, which is
     * caught and printed, so the method returns null.
     */
    public JSONObject getJSONrawValue() {
        JSONObject jsonValue = null;
        try {
            jsonValue =(JSONObject) rawValue;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonValue;
    }
    
    public Object getRawValue() {
        // Returns null whenever a test is attached; the stored value is only handed out for
        // factors without one.
        if (test != null) {
            return null;
        }
        return rawValue;
    }

    protected WTOptFactor(Object factorRawValue, String factorIdentifier, String wtIdentifier) {
        this.identifier = factorIdentifier;
        this.wtIdentifier = wtIdentifier;
        rawValue = factorRawValue;
    }

    protected abstract boolean isReady();

    protected void notifyConfigChange(Object rawValue) {
        // Observable only notifies when its changed flag is set, so the flag is raised for this
        // call and cleared afterwards.
        setChanged();
        notifyObservers(rawValue);
        clearChanged();
    }

    protected void saveToDatabase(WTOptDatabase optimizeDatabase) {
        // All three values are required; a missing one is logged and nothing is saved.
        if (rawValue == null) {
            WTCoreLog.e("Failed to save empty raw value to database");
            return;
        }
        if (identifier == null) {
            WTCoreLog.e("Failed to save factor to database, factors must have an identifier");
            return;
        }
        if (wtIdentifier == null) {
            WTCoreLog.e("Failed to save factor to database, factors must have an wtIdentifier");
            return;
        }
        
        byte[] factorRawValue = null;

        // A JSON value is stored as its text form and an Integer as its decimal digits, each as
        // bytes in the platform charset; any other type leaves the array null.
        if (rawValue instanceof JSONObject) {
            factorRawValue = rawValue.toString().getBytes();
        } else if (rawValue instanceof Integer) {
            factorRawValue = String.valueOf(rawValue).getBytes();
        } else if (rawValue instanceof String) {
            factorRawValue = ((String) rawValue).getBytes();
        }
        
        // The concrete class name is stored as the type, for example "WTOptImageFactor".
        String factorType = this.getClass().getSimpleName();
        optimizeDatabase.saveFactorsToDB(factorType, factorRawValue, testIdentifier, identifier, wtIdentifier, cacheStatus);
    }

    protected WTOptFactor() {
        this.wtIdentifier = null;
        this.identifier = null;
        this.rawValue = null;
    }

    /**
     * Fixed column positions 0 to 5 for factor rows, read through value().
     */
    protected enum WTFactorColumn {
        WTFactorColumnIdentifier(0),
        WTFactorColumnFactorType(1),
        WTFactorColumnRawValue(2),
        WTFactorColumnTestIdentifier(3),
        WTFactorColumnFactorIdentifier(4),
        WTFactorColumnWtIdentifier(5);

        private int _value;

        WTFactorColumn(int value) {
            _value = value;
        }

        public int value() {
            return _value;
        }
    }

};
