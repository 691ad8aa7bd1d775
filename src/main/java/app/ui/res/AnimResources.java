/*
 * Holds a fixed table of integer ids as public static final int fields that other code reads by
 * field name; nothing here computes or changes them. Most fields get their value in the
 * declaration, while twelve are blank finals set by the static block at the end. Values rise with
 * declaration order and no two fields share one, from 2130837509 up to 2130837540, with 2130837512
 * to 2130837517 held by no field.
 */
package app.ui.res;

public final class AnimResources {
    public static final int design_appbar_state_list_animator = 2130837509;

    public static final int design_fab_hide_motion_spec = 2130837510;

    public static final int design_fab_show_motion_spec = 2130837511;

    /**
     * Blank final: the compiler requires the static block to assign it exactly once, so removing
     * or duplicating its assignment there fails to compile.
     */
    public static final int linear_indeterminate_line1_head_interpolator;

    public static final int linear_indeterminate_line1_tail_interpolator;

    public static final int linear_indeterminate_line2_head_interpolator;

    public static final int linear_indeterminate_line2_tail_interpolator;

    public static final int m3_btn_elevated_btn_state_list_anim = 2130837522;

    public static final int m3_btn_state_list_anim = 2130837523;

    public static final int m3_card_elevated_state_list_anim = 2130837524;

    public static final int m3_card_state_list_anim = 2130837525;

    public static final int m3_chip_state_list_anim = 2130837526;

    public static final int m3_elevated_chip_state_list_anim = 2130837527;

    public static final int mtrl_btn_state_list_anim = 2130837528;

    public static final int mtrl_btn_unelevated_state_list_anim = 2130837529;

    public static final int mtrl_card_state_list_anim = 2130837530;

    public static final int mtrl_chip_state_list_anim = 2130837531;

    public static final int mtrl_extended_fab_change_size_collapse_motion_spec;

    public static final int mtrl_extended_fab_change_size_expand_motion_spec;

    public static final int mtrl_extended_fab_hide_motion_spec;

    public static final int mtrl_extended_fab_show_motion_spec;

    public static final int mtrl_extended_fab_state_list_animator = 2130837536;

    public static final int mtrl_fab_hide_motion_spec;

    public static final int mtrl_fab_show_motion_spec;

    public static final int mtrl_fab_transformation_sheet_collapse_spec;

    public static final int mtrl_fab_transformation_sheet_expand_spec;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Each value keeps the ascending order of the declarations, e.g. 2130837518 comes after
        // design_fab_show_motion_spec at 2130837511 and before m3_btn_elevated_btn_state_list_anim
        // at 2130837522, so a new id must stay unique across both inline and block-assigned
        // fields.
        linear_indeterminate_line1_head_interpolator = 2130837518;
        linear_indeterminate_line1_tail_interpolator = 2130837519;
        linear_indeterminate_line2_head_interpolator = 2130837520;
        linear_indeterminate_line2_tail_interpolator = 2130837521;
        mtrl_extended_fab_change_size_collapse_motion_spec = 2130837532;
        mtrl_extended_fab_change_size_expand_motion_spec = 2130837533;
        mtrl_extended_fab_hide_motion_spec = 2130837534;
        mtrl_extended_fab_show_motion_spec = 2130837535;
        mtrl_fab_hide_motion_spec = 2130837537;
        mtrl_fab_show_motion_spec = 2130837538;
        mtrl_fab_transformation_sheet_collapse_spec = 2130837539;
        mtrl_fab_transformation_sheet_expand_spec = 2130837540;
    }
}
