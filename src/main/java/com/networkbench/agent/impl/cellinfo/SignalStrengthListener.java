/*
 * Phone state listener that only stores the signal level given at construction in a public field.
 */
package com.networkbench.agent.impl.cellinfo;

import android.telephony.PhoneStateListener;

public class SignalStrengthListener extends PhoneStateListener {

    public int signalLevel;

    public SignalStrengthListener(int signalLevel) {
        this.signalLevel=signalLevel;
    }
}
