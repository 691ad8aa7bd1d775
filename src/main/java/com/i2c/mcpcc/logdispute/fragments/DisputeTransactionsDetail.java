/*
 * Shows the review list for the transactions picked earlier in the dispute flow and sends each row
 * action to another screen or a dialog. The screens share state only through shared-data keys.
 * Before leaving, this fragment writes flags and the chosen transaction. When it becomes visible
 * again, it reads and clears those flags, then either patches the list in place or rebuilds it
 * from shared data. Validation runs after each change and decides whether the footer button is
 * enabled.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.adapter.DisputeDetailsAdapter;
import com.i2c.mcpcc.logdispute.dialogs.ViewDisputeAttachments;
import com.i2c.mcpcc.logdispute.model.DisputeDetailDAO;
import com.i2c.mcpcc.logdispute.model.DisputedTransactionsDAO;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;

import java.util.ArrayList;
import java.util.List;

public class DisputeTransactionsDetail extends MCPBaseFragment {
    private RecyclerView rvDisputeDetails;
    /**
     * Cells in display order as populateData builds them: index 0 is a cell with view type 3,
     * index 1 holds the disputed transactions, and the last is the footer. deleteTransaction and
     * validateCells depend on those positions.
     */
    private List<DisputeDetailDAO> disputeDetailList;
    private DisputeDetailsAdapter adapter;
    /**
     * Shared-data keys used with the other dispute screens. The edit key is set before jumping
     * away and is cleared again in setMenuVisibility.
     */
    public static final String TAG_IS_TRANSACTION_TO_ADD = "istransactiontoadd";
    public static final String TAG_IS_TRANSACTION_REMOVED = "istransactionremoved";
    public static final String TAG_IS_TRANSACTION_TO_EDIT = "istransactiontoedit";

    /**
     * Dispute payload taken from shared data. It stays null until populateData runs, and
     * saveDisputeDetails skips its reason-code lookups while it is null.
     */
    private LogDisputeData logDispute;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_dispute_detail, container, false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it already holds this screen's name when the
        // base class code runs.
        vc_id = DisputeTransactionsDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI only sets up the RecyclerView. The list itself is built later from
        // setMenuVisibility, which needs rvDisputeDetails to exist.
        initUI();
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // Only a visible screen reacts. The branches below either keep, patch or rebuild the list;
        // any visit without the flags below rebuilds it through populateData.
        if (isVisibleToUser) {
            // A true logDisputeDetails flag is consumed by resetting it to false, and the current
            // list is kept as it is.
            if (moduleContainerCallback.getSharedObjData("logDisputeDetails") != null)
                if ((boolean) moduleContainerCallback.getSharedObjData("logDisputeDetails")) {
                    moduleContainerCallback.addSharedDataObj("logDisputeDetails", false);
                    return;
                }
            // This branch handles a return from a view, edit or add-details screen. Both flags are
            // reset so that a later plain visit rebuilds the list. The returned transaction
            // replaces its copy instead of the list being rebuilt from DisputeSelectedTrans.
            if ((moduleContainerCallback.getSharedObjData("fromTransactionDetail") != null)
                    && (boolean) moduleContainerCallback.getSharedObjData("fromTransactionDetail")
                    || (moduleContainerCallback.getSharedObjData(TAG_IS_TRANSACTION_TO_EDIT) != null)
                    && (boolean) moduleContainerCallback.getSharedObjData(TAG_IS_TRANSACTION_TO_EDIT)) {
                moduleContainerCallback.addSharedDataObj("fromTransactionDetail", false);
                moduleContainerCallback.addSharedDataObj(TAG_IS_TRANSACTION_TO_EDIT, false);
                TransactionHistory trans = (TransactionHistory) moduleContainerCallback.getSharedObjData("transactionDetailObj");
                if (trans != null) {
                    boolean isReplaced = false;
                    // Matching is by transaction id, ignoring case. Only the first match in the
                    // first cell that has one is replaced, and isReplaced also stops the outer
                    // loop. Example: with ids A1 and B2, a returned b2 replaces index 1.
                    for (int i = 0; i < disputeDetailList.size(); i++) {
                        if (disputeDetailList.get(i).getViewType() == DisputeDetailsAdapter.disputedTransactionType) {
                            DisputedTransactionsDAO disputedTransaction = disputeDetailList.get(i).getDisputedTransaction();
                            for (int j = 0; j < disputedTransaction.getTransactions().size(); j++) {
                                if (trans.getTransId().equalsIgnoreCase(disputedTransaction.getTransactions().get(j).getTransId())) {
                                    disputedTransaction.getTransactions().set(j, trans);
                                    isReplaced = true;
                                    break;
                                }
                            }
                        }
                        if (isReplaced)
                            break;
                    }
                }
                // The adapter refresh and the validation run even when no transaction came back.
                adapter.updateFirstCell(disputeDetailList);
                validateCells();
            } else
                populateData();
        }
    }

    private void initUI() {
        rvDisputeDetails = contentView.findViewById(R.id.rvDisputeDetails);
        rvDisputeDetails.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void populateData() {
        // Each call rebuilds the list from scratch and creates a new adapter.
        disputeDetailList = new ArrayList<>();
        DisputeDetailDAO cell = new DisputeDetailDAO();
        cell.setViewType(3);
        disputeDetailList.add(cell);
        cell = new DisputeDetailDAO();
        // Reads the card, the selected transactions and the payload that earlier screens stored. A
        // cast fails if a key holds a different type.
        CardDao selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("DisputeSelectedCard");
        List<TransactionHistory> transList = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");
        logDispute = (LogDisputeData) moduleContainerCallback.getSharedObjData("DisputePayload");
        DisputedTransactionsDAO disputedTransactions = new DisputedTransactionsDAO();
        disputedTransactions.setTransactions(transList);
        // The inner transactions object gets view type 0. The view type of the cell that wraps it
        // is not set here.
        disputedTransactions.setViewType(0);
        cell.setDisputedTransaction(disputedTransactions);
        disputeDetailList.add(cell);
        cell = new DisputeDetailDAO();
        cell.setViewType(DisputeDetailsAdapter.footerViewType);
        disputeDetailList.add(cell);
        // The transactions cell starts expanded.
        disputeDetailList.get(1).setExpanded(true);
        adapter = new DisputeDetailsAdapter(activity, DisputeTransactionsDetail.this, selectedCard, disputeDetailList, appWidgetsProperties);
        rvDisputeDetails.setAdapter(adapter);
        // Validation is posted to the RecyclerView so that it runs after the adapter is attached.
        // validateCells then adds its own delay.
        rvDisputeDetails.post(new Runnable() {
            @Override
            public void run() {
                validateCells();
            }
        });
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back returns to transaction selection.
        moduleContainerCallback.jumpTo(DisputeTransactionsSelection.class.getSimpleName());
        return true;
    }

    public void addTransactionDetails(TransactionHistory trans) {
        // Marks the return as an edit, so setMenuVisibility patches the list from
        // transactionDetailObj instead of rebuilding it.
        moduleContainerCallback.addSharedDataObj(TAG_IS_TRANSACTION_TO_EDIT, true);
        moduleContainerCallback.addSharedDataObj("transactionDetailObj", trans);
        moduleContainerCallback.jumpTo(AddDisputeDetails.class.getSimpleName());
    }

    public void addAttachmentDetails(TransactionHistory trans) {
        moduleContainerCallback.addSharedDataObj(TAG_IS_TRANSACTION_TO_EDIT, true);
        moduleContainerCallback.addSharedDataObj("transactionDetailObj", trans);
        // The payload is published again so the attachments screen gets the same object this
        // screen read.
        moduleContainerCallback.addSharedDataObj("DisputePayload", logDispute);
        moduleContainerCallback.jumpTo(DisputeAttachments.class.getSimpleName());

    }

    public void saveDisputeDetails() {
        // Without a built list there is nothing to save, and no navigation happens.
        if (disputeDetailList == null) return;
        for (int i = 0; i < disputeDetailList.size(); i++) {
            if (disputeDetailList.get(i).getViewType() == DisputeDetailsAdapter.disputedTransactionType) {
                if (disputeDetailList != null && disputeDetailList.get(i) != null
                        && disputeDetailList.get(i).getDisputedTransaction() != null) {
                    List<TransactionHistory> transactions = disputeDetailList.get(i).getDisputedTransaction().getTransactions();
                    for (int tranIndex = 0; tranIndex < transactions.size(); tranIndex++) {
                        // A transaction copies the reissue setting of its dispute type only when
                        // its selected reason code maps to a type. An unset or unmatched code
                        // leaves the transaction's value unchanged.
                        if (logDispute != null && logDispute.getDisputeTypesMap() != null && transactions.get(tranIndex).getSelectedReasonCode() != null && logDispute.getDisputeTypesMap().get(transactions.get(tranIndex).getSelectedReasonCode()) != null) {
                            LogDisputeType type = logDispute.getDisputeTypesMap().get(transactions.get(tranIndex).getSelectedReasonCode());
                            String reIssue = type.getIsReissueAllowed();
                            transactions.get(tranIndex).setIsReissueAllowed(reIssue);
                        }
                    }
                    // If more than one cell has the disputed type, the last one's data is what
                    // remains in shared data.
                    moduleContainerCallback.addSharedDataObj("DisputeSelectedTrans", transactions);
                    moduleContainerCallback.addSharedDataObj("DisputeTransactionInfo",
                            disputeDetailList.get(i).getDisputedTransaction());
                }
            }
        }
        // Tells the next screen that it was reached from here.
        moduleContainerCallback.addSharedDataObj("isfromdisputedetails", true);
        moduleContainerCallback.jumpTo(LogDisputeDetails.class.getSimpleName());
    }


    public void deleteTransaction(TransactionHistory trans) {
        if (disputeDetailList == null) return;
        for (int i = 0; i < disputeDetailList.size(); i++) {
            if (disputeDetailList.get(i).getViewType() == DisputeDetailsAdapter.disputedTransactionType) {
                DisputedTransactionsDAO disputedTransaction = disputeDetailList.get(i).getDisputedTransaction();
                // In each disputed-transactions cell, only the first transaction whose id matches
                // (ignoring case) is removed.
                for (int j = 0; j < disputedTransaction.getTransactions().size(); j++) {
                    if (trans.getTransId().equalsIgnoreCase(disputedTransaction.getTransactions().get(j).getTransId())) {
                        disputedTransaction.getTransactions().remove(j);
                        break;
                    }
                }
            }
        }
        // Checks the cell at index 1, where populateData puts the transactions. Once it has no
        // transactions left, the empty or null list is published along with the removed flag. The
        // flow then goes back to selection without refreshing the adapter.
        if (disputeDetailList.get(1).getViewType() == DisputeDetailsAdapter.disputedTransactionType && disputeDetailList.get(1).getDisputedTransaction() != null) {
            if (disputeDetailList.get(1).getDisputedTransaction().getTransactions() == null
                    || disputeDetailList.get(1).getDisputedTransaction().getTransactions().isEmpty()) {
                moduleContainerCallback.addSharedDataObj("DisputeSelectedTrans",
                        disputeDetailList.get(1).getDisputedTransaction().getTransactions());
                moduleContainerCallback.addSharedDataObj(TAG_IS_TRANSACTION_REMOVED, true);
                onLeftButtonClicked();
                return;
            }
        }
        // Otherwise the adapter gets the shorter list and the footer button is checked again.
        adapter.updateData(disputeDetailList);
        validateCells();
    }

    public void addAnotherTransaction() {
        // The key string is the same as TAG_IS_TRANSACTION_TO_ADD; this sets that flag for the
        // selection screen.
        moduleContainerCallback.addSharedDataObj("istransactiontoadd", true);
        moduleContainerCallback.jumpTo(DisputeTransactionsSelection.class.getSimpleName());
    }

    public void viewDisputeTransactionDetails(TransactionHistory trans) {
        // Sets both return flags so that coming back patches the list. The transaction is stored
        // under disputeDetailObject, while the patch on return reads transactionDetailObj.
        moduleContainerCallback.addSharedDataObj("fromTransactionDetail", true);
        moduleContainerCallback.addSharedDataObj(TAG_IS_TRANSACTION_TO_EDIT, true);
        moduleContainerCallback.addSharedDataObj("disputeDetailObject", trans);
        moduleContainerCallback.jumpTo(ViewDisputeDetails.class.getSimpleName());
    }

    public void viewAttachmentDetails(TransactionHistory trans) {
        // Opens the attachments dialog over a blurred background. It receives this fragment, the
        // transaction's document types, the transaction and the payload.
        showDialogWithBlurredBackground(new ViewDisputeAttachments(activity, DisputeTransactionsDetail.this, trans.getChDocTypesVoList(), trans, logDispute, true));
    }

    public void editDisputeTransactionDetails(TransactionHistory trans) {
        moduleContainerCallback.addSharedDataObj("fromTransactionDetail", true);
        moduleContainerCallback.addSharedDataObj(TAG_IS_TRANSACTION_TO_EDIT, true);
        moduleContainerCallback.addSharedDataObj("disputeDetailObject", trans);
        moduleContainerCallback.jumpTo(AddDisputeDetails.class.getSimpleName());
    }

    public void validateCells() {
        // A Handler created without arguments uses the calling thread's looper. The check runs 350
        // ms after the call and sees the list as it is at that moment.
        Handler handler = new Handler();
        // The last cell's button is enabled only when every cell validates
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (disputeDetailList == null || disputeDetailList.isEmpty()) return;
                // The loop stops at the first cell that fails, and because the list is not empty,
                // isValid ends as the last result checked. Example: if the first cell passes and
                // the transactions cell fails, the result is false and the footer button stays
                // off.
                boolean isValid = false;
                for (DisputeDetailDAO dispute : disputeDetailList) {
                    isValid = dispute.validate();
                    if (!isValid)
                        break;
                }
                // The footer is the last cell, and only that position is redrawn.
                disputeDetailList.get(disputeDetailList.size() - 1).setEnableButton(isValid);
                if (adapter != null) {
                    adapter.notifyItemChanged(disputeDetailList.size() - 1);
                }
            }
        }, 350);
    }

    public void initMandatory() {
        // Runs the base class's mandatory-widget setup on this screen's view tree, then refreshes
        // the button states.
        initMandatoryWidgets((ViewGroup) contentView);
        chkButtonWidgetsState();
    }

}
