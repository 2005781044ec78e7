package androidx.core;

public final class R {
    public static final class styleable {
        
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#alpha}</code>
          attribute's value can be found in the {@link #ColorStateListItem} array.
                   *
                   * @attr name android:alpha
          */
        public static final int ColorStateListItem_android_alpha = 1;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#color}</code>
          attribute's value can be found in the {@link #ColorStateListItem} array.
                   *
                   * @attr name android:color
          */
        public static final int ColorStateListItem_android_color = 0;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#alpha}</code>
          attribute's value can be found in the {@link #ColorStateListItem} array.
                   *
                   * @attr name androidx.core:alpha
          */
        public static final int ColorStateListItem_alpha = 2;
        /**
         * Attributes that can be used with a FontFamilyFont.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_font android:font}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_fontWeight android:fontWeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_fontStyle android:fontStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_ttcIndex android:ttcIndex}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_android_fontVariationSettings android:fontVariationSettings}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_fontStyle androidx.core:fontStyle}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_font androidx.core:font}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_fontWeight androidx.core:fontWeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_fontVariationSettings androidx.core:fontVariationSettings}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamilyFont_ttcIndex androidx.core:ttcIndex}</code></td><td></td></tr>
         * </table>
         * @see #FontFamilyFont_android_font
         * @see #FontFamilyFont_android_fontStyle
         * @see #FontFamilyFont_android_fontVariationSettings
         * @see #FontFamilyFont_android_fontWeight
         * @see #FontFamilyFont_android_ttcIndex
         * @see #FontFamilyFont_font
         * @see #FontFamilyFont_fontStyle
         * @see #FontFamilyFont_fontVariationSettings
         * @see #FontFamilyFont_fontWeight
         * @see #FontFamilyFont_ttcIndex
         */
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#font}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name android:font
          */
        public static final int FontFamilyFont_android_font = 0;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontStyle}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name android:fontStyle
          */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontVariationSettings}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name android:fontVariationSettings
          */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontWeight}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name android:fontWeight
          */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#ttcIndex}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name android:ttcIndex
          */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#font}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name androidx.core:font
          */
        public static final int FontFamilyFont_font = 6;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontStyle}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name androidx.core:fontStyle
          */
        public static final int FontFamilyFont_fontStyle = 5;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontVariationSettings}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name androidx.core:fontVariationSettings
          */
        public static final int FontFamilyFont_fontVariationSettings = 8;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontWeight}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name androidx.core:fontWeight
          */
        public static final int FontFamilyFont_fontWeight = 7;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#ttcIndex}</code>
          attribute's value can be found in the {@link #FontFamilyFont} array.
                   *
                   * @attr name androidx.core:ttcIndex
          */
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * Attributes that can be used with a FontFamily.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderAuthority androidx.core:fontProviderAuthority}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderPackage androidx.core:fontProviderPackage}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderQuery androidx.core:fontProviderQuery}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderCerts androidx.core:fontProviderCerts}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderFetchStrategy androidx.core:fontProviderFetchStrategy}</code></td><td></td></tr>
         * <tr><td><code>{@link #FontFamily_fontProviderFetchTimeout androidx.core:fontProviderFetchTimeout}</code></td><td></td></tr>
         * </table>
         * @see #FontFamily_fontProviderAuthority
         * @see #FontFamily_fontProviderCerts
         * @see #FontFamily_fontProviderFetchStrategy
         * @see #FontFamily_fontProviderFetchTimeout
         * @see #FontFamily_fontProviderPackage
         * @see #FontFamily_fontProviderQuery
         */
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontProviderAuthority}</code>
          attribute's value can be found in the {@link #FontFamily} array.
                *
                * @attr name androidx.core:fontProviderAuthority
          */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontProviderCerts}</code>
          attribute's value can be found in the {@link #FontFamily} array.
                   *
                   * @attr name androidx.core:fontProviderCerts
          */
        public static final int FontFamily_fontProviderCerts = 3;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontProviderFetchStrategy}</code>
          attribute's value can be found in the {@link #FontFamily} array.
                   *
                   * @attr name androidx.core:fontProviderFetchStrategy
          */
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontProviderFetchTimeout}</code>
          attribute's value can be found in the {@link #FontFamily} array.
                   *
                   * @attr name androidx.core:fontProviderFetchTimeout
          */
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontProviderPackage}</code>
          attribute's value can be found in the {@link #FontFamily} array.
                *
                * @attr name androidx.core:fontProviderPackage
          */
        public static final int FontFamily_fontProviderPackage = 1;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#fontProviderQuery}</code>
          attribute's value can be found in the {@link #FontFamily} array.
                *
                * @attr name androidx.core:fontProviderQuery
          */
        public static final int FontFamily_fontProviderQuery = 2;
        /**
         * Attributes that can be used with a GradientColorItem.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #GradientColorItem_android_color android:color}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColorItem_android_offset android:offset}</code></td><td></td></tr>
         * </table>
         * @see #GradientColorItem_android_color
         * @see #GradientColorItem_android_offset
         */
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#color}</code>
          attribute's value can be found in the {@link #GradientColorItem} array.
                   *
                   * @attr name android:color
          */
        public static final int GradientColorItem_android_color = 0;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#offset}</code>
          attribute's value can be found in the {@link #GradientColorItem} array.
                   *
                   * @attr name android:offset
          */
        public static final int GradientColorItem_android_offset = 1;
        /**
         * Attributes that can be used with a GradientColor.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #GradientColor_android_startColor android:startColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_endColor android:endColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_type android:type}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_centerX android:centerX}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_centerY android:centerY}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_gradientRadius android:gradientRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_tileMode android:tileMode}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_centerColor android:centerColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_startX android:startX}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_startY android:startY}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_endX android:endX}</code></td><td></td></tr>
         * <tr><td><code>{@link #GradientColor_android_endY android:endY}</code></td><td></td></tr>
         * </table>
         * @see #GradientColor_android_centerColor
         * @see #GradientColor_android_centerX
         * @see #GradientColor_android_centerY
         * @see #GradientColor_android_endColor
         * @see #GradientColor_android_endX
         * @see #GradientColor_android_endY
         * @see #GradientColor_android_gradientRadius
         * @see #GradientColor_android_startColor
         * @see #GradientColor_android_startX
         * @see #GradientColor_android_startY
         * @see #GradientColor_android_tileMode
         * @see #GradientColor_android_type
         */
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#centerColor}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:centerColor
          */
        public static final int GradientColor_android_centerColor = 7;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#centerX}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:centerX
          */
        public static final int GradientColor_android_centerX = 3;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#centerY}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:centerY
          */
        public static final int GradientColor_android_centerY = 4;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#endColor}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:endColor
          */
        public static final int GradientColor_android_endColor = 1;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#endX}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:endX
          */
        public static final int GradientColor_android_endX = 10;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#endY}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:endY
          */
        public static final int GradientColor_android_endY = 11;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#gradientRadius}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:gradientRadius
          */
        public static final int GradientColor_android_gradientRadius = 5;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#startColor}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:startColor
          */
        public static final int GradientColor_android_startColor = 0;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#startX}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:startX
          */
        public static final int GradientColor_android_startX = 8;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#startY}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:startY
          */
        public static final int GradientColor_android_startY = 9;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#tileMode}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:tileMode
          */
        public static final int GradientColor_android_tileMode = 6;
        /**
          <p>This symbol is the offset where the <code>{@link androidx.core.R.attr#type}</code>
          attribute's value can be found in the {@link #GradientColor} array.
                   *
                   * @attr name android:type
          */
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = new int[]{
            0x010101a5, 0x0101031f, 0x7f0100b1
        };
        public static final int[] FontFamily = new int[]{
            0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7,
            0x7f0100c8, 0x7f0100c9
        };
        public static final int[] FontFamilyFont = new int[]{
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f0100ca, 0x7f0100cb, 0x7f0100cc,
            0x7f0100cd, 0x7f0100ce
        };
        public static final int[] GradientColor = new int[]{
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
            0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
            0x01010510, 0x01010511, 0x01010512, 0x01010513
        };
        public static final int[] GradientColorItem = new int[]{
            0x010101a5, 0x01010514
        };
    };
    public static final class attr {
        public static final int alpha = 0x7f0100b1;
        public static final int font = 0x7f0100cb;
        /**
         * androidx.core:fontProviderAuthority
         */
        public static final int fontProviderAuthority = 0x7f0100c4;
        /**
         * androidx.core:fontProviderCerts
         */
        public static final int fontProviderCerts = 0x7f0100c7;
        /**
         * androidx.core:fontProviderFetchStrategy
         */
        public static final int fontProviderFetchStrategy = 0x7f0100c8;
        /**
         * androidx.core:fontProviderFetchTimeout
         */
        public static final int fontProviderFetchTimeout = 0x7f0100c9;
        /**
         * androidx.core:fontProviderPackage
         */
        public static final int fontProviderPackage = 0x7f0100c5;
        /**
         * androidx.core:fontProviderQuery
         */
        public static final int fontProviderQuery = 0x7f0100c6;
        public static final int fontStyle = 0x7f0100ca;
        public static final int fontVariationSettings = 0x7f0100cd;
        public static final int fontWeight = 0x7f0100cc;
        public static final int ttcIndex = 0x7f0100ce;
    };
    public static final class color {
        public static final int notification_action_color_filter = 0x7f0b0000;
        public static final int notification_icon_bg_color = 0x7f0b002d;
        public static final int ripple_material_light = 0x7f0b0037;
        public static final int secondary_text_default_material_light = 0x7f0b0039;
    };
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f08004f;
        public static final int compat_button_inset_vertical_material = 0x7f080050;
        public static final int compat_button_padding_horizontal_material = 0x7f080051;
        public static final int compat_button_padding_vertical_material = 0x7f080052;
        public static final int compat_control_corner_material = 0x7f080053;
        public static final int compat_notification_large_icon_max_height = 0x7f080054;
        public static final int compat_notification_large_icon_max_width = 0x7f080055;
        public static final int notification_action_icon_size = 0x7f08005f;
        public static final int notification_action_text_size = 0x7f080060;
        public static final int notification_big_circle_margin = 0x7f080061;
        public static final int notification_content_margin_start = 0x7f080011;
        public static final int notification_large_icon_height = 0x7f080062;
        public static final int notification_large_icon_width = 0x7f080063;
        public static final int notification_main_column_padding_top = 0x7f080012;
        public static final int notification_media_narrow_margin = 0x7f080013;
        public static final int notification_right_icon_size = 0x7f080064;
        public static final int notification_right_side_padding_top = 0x7f08000f;
        public static final int notification_small_icon_background_padding = 0x7f080065;
        public static final int notification_small_icon_size_as_large = 0x7f080066;
        public static final int notification_subtext_size = 0x7f080067;
        public static final int notification_top_pad = 0x7f080068;
        public static final int notification_top_pad_large_text = 0x7f080069;
    };
    public static final class drawable {
        public static final int notification_action_background = 0x7f02005f;
        public static final int notification_bg = 0x7f020060;
        public static final int notification_bg_low = 0x7f020061;
        public static final int notification_bg_low_normal = 0x7f020062;
        public static final int notification_bg_low_pressed = 0x7f020063;
        public static final int notification_bg_normal = 0x7f020064;
        public static final int notification_bg_normal_pressed = 0x7f020065;
        public static final int notification_icon_background = 0x7f020066;
        public static final int notification_template_icon_bg = 0x7f020070;
        public static final int notification_template_icon_low_bg = 0x7f020071;
        public static final int notification_tile_bg = 0x7f020067;
        public static final int notify_panel_notification_icon_bg = 0x7f020068;
    };
    public static final class id {
        public static final int action_container = 0x7f0c00ba;
        public static final int action_divider = 0x7f0c00c5;
        public static final int action_image = 0x7f0c00bb;
        public static final int action_text = 0x7f0c00bc;
        public static final int actions = 0x7f0c00c6;
        public static final int async = 0x7f0c0032;
        public static final int blocking = 0x7f0c0033;
        public static final int chronometer = 0x7f0c00c2;
        public static final int forever = 0x7f0c0034;
        public static final int icon = 0x7f0c004b;
        public static final int icon_group = 0x7f0c00c7;
        public static final int info = 0x7f0c00c3;
        public static final int italic = 0x7f0c0035;
        public static final int line1 = 0x7f0c0005;
        public static final int line3 = 0x7f0c0006;
        public static final int normal = 0x7f0c0012;
        public static final int notification_background = 0x7f0c00bd;
        public static final int notification_main_column = 0x7f0c00bf;
        public static final int notification_main_column_container = 0x7f0c00be;
        public static final int right_icon = 0x7f0c00c4;
        public static final int right_side = 0x7f0c00c0;
        public static final int tag_transition_group = 0x7f0c000a;
        public static final int tag_unhandled_key_event_manager = 0x7f0c000b;
        public static final int tag_unhandled_key_listeners = 0x7f0c000c;
        public static final int text = 0x7f0c000d;
        public static final int text2 = 0x7f0c000e;
        public static final int time = 0x7f0c00c1;
        public static final int title = 0x7f0c000f;
    };
    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0d0004;
    };
    public static final class layout {
        public static final int notification_action = 0x7f03002b;
        public static final int notification_action_tombstone = 0x7f03002c;
        public static final int notification_template_custom_big = 0x7f03002d;
        public static final int notification_template_icon_group = 0x7f03002e;
        public static final int notification_template_part_chronometer = 0x7f03002f;
        public static final int notification_template_part_time = 0x7f030030;
    };
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f07001c;
    };
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f090076;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f090077;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0900fa;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f090078;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f090079;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f09007a;
        public static final int Widget_Compat_NotificationActionText = 0x7f09007b;
    };
}
