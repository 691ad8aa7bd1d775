/*
 * Contract a menu host implements so screens can drive the shared menu chrome: the left and right
 * buttons, bottom menu, sub-menus, footer and fading edge. Most of its controls come as show/hide
 * pairs, and badges, dynamic messages and button images are passed as strings.
 */
package com.i2c.mcpcc.menu.view;

import android.view.View;

public interface MenuView {

	public void setRightMenuBtnClickListener(View.OnClickListener onClickListener);

	void setBottomRightBtnDynamicMsg(String alertMsg);

	void setBottomRightBtnImage(String imageName);

	public View getRightMenuBtn();

	public void showFadingEdge();

	public void hideFadingEdge();

	void showBottomMenu();

	void hideBottomMenu();

	void hideSubMenus();

	void showFooterView();

	void hideFooterView();

	/**
	 * Will set badge on the specified view for the specified menu id
	 * */
	void setMenuBtnBadge(String menuId, String badgeTxt);

	void showLeftMenuBtn();

	void showRightMenuBtn();

	void hideLeftMenuBtn();

	void hideRightMenuBtn();

	void enableLeftMenuBtn();

	void deActivateLeftMenuBtn();

	void deActivateRightMenuBtn();

    void setLeftMenuBtnClickListener(View.OnClickListener mLeftMenuClickListener);
}
