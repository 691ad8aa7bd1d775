/*
 * String tags and two small integers kept as static constants with no behavior. Many tags end in a
 * colon that is part of the value, while others, such as MENU_BUTTON and LOGOUT, do not, so
 * "Menu:" and "Menu" would be different strings.
 */
package com.i2c.mobile.base.constants;

public class AutomationConstants {

	/**
	 * The flags are the strings "0" and "1", not booleans, so they have to be compared as text.
	 */
	public static final String FALSE = "0";
	public static final String TRUE = "1";

	public static final String BUTTON = "Button:";
	public static final String BUTTON_MESSAGE = "ButtonMessage:";
	public static final String BUTTON_IMAGE = "ButtonImage:";
	public static final String FAB_BUTTON = "FabButton:";
	/**
	 * CARD, IMAGE and MENU share their names with TalkbackConstants fields that hold other values;
	 * IMAGE, for example, is "Image:" here and "13003" there, so code importing both classes must
	 * qualify these names.
	 */
	public static final String CARD = "Card:";

	public static final String IMAGE = "Image:";

	public static final String CARD_SELECTOR = "CardSelector:";
	public static final String CARD_CHILD_SELECTOR = "CardChildSelector:";

	public static final String INPUT = "Input:";
	public static final String MENU = "Menu:";
	public static final String MENU_BUTTON = "MenuButton";
	public static final String CLOSE_MENU = "CloseMenu";
	public static final String HOME_MENU = "HomeMenu";
	public static final String BACK_SUB_MENU = "BackSubMenu";
	public static final String CLOSE_SUB_MENU = "CloseSubMenu";
	public static final String CHILD_MENU = "ChildMenu:";
	public static final String LOGOUT = "Logout";
	public static final String SELECTOR = "Selector:";
	public static final String SELECTOR_ITEM = "SelectorItem";
	public static final String LIST_ITEM = "ListItem:";
	public static final String BOTTOM_LIST_ITEM = "BottomListItem:";
	public static final String BENEFIT_DETAIL_LIST_ITEM = "BenefitDetailListItem:";
	public static final String CREDIT_LIST_ITEM = "CreditListItem:";
	/**
	 * ONE and FOUR are the only int fields; all the others are strings.
	 */
	public static final int ONE = 1;
	public static final int FOUR = 4;
	public static final String MODULE_TITLE = "ModuleTitle";
	public static final String MODULE_LEFT_BTN = "ModuleLeftBtn";
	public static final String MODULE_RIGHT_TEXT = "ModuleRightText";
	public static final String MODULE_LEFT_IMAGE = "ModuleLeftImage";
	public static final String MODULE_RIGHT_IMAGE = "ModuleRightImage";
	public static final String MODULE_LEFT_TEXT = "ModuleLeftText";
	public static final String MODULE_RIGHT_BTN = "ModuleRightBtn";
	public static final String MODULE_LEFT_TEXT2 = "ModuleLeftText2";
	public static final String MESSAGE_FROM = "MessageFrom";
	public static final String MODULE_TAB_TEXT = "ModuleTabText:";
	public static final String PAGER_INDICATOR = "PagerIndicator:";
	public static final String WEB_KIT = "WebKit:";
	public static final String LABEL = "Label:";
	public static final String LAYOUT = "Layout:";
	public static final String PROGRESS_BAR = "ProgressBar:";
	/**
	 * drawableType is the one field whose name is not upper case, and it holds the Android
	 * resource type name drawable.
	 */
	public static final String drawableType = "drawable";
	public static final String ERROR = "Error:";
	public static final String TOGGLE_BUTTON = "ToggleButton:";

}
