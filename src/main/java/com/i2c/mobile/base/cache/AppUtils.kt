/*
 * String keys with no logic or state, grouped into two nested objects, ViewControllerProperties
 * and AppProperties. Each constant's value is the key text used wherever the constant is passed.
 * Changing a value therefore changes which entry is read or written, while renaming the Kotlin
 * constant does not. Several values are shared between or within the objects, and several names do
 * not match the wording of their values, so trace usages by the string value as well as by the
 * name.
 */
package com.i2c.mobile.base.cache

/**
 * AppUtils has no members or state of its own; it only scopes the two objects, which are reached
 * as AppUtils.ViewControllerProperties.NAME or AppUtils.AppProperties.NAME without creating an
 * AppUtils instance.
 */
class AppUtils {

    /**
     * Values here are lowercase snake_case with abbreviations such as lft, ryt, upr, lwr and
     * altrnt; they are kept exactly as written, since any change to the spelling yields a
     * different key.
     */
    object ViewControllerProperties {

        const val CARD_VIEW_VC_ID = "card_view_vc_id"
        const val PARENT_VC_ID = "parent_vc_id"
        const val MODULE_TITLE_MSG_ID = "module_title_msg_id"
        const val MODULE_TITLE_TEXT_COLOR = "module_title_text_color"
        const val MODULE_TITLE_FONT_NAME = "module_title_font_name"
        const val MODULE_TITLE_FONT_SIZE = "module_title_font_size"

        /**
         * These four values are identical to AppProperties.NAV_BAR_SELECTED_COLOR,
         * NAV_BAR_UNSELECTED_COLOR, NAV_BAR_TITLE_FONT and NAV_BAR_TITLE_FONT_SIZE, so both
         * objects name the same keys, and changing one side alone splits them.
         */
        const val NAV_BAR_SELECTED_COLOR = "nav_bar_selected_color"
        const val NAV_BAR_UNSELECTED_COLOR = "nav_bar_unselected_color"
        const val NAV_BAR_TITLE_FONT = "nav_bar_title_font"
        const val NAV_BAR_TITLE_FONT_SIZE = "nav_bar_title_font_size"
        const val NAV_BAR_TINT_COLOR = "nav_bar_tint_color"
        const val VC_BACKGROUND_IMAGE = "vc_background_image"

        const val BACK_AND_PAGER_TINT_COLOR = "back_and_pager_tint_color"
        /**
         * The name says ALT while the value says altrnt, and VC_TYPE below maps to vc_type_id
         * rather than vc_type, so searching for either spelling alone will miss some uses.
         */
        const val ALT_NAV_BAR_OPTS_TASKS = "altrnt_nav_bar_opts_tasks"
        const val VC_ID = "vc_id"
        const val VC_ORDER = "vc_order"
        const val VC_TYPE = "vc_type_id"
        const val VC_CLASS_NAME = "vc_class_name"
        const val OVERRIDE_VC_PROPS = "override_vc_props"
        const val PERSIST_VC_DATA = "persist_vc_data"
        const val VC_SUBTITLE_MSG_ID = "vc_subtitle_msg_id"

        const val VC_TITLE_MSG_ID = "vc_title_msg_id"
        const val BACKGROUND_VIEW_ID = "bckgrnd_view_id"
        /**
         * Each corner button has four keys (OPTS, IMG, MSG_ID and EVENT) plus an alternate set
         * with the same suffixes whose values start with altrnt_. EVENT values end in _evnt_opts:
         * for example, UPPER_RIGHT_BTN_EVENT is upr_ryt_btn_evnt_opts and
         * ALT_UPPER_RIGHT_BTN_EVENT is altrnt_upr_ryt_btn_evnt_opts.
         */
        const val UPPER_LEFT_BTN_OPTS = "upr_lft_btn_opts"
        const val UPPER_LEFT_BTN_IMG = "upr_lft_btn_img"
        const val UPPER_LEFT_BTN_MSG_ID = "upr_lft_btn_msg_id"
        const val ALT_UPPER_LEFT_BTN_OPTS = "altrnt_upr_lft_btn_opts"
        const val ALT_UPPER_LEFT_BTN_IMG = "altrnt_upr_lft_btn_img"
        const val ALT_UPPER_LEFT_BTN_MSG_ID = "altrnt_upr_lft_btn_msg_id"
        const val UPPER_LEFT_BTN_EVENT = "upr_lft_btn_evnt_opts"
        const val ALT_UPPER_LEFT_BTN_EVENT = "altrnt_upr_lft_btn_evnt_opts"
        const val UPPER_RIGHT_BTN_OPTS = "upr_ryt_btn_opts"
        const val UPPER_RIGHT_BTN_IMG = "upr_ryt_btn_img"
        const val UPPER_RIGHT_BTN_MSG_ID = "upr_ryt_btn_msg_id"
        const val ALT_UPPER_RIGHT_BTN_OPTS = "altrnt_upr_ryt_btn_opts"
        const val ALT_UPPER_RIGHT_BTN_IMG = "altrnt_upr_ryt_btn_img"
        const val ALT_UPPER_RIGHT_BTN_MSG_ID = "altrnt_upr_ryt_btn_msg_id"
        const val UPPER_RIGHT_BTN_EVENT = "upr_ryt_btn_evnt_opts"
        const val ALT_UPPER_RIGHT_BTN_EVENT = "altrnt_upr_ryt_btn_evnt_opts"

