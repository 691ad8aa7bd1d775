/*
 * Shows the user's friends-and-family buddies in a list, refetching them from the server whenever
 * a card loads and when other screens leave a "1" flag in the module container. A successful fetch
 * stores the buddies in the shared MCP manager, builds the adapter and rebuilds the search
 * accessory view. Edit, transfer, add, delete and search actions then read that stored state or
 * the view tags, and hand data to the next screen through the container's shared data before
 * jumping there. Bottom-menu Add/Search buttons are reconfigured after every fetch, delete and
 * visibility change, so their state depends on the last call.
 */
package com.i2c.mcpcc.friendsandfamily.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.friendsandfamily.adapter.FnfAdapter;
import com.i2c.mcpcc.friendsandfamily.api.FnfBuddyApi;
import com.i2c.mcpcc.friendsandfamily.response.DeleteResponse;
import com.i2c.mcpcc.friendsandfamily.response.FnfAccountsResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.BuddyDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.libraries.InputAccessoryView.InputAccessoryViewHandler;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * category Add New Buddies.
 * <ul>
 * <li>Display buddy list</li>
 * </ul>
 *
 * @see MCPBaseFragment
 */
public class FnFList extends MCPBaseFragment {

    /**
     * Shared-data key under which the local search result list is handed to the search result
     * screen.
     */
    public static final String LOCAL_SEARCH_RESULT = "localSearchResult";
    /**
     * Shared-data key for the raw comma-separated add-buddy options string taken from the fetch
     * response.
     */
    public static final String FNF_OPTIONS = "fnfOptions";
    /**
     * Shared-data key for the external buddy parameters, passed to the add and edit screens.
     */
    public static final String FNF_CONFIG = "fnfConfig";
    public static final String RYT_BTN_IMG_NAME = "ic_add_btn"; //Add New Buddy Button's image name
    /**
     * Latest buddy list from the server, replaced by both the fetch and the delete responses; null
     * until the first successful response.
     */
    private List<BuddyDao> fnFServerList;

    /**
     * Set to the fetched list size in the fetch callback and compared with the list size in the
     * scroll listener.
     */
    private int totalNoOfBuddies;
    /**
     * Guard read by the scroll listener, set just before a scroll-triggered fetch and cleared at
     * the end of initFnFAdapter.
     */
    private boolean isfnfsLoading;

    /**
     * Buddy chosen in deleteItemDialog, kept so the dialog callback can send the delete request
     * after confirmation.
     */
    private BuddyDao deletedBuddy;
    private GenericInfoDialog deleteFnFDialog;
    private FnfAdapter fnfAdapter;
    private EndlessRecyclerView rvFnfList;

    /**
     * Comma-separated add-buddy options, split in fetchFnFOptions.
     */
    private String fnfOptionsArray;
    private FnfAccountsResponse.MiscBuddyParamBean fnfConfig;
    /**
     * Handle of the search accessory view; null until setSearchListener runs, so every show or
     * hide checks it first.
     */
    private InputAccessoryViewHandler.Handle handle;

    public FnFList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the identifier is already set while the base class's
        // onCreate runs.
        vc_id = FnFList.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_fnf_list, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // contentView was inflated in onCreateView, which runs before this method.
        rvFnfList = contentView.findViewById(R.id.rvFnFList);

        ButtonWidget btnAddNewBuddy = (ButtonWidget) contentView.<BaseWidgetView>findViewById(R.id.btnAddNewFnf)
                .getWidgetView();

        // The layout manager is set here, before any adapter is attached, and the scroll listener
        // later casts it back to LinearLayoutManager.
        rvFnfList.setLayoutManager(new LinearLayoutManager(activity));

