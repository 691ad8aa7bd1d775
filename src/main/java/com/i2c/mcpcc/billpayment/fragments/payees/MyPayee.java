/*
 * Shows the cardholder's saved bill payees for the card passed to onCardLoad. Payees are fetched
 * page by page from BillPaymentApi and appended to one list that backs the recycler adapter.
 * Scrolling the NestedScrollView to its bottom requests the next page after a short delay, but
 * only while the loaded count is a multiple of 25. Edit and pay taps open other task fragments
 * through ModuleContainer, sometimes after a review call. A successful delete sets the cached
 * "reFetchPayees" flag, which onRefreshUI turns into a reload from page 1. A states list for "USA"
 * is fetched once and cached as a selector data set.
 */
package com.i2c.mcpcc.billpayment.fragments.payees;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.adapters.MyPayeeAdapter;
import com.i2c.mcpcc.billpayment.api.BillPaymentApi;
import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.billpayment.response.DeletePayeeResponse;
import com.i2c.mcpcc.billpayment.response.FetchCardPayeesResponse;
import com.i2c.mcpcc.billpayment.response.ReviewPayeeInfoResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.profile.api2.ProfileApi;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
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
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class MyPayee extends MCPBaseFragment {

    /**
     * Value from the last successful payee fetch; it is copied onto a payee before that payee goes
     * to the add/edit or bill pay screens, and each success overwrites it, even with null.
     */
    private String alwdCardCat4CustomPayee;
    /**
     * Payees from every page fetched so far; null means nothing is loaded yet. Setting it to null
     * together with currentPageNo = FIRST_PAGE starts a fresh load.
     */
    private List<CardHolderPayee> payeeList;
    private EndlessRecyclerView rvMyPayee;
    private BaseWidgetView loadingWdgtLoadMore;
    private NestedScrollView cardActivityMainScrollNsv;
    /**
     * Runs the delayed next-page fetch posted by the scroll listener; the no-argument constructor
     * binds it to the looper of the thread that builds the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Page number sent with the next fetch; it goes up by one after each successful response, so
     * after page 1 loads it holds 2.
     */
    private int currentPageNo;
    private static final int FIRST_PAGE = 1;
    /**
     * Page size used to guess whether more pages exist: 50 loaded payees gives 50 % 25 == 0, so
     * another page is requested; 47 gives 22, so no request is made.
     */
    private static final int TOTAL_ITEMS_ON_PAGE = 25;
    /**
     * Milliseconds between reaching the bottom of the scroll view and the next-page fetch.
     */
    private static final long DELAY = 500;
    /**
     * Stops overlapping page requests; the scroll listener sets it, and initPayeesAdapter or a
     * fetch error clears it.
     */
    private boolean isPayeesLoading;
    /**
     * Set only after the states call succeeds, so a failed call is tried again the next time the
     * activity is created.
     */
    private boolean isStatesFetched;
    /**
     * Card from the last non-null onCardLoad; delete and review read its reference number
     * directly, so they need it to be non-null.
     */
    private CardDao userDefaultCard;

    /**
     * Delete callback handed to the adapter; only button id "7" with a loaded card starts a
     * delete.
     */
    private final DialogCallback deletePayeeCallBack = new DialogCallback() {
        @Override
        public void onTextChange(String text) {
        }

        @Override
        public void onButtonClick(String id, String bankId) {
            if (userDefaultCard != null && id != null && id.equals("7")) {
                // The row index comes back as a string from the module container's "position"
                // data; it must parse as an int and fall inside payeeList.
                int position = Integer.parseInt(moduleContainerCallback.getData("position"));
                deletePayeeFromDetailsScreen(payeeList.get(position));
            }
        }
    };

    /**
     * The edit and pay listeners both take the payee from the clicked view's tag and ignore any
     * other tag.
     */
    private final View.OnClickListener editPayeeCallBack = view -> {
        if (view.getTag() instanceof CardHolderPayee)
            editPayee((CardHolderPayee) view.getTag());
    };

    /**
     * Opens the add/edit task for a payee; a null payee does nothing.
     */
    private void editPayee(CardHolderPayee myPayeeObj) {

        if (myPayeeObj == null)
            return;

        final DashboardMenuItem menu = new DashboardMenuItem();

        // An empty payee id marks a custom payee, which opens the custom add/edit task and carries
        // the allowed card category; a payee with an id opens the system payee task.
        if (BaseMethods.isNullOrEmptyString(myPayeeObj.getPayeeId())) {
            myPayeeObj.setAlwdCardCat4CustomPayee(alwdCardCat4CustomPayee);
            menu.setTaskId("m_AddEditPayee");
        } else {
            menu.setTaskId("m_AddEditSystemPayee");
        }

        menu.setMenuEnable(false);
        final BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menu);

        // Card reference, payee and states are passed only when the task resolves to a
        // ModuleContainer; any other fragment is still shown, but without this data.
        if (fragment instanceof ModuleContainer) {
            if (userDefaultCard != null && userDefaultCard.getCardReferenceNo() != null)
                ((ModuleContainer) fragment).addData("cardReferenceNo", userDefaultCard.getCardReferenceNo());
            ((ModuleContainer) fragment).addSharedDataObj("payee", myPayeeObj);
            ((ModuleContainer) fragment).addSharedDataObj("states", statesArray);
        }
        addFragmentOnTopWithFadeAnimation(fragment);
    }

    /**
     * Pay taps follow one of two paths, chosen by the app-wide billing inquiry flag that the last
     * fetch response may have set.
     */
    private final View.OnClickListener payBillCallBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getTag() instanceof CardHolderPayee) {

                CardHolderPayee myPayeeObj = (CardHolderPayee) view.getTag();

                // With inquiry required, reviewPayeeInfo calls the server first and opens bill pay
                // only on success; otherwise bill pay opens at once with the payee.
                if (Methods.isTrueValue(MCPAppManager.getMcpManager().getBillingInquiryReq())) {
                    reviewPayeeInfo(myPayeeObj);
                } else {
                    DashboardMenuItem menu = new DashboardMenuItem();
                    menu.setTaskId("m_BillPay");

                    BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menu);

                    if (fragment instanceof ModuleContainer && myPayeeObj != null) {
                        myPayeeObj.setAlwdCardCat4CustomPayee(alwdCardCat4CustomPayee);
                        ((ModuleContainer) fragment).addSharedDataObj("myPayeeObj", myPayeeObj);
                    }

                    addFragmentOnTopWithFadeAnimation(fragment);

                }
            }
        }
    };

    /**
     * Binds the views and installs the scroll listener, then resets paging and hides the load-more
     * spinner. Payees are not fetched here; onCardLoad starts that.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvMyPayee = contentView.findViewById(R.id.rvMyPayee);
        rvMyPayee.setLayoutManager(new LinearLayoutManager(activity));
        loadingWdgtLoadMore = contentView.findViewById(R.id.loadingWdgtLoadMore);
        cardActivityMainScrollNsv = contentView.findViewById(R.id.cardActivityMainScrollNsv);
        setScrollingListener();

        if (!isStatesFetched)
            getStatesForCountry("USA");

        currentPageNo = FIRST_PAGE;
        final LoadingWidget loadingWidget = (LoadingWidget) loadingWdgtLoadMore.getWidgetView();
        loadingWidget.hide();
    }

    /**
     * Each non-null card clears the list and reloads from page 1, so switching cards never mixes
     * payees from two cards; a null card keeps the current state.
     */
    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        if (card != null) {
            userDefaultCard = card;
            currentPageNo = FIRST_PAGE;
            payeeList = null;
            fetchPayees();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base onCreate runs.
        vc_id = MyPayee.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_my_payee, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        return super.onLeftButtonClicked();
    }

    /**
     * Reloads only when a card is loaded and the "reFetchPayees" widget flag is "Y", in any case.
     * The flag is reset to "N" first, so a second refresh does not reload again.
     */
    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        if (userDefaultCard != null) {
            if ("Y".equalsIgnoreCase(CacheManager.getInstance().getWidgetData().get("reFetchPayees"))) {
                CacheManager.getInstance().addWidgetData("reFetchPayees", "N");
                currentPageNo = FIRST_PAGE;
                payeeList = null;
                fetchPayees();
            }
        }
    }

    /**
     * When the page becomes visible, parent navigation is updated and onRefreshUI runs after 50
     * ms, so a pending reload flag is acted on when the user returns.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            moduleContainerCallback.updateParentNavigation(activity, MyPayee.class.getSimpleName());
            new Handler().postDelayed(this::onRefreshUI, 50);
        }
    }

    /**
     * Builds the request from the card reference (when present) and the current page. Only page 1
     * shows the blocking progress dialog; later pages use the inline loader that the scroll
     * listener shows.
     */
    private void fetchPayees() {
        final Map<String, String> fetchPayeeRequestMap = new ConcurrentHashMap<>();

        if (userDefaultCard != null && !BaseMethods.isNullOrEmptyString(userDefaultCard.getCardReferenceNo()))
            fetchPayeeRequestMap.put("cardReferenceNo", userDefaultCard.getCardReferenceNo());

        fetchPayeeRequestMap.put("pageNo", Integer.toString(currentPageNo));

        if (currentPageNo == FIRST_PAGE)
            showProgressDialog();

        final BillPaymentApi api = AppManager.getServiceManager().getService(BillPaymentApi.class);

        final Call<ServerResponse<FetchCardPayeesResponse>> call = api.fetchCardHolderPayees(fetchPayeeRequestMap);

        call.enqueue(new RetrofitCallback<ServerResponse<FetchCardPayeesResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                // With null, initPayeesAdapter shows the empty layout only when nothing was loaded
                // before, so a failed later page keeps the rows already shown.
                initPayeesAdapter(null);
                hideProgressDialog();
                isPayeesLoading = false;
                if (currentPageNo == FIRST_PAGE)
                    hideProgressDialog();
                else {
                    loadingWdgtLoadMore.setVisibility(View.GONE);
                    final LoadingWidget loadingWidget = (LoadingWidget) loadingWdgtLoadMore.getWidgetView();
                    loadingWidget.hide();
                }
                super.onError(errorCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<FetchCardPayeesResponse> fetchCardPayeesResponseServerResponse) {
                // The card's currency code and symbol are cached under "currCode" and "currSymbol"
                // on every success.
                if (userDefaultCard != null) {
                    CacheManager.getInstance().getWidgetData().put("currCode", userDefaultCard.getCurrencyCode());
                    CacheManager.getInstance().getWidgetData().put("currSymbol", userDefaultCard.getCurrencySymbol());
                }
                // Rows are appended before the page number goes up, because initPayeesAdapter
                // reads currentPageNo to choose which loader to hide and must still see the page
                // it just fetched.
                initPayeesAdapter(fetchCardPayeesResponseServerResponse.getResponsePayload().getCardHolderPayees());
                currentPageNo++;
                // These two app-wide flags are replaced only when the response carries a non-empty
                // value, so an empty field keeps the earlier setting.
                if (!BaseMethods.isNullOrEmptyString(fetchCardPayeesResponseServerResponse.getResponsePayload().getShwAddPayeOptnInBPay()))
                    MCPAppManager.getMcpManager().setShowAddPayeeOnBillPay(fetchCardPayeesResponseServerResponse.getResponsePayload().getShwAddPayeOptnInBPay());
                if (!BaseMethods.isNullOrEmptyString(fetchCardPayeesResponseServerResponse.getResponsePayload().getBillInqryReqd()))
                    MCPAppManager.getMcpManager().setBillingInquiryReq(fetchCardPayeesResponseServerResponse.getResponsePayload().getBillInqryReqd());
                alwdCardCat4CustomPayee = fetchCardPayeesResponseServerResponse.getResponsePayload().getAlwdCardCat4CustomPayee();
            }
        });
    }

    /**
     * Fetches the states for a country code and caches them under "states". The call object is
     * built before the empty-code check, but it is enqueued only for a non-empty code.
     */
    private void getStatesForCountry(String countryCode) {

        final ProfileApi api = AppManager.getServiceManager().getService(ProfileApi.class);

        final Call<ServerResponse<List<ListResponse>>> call = api.fetchStatesList(countryCode);

        if (!BaseMethods.isNullOrEmptyString(countryCode)) {
            call.enqueue(new RetrofitCallback<ServerResponse<List<ListResponse>>>(activity) {
                @Override
                protected void onError(ResponseCodes errorCodes) {
                    super.onError(errorCodes);
                }

                @Override
                protected void onSuccess(ServerResponse<List<ListResponse>> serverResponse) {
                    final List<ListResponse> states = serverResponse.getResponsePayload();
                    final List<KeyValuePair> statesList = new ArrayList<>();
                    // Entries that are null or have an empty key or value are dropped; the list is
                    // cached and the flag set even when it ends up empty.
                    if (states != null && !states.isEmpty()) {
                        for (ListResponse state : states) {
                            if (state != null && !BaseMethods.isNullOrEmptyString(state.getKey())
                                    && !BaseMethods.isNullOrEmptyString(state.getValue())) {
                                final KeyValuePair pair = new KeyValuePair();
                                pair.setKey(state.getKey());
                                pair.setValue(state.getValue());
                                statesList.add(pair);
                            }
                        }
                    }
                    AppManager.getCacheManager().addSelectorDataSets("states", statesList);
                    isStatesFetched = true;
                }
            });
        }
    }


    /**
     * Shows the empty layout only when both the new page and the loaded list are empty. Otherwise
     * the new rows are appended and a new adapter is built over the whole list: page 1 with 25
     * rows and page 2 with 10 leave a 35-row adapter.
     */
    private void initPayeesAdapter(List<CardHolderPayee> payees) {

        if ((payees == null || payees.isEmpty()) &&
                (payeeList == null || payeeList.isEmpty())) {
            setupNoPayeeAddedLayout();
            setupBottomMenu(false);
        } else {
            setupBottomMenu(true);
            // The empty layout hides the recycler, so the recycler is shown again and the
            // placeholder hidden once payees exist.
            if (rvMyPayee.getVisibility() == View.GONE) {
                final LinearLayout llNoPayeeAdded = contentView.findViewById(R.id.llNoPayeeAdded);
                llNoPayeeAdded.setVisibility(View.GONE);

                rvMyPayee.setVisibility(View.VISIBLE);
            }
            if (payeeList == null)
                payeeList = new ArrayList<>();

            if (payees != null && !payees.isEmpty())
                payeeList.addAll(payees);

            final MyPayeeAdapter adapter = new MyPayeeAdapter(payeeList,
                    this,
                    deletePayeeCallBack,
                    editPayeeCallBack,
                    payBillCallBack);

            rvMyPayee.setAdapter(adapter);
        }

        // Clears the loading guard and hides whichever loader matches the page just requested.
        isPayeesLoading = false;

        if (currentPageNo == FIRST_PAGE)
            hideProgressDialog();
        else {
            loadingWdgtLoadMore.setVisibility(View.GONE);
            final LoadingWidget loadingWidget = (LoadingWidget) loadingWdgtLoadMore.getWidgetView();
            loadingWidget.hide();
        }
    }

    /**
     * Manual payees are allowed only when the secure slider menus contain the "m_AddEditPayee"
     * task.
     */
    private boolean isAllowManualBillPayee() {
        return Methods.containsMenuItem("m_AddEditPayee", AppManager.getCacheManager().getSecureSliderMenus());
    }

    /**
     * With payees, the Add button is hidden when manual payees are not allowed, or shown and wired
     * to addPayee when they are. Without payees, Add and Filter are both hidden, and the empty
     * layout supplies its own add button.
     */
    private void setupBottomMenu(boolean state) {
        controller().hideSubMenus();
        if (state) {
            if (!isAllowManualBillPayee()) {
                moduleContainerCallback.setMenuBtnVisibility("Add", Boolean.FALSE);
            } else {
                moduleContainerCallback.setMenuBtnState("Add", false);
                moduleContainerCallback.setMenuBtnVisibility("Add", Boolean.TRUE);
                moduleContainerCallback.setMenuBtnListener("Add", view -> addPayee());
            }
        } else {
            moduleContainerCallback.setMenuBtnVisibility("Add", Boolean.FALSE);
            moduleContainerCallback.setMenuBtnVisibility("Filter", Boolean.FALSE);
        }

    }

    /**
     * Opens the add/edit task with only the card reference and no payee object.
     */
    private void addPayee() {
        final DashboardMenuItem menu = new DashboardMenuItem();
        menu.setTaskId("m_AddEditPayee");
        menu.setMenuEnable(false);
        final BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menu);
        if (fragment instanceof ModuleContainer) {
            if (userDefaultCard != null && userDefaultCard.getCardReferenceNo() != null)
                ((ModuleContainer) fragment).addData("cardReferenceNo", userDefaultCard.getCardReferenceNo());
        }
        addFragmentOnTopWithFadeAnimation(fragment);
    }

    /**
     * Any earlier placeholder views are removed before layout_no_payee_added is inflated, so
     * repeated empty results do not stack copies.
     */
    private void setupNoPayeeAddedLayout() {
        rvMyPayee.setVisibility(View.GONE);
        final LinearLayout llNoPayeeAdded = contentView.findViewById(R.id.llNoPayeeAdded);
        llNoPayeeAdded.setVisibility(View.VISIBLE);

        if (llNoPayeeAdded.getChildCount() > 0)
            llNoPayeeAdded.removeAllViews();
        WidgetVCUtil.createWidgetVC(llNoPayeeAdded,
                R.layout.layout_no_payee_added,
                null,
                this,
                "NoPayeeAdded");

        final BaseWidgetView btnAddPayee = llNoPayeeAdded.findViewById(R.id.btnAddPayee);
        ((ButtonWidget) btnAddPayee.getWidgetView()).setTouchListener(view -> {
            if (isAllowManualBillPayee()) {
                addPayee();
            } else
                moduleContainerCallback.goNext();
        });
    }

    private void setScrollingListener() {
        if (cardActivityMainScrollNsv != null) {
            cardActivityMainScrollNsv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (view.getChildAt(view.getChildCount() - 1) != null) {
                    // Bottom check: scrollY must reach the last child's height minus the viewport
                    // height while scrolling down and with no fetch running. With content 2000 px
                    // high and a viewport of 800 px, it fires at scrollY ≥ 1200.
                    if (scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()) &&
                            scrollY > oldScrollY && !isPayeesLoading) {
                        // Load the next page only when every loaded page was full
                        if (payeeList != null && payeeList.size() % TOTAL_ITEMS_ON_PAGE == 0) {
                            // The guard is set before the delayed post, so scroll events during
                            // the 500 ms wait do not queue more fetches.
                            isPayeesLoading = true;
                            loadingWdgtLoadMore.setVisibility(View.VISIBLE);
                            final LoadingWidget loadingWidget = (LoadingWidget) loadingWdgtLoadMore.getWidgetView();
                            loadingWidget.show();
                            handler.postDelayed(this::fetchPayees, DELAY);
                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes by card reference, payee serial number and consumer account number. The progress
     * dialog appears only while the fragment is attached.
     */
    private void deletePayeeFromDetailsScreen(CardHolderPayee payeeDetailsObj) {

        final BillPaymentApi api = AppManager.getServiceManager().getService(BillPaymentApi.class);

        final Call<ServerResponse<DeletePayeeResponse>> call = api.deleteBillPayee(userDefaultCard.getCardReferenceNo(),
                payeeDetailsObj.getPayeeSrNo(),
                payeeDetailsObj.getConsumerAccountNumber());

        if (isAdded())
            showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<DeletePayeeResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorCodes) {
                hideProgressDialog();
                super.onError(errorCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<DeletePayeeResponse> serverResponse) {

                // Sets the reload flag and calls onRefreshUI at once, which consumes the flag and
                // reloads from page 1 with a cleared list.
                CacheManager.getInstance().addWidgetData("reFetchPayees", "Y");

                onRefreshUI();

                hideProgressDialog();
            }
        });
    }

    /**
     * A null payee does nothing. On success, bill pay opens with the payee, the review payload and
     * "FrmMyPayees" set to "Y".
     */
    private void reviewPayeeInfo(CardHolderPayee myPayeeObj) {
        if (myPayeeObj != null) {
            showProgressDialog();
            MCPAppManager.getServiceManager().getService(BillPaymentApi.class)
                    .reviewPayeeInfo(userDefaultCard.getCardReferenceNo(), myPayeeObj.getConsumerAccountNumber(), myPayeeObj.getPayeeSrNo())
                    .enqueue(new RetrofitCallback<ServerResponse<ReviewPayeeInfoResponse>>(activity) {

                        @Override
                        protected void onError(ResponseCodes errorCodes) {
                            // The base error handling runs before the progress dialog is hidden.
                            super.onError(errorCodes);
                            hideProgressDialog();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<ReviewPayeeInfoResponse> serverResponse) {
                            hideProgressDialog();
                            // A null response opens nothing, and the user stays on the payee list.
                            if (serverResponse != null) {
                                final DashboardMenuItem menu = new DashboardMenuItem();
                                menu.setTaskId("m_BillPay");

                                BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menu);
                                if (fragment instanceof ModuleContainer) {
                                    myPayeeObj.setAlwdCardCat4CustomPayee(alwdCardCat4CustomPayee);
                                    ((ModuleContainer) fragment).addSharedDataObj("myPayeeObj", myPayeeObj);
                                    ((ModuleContainer) fragment).addSharedDataObj("myReviewPayeeObj", serverResponse.getResponsePayload());
                                    ((ModuleContainer) fragment).addData("FrmMyPayees", "Y");
                                }
                                addFragmentOnTopWithFadeAnimation(fragment);

                            }
                        }
                    });

        }
    }
}
