/*
 * Renders the dispute-details screen as one RecyclerView list of DisputeDetailDAO items, where
 * each item's view type picks one of four row layouts: a collapsible group of disputed
 * transactions, a card-usage questionnaire, an info note, or a footer with continue and cancel
 * buttons. The rows act as an accordion: tapping a header collapses every row, toggles the tapped
 * one and rebinds the whole list, and then the owning DisputeTransactionsDetail fragment
 * revalidates. The total shown for a transaction group uses the card's currency, the transactions'
 * own shared currency, or an exchange-rate conversion, depending on how the transaction currencies
 * compare. The fragment reads the questionnaire answers back through getUsageInfoParams once a
 * card-usage row has been bound.
 */
package com.i2c.mcpcc.logdispute.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.fragments.DisputeTransactionsDetail;
import com.i2c.mcpcc.logdispute.model.DisputeDetailDAO;
import com.i2c.mcpcc.logdispute.model.DisputedTransactionsDAO;
import com.i2c.mcpcc.logdispute.model.TransactionReasonsResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.view.questionanswers.DynamicQuestionAnswerView;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mcpcc.view.questionanswers.model.QuestionBean;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class DisputeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate the transaction-group row and passed as context to the nested transaction
     * adapter and the question config.
     */
    private final Activity context;
    /**
     * Reference currency for totals: a total is shown in this card's code and symbol when every
     * transaction matches it, and a mixed-currency total is converted into it.
     */
    private final CardDao selectedCard;
    private final DisputeTransactionsDetail fragment;
    /**
     * Widget property map handed to the transaction, footer and info-note holders; the card-usage
     * holder gets its own map instead.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * May be null, in which case getItemCount reports zero rows. updateData and updateFirstCell
     * replace it as a whole.
     */
    private List<DisputeDetailDAO> disputeTypesList;
    /**
     * totalAmount is a running sum written by getTotalAmountWithExchangeRates. The two currency
     * fields are filled by checkSameCurrencies and read right after it returns true.
     */
    private double totalAmount = 0.0;    private String sameCurrencyCode, sameCurrencySymbol;
    /**
     * Holds the last question view bound by setDynamicQuestionsView. It stays null until a
     * card-usage row has been bound, and while it is null getUsageInfoParams returns null.
     */
    DynamicQuestionAnswerView dynamicQuestionsView = null;

    /**
     * View-type codes returned by DisputeDetailDAO.getViewType. onCreateViewHolder treats any
     * value other than 0, 1 or 2 as an info-note cell, not just 3.
     */
    public static final int disputedTransactionType = 0;
    public static final int footerViewType = 1;
    public static final int cardUsageType = 2;
    public static final int infoNoteCell = 3;

    public DisputeDetailsAdapter(Activity context, DisputeTransactionsDetail fragment,
                                 CardDao selectedCard, List<DisputeDetailDAO> disputeTypesList,
                                 Map<String, Map<String, String>> appWidgetsProperties) {
        this.context = context;
        this.fragment = fragment;
        this.selectedCard = selectedCard;
        this.appWidgetsProperties = appWidgetsProperties;
        this.disputeTypesList = disputeTypesList;
    }

    /**
     * Returns true only when every transaction in every group has a non-null currency code and
     * symbol that equal the selected card's, ignoring case. The first mismatch or null returns
     * false. Groups without a transaction list are skipped, so if no group has one the result is
     * true. Example: for a USD/$ card, transactions USD/$ then EUR/€ return false at the second.
     */
    private Boolean checkMultiCurrencies() {
        for (DisputeDetailDAO dao : disputeTypesList) {
            if (dao.getDisputedTransaction() != null &&
                    dao.getDisputedTransaction().getTransactions() != null) {
                dispTransactions =
                        dao.getDisputedTransaction().getTransactions();
                for (TransactionHistory trn : dispTransactions) {
                    if (!(trn.getCurrencyCode() != null && trn.getCurrencyCode().equalsIgnoreCase(
                            selectedCard.getCurrencyCode()) && trn.getCurrencySymbol() != null &&
                            trn.getCurrencySymbol().equalsIgnoreCase(
                            selectedCard.getCurrencySymbol()))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Scratch reference shared by the currency and total loops. Each loop overwrites it for every
     * group, so its value carries no meaning between calls.
     */
    private List<TransactionHistory> dispTransactions;

    /**
     * Compares each transaction in a group with that group's first transaction, so it passes when
     * every group is uniform on its own. sameCurrencyCode and sameCurrencySymbol are overwritten
     * per group and end up holding the last group's first transaction. Each non-null transaction
     * list must have at least one element because of get(0).
     */
    private Boolean checkSameCurrencies() {
        for (DisputeDetailDAO dao : disputeTypesList) {
            if (dao.getDisputedTransaction() != null &&
                    dao.getDisputedTransaction().getTransactions() != null) {
                dispTransactions = dao.getDisputedTransaction().
                        getTransactions();
                sameCurrencyCode = dispTransactions.get(0).getCurrencyCode();
                sameCurrencySymbol = dispTransactions.get(0).getCurrencySymbol();
                for (TransactionHistory trn : dispTransactions) {
                    if (!(trn.getCurrencyCode() != null && trn.getCurrencyCode().equalsIgnoreCase(
                            dispTransactions.get(0).getCurrencyCode()) && trn.getCurrencySymbol() != null &&
                            trn.getCurrencySymbol().equalsIgnoreCase(
                                    dispTransactions.get(0).getCurrencySymbol()))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Removes the comma-separated question keys only when at least one transaction is PIN-based;
     * otherwise the map comes back untouched. Removal happens on the map passed in, which is also
     * the map returned. Keys are not trimmed after splitting, so "q1,q2" removes q1 and q2, but
     * "q1, q2" looks for " q2".
     */
    private Map<String, QuestionBean> filterQuestions(Map<String, QuestionBean> questionControlMap, String key, List<TransactionHistory> transactions) {
        if (questionControlMap != null && key != null && transactions != null && !transactions.isEmpty() && isAnyPinBasedTransaction(transactions)) {
            String questions[] = key.split(",");
            for (int i = 0; i < questions.length; i++) {
                questionControlMap.remove(questions[i]);
            }
        }
        return questionControlMap;
    }

    // Accumulates into totalAmount; the caller resets it afterwards.
    private double getTotalAmountWithExchangeRates() {
        // Each transaction adds amount times exchange rate. Transactions with a null amount or
        // rate are skipped, and a non-numeric string makes Double.parseDouble throw. Example: 10
        // at rate 1.5 plus 4 at rate 0.5 gives 15 + 2 = 17.
        for (DisputeDetailDAO dao : disputeTypesList) {
            if (dao.getDisputedTransaction() != null &&
                    dao.getDisputedTransaction().getTransactions() != null) {
                dispTransactions = dao.getDisputedTransaction().getTransactions();
                for (TransactionHistory trn : dispTransactions) {
                    if (trn.getAmount() != null && trn.getCurrencyExchangeRate() != null) {
                        totalAmount = totalAmount + Double.parseDouble(trn.getAmount()) * Double.parseDouble(trn.getCurrencyExchangeRate());
                    }
                }
            }
        }
        return totalAmount;
    }

    private void handleExpandCollapse(DisputeDetailDAO dao) {
        // The tapped row's state is read before every row is collapsed. Tapping an open row
        // therefore closes it, and tapping a closed row opens it alone.
        boolean isExpanded = dao.isExpanded();
        for (int i = 0; i < disputeTypesList.size(); i++) {
            disputeTypesList.get(i).setExpanded(false);
        }
        dao.setExpanded(!isExpanded);
        // Opening or closing the card-usage row makes the fragment reinitialise its mandatory
        // fields before the list is rebound.
        if (dao.getViewType() == cardUsageType) {
            fragment.initMandatory();
        }
        // The whole list is rebound because any row may have switched from expanded to collapsed.
        // Validation runs afterwards so the fragment sees the new states.
        notifyDataSetChanged();
        fragment.validateCells();
    }

    /**
     * Transaction-group row: a header with a count badge, a total and a dropdown button, plus an
     * expandable area that holds the nested transaction list.
     */
    private class DisputeTransactionsHolder extends BaseRecycleViewHolder {

        final ButtonWidget btnAddAnotherTransaction;
        final BaseWidgetView btnDropDown;
        final BaseWidgetView lblSelectedTransCount;
        final RecyclerView rvTransactions;
        final ExpandableLayout expandableLayout;
        final BaseWidgetView lblTotalAmount;
        final View spaceView;
        final LinearLayout llHeaderView;

        DisputeTransactionsHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            this.btnAddAnotherTransaction =
                    (ButtonWidget) ((BaseWidgetView) itemView
                            .findViewById(R.id.btnAddAnotherTransaction)).getWidgetView();
            this.btnDropDown = itemView.findViewById(R.id.btnDropDown);
            this.lblTotalAmount = itemView.findViewById(R.id.lblTotalAmount);
            this.lblSelectedTransCount = itemView.findViewById(R.id.lblSelectedTransCount);
            this.rvTransactions = itemView.findViewById(R.id.rvDisputedTransactions);
            this.expandableLayout = itemView.findViewById(R.id.expandableLayout);
            this.spaceView = itemView.findViewById(R.id.spaceView);
            this.llHeaderView = itemView.findViewById(R.id.llHeaderView);
            // Margins and badge padding are applied once when the holder is created, not on each
            // bind.
            btnDropDown.getWidgetView().applyMargins("0,20,16,0");
            lblSelectedTransCount.getWidgetView().applyMargins("0,0,16,0");
            lblTotalAmount.getWidgetView().applyMargins("0,22,16,0");
            ((LabelWidget) lblSelectedTransCount.getWidgetView()).setTextViewPadding
                    (BaseMethods.dpToPx(7),
                            BaseMethods.dpToPx(1), BaseMethods.dpToPx(7),
                            BaseMethods.dpToPx(1));
        }
    }

    /**
     * Footer row with continue and cancel buttons; their listeners are attached in
     * onBindViewHolder.
     */
    private class DisputeFooterViewHolder extends BaseRecycleViewHolder {
        final ButtonWidget btnContinue;
        final ButtonWidget btnCancel;

        DisputeFooterViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            this.btnContinue =
                    (ButtonWidget) ((BaseWidgetView) itemView
                            .findViewById(R.id.btnContinue)).getWidgetView();
            this.btnCancel =
                    (ButtonWidget) ((BaseWidgetView) itemView
                            .findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        }
    }

    /**
     * Card-usage row: a tappable title and an expandable area that hosts the dynamic question
     * form.
     */
    private class CardUsageViewHolder extends BaseRecycleViewHolder {

        final View itemParent;
        final LabelWidget lblTitle;
        final ExpandableLayout llExpandableLayout;
        final View spaceView;
        final DynamicQuestionAnswerView dynamicQuestionsView;

        private CardUsageViewHolder(View itemView,
                                    Map<String, Map<String, String>> vcProperties,
                                    BaseFragment fragment) {
            super(itemView, vcProperties, fragment);
            itemParent = itemView;
            lblTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTitle))
                    .getWidgetView();
            spaceView = itemView.findViewById(R.id.spaceView);
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            dynamicQuestionsView =
                    itemView.findViewById(R.id.questionsView);
        }
    }

    /**
     * Info-note row: only the inflated layout, since onBindViewHolder binds no data to this
     * holder.
     */
    private class InfoNoteViewHolder extends BaseRecycleViewHolder {

        private InfoNoteViewHolder(View itemView,
                                   Map<String, Map<String, String>> vcProperties,
                                   BaseFragment fragment) {
            super(itemView, vcProperties, fragment);

        }
    }

    @Override
    public int getItemCount() {
        return disputeTypesList == null ? 0 : disputeTypesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes entirely from the item's data, so the order of types in the list
        // decides the screen layout.
        return disputeTypesList.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Transaction rows are inflated through the Activity's inflater. Footers use
        // LayoutInflater with the Activity, and card-usage and info-note rows use the parent's
        // context.
        if (viewType == disputedTransactionType) {
            View itemView = context.getLayoutInflater().inflate(
                    R.layout.item_disputed_transactions_detail, parent, false);
            return new DisputeTransactionsHolder(itemView);
        } else if (viewType == footerViewType) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_dispute_detail_footer, parent, false);
            return new DisputeFooterViewHolder(itemView);
        } else if (viewType == cardUsageType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_dispute_card_usage_info, parent, false);

            // The card-usage holder takes the properties stored under "DisputeCardUsageView"
            // instead of appWidgetsProperties.
            return new CardUsageViewHolder(itemView, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait
                    ("DisputeCardUsageView"), fragment);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dispute_info_cell, parent, false);
            return new InfoNoteViewHolder(itemView, appWidgetsProperties, fragment);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DisputeDetailDAO dao = disputeTypesList.get(position);
        if (holder instanceof DisputeTransactionsHolder) {
            setDisputeTransData((DisputeTransactionsHolder) holder, dao);
        } else if (holder instanceof DisputeFooterViewHolder) {
            DisputeFooterViewHolder footerView = (DisputeFooterViewHolder) holder;
            // The continue button follows the footer item's isEnableButton flag. Both listeners
            // are set again on every bind, replacing the earlier ones.
            footerView.btnContinue.setEnable(dao.isEnableButton());
            footerView.btnContinue.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    fragment.saveDisputeDetails();
                }
            });
            footerView.btnCancel.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    fragment.onLeftButtonClicked();
                }
            });
        } else if (dao.getCardUsageObj() != null) {
            setDynamicQuestionsView((CardUsageViewHolder) holder, dao);
        }
    }

    /**
     * Returns true at the first transaction whose isPinBased flag equals "Y", ignoring case. An
     * empty list returns false.
     */
    private boolean isAnyPinBasedTransaction(List<TransactionHistory> transactions) {
        for (int i = 0; i < transactions.size(); i++) {
            if (!BaseMethods.isNullOrEmptyString(transactions.get(i).getIsPinBased()) &&
                    "Y".equalsIgnoreCase(transactions.get(i).getIsPinBased())) {
                return true;
            }
        }
        return false;
    }

    private void setDisputeTransData(DisputeTransactionsHolder holder, final DisputeDetailDAO dao) {
        DisputedTransactionsDAO disputedTransaction = dao.getDisputedTransaction();
        holder.btnAddAnotherTransaction.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                fragment.addAnotherTransaction();
            }
        });
        holder.llHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExpandCollapse(dao);
            }
        });
        // The total uses the card currency when every transaction matches the card, and each
        // group's own currency when the groups are uniform. Only mixed currencies fall through to
        // the rate-converted sum, which is shown in the card currency.
        if (checkMultiCurrencies()) {
            ((LabelWidget) holder.lblTotalAmount.getWidgetView()).setAmountText(
                    selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                    String.valueOf(disputedTransaction.getTotalAmount()));
        } else if (checkSameCurrencies()) {
            ((LabelWidget) holder.lblTotalAmount.getWidgetView()).setAmountText(
                    sameCurrencyCode, sameCurrencySymbol,
                    String.valueOf(disputedTransaction.getTotalAmount()));
        } else {
            ((LabelWidget) holder.lblTotalAmount.getWidgetView()).setAmountText(
                    selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                    String.valueOf(getTotalAmountWithExchangeRates()));
            // Reset right after display so the next bind starts from zero instead of adding onto
            // this sum.
            totalAmount = 0.0;
        }

        ((LabelWidget) holder.lblSelectedTransCount.getWidgetView()).setText(
                String.format(Locale.ENGLISH, "%02d", disputedTransaction.getNumberOfTransactions()));
        holder.rvTransactions.setLayoutManager(new LinearLayoutManager(context));
        if (dao.isExpanded()) {
            holder.expandableLayout.setExpanded(true);
            holder.expandableLayout.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
            ((ButtonWidget) holder.btnDropDown.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);
            // The nested adapter is built only the first time this holder is expanded, and later
            // binds of the same holder reuse it.
            if (holder.rvTransactions.getAdapter() == null) {
                TransactionReasonsResponse reasonObj = (TransactionReasonsResponse) (
                        (MCPBaseFragment) fragment).moduleContainerCallback.getSharedObjData("TransactionReasons");
                LogDisputeData logDisputeData = (LogDisputeData) (
                        (MCPBaseFragment) fragment).moduleContainerCallback.getSharedObjData("DisputePayload");
                String selectedDisputeTypeKey = (String) ((MCPBaseFragment) fragment).moduleContainerCallback.getSharedObjData("selectedDisputeType");
                // The flag is true only when the selected dispute type's AlwDispRsnChange value is
                // "Y", ignoring case; a null value gives false. The payload and its entry for the
                // selected key are used without null checks, so both must already be among the
                // shared objects when the row expands.
                boolean isReAddTransaction = logDisputeData.getDisputeTypesMap().get(selectedDisputeTypeKey).getDisputeCategoryDetailBean().getAlwDispRsnChange() == null ? false : "Y".equalsIgnoreCase(logDisputeData.getDisputeTypesMap().get(selectedDisputeTypeKey).getDisputeCategoryDetailBean().getAlwDispRsnChange());
                int reasonSize = 0;
                if (reasonObj != null && reasonObj.getFilteredReasonsMap() != null) {
                    reasonSize = reasonObj.getFilteredReasonsMap().size();
                }
                // Nested transaction rows take the properties stored under
                // "DisputeTransactionDetailCell".
                Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputeTransactionDetailCell");
                DisputedTransDetailAdapter disputedTransDetailAdapter = new DisputedTransDetailAdapter(context,
                        disputedTransaction.getTransactions(), vcProperties, fragment, logDisputeData, isReAddTransaction,
                        selectedDisputeTypeKey, false);
                holder.rvTransactions.setAdapter(disputedTransDetailAdapter);
            }
        } else {
            ((ButtonWidget) holder.btnDropDown.getWidgetView()).setButtonState(ButtonWidget.ACTIVE_STATE);
            holder.expandableLayout.setExpanded(false);
            holder.spaceView.setVisibility(View.VISIBLE);
            holder.expandableLayout.setVisibility(View.GONE);
        }
    }

    private void setDynamicQuestionsView(CardUsageViewHolder holder, DisputeDetailDAO dao) {
        if (dao.isExpanded()) {
            holder.llExpandableLayout.expand(true);
            holder.llExpandableLayout.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
            // The questionnaire is configured only while the view has no children. Later binds
            // keep the questions and answers already shown.
            if (holder.dynamicQuestionsView.getChildCount() == 0) {
                DynamicQuestionAnswerView.QuestionAnswerConfig config = new DynamicQuestionAnswerView.QuestionAnswerConfig();
                Map<String, QuestionBean> questionControlMap = dao.getDisputeType().getDisputeCategoriesQuestionControlMap();
                Map<String, List<QuestionBean>> disputeCategoriesChildQuestionMap = dao.getDisputeType().getDisputeCategoriesChildQuestionMap();
                // PIN-based questions are filtered out only when the card-usage object names keys
                // to remove.
                if (!BaseMethods.isNullOrEmptyString(dao.getCardUsageObj().getToRemovePinBasedQuestions())) {
                    questionControlMap = filterQuestions(questionControlMap, dao.getCardUsageObj().getToRemovePinBasedQuestions(), dao.getCardUsageObj().getTransactions());
                }
                config.setQuestions(questionControlMap);
                config.setChildQuestionMap(disputeCategoriesChildQuestionMap);
                config.setContext(context);
                config.setFragment(fragment);
                config.setHeaderEnabled(true);
                config.setFooterEnabled(false);
                // The config is reset under "QuestionsFormView" after all its setters run and
                // before it is handed to the view.
                config.reset("QuestionsFormView");
                holder.dynamicQuestionsView.setQuestionAnswerConfig(config);
            }
        } else {
            holder.llExpandableLayout.expand(false);
            holder.llExpandableLayout.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.VISIBLE);
        }
        // Stored on every bind, expanded or not, so getUsageInfoParams and the card-usage object
        // both read answers from the most recently bound questionnaire view.
        dynamicQuestionsView = holder.dynamicQuestionsView;
        dao.getCardUsageObj().setQuestionsView(holder.dynamicQuestionsView);
        holder.lblTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExpandCollapse(dao);
            }
        });

    }

    public void updateData(List<DisputeDetailDAO> disputeTypesList) {
        // The whole list is refreshed because the new list may differ in length and view types.
        this.disputeTypesList = disputeTypesList;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the list but refreshes only adapter position 1, the second row. Other rows keep
     * their bound views until another notify.
     */
    public void updateFirstCell(List<DisputeDetailDAO> disputeTypesList) {
        this.disputeTypesList = disputeTypesList;
        notifyItemChanged(1);
    }

    public List<DynamicQuestionRequest> getUsageInfoParams() {
        // Returns the answers collected by the last bound questionnaire, or null if no card-usage
        // row has been bound.
        return dynamicQuestionsView != null ? dynamicQuestionsView.getParameters() : null;
    }
}
