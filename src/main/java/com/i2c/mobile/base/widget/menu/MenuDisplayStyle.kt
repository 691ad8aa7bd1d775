/*
 * Maps each menu display style to its property value and, for two styles, a view controller name.
 */
package com.i2c.mobile.base.widget.menu

enum class MenuDisplayStyle(var propertyValue: String, var menuView: String?) {
    DefaultMenu(MenuConstants.DEFAULT_MENU, null),
    DefaultMenuBar(MenuConstants.DEFAULT_BAR_MENU, "DefaultBarMenuVC"),
    FloatingButtonMenu(MenuConstants.FLOATING_BUTTON_MENU, "FloatingButtonMenuVC")
}
