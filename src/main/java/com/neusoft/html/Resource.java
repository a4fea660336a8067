/*
 * Keeps the reader's style settings (colors, sizes, booleans, strings, arrays, drawable ids and
 * font substitutions) in static maps keyed by the string constants below, so every instance and
 * caller shares one table. The constructor stores defaults and then calls initResource, which lets
 * a subclass override any of them. Building another instance writes the defaults again and runs
 * that hook again. Each setter replaces the previous value for its key. Some getters fall back to
 * a default when a key is absent, while others unbox directly and fail instead.
 */
package com.neusoft.html;

import android.content.Context;
import android.graphics.Color;

import com.neusoft.html.elements.ElementFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于传递style信息
 */
public abstract class Resource {


	/**
	 * 颜色相关参数
	 */
	public static final String COLOR_MEDIA_BACKGROUND = "color_media_background";
	public static final String COLOR_IMAGE_NOTE_CONTENT = "color_image_note_content";
	public static final String COLOR_PAGE_IMAGE_BG = "color_page_image_bg";
	/**
	 * 标题颜色
	 */
	public static final String COLOR_EXTRA_TITLE = "color_extra_title";
	/**
	 * 演讲实录演讲者、嘉宾语录的左边竖线颜色
	 */
	public final static String COLOR_AUTHOR_WORDS_LINE = "color_author_words_line";

	/**
	 * 尺寸相关参数
	 */
	/**
	 * 从上文开始的那行在当前页面的距离,relative size,和fontsize相乘得到
	 */
	public static final String IMAGE_NOTE_RELATIVE_MARGIN_TOP = "image_note_relative_marginTop";
	public static final String IMAGE_NOTE_WIDTH = "image_note_width";
	public static final String IMAGE_NOTE_HEIGHT = "image_note_height";
	public static final String IMAGE_NOTE_RELATIVE_SIZE = "image_note_relative_size";
	public static final String IMAGE_NOTE_RELATIVE_LINE_HEIGHT = "image_note_relative_line_height";
	/**
	 * 默认字号
	 */
	public static final String DEFAULT_TEXT_SIZE = "default_text_size";
	/**
	 * 默认字高
	 */
	public static final String DEFAULT_FONT_HEIGHT = "default_font_height";
	/**
	 * 默认行间距倍数
	 */
	public static final String DEFAULT_LINE_RELATIVE_HEIGHT = "default_line_relative_height";
	/**
	 * 默认段间距倍数，和fontsize相乘得到
	 */
	public static final String DEFAULT_PARAGRAPH_MARGIN = "default_paragraph_margin";

	/**
	 * 水印logo相关设置
	 */
	public static final String LOGO_MARGIN_BOTTOM = "logo_margin_bottom";
	public static final String LOGO_MARGIN_LEFT = "logo_margin_left";
	public static final String LOGO_HEIGHT = "logo_height";
	public static final String LOGO_WIDTH = "logo_width";
	public static final String ADD_PAGE_IMAGE_LOGO = "add_page_image_logo";

	/**
	 * 内文中，视频与上下文的距離
	 */
	public static final String FLOAT_LEFT_SPACE = "float_left_space";
	public static final String FLOAT_BOTTOM_SPACE = "float_bottom_space";

	/**
	 * 字符串参数
	 */
	public static final String EXTRA_TITLE_STYLE = "extra_title_style";

	/**
	 * 自定义字体参数
	 */
	public static final String GUEST_MASK_PROMPT_FONT_PATH = "guest_mask_prompt_font_path";

	/**
	 * 标题的行间距（比例）
	 */
	public static final String EXTRA_TITLE_LINE_SPACE = "extra_title_line_space";
	/**
	 * Both title values are kept as Float sizes; the constructor seeds them with 0.6 and 1.
	 */
	public static final String EXTRA_TITLE_LINE_WIDTH = "extra_title_line_width";

