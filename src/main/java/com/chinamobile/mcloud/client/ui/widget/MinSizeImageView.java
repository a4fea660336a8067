package com.chinamobile.mcloud.client.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ScreenUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * ImageView that redoes ImageView's own measure pass by reading its private fields through
 * reflection, then stretches the result to screen width and caps the height. If any reflective
 * step throws, the stock measure is used instead.
 */
public class MinSizeImageView extends ImageView{
	/**
	 * The order matters: the constructor reads these attributes by index 0 to 4.
	 */
	protected int[] ATTR = new int[] { R.attr.minWidth,R.attr.minHeight,R.attr.microSize,R.attr.widthStretchRatio,R.attr.heightStretchRatio};
	float widthStretchRatio=0;
	float heightStretchRatio=0;
	int screenWidth=0;
	int screenHeight=0;
	int wRatio=0;
	int hRatio=0;
	/**
	 * Reads a private boolean declared on ImageView itself. A missing name throws
	 * NoSuchFieldException, which onMeasure catches.
	 */
	private boolean reflectBoolean(String fieldName) throws Exception {
		Field field = ImageView.class.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.getBoolean(this);
	}
	
	/**
	   * 通过反射获取private int mDrawableWidth immageview中的mDrawableWidth私有变量，如果不知道具体类型，
	   * 则更换class或者做适当的转换
	   */
	  private int reflectInt(Class clazz,String fieldName) throws Exception {
	    // Reads a private int from the given class, with this view as the instance.
	    Field field = clazz.getDeclaredField(fieldName);
	    field.setAccessible(true);
	    return field.getInt(this);
	  }

