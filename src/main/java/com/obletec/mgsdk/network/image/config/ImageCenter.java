/*
 * Configures and starts Fresco for the app. initImageCenter builds an ImageConfig from the
 * defaults with blur loading turned on. It then wires in an OkHttp-backed network fetcher, custom
 * disk-storage and cache-key factories, a memory-cache parameter supplier and a disk cache sized
 * from the config. Finally it logs the config and calls Fresco.initialize. This has to run before
 * CMImageLoader or any other Fresco pipeline use, because those calls rely on the pipeline that
 * Fresco.initialize creates.
 */
package com.obletec.mgsdk.network.image.config;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.obletec.mgreadsdkbase.utils.AndroidFileUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.OkHttpClientManager;
import com.obletec.mgsdk.network.image.cache.CMBitmapMemoryCacheParamsSupplier;
import com.obletec.mgsdk.network.image.cache.CMCacheKeyFactory;
import com.obletec.mgsdk.network.image.cache.CMDiskStorageCacheFactory;
import com.obletec.mgsdk.network.image.imagepipeline.OkHttpNetworkFetcher;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Fresco封装类
 */
public class ImageCenter {
	/** 把单例的instance设置为volatile类型，可以防止由于指令重新排序而导致的空指针异常 */
	private static volatile ImageCenter sInstance = null;

	/**
	 * The unlocked check skips locking once the instance exists. The second check inside the lock
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static ImageCenter getInstance() {
		if (sInstance == null) {
			synchronized (ImageCenter.class) {
				if (sInstance == null) {
					sInstance = new ImageCenter();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Returns free external-storage space in whole megabytes. It returns -1 below API 18, when the
	 * directory is missing, or when StatFs throws. Example: 1,000,000 free blocks of 4096 bytes
	 * give 4,096,000,000 / 1024 / 1024 = 3906 MB, because integer division drops the 0.25.
	 */
	@TargetApi(18)
	private static long getSDFreeSize() {
		try {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				File dir = Environment.getExternalStorageDirectory();
				if (dir != null && dir.exists() && dir.isDirectory()) {
					StatFs sf = new StatFs(dir.getPath());
					long blockSize;
					long availCount;
					// These long getters need API 18, which is why the version check and TargetApi
					// are there.
					blockSize = sf.getBlockSizeLong();
					availCount = sf.getAvailableBlocksLong();
					long SDFreeMB = availCount * blockSize / 1024 / 1024;
					return SDFreeMB;
				}
			}
		} catch (Exception e) {

		}
		return -1;
	}

	/** 缓存目录，所有分支都使用应用的缓存目录 */
	private static File getDiskLruCacheDir(Context context) {
		// Uses the application context so that no Activity is held. checkNotNull throws if the
		// context is null.
		Context ctx = Preconditions.checkNotNull(context).getApplicationContext();
		File cacheLocation;
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
					!Environment.isExternalStorageRemovable()) {
				cacheLocation = AndroidFileUtil.getCacheDir(ctx);
			} else {
				cacheLocation = AndroidFileUtil.getCacheDir(ctx);
			}
		} catch (Exception ex) {
			// The storage-state queries can throw, so the exception path still returns a cache
			// directory.
			cacheLocation = AndroidFileUtil.getCacheDir(ctx);
		}
		return cacheLocation;
	}

	private ImageCenter() {

	}

	private void printWDImageConfigLog(ImageConfig config) {
		// Only reads the config and writes it at debug level under the "CMImage" tag.
		NLog.d("CMImage", "CMImageComponent init..." + "Config:" +
				"DiskCacheDir->" + config.getBaseDirName() + "," +
				"MaxDiskCacheSize->" + config.getMaxDiskCacheSize() + "," +
				"MaxDiskCacheSizeOnLowDiskSpace->" + config.getMaxDiskCacheSizeOnLowDiskSpace() + "," +
				"MaxDiskCacheSizeOnVeryLowDiskSpace->" + config.getMaxDiskCacheSizeOnVeryLowDiskSpace() + "," +
				"BitmapConfig->" + config.getBitmapConfig() + "," +
				"UrlFormat->" + config.isUrlFormat() + "," +
				"ImgFormat->" + config.getImgFormat() + "," +
				"IsDebug->" + config.isDebug());
	}

	/** 初始化操作 */
	public void initImageCenter(Application service) {
		// Every setter below must run before build() at the end, because the built config is what
		// Fresco receives.
		ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(service);
		// Image downloads go through the client held by OkHttpClientManager.
		builder.setNetworkFetcher(new OkHttpNetworkFetcher(OkHttpClientManager.getInstance().getClient()));
		// Only blur loading differs from the builder defaults, so the pixel format is RGB_565, the
		// base name is "obletec" and downsampling stays on.
		ImageConfig config = ImageConfig.newBuilder().setBlurLoad(true).build();
		builder.setBitmapsConfig(config.getBitmapConfig());
		builder.setFileCacheFactory(new CMDiskStorageCacheFactory());
		builder.setCacheKeyFactory(new CMCacheKeyFactory());

		// 配置中的缓存大小以MB为单位
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(service)
				.setBaseDirectoryPath(getDiskLruCacheDir(service))
				.setBaseDirectoryName(config.getBaseDirName() + "_image_cache")
				.setMaxCacheSize(config.getMaxDiskCacheSize() * 1024 * 1024)
				.setMaxCacheSizeOnLowDiskSpace(config.getMaxDiskCacheSizeOnLowDiskSpace() * 1024 * 1024)
				.setMaxCacheSizeOnVeryLowDiskSpace(config.getMaxDiskCacheSizeOnVeryLowDiskSpace() * 1024 * 1024)
				.build();
		// With the defaults, the cache folder is "obletec_image_cache" under the app cache dir. The
		// cap is 80 MB = 83,886,080 bytes, shrinking to 20 MB and then 4 MB as free disk space
		// runs low.
		builder.setMainDiskCacheConfig(diskCacheConfig);
		builder.setBitmapMemoryCacheParamsSupplier(new CMBitmapMemoryCacheParamsSupplier());
		// When downsampling is on, ResizeOptions, such as those from CMImageLoader's width/height
		// overload, can shrink images while they decode.
		builder.setDownsampleEnabled(config.isDownsampleEnabled());
		builder.experiment().setUseDownsampligRatioForResizing(config.isUseDownsampligRatioForResizing());
		printWDImageConfigLog(config);
		// Fresco.initialize must come last. The pipeline takes the config that exists at build
		// time, and later changes to the builder do not reach it.
		Fresco.initialize(service, builder.build());
	}
}
