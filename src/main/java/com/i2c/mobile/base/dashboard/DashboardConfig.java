/*
 * Holds the settings used to build a dashboard menu: the menu list, layout resource ids, colors,
 * sizes, bottom-bar options, header and footer views, and the click listener. It is a mutable
 * holder with no logic beyond storing and returning values. Five setters (setViewResId,
 * setMenuItemResId, setMenus, setSubMenuItemResId, setListener) return this so they can be
 * chained, while the rest return void. clone gives a shallow copy, so reference fields are shared
 * with the original.
 */
package com.i2c.mobile.base.dashboard;

import android.graphics.Point;
import android.view.View;

import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.modules.dashboard.IOnMenuClickListener;

import java.util.List;

/** 
 * <h>DashboardConfig</h>
 * <p>
 * This entity class used for carrying the data from one class to another class.
 */

public class DashboardConfig implements Cloneable{
	/**
	 * description class which contains direction of menu in dashboard
	 */
	public enum MenuDirection {
		LEFT(3), RIGHT(5);
		// 3 = Gravity.LEFT, 5 = Gravity.RIGHT
		int direction;

		/**
		 * Stores the int that getDirection hands out, so callers receive a gravity value rather
		 * than the enum.
		 */
		MenuDirection(int direction) {
			this.direction = direction;
		}
	}

	/** menus List */
	private List<?> menus;
	/** corresponding view*/
	private int viewResId;
	/** menu item Id */
	private int menuItemResId;
	/** selected menu item */
	private DashboardMenuItem selectedMenu;
	/** menu background color */
	private int backgroundColor;
	/** menu text color */
	private String textColor;
	/** menu text size */
	private String textSize;
	/** determine whether the menu expand or not */
	private boolean expandable = true;
	/** menu direction */
	private MenuDirection direction = MenuDirection.LEFT;
	/** menu color */
	private String expandedMenuColor;
	/** menu color */
	private int menuIconColor = Integer.MAX_VALUE;
	/** sub menu vies Id */
	private int subMenuViewResId;
	/** sub menu item id */
	private int subMenuItemResId;
	/** menu, background resoures id */
	private int menuItemBackgroundResId;
	/** number of menus in each row */
	private int menusInRow = 3;
	/** menu item height */
	private int menuItemHeight;
	/** menu item width */
	private int menuItemWidth;
	/** menu icon size */
	private Point menuIconSize;
	/**
	 * Like the other int fields without an initializer, this stays 0 until its setter is called.
	 */
	private int bottomBarHeight;

	/**
	 * This method uses moreButtonResId, which is declared below it; Java allows a method to refer
	 * to a field declared later in the class.
	 */
	public int getMoreButtonResId() {
		return moreButtonResId;
	}

	public void setMoreButtonResId(int moreButtonResId) {
		this.moreButtonResId = moreButtonResId;
	}

	/** more button resource id*/
	private int moreButtonResId;
	/** bottom bar button resources id */
	private int bottomBarButtonResId;
	/** bottom bar background resources id */
	private int bottomBarButtonBackgroundResId;
	/** menu items to be shown in bottom bar */
	private int maxItemsToShowInBottomBar;
	private int borderColor;
	/**
	 * Stored independently of the isAlreadyExpanded flag; setting one does not change the other.
	 */
	private int alreadyExpandedPosition;
	private int moreButtonImageColor;
	/**
	 * Separate from moreButtonResId above; each has its own getter and setter.
	 */
	private int moreButtonImageresId;
	/** header view */
	private View headerView;
	/** footer view */
	private View footerView;
	/**
	 * Kept as a String, not a boolean, so callers must interpret its text themselves.
	 */
	private String shouldShowMenuIcon;
	private boolean isAlreadyExpanded;
	private boolean isSecureMenu;
	private boolean isBottomSheetMenu;
	private boolean showMenuLeftArrow;
	/**
	 * menu item click listener
	 */
	private IOnMenuClickListener listener;


