/*
 * Hosts one dashboard menu item as a module: a sequence of child view-controller (VC) fragments
 * that share a navigation bar, a bottom button bar, background views and a pool of shared data.
 * onCreate loads the module's VC property rows and starts a background load of widget properties.
 * onActivityCreated starts the card request and calls initialize, which groups the rows per VC,
 * builds the ordered fragment list and then jumps to the first VC. Each jumpTo updates the step
 * states, stores the new position, merges parent and child properties into childVCMap and then
 * adds or re-shows the child fragment. Most other methods are callbacks that child fragments use
 * to move between steps, edit the VC list or drive the shared bars through the activity
 * controller.
 */
package com.i2c.mcpcc.modulecontainer.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.i2c.mcpcc.activity.MCPBaseActivity;
import com.i2c.mcpcc.activity.MCPSecureActivity;
import com.i2c.mcpcc.api.filteredcards.request.fetch.FilteredCardApi;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardpicker.callback.CardPickerCallback;
import com.i2c.mcpcc.contactus.fragments.ContactUs;
import com.i2c.mcpcc.contactus.fragments.ContactUsPhoneNumber;
import com.i2c.mcpcc.contactus.fragments.ContactUsPostalAddress;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.menu.type.ViewControllerType;
import com.i2c.mcpcc.menu.view.MenuView;
import com.i2c.mcpcc.menu.view.ModuleContainer2;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.select_card_new.fragment.response.FilteredCardListResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.BaseNavigation;
import com.i2c.mcpcc.view.NavigationView;
import com.i2c.mcpcc.view.ThemeConfig;
import com.i2c.mcpcc.viewcontroller.props.ViewPropertyMapper;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DynamicDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.listener.TabPagerCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.OrderedFragment;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.entity.VCWidgetProperties;
import com.i2c.mobile.base.repository.database.entity.ViewControllerProperties;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.KeyboardBottomSheet;
import com.i2c.mobile.base.util.KeyboardView;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mcpcc.view.NavigationWidget;
import com.i2c.mobile.base.widget.menu.MenuNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;

import retrofit2.Call;

/**
 * Acts as the container callback for its child fragments: every navigation, dialog, keyboard and
 * button request from a child arrives here and is applied to the shared bars or to the ordered VC
 * list.
 */
public class ModuleContainer extends BaseFragment implements ModuleContainer2, BaseModuleContainerCallback, TabPagerCallback, DialogListener, BaseNavigation.NavigationBarListener, MenuView {


    private static final String FRAGMENT_CREATING_EXCEPTION = "ExcptnInFrgmntCrating";
    /**
     * Bottom sheet that hosts the custom keyboard; it is created in initialize only when the
     * custom keyboard app property is on, and showKeyboard and hideKeyboard check the same
     * property before touching it.
     */
    private KeyboardBottomSheet bottomMenu;
    /**
     * Decorative arc whose vertical position follows a view named by the current VC's
     * bckgrnd_view_id; it is hidden when that property or bckgrnd_arc_hight is missing.
     */
    private FrameLayout backgroundArc;
    /**
     * Holds the module background drawable chosen by generateBackgroundImage or showHideBGViews.
     */
    private RelativeLayout backgroundImg;
    /**
     * Container that child fragments are added to; its top margin follows the navigation bar
     * height and it is shifted up when the custom keyboard would cover the focused input.
     */
    private FrameLayout childContainerLayout;
    /**
     * Virtual-parent entries kept from sorting so removeOtherVCsFromModule can insert them again
     * in front of their children.
     */
    private List<OrderedFragment> orderedVPFragments;
    /**
     * VC id to property id to property row for every VC of the module, built by
     * getVCPropertiesMap; card picker VCs may be removed from it, and updateChildVCProperty and
     * hideBottomMenuBtn write into it.
     */
    private Map<String, Map<String, ViewControllerDao>> vcPropMapArranged;
    private CardPickerCallback cardPickerContract;
    /**
     * Card handed in through arguments or shared objects; it decides which card is selected after
     * the filtered card list arrives and which card a deferred onCardLoad delivers.
     */
    CardDao previousCard = null;
    private KeyboardView keyboard;
    /**
     * Last widget that reported a swipe; resetViewHeight returns it to horizontal mode before
     * every jump.
     */
    private AbstractWidget slidingWidget;
    /**
     * Screen y position of the input that opened the custom keyboard, used by onMethodCallback to
     * work out how much of the screen is left below it.
     */
    private int inputWidgetPosition;
    /**
     * Set when card filtering is not allowed for the menu item; handlingPageScrolls consumes it
     * once and then delivers the card to the current child.
     */
    private boolean shouldCallOnCardLoad = false;
    /**
     * Snapshot of the position before the latest jumpTo; vcOnInitialize hides the fragment at this
     * index before showing the new one, so it must differ from lastFragmentPos only during a jump.
     */
    private int lastFragmentPosition = -1;
    /**
     * True when the latest jump moved forward or stayed put; vcOnInitialize clears input data only
     * in that case.
     */
    private boolean checkDataPersistence = true;
    /**
     * Index of the current VC in orderedFragmentsWithTitles; read it through
     * getLastFragmentPosition, which clamps it to the list after list edits.
     */
    private int lastFragmentPos = 0;
    /**
     * Number of STATUS_SCREEN_CHILD VCs, counted while sorting and passed on to the navigation
     * widget.
     */
    private int countToRemoveIndicators = 0;
    private boolean isKeyboardShown = false;
    /**
     * Dialog VC id to dialog class name, filled while sorting; showDialogVC opens only ids found
     * here.
     */
    private Map<String, String> dialogsMap;
    /**
     * VC ids that sorting leaves out: rows with exclude_vc "1", AlertsSettings when alert settings
     * are turned off, or a list set from outside before initialize.
     */
    private List<String> toRemoveVcIdList = null;
    /**
     * Makes sure the current child gets setMenuVisibility(true) at most once per jump; jumpTo
     * resets it.
     */
    private boolean isMenuVisibilityCalled = false;
    /**
     * Current VC's properties merged over the parent VC's properties; it drives the navigation
     * bar, the bottom buttons and the background of the visible step.
     */
    private Map<String, ViewControllerDao> childVCMap;
    /**
     * VC id of the step last shown, set by jumpTo and by the navigation update callbacks.
     */
    private String currentChildVC;
    /* VC ID vs Widgets Props Map */
    protected volatile Map<String, Map<String, Map<String, String>>> vcModuleWidgetPropsMap;

    /**
     * Properties of the PARENT type VC, filled while sorting; the left-button message of the card
     * picker is also stored here so later merges carry it.
     */
    private Map<String, ViewControllerDao> parentVCMap;

    /**
     * VC entries currently shown as steps, in display order; the add and remove methods replace or
     * edit it, so indexes into it are valid only for the current content.
     */
    private List<OrderedFragment> orderedFragmentsWithTitles;
    /**
     * Full sorted VC list built once by getSortedFragmentWithTitles; most list edits start again
     * from it so removed VCs can come back.
     */
    private List<OrderedFragment> orderedFragmentsWithTitlesForNavigation;
    /**
     * VC property rows of the module, either set through setVcList before onCreate or loaded there
     * from the database.
     */
    private List<ViewControllerProperties> vcList;
    /**
     * Navigation bar view, created on the first setupNavigationBar call that is not hidden by
     * nav_bar_visibility_opts and reused afterwards.
     */
    protected BaseNavigation navigationWidget;
    /**
     * {@link #sharedModuleData} is the data which need to be shared between modules.
     * @see #getData()
     */
    private Map<String, String> sharedModuleData;

    /**
     * {@link #sharedModuleObjects} is the objects which need to be shared between modules.
     */
    private Map<String, Object> sharedModuleObjects;
    /**
     * Bottom button tag to its active and inactive image names, plus entries such as
     * lft_menu_btn_state holding the saved btnState; setting it to null makes setupActionButtons
     * rebuild it.
     */
    private Map<String, Map<String, String>> footerViewProps;
    /**
     * Listener map handed to the activity controller in onActivityCreated and again in each
     * onResume.
     */
    private final Map<String, View.OnClickListener> menuBtnListeners = new HashMap<>();