	/**
	 * 默认图片参数
	 */
	public static final String DEFAULT_VIDEO_SHOT_IMAGE = "default_video_shot_image";
	public static final String IMAGE_DEFAULT = "default_image";
	/**
	 * LOGO图片
	 */
	public static final String LOGO = "logo";
	/**
	 * 图片文字说明图片
	 */
	public static final String IMAGE_NOTE = "image_note";
	/**
	 * 音频播放
	 */
	public static final String AUDIO_PLAY_PRESSED = "audio_play_pressed";
	public static final String AUDIO_PLAY_RELEASE = "audio_play_release";
	public static final String AUDIO_PAUSE_PRESSED = "audio_pause_pressed";
	public static final String AUDIO_PAUSE_RELEASE = "audio_pause_release";
	public static final String AUDIO_SEEK_BAR_THUMB = "audio_seek_bar_thumb";
	/**
	 * 视频播放
	 */
	public static final String VIDEO_PLAY_PRESSED = "video_pressed";
	public static final String VIDEO_PLAY_RELEASE = "video_release";
	public static final String RADIO_CHECKED = "radio_checked";
	public static final String RADIO_UNCHECKED = "radio_unchecked";
	public static final String AR_ENTRY_PLAY_ICON = "ar_entry_play_icon";

	/**
	 * 章节结束页阅读推荐相关
	 */
	public static final String AUTHOR_RECOMMEND_DEFAULT_COVER = "author_recommend_default_cover";
	public static final String AUTHOR_RECOMMEND_BACKGROUND = "author_recommend_background";

			
	/**
	 * 章节结束页轮播图
	 */
	public static final String BUTTON_PRESSED = "button_pressed";
	public static final String BUTTON_RELEASE = "button_release";
	public static final String NOTE_PRESSED = "note_pressed";
	public static final String NOTE_RELEASED = "note_release";

	/**
	 * 游客遮罩
	 */
	public static final String GUEST_MASK_BACKGROUND = "guest_mask_background";
	public static final String GUEST_MASK_GRADIENT_BACKGROUND_START_COLOR = "guest_mask_gradient_background_start_color";
	public static final String GUEST_MASK_GRADIENT_BACKGROUND_END_COLOR = "guest_mask_gradient_background_end_color";
	public static final String GUEST_MASK_LOGIN_BUTTON_BACKGROUND = "guest_mask_login_button_background";
	public static final String GUEST_MASK_LOGIN_DESCRIPTION_COLOR = "guest_mask_login_description_color";

	/**
	 * 章节结束页的广告推荐
	 */
	public static final String CHAPTER_END_AD_REMOVE_ARROW = "chapter_end_ad_remove_arrow";
	public static final String CHAPTER_END_AD_DETAIL_BACKGROUND = "chapter_end_ad_detail_background";

	public static final String CHAPTER_END_AD_SUBTITLE_COLOR = "chapter_end_ad_subtitle_color";
	public static final String CHAPTER_END_AD_TITLE_COLOR = "chapter_end_ad_title_color";
	public static final String CHAPTER_END_AD_BG_COLOR = "chapter_end_ad_bg_color";
	public static final String CHAPTER_END_AD_IMAGE_BG_COLOR = "chapter_end_ad_image_bg_color";

	

	/**
	 * 内文视频入口页背景颜色
	 */
	public static final String VIDEO_ENTRY_BACKGROUND = "video_entry_background";
	public static final String VIDEO_ENTRY_TITLE_COLOR = "video_entry_title_color";
	public static final String VIDEO_ENTRY_PLAY_ICON = "video_entry_play_icon";
	public static final String VIDEO_ENTRY_ARROW_ICON = "video_entry_arrow_icon";


	/**
	 * 视频占位图
	 */
	public static final String VIDEO_BACKGROUND = "video_background";

	/**
	 * The only per-instance state; every setting lives in the static maps below.
	 */
	private Context mContext;

	/**
	 * Values are stored boxed: ints as Integer, floats as Float and booleans as Boolean. Each
	 * getter casts back to the type its own setter stored.
	 */
	private static Map mDrawableResource = new HashMap();
	private static Map mColorValues = new HashMap();
	private static Map mSizeValues = new HashMap();
	private static Map mBooleanValues = new HashMap();
	private static Map mStringValues = new HashMap();
	private static Map mCustomFont = new HashMap();
	private static Map mArrayValues = new HashMap();

	/**
	 * These three flags start as true, and the constructor does not reset them.
	 */
	private static boolean mSupportColorAttribute = true; // 是否支持标题，广告的颜色属性
	private static boolean mSupportScaleImage = true; // 是否支持图片裁切
	private static boolean mSupportVideo = true; // 是否支持视频

