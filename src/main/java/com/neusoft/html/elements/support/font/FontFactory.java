/*
 * Builds the text Paint for a LayoutContext and resolves font-family names to Typefaces. The
 * cached builders store a new paint on layoutContext.textPaint and add the context to the page
 * model's fontTargets; a context that already has a paint keeps it. A family name is normalised by
 * removing spaces and lower-casing. It is then looked up among registered typefaces, then among
 * local font files loaded on first use, and otherwise falls back to the default family. The reset
 * methods reapply size, family and color to an existing paint.
 */
package com.neusoft.html.elements.support.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.neusoft.graphics.AntiAliasedPaint;
import com.neusoft.html.HtmlConfig;
import com.neusoft.html.PageContentModel;
import com.neusoft.html.context.LayoutContext;
import com.neusoft.html.context.StyleKey;
import com.neusoft.html.layout.nodes.HtmlPage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontFactory {
	private static String mDefaultFont = "normal";
	public static final String SYSTEM_NORMAL = "normal";
	
	/**
	 * Lookups normalise the requested name, but addFontFamily stores its key unchanged, so only
	 * lower-case, space-free keys can match. Typefaces loaded from local files are also cached
	 * here.
	 */
	private static Map FONT_FAMILY_MAP = new HashMap();
	/**
	 * Normalised name to font File; a file is read only when the name is first looked up.
	 */
	private static Map LOCAL_FONT_MAP = new HashMap();

	static {
		// Maps "normal" to the platform default, so the default family resolves until
		// setDefaultFont names another key.
		FONT_FAMILY_MAP.put(SYSTEM_NORMAL, Typeface.DEFAULT);
	}
	
	public static void addFontFamily(String name,Typeface font){
		FONT_FAMILY_MAP.put(name, font);
	}
	
	public static void clear(){
	}

	/**
	 * Returns the context rather than the paint. It creates a child of ancestorContext when
	 * layoutContext is null. The alpha, base-size and family properties are overwritten on every
	 * call, even when the context already had a paint. The paint itself is built only once.
	 */
	public static LayoutContext createLayoutContextForTextPaint(
			HtmlPage model,LayoutContext ancestorContext, LayoutContext layoutContext,
			float baseSize, int alpha,String font) {
		if(layoutContext==null){
			layoutContext = new LayoutContext(ancestorContext);
		}
		layoutContext.setProperty(StyleKey.FONT_ALPHA,
				new FontProperty(StyleKey.FONT_ALPHA, alpha));
		layoutContext.setProperty(StyleKey.BASE_FONT_SIZE, new FontSizeProperty(StyleKey.BASE_FONT_SIZE,baseSize));
		// The family is always set to "normal", so both the null-font path and the failure
		// fallback below resolve that key.
		layoutContext.setProperty(StyleKey.FONT_FAMILY, new FontFamilyProperty(SYSTEM_NORMAL));
		AntiAliasedPaint paint = layoutContext.textPaint;
		if (paint == null) {
			paint = new AntiAliasedPaint(AntiAliasedPaint.ANTI_ALIAS_FLAG);
			// Text size is base size times scale; for example 16 times 1.5 gives 24.
			paint.setTextSize(layoutContext.getBaseFontSize()
					.floatValue
					* layoutContext.getFontSizeScale().floatValue);
			paint.setColorProperty((ColorProperty)layoutContext.getFontColor());
			paint.setAlpha(((Integer) layoutContext.getFontAlpha().getValue()));
			paint.setFakeBoldText((Boolean)layoutContext.getFontBold().getValue());
			float f = 0;
			if((Boolean)layoutContext.getFontItalic().getValue()){
				// A negative horizontal skew slants upright glyphs to imitate italics.
				f = -0.3f;
			}
			paint.setTextSkewX(f);

			try {
				if(null != font){
					if(font.startsWith("file:///android_asset/")){
						paint.setTypeface(Typeface.createFromAsset(HtmlConfig.getInstance().getContext().getAssets(), font.substring(22)));
					} else {
						paint.setTypeface(Typeface.createFromFile(font));
					}
				} else {
					paint.setTypeface(getFontFamily((String) layoutContext.getFontFamily().getValue()));
				}	
			} catch (Exception e) {
				paint.setTypeface(getFontFamily((String) layoutContext.getFontFamily().getValue()));
			}
			layoutContext.textPaint = paint;
			
			// Only a context that gets a new paint is added, so a context is not registered twice
			// by this method.
			PageContentModel contentModel = model.offsetTransformer;
			if (contentModel != null) {
				contentModel.fontTargets.add(layoutContext);
			}
		}
		return layoutContext;
	}
	
	/**
	 * Builds a new paint on every call, without caching or registering it. It sets no alpha and no
	 * typeface, so those keep the Paint defaults.
	 */
	public static AntiAliasedPaint createPaintNoneTypeface(HtmlPage model,
			LayoutContext layoutContext) {
		AntiAliasedPaint paint = new AntiAliasedPaint(
				AntiAliasedPaint.ANTI_ALIAS_FLAG);
		paint.setTextSize(layoutContext.getBaseFontSize().floatValue
				* layoutContext.getFontSizeScale().floatValue);
		
		paint.setColorProperty((ColorProperty)layoutContext.getFontColor());
		paint.setFakeBoldText((Boolean)layoutContext.getFontBold().getValue());
		float f = 0;
		if((Boolean)layoutContext.getFontItalic().getValue()){
			f = -0.3f;
		}
		paint.setTextSkewX(f);
		return paint;
	}

	/**
	 * Same as the paint setup above, but the typeface always comes from the context's family and
	 * no explicit font is accepted.
	 */
	public static AntiAliasedPaint createTextPaint(HtmlPage model,
			LayoutContext layoutContext) {

		AntiAliasedPaint paint = layoutContext.textPaint;
		if (paint == null) {
			paint = new AntiAliasedPaint(AntiAliasedPaint.ANTI_ALIAS_FLAG);
			paint.setTextSize(layoutContext.getBaseFontSize()
					.floatValue
					* layoutContext.getFontSizeScale().floatValue);
			paint.setColorProperty((ColorProperty)layoutContext.getFontColor());
			paint.setAlpha(((Integer) layoutContext.getFontAlpha().getValue()));
			paint.setFakeBoldText((Boolean)layoutContext.getFontBold().getValue());
			float f = 0;
			if((Boolean)layoutContext.getFontItalic().getValue()){
				f = -0.3f;
			}
			paint.setTextSkewX(f);
			paint.setTypeface(getFontFamily((String) layoutContext.getFontFamily().getValue()));
			
			layoutContext.textPaint = paint;
			PageContentModel contentModel = model.offsetTransformer;
			if (contentModel != null) {
				contentModel.fontTargets.add(layoutContext);
			}
		}
		return paint;
	}
	
	public static void setLocalFont(String name,File file){
		if(name!=null&&file!=null){
			// Names are normalised before storing, so "Noto Sans" is stored as "notosans".
			LOCAL_FONT_MAP.put(name.replaceAll(" ", "").toLowerCase(), file);
		}
	}
	
	public static void removeLocalFont(String name){
		if(name!=null){
			LOCAL_FONT_MAP.remove(name.replaceAll(" ", "").toLowerCase());
		}
	}
	
	/**
	 * The name must be non-null. A local file that is missing or fails to load yields
	 * Typeface.DEFAULT rather than the default family. A loaded typeface is cached under the
	 * normalised name, so later lookups skip the file, and removeLocalFont does not undo that.
	 */
	private static Typeface getFontFamily(String name){
		name=name.replaceAll(" ", "").toLowerCase();
		Typeface typeFace = null;
		if(FONT_FAMILY_MAP.containsKey(name)){
			typeFace = (Typeface) FONT_FAMILY_MAP.get(name);
		} else if(LOCAL_FONT_MAP.containsKey(name)){
			File file = (File) LOCAL_FONT_MAP.get(name);
			if(file.exists()){
				try {
					typeFace = Typeface.createFromFile(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(typeFace!=null){
					FONT_FAMILY_MAP.put(name, typeFace);
				}
			}
		} else {
			// mDefaultFont is used as a key without normalisation; if it is absent, the final line
			// returns Typeface.DEFAULT.
			typeFace = (Typeface) FONT_FAMILY_MAP.get(mDefaultFont);
		}
		return typeFace!=null?typeFace:Typeface.DEFAULT;
	}

	/**
	 * Does nothing for a context whose paint was never built.
	 */
	public static void resetFontSize(LayoutContext layoutContext) {
		Paint paint = layoutContext.textPaint;
		if(paint==null){
			return;
		}
		paint.setTextSize(layoutContext.getBaseFontSize().floatValue
				* layoutContext.getFontSizeScale().floatValue);
	}

	public static void resetFontFamily(LayoutContext layoutContext) {
		Paint paint = layoutContext.textPaint;
		if(paint==null){
			return;
		}
		paint.setTypeface(getFontFamily((String) layoutContext.getFontFamily().getValue()));
	}

	public static void resetFontBase(LayoutContext layoutContext) {
		AntiAliasedPaint paint = layoutContext.textPaint;
		if(paint==null){
			return;
		}
		// Passes the paint's own color property back in, then refreshes size and family from the
		// context.
		paint.setColorProperty(paint.colorProperty);
		resetFontSize(layoutContext);
		resetFontFamily(layoutContext);
	}
	
	public static void setDefaultFont(String name){
		mDefaultFont = name;
	}
}
