/*
 * Lists customer profiles for the send-money flow and, when one is picked, requests the service
 * fee for the selected card's program before moving on. Each time the fragment becomes visible,
 * the card is read from container shared data "selectedCard". Both the fee request and the
 * verification setup read that card, so an item click depends on an earlier visible pass having
 * stored one. A successful fee reply fills shared widget data for the verification step and then
 * calls goNext. Cancel and back both return to the SendMoney screen.
 */
package com.i2c.mcpcc.sendmoney.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.sendmoney.adapter.CustomerProfileAdapter;
import com.i2c.mcpcc.sendmoney.api.SendMoneyApi;
import com.i2c.mcpcc.sendmoney.response.ServiceFeeResponse;
import com.i2c.mcpcc.view.EndlessRecyclerView;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.Call;

public class SendMoneyCustomerList extends MCPBaseFragment {

    private ButtonWidget btnCancel;
    private EndlessRecyclerView recyclerView;
    /**
     * Assigned only in setMenuVisibility, and only when the shared "selectedCard" value is a
     * CardDao; otherwise it keeps its previous value.
     */
    private CardDao currentCard;

    /**
     * Looks views up in contentView, so onCreateView must already have run; the cancel button is
     * unwrapped from its BaseWidgetView through getWidgetView.
     */
    private void initialize() {
        recyclerView = contentView.findViewById(R.id.rvContacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
    }

    public void adapterItemClicked() {
        fetchFeeAndShowCustomerScreen();
    }

    private void fetchFeeAndShowCustomerScreen() {
        // The fee lookup is keyed by "m_SendMoney" and the current card's program id; if
        // currentCard is still null, this line throws.
        Call<ServerResponse<ServiceFeeResponse>> dynamicServiceFeeRequest = AppManager.getServiceManager().getService(SendMoneyApi.class).fetchDynamicServiceFee("m_SendMoney", currentCard.getCardProgramId());
        showProgressDialog();
        dynamicServiceFeeRequest.enqueue(new RetrofitCallback<ServerResponse<ServiceFeeResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<ServiceFeeResponse> response) {
                // Moves on only when a non-empty fee string came back; otherwise the screen stays
                // where it is, and the progress dialog is hidden either way.
                if (response != null && !BaseMethods.isNullOrEmptyString(response.getResponsePayload().getServiceFee())) {
                    setupVerificationScreen(response.getResponsePayload().getServiceFee());
                    // Shared data is filled before goNext, so it is already in place when the flow
                    // advances.
                    moduleContainerCallback.goNext();
                }
                hideProgressDialog();
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                // Base error handling runs first, then the dialog opened before enqueue is closed.
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds the sender line from the card: a blank holder name becomes a single space, so the
     * value is then a space, a line break, the masked number, a space and the currency code.
     */
    private void setupVerificationScreen(String serviceFee) {
        String cardHolderName = BaseMethods.isNullOrEmptyString(currentCard.getCardHolderName()) ? " " : currentCard.getCardHolderName();
        baseModuleCallBack.addWidgetSharedData("fromCard", cardHolderName + "\n" + currentCard.getMaskedCardNo() + " " + currentCard.getCurrencyCode());

        //Beneficiary
        if ("M".equalsIgnoreCase(SendMoney.getSelectedSendMoneyOption()) || "E".equalsIgnoreCase(SendMoney.getSelectedSendMoneyOption())) {
            // Options "M" and "E" take the recipient from container data "sendMoneyContact".
            // Option "F" joins the social media contact's first and last names with a space. Any
            // other option leaves toContact unset.
            baseModuleCallBack.addWidgetSharedData("toContact", moduleContainerCallback.getData("sendMoneyContact"));
        } else if ("F".equalsIgnoreCase(SendMoney.getSelectedSendMoneyOption())) {
            baseModuleCallBack.addWidgetSharedData("toContact", SendMoney.getSelectedSocialMediaContact().getFirstName() + " " + SendMoney.getSelectedSocialMediaContact().getLastName());
        }

        //Amount
        baseModuleCallBack.addWidgetSharedData("amount", moduleContainerCallback.getData("sendReceiveMoney.amount"));

        //Total Debit Amount

        BigDecimal totalAmount = new BigDecimal(moduleContainerCallback.getData("sendReceiveMoney.amount").trim()).add(new BigDecimal(serviceFee.trim()));
        // Debit total is amount plus fee as exact decimals, shown as before as a double, e.g.
        // "100" and "2.5" give "102.5" and "10.1" and "1.2" give "11.3"; a non-numeric amount or
        // fee throws NumberFormatException.
        baseModuleCallBack.addWidgetSharedData("debitAmount", String.valueOf(totalAmount.doubleValue()));

        //Transfer Fee
        baseModuleCallBack.addWidgetSharedData("transferFee", serviceFee);
    }

    private void setClickListeners() {

        // Cancel resets the flow: it clears container data when present, wipes shared widget data,
        // sets the "clearData" flag to true and jumps back to SendMoney.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moduleContainerCallback.getData() != null) {
                    moduleContainerCallback.clearData();
                }

                baseModuleCallBack.clearSharedData();
                moduleContainerCallback.addSharedDataObj("clearData", true);

                moduleContainerCallback.jumpTo(SendMoney.class.getSimpleName());
            }
        });


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must come first, because setClickListeners uses the btnCancel it finds.
        initialize();
        setClickListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set when the base
        // implementation runs.
        vc_id = SendMoneyCustomerList.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_social_media_contacts, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(SendMoney.class.getSimpleName());
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), SendMoneyCustomerList.class.getSimpleName());

            if (moduleContainerCallback.getSharedObjData("selectedCard") != null && moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
                currentCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
            }

            if (moduleContainerCallback.getSharedObjData("customers") != null) {
                // The adapter is rebuilt only when the view exists and "confirmationBackPress" is
                // present and false. When the flag is true or missing, the current adapter stays
                // and only the scroll reset below runs.
                if (recyclerView != null && moduleContainerCallback.getSharedObjData("confirmationBackPress") != null && !(Boolean) moduleContainerCallback.getSharedObjData("confirmationBackPress")) {
                    List customerList = (List) moduleContainerCallback.getSharedObjData("customers");
                    CustomerProfileAdapter customerProfileAdapter = new CustomerProfileAdapter(activity, customerList, appWidgetsProperties, this);
                    recyclerView.setAdapter(customerProfileAdapter);
                    // A one-shot listener: after the next layout pass it hides the progress dialog
                    // and removes itself, so later layouts do not trigger it.
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            hideProgressDialog();
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
                if (recyclerView != null) {
                    recyclerView.scrollTo(0, 0);
                }
            }
        }

    }

}
