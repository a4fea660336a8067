/*
 * Glide Key built from a source key and a signature, used to compute the hashed name of a cached
 * data file. Both parts must be non-null, since every method below dereferences them.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.util;

import java.security.MessageDigest;

public class DataCacheKey implements com.bumptech.glide.load.Key {
    private final com.bumptech.glide.load.Key sourceKey;
    private final com.bumptech.glide.load.Key signature;

    public DataCacheKey(com.bumptech.glide.load.Key sourceKey, com.bumptech.glide.load.Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    public com.bumptech.glide.load.Key getSourceKey() {
        return this.sourceKey;
    }

    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The source key is fed to the digest before the signature; swapping the order changes the
        // hash and so the file name.
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
    }

    public boolean equals(Object o) {
        if (!(o instanceof DataCacheKey)) {
            return false;
        } else {
            DataCacheKey other = (DataCacheKey)o;
            return this.sourceKey.equals(other.sourceKey) && this.signature.equals(other.signature);
        }
    }

    public int hashCode() {
        // Combines the same two fields that equals compares, so equal keys share a hash code.
        int result = this.sourceKey.hashCode();
        result = 31 * result + this.signature.hashCode();
        return result;
    }

    public String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }
}
