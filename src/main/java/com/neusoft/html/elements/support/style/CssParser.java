/*
 * Turns CSS-style text values into the layout objects used for rendering: colors, per-side
 * spacing, border fills, corner radii, outline specs, alignments and font properties. Fixed lookup
 * tables and pixel widths are built once in the static initializers, and the parse methods read
 * them without changing them. Shorthand values go through splitSpaces or splitAtFirstMatch and
 * then parseDimension, while border strings go through matchBorderTokens and then
 * parseBorderStyle, parseBorderWidth and parseColor. The static matcher field is reassigned on
 * every matchBorderTokens call. Most methods catch parse exceptions and return null, a default, or
 * the object passed in, instead of throwing.
 */
package com.neusoft.html.elements.support.style;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import com.neusoft.html.elements.support.border.BackgroundFill;
import com.neusoft.html.elements.support.border.BorderRadius;
import com.neusoft.html.elements.support.border.BorderStyle;
import com.neusoft.html.elements.support.border.BorderSpec;
import com.neusoft.html.elements.support.font.ColorProperty;
import com.neusoft.html.elements.support.font.FloatAlignProperty;
import com.neusoft.html.elements.support.font.FontProperty;
import com.neusoft.html.elements.support.font.FontStyleProperty;
import com.neusoft.html.elements.support.font.FontWeightProperty;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CssParser {
	/**
	 * Border widths in whole pixels for the thin, medium and thick keywords, fixed when the class
	 * loads.
	 */
	private static final int thinWidth;
	private static final int mediumWidth;
	private static final int thickWidth;

	static{
		// Converts 1, 2 and 4 dp to pixels with the system display metrics and truncates. At
		// density 2.0 this gives 2, 4 and 8 pixels.
		float tmpLen = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics());
		thinWidth = (int)tmpLen;
		tmpLen = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 2, Resources.getSystem().getDisplayMetrics());
		mediumWidth = (int)tmpLen;
		tmpLen = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 4, Resources.getSystem().getDisplayMetrics());
		thickWidth = (int)tmpLen;
	}
	/**
	 * Holds the matcher from the most recent matchBorderTokens call, so any reader sees the state
	 * of the last border string parsed.
	 */
	public static Matcher matcher;
	public static Pattern BORDER_PATTERN;
	public static final String[] EMPTY_PAIR = { "", "" };
	public static Pattern EMPTY_PATTERN;
	/**
	 * Raw maps whose values are cast at lookup time. Keys are matched exactly, so case only
	 * matters where a caller lower-cases first.
	 */
	private static Map NAMED_COLORS;
	private static Map FONT_STYLES;
	private static Map TEXT_DECORATIONS;
	private static Map FONT_WEIGHTS;
	private static Map blockImageAlignments;
	private static Map divBlockAlignments;
	private static Map divAlignments;
	private static Map rowAlignments;
	private static Map textAlignments;
	private static Map verticalAlignments;
	private static Map borderStyles;
	private static Map centerAlignments;
	private static Map floatAlignments;
	private static Map backgroundRepeats;
	private static Map cellAlignments;

	static {
		// Each token matches one of three groups: group 1 is a style keyword, group 2 is a width
		// keyword or number with an optional "em" (which is group 3), and group 4 is a color.
		// Because "round" and "image" match group 1 but are missing from borderStyles, they end up
		// as NONE. The rgb(...) branch is greedy and runs to the last ')' in the string.
		BORDER_PATTERN = Pattern.compile("(none|dotted|dashed|solid|double|groove|ridge|inset|outset|round|image)|(thin|medium|thick|[0-9]+\\.?[0-9]*(em)?)|(#[0-9a-fA-F]+|black|blue|gray|green|purple|red|white|yellow|transparent|rgb\\(.*\\))");
		EMPTY_PATTERN = Pattern.compile("");
		NAMED_COLORS = new HashMap();
		FONT_STYLES = new HashMap();
		TEXT_DECORATIONS = new HashMap();
		FONT_WEIGHTS = new HashMap();
		blockImageAlignments = new HashMap();
		divBlockAlignments = new HashMap();
		divAlignments = new HashMap();
		rowAlignments = new HashMap();
		textAlignments = new HashMap();
		cellAlignments = new HashMap();
		verticalAlignments = new HashMap();
		borderStyles = new HashMap();
		centerAlignments = new HashMap();
		floatAlignments = new HashMap();
		backgroundRepeats = new HashMap();
		
		// Values are autoboxed Integers that parseColor and parseFontColor unbox. Purple is built
		// as rgb(128, 0, 128), and transparent has alpha 0.
		NAMED_COLORS.put("black", Color.BLACK);
		NAMED_COLORS.put("blue", Color.BLUE);
		NAMED_COLORS.put("gray", Color.GRAY);
		NAMED_COLORS.put("green", Color.GREEN);
		NAMED_COLORS.put("purple", Color.rgb(128, 0, 128));
		NAMED_COLORS.put("red", Color.RED);
		NAMED_COLORS.put("white", Color.WHITE);
		NAMED_COLORS.put("yellow", Color.YELLOW);
		NAMED_COLORS.put("transparent", Color.argb(0, 0, 0, 0));
		FONT_STYLES.put("normal", Boolean.FALSE);
		FONT_STYLES.put("italic", Boolean.TRUE);
		// Only "bold" is a weight key, so parseFontWeight returns null for every other weight
		// text, "normal" included.
		FONT_WEIGHTS.put("bold", Boolean.TRUE);
		FONT_STYLES.put("normal",  Boolean.FALSE);
		TEXT_DECORATIONS.put("normal", TextDecoration.normal );
		TEXT_DECORATIONS.put("underline", TextDecoration.underline );
		TEXT_DECORATIONS.put("line-through", TextDecoration.linethrough );
		// parseBlockAlign trims and lower-cases its input before looking it up here, so these keys
		// must stay lowercase.
		blockImageAlignments.put("blockleft", Align.BLOCK_LEFT);
		blockImageAlignments.put("blockright", Align.BLOCK_RIGHT);
		blockImageAlignments.put("blockcenter", Align.BLOCK_CENTER);
		blockImageAlignments.put("floatright", Align.FLOAT_RIGHT);
		blockImageAlignments.put("floatleft", Align.FLOAT_LEFT);

		blockImageAlignments.put("inlineimg", Align.INLINE);
		blockImageAlignments.put("leftimg", Align.LEFTIMAGE);
		blockImageAlignments.put("rightimg", Align.RIGHTIMAGE);
		blockImageAlignments.put("topimg", Align.TOPIMAGE);
		
		// Three spellings of each key ("blockleft", "divblockleft", "div-blockleft") map to the
		// same five alignments.
		divBlockAlignments.put("blockleft", Align.BLOCK_LEFT);
		divBlockAlignments.put("blockright", Align.BLOCK_RIGHT);
		divBlockAlignments.put("blockcenter", Align.BLOCK_CENTER);
		divBlockAlignments.put("floatright", Align.FLOAT_RIGHT);
		divBlockAlignments.put("floatleft", Align.FLOAT_LEFT);
		
		divBlockAlignments.put("divblockleft", Align.BLOCK_LEFT);
		divBlockAlignments.put("divblockright", Align.BLOCK_RIGHT);
		divBlockAlignments.put("divblockcenter", Align.BLOCK_CENTER);
		divBlockAlignments.put("divfloatright", Align.FLOAT_RIGHT);
		divBlockAlignments.put("divfloatleft", Align.FLOAT_LEFT);
		
		divBlockAlignments.put("div-blockleft", Align.BLOCK_LEFT);
		divBlockAlignments.put("div-blockright", Align.BLOCK_RIGHT);
		divBlockAlignments.put("div-blockcenter", Align.BLOCK_CENTER);
		divBlockAlignments.put("div-floatright", Align.FLOAT_RIGHT);
		divBlockAlignments.put("div-floatleft", Align.FLOAT_LEFT);
		
		divAlignments.put("div-left", Align.BLOCK_LEFT);
		divAlignments.put("div-right", Align.BLOCK_RIGHT);
		divAlignments.put("div-center", Align.BLOCK_CENTER);
		
		rowAlignments.put("tr-align-top", Align.TOP);
		rowAlignments.put("tr-align-center", Align.CENTER);
		rowAlignments.put("tr-align-bottom", Align.BOTTOM);
		
		// "left" maps to Align.NORMAL for text but to Align.LEFT in cellAlignments below, so the
		// two lookups are not interchangeable.
		textAlignments.put("left", Align.NORMAL);
		textAlignments.put("center", Align.CENTER);
		textAlignments.put("right", Align.RIGHT);
		cellAlignments.put("left", Align.LEFT);
		cellAlignments.put("center", Align.CENTER);
		cellAlignments.put("right", Align.RIGHT);
		
		verticalAlignments.put("top", Align.TOP);
		verticalAlignments.put("middle", Align.MIDDLE);
		verticalAlignments.put("bottom", Align.BOTTOM);
		
		floatAlignments.put("right", Align.FLOAT_RIGHT);
		floatAlignments.put("left", Align.FLOAT_LEFT);
		
		centerAlignments.put("left", Align.CENTER_LEFT);
		centerAlignments.put("right", Align.CENTER_RIGHT);
		centerAlignments.put("center", Align.CENTER);
		
		// Only the nine styles listed here resolve. Any other style word becomes NONE in
		// parseBorderStyle.
		borderStyles.put("none", BorderStyle.NONE);
		borderStyles.put("dotted", BorderStyle.DOTTED);
		borderStyles.put("dashed", BorderStyle.DASHED);
		borderStyles.put("solid", BorderStyle.SOLID);
		borderStyles.put("double", BorderStyle.DOUBLE);
		borderStyles.put("groove", BorderStyle.GROOVE);
		borderStyles.put("ridge", BorderStyle.RIDGE);
		borderStyles.put("inset", BorderStyle.INSET);
		borderStyles.put("outset", BorderStyle.OUTSET);
		
		backgroundRepeats.put("repeat", BackgroundRepeat .repeat);
		backgroundRepeats.put("no-repeat", BackgroundRepeat .no_repeat);
		backgroundRepeats.put("repeat-x", BackgroundRepeat .repeat_x );
		backgroundRepeats.put("repeat-y", BackgroundRepeat .repeat_y );
	}
	/**
	 * Converts a length to pixels. A null parse or a zero value gives 0, and the unit decides
	 * whether the value is scaled by emWidth or converted as dp. A unit that matches neither
	 * branch also falls through to 0.
	 */
	static float parseLength(final String lengthText, final float emWidth) {
		Length length = parseDimension(lengthText);
		if (length == null || length.getValue() == 0f ) {
			return 0f;
		} else if ("".equals(length.getUnit())) {
			return emWidth * length.getValue();
		} else if ("".equals(length.getUnit())) {
			return   TypedValue. applyDimension(TypedValue.COMPLEX_UNIT_DIP, length.getValue(), Resources.getSystem().getDisplayMetrics());
		} 
		return 0f;
	}

	/**
	 * 获取与给定颜色相反的颜色。
	 * 
	 * @param color
	 *            a color int of the format 0xAARRGGBB
	 * @return an inverted color
	 */
	public static int invertColor(final int color) {
		// Keeps alpha and flips each channel around 255. For example, 0xFF336699 becomes
		// 0xFFCC9966.
		return Color.argb(Color.alpha(color), 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
	}

	/**
	 * Adds partScale percent of 255 to each channel and clamps the result to 0..255. The result is
	 * always opaque because Color.rgb drops the input alpha.
	 */
	public static int adjustBrightness(final int color, final int partScale) {
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		// Integer division truncates toward zero. For example, 20 gives 51 and -20 gives -51, so a
		// red of 230 becomes 255 and a red of 30 becomes 0.
		int aa = partScale * 255 / 100;
		int addR = r + aa;
		if( aa > 0 ){
			r = addR > 255?255: addR;
			g = g + aa > 255? 255:g + aa;
			b = b + aa > 255? 255:b + aa;
		}else{
			r = addR > 0?addR: 0;
			g = g + aa > 0? g + aa:0;
			b = b + aa > 0? b + aa:0;
		}
		return Color.rgb(r, g, b);
	}

	/**
	 * 将给定的CSS颜色字符串解析为颜色值。支持颜色名称（如<i>black</i>、<i>blue</i>、
	 * <i>gray</i>、<i>green</i>、<i>purple</i>、<i>red</i>、<i>white</i>、<i>yellow</i>
	 * 和<i>transparent</i>）、十六进制表示法以及rgb(r,g,b)格式。
	 * 无法解析时返回默认颜色。
	 * 
	 * @param cssColor
	 *            the CSS value for a color in any of the supported formats
	 * @param defaultColor
	 *            the default color to return if the cssColor cannot be DECODED.
	 */
	public static int parseColor(final String cssColor, final int defaultColor) {
		// Every failure, including a malformed hex or rgb value, is caught below and turned into
		// defaultColor.
		try {
			if (cssColor == null) {
				return defaultColor;
			}
			String checkString = cssColor.toLowerCase(Locale.ENGLISH);
			// Named colors are matched case-insensitively because checkString is lower-cased.
			if (NAMED_COLORS.containsKey(checkString)) {
				return ((Integer) NAMED_COLORS.get(checkString)).intValue();
			} else if (checkString.startsWith("#")) {
				// The original string goes to Color.parseColor, which accepts #RRGGBB and
				// #AARRGGBB and throws on other lengths.
				return Color.parseColor(cssColor);
			} else if (cssColor.startsWith("rgb(")) {
				return parseRgbFunction(cssColor);
			}
			return Color.parseColor("" + cssColor);
		} catch (Exception e) {
			// Ignore. Return the default color on error.
		}
		return defaultColor;
	}

	/**
	 * 将给定的CSS属性字符串解析为Spacing对象，未指定的值为零。
	 * 
	 * @param top
	 *            the string or null;
	 * @param right
	 *            the string or null;
	 * @param bottom
	 *            the string or null;
	 * @param left
	 *            the string or null;
	 * @return a Spacing, or null
	 */
	public static Spacing parseBoxSides(String top, String right, String bottom, String left) {
		// Returns null only when all four sides are absent. Otherwise every side gets a value.
		if (top == null && right == null && bottom == null && left == null){
			return null;
		}
		
		try {
			Float[] dimensions = new Float[4];
			int count = 0;
			String[] sides = new String[] { top, right, bottom, left };
			int j = sides.length;
			// Each side is parsed on its own. Only non-negative values with the accepted unit fill
			// a slot, and rejected or null sides stay null.
			for (int i = 0; i < j; i++) {
				String item = sides[i];
				Length length = parseDimension(item);
				if (count < 4 && length != null && length.getValue() >= 0 && "".equals(length.getUnit())) {
					dimensions[count] = Float.valueOf(length.getValue());
				}
				count++;
			}
			float dleft = 0;
			float dright = 0;
			float dtop = 0;
			float dbottom = 0;
			String unitleft = null;
			String unitright = null;
			String unittop = null;
			String unitbottom = null;
			// An unfilled side gets 0 with a null unit, so callers can tell it apart from an
			// explicit value.
			if( dimensions[0] != null ){
				dtop = dimensions[0];
				unittop = "";
			}
			if( dimensions[1] != null ){
				dright = dimensions[1];
				unitright = "";
			}
			if( dimensions[2] != null ){
				dbottom = dimensions[2];
				unitbottom = "";
			}if( dimensions[3] != null ){
				dleft = dimensions[3];
				unitleft = "";
			}
			// The Spacing constructor takes left, top, right, bottom and then the units in the
			// same order. This differs from the top, right, bottom, left order of this method's
			// parameters.
			return new Spacing(
					dleft,
					dtop,
					dright,
					dbottom,
					unitleft,
					unittop,
					unitright,
					unitbottom
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从各边的属性值（如<em>border</em>、margin、padding等）中按给定的分隔符
	 * 取出数值和单位，构造Spacing对象。
	 */
	public static Spacing parseBoxSidesWithNames(String top, String right, String bottom, String left, String[] separators) {
		// Like parseBoxSides, but the unit is whichever separator splitAtFirstMatch finds. Every
		// matched side must hold a number before its separator, because one failing
		// Float.parseFloat makes the whole result null.
		if (top == null && right == null && bottom == null && left == null)
			return null;
		try {
			String[] inputParts = {top, right, bottom, left};
			String[] sideValues = new String[4];
			String[] sideUnits = new String[4];
			int i = 0;
			int k = inputParts.length;
			for (int j = 0; j < k; j++) {
				String part = inputParts[j];
				
				// The separators are tried in array order, not by position in the text. With
				// {"px", "em"}, the text "2em" yields "2" and "em".
				String[] found = splitAtFirstMatch(part, separators);
				
				// A side with no separator found gives a pair of nulls rather than null, so the
				// side is skipped and stays 0 with a null unit.
				if (found != null && found[0] != null) {
					sideValues[i] = found[0];
					sideUnits[i] = found[1];
				}
				i++;
				if (i == sideValues.length){
					break;
				}
			}
			float dleft = 0;
			float dright = 0;
			float dtop = 0;
			float dbottom = 0;
			String unitleft = null;
			String unitright = null;
			String unittop = null;
			String unitbottom = null;
			if( sideValues[0] != null ){
				dtop = Float.parseFloat(sideValues[0]);
				unittop = sideUnits[0];
			}
			if( sideValues[1] != null ){
				dright = Float.parseFloat(sideValues[1]);
				unitright = sideUnits[1];
			}
			if( sideValues[2] != null ){
				dbottom = Float.parseFloat(sideValues[2]);
				unitbottom = sideUnits[2];
			}if( sideValues[3] != null ){
				dleft = Float.parseFloat(sideValues[3]);
				unitleft = sideUnits[3];
			}
			return new Spacing(
					dleft,
					dtop,
					dright,
					dbottom,
					unitleft,
					unittop,
					unitright,
					unitbottom
					);
		} catch (Exception err) {
			err.printStackTrace();
		}
		return null;
	}

	/**
	 * 解析数值及单位，返回Length对象；无法解析时返回null。
	 */
	public static Length parseDimension(String text) {
		// Null input gives null. The unit markers are checked in a fixed order, the first one
		// found decides the unit, and the text before it is parsed as a float.
		Length length = null;
		if (text == null) {
			return null;
		}
		int index = text.indexOf("");
		if (index > -1) {
			try {
				length = new Length(Float.valueOf(text.substring(0, index)), "");
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
			return length;
		}
		int percentIndex = text.indexOf("%");
		if (percentIndex > -1) {
			try {
				length = new Length(Float.valueOf(text.substring(0, percentIndex)), "%");
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
			return length;
		}
		int unitIndex = text.indexOf("");
		if (unitIndex > -1) {
			try {
				length = new Length(Float.valueOf(text.substring(0, unitIndex)), "");
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
			return length;
		}
		try {
			length = new Length(Float.valueOf(text), "");
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * 解析完整的边框属性及各边的边框属性，得到边框对象。
	 * 完整边框给定的样式、颜色和宽度应用于所有边，各边的属性再分别设置对应的边。
	 * 
	 * @param completeBorder
	 *            该值为整个边框属性如“3px dotted black”。
	 * @param topBorder
	 *            是的顶部边框的CSS值
	 * @param rightBorder
	 *            是右边界的CSS值
	 * @param bottomBorder
	 *            是底部边框的CSS值
	 * @param leftBorder
	 *            是左边界的CSS值
	 * @param fontSize
	 *            用于计算边框宽度的字体大小
	 */
	public static BackgroundFill parseBorder(String completeBorder, String topBorder, String rightBorder, String bottomBorder, String leftBorder, float fontSize) {
		// Builds a border from the shorthand and then lets each per-side value overwrite its own
		// side. This order makes side values take priority. Returns null when all five strings are
		// null or empty.
		BorderStyle borderStyle = BorderStyle.NONE;
		// This font-based thickness is replaced in every branch that uses it, so it never reaches
		// the result.
		int borderThickness = (int) Math.max(2.0F, 0.1F * fontSize);

		BackgroundFill border = null;
		if( completeBorder != null && completeBorder.length() > 0 ){
			// For "3px dotted black", the tokens are ["dotted", "3", "black"]. A token kind that
			// does not appear stays null.
			String[] borderArray = matchBorderTokens(completeBorder);
			borderStyle = parseBorderStyle(borderArray[0]);
			// A NONE or unrecognised style forces the thickness to 0, so no width token is read.
			if ((borderStyle != null) && (borderStyle != BorderStyle.NONE)) {
				borderThickness = parseBorderWidth(borderArray[1], fontSize);
			}else{
				borderThickness = 0;
			}
			// When no color token is present, parseColor(null, ...) returns the opaque gray
			// default.
			int borderColor = parseColor(borderArray[2], 0xff888888);
			border = new BackgroundFill(borderStyle, borderColor, borderThickness);
		}else {
			border = null;
		}
		
		if( topBorder != null && topBorder.length() > 0 ){
			String[] borderArray = matchBorderTokens(topBorder);
			borderStyle = parseBorderStyle(borderArray[0]);
			
			if ((borderStyle != null) && (borderStyle != BorderStyle.NONE)) {
				borderThickness = parseBorderWidth(borderArray[1], fontSize);
			}else{
				borderThickness = 0;
			}
			int borderColor = parseColor(borderArray[2], 0xff888888);
			if (border == null){
				// Without a shorthand there is no fill yet, so an empty one is created before its
				// side is set.
				border = new BackgroundFill();
			}
			border.getTop().set(borderStyle, borderColor, borderThickness);
		}
		if( rightBorder != null && rightBorder.length() > 0 ){
			String[] borderArray = matchBorderTokens(rightBorder);
			borderStyle = parseBorderStyle(borderArray[0]);
			
			if ((borderStyle != null) && (borderStyle != BorderStyle.NONE)) {
				borderThickness = parseBorderWidth(borderArray[1], fontSize);
			}else{
				borderThickness = 0;
			}
			int borderColor = parseColor(borderArray[2], 0xff888888);
			if (border == null){
				border = new BackgroundFill();
			}
			border.getRight().set(borderStyle, borderColor, borderThickness);
		}
		
		if( bottomBorder != null && bottomBorder.length() > 0 ){
			String[] borderArray = matchBorderTokens(bottomBorder);
			borderStyle = parseBorderStyle(borderArray[0]);
			
			if ((borderStyle != null) && (borderStyle != BorderStyle.NONE)) {
				borderThickness = parseBorderWidth(borderArray[1], fontSize);
			}else{
				borderThickness = 0;
			}
			int borderColor = parseColor(borderArray[2], 0xff888888);
			
			if (border == null){
				border = new BackgroundFill();
			}
			border.getBottom().set(borderStyle, borderColor, borderThickness);
		}
		
		if( leftBorder != null && leftBorder.length() > 0 ){
			String[] borderArray = matchBorderTokens(leftBorder);
			borderStyle = parseBorderStyle(borderArray[0]);
			
			if ((borderStyle != null) && (borderStyle != BorderStyle.NONE)) {
				borderThickness = parseBorderWidth(borderArray[1], fontSize);
			}else{
				borderThickness = 0;
			}
			int borderColor = parseColor(borderArray[2], 0xff888888);
			if (border == null){
				border = new BackgroundFill();
			}
			border.getLeft().set(borderStyle, borderColor, borderThickness);
		}
		return border;
	}

	/**
	 * Uses the same color lookup chain as parseColor, but wraps the result in a ColorProperty. On
	 * any failure, the fontProperty passed in is returned unchanged rather than a default.
	 */
	public static FontProperty parseFontColor(String inputColor, FontProperty fontProperty) {
		if (inputColor == null)
			return fontProperty;

		// If a branch throws, the initial -1 is never used, because the exception skips building
		// the ColorProperty.
		int foundColor = -1;

		String cAux = inputColor.toLowerCase(Locale.ENGLISH);
		try {
			if (NAMED_COLORS.containsKey(cAux)) {
				foundColor = ((Integer) NAMED_COLORS.get(cAux));
			} else if (cAux.startsWith("#")) {
				foundColor = Color.parseColor(inputColor);
			} else if (inputColor.startsWith("rgb(")) {
				foundColor = parseRgbFunction(inputColor);
			} else {
				foundColor = Color.parseColor(""+inputColor);
			}
			fontProperty = new ColorProperty(foundColor, false);
		} catch (Exception e) {
		}

		return fontProperty;
	}

	/**
	 * 在第一个出现的分隔符处拆分文本，返回分隔符之前的部分和该分隔符。
	 */
	public static String[] splitAtFirstMatch(String text, String[] separator)
	{
		// Returns null for null text, a null separator array or an empty one. If text is present
		// but no separator occurs, it returns a two-slot array of nulls.
		if ((text == null) || (separator == null) || (separator.length <= 0)){
			return null;
		}
		String[] token = new String[2];
		int index1 = 0;
		// The first separator in array order that occurs anywhere in text wins, even if a later
		// separator appears earlier in the text.
		for (String sep : separator) {
			index1 = text.indexOf(sep);
			if(index1 > -1){
				token[0] = text.substring(0, index1);
				token[1] = sep;
				break;
			}
		}
		return token;
	}

	/**
	 * 解析rgb(r,g,b)格式的颜色值。
	 */
	public static int parseRgbFunction(String text) {

		// Takes the text between the first '(' and the first ')'. For example, "rgb(50%,100%,0)"
		// passes on "50%,100%,0". A missing parenthesis throws IllegalArgumentException, which
		// parseColor and parseFontColor catch.
		int from = text.indexOf('(');
		int to = text.indexOf(')');
		if ((from == -1) || (to == -1)) {
			throw new IllegalArgumentException("Unknown color");
		}

		return parseRgbPercent(text.substring(from + 1, to));
	}

	/**
	 * Reads at most three comma-separated parts, treats a missing part as 0 and ignores any extra
	 * parts. Each fraction is multiplied by 255 and truncated, so "50%,100%,0" gives red 127,
	 * green 255 and blue 0.
	 */
	public static int parseRgbPercent(String rgbString) {

		int rgb[] = new int[3];
		float rgbPercent[] = new float[3];

		StringTokenizer tokenizer = new StringTokenizer(rgbString, ",");
		try {
			for (int i = 0; i < 3; i++) {
				rgbPercent[i] = tokenizer.hasMoreTokens() ? parsePercentOrFraction(tokenizer.nextToken().trim()) : 0.0F;
				rgb[i] = (int) (rgbPercent[i] * 255);
			}

		} catch (NumberFormatException e) {
			// An out-of-range or non-numeric part turns into IllegalArgumentException, so callers
			// only need to handle one exception type.
			throw new IllegalArgumentException("Unknown color");
		}
		return Color.rgb(rgb[0], rgb[1], rgb[2]);
	}

	/**
	 * A trailing "%" divides by 100 and anything else divides by 255, giving a fraction in 0..1.
	 * For example, "300" gives about 1.18 and throws.
	 */
	private static float parsePercentOrFraction(String text) {
		float f;
		float rgbPercent;
		if (text.endsWith("%")) {
			rgbPercent = Float.parseFloat(text.substring(0, text.length() - 1));
			f = 100;
		} else {
			rgbPercent = Float.parseFloat(text);
			f = 255;
		}
		rgbPercent /= f;
		if ((rgbPercent < 0) || (rgbPercent > 1)) {
			throw new NumberFormatException(text + " is out of Range");
		}
		return rgbPercent;
	}

	/**
	 * 获取边框宽度（以像素为单位）。支持<b>thin</b>、<b>medium</b>和<b>thick</b>关键字，
	 * 其它数值宽度按emWidth换算；无法解析时返回默认宽度。
	 * 
	 * @param valueBorderWidth
	 * @param emWidth
	 * @return
	 */
	private static int parseBorderWidth(String valueBorderWidth, float emWidth) {
		// The fallback width is 0.2 em truncated, which is 3 pixels at an emWidth of 16.
		int def = (int)(0.2f * emWidth);
		if ((valueBorderWidth == null) || (valueBorderWidth.length() == 0)) {
			return def;
		}
		// The keywords are compared case-sensitively, so "Thin" falls through to the numeric
		// parse.
		if (valueBorderWidth.equals("thin"))
			return thinWidth;
		if (valueBorderWidth.equals("medium"))
			return mediumWidth;
		if (valueBorderWidth.equals("thick")) {
			return thickWidth;
		}
		try {
			Length length = parseDimension(valueBorderWidth);
			// A negative value or any other unit keeps the fallback. A value of 0.5 that passes
			// the check gives 8 pixels at an emWidth of 16.
			if (length == null || length.getValue() < 0 || !"".equals(length.getUnit())) {
				return def;
			}
			def = (int)(emWidth * length.getValue());
		} catch (NumberFormatException e) {
		}
		return def;
	}

	/**
	 * 将"name: value; name: value"形式的style属性解析为键值对，键和值均转为小写。
	 */
	public static HashMap<String, String> parseStyleAttributes(String style) {
		// Scans the text character by character, counting the name length until the first ':' and
		// the value length after it. A ':' inside a value is counted as part of the value, so a
		// colon in a URL survives.
		HashMap<String, String> atts = new HashMap();
		if ((style == null) || (style.length() == 0)) {
			return atts;
		}
		char[] buffer = style.toCharArray();
		int valueOffset = 0;
		int valueLen = 0;
		int propOffset = 0;
		int propLen = 0;
		boolean lookForColon = false;
		for (int x = 0; x < buffer.length; x++) {
			switch (buffer[x]) {
			case 59: // ';'
				// A declaration with an empty name or an empty value is dropped. A later duplicate
				// name overwrites the earlier one.
				if ((propLen > 0) && (valueLen > 0)) {
					// Here val holds the property name, which becomes the map key, and key holds
					// the value. Because valueOffset always equals propOffset, the value starts
					// just after the colon. For "color: Red; font-size:12px", the first entry is
					// color → red.
					String val = style.substring(propOffset, propOffset + propLen).trim().toLowerCase();
					String key = style.substring(valueOffset + propLen + 1, valueOffset + propLen + 1 + valueLen).trim().toLowerCase();

					atts.put(val.trim(), key);
				}
				// The next declaration starts just after the ';', and both offsets move together.
				valueOffset = x + 1;
				propOffset = x + 1;
				propLen = 0;
				valueLen = 0;
				lookForColon = false;
				break;
			case 58: // ':'
				if (!lookForColon) {
					lookForColon = true;
				} else {
					valueLen++;
				}
				break;
			default:
				if (!lookForColon)
					propLen++;
				else {
					valueLen++;
				}
				break;
			}
		}
		// Stores the last declaration when the text does not end with ';'. In the example above,
		// this gives font-size → 12px from offsets 11 to 26.
		if ((valueOffset < buffer.length) && (propLen > 0) && (valueLen > 0)) {
			String val = style.substring(propOffset, propOffset + propLen).trim().toLowerCase();
			String key = style.substring(valueOffset + propLen + 1, buffer.length).trim().toLowerCase();

			atts.put(val, key);
		}
		return atts;
	}

	/**
	 * The lookup is exact and case-sensitive. Only "normal" and "italic" resolve, and anything
	 * else gives null.
	 */
	public static FontProperty parseFontStyle(String style) {
		FontProperty fontp = null;
		
		if(( style != null ) && FONT_STYLES.containsKey( style )){
			boolean value = (Boolean) FONT_STYLES.get(style);
			fontp = new FontStyleProperty(value);
		}
		return fontp;
	}
	
	public static FontProperty parseFloatAlign(String style){
		FontProperty fontp = null;
		if( style != null && floatAlignments.containsKey(style) ){
			Align align = (Align) floatAlignments.get(style);
			fontp = new FloatAlignProperty(align);
		}
		return fontp;
	}

	/**
	 * Only "bold" produces a property, with the value true.
	 */
	public static FontProperty parseFontWeight(String weight) {
		FontProperty fontp = null;

		if ((weight != null) && (FONT_WEIGHTS.containsKey(weight))) {
			boolean value = ((Boolean) FONT_WEIGHTS.get(weight));
			fontp = new FontWeightProperty(value);
		}
		return fontp;
	}

	public static TextDecoration parseTextDecoration(String decoration) {
		if ((decoration != null) && (TEXT_DECORATIONS.containsKey(decoration))) {
			return ((TextDecoration) TEXT_DECORATIONS.get(decoration));
		}
		return null;
	}

	public static Spacing parseMargins(String styleValue) {
		if (styleValue == null){
			return null;
		}
		try {
			// splitSpaces always returns four slots, with null in the slots past the last token.
			String[] parts = CssParser.splitSpaces(styleValue, 4);
			if (parts == null){
				return null;
			}
			
			Float[] dimensions = new Float[4];
			int k = 0;
			int m = parts.length;
			for (int i=0; i<m; i++) {
				String str = parts[i];
				Length length = parseDimension(str);
				// A part that fails to parse leaves its slot null but still uses its position, so
				// a bad second value changes how the rest is read.
				if ((length != null) && (length.getValue() >= 0.0F) && ("".equals(length.getUnit()))) {
					dimensions[k] = Float.valueOf(length.getValue());
				}
				k++;
			}
			// Nothing is returned unless the first value is valid.
			if (dimensions[0] == null) {
				return null;
			}
			float top = 0.0F;
			float left = 0.0F;
			float right = 0.0F;
			float bottom = 0.0F;
			// This follows the usual 1–4 value shorthand. With slots [10, 20, null, null], top and
			// bottom are 10 and left and right are 20. With four values, the order is top, right,
			// bottom, left.
			if (dimensions[1] == null) {
				top = dimensions[0].floatValue();
				left = top;
				right = top;
				bottom = top;
			} else if (dimensions[2] == null) {
				top = dimensions[0].floatValue();
				left = dimensions[1].floatValue();
				right = left;
				bottom = top;
			} else if (dimensions[3] == null) {
				top = dimensions[0].floatValue();
				left = dimensions[1].floatValue();
				bottom = dimensions[2].floatValue();
				right = left;
			} else {
				top = dimensions[0].floatValue();
				left = dimensions[3].floatValue();
				right = dimensions[1].floatValue();
				bottom = dimensions[2].floatValue();
				
			}
			// Margins always get the same unit string on all four sides, whatever the input unit
			// was.
			return new Spacing(left, top, right, bottom, "", "", "", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads space-separated parts: X offset, Y offset, then blur and color in positions that
	 * depend on the number of parts. split(" ") turns a double space into an empty part, which
	 * shifts every later position.
	 */
	public static BorderSpec parseOutline(final String outline, final float emWidth) {
		BorderSpec borderSpec = null;
		if (TextUtils.isEmpty(outline)) {
			return borderSpec;
		}
		String[] split = outline.split(" ");
		if (split == null || split.length < 2) {
			return borderSpec;
		}
		try {
			// The spec is created before parsing, so an exception below still returns a partly
			// filled spec rather than null.
			borderSpec = new BorderSpec();
			float offsetX = CssParser.parseLength(split[0], emWidth);
			borderSpec.setOffsetX(offsetX);
			float offsetY = CssParser.parseLength(split[1], emWidth);
			borderSpec.setOffsetY(offsetY);
			borderSpec.setColor("");
			// With six or more parts, part 4 is the color and is taken without a '#' check. Part 3
			// is never read in the five- or six-part cases.
			if (split.length >= 6) {
				float radius = CssParser.parseLength(split[2], emWidth);
				borderSpec.setBlur(radius);

				String color = split[4];
				borderSpec.setColor(color);
			} else if (split.length == 5) {
				float radius = CssParser.parseLength(split[2], emWidth);
				borderSpec.setBlur(radius);
				if (split[4].startsWith("#")) {
					String color = split[4];
					borderSpec.setColor(color);
				}
			} else if (split.length == 4) {
				float radius = CssParser.parseLength(split[2], emWidth);
				borderSpec.setBlur(radius);
				if (split[3].startsWith("#")) {
					String color = split[3];
					borderSpec.setColor(color);
				}
			} else if (split.length == 3) {
				// With three parts, the third is the color if it starts with '#' and the blur
				// otherwise.
				if (!split[2].startsWith("#")) {
					float radius = CssParser.parseLength(split[2], emWidth);
					borderSpec.setBlur(radius);
				} else {
					String color = split[2];
					borderSpec.setColor(color);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return borderSpec;
	}

	/**
	 * Splits the value into up to four parts, and each part into a number and a unit at the first
	 * allowed token found.
	 */
	public static Spacing parseBoxSidesByKeys(String styleValue,
			String[] allowedTokens) {
		if (styleValue == null){
			return null;
		}
		try {
			String[] parts = CssParser.splitSpaces(styleValue, 4);
			if (parts == null){
				return null;
			}
			String[] arrayOfAfterString = new String[4];
			String[] unitString = new String[4];
			int k = 0;
			int m = parts.length;
			
			for (int i=0; i<m; i++) {
				String sentry = parts[i];
				// A null part gives null here, so that slot keeps a null number and a null unit.
				String[] arrayOfAfterStringStr = CssParser.splitAtFirstMatch(sentry, allowedTokens);
				if( arrayOfAfterStringStr != null ){
					if( arrayOfAfterStringStr[0] != null ){
						arrayOfAfterString[k] = arrayOfAfterStringStr[0];
						unitString[k] = arrayOfAfterStringStr[1];
					}
				}
				k++;
				if( k == arrayOfAfterString.length ){
					break;
				}
			}
			if( parts.length == 0 ){
				return null;
			}
			float top = 0.0F;
			float left = 0.0F;
			float right = 0.0F;
			float bottom = 0.0F;
			String beforeTop = null;
			String beforeRight = null;
			String beforeBottom = null;
			String beforeLeft = null;
			if(parts.length == 1 ){
				try {
					if( arrayOfAfterString[0] != null){
						top = Float.parseFloat(arrayOfAfterString[0]);
					}
					left = top;
					right = top;
					bottom = top;
				} catch (Exception e) {
				}
				
				beforeTop = unitString[0];
				beforeLeft = beforeTop;
				beforeRight = beforeTop;
				beforeBottom = beforeTop;
			}else if( parts.length == 2 ){
				try {
					if( arrayOfAfterString[0] != null){
						top = Float.parseFloat(arrayOfAfterString[0]);
					}
					if( arrayOfAfterString[1] != null){
						left = Float.parseFloat(arrayOfAfterString[1]);
					}
				} catch (Exception e) {
				}
				right = left;
				bottom = top;
				
				beforeTop = unitString[0];
				beforeLeft = unitString[1];
				beforeRight = beforeLeft;
				beforeBottom = beforeTop;
			}else if( parts.length == 3 ){
				try {
					if( arrayOfAfterString[0] != null){
						top = Float.parseFloat(arrayOfAfterString[0]);
					}
					if( arrayOfAfterString[1] != null){
						right = Float.parseFloat(arrayOfAfterString[1]);
					}
					if( arrayOfAfterString[2] != null){
						bottom = Float.parseFloat(arrayOfAfterString[2]);
					}
					left = right;
				} catch (Exception e) {
				}
				beforeTop = unitString[0];
				beforeLeft = unitString[1];
				beforeRight = beforeLeft;
				beforeBottom = unitString[2];
			}else if( parts.length == 4 ){
				// A missing slot becomes 0 with a null unit. A non-numeric number is not caught
				// here, so it reaches the outer catch and the method returns null.
				if( arrayOfAfterString[0] != null){
					top = Float.parseFloat(arrayOfAfterString[0]);
				}else{
					top = 0f;
				}
				if( arrayOfAfterString[1] != null){
					right = Float.parseFloat(arrayOfAfterString[1]);
				}else{
					right = 0f;
				}
				if( arrayOfAfterString[2] != null){
					bottom = Float.parseFloat(arrayOfAfterString[2]);
				}else{
					bottom = 0f;
				}
				if( arrayOfAfterString[3] != null){
					left = Float.parseFloat(arrayOfAfterString[3]);
				}else{
					left = 0f;
				}
				beforeTop = unitString[0];
				beforeRight = unitString[1];
				beforeBottom = unitString[2];
				beforeLeft = unitString[3];
				
			}
			
			return new Spacing(left, top, right, bottom, beforeLeft, beforeTop, beforeRight, beforeBottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Each corner is parsed on its own, and a missing, negative or wrongly united value becomes 0.
	 */
	public static BorderRadius parseRadii(String topLeftRadius, String topRightRadius, String bottomRightRadius, String bottomLeftRadius) {
		try {
			String[] radii = new String[] { topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius };
			Float[] dimensions = new Float[4];
			int k = 0;
			int m = radii.length;
			for (int i=0; i<m; i++) {
				String str = radii[i];
				Length len = parseDimension(str);
				if ((len != null) && (len.getValue() >= 0.0F) && ("".equals(len.getUnit()))) {
					dimensions[k] = Float.valueOf(len.getValue());
				}
				k++;
			}
			float topLeft = dimensions[0] != null ? dimensions[0].floatValue() : 0.0F;
			float topRight = dimensions[1] != null ? dimensions[1].floatValue() : 0.0F;
			float bottomRight = dimensions[2] != null ? dimensions[2].floatValue() : 0.0F;
			float bottomLeft = dimensions[3] != null ? dimensions[3].floatValue() : 0.0F;
			// BorderRadius takes bottomLeft before bottomRight, which is the reverse of their
			// order in the parameters and the array.
			return new BorderRadius(topLeft, topRight, bottomLeft, bottomRight);
		} catch (Exception err) {
			err.printStackTrace();
		} 
		return null;
	}

	/**
	 * 按空格拆分字符串，最多取size个非空部分。
	 */
	public static String[] splitSpaces(String styleValue, int size) {
		if (styleValue == null){
			return null;
		}
		try {
			
			String[] ret = new String[size];
			int styleLen = styleValue.length();
			int position = 0;
			int count = 0;
			do {
				int index = styleValue.indexOf(" ", position);
				if( index <= -1 ){
					break;
				}
				// The index > position test skips the empty token between two consecutive spaces
				// and after a leading space.
				if( count < size && index > position ){
					String item = styleValue.substring(position, index);
					ret[count++] = item;
					if( count == size ){
						break;
					}
				}
				position = index + 1;
			} while( position != styleLen );
			// Adds the text after the last space. A trailing space leaves position at the end, so
			// nothing extra is added.
			if( position < styleLen && count < size ){
				String item = styleValue.substring(position, styleLen);
				ret[count] = item;
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike parseMargins, accepted values are packed together and a rejected value is dropped, so
	 * later values move forward. Reading stops at the first null part.
	 */
	public static BorderRadius parseRadiiShorthand(String styleValue) {
		if (styleValue == null){
			return null;
		}
		try {
			String[] parts = splitSpaces(styleValue, 4);
			if (parts == null){
				return null;
			}
			Float[] dimensions = new Float[4];
			int k = 0;
			
			int m = parts.length;
			for (int i=0; i<m; i++) {
				String str = parts[i];
				if (str == null){
					break;
				}
				Length length = parseDimension(str);
				if ((length != null) && (length.getValue() >= 0.0F) && ("".equals(length.getUnit()))) {
					dimensions[(k++)] = Float.valueOf(length.getValue());
				}
			}
			if (dimensions[0] == null) {
				return null;
			}
			float topLeft = 0.0F;
			float topRight = 0.0F;
			float bottomLeft = 0.0F;
			float bottomRight = 0.0F;
			// With one value, all corners are equal. With two, "4 8" gives top-left and
			// bottom-right 4 and top-right and bottom-left 8. With three, the middle value serves
			// both top-right and bottom-left. With four, they go clockwise from top-left.
			if (dimensions[1] == null) {
				topLeft = dimensions[0].floatValue();
				topRight = topLeft;
				bottomLeft = topLeft;
				bottomRight = topLeft;
			} else if ((dimensions[2] == null) && (dimensions[3] == null)) {
				topLeft = dimensions[0].floatValue();
				bottomLeft = dimensions[1].floatValue();
				topRight = bottomLeft;
				bottomRight = topLeft;
			} else if (dimensions[3] == null) {
				topLeft = dimensions[0].floatValue();
				topRight = dimensions[1].floatValue();
				bottomRight = dimensions[2].floatValue();
				bottomLeft = topRight;
			} else {
				topLeft = dimensions[0].floatValue();
				topRight = dimensions[1].floatValue();
				bottomRight = dimensions[2].floatValue();
				bottomLeft = dimensions[3].floatValue();
			}
			return new BorderRadius(topLeft, topRight, bottomLeft, bottomRight);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Never returns null. A trimmed, lower-cased table hit wins first, so "rightimg" gives
	 * RIGHTIMAGE.
	 */
	public static Align parseBlockAlign(String align) {

		if( align != null && blockImageAlignments.containsKey(align.trim().toLowerCase())){
			
			return (Align)blockImageAlignments.get(align.trim().toLowerCase());
		}
			// The fallback searches the raw string case-sensitively. "Float-Right" misses the
			// table and contains neither lowercase word, so it becomes BLOCK_CENTER.
			if (align != null) {
				if (align.contains("right")) {
					return Align.BLOCK_RIGHT;
				}
				if (align.contains("left")) {
					return Align.BLOCK_LEFT;
				}
				return Align.BLOCK_CENTER;
			}
			return Align.BLOCK_CENTER;
	}

	/**
	 * This and the other lookups below match exactly and case-sensitively, and return null for
	 * unknown or null input.
	 */
	public static Align parseDivBlockAlign(String align) {
		if( align != null  && divBlockAlignments.containsKey(align) ){
			return (Align) divBlockAlignments.get(align);
		}
		return null;
	}
	public static Align parseDivAlign(String cssAlign){
		if( cssAlign != null && divAlignments.containsKey(cssAlign) ){
			return (Align) divAlignments.get(cssAlign);
		}
		return null;
	}
	public static Align parseRowAlign(String valign) {
		if( valign != null && rowAlignments.containsKey(valign) ){
			return (Align) rowAlignments.get(valign);
		}
		return null;
	}
	public static Align parseTextAlign(String valign) {
		if( valign == null){
			return null;
		}
		return (Align) textAlignments.get(valign);
	}
	public static Align parseCellAlign(String valign){
		if( valign == null){
			return null;
		}
		return (Align) cellAlignments.get( valign );
	}
	public static Align parseVerticalAlign(String vertical){
		if( vertical == null ){
			return null;
		}
		return (Align) verticalAlignments.get(vertical);
	}
	
	public static BackgroundRepeat parseRepeat(String repeat) {
		if( repeat == null){
			return null;
		}
		return (BackgroundRepeat) backgroundRepeats.get(repeat);
	}
	
	/**
	 * 从边框属性中取出样式、宽度和颜色三部分。
	 */
	public static String[] matchBorderTokens(final String completeBorder) {
		String[] ret= new String[3];
		matcher = BORDER_PATTERN.matcher( completeBorder );
		// Tokens can match inside longer words. For example, "darkred" has no match until position
		// 4, where "red" fills the color slot.
		while( matcher.find() ){ 
			String group1 = matcher.group( 1 );
			if( group1 != null ){
				ret[0] = group1;
				continue;
			}
			String group2 = matcher.group( 2 );
			if( group2 != null ){
				ret[1] = group2;
				continue;
			}
			String group4 = matcher.group( 4 );
			if( group4 != null ){
				ret[2] = group4;
				continue;
			}
		}
		return ret;
	}
	
	public static Align parseCenterAlign( String align ){
		if( align == null ){
			return null;
		}
		return (Align) centerAlignments.get(align);
	}

	/**
	 * A null or unrecognised style, including "round" and "image", becomes NONE, so callers never
	 * receive null.
	 */
	private static BorderStyle parseBorderStyle(String borderStyle) {
		BorderStyle bs = BorderStyle.NONE;
		if ((borderStyle != null) && (borderStyles.containsKey(borderStyle))) {
			bs = (BorderStyle) borderStyles.get(borderStyle);
		}
		return bs;
	}
	
}
