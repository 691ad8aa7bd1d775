/*
 * Shows the dashboard menu as a bottom-sheet dialog whose body is a stack of MenuFragment pages
 * inside layoutContainers, with a footer that switches between main-menu controls (home, logout,
 * close) and sub-menu controls (back, close, title). setBottomMenuView is expected before the
 * dialog is shown, because onActivityCreated reads config and dismiss calls callBack; showPage may
 * preselect a parent item so the sheet opens on its submenus. expandMenuCallback drives
 * navigation: expanding replaces the page with the item's submenus on the back stack, and
 * collapsing either pops or rebuilds the parent level. After each page change, a delayed pass caps
 * the list at 60% of the screen height.
 */
package com.i2c.mobile.modules.dashboard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dashboard.DashboardConfig;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.fragment.BaseBottomDialog;
import com.i2c.mobile.base.listener.MenuExpandCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BottomSheetFragmentNew extends BaseBottomDialog implements View.OnClickListener, MenuExpandCallback {

    /**
     * Used as the tag of each added MenuFragment and as the back-stack entry name.
     */
    private static final String MENU_TAG = "MENU";

    /**
     * Task ids put on the bare DashboardMenuItem objects that onClick builds and sends to the
     * config listener for the home and logout buttons.
     */
    public static final String HOME_MENU_TASKID = "m_Home";
    public static final String LOGOUT_MENU_TASKID = "m_LogOut";
    private ImageView ivCloseMenu, ivCloseSubmenu, ivHome, ivBackSubmenu;
    private BaseWidgetView ivLogout;
    private LabelWidget tvTitle;
    private DialogListener callBack;
    private FrameLayout layoutContainers;
    private DashboardConfig config;

    /**
     * Applied to the footer and handed to every MenuFragment; when the caller passes null,
     * onActivityCreated loads it under the "BottomMenu" key.
     */
    private Map<String, Map<String, String>> appWidgetProperties;
    private LinearLayout footerContainer;
    /**
     * Set by showPage; when non-null the sheet opens on this item's submenus, and back navigation
     * rebuilds the parent level instead of popping the back stack.
     */
    private DashboardMenuItem selectedParentMenu;

    /**
     * Depth-first search by case-insensitive id that returns the first match, or null for a null
     * or empty id. Example: for "B2" in [A[B1, B2], C] it checks A, recurses into A's submenus,
     * finds B2 and stops without visiting C.
     */
    private DashboardMenuItem findMenuItem(String menuId, List<DashboardMenuItem> dashboardMenuItems) {
        if (BaseMethods.isNullOrEmptyString(menuId)) {
            return null;
        }
        DashboardMenuItem menuFound = null;
        for (DashboardMenuItem menuItem : dashboardMenuItems) {
            if (!BaseMethods.isNullOrEmptyString(menuId) && menuId.equalsIgnoreCase(menuItem.getMenuId())) {
                menuFound = menuItem;
                break;
            }
            // Only non-empty submenu lists are searched, and the loop stops as soon as a nested
            // search finds the item.
            if (menuItem.getSubMenus() != null && !menuItem.getSubMenus().isEmpty()) {
                menuFound = findMenuItem(menuId, menuItem.getSubMenus());
                if (menuFound != null) {
                    break;
                }
            }
        }
        return menuFound;
    }

    /**
     * popBackStack is asynchronous, so after 150 ms this reads the parent of the MenuFragment then
     * shown: a null parent means the top level and gets the main footer with the given item,
     * otherwise the sub-menu footer titled with that parent. isAdded skips the work if the dialog
     * went away during the delay.
     */
    private void handleFooter(DashboardMenuItem tempSelectedMenu) {
        new Handler().postDelayed(() -> {
            if (isAdded()) {
                MenuFragment fragment = (MenuFragment) getChildFragmentManager().findFragmentById(R.id.layoutContainers);
                if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                    if (fragment.getParentMenu() == null) {
                        handleFooterView(tempSelectedMenu, false);
                    } else {
                        handleFooterView(fragment.getParentMenu(), true);
                    }
                }
            }
        }, 150);
    }

    /**
     * Sub-menu mode hides home, the main close button and logout, and fades in back, sub-menu
     * close and the title; main mode shows home and logout only for a secure menu, hides the
     * sub-menu controls and makes the title INVISIBLE so it keeps its space. One fade_in animation
     * is shared; if it cannot be loaded, visibility still changes without it.
     */
    private void handleFooterView(DashboardMenuItem menu, boolean isSubMenu) {
        Animation in = null;
        try {
            in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        } catch (Resources.NotFoundException ex) {
            ex.getLocalizedMessage();
        }
        if (isSubMenu) {
            if (ivHome != null) {
                ivHome.setVisibility(View.GONE);
            }
            if (ivCloseMenu != null) {
                ivCloseMenu.setVisibility(View.GONE);
            }
            if (ivLogout != null) {
                ivLogout.setVisibility(View.GONE);
            }
            if (in != null) {
                if (ivCloseSubmenu != null) {
                    ivCloseSubmenu.setAnimation(in);
                }
                if (ivBackSubmenu != null) {
                    ivBackSubmenu.setAnimation(in);
                }
                if (tvTitle != null) {
                    tvTitle.setAnimation(in);
                }
            }
            if (ivCloseSubmenu != null) {
                ivCloseSubmenu.setVisibility(View.VISIBLE);
            }
            if (ivBackSubmenu != null) {
                ivBackSubmenu.setVisibility(View.VISIBLE);

            }
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
                // With a null menu the title text is left as it was and the sub-menu close button
                // is hidden.
                if (menu != null) {
                    tvTitle.setText(menu.getMenuName());
                } else {
                    ivCloseSubmenu.setVisibility(View.GONE);
                }
            }
        } else {
            // For a menu that is not secure, home and logout keep whatever visibility they already
            // have.
            if (config.isSecureMenu()) {
                if (in != null) {
                    ivHome.setAnimation(in);
                    ivLogout.setAnimation(in);
                }
                if (ivHome != null) {
                    ivHome.setVisibility(View.VISIBLE);
                }
                if (ivLogout != null) {
                    ivLogout.setVisibility(View.VISIBLE);
                }

            }
            // Without a main close button the method stops here, before touching the sub-menu
            // controls or the title.
            if (ivCloseMenu == null) {
                return;
            }
            if (ivCloseSubmenu != null) {
                ivCloseSubmenu.setVisibility(View.GONE);
            }
            if (ivBackSubmenu != null) {
                ivBackSubmenu.setVisibility(View.GONE);

            }
            if (tvTitle != null) {
                tvTitle.setVisibility(View.INVISIBLE);
            }
            if (in != null)
                ivCloseMenu.setAnimation(in);
            ivCloseMenu.setVisibility(View.VISIBLE);
        }
    }

    // Caps the menu list at 60% of the screen height once it has been laid out.
    private void mainMenuDisplayed(View v) {
        final View layoutContainer = v.findViewById(R.id.menuListView);
        if (layoutContainer != null) {
            layoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: a 2000 px screen gives a cap of 1200; a list laid out at 1500 is
                    // set to 1200, while a 900 list gets MATCH_PARENT width and WRAP_CONTENT
                    // height so it can shrink or grow freely.
                    int displayHeight = (int) (BaseMethods.getScreenHeight(activity) * 0.6);
                    if (layoutContainer.getHeight() >= displayHeight) {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
                        linearParams.height = displayHeight;
                        layoutContainer.setLayoutParams(linearParams);
                    } else {
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutContainer.setLayoutParams(linearParams);
                    }
                    // Removed after the first pass, since setting layout params starts another
                    // layout that would otherwise run this again.
                    layoutContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Layers an empty drawable under a white rectangle whose top is inset by the screen height, so
     * white fills only the area below the screen height, behind the navigation bar; the bar colour
     * itself comes from a colour resource.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void setWhiteNavigationBar(@NonNull Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] layers = {dimDrawable, navigationBarDrawable};

            LayerDrawable windowBackground = new LayerDrawable(layers);
            windowBackground.setLayerInsetTop(1, BaseMethods.getScreenHeight(activity));

            window.setBackgroundDrawable(windowBackground);
            window.setNavigationBarColor(getResources().getColor(R.color.bottom_native_navigation));
        }
    }

    /**
     * Returns without dismissing when the activity is gone or the fragment state is already saved,
     * since a fragment transaction after state saving throws; otherwise callBack is told before
     * the dialog closes.
     */
    @Override
    public void dismiss() {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() ||
                isStateSaved()) {
            return;
        }
        callBack.onDialogDismissed();
        super.dismiss();
    }

    @Override
    public void expandMenuCallback(DashboardMenuItem menuItem, boolean isExpand) {
        if (!isAdded()) {
            return;
        }
        MenuFragment fragment;
        if (isExpand) {
            // The submenus are copied into a new list before being given to the page.
            ArrayList<DashboardMenuItem> items = new ArrayList<>(menuItem.getSubMenus());
            fragment = new MenuFragment(items, config.getListener(), this, appWidgetProperties, config);
            fragment.setParentMenuItem(menuItem);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            ft.replace(R.id.layoutContainers, fragment).addToBackStack(MENU_TAG);
            ft.commit();
            handleFooterView(menuItem, isExpand);
        } else {
            DashboardMenuItem parentMenu;
            ArrayList<DashboardMenuItem> items;
            if (selectedParentMenu == null) {
                getChildFragmentManager().popBackStack();
                handleFooter(menuItem);
                return;
            } else {
                fragment = (MenuFragment) getChildFragmentManager().findFragmentById(R.id.layoutContainers);
                parentMenu = fragment != null ? fragment.getParentMenu() : menuItem;

                // The search always starts from the full top-level menu list, so a parent at any
                // depth is found.
                parentMenu = findMenuItem(parentMenu.getParentMenuId(), (List<DashboardMenuItem>) config.getMenus());

                if (parentMenu == null) {
                    items = new ArrayList<>((List<DashboardMenuItem>) config.getMenus());
                } else {
                    items = new ArrayList<>(parentMenu.getSubMenus());
                }

                fragment = new MenuFragment(items, config.getListener(), this, appWidgetProperties, config);
                fragment.setParentMenuItem(parentMenu);

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.layoutContainers, fragment).addToBackStack(MENU_TAG);
                ft.commit();
                handleFooterView(parentMenu, parentMenu != null);
            }
        }
        // Waits 250 ms for the committed transaction to show the new page before capping its list
        // height.
        new Handler().postDelayed(() -> mainMenuDisplayed(layoutContainers), 250);
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the bottom-sheet style for the window's enter and exit animations.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogTheme;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Without an inflated footer nothing else is set up: no page is added and no listeners are
        // attached.
        if (footerContainer == null) {
            return;
        }

        if (appWidgetProperties == null) {
            appWidgetProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("BottomMenu");
        }
        BaseMethods.assignWidgetProperties(footerContainer, appWidgetProperties);
        ivLogout = footerContainer.findViewById(R.id.ivLogout);
        ivCloseSubmenu = footerContainer.findViewById(R.id.ivCloseSubmenu);
        ivBackSubmenu = footerContainer.findViewById(R.id.ivBackSubmenu);
        // In right-to-left locales the back arrow drawable is mirrored.
        if (AppManager.getCacheManager().getLocaleRTL()) {
            ivBackSubmenu.getDrawable().setAutoMirrored(true);
        }
        ivHome = footerContainer.findViewById(R.id.ivHome);
        // The title view is the LabelWidget held inside the BaseWidgetView found in the footer.
        tvTitle = (LabelWidget) ((BaseWidgetView) footerContainer.findViewById(R.id.tvTitle)).getWidgetView();
        ivCloseMenu = footerContainer.findViewById(R.id.ivCloseMenu);


        // With no preselection, the top-level list is added with a null parent and the main footer
        // is shown.
        if (selectedParentMenu == null) {
            MenuFragment fragment;
            ArrayList<DashboardMenuItem> items = new ArrayList<>((List<DashboardMenuItem>) config.getMenus());
            fragment = new MenuFragment(items, config.getListener(), this, appWidgetProperties, config);
            fragment.setParentMenuItem(selectedParentMenu);
            ft.add(R.id.layoutContainers, fragment, MENU_TAG);
            ft.commit();
            handleFooterView(selectedParentMenu, false);
        } else {
            // The list holds only the preselected item, so the loop adds one page of its submenus;
            // expandMenuCallback then replaces that page with another for the same submenus on the
            // back stack and switches the footer to sub-menu mode.
            List<DashboardMenuItem> dashboardMenuItems = new ArrayList<>();
            dashboardMenuItems.add(selectedParentMenu);

            if (!dashboardMenuItems.isEmpty()) {
                for (int i = dashboardMenuItems.size() - 1; i >= 0; i--) {
                    MenuFragment fragment = new MenuFragment(dashboardMenuItems.get(i).getSubMenus(), config.getListener(), this, appWidgetProperties, config);
                    fragment.setParentMenuItem(dashboardMenuItems.get(i));
                    ft.add(R.id.layoutContainers, fragment, MENU_TAG);
                }
            }
            ft.commit();
            expandMenuCallback(selectedParentMenu, true);
        }
        // A menu that is not secure hides home and logout whichever footer mode was chosen above.
        if (!config.isSecureMenu()) {
            if (ivHome != null) {
                ivHome.setVisibility(View.GONE);
            }
            if (ivLogout != null) {
                ivLogout.setVisibility(View.GONE);
            }
        }
        ivLogout.setOnClickListener(this);
        ivCloseSubmenu.setOnClickListener(this);
        ivBackSubmenu.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivCloseMenu.setOnClickListener(this);
        // Cancelling goes through dismiss, so the callback fires and the activity-state check
        // applies.
        getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialogInterface) {
                dismiss();
            }
        });
        new Handler().postDelayed(() -> mainMenuDisplayed(layoutContainers), 250);

        // Accessibility labels come from message lookups by code; both close buttons get the same
        // two-part label joined by a space.
        ivLogout.setContentDescription(BaseMethods.getMessages(getContext(), "11525"));
        ivCloseSubmenu.setContentDescription(BaseMethods.getMessages(getContext(), "12093") + " " + BaseMethods.getMessages(getContext(), "12980"));
        ivBackSubmenu.setContentDescription(BaseMethods.getMessages(getContext(), "12984"));
        ivHome.setContentDescription(BaseMethods.getMessages(getContext(), "10982"));
        ivCloseMenu.setContentDescription(BaseMethods.getMessages(getContext(), "12093") + " " + BaseMethods.getMessages(getContext(), "12980"));
        // Accessibility services announce the logout view as a button.
        ivLogout.setAccessibilityDelegate(new View.AccessibilityDelegate() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }

        });
        // Each footer view gets a fixed string tag.
        ivLogout.setTag("Image:Logout");
        ivCloseSubmenu.setTag("Image:CloseSubMenu");
        ivBackSubmenu.setTag("Image:BackSubMenu");
        ivHome.setTag("Image:HomeMenu");
        ivCloseMenu.setTag("Image:CloseMenu");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ivCloseMenu || viewId == R.id.ivCloseSubmenu) {
            dismiss();
        } else if (viewId == R.id.ivLogout) {
            DashboardMenuItem menu = new DashboardMenuItem();
            menu.setTaskId(LOGOUT_MENU_TASKID);
            config.getListener().onMenuClicked(menu, null, null, -1, -1);
        } else if (viewId == R.id.ivBackSubmenu) {
            expandMenuCallback(null, false);
        } else if (viewId == R.id.ivHome) {
            DashboardMenuItem homeMenu = new DashboardMenuItem();
            homeMenu.setTaskId(HOME_MENU_TASKID);
            config.getListener().onMenuClicked(homeMenu, null, null, -1, -1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Navigation bar styling is applied only on API 27 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setWhiteNavigationBar(dialog);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the page container and footer, which onActivityCreated and the height cap rely on.
        View v = inflater.inflate(R.layout.fragment_bottom_menu_new, container, false);
        layoutContainers = v.findViewById(R.id.layoutContainers);
        footerContainer = v.findViewById(R.id.footerContainer);
        return v;
    }

    /**
     * An ACTION_OUTSIDE event dismisses the sheet; false is always returned, so the event is never
     * marked consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.dismiss();
        }
        return false;
    }

    /**
     * Stores the dismissal callback, menu config and widget properties that the later lifecycle
     * methods read.
     */
    public void setBottomMenuView(DialogListener callBack, DashboardConfig config, Map<String,
            Map<String, String>> appWidgetProperties, BaseActivity context) {
        this.callBack = callBack;
        this.config = config;
        this.appWidgetProperties = appWidgetProperties;
    }

    /**
     * Must be set before onActivityCreated to choose the opening page; it is also read on every
     * collapse.
     */
    public void showPage(DashboardMenuItem menu) {
        this.selectedParentMenu = menu;
    }
}
