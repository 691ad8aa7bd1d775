/*
 * Lets the user choose how statements for the current card are delivered (paper, paperless, both
 * or neither) and saves that choice. Once a card loads with both card reference and program id
 * present, two calls run in a chain: the subscription call's payload is passed to the fee call,
 * and together they decide which toggle rows show, fill in the fee amounts and preset the toggles.
 * The progress dialog opened before the first call is closed by either call's error or by the
 * second call's success. Save stays disabled until that chain succeeds. Saving turns the visible
 * toggles into a one-letter flag, sends it, and on success caches it per card in the session so
 * later loads prefer it over the server state.
 */
package com.i2c.mcpcc.statement_delivery.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.i2.statementdelivery.StatementDeliveryApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.statement_delivery.model.AccountStmtFeeData;
import com.i2c.mcpcc.statement_delivery.model.StatementDeliveryResponse;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

public class AccountStmtSubscription extends MCPBaseFragment {

    private ToggleBtnWgt togglePaperlessStmt;
    private ToggleBtnWgt togglePaperStmt;
    private ButtonWidget btnSave;
    private BaseWidgetView paperStmtContainer;
    private BaseWidgetView paperlessStmtContainer;
    /**
     * Read from module container data in onActivityCreated; keys both fetches, the save call and
     * the session cache entry.
     */
    private String cardRefNo;
    /**
     * Used by the fee fetch and by the onCardLoad check.
     */
    private String cardProgramId;

    private final IWidgetTouchListener btnCancelClickListener = view -> {
        onBackPressed();
    };

    private final IWidgetTouchListener btnSaveClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // "E" is kept only when paperless is the single option switched on, e.g. both rows
            // visible with paper off and paperless on, or only the paperless row visible and
            // checked.
            String selected = "E";
            // If both are displayed, the flag comes from both toggles
            if (paperStmtContainer.getVisibility() == View.VISIBLE && paperlessStmtContainer.getVisibility() == View.VISIBLE) {
                if (togglePaperStmt.isChecked() && togglePaperlessStmt.isChecked()) {
                    selected = "B";
                } else if (!togglePaperStmt.isChecked()) {
                    if (!togglePaperlessStmt.isChecked()) {
                        selected =  "N";
                    }
                } else
                    selected = "P";
            } else if (paperStmtContainer.getVisibility() == View.VISIBLE && togglePaperStmt.isChecked()) {
                selected = "P";
            } else if (paperlessStmtContainer.getVisibility() != View.VISIBLE || !togglePaperlessStmt.isChecked()) {
                selected = "N";
            }

