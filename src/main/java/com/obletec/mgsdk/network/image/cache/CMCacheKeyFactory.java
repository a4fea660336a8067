package com.obletec.mgsdk.network.image.cache;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * The image pipeline's cache keys: those of Fresco's default factory.
 */
public class CMCacheKeyFactory extends DefaultCacheKeyFactory {
}
