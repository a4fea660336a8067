package com.calnenix.mobile.analytics;

/**
 * A widget that shows the factors of an optimize test: it applies them for its wtIdentifier and
 * says whether a click on it counts as a conversion.
 */
interface WTIOptimizeUIView {
    void applyTest();

    boolean hasConversions();

    String getWtIdentifier();

    void setWtIdentifier(String wtIdentifier);
}