        /**
         * The lower buttons repeat the upper scheme with lwr_ in place of upr_, giving eight keys
         * per lower corner and sixteen in all.
         */
        const val LOWER_LEFT_BTN_OPTS = "lwr_lft_btn_opts"
        const val LOWER_LEFT_BTN_IMG = "lwr_lft_btn_img"
        const val LOWER_LEFT_BTN_MSG_ID = "lwr_lft_btn_msg_id"
        const val ALT_LOWER_LEFT_BTN_OPTS = "altrnt_lwr_lft_btn_opts"
        const val ALT_LOWER_LEFT_BTN_IMG = "altrnt_lwr_lft_btn_img"
        const val ALT_LOWER_LEFT_BTN_MSG_ID = "altrnt_lwr_lft_btn_msg_id"
        const val LOWER_LEFT_BTN_EVENT = "lwr_lft_btn_evnt_opts"
        const val ALT_LOWER_LEFT_BTN_EVENT = "altrnt_lwr_lft_btn_evnt_opts"
        const val LOWER_RIGHT_BTN_OPTS = "lwr_ryt_btn_opts"
        const val LOWER_RIGHT_BTN_IMG = "lwr_ryt_btn_img"
        const val LOWER_RIGHT_BTN_MSG_ID = "lwr_ryt_btn_msg_id"
        const val ALT_LOWER_RIGHT_BTN_OPTS = "altrnt_lwr_ryt_btn_opts"
        const val ALT_LOWER_RIGHT_BTN_IMG = "altrnt_lwr_ryt_btn_img"
        const val ALT_LOWER_RIGHT_BTN_MSG_ID = "altrnt_lwr_ryt_btn_msg_id"
        const val LOWER_RIGHT_BTN_EVENT = "lwr_ryt_btn_evnt_opts"
        const val ALT_LOWER_RIGHT_BTN_EVENT = "altrnt_lwr_ryt_btn_evnt_opts"
        /**
         * Each menu side (lft or ryt) has one visibility key plus active and inactive image and
         * message keys; the message keys end in _msg, not _msg_id as the corner button keys do.
         */
        const val LFT_MENU_BTN_VISIBILITY = "lft_menu_btn_visibility"
        const val RYT_MENU_BTN_VISIBILITY = "ryt_menu_btn_visibility"
        const val LFT_MENU_BTN_ACTIVE_IMG = "lft_menu_btn_active_img"
        const val LFT_MENU_BTN_INACTIVE_IMG = "lft_menu_btn_inactive_img"
        const val RYT_MENU_BTN_ACTIVE_IMG = "ryt_menu_btn_active_img"
        const val RYT_MENU_BTN_INACTIVE_IMG = "ryt_menu_btn_inactive_img"
        const val LFT_MENU_BTN_ACTIVE_MSG = "lft_menu_btn_active_msg"
        const val LFT_MENU_BTN_INACTIVE_MSG = "lft_menu_btn_inactive_msg"
        const val RYT_MENU_BTN_ACTIVE_MSG = "ryt_menu_btn_active_msg"
        const val RYT_MENU_BTN_INACTIVE_MSG = "ryt_menu_btn_inactive_msg"
        const val TAB_BAR_OPTS = "tab_bar_opts"
        const val TAB_BAR_SCROLL = "tab_bar_scroll"
        /**
         * The value spells bckgrnd and hight; it is kept as written, since correcting either word
         * produces a different key.
         */
        const val BACKGROUND_ARC_HEIGHT = "bckgrnd_arc_hight"
        const val FADING_EDGE_VISIBILITY = "fading_edge_visibility"
        /**
         * NAV_TAB_BAR_OPTS maps to nav_bar_type_opts, and LFT_SUB_MENU_IMGS maps to
         * lft_sub_menu_images; only the right side has a sub-menu message key.
         */
        const val NAV_TAB_BAR_OPTS = "nav_bar_type_opts"
        const val LFT_SUB_MENU_IMGS = "lft_sub_menu_images"
        const val RYT_SUB_MENU_IMGS = "ryt_sub_menu_images"
        const val RYT_SUB_MENU_MSGS = "ryt_sub_menu_msgs"
        const val NAV_BAR_VISIBILITY_OPTS = "nav_bar_visibility_opts"
        const val VC_SHOW_NAV_CARD_BLNC = "vc_show_nav_card_blnc"
        const val SHOW_LOWER_ACTION_BAR = "show_lower_action_bar"
        const val MENU_BUTTON_SHOWN = "menu_button_shown"
        /**
         * These three share names with AppProperties.UPPER_BTN_TEXT_COLOR, UPPER_BTN_FONT_SIZE and
         * UPPER_BTN_FONT_NAME but not values. Here they are upr_btn_*, while there they are
         * nav_bar_upr_btn_*, so the enclosing object's name decides which key is used.
         */
        const val UPPER_BTN_TEXT_COLOR = "upr_btn_text_color"
        const val UPPER_BTN_FONT_SIZE = "upr_btn_font_size"
        const val UPPER_BTN_FONT_NAME = "upr_btn_font_name"
    }

