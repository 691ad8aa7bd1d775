/*
 * Holds the string keys and values the menu widget code shares: view and widget tags, bundle keys,
 * icon and task id prefixes, the fixed entry for the More menu, names of menu actions, and the
 * display style property values that MenuDisplayStyle uses.
 */
package com.i2c.mobile.base.widget.menu

/**
 * Defines constants values and keys related to menu widget.
 *
 */
class MenuConstants {

    companion object {
        const val MENU_TAG = "AbstractMenuWidget"
        /**
         * MORE_MENU_ICON and DEFAULT_MENU_ICON both begin with this prefix, and MORE_MENU_TASK_ID
         * and SUB_MENU_VC begin with TASK_ID_PREFIFIX.
         */
        const val MENU_IC_PREFIFIX = "ic_bb_"
        const val TASK_ID_PREFIFIX = "m_"
        const val MENU_ICON_SRC = "menuIcon"
        const val MENU_NAME_SRC = "menuName"
        const val MENU_WGT_TAG = "AbstractMenuWidget"
        const val SEPARATOR = "sepWgt"
        const val INACTIVE_IMG = "inActiveImage"
        const val ACTIVE_IMG = "activeImage"
        /**
         * Bundle key MenuContainer reads to get the fully qualified view controller id of the menu
         * fragment it creates.
         */
        const val VC_ID = "vcId"
        const val LEFT_SUB_BTN_WGT = "btnLeftSub"
        const val RIGHT_SUB_BTN_WGT = "btnRightSub"
        const val LOGGED_IN = "loggedIn"
        const val MORE_MENU_ID = "001100110011"
        const val MORE_MENU_TASK_ID = "m_moreMenu"
        const val MORE_MENU_NAME = "More"
        const val MORE_MENU_ICON = "ic_bb_moremenu"
        const val DEFAULT_MENU_ICON = "ic_bb_defaultmenuicon"
        const val LIST_VIEW_VC = "ListMenuItemView"
        const val SUB_MENU_VC = "m_SubMenu"
        /**
         * Tag MenuContainer gives each fragment it adds to its menu container layout.
         */
        const val MENU_CONTAINER = "MenuContainer"

        const val LEFT_SUB_SEP = "sepBtnLeftSub"
        const val RIGHT_SUB_SEP = "sepBtnRightSub"
        const val MENU_DISPLAY_STYLE = "menu_display_style"


        // List of Menus
        const val ADD = "Add"
        const val COPY = "Copy"
        const val SEARCH = "Search"
        const val PAYEE_SEARCH = "PayeeSearch"
        const val DOWNLOAD = "Download"
        const val SHARE = "Share"
        const val EMAIL = "Email"
        const val FILTER = "Filter"
        const val LIST = "List"
        const val CALENDAR = "Calendar"
        const val SUBSCRIPTION = "Subscription"
        const val DELETE = "Delete"
        const val CART = "Cart"
        const val MORE = "More"
        const val DISPUTE_BULK = "DisputeBulk"
        const val CHARACTER = "Character"

        const val DEFAULT_MENU = "default_menu"
        const val DEFAULT_BAR_MENU = "default_bar_menu"
        const val FLOATING_BUTTON_MENU = "floating_button_menu"
    }
}
