/*
 * Shows one card transaction and its splits as a list, and starts the split, edit, unsplit,
 * receipt-fetch and receipt-upload flows through ServiceModel. Each flow passes a CardSplitState
 * whose category is this fragment, so results come back through onSuccess or splitSuccessCallback.
 * Both callbacks rebuild the rows and keep the newest transaction in updatedTransaction. The card
 * and the selected transaction are read from shared data each time the fragment becomes visible.
 * On back, the updated transaction is published under TAG_UPDATED_TRANSACTION before jumping to
 * the screen named by "expPreviousScreen". The flow methods read cardReferenceNo and currentCard,
 * so setUI must have run before any of them is called.
 */
package com.i2c.mcpcc.expenseanalyzer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.expenseanalyzer.adapters.ExpSplitsAdapter;
import com.i2c.mcpcc.expenseanalyzer.models.CardSplitState;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransaction;
import com.i2c.mcpcc.expenseanalyzer.models.CategoryTransactionResponse;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseAction;
import com.i2c.mcpcc.expenseanalyzer.models.ExpenseSplit;
import com.i2c.mcpcc.expenseanalyzer.servicesmodel.ServiceModel;
import com.i2c.mcpcc.expenseanalyzer.splitcallback.ExpenseAnalyzerCallback;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SplitTransactionDetail extends MCPBaseFragment implements BaseFragment.FragmentCallback, ExpenseAnalyzerCallback {
    /**
     * Shared-data key used to hand the changed transaction back to the previous screen.
     */
    public static final String TAG_UPDATED_TRANSACTION = "UpdatedTransaction";
    private ExpSplitsAdapter adapter;
    private RecyclerView rvExpenseSplits;
    public CardDao currentCard;
    private String cardReferenceNo;
    private GenericInfoDialog successDialogUnSplitSingle;
    private GenericInfoDialog successDialogUnSplitAll;
    /**
     * Newest transaction returned by a split, edit or single-unsplit result. It stays null until
     * one succeeds, and then back navigation publishes nothing.
     */
    private CategoryTransaction updatedTransaction;

    /**
     * Builds the adapter rows in order: one Expense row, then one Split row per split in list
     * order, then one Footer row. For example, two splits give four rows. A null split list
     * returns only the Expense row with no footer, while an empty list gives Expense plus Footer.
     */
    private List<ExpenseDetailItem> getExpenseDetailList(CategoryTransaction selectedTransaction) {
        List<ExpenseDetailItem> expenseDetailItems = new ArrayList<>();
        ExpenseDetailItem expenseDetailItem = new ExpenseDetailItem();
        expenseDetailItem.setType(ExpenseDetailItem.DetailRowType.Expense);
        expenseDetailItem.setTransaction(selectedTransaction);
        expenseDetailItems.add(expenseDetailItem);
        if (selectedTransaction.getListSplitTransVos() != null) {
            for (int i = 0; i < selectedTransaction.getListSplitTransVos().size(); i++) {
                ExpenseDetailItem item = new ExpenseDetailItem();
                item.setType(ExpenseDetailItem.DetailRowType.Split);
                item.setSplit(selectedTransaction.getListSplitTransVos().get(i));
                item.setTransaction(selectedTransaction);
                expenseDetailItems.add(item);
            }
            ExpenseDetailItem expenseDetailItemFooter = new ExpenseDetailItem();
            expenseDetailItemFooter.setType(ExpenseDetailItem.DetailRowType.Footer);
            expenseDetailItemFooter.setTransaction(selectedTransaction);
            expenseDetailItems.add(expenseDetailItemFooter);
        }
        return expenseDetailItems;
    }

    /**
     * Both shared objects are cast without checks, and "currentCard" must be present because its
     * reference number is read at once. A new adapter is built on every call, so the rows always
     * reflect the shared transaction at the moment the fragment is shown.
     */
    private void setUI() {
        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        cardReferenceNo = currentCard.getCardReferenceNo();
        CategoryTransaction selectedTransaction = (CategoryTransaction) moduleContainerCallback.getSharedObjData("SelectedTransaction");
        adapter = new ExpSplitsAdapter(activity, getExpenseDetailList(selectedTransaction), appWidgetsProperties, this, this);
        rvExpenseSplits.setAdapter(adapter);

    }

    /**
     * Loads the receipt image with action FetchImage. Only the source id is set here, not the card
     * object.
     */
    public void fetchReceipt(CategoryTransaction transaction) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState cardSplitState = new CardSplitState();
        cardSplitState.setSourceId(cardReferenceNo);
        cardSplitState.setCategory(this);
        cardSplitState.setAction(ExpenseAction.FetchImage);
        serviceModel.loadReceipt(this, transaction, cardSplitState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The recycler view is looked up here and setUI later installs its adapter, so setUI
        // depends on this lookup having already run.
        rvExpenseSplits = contentView.findViewById(R.id.rvExpenseSplits);
        rvExpenseSplits.setLayoutManager(new LinearLayoutManager(activity));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set while the base class's onCreate
        // runs.
        vc_id = SplitTransactionDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_expense_splits, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Published before navigating so the target screen finds the changed transaction in shared
        // data.
        if (updatedTransaction != null) {
            moduleContainerCallback.addSharedDataObj(TAG_UPDATED_TRANSACTION, updatedTransaction);
        }

        // "2": opened from the category detail, "3": opened from the merchant detail
        if ("2".equalsIgnoreCase(moduleContainerCallback.getData("expPreviousScreen"))) {
            moduleContainerCallback.jumpTo(ExpCategoriesDetail.class.getSimpleName());
        } else if ("3".equalsIgnoreCase(moduleContainerCallback.getData("expPreviousScreen"))) {
            moduleContainerCallback.jumpTo(ExpMerchantDetail.class.getSimpleName());
        }
        // When "expPreviousScreen" is neither value, no jump happens, but the click is still
        // reported as handled.
        return true;
    }

    @Override
    public void onSuccess(Object... args) {
        // Dispatches on the runtime type of the first argument, so args must hold at least one
        // element. A CategoryTransactionResponse goes back one screen and then shows a success
        // dialog, leaving the list and updatedTransaction untouched. A CategoryTransaction
        // refreshes the rows, records the transaction and shows its own dialog. Any other type
        // does nothing.
        if (args[0] instanceof CategoryTransactionResponse) {
            moduleContainerCallback.goPrev();
            successDialogUnSplitAll = new GenericInfoDialog(activity, "UnsplitTransactionSuccessDialog", this, new DialogCallback() {
                @Override
                public void onButtonClick(String buttonName, String buttonData) {
                    // Only the button named "4" dismisses the dialog. A null or any other name
                    // leaves it open.
                    if (buttonName == null) {
                        return;
                    }
                    if ("4".equalsIgnoreCase(buttonName)) {
                        if (successDialogUnSplitAll != null) {
                            successDialogUnSplitAll.dismiss();
                        }
                    }
                }

                @Override
                public void onTextChange(String changedText) {

                }
            });
            ((BaseActivity) activity).showBlurredDialog(successDialogUnSplitAll);
        } else if (args[0] instanceof CategoryTransaction) {
            // The returned transaction replaces the list contents, so split rows that are gone
            // disappear and the footer follows the new split list.
            List<ExpenseDetailItem> updatedList = getExpenseDetailList((CategoryTransaction) args[0]);
            adapter.updateDataList(updatedList);
            updatedTransaction = (CategoryTransaction) args[0];
            successDialogUnSplitSingle = new GenericInfoDialog(activity, "UnsplitTransactionSuccessDialog", this, new DialogCallback() {
                @Override
                public void onButtonClick(String buttonName, String buttonData) {
                    if (buttonName == null) {
                        return;
                    }
                    // Same rule as the other dialog: only button "4" closes it.
                    if ("4".equalsIgnoreCase(buttonName)) {
                        if (successDialogUnSplitSingle != null) {
                            successDialogUnSplitSingle.dismiss();
                        }
                    }
                }

                @Override
                public void onTextChange(String changedText) {

                }
            });
            ((BaseActivity) activity).showBlurredDialog(successDialogUnSplitSingle);

        }
    }

    /**
     * A failure leaves the rows and updatedTransaction as they were.
     */
    @Override
    public void onFailure() {

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Every time the fragment becomes visible it updates the parent navigation and background,
        // then reloads from shared data through setUI. Hiding it only turns the background off.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), SplitTransactionDetail.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    @Override
    public void splitSuccessCallback(CategoryTransactionResponse categoryTransactionsResponse, int selectedDataType, ExpenseAction action) {
        // Rebuilds the rows from the response's transaction and keeps it so that back navigation
        // returns it. The data type and action arguments do not affect the result.
        List<ExpenseDetailItem> updatedList = getExpenseDetailList(categoryTransactionsResponse.getTransaction());
        adapter.updateDataList(updatedList);
        updatedTransaction = categoryTransactionsResponse.getTransaction();
    }

    @Override
    public void startEditSplitFlow(CategoryTransaction selectedTransaction, ExpenseSplit split) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState cardSplitState = new CardSplitState();
        cardSplitState.setSourceId(cardReferenceNo);
        cardSplitState.setCard(currentCard);
        cardSplitState.setCategory(this);
        cardSplitState.setAction(ExpenseAction.EditSplit);
        CardSplitState.ValuePair valuePair = new CardSplitState.ValuePair();
        if (split != null) {
            valuePair.setFirst(split.getSplitTransId());
        }
        valuePair.setSecond(selectedTransaction.getTransId());
        cardSplitState.setState(valuePair);
        serviceModel.showSplitDialog(this, cardSplitState);
    }

    @Override
    public void startSplitFlow(CategoryTransaction selectedTransaction) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState cardSplitState = new CardSplitState();
        cardSplitState.setSourceId(cardReferenceNo);
        cardSplitState.setCard(currentCard);
        cardSplitState.setCategory(this);
        cardSplitState.setAction(ExpenseAction.Split);
        CardSplitState.ValuePair valuePair = new CardSplitState.ValuePair();
        valuePair.setSecond(selectedTransaction.getTransId());
        cardSplitState.setState(valuePair);
        serviceModel.showSplitDialog(this, cardSplitState);
    }

    @Override
    public void unSplitAllTransactions(CategoryTransaction selectedTransaction) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState cardSplitState = new CardSplitState();
        cardSplitState.setSourceId(cardReferenceNo);
        cardSplitState.setCard(currentCard);
        cardSplitState.setCategory(this);
        cardSplitState.setAction(ExpenseAction.UnsplitAll);
        serviceModel.showUnsplitTransConfirmation(this, selectedTransaction, cardSplitState);
    }

    /**
     * Shows a confirmation for removing the given split. It passes both the transaction and the
     * split, but sets no action on the state.
     */
    public void unSplitTransaction(CategoryTransaction selectedTransaction, ExpenseSplit split) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState cardSplitState = new CardSplitState();
        cardSplitState.setSourceId(cardReferenceNo);
        cardSplitState.setCard(currentCard);
        cardSplitState.setCategory(this);
        serviceModel.showUnsplitConfirmation(this, selectedTransaction, split, cardSplitState);
    }

    /**
     * Opens the image picker for this transaction's receipt. The source id is taken straight from
     * currentCard, not from cardReferenceNo.
     */
    public void uploadReceipt(CategoryTransaction selectedTransaction) {
        ServiceModel serviceModel = new ServiceModel();
        CardSplitState cardSplitState = new CardSplitState();
        cardSplitState.setSourceId(currentCard.getCardReferenceNo());
        cardSplitState.setCategory(this);
        cardSplitState.setAction(ExpenseAction.UnsplitAll);
        serviceModel.showImagePicker(this, selectedTransaction, cardSplitState);
    }

    /**
     * One adapter row. Expense and Footer rows carry only the transaction, while Split rows carry
     * the split plus its parent transaction.
     */
    public static final class ExpenseDetailItem {
        private DetailRowType type;
        private ExpenseSplit split;
        private CategoryTransaction transaction;


        public CategoryTransaction getTransaction() {
            return transaction;
        }

        public ExpenseSplit getSplit() {
            return split;
        }

        public DetailRowType getType() {
            return type;
        }

        public void setTransaction(CategoryTransaction transaction) {
            this.transaction = transaction;
        }

        public void setSplit(ExpenseSplit split) {
            this.split = split;
        }

        public void setType(DetailRowType type) {
            this.type = type;
        }

        /**
         * Row kinds, each with a fixed numeric code (1, 2, 3) returned by getCode.
         */
        public enum DetailRowType {
            Expense(1),
            Split(2),
            Footer(3);

            int code;

            DetailRowType(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }
    }
}