    /**
     * Values here mix snake_case, camelCase and leading capitals, such as ChkTouchIdDomainState
     * and shwCheckPmts; strings that differ only in case are different keys, so each value is kept
     * exactly as written.
     */
    object AppProperties {

        const val CHK_TOUCH_ID_DOMAIN_STATE = "ChkTouchIdDomainState"
        const val INPUT_SELECTED_BORDER_COLOR = "input_selected_border_color"

        const val APP_TYPE = "application_type"
        const val APP_NAME = "app_name"
        const val APP_FRAMEWORK_VERSION = "app_framework_version"
        const val MASK_DDA_NO = "mask_dda_no"
        const val SHOW_CHECK_PAYMENTS = "shwCheckPmts"
        const val SHOW_REWARDS_SUMMARY_IN_MY_CARDS = "shw_rwrd_smry_in_my_cards"
        const val ENFORCE_PASSCODE = "enforcePasscode"
        /**
         * DATEFORMAT_FULL uses the prefix dateformat_, while the other three date format keys use
         * dateformate_, so the group has no common prefix to match on.
         */
        const val DATEFORMAT_FULL = "dateformat_full"
        const val DATE_FORMAT_SMALL = "dateformate_small"
        const val DATE_FORMAT_LARGE = "dateformate_large"
        const val DATE_FORMAT_EXPIRY = "dateformate_expiry"
        const val APP_SECONDARY_THEME_COLOR = "app_secondary_theme_color"
        const val SHOW_NAME_IN_CARD_PICKER = "ShwNameInCrdPckr"
        const val SHOW_INAPP_SUCCESS = "ShwInAppSuccsAlrt"
        const val SHOW_CARD_AS_PURSE = "show_card_as_purse"
        const val IS_ADD_BACKGROUND_TO_ACTIVITY = "add_backgrnd_to_actvty"
        const val SHOW_STATEMENTS_DISCLAIMER = "showDisclaimerInStatments"
        const val SHOW_ACH_DAYS_OPTS = "shwAchDaysOpts"
        const val IS_TO_SHOW_ALERTS_SETTINGS = "is_to_shw_alert_settings"
        const val SPENDINGLIMIT_OPTS = "spendingLimitOpts"
        const val HIDE_PRELGN_AFTR_SUCSFUL_LGN = "hide_prelgn_aftr_sucsful_lgn"
        const val IS_DEBIT_ALERT = "isDebitAlert"
        const val STOP_EMAIL_MBL_UPDATE_ON_USR_CRTN = "stopEmailMblUpdteOnUsrCrtn"
        const val SHW_BALC_ON_CARD_ACTVTY = "shw_balc_on_card_Actvty"
        const val SHOW_VENDOR_NAME_IN_RECENT_TRANSACTIONS = "show_vendor_recnt_trans"
        const val TOGGLE_BUTTON_COLOR = "toggle_button_color"
        const val CALLACHEXTAPI = "callAchExtApi"
        const val IS_TO_SHOW_COPY_CARD = "is_to_show_copy_card_num"
        const val ACCOUNT_STATEMENT_VIEW_OPTION = "acct_stmt_view_opts"
        const val SHOW_STATIC_BOTTOM_BAR = "show_static_bottom_bar"
        const val IS_TO_SHOW_CUSTOM_KEYBOARD = "is_to_shw_custom_keyboard"
        const val SHOW_TERMS_CARD_ENROLLMENT = "shw_terms_at_enrlmnt_first"
        const val SHOW_MBR_ID_CARD_ACTVTY = "show_mbr_id_in_crd_actvty"
        const val CARD_DESIGN_OPTS = "cardDesignOpts"
        const val FADING_EDGE_OPTS = "fading_edge_opts"
        /**
         * Several names here do not follow their values: CARD_PICKER_PROPERTY is cardPickerOpts,
         * SHOW_BRC_FEE_OPTS is showBlockReissueFree and SHOW_BIOMETRIC_ON_LOAD is
         * shwTouchIdVerOnLoad.
         */
        const val CARD_PICKER_PROPERTY = "cardPickerOpts"
        const val SHOW_BRC_FEE_OPTS = "showBlockReissueFree"
        const val SHOW_MAILING_ADDRESS_OPTIONS = "show_mailingAddress_opts"
        const val SHOW_BIOMETRIC = "show_biometric"
        const val SHOW_BIOMETRIC_ON_LOAD = "shwTouchIdVerOnLoad"
        const val C2B_TRANSFER_AUTH = "c2b_trsfr_auth"
        const val CARD_ORIENTATION = "card_orientation"
        const val CH_DISPLAY_NAME_OPTS = "chDisplayNameOpts"
        const val IS_MULTI_CURRENCY_SELECTION_ALLOWED = "is_multi_curncy_slctn_alwd"
        const val SHW_RWD_INFO_CARD_SUM = "ShwRwdInfoOnCardSum"


