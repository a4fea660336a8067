/*
 * Turns a Glide Key into the hex string of its SHA-256 digest, and remembers up to 1000 results
 * per instance in an LRU map.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.util;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SafeKeyGenerator {
    private final LruCache<com.bumptech.glide.load.Key, String> loadIdToSafeHash = new LruCache(1000L);

    public  SafeKeyGenerator(){}

    public String getSafeKey(com.bumptech.glide.load.Key persistentKey) {
        String safeKey;
        // The lock covers only the lookup and the insert, so two threads may hash the same key at
        // once. They compute the same string, and the later put simply replaces the earlier one.
        synchronized (loadIdToSafeHash) {
            safeKey = loadIdToSafeHash.get(persistentKey);
        }

        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                persistentKey.updateDiskCacheKey(messageDigest);
                safeKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized (loadIdToSafeHash) {
                loadIdToSafeHash.put(persistentKey, safeKey);
            }
        }
        return safeKey;
    }
}
