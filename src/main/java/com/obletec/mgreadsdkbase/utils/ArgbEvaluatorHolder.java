package com.obletec.mgreadsdkbase.utils;

import android.animation.ArgbEvaluator;

public class ArgbEvaluatorHolder {
    private static final ArgbEvaluator sEvaluator = new ArgbEvaluator();

    /** The colour the given fraction of the way from startColor to endColor. */
    public static int eval(float fraction, int startColor, int endColor) {
        return (Integer) sEvaluator.evaluate(fraction, startColor, endColor);
    }
}