        const val VIEW_ACCOUNT_STATEMENT_ONLY = "view_account_statment_only"

        const val MIN_AGE_DOB_ACTIVATION = "min_age_dob_activation"
        const val MENU_TYPE_PROPERTY = "menu_type"

        const val KEY_SHOW_AMT_OPTR = "shw_amt_optr"
        const val SHOW_CREDIT_SUMMARY_IN_CARD_ACTIVITY = "shw_crdt_sumry_in_crd_actvty"
        const val SHOW_FAX_OPTIONS = "show_fax_opts"
        const val CARD_SELECTOR_INPUT_OPTS = "card_selector_input_opts"
        const val CARD_PICKER_DESIGN_TYPE = "card_picker_design_type"

        const val MENUS_NUMBER_OF_COLUMNS = "num_of_columns"

        const val DATE_FORMAT_LOCALE = "date_format_locale"

        /**
         * UPPER_NAV_BAR_TITLE_FONT_SIZE has the same value as NAV_BAR_TITLE_FONT_SIZE in this
         * object and in ViewControllerProperties, so three constants name one key; the other three
         * keys in this group are distinct.
         */
        const val UPPER_NAV_BAR_FONT_COLOR = "navigation_bar_title_color"
        const val UPPER_NAV_BAR_TITLE_FONT_SIZE = "nav_bar_title_font_size"
        const val LOWER_NAV_BAR_TITLE_FONT_SIZE = "lower_nav_bar_title_font_size"
        const val LOWER_NAV_BAR_FONT_COLOR = "lower_navigation_text_color"

        //TransactionVc
        const val DISPUTE_STATUS_CLR_CODES = "dispute_case_status_clr_codes"
        const val DISPUTE_SIGN_OFF_CLR = "dispute_sign_off_clr_codes"
        const val DISPUTE_TRANS_STATUS_CLR_CODES = "dispute_trans_status_clr_codes"
        const val HIDE_TRANSACTION_HISTORY_COMMENT_SECTION = "hideTransHistCmntSect"




