package com.obletec.mgsdk.network.image.cache;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.FileCache;
import com.facebook.imagepipeline.core.DiskStorageCacheFactory;
import com.facebook.imagepipeline.core.DynamicDefaultDiskStorageFactory;
import com.facebook.imagepipeline.core.FileCacheFactory;

/**
 * The image pipeline's disk caches, kept where each DiskCacheConfig says.
 */
public class CMDiskStorageCacheFactory implements FileCacheFactory {
    private final DiskStorageCacheFactory mFactory =
            new DiskStorageCacheFactory(new DynamicDefaultDiskStorageFactory());

    @Override
    public FileCache get(DiskCacheConfig diskCacheConfig) {
        return mFactory.get(diskCacheConfig);
    }
}
