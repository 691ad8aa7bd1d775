/*
 * Lists linked bank accounts held in module shared data and passes the chosen one on to the review
 * screen. The list is read from "plaidAccList" on resume, on becoming visible and on card load,
 * and shown through an adapter that calls back with an account type and a position. callback
 * stores the selection under "plaidSelectedAcc". For the enrollment deposit flow it jumps straight
 * to review; otherwise fetchFee gets a service fee and reviewChanges stores it as "plaidFee"
 * before jumping. Backing out notifies the calling screen the same way PlaidAccountReview does
 * after saving.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.additionalcardpayment.fragments.AdditionalCardPmtCardSelection;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.autoreload.fragments.BankToCardTransfer;
import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.callbacks.ResultCallback;
import com.i2c.mcpcc.cardenrollment.fragments.CardEnrSecDepositSrc;
import com.i2c.mcpcc.cardtobankfacelift.fragments.CardToBankTransfer;
import com.i2c.mcpcc.creditpayment.makepayment.fragments.MakePayment;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_bank_account.adapters.PlaidAccountAdapter;
import com.i2c.mcpcc.manage_bank_account.response.ConfirmationMsgModel;
import com.i2c.mcpcc.manage_bank_account.response.PlaidAccountResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.EventMessage;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.List;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

public class PlaidAccounts extends MCPBaseFragment implements ResultCallback {


    private RecyclerView myBankAccountsView;
    private List<PlaidAccountResponse> pliadAccList;
    private PlaidAccountAdapter plaidAccountAdapter;
    /**
     * Card whose reference number is sent with the fee request.
     */
    private CardDao defaultCard;


    /**
     * PlaidAccountReview reads the fee back from "plaidFee".
     */
    private void reviewChanges(ConfirmationMsgModel confirmationMsg) {
        moduleContainerCallback.addData("plaidFee", confirmationMsg.getServiceFee());
        moduleContainerCallback.jumpTo(PlaidAccountReview.class.getSimpleName());
    }

    /**
     * Closes the screen first, then sends callers an event with no bank details. Any other caller
     * gets no notification, and the method returns true either way.
     */
    @Override
    public boolean onLeftButtonClicked() {
        onBackPressed();
        String viewType = moduleContainerCallback.getData("AddBank");
        EventMessage eventMessage = new EventMessage(true);
        if (moduleContainerCallback.moduleCallBack() != null && (BankToCardTransfer.class.getSimpleName().equalsIgnoreCase(viewType) || MakePayment.class.getSimpleName().equalsIgnoreCase(viewType) || AdditionalCardPmtCardSelection.class.getSimpleName().equalsIgnoreCase(viewType)))
            moduleContainerCallback.moduleCallBack().onSuccess(eventMessage);
        else if (!BaseMethods.isNullOrEmptyString(viewType) && viewType.equalsIgnoreCase(CardToBankTransfer.class.getSimpleName())) {
            EventBus.getDefault().post(eventMessage);
        }
        return true;
    }


    /**
     * loadAccList checks for a null RecyclerView, because it can run when this method has not yet
     * set it.
     */
    private void initBankAccountView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        myBankAccountsView = contentView.findViewById(R.id.myBankAccountsView);
        myBankAccountsView.setLayoutManager(layoutManager);

    }

    private void fetchFee() {
        // defaultCard is set when a default card existed at onActivityCreated, else it is taken
        // from the current card here. Without any card, no fee can be fetched.
        if (defaultCard == null)
            defaultCard = MCPAppManager.getMcpManager().getCurrentCard();
        if (defaultCard == null)
            return;
        Call<ServerResponse<ConfirmationMsgModel>> serverCall = AppManager.getServiceManager().getService(BankAccountApi.class).sendConfirmationMsg("m_ACHList", defaultCard.getCardReferenceNo());
        showProgressDialog();

        serverCall.enqueue(new RetrofitCallback<ServerResponse<ConfirmationMsgModel>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<ConfirmationMsgModel> response) {
                hideProgressDialog();
                // With no payload, nothing happens after the dialog closes and the list stays
                // shown.
                if (response.getResponsePayload() != null)
                    reviewChanges(response.getResponsePayload());
            }
        });

    }

    @Override
    public void callback(String type, int position) {
        String accType;
        // Capitalises only the first letter: "CHECKING" gives "Checking", and "s" gives "S"
        // because substring(1) of a one-character string is empty. A null or empty type gives "".
        if (!BaseMethods.isNullOrEmptyString(type)) {
            String lowerCase = type.toLowerCase(BaseConstants.Values.LOCALE);
            accType = lowerCase.substring(0, 1).toUpperCase(BaseConstants.Values.LOCALE) + lowerCase.substring(1);
        } else
            accType = "";

        // Removed before adding, so the earlier selection is replaced.
        moduleContainerCallback.removeData("plaidSelectedAcc");
        // The position indexes the same list given to the adapter. The stored account object
        // itself is changed, so the shared list sees the new type name too.
        PlaidAccountResponse accInfo = pliadAccList.get(position);
        accInfo.setAccountTypeName(accType);
        moduleContainerCallback.addSharedDataObj("plaidSelectedAcc", accInfo);
        String paramVC = moduleContainerCallback.getData("AddBank");
        // This check uses case-sensitive equals, unlike the case-insensitive checks used for the
        // other callers.
        if (!BaseMethods.isNullOrEmptyString(paramVC) && CardEnrSecDepositSrc.class.getSimpleName().equals(paramVC))
            moduleContainerCallback.jumpTo(PlaidAccountReview.class.getSimpleName());
        else
            fetchFee();
    }

    /**
     * A missing or empty list returns early, leaving any earlier adapter in place. Otherwise a new
     * adapter is built on every call, with this fragment passed as both the host and the result
     * callback.
     */
    private void loadAccList() {
        pliadAccList = (List<PlaidAccountResponse>) (moduleContainerCallback.getSharedObjData("plaidAccList"));
        if (pliadAccList == null || pliadAccList.isEmpty())
            return;

        plaidAccountAdapter = new PlaidAccountAdapter(activity, this, pliadAccList, appWidgetsProperties, this);
        if (myBankAccountsView != null)
            myBankAccountsView.setAdapter(plaidAccountAdapter);
    }

    @Override
    public void onCardLoad(CardDao mCardDao) {
        super.onCardLoad(mCardDao);
        // A card load can happen after the list data was stored, so the list is read again.
        loadAccList();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a non-null current card is kept, so fetchFee can fall back to asking again later.
        if (MCPAppManager.getMcpManager().getCurrentCard() != null)
            defaultCard = MCPAppManager.getMcpManager().getCurrentCard();
        initBankAccountView();
    }


    @Override
    public void onResume() {
        super.onResume();
        controller().hideRightMenuBtn();
        // Reloading here picks up a list stored while the fragment was paused.
        loadAccList();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), PlaidAccounts.class.getSimpleName());
            loadAccList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the id is in place while the base class's onCreate runs.
        vc_id = PlaidAccounts.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_plaid_bank_account, container, false);
        return contentView;
    }
}