        //Rewardsummary screen
        const val REWARDSUMMARY_OPTS = "rewardSummaryOpts"

        //My Payee
        const val MY_PAYEE_ADD_MANUALLY = "alwManualBillPayee"

        //MyCardsViewController
        const val SHOW_MY_CARDS_HEADER = "show_mycards_header"
        const val SHOW_MY_CARDS_MENUS_FIRST = "ShowMyCardsMenusFirst"
        const val ENR_CAROUSEL_CARD_CATEGORY = "hide_enr_carsl_with_catgry"
        const val ENR_CAROUSEL_CUSTOM_MAP = "enr_carsl_custm_vc_mapng"
        const val HIDE_CARD_PICKER_ARRW_4_SINGLE_CRD = "hide_picker_arrw_4_single_crd"
        const val SECURE_CARD_FUNDS_INSUFFICIENT_SCREEN = "show_actv_crd_insfcnt_blnc_51"
        const val CARD_ACTIVITY_CREDIT_HIDE_MSG_IDS = "card_actvty_crdt_hide_msg_ids"

        //LoadFund Promo Cashback Score
        const val ENABLE_PROMO_CASHBACK_LOADFUNDS = "enable_promo_cashback_loadfnds"

        //Passcodeviewontroller
        const val PASSCODE_MAX_TRIES = "passCode_Retries"
        const val SHOW_BLNC_ON_MYCARDS_TOP = "show_blnc_on_myCards_top"
        const val CARD_ACTIVITY_DEFAULT_DURATION_FILTER = "card_activity_default_duration"
        const val LAST_SIX_MONTHS_FILTER_PROPERTY = "show_last_six_months_filter"
        const val YEAR_TO_TODAY_FILTER_PROPERTY = "show_year_to_today_filter"
        const val SHOW_NAVIGATION_BAR_CARD_BALANCE = "show_nav_bar_card_balance"
        const val IS_ACTSTMNT_GNRT = "is_actstmt_gnrt"
        const val IS_ACTSTMNT_SUB = "is_actstmt_sub"

        /**
         * Preference configuration
         */
        const val UPPER_ACTION_BAR_BG_COLOR = "action_bar_bg_color"
        const val LOWER_ACTION_BAR_BG_COLOR = "lower_action_bar_color"
        /**
         * The value alw_combnd_vrifiction_Act&Reg contains capitals and an ampersand, and it is
         * kept exactly as written like every other key.
         */
        const val ALLOW_COMBINED_VERIFICATION_ACT_AND_REG = "alw_combnd_vrifiction_Act&Reg"
        const val MY_CARDS_TOP_RIGHT_MENU_TASK_ID = "my_cards_top_right_menu_task"
        const val UPPER_BTN_FONT_SIZE = "nav_bar_upr_btn_font_size"
        const val UPPER_BTN_FONT_NAME = "nav_bar_upr_btn_font"
        const val UPPER_BTN_TEXT_COLOR = "nav_bar_upr_btn_text_color"
        const val CONTACT_US_HIDDEN_VCLIST = "contact_us_hidden_vc_list"
        const val ALERT_HIDDEN_VCLIST = "alert_hidden_vc_list"

        /**
         * Same values as the four NAV_BAR_* keys in ViewControllerProperties;
         * NAV_BAR_TITLE_FONT_SIZE also equals UPPER_NAV_BAR_TITLE_FONT_SIZE above.
         */
        const val NAV_BAR_SELECTED_COLOR = "nav_bar_selected_color"
        const val NAV_BAR_UNSELECTED_COLOR = "nav_bar_unselected_color"
        const val NAV_BAR_TITLE_FONT = "nav_bar_title_font"
        const val NAV_BAR_TITLE_FONT_SIZE = "nav_bar_title_font_size"

        const val SHW_REPEAT_TRANSACTION_BTN = "shwRepeatTranscBtn"

        const val LOGOUT_SCREEN_OPTS = "logout_screen_opts"

        const val FORGOT_PWD_ALT_TASK_ID = "forgot_pwd_alt_task_id"
        const val LBL_FONT_MEDIUM = "lbl_font_medium"
        const val LBL_FONT_REGULAR = "lbl_font_regular"

    }
}
