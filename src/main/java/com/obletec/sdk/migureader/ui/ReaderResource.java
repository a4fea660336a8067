/*
 * Sets up the reader's shared resource table: which page actions are supported, and which
 * drawables, colours, sizes, flags and title style go under which string keys. initResource fills
 * in the defaults. Some values come from the app Context and are skipped when there is none. The
 * note-icon size is picked from the system screen's pixel area. setMediaNight later overwrites the
 * media, video-entry, chapter-end ad and guest-mask keys for a given theme index. The single
 * shared instance is reached through getInstance.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.obletec.sdk.migureader.R;
import com.neusoft.html.Resource;
import com.neusoft.reader.page.Action;
import com.neusoft.reader.page.ActionHelper;

/**
 * 初始化Reader相应资源
 */
public class ReaderResource extends Resource {
    /**
     * Shared instance returned by getInstance; every constructor call overwrites it with the
     * newest object.
     */
    private static ReaderResource mInstance;

    /**
     * Registers itself as the shared instance, so constructing directly also changes what
     * getInstance returns.
     */
    public ReaderResource(Context context) {
        super(context);
        mInstance = this;
    }

    /**
     * Builds the instance only on first use; the context passed on later calls is ignored.
     */
    public static ReaderResource getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ReaderResource(context);
        }
        return mInstance;
    }

    /**
     * Action registrations come first, then the key/value defaults; later setter calls on the same
     * key, as in setMediaNight, replace these values.
     */
    @Override
    protected void initResource() {
        ActionHelper.addSupportAction(Action.changeVideoQuality);
        ActionHelper.addSupportAction(Action.playVideo);
        ActionHelper.addSupportAction(Action.showBookNote);
        ActionHelper.addSupportAction(Action.showNote);
        ActionHelper.addSupportAction(Action.showZoomedImage);
        ActionHelper.addSupportAction(Action.operateBookNote);
        setDrawable("radio_unchecked", R.drawable.mg_read_sdk_reader_radio_button_not_checked);
        setDrawable("radio_checked", R.drawable.mg_read_sdk_reader_radio_button_checked);
        // 设置compose按钮的背景以及默认图片
        setDrawable("button_pressed", R.drawable.mg_read_sdk_reader_compose_button_normal1);
        // Pressed and released states use the same drawable, so the compose button does not change
        // look when pressed.
        setDrawable("button_release", R.drawable.mg_read_sdk_reader_compose_button_normal1);
        setDrawable("default_image", R.drawable.mg_read_sdk_reader_compose_default_image);
        setDrawable("video_release", R.drawable.mg_read_sdk_reader_compose_video_play);
        setDrawable("video_pressed", R.drawable.mg_read_sdk_reader_compose_video_play);
        setDrawable("audio_play_pressed", R.drawable.mg_read_sdk_reader_compose_audio_pasue);
        setDrawable("audio_play_release", R.drawable.mg_read_sdk_reader_compose_audio_pasue);
        setDrawable("audio_pause_pressed", R.drawable.mg_read_sdk_reader_compose_audio_play);
        setDrawable("audio_pause_release", R.drawable.mg_read_sdk_reader_compose_audio_play);
        setDrawable("audio_seek_bar_thumb", R.drawable.mg_read_sdk_reader_compose_seekbar_thumb1);
        // 音视频控制面板背景色
        setColor("color_media_background", 0xffffffff);
        // Uses the system Resources rather than the Context, so the note icon choice works even
        // when getContext() is null.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // 设置笔记标签的图片
        if (displayMetrics != null && displayMetrics.heightPixels * displayMetrics.widthPixels <= 153600) {
            // Up to 153600 pixels gets the low icon, e.g. 320x480 = 153600.
            setDrawable("note_release", R.drawable.mg_read_sdk_reader_compose_note_icon_low);
            setDrawable("note_pressed", R.drawable.mg_read_sdk_reader_compose_note_icon_low);
        } else if (displayMetrics != null && displayMetrics.heightPixels * displayMetrics.widthPixels <= 409920) {
            setDrawable("note_release", R.drawable.mg_read_sdk_reader_compose_note_icon);
            setDrawable("note_pressed", R.drawable.mg_read_sdk_reader_compose_note_icon);
        } else {
            // Anything larger, e.g. 720x1280 = 921600, gets the hd icon; the hd icon is also used
            // when displayMetrics is null.
            setDrawable("note_release", R.drawable.mg_read_sdk_reader_compose_note_icon_hd);
            setDrawable("note_pressed", R.drawable.mg_read_sdk_reader_compose_note_icon_hd);
        }

        // 标题样式
        setExtraTitleStyle("font-weight:bold;text-indent:0em;font-size:1.21em;margin:4.5em 0em 5.0em 0em;line-height:1em;font-family:黑体");
        
        // 设置图片笔记样式
        if (null != getContext()) {
            // Context-backed colours and dimensions are set only when a Context exists; without
            // one these keys are simply not set here.
            setColor("color_image_note_content", getContext().getResources().getColor(R.color.mg_read_sdk_reader_image_note_text_color));
        }
        ActionHelper.addSupportAction(Action.showImageNote);
        setDrawable("image_note", R.drawable.mg_read_sdk_reader_expand_image_note);
        // These three values are unitless factors, unlike the pixel dimensions read from dimens
        // below.
        setSize("image_note_relative_size", 0.68f);
        setSize("image_note_relative_line_height", 1.1f);
        setSize("image_note_relative_marginTop", 0.45f);
        if (null != getContext()) {
            setSize("image_note_width", getContext().getResources().getDimension(R.dimen.dp_22));
            setSize("image_note_height", getContext().getResources().getDimension(R.dimen.dp_10));
        }
        // 是否需要在添加章节图片时添加左下角的logo图标
        setBoolean("add_page_image_logo", true);
        // Logo placement sizes below are pixel values converted from dp resources by getDimension.
        setDrawable("logo", R.drawable.mg_read_sdk_reader_cover_migu_logo);
        if (null != getContext()) {
            setSize("logo_margin_bottom", getContext().getResources().getDimension(R.dimen.dp_40));
            setSize("logo_margin_left", getContext().getResources().getDimension(R.dimen.dp_20));
            setSize("logo_width", getContext().getResources().getDimension(R.dimen.dp_86));
            setSize("logo_height", getContext().getResources().getDimension(R.dimen.dp_22));
        }
        // 添加章节图片片背景色
        setColor("color_page_image_bg", 0xff000000);
        
        // These video-entry defaults equal the non-night branch of setMediaNight, so any theme
        // other than 5 restores them.
        setColor("video_entry_title_color", 0xFFFFFFFF);
        setDrawable("video_entry_play_icon", R.drawable.mg_read_sdk_reader_play_in_video_entry);
        setDrawable("video_entry_arrow_icon", R.drawable.mg_read_sdk_reader_arrow_in_video_entry);
        setDrawable("video_entry_background", R.drawable.mg_read_sdk_reader_video_entry_bg);
        
        //设置视频默认截图
        setDrawable("default_video_shot_image", R.drawable.mg_read_sdk_reader_video_default_bg_icon);
        //设置读这本书界面封面加载出来之前的默认封面
        setDrawable("author_recommend_default_cover", R.drawable.mg_read_sdk_reader_default_book);
        
        setDrawable("guest_mask_login_button_background", R.drawable.mg_read_sdk_reader_guest_mask_login_button_bg);
    }
    
    /**
     * Theme 5 swaps in the darker media and video-entry set; every other value restores the
     * defaults. The remaining keys are looked up per theme in ThemeSettingValues.
     */
    public void setMediaNight(int theme){
        // 5 为夜间主题
        if(theme==5){
            setColor("color_media_background", 0xFFC7C7C7);
            setColor("video_entry_title_color", 0xFF363639); 
            setDrawable("video_entry_background", R.drawable.mg_read_sdk_reader_video_entry_bg_night);
            setDrawable("video_entry_play_icon", R.drawable.mg_read_sdk_reader_play_in_video_entry_night);
            setDrawable("video_entry_arrow_icon", R.drawable.mg_read_sdk_reader_arrow_in_video_entry_night);
        }else{
            setColor("color_media_background", 0xffffffff);
            setColor("video_entry_title_color", 0xFFFFFFFF);  
            setDrawable("video_entry_background", R.drawable.mg_read_sdk_reader_video_entry_bg);
            setDrawable("video_entry_play_icon", R.drawable.mg_read_sdk_reader_play_in_video_entry);
            setDrawable("video_entry_arrow_icon", R.drawable.mg_read_sdk_reader_arrow_in_video_entry);
        }
        // Only sAuthorRecommendBgRes's length is checked, so theme must be non-negative and each
        // other array used here must be at least that long. An out-of-range theme leaves those
        // keys at their previous values.
        if (theme < ThemeSettingValues.sAuthorRecommendBgRes.length) {
            setDrawable("author_recommend_background", ThemeSettingValues.sAuthorRecommendBgRes[theme]);
            setColor("chapter_end_ad_bg_color", ThemeSettingValues.sChapterEndAdBgRColor[theme]);
            setColor("chapter_end_ad_title_color", ThemeSettingValues.sChapterEndAdSloganColor[theme]);
            setColor("chapter_end_ad_subtitle_color", ThemeSettingValues.sChapterEndAdCorpColor[theme]);
            setColor("chapter_end_ad_image_bg_color", ThemeSettingValues.sChapterEndAdImgBgColor[theme]);
            setColor("guest_mask_gradient_background_start_color", ThemeSettingValues.sGuestMaskBgGradientStartColor[theme]);
            setColor("guest_mask_gradient_background_end_color", ThemeSettingValues.sGuestMaskBgColor[theme]);
            setColor("guest_mask_background", ThemeSettingValues.sGuestMaskBgColor[theme]);
            setColor("guest_mask_login_description_color", ThemeSettingValues.sGuestMaskDescriptionColor[theme]);
        }
    }
    
}
