/*
 * Codes for when a menu item is shown, each constant holding a one-digit string from "0" to "8" in
 * declaration order, returned by getValue.
 */
package com.i2c.mobile.base.enums;

public enum MenuShowOptions {
    HIDE_MENU("0"),
    SHOW_MENU("1"),
    SHOW_IF_USER_HAS_ATLEAST_ONE_CARD("2"),
    THREE("3"),
    FOUR("4"),
    SHOW_SUB_MENU_IN_SCREEN("5"),
    MY_CARD_MENUS("6"),
    MY_CARD_CREDIT_MENUS("7"),
    MY_CARD_DEBIT_MENUS("8");

    String menuShowType;

    MenuShowOptions(String menuShowType) {
        this.menuShowType = menuShowType;
    }

    public String getValue(){
        return this.menuShowType;
    }

}
