/*
 * Collects a payment for a selected promotion (source bank account, amount, frequency and date)
 * and forwards it to MyPromoVerifyPayment. On each card load, ACH accounts are fetched
 * asynchronously into the "payFromList" selector data set, and "payFryList" is filled with
 * one-time and recurring options; each set is stored in the app cache manager, and the matching
 * selector then calls loadSourceText. The cached "isNewMakePaymentFlow" flag chooses between
 * clearing the form and restoring a frequency and date. Continue copies promotion details and the
 * user's choices into shared data for the verify screen.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.response.ManageBankAccountResponse;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.databases.PropertyId;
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

import retrofit2.Call;

public class MyPromoMakePayment extends MCPBaseFragment {
    /**
     * Package-private widget references, all assigned in initialize before listeners or card loads
     * use them.
     */
    ButtonWidget btnContinue;
    ButtonWidget btnCancel;
    SelectorInputWidget slctrPayFrom;
    DefaultInputWidget inputPayableAmt;
    SelectorInputWidget slctrPaymentFrequency;
    SelectorInputWidget slctrPaymentDate;

    /**
     * Empties all four inputs so a new payment starts from a blank form.
     */
    private void clearInputFields() {
        slctrPayFrom.clear();
        inputPayableAmt.clear();
        slctrPaymentFrequency.clear();
        slctrPaymentDate.clear();
    }

    /**
     * Maps each account to a KeyValuePair: the key is the account serial number, and the value is
     * the bank name and masked number joined by one space. An empty list gives an empty result.
     */
    private List<KeyValuePair> getFormatBankAccountData(List<ManageBankAccountResponse> accountList) {
        List<KeyValuePair> formattedData = new ArrayList<>();
        for (ManageBankAccountResponse response : accountList) {
            formattedData.add(new KeyValuePair(response.getAccountSerialNo(),
                    response.getBankName() + " " + response.getMaskedAccountNo()));
        }
        return formattedData;
    }

    private void initialize() {
        View view = contentView.findViewById(R.id.btnContinue);
        btnContinue = (ButtonWidget) ((BaseWidgetView) view).getWidgetView();

        // The cancel button id comes from the com.i2c.mobile resource class, not the app's own R.
        view = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        btnCancel = (ButtonWidget) ((BaseWidgetView) view).getWidgetView();

        view = contentView.findViewById(R.id.inputPayableAmt);
        inputPayableAmt = (DefaultInputWidget) ((BaseWidgetView) view).getWidgetView();

        view = contentView.findViewById(R.id.slctrPayFrom);
        slctrPayFrom = (SelectorInputWidget) ((BaseWidgetView) view).getWidgetView();

        view = contentView.findViewById(R.id.slctrPaymentFrequency);
        slctrPaymentFrequency = (SelectorInputWidget) ((BaseWidgetView) view).getWidgetView();

        view = contentView.findViewById(R.id.slctrPaymentDate);
        slctrPaymentDate = (SelectorInputWidget) ((BaseWidgetView) view).getWidgetView();
    }

    private void manageInputData() {
        // Proceeds only when getParametersValues returns non-null; otherwise the user stays on
        // this screen. Shared data is written before jumpTo, so the verify screen finds it when it
        // opens.
        if (getParametersValues() != null) {
            setDataForVerify();
            moduleContainerCallback.jumpTo(MyPromoVerifyPayment.class.getSimpleName());
        }
    }

    private void populateScreen()
    {
        List<KeyValuePair> paymentFrequencies = new ArrayList<>();
        // The one-time option has key "O" and the recurring option has key "R"; the selected key
        // is later stored as piValPaymentFrequency.
        KeyValuePair onetimePayment = new KeyValuePair("O", BaseMethods.getMessages(getContext(), "12638"));
        KeyValuePair recurringPayment = new KeyValuePair("R", BaseMethods.getMessages(getContext(), "11018"));
        paymentFrequencies.add(onetimePayment);
        paymentFrequencies.add(recurringPayment);
        // This data set is rebuilt on every card load.
        AppManager.getCacheManager().addSelectorDataSets("payFryList", paymentFrequencies);

        // The cached value is cast to Boolean and unboxed, so the flag must be cached before this
        // screen loads.
        boolean isPromotionMakePaymentFlow = (Boolean) SessionCacheManager.getInstance().getPromoData("isNewMakePaymentFlow");
        if (isPromotionMakePaymentFlow){
            clearInputFields();
        }else {
            // Not a new flow: the frequency selector reloads its source, and the date is restored
            // from the cached "valPayDate".
            slctrPaymentFrequency.loadSourceText();
            KeyValuePair keyValuePair = new KeyValuePair();
            // Converts the cached yyyy-MM-dd date into the date selector's own DATE_FORMAT
            // property, so the display matches that widget's format.
            String date = BaseMethods.convertDate((String) SessionCacheManager.getInstance().getPromoData("valPayDate"), "yyyy-MM-dd", slctrPaymentDate.getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId()));
            // The key and the value are both the formatted date, so either one reads the same
            // text.
            keyValuePair.setKey(date);
            keyValuePair.setValue(date);
            slctrPaymentDate.onDataSelected(keyValuePair);
        }
    }

    private void setDataForVerify() {
        // The selected promotion item must be cached; four of its fields are passed to the verify
        // screen under piVal keys.
        PromotionDao promotionDao = (PromotionDao) SessionCacheManager.getInstance().getPromoData("selectedPromoItem");

        baseModuleCallBack.addWidgetSharedData("piValDeferredExpiry", promotionDao.getDeferredPeriodExpiry());
        baseModuleCallBack.addWidgetSharedData("piValDeferredBalance", promotionDao.getExistingDefBalance());
        baseModuleCallBack.addWidgetSharedData("piValRemainingBalance", promotionDao.getRemainingPaymentAmountStr());
        baseModuleCallBack.addWidgetSharedData("piValPayTo", promotionDao.getDisplayName());

        // Display values of the user's choices go to widget shared data, while the frequency key
        // ("O" or "R") and the raw date selector value go to the container below.
        baseModuleCallBack.addWidgetSharedData("piValPayFrom", slctrPayFrom.getSelectedValue());
        baseModuleCallBack.addWidgetSharedData("piValPaymentAmount", inputPayableAmt.getText());
        baseModuleCallBack.addWidgetSharedData("piValPaymentDate", slctrPaymentDate.getSelectedValue());
        baseModuleCallBack.addWidgetSharedData("piValPaymentFrequency", slctrPaymentFrequency.getSelectedValue());
        moduleContainerCallback.addData("piValPaymentFrequency", slctrPaymentFrequency.getSelectedKey());
        moduleContainerCallback.addData("piValPaymentDate", slctrPaymentDate.getSelectorValue());

    }

    private void setupListeners() {
        btnContinue.setTouchListener(v -> manageInputData());

        btnCancel.setTouchListener(v -> onBackPressed());
    }

    public void fetchACHAccountsList() {
        Call<ServerResponse<List<ManageBankAccountResponse>>> call = AppManager.getServiceManager().getService(BankAccountApi.class).fetchAchAccountsList();

        // The dialog stays up until the callback hides it on success or failure.
        showProgressDialog();

        call.enqueue(new RetrofitCallback<ServerResponse<List<ManageBankAccountResponse>>>(activity) {
            @Override
            public void showFailureError(ResponseCodes codes) {
                MyPromoMakePayment.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<List<ManageBankAccountResponse>> response) {
                MyPromoMakePayment.this.hideProgressDialog();
                List<ManageBankAccountResponse> accountList = response.getResponsePayload();
                // A null or empty account list leaves the pay-from selector without new options.
                if (accountList != null && accountList.size() > 0) {
                    AppManager.getCacheManager().addSelectorDataSets("payFromList", getFormatBankAccountData(accountList));
                    slctrPayFrom.loadSourceText();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListeners();
    }

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        // The account request is asynchronous and populateScreen does not wait for it, so the
        // pay-from options can arrive after the rest of the form is set.
        fetchACHAccountsList();
        populateScreen();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = MyPromoMakePayment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.my_promotions_make_payment_fragment, container, false);
        return contentView;
    }
}
