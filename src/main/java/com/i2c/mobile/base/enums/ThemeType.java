/*
 * Each constant pairs the theme name a bottom dialog stores with the style resource it applies.
 */
package com.i2c.mobile.base.enums;

import com.i2c.mobile.R;

/**
 * Themes of the bottom dialogs: the name a dialog stores as its selected theme and the style
 * resource used as its theme and window animations.
 */
public enum ThemeType {
    MENU_THEME("MenuTheme", R.style.MenuBottomSheetTheme),
    SELECTOR_THEME("SelectorTheme", R.style.SelectorBottomSheetTheme),
    SELECTOR_THEME_WITHOUT_CORNERS("SelectorThemeWithoutCorners", R.style.SelectorBottomSheetThemeWithoutCorners),
    SELECTOR_THEME_WHITE("SelectorThemeWhite", R.style.SelectorBottomSheetThemeWhite);

    private final String themeTypes;
    private final int themeValue;

    ThemeType(String themeTypes, int themeValue) {
        this.themeTypes = themeTypes;
        this.themeValue = themeValue;
    }

    /**
     * The name a dialog keeps as its selected theme.
     */
    public String getThemeTypes() {
        return themeTypes;
    }

    public int getThemeValue() {
        return themeValue;
    }
}
