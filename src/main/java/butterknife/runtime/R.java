package butterknife.runtime;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int alpha = 2130968620;

    public static final int font = 2130968850;

    public static final int fontProviderAuthority = 2130968852;

    public static final int fontProviderCerts = 2130968853;

    public static final int fontProviderFetchStrategy = 2130968854;

    public static final int fontProviderFetchTimeout = 2130968855;

    public static final int fontProviderPackage = 2130968856;

    public static final int fontProviderQuery = 2130968857;

    public static final int fontStyle = 2130968858;

    public static final int fontWeight = 2130968859;

    private attr() {
    }
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131100616;

    public static final int notification_icon_bg_color = 2131100618;

    public static final int ripple_material_light = 2131100829;

    public static final int secondary_text_default_material_light = 2131100856;

    private color() {
    }
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165330;

    public static final int compat_button_inset_vertical_material = 2131165331;

    public static final int compat_button_padding_horizontal_material = 2131165332;

    public static final int compat_button_padding_vertical_material = 2131165333;

    public static final int compat_control_corner_material = 2131165334;

    public static final int notification_action_icon_size = 2131166149;

    public static final int notification_action_text_size = 2131166150;

    public static final int notification_big_circle_margin = 2131166151;

    public static final int notification_content_margin_start = 2131166152;

    public static final int notification_large_icon_height = 2131166153;

    public static final int notification_large_icon_width = 2131166154;

    public static final int notification_main_column_padding_top = 2131166155;

    public static final int notification_media_narrow_margin = 2131166156;

    public static final int notification_right_icon_size = 2131166157;

    public static final int notification_right_side_padding_top = 2131166158;

    public static final int notification_small_icon_background_padding = 2131166159;

    public static final int notification_small_icon_size_as_large = 2131166160;

    public static final int notification_subtext_size = 2131166161;

    public static final int notification_top_pad = 2131166162;

    public static final int notification_top_pad_large_text = 2131166163;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int notification_action_background = 2131233273;

    public static final int notification_bg = 2131233278;

    public static final int notification_bg_low = 2131233279;

    public static final int notification_bg_low_normal = 2131233280;

    public static final int notification_bg_low_pressed = 2131233281;

    public static final int notification_bg_normal = 2131233282;

    public static final int notification_bg_normal_pressed = 2131233283;

    public static final int notification_icon_background = 2131233285;

    public static final int notification_template_icon_bg = 2131233286;

    public static final int notification_template_icon_low_bg = 2131233287;

    public static final int notification_tile_bg = 2131233288;

    public static final int notify_panel_notification_icon_bg = 2131233289;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_container = 2131296431;

    public static final int action_divider = 2131296433;

    public static final int action_image = 2131296434;

    public static final int action_text = 2131296440;

    public static final int actions = 2131296452;

    public static final int async = 2131296585;

    public static final int blocking = 2131296704;

    public static final int chronometer = 2131297074;

    public static final int forever = 2131297906;

    public static final int icon = 2131298048;

    public static final int icon_group = 2131298053;

    public static final int info = 2131298178;

    public static final int italic = 2131298216;

    public static final int line1 = 2131298731;

    public static final int line3 = 2131298733;

    public static final int normal = 2131299538;

    public static final int notification_background = 2131299555;

    public static final int notification_main_column = 2131299556;

    public static final int notification_main_column_container = 2131299557;

    public static final int right_icon = 2131299996;

    public static final int right_side = 2131300002;

    public static final int tag_transition_group = 2131300621;

    public static final int text = 2131300639;

    public static final int text2 = 2131300640;

    public static final int time = 2131300687;

    public static final int title = 2131300732;

    private id() {
    }
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131361807;

    private integer() {
    }
  }

  public static final class layout {
    public static final int notification_action = 2131428648;

    public static final int notification_action_tombstone = 2131428649;

    public static final int notification_template_custom_big = 2131428656;

    public static final int notification_template_icon_group = 2131428657;

    public static final int notification_template_part_chronometer = 2131428661;

    public static final int notification_template_part_time = 2131428662;

    private layout() {
    }
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131695157;

    private string() {
    }
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131755331;

    public static final int TextAppearance_Compat_Notification_Info = 2131755332;

    public static final int TextAppearance_Compat_Notification_Line2 = 2131755334;

    public static final int TextAppearance_Compat_Notification_Time = 2131755337;

    public static final int TextAppearance_Compat_Notification_Title = 2131755339;

    public static final int Widget_Compat_NotificationActionContainer = 2131755464;

    public static final int Widget_Compat_NotificationActionText = 2131755465;

    private style() {
    }
  }

  public static final class styleable {
    public static final int[] ColorStateListItem = { 16843173, 16843551, 2130968620 };

    public static final int ColorStateListItem_android_color = 0;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_alpha = 2;

    public static final int[] FontFamily = { 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968857 };

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130968850, 2130968858, 2130968859 };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_font = 3;

    public static final int FontFamilyFont_fontStyle = 4;

    public static final int FontFamilyFont_fontWeight = 5;

    private styleable() {
    }
  }
}