	public void setShouldShowExpandedMenu(String shouldShowMenuIcon) {
	}

	/**
	 * Returns this for chaining, e.g. new
	 * DashboardConfig().setViewResId(a).setMenuItemResId(b).setMenus(list).
	 */
	public DashboardConfig setViewResId(int viewResId) {
		this.viewResId = viewResId;
		return this;
	}

	public DashboardConfig setMenuItemResId(int menuItemResId) {
		this.menuItemResId = menuItemResId;
		return this;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getTextSize() {
		return textSize;
	}

	public void setTextSize(String textSize) {
		this.textSize = textSize;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setExpandable(boolean expandable) {
		this.expandable = expandable;
	}

	/**
	 * Returns the stored gravity int, 3 with the default LEFT or 5 for RIGHT.
	 */
	public int getDirection() {
		return direction.direction;
	}

	/**
	 * Pass a non-null direction, because getDirection dereferences this field.
	 */
	public void setDirection(MenuDirection direction) {
		this.direction = direction;
	}

	/**
	 * Returns the same list reference that setMenus stored; as a List<?>, its elements must be
	 * cast by the caller.
	 */
	public List<?> getMenus() {
		return menus;
	}

	public DashboardConfig setMenus(List<?> menus) {
		this.menus = menus;
		return this;

	}

	public int getSubMenuViewResId() {
		return subMenuViewResId;
	}

	/**
	 * Returns void, unlike setSubMenuItemResId, so it cannot appear inside a setter chain.
	 */
	public void setSubMenuViewResId(int subMenuViewResId) {
		this.subMenuViewResId = subMenuViewResId;
	}

	public int getSubMenuItemResId() {
		return subMenuItemResId;
	}

	public DashboardConfig setSubMenuItemResId(int subMenuItemResId) {
		this.subMenuItemResId = subMenuItemResId;
		return this;
	}

	public int getMenusInRow() {
		return menusInRow;
	}

	/**
	 * There is no range check, so 0 or a negative count is stored as given.
	 */
	public void setMenusInRow(int menusInRow) {
		this.menusInRow = menusInRow;
	}

	public int getMenuItemResId() {
		return menuItemResId;
	}

	/**
	 * Returns Integer.MAX_VALUE until setMenuIconColor is called, unlike the other color ints,
	 * which default to 0.
	 */
	public int getMenuIconColor() {
		return menuIconColor;
	}

	public void setMenuIconColor(int menuIconColor) {
		this.menuIconColor = menuIconColor;
	}

	public int getViewResId() {
		return viewResId;
	}

	public int getMenuItemHeight() {
		return menuItemHeight;
	}

	public void setMenuItemHeight(int menuItemHeight) {
		this.menuItemHeight = menuItemHeight;
	}

	public int getMenuItemWidth() {
		return menuItemWidth;
	}

	public void setMenuItemWidth(int menuItemWidth) {
		this.menuItemWidth = menuItemWidth;
	}

	/**
	 * The Point is returned by reference, so changing its x or y changes this config too.
	 */
	public Point getMenuIconSize() {
		return menuIconSize;
	}

	public void setMenuIconSize(Point menuIconSize) {
		this.menuIconSize = menuIconSize;
	}

	public int getMenuItemBackgroundResId() {
		return menuItemBackgroundResId;
	}

	public void setMenuItemBackgroundResId(int menuItemBackgroundResId) {
		this.menuItemBackgroundResId = menuItemBackgroundResId;
	}

	public int getBottomBarButtonResId() {
		return bottomBarButtonResId;
	}

	public void setBottomBarButtonResId(int bottomBarButtonResId) {
		this.bottomBarButtonResId = bottomBarButtonResId;
	}

	public int getBottomBarButtonBackgroundResId() {
		return bottomBarButtonBackgroundResId;
	}

	public void setBottomBarButtonBackgroundResId(int bottomBarButtonBackgroundResId) {
		this.bottomBarButtonBackgroundResId = bottomBarButtonBackgroundResId;
	}

	public int getBottomBarHeight() {
		return bottomBarHeight;
	}

	public void setBottomBarHeight(int bottomBarHeight) {
		this.bottomBarHeight = bottomBarHeight;
	}

	/**
	 * This is 0 until it is set, and the value is stored without any bounds check.
	 */
	public int getMaxItemsToShowInBottomBar() {
		return maxItemsToShowInBottomBar;
	}

	public void setMaxItemsToShowInBottomBar(int maxItemsToShowInBottomBar) {
		this.maxItemsToShowInBottomBar = maxItemsToShowInBottomBar;
	}

	public DashboardMenuItem getSelectedMenu() {
		return selectedMenu;
	}

	public void setSelectedMenu(DashboardMenuItem selectedMenu) {
		this.selectedMenu = selectedMenu;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public int getAlreadyExpandedPosition() {
		return alreadyExpandedPosition;
	}

	public void setAlreadyExpandedPosition(int alreadyExpandedPosition) {
		this.alreadyExpandedPosition = alreadyExpandedPosition;
	}

	/**
	 * The header and footer views are held by reference, and a clone shares the same View
	 * instances.
	 */
	public View getHeaderView() {
		return headerView;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

	public int getMoreButtonImageresId() {
		return moreButtonImageresId;
	}

	public void setMoreButtonImageresId(int moreButtonImageresId) {
		this.moreButtonImageresId = moreButtonImageresId;
	}

	public int getMoreButtonImageColor() {
		return moreButtonImageColor;
	}

	public void setMoreButtonImageColor(int moreButtonImageColor) {
		this.moreButtonImageColor = moreButtonImageColor;
	}


	/**
	 * @return Listener
	 */
	public IOnMenuClickListener getListener() {
		return listener;
	}

	/**
	 * Chainable like setMenus; a null listener is stored as given.
	 */
	public DashboardConfig setListener(IOnMenuClickListener listener) {
		this.listener = listener;
		return this;
	}

	public String getExpandedMenuColor() {
		return expandedMenuColor;
	}

	public void setExpandedMenuColor(String expandedMenuColor) {
		this.expandedMenuColor = expandedMenuColor;
	}

	/**
	 * Despite the is prefix, this returns the stored String, which may be null.
	 */
	public String isShouldShowMenuIcon() {
		return shouldShowMenuIcon;
	}

	public void setShouldShowMenuIcon(String shouldShowMenuIcon) {
		this.shouldShowMenuIcon = shouldShowMenuIcon;
	}


	public boolean isAlreadyExpanded() {
		return isAlreadyExpanded;
	}

	/**
	 * This flag and the other boolean flags below default to false.
	 */
	public void setAlreadyExpanded(boolean isAlreadyExpanded) {
		this.isAlreadyExpanded = isAlreadyExpanded;
	}

	public boolean isSecureMenu() {
		return isSecureMenu;
	}

	public void setSecureMenu(boolean isSecureMenu) {
		this.isSecureMenu = isSecureMenu;
	}

	public boolean isBottomSheetMenu() {
		return isBottomSheetMenu;
	}

	public void setBottomSheetMenu(boolean isBottomSheetMenu) {
		this.isBottomSheetMenu = isBottomSheetMenu;
	}

	public boolean isShowMenuLeftArrow() {
		return showMenuLeftArrow;
	}

	public void setShowMenuLeftArrow(boolean showMenuLeftArrow) {
		this.showMenuLeftArrow = showMenuLeftArrow;
	}


	/**
	 * Return a Clone of the object
	 */
	@Override
	public DashboardConfig clone() throws CloneNotSupportedException {
		// Object.clone copies primitive fields but shares menus, selectedMenu, menuIconSize, the
		// views and the listener, so adding to the menu list through a clone changes the original
		// too. Because the class implements Cloneable, the exception is not thrown here.
		return (DashboardConfig) super.clone();
	}
}
