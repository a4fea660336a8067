/*
 * Holds a numeric length paired with a CSS unit, neither of which changes after construction. A
 * null or empty unit is stored as "px", so getUnit never returns null.
 */
package com.neusoft.html.elements.support.style;

import android.text.TextUtils;

public class Length {

    private float value;
    private String unit;

    public Length(float value, String unit) {
        this.value = value;
        if (!TextUtils.isEmpty(unit)) {
            this.unit = unit;
        } else {
            this.unit = "px";
        }
    }

    public float getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
