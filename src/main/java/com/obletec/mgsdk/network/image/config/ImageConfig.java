/*
 * Holds the image-library settings. Instances can only be made through Builder, because the
 * ImageConfig constructor and the Builder constructor are both private. Builder fields carry the
 * defaults: RGB_565, base name "obletec", disk caps of 80, 20 and 4 MB, URL formatting, traffic
 * saving and downsampling. Setters return the builder so calls can be chained, and build() copies
 * the builder's values into a new ImageConfig. ImageCenter reads the pixel format, base name, disk
 * caps and downsampling flags when it starts Fresco, and the other values are only exposed through
 * getters.
 */
package com.obletec.mgsdk.network.image.config;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.decoder.ImageDecoderConfig;

/**
 * 图片库配置
 */
public class ImageConfig {

	/**
	 * Pixel format for decoded bitmaps. The default RGB_565 uses 2 bytes per pixel and has no
	 * alpha channel, while ARGB_8888 uses 4.
	 */
	private final Bitmap.Config mBitmapConfig;

	private final String mBaseDirName;

	/**
	 * Sizes are in megabytes. ImageCenter converts them to bytes with int arithmetic, so a value
	 * must stay below 2048 for the product to stay positive.
	 */
	private final int mMaxDiskCacheSize;

	/**
	 * Smaller caps for when free disk space is low and very low.
	 */
	private int mMaxDiskCacheSizeOnLowDiskSpace;

	private int mMaxDiskCacheSizeOnVeryLowDiskSpace;

	/**
	 * Empty by default. It is only exposed through its getter.
	 */
	private final String mImgFormat;

	/**
	 * Null unless it is set on the builder.
	 */
	private final ImageDecoderConfig mImageDecoderConfig;

	private final boolean mIsDebug;

	private final boolean mIsUrlFormat;

	private final boolean mIsTrafficSaveEnable;

	private final boolean mDownsampleEnabled;

	private final boolean mUseDownsampligRatioForResizing;

	/**
	 * Copied from the builder's mBlurLoad. ImageCenter sets it to true.
	 */
	private final boolean mIsBlurLoad;

	public static class Builder {
		private Bitmap.Config mBitmapConfig = Bitmap.Config.RGB_565;

		private String mBaseDirName = "obletec";

		private int mMaxDiskCacheSize = 80;

		private int mMaxDiskCacheSizeOnLowDiskSpace = 20;

		private int mMaxDiskCacheSizeOnVeryLowDiskSpace = 4;

		private String mImgFormat = "";

		private ImageDecoderConfig mImageDecoderConfig;

		private boolean mIsDebug = false;

		private boolean mIsUrlFormat = true;

		private boolean mIsHttpDnsEnable = false;

		private boolean mIsTrafficSaveEnable = true;

		private boolean mDownsampleEnabled = true;

		private boolean mUseDownsampligRatioForResizing = false;

		private boolean mBlurLoad = false;

		/**
		 * Only newBuilder creates one, so every config starts from these defaults.
		 */
		private Builder() {
		}

		/**
		 * Copies the builder's current values. Later setter calls do not change configs that were
		 * already built, so the same builder can produce several independent configs.
		 */
		public ImageConfig build() {
			return new ImageConfig(this);
		}

		public Builder setBaseDirName(String baseDirName) {
			// Not validated. A null name makes ImageCenter's directory name "null_image_cache"
			// through string concatenation.
			mBaseDirName = baseDirName;
			return this;
		}

		public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
			mBitmapConfig = bitmapConfig;
			return this;
		}

		public Builder setBlurLoad(boolean blurLoad) {
			mBlurLoad = blurLoad;
			return this;
		}

		public Builder setDownsampleEnabled(boolean downsampleEnabled) {
			mDownsampleEnabled = downsampleEnabled;
			return this;
		}

		public Builder setImageDecoderConfig(ImageDecoderConfig imageDecoderConfig) {
			mImageDecoderConfig = imageDecoderConfig;
			return this;
		}

