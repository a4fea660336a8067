/*
 * Shows an image chosen by an optimize test in place of the view's own image. Constructors that
 * take an identifier, passed in or read from the optimize_wtIdentifier XML attribute, first save
 * the current drawable's bitmap and then run applyTest. applyTest looks up the factors for that
 * identifier in the shared manager's store, keeps the last one, and swaps in the bitmap cached for
 * its remote URL. When a factor was found and the manager is enabled, imageInfo reports the test's
 * ids to the store. The Context-only constructor sets no identifier, so applyTest does nothing
 * until setWtIdentifier is called.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Class WTOptImageView that handles observation of experiments in regards to hosted image
 */
public class WTOptImageView extends ImageView implements WTIOptimizeUIView{
	/**
	 * Image shown before the test ran; applyTest puts it back when the store has no factor for the
	 * identifier.
	 */
	private Bitmap originalBitmap;
	private WTOptImageFactor wtFactor;
	private String wtIdentifier;
	private boolean hasConversions = false;
	
	/**
	 * Builds a one-entry map from the factor identifier to its project, test and experiment ids,
	 * tagged with property image. It passes the map to the store with this view's identifier and
	 * hashCode as the unique value. It dereferences wtFactor, so it may only run after applyTest
	 * has found a factor, which is why the constructors check wtFactor first.
	 */
	private void imageInfo() {
		Map<String, Map<String, Object>> test = new HashMap<String, Map<String, Object>>();
		Map<String, Object> testInfo = new HashMap<String, Object>();
		testInfo.put("projectTypeID", wtFactor.test.projectTypeId);
		testInfo.put("factorID", wtFactor.identifier);
		testInfo.put("wtIdentifier", wtFactor.wtIdentifier);
		testInfo.put("property", "image");
		testInfo.put("projectID", wtFactor.test.projectId);
		testInfo.put("testID", wtFactor.test.testId);
		testInfo.put("experimentID", wtFactor.test.experimentId);
		test.put(wtFactor.identifier, testInfo);

		WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(test, this.wtIdentifier, this.hashCode());
	}
	
	@Override
	public void applyTest() {

		WTOptimizeManager opt = WTOptimizeManager.sharedManager();
		if (wtIdentifier != null && opt != null) {
			List<WTOptConversion> optConversions = opt.getStore().getOptimizeDatabase().getConversionsForWtIdentifier(wtIdentifier);
			// True only when the database returns a non-empty list.
			hasConversions = optConversions != null && !optConversions.isEmpty();

			ArrayList<WTOptFactor> factors = opt.getStore().optimizeFactorsForIdentifier(wtIdentifier);
			if (factors == null) {
				this.setImageBitmap(originalBitmap);
				return;
			}
			
			// When several factors match, the last one in the list is used.
			wtFactor = (WTOptImageFactor)factors.get(factors.size() - 1);
			if (wtFactor == null){
				this.setImageBitmap(originalBitmap);
				return;
			}
			URL url = wtFactor.remoteURL();
			if (url != null && url.toString() != null){
				Bitmap bitmap = WTOptImageCache.imageWithURL(wtFactor.remoteURL());
				// A cache miss leaves whatever image is already shown.
				if (bitmap != null) {
					this.setImageBitmap(bitmap);
				}
			}
		}
	}

	public WTOptImageView(Context context) {
		super(context);
	}

	@Override
	public String getWtIdentifier() {
		return wtIdentifier;
	}
	
	@Override
	public boolean hasConversions() {
		return hasConversions;
	}

	@Override
	public void setWtIdentifier(String wtIdentifier) {
		this.wtIdentifier = wtIdentifier;
	}

	public WTOptImageView(Context context, String wtIdentifier) {
		super(context);
		setWtIdentifier(wtIdentifier);
		this.originalBitmap = this.getDrawable() != null ? ((BitmapDrawable)this.getDrawable()).getBitmap() : null;
		applyTest();
		if (wtFactor != null && WTOptimizeManager.sharedManager().isEnabled()) {
			imageInfo();
		}
	}

	public WTOptImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.optimize);
		setWtIdentifier(typedArray.getString(R.styleable.optimize_wtIdentifier));
		// Captured after super has applied the XML image and before applyTest may replace it, so
		// the fallback in applyTest restores the layout's image.
		this.originalBitmap = this.getDrawable() != null ? ((BitmapDrawable)this.getDrawable()).getBitmap() : null;
		applyTest();
		typedArray.recycle();
		if (wtFactor != null && WTOptimizeManager.sharedManager().isEnabled()) {
			imageInfo();
		}
	}

	public WTOptImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.originalBitmap = this.getDrawable() != null ? ((BitmapDrawable)this.getDrawable()).getBitmap() : null;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.optimize);
		setWtIdentifier(typedArray.getString(R.styleable.optimize_wtIdentifier));
		applyTest();
		typedArray.recycle();
		if (wtFactor != null && WTOptimizeManager.sharedManager().isEnabled()) {
			imageInfo();
		}
	}
}
