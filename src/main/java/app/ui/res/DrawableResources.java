/*
 * Holds integer ids as public static final int fields for other code to read by name, grouped by
 * prefixes such as abc_, btn_, design_, m3_, material_, mtrl_ and notification_. Fields set inline
 * are constant variables that javac copies into every class reading them, so a changed value
 * reaches those callers only after they are recompiled. Eight fields are blank finals filled by
 * the static block, so reading one of them initializes this class at run time, and none of them
 * can serve as a switch case label or annotation value. Values climb with declaration order and no
 * two fields share one.
 */
package app.ui.res;

public final class DrawableResources {
    /**
     * Lowest id in the class at 2131231354; from here each next field usually adds one, so a break
     * in that step marks values no field here holds.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231354;

    public static final int abc_action_bar_item_background_material = 2131231355;

    public static final int abc_btn_borderless_material = 2131231356;

    public static final int abc_btn_check_material = 2131231357;

    public static final int abc_btn_check_material_anim = 2131231358;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131231359;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131231360;

    public static final int abc_btn_colored_material = 2131231361;

    public static final int abc_btn_default_mtrl_shape = 2131231362;

    public static final int abc_btn_radio_material = 2131231363;

    public static final int abc_btn_radio_material_anim = 2131231364;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231365;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231366;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231367;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231368;

    public static final int abc_cab_background_internal_bg = 2131231369;

    public static final int abc_cab_background_top_material = 2131231370;

    public static final int abc_cab_background_top_mtrl_alpha = 2131231371;

    public static final int abc_control_background_material = 2131231372;

    public static final int abc_dialog_material_background = 2131231373;

    public static final int abc_edit_text_material = 2131231374;

    public static final int abc_ic_ab_back_material = 2131231375;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231376;

    public static final int abc_ic_clear_material = 2131231377;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231378;

    public static final int abc_ic_go_search_api_material = 2131231379;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231380;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231381;

    public static final int abc_ic_menu_overflow_material = 2131231382;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231383;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231384;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131231385;

    public static final int abc_ic_search_api_material = 2131231386;

    public static final int abc_ic_voice_search_api_material = 2131231387;

    public static final int abc_item_background_holo_dark = 2131231388;

    public static final int abc_item_background_holo_light = 2131231389;

    public static final int abc_list_divider_material = 2131231390;

    public static final int abc_list_divider_mtrl_alpha = 2131231391;

    public static final int abc_list_focused_holo = 2131231392;

    public static final int abc_list_longpressed_holo = 2131231393;

    public static final int abc_list_pressed_holo_dark = 2131231394;

    public static final int abc_list_pressed_holo_light = 2131231395;

    public static final int abc_list_selector_background_transition_holo_dark = 2131231396;

    public static final int abc_list_selector_background_transition_holo_light = 2131231397;

    public static final int abc_list_selector_disabled_holo_dark = 2131231398;

    public static final int abc_list_selector_disabled_holo_light = 2131231399;

    public static final int abc_list_selector_holo_dark = 2131231400;

    public static final int abc_list_selector_holo_light = 2131231401;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231402;

    public static final int abc_popup_background_mtrl_mult = 2131231403;

    public static final int abc_ratingbar_indicator_material = 2131231404;

    public static final int abc_ratingbar_material = 2131231405;

    public static final int abc_ratingbar_small_material = 2131231406;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231407;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231408;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231409;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131231410;

    public static final int abc_scrubber_track_mtrl_alpha = 2131231411;

    public static final int abc_seekbar_thumb_material = 2131231412;

    public static final int abc_seekbar_tick_mark_material = 2131231413;

    public static final int abc_seekbar_track_material = 2131231414;

    public static final int abc_spinner_mtrl_am_alpha = 2131231415;

    public static final int abc_spinner_textfield_background_material = 2131231416;

    /**
     * The run jumps from 2131231416 to 2131231419 here, leaving 2131231417 and 2131231418 unused
     * by this class.
     */
    public static final int abc_switch_thumb_material = 2131231419;

    public static final int abc_switch_track_mtrl_alpha = 2131231420;

    public static final int abc_tab_indicator_material = 2131231421;

    public static final int abc_tab_indicator_mtrl_alpha = 2131231422;

    public static final int abc_text_cursor_material = 2131231423;

    /**
     * Another gap: 2131231423 to 2131231427 skips three values.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131231427;

    public static final int abc_textfield_default_mtrl_alpha = 2131231428;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231429;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131231430;

    public static final int abc_textfield_search_material = 2131231431;

    public static final int abc_vector_test = 2131231432;

    /**
     * A larger jump from 2131231432 to 2131231467 separates the abc_ group from the avd_ pair.
     */
    public static final int avd_hide_password = 2131231467;

    public static final int avd_show_password = 2131231468;

