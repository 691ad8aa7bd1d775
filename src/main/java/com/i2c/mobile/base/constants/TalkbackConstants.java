/*
 * Holds string constants with no behavior. Most values are five-digit numeric strings; the
 * exceptions are KEY_TB, PERIOD, PAUSE, SLASH, CANCEL_IMAGE and UNSELECTED_TAB_COLOR_OPTS, which
 * hold literal text. Several names share one value, so the same string can be reached under more
 * than one name, and editing one of them leaves its twin unchanged.
 */
package com.i2c.mobile.base.constants;

public class TalkbackConstants {

    /**
     * The values are Strings rather than numbers, so they compare as text with equals, and "13131"
     * is not interchangeable with the int 13131.
     */
    public static final String IS_EQUAL_TO = "13131";
    public static final String MSG_PAY_FROM = "11174";
    public static final String MSG_FIELD = "13149";
    public static final String IMAGE = "13003";
    public static final String MSG_DISPUTE_DOWNLOAD_BTN = "13215";
    public static final String CANCEL_SELECTOR = "13001";
    public static final String EDIT_ALERTS_BUTTON = "13006";
    public static final String EDIT_LANGUAGE_BUTTON = "13002";
    public static final String MSG_LANGUAGE_EDIT_BTN = "13101";
    public static final String CHANGE_LANGUAGE_TO = "13426";
    /**
     * KEY_TB holds the letters TB rather than a numeric string.
     */
    public static final String KEY_TB = "TB";
    public static final String CHANGE_CARD = "13085";
    public static final String SELECT_CARD = "11093";
    public static final String MSG_FINGERPRINT_TOGGLE = "13116";
    public static final String MSG_CHOLDER_AGRMNT_TOGGLE = "13117";
    public static final String MSG_SAVE_CARD_TOGGLE = "11040";
    public static final String FILTER = "13206";
    public static final String MSG_SELECTED = "12183";
    public static final String UN_CHECKED = "13133";
    public static final String CHECKED = "13132";
    public static final String MULTIPLE_CARDS_SELECTED = "13319";
    public static final String AMOUNT = "10504";
    public static final String CURRENCY = "10219";
    public static final String FROM = "10163";
    public static final String SELECTED_TRANSACTIONS = "12192";
    /**
     * CHANGE_THE_CARD and CHANGE_THE_CARDS hold the distinct values "13317" and "13318", apart
     * from CHANGE_CARD "13085" and SELECT_CARD "11093".
     */
    public static final String CHANGE_THE_CARD = "13317";
    public static final String CHANGE_THE_CARDS = "13318";
    public static final String MSG_REQUIRED = "12979";
    public static final String MSG_MENU = "12980";
    /**
     * MENU repeats MSG_MENU's value "12980", but the two are separate constants.
     */
    public static final String MENU = "12980";
    public static final String MSG_OPEN = "12251";
    public static final String MSG_CLOSE = "12093";
    public static final String MSG_MENU_HOME = "10982";
    public static final String MSG_MENU_LOGOUT = "11525";
    public static final String MSG_ON = "13089";
    public static final String MSG_OFF = "13090";
    public static final String MSG_SAVED_CARDS = "11163";

    public static final String MSG_FORGOT = "10014";
    public static final String MSG_SAVEID = "10015";
    public static final String MSG_SAVED = "10016";
    public static final String MSG_SAVE = "10140";
    public static final String MSG_BACK = "10724";
    public static final String MSG_BACK_TO_MAIN = "12984";
    public static final String BACK_OF_CHECK = "12721";
    public static final String FRONT_OF_CHECK = "12720";
    public static final String MSG_SPLASH_LOADER = "13038";
    public static final String MSG_GET = "13093";
    public static final String MSG_COLLAPSED = "13241";
    public static final String MSG_EXPANDED = "13242";
    /**
     * MSG_EXPAND and MSG_COLLAPSE hold the same values as EXPAND and COLLAPSE further down,
     * "13326" and "13327".
     */
    public static final String MSG_EXPAND = "13326";
    public static final String MSG_COLLAPSE = "13327";
    public static final String MSG_EXPAND_DROPDOWN = "13138";
    /**
     * The four dropdown constants hold the distinct values 13135 to 13138, separate from the
     * MSG_EXPAND and MSG_COLLAPSE pair.
     */
    public static final String MSG_COLLAPSE_DROPDOWN = "13137";
    public static final String MSG_DROPDOWN_COLLPASED = "13136";
    public static final String MSG_DROPDOWN_EXPANDED = "13135";
    public static final String MSG_TAP_EXPAND_DROPDOWN = "13146";
    public static final String MSG_CLEAR_TEXT = "13148";
    /**
     * MSG_CLEAR and CLEAR further down both hold "10904".
     */
    public static final String MSG_CLEAR = "10904";
    public static final String MSG_CARD_NUMBER = "10363";
    public static final String MSG_BUTTON = "13037";
    public static final String MSG_SEND_AGAIN_BTN = "13107";
    public static final String MSG_DIDNT_RCV_CODE_LBL = "13204";
    public static final String MSG_REMAINING = "13034";

