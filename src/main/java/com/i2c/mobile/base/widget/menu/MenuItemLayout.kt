/*
 * Pairs each menu item view controller id with its layout name.
 */
package com.i2c.mobile.base.widget.menu

enum class MenuItemLayout(var layoutVCId: String, var layoutId: String) {
    DefaultBarItemView("DefaultBarItemView", "default_bar_item_view"),
    FloatingButtonMenuView("FloatingButtonMenuView", "floating_menu_item")
}
