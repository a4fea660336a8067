package com.obletec.sdk.migureader.page;

/**
 * Told when an image of a chapter has been saved locally; the key is its URL.
 */
public interface ImageFetcherListener {
    void onImageFetched(String key);
}
