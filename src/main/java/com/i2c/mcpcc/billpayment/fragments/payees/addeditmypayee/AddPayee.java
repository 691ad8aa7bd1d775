/*
 * Drives the add-or-edit payee form. When the container holds a CardHolderPayee under "payee", its
 * fields are copied into widget shared data before the dynamic form is built; otherwise the form
 * opens for a new payee. The states list is fetched once and cached under "states", and the state
 * selector is preset from that cache. Continue collects the form values, checks that the fields
 * tagged "4" and "5" match when both are visible, and reshapes the map for an edit. It then stores
 * the map as "requestParams" and moves to the next screen, where AddPayeeReview sends it.
 */
package com.i2c.mcpcc.billpayment.fragments.payees.addeditmypayee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.billpayment.response.CardHolderPayee;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.profile.api2.ProfileApi;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class AddPayee extends DynamicFormFragment {

    /**
     * Tag of the form widget that is looked up in dynamicFormLayout as the state selector.
     */
    private static final String TAG_TRANSFER_FREQUENCY_FIELD = "7";

    /**
     * Static, so the card reference outlives this fragment instance; setMenuVisibility writes it
     * back into the container data whenever that entry is empty.
     */
    private static String cardReferenceNumber;

    /**
     * Found by tag only after the form is built in onActivityCreated, and setSelectedState uses
     * it, so it must not be called earlier.
     */
    private BaseWidgetView stateSelectInputWidget;

    @Override
    protected String getVCID() {
        return AddPayee.class.getSimpleName();
    }

    /**
     * The payee data is written to shared data before setDynamicField and initMandatoryWidgets
     * run. The state is held aside in address because the selector can only be set once the form
     * exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // May still be empty here; onCardLoad fills it when a card arrives.
        cardReferenceNumber = moduleContainerCallback.getData("cardReferenceNo");

        String address = null;

        // Edit case: each value is copied only when non-null, so missing fields leave whatever
        // shared data was already there.
        if (moduleContainerCallback.getSharedObjData("payee") instanceof CardHolderPayee) {
            CardHolderPayee cardHolderPayee = (CardHolderPayee) moduleContainerCallback.getSharedObjData("payee");

            // The consumer account number is stored under both accountNumber and payeeConAcct.
            if (cardHolderPayee.getConsumerAccountNumber() != null)
                baseModuleCallBack.addWidgetSharedData("accountNumber", cardHolderPayee.getConsumerAccountNumber());
            if (cardHolderPayee.getAddressInfo() != null) {
                if (cardHolderPayee.getAddressInfo().getStreet1() != null) {
                    baseModuleCallBack.addWidgetSharedData("payeeAddress", cardHolderPayee.getAddressInfo().getStreet1());
                }

                if (cardHolderPayee.getAddressInfo().getCity() != null) {
                    baseModuleCallBack.addWidgetSharedData("payeeCity", cardHolderPayee.getAddressInfo().getCity());
                }

                if (cardHolderPayee.getAddressInfo().getZipCode() != null) {
                    baseModuleCallBack.addWidgetSharedData("payeeZip", cardHolderPayee.getAddressInfo().getZipCode());
                }

                if (cardHolderPayee.getAddressInfo().getState() != null) {
                    // The state is also kept in address so the selector can be preselected after
                    // the form is built.
                    baseModuleCallBack.addWidgetSharedData("payeeState", cardHolderPayee.getAddressInfo().getState());
                    address = cardHolderPayee.getAddressInfo().getState();
                }
            }

            if (cardHolderPayee.getConsumerAccountNumber() != null)
                baseModuleCallBack.addWidgetSharedData("payeeConAcct", cardHolderPayee.getConsumerAccountNumber());

            if (cardHolderPayee.getPayeeName() != null)
                baseModuleCallBack.addWidgetSharedData("payeeName", cardHolderPayee.getPayeeName());

            if (cardHolderPayee.getPayeeNick() != null)
                baseModuleCallBack.addWidgetSharedData("payeeNickName", cardHolderPayee.getPayeeNick());

            if (cardHolderPayee.getAddressInfo() != null && cardHolderPayee.getAddressInfo().getAddressSrNo() != null)
                baseModuleCallBack.addWidgetSharedData("payeeAddressSrNo", cardHolderPayee.getAddressInfo().getAddressSrNo());


        }
        setDynamicField((LinearLayout) contentView.findViewById(R.id.llFormView));
        initMandatoryWidgets();
        // Must follow setDynamicField, since the widget with this tag only exists once the form is
        // built.
        stateSelectInputWidget = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_TRANSFER_FREQUENCY_FIELD);
        // Nothing is preselected when the state is null or empty. Nothing is preselected either
        // when "states" is not cached yet, because the fetch started in onCreateView is
        // asynchronous.
        if (!BaseMethods.isNullOrEmptyString(address)) {
            setSelectedState(address);
        }

        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView()).setTouchListener(btnContinueAddPayeeListener);
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView()).setTouchListener(btnCancelListener);

        // Runs again from setMenuVisibility each time the page becomes visible.
        setToggleVisibilityGone();

    }

    /**
     * Joins the street, city, state and zip entries of the form map into one line, then appends
     * the message with id 11256. Example: street "1 Main St", city "Springfield", state "IL" and
     * zip "62701" give "1 Main St, Springfield, IL 62701 " followed by that message.
     */
    private String getAddress(Map<String, String> array) {
        StringBuilder address = new StringBuilder();
        String adr = array.get("payeeRequestInfo.payeeStreet1");
        if (adr != null) {
            address.append(adr);
        }
        adr = array.get("payeeRequestInfo.payeeCity");
        if (adr != null) {
            // The separator goes before the city only when street text is already present.
            if (!BaseMethods.isNullOrEmptyString(address.toString()))
                address.append(", ");

            address.append(adr);
        }
        // The separator before the state is appended whether or not street or city were present.
        address.append(", ");
        adr = array.get("payeeRequestInfo.payeeState");
        if (adr != null) {
            address.append(adr);
        }
        adr = array.get("payeeRequestInfo.payeeZip");
        if (adr != null) {
            address.append(" ").append(adr);
        }
        address.append(" ").append(BaseMethods.getMessages(activity, "11256"));

        return address.toString();
    }

    /**
     * Sets the card reference only when the container has none, so one passed in earlier is kept.
     * The static copy is updated alongside it.
     */
    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        if (cardDao != null && BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("cardReferenceNo"))) {
            moduleContainerCallback.addData("cardReferenceNo", cardDao.getCardReferenceNo());
            cardReferenceNumber = cardDao.getCardReferenceNo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so it is already set while the base class's
        // onCreate runs.
        vc_id = AddPayee.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        // The request is made only when the cache has no "states" entry. A successful fetch stores
        // a list even when it is empty, so the request is not repeated after that.
        if (AppManager.getCacheManager().getSelectorDataSets().get("states") == null)
            getStatesForCountry("USA");
        return contentView;
    }


    /**
     * For an edit, replaces the navigation title with message 11173 by putting a value-type
     * vc_title_msg_id entry into the view controller properties. It then refreshes the parent
     * navigation and the tab pager.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (moduleContainerCallback.getSharedObjData("payee") != null) {
            Map<String, ViewControllerDao> vcControllerDaoHashMap = moduleContainerCallback.getUpdatedVCProps(vc_id);
            ViewControllerDao viewControllerDao = new ViewControllerDao();
            viewControllerDao.setValueType("value");
            viewControllerDao.setPropertyValue(BaseMethods.getMessages(activity, "11173"));
            vcControllerDaoHashMap.put("vc_title_msg_id", viewControllerDao);
            moduleContainerCallback.updateParentNavigation(getContext(), vcControllerDaoHashMap, vc_id, true, true);
            moduleContainerCallback.updateNavigationTabPager();
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);

        if (isVisible) {
            moduleContainerCallback.updateParentNavigation(activity, AddPayee.class.getSimpleName());
            // A "Y" flag clears and rebuilds the form. Resetting the flag to "N" first makes the
            // rebuild happen once per flag.
            if (moduleContainerCallback.getData("payeeSuccess") != null && moduleContainerCallback.getData("payeeSuccess").equals("Y")) {
                moduleContainerCallback.addData("payeeSuccess", "N");
                LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.llFormView);

                ll.removeAllViews();

                setDynamicField(ll);
                initMandatoryWidgets();
            }
            // Puts back the static copy of the reference when the container data has lost it.
            if (BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("cardReferenceNo"))) {
                moduleContainerCallback.addData("cardReferenceNo", cardReferenceNumber);
            }
            // The toggle hiding is skipped while the view is not yet inflated.
            if (contentView != null) {
                setToggleVisibilityGone();

            }

        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_add_my_payee;
    }

    /**
     * The Call is built before the countryCode check but enqueued only for a non-empty code. On
     * success, only entries with a non-empty key and value are copied into KeyValuePairs and
     * cached under "states". On error nothing is cached, so the next onCreateView asks again.
     */
    private void getStatesForCountry(String countryCode) {
        Call<ServerResponse<List<ListResponse>>> callback = AppManager.getServiceManager().
                getService(ProfileApi.class).fetchStatesList(countryCode);
        if (!BaseMethods.isNullOrEmptyString(countryCode)) {
            callback.enqueue(new RetrofitCallback<ServerResponse<List<ListResponse>>>(activity) {
                @Override
                protected void onError(ResponseCodes error) {
                    super.onError(error);
                }


                @Override
                protected void onSuccess(ServerResponse<List<ListResponse>> response) {
                    List<ListResponse> data = response.getResponsePayload();
                    List<KeyValuePair> keyValuePairs = new ArrayList<>();
                    if (data != null && !data.isEmpty())
                        for (ListResponse listResponse : data) {
                            if (listResponse != null && !BaseMethods.isNullOrEmptyString(listResponse.getKey()) && !BaseMethods.isNullOrEmptyString(listResponse.getValue())) {
                                KeyValuePair keyValuePair = new KeyValuePair();
                                keyValuePair.setKey(listResponse.getKey());
                                keyValuePair.setValue(listResponse.getValue());
                                keyValuePairs.add(keyValuePair);
                            }
                        }
                    AppManager.getCacheManager().addSelectorDataSets("states", keyValuePairs);

                }
            });
        }
    }

    /**
     * Selects the first cached state whose key equals the given text, ignoring case. The pair
     * passed keeps the caller's text as key and the cached value. Example: "ny" matching key "NY"
     * selects ("ny", value of "NY"). No cache or no match leaves the selector unchanged.
     */
    private void setSelectedState(String address) {
        List<KeyValuePair> stateList = AppManager.getCacheManager().getSelectorDataSet("states");
        if (stateList != null && !stateList.isEmpty()) {
            for (KeyValuePair keyValuePair : stateList) {
                if (keyValuePair.getKey().equalsIgnoreCase(address)) {
                    KeyValuePair pair = new KeyValuePair(address, keyValuePair.getValue());
                    SelectorInputWidget selectorInputWidget = (SelectorInputWidget) stateSelectInputWidget.getWidgetView();
                    selectorInputWidget.onDataSelected(pair);
                    return;
                }
            }
        }
    }


    private void setToggleVisibilityGone() {
        if (moduleContainerCallback.getSharedObjData("payee") == null) { // Hide the toggle widgets when adding a new payee
            // Tags that are not on the form are ignored, so forms without these toggles are
            // unaffected.
            BaseWidgetView toggle1 = (BaseWidgetView) contentView.findViewWithTag("12");
            BaseWidgetView toggle2 = (BaseWidgetView) contentView.findViewWithTag("13");
            if (toggle1 != null)
                toggle1.setVisibility(View.GONE);
            if (toggle2 != null)
                toggle2.setVisibility(View.GONE);
        }

    }

    private final IWidgetTouchListener btnContinueAddPayeeListener = view -> {
        // An empty map makes the button do nothing.
        Map<String, String> requestParamsMap = getParametersValues();
        if (!requestParamsMap.isEmpty()) {

            // When both fields are shown, their values must match
            if (contentView.findViewWithTag("4") != null && contentView.findViewWithTag("4").getVisibility() == View.VISIBLE) {
                if (contentView.findViewWithTag("5") != null && contentView.findViewWithTag("5").getVisibility() == View.VISIBLE) {
                    DefaultInputWidget primaryWidget = (DefaultInputWidget) ((BaseWidgetView) contentView
                            .findViewWithTag("4")).getWidgetView();
                    DefaultInputWidget toggleWidget = (DefaultInputWidget) ((BaseWidgetView) contentView
                            .findViewWithTag("5")).getWidgetView();

                    // A mismatch shows message 10473 on the field tagged "5" and returns before
                    // anything is stored or sent.
                    if (!primaryWidget.getText().equals(toggleWidget.getText())) {
                        toggleWidget.showError(BaseMethods.getMessages(activity, "10473"));
                        return;
                    }
                }
            }


            // Feeds the review screen. payeeAddress becomes the joined line from getAddress,
            // replacing the street-only value copied on load.
            baseModuleCallBack.addWidgetSharedData("payeeName", requestParamsMap.get("payeeRequestInfo.payeeName"));
            baseModuleCallBack.addWidgetSharedData("payeeNickName", requestParamsMap.get("payeeRequestInfo.nickName"));
            baseModuleCallBack.addWidgetSharedData("accountNumber", requestParamsMap.get("payeeRequestInfo.payeeAccountNumber"));
            baseModuleCallBack.addWidgetSharedData("payeeAddress", getAddress(requestParamsMap));
            Object obj = moduleContainerCallback.getSharedObjData("payee");
            if (obj instanceof CardHolderPayee) {
                CardHolderPayee cardHolderPayee = (CardHolderPayee) obj;

                // When the account number was changed, the new number moves to "accountNo" and
                // "payeeAccountNumber" keeps the original one, if there is one.
                if (requestParamsMap.get("payeeRequestInfo.payeeAccountNumber") != null) {
                    // The comparison ignores case, so "ab12" against "AB12" counts as unchanged.
                    // Example: original "123" and entered "456" give accountNo "456" and
                    // payeeAccountNumber "123". With no original number, accountNo gets the
                    // entered value and payeeAccountNumber keeps it too.
                    if (!requestParamsMap.get("payeeRequestInfo" + ".payeeAccountNumber").equalsIgnoreCase(cardHolderPayee.getConsumerAccountNumber())) {
                        requestParamsMap.put("payeeRequestInfo.accountNo",
                                requestParamsMap.get("payeeRequestInfo" + ".payeeAccountNumber"));

                        if (cardHolderPayee.getConsumerAccountNumber() != null) {
                            requestParamsMap.put("payeeRequestInfo.payeeAccountNumber",
                                    cardHolderPayee.getConsumerAccountNumber());
                        }
                    }
                }

                if (!BaseMethods.isNullOrEmptyString(cardHolderPayee.getAlwdCardCat4CustomPayee())) {
                    requestParamsMap.put("alwdCardCat4CustomPayee", cardHolderPayee.getAlwdCardCat4CustomPayee());
                }
                // For an edit the request carries name in place of payeeName, and payeeAddress
                // holds the street line.
                requestParamsMap.put("payeeRequestInfo.name", requestParamsMap.remove("payeeRequestInfo.payeeName"));
                requestParamsMap.put("payeeRequestInfo.payeeAddress", requestParamsMap.get("payeeRequestInfo.payeeStreet1"));
                // A nickname equal to the stored one, ignoring case, is dropped from the edit
                // request.
                if (cardHolderPayee.getPayeeNick() != null && cardHolderPayee.getPayeeNick().equalsIgnoreCase(requestParamsMap.get("payeeRequestInfo.nickName"))) {
                    requestParamsMap.remove("payeeRequestInfo.nickName");
                }
            }
            // AddPayeeReview reads this map back under "requestParams".
            moduleContainerCallback.addSharedDataObj("requestParams", requestParamsMap);
            moduleContainerCallback.goNext();
        }
    };

    /**
     * Only the dialog button tagged "5" leaves the screen; other buttons do nothing here.
     */
    private final DialogCallback cancelCallBack = new DialogCallback() {
        @Override
        public void onButtonClick(String tagName, String buttonTitle) {
            if ("5".equalsIgnoreCase(tagName))
                onBackPressed();
        }

        @Override
        public void onTextChange(String newText) {

        }
    };

    /**
     * Leaves at once when checkParametersValues returns null or an empty map. Otherwise it asks
     * first through the CancelAddEditPayee dialog.
     */
    private final IWidgetTouchListener btnCancelListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            Map<String, String> parameterValues = checkParametersValues();
            if (parameterValues != null && !parameterValues.isEmpty()) {
                moduleContainerCallback.showDialogVC("CancelAddEditPayee",
                        cancelCallBack);
                return;
            }
            onBackPressed();
        }
    };
}