    public static final String EXPAND = "13326";
    public static final String HIDE_ACTIONS = "13323";
    public static final String MULTIPLE_CARDS = "12080";
    public static final String COLLAPSE = "13327";

    /**
     * message_OR is the only field with a lower-case prefix, so it must be referred to by that
     * exact name.
     */
    public static final String message_OR = "13108";
    public static final String ITEM_TALK_BACK_MSG_ID = "13004";
    public static final String PROCEED_TO_NEXT_STEP = "13114";
    public static final String HTML_MESSAGE_TEXT = "10986";
    public static final String OF = "13174";
    public static final String INFO_BUTTON = "13058";
    /**
     * INFO_MSG_ID and DETAILS both hold "10740".
     */
    public static final String INFO_MSG_ID = "10740";
    public static final String TO = "11720";
    /**
     * SELECTED_CARD "13083" differs from CURRENT_SELECTED_CARD "13084" and SELECT_CARD "11093",
     * even though the names are alike.
     */
    public static final String SELECTED_CARD = "13083";
    public static final String CLEAR = "10904";
    public static final String DELETE = "10164";
    /**
     * CANCEL_IMAGE holds a plain name, bg_cancel_btn, rather than a numeric string.
     */
    public static final String CANCEL_IMAGE = "bg_cancel_btn";
    public static final String CONTINUE_BTN_MSG = "10117";
    public static final String REFRESH_MSG_ID = "11137";
    /**
     * EYE_ICON_REVEAL and EYE_ICON_HIDE hold "13059" and "13060", and HIDE further down repeats
     * the second value.
     */
    public static final String EYE_ICON_REVEAL = "13059";
    public static final String EYE_ICON_HIDE = "13060";
    public static final String RYT_BTN_ACTIVE_MSG2 = "13091";
    public static final String RYT_BTN_ACTIVE_MSG3 = "13092";
    public static final String CAPTCHA = "13095";

    /**
     * SELECTED duplicates MSG_SELECTED, "12183".
     */
    public static final String SELECTED = "12183";
    public static final String NOT_SELECTED = "13147";
    public static final String DISABLED = "10895";
    public static final String TRANSACTIONS = "11937";
    public static final String AVAILABLE_BALANCE = "10088";
    public static final String PERSONAL_INFORMATION = "11779";
    public static final String CARD_TYPE = "11793";

    public static final String CARD = "12073";

    public static final String CARD_PROGRAM = "11951";
    public static final String MINUTE = "13054";
    public static final String HIDE = "13060";
    public static final String RECENT_TRANSACTIONS = "10090";
    public static final String MSG_CHARACTERS = "10076";
    /**
     * PERIOD, PAUSE and SLASH are literal punctuation. PERIOD and PAUSE carry a trailing space, so
     * text appended after them is already separated by one space.
     */
    public static final String PERIOD = ". ";
    public static final String PAUSE = ", ";
    public static final String SLASH = "/";
    public static final String ENDS_WITH = "13086";
    public static final String CARD_ENDS_WITH = "13080";
    public static final String CARD_STATUS = "13079";
    public static final String CASE_ID = "13134";
    public static final String NO = "10291";
    public static final String SHOW = "11963";
    public static final String PAPER_STATEMENT = "10471";
    public static final String PAPERLESS_STATEMENT = "10472";
    public static final String DETAILS = "10740";
    public static final String SELECT = "10462";
    public static final String MAIL = "10527";
    public static final String EMAIL = "10131";
    public static final String FAX = "10528";
    public static final String PAGE = "13173";
    public static final String SECOND = "13055";
    public static final String ROW = "13165";
    public static final String DECIMAL = "13124";
    public static final String EXPENSES = "11899";
    public static final String DOUBLE_TAP_ACCESS_DELETE = "13212";
    public static final String DOUBLE_TAP_ACCESS_ACTIONS = "13213";
    public static final String DOUBLE_TAP_HIDE_DELETE = "13211";
    public static final String DOUBLE_TAP_HIDE_ACTIONS = "13214";
    public static final String OPEN_CART = "13057";

    public static final String LINED_WALLETS = "12170";
    public static final String EDIT = "10348";
    public static final String VIEW_DETAILS = "12184";
    public static final String CURRENT_SELECTED_CARD = "13084";
    public static final String HEADING = "13139";
    public static final String READ_ONLY = "13155";

    public static final String ADD = "13248";
    public static final String TO_GOOGLE_PAY = "13249";
    public static final String TO_SAMSUNG_PAY = "13266";

    public static final String CARDHOLDER_NAME = "13078";
    public static final String REVEAL_PIN = "10690";
    /**
     * Holds its own name in lower case rather than a numeric string.
     */
    public static final String UNSELECTED_TAB_COLOR_OPTS = "unselected_tab_color_opts";

    public static final String ACCESS_DELETE_ACTION = "13254";
    /**
     * ACCESS_DELETE_ACTION "13254" is not the same value as DOUBLE_TAP_ACCESS_DELETE "13212"; each
     * of these action names has its own number.
     */
    public static final String ACCESS_MORE_ACTION = "13322";
    public static final String HIDE_DELETE_ACTION = "13255";

    /**
     * TRANSACTION "13391" is a different value from TRANSACTIONS "11937".
     */
    public static final String TRANSACTION = "13391";
}