        if (btnAddNewBuddy != null) {
            // The button only opens the add-buddy flow; it does not refresh the list.
            btnAddNewBuddy.setTouchListener(v -> fetchFnFOptions());
        }
    }

    @Override
    public void onCardLoad(CardDao selectedCard) {
        super.onCardLoad(selectedCard);
        // Every card load triggers a full refetch of the buddy list.
        fetchFnFList();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            // Clears the cached search keyword before setSearchListener may run below, so a
            // rebuilt search view starts without the old query.
            AppManager.getCacheManager().setSearchedKeyWordTH("");
            moduleContainerCallback.updateParentNavigation(activity, FnFList.class.getSimpleName());
            // Either container flag set to "1" triggers a refetch; if both are "1", two requests
            // are sent.
            if (rvFnfList != null && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("shouldRequestFnf"))
                && "1".equalsIgnoreCase(moduleContainerCallback.getData("shouldRequestFnf"))) {
                fetchFnFList();
            }
            if (rvFnfList != null && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("shouldRequestEditFnf"))
                && "1".equalsIgnoreCase(moduleContainerCallback.getData("shouldRequestEditFnf"))) {
                fetchFnFList();
            }
            if (!BaseMethods.isNullOrEmptyString("should_clear_search_bar")
                    && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("should_clear_search_bar"))) {
                setSearchListener();
            }

            // Both flags are reset to "0" after being read, so the next visibility change does not
            // refetch unless another screen sets them again.
            moduleContainerCallback.addData("shouldRequestFnf", "0");
            moduleContainerCallback.addData("shouldRequestEditFnf", "0");
            moduleContainerCallback.addWidgetSharedData("should_clear_search_bar", "N");

            // Deferred by 100 ms on this thread's handler; the Search button is shown only when
            // the stored list has entries.
            new android.os.Handler().postDelayed(() -> setupBottomMenu(
                fnFServerList != null && !fnFServerList.isEmpty()), 100);
        }
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        setupBottomMenu(fnFServerList != null && !fnFServerList.isEmpty());

        // Forces Add visible after setupBottomMenu, overriding the empty-list branch that hides
        // it.
        moduleContainerCallback.setMenuBtnVisibility("Add", true);
    }

    /**
     * Hides the buddy list and shows the layout for an empty list.
     */
    private void setupNoBuddyFoundLayout() {
        rvFnfList.setVisibility(View.GONE);
        contentView.<BaseWidgetView>findViewById(R.id.llNoFnfFound).setVisibility(View.VISIBLE);
    }

    /**
     * Api call to get list of all friends and family members
     */
    private void fetchFnFList() {
        Call<ServerResponse<FnfAccountsResponse>> fnfListReq = AppManager.getServiceManager()
                .getService(FnfBuddyApi.class)
                .fetchManageBuddies();
        // The progress dialog is hidden in both onSuccess and onError.
        showProgressDialog();
        fnfListReq.enqueue(new RetrofitCallback<ServerResponse<FnfAccountsResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<FnfAccountsResponse> body) {
                hideProgressDialog();
                // Add and Search are hidden before the payload check, so a null payload or account
                // list leaves both hidden and the old list on screen.
                moduleContainerCallback.setMenuBtnVisibility("Add", false);
                moduleContainerCallback.setMenuBtnVisibility("Search", false);

                if (body == null || body.getResponsePayload() == null
                        || body.getResponsePayload().getFnfAccounts() == null) {
                    return;
                }

                // Rebuilds the search accessory view after each successful fetch.
                setSearchListener();

                // The shared MCP store is the list searchFromFnFList filters, so search always
                // uses the latest fetched data.
                MCPAppManager.getMcpManager()
                        .setBuddies(body.getResponsePayload().getFnfAccounts());
                fnFServerList = body.getResponsePayload().getFnfAccounts();
                totalNoOfBuddies = fnFServerList.size();

                if (body.getResponsePayload().getMiscParameters() != null) {
                    // Options are kept locally for fetchFnFOptions and also shared with other
                    // screens under FNF_OPTIONS.
                    fnfOptionsArray = body.getResponsePayload().getMiscParameters().getAddFnfOptions();
                    moduleContainerCallback.addSharedDataObj(FNF_OPTIONS, fnfOptionsArray);
                }
                initFnFAdapter(fnFServerList);
                if (moduleContainerCallback != null) {
                    BaseMethods.setViewFocus(moduleContainerCallback.getLeftButton());
                }
                // Assigned after the adapter is built; edit and add handlers read it only when
                // tapped, so they see this value.
                fnfConfig = body.getResponsePayload().getExternalFNFParameters();
            }

            @Override
            protected void onError(ResponseCodes errorCodes) {
                super.onError(errorCodes);
                hideProgressDialog();
            }
        });
    }

    /**
     * Sets up Adapter for RecyclerView to display a list of buddies.
     *
     * @param buddiesItems buddyList to be displayed
     */
    private void initFnFAdapter(List<BuddyDao> buddiesItems) {
        // An empty or null list shows the empty layout and hides Add, but still wires Add to the
        // add-buddy flow.
        if (buddiesItems == null || buddiesItems.isEmpty()) {
            setupNoBuddyFoundLayout();
            setupBottomMenu(false);
            moduleContainerCallback.setMenuBtnVisibility("Add", false);
            moduleContainerCallback.setMenuBtnState("Add", false);


            moduleContainerCallback.setMenuBtnListener("Add", view -> fetchFnFOptions());

        } else {
            setupBottomMenu(true);
            contentView.findViewById(R.id.llNoFnfFound).setVisibility(View.GONE);
            rvFnfList.setVisibility(View.VISIBLE);

            // A new scroll listener is added each time a non-empty list is shown; earlier
            // listeners are not removed.
            setScrollingListener();

            // The adapter receives this fragment plus the edit and transfer listeners; the last
            // argument is null.
            fnfAdapter = new FnfAdapter(
                    buddiesItems,
                    this,
                    editFnFCallBack,
                    transferFundsCallBack,
                    null
            );

            rvFnfList.setAdapter(fnfAdapter);
        }

        // Cleared in both branches so a later scroll check is not blocked by a finished load.
        isfnfsLoading = false;
    }

    /**
     * Shares the tapped buddy's details and opens the matching edit screen.
     */
    private final View.OnClickListener editFnFCallBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects the tapped view's tag to hold a BuddyDao; any other tag type fails the cast.
            BuddyDao selectedBuddy = (BuddyDao) v.getTag();
            baseModuleCallBack.addWidgetSharedData("FnFName", getBuddyFullName(selectedBuddy));
            baseModuleCallBack.addWidgetSharedData("FnFAddedInfo", selectedBuddy.getAdress());
            baseModuleCallBack.addWidgetSharedData("accountNickName", selectedBuddy.getBuddyNick());
            moduleContainerCallback.addWidgetSharedData("selectedBuddyProfileImage",
                    String.valueOf(selectedBuddy.getProfileImage()));

            moduleContainerCallback.addSharedDataObj("selectedBuddy", selectedBuddy);
            moduleContainerCallback.addSharedDataObj(FNF_CONFIG, fnfConfig);

            // Routing rule: only an isExternalCard value of "Y", in any case, opens
            // EditExternalMember; null, empty or any other value opens EditFnFDetail.
            if (BaseMethods.isNullOrEmptyString(selectedBuddy.getIsExternalCard()) || !"Y".equalsIgnoreCase(selectedBuddy.getIsExternalCard())) {
                moduleContainerCallback.jumpTo(EditFnFDetail.class.getSimpleName());
            } else {
                moduleContainerCallback.jumpTo(EditExternalMember.class.getSimpleName());
            }
        }
    };

    /**
     * Builds the selected buddy's full name from first and last name.
     */
    private String getBuddyFullName(BuddyDao selectedBuddy) {
        // Starts empty, so the result stays "" only if neither branch below matches.
        String fullName = "";
        if (!BaseMethods.isNullOrEmptyString(selectedBuddy.getLastName()) &&
                !BaseMethods.isNullOrEmptyString(selectedBuddy.getFirstName())) {
            // Both names present, e.g. "Ann" and "Lee", give "Ann Lee".
            fullName = selectedBuddy.getFirstName() + " " + selectedBuddy.getLastName();
        } else if (BaseMethods.isNullOrEmptyString(selectedBuddy.getLastName())) {
            // Last name empty or null returns the first name as is, which may itself be null or
            // empty.
            fullName = selectedBuddy.getFirstName();
        } else if (BaseMethods.isNullOrEmptyString(selectedBuddy.getFirstName())) {
            // Reached only with a non-empty last name and an empty first name, e.g. "" and "Lee"
            // give "Lee".
            fullName = selectedBuddy.getLastName();
        }
        return fullName;
    }

    private final View.OnClickListener transferFundsCallBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DashboardMenuItem menuItem = new DashboardMenuItem();
            // The task id selects which fragment BaseMethods builds for the transfer flow.
            menuItem.setTaskId("m_ShareTransfer");
            BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
            // The card-picker flag and the tapped buddy are passed only when the resolved fragment
            // is a ModuleContainer; the fragment is added on top either way.
            if (fragment instanceof ModuleContainer) {
                ((ModuleContainer) fragment).addData("show_fnf_card_picker_vc", "Y");
                ((ModuleContainer) fragment).addSharedDataObj("selectedBuddy", v.getTag());
            }
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    };

    /**
     * Display Fragment to enter information for a new buddy.
     */
    private void fetchFnFOptions() {
        if (fnfOptionsArray != null) {
            // Options are split on commas without trimming, e.g. "E,N,P" gives three entries, each
            // matched case-insensitively in setSearchOptions.
            String[] separatedOptionsArray = fnfOptionsArray.split(",");
            setSearchOptions(separatedOptionsArray);
        }
        // A "Y" flag, in any case, opens the combined internal/external add screen; otherwise Add
        // and Search are hidden and the search-options screen opens.
        if (fnfConfig != null && "Y".equalsIgnoreCase(fnfConfig.getShowAddExternalFnF())) {
            moduleContainerCallback.addSharedDataObj(FNF_CONFIG, fnfConfig);
            moduleContainerCallback.jumpTo(AddIntExtMember.class.getSimpleName());
        } else {
            moduleContainerCallback.setMenuBtnVisibility("Add", false);
            moduleContainerCallback.setMenuBtnVisibility("Search", false);
            moduleContainerCallback.jumpTo(FnFSearchOptions.class.getSimpleName());
        }
    }

    /**
     * Sets up for loading new buddy list.
     */
    private void setScrollingListener() {
        rvFnfList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // Returns while a load is in progress or unless the last visible position equals
                // the attached child count minus one.
                if (isfnfsLoading || (recyclerView.getChildCount() - 1) != linearLayoutManager
                        .findLastVisibleItemPosition()) {
                    return;
                }

                // Fetches more only when the recorded total exceeds the current list size.
                if (fnFServerList == null || totalNoOfBuddies <= fnFServerList.size()) {
                    return;
                }

                // Initiate loading of new data
                isfnfsLoading = true;
                fetchFnFList();
            }
        });
    }

    /**
     * Shows the confirmation dialog for deleting a buddy.
     *
     * @param selectedBuddy selected buddy to delete.
     */
    public void deleteItemDialog(BuddyDao selectedBuddy) {
        deletedBuddy = selectedBuddy;
        // Stores the buddy's nickname in the cache under the "$MemberName$" key before the dialog
        // is created.
        CacheManager.getInstance().addWidgetData("$MemberName$", deletedBuddy.getBuddyNick());

        deleteFnFDialog = new GenericInfoDialog(activity, "ConfirmFnFDeleteDialog", this);
        ((BaseActivity) activity).showBlurredDialog(deleteFnFDialog);
        // The click callback is attached after the dialog is shown.
        deleteFnFDialog.setClickCallBack(deleteFnfDialogClickCallback);
    }

    private final DialogCallback deleteFnfDialogClickCallback = new DialogCallback() {
        @Override
        public void onButtonClick(String id, String label) {
            // Only id "5" sends the delete request, and only when a buddy was stored; id "6"
            // dismisses the dialog; other ids are ignored.
            if (id == null) {
                return;
            }

            if ("5".equals(id)) {
                if (deletedBuddy != null) {
                    deleteBuddyFromDetailsScreen(deletedBuddy);
                }
            } else if ("6".equals(id)) {
                if (deleteFnFDialog != null) {
                    deleteFnFDialog.dismiss();
                }
            }
        }

        @Override
        public void onTextChange(String updatedText) {

        }
    };

    /**
     * Api Call to delete buddy.
     *
     * @param selectedBuddy buddy that is selected to delete
     */
    private void deleteBuddyFromDetailsScreen(BuddyDao selectedBuddy) {
        // The serial number identifies the buddy for the delete request.
        String buddySerialId = selectedBuddy.getBuddySerialNo();
        Call<ServerResponse<DeleteResponse>> deleteBuddyReq = AppManager.getServiceManager()
                .getService(FnfBuddyApi.class)
                .deleteBuddy(buddySerialId);
        showProgressDialog();
        deleteBuddyReq.enqueue(new RetrofitCallback<ServerResponse<DeleteResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<DeleteResponse> body) {
                hideProgressDialog();

                if (body == null || body.getResponsePayload() == null) {
                    return;
                }
                // The delete response carries the remaining buddies, so they replace both the
                // local list and the shared MCP store without a separate fetch.
                fnFServerList = body.getResponsePayload().getFnfAccounts();
                MCPAppManager.getMcpManager().setBuddies(fnFServerList);

                if (fnFServerList == null || fnFServerList.isEmpty()) {
                    setupNoBuddyFoundLayout();
                    setupBottomMenu(false);
                    moduleContainerCallback.setMenuBtnState("Add", false);
                } else {
                    // Reuses the existing adapter when present; otherwise builds one, which also
                    // sets up the bottom menu and scroll listener.
                    if (fnfAdapter != null) {
                        fnfAdapter.updateDataSet(fnFServerList);
                    } else {
                        initFnFAdapter(fnFServerList);
                    }
                }

                // The field now points to the success dialog, replacing the confirmation dialog
                // reference.
                deleteFnFDialog = new GenericInfoDialog(activity, "FnFDeleteSuccessDialog", FnFList.this);
                ((BaseActivity) activity).showBlurredDialog(deleteFnFDialog);
            }

            @Override
            protected void onFailure(ResponseCodes errorCodes) {
                // Only onFailure is overridden here, and it hides the progress dialog before the
                // base handling runs.
                hideProgressDialog();
                super.onFailure(errorCodes);
            }
        });
    }

    /**
     * Stores the available add-buddy search options in shared widget data.
     *
     * @param separatedOptionsArray options to store
     */
    private void setSearchOptions(String[] separatedOptionsArray) {
        // A null or empty array leaves all option keys unchanged.
        if (separatedOptionsArray == null || separatedOptionsArray.length <= 0) {
            return;
        }
        for (String option : separatedOptionsArray) {
            // Writes the first array entry on every pass, so the stored first option is always
            // element 0, e.g. "E" for "E,N,P".
            moduleContainerCallback.addWidgetSharedData("firstAddFnFOption", separatedOptionsArray[0]);
            // Each recognised letter, in any case, sets its own key; unrecognised entries set
            // nothing, and keys from earlier calls are not cleared.
            if (option.equalsIgnoreCase("E")) {
                moduleContainerCallback.addWidgetSharedData("emailSearchOption", "E");
            } else if (option.equalsIgnoreCase("N")) {
                moduleContainerCallback.addWidgetSharedData("nameSearchOption", "N");
            } else if (option.equalsIgnoreCase("C")) {
                moduleContainerCallback.addWidgetSharedData("accountNoSearchOption", "C");
            } else if (option.equalsIgnoreCase("P")) {
                moduleContainerCallback.addWidgetSharedData("phoneSearchOption", "P");
            }
        }
    }

    /**
     * Shows or hides the Add and Search menu buttons.
     * Without action buttons, Add is shown only if the buddy list is not empty.
     *
     * @param hasActionButtons whether the Add and Search buttons are shown
     */
    private void setupBottomMenu(boolean hasActionButtons) {
        // Sub-menus are hidden before the buttons are reconfigured in both branches.
        controller().hideSubMenus();

        if (hasActionButtons) {
            moduleContainerCallback.setMenuBtnVisibility("Add", true);
            moduleContainerCallback.setMenuBtnImage(RYT_BTN_IMG_NAME, "Add");
            moduleContainerCallback.setMenuBtnState("Add", false);
            moduleContainerCallback.setMenuBtnListener("Add", view -> fetchFnFOptions());
            // Search shows the accessory search view if it was built, then resets the Add state
            // and hides sub-menus.
            moduleContainerCallback.setMenuBtnListener("Search", view -> {
                if (handle != null) {
                    handle.show();
                }
                hideSearchBtn();
            });
            moduleContainerCallback.setMenuBtnVisibility("Search", true);
            moduleContainerCallback.setMenuBtnState("Search", false);
        } else {
            // Add visibility follows the stored list, so an empty or null list hides it here.
            moduleContainerCallback.setMenuBtnVisibility("Add", fnFServerList != null && !fnFServerList.isEmpty());
            moduleContainerCallback.setMenuBtnImage(RYT_BTN_IMG_NAME, "Add");
            moduleContainerCallback.setMenuBtnVisibility("Search", false);
        }
    }

    private void hideSearchBtn() {
        // Shared by the back button, the Search button and the search action to reset the bottom
        // menu.
        moduleContainerCallback.setMenuBtnState("Add", false);
        controller().hideSubMenus();
    }

    private void setSearchListener() {
            // Inflated with no parent; the accessory handler takes the view and focuses the edit
            // text.
            View accessoryView = LayoutInflater.from(activity).inflate(R.layout.accessory_view, null);
            final EditText editTextSearch = (EditText) accessoryView.findViewById(R.id.searchEditText);
            // The hint text is looked up from app messages by the key "11444".
            editTextSearch.setHint(BaseMethods.getMessages(activity, "11444"));
            editTextSearch.setText("");
            ImageButton imgBack = (ImageButton) accessoryView.findViewById(R.id.imgBackBtn);
            // The cached keyword passed here is the one saved by the last search, or "" after
            // setMenuVisibility cleared it.
            handle = new InputAccessoryViewHandler(activity).with(FnFList.this).accessoryView(accessoryView)
                    .focus(editTextSearch).cachedSearch(AppManager.getCacheManager().getSearchedKeyWordTH()).handle();
            setSearchViewListeners(imgBack, editTextSearch);
    }

    private void setSearchViewListeners(ImageButton imgBack, EditText editTextSearch) {
        imgBack.setOnClickListener(v -> {
            if (handle != null) {
                handle.hide();
            }
            hideSearchBtn();
        });

        // Only GO or DONE actions run the search and consume the event; other actions return false
        // for default handling.
        editTextSearch.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE)) {
                hideDialogKeyboard(editTextSearch);
                // The keyboard is hidden before the search navigates away.
                searchFromFnFList(editTextSearch.getText());
                return true;
            }
            return false;
        });
    }

    private void searchFromFnFList(Editable searchQuery) {
        String accountNickName;

        String searchString;
        String address;
        String comment;
        String cardNo;
        String createdOn;
        String email;
        String mobileNo;
        String DOB;
        String maskedCardNo;

        List<BuddyDao> filteredList = new ArrayList<>();

        // Filters the list held in the MCP manager, written by the fetch and delete callbacks, not
        // fnFServerList.
        List<BuddyDao> searchableBuddyList = MCPAppManager.getMcpManager().getBuddies();

        // With an empty query or no stored buddies, the loop is skipped and an empty result list
        // is still sent to the search screen.
        if (searchQuery != null && !BaseMethods.isNullOrEmptyString(searchQuery.toString())
                && searchableBuddyList != null && !searchableBuddyList.isEmpty()) {
            // The query is cached so a later rebuilt search view can restore it.
            AppManager.getCacheManager().setSearchedKeyWordTH(searchQuery.toString());
            for (int i = 0; i < searchableBuddyList.size(); i++) {
                accountNickName = searchableBuddyList.get(i).getBuddyNick();

                searchString = searchQuery.toString();

                address = searchableBuddyList.get(i).getAddress();
                comment = searchableBuddyList.get(i).getComments();
                cardNo = searchableBuddyList.get(i).getCardNumber();
                createdOn = searchableBuddyList.get(i).getCreatedOn();
                email = searchableBuddyList.get(i).getEmailAddress();
                mobileNo = searchableBuddyList.get(i).getMobileNo();
                maskedCardNo = searchableBuddyList.get(i).getMaskedCardNo();
                DOB = searchableBuddyList.get(i).getDateOfBirth();


                // A buddy matches if any of the nine fields contains the query, e.g. query "ann"
                // matches nickname "Joanna"; each match is added once.
                if (containsText(accountNickName, searchString) ||
                        containsText(address, searchString) ||
                        containsText(comment, searchString) ||
                        containsText(cardNo, searchString) ||
                        containsText(createdOn, searchString) ||
                        containsText(email, searchString) ||
                        containsText(mobileNo, searchString) ||
                        containsText(DOB, searchString) ||
                        containsText(maskedCardNo, searchString)
                ) {
                    filteredList.add(searchableBuddyList.get(i));
                }
            }
        }
        // The search view is hidden and the menu reset on every search, whether or not anything
        // matched.
        if (handle != null) {
            handle.hide();
        }
        hideSearchBtn();
        gotoSearchVC(filteredList);
    }

    private boolean containsText(String firstText, String secondText) {
        // A null or empty value in either argument is never a match.
        if (BaseMethods.isNullOrEmptyString(firstText) || BaseMethods.isNullOrEmptyString(secondText)) {
            return false;
        }
        // Case-insensitive substring test using the app locale, e.g. "LEE" in "Ann Lee" gives
        // true.
        return firstText.toLowerCase(BaseConstants.Values.LOCALE).contains(secondText.toLowerCase(BaseConstants.Values.LOCALE));
    }

    private void hideDialogKeyboard(EditText editTextSearch) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the soft keyboard attached to the search field's window with no extra
            // conditions.
            imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
        }
    }

    private void gotoSearchVC(List<BuddyDao> filteredList) {
        // The result is stored before the jump so the search result screen can read it under
        // LOCAL_SEARCH_RESULT.
        moduleContainerCallback.addSharedDataObj(LOCAL_SEARCH_RESULT, filteredList);
        moduleContainerCallback.jumpTo(FnFListSearch.class.getSimpleName());
    }
}