    /**
     * Checkbox ids run 2131231524 to 2131231527, then radio ids resume at 2131231530, skipping two
     * values.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231524;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231525;

    public static final int btn_checkbox_unchecked_mtrl = 2131231526;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231527;

    public static final int btn_radio_off_mtrl = 2131231530;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131231531;

    public static final int btn_radio_on_mtrl = 2131231532;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131231533;

    public static final int design_fab_background = 2131231662;

    public static final int design_ic_visibility = 2131231663;

    public static final int design_ic_visibility_off = 2131231664;

    /**
     * Blank final given 2131231665 by the static block, filling the step between
     * design_ic_visibility_off at 2131231664 and design_snackbar_background at 2131231666; a
     * second assignment there, or none, is a compile error.
     */
    public static final int design_password_eye;

    public static final int design_snackbar_background = 2131231666;

    /**
     * The ic_ ids lie far apart: 2131232040, then 2131232278, 2131232308 to 2131232310, and
     * 2131232488 to 2131232491.
     */
    public static final int ic_clock_black_24dp = 2131232040;

    public static final int ic_keyboard_black_24dp = 2131232278;

    public static final int ic_m3_chip_check = 2131232308;

    public static final int ic_m3_chip_checked_circle = 2131232309;

    public static final int ic_m3_chip_close = 2131232310;

    public static final int ic_mtrl_checked_circle = 2131232488;

    public static final int ic_mtrl_chip_checked_black = 2131232489;

    public static final int ic_mtrl_chip_checked_circle = 2131232490;

    public static final int ic_mtrl_chip_close_circle = 2131232491;

    /**
     * The m3_ ids run without a break from 2131232909 to 2131232916 across eight fields.
     */
    public static final int m3_appbar_background = 2131232909;

    public static final int m3_popupmenu_background_overlay = 2131232910;

    public static final int m3_radiobutton_ripple = 2131232911;

    public static final int m3_selection_control_ripple = 2131232912;

    public static final int m3_tabs_background = 2131232913;

    public static final int m3_tabs_line_indicator = 2131232914;

    public static final int m3_tabs_rounded_line_indicator = 2131232915;

    public static final int m3_tabs_transparent_background = 2131232916;

    public static final int material_cursor_drawable = 2131232932;

    /**
     * The material_ ids start at 2131232932 with the cursor; the calendar and edit icons at
     * 2131232933 and 2131232935 come from the static block, interleaved with inline constants at
     * 2131232934 and from 2131232936 onward.
     */
    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = 2131232934;

    public static final int material_ic_edit_black_24dp;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232936;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232937;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232938;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232939;

    public static final int material_ic_menu_arrow_down_black_24dp = 2131232940;

    public static final int material_ic_menu_arrow_up_black_24dp = 2131232941;

    public static final int mtrl_dialog_background = 2131232976;

    /**
     * The mtrl_ ids from 2131232976 to 2131232985 mix both kinds of field: 2131232977, 2131232978,
     * 2131232980 and 2131232982 are set in the static block, the rest inline.
     */
    public static final int mtrl_dropdown_arrow;

    public static final int mtrl_ic_arrow_drop_down;

    public static final int mtrl_ic_arrow_drop_up = 2131232979;

    public static final int mtrl_ic_cancel;

    public static final int mtrl_ic_error = 2131232981;

    public static final int mtrl_navigation_bar_item_background;

    public static final int mtrl_popupmenu_background = 2131232983;

    public static final int mtrl_popupmenu_background_overlay = 2131232984;

    public static final int mtrl_tabs_default_indicator = 2131232985;

    /**
     * Set to 2131232992 in the static block, after a jump from 2131232985 and before the
     * notification ids begin at 2131232998.
     */
    public static final int navigation_empty_icon;

    /**
     * The notification_ and notify_ ids run unbroken from 2131232998 to 2131233009 across twelve
     * fields.
     */
    public static final int notification_action_background = 2131232998;

    public static final int notification_bg = 2131232999;

    public static final int notification_bg_low = 2131233000;

    public static final int notification_bg_low_normal = 2131233001;

    public static final int notification_bg_low_pressed = 2131233002;

    public static final int notification_bg_normal = 2131233003;

    public static final int notification_bg_normal_pressed = 2131233004;

    public static final int notification_icon_background = 2131233005;

    public static final int notification_template_icon_bg = 2131233006;

    public static final int notification_template_icon_low_bg = 2131233007;

    public static final int notification_tile_bg = 2131233008;

    public static final int notify_panel_notification_icon_bg = 2131233009;

    /**
     * The last three fields jump to 2131233388, then 2131233396 and 2131233397, the highest id
     * here.
     */
    public static final int test_custom_background = 2131233388;

    public static final int tooltip_frame_dark = 2131233396;

    public static final int tooltip_frame_light = 2131233397;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Order inside this block does not change any result, since each field is assigned once
        // from a literal and none reads another; the block runs once, when the class is first
        // initialized.
        design_password_eye = 2131231665;
        material_ic_calendar_black_24dp = 2131232933;
        material_ic_edit_black_24dp = 2131232935;
        mtrl_dropdown_arrow = 2131232977;
        mtrl_ic_arrow_drop_down = 2131232978;
        mtrl_ic_cancel = 2131232980;
        mtrl_navigation_bar_item_background = 2131232982;
        navigation_empty_icon = 2131232992;
    }
}
