/*
 * A factor whose raw value is an image URL string. Every constructor sets the fields and then
 * calls setup. setup registers the URL in the store's downloaded-image map under the cache status
 * and starts a download only the first time that URL appears for that status. isReady then checks
 * that the matching cache file exists and decodes.
 */
package com.calnenix.mobile.analytics;

import java.net.URL;
import java.util.HashMap;

public class WTOptImageFactor extends WTOptFactor {

    protected WTOptImageFactor(String urlString, String identifierIn, long testIdentifierIn, String wtIdentifierIn) {
        
        // The cache status is "current" here, so the image is stored at the plain path.
        rawValue = urlString;
        this.identifier = identifierIn;
        testIdentifier = testIdentifierIn;
        this.wtIdentifier = wtIdentifierIn;
        cacheStatus = "current";
        
        setup();
    }
    
    protected WTOptImageFactor(String urlString, String identifierIn, String wtIdentifierIn) {
        
        // testIdentifier is not assigned and stays at the long default of 0.
        rawValue = urlString;
        this.identifier = identifierIn;
        this.wtIdentifier = wtIdentifierIn;
        cacheStatus = "current";

        setup();
    }
    
    WTOptImageFactor(String rawValue, String identifier, long testId,
            String wtIdentifier, String cacheCode) {
        this.rawValue = rawValue;
        this.identifier = identifier;
        this.testIdentifier = testId;
        this.wtIdentifier = wtIdentifier;
        
        // The caller picks the cache code; "temp" sends the file to the suffixed path.
        cacheStatus = cacheCode;
        
        setup();
    }

    WTOptImageFactor(String rawValue, String identifier, String wtIdentifier,
            String cacheCode) {
        this.rawValue = rawValue;
        this.identifier = identifier;
        this.wtIdentifier = wtIdentifier;
        
        cacheStatus = cacheCode;
        
        setup();
    }

    @Override
    protected boolean isReady() {
        // cacheStatus must not be null here; any value other than "temp" checks the plain path.
        if (cacheStatus.equals("temp")) {
            return WTOptImageCache.tempCacheHitForURL(remoteURL());
        } else {
            return WTOptImageCache.cacheHitForURL(remoteURL());
        }
    }

    protected URL remoteURL() {
        // A non-string or malformed value yields null; parse errors are logged, not thrown.
        if (!(rawValue instanceof String)) {
            return null;
        }
        try {
            return new URL((String)rawValue);
        } catch (Exception e) {
            WTCoreLog.e("remoteURL exception:" +e.getMessage());
        }
        return null;
    }

    protected void setup() {
        URL url = remoteURL();
        if (url == null) {
            return;
        }
        String cacheValue = url.toString();
        WTOptStore optimizeStore = WTOptimizeManager.sharedManager().getStore();
        // The store maps each cache status to a map from URL string to a value, and setup
        // registers each URL with an empty string.
        HashMap<String,String> cacheHash = (HashMap<String, String>) optimizeStore.getDownloadedImageCacheMap().get(cacheStatus);

        if (cacheHash == null) {
            cacheHash = new HashMap<String, String>();
            // Registering the URL before downloading makes a later factor with the same URL and
            // status return early instead of downloading again.
            cacheHash.put(cacheValue,"");
            optimizeStore.getDownloadedImageCacheMap().put(cacheStatus, cacheHash);
        } else {
            String urlStr = cacheHash.get(cacheValue);
            if (urlStr == null) {
                ((HashMap<String, String>) optimizeStore.getDownloadedImageCacheMap().get(cacheStatus)).put(cacheValue,"");
            } else {
                return;
            }
        }
        // No callback is passed, so completion is only seen by polling isReady.
        WTOptImageCache.downloadImageWithURL(remoteURL(), cacheStatus, null);
    }
}