		public Builder setImgFormat(String imgFormat) {
			mImgFormat = imgFormat;
			return this;
		}

		public Builder setIsDebug(boolean isDebug) {
			mIsDebug = isDebug;
			return this;
		}

		public Builder setIsUrlFormat(boolean isUrlFormat) {
			mIsUrlFormat = isUrlFormat;
			return this;
		}

		public Builder setMaxDiskCacheSize(int maxDiskCacheSize) {
			// No range check, so zero or negative values are stored as given.
			mMaxDiskCacheSize = maxDiskCacheSize;
			return this;
		}

		public Builder setMaxDiskCacheSizeOnLowDiskSpace(int maxDiskCacheSizeOnLowDiskSpace) {
			mMaxDiskCacheSizeOnLowDiskSpace = maxDiskCacheSizeOnLowDiskSpace;
			return this;
		}

		public Builder setMaxDiskCacheSizeOnVeryLowDiskSpace(int maxDiskCacheSizeOnVeryLowDiskSpace) {
			mMaxDiskCacheSizeOnVeryLowDiskSpace = maxDiskCacheSizeOnVeryLowDiskSpace;
			return this;
		}

		public Builder setTrafficSaveEnable(boolean trafficSaveEnable) {
			mIsTrafficSaveEnable = trafficSaveEnable;
			return this;
		}

		public Builder setUseDownsampligRatioForResizing(boolean useDownsampligRatioForResizing) {
			mUseDownsampligRatioForResizing = useDownsampligRatioForResizing;
			return this;
		}
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public String getBaseDirName() {
		return mBaseDirName;
	}

	public Bitmap.Config getBitmapConfig() {
		return mBitmapConfig;
	}

	public ImageDecoderConfig getImageDecoderConfig() {
		return mImageDecoderConfig;
	}

	public String getImgFormat() {
		return mImgFormat;
	}

	public int getMaxDiskCacheSize() {
		return mMaxDiskCacheSize;
	}

	public int getMaxDiskCacheSizeOnLowDiskSpace() {
		return mMaxDiskCacheSizeOnLowDiskSpace;
	}

	public int getMaxDiskCacheSizeOnVeryLowDiskSpace() {
		return mMaxDiskCacheSizeOnVeryLowDiskSpace;
	}

	public boolean isBlurLoad() {
		return mIsBlurLoad;
	}

	public boolean isDebug() {
		return mIsDebug;
	}

	public boolean isDownsampleEnabled() {
		return mDownsampleEnabled;
	}

	public boolean isTrafficSaveEnable() {
		return mIsTrafficSaveEnable;
	}

	public boolean isUrlFormat() {
		return mIsUrlFormat;
	}

	public boolean isUseDownsampligRatioForResizing() {
		return mUseDownsampligRatioForResizing;
	}

	private ImageConfig(Builder builder) {
		// Copies the builder fields one by one. A field added to Builder needs its own line here
		// to reach the built config.
		mBitmapConfig = builder.mBitmapConfig;
		mBaseDirName = builder.mBaseDirName;
		mMaxDiskCacheSize = builder.mMaxDiskCacheSize;
		mMaxDiskCacheSizeOnLowDiskSpace = builder.mMaxDiskCacheSizeOnLowDiskSpace;
		mMaxDiskCacheSizeOnVeryLowDiskSpace = builder.mMaxDiskCacheSizeOnVeryLowDiskSpace;
		mIsDebug = builder.mIsDebug;
		mImgFormat = builder.mImgFormat;
		mIsUrlFormat = builder.mIsUrlFormat;
		mIsTrafficSaveEnable = builder.mIsTrafficSaveEnable;
		mImageDecoderConfig = builder.mImageDecoderConfig;
		mDownsampleEnabled = builder.mDownsampleEnabled;
		mUseDownsampligRatioForResizing = builder.mUseDownsampligRatioForResizing;
		mIsBlurLoad = builder.mBlurLoad;
	}
}
