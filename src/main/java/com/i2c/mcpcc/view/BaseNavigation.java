/*
 * Abstract toolbar holding the state every navigation bar shares: the fragment, the module
 * callback, the module's properties, the click listener, the drawn view and the current selection.
 * Subclasses implement all drawing and updating; this base class only stores state and, in
 * setProps, calls handleUpdatedProperties. The constructor colours the bar from the app's action
 * bar settings.
 */
package com.i2c.mcpcc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.model.ActionBarProperties;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;
import java.util.Map;

/**
 * Navigation bar of a module, shown as the action bar's custom view: the upper bar (back button,
 * module title, left text) and the lower bar (tabs or steps of the module's view controllers).
 * NavigationWidget and NavigationView draw it; the ModuleContainer drives it through these
 * methods and receives the bar's button taps through NavigationBarListener.
 */
public abstract class BaseNavigation extends Toolbar {

    /**
     * Taps on the bar's buttons; the view's tag holds the button's event option.
     */
    public interface NavigationBarListener {
        void onNavigationBarLeftBtnClick(View view);

        /**
         * The right button hands over its LinearLayout rather than a plain View, so the listener
         * can reach that layout's children.
         */
        void onNavigationBarRightBtnClick(LinearLayout layout);
    }

    /**
     * fragment and moduleContainerCallback are final and set once by the constructor; only the
     * properties map can be swapped later, through setProps.
     */
    private final Fragment fragment;
    private final ModuleContainer2 moduleContainerCallback;
    private Map<String, ViewControllerDao> properties;
    private NavigationBarListener navigationBarClickListener;
    /**
     * navigationView is only stored here and reads as null until someone sets it.
     */
    private View navigationView;
    /**
     * selectedFragment, hiddenIndicatorsCount and selectedVCId are protected so that subclasses
     * read them directly; their setters only store the values and redraw nothing.
     */
    protected int selectedFragment;
    protected int hiddenIndicatorsCount;
    protected String selectedVCId;

    /**
     * @param fragment                the module fragment showing the bar
     * @param moduleContainerCallback the module the bar navigates
     * @param properties              the module's (parent view controller's) properties
     * @param selectedFragment        position of the view controller shown first
     * @param hiddenIndicatorsCount   number of view controllers without a step indicator
     */
    public BaseNavigation(Fragment fragment, ModuleContainer2 moduleContainerCallback, Map<String, ViewControllerDao> properties,
                          int selectedFragment, int hiddenIndicatorsCount) {
        // requireContext() throws IllegalStateException when the fragment is not attached, so a
        // bar can only be built for an attached fragment.
        super(fragment.requireContext());
        this.fragment = fragment;
        this.moduleContainerCallback = moduleContainerCallback;
        this.properties = properties;
        this.selectedFragment = selectedFragment;
        this.hiddenIndicatorsCount = hiddenIndicatorsCount;
        // The bar takes the app's action bar colour (action_bar_bg_color, loaded at the start).
        ActionBarProperties actionBar = MCPAppManager.getMcpManager().getActionBarProperties();
        // The colour is applied only when the settings exist and the string is non-empty;
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a hex
        // value without its leading '#'.
        if (actionBar != null && !BaseMethods.isNullOrEmptyString(actionBar.getUpperActionBarBgColor())) {
            setBackgroundColor(Color.parseColor(actionBar.getUpperActionBarBgColor()));
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    public ModuleContainer2 getModuleContainerCallback() {
        return moduleContainerCallback;
    }

    public Map<String, ViewControllerDao> getProperties() {
        return properties;
    }

    /** New module properties (e.g. after a jump); the bar applies them at once. */
    public void setProps(Map<String, ViewControllerDao> properties) {
        // The map is stored before the hook runs, so handleUpdatedProperties sees the new
        // properties through getProperties().
        this.properties = properties;
        handleUpdatedProperties();
    }

    public NavigationBarListener getNavigationBarClickListener() {
        return navigationBarClickListener;
    }

    public void setNavigationBarClickListener(NavigationBarListener navigationBarClickListener) {
        this.navigationBarClickListener = navigationBarClickListener;
    }

    public View getNavigationView() {
        return navigationView;
    }

    public void setNavigationView(View navigationView) {
        this.navigationView = navigationView;
    }

    public void setSelectedFragment(int selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    public void setSelectedVCId(String selectedVCId) {
        this.selectedVCId = selectedVCId;
    }

    /**
     * The abstract methods below are the subclass side; the base class itself calls only
     * handleUpdatedProperties, and only from setProps.
     */
    public abstract void setNavWidgetType(String navWidgetType);

    public abstract LinearLayout getLytModuleTitle();

    public abstract ImageView getLeftImageView();

    public abstract RecyclerView getTabs();

    /**
     * Called by setProps after the new map is stored; an implementation must not call setProps, or
     * the two would call each other without end.
     */
    public abstract void handleUpdatedProperties();

    public abstract boolean isVertical();

    public abstract void scrollToPosition(int position, String vcId);

    public abstract void setLeftBtnVisibility(boolean visible);

    public abstract void setLeftText(String text);

    public abstract void setLeftText(String text, boolean scrollForward);

    public abstract void showHideLeftText(boolean show);

    public abstract void setModuleTitle(String title);

    public abstract void updateCurrentVCTitle(String title);

    public abstract void updateNavigationTitles();

    public abstract void setUpperNavigationBarVisibility(boolean visible);

    public abstract void setupLowerNavigationBar(Context context, Map<String, ? extends ViewControllerDao> properties, List<OrderedFragment> titles, boolean forceReset);

    public abstract void setupUpperNavigationBar(Context context, Map<String, ? extends ViewControllerDao> properties);

    public abstract void showHideNavigationIndicator(boolean show);

    public abstract void showNavigationSteps(boolean show);

    public abstract void switchMode(String mode);

    public abstract void updateTabs(List<OrderedFragment> titles);
}