	/**
	 * Defaults are written before initResource runs, so the subclass hook wins for any key it
	 * sets.
	 */
	public Resource(Context context) {
		mContext = context;

		// --------------颜色相关开始--------------
		setColor(COLOR_MEDIA_BACKGROUND, Color.argb(255, 255, 255, 255));
		setColor(COLOR_EXTRA_TITLE, Color.argb(255, 0, 0, 0));
		setExtraTitleLineSpace(0.6f);
		setExtraTitleLineWidth(1f);
		// Stores the same opaque white as the earlier argb(255, 255, 255, 255) call under the same
		// key, and the later put replaces it.
		setColor(COLOR_MEDIA_BACKGROUND, Color.WHITE);
		setColor(COLOR_IMAGE_NOTE_CONTENT, Color.BLACK);

		// --------------颜色相关结束--------------

		// --------------尺寸相关开始--------------
		setString(EXTRA_TITLE_STYLE, DEFAULT_EXTRA_TITLE_STYLE);
		// Sizes are stored as Float; whole numbers such as 110 further down are widened to float.
		setSize(DEFAULT_TEXT_SIZE, 24f);
		setSize(DEFAULT_FONT_HEIGHT, 24f);
		setSize(DEFAULT_LINE_RELATIVE_HEIGHT, 1.34f);
		setSize(DEFAULT_PARAGRAPH_MARGIN, 0.4f);

		setSize(IMAGE_NOTE_RELATIVE_SIZE, 1f);
		setSize(IMAGE_NOTE_RELATIVE_LINE_HEIGHT, 1f);
		setSize(IMAGE_NOTE_RELATIVE_MARGIN_TOP, 0.45f);

		setBoolean(ADD_PAGE_IMAGE_LOGO, true);
		setSize(LOGO_MARGIN_BOTTOM, 110);
		setSize(LOGO_MARGIN_LEFT, 50);
		setSize(LOGO_WIDTH, 140);
		setSize(LOGO_HEIGHT, 35);

		// 图片下方文字大小
		setSize(IMAGE_NOTE_WIDTH, 58);
		setSize(IMAGE_NOTE_HEIGHT, 26);

		setSize(FLOAT_LEFT_SPACE, 0.5f);
		setSize(FLOAT_BOTTOM_SPACE, 0.25f);

		// --------------尺寸相关结束--------------

		initResource();
	}

	/**
	 * Called once at the end of the constructor, after every default is stored. Because the maps
	 * are static, values set here stay visible to every later reader.
	 */
	protected abstract void initResource();

	/*********************** 标题style开始 ***********************/
	private static final String DEFAULT_EXTRA_TITLE_STYLE = "font-weight:bold;text-indent:0em;font-size:1.33em;margin:2em 0em 1em 0em;line-height:1em";

	/**
	 * 设置标题样式
	 */
	public static void setExtraTitleStyle(String style) {
		setString(EXTRA_TITLE_STYLE, style);
	}

	/**
	 * 获取标题样式
	 */
	public static String getExtraTitleStyle() {
		return getString(EXTRA_TITLE_STYLE);
	}

	/**
	 * 设置标题的行间距
	 */
	public static void setExtraTitleLineSpace(float lineSpace) {
		setSize(EXTRA_TITLE_LINE_SPACE, lineSpace);
	}

	/**
	 * 获取标题的行间距
	 */
	public static float getExtraTitleLineSpace() {
		return getSize(EXTRA_TITLE_LINE_SPACE);
	}

	/**
	 * 设置标题的宽度倍数（相对正文）
	 */
	public static void setExtraTitleLineWidth(float width) {
		setSize(EXTRA_TITLE_LINE_WIDTH, width);
	}

	/**
	 * 获取标题的行宽倍数
	 */
	public static float getExtraTitleLineWidth() {
		return getSize(EXTRA_TITLE_LINE_WIDTH);
	}

	/*********************** 标题style结束 ***********************/

	/*********************** 颜色属性开始 ***********************/
	public static void setColor(String key, int color) {
		// The color is autoboxed to Integer, which is the type both getColor forms cast to.
		mColorValues.put(key, color);
	}

	/**
	 * Returns -1 when the key is absent. As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white,
	 * so a missing key and a stored white give the same result. The two-argument form returns the
	 * caller's default instead, and that default may be null.
	 */
	public static int getColor(String key) {
		Integer result = (Integer) mColorValues.get(key);
		if (result != null) {
			return result;
		}
		return -1;
	}
	