            saveStatementDeliveryOption(selected);
        }
    };

    /**
     * Given to the success dialog, so the dialog's callback leaves this screen with onBackPressed.
     */
    private final DialogListener dialogListener = this::onBackPressed;

    /**
     * The progress dialog is not hidden on success here; it stays up through the fee call and is
     * closed there.
     */
    private void fetchStatementData() {
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(StatementDeliveryApi.class)
                .fetchStatementSubscriptionData(cardRefNo)
                .enqueue(new RetrofitCallback<ServerResponse<StatementDeliveryResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<StatementDeliveryResponse> serverResponse) {
                        // The subscription payload is handed on so the fee callback can combine
                        // both responses.
                        getStatementFees(serverResponse.getResponsePayload());
                    }
                });
    }

    private void getStatementFees(StatementDeliveryResponse statementDeliveryResponse) {
        MCPAppManager.getServiceManager().getService(StatementDeliveryApi.class)
                .fetchStatementFeeData(cardRefNo, cardProgramId)
                .enqueue(new RetrofitCallback<ServerResponse<AccountStmtFeeData>>(activity) {

                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        hideProgressDialog();
                        super.onError(responseCode);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<AccountStmtFeeData> serverResponse) {
                        hideProgressDialog();
                        AccountStmtFeeData accountStmtFeeData = serverResponse.getResponsePayload();
                        // Show both options if the response or the fee parameters allow it
                        if ((statementDeliveryResponse.getShwBothStatement() != null && statementDeliveryResponse.getShwBothStatement())
                                || (!BaseMethods.isNullOrEmptyString(accountStmtFeeData.getParamAllowCrStatmentDelivery()) && "Y".equalsIgnoreCase(accountStmtFeeData.getParamAllowCrStatmentDelivery()))) {
                            paperStmtContainer.setVisibility(View.VISIBLE);
                            paperlessStmtContainer.setVisibility(View.VISIBLE);
                        } else {
                            // Otherwise each row follows its own show flag, with a null Boolean
                            // treated as false.
                            if (statementDeliveryResponse.getShwPaperStatement() != null && statementDeliveryResponse.getShwPaperStatement()) {
                                paperStmtContainer.setVisibility(View.VISIBLE);
                            } else {
                                paperStmtContainer.setVisibility(View.GONE);
                            }

                            if (statementDeliveryResponse.getShwPaperlessStatement() != null && statementDeliveryResponse.getShwPaperlessStatement()) {
                                paperlessStmtContainer.setVisibility(View.VISIBLE);
                            } else {
                                paperlessStmtContainer.setVisibility(View.GONE);
                            }
                        }

                        // Fee amounts are filled in for both rows even when a row is hidden.
                        LabelWidget tvPaperAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.bswPaperStmtAmount)).getWidgetView();
                        LabelWidget tvPaperlessAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.bswPaperlessStmtAmount)).getWidgetView();

                        // A null fee is shown as "0.0", formatted with the card currency code and
                        // symbol from module container data.
                        tvPaperAmount.setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), accountStmtFeeData.getPaperStatement() == null ? "0.0" : accountStmtFeeData.getPaperStatement());
                        tvPaperlessAmount.setAmountText(moduleContainerCallback.getData("cardCurrCode"), moduleContainerCallback.getData("cardCurrSymbol"), accountStmtFeeData.getPaperLessStatementFee() == null ? "0.0" : accountStmtFeeData.getPaperLessStatementFee());
                        // A null Boolean from the server counts as unchecked.
                        boolean isPaperlessChecked = statementDeliveryResponse.getPaperlessStatement() != null && statementDeliveryResponse.getPaperlessStatement();
                        boolean isPaperChecked = statementDeliveryResponse.getPaperStatement() != null && statementDeliveryResponse.getPaperStatement();
                        // A flag cached in the session by a successful save for this card overrides
                        // the server state, so a refetch shows the last saved choice. Unknown
                        // letters leave the server values unchanged.
                        String currentTab = SessionCacheManager.getInstance().getCurrentTab(cardRefNo);
                        if (!BaseMethods.isNullOrEmptyString(currentTab)) {
                        if (currentTab.equalsIgnoreCase("B")) {
                            isPaperChecked = true;
                            isPaperlessChecked = true;
                        } else if (currentTab.equalsIgnoreCase("P")) {
                            isPaperChecked = true;
                            isPaperlessChecked = false;
                        } else if (currentTab.equalsIgnoreCase("E")) {
                            isPaperChecked = false;
                            isPaperlessChecked = true;
                        } else if (currentTab.equalsIgnoreCase("N")) {
                            isPaperChecked = false;
                            isPaperlessChecked = false;
                        }
                        }

                        // Toggles are preset only after row visibility is decided, because the
                        // save listener reads both visibility and toggle state.
                        togglePaperStmt.setState(isPaperChecked);
                        togglePaperlessStmt.setState(isPaperlessChecked);
                        // Save becomes usable only here; if either call fails it stays disabled.
                        btnSave.setEnable(true);
                    }
                });
    }

    /**
     * Sends the flag ("B", "P", "E" or "N") for this card; only on success is it cached as the
     * card's current tab and the success dialog shown.
     */
    private void saveStatementDeliveryOption(String selected) {
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(StatementDeliveryApi.class)
                .saveStatementSubscription(
                        cardRefNo,
                        selected)
                .enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        hideProgressDialog();
                        super.onError(responseCode);
                    }

                    @Override
                    protected void onSuccess(ServerResponse<Object> serverResponse) {
                        hideProgressDialog();
                        // The flag is cached before the dialog is shown, so a refetch for this
                        // card presets the toggles from it.
                        SessionCacheManager.getInstance().setCurrentTab(cardRefNo, selected);
                        AccountStmtSubscriptionSuccess successDialog = new AccountStmtSubscriptionSuccess(activity);
                        // Not cancelable, so the dialog closes only through its own button
                        // handling.
                        successDialog.setCancelable(false);
                        successDialog.setDialogListener(dialogListener);
                        successDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        successDialog.show();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base onCreate runs.
        vc_id = AccountStmtSubscription.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return contentView = inflater.inflate(R.layout.fragment_account_stmt_subcription, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each widget is wrapped in a BaseWidgetView and is unwrapped with getWidgetView before it
        // is cast.
        togglePaperStmt = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.togglePaperStmt)).getWidgetView();
        togglePaperlessStmt = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.togglePaperlessStmt)).getWidgetView();

        paperStmtContainer = contentView.findViewById(R.id.paperStmtContainer);
        paperlessStmtContainer = contentView.findViewById(R.id.paperlessStmtContainer);

        // Accessibility descriptions come from message ids rather than from string resources.
        togglePaperStmt.setContentDescription(BaseMethods.getMessages(getContext(), "10471"));
        togglePaperlessStmt.setContentDescription(BaseMethods.getMessages(getContext(), "10472"));


        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView())
                .setTouchListener(btnCancelClickListener);
        btnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSave)).getWidgetView();

        // Disabled until the fee fetch succeeds and the toggles hold the loaded state.
        btnSave.setEnable(false);
        btnSave.setTouchListener(btnSaveClickListener);
        cardRefNo = moduleContainerCallback.getData("cardRefNum");
        cardProgramId = moduleContainerCallback.getData("cardProgId");


    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // If either id is empty, nothing is fetched and Save stays disabled.
        if (!BaseMethods.isNullOrEmptyString(cardRefNo) && !BaseMethods.isNullOrEmptyString(cardProgramId))
            fetchStatementData();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each time the page becomes visible, vc_id falls back to the class name if it is empty,
        // and the parent navigation is updated with it.
        if (menuVisible) {
            vc_id = BaseMethods.isNullOrEmptyString(vc_id) ? AccountStmtSubscription.class.getSimpleName() : vc_id;
            moduleContainerCallback.updateParentNavigation(getActivity(), vc_id);
        }
    }
}
