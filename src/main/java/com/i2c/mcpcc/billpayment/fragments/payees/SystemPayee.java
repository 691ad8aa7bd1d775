/*
 * Shows the bill-pay system payees for the current card as a fragment inside a module container.
 * On becoming visible it loads payee groups and categories into payeesMap and payeeGroupsCount and
 * lists them. Tapping a category, picking a letter in the A-to-Z widget, or running a search each
 * makes a server call and shows the matching payees in a second list, with an empty-state layout
 * when nothing matches. Three flags (isCategoriesShown, isAtoZWidgetVisible, isMoreMenuOpened)
 * decide which list is visible, what back does and what the bottom More menu offers. Add and pay
 * actions open other modules by task id and hand them the card reference and the chosen payee as
 * shared data.
 */
package com.i2c.mcpcc.billpayment.fragments.payees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.adapters.SystemPayeeAdapter;
import com.i2c.mcpcc.billpayment.adapters.SystemPayeeDetailAdapter;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.billpayment.response.FetchBPGroupsAndCategoriesCreditResponse;
import com.i2c.mcpcc.billpayment.response.FindPayeeCreditResponse;
import com.i2c.mcpcc.billpayment.response.PayeeGroup;
import com.i2c.mcpcc.billpayment.response.PayeesList;
import com.i2c.mcpcc.billpayment.response.SystemPayeesItems;
import com.i2c.mcpcc.criteriafilters.dialog.MultiCriteriaSelector;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.CharSelectorWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class SystemPayee extends MCPBaseFragment {

    /**
     * Keys into CacheManager widget data. onRefreshUI reacts when a key holds "Y" and resets it to
     * "N" so each flag acts only once. ADD_CUSTOM_PAYEE_FROM_SYSTEM_PAYEE is also passed as data,
     * set to "Y", to the add-payee module opened by addMyPayee.
     */
    private final static String ADD_ANOTHER_SYSTEM_PAYEE = "ADD_ANOTHER_SYSTEM_PAYEE";
    private final static String ADD_CUSTOM_PAYEE_FROM_SYSTEM_PAYEE = "ADD_CUSTOM_PAYEE_FROM_SYSTEM_PAYEE";
    private EndlessRecyclerView rvSystemPayee;
    private EndlessRecyclerView rvSystemPayeeDetail;
    /**
     * Category items keyed by group, taken from the groups-and-categories response. A null or
     * empty map sends the screen to the no-record layout instead of the group list.
     */
    private Map<String, List<SystemPayeesItems>> payeesMap;
    /**
     * Group list from the same response, sorted by name after each load. It must be non-empty
     * together with payeesMap for the group list to be shown, and both are reused when the A-to-Z
     * widget closes.
     */
    private List<PayeeGroup> payeeGroupsCount;
    /**
     * True only while one category's payees are listed, set in fetchBPPayees' success callback.
     * Back and setupNavigation read it to choose between the category view and the group view.
     */
    private boolean isCategoriesShown;
    /**
     * Toggled by the Character submenu button. While true the A-to-Z selector is shown and the
     * More submenu offers the groups icon instead of the character icon.
     */
    private boolean isAtoZWidgetVisible;
    /**
     * Tracks whether the More submenu is open, so the next More tap closes it instead of opening
     * it. The Character and Add buttons and onPerformRightMenuButton reset it to false.
     */
    private boolean isMoreMenuOpened;
    private CardDao userDefaultCard;

    /**
     * The container's "position" value must be an integer string, or Integer.parseInt throws.
     * addSystemPayee uses it as an index into the tapped payee's address list.
     */
    final private View.OnClickListener btnAddToMyPayeeClickListener = (view) -> {
        int itemPosition = Integer.parseInt(moduleContainerCallback.getData("position"));
        PayeesList payeesItems = (PayeesList) view.getTag();
        addSystemPayee(itemPosition, payeesItems);
    };

    final private View.OnClickListener btnCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any open More submenu is closed before the category's payees are fetched, so the
            // menu does not stay open over the detail list.
            if (view.getTag() instanceof SystemPayeesItems) {
                SystemPayeesItems systemPayeesItems = (SystemPayeesItems) view.getTag();
                onPerformRightMenuButton();
                fetchBPPayees(userDefaultCard.getCardReferenceNo(), systemPayeesItems);
            }
        }
    };

    final private View.OnClickListener payBillCallBack = (view) -> {
        // The m_BillPay module gets the payee and the position index only when it resolves to a
        // ModuleContainer. The fragment is added on top in every case.
        if (view.getTag() instanceof PayeesList) {
            int itemPosition = Integer.parseInt(moduleContainerCallback.getData("position"));
            PayeesList payeesListItem = (PayeesList) view.getTag();
            DashboardMenuItem bilPayModuleMenuItem = new DashboardMenuItem();
            bilPayModuleMenuItem.setTaskId("m_BillPay");
            BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, bilPayModuleMenuItem);

            if (fragment instanceof ModuleContainer) {
                ModuleContainer moduleContainerFragment = (ModuleContainer) fragment;
                if (payeesListItem != null) {
                    moduleContainerFragment.addSharedDataObj("systemPayeeObj", payeesListItem);
                    moduleContainerFragment.addSharedDataObj("myPayeeObjIndex", itemPosition);
                }
            }
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    };

    final private View.OnClickListener btnAddToMyPayeeForOneLink = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The one-link add and pay buttons both fetch the whole category and act on its first
            // payee. The final argument selects the add flow (false) or the pay flow (true).
            if (view.getTag() instanceof SystemPayeesItems) {
                SystemPayeesItems systemPayeesItems = (SystemPayeesItems) view.getTag();

                fetchPayeeForOneLinkCategory(userDefaultCard.getCardReferenceNo(), systemPayeesItems, false);
            }
        }
    };

    final private View.OnClickListener payBillWithOneLink = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof SystemPayeesItems) {
                SystemPayeesItems systemPayeesItems = (SystemPayeesItems) view.getTag();
                fetchPayeeForOneLinkCategory(userDefaultCard.getCardReferenceNo(), systemPayeesItems, true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.fragment_system_payee, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userDefaultCard = MCPAppManager.getMcpManager().getCurrentCard();
        rvSystemPayee = contentView.findViewById(R.id.rvSystemPayee);
        rvSystemPayee.setLayoutManager(new LinearLayoutManager(activity));
        rvSystemPayeeDetail = contentView.findViewById(R.id.rvSystemPayeeDetail);
        rvSystemPayeeDetail.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void onCharSelected(KeyValuePair selectedKeyValue) {
        super.onCharSelected(selectedKeyValue);
        fetchBPAllPayees(userDefaultCard.getCardReferenceNo(), selectedKeyValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This simple class name is the same name used for every navigation and child-property
        // update on the module container.
        vc_id = SystemPayee.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * Performs the action on back press when left menu button (Navigation Button) is clicked
     *
     * @return true - to override the base functioning, false - to let the base functioning happen
     */
    @Override
    public boolean onLeftButtonClicked() {
        // Back moves through three states. In the category detail view with the A-to-Z widget
        // hidden, it returns to the group list and clears the title. With only the A-to-Z widget
        // open, it closes the widget, which restores the group list. In every other state,
        // including both flags true, the base back behavior runs.
        if (isCategoriesShown && !isAtoZWidgetVisible) {
            isCategoriesShown = false;
            rvSystemPayee.setVisibility(View.VISIBLE);
            rvSystemPayeeDetail.setVisibility(View.GONE);
            setupNavigation("");
            return true;
        } else if (!isCategoriesShown && isAtoZWidgetVisible) {
            isAtoZWidgetVisible = false;
            showAtoZSearch(false);
            return true;
        }
        return super.onLeftButtonClicked();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        //Checking if another system payee was added, then going back to the groups list
        if ("Y".equalsIgnoreCase(CacheManager.getInstance().getWidgetData().get(ADD_ANOTHER_SYSTEM_PAYEE))) {
            CacheManager.getInstance().addWidgetData(ADD_ANOTHER_SYSTEM_PAYEE, "N");
            if (contentView != null && payeesMap != null) {
                onLeftButtonClicked();
            }
        }

        if ("Y".equalsIgnoreCase(CacheManager.getInstance().getWidgetData().get(ADD_CUSTOM_PAYEE_FROM_SYSTEM_PAYEE))) {
            CacheManager.getInstance().addWidgetData(ADD_CUSTOM_PAYEE_FROM_SYSTEM_PAYEE, "N");
            // If a custom payee was added from this screen, the container steps back to its
            // previous page.
            moduleContainerCallback.goPrev();
        }
        // Visibility of the More button is recomputed on every refresh, because the manual-payee
        // permission and the flags may have changed.
        checkRightMenuForManualPayee();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // When the page becomes visible, groups are fetched if no data is loaded yet, which covers
        // the first visit or an earlier empty result. It then returns early, because the fetch
        // callback sets up the bottom menu itself, through setupBottomMenu or showNRFCompleteAtoZ.
        // If the view or card is missing, or data already exists, the menu is set up directly.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(activity, SystemPayee.class.getSimpleName());
            if (contentView != null) {
                if (payeesMap == null || payeesMap.isEmpty() || payeeGroupsCount == null || payeeGroupsCount.isEmpty()) {
                    if (userDefaultCard != null) {
                        fetchBPAllPayees(userDefaultCard.getCardReferenceNo());
                        return;
                    }
                }
            }
            setupBottomMenu();
        }
    }

    private void fetchBPAllPayees(String cardReferenceNo, KeyValuePair selectedKeyValue) {
        // Sends the letter pair's key together with "0" to the first-character lookup. On success
        // it shows the detail list, or the empty layout for that letter, and hides the group list.
        showProgressDialog();

        AppManager.getServiceManager().getService(BillPaymentApi.class)
                .findBillPayeeByFirstCharacter(cardReferenceNo, selectedKeyValue.getKey(), "0")
                .enqueue(new RetrofitCallback<ServerResponse<FindPayeeCreditResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<FindPayeeCreditResponse> serverResponse) {

                        rvSystemPayeeDetail.setVisibility(View.VISIBLE);
                        // The empty-state decision runs after the detail list is made visible, so
                        // an empty or null result hides the list again and shows the no-payee
                        // layout.
                        setupNoPayeeAddedLayout(serverResponse.getResponsePayload().getPayeesList() != null && !serverResponse.getResponsePayload().getPayeesList().isEmpty(), selectedKeyValue);
                        rvSystemPayeeDetail.setAdapter(new SystemPayeeDetailAdapter(SystemPayee.this, serverResponse.getResponsePayload().getPayeesList(), btnAddToMyPayeeClickListener, payBillCallBack));
                        rvSystemPayee.setVisibility(View.GONE);
                        hideProgressDialog();
                    }
                });

    }

    /**
     * Switches between the detail list and the empty-state container. isItemAdded=true hides the
     * container and shows the list.
     */
    private void setupNoPayeeAddedLayout(boolean isItemAdded, KeyValuePair selectedKeyValue) {

        LinearLayout llNoSystemPayee = contentView.findViewById(R.id.llNoSystemPayee);

        if (isItemAdded) {
            rvSystemPayeeDetail.setVisibility(View.VISIBLE);
            llNoSystemPayee.setVisibility(View.GONE);
        } else {
            rvSystemPayeeDetail.setVisibility(View.GONE);
            llNoSystemPayee.setVisibility(View.VISIBLE);
            //add empty payee details to share view
            if (llNoSystemPayee.getChildCount() > 0) {
                llNoSystemPayee.removeAllViews();
            }
            // The shared value is published before the widget is created, so it is in place when
            // the widget is built. A null pair gives an empty string. A search supplies the
            // searched payee name.
            baseModuleCallBack.addWidgetSharedData("$SystemPayeeChar$", selectedKeyValue == null ? "" : selectedKeyValue.getValue());
            WidgetVCUtil.createWidgetVC(llNoSystemPayee, R.layout.layout_no_system_payee_added, null, SystemPayee.this, "NoSystemPayee");
        }
    }

    /**
     * To setup the bottom menu and navigations
     */
    private void setupBottomMenu() {
        // Resets PayeeSearch and More to their inactive state, makes both visible and attaches
        // listeners for PayeeSearch, More, Character and Add. Each listener reads the flags when
        // tapped, not when attached.
        moduleContainerCallback.setMenuBtnState("PayeeSearch", false);
        moduleContainerCallback.setMenuBtnVisibility("PayeeSearch", Boolean.TRUE);
        moduleContainerCallback.setMenuBtnListener("PayeeSearch", view -> openSearchFilterSelector());
        moduleContainerCallback.setMenuBtnVisibility("More", Boolean.TRUE);
        moduleContainerCallback.setMenuBtnState("More", false);
        controller().hideSubMenus();
        moduleContainerCallback.setMenuBtnListener("More", view -> {

            // In the category detail view without the A-to-Z widget, More acts as a direct
            // add-payee button and never opens the submenu.
            if (isCategoriesShown && !isAtoZWidgetVisible) {
                addMyPayee();
            } else {

                if (isMoreMenuOpened) {
                    moduleContainerCallback.setMenuBtnState("More", false);
                    controller().hideSubMenus();
                } else {
                    moduleContainerCallback.setMenuBtnState("More", true);
                    // With manual payees allowed, the submenu carries Character and Add tags and
                    // images that depend on the A-to-Z state. Without permission, it carries only
                    // the Character entry.
                    if (isAllowManualBillPayee()) {
                        if (isAtoZWidgetVisible) {

                            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_sub_menu_images", "ic_show_system_payee_groups,ic_add_fill_btn");
                        } else {
                            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_sub_menu_images", "ic_char_btn");
                        }
                        moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_sub_menu_btn_tag", "Character,Add");
                        moduleContainerCallback.setMenuBtnVisibility("Add", Boolean.TRUE);
                    } else {
                        if (isAtoZWidgetVisible) {
                            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_sub_menu_images", "ic_show_system_payee_groups");
                        } else {
                            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_sub_menu_images", "ic_char_btn");
                        }
                        moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_sub_menu_btn_tag", "Character");
                    }
                    moduleContainerCallback.setMenuBtnVisibility("Character", Boolean.TRUE);
                }
                // The flag flips after either branch, so the next More tap does the opposite.
                isMoreMenuOpened = !isMoreMenuOpened;
            }
        });

        // Closes the More submenu, toggles the A-to-Z widget and swaps the Character icon. The
        // groups icon shows while the widget is open, meaning a tap returns to groups, and the
        // character icon shows otherwise.
        moduleContainerCallback.setMenuBtnListener("Character", view -> {
            moduleContainerCallback.setMenuBtnState("More", false);
            controller().hideSubMenus();
            isMoreMenuOpened = false;
            isAtoZWidgetVisible = !isAtoZWidgetVisible;
            showAtoZSearch(isAtoZWidgetVisible);
            if (isAtoZWidgetVisible) {
                moduleContainerCallback.setMenuBtnImage("ic_show_system_payee_groups", "Character");
            } else {
                moduleContainerCallback.setMenuBtnImage("ic_char_btn", "Character");
            }
        });

        // Closes the submenu and clears its flag before leaving for the add-payee module.
        moduleContainerCallback.setMenuBtnListener("Add", view -> {
            moduleContainerCallback.setMenuBtnState("More", false);
            controller().hideSubMenus();
            isMoreMenuOpened = false;
            addMyPayee();
        });
        // The search state is reset and the submenus hidden once more at the end, after all
        // listeners are attached.
        moduleContainerCallback.setMenuBtnState("PayeeSearch", false);
        controller().hideSubMenus();
    }

    /**
     * To setup top navigation visibility and UI
     *
     * @param title Title of the screen
     */
    private void setupNavigation(String title) {
        // The category detail view (categories shown, A-to-Z hidden) gets the category title in
        // the upper-left slot and an add icon on More. Every other state gets the more-menu icon.
        // isCategoriesShown must already be set before this call.
        if (isCategoriesShown && !isAtoZWidgetVisible) {
            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "upr_lft_btn_opts", "3");
            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "upr_lft_btn_msg_id", title);
            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_menu_btn_inactive_img", "ic_add_btn");
            moduleContainerCallback.setMenuBtnImage("ic_add_btn", "More");
        } else {
            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "upr_lft_btn_opts", "2");
            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_menu_btn_inactive_img", "ic_more_menu");
            moduleContainerCallback.setMenuBtnImage("ic_more_menu", "More");

        }
        checkRightMenuForManualPayee();
        // The submenu images and the Character icon follow the A-to-Z flag. The change is then
        // pushed with updateNavigation.
        if (isAtoZWidgetVisible) {
            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_sub_menu_images", "ic_show_system_payee_groups,ic_add_fill_btn");
            moduleContainerCallback.setMenuBtnImage("ic_show_system_payee_groups", "Character");
        } else {
            moduleContainerCallback.updateChildVCProperty(SystemPayee.class.getSimpleName(), "ryt_sub_menu_images", "ic_char_btn,ic_add_fill_btn");
            moduleContainerCallback.setMenuBtnImage("ic_char_btn", "Character");
        }
        moduleContainerCallback.updateNavigation(activity, SystemPayee.class.getSimpleName());
    }

    private void openSearchFilterSelector() {
        MultiCriteriaSelector multiCriteriaSelector = new MultiCriteriaSelector();
        multiCriteriaSelector.setTaskID("m_BillPaymentFilter");
        // A non-empty query runs the filtered search and marks the search button active. A null or
        // empty query reloads the full group list and marks it inactive.
        multiCriteriaSelector.setFilterCallback(query -> {
            if (query != null && !query.isEmpty()) {
                fetchPayeesFromSearch(query);
                moduleContainerCallback.setMenuBtnState("PayeeSearch", true);
            } else {
                fetchBPAllPayees(userDefaultCard.getCardReferenceNo());
                moduleContainerCallback.setMenuBtnState("PayeeSearch", false);
            }
        });
        multiCriteriaSelector.setBlurredListener(this);
        showBottomDialogWithBlurredBackground(getChildFragmentManager(), multiCriteriaSelector);
    }

    /**
     * Closes the right menu and its sub menus if they are open
     */
    private void onPerformRightMenuButton() {
        // Does nothing when the submenu is already closed. Otherwise it closes the submenu, and
        // the flip sets the flag back to false.
        if (isMoreMenuOpened) {
            moduleContainerCallback.setMenuBtnState("More", false);
            controller().hideSubMenus();
            isMoreMenuOpened = !isMoreMenuOpened;
        }
    }

    /**
     * To check whether adding manual payees is allowed
     *
     * @return true if allowed else false
     */
    private boolean isAllowManualBillPayee() {
        // Manual payees are allowed only when the secure slider menus contain the m_AddEditPayee
        // task.
        return Methods.containsMenuItem("m_AddEditPayee", AppManager.getCacheManager().getSecureSliderMenus());
    }

    /**
     * To check whether the add options in the right button is needed or not
     */
    private void checkRightMenuForManualPayee() {
        // More is hidden only in the category detail view without the A-to-Z widget and without
        // manual-payee permission. For example, isCategoriesShown=true, isAtoZWidgetVisible=false
        // and not allowed gives false || false || false = hidden, because More would only add a
        // payee there.
        moduleContainerCallback.setMenuBtnVisibility("More", !isCategoriesShown || isAtoZWidgetVisible || isAllowManualBillPayee());
    }

    /**
     * Shows or hides the A to Z widget UI
     */
    private void showAtoZSearch(boolean show) {
        // Opening the widget preselects "A". Closing it hides the widget and clears the empty
        // layout, then redraws the group list from cached payeesMap and payeeGroupsCount without a
        // new request.
        if (show) {
            contentView.findViewById(R.id.bwvAtoZSearch).setVisibility(View.VISIBLE);
            CharSelectorWidget charSelectorWidget = (CharSelectorWidget) ((BaseWidgetView) contentView.findViewById(R.id.bwvAtoZSearch)).getWidgetView();
            charSelectorWidget.setSelectedChar("A");
        } else {
            contentView.findViewById(R.id.bwvAtoZSearch).setVisibility(View.GONE);
            // Passing true here only hides the empty container. It also makes the detail list
            // visible, which the next line hides again.
            setupNoPayeeAddedLayout(true, null);
            rvSystemPayeeDetail.setVisibility(View.GONE);
            rvSystemPayee.setVisibility(View.VISIBLE);
            if (payeesMap == null || payeesMap.isEmpty() || payeeGroupsCount == null || payeeGroupsCount.isEmpty()) {
                showNRFCompleteAtoZ();
            } else {
                rvSystemPayee.setAdapter(new SystemPayeeAdapter(SystemPayee.this, payeesMap, btnCategoryClickListener, payeeGroupsCount, btnAddToMyPayeeForOneLink, payBillWithOneLink));
            }
        }
    }

    /**
     * To handle the no record found condition
     */
    private void showNRFCompleteAtoZ() {
        // The bottom menu is set up first, so search and A-to-Z stay usable when no groups exist.
        // The empty layout is then shown with no letter.
        setupBottomMenu();
        rvSystemPayee.setVisibility(View.GONE);
        setupNoPayeeAddedLayout(false, null);
        if (contentView.findViewById(R.id.infoText) != null) {
            contentView.findViewById(R.id.infoText).setVisibility(View.INVISIBLE);
        }
        if (contentView.findViewById(R.id.titleInfo) != null) {
            BaseWidgetView titleInfo = contentView.findViewById(R.id.titleInfo);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleInfo.getLayoutParams();
            // The 20 is added to the current bottom margin in pixels, so each call increases it
            // again, for example 0 to 20 to 40. The parent of titleInfo must use LinearLayout
            // params, or the cast fails.
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + 20);
            titleInfo.setLayoutParams(params);
        }
    }

    /**
     * It will call add my payees from this screen
     */
    private void addMyPayee() {
        // Opens the m_AddEditPayee module with its menu disabled. The card reference and the "Y"
        // flag are passed only when a card reference exists, and the fragment is added on top
        // either way.
        DashboardMenuItem moduleMenuItem = new DashboardMenuItem();
        moduleMenuItem.setMenuEnable(false);
        moduleMenuItem.setTaskId("m_AddEditPayee");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, moduleMenuItem);
        if (fragment instanceof ModuleContainer) {
            if (userDefaultCard != null && userDefaultCard.getCardReferenceNo() != null) {
                ModuleContainer moduleContainerFragment = (ModuleContainer) fragment;
                moduleContainerFragment.addData("cardReferenceNo", userDefaultCard.getCardReferenceNo());
                moduleContainerFragment.addData(ADD_CUSTOM_PAYEE_FROM_SYSTEM_PAYEE, "Y");
            }
        }
        addFragmentOnTopWithFadeAnimation(fragment);
    }

    /**
     * Method to fetch the payees for a particular category
     *
     * @param cardReferenceNo getting the cardReferenceNo
     * @param systemPayees    get the selected payee category
     */
    private void fetchBPPayees(String cardReferenceNo, SystemPayeesItems systemPayees) {

        // A null or empty card reference skips the request silently, and no progress dialog is
        // shown.
        if (!BaseMethods.isNullOrEmptyString(cardReferenceNo)) {
            Call<ServerResponse<FindPayeeCreditResponse>> serverCall = AppManager.getServiceManager().getService(BillPaymentApi.class).findBillPayeeByCategory(cardReferenceNo, systemPayees.getPayeeCategoryId());
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<FindPayeeCreditResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<FindPayeeCreditResponse> serverResponse) {
                    // The flag is set before setupNavigation because that method reads it to build
                    // the category-view navigation.
                    isCategoriesShown = true;
                    String title = systemPayees.getPayeeCategoryDesc();
                    setupNavigation(BaseMethods.isNullOrEmptyString(title) ? "" : title);
                    // INVISIBLE keeps the group list's layout space, while the other paths use
                    // GONE.
                    rvSystemPayee.setVisibility(View.INVISIBLE);
                    rvSystemPayeeDetail.setVisibility(View.VISIBLE);
                    // The response list is copied into a fresh list, so a null payee list becomes
                    // an empty adapter instead of a null one.
                    List<PayeesList> listItems = new ArrayList<>();
                    if (serverResponse.getResponsePayload().getPayeesList() != null) {
                        List<PayeesList> payeesListItems = serverResponse.getResponsePayload().getPayeesList();
                        listItems.addAll(payeesListItems);
                    }
                    rvSystemPayeeDetail.setAdapter(new SystemPayeeDetailAdapter(SystemPayee.this, listItems, btnAddToMyPayeeClickListener, payBillCallBack));
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Method to fetch the system payees categorised model
     *
     * @param cardReferenceNo it gets the card reference no for the card
     */
    private void fetchBPAllPayees(String cardReferenceNo) {
        // Unlike the category and one-link fetches, this one sends the card reference without
        // checking it. It always passes "0" as the second argument.
        Call<ServerResponse<FetchBPGroupsAndCategoriesCreditResponse>> serverCall = AppManager.getServiceManager().getService(BillPaymentApi.class).fetchBPGroupsAndCategories(cardReferenceNo, "0");
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<FetchBPGroupsAndCategoriesCreditResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<FetchBPGroupsAndCategoriesCreditResponse> serverResponse) {
                hideProgressDialog();
                FetchBPGroupsAndCategoriesCreditResponse groupsAndCategoriesCreditResponse = serverResponse.getResponsePayload();
                // Both fields are replaced on every success, including with null, so an empty
                // reload also clears the cached groups that showAtoZSearch uses.
                payeesMap = groupsAndCategoriesCreditResponse.getPayeeMap();
                payeeGroupsCount = groupsAndCategoriesCreditResponse.getPayeesCountByGroupList();
                // Sorting happens in place on the list that payeeGroupsCount now references,
                // before either the adapter or the no-record check reads it.
                sortPayeesInAlphabeticOrder(payeeGroupsCount);

                if (payeesMap == null || payeesMap.isEmpty() || payeeGroupsCount == null || payeeGroupsCount.isEmpty()) {
                    showNRFCompleteAtoZ();
                } else {
                    rvSystemPayee.setAdapter(new SystemPayeeAdapter(SystemPayee.this, payeesMap, btnCategoryClickListener, payeeGroupsCount, btnAddToMyPayeeForOneLink, payBillWithOneLink));
                    setupBottomMenu();
                    rvSystemPayee.setVisibility(View.VISIBLE);
                    rvSystemPayeeDetail.setVisibility(View.GONE);
                    hideNoSystemPayeeContainer();
                }
            }
        });
    }

    /**
     * Sorting the data in alphabetical order
     *
     * @param payeeGroups represents the list of payees
     */
    private void sortPayeesInAlphabeticOrder(List<PayeeGroup> payeeGroups) {
        // Names are lowercased in the app's default language locale and then compared ignoring
        // case. For example, "Water" and "electricity" compare as "water" against "electricity",
        // which is positive, so Electricity sorts first. When either name is null or empty, the
        // comparator returns -1, placing the first argument before the second.
        if (payeeGroups != null && !payeeGroups.isEmpty()) {
            Collections.sort(payeeGroups, (o1, o2) -> {
                String appLanguage = CacheManager.getInstance().getAppDefaultLanguage();
                if (!BaseMethods.isNullOrEmptyString(o1.getGroupName()) && !BaseMethods.isNullOrEmptyString(o2.getGroupName())) {
                    return o1.getGroupName().toLowerCase(new Locale(appLanguage)).compareToIgnoreCase(o2.getGroupName().toLowerCase(new Locale(appLanguage)));
                }
                return -1;
            });
        }
    }

    /**
     * Opens the add system payee screen for the given payee and address position
     */
    private void addSystemPayee(int itemPosition, PayeesList systemPayee) {
        // itemPosition indexes the payee's address list, so it must lie within that list's bounds.
        // The card reference is passed only when known, but the payee and the selected address are
        // always passed when the module is a ModuleContainer.
        DashboardMenuItem moduleMenuItem = new DashboardMenuItem();
        moduleMenuItem.setMenuEnable(false);
        moduleMenuItem.setTaskId("m_AddEditSystemPayee");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, moduleMenuItem);

        if (fragment instanceof ModuleContainer) {
            if (userDefaultCard != null && userDefaultCard.getCardReferenceNo() != null) {
                ModuleContainer moduleContainerFragment = (ModuleContainer) fragment;
                moduleContainerFragment.addData("cardReferenceNo", userDefaultCard.getCardReferenceNo());
            }
            ModuleContainer moduleContainerFragment = (ModuleContainer) fragment;
            moduleContainerFragment.addSharedDataObj("systemPayee", systemPayee);
            moduleContainerFragment.addSharedDataObj("systemPayeeAddress", systemPayee.getAddressInfoList().get(itemPosition));
        }
        addFragmentOnTopWithFadeAnimation(fragment);
    }

    /**
     * To hide the no system payee container
     */
    private void hideNoSystemPayeeContainer() {
        // Looks the container up by id each time and hides it only if it exists in the layout.
        if (contentView.findViewById(R.id.llNoSystemPayee) != null) {
            contentView.findViewById(R.id.llNoSystemPayee).setVisibility(View.GONE);
        }
    }

    /**
     * To fetch the payee for one link category
     *
     * @param cardReferenceNo is the card reference number
     * @param systemPayees    represents the system payee
     * @param isPayBill       represents if the pay bill button is clicked
     */
    private void fetchPayeeForOneLinkCategory(String cardReferenceNo, SystemPayeesItems systemPayees, boolean isPayBill) {
        // Uses the same by-category lookup as fetchBPPayees, but never shows a list. It opens the
        // pay or add module for the first payee returned. A null or empty result opens nothing and
        // only hides the progress dialog.
        if (!BaseMethods.isNullOrEmptyString(cardReferenceNo)) {
            Call<ServerResponse<FindPayeeCreditResponse>> serverCall = AppManager.getServiceManager().getService(BillPaymentApi.class).findBillPayeeByCategory(cardReferenceNo, systemPayees.getPayeeCategoryId());
            showProgressDialog();
            serverCall.enqueue(new RetrofitCallback<ServerResponse<FindPayeeCreditResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<FindPayeeCreditResponse> serverResponse) {
                    if (serverResponse != null && serverResponse.getResponsePayload() != null && serverResponse.getResponsePayload().getPayeesList() != null
                            && !serverResponse.getResponsePayload().getPayeesList().isEmpty()) {
                        List<PayeesList> listItems = new ArrayList<>();
                        List<PayeesList> payeesListItems = serverResponse.getResponsePayload().getPayeesList();
                        listItems.addAll(payeesListItems);
                        PayeesList systemPayee = listItems.get(0);
                        if (systemPayee != null) {
                            // The pay flow also reads the container's "position" and marks the
                            // call with FrmMyPayees "N". The add flow passes the card reference
                            // when known and the payee, but no address, unlike addSystemPayee.
                            if (isPayBill) {
                                int itemPosition = Integer.parseInt(moduleContainerCallback.getData("position"));
                                DashboardMenuItem moduleMenuItem = new DashboardMenuItem();
                                moduleMenuItem.setTaskId("m_BillPay");
                                BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, moduleMenuItem);
                                if (fragment instanceof ModuleContainer) {
                                    ModuleContainer moduleContainerFragment = (ModuleContainer) fragment;
                                    moduleContainerFragment.addData("FrmMyPayees", "N");
                                    moduleContainerFragment.addSharedDataObj("systemPayeeObj", systemPayee);
                                    moduleContainerFragment.addSharedDataObj("myPayeeObjIndex", itemPosition);
                                }
                                addFragmentOnTopWithFadeAnimation(fragment);
                            } else {
                                DashboardMenuItem moduleMenuItem = new DashboardMenuItem();
                                moduleMenuItem.setMenuEnable(false);
                                moduleMenuItem.setTaskId("m_AddEditSystemPayee");
                                BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, moduleMenuItem);

                                if (fragment instanceof ModuleContainer) {
                                    if (userDefaultCard != null && userDefaultCard.getCardReferenceNo() != null) {
                                        ModuleContainer moduleContainerFragment = (ModuleContainer) fragment;
                                        moduleContainerFragment.addData("cardReferenceNo", userDefaultCard.getCardReferenceNo());
                                    }
                                    ModuleContainer moduleContainerFragment = (ModuleContainer) fragment;
                                    moduleContainerFragment.addSharedDataObj("systemPayee", systemPayee);
                                }
                                addFragmentOnTopWithFadeAnimation(fragment);
                            }
                        }
                    }
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * The caller's query map is changed in place: the card reference is added under
     * "cardReferenceNo" when it is non-empty, and the map is then sent whole as the search.
     */
    public void fetchPayeesFromSearch(ConcurrentHashMap<String, String> query) {
        if (query == null) {
            return;
        }
        if (!BaseMethods.isNullOrEmptyString(userDefaultCard.getCardReferenceNo())) {
            query.put("cardReferenceNo", userDefaultCard.getCardReferenceNo());
        }
        Call<ServerResponse<FindPayeeCreditResponse>> serverCall = AppManager.getServiceManager().getService(BillPaymentApi.class).findBillPayee(query);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<FindPayeeCreditResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<FindPayeeCreditResponse> serverResponse) {
                // A non-empty result shows the detail list and hides the empty container.
                // Otherwise the empty layout is built with the searched payee name read from the
                // query. The group list is hidden in both cases.
                rvSystemPayeeDetail.setVisibility(View.VISIBLE);
                if (serverResponse.getResponsePayload().getPayeesList() != null && serverResponse.getResponsePayload().getPayeesList().size() > 0) {
                    rvSystemPayeeDetail.setAdapter(new SystemPayeeDetailAdapter(SystemPayee.this, serverResponse.getResponsePayload().getPayeesList(), btnAddToMyPayeeClickListener, payBillCallBack));
                    hideNoSystemPayeeContainer();
                } else {
                    KeyValuePair selectedKeyValue = new KeyValuePair("payeeRequestInfo.payeeName", query.get("payeeRequestInfo.payeeName"));
                    setupNoPayeeAddedLayout(false, selectedKeyValue);
                }
                rvSystemPayee.setVisibility(View.GONE);
                hideProgressDialog();
            }
        });
    }
}
