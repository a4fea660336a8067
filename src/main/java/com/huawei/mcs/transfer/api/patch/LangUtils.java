/*
 * Builds equals and hashCode methods: null-tolerant comparison of objects and arrays, plus a hash
 * step that folds one value into a running seed.
 */
package com.huawei.mcs.transfer.api.patch;

/**
 * A set of utility methods to help produce consistent equals and hash code methods.
 */
public final class LangUtils {

    /**
     * Starting seed for the first hashCode step.
     */
    public final static int HASH_SEED = 17;

    public final static int HASH_OFFSET = 37;

    /**
     * Disabled default constructor.
     */
    private LangUtils() {
        super();
    }

    /**
     * Two nulls are equal; a null and a non-null are not.
     */
    public static boolean equals(final Object obj1, final Object obj2) {
        return obj1 == null ? obj2 == null : obj1.equals(obj2);
    }

    /**
     * Arrays are equal when both are null, or when they have the same length and each pair of
     * elements is equal under the object comparison.
     */
    public static boolean equals(final Object[] a1, final Object[] a2) {
        if (a1 == null) {
            return a2 == null;
        }
        if (a2 == null || a1.length != a2.length) {
            return false;
        }
        for (int i = 0; i < a1.length; i++) {
            if (!equals(a1[i], a2[i])) {
                return false;
            }
        }
        return true;
    }

    public static int hashCode(final int seed, final int hashcode) {
        // One step of the running hash, for example seed 17 and value 5 give 17 * 37 + 5 = 634.
        return seed * HASH_OFFSET + hashcode;
    }

    public static int hashCode(final int seed, final boolean b) {
        // Booleans fold in as 1 for true and 0 for false.
        return hashCode(seed, b ? 1 : 0);
    }

    public static int hashCode(final int seed, final Object obj) {
        // A null object contributes 0.
        return hashCode(seed, obj != null ? obj.hashCode() : 0);
    }
}
