package com.calnenix.mobile.analytics;

/**
 * An object of this class contains Calnenix Optimize switching factor data. That means, index of the switching options are put in as factor values in tests.
 */
public class WTOptSwitchingFactor extends WTOptFactor {
    /**
     * The selected index of the switching options based on the rawValue.
     */
    protected int selectedOption;

    /**
     * Initializes WTOptSwitchingFactor's rawValue and identifier objects.
     *
     * @param value a index value of the switching options
     * @param identifier identifier value of this factor
     * @param wtIdentifier wt.identifier value of this factor
     */
    protected WTOptSwitchingFactor(Integer value, String identifier, String wtIdentifier) {
        this.identifier = identifier;
        this.wtIdentifier = wtIdentifier;
        this.rawValue = value;
    }

    /**
     * Integer.valueOf throws NumberFormatException for text that is not a decimal integer, and for
     * null.
     */
    protected WTOptSwitchingFactor(String value, String identifier, String wtIdentifier) {
        this.identifier = identifier;
        this.wtIdentifier = wtIdentifier;
        this.rawValue = Integer.valueOf(value);
    }

    /**
     * Initializes WTOptSwitchingFactor objects by passing parameters and posts a "WTFactorIsReady" notification.
     *
     * @param value a index value of the switching options
     * @param identifier identifier value of this factor
     * @param testIdentifier identifier of the test this factor belongs to
     * @param wtIdentifier wt.identifier value of this factor
     */
    protected WTOptSwitchingFactor(Integer value, String identifier, long testIdentifier, String wtIdentifier) {
        // The notification is posted only after all fields are set, so observers see a complete
        // factor. The other constructors post nothing.
        this.identifier = identifier;
        this.rawValue = value;
        this.testIdentifier = testIdentifier;
        this.wtIdentifier = wtIdentifier;
        WTOptimizeManager.sharedManager().postNotification("WTFactorIsReady", this);
    }

    /**
     * A switching factor holds only an index and has nothing to download, so it is always ready.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * @return the selected index value of the switching options.
     */
    public int selectedOption() {
        // A rawValue that is not an Integer, including null, gives -1, which no valid index can
        // take.
        if (!(rawValue instanceof Integer)) {
            return -1;
        }
        return (Integer) rawValue;
    }
}