	  /**
	   * 改写imageView中的对应反射变量
	   * @param fieldName
	   * @param value
	   * @throws Exception
	   */
	  private void reflectIntSet(String fieldName,int value) throws Exception
	  {
	    Field field = ImageView.class.getDeclaredField(fieldName);
	    field.setAccessible(true);
	    field.setInt(this, value);
	  }
	  /**
		 * 
		 * 通过反射获取ImageView中相应的私有函数，一般是方法
		 * 
		 * @param methodName
		 * @throws Exception
		 */
		private void reflectMethod(Class<?> clazz, String methodName)
				throws NoSuchMethodException, IllegalAccessException,
				InvocationTargetException {
			// Calls a private no-argument method declared on the given class. Exceptions thrown
			// inside it arrive wrapped in InvocationTargetException.
			Method method = clazz.getDeclaredMethod(methodName);
			method.setAccessible(true);
			method.invoke(this);
		}
		/**
		   * Resolves the size for one dimension in the same way as ImageView's resolveAdjustedSize().
		   * @param desiredSize
		   * @param maxSize
		   * @param measureSpec
		   * @return
		   */
		  private int resolveAdjustedSize(int desiredSize, int maxSize,
		      int measureSpec) {
		    // Example: desired 300, max 200 and AT_MOST 250 give 200. EXACTLY 400 gives 400
		    // whatever the desired or max size is.
		    int result = desiredSize;
		    int specMode = MeasureSpec.getMode(measureSpec);
		    int specSize = MeasureSpec.getSize(measureSpec);
		    switch (specMode) {
		    case MeasureSpec.UNSPECIFIED:
		      /*
		       * Parent says we can be as big as we want. Just don't be larger than
		       * max size imposed on ourselves.
		       */
		      result = Math.min(desiredSize, maxSize);
		      break;

		    case MeasureSpec.AT_MOST:
		      // Parent says we can be as big as we want, up to specSize.
		      // Don't be
		      // larger than specSize, and don't be larger than the max size
		      // imposed
		      // on ourselves.
		      result = Math.min(Math.min(desiredSize, specSize), maxSize);
		      break;

		    case MeasureSpec.EXACTLY:
		      // No choice. Do what we are told.
		      result = specSize;
		      break;
		    }
		    return result;
		  }
	/**
	 * override onMeasure()
	 */
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  try {
			Class clazz=ImageView.class;
			// This runs first so the drawable and mDrawableWidth/mDrawableHeight are current
			// before they are read below.
			reflectMethod(clazz, "resolveUri");
			
			// Get drawable
		    Drawable drawable = this.getDrawable();
		    int w;
		    int h;

		    // Get view dimensions
		    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		    // Determine how to size the view
		    boolean adjustViewBounds=false;
		    boolean resizeWidth = false;
		    boolean resizeHeight = false;
		    float desiredAspect = 0.0f;
		    if (null == drawable) {
		      // If no drawable, its intrinsic size is 0.
		      reflectIntSet("mDrawableWidth", -1);
		      reflectIntSet("mDrawableHeight", -1);
		      w = h = 0;
		    } else {
		    	w = reflectInt(clazz, "mDrawableWidth");
		    	h = reflectInt(clazz, "mDrawableHeight");
		    	// A drawable with no intrinsic size (-1) counts as 1x1. This keeps w/h below from
		    	// dividing by zero.
		    	if(w<=0){
		    		w=1;
		    	}
		    	if(h<=0){
		    		h=1;
		    	}
		      adjustViewBounds = reflectBoolean("mAdjustViewBounds");

		      if (adjustViewBounds) {
		        resizeWidth = widthMode != MeasureSpec.EXACTLY;
		        resizeHeight = heightMode != MeasureSpec.EXACTLY;
		        // Example: a 400x200 drawable gives 2.0.
		        desiredAspect = (float) w / h;
		      }
		    }
		    int paddingLeft =this.getPaddingLeft();
		    int paddingRight = this.getPaddingRight();
		    int paddingTop = this.getPaddingTop();
		    int paddingBottom = this.getPaddingBottom();
		    int pleft = paddingLeft + paddingRight;
		    int ptop = paddingTop + paddingBottom;

		    //reflect another key variable here
		    boolean mAdjustViewBoundsCompat  = reflectBoolean("mAdjustViewBoundsCompat");
		    int mMaxWidth = reflectInt(clazz, "mMaxWidth");
		    int mMaxHeight =  reflectInt(clazz, "mMaxHeight");
		    int desiredWidth;
		    int desiredHeight;
		    if (!resizeWidth && !resizeHeight) {
		      /*
		       * We are either don't want to preserve the drawable's aspect ratio,
		       * or we are not allowed to change view dimensions. Just measure in
		       * the normal way.
		       */
		      desiredWidth = (w + pleft);
		      desiredHeight = (h + ptop);

		      desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());
		      desiredHeight = Math.max(desiredHeight,
		          getSuggestedMinimumHeight());

		      w = resolveSizeAndState(desiredWidth, widthMeasureSpec, 0) & MEASURED_SIZE_MASK;
		      h = resolveSizeAndState(desiredHeight, heightMeasureSpec, 0) & MEASURED_SIZE_MASK;
		    } else {
		      /*
		       * Measure both dimensions within the maximums, then adjust the one
		       * that may change to keep the drawable's aspect ratio.
		       */
		      w = resolveAdjustedSize(w + pleft, mMaxWidth, widthMeasureSpec);
		      h = resolveAdjustedSize(h + ptop, mMaxHeight, heightMeasureSpec);
		      // Are we allowed to adjust the width or height?
		      boolean allowWidthAdjustment = widthMode != MeasureSpec.EXACTLY;
		      boolean allowHeightAdjustment = heightMode != MeasureSpec.EXACTLY;

		        /*
		         * Check if changing one dimension can help bring the other
		         * dimension into aspect ratio range. If not, change both.
		         */
		        if (desiredAspect != 0.0f) {
		          // This is the aspect of the content area, with padding taken off both sides.
		          float actualAspect = (float) (w - pleft)
		              / (h - ptop);

		          // The tolerance skips adjustment when the float aspects already match.
		          if (Math.abs(actualAspect - desiredAspect) > 0.0000001) {

		            boolean done = false;

		            // Try adjusting width to be proportional to height
		            if (allowWidthAdjustment) {
		              // Example: aspect 2.0, h 150, ptop 10 and pleft 10 give 2.0*140+10 = 290.
		              int newWidth = (int) (desiredAspect * (h - ptop))
		                  + pleft;

		              // Allow the width to outgrow its original
		              // estimate if height
		              // is fixed.
		              if (!allowHeightAdjustment && !mAdjustViewBoundsCompat) {
		                w = resolveAdjustedSize(newWidth, mMaxWidth,
		                    widthMeasureSpec);
		              }

		              // The proportional width is kept only if it fits the width already resolved.
		              // Otherwise the code tries the height.
		              if (newWidth <= w) {
		                w = newWidth;
		                done = true;
		              }
		            }

		            // Try adjusting height to be proportional to width
		            if (!done && allowHeightAdjustment) {
		              // Example: aspect 2.0, w 290 and pleft 10 give 280/2.0 + ptop.
		              int newHeight = (int) ((w - pleft) / desiredAspect)
		                  + ptop;

		              // Allow the height to outgrow its original
		              // estimate if width is
		              // fixed.
		              if (!allowWidthAdjustment && !mAdjustViewBoundsCompat) {
		                h = resolveAdjustedSize(newHeight, mMaxHeight,
		                    heightMeasureSpec);
		              }

		              if (newHeight <= h) {
		                h = newHeight;
		                done = true;
		              }
		            }
		          }
		        }
		    }
		    // Stretch to the screen width once the width reaches the width ratio, and cap the height
		    if(w>=wRatio){
		    	float w2h=(float)screenWidth/w;
		    	w=screenWidth;
		    	h=new Float(w2h*h).intValue();
		    }
		    // The cap is applied after the stretch, so a stretched height can still be cut to
		    // hRatio.
		    if(hRatio>0 && h>hRatio){
		    	h=hRatio;
		    }
		    setMeasuredDimension(w, h);
		} catch (Exception e) {
			 // If a private field or method cannot be found or reached, measuring falls back to
			 // ImageView's own. Stretching and capping are then skipped.
			 super.onMeasure(widthMeasureSpec, heightMeasureSpec);;
		}
	  }

	int mMinWidth;
    int mMinHeight;
    int mMicroSize;
    public MinSizeImageView(Context context) {
        super(context);
        screenWidth=ScreenUtil.getScreenWidth(context);
        screenHeight=ScreenUtil.getScreenHeight(context);
    }
     

    /**
     * Only this constructor reads the attributes. The one-argument constructor leaves both ratios
     * and wRatio/hRatio at 0.
     */
    public MinSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 0 to 4 below follow the order of ATTR.
        TypedArray a = context.obtainStyledAttributes(attrs,ATTR);                
        mMinWidth = a.getDimensionPixelSize(0, 1);                        
        mMinHeight = a.getDimensionPixelSize(1, 1);
        mMicroSize = a.getDimensionPixelSize(2, 1);
        widthStretchRatio = a.getFloat(3, 0F);
        heightStretchRatio = a.getFloat(4, 0F);
        a.recycle(); 
        screenWidth=ScreenUtil.getScreenWidth(context);
    	screenHeight=ScreenUtil.getScreenHeight(context);
    	// Example: screen 1080x1920 with ratios 0.5 and 0.4 gives wRatio 540 and hRatio 768.
    	wRatio=new Float(screenWidth*widthStretchRatio).intValue();
    	hRatio=new Float(screenHeight*heightStretchRatio).intValue();
    }
}
