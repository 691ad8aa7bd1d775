/*
 * Holds a flat table of named int constants that the class comment ties to looking up translated
 * text; no logic reads or changes them here. Callers refer to a constant by name and pass its
 * number on to whatever resolves the text. Because every field is static final and set from a
 * literal, each is a compile-time constant that the Java compiler copies into each class using it.
 * Changing a value therefore has no effect on already compiled callers until they are rebuilt. No
 * two constants share a value, and names and numbers must be kept in step by hand.
 */
package app.api;

/**
 * Class to Hold all the expressions used for getting values for Translations
 */
public final class StringResources {
    /**
     * The abc_ entries run without gaps from 2131886109 to 2131886135, giving 27 consecutive
     * values for 27 names. Inserting a name inside this run needs a value not already taken, since
     * the neighbours are packed.
     */
    public static final int abc_action_bar_home_description = 2131886109;
    public static final int abc_action_bar_up_description = 2131886110;
    public static final int abc_action_menu_overflow_description = 2131886111;
    public static final int abc_action_mode_done = 2131886112;
    public static final int abc_activity_chooser_view_see_all = 2131886113;
    public static final int abc_activitychooserview_choose_application = 2131886114;
    public static final int abc_capital_off = 2131886115;
    public static final int abc_capital_on = 2131886116;
    public static final int abc_menu_alt_shortcut_label = 2131886117;
    public static final int abc_menu_ctrl_shortcut_label = 2131886118;
    public static final int abc_menu_delete_shortcut_label = 2131886119;
    public static final int abc_menu_enter_shortcut_label = 2131886120;
    public static final int abc_menu_function_shortcut_label = 2131886121;
    public static final int abc_menu_meta_shortcut_label = 2131886122;
    public static final int abc_menu_shift_shortcut_label = 2131886123;
    public static final int abc_menu_space_shortcut_label = 2131886124;
    public static final int abc_menu_sym_shortcut_label = 2131886125;
    public static final int abc_prepend_shortcut_label = 2131886126;
    public static final int abc_search_hint = 2131886127;
    public static final int abc_searchview_description_clear = 2131886128;
    public static final int abc_searchview_description_query = 2131886129;
    public static final int abc_searchview_description_search = 2131886130;
    public static final int abc_searchview_description_submit = 2131886131;
    public static final int abc_searchview_description_voice = 2131886132;
    public static final int abc_shareactionprovider_share_with = 2131886133;
    public static final int abc_shareactionprovider_share_with_application = 2131886134;
    public static final int abc_toolbar_collapse_description = 2131886135;
    /**
     * Declaration order is not value order: appbar_scrolling_view_behavior is 2131886199 yet
     * precedes app_name at 2131886197. Nothing here sorts or scans the fields, so order in the
     * source carries no meaning.
     */
    public static final int appbar_scrolling_view_behavior = 2131886199;
    public static final int app_name = 2131886197;
    /**
     * The two bottom sheet names take adjacent values, 2131886217 and 2131886218.
     */
    public static final int bottom_sheet_behavior = 2131886217;
    public static final int bottomsheet_action_expand_halfway = 2131886218;
    /**
     * The three character_counter values are consecutive, 2131886283 to 2131886285, while
     * chip_text jumps to 2131886287. No constant holds 2131886286, so values are not assumed to be
     * contiguous across groups.
     */
    public static final int character_counter_content_description = 2131886283;
    public static final int character_counter_overflowed_content_description = 2131886284;
    public static final int character_counter_pattern = 2131886285;
    public static final int chip_text = 2131886287;
    public static final int clear_text_end_icon_content_description = 2131886292;
    /**
     * This run of fifteen names spans 2131886326 to 2131886340 without gaps, and the three common_
     * names after it continue directly at 2131886341, 2131886342 and 2131886343.
     */
    public static final int common_google_play_services_enable_button = 2131886326;
    public static final int common_google_play_services_enable_text = 2131886327;
    public static final int common_google_play_services_enable_title = 2131886328;
    public static final int common_google_play_services_install_button = 2131886329;
    public static final int common_google_play_services_install_text = 2131886330;
    public static final int common_google_play_services_install_title = 2131886331;
    public static final int common_google_play_services_notification_channel_name = 2131886332;
    public static final int common_google_play_services_notification_ticker = 2131886333;
    public static final int common_google_play_services_unknown_issue = 2131886334;
    public static final int common_google_play_services_unsupported_text = 2131886335;
    public static final int common_google_play_services_update_button = 2131886336;
    public static final int common_google_play_services_update_text = 2131886337;
    public static final int common_google_play_services_update_title = 2131886338;
    public static final int common_google_play_services_updating_text = 2131886339;
    public static final int common_google_play_services_wear_update_text = 2131886340;
    public static final int common_open_on_phone = 2131886341;
    public static final int common_signin_button_text = 2131886342;
    public static final int common_signin_button_text_long = 2131886343;
    /**
     * From here on single names sit far apart, for example 2131886450 and then 2131886492. Lookups
     * go by exact value, so the distance between neighbours does not matter.
     */
    public static final int error_icon_content_description = 2131886450;
    public static final int exposed_dropdown_menu_content_description = 2131886492;
    public static final int fab_transformation_scrim_behavior = 2131886493;
    public static final int fab_transformation_sheet_behavior = 2131886494;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886532;
    public static final int icon_content_description = 2131886591;
    public static final int item_view_role_description = 2131886608;
    /**
     * The material_ names form one unbroken run of twenty values, 2131886823 through 2131886842,
     * following the alphabetical order of their names.
     */
    public static final int material_clock_display_divider = 2131886823;
    public static final int material_clock_toggle_content_description = 2131886824;
    public static final int material_hour_selection = 2131886825;
    public static final int material_hour_suffix = 2131886826;
    public static final int material_minute_selection = 2131886827;
    public static final int material_minute_suffix = 2131886828;
    public static final int material_motion_easing_accelerated = 2131886829;
    public static final int material_motion_easing_decelerated = 2131886830;
    public static final int material_motion_easing_emphasized = 2131886831;
    public static final int material_motion_easing_linear = 2131886832;
    public static final int material_motion_easing_standard = 2131886833;
    public static final int material_slider_range_end = 2131886834;
    public static final int material_slider_range_start = 2131886835;
    public static final int material_timepicker_am = 2131886836;
    public static final int material_timepicker_clock_mode_description = 2131886837;
    public static final int material_timepicker_hour = 2131886838;
    public static final int material_timepicker_minute = 2131886839;
    public static final int material_timepicker_pm = 2131886840;
    public static final int material_timepicker_select_time = 2131886841;
    public static final int material_timepicker_text_input_mode_description = 2131886842;
    /**
     * The mtrl_ names form the longest unbroken run: thirty-five values from 2131886941 to
     * 2131886975, each one higher than the line before.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886941;
    public static final int mtrl_chip_close_icon_content_description = 2131886942;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886943;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886944;
    public static final int mtrl_picker_a11y_next_month = 2131886945;
    public static final int mtrl_picker_a11y_prev_month = 2131886946;
    public static final int mtrl_picker_announce_current_selection = 2131886947;
    public static final int mtrl_picker_cancel = 2131886948;
    public static final int mtrl_picker_confirm = 2131886949;
    public static final int mtrl_picker_date_header_selected = 2131886950;
    public static final int mtrl_picker_date_header_title = 2131886951;
    public static final int mtrl_picker_date_header_unselected = 2131886952;
    public static final int mtrl_picker_day_of_week_column_header = 2131886953;
    public static final int mtrl_picker_invalid_format = 2131886954;
    public static final int mtrl_picker_invalid_format_example = 2131886955;
    public static final int mtrl_picker_invalid_format_use = 2131886956;
    public static final int mtrl_picker_invalid_range = 2131886957;
    public static final int mtrl_picker_navigate_to_year_description = 2131886958;
    public static final int mtrl_picker_out_of_range = 2131886959;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886960;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886961;
    public static final int mtrl_picker_range_header_selected = 2131886962;
    public static final int mtrl_picker_range_header_title = 2131886963;
    public static final int mtrl_picker_range_header_unselected = 2131886964;
    public static final int mtrl_picker_save = 2131886965;
    public static final int mtrl_picker_text_input_date_hint = 2131886966;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886967;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886968;
    public static final int mtrl_picker_text_input_day_abbr = 2131886969;
    public static final int mtrl_picker_text_input_month_abbr = 2131886970;
    public static final int mtrl_picker_text_input_year_abbr = 2131886971;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886972;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886973;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886974;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886975;
    /**
     * password_toggle_content_description is 2131887002 and the path_password names start at
     * 2131887004, so 2131887003 is not used by any constant in this class.
     */
    public static final int password_toggle_content_description = 2131887002;
    public static final int path_password_eye = 2131887004;
    public static final int path_password_eye_mask_strike_through = 2131887005;
    public static final int path_password_eye_mask_visible = 2131887006;
    public static final int path_password_strike_through = 2131887007;
    /**
     * The last names grow further apart, up to 2131887290 for txt_processing. That is still below
     * Integer.MAX_VALUE, 2147483647, so every literal fits an int without an L suffix.
     */
    public static final int search_menu_title = 2131887151;
    public static final int status_bar_notification_info_overflow = 2131887192;
    /**
     * txt_back and txt_processing are nine apart, 2131887281 and 2131887290, though no constant
     * lies between them.
     */
    public static final int txt_back = 2131887281;
    public static final int txt_processing = 2131887290;
    /**
     * err_callback_null is declared last but its value, 2131886401, falls between the
     * character_counter and error_icon groups. New entries can be appended anywhere as long as the
     * value stays unique.
     */
    public static final int err_callback_null = 2131886401;
}
