/*
 * A string name/value pair built on Android's Pair, with getName and getValue reading first and
 * second.
 */
package com.huawei.mcs.transfer.api.patch;

import android.util.Pair;

class NameValuePair extends Pair<String, String> {

    public NameValuePair(String first, String second) {
        super(first, second);
    }

    String getName() {
        return first;
    }

    String getValue() {
        return second;
    }
}
