/*
 * Android Button whose look is driven by a merged multivariate test factor looked up by its
 * wtIdentifier. Each constructor first snapshots the view's default style. applyTest then reads
 * conversions and factors from the shared WTOptimizeManager store and applies background color,
 * font, text color and alignment. It finishes by calling refreshDrawableState, which re-resolves
 * per-state text, attributed text, text color and images whenever the enabled, pressed or selected
 * state changes. Images are loaded by URL or by drawable resource name and cached per state. When
 * no factor matches, the default style snapshot is written back.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class WTOptButton extends Button implements WTIOptimizeUIView {

    /**
     * Counts drawables gathered in one setWTImage pass. It is reset there and incremented for the
     * gradient and by getBitmap for each image it loads, then compared with the background layer
     * count to decide on invalidate().
     */
    private int drawableSize = 0;
    /**
     * Text with color, background and size spans for the current state. setButtonAttributedText
     * builds it up, and it survives across refreshes until applyTest sets it back to null.
     */
    private SpannableString spannableString;
    /**
     * Created lazily, and only when the factor sets a background color. It becomes the bottom
     * background layer in setWTImage and is passed to applyKeyPaths.
     */
    private GradientDrawable gradientDrawable;
    private WTOptMultivariateFactor wtFactor;
    private String wtIdentifier;
    /**
     * Fallback text color used whenever a state color resolves to 0. It is taken from the current
     * text color at each applyTest and then replaced by the factor's resolved color.
     */
    private int baseTextColor;
    /**
     * These original fields hold the default style captured by getDefaultStyleAttributes;
     * setDefaultStyleAttributes writes them back when no factor applies.
     */
    private CharSequence originalText;
    private Drawable originalDrawable;
    private boolean hasConversions = false;
    private Typeface originalTypeface;
    private float originalTextSize;
    private int originalGravity, originalTextColor;

    /**
     * This map stores the appropriately <i>inset</i> background drawable for a given state, so
     * that insets are only processed once for that state.
     */
    private final HashMap<String, InsetDrawable> imageBackgroundMap = new HashMap<String, InsetDrawable>();

    /**
     * This map stores the appropriately <i>inset</i> foreground drawable for a given state, so
     * that insets are only processed once for that state.
     */
    private final HashMap<String, InsetDrawable> imageMap = new HashMap<String, InsetDrawable>();

    public WTOptButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled only at the end, after the identifier has been read and used.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(identifier);
        // The snapshot is taken before applyTest changes anything, so the defaults can be restored
        // later.
        getDefaultStyleAttributes();
        applyTest();
        if (wtFactor != null) {
            // Records a page view only when a factor matched, passing this view's hashCode() as
            // the unique value.
            WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), identifier, hashCode());
        }
        a.recycle();
    }

    public WTOptButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // Same sequence as the two-argument constructor, with a default style attribute passed on
        // to Button.
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String identifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(identifier);
        getDefaultStyleAttributes();
        applyTest();
        if (wtFactor != null) {
            WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), identifier, hashCode());
        }
        a.recycle();
    }

    /**
     * This constructor applies no test. A caller has to set the
     * identifier and then call applyTest().
     */
    public WTOptButton(Context context) {
        super(context);
        getDefaultStyleAttributes();
    }

    public WTOptButton(Context context, String wtIdentifier) {
        // Programmatic variant: take the snapshot, set the identifier, apply the test, then record
        // the page view.
        super(context);
        getDefaultStyleAttributes();
        setWtIdentifier(wtIdentifier);
        applyTest();
        if (wtFactor != null) {
            WTOptimizeManager.sharedManager().getStore().collectPageViewInfoWithUniqueValue(wtFactor.getMergeInfo(), wtIdentifier, hashCode());
        }
    }

    /**
     * Copies the list into an array in list order, so the first element is the bottom layer; an
     * empty list yields a LayerDrawable with no layers.
     */
    private LayerDrawable constructDrawable(ArrayList<Drawable> drawables) {
        Drawable[] layers = new Drawable[drawables.size()];
        for (Drawable drawable : drawables) {
            layers[drawables.indexOf(drawable)] = drawable;
        }
        return new LayerDrawable(layers);
    }

    /**
     * Returns null without touching drawableSize when the name is missing or empty; otherwise it
     * increments drawableSize even if imageWithURL returns null.
     */
    private Bitmap getBitmap(HashMap<String, Object> imageDict, String name) {
        String imageName = (String) imageDict.get(name);
        Bitmap bitmap = null;
        if (imageName != null && imageName.length() != 0) {
            bitmap = imageWithURL(imageName);
            drawableSize++;
        }
        return bitmap;
    }

    /**
     * State is resolved with disabled taking priority, then pressed-only as highlighted and
     * selected-only as selected; pressed and selected together, or neither, use the normal key.
     * Example: enabled, pressed, not selected with only a normal entry gives 0 and then
     * baseTextColor, because a named state never falls back to normal.
     */
    private int getButtonColor(Map<String, Integer> buttonDict) {
        String state = null;
        if (!isEnabled()) {
            state = "disabled";
        } else if (isPressed() && !isSelected()) {
            state = "highlighted";
        } else if (isSelected() && !isPressed()) {
            state = "selected";
        }

        int color = 0;
        if (state != null && buttonDict.size() > 0) {
            if (buttonDict.containsKey(state)) {
                color = buttonDict.get(state);
            }
        } else if (state == null && buttonDict.size() > 0 && buttonDict.containsKey("normal")) {
            color = buttonDict.get("normal");
        }

        // 0 doubles as "not set", so a state mapped to fully transparent black also ends up as
        // baseTextColor.
        if (color == 0) {
            color = baseTextColor;
        }
        return color;
    }

    private void getDefaultStyleAttributes() {
        originalDrawable = getBackground();
        originalGravity = getGravity();
        originalText = getText();
        originalTextColor = getCurrentTextColor();
        originalTypeface = getTypeface();
        originalTextSize = getTextSize();
    }

    /**
     * This method will parse the given map and look for an applicable image for the given state.
     *
     * @param map        The map containing the image information.
     * @param state      The state for which the image applies.
     * @param background Whether the image is a background image.
     * @return The drawable image that applies to the given state.
     */
    private Drawable getImage(Map<String, Object> map, String state, boolean background) {
        Drawable drawable = null;
        // Picks the cache for background or foreground images; the factor map is parsed for a
        // state only while that state has no cached drawable.
        final HashMap<String, InsetDrawable> imagesMap = background ? imageBackgroundMap : imageMap;

        if (map.containsKey(state) && !imagesMap.containsKey(state)) {
            // Construct BitmapDrawable
            final Object value = map.get(state);
            // Entries that are not maps give null and nothing is cached, so the same check repeats
            // on the next call.
            if (!(value instanceof HashMap)) {
                return null;
            }
            final HashMap<String, Object> imageMap = (HashMap<String, Object>) value;

            // Either "name" or "normal" must be set as a key in order to get the Bitmap
            Bitmap bitmap = null;
            // When both keys are present, "name" wins over "normal".
            if (imageMap.containsKey("name")) {
                bitmap = getBitmap(imageMap, "name");
            } else if (imageMap.containsKey("normal")) {
                bitmap = getBitmap(imageMap, "normal");
            }

            // Get inset offsets, default to zero if not available
            int insetLeft = 0;
            int insetTop = 0;
            int insetBottom = 0;
            int insetRight = 0;
            if (imageMap.containsKey("insetLeft")) {
                // Inset values must be Integer; any other type throws ClassCastException.
                insetLeft = (Integer) imageMap.get("insetLeft");
            }
            if (imageMap.containsKey("insetTop")) {
                insetTop = (Integer) imageMap.get("insetTop");
            }
            if (imageMap.containsKey("insetBottom")) {
                insetBottom = (Integer) imageMap.get("insetBottom");
            }
            if (imageMap.containsKey("insetRight")) {
                insetRight = (Integer) imageMap.get("insetRight");
            }

            // Construct the InsetDrawable object
            BitmapDrawable bitmapDrawable = null;
            if (bitmap != null) {
                bitmapDrawable = new BitmapDrawable(bitmap);
            }

            InsetDrawable insetDrawable = null;
            if (bitmapDrawable != null) {
                insetDrawable = new InsetDrawable(bitmapDrawable, insetLeft, insetTop, insetRight, insetBottom);
            }

            // Save the drawable for the given state
            if (insetDrawable != null) {
                // Only a successfully loaded image is cached; a failed load leaves the state
                // uncached, so it is tried again on the next refresh.
                drawable = insetDrawable;
                imagesMap.put(state, insetDrawable);
            }
        } else if (imagesMap.containsKey(state)) {
            drawable = imagesMap.get(state);
        }

        return drawable;
    }

    /**
     * A string that parses as a URL goes to WTOptImageCache. One that does not, such as a bare
     * name like btn_bg, is looked up as a drawable resource in the app's own package.
     */
    private Bitmap imageWithURL(String value) {
        try {
            URL url = new URL(value);
            return WTOptImageCache.imageWithURL(url);
        } catch (MalformedURLException e) {
            //If URL fails try to use resource name.
            WTCoreLog.d("Exception: " + e.getMessage());
            int res = getResources().getIdentifier(value, "drawable", getContext().getPackageName());
            // getIdentifier returns 0 when no such resource exists.
            if (res != 0) {
                return NBSBitmapFactoryInstrumentation.decodeResource(getResources(), res);
            } else {
                WTCoreLog.d("Exception: Local resource not found: " + value);
                return null;
            }
        }
    }

    /**
     * Replaces spannableString only when the map holds non-null text under key; otherwise new
     * spans are added onto text left by an earlier call. Color and size spans cover the whole
     * text, while the typeface is set on the view rather than as a span. The color, font and size
     * keys are TextAttribute constants.
     */
    private void setButtonAttributedText(Map map, String key) {
        if (map.get(key) != null && map.size() > 0) {
            spannableString = new SpannableString((String) map.get(key));
        }
        //checks to see if the text color has been set.
        if (map.get(TextAttribute.FOREGROUND) != null && spannableString != null) {
            spannableString.setSpan(new ForegroundColorSpan((int) map.get(TextAttribute.FOREGROUND)), 0, spannableString.length(), 18);
        }
        if (map.get(TextAttribute.BACKGROUND) != null && spannableString != null) {
            spannableString.setSpan(new BackgroundColorSpan((int) map.get(TextAttribute.BACKGROUND)), 0, spannableString.length(), 18);
        }
        if (map.get("font") != null) {
            if (spannableString != null) {
                Map fontDict = (Map) map.get("font");
                if (fontDict.get(TextAttribute.FONT) != null) {
                    setTypeface(WTOptMultivariateFactor.getFontType((String) fontDict.get(TextAttribute.FONT)));
                }
                if (fontDict.get(TextAttribute.SIZE) != null) {
                    // The size is treated as dip because the second argument of AbsoluteSizeSpan
                    // is true.
                    spannableString.setSpan(new AbsoluteSizeSpan((int) fontDict.get(TextAttribute.SIZE), true), 0, spannableString.length(), 18);
                }
            }
        }
    }

    private void setDefaultStyleAttributes() {
        setBackground(originalDrawable);
        setGravity(originalGravity);
        setText(originalText);
        setTextColor(originalTextColor);
        setTypeface(originalTypeface);
        // Text size is restored in pixels because getTextSize reported it in pixels; using the
        // default unit here would rescale it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }

    /**
     * Requires a non-null wtFactor; refreshDrawableState calls this only under that guard.
     */
    private void setWTImage() {
        String state = null;
        if (!isEnabled()) {
            state = "disabled";
        } else if (isPressed() && !isSelected()) {
            state = "highlighted";
        } else if (isSelected() && !isPressed()) {
            state = "selected";
        } else if (isEnabled()) {
            // Reached when pressed and selected are both true or both false, since isEnabled is
            // already known to be true here.
            state = "normal";
        }
        //We need to reset drawable state for each change.
        drawableSize = 0;

        ArrayList<Drawable> backgroundDrawables = new ArrayList<Drawable>();
        ArrayList<Drawable> drawables = new ArrayList<Drawable>();

        //Check background settings.
        if (gradientDrawable != null) {
            // The gradient goes first, so it sits under any background image.
            backgroundDrawables.add(gradientDrawable);
            drawableSize++;
        }

        if (wtFactor.backgroundImageDictionary() != null && wtFactor.backgroundImageDictionary().size() != 0) {
            if (getImage(wtFactor.backgroundImageDictionary(), state, true) != null) {
                // The second getImage call returns the drawable cached by the first.
                backgroundDrawables.add(getImage(wtFactor.backgroundImageDictionary(), state, true));
            }
        }

        // The background is replaced on every pass, even by an empty LayerDrawable when there are
        // no layers.
        setBackground(constructDrawable(backgroundDrawables));

        //Check Image setting.
        if (wtFactor.imageDictionary() != null && wtFactor.imageDictionary().size() != 0) {
            if (getImage(wtFactor.imageDictionary(), state, false) != null) {
                drawables.add(getImage(wtFactor.imageDictionary(), state, false));
            }
        }

        // mutate() gives this drawable its own state, so the color filter below does not tint
        // other users of the same images.
        Drawable drawable = constructDrawable(drawables).mutate();

        if (wtFactor.buttonTextColor() != null && wtFactor.buttonTextColor().size() != 0) {
            int color = getButtonColor(wtFactor.buttonTextColor());
            // MULTIPLY tints the foreground image with the same per-state color that is used for
            // the text.
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }

        // The image is shown as the left compound drawable at its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        // Redraws only when this pass's count differs from the number of background layers.
        // Example: a gradient plus an already cached background image counts 1 against 2 layers.
        if (drawableSize != backgroundDrawables.size()) {
            invalidate();
        }
    }

    /**
     * This is where any attributes defined by an active test are applied to the view.
     */
    public void applyTest() {
        WTOptimizeManager manager = WTOptimizeManager.sharedManager();
        // Without an identifier or a manager, the view keeps whatever style it currently has.
        if (wtIdentifier == null || manager == null) {
            return;
        }

        spannableString = null;//We need to reset span
        baseTextColor = getCurrentTextColor();//The base color of the view will get overridden.
        List<WTOptConversion> conversions = manager.getStore().getOptimizeDatabase().getConversionsForWtIdentifier(wtIdentifier);
        hasConversions = (conversions != null && !conversions.isEmpty());

        // mergeFactors receives this view along with the stored factors; a null result leads to
        // the reset branch below.
        wtFactor = WTOptMultivariateFactor.mergeFactors(manager.getStore().optimizeFactorsForIdentifier(wtIdentifier), this);

        if (wtFactor != null) {
            //check backgroundColor setting:
            if (wtFactor.backgroundColor() != 0) {
                int backgroundColor = wtFactor.backgroundColor();
                setBackgroundColor(backgroundColor);

                //We need to check and init the gradientDrawable if we are changing the background color
                if (gradientDrawable == null) {
                    gradientDrawable = new GradientDrawable();
                }
                gradientDrawable.setColor(backgroundColor);
            }

            if (wtFactor.font() != null) {
                Map fontDict = wtFactor.font();
                if (fontDict.get(TextAttribute.SIZE) != null) {
                    // setTextSize(float) works in scaled pixels, so this size is in sp, while the
                    // attributed-text size span uses dip.
                    setTextSize((int) fontDict.get(TextAttribute.SIZE));
                }
                Typeface font = WTOptMultivariateFactor.getFontType((String) fontDict.get(TextAttribute.FONT));
                setTypeface(font);
            }

            if (wtFactor.buttonTextColor() != null && !wtFactor.buttonTextColor().isEmpty()) {
                int color = getButtonColor(wtFactor.buttonTextColor());
                setTextColor(color);

                // Later states without their own color entry fall back to this resolved color
                // rather than the view's original one.
                baseTextColor = getButtonColor(wtFactor.buttonTextColor());
            }

            // Any value other than left or right centers the text and is logged.
            switch (wtFactor.textAlignment()) {
                case "left":
                    setGravity(Gravity.LEFT);
                    break;
                case "right":
                    setGravity(Gravity.RIGHT);
                    break;
                default:
                    setGravity(Gravity.CENTER);
                    WTCoreLog.i("The text alignment " + wtFactor.textAlignment() + " is not valid. Defaulting gravity to 'CENTER'.");
            }

            if (spannableString != null) {
                setText(spannableString);
            }

            // This is passed even while it is still null, which happens when no background color
            // was set.
            wtFactor.applyKeyPaths(gradientDrawable);

            // Runs the per-state text, color and image logic immediately instead of waiting for a
            // state change.
            refreshDrawableState();
        } else {
            //reset to defaults because there is no wtFactor
            setDefaultStyleAttributes();
        }
    }


    public String getWtIdentifier() {
        return wtIdentifier;
    }

    public boolean hasConversions() {
        return hasConversions;
    }

    /**
     * Re-applies per-state factor values before Button updates its own drawable state; with no
     * factor, only the superclass call runs.
     */
    @Override
    public void refreshDrawableState() {


        if (wtFactor != null) {
            if (wtFactor.buttonText() != null) {
                CharSequence buttonText = null;

                if (!isEnabled()) {
                    buttonText = (String) wtFactor.buttonText().get("disabled");
                } else if (isPressed() && !isSelected()) {
                    buttonText = (String) wtFactor.buttonText().get("highlighted");
                } else if (isSelected() && !isPressed()) {
                    buttonText = (String) wtFactor.buttonText().get("selected");
                } else {
                    buttonText = (String) wtFactor.buttonText().get("normal");
                }
                // Missing text for the resolved state keeps the text already shown.
                if (buttonText == null) {
                    buttonText = getText();
                }
                setText(buttonText);
            }

            if (wtFactor.buttonAttributedText() != null) {
                Map<String, Object> buttonAttributedTextMap = wtFactor.buttonAttributedText();

                for (final Map.Entry<String, Object> entry : buttonAttributedTextMap.entrySet()) {
                    // These checks are looser than the plain-text branch: highlighted tests only
                    // isPressed and selected only isSelected. So when pressed and selected are
                    // both true, both entries apply and whichever is iterated last sets the text.
                    if (entry.getKey().equals("normal") && isEnabled() && !isPressed() && !isSelected()) {
                        setButtonAttributedText((Map) entry.getValue(), entry.getKey());
                    }
                    if (entry.getKey().equals("disabled") && !isEnabled()) {
                        setButtonAttributedText((Map) entry.getValue(), entry.getKey());
                    }
                    if (entry.getKey().equals("highlighted") && isPressed()) {
                        setButtonAttributedText((Map) entry.getValue(), entry.getKey());
                    }
                    if (entry.getKey().equals("selected") && isSelected()) {
                        setButtonAttributedText((Map) entry.getValue(), entry.getKey());
                    }
                }
                // This also shows a span left from an earlier pass when no entry matched the
                // current state.
                if (spannableString != null) {
                    setText(spannableString);
                }
            }

            if (wtFactor.buttonTextColor() != null && wtFactor.buttonTextColor().size() != 0) {
                setWtTextColorList(wtFactor.buttonTextColor());
            }

            setWTImage();
        }
        // Called last so that Button's own state handling still runs after the factor values are
        // set.
        super.refreshDrawableState();
    }

    /**
     * Uses the same state resolution as getButtonColor but sets the text color directly; a missing
     * entry or 0 falls back to baseTextColor.
     */
    private void setWtTextColorList(Map<String, Integer> buttonDict) {
        String state = null;

        if (!isEnabled()) {
            state = "disabled";
        } else if (isPressed() && !isSelected()) {
            state = "highlighted";
        } else if (isSelected() && !isPressed()) {
            state = "selected";
        }

        int color = 0;
        if (state != null && buttonDict.size() > 0) {
            if (buttonDict.containsKey(state)) {
                color = buttonDict.get(state);
            }
        } else if (state == null && buttonDict.size() > 0 && buttonDict.containsKey("normal")) {
            color = buttonDict.get("normal");
        }

        if (color != 0) {
            setTextColor(color);
        } else {
            setTextColor(baseTextColor);
        }
    }

    /**
     * This method may be used to set the wtIdentifier programmatically, rather than declaring it in
     * the layout file.
     *
     * @param wtIdentifier The wtIdentifier to apply to the view.
     */
    public void setWtIdentifier(String wtIdentifier) {
        this.wtIdentifier = wtIdentifier;
    }
}