    /**
     * Adds the child fragment at fragPos to the container, tagged with its class simple name,
     * which is the name jumpTo later searches for; a fragment that is already added is left as it
     * is.
     */
    private void addFragment(int fragPos, String visibilityTaskId) {
        Fragment fragment = orderedFragmentsWithTitles.get(fragPos).getFragment();
        if (fragment.isAdded()) return;
        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();

        // Only MCPBaseFragment children receive the container callbacks and the base module
        // callback stored on their list entry.
        if (fragment instanceof MCPBaseFragment) {
            ((MCPBaseFragment) fragment).setModuleContainerCallback(this, this);
            ((BaseFragment) fragment).baseModuleCallBack =orderedFragmentsWithTitles.get(fragPos).getBaseModuleCallBack();
            // For the first VC the menu visibility is switched on here, because jumpTo has already
            // stored this index as the current position and vcOnInitialize does not run for a
            // newly added fragment; a null visibilityTaskId, from a jump without a VC id, skips
            // it.
            if (fragPos == 0 && visibilityTaskId != null && !isMenuVisibilityCalled) {
                isMenuVisibilityCalled = true;
                getCurrentFragment().setMenuVisibility(true);
            }
        }
        ft.add(R.id.fragment_main_container, fragment, fragment.getClass().getSimpleName());
        // When the merged properties say persist_vc_data is "0", the child is put on the child
        // back stack under its class simple name.
        if (childVCMap != null && childVCMap.get("persist_vc_data") != null && "0".equals(childVCMap.get("persist_vc_data").getPropertyValue())) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Commits even after the state has been saved, so a jump that comes late in the lifecycle
        // does not throw an IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    /**
     * Fills in navigation bar style keys that the VC does not set, taking them from the app-level
     * properties, and returns the same map it was given. Keys the VC already has are kept, and
     * nothing changes when there are no app properties.
     */
    private Map<String, ViewControllerDao> checkCommonPropertiesForAppLevel(Map<String, ViewControllerDao> props) {
        if (CacheManager.getInstance().getAppProperties() != null) {

            if (props.get("nav_bar_title_font") == null) {
                ViewControllerDao modelProp = new ViewControllerDao();
                modelProp.setPropertyValue(CacheManager.getInstance().getAppProperties().get("nav_bar_title_font"));
                props.put("nav_bar_title_font", modelProp);
            }

            if (props.get("nav_bar_title_font_size") == null) {
                ViewControllerDao modelProp = new ViewControllerDao();
                modelProp.setPropertyValue(CacheManager.getInstance().getAppProperties().get("nav_bar_title_font_size"));
                props.put("nav_bar_title_font_size", modelProp);
            }

            if (props.get("nav_bar_unselected_color") == null) {
                ViewControllerDao modelProp = new ViewControllerDao();
                modelProp.setPropertyValue(CacheManager.getInstance().getAppProperties().get("nav_bar_unselected_color"));
                props.put("nav_bar_unselected_color", modelProp);
            }

            if (props.get("nav_bar_selected_color") == null) {
                ViewControllerDao modelProp = new ViewControllerDao();
                modelProp.setPropertyValue(CacheManager.getInstance().getAppProperties().get("nav_bar_selected_color"));
                props.put("nav_bar_selected_color", modelProp);
            }

            // The upper button text colour comes from nav_bar_upr_btn_text_color and falls back to
            // the default_upr_btn_txt_color resource when that app value is empty.
            if (props.get("upr_btn_text_color") == null) {
                ViewControllerDao modelProp = new ViewControllerDao();
                if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getAppProperties().get("nav_bar_upr_btn_text_color"))) {
                    modelProp.setPropertyValue(CacheManager.getInstance().getAppProperties().get("nav_bar_upr_btn_text_color"));
                } else {
                    modelProp.setPropertyValue(getResources().getString(R.color.default_upr_btn_txt_color));
                }
                props.put("upr_btn_text_color", modelProp);
            }

            // The upper button keys take their values from app keys with different names, for
            // example upr_btn_font_name is read from nav_bar_upr_btn_font.
            if (props.get("upr_btn_font_size") == null) {
                ViewControllerDao modelProp = new ViewControllerDao();
                modelProp.setPropertyValue(CacheManager.getInstance().getAppProperties().get("nav_bar_upr_btn_font_size"));
                props.put("upr_btn_font_size", modelProp);
            }
            if (props.get("upr_btn_font_name") == null) {
                ViewControllerDao modelProp = new ViewControllerDao();
                modelProp.setPropertyValue(CacheManager.getInstance().getAppProperties().get("nav_bar_upr_btn_font"));
                props.put("upr_btn_font_name", modelProp);
            }
        }
        return props;
    }
    /**
     * Returns true when no VC is configured (null or empty list); onResume then skips all bar and
     * navigation setup.
     */
    private boolean checkModuleConfigurations() {
        if (orderedFragmentsWithTitles == null || orderedFragmentsWithTitles.isEmpty()) {
            return true;
        }
        return false;
    }
    /**
     * Looks the current child up by its VC id rather than by the stored position and falls back to
     * 0 when the id is not in the list.
     */
    private int currentFragPos() {
        int pos = getOrderFromVC(getCurrentFragment().getVCid());
        if (pos < 0) {
            return 0;
        }
        return pos;
    }
    /**
     * Case-sensitive search of the current list; callers reset the list to the full sorted list
     * first, so in practice it searches every sorted VC.
     */
    @Nullable
    private OrderedFragment existVC(String vc_id) {
        for (OrderedFragment fragment : orderedFragmentsWithTitles) {
            if (fragment.getVcId().equals(vc_id)) {
                return fragment;
            }
        }
        return null;
    }
    /**
     * Shows the drawable named by the property value. An unknown name (resource id 0) or a null
     * property gives the top_bar_bg default, and nothing changes when the fragment has no context.
     */
    private void generateBackgroundImage(ViewControllerDao backDrawableName) {
        if (backDrawableName != null) {

            Drawable drawable = null;
            if (getContext() != null) {
                int resId = getResources().getIdentifier(backDrawableName.getPropertyValue(), "drawable", getContext().getPackageName());
                if (resId != 0) {
                    // An OutOfMemoryError while loading a large image is caught, so the previous
                    // background stays instead of the app crashing.
                    try {
                        drawable = ContextCompat.getDrawable(activity, resId);
                        backgroundImg.setBackground(drawable);
                    } catch (OutOfMemoryError e) {
                        e.getLocalizedMessage();
                    }
                } else {
                    backgroundImg.setBackground(ContextCompat.getDrawable(activity, R.drawable.top_bar_bg));
                }
            }
        } else {
            backgroundImg.setBackground(ContextCompat.getDrawable(activity, R.drawable.top_bar_bg));
        }
    }
    /**
     * Clamps lastFragmentPos to the list.
     * Example: with 3 VCs, 5 gives 2, -1 gives 0, and 3 gives 2.
     */
    private int getLastFragmentPosition() {
        if (lastFragmentPos >= orderedFragmentsWithTitles.size()) {
            return Math.max(orderedFragmentsWithTitles.size() - 1, 0);
        }
        return Math.max(lastFragmentPos, 0);
    }
    /**
     * Loads the widget properties of every VC on a new single-thread executor, because the Room
     * query must not run on the main thread. getVCProperties returns null until the load has
     * finished.
     */
    private void getModuleProperties(List<String> vcList) {
        Executors.newSingleThreadExecutor().execute(() -> {
            // The map is filled locally and published only once complete, so readers on other
            // threads never see it partly filled.
            Map<String, Map<String, Map<String, String>>> propsMap = new HashMap<>();
            List<VCWidgetProperties> allDBProperties =
                    RoomDataBaseUtil.Companion.getAllVCModuleProperties(vcList);
            for (String vcId : vcList) {
                List<VCWidgetProperties> tempList = new ArrayList<>();
                for (VCWidgetProperties dbProperty : allDBProperties){
                    // VC ids are compared ignoring case, and rows already given to one VC are
                    // removed, so each later VC scans fewer rows.
                    if (vcId.equalsIgnoreCase(dbProperty.getVcId())){
                        tempList.add(dbProperty);
                    }
                }
                propsMap.put(vcId,
                        ViewPropertyMapper.Companion.buildWidgetPropertyMap(tempList));
                allDBProperties.removeAll(tempList);
            }
            vcModuleWidgetPropsMap = propsMap;
        });
    }
    /**
     * Returns the tab bar option of the parent VC, or null when it is missing or empty; a non-null
     * value makes setupNavigationBar create a NavigationView instead of a NavigationWidget.
     */
    private String getNavigationType() {
        if (parentVCMap != null && parentVCMap.containsKey(PropertyId.NAV_TAB_BAR_OPTS.getPropertyId())
                && !BaseMethods.isNullOrEmptyString(parentVCMap.get(PropertyId.NAV_TAB_BAR_OPTS.getPropertyId()).getPropertyValue())) {
            return parentVCMap.get(PropertyId.NAV_TAB_BAR_OPTS.getPropertyId()).getPropertyValue();
        }
        return null;
    }
    /**
     * Searches the full sorted list ignoring case, so it also finds VCs that were removed from the
     * current list.
     */
    private OrderedFragment getOrderedFragment(String vc_id) {
        for (OrderedFragment fragment : orderedFragmentsWithTitlesForNavigation) {
            if (fragment.getVcId().equalsIgnoreCase(vc_id)) {
                return fragment;
            }
        }
        return null;
    }
    /**
     * Applies the bottom area settings of one VC: menu_button_shown "1" shows the bottom menu and
     * anything else hides it and the fading edge. The action buttons are then rebuilt from
     * childVCMap, whatever map was passed in.
     */
    private void handlingBottomArea(Map<String, ViewControllerDao> vcProperties) {
        ViewControllerDao property = vcProperties.get("menu_button_shown");
        if (property != null && "1".equalsIgnoreCase(property
                .getPropertyValue())) {
            appControlActivityController().showBottomMenu();
        } else {
            appControlActivityController().hideBottomMenu();
            appControlActivityController().hideFadingEdge();
        }
        setupActionButtons();
        ViewControllerDao fadingVCDAO = vcProperties.get("fading_edge_visibility");
        // The fading edge is shown only when fading_edge_visibility is "1" and no fragment tagged
        // MenuContainer is in the activity.
        if (fadingVCDAO != null && "1".equalsIgnoreCase(fadingVCDAO.getPropertyValue())) {
            if (((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag("MenuContainer") != null) {
                appControlActivityController().hideFadingEdge();
            } else {
                appControlActivityController().showFadingEdge();
            }
        } else {
            appControlActivityController().hideFadingEdge();
        }
    }
    /**
     * Applies the page-level UI for the step at fragPos: background arc, left text, tab scroll
     * position, content margin and bottom area, and then any deferred card load. Nothing happens
     * while vcPropMapArranged is empty or the fragment has no context.
     */
    private void handlingPageScrolls(int fragPos) {
        // Keep the position within the list bounds
        if (fragPos >= orderedFragmentsWithTitles.size()) {
            fragPos = orderedFragmentsWithTitles.size() - 1;
        } else if (fragPos < 0) {
            fragPos = 0;
        }
        if (!vcPropMapArranged.isEmpty() && getContext() != null) {
            // The cast holds because getVCPropertiesMap stores ConcurrentHashMap values; when the
            // VC has no entry its properties are read through Methods.getViewControllerProps with
            // the fragment's own vc_id.
            ConcurrentHashMap<String, ViewControllerDao> viewControllerProps = (ConcurrentHashMap<String, ViewControllerDao>) vcPropMapArranged.get(orderedFragmentsWithTitles.get(fragPos).getVcId());
            if (viewControllerProps == null) {
                viewControllerProps = Methods.getViewControllerProps(activity, ((MCPBaseFragment) orderedFragmentsWithTitles.get(fragPos).getFragment()).vc_id);
            }
            if (viewControllerProps != null) {
                ConcurrentHashMap<String, ViewControllerDao> props = viewControllerProps;
                ViewControllerDao arcHeightProp = props.get("bckgrnd_arc_hight");
                ViewControllerDao viewIdProp = props.get("bckgrnd_view_id");
                // The arc is placed only when both the arc height and the anchor view are
                // configured; the height is parsed as a float, so a non-numeric value throws
                // NumberFormatException.
                if (arcHeightProp != null && viewIdProp != null) {
                    backgroundArc.setVisibility(View.VISIBLE);
                    int viewResID = getResources().getIdentifier(viewIdProp.getPropertyValue(), "id", getContext().getPackageName());
                    float archeight = Float.parseFloat(arcHeightProp.getPropertyValue());
                    View view = contentView.findViewById(viewResID);
                    Handler handler = new Handler();
                    ConcurrentHashMap<String, ViewControllerDao> finalProps = props;
                    // The 100 ms delay gives the anchor view time to be laid out before its screen
                    // position is read.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (view != null && finalProps != null) {
                                updateBackArcHeight(BaseMethods.viewPositionOnScreen(view, archeight), finalProps);
                            }
                        }
                    }, 100);
                } else {
                    backgroundArc.setVisibility(View.GONE);
                }
                // update Left Btn pop-up text

                ViewControllerDao contextualMenuDAO = parentVCMap.get("upr_lft_btn_opts");
                // Left button option "3" on the parent shows the previous step's title as left
                // text, for example the title of step 1 when fragPos is 2.
                if (contextualMenuDAO != null && "3".equalsIgnoreCase(contextualMenuDAO.getPropertyValue())) {
                    if (getNavigationWidget() != null) {
                        getNavigationWidget().showHideLeftText(true);
                    }
                    if (fragPos - 1 >= 0) {
                        updateUprLeftText(fragPos, fragPos - 1, false);
                    }
                    // A child that overrides VC properties with left button option "2" clears the
                    // left text again, passing whether fragPos - 1 is past the stored position.
                    if (childVCMap != null && childVCMap.containsKey("override_vc_props") && childVCMap.containsKey("upr_lft_btn_opts")
                            && "1".equalsIgnoreCase(childVCMap.get("override_vc_props").getPropertyValue()) && childVCMap.get("upr_lft_btn_opts").getPropertyValue().equalsIgnoreCase("2")) {
                        getNavigationWidget().setLeftText("", getLastFragmentPosition() <= -1 || fragPos - 1 <= getLastFragmentPosition() ? false : true);
                    }
                    setLftBtnTxtForPicker();
                } else {
                    updateUprLeftText(fragPos, 0, true);
                }
                //Scroll to current position
                if (fragPos < getLastFragmentPosition()) {
                    // Backward scroll
                    if (getNavigationWidget() != null && !orderedFragmentsWithTitles.isEmpty()) {
                        getNavigationWidget().scrollToPosition(fragPos, getCurrentFragment().getVCid());

                    }
                } else {
                    // Forward Scroll
                    if (getNavigationWidget() != null && !orderedFragmentsWithTitles.isEmpty()) {
                        getNavigationWidget().scrollToPosition(fragPos, getCurrentFragment().getVCid());
                    }
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                //  To check whether the header visibility is set to false
                if ((props.containsKey("nav_bar_visibility_opts")) && "0".equalsIgnoreCase(props.get("nav_bar_visibility_opts").getPropertyValue())) {
                    params.setMargins(0, 0, 0, 0);
                    childContainerLayout.setLayoutParams(params);
                    childContainerLayout.requestLayout();
                } else {
                    String height = String.valueOf(getNavigationWidget().getHeight());

                    // The margin is set inside post so it uses the navigation bar height after
                    // layout instead of a possibly unmeasured height.
                    getNavigationWidget().post(() -> {
                        params.setMargins(0, getNavigationWidget().getHeight(), 0, 0);
                        childContainerLayout.setLayoutParams(params);
                        childContainerLayout.requestLayout();
                    });
                }
                handlingBottomArea(props);
            }


            // The deferred card load runs once: previousCard is preferred and the app's current
            // card is used otherwise.
            if (shouldCallOnCardLoad) {
                shouldCallOnCardLoad = false;
                if (getCurrentFragment() != null) {
                    if (previousCard != null)
                        getCurrentFragment().onCardLoad(previousCard);
                    else
                        getCurrentFragment().onCardLoad(MCPAppManager.getMcpManager().getCurrentCard());

                }
            }

        }
    }
    /**
     * Clears the input data of the step at position when its merged properties have
     * persist_vc_data "0"; goNext calls it before moving so the next step opens empty.
     */
    private void loadPersisProperty(Map<String, ViewControllerDao> map, int position) {
        if (map != null && map.get("persist_vc_data") != null && "0".equals(map.get("persist_vc_data").getPropertyValue())) {
            ((BaseFragment) orderedFragmentsWithTitles.get(position).getFragment()).clearInputData();
        }
    }
    /**
     * Moves one step from the current VC. At either end the index stays the same and jumpTo runs
     * again for the current VC: with 3 VCs at index 2, next jumps to index 2. A current VC that is
     * not in the list (-1) does nothing.
     */
    private void moveFragment(boolean next) {
        int fragPos = getOrderFromVC(getCurrentFragment().getVCid());
        if (fragPos != -1) {
            if (next && fragPos < orderedFragmentsWithTitles.size() - 1) {
                fragPos++;
            } else if (!next && fragPos > 0) fragPos--;
            jumpTo(orderedFragmentsWithTitles.get(fragPos).getVcId());
        }
    }
    /**
     * Removes card picker VCs that would have nothing to show for the selected card: CardPickerSS
     * needs supplementary cards, CardPickerSB and CardPickerBC need shared-balance cards of a
     * different or the same profile, and CardPickerW needs a purse or an available purse. It runs
     * before sorting, so removed VCs never get fragments.
     */
    private void removeUnwantedFragments(Map<String, Map<String, ViewControllerDao>> vcPropMapArranged) {
        if (!vcPropMapArranged.isEmpty() && cardPickerContract.getCardPickerDao().getSelectedCard() != null) {
            CardDao cardDao = cardPickerContract.getCardPickerDao().getSelectedCard();

            if (cardDao.getSupplementeryCardsList() == null || cardDao.getSupplementeryCardsList().isEmpty()) {
                if (vcPropMapArranged.containsKey("CardPickerSS"))
                    vcPropMapArranged.remove("CardPickerSS");
            }

            if (cardDao.getSharedBalDiffProfCardsList() == null || cardDao.getSharedBalDiffProfCardsList().isEmpty()) {
                if (vcPropMapArranged.containsKey("CardPickerSB"))
                    vcPropMapArranged.remove("CardPickerSB");
            }

            if (cardDao.getSharedBalSameProfCardsList() == null || cardDao.getSharedBalSameProfCardsList().isEmpty()) {
                if (vcPropMapArranged.containsKey("CardPickerBC"))
                    vcPropMapArranged.remove("CardPickerBC");
            }

            if ((cardDao.getPurseAccountList() == null || cardDao.getPurseAccountList().isEmpty()) && (cardDao.getAvailablePurseAccountList() == null || cardDao.getAvailablePurseAccountList().isEmpty())) {
                if (vcPropMapArranged.containsKey("CardPickerW"))
                    vcPropMapArranged.remove("CardPickerW");
            }
        }
    }
    /**
     * In vertical mode, the last sliding widget is switched back to horizontal and its swipe flag
     * is cleared, so a new step starts from the normal layout.
     */
    private void resetViewHeight() {
        if (getNavigationWidget().isVertical()) {
            if (slidingWidget != null) {
                onWidgetTouchPerformed(false, slidingWidget);
                slidingWidget.setSwipeDirection(false);
            }
        }
    }
    /**
     * Marks each card in the list as an available purse; the success handler of the filtered card
     * request applies it to each primary card's available purse list.
     */
    private void setFlagForAvailablePurses(List<CardDao> primaryCardsList) {
        for (CardDao cardDao : primaryCardsList) {
            cardDao.setAvailablePurse(true);
        }
    }
    /**
     * Sets tab widths only for the TextSelector tab type, measuring each title with a real tab
     * cell that has the DefaultTabCell properties and its label in the selected style. Each width
     * is the text width plus an adjustment from "32", or from "20" for the last tab, capped at 82%
     * of the screen size. For example, with a screen size of 400 the cap is 328, so a 300 px title
     * plus a 40 px adjustment gets 328.
     */
    private void setFragmentsTabWidth(List<OrderedFragment> orderedFragmentsWithTitles, FragmentActivity activity, String navigationType) {
        if (!BaseMethods.isNullOrEmptyString(navigationType) && navigationType.equalsIgnoreCase(NavigationWidget.TabTypes.TextSelector.getType())) {
            View view = LayoutInflater.from(activity).inflate(R.layout.navigation_item_layout, null);
            // This database read waits for its result, so it runs on the calling thread.
            Map<String, Map<String, String>> cellProps = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DefaultTabCell");
            BaseMethods.assignWidgetProperties((ViewGroup) view, cellProps);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LabelWidget textDrawable = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_title)).getWidgetView();
            textDrawable.setLblSelected(true);
            Rect bounds = new Rect();
            Paint textPaint = textDrawable.getPaint();
            double modulateLength = BaseMethods.getScreenSize(activity) * 0.82;
            for (int index = 0; index < orderedFragmentsWithTitles.size(); index++) {
                OrderedFragment fragment = orderedFragmentsWithTitles.get(index);
                textPaint.getTextBounds(fragment.getTitleMsg(), 0, fragment.getTitleMsg().length(), bounds);
                int adjWidth = index != orderedFragmentsWithTitles.size() - 1 ? BaseMethods.widthAdjustment("32", activity) : BaseMethods.widthAdjustment("20", activity);
                int finalWidth = Math.min(bounds.width() + adjWidth, (int) modulateLength);
                fragment.setTabWidth(finalWidth);
            }

        }
    }
    /**
     * Clamps the position into the list before storing it. A value equal to size() is stored as
     * is, and getLastFragmentPosition clamps it when read.
     */
    private void setLastFragmentPosition(int lastFragmentPosition) {
        String.valueOf(lastFragmentPosition);
        if (lastFragmentPosition < 0) {
            this.lastFragmentPos = 0;
        } else if (lastFragmentPosition > orderedFragmentsWithTitles.size()) {
            this.lastFragmentPos = orderedFragmentsWithTitles.size() - 1;
        } else this.lastFragmentPos = lastFragmentPosition;
    }
    /**
     * Sets the left button text while a card picker has a selected card: the picker screens
     * themselves show no text and every other step shows the picker's left button message.
     */
    private void setLftBtnTxtForPicker() {
        if (cardPickerContract != null && cardPickerContract.getCardPickerDao().getSelectedCard() != null) {

            if (getCurrentFragment() != null) {
                // A child without a vc_id gets its class simple name, so the picker name
                // comparison below has a value to test.
                if (getCurrentFragment().vc_id == null)
                    getCurrentFragment().vc_id = getCurrentFragment().getClass().getSimpleName();
            }

            if ((getCurrentFragment() != null) && (getCurrentFragment().vc_id.equals("MSCardPicker") || getCurrentFragment().vc_id.equals("CardPicker"))) {
                // hide left pop-up text
                if (getNavigationWidget() != null) {
                    getNavigationWidget().setLeftText("");
                }
            } else {
                String msg = cardPickerContract.getCardPickerDao().getLeftBtnMsg();
                ViewControllerDao viewControllerDao = new ViewControllerDao();
                viewControllerDao.setPropertyId("upr_lft_btn_msg_id");
                viewControllerDao.setPropertyValue(msg);
                viewControllerDao.setValueType("value");
                // Storing the message in parentVCMap makes later merges for other steps carry the
                // same left text.
                parentVCMap.put("upr_lft_btn_msg_id", viewControllerDao);
                if (getNavigationWidget() != null) {
                    getNavigationWidget().setLeftText(msg);
                }
            }
        }
    }
    /**
     * Rebuilds the bottom footer buttons from childVCMap after hiding them all. For each of the
     * left, center and right buttons with a tag it binds the tag, records both images only when
     * both image properties exist, shows the button when its visibility is "1", and restores a
     * state saved earlier by setMenuBtnState.
     */
    private void setupActionButtons() {

        // Hide all menu items first
        appControlActivityController().hideSubMenus();
        appControlActivityController().hideActionButtons();
        // footerViewProps is null after resetActionButtons and after onActivityCreated; a new map
        // is created here so the calls below can store into it.
        if (footerViewProps == null) {
            footerViewProps = new ConcurrentHashMap<>();
        }
        ViewControllerDao leftBtnTag = childVCMap.get("lft_menu_btn_tag");
        if (leftBtnTag != null) {
            appControlActivityController().setMenuBtnTag(R.id.btnLeftMenu, leftBtnTag.getPropertyValue());
            Map<String, String> imagesMap = new ConcurrentHashMap<>();
            ViewControllerDao leftActiveImg = childVCMap.get("lft_menu_btn_active_img");
            ViewControllerDao leftInActiveImg = childVCMap.get("lft_menu_btn_inactive_img");
            if (leftActiveImg != null && leftInActiveImg != null) {
                imagesMap.put("activeImage", leftActiveImg.getPropertyValue());
                imagesMap.put("inActiveImage", leftInActiveImg.getPropertyValue());
                footerViewProps.put(leftBtnTag.getPropertyValue(), imagesMap);
            }
            ViewControllerDao leftBtnVisibility = childVCMap.get("lft_menu_btn_visibility");
            if (leftBtnVisibility != null && "1".equals(leftBtnVisibility.getPropertyValue())) {
                setMenuBtnVisibility(leftBtnTag.getPropertyValue(), true);
            }
            ViewControllerDao tag = childVCMap.get("lft_menu_btn_tag");
            Map<String, String> stateMap = footerViewProps.get("lft_menu_btn_state");
            if (stateMap != null) {
                String state = stateMap.get("btnState");
                //Activating Left Button
                if (tag != null && !BaseMethods.isNullOrEmptyString(tag.getPropertyValue())) {
                    setMenuBtnState(tag.getPropertyValue(), "1".equals(state));
                }
            }
        }

        ViewControllerDao centerTagBtn = childVCMap.get("cntr_menu_btn_tag");
        if (centerTagBtn != null) {
            appControlActivityController().setMenuBtnTag(R.id.btnCenterMenu, centerTagBtn.getPropertyValue());
            Map<String, String> imagesMap = new ConcurrentHashMap<>();
            ViewControllerDao rytActiveImg = childVCMap.get("cntr_menu_btn_active_img");
            ViewControllerDao rytInActiveImg = childVCMap.get("cntr_menu_btn_inactive_img");
            if (rytActiveImg != null && rytInActiveImg != null) {
                imagesMap.put("activeImage", rytActiveImg.getPropertyValue());
                imagesMap.put("inActiveImage", rytInActiveImg.getPropertyValue());
                footerViewProps.put(centerTagBtn.getPropertyValue(), imagesMap);
            }
            ViewControllerDao cntrActiveImg = childVCMap.get("cntr_menu_btn_visibility");
            if (cntrActiveImg != null && "1".equals(cntrActiveImg.getPropertyValue())) {
                setMenuBtnVisibility(centerTagBtn.getPropertyValue(), true);
            }
            ViewControllerDao tag = childVCMap.get("cntr_menu_btn_tag");
            if (tag != null && !BaseMethods.isNullOrEmptyString(tag.getPropertyValue()) && footerViewProps.get("cntr_menu_btn_state") != null) {
                setMenuBtnState(tag.getPropertyValue(), "1".equals(footerViewProps.get("cntr_menu_btn_state").get("btnState")));
            }
        }


        ViewControllerDao rightBtnTag = childVCMap.get("ryt_menu_btn_tag");
        if (rightBtnTag != null) {
            appControlActivityController().setMenuBtnTag(R.id.btnRightMenu, rightBtnTag.getPropertyValue());
            Map<String, String> imagesMap = new ConcurrentHashMap<>();
            ViewControllerDao rytActiveImg = childVCMap.get("ryt_menu_btn_active_img");
            ViewControllerDao rytInActiveImg = childVCMap.get("ryt_menu_btn_inactive_img");
            if (rytActiveImg != null && rytInActiveImg != null) {
                imagesMap.put("activeImage", rytActiveImg.getPropertyValue());
                imagesMap.put("inActiveImage", rytInActiveImg.getPropertyValue());
                footerViewProps.put(rightBtnTag.getPropertyValue(), imagesMap);
            }
            ViewControllerDao rytActiveImgTag = childVCMap.get("ryt_menu_btn_visibility");
            if (rytActiveImgTag != null && "1".equals(rytActiveImgTag.getPropertyValue())) {
                setMenuBtnVisibility(rightBtnTag.getPropertyValue(), true);
            }
            ViewControllerDao tag = childVCMap.get("ryt_menu_btn_tag");
            if (tag != null && !BaseMethods.isNullOrEmptyString(tag.getPropertyValue()) && footerViewProps.get("ryt_menu_btn_state") != null) {
                setMenuBtnState(tag.getPropertyValue(), "1".equals(footerViewProps.get("ryt_menu_btn_state").get("btnState")));
            }
        }

        // Sub-menu entries are comma-separated lists matched by index, so the image and title
        // lists need at least as many items as the tag list. With tags "a,b" and images "x,y",
        // btnLeftSub1 gets tag a and image x and btnLeftSub2 gets tag b and image y.
        ViewControllerDao leftSubMenuBtnTag = childVCMap.get("lft_sub_menu_btn_tag");
        ViewControllerDao leftSubMenuBtnImg = childVCMap.get("lft_sub_menu_images");
        ViewControllerDao leftSubMenuBtnTitle = childVCMap.get("lft_sub_menu_titles");

        if (leftSubMenuBtnTag != null && leftSubMenuBtnImg != null && leftSubMenuBtnTitle != null) {
            String[] leftSubBtnsTag = leftSubMenuBtnTag.getPropertyValue().split(",");
            String[] leftSubBtnsImg = leftSubMenuBtnImg.getPropertyValue().split(",");
            String[] leftSubBtnsTitle = leftSubMenuBtnTitle.getPropertyValue().split(",");
            for (int i = 0; i < leftSubBtnsTag.length; i++) {
                // Button and separator view ids are found by name; an index with no matching
                // btnLeftSub view (id 0) is skipped, which limits how many entries can appear.
                int resIdBtn = activity.getResources().getIdentifier("btnLeftSub" + (i + 1), "id", activity.getPackageName());
                int resIdView = activity.getResources().getIdentifier("sepBtnLeftSub" + (i + 1), "id", activity.getPackageName());
                if (resIdBtn > 0) {
                    appControlActivityController().setMenuBtnTag(resIdBtn, leftSubBtnsTag[i]);
                    appControlActivityController().setSeparatorTag(resIdView, leftSubBtnsTag[i] + "sepWgt");
                    Map<String, String> imagesMap = new ConcurrentHashMap<>();
                    imagesMap.put("activeImage", leftSubBtnsImg[i]);
                    // Sub-menu buttons use the same image for both states and always start in the
                    // inactive state.
                    imagesMap.put("inActiveImage", leftSubBtnsImg[i]);
                    footerViewProps.put(leftSubBtnsTag[i], imagesMap);
                    setMenuBtnState(leftSubBtnsTag[i], false);
                    if (!BaseMethods.isNullOrEmptyString(leftSubBtnsTitle[i])) {
                        appControlActivityController().setMenuBtnTitle(BaseMethods.getMessages(activity, leftSubBtnsTitle[i]), leftSubBtnsTag[i]);
                    }
                }
            }
        }

        // Right sub-menu entries follow the same index rule as the left ones, but take no titles.
        ViewControllerDao rytSubMenuBtnTag = childVCMap.get("ryt_sub_menu_btn_tag");
        ViewControllerDao rytSubMenuBtnImg = childVCMap.get("ryt_sub_menu_images");

        if (rytSubMenuBtnTag != null && rytSubMenuBtnImg != null) {
            String[] rytSubBtnsTag = rytSubMenuBtnTag.getPropertyValue().split(",");
            String[] rytSubBtnsImg = rytSubMenuBtnImg.getPropertyValue().split(",");
            for (int i = 0; i < rytSubBtnsTag.length; i++) {
                int resIdBtn = activity.getResources().getIdentifier("btnRightSub" + (i + 1), "id", activity.getPackageName());
                int resIdView = activity.getResources().getIdentifier("sepBtnRightSub" + (i + 1), "id", activity.getPackageName());
                if (resIdBtn > 0) {
                    appControlActivityController().setMenuBtnTag(resIdBtn, rytSubBtnsTag[i]);
                    appControlActivityController().setSeparatorTag(resIdView, rytSubBtnsTag[i] + "sepWgt");
                    Map<String, String> imagesMap = new ConcurrentHashMap<>();
                    imagesMap.put("activeImage", rytSubBtnsImg[i]);
                    imagesMap.put("inActiveImage", rytSubBtnsImg[i]);
                    footerViewProps.put(rytSubBtnsTag[i], imagesMap);

                    setMenuBtnState(rytSubBtnsTag[i], false);

                }
            }
        }
    }
    /**
     * True only when the app property is_to_shw_custom_keyboard is "Y" in any case; every custom
     * keyboard method checks this first.
     */
    private boolean shouldShowCustomKeyboard() {
        String isToShowCustomKeyboard = Methods.readAppProperty(activity, "is_to_shw_custom_keyboard");
        return !BaseMethods.isNullOrEmptyString(isToShowCustomKeyboard) && "Y".equalsIgnoreCase(isToShowCustomKeyboard);
    }
    /**
     * Replaces this module with a new module for the m_NoCardFound task, passing the server's
     * message as errorMessage, or the message id "10874" when the server gave none.
     */
    private void showNoCardFoundFragment(String resLocalMsg) {
        ModuleContainer noCardsFragment = new ModuleContainer();
        //Set menu item
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId("m_NoCardFound");
        noCardsFragment.setDashboardMenuItem(menuItem);

        if (!BaseMethods.isNullOrEmptyString(resLocalMsg)) {
            noCardsFragment.addData("errorMessage", resLocalMsg);
        } else {
            noCardsFragment.addData("messageId", "10874");
        }
        removeTopFragment();
        addFragmentOnTop(noCardsFragment);
    }
    /**
     * Matches each bean's VC name against the fragment class simple name ignoring case and uses
     * its group description as the title; when several beans match, the last one wins.
     */
    private void updateTitleOfScreen(List<EnrScreenBean> enrScreenBeans, OrderedFragment
            fragment) {
        for (EnrScreenBean bean : enrScreenBeans) {
            if (fragment.getFragment() != null && bean.getVCName().equalsIgnoreCase(fragment.getFragment().getClass().getSimpleName())) {
                fragment.setTitleMsg(bean.getProcGroupDesc());
            }
        }
    }
    /**
     * With removeMsg false it shows the title of the entry at position unless tab_bar_scroll is
     * "1". With removeMsg true it clears the text. The boolean passed along is true when the
     * stored position is past fragPos.
     */
    private void updateUprLeftText(int fragPos, int position, boolean removeMsg) {
        ViewControllerDao upr_tab_scroll = parentVCMap.get("tab_bar_scroll");
        if (!removeMsg) {
            if (upr_tab_scroll == null || !"1".equalsIgnoreCase(upr_tab_scroll.getPropertyValue())) {
                if (getNavigationWidget() != null) {
                    getNavigationWidget().setLeftText(orderedFragmentsWithTitles.get(position).getTitleMsg(), getLastFragmentPosition() <= fragPos ? false : true);
                }
            }
        } else {
            if (upr_tab_scroll != null && "1".equalsIgnoreCase(upr_tab_scroll.getPropertyValue())) {
                if (getNavigationWidget() != null) {
                    getNavigationWidget().setLeftText("");
                }
            } else {
                if (getNavigationWidget() != null) {
                    getNavigationWidget().setLeftText("", getLastFragmentPosition() <= fragPos ? false : true);
                }
            }
        }
    }

    public void activateLeftMenuBtn() {
        appControlActivityController().activateLeftMenuBtn( childVCMap);
    }
    @Override
    public void activateRightMenuBtn() {
        appControlActivityController().activateRightMenuBtn(childVCMap);

    }
    /**
     * A null tag or value is ignored, since the map is a ConcurrentHashMap and rejects nulls.
     */
    @Override
    public void addData(String tag, String data) {
        if (sharedModuleData == null) {
            sharedModuleData = new ConcurrentHashMap<>();
        }

        if (tag != null && data != null) {
            sharedModuleData.put(tag, data);
        }
    }
    @Override
    public void addSharedDataObj(String tag, Object o) {
        // A LinkedHashMap keeps insertion order and, unlike the data map, accepts null objects.
        if (sharedModuleObjects == null) {
            sharedModuleObjects = new LinkedHashMap<>();
        }

        sharedModuleObjects.put(tag, o);
    }
    /**
     * Starts again from the full sorted list and inserts fragment at position, which must be
     * between 0 and the list size; a null fragment only restores the full list.
     */
    public void addVCInModule(OrderedFragment fragment, int position) {
        //clearing Modules and updating with the Ordered Fragment list
        orderedFragmentsWithTitles.clear();
        orderedFragmentsWithTitles.addAll(orderedFragmentsWithTitlesForNavigation);

        if (fragment != null)
            orderedFragmentsWithTitles.add(position, fragment);


        getNavigationWidget().updateTabs(orderedFragmentsWithTitles);
    }
    /**
     * Inserts vcIdtoAdd right after vcIdBelow unless it already sits there, in which case tabs are
     * not refreshed and the callback does not run. When vcIdBelow is not found nothing is
     * inserted, but tabs are still refreshed and the callback still runs.
     */
    @Override
    public void addViewControllerAfter(String vcIdtoAdd, String vcIdBelow, BaseFragment.FragmentCallback callback) {
        boolean vcKeyExists = false;
        for (int i = 0; i < orderedFragmentsWithTitles.size(); i++) {
            if (vcIdBelow.equalsIgnoreCase(orderedFragmentsWithTitles.get(i).getVcId())) {
                if (i + 1 < orderedFragmentsWithTitles.size() && orderedFragmentsWithTitles.get(i + 1).getVcId().equalsIgnoreCase(vcIdtoAdd)) {
                    vcKeyExists = true;
                } else {
                    // Looked up in the full list. When the id is unknown, nothing is inserted.
                    OrderedFragment orderedVC = getOrderedFragment(vcIdtoAdd);
                    if (orderedVC != null) {
                        orderedFragmentsWithTitles.add(i + 1, orderedVC);
                    }
                }
                break;
            }
        }

        if (!vcKeyExists) {
            getNavigationWidget().updateTabs(orderedFragmentsWithTitles);
            if (callback != null) {
                // The callback is posted to the tabs view so it runs on a later pass of the UI
                // thread, after updateTabs has returned.
                getNavigationWidget().getTabs().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }
    }
    @Override
    public void addWidgetSharedData(String widgetTag, String newValue) {
        // moduleWidgetSharedValues is created on first use and keeps insertion order.
        if (moduleWidgetSharedValues == null) {
            moduleWidgetSharedValues = new LinkedHashMap<>();
        }
        moduleWidgetSharedValues.put(widgetTag, newValue);
    }
    @Override
    public void clearData() {
        // The map is created lazily, so it may still be null when no data has been added.
        if (sharedModuleData != null) {
            sharedModuleData.clear();
        }
    }
    @Override
    public void clearSharedData() {
        if (moduleWidgetSharedValues != null) {
            moduleWidgetSharedValues.clear();
        }
    }
    @Override
    public void deActivateLeftMenuBtn() {
        appControlActivityController().deActivateLeftMenuBtn();
    }
    @Override
    @Deprecated
    public void deActivateRightMenuBtn() {
        appControlActivityController().deActivateRightMenuBtn();
    }
    public void disableLeftMenuBtn() {
        appControlActivityController().disableLeftMenuBtn();
    }
    /**
     * Keeps only the listed VCs, in the order of vcList, taken from the full sorted list; unknown
     * ids are dropped. With a full list A, B, C and vcList C, A, X the steps become C, A. The
     * stored position is not changed, so getLastFragmentPosition clamps it on the next read.
     */
    @Override
    public void editVCListForModule(List<String> vcList, BaseFragment.FragmentCallback callback) {
        List<OrderedFragment> fragments = new ArrayList<>();
        //clearing Modules and updating with the Ordered Fragment list
        orderedFragmentsWithTitles.clear();
        orderedFragmentsWithTitles.addAll(orderedFragmentsWithTitlesForNavigation);
        for (int i = 0; i < vcList.size(); i++) {
            OrderedFragment temp = existVC(vcList.get(i));
            if (temp != null) {
                fragments.add(temp);
            }
        }
        getNavigationWidget().updateTabs(fragments);
        this.orderedFragmentsWithTitles = fragments;
        if (callback != null) {
            getNavigationWidget().getTabs().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
    @Override
    public void enableLeftMenuBtn() {
        appControlActivityController().enableLeftMenuBtn();
    }
    /**
     * Requests the filtered card list when the menu item allows card filtering ("1"); otherwise
     * the card is delivered later by handlingPageScrolls.
     */
    public void ensureCardFilterRequestNew(CardDao card) {
        DashboardMenuItem menuItem = getDashboardMenuItem();
        if (menuItem != null && "1".equalsIgnoreCase(menuItem.getCardsFilterAllowed())) {
            getFilteredCardListNew(menuItem, card);
        } else {
            shouldCallOnCardLoad = true;
        }
    }
    /**
     * Counts the CHILD-type entries before the current VC, so virtual parents and other types are
     * skipped. With entries P, A, B, where A and B are children and B is current, it returns 1; an
     * unknown current VC gives 0.
     */
    @Override
    public int getActiveChildFragPos() {
        int currentPoint = 0;
        for (OrderedFragment fragment :
                orderedFragmentsWithTitles) {
            if (fragment.getVcId().equalsIgnoreCase(getCurrentVcID())) {
                return currentPoint;
            } else if (ViewControllerType.CHILD.getCode().equalsIgnoreCase(fragment.getVcType()))
                currentPoint++;
        }
        return 0;
    }
    @Override
    public CardPickerCallback getCardPickerContract() {
        return cardPickerContract;
    }
    public String getCurrentChildVcId() {
        return currentChildVC;
    }
    @Override
    public int getCurrentFragPos() {
        return currentFragPos();
    }
    /**
     * Indexes the list with the clamped stored position, so it relies on the list not being empty;
     * it returns null only when the list is null.
     */
    @Override
    public MCPBaseFragment getCurrentFragment() {
        if (orderedFragmentsWithTitles != null) {
            return ((MCPBaseFragment) orderedFragmentsWithTitles.get(getLastFragmentPosition()).getFragment());
        }
        return null;
    }
    @Override
    public int getCurrentPage() {
        return getLastFragmentPosition();
    }
    public String getCurrentVcID() {
        return orderedFragmentsWithTitles.get(currentFragPos()).getVcId();
    }
    /**
     * Returns the live map, which is null until the first addData call.
     */
    @Override
    public Map<String, String> getData() {
        return sharedModuleData;
    }
    /**
     * Fetches the cards allowed for this menu item and delivers the selected one to the current
     * child through onCardLoad. On error the child gets null and the session card cache is
     * emptied. An empty list or a missing payload replaces the module with the no-card screen.
     */
    public void getFilteredCardListNew(DashboardMenuItem menuItem, CardDao prevCard) {
        Call<ServerResponse<FilteredCardListResponse>> call = AppManager.getServiceManager().getService(FilteredCardApi.class).fetchFilteredCards(menuItem.getTaskId());
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<FilteredCardListResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                ModuleContainer.this.hideProgressDialog();
                if (getCurrentFragment() != null) {
                    getCurrentFragment().onCardLoad(null);
                }
                SessionCacheManager.getInstance().setCardsByReference(new HashMap<>());
            }
            @Override
            protected void onSuccess(ServerResponse<FilteredCardListResponse> response) {
                ModuleContainer.this.hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    FilteredCardListResponse card = response.getResponsePayload();

                    if (card.getPrimaryCardsList() != null && card.getPrimaryCardsList().size() > 0) {
                        for (CardDao cardDao : card.getPrimaryCardsList()) {
                            if (cardDao.getAvailablePurseAccountList() != null) {
                                setFlagForAvailablePurses(cardDao.getAvailablePurseAccountList());
                            }
                        }
                        // The card list is cached under the menu item's task id;
                        // Methods.resolveSelectedCard then chooses the card relative to prevCard.
                        Map<String, List<CardDao>> cardMap = new ConcurrentHashMap<>();
                        cardMap.put(menuItem.getTaskId(), card.getPrimaryCardsList());
                        SessionCacheManager.getInstance().setCardsByReference(cardMap);
                        if (getCurrentFragment() != null) {
                            CardDao selectedCard = Methods.resolveSelectedCard(card.getPrimaryCardsList(), prevCard);
                            getCurrentFragment().onCardLoad(selectedCard);
                        }
                    } else {
                        showNoCardFoundFragment(card.getErrorMessage());
                        SessionCacheManager.getInstance().setCardsByReference(new HashMap<>());
                    }
                } else {
                    showNoCardFoundFragment(null);
                    SessionCacheManager.getInstance().setCardsByReference(new HashMap<>());
                }
            }
        });
    }
    @Override
    public KeyboardView getKeyboard() {
        return keyboard;
    }
    @Override
    public ImageView getLeftButton() {
        if (getNavigationWidget() != null && getNavigationWidget().getLeftImageView() != null) {
            return getNavigationWidget().getLeftImageView();
        }
        return null;
    }
    public BaseNavigation getNavigationWidget() {
        return navigationWidget;
    }
    @Override
    public LinearLayout getLytRightBtn() {
        return null;
    }
    /**
     * Index of the VC ignoring case, or -1 when it is missing or the list is null or empty.
     */
    @Override
    public int getOrderFromVC(String vcID) {
        if ((orderedFragmentsWithTitles != null) && (!orderedFragmentsWithTitles.isEmpty())) {
            for (int i = 0; i < orderedFragmentsWithTitles.size(); i++) {
                if (orderedFragmentsWithTitles.get(i).getVcId().equalsIgnoreCase(vcID)) {
                    return i;
                }
            }
        }
        return -1;
    }
    /**
     * Returns an empty Bundle instead of null when no arguments were set.
     */
    @Override
    public Bundle getParameters() {
        if (getArguments() != null)
            return getArguments();
        else
            return new Bundle();
    }
    @Override
    public Map<String, ViewControllerDao> getParentVCMap() {
        return parentVCMap;
    }
    @Override
    public View getRightMenuBtn() {
        return appControlActivityController().getRightMenuBtn();
    }
    @Override
    public Object getSharedObjData(String tag) {
        if (sharedModuleObjects != null) {
            return sharedModuleObjects.get(tag);
        }
        return null;
    }
    /**
     * Turns the grouped VC properties into the ordered step list. Child, status child,
     * remove-title and virtual-parent VCs become entries; PARENT properties go into parentVCMap;
     * DIALOG VCs with a class name are recorded in dialogsMap. Every VC map must contain
     * vc_type_id.
     */
    public void getSortedFragmentWithTitles() {
        Iterator entries = vcPropMapArranged.entrySet().iterator();
        Map<Integer, OrderedFragment> tempSort = new ConcurrentSkipListMap<>();
        Map<Integer, OrderedFragment> tempSortVirtual = new ConcurrentSkipListMap<>();
        String navigationType = null;
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            OrderedFragment orderedVC = new OrderedFragment();
            Map<String, ViewControllerDao> props = (Map<String, ViewControllerDao>) entry.getValue();
            if (props != null) {
                // Entries go into skip-list maps keyed by the numeric vc_order, so they come out
                // sorted; two VCs with the same order keep only the later one.
                if (ViewControllerType.CHILD.getCode().equalsIgnoreCase(props.get("vc_type_id").getPropertyValue()) || ViewControllerType.STATUS_SCREEN_CHILD.getCode().equalsIgnoreCase(props.get("vc_type_id").getPropertyValue()) || ViewControllerType.REMOVE_TITLE.getCode().equalsIgnoreCase(props.get("vc_type_id").getPropertyValue()) || ViewControllerType.VIRTUAl_PARENT.getCode().equalsIgnoreCase(props.get("vc_type_id").getPropertyValue())) {
                    if (ViewControllerType.STATUS_SCREEN_CHILD.getCode().equalsIgnoreCase(props.get("vc_type_id").getPropertyValue())) {
                        countToRemoveIndicators++;
                    }
                    ViewControllerDao excludeVCViewControllerDao = props.get("exclude_vc");
                    boolean shouldExclude = "1".equalsIgnoreCase(excludeVCViewControllerDao != null ? excludeVCViewControllerDao.getPropertyValue() : null);
                    orderedVC.setShouldExclude(shouldExclude);

                    String vcOrder = props.get("vc_order").getPropertyValue();
                    String className = props.get("vc_class_name") != null ? props.get("vc_class_name").getPropertyValue() : null;
                    String vcType = "";
                    if (props.get("vc_type_id").getPropertyValue() != null) {
                        vcType = props.get("vc_type_id").getPropertyValue();
                    }

                    orderedVC.setVcType(vcType);
                    orderedVC.setHideInNavigation(props.get("hide_in_navigation") != null && props.get("hide_in_navigation").getPropertyValue() != null ? props.get("hide_in_navigation").getPropertyValue() : "");
                    String VCKey = "";
                    if (props.get("vc_title_msg_id") != null) {
                        VCKey = props.get("vc_title_msg_id").getPropertyValue();
                    }
                    String parentVcId = "";
                    if (props.get("parent_vc_id") != null) {
                        parentVcId = props.get("parent_vc_id").getPropertyValue();
                    }
                    orderedVC.setTitleMsg(BaseMethods.getMessages(getContext(), VCKey));
                    orderedVC.setParentVCName(parentVcId);

                    // The entry's VC id comes from the vc_class_name row, or from the
                    // vc_title_msg_id row when that row has no VC id.
                    ViewControllerDao vcIdDao = props.get("vc_class_name");
                    if ((vcIdDao != null) && (!BaseMethods.isNullOrEmptyString(vcIdDao.getVcId()))) {
                        orderedVC.setVcId(vcIdDao.getVcId());
                    } else if (!BaseMethods.isNullOrEmptyString(props.get("vc_title_msg_id").getVcId())) {
                        orderedVC.setVcId(props.get("vc_title_msg_id").getVcId());
                    }
                    orderedVC.setBaseModuleCallBack(this);
                    if (toRemoveVcIdList == null) {
                        toRemoveVcIdList = new ArrayList<>();
                    }
                    // For the m_Alerts task, AlertsSettings is left out when the app property
                    // is_to_shw_alert_settings is "0".
                    if (getTaskId() != null && getTaskId().equalsIgnoreCase("m_Alerts") && "0".equalsIgnoreCase(Methods.readAppProperty(activity, "is_to_shw_alert_settings"))) {
                        toRemoveVcIdList.add("AlertsSettings");
                    }

                    if (!BaseMethods.isNullOrEmptyString(className)) {
                        try {
                            // The fragment is created by reflection from the configured class
                            // name; a class that cannot be loaded or created is skipped without an
                            // entry.
                            Class cls = Class.forName(className);
                            BaseFragment baseFragment = (BaseFragment) cls.newInstance();
                            baseFragment.setDashboardMenuItem(getDashboardMenuItem());
                            orderedVC.setFragment(baseFragment);
                            if (!BaseMethods.isNullOrEmptyString(vcOrder)) {
                                // A VC with an empty vc_order or an id in the remove list is not
                                // added, even though its fragment was created.
                                if (!toRemoveVcIdList.contains(orderedVC.getVcId())) {
                                    tempSort.put(Integer.parseInt(vcOrder), orderedVC);
                                }
                            }
                        } catch (IllegalAccessException | ClassNotFoundException | java.lang.InstantiationException e) {
                            e.toString();
                        }
                    } else if (vcType.equalsIgnoreCase(ViewControllerType.VIRTUAl_PARENT.getCode()))
                        tempSortVirtual.put(Integer.parseInt(vcOrder), orderedVC);
                } else if (ViewControllerType.PARENT.getCode().equalsIgnoreCase(props.get("vc_type_id").getPropertyValue())) {
                    parentVCMap.putAll(props);
                    ViewControllerDao dao = props.get("nav_bar_type_opts");
                    if (dao != null && !BaseMethods.isNullOrEmptyString(dao.getPropertyValue())) {
                        navigationType = dao.getPropertyValue();
                    }
                } else if (ViewControllerType.DIALOG.getCode().equalsIgnoreCase(props.get("vc_type_id").getPropertyValue())
                        && props.get("vc_class_name") != null
                ) {
                    String className = props.get("vc_class_name").getPropertyValue();
                    if (!BaseMethods.isNullOrEmptyString(className)) {
                        if (dialogsMap == null) {
                            dialogsMap = new ConcurrentHashMap<>();
                        }
                        dialogsMap.put((String) entry.getKey(), className);
                    }
                }
            }
        }
        // Each virtual parent is put in front of the first child whose parent_vc_id equals its VC
        // id: children A (order 1) and B (order 2) with parent P give P, A, B.
        List<OrderedFragment> orderedFragmentsWithOrder = new ArrayList(tempSort.values());
        if (!tempSortVirtual.isEmpty()) {
            List<OrderedFragment> orderedFragmentsVirtualWithOrder = new ArrayList(tempSortVirtual.values());
            orderedVPFragments = new ArrayList<>();
            orderedVPFragments.addAll(orderedFragmentsVirtualWithOrder);

            for (int i = 0; i < orderedFragmentsVirtualWithOrder.size(); i++) {
                for (int j = 0; j < orderedFragmentsWithOrder.size(); j++) {
                    if ((orderedFragmentsVirtualWithOrder.get(i)).getVcId().equalsIgnoreCase((orderedFragmentsWithOrder.get(j)).getParentVCName())) {
                        orderedFragmentsWithOrder.add(j, orderedFragmentsVirtualWithOrder.get(i));
                        break;
                    }
                }
            }
        }

        // A parent nav_bar_type_opts value selects the tab-cell measurement; without it titles are
        // measured with a plain TextView.
        if (!BaseMethods.isNullOrEmptyString(navigationType)) {
            setFragmentsTabWidth(orderedFragmentsWithOrder, getActivity(), navigationType);
        } else {
            setFragmentsTabWidth(orderedFragmentsWithOrder);
        }
        // Both lists hold the same entry objects, so step states and titles are shared while list
        // membership is edited separately.
        orderedFragmentsWithTitles = new ArrayList<>();
        orderedFragmentsWithTitles.addAll(orderedFragmentsWithOrder);
        orderedFragmentsWithTitlesForNavigation = new ArrayList<>();
        orderedFragmentsWithTitlesForNavigation.addAll(orderedFragmentsWithOrder);
    }
    public String getTaskId() {
        return getDashboardMenuItem().getTaskId();
    }
    /**
     * Returns the VC's own stored properties, not the version merged with the parent.
     */
    @Override
    public Map<String, ViewControllerDao> getUpdatedVCProps(String VCId) {
        return vcPropMapArranged.get(VCId);
    }
    /**
     * Returns the VC's vc_order as a number, or 0 when the VC or the property is missing; a
     * non-numeric value throws NumberFormatException.
     */
    @Override
    public int getVCOrderOfVC(String VCId) {
        Map<String, ViewControllerDao> propsMap = vcPropMapArranged.get(VCId);
        if (propsMap != null && propsMap.containsKey(PropertyId.VC_ORDER.getPropertyId())) {
            ViewControllerDao viewControllerDao = propsMap.get(PropertyId.VC_ORDER.getPropertyId());
            if (viewControllerDao != null) {
                return Integer.parseInt(viewControllerDao.getPropertyValue());
            }
        }
        return 0;
    }
    /**
     * Returns null while the background widget property load is still running or loaded nothing.
     */
    @Override
    public Map<String, Map<String, String>> getVCProperties(String vcId) {
        if (vcModuleWidgetPropsMap != null && !vcModuleWidgetPropsMap.isEmpty()) {
            return vcModuleWidgetPropsMap.get(vcId);
        }
        return null;
    }
    /**
     * Groups the flat property rows by VC id and then by property id, keeping the last row for a
     * repeated property. A null list leaves the previous maps as they are.
     */
    public void getVCPropertiesMap(List<ViewControllerProperties> vcProperties) {
        if (vcProperties != null) {
            vcPropMapArranged = new ConcurrentHashMap<>();
            for (ViewControllerProperties vcProperty : vcProperties) {
                // An exclude_vc row with value "1" is not stored; its VC id goes into the remove
                // list, which keeps that VC out of the sorted steps.
                if ("exclude_vc".equals(vcProperty.getPropertyId()) && "1".equals(vcProperty.getPropertyValue())) {
                    if (toRemoveVcIdList == null) {
                        toRemoveVcIdList = new ArrayList<>();
                    }
                    toRemoveVcIdList.add(vcProperty.getVcId());
                    continue;
                }
                Map<String, ViewControllerDao> tempPropMap;
                ViewControllerDao tempProp;
                if (vcPropMapArranged.containsKey(vcProperty.getVcId())) {
                    tempPropMap = vcPropMapArranged.get(vcProperty.getVcId());
                    tempProp = new ViewControllerDao(vcProperty.getSrNo(), vcProperty.getVcId(), vcProperty.getTaskId(), vcProperty.getPropertyId(), vcProperty.getPropertyValue(), vcProperty.getValueType());
                    tempPropMap.put(tempProp.getPropertyId(), tempProp);
                    vcPropMapArranged.remove(vcProperty.getVcId());
                } else {
                    tempPropMap = new ConcurrentHashMap<>();
                    tempProp = new ViewControllerDao(vcProperty.getSrNo(), vcProperty.getVcId(), vcProperty.getTaskId(), vcProperty.getPropertyId(), vcProperty.getPropertyValue(), vcProperty.getValueType());
                    tempPropMap.put(tempProp.getPropertyId(), tempProp);
                }
                vcPropMapArranged.put(tempProp.getVcId(), tempPropMap);
                vcPropMapArranged.put(tempProp.getVcId(), tempPropMap);
            }
            //Card picker implementation
            if (cardPickerContract != null) {
                removeUnwantedFragments(vcPropMapArranged);
            }
            getSortedFragmentWithTitles();
        }
    }
    @Override
    public String getWidgetSharedData(String widgetTag) {
        if (moduleWidgetSharedValues != null) {
            return moduleWidgetSharedValues.get(widgetTag);
        }
        return null;
    }
    /**
     * Clears the next step's input first when it does not persist data, then moves forward; on the
     * last step moveFragment stays on the current VC.
     */
    @Override
    public void goNext() {
        if ((getLastFragmentPosition() + 1) < orderedFragmentsWithTitles.size())
            loadPersisProperty(Methods.mergeViewControllers(activity, orderedFragmentsWithTitles.get(getLastFragmentPosition()
                    + 1).getVcId(), parentVCMap, vcPropMapArranged), getLastFragmentPosition() + 1);
        moveFragment(true);
    }
    @Override
    public void goPrev() {
        // Goes back only when there is a previous step, so the first step stays put.
        if (getLastFragmentPosition() > 0) moveFragment(false);
    }
    @Override
    public void handleModuleTitle(boolean checkVisibility) {
        if (checkVisibility) {
            if (getNavigationWidget() != null && getNavigationWidget().getLytModuleTitle() != null) {
                getNavigationWidget().getLytModuleTitle().setVisibility(View.VISIBLE);
            }
        } else {
            if (getNavigationWidget() != null && getNavigationWidget().getLytModuleTitle() != null) {
                getNavigationWidget().getLytModuleTitle().setVisibility(View.GONE);
            }
        }
    }
    /**
     * Maps a navigation bar button tag to an action: "1" runs the left-button (back) handling, "2"
     * opens the drawer, "3" runs the right-button handling, and "4" or any other tag does nothing.
     */
    public void handleNavigationBarButtonEvents(String tag) {
        int action = -1;
        switch (tag) {
            case "1":
                action = 3;
                break;  //Left Button
            case "2":
                action = 1; // Toggle Button
                break;

            case "3":
                action = 2; // Right Button
                break;
            case "4":
                action = 0;
                break;
        }

        switch (action) {
            case 0:
                break;
            case 1:
                onToggleClicked();
                break;
            case 2:
                onRightButtonClicked();
                break;
            case 3:
                onLeftButtonClicked();
                break;
        }
    }
    @Override
    public void handleNavigationWidget(boolean checkVisibility) {
        if (checkVisibility) {
            if (getNavigationWidget() != null) {
                getNavigationWidget().setVisibility(View.VISIBLE);
            }
        } else {
            if (getNavigationWidget() != null) {
                getNavigationWidget().setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void handleNavigationalIndicators(boolean checkVisibility) {
        getNavigationWidget().showHideNavigationIndicator(checkVisibility);
    }
    @Override
    public void handlePreviousVCTitle(boolean checkVisibility) {
        getNavigationWidget().setLeftBtnVisibility(checkVisibility);
    }
    @Override
    public void handleVCLeftBtn(boolean checkVisibility) {
        getNavigationWidget().setLeftBtnVisibility(checkVisibility);
    }
    @Override
    public void hideBottomMenu() {
        appControlActivityController().hideBottomMenu();
    }
    /**
     * Stores menu_button_shown "0" for the current VC so later bottom area updates for it keep the
     * menu hidden, then hides or shows the bottom menu right away according to disableSidedDrawer.
     * The VC's entry is replaced by the freshly read properties.
     */
    @Override
    public void hideBottomMenuBtn(boolean disableSidedDrawer) {
        Map<String, ViewControllerDao> properties = Methods.getViewControllerProps(activity, getCurrentVcID());
        ViewControllerDao menuAcitveButton = new ViewControllerDao();
        menuAcitveButton.setValueType("value");
        menuAcitveButton.setPropertyValue("0");
        properties.put("menu_button_shown", menuAcitveButton);
        vcPropMapArranged.put(getCurrentVcID(), properties);
        if (disableSidedDrawer) {
            appControlActivityController().hideBottomMenu();
        } else {
            appControlActivityController().showBottomMenu();
        }
    }
    @Override
    public void hideFadingEdge() {
        appControlActivityController().hideFadingEdge();
    }
    @Override
    public void hideFooterView() {
        appControlActivityController().hideFooterView();
    }
    @Override
    public void hideKeyboard() {
        // Acts only while the custom keyboard sheet is showing; the dismiss callback runs before
        // the dialog is dismissed.
        if (shouldShowCustomKeyboard() && (bottomMenu != null) && (bottomMenu.getDialog() != null) && (bottomMenu.getShowsDialog())) {
            isKeyboardShown = false;
            onDialogDismissed();
            bottomMenu.getDialog().dismiss();
        }
    }
    @Override
    public void hideLeftMenuBtn() {
        appControlActivityController().hideLeftMenuBtn();
    }
    @Override
    public void hideNavigationSteps(boolean checkVisibility) {
        getNavigationWidget().showNavigationSteps(checkVisibility);
    }
    @Override
    @Deprecated
    public void hideRightMenuBtn() {
        appControlActivityController().hideRightMenuBtn();
    }
    public void hideRightSubMenuBtn2(boolean t) {
        appControlActivityController().hideRightSubMenuBtn2(t);
    }
    @Override
    public void hideSoftKeyboard(Activity activity) {
        // Hides the system keyboard only when the custom keyboard is in use, so the two do not
        // show together.
        if (shouldShowCustomKeyboard() && (contentView != null)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }
    @Override
    public void hideSubMenus() {
        appControlActivityController().hideSubMenus();
    }
    /**
     * Builds the module once the view exists: a missing menu item restarts the app. parentVCMap
     * must be created before getVCPropertiesMap, because sorting copies the parent VC properties
     * into it.
     */
    public void initialize() {
        if (getDashboardMenuItem() == null) {
            Methods.restartApp(getActivity());
            return;
        } else {
            if (activity instanceof MCPBaseActivity) {
                ((MCPBaseActivity) activity).logFireBaseEvent(getDashboardMenuItem().getTaskId(), "initialize", null);
            }
            parentVCMap = new ConcurrentHashMap<>();
            backgroundArc = contentView.findViewById(R.id.backgroundArc);
            backgroundImg = contentView.findViewById(R.id.backgroundImg);
            childContainerLayout = contentView.findViewById(R.id.fragment_main_container);

            if (childVCMap != null)
                ThemeConfig.getInstance().setProperties(childVCMap);
            else
                ThemeConfig.getInstance().setProperties(parentVCMap);
            // Groups the rows and sorts the steps; the navigation bar set up next needs the sorted
            // list.
            getVCPropertiesMap(vcList);

            if (childVCMap != null) {
                setupNavigationBar(this, activity, getDashboardMenuItem(), childVCMap, orderedFragmentsWithTitles, getLastFragmentPosition(), false, countToRemoveIndicators, getNavigationType());
            } else {
                setupNavigationBar(this, activity, getDashboardMenuItem(), parentVCMap, orderedFragmentsWithTitles, getLastFragmentPosition(), false, countToRemoveIndicators, getNavigationType());
            }
            // Jumping to the first VC merges its properties and adds its fragment, which sets up
            // the navigation bar again with the child's properties.
            if (!orderedFragmentsWithTitles.isEmpty()) {
                jumpTo(orderedFragmentsWithTitles.get(0).getVcId());
            }
            if (shouldShowCustomKeyboard()) {
                // The keyboard view is created once and set up again on later calls, and the
                // bottom sheet reports its layout changes to onMethodCallback.
                if (keyboard == null) {
                    keyboard = new KeyboardView(getActivity(), null, 0, "2");
                } else {
                    keyboard.setKeyboardKey("2");
                    keyboard.init();
                }
                if (bottomMenu == null) {
                    bottomMenu = new KeyboardBottomSheet();
                }
                bottomMenu.setBottomMenuView(keyboard, this, this::onMethodCallback);
            }
        }
    }
    @Override
    public boolean isKeyboardVisible() {
        return isKeyboardShown;
    }
    /**
     * Makes the VC with vcID the current step: updates step states, merges its properties, stores
     * its index and sets up the navigation bar, then adds its fragment or re-shows one already
     * added. A null vcID jumps to the first step.
     */
    @Override
    public void jumpTo(String vcID) {
        // Nothing is done while the activity is finishing or destroyed, since fragment
        // transactions would fail then.
        if (activity == null || activity.isFinishing() || (activity.isDestroyed() && !isAdded())) {
            return;
        }
        // A VC id that is not in the current list, e.g. one removed earlier, is not jumped to.
        int vcOrder = vcID != null ? getOrderFromVC(vcID) : -1;
        if (vcID != null && vcOrder == -1) {
            return;
        }
        resetViewHeight();
        isMenuVisibilityCalled = false;
        int static_index = -1;
        lastFragmentPosition = getLastFragmentPosition();
        if (vcID == null) {
            // With a null id the previous position comes from currentChildVC; the loop stops
            // before the last entry, so a current VC in the last slot keeps the stored position.
            for (int i = 0; i < orderedFragmentsWithTitles.size() - 1; i++) {
                if (orderedFragmentsWithTitles.get(i).getVcId().equals(currentChildVC)) {
                    lastFragmentPosition = i;
                    break;
                }
            }
            static_index = 0;
        } else {
            static_index = vcOrder;
            String s = "pos: " + static_index;
        }
//To update the states of the Fragments
        if (lastFragmentPosition > static_index) {
            for (int i = lastFragmentPosition; i > static_index; i--) {
                if (orderedFragmentsWithTitles.get(i) != null) {
                    orderedFragmentsWithTitles.get(i).setVCState(OrderedFragment.States.Unselected);
                }
            }
        } else {
            for (int i = 0; i < static_index; i++) {
                if (orderedFragmentsWithTitles.get(i) != null) {
                    orderedFragmentsWithTitles.get(i).setVCState(OrderedFragment.States.Completed);

                }
            }
        }
        // A child with a parent VC highlights the parent's entry instead of its own, so the title
        // in the top bar stays on the parent.
        if (BaseMethods.isNullOrEmptyString(orderedFragmentsWithTitles.get(static_index).getParentVCName())) {
            orderedFragmentsWithTitles.get(static_index).setVCState(OrderedFragment.States.Highlighted);
        } else {
            //the currently viewed VC is a child VC
            //then highlight parent VC's title
            for (int i = 0; i < orderedFragmentsWithTitles.size(); i++) {
                //To compare with the VC title on the top navigation bar
                if (orderedFragmentsWithTitles.get(i).getVcId().equalsIgnoreCase(orderedFragmentsWithTitles.get(static_index).getParentVCName())) {
                    orderedFragmentsWithTitles.get(i).setVCState(OrderedFragment.States.Highlighted);
                }
            }
        }

        currentChildVC = orderedFragmentsWithTitles.get(static_index).getVcId();

        //Merging the view controllers
        childVCMap = Methods.mergeViewControllers(activity, orderedFragmentsWithTitles.get(static_index).getVcId(), parentVCMap, vcPropMapArranged);
        if (static_index != -1) {
            // getLastFragmentPosition still gives the old position here, so this hides the menu of
            // the step being left, unless that step is the first one.
            if (getLastFragmentPosition() != 0) {
                getCurrentFragment().setMenuVisibility(false);
            }
            // Data persistence is checked only when moving forward or staying on the same step.
            setDataPersistenceCheck(getLastFragmentPosition() <= getOrderFromVC(orderedFragmentsWithTitles.get(static_index).getVcId()));
            // The new index must be stored before setupNavigationBar and any getCurrentFragment
            // call below.
            setLastFragmentPosition(static_index);
            setupNavigationBar(this, activity, getDashboardMenuItem(), childVCMap, orderedFragmentsWithTitles, getLastFragmentPosition(), false, countToRemoveIndicators, getNavigationType());
            boolean vcExists = false;
            for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                String vc = null;
                // The three SecureContactUs VC ids are shown by ContactUs classes with other
                // names; every other VC id is compared directly with the child's class simple
                // name.
                switch (orderedFragmentsWithTitles.get(static_index).getVcId()) {
                    case "SecureContactUs":

                        vc = ContactUs.class.getSimpleName();
                        break;

                    case "SecureContactUsPhoneNumber":

                        vc = ContactUsPhoneNumber.class.getSimpleName();
                        break;

                    case "SecureContactUsPostalAddress":

                        vc = ContactUsPostalAddress.class.getSimpleName();
                        break;

                    default:
                        vc = orderedFragmentsWithTitles.get(static_index).getVcId();
                        break;

                }
                if (vc.equals(getChildFragmentManager().getFragments().get(i).getClass().getSimpleName())) {
                    vcExists = true;
                    setLastFragmentPosition(getOrderFromVC(orderedFragmentsWithTitles.get(static_index).getVcId()));
                    break;
                }
            }
            String s1 = "fragment popped: " + vcExists;
            // A fragment not yet in the child manager is added; one that exists is shown again
            // through vcOnInitialize, which swaps visibility with the previous step.
            if (!vcExists) {
                addFragment(static_index, vcID);
                if (activity instanceof MCPBaseActivity) {
                    ((MCPBaseActivity) activity).logFireBaseEvent(vcID, "FragmentAdding", null);
                }
            } else {
                updateParentNavigation(getContext(), getCurrentFragment().getVCid());
                vcOnInitialize();
                if (getLastFragmentPosition() == 0 && !isMenuVisibilityCalled) {
                    isMenuVisibilityCalled = true;
                    getCurrentFragment().setMenuVisibility(true);
                }
                if (activity instanceof MCPBaseActivity) {
                    ((MCPBaseActivity) activity).logFireBaseEvent(vcID, "FragmentReOpening", null);
                }
            }
        }
    }
    @Override
    public BaseFragment.FragmentCallback moduleCallBack() {
        return getFragmentCallback();
    }
    /**
     * Pops the activity back stack immediately when there is an entry and the state has not been
     * saved; otherwise falls back to the base class back handling.
     */
    public boolean onActivityBackPressed() {
        if (activity == null) {
            activity = (getActivity());
        }
        FragmentManager manager = ((AppCompatActivity) activity).getSupportFragmentManager();

        if (!activity.isFinishing() && !activity.isDestroyed() && manager != null && manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStackImmediate();
            return true;
        } else {
            return super.onBackPressed();
        }
    }
    /**
     * The card request is started before initialize; the menu button listeners are handed over
     * first, and the action buttons are cleared last, so the footer is rebuilt from scratch on the
     * next bottom area update.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        appControlActivityController().initializeMenuWidget(activity instanceof MCPSecureActivity ? "Y" : "N", this, baseModuleCallBack);
        // A card passed in the arguments takes priority over one stored in the shared objects.
        if (getParameters().containsKey("CardDao")) {
            previousCard = (CardDao) getParameters().getSerializable("CardDao");
        } else if (getSharedObjData("CardDao") != null) {
            previousCard = (CardDao) getSharedObjData("CardDao");
        }
        ensureCardFilterRequestNew(previousCard);
        appControlActivityController().setMenuBtnListeners(menuBtnListeners);
        //Initializing Widget
        initialize();
        appControlActivityController().removeActionButtons();
        footerViewProps = null;
    }
    /**
     * The current child gets the back press first; if it does not consume it, the module steps
     * back one VC, or on the first VC leaves through the activity back stack.
     */
    @Override
    public boolean onBackPressed() {
        if (getCurrentFragPos() > -1) {
            if (!getCurrentFragment().onLeftButtonClicked()) {
                if (getCurrentFragPos() != 0) {
                    moveFragment(false);
                    return true;
                } else {
                    return onActivityBackPressed();
                }
            } else {
                return true;
            }
        } else {
            return onActivityBackPressed();
        }
    }
    /**
     * A missing menu item restarts the app. Otherwise the VC rows are loaded synchronously unless
     * setVcList supplied them, and the widget properties are loaded in the background.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getDashboardMenuItem() == null) {
            Methods.restartApp(getActivity());
            return;
        } else {
            if (vcList == null) {
                // For a menu item with a URL, the web view task id is set before the VC rows are
                // looked up.
                if (getDashboardMenuItem() != null && !BaseMethods.isNullOrEmptyString(getDashboardMenuItem().getMenuUrl())) {
                    getDashboardMenuItem().setWebViewTaskId("m_WebUrl");
                }
                vcList = RoomDataBaseUtil.Companion.getVcDetailsForTaskIdAwait(getDashboardMenuItem());
            }
            getModuleProperties(ViewPropertyMapper.Companion.distinctVcIds(vcList));
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept because initialize and the background views look up their views
        // through it.
        contentView = inflater.inflate(R.layout.module_fragment_container, container, false);
        return contentView;
    }
    @Override
    public void onDialogDismissed() {
        ((BaseActivity) activity).onDialogDismissed();
        isKeyboardShown = false;
    }
    /**
     * Runs the module's back handling and always reports the click as handled.
     */
    public boolean onLeftButtonClicked() {
        onBackPressed();
        return true;
    }
    /**
     * When the custom keyboard is taller than the space below the input, the container moves up by
     * the difference: with a 2000 px screen and the input at 1500, 500 px are visible, so a 700 px
     * keyboard moves the content by -200.
     */
    @Override
    public void onMethodCallback(int adjustHeight, int parentHeight) {
        if (shouldShowCustomKeyboard()) {
            if (isKeyboardShown) {
                int keyboardHeight = keyboard.getHeight();
                float visible = getActivity().getResources().getDisplayMetrics().heightPixels - inputWidgetPosition;
                if (visible < keyboardHeight) {
                    childContainerLayout.animate()
                            .translationY(visible - keyboardHeight)
                            .setDuration(100);
                }
            }
        }
    }
    @Override
    public void onNavigationBarLeftBtnClick(View view) {
        if (view != null) {
            // The view tag holds the button action code used by handleNavigationBarButtonEvents.
            String tag = view.getTag().toString();
            handleNavigationBarButtonEvents(tag);
        }
    }
    @Override
    public void onNavigationBarRightBtnClick(LinearLayout layout) {
        if (layout != null) {
            String tag = layout.getTag().toString();
            handleNavigationBarButtonEvents(tag);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // The bottom area is applied again from the current step's properties, or from the
        // parent's when no step has been merged yet.
        if (childVCMap != null) {
            handlingBottomArea(childVCMap);
        } else if (parentVCMap != null) {
            //To check if the menu is to be shown in this Screen
            handlingBottomArea(parentVCMap);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the current child, which made the request.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Restores the module UI on return: menu highlight, navigation bar, bottom area, background
     * arc and image, left text and analytics. Nothing of this runs while the activity is finishing
     * or no VC is configured.
     */
    @Override
    public void onResume() {
        super.onResume();
        appControlActivityController().setMenuBtnListeners(menuBtnListeners);
        if (getDashboardMenuItem() == null) {
            Methods.restartApp(getActivity());
        } else {
            if ((!(activity.isFinishing()) && !(checkModuleConfigurations()))) {
                //Highlight appropriate menu item.
                appControlActivityController().setSelectedMenu(((BaseFragment) ((BaseActivity) activity).getVisibleFragment()).getDashboardMenuItem());
                MenuNavigator.INSTANCE.setFindParentOfMenu(((BaseFragment) ((BaseActivity) activity).getVisibleFragment()).getDashboardMenuItem());
                if (childVCMap != null) {
                    handlingBottomArea(childVCMap);
                    setupNavigationBar(this, activity, getDashboardMenuItem(), childVCMap, orderedFragmentsWithTitles, getLastFragmentPosition(), false, countToRemoveIndicators, getNavigationType());
                    View view;
                    ViewControllerDao viewIdProp = childVCMap.get("bckgrnd_view_id");
                    ViewControllerDao archeightProp = childVCMap.get("bckgrnd_arc_hight");
                    if (archeightProp != null && viewIdProp != null) {
                        backgroundArc.setVisibility(View.VISIBLE);
                        int viewResID = activity.getResources().getIdentifier(viewIdProp.getPropertyValue(), "id", activity.getPackageName());
                        float archeight = Float.parseFloat(archeightProp.getPropertyValue());
                        view = contentView.findViewById(viewResID);
                        Handler handler = new Handler();
                        // The arc is placed after 50 ms so the anchor view has been laid out.
                        handler.postDelayed(() -> {
                                    if (view != null && childVCMap != null) {
                                        updateBackArcHeight(BaseMethods.viewPositionOnScreen(view, archeight), (ConcurrentHashMap<String, ViewControllerDao>) childVCMap);
                                    }
                                }
                                , 50);
                    } else {
                        backgroundArc.setVisibility(View.GONE);
                    }
                } else {
                    // To check if the menu is to be shown in this Screen
                    handlingBottomArea(parentVCMap);
                    setupNavigationBar(this, activity, getDashboardMenuItem(), parentVCMap, orderedFragmentsWithTitles, getLastFragmentPosition(), false, countToRemoveIndicators, getNavigationType());
                }
                // Without a left button option the left text falls back to the current step's
                // title, or to empty text on the first step.
                if (childVCMap == null || childVCMap.get("upr_lft_btn_opts") == null) {
                    if (getLastFragmentPosition() > 0) {
                        if (getNavigationWidget() != null) {
                            getNavigationWidget().setLeftText(orderedFragmentsWithTitles.get(getLastFragmentPosition()).getTitleMsg());
                        }
                    } else {
                        if (getNavigationWidget() != null) {
                            getNavigationWidget().setLeftText("");
                        }
                    }
                }
                setLftBtnTxtForPicker();
                if (childVCMap != null && childVCMap.get("vc_background_image") != null) {
                    updateBackGroundImage(true);
                } else if (parentVCMap.get("vc_background_image") != null) {
                    updateBackGroundImage(false);
                }
                // To broadcast the reporting events to FireBaseManager
                if (activity instanceof MCPBaseActivity) {
                    if (currentChildVC != null) {
                        ((MCPBaseActivity) activity).logFireBaseEvent(currentChildVC, "onResume", null);
                    }
                }
                // The current child is resumed only when it is added and visible.
                if (getCurrentFragment().isAdded() && getCurrentFragment().isVisible()) {
                    getCurrentFragment().onResume();
                }
            }
        }
    }
    /**
     * The current child can consume the right button; otherwise the module moves to the next step.
     */
    public boolean onRightButtonClicked() {
        if (!((MCPBaseFragment) orderedFragmentsWithTitles.get(getLastFragmentPosition()).getFragment()).onRightButtonClicked()) {
            goNext();
        }
        return true;
    }
    public void onToggleClicked() {
        openDrawer(Gravity.LEFT);
    }
    /**
     * Switches the navigation bar to vertical ("VS") or horizontal ("HS") mode, then after 100 ms
     * compares the toolbar height before and after and slides the widget's parent content by the
     * difference. The widget is kept so resetViewHeight can undo the change.
     */
    @Override
    public void onWidgetTouchPerformed(boolean swipeDirection, AbstractWidget slidingWidget) {
        int originalToolbarHeight = ((MCPBaseActivity) getActivity()).getToolbarHeight();

        if (swipeDirection) {
            getNavigationWidget().switchMode("VS");
        } else {
            getNavigationWidget().switchMode("HS");
        }

        this.slidingWidget = slidingWidget;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                int newToolbarHeight = ((MCPBaseActivity) getActivity()).getToolbarHeight();
                if (swipeDirection) {
                    slideDown(slidingWidget.getParentFragment().contentView, originalToolbarHeight, newToolbarHeight);
                } else {
                    slidingWidget.setSwipeDirection(false);
                    slideUp(slidingWidget.getParentFragment().contentView, originalToolbarHeight, newToolbarHeight);
                }
            }
        }, 100);

    }
    @Override
    public void popCurrentModule() {
        // The module callback is told about success before the module is popped from its parent's
        // back stack.
        if (getFragmentCallback() != null) {
            getFragmentCallback().onSuccess();
        }
        getParentFragmentManager().popBackStack();

    }
    @Override
    public void removeData(String tag) {
        if (!BaseMethods.isNullOrEmptyString(tag) && sharedModuleData != null) {
            sharedModuleData.remove(tag);
        }
    }
    /**
     * Keeps only the listed VCs in the given order, titles them from the screen beans and puts the
     * virtual parents back in front of their first child. Unlike the other list edits, the
     * callback runs right away instead of being posted.
     */
    @Override
    public void removeOtherVCsFromModule(List<String> vcCSV, List<EnrScreenBean> screenBeanList, BaseFragment.FragmentCallback callback) {
        List<OrderedFragment> fragments = new ArrayList<>();
        //clearing Modules and updating with the Ordered Fragment list
        orderedFragmentsWithTitles.clear();
        orderedFragmentsWithTitles.addAll(orderedFragmentsWithTitlesForNavigation);
        for (int i = 0; i < vcCSV.size(); i++) {
            OrderedFragment temp = existVC(vcCSV.get(i));
            if (temp != null) {
                updateTitleOfScreen(screenBeanList, temp);
                fragments.add(temp);
            }
        }
        if (orderedVPFragments != null && !orderedVPFragments.isEmpty()) {
            for (int i = 0; i < orderedVPFragments.size(); i++) {
                for (int j = 0; j < fragments.size(); j++) {
                    if ((orderedVPFragments.get(i)).getVcId().equalsIgnoreCase((fragments.get(j)).getParentVCName())) {
                        fragments.add(j, orderedVPFragments.get(i));
                        break;
                    }
                }
            }
        }
        getNavigationWidget().updateTabs(fragments);
        this.orderedFragmentsWithTitles = fragments;
        if (callback != null) {
            callback.onSuccess();
        }
    }
    @Override
    public void removeSharedDataObj(String tag) {
        if (sharedModuleObjects != null) {
            sharedModuleObjects.remove(tag);
        }
    }
    /**
     * Starts again from the full sorted list and removes each listed VC (first match, ignoring
     * case) after hiding its view. The loop breaks right after removal, which avoids a
     * ConcurrentModificationException from continuing the iteration. With A, B, C and the list B,
     * C the steps become A.
     */
    @Override
    public void removeVCFromModule(List<String> vcCSV) {
        //Clearing Modules and updating with the Ordered Fragment list
        orderedFragmentsWithTitles.clear();
        orderedFragmentsWithTitles.addAll(orderedFragmentsWithTitlesForNavigation);
        // Logic to remove the respected views.
        if (vcCSV != null) {
            for (int i = 0; i < vcCSV.size(); i++) {
                for (OrderedFragment fragment : orderedFragmentsWithTitles) {
                    if (fragment.getVcId().equalsIgnoreCase(vcCSV.get(i))) {
                        if (fragment.getFragment() != null) {
                            ((MCPBaseFragment) fragment.getFragment()).setFragmentVisibility(View.GONE);
                        }
                        orderedFragmentsWithTitles.remove(fragment);
                        break;
                    }
                }

            }
        }
        // When one step is left, the position is reset to 0.
        if (orderedFragmentsWithTitles.size() == 1 && lastFragmentPos != 0) {
            lastFragmentPos = 0;
        }
        getNavigationWidget().updateTabs(orderedFragmentsWithTitles);
    }
    @Override
    public void removeWidgetSharedData(String widgetTag) {
        if (!BaseMethods.isNullOrEmptyString(widgetTag) && moduleWidgetSharedValues != null) {
            moduleWidgetSharedValues.remove(widgetTag);
        }
    }
    /**
     * Clears the action buttons; setting footerViewProps to null makes the next setupActionButtons
     * rebuild images and states.
     */
    @Override
    public void resetActionButtons() {
        appControlActivityController().removeActionButtons();
        footerViewProps = null;
    }
    public void setBottomLeftBtnImage(@Nullable String imgName) {
        appControlActivityController().setBottomLeftBtnImage(imgName);
    }
    @Override
    public void setBottomRightBtnDynamicMsg(String msg) {
        appControlActivityController().setBottomRightBtnDynamicMsg(msg);
    }
    @Override
    public void setBottomRightBtnImage(@Nullable String imgName) {
        appControlActivityController().setBottomRightBtnImage(imgName);
    }
    public void setCardPickerContract(CardPickerCallback contract) {
        this.cardPickerContract = contract;
    }
    @Override
    public void setDataPersistenceCheck(boolean flag) {
        this.checkDataPersistence = flag;
    }
    public void setKeyboard(KeyboardView keyboard) {
        this.keyboard = keyboard;
    }
    @Override
    public void setLeftMenuBtnClickListener(@Nullable View.OnClickListener listener) {
        appControlActivityController().setLeftMenuBtnClickListener(listener);
    }
    @Override
    public void setLeftMenuButtonState(boolean enabled) {
        appControlActivityController().setLeftMenuButtonState(enabled, childVCMap);
    }
    @Override
    public void setMenuBtnBadge(@NonNull String tag, @NonNull String count) {
        appControlActivityController().setMenuBtnBadge(tag, count);
    }
    @Override
    public void setMenuBtnImage(String btnText, String loc) {
        appControlActivityController().setMenuBtnImage(btnText, loc, childVCMap);
    }
    @Override
    public void setMenuBtnListener(String tag, View.OnClickListener listener) {
        appControlActivityController().setMenuBtnListener(listener, tag, childVCMap);
    }
    /**
     * Records the button state under the left, right or center state key whose tag property
     * matches tag, so setupActionButtons can restore it, then shows the matching image. For
     * example, tag "home" equal to lft_menu_btn_tag with enabled true stores btnState "1" under
     * lft_menu_btn_state. When the tag has no image for that state, the state is recorded but the
     * controller is not called.
     */
    @Override
    public void setMenuBtnState(String tag, boolean enabled) {
        if (footerViewProps == null || footerViewProps.isEmpty()) {
            setupActionButtons();
        }
        if (footerViewProps != null) {
            Map<String, String> btnStateMap = new ConcurrentHashMap<>();
            btnStateMap.put("btnState", enabled ? "1" : "0");
            Iterator iterator = childVCMap.entrySet().iterator();
            while (iterator.hasNext()) {
                ViewControllerDao viewControllerDao = (ViewControllerDao) ((Map.Entry) iterator.next()).getValue();
                if (tag.equals(viewControllerDao.getPropertyValue())) {
                    switch (viewControllerDao.getPropertyId()) {
                        case "lft_menu_btn_tag":
                            footerViewProps.put("lft_menu_btn_state", btnStateMap);
                            break;
                        case "ryt_menu_btn_tag":
                            footerViewProps.put("ryt_menu_btn_state", btnStateMap);
                            break;
                        case "cntr_menu_btn_tag":
                            footerViewProps.put("cntr_menu_btn_state", btnStateMap);
                            break;
                    }
                }
            }
        }
        String key = null;
        if (enabled && footerViewProps.get(tag) != null && footerViewProps.get(tag).get("activeImage") != null) {
            key = footerViewProps.get(tag).get("activeImage");
        } else if (!enabled && footerViewProps.get(tag) != null && footerViewProps.get(tag).get("inActiveImage") != null) {
            key = footerViewProps.get(tag).get("inActiveImage");
        } else {
            return;
        }
        appControlActivityController().setMenuBtnState(tag, key, childVCMap);
    }
    /**
     * Writes the visibility ("1" or "0") into childVCMap under the position key whose tag matches,
     * so a later rebuild of the action buttons keeps it, then applies it through the controller.
     */
    @Override
    public void setMenuBtnVisibility(String tag, Boolean checkVisibility) {
        for (Map.Entry<String, ViewControllerDao> entry : childVCMap.entrySet()) {
            ViewControllerDao viewControllerDao = entry.getValue();
            if (tag.equals(viewControllerDao.getPropertyValue())) {
                ViewControllerDao btnPropertyDao = new ViewControllerDao();
                btnPropertyDao.setValueType("value");
                if (checkVisibility) {
                    btnPropertyDao.setPropertyValue("1");
                } else {
                    btnPropertyDao.setPropertyValue("0");
                }
                btnPropertyDao.setVcId(currentChildVC);
                btnPropertyDao.setTaskId(getDashboardMenuItem().getTaskId());
                switch (viewControllerDao.getPropertyId()) {
                    case "lft_menu_btn_tag":
                        btnPropertyDao.setPropertyId("lft_menu_btn_visibility");
                        childVCMap.put("lft_menu_btn_visibility", btnPropertyDao);
                        break;

                    case "ryt_menu_btn_tag":
                        btnPropertyDao.setPropertyId("ryt_menu_btn_visibility");
                        childVCMap.put("ryt_menu_btn_visibility", btnPropertyDao);
                        break;

                    case "cntr_menu_btn_tag":
                        btnPropertyDao.setPropertyId("cntr_menu_btn_visibility");
                        childVCMap.put("cntr_menu_btn_visibility", btnPropertyDao);
                        break;
                }
            }
        }
        appControlActivityController().setMenuBtnVisibility(tag, checkVisibility, childVCMap);
    }

    void setNavigationWidget(BaseNavigation navigationWidget) {
        this.navigationWidget = navigationWidget;
    }
    @Override
    public void setRightMenuBtnClickListener(@Nullable View.OnClickListener listener) {
        appControlActivityController().setRightMenuBtnClickListener(listener);
    }
    @Override
    public void setRightMenuButtonState(boolean enabled) {
        appControlActivityController().setRightMenuButtonState(enabled, childVCMap);
    }
    public void setRightSubMenuBtn1ClickListener(@Nullable View.OnClickListener listener) {
        appControlActivityController().setRightSubMenuBtn1ClickListener(listener);
    }
    public void setRightSubMenuBtn2ClickListener(@Nullable View.OnClickListener listener) {
        appControlActivityController().setRightSubMenuBtn2ClickListener(listener);
    }
    /**
     * Takes effect only if set before the rows are grouped and sorted in initialize.
     */
    public void setToRemoveVcIdList(List<String> toRemoveVcIdList) {
        this.toRemoveVcIdList = toRemoveVcIdList;
    }
    /**
     * Setting the rows before onCreate skips the database lookup there.
     */
    public void setVcList(List<ViewControllerProperties> vcList) {
        this.vcList = vcList;
    }
    /**
     * Shows and configures the navigation bar for the given properties. nav_bar_visibility_opts
     * "0" hides the action bar and returns before the widget is created or updated. Missing style
     * keys are filled from the app properties first.
     */
    public void setupNavigationBar(ModuleContainer containerObj, Context context, DashboardMenuItem menuItem, Map<String, ViewControllerDao> props, List<OrderedFragment> orderedFragmentsWithTitles, int index, boolean isReset, int countToRemoveIndicators, String navigationType) {
        if ((props.get("nav_bar_visibility_opts") != null) && "0".equalsIgnoreCase(props.get("nav_bar_visibility_opts").getPropertyValue())) {
            hideActionBar();
            return;
        } else {
            showActionBar();
        }
        props = checkCommonPropertiesForAppLevel(props);
        String titleMsgId = "";
        if (props.get("vc_class_name") != null) {
            titleMsgId = props.get("vc_class_name").getVcId();
        }
        // The widget is created once, as a NavigationView when a tab bar type is configured and as
        // a NavigationWidget otherwise; later calls only update the selected VC, the selected
        // index and the properties.
        if (getNavigationWidget() == null) {
            if (!BaseMethods.isNullOrEmptyString(navigationType)) {
                setNavigationWidget(new NavigationView(this, containerObj, props, index, countToRemoveIndicators));
                getNavigationWidget().setNavWidgetType(navigationType);
            } else {
                setNavigationWidget(new com.i2c.mcpcc.view.NavigationWidget(containerObj, this, props, index, countToRemoveIndicators));
            }
        } else {
            getNavigationWidget().setSelectedVCId(titleMsgId);
            getNavigationWidget().setSelectedFragment(index);
            getNavigationWidget().setProps(props);
        }
        ((BaseActivity) activity).removeNavigationDrawerDefaultIcon();

        // The widget is set as the action bar's full-width custom view, the toolbar content insets
        // are cleared, and the inset next to the navigation icon is set to 32 dp.
        ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(getNavigationWidget());
            // Setting the navigation bar click listener
            getNavigationWidget().setNavigationBarClickListener(this);
            View actionBarCustomView = actionBar.getCustomView();

            ViewGroup.LayoutParams layoutParams = actionBarCustomView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            actionBarCustomView.setLayoutParams(layoutParams);

            Toolbar parent = (Toolbar) actionBarCustomView.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setContentInsetStartWithNavigation(Methods.dpToPx(32));

            getNavigationWidget().setupLowerNavigationBar(context, props, orderedFragmentsWithTitles, isReset);
            getNavigationWidget().setupUpperNavigationBar(context, props);
            // The left image gets an accessibility description from message "12984" and, in
            // right-to-left locales, a mirrored drawable.
            if (getNavigationWidget().getLeftImageView() != null) {
                getNavigationWidget().getLeftImageView().setContentDescription(BaseMethods.getMessages(activity, "12984"));
                if (AppManager.getCacheManager().getLocaleRTL() && getNavigationWidget().getLeftImageView().getDrawable() != null) {
                    getNavigationWidget().getLeftImageView().getDrawable().setAutoMirrored(true);
                }
            }
        }
    }
    @Override
    public void showBottomMenu() {
        appControlActivityController().showBottomMenu();
    }
    @Override
    public void showDialogOfOtherModule(String dialogVCID, DialogCallback callback) {
        GenericInfoDialog genericDialog = new GenericInfoDialog(activity, dialogVCID, this, callback);
        ((BaseActivity) activity).showBlurredDialog(genericDialog);
    }
    @Override
    public void showDialogVC(String dialogID, DialogCallback callback) {
        // Only dialog VCs registered for this module while sorting are shown; any other id is
        // ignored without notice.
        if (dialogsMap != null && !BaseMethods.isNullOrEmptyString(dialogID) && dialogsMap.containsKey(dialogID)) {
            GenericInfoDialog genericDialog = new GenericInfoDialog(activity, dialogID, this, callback);
            ((BaseActivity) activity).showBlurredDialog(genericDialog);
        }
    }
    @Override
    public void showDialogWithTextCallback(String dialogID, DialogCallback listener, DynamicDialog.DialogTextEditorCallback editTextListener) {
        GenericInfoDialog genericDialog = new GenericInfoDialog(activity, dialogID, this, listener, editTextListener);
        ((BaseActivity) activity).showBlurredDialog(genericDialog);
    }
    @Override
    public void showExternalDialogVC(String dialogClassName, DialogCallback callback) {
        if (BaseMethods.isNullOrEmptyString(dialogClassName))
            return;
        GenericInfoDialog genericDialog = new GenericInfoDialog(activity, dialogClassName, this, callback);
        ((BaseActivity) activity).showBlurredDialog(genericDialog);
    }
    @Override
    public void showFadingEdge() {
        appControlActivityController().showFadingEdge();
    }
    @Override
    public void showFooterView() {
        appControlActivityController().showFooterView();
    }
    @Override
    public void showHideBGViews(boolean visibility) {
        // true hides the arc and makes the background transparent; false shows the arc and the
        // default top bar drawable again.
        backgroundArc.setVisibility(visibility ? View.GONE : View.VISIBLE);
        backgroundImg.setBackgroundResource(visibility ? android.R.color.transparent : R.drawable.top_bar_bg);
    }
    /**
     * Stores the input position for onMethodCallback and shows the keyboard sheet only when it is
     * not added yet and the state is not saved, since showing after onSaveInstanceState throws.
     */
    @Override
    public void showKeyboard(int visiblePosition, String classNamePay) {
        if (shouldShowCustomKeyboard()) {
            isKeyboardShown = true;
            inputWidgetPosition = visiblePosition;
            if (!(bottomMenu.isAdded()) && !getChildFragmentManager().isStateSaved()) {
                bottomMenu.show(getChildFragmentManager().beginTransaction(), "dialog");
            }
        }
    }
    @Override
    public void showLeftMenuBtn() {
        appControlActivityController().showLeftMenuBtn();
    }
    @Override
    public void showRightMenuBtn() {
        appControlActivityController().showRightMenuBtn();
    }
    /**
     * Only in vertical mode: slides the view by the toolbar height change and then keeps the
     * change as its bottom margin. From 56 to 112 it moves by 56 and bottomMargin becomes 56.
     */
    public void slideDown(View view, int initialHeight, int newHeight) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        int bottomMargin = newHeight - initialHeight;
        if (getNavigationWidget().isVertical()) {
            view.animate().translationYBy(bottomMargin).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    params.bottomMargin = bottomMargin;
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
            }).start();
        }
    }
    /**
     * Only in horizontal mode: slides the view back by the height change and resets the bottom
     * margin to 0. From 112 to 56 it moves by -56.
     */
    public void slideUp(View view, int initialHeight, int newHeight) {
        int bottomMargin;
        bottomMargin = initialHeight - newHeight;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (!getNavigationWidget().isVertical()) {
            view.animate().translationYBy(-1 * bottomMargin).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    params.bottomMargin = 0;
                    view.setLayoutParams(params);
                    view.requestLayout();
                }
            }).start();
        }
    }
    /**
     * Moves the arc at once (duration 0) to the view's screen position plus the navigation bar
     * height.
     */
    @Override
    public void updateBackArcHeight(View view, int archeight) {
        int navigationWidgetHeight = getNavigationWidget().getHeight();
        float viewPositionOnScreen = BaseMethods.viewPositionOnScreen(view, archeight);
        backgroundArc.animate().y(viewPositionOnScreen + navigationWidgetHeight).setDuration(0);
    }
    @Override
    public void updateBackGroundImage(boolean isSet) {
        // true uses only the current step's image and does nothing when it has none; false uses
        // the parent's image or the default background.
        if (isSet) {
            if (childVCMap != null && childVCMap.get("vc_background_image") != null) {
                generateBackgroundImage(childVCMap.get("vc_background_image"));
            }
        } else {
            if (parentVCMap != null && parentVCMap.get("vc_background_image") != null) {
                generateBackgroundImage(parentVCMap.get("vc_background_image"));
            } else generateBackgroundImage(null);
        }
    }
    /**
     * Updates one VC's property, creating the VC entry when needed. Only a newly added property
     * causes childVCMap to be merged again, and that merge uses vcID even when it is not the
     * current step.
     */
    @Override
    public void updateChildVCProperty(String vcID, String propID, String propValue) {
        Map<String, ViewControllerDao> vcPropertiesMap = vcPropMapArranged.get(vcID);
        if (vcPropertiesMap == null) {
            vcPropertiesMap = new ConcurrentHashMap<>();
            vcPropMapArranged.put(vcID, vcPropertiesMap);
        }

        ViewControllerDao vcPropertyDao = vcPropertiesMap.get(propID);

        if (vcPropertyDao != null) {
            // Property already exists
            vcPropertyDao.setPropertyValue(propValue);
        } else {
            // new property has to added
            vcPropertyDao = new ViewControllerDao();
            vcPropertyDao.setPropertyId(propID);
            vcPropertyDao.setPropertyValue(propValue);
            vcPropertyDao.setValueType("value");
            vcPropertiesMap.put(propID, vcPropertyDao);
            // merge the vc again to get the updated properties map
            childVCMap = Methods.mergeViewControllers(activity, vcID, parentVCMap, vcPropMapArranged);
        }

    }
    @Override
    public void updateCurrentVCTitle(String vcTitle) {
        // The title is applied after 50 ms through the navigationWidget field, which must exist by
        // then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                navigationWidget.updateCurrentVCTitle(vcTitle);
            }
        }, 50);

    }
    public void updateModuleTitleOfScreen(String title) {
        navigationWidget.setModuleTitle(title);
    }
    /**
     * Makes vcId the current VC, merges its properties and sets up the navigation bar again with
     * them.
     */
    @Override
    public void updateNavigation(Context context, String vcId) {
        currentChildVC = vcId;
        childVCMap = Methods.mergeViewControllers(activity, vcId, parentVCMap, vcPropMapArranged);
        setupNavigationBar(this, activity, getDashboardMenuItem(), childVCMap, orderedFragmentsWithTitles, getLastFragmentPosition(), false, countToRemoveIndicators, getNavigationType());
    }
    @Override
    public void updateNavigationTabPager() {
        if (getNavigationWidget() != null) {
            getNavigationWidget().updateNavigationTitles();
        }
    }
    /**
     * Left empty here, so jumpTo's call when a step is shown again changes nothing.
     */
    @Override
    public void updateParentNavigation(Context context, String vcId) {
    }
    /**
     * Merges the extra properties into the current VC and, when the title changed, applies the new
     * title and width to the entry whose VC id matches the merged vc_title_msg_id row. Both maps
     * must then contain vc_title_msg_id.
     */
    @Override
    public void updateParentNavigation(Context context, Map<String, ViewControllerDao> addOnProps, String vcId, boolean isTitleChanged, boolean isReset) {
        currentChildVC = vcId;
        childVCMap = Methods.mergeViewControllersWithMap(activity, vcId, parentVCMap, addOnProps, vcPropMapArranged);
        if (isTitleChanged) {
            TextView textView = new TextView(activity);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(BaseMethods.getAdjustedTextSize(String.valueOf(ThemeConfig.getInstance().getNavBarTitleFontSize()), activity));
            textView.setTypeface(BaseMethods.get(activity, ThemeConfig.getInstance().getNavBarTitleFont()));
            textView.setTextColor(Color.parseColor(ThemeConfig.getInstance().getNavBarSelectedColor()));
            textView.setMaxLines(1);
            Rect bounds = new Rect();
            Paint textPaint = textView.getPaint();

            // The tab width is the text width plus an adjustment from "35", capped at 82% of the
            // screen size, as in the default width calculation.
            double modulateLength = BaseMethods.getScreenSize(activity) * 0.82;
            for (OrderedFragment fragment : orderedFragmentsWithTitles) {
                if (fragment.getVcId().equalsIgnoreCase(childVCMap.get("vc_title_msg_id").getVcId())) {
                    fragment.setTitleMsg(addOnProps.get("vc_title_msg_id").getPropertyValue());
                    textPaint.getTextBounds(fragment.getTitleMsg(), 0, fragment.getTitleMsg().length(), bounds);
                    int adjWidth = BaseMethods.widthAdjustment("35", activity);
                    int finalWidth = Math.min(bounds.width() + adjWidth, (int) modulateLength);
                    fragment.setTabWidth(finalWidth);
                    break;
                }
            }

        }
        setupNavigationBar(this, activity, getDashboardMenuItem(), childVCMap, orderedFragmentsWithTitles, getLastFragmentPosition(), false, countToRemoveIndicators, getNavigationType());
    }
    @Override
    public void updateParentVCProp(String id, String value) {
        // Only updates an existing parent property; empty ids or values and unknown ids are
        // ignored.
        if (parentVCMap != null) {
            if (!BaseMethods.isNullOrEmptyString(id) && !BaseMethods.isNullOrEmptyString(value)) {
                ViewControllerDao dao = parentVCMap.get(id);
                if (dao != null) {
                    dao.setPropertyValue(value);
                }
            }
        }
    }
    /**
     * Swaps visibility from the step left in the last jump to the current one; when both are the
     * same step it ends up visible. Input is cleared on forward moves for steps that do not
     * persist data, then the child is told its state is restored.
     */
    @Override
    public void vcOnInitialize() {
        if (getCurrentFragment() != null) {
            ((MCPBaseFragment) orderedFragmentsWithTitles.get(lastFragmentPosition).getFragment()).setFragmentVisibility(View.GONE);
            getCurrentFragment().setFragmentVisibility(View.VISIBLE);
            if (childVCMap != null && this.checkDataPersistence && childVCMap.get("persist_vc_data") != null && "0".equals(childVCMap.get("persist_vc_data").getPropertyValue())) {
                getCurrentFragment().clearInputData();
                getCurrentFragment().setFragmentVisibility(View.VISIBLE);
            }
            // Menu visibility is switched on once per jump, except for a first step that is the
            // only child fragment.
            if (!isMenuVisibilityCalled && (getLastFragmentPosition() > 0 || getChildFragmentManager().getFragments().size() > 1)) {
                isMenuVisibilityCalled = true;
                getCurrentFragment().setMenuVisibility(true);
            }
            getCurrentFragment().onVCStateRestored();
        }
    }
    @Override
    public void vcSetMenuVisibility(boolean visible) {
        // Children call this when they become visible; only the visible case applies the page UI,
        // and on the first step it waits 100 ms.
        if (getCurrentFragment() != null && visible) {
            if (getCurrentFragPos() != 0) {
                handlingPageScrolls(getCurrentFragPos());
            } else {
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    handlingPageScrolls(getCurrentFragPos());
                }, 100);
            }
        }
    }
    @Override
    public String getData(String tag) {
        // Returns an empty string instead of null for a missing tag or value.
        return !BaseMethods.isNullOrEmptyString(tag) && sharedModuleData != null && sharedModuleData.get(tag) != null ? sharedModuleData.get(tag) : "";
    }
    /**
     * Moves the arc by the difference from its current y so it ends at archeight plus the
     * navigation bar height, or plus 0 when the bar is hidden or missing. With y 300, height 150
     * and bar 100, it moves by -50 to 250.
     */
    public void updateBackArcHeight(float archeight, ConcurrentHashMap<String, ViewControllerDao> viewControllerDaoConcurrentHashMap) {
        int navigationWidgetHeight;
        ViewControllerDao mcpcNavVisibilityProp = viewControllerDaoConcurrentHashMap.get("nav_bar_visibility_opts");
        if ((mcpcNavVisibilityProp != null && "0".equalsIgnoreCase(mcpcNavVisibilityProp.getPropertyValue())) || getNavigationWidget() == null) {
            navigationWidgetHeight = 0;
        } else {
            navigationWidgetHeight = getNavigationWidget().getHeight();
        }
        float viewPositionOnScreen = archeight + navigationWidgetHeight;
        backgroundArc.animate().yBy(viewPositionOnScreen - backgroundArc.getY())
                .setDuration(0);
    }


    @Override
    public void addData(Map<String, String> newValuesMap) {
        // A null key or value in newValuesMap makes ConcurrentHashMap.putAll throw a
        // NullPointerException.
        if (sharedModuleData == null) {
            sharedModuleData = new ConcurrentHashMap<>();
        }
        if (newValuesMap != null) {
            sharedModuleData.putAll(newValuesMap);
        }
    }

    /**
     * Places the arc at the view's screen position plus the navigation bar height, moving it by
     * the difference from its current y.
     */
    public void updateBackArcHeight(View view, int archeight, ConcurrentHashMap<String, ViewControllerDao> finalProps) {
        int navigationWidgetHeight;
        if (getNavigationWidget() != null) {
            navigationWidgetHeight = getNavigationWidget().getHeight();
        } else {
            navigationWidgetHeight = 0;
        }
        float viewPositionOnScreen = BaseMethods.viewPositionOnScreen(view, archeight) + navigationWidgetHeight;
        backgroundArc.animate().yBy(viewPositionOnScreen - backgroundArc.getY())
                .setDuration(0);
    }

    /**
     * Unlike the one-argument version, this removes VCs from the current list without restoring
     * the full list first and leaves the stored position as it is; the callback is posted after
     * the tabs update.
     */
    @Override
    public void removeVCFromModule(List<String> vcCSV, BaseFragment.FragmentCallback callback) {
        // Logic to remove the respected views.
        if (vcCSV != null) {
            for (int i = 0; i < vcCSV.size(); i++) {
                for (OrderedFragment fragment : orderedFragmentsWithTitles) {
                    if (fragment.getVcId().equalsIgnoreCase(vcCSV.get(i))) {
                        if (fragment.getFragment() != null) {
                            ((MCPBaseFragment) fragment.getFragment()).setFragmentVisibility(View.GONE);
                        }
                        orderedFragmentsWithTitles.remove(fragment);
                        break;
                    }
                }

            }
        }
        getNavigationWidget().updateTabs(orderedFragmentsWithTitles);
        if (callback != null) {
            getNavigationWidget().getTabs().post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * Sets the tab width of each fragment from the measured width of its title.
     *
     * @param orderedFragmentsWithTitles
     */
    private void setFragmentsTabWidth(List<OrderedFragment> orderedFragmentsWithTitles) {
        // The title is measured with a one-line TextView using the navigation bar title font, size
        // and selected colour, so widths match the titles the bar shows.
        View view = new TextView(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((TextView) view).setTextSize(BaseMethods.getAdjustedTextSize(String.valueOf(ThemeConfig.getInstance().getNavBarTitleFontSize()), activity));
        ((TextView) view).setTypeface(BaseMethods.get(activity,
                ThemeConfig.getInstance().getNavBarTitleFont()));
        ((TextView) view).setTextColor(Color.parseColor(
                ThemeConfig.getInstance().getNavBarSelectedColor()));
        ((TextView) view).setMaxLines(1);
        Rect bounds = new Rect();
        Paint textPaint = ((TextView) view).getPaint();

        // Each width is the text width plus an adjustment from "35", capped at 82% of the screen
        // size; with a 400 screen size, no width goes above 328.
        double modulateLength = BaseMethods.getScreenSize(activity) * 0.82;
        for (OrderedFragment fragment : orderedFragmentsWithTitles) {
            textPaint.getTextBounds(fragment.getTitleMsg(), 0, fragment.getTitleMsg().length(), bounds);
            int adjWidth = BaseMethods.widthAdjustment("35", activity);
            int finalWidth = Math.min(bounds.width() + adjWidth, (int) modulateLength);
            fragment.setTabWidth(finalWidth);
        }
    }

}
