/*
 * Lets an experiment restyle an editable text field, using the merged factor the shared manager's
 * store holds for this view's wtIdentifier. The attribute-based constructors read wtIdentifier
 * from XML, record the inflated look (background, gravity, text, text color, typeface, size,
 * hint), and then call applyTest. When a merged factor exists, applyTest replaces text, colors,
 * font, alignment, hint and background, and layers attributed-text rules onto a SpannableString as
 * spans over the whole text or over character ranges. When no factor exists it restores the
 * recorded look. A non-null factor after applyTest makes the constructor record a page view keyed
 * by identifier and hash code.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WTOptEditText extends EditText implements WTIOptimizeUIView {
    /**
     * Recorded look from before any test, captured by getDefaultStyleAttributes.
     * setDefaultStyleAttributes writes it all back when no factor matches, and applyTest reuses
     * the background when the factor has no background color.
     */
    private Drawable originalDrawable;
    private int originalGravity;
    private CharSequence originalText;
    private int originalTextColor;
    private Typeface originalTypeface;
    private float originalTextSize;
    private CharSequence originalHint;
    
    /**
     * Set from the XML attribute or by setWtIdentifier; while it is null, applyTest returns
     * without doing anything.
     */
    private String wtIdentifier;
    /**
     * Result of the latest applyTest. It is null when mergeFactors returns nothing, and the
     * constructors check it to decide whether to record a page view.
     */
    private WTOptMultivariateFactor wtFactor;
    /**
     * Reset to null at the start of each applyTest and created only when the factor supplies text,
     * so the span helpers only ever see text from the current run.
     */
    private SpannableString spannableString;
    /**
     * Created only when the factor's background color is nonzero; it is installed as the
     * background at the end of applyTest.
     */
    private GradientDrawable gradientDrawable;
    /**
     * True when the database lists at least one conversion for the identifier; it keeps its old
     * value when applyTest returns early.
     */
    private boolean hasConversions = false;

    /** --------  Initializers -------- **/
    
    public WTOptEditText(Context context) {
        super(context);
        // Without attributes there is no wtIdentifier, so only the look is recorded; the caller
        // must set an identifier and call applyTest before any test takes effect.
        getDefaultStyleAttributes();
    }

    public WTOptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The identifier is read first because applyTest returns early when it is null, and the
        // look is recorded before applyTest so that the inflated values, not the test values, are
        // what gets restored later.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));
        
        getDefaultStyleAttributes();
        applyTest();
        a.recycle();
        
        // If you have init'ed your library for Optimize's use & your view is tagged with wtIdentifier, then wtFactor value will be set
        if (wtFactor != null) {
            // Page view actions attached to the reference point of the experiment -- collect appropriate analytics
            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            // The view's hash code serves as the unique value, keeping apart several views that
            // share one wtIdentifier.
            store.collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), wtIdentifier, this.hashCode());
        }
    }

    public WTOptEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Same order as the two-argument constructor: identifier, then the recorded look, then the
        // test, then the recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        setWtIdentifier(a.getString(R.styleable.optimize_wtIdentifier));

        getDefaultStyleAttributes();
        applyTest();
        a.recycle();

        // If you have init'ed your library for Optimize's use & your view is tagged with wtIdentifier, then wtFactor value will be set
        if (wtFactor != null) {
            // Page view actions attached to the reference point of the experiment -- collect appropriate analytics
            WTOptStore store = WTOptimizeManager.sharedManager().getStore();
            store.collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), wtIdentifier, this.hashCode());
        }
    }
    
    /**
     * Reads "color", "backgroundColor" and a nested "font" map with "fontSize" and "fontName",
     * then puts each value it found on the whole spannableString. A zero color, a size of zero or
     * less, or an empty font name counts as unset, so nothing is applied for it.
     */
    private void baseAttributesString(Map<String, Object> attributedString){
        int color = 0;
        int backgroundColor = 0;
        int fontSize = 0;
        String fontName = null;
        for (Map.Entry<String, Object> line : attributedString.entrySet()) {
            if(line.getKey().equals("color")){
                color = WTOptMultivariateFactor.colorConversion((String) line.getValue());
            }
            if(line.getKey().equals("backgroundColor")){
                backgroundColor = WTOptMultivariateFactor.colorConversion((String) line.getValue());
            }
            if (line.getKey().equals("font")) {
                Map font = (Map) line.getValue();
                for (Map.Entry entryFont : (Set<Map.Entry>) font.entrySet()) {
                    if (((String) entryFont.getKey()).equals("fontSize")) {
                        // The value must be boxed as an Integer; the (int) cast throws
                        // ClassCastException for a Long or a Double.
                        fontSize =  (int) entryFont.getValue();
                    }
                    if (((String) entryFont.getKey()).equals("fontName")) {
                        fontName = (String) entryFont.getValue();
                    }
                }
            }
            
        }
        
        if(color != 0 && spannableString != null){
            // INCLUSIVE_INCLUSIVE over 0..length means characters typed at either end of the text
            // also pick up the style.
            spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if(backgroundColor != 0 && spannableString != null){
            spannableString.setSpan(new BackgroundColorSpan(backgroundColor), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if(fontSize > 0 && spannableString != null){
            // The true flag makes the size count in density-independent pixels rather than raw
            // pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if(fontName != null && fontName.length() > 0 && spannableString != null){
            spannableString.setSpan(new TypefaceSpan(fontName), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

    }
    
    /**
     * Same keys as baseAttributesString, plus "from" and "to", the first and last character
     * indices included, both -1 when absent. For the text "Hello" (length 5) with from 1 and to 9,
     * "to" is clamped to 4 and the spans cover [1,5), which is "ello". With from 3 and to 1 it
     * returns, and a missing "from" leaves -1, so no span is set.
     */
    private void fontString(Map<String, Object> attributesString){
        int color = 0;
        int backgroundColor = 0;
        int fontSize = 0;
        String fontName = null;
        int fontFrom = -1;
        int fontTo = -1;
        for (Map.Entry<String, Object> line : attributesString.entrySet()) {
            if(line.getKey().equals("color")){
                color = WTOptMultivariateFactor.colorConversion((String) line.getValue());
            }
            if(line.getKey().equals("backgroundColor")){
                backgroundColor = WTOptMultivariateFactor.colorConversion((String) line.getValue());
            }
            if(line.getKey().equals("from")){
                // Like fontSize, these must be Integer values or the cast throws.
                fontFrom = (int) line.getValue();
            }
            if(line.getKey().equals("to")){
                fontTo = (int) line.getValue();
            }
            if (line.getKey().equals("font")) {
                Map font = (Map) line.getValue();
                for (Map.Entry entryFont : (Set<Map.Entry>) font.entrySet()) {
                    if (((String) entryFont.getKey()).equals("fontSize")) {
                        fontSize =  (int) entryFont.getValue();
                    }
                    if (((String) entryFont.getKey()).equals("fontName")) {
                        fontName = (String) entryFont.getValue();
                    }
                }
            }
            
        }
        
        // Clamps "to" to the last index; for empty text it becomes -1, so any "from" of zero or
        // more fails the next check and returns.
        if(fontTo >= spannableString.toString().length()){
            fontTo = spannableString.toString().length()-1;
        }
        if(fontFrom > fontTo){
            return;
        }
        if(fontTo >= 0 && fontFrom >= 0 && color != 0 && spannableString != null && spannableString.toString().length() != 0 && fontTo < spannableString.toString().length()){
            // The end is fontTo+1 because span ends are exclusive. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at the range edges unstyled.
            spannableString.setSpan(new ForegroundColorSpan(color), fontFrom, fontTo+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(fontTo >= 0 && fontFrom >= 0 && backgroundColor != 0 && spannableString != null && spannableString.toString().length() != 0 && fontTo < spannableString.toString().length()){
            spannableString.setSpan(new BackgroundColorSpan(backgroundColor), fontFrom, fontTo+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(fontTo >= 0 && fontFrom >= 0 && fontSize > 0 && spannableString != null && spannableString.toString().length() != 0 && fontTo < spannableString.toString().length()){
            spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), fontFrom, fontTo+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(fontTo >= 0 && fontFrom >= 0 && fontName != null && fontName.length() > 0 && spannableString != null && spannableString.toString().length() != 0 && fontTo < spannableString.toString().length()){
            spannableString.setSpan(new TypefaceSpan(fontName), fontFrom, fontTo+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** --------  Style supporting functions -------- **/
    private void getDefaultStyleAttributes() {
        // Captures the current look so it can be restored; the constructors call this before
        // applyTest.
        originalDrawable = this.getBackground();
        originalGravity = this.getGravity();
        originalText = this.getText();
        originalTextColor = this.getCurrentTextColor();
        originalTypeface = this.getTypeface();
        originalTextSize = this.getTextSize();
        originalHint = this.getHint();
    }

    private void setDefaultStyleAttributes() {
        // Undoes every property applyTest can change, including hint and background.
        this.setBackground (originalDrawable);
        this.setGravity (originalGravity);
        this.setText (originalText);
        this.setTextColor (originalTextColor);
        this.setTypeface(originalTypeface);
        // getTextSize() reports pixels
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        this.setHint(originalHint);
    }

    /** --------  WTIOptimizeUIView protocol implementation -------- **/
    @Override
    public void applyTest() {

        // On early return, wtFactor, spannableString and hasConversions keep the values from any
        // earlier run.
        WTOptimizeManager optimizeManager = WTOptimizeManager.sharedManager();
        if (wtIdentifier == null || optimizeManager == null) {
            return;
        }
        WTOptStore store = optimizeManager.getStore();
        
        List<WTOptConversion> wtOptConversion = store.getOptimizeDatabase().getConversionsForWtIdentifier(wtIdentifier);
        hasConversions = (wtOptConversion!= null && !wtOptConversion.isEmpty());
        
        // Clearing this first means spans from a previous run cannot carry into this one when the
        // new factor has no text.
        spannableString = null;
        wtFactor =  WTOptMultivariateFactor.mergeFactors(store.optimizeFactorsForIdentifier(wtIdentifier), this);
        
        if (wtFactor != null) {
            
            if (wtFactor.text() != null) {
                String text = wtFactor.text();
                // Plain text is set now; when text exists the spanned copy replaces it below,
                // after the spans are built.
                setText(text);
                spannableString = new SpannableString(text);
            }
            if (wtFactor.backgroundColor() != 0) {
                int color = wtFactor.backgroundColor();
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(color);
            }
            if (wtFactor.font()!= null && wtFactor.font().size() > 0) {
                Map<TextAttribute, Object> attributesFont = wtFactor.font();
                if (attributesFont.get(TextAttribute.SIZE) != null) {
                    // The one-argument setTextSize interprets the value as scaled pixels (sp), and
                    // the stored size must be an Integer.
                    setTextSize((int) attributesFont.get(TextAttribute.SIZE));
                }
                // The typeface is set whenever the font map is non-empty, even if it holds only a
                // size.
                setTypeface(WTOptMultivariateFactor.getFontType((String)attributesFont.get(TextAttribute.FONT)));
            }
            if (wtFactor.textColor() != 0) {
                int textColor = wtFactor.textColor();
                setTextColor(textColor);
            }
            // "baseAttributes" styles the whole text, while "attributes" is a list of range maps
            // applied in list order, so later overlapping spans sit on top. Both run only when the
            // factor supplied text.
            if (wtFactor.attributedText() != null) {
                for (Map.Entry<String, Object> line : wtFactor.attributedText().entrySet()) {
                    if(line.getKey().equals("baseAttributes") && spannableString != null){
                        Map<String, Object> attributedString  = (Map<String, Object>) line.getValue();
                        baseAttributesString(attributedString);                      
                    }
                    if(line.getKey().equals("attributes") && spannableString != null){
                        List arrayAttributedString  = (List) line.getValue();
                        for (int i =0; i < arrayAttributedString.size();i++){
                            Map<String, Object> attributedString  = (Map<String, Object>) arrayAttributedString.get(i);
                            fontString(attributedString);  
                        }
                    }
                }
            }
            // "center", "left" and "right" are recognised; any other value falls back to center
            // and is logged.
            switch(wtFactor.textAlignment()) {
            case "center":
                setGravity(Gravity.CENTER);
                break;
            case "left":
                setGravity(Gravity.LEFT);
                break;
            case "right":
                setGravity(Gravity.RIGHT);
                break;
            default:
                setGravity(Gravity.CENTER);
                WTCoreLog.i("The text alignment " +wtFactor.textAlignment() + " is not valid. Defaulting default gravity to 'CENTER'.");
            }

            if(spannableString != null){
                // Spans only show once the spannable itself is set as the text.
                setText(spannableString);
            }
            if (wtFactor.placeholder() != null) {
                setHint(wtFactor.placeholder());
            }

            // Without a background color from this run's factor, the inflated background is kept.
            this.setBackground (wtFactor.backgroundColor() != 0 ? gradientDrawable : originalDrawable);
        }
        else {
            // No factor matches, so the recorded look is written back, removing any styling from
            // an earlier run.
            setDefaultStyleAttributes();
        }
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
    public void setWtIdentifier(String newWtIdentifier) {
        wtIdentifier = newWtIdentifier;
    }
}
