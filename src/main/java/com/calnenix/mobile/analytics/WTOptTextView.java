/*
 * Shows text whose content and styling an optimize test variant can replace, with the variant
 * looked up by its wtIdentifier. The XML and identifier constructors set the identifier, snapshot
 * the view's default look and call applyTest. When a factor merges, they also record page-view
 * info keyed by the identifier and this object's hashCode. applyTest writes plain text,
 * background, font, color and gravity straight onto the view. It also builds a SpannableString
 * that baseAttributesString and fontString decorate with whole-text and ranged spans, then sets it
 * as the text; when no factor merges, the snapshot is written back instead.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class WTOptTextView extends TextView implements WTIOptimizeUIView {

    /**
     * Snapshot of the look before any test is applied, taken by getDefaultStyleAttributes and
     * written back by setDefaultStyleAttributes when no factor merges.
     */
    private Drawable originalDrawable;
    private int originalGravity;
    private CharSequence originalText;
    private int originalTextColor;
    private Typeface originalTypeface;
    private float originalTextSize;

    private String wtIdentifier;
    /**
     * Recomputed on every applyTest that runs with an identifier; true when the database returns
     * at least one conversion for it.
     */
    private boolean hasConversions = false;
    /**
     * Merged factor from the last applyTest, or null when no variant applies; the constructors
     * check it before recording a page view.
     */
    private WTOptMultivariateFactor wtFactor;
    /**
     * Styled copy of the variant text, reset to null at the start of each applyTest; the span
     * helpers are only called while it is non-null.
     */
    private SpannableString spannableString;

    /**
     * This constructor sets no identifier, so applyTest does nothing until one is set.
     */
    public WTOptTextView(Context context) {
        super(context);
        getDefaultStyleAttributes();
    }

    public WTOptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        // TypedArray.getString returns null when the attribute is absent, which leaves applyTest a
        // no-op.
        String wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(wtIdentifier);
        // Defaults must be captured before applyTest alters the view, otherwise the restore path
        // would write variant values back instead of the original ones.
        getDefaultStyleAttributes();
        applyTest();
        a.recycle();
        if (this.wtFactor != null) {
            // hashCode serves as the unique value, so each instance records its own page-view
            // entry even when several share an identifier.
            WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(this.wtFactor.getMergeInfo(), wtIdentifier, hashCode());
        }
    }

    public WTOptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(wtIdentifier);
        getDefaultStyleAttributes();
        applyTest();
        a.recycle();
        if (this.wtFactor != null) {
            WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(this.wtFactor.getMergeInfo(), wtIdentifier, hashCode());
        }
    }

    /**
     * Programmatic counterpart of the XML constructors: the same snapshot, test and page-view
     * steps, with the identifier passed in.
     */
    public WTOptTextView(Context context, String wtIdentifier) {
        super(context);
        setWtIdentifier(wtIdentifier);
        getDefaultStyleAttributes();
        applyTest();
        if (this.wtFactor != null) {
            WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(this.wtFactor.getMergeInfo(), wtIdentifier, hashCode());
        }
    }

    /**
     * Applies the baseAttributes map to the entire spannableString, reading color, backgroundColor
     * and a nested font map with fontSize and fontName. A converted color of 0, a fontSize of 0 or
     * less, or an empty fontName counts as unset. Values are cast directly, so colors must be
     * Strings and fontSize an Integer.
     */
    private void baseAttributesString(Map<String, Object> attrs){
        int color = 0;
        int backgroundColor = 0;
        int fontSize = 0;
        String fontName = null;

        for(Map.Entry<String, Object> entry: attrs.entrySet()){
            if(entry.getKey().equals("color")){
                color = WTOptMultivariateFactor.colorConversion((String) entry.getValue());
            }
            if(entry.getKey().equals("backgroundColor")){
                backgroundColor = WTOptMultivariateFactor.colorConversion((String) entry.getValue());
            }
            if(entry.getKey().equals("font")){
                Map<String, Object> fontMap = (Map<String, Object>) entry.getValue();

                for(Map.Entry<String, Object> fontItem : fontMap.entrySet()){
                    if(fontItem.getKey().equals("fontSize")){
                        fontSize = (int) fontItem.getValue();
                    }
                    if(fontItem.getKey().equals("fontName")){
                        fontName = (String) fontItem.getValue();
                    }
                }
            }
        }

        if(color != 0){
            if(spannableString != null){
                // Each span covers index 0 up to length, i.e. every character of the variant text.
                spannableString.setSpan(new ForegroundColorSpan(color), 0 , spannableString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        if(backgroundColor != 0){
            if(spannableString != null){
                spannableString.setSpan(new BackgroundColorSpan(backgroundColor), 0 , spannableString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        if(fontSize > 0){
            if(spannableString != null){
                // The true flag makes the size density-independent pixels rather than raw pixels.
                spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), 0 , spannableString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        if(fontName != null && fontName.length() > 0){
            if(spannableString != null){
                spannableString.setSpan(new TypefaceSpan(fontName), 0 , spannableString.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    }

    /**
     * Applies one entry of the attributes list to the inclusive character range from..to. For text
     * "Hello" (length 5), from 1 and to 9 clamps to to 4 and styles "ello" through the end index
     * to+1 = 5, while from 3 with to 2 returns without styling. A missing from or to stays -1 and
     * blocks every span.
     */
    private void fontString(Map<String, Object> attrs){
        int color = 0;
        int backgroundColor = 0;
        int fontSize = 0;
        String fontName = null;
        int from = -1;
        int to = -1;

        for(Map.Entry<String, Object> entry: attrs.entrySet()){
            if(entry.getKey().equals("color")){
                color = WTOptMultivariateFactor.colorConversion((String) entry.getValue());
            }
            if(entry.getKey().equals("backgroundColor")){
                backgroundColor = WTOptMultivariateFactor.colorConversion((String) entry.getValue());
            }
            if(entry.getKey().equals("from")){
                from = (int) entry.getValue();
            }
            if(entry.getKey().equals("to")){
                to = (int) entry.getValue();
            }
            if(entry.getKey().equals("font")){
                Map<String, Object> fontMap = (Map<String, Object>) entry.getValue();

                for(Map.Entry<String, Object> fontItem : fontMap.entrySet()){
                    if(fontItem.getKey().equals("fontSize")){
                        fontSize = (int) fontItem.getValue();
                    }
                    if(fontItem.getKey().equals("fontName")){
                        fontName = (String) fontItem.getValue();
                    }
                }
            }
        }

        // An end past the text is clamped to the last index; on empty text this makes to -1, which
        // the checks below reject.
        if(to >= spannableString.toString().length()){
            to = spannableString.toString().length()-1;
        }
        // Reversed ranges are ignored, including one where clamping pulled to below from.
        if(from > to){
            return;
        }

        if(color != 0 && to >= 0 && from >= 0){
            if(spannableString != null && spannableString.toString().length() != 0 && to < spannableString.toString().length()){
                // to+1 turns the inclusive end into setSpan's exclusive end.
                spannableString.setSpan(new ForegroundColorSpan(color), from, to+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if(backgroundColor != 0 && to >= 0 && from >= 0){
            if(spannableString != null && spannableString.toString().length() != 0 && to < spannableString.toString().length()){
                spannableString.setSpan(new BackgroundColorSpan(backgroundColor), from, to+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if(fontSize > 0 && to >= 0 && from >= 0){
            if(spannableString != null && spannableString.toString().length() != 0 && to < spannableString.toString().length()){
                spannableString.setSpan(new AbsoluteSizeSpan(fontSize, true), from, to+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if(fontName != null && fontName.length() > 0 && to >= 0 && from >= 0){
            if(spannableString != null && spannableString.toString().length() != 0 && to < spannableString.toString().length()){
                spannableString.setSpan(new TypefaceSpan(fontName), from, to+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    /**
     * Called from each identifier-setting constructor after setWtIdentifier and before applyTest.
     */
    private void getDefaultStyleAttributes() {
        originalDrawable = getBackground();
        originalGravity = getGravity();
        originalText = getText();
        originalTextColor = getCurrentTextColor();
        originalTypeface = getTypeface();
        originalTextSize = getTextSize();
    }

    private void setDefaultStyleAttributes() {
        setBackground(originalDrawable);
        setGravity(originalGravity);
        setText(originalText);
        setTextColor(originalTextColor);
        setTypeface(originalTypeface);
        // getTextSize() reports pixels
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }

    /**
     * Does nothing without an identifier or shared manager. Otherwise it refreshes hasConversions,
     * merges the stored factors, and either restores the defaults or applies the variant. Plain
     * properties are set one by one, and the styled text, when built, is set last so its spans
     * replace the plain text set first.
     */
    @Override
    public void applyTest() {

        WTOptimizeManager wTOptimizeManager = WTOptimizeManager.sharedManager();

        if (wtIdentifier != null && wTOptimizeManager != null) {

            List<WTOptConversion> conversions = wTOptimizeManager.getStore().getOptimizeDatabase().getConversionsForWtIdentifier(this.wtIdentifier);
            hasConversions = conversions != null && !conversions.isEmpty();

            // Cleared so spans from an earlier run are not carried into this one.
            spannableString = null;

            wtFactor = WTOptMultivariateFactor.mergeFactors(wTOptimizeManager.getStore().optimizeFactorsForIdentifier(wtIdentifier), this);

            if (wtFactor != null) {

                if (wtFactor.text() != null) {
                    String text = wtFactor.text();
                    setText(text);
                    // Styled text exists only when the variant supplies text; attributedText is
                    // skipped otherwise.
                    spannableString = new SpannableString(text);
                }

                // A background color of 0 is taken as unset and leaves the current background.
                if (wtFactor.backgroundColor() != 0) {
                    setBackgroundColor(wtFactor.backgroundColor());
                }

                if (wtFactor.font() != null) {
                    // The font map is keyed by java.awt TextAttribute; the SIZE value must unbox
                    // as an Integer.
                    Map<TextAttribute, Object> font = (Map<TextAttribute, Object>) wtFactor.font();

                    if (font.get(TextAttribute.SIZE) != null) {
                        // The single-argument setTextSize interprets the value as scaled pixels.
                        setTextSize((int) font.get(TextAttribute.SIZE));
                    }

                    // fontName is null when FONT is absent, and it is passed on unchanged.
                    String fontName = (String) font.get(TextAttribute.FONT);

                    Typeface plainTypeface = WTOptMultivariateFactor.getFontType(fontName);

                    setTypeface(plainTypeface);
                }

                if (wtFactor.textColor() != 0) {
                    setTextColor(wtFactor.textColor());
                }

                if (wtFactor.attributedText() != null) {
                    // baseAttributes styles the whole text, and each map in attributes styles one
                    // range, in the order the maps are iterated.
                    for(Map.Entry<String, Object>  entry : wtFactor.attributedText().entrySet()) {

                        if(entry.getKey().equals("baseAttributes") && spannableString != null){
                            baseAttributesString((Map<String, Object>) entry.getValue());
                        }

                        if(entry.getKey().equals("attributes") && spannableString != null){
                            List<Map<String, Object>> fontList = (List<Map<String, Object>>) entry.getValue();

                            for(int i = 0; i < fontList.size(); i++){
                                fontString(fontList.get(i));
                            }
                        }
                    }

                }

                // A switch on String compares with equals, so the alignment is case-sensitive;
                // unknown values fall back to LEFT and are logged.
                switch(wtFactor.textAlignment()){
                    case "center":
                        this.setGravity(Gravity.CENTER);
                        break;
                    case "left":
                        this.setGravity(Gravity.LEFT);
                        break;
                    case "right":
                        this.setGravity(Gravity.RIGHT);
                        break;
                    default:
                        this.setGravity(Gravity.LEFT);
                        WTCoreLog.i("The text alignment "+wtFactor.textAlignment()+" is not valid. Defaulting gravity to 'LEFT'.");
                }

                if(spannableString != null){
                    setText(spannableString);
                }

            } else {
                // No variant merged, so the pre-test snapshot is written back and a previously
                // applied variant stops showing.
                setDefaultStyleAttributes();
            }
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
    public void setWtIdentifier(String wtIdentifier) {
        this.wtIdentifier = wtIdentifier;
    }
}