	public static Integer getColor(String key, Integer defaultValue) {
		Integer result = (Integer) mColorValues.get(key);
		if (result != null)
			return result;
		else
			return defaultValue;
	}

	/*********************** 颜色属性结束 ***********************/

	/*********************** 尺寸参数开始 ***********************/
	public static void setSize(String key, float size) {
		mSizeValues.put(key, size);
	}

	/**
	 * Unboxes directly, so a key that was never set throws NullPointerException rather than
	 * returning a default.
	 */
	public static float getSize(String key) {
		return (Float) mSizeValues.get(key);
	}

	/*********************** 尺寸参数结束 ***********************/

	public static void setArray(String key, Object[] array) {
		mArrayValues.put(key, array);
	}

	/**
	 * Returns null when the key is absent. The stored array itself is handed back, so changes made
	 * by a caller are seen by later readers.
	 */
	public static Object[] getArray(String key) {
		return (Object[]) mArrayValues.get(key);
	}

	/*********************** 布尔值参数开始 ***********************/
	public static void setBoolean(String key, boolean value) {
		mBooleanValues.put(key, value);
	}

	/**
	 * Like getSize, a key that was never set throws NullPointerException during unboxing.
	 */
	public static boolean getBoolean(String key) {
		return (Boolean) mBooleanValues.get(key);
	}

	/*********************** 布尔值参数结束 ***********************/

	/*********************** 字符串参数开始 ***********************/
	public static void setString(String key, String value) {
		mStringValues.put(key, value);
	}

	/**
	 * Returns null when the key was never set.
	 */
	public static String getString(String key) {
		return (String) mStringValues.get(key);
	}

	/*********************** 字符串参数结束 ***********************/

	/*
	 * 资源相关开始
	 */
	public static void setDrawable(String resName, int resId) {
		mDrawableResource.put(resName, resId);
	}

	/**
	 * Returns 0 when the name is absent. The two-argument form returns the caller's default
	 * instead.
	 */
	public static int getDrawable(String resName) {
		Integer result = (Integer) mDrawableResource.get(resName);
		if (result != null) {
			return result;
		}
		return 0;
	}
	
	public static Integer getDrawable(String resName, Integer defaultValue) {
		Integer result = (Integer) mDrawableResource.get(resName);
		if (result != null) {
			return result;
		}
		return defaultValue;
	}

	/*
	 * 资源相关结束
	 */

	public Context getContext() {
		return mContext;
	}

	/************************** 自定义字体设定 ******************************/
	/**
	 * 设置自定义字体
	 */
	public static void setCustomFont(String oldFontFamily,
			String customFontFamily) {
		// Both names have every space character removed and are lowercased, so "Times New Roman"
		// and "timesnewroman" share one entry. A later call for the same key replaces the mapping,
		// and a null argument throws NullPointerException.
		mCustomFont.put(oldFontFamily.replaceAll(" ", "").toLowerCase(),
				customFontFamily.replaceAll(" ", "").toLowerCase());
	}

	/**
	 * 根据系统中内置的字体获取自定义的字体
	 */
	public static String getCustomFont(String builtInFontFamily) {
		// The name is normalized the same way as in setCustomFont, and the result is null when no
		// substitution is registered.
		return (String) mCustomFont.get(builtInFontFamily
				.replaceAll(" ", "").toLowerCase());
	}

	/************************** 是否支持标题，广告颜色属性 ******************************/
	/**
	 * 是否支持标题，广告颜色属性
	 */
	public static void setSupportColorAttribute(boolean support) {
		// A global switch that applies to all callers at once.
		mSupportColorAttribute = support;
	}
	
	public static boolean isSupportColorAttribute() {
		return mSupportColorAttribute;
	}
	
	public static void setSupportScaleImage(boolean support) {
		mSupportScaleImage = support;
	}
	
	public static boolean isSupportScaleImage() {
		return mSupportScaleImage;
	}
	
	/**
	 * Turning support off also unregisters the "video" element from ElementFactory. Turning it
	 * back on only sets the flag and does not register the element again.
	 */
	public static void setSupportVideo(boolean support) {
		mSupportVideo = support;
		if (!mSupportVideo)
			ElementFactory.unregisterElement("video");
	}
	
	public static boolean isSupportVideo() {
		return mSupportVideo;
	}
}
