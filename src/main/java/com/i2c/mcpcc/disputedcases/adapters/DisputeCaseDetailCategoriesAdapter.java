/*
 * Shows a dispute case's details as a RecyclerView of sections, one row for each integer in
 * datatTypes, where each integer picks a row layout and view holder in onCreateViewHolder. The
 * owner supplies the response payload, the case fields and the row types through setters, and
 * onBindViewHolder fills every row from that shared disputeDetailObj. Only one section is expanded
 * at a time: expandPos holds its adapter position, and each header tap toggles it and calls
 * notifyDataSetChanged so all rows rebind. The transactions row hosts a nested TransactionsAdapter
 * and Sign Off, Withdraw and Reopen tabs whose Submit goes to the DisputeCaseDetail fragment.
 */
package com.i2c.mcpcc.disputedcases.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputedcases.callback.DisputeDetailView;
import com.i2c.mcpcc.disputedcases.fragments.DisputeCaseDetail;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DispQuestDetailDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeAttachmentDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeTransDao;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.DisputeAttachmentView;
import com.i2c.mcpcc.logdispute.model.CellClickListener;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Implements DisputeDetailView so it can pass itself as the listener to the nested
 * TransactionsAdapter and LetterNotificationAdapter. Most interface calls are forwarded unchanged
 * to the callback set through setCallback, so that callback must be set before any child adapter
 * can call in. selectTransaction also updates the payload before forwarding, and openAttachment
 * does nothing.
 */
public class DisputeCaseDetailCategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DisputeDetailView {
    /**
     * Row type ids that the entries of datatTypes must use. onCreateViewHolder maps 1 to 7 to
     * their holders and sends any other value, 0 included, to the correspondence channel holder.
     */
    private static final int TYPYE_DISPUTE_DETAIL = 1;
    private static final int ROW_TYPE_TRANSACTIONS = 2;
    private static final int TYPE_USAGE_INFO = 3;
    private static final int ADDITIONAL_DETAILS = 4;
    private static final int ROW_TYPE_ATTACHMENT = 5;
    private static final int ROW_TYPE_LETTER_NOTIFICATION = 6;
    private static final int ROW_TYPE_CARD_REPLACEMENT = 7;
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TEN = 10;
    private final Context context;
    private final MCPBaseFragment baseFragment;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private final CardDao selectedCard;
    /**
     * Overwritten in onCreateViewHolder with the property map for the row type being created. The
     * attachment branch loads no map of its own and passes whatever this field holds at that
     * moment, which is null if no other row type was created first.
     */
    private Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Appended after card usage amounts and passed to the dispute amount label, in both places
     * only while selectedCard is non-null.
     */
    private String currecnyCode;
    private String currencySymbol;
    private String writtenDate;
    /**
     * Holds the attachment view of the last bound attachment row. While it is null, binding an
     * attachment row builds and applies a new attachment config. Once it is set, later binds skip
     * that step.
     */
    private DisputeAttachmentView attachmentView = null;
    /**
     * Compared case-insensitively with "Y" to decide whether the Sign Off tab is shown at all, and
     * passed on to a new TransactionsAdapter.
     */
    private String isSignOffRequired;
    /**
     * Compared with "Y" to make Sign Off active and with "E" to pick the due-date dialog when an
     * inactive Sign Off tab is tapped. When it is null or empty, the Sign Off tab is hidden.
     */
    private String signOffStatus;
    private String caseID;
    private String regulationType;
    private DisputeDetailView callback;
    /**
     * Row types in display order. getItemCount and getItemViewType read it directly, so
     * setDataTypes must be called before the RecyclerView asks for items. updateDataTypes clears
     * and refills this same list object, so the list passed in must be mutable, and the caller's
     * own list changes with it.
     */
    private List<Integer> datatTypes = null;
    private DisputeDetailResponsePayload disputeDetailObj;
    /**
     * The last TransactionsAdapter built by loadTransactions. Each TransactionParentViewHolder
     * keeps its own reference too, and loadTransactions checks the holder's reference, not this
     * field, before building another.
     */
    private TransactionsAdapter transactionsAdapter = null;
    /**
     * Adapter position of the one expanded section, or -1 when every section is collapsed. It is
     * shared by all row types, so expanding one section collapses the one that was open before.
     */
    private int expandPos = -1;
    /**
     * Told true when a transaction tab is chosen and false when Cancel returns the tabs to All.
     */
    private TransactionTabSelectionCallback transactionTabSelectionCallback = null;

    /**
     * Takes only the collaborators that stay fixed for the adapter's life. The payload, row types,
     * case fields and callback arrive later through setters and must be in place before rows bind.
     */
    public DisputeCaseDetailCategoriesAdapter(Context context,                                                 MCPBaseFragment baseFragment,                                                 BaseModuleContainerCallback baseModuleCallBack,                                               CardDao selectedCard,                                                 TransactionTabSelectionCallback transactionTabSelectionCallback) {
        this.context = context;
        this.baseFragment = baseFragment;
        this.baseModuleCallBack = baseModuleCallBack;
        this.selectedCard = selectedCard;
        this.transactionTabSelectionCallback = transactionTabSelectionCallback;
    }

    /**
     * Sets the header label's text padding. With isExpanded true, the bottom padding is half the
     * label's top margin, using integer division, and the other three sides are zero. With false,
     * all four sides are zero. For example, a top margin of 25 gives 12 before heightAdjustment
     * scales it. The label's layout params must be MarginLayoutParams or the cast throws. Callers
     * pass the opposite of the section's expanded state.
     */
    private void addBottomPadding(LabelWidget widget, boolean isExpanded) {
        if (isExpanded) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) widget.getLayoutParams();
            widget.setTextViewPadding(BaseMethods.widthAdjustment(String.valueOf(0), context), BaseMethods.heightAdjustment(String.valueOf(0), widget.getContext()), BaseMethods.widthAdjustment(String.valueOf(0), widget.getContext()), BaseMethods.heightAdjustment(String.valueOf(layoutParams.topMargin / 2), widget.getContext()));
        } else
            widget.setTextViewPadding(BaseMethods.widthAdjustment(String.valueOf(0), context), BaseMethods.heightAdjustment(String.valueOf(0), widget.getContext()), BaseMethods.widthAdjustment(String.valueOf(0), widget.getContext()), BaseMethods.heightAdjustment(String.valueOf(0), widget.getContext()));
    }

    /**
     * Rebuilds the card usage list from scratch: one inflated row for each question, each followed
     * by one row for each of its child questions. Every row is styled from the
     * DisputedCaseCardUsageCell property map, which is read once per call and shared by all rows.
     * Answers are formatted by data type. Rows of type "l" are built but not added. Separators go
     * between rows, except after the very last child of the last question.
     */
    private void addCardUsageInfo(LinearLayout cardUsageView, List<DispQuestDetailDao> cardUsageList) {
        // Clearing first stops a rebind of a recycled holder from stacking a second copy of every
        // row.
        cardUsageView.removeAllViews();
        Map<String, Map<String, String>> properties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputedCaseCardUsageCell");
        if (cardUsageList != null) {
            for (int i = 0; i < cardUsageList.size(); i++) {
                DispQuestDetailDao cardUsage = cardUsageList.get(i);
                // Inflated with a null parent, so the row gets default layout params when it is
                // added to cardUsageView.
                ViewGroup usageInfoView = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_review_dispute_card_usage_view, null, false);
                BaseMethods.assignWidgetProperties(usageInfoView, properties, baseFragment);
                LabelWidget lblUsageInfo = (LabelWidget) ((BaseWidgetView) usageInfoView.findViewById(R.id.lblUsageInfo)).getWidgetView();
                LabelWidget lblUsageInfoParent = (LabelWidget) ((BaseWidgetView) usageInfoView.findViewById(R.id.lblUsageParent)).getWidgetView();
                LabelWidget lblUsageInfoValue = (LabelWidget) ((BaseWidgetView) usageInfoView.findViewById(R.id.lblUsageInfoValue)).getWidgetView();
                LabelWidget lblUsageInfoAmountValue = (LabelWidget) ((BaseWidgetView) usageInfoView.findViewById(R.id.lblUsageInfoAmountValue)).getWidgetView();
                AbstractWidget separator = (SeparatorWidget) ((BaseWidgetView) usageInfoView.findViewById(R.id.separator)).getWidgetView();
                LabelWidget multiLineValueAnswer = (LabelWidget) ((BaseWidgetView) usageInfoView.findViewById(R.id.multiLineValueAnswer)).getWidgetView();
                // A question that has children shows its text in the parent-style label and hides
                // the plain label. A question without children uses the plain label and hides the
                // parent one. With a null description, neither branch runs, so neither label is
                // set or hidden.
                if (cardUsage.getQuestDesc() != null && cardUsage.getChildQuestDetailList() != null && !cardUsage.getChildQuestDetailList().isEmpty()) {
                    lblUsageInfoParent.setText(cardUsage.getQuestDesc());
                    lblUsageInfo.setVisibility(View.GONE);
                } else if (cardUsage.getQuestDesc() != null) {
                    lblUsageInfo.setText(cardUsage.getQuestDesc());
                    lblUsageInfoParent.setVisibility(View.GONE);
                }
                // Each row starts with the plain value label shown and the amount label hidden.
                // The data type branches below swap them when an answer needs the other label.
                lblUsageInfoAmountValue.setVisibility(View.GONE);
                lblUsageInfoValue.setVisibility(View.VISIBLE);
                // Top-level answers are checked only for null, so an empty answer still goes
                // through the formatting below. Children are skipped when their answer is null or
                // empty.
                if (cardUsage.getAnswer() != null) {
                    // Data types are matched case-insensitively. "x" moves the answer to the
                    // multi-line label. "d" reformats it as a date. "E" converts it to 12-hour
                    // time through timeFormat. "A" shows it as an amount. Anything else, null
                    // included, is shown as the raw answer.
                    if ("x".equalsIgnoreCase(cardUsage.getDataType())) {
                        lblUsageInfoValue.setVisibility(View.GONE);
                        multiLineValueAnswer.setVisibility(View.VISIBLE);
                        multiLineValueAnswer.setText(cardUsage.getAnswer());
                    } else if ("d".equalsIgnoreCase(cardUsage.getDataType())) {
                        // Top-level date answers are parsed with a time part
                        // (yyyy-MM-dd'T'HH:mm:ss), while child answers below are parsed as
                        // yyyy-MM-dd. Both are rendered in the MMM dd, yyyy form.
                        lblUsageInfoValue.setText(Methods.convertDate(cardUsage.getAnswer(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy"));
                    } else if ("E".equalsIgnoreCase(cardUsage.getDataType())) {
                        lblUsageInfoValue.setText(timeFormat(cardUsage.getAnswer()));
                    } else if ("A".equalsIgnoreCase(cardUsage.getDataType())) {
                        // Without a selected card, the amount is shown as given, for example
                        // "25.00". With one, a space and currecnyCode are appended, giving "25.00
                        // USD" when the code is "USD".
                        if (selectedCard == null)
                            lblUsageInfoAmountValue.setText(cardUsage.getAnswer());
                        else
                            lblUsageInfoAmountValue.setText(cardUsage.getAnswer() + " " + currecnyCode);
                        lblUsageInfoAmountValue.setVisibility(View.VISIBLE);
                        lblUsageInfoValue.setVisibility(View.GONE);
                    } else {
                        lblUsageInfoValue.setText(cardUsage.getAnswer());
                    }
                }
                // Only the parent row is skipped for type "l". Its children are still processed
                // below and are added unless they are of type "l" themselves.
                if (cardUsage.getDataType() == null || !cardUsage.getDataType().equalsIgnoreCase("l"))
                    cardUsageView.addView(usageInfoView);
                // The parent separator is hidden by default. It is shown again only for a
                // childless question that is not the last in the list. A question with children
                // leaves its separators to the child rows.
                separator.setVisibility(View.GONE);
                if (cardUsage.getChildQuestDetailList() != null && !cardUsage.getChildQuestDetailList().isEmpty()) {
                    for (int j = 0; j < cardUsage.getChildQuestDetailList().size(); j++) {
                        // Each child gets its own freshly inflated row, styled from the same
                        // property map as its parent.
                        ViewGroup childUsageView = (ViewGroup) LayoutInflater.from(baseFragment.getContext()).inflate(R.layout.item_review_dispute_card_usage_view, null, false);
                        BaseMethods.assignWidgetProperties(childUsageView, properties, baseFragment);
                        LabelWidget childLblUsageInfo = (LabelWidget) ((BaseWidgetView) childUsageView.findViewById(R.id.lblUsageInfo)).getWidgetView();
                        LabelWidget childLblUsageInfoValue = (LabelWidget) ((BaseWidgetView) childUsageView.findViewById(R.id.lblUsageInfoValue)).getWidgetView();
                        LabelWidget childLblUsageAmountInfoValue = (LabelWidget) ((BaseWidgetView) childUsageView.findViewById(R.id.lblUsageInfoAmountValue)).getWidgetView();
                        AbstractWidget childSeperator = (SeparatorWidget) ((BaseWidgetView) childUsageView.findViewById(R.id.separator)).getWidgetView();
                        LabelWidget childMultiLineValueAnswer = (LabelWidget) ((BaseWidgetView) childUsageView.findViewById(R.id.multiLineValueAnswer)).getWidgetView();
                        // Only the plain label is used for a child's description. The parent-style
                        // label keeps whatever the inflated layout gives it.
                        if (cardUsage.getChildQuestDetailList().get(j).getQuestDesc() != null) {
                            childLblUsageInfo.setText(cardUsage.getChildQuestDetailList().get(j).getQuestDesc());
                        }
                        childLblUsageAmountInfoValue.setVisibility(View.GONE);
                        childLblUsageInfoValue.setVisibility(View.VISIBLE);
                        // A child with a null or empty answer skips formatting, so its value label
                        // keeps whatever text the inflated layout gives it.
                        if (!BaseMethods.isNullOrEmptyString(cardUsage.getChildQuestDetailList().get(j).getAnswer())) {
                            if ("x".equalsIgnoreCase(cardUsage.getChildQuestDetailList().get(j).getDataType())) {
                                childLblUsageInfoValue.setVisibility(View.GONE);
                                childMultiLineValueAnswer.setVisibility(View.VISIBLE);
                                childMultiLineValueAnswer.setText(cardUsage.getChildQuestDetailList().get(j).getAnswer());
                            } else if ("d".equalsIgnoreCase(cardUsage.getChildQuestDetailList().get(j).getDataType())) {
                                childLblUsageInfoValue.setText(Methods.convertDate(cardUsage.getChildQuestDetailList().get(j).getAnswer(), "yyyy-MM-dd", "MMM dd, yyyy"));
                            } else if ("E".equalsIgnoreCase(cardUsage.getChildQuestDetailList().get(j).getDataType())) {
                                childLblUsageInfoValue.setText(timeFormat(cardUsage.getChildQuestDetailList().get(j).getAnswer()));
                            } else if ("A".equalsIgnoreCase(cardUsage.getChildQuestDetailList().get(j).getDataType())) {
                                // Same rule as for parents: the currency code is appended only
                                // while selectedCard is non-null.
                                if (selectedCard == null)
                                    childLblUsageAmountInfoValue.setText(cardUsage.getChildQuestDetailList().get(j).getAnswer());
                                else
                                    childLblUsageAmountInfoValue.setText(cardUsage.getChildQuestDetailList().get(j).getAnswer() + " " + currecnyCode);
                                childLblUsageAmountInfoValue.setVisibility(View.VISIBLE);
                                childLblUsageInfoValue.setVisibility(View.GONE);
                            } else {
                                childLblUsageInfoValue.setText(cardUsage.getChildQuestDetailList().get(j).getAnswer());
                            }
                        }
                        // Only the last child of the last question hides its separator. For
                        // example, with two questions where the second has three children, the
                        // child at i=1, j=2 hides it and every other child shows one.
                        if (i == cardUsageList.size() - 1 && j == cardUsage.getChildQuestDetailList().size() - 1) {
                            childSeperator.setVisibility(View.GONE);
                        } else {
                            childSeperator.setVisibility(View.VISIBLE);
                        }
                        // A child of type "l" is skipped in the same way as a parent of that type.
                        if (cardUsage.getChildQuestDetailList().get(j).getDataType() == null || !cardUsage.getChildQuestDetailList().get(j).getDataType().equalsIgnoreCase("l")) {
                            cardUsageView.addView(childUsageView);
                        }
                    }
                } else {
                    // A childless question shows its separator unless it is the last question. For
                    // example, in a list of three childless questions, only the first two show
                    // one.
                    if (i != cardUsageList.size() - 1)
                        separator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns true at the first transaction whose TransReopenAlwd is "Y" in any case. An empty
     * list gives false. The result decides whether the Reopen tab is shown.
     */
    private boolean anyTransAlwdforReopen(List<DisputeTransDao> transactions) {
        for (DisputeTransDao transDao : transactions) {
            if ("Y".equalsIgnoreCase(transDao.getTransReopenAlwd())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at the first transaction marked as added, and false for an empty list. Submit
     * is enabled only while this holds.
     */
    private boolean anyTransactionEnabled(List<DisputeTransDao> transactions) {
        for (DisputeTransDao model : transactions) {
            if (model.isTransactionAdded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Arrives from a child adapter and goes straight to callback, which must be set by then.
     */
    @Override
    public void downloadAttachment(String fileUrl, String fileName) {
        callback.downloadAttachment(fileUrl, fileName);
    }

    public DisputeAttachmentView getAttachmentView() {
        return attachmentView;
    }

    public DisputeDetailView getCallback() {
        return callback;
    }

    public String getCaseID() {
        return caseID;
    }

    public String getCurrecnyCode() {
        return currecnyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public DisputeDetailResponsePayload getDisputeDetailObj() {
        return disputeDetailObj;
    }

    @Override
    public int getItemCount() {
        // One row for each entry in datatTypes. The list must have been set, or this call throws.
        return datatTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored integer is returned as-is and later chooses the holder in onCreateViewHolder.
        return datatTypes.get(position);
    }

    public String getRegulationType() {
        return regulationType;
    }

    public String getSignOffStatus() {
        return signOffStatus;
    }

    public String getWrittenDate() {
        return writtenDate;
    }

    /**
     * Hides the due date value, its label and the info icon together, so none of them is left
     * behind on a recycled summary row.
     */
    private void hideSignOffDate(TransactionsViewHolder holder) {
        holder.tvSignOffDate.setVisibility(View.GONE);
        holder.tvSignOffDateLbl.setVisibility(View.GONE);
        holder.dueDateInfoIcon.setVisibility(View.GONE);
    }

    /**
     * Builds a new layout manager and LetterNotificationAdapter on every bind. The adapter gets
     * the payload's letter list and this adapter as its DisputeDetailView.
     */
    private void loadLettersNotifications(RecyclerView rvLetters) {
        LinearLayoutManager transactionAdapterlinearLayoutManager = new LinearLayoutManager(baseFragment.activity);
        rvLetters.setLayoutManager(transactionAdapterlinearLayoutManager);
        LetterNotificationAdapter letterNotificationAdapter = new LetterNotificationAdapter(disputeDetailObj.getLetterNotificationList(), this);
        rvLetters.setAdapter(letterNotificationAdapter);
    }

    /**
     * Does nothing unless the payload has a non-empty transaction list. On every bind it refreshes
     * the holder's list and the Reopen tab's visibility. The nested adapter is created only once
     * per holder, so a recycled holder that already has one keeps that adapter and the list it was
     * built from.
     */
    private void loadTransactions(TransactionParentViewHolder holder) {
        if (disputeDetailObj != null && disputeDetailObj.getDisputeTransList() != null && !disputeDetailObj.getDisputeTransList().isEmpty()) {
            holder.setTransactions(disputeDetailObj.getDisputeTransList());
            if (anyTransAlwdforReopen(disputeDetailObj.getDisputeTransList())) {
                holder.tabBtnReopen.setVisibility(View.VISIBLE);
            } else {
                holder.tabBtnReopen.setVisibility(View.GONE);
            }
            if (holder.getTransactionsAdapter() == null) {
                LinearLayoutManager transactionAdapterlinearLayoutManager = new LinearLayoutManager(baseFragment.activity);
                holder.rvTransactions.setLayoutManager(transactionAdapterlinearLayoutManager);
                // The selection listener marks the transaction added or not, then enables Submit
                // only while at least one transaction in the holder's list is added. For example,
                // deselecting the only selected row disables Submit.
                transactionsAdapter = new TransactionsAdapter(context,                        disputeDetailObj.getDisputeTransList(),                        baseFragment,                        baseModuleCallBack,                        DisputeCaseDetailCategoriesAdapter.this, new TransactionsAdapter.TransactionSelectionListener() {
                    @Override
                    public void onTransactionSelected(DisputeTransDao disputeTransDao, boolean isSelected) {
                        disputeTransDao.setTransactionAdded(isSelected);
                        if (holder.getTransactions() != null && !holder.getTransactions().isEmpty() && anyTransactionEnabled(holder.getTransactions())) {
                            holder.btnSubmit.setEnable(true);
                        } else {
                            holder.btnSubmit.setEnable(false);
                        }
                    }
                });
                // These values are pushed only when the nested adapter is created. Later changes
                // to isSignOffRequired or to the payload do not reach an adapter that already
                // exists.
                transactionsAdapter.setDisputedTransId(disputeDetailObj.getDisputedTransactionId());
                transactionsAdapter.setIsSignOffRequired(isSignOffRequired);
                holder.rvTransactions.setAdapter(transactionsAdapter);
                holder.setAdapter(transactionsAdapter);
            }
        }
    }

    /**
     * Chooses behaviour by the holder's class rather than the view type. Sections with nothing to
     * show stay in the list but have their item height set to 0. Every section header toggles
     * expandPos and rebinds all rows. Click listeners capture the bound position, which is why
     * they are set again on each bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TransactionsViewHolder) {
            TransactionsViewHolder transactionsViewHolder = ((TransactionsViewHolder) holder);
            // The summary row fills only the values the payload has. A missing case id, channel or
            // date leaves that label untouched.
            if (disputeDetailObj != null) {
                if (caseID != null) {
                    transactionsViewHolder.tvDisputeCaseId.setText(caseID);
                }
                if (disputeDetailObj.getAppId() != null) {
                    transactionsViewHolder.tvDisputeChannel.setText(disputeDetailObj.getAppId());
                }
                if (!BaseMethods.isNullOrEmptyString(disputeDetailObj.getDisputeDate())) {
                    transactionsViewHolder.tvDueDate.setText(disputeDetailObj.getDisputeDate());
                }
                // The sign-off due date shows only when ShowEsignOffDetail is "Y" in any case,
                // ShowDueDate is exactly "Y" and PvCreditDueDate is non-empty. The info icon also
                // needs EsignOffStatus to be "E". Any other combination hides the date, its label
                // and the icon.
                if (!BaseMethods.isNullOrEmptyString(disputeDetailObj.getShowEsignOffDetail()) && disputeDetailObj.getShowEsignOffDetail().equalsIgnoreCase("Y")) {
                    if (!BaseMethods.isNullOrEmptyString(disputeDetailObj.getShowDueDate()) && disputeDetailObj.getShowDueDate().equals("Y") && !BaseMethods.isNullOrEmptyString(disputeDetailObj.getPvCreditDueDate())) {
                        showSignOffDate(transactionsViewHolder, "E".equalsIgnoreCase(disputeDetailObj.getEsignOffStatus()));
                        transactionsViewHolder.tvSignOffDate.setText(disputeDetailObj.getPvCreditDueDate());
                    } else {
                        hideSignOffDate(transactionsViewHolder);
                    }
                } else {
                    hideSignOffDate(transactionsViewHolder);
                }
            }
        } else if (holder instanceof TransactionParentViewHolder) {
            TransactionParentViewHolder transactionParentViewHolder = (TransactionParentViewHolder) holder;
            if (disputeDetailObj != null && disputeDetailObj.getDisputeTransList() != null && !disputeDetailObj.getDisputeTransList().isEmpty()) {
                // The total amount is set only when both the total and a selected card are
                // present, using the currency code and symbol held by this adapter.
                if (disputeDetailObj.getTotalDisputeAmount() != null && selectedCard != null) {
                    transactionParentViewHolder.tvDisputeAmount.setAmountText(currecnyCode, currencySymbol, String.valueOf(disputeDetailObj.getTotalDisputeAmount()));
                }
                // The count is zero-padded to two digits: 3 transactions show "03", while 12 show
                // "12" and 120 show "120".
                String transCount = String.valueOf(disputeDetailObj.getDisputeTransList().size());
                if (transCount.length() == ONE) {
                    transCount = "0".concat(transCount);
                }
                transactionParentViewHolder.tvTransCount.setText(transCount);
                // The nested list starts hidden and is shown only for the expanded position. The
                // arrow image and the double-tap accessibility message follow the same state.
                transactionParentViewHolder.rvTransactions.setVisibility(View.GONE);
                if (expandPos == position) {
                    transactionParentViewHolder.rvTransactions.setVisibility(View.VISIBLE);
                    ((ImageWidget) transactionParentViewHolder.ivArrow.getWidgetView()).setImage(R.drawable.ic_arrow_up_light);
                    BaseMethods.setDoubleTapMessage(transactionParentViewHolder.vwSelectedTransactions, BaseMethods.getMessages(context, "13327"));
                } else {
                    transactionParentViewHolder.rvTransactions.setVisibility(View.GONE);
                    ((ImageWidget) transactionParentViewHolder.ivArrow.getWidgetView()).setImage(R.drawable.ic_arrow_down_light);
                    BaseMethods.setDoubleTapMessage(transactionParentViewHolder.vwSelectedTransactions, BaseMethods.getMessages(context, "13326"));
                }
                // Tapping the summary collapses it if its list is visible and otherwise makes this
                // position the expanded one. The full rebind then collapses any other open
                // section.
                transactionParentViewHolder.vwSelectedTransactions.setOnClickListener(v -> {
                    if (transactionParentViewHolder.rvTransactions.getVisibility() == View.VISIBLE) {
                        expandPos = -1;
                    } else {
                        expandPos = position;
                    }
                    notifyDataSetChanged();
                });
                // The nested adapter is created here, before the tab and Cancel handlers below,
                // which read it from the holder when they are tapped.
                loadTransactions(transactionParentViewHolder);
                setStatusPadding(transactionParentViewHolder.tvTransCount);
                // All three tabs are marked never to be disabled. The Sign Off handler below acts
                // on taps even in the inactive state.
                transactionParentViewHolder.tabBtnSignOff.dontDisableinAnyCase();
                transactionParentViewHolder.tabBtnWithdraw.dontDisableinAnyCase();
                transactionParentViewHolder.tabBtnReopen.dontDisableinAnyCase();
                // Sign Off is inactive unless signOffStatus is "Y". It is hidden outright, and
                // Withdraw gets new margins, when sign-off is not required or signOffStatus is
                // null or empty.
                if (!"Y".equalsIgnoreCase(signOffStatus)) {
                    transactionParentViewHolder.tabBtnSignOff.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                }
                if (!"Y".equalsIgnoreCase(isSignOffRequired) || BaseMethods.isNullOrEmptyString(signOffStatus)) {
                    transactionParentViewHolder.tabBtnSignOff.setVisibility(View.GONE);
                    transactionParentViewHolder.tabBtnWithdraw.applyMargins("20,0,30,10");
                }
                // Reapplies the holder's remembered tab without telling the nested adapter or the
                // tab callback, so a rebind keeps the tabs' look without starting a new selection.
                updateTransactionsCell(transactionParentViewHolder, transactionParentViewHolder.getSelectedTab(), false);
                // An inactive Sign Off tab shows the due-date-passed dialog when signOffStatus is
                // "E" and the already-signed-off dialog otherwise. An active one switches the row
                // into sign-off mode.
                transactionParentViewHolder.tabBtnSignOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (transactionParentViewHolder.tabBtnSignOff.getCurrentState() == ButtonWidget.IN_ACTIVE_STATE) {
                            if ("E".equalsIgnoreCase(signOffStatus)) {
                                showDueDatePassDialog();
                            } else {
                                showAlreadySignOffDialog();
                            }
                        } else {
                            updateTransactionsCell(transactionParentViewHolder, TransactionsAdapter.TransactionViewType.SignOff, true);
                        }
                    }
                });
                transactionParentViewHolder.tabBtnWithdraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateTransactionsCell(transactionParentViewHolder, TransactionsAdapter.TransactionViewType.Withdraw, true);
                    }
                });
                transactionParentViewHolder.tabBtnReopen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateTransactionsCell(transactionParentViewHolder, TransactionsAdapter.TransactionViewType.Reopen, true);
                    }
                });
                // Submit acts on the holder's current tab and needs baseFragment to be a
                // DisputeCaseDetail, or the cast throws. On the All tab, it does nothing.
                transactionParentViewHolder.btnSubmit.setTouchListener(new IWidgetTouchListener() {
                    @Override
                    public void onClick(View widget) {
                        switch (transactionParentViewHolder.getSelectedTab()) {
                            case Reopen: {
                                ((DisputeCaseDetail) baseFragment).reopenTransactions();
                            }
                            break;
                            case Withdraw: {
                                ((DisputeCaseDetail) baseFragment).withdrawTransactions();
                            }
                            break;
                            case SignOff: {
                                ((DisputeCaseDetail) baseFragment).signOffTransactions();
                            }
                            break;
                        }
                    }

                });
                // Cancel first tells the owner that the tabs are no longer in use, then restores
                // the All look without a second callback, and finally sets the nested adapter back
                // to All directly.
                transactionParentViewHolder.btnCancel.setTouchListener(new IWidgetTouchListener() {
                    @Override
                    public void onClick(View widget) {
                        transactionTabSelectionCallback.transactionsCellTabSelection(false);
                        updateTransactionsCell(transactionParentViewHolder, TransactionsAdapter.TransactionViewType.All, false);
                        transactionParentViewHolder.getTransactionsAdapter().setState(TransactionsAdapter.TransactionViewType.All);
                    }
                });
            } else {
                // With no transactions, the row stays in the list but is collapsed to zero height.
                ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
                param.height = 0;
                holder.itemView.setLayoutParams(param);
            }
        } else if (holder instanceof CardUsageViewHolder) {
            CardUsageViewHolder cardUsageViewHolder = (CardUsageViewHolder) holder;
            if (disputeDetailObj != null) {
                if (disputeDetailObj.getDispQuestDetailList() != null && !disputeDetailObj.getDispQuestDetailList().isEmpty()) {
                    // Usage rows are rebuilt on every bind, including while the section is
                    // collapsed.
                    addCardUsageInfo(cardUsageViewHolder.llCardUsageView, disputeDetailObj.getDispQuestDetailList());
                } else {
                    ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
                    param.height = 0;
                    holder.itemView.setLayoutParams(param);
                }
                // The header padding gets the opposite of the expanded state, so the extra bottom
                // padding appears only while the section is collapsed.
                if (expandPos == position) {
                    cardUsageViewHolder.vwCardUsageExpandable.setVisibility(View.VISIBLE);
                    addBottomPadding(cardUsageViewHolder.tvHeader, false);
                } else {
                    cardUsageViewHolder.vwCardUsageExpandable.setVisibility(View.GONE);
                    addBottomPadding(cardUsageViewHolder.tvHeader, true);
                }
                cardUsageViewHolder.tvHeader.setOnClickListener(v -> {
                    if (cardUsageViewHolder.vwCardUsageExpandable.getVisibility() == View.VISIBLE) {
                        expandPos = -1;
                    } else {
                        expandPos = position;
                    }
                    notifyDataSetChanged();
                });
            }
        } else if (holder instanceof ConsentMediaViewHolder) {
            ConsentMediaViewHolder consentMediaViewHolder = (ConsentMediaViewHolder) holder;
            if (disputeDetailObj != null) {
                // The channel text needs both a description and an option code. Without both, the
                // row is collapsed to zero height, though the address below is still filled.
                if (!BaseMethods.isNullOrEmptyString(disputeDetailObj.getCorespondenceOptDesc()) && !BaseMethods.isNullOrEmptyString(disputeDetailObj.getCorespondenceOpts())) {
                    consentMediaViewHolder.tvChannel.setText(disputeDetailObj.getCorespondenceOptDesc());
                } else {
                    ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
                    param.height = 0;
                    holder.itemView.setLayoutParams(param);
                }
                // Option "E" shows the email id, or an empty string when it is missing. Option "P"
                // shows the complete mailing address. Any other value leaves both address labels
                // as they were.
                if ("E".equalsIgnoreCase(disputeDetailObj.getCorespondenceOpts())) {
                    consentMediaViewHolder.tvCorrespondanceAddress.setText(!BaseMethods.isNullOrEmptyString(disputeDetailObj.getEmailId()) ? disputeDetailObj.getEmailId() : "");
                    consentMediaViewHolder.tvCorrespondanceAddressLbl.setText(BaseMethods.getMessages(context, "10380"));
                } else if ("P".equalsIgnoreCase(disputeDetailObj.getCorespondenceOpts())) {
                    consentMediaViewHolder.tvCorrespondanceAddressLbl.setText(BaseMethods.getMessages(context, "10381"));
                    consentMediaViewHolder.tvCorrespondanceAddress.setText(disputeDetailObj.getCompleteMailingAddress());
                }
                if (expandPos == position) {
                    consentMediaViewHolder.vwChannelExpandable.setVisibility(View.VISIBLE);
                } else {
                    consentMediaViewHolder.vwChannelExpandable.setVisibility(View.GONE);
                }
                consentMediaViewHolder.tvChannelCategoryName.setOnClickListener(v -> {
                    if (consentMediaViewHolder.vwChannelExpandable.getVisibility() == View.VISIBLE) {
                        expandPos = -1;
                    } else {
                        expandPos = position;
                    }
                    notifyDataSetChanged();
                });
            }
        } else if (holder instanceof LetterNotificationViewHolder) {
            LetterNotificationViewHolder letterNotificationViewHolder = (LetterNotificationViewHolder) holder;
            // Expansion uses the ExpandableLayout's animated expand and collapse and also sets its
            // visibility, which the header tap reads to decide the next state.
            if (expandPos == position) {
                letterNotificationViewHolder.vwLetterExpandable.expand(true);
                letterNotificationViewHolder.vwLetterExpandable.setVisibility(View.VISIBLE);
            } else {
                letterNotificationViewHolder.vwLetterExpandable.collapse(true);
                letterNotificationViewHolder.vwLetterExpandable.setVisibility(View.GONE);
            }
            letterNotificationViewHolder.tvLetterCategoryName.setOnClickListener(v -> {
                if (letterNotificationViewHolder.vwLetterExpandable.getVisibility() == View.VISIBLE) {
                    expandPos = -1;
                } else {
                    expandPos = position;
                }
                notifyDataSetChanged();
            });
            // This branch reads disputeDetailObj without checking it, so the payload must be set
            // before this row binds. An empty or missing letter list collapses the row to zero
            // height.
            if (disputeDetailObj.getLetterNotificationList() != null && !disputeDetailObj.getLetterNotificationList().isEmpty()) {
                loadLettersNotifications(letterNotificationViewHolder.rvLetters);
            } else {
                ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
                param.height = 0;
                holder.itemView.setLayoutParams(param);
            }
        } else if (holder instanceof CardReplacementViewHolder) {
            CardReplacementViewHolder cardReplacementViewHolder = (CardReplacementViewHolder) holder;
            if (expandPos == position) {
                cardReplacementViewHolder.vwCardReplacementExpandable.setVisibility(View.VISIBLE);
            } else {
                cardReplacementViewHolder.vwCardReplacementExpandable.setVisibility(View.GONE);
            }
            // The header always gets zero padding here, whatever the expansion state.
            addBottomPadding(cardReplacementViewHolder.tvCardReplacementCategoryName, false);
            cardReplacementViewHolder.tvCardReplacementCategoryName.setOnClickListener(v -> {
                if (cardReplacementViewHolder.vwCardReplacementExpandable.getVisibility() == View.VISIBLE) {
                    expandPos = -1;
                } else {
                    expandPos = position;
                }
                notifyDataSetChanged();
            });
            // A ReplaceCardOpt of "Y" in any case picks message 10199. Any other value, null
            // included, picks 10291.
            if ("Y".equalsIgnoreCase(disputeDetailObj.getReplaceCardOpt())) {
                cardReplacementViewHolder.tvCardReplacementValue.setText(BaseMethods.getMessages(context, "10199"));
            } else {
                cardReplacementViewHolder.tvCardReplacementValue.setText(BaseMethods.getMessages(context, "10291"));
            }
        } else if (holder instanceof AdditionalInfoViewHolder) {
            AdditionalInfoViewHolder additionalInfoViewHolder = (AdditionalInfoViewHolder) holder;
            // Expansion goes through the ExpandableLayout's animated expand and collapse only. The
            // header tap reads the layout's visibility to decide whether to collapse.
            if (expandPos == position)
                additionalInfoViewHolder.vwAdditionalInfoExpandable.expand(true);
            else
                additionalInfoViewHolder.vwAdditionalInfoExpandable.collapse(true);
            addBottomPadding(additionalInfoViewHolder.tvAdditionalInfoCategoryName, false);
            additionalInfoViewHolder.tvAdditionalInfoCategoryName.setOnClickListener(v -> {
                if (additionalInfoViewHolder.vwAdditionalInfoExpandable.getVisibility() == View.VISIBLE) {
                    expandPos = -1;
                } else {
                    expandPos = position;
                }
                notifyDataSetChanged();
            });
            // Empty or missing remarks collapse the row to zero height instead of removing it from
            // the list.
            if (BaseMethods.isNullOrEmptyString(disputeDetailObj.getChRemarks())) {
                ViewGroup.LayoutParams param = holder.itemView.getLayoutParams();
                param.height = 0;
                holder.itemView.setLayoutParams(param);
            } else {
                additionalInfoViewHolder.tvInfo.setText(disputeDetailObj.getChRemarks());
            }
        } else if (holder instanceof AttachmentViewHolder) {
            if (disputeDetailObj != null) {
                // Because && binds tighter than ||, the attachment view shows either when
                // EsignOffStatus and ShowEsignOffDetail are both "Y", or when the cardholder
                // document map is non-empty. Either condition alone is enough.
                if (!BaseMethods.isNullOrEmptyString(disputeDetailObj.getEsignOffStatus()) && !BaseMethods.isNullOrEmptyString(disputeDetailObj.getShowEsignOffDetail()) && "Y".equalsIgnoreCase(disputeDetailObj.getEsignOffStatus()) && "Y".equalsIgnoreCase(disputeDetailObj.getShowEsignOffDetail()) || (disputeDetailObj.getCardHolderBinaryDocumentsMap() != null && !disputeDetailObj.getCardHolderBinaryDocumentsMap().isEmpty())) {
                    AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;
                    // The expanded state is pushed on every bind, but the config below is built
                    // only while attachmentView is still null.
                    attachmentViewHolder.caseLvlAttachmentView.setExpanded(expandPos == position);
                    if (attachmentView == null) {
                        DisputeAttachmentView.AttachmentConfig attachmentConfig = new DisputeAttachmentView.AttachmentConfig();
                        attachmentConfig.setAllowedExtensions(null);
                        // Downloaded attachments are listed and make the view read-only. With
                        // none, the view starts with an empty, editable list.
                        if (disputeDetailObj.getDownloadedAttachments() != null && !disputeDetailObj.getDownloadedAttachments().isEmpty()) {
                            attachmentConfig.setAttachments(disputeDetailObj.getDownloadedAttachments());
                            attachmentConfig.setReadOnly(true);
                        } else {
                            attachmentConfig.setAttachments(new ArrayList<>());
                            attachmentConfig.setReadOnly(false);
                        }
                        attachmentConfig.setDocTypes(disputeDetailObj.getChDocTypesList());
                        attachmentConfig.setFragment(baseFragment);
                        attachmentConfig.setAutoExpand(true);
                        attachmentConfig.setListener(new CellClickListener() {
                            @Override
                            public void cellClicked(boolean isAnyExpanded) {
                                // The attachment view's own header tap toggles expandPos from its
                                // current expanded state. The listener captures the holder and
                                // position of the bind that built the config.
                                if (((AttachmentViewHolder) holder).caseLvlAttachmentView.isExpanded()) {
                                    expandPos = -1;
                                } else {
                                    expandPos = position;
                                }
                                notifyDataSetChanged();
                            }
                        });
                        attachmentViewHolder.caseLvlAttachmentView.setDisputeAttachmentConfig(attachmentConfig);
                        attachmentViewHolder.caseLvlAttachmentView.setVisibility(View.VISIBLE);
                    }
                } else {
                    LinearLayout vwCaseLvlAttachmentView = ((AttachmentViewHolder) holder).caseLvlAttachmentView;
                    if (vwCaseLvlAttachmentView != null) {
                        vwCaseLvlAttachmentView.setVisibility(View.GONE);
                    }
                }
                // Recorded on every bind that has a payload, even when the view is hidden. After
                // the first such bind, the config block above is skipped, and getAttachmentView
                // returns this view.
                attachmentView = ((AttachmentViewHolder) holder).caseLvlAttachmentView;
            }
        }
    }

    @Override
    public void openAttachment(DisputeAttachmentDao attachmentDao) {
    }


    /**
     * Each listed type fetches its widget property map by name, inflates its layout against parent
     * without attaching it, and passes both to its holder. Any type not listed falls through to
     * the channel row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPYE_DISPUTE_DETAIL) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputeCaseTransView");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_case_trans_view, parent, false);
            return new TransactionsViewHolder(view, appWidgetsProperties);
        } else if (viewType == ROW_TYPE_TRANSACTIONS) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("TransactionParentCell");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_parent, parent, false);
            return new TransactionParentViewHolder(view, appWidgetsProperties);
        } else if (viewType == TYPE_USAGE_INFO) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputedCaseCardUsageCell");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_case_usage_info, parent, false);
            return new CardUsageViewHolder(view, appWidgetsProperties);
        } else if (viewType == ROW_TYPE_LETTER_NOTIFICATION) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("LetterNotificationView");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_letter_view, parent, false);
            return new LetterNotificationViewHolder(view, appWidgetsProperties);
        } else if (viewType == ROW_TYPE_CARD_REPLACEMENT) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReplacementCardView");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_card_replacement, parent, false);
            return new CardReplacementViewHolder(view, appWidgetsProperties);
        } else if (viewType == ROW_TYPE_ATTACHMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_case_attachment, parent, false);
            return new AttachmentViewHolder(view, appWidgetsProperties);
        } else if (viewType == ADDITIONAL_DETAILS) {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AdditionalNoteView");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_additional_info, parent, false);
            return new AdditionalInfoViewHolder(view, appWidgetsProperties);
        } else {
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputeChannelView");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispute_case_channel_info, parent, false);
            return new ConsentMediaViewHolder(view, appWidgetsProperties);
        }
    }

    @Override
    public void selectTransaction(int transactionPosition, boolean isSelected) {
        // The position must be valid for the payload's transaction list or get throws. A null
        // entry is skipped, so callback is not told about it.
        DisputeTransDao transDao = disputeDetailObj.getDisputeTransList().get(transactionPosition);
        if (transDao != null) {
            transDao.setTransactionAdded(isSelected);
            // Writes back the same object that was just changed, so the list keeps that entry.
            disputeDetailObj.getDisputeTransList().set(transactionPosition, transDao);
            // Forwarded only after the payload is updated, so callback sees the new added state.
            callback.selectTransaction(transactionPosition, isSelected);
        }
    }

    public void setData(int position) {

    }

    public void setCallback(DisputeDetailView callback) {
        this.callback = callback;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public void setCurrecnyCode(String currecnyCode) {
        this.currecnyCode = currecnyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDataTypes(List<Integer> dataTypes) {
        // Keeps the caller's list itself, not a copy, so later changes from either side are
        // shared.
        datatTypes = dataTypes;
    }

    public void setDisputeDetailObj(DisputeDetailResponsePayload disputeDetailObj) {
        // Setting the payload does not trigger a rebind. Rows show the new data only the next time
        // they bind.
        this.disputeDetailObj = disputeDetailObj;
    }

    public void setExpanded(int expandedPos) {
        // Sets the expanded position without notifying, so the change shows only on the next bind.
        this.expandPos = expandedPos;
    }

    public void setIsSignOffRequired(String isSignOffRequired) {
        this.isSignOffRequired = isSignOffRequired;
    }

    public void setRegulationType(String regulationType) {
        this.regulationType = regulationType;
    }

    public void setSignOffStatus(String signOffStatus) {
        this.signOffStatus = signOffStatus;
    }

    public void setWrittenDate(String writtenDate) {
        this.writtenDate = writtenDate;
    }

    @Override
    public void showAlreadySignOffDialog() {
        callback.showAlreadySignOffDialog();
    }

    @Override
    public void showAttachments(int position) {
        callback.showAttachments(position);
    }

    @Override
    public void showDisputeDetail(int position) {
        callback.showDisputeDetail(position);
    }

    @Override
    public void showDueDatePassDialog() {
        callback.showDueDatePassDialog();
    }

    @Override
    public void showInfoDialog() {
        callback.showInfoDialog();
    }

    @Override
    public void showInfoDlg(int position) {
        callback.showInfoDlg(position);
    }

    public void updateDataTypes(List<Integer> dataTypes) {
        // Copies into the existing list, so setDataTypes must have been called first. Passing in
        // that same list would clear it before the copy and leave it empty.
        datatTypes.clear();
        datatTypes.addAll(dataTypes);
        notifyDataSetChanged();
    }

    private void setStatusPadding(LabelWidget widget) {
        // Pads the count label by 10dp on each side and 1dp above and below, converted to pixels.
        widget.setTextViewPadding(BaseMethods.dpToPx(10), BaseMethods.dpToPx(1), BaseMethods.dpToPx(10), BaseMethods.dpToPx(1));
    }

    /**
     * The flag here carries whether the e-sign-off status is "E". It decides only the info icon,
     * whose tap opens the due-date-passed dialog through callback.
     */
    private void showSignOffDate(TransactionsViewHolder holder, boolean isSignOffRequired) {
        holder.tvSignOffDate.setVisibility(View.VISIBLE);
        holder.tvSignOffDateLbl.setVisibility(View.VISIBLE);
        holder.dueDateInfoIcon.setVisibility(isSignOffRequired ? View.VISIBLE : View.GONE);
        holder.dueDateInfoIcon.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widget) {
                callback.showDueDatePassDialog();
            }
        });
    }

    /**
     * Converts a 24-hour "HH:mm" string to 12-hour text. For example, "09:30" becomes "9:30 AM",
     * "00:15" becomes "00:15 AM" and "14:05" becomes "2:05 PM". An hour of 12 or 24 gives "12:mm PM".
     */
    public static String timeFormat(String time) {
        try {
            // The text must contain a colon. Without one, split[1] does not exist, and the
            // ArrayIndexOutOfBoundsException is not caught. A null input also throws outside the
            // catch.
            String[] split = time.split(":");
            // Minutes are copied unchanged and never checked. Hours of 12 and above are PM and
            // wrap modulo 12, so "25:10" gives "1:10 PM".
            if (Integer.parseInt(split[0]) < 12) {
                String hours = String.valueOf((Integer.parseInt(split[0]) % 12));
                if ("0".equals(hours)) {
                    time = "".concat("0").concat(hours).concat(":").concat(split[1]).concat(" AM");
                } else {
                    time = "".concat(hours).concat(":").concat(split[1]).concat(" AM");
                }
            } else {
                String hours = String.valueOf((Integer.parseInt(split[0]) % 12));
                if (!"0".equals(hours)) {
                    time = "".concat(hours).concat(":").concat(split[1]).concat(" PM");
                } else {
                    time = "".concat("12").concat(":").concat(split[1]).concat(" PM");
                }
            }
        } catch (NumberFormatException n) {
            // not a numeric time, the input is returned unchanged
        }
        return time;
    }

    /**
     * Sets the three tab states and the visibility of Submit and Cancel for the chosen tab, then
     * records the tab on the holder. Only when informCallBack is true does it switch the nested
     * adapter's state and report a tab tap, and then the holder's adapter must already exist.
     */
    private void updateTransactionsCell(TransactionParentViewHolder viewHolder, TransactionsAdapter.TransactionViewType transactionViewType, boolean informCallBack) {
        switch (transactionViewType) {
            // Reopen and Withdraw leave Sign Off inactive unless signOffStatus is "Y". The chosen
            // tab is selected, the other action tab is active, and Submit and Cancel are shown.
            case Reopen: {
                if (!"Y".equalsIgnoreCase(signOffStatus)) {
                    viewHolder.tabBtnSignOff.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                } else {
                    viewHolder.tabBtnSignOff.setButtonState(ButtonWidget.ACTIVE_STATE);
                }
                viewHolder.tabBtnWithdraw.setButtonState(ButtonWidget.ACTIVE_STATE);
                viewHolder.tabBtnReopen.setButtonState(ButtonWidget.SELECTED_STATE);
                viewHolder.btnSubmit.setVisibility(View.VISIBLE);
                viewHolder.btnCancel.setVisibility(View.VISIBLE);
            }
            break;
            case Withdraw: {
                if (!"Y".equalsIgnoreCase(signOffStatus)) {
                    viewHolder.tabBtnSignOff.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                } else {
                    viewHolder.tabBtnSignOff.setButtonState(ButtonWidget.ACTIVE_STATE);
                }
                viewHolder.tabBtnWithdraw.setButtonState(ButtonWidget.SELECTED_STATE);
                viewHolder.tabBtnReopen.setButtonState(ButtonWidget.ACTIVE_STATE);
                viewHolder.btnSubmit.setVisibility(View.VISIBLE);
                viewHolder.btnCancel.setVisibility(View.VISIBLE);
            }
            break;
            // Sign Off is selected regardless of signOffStatus, because its click handler reaches
            // here only while the tab is active.
            case SignOff: {
                viewHolder.tabBtnSignOff.setButtonState(ButtonWidget.SELECTED_STATE);
                viewHolder.tabBtnWithdraw.setButtonState(ButtonWidget.ACTIVE_STATE);
                viewHolder.tabBtnReopen.setButtonState(ButtonWidget.ACTIVE_STATE);
                viewHolder.btnSubmit.setVisibility(View.VISIBLE);
                viewHolder.btnCancel.setVisibility(View.VISIBLE);
            }
            break;
            // The All tab and any other value reset every tab to -1 (the sign-off tab to 0 while
            // sign-off is pending, "Y", so that it can be chosen) and hide Submit and Cancel.
            default: {
                viewHolder.tabBtnSignOff.setButtonState("Y".equalsIgnoreCase(signOffStatus) ? 0 : -1);
                viewHolder.tabBtnWithdraw.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                viewHolder.tabBtnReopen.setButtonState(ButtonWidget.IN_ACTIVE_STATE);
                viewHolder.btnSubmit.setVisibility(View.GONE);
                viewHolder.btnCancel.setVisibility(View.GONE);
            }
        }
        viewHolder.setSelectedTab(transactionViewType);
        if (informCallBack) {
            viewHolder.getTransactionsAdapter().setState(transactionViewType);
            transactionTabSelectionCallback.transactionsCellTabSelection(true);
        }
    }

    /**
     * Lets the owner know whether a transaction tab is in use: true from a tab tap and false from
     * Cancel.
     */
    public interface TransactionTabSelectionCallback {
        void transactionsCellTabSelection(boolean transactionCellTabsClicked);
    }

    /**
     * Holders look their widgets up once. Each LabelWidget or ButtonWidget comes from a
     * BaseWidgetView wrapper through getWidgetView, so each id must point at a BaseWidgetView
     * holding that widget type.
     */
    private static class AdditionalInfoViewHolder extends BaseRecycleViewHolder {
        final ConstraintLayout vwAdditionalInfoParent;
        final ExpandableLayout vwAdditionalInfoExpandable;
        final LabelWidget tvAdditionalInfoCategoryName;
        final LabelWidget tvInfo;

        private AdditionalInfoViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);
            vwAdditionalInfoParent = view.findViewById(R.id.vw_additional_info_container);
            vwAdditionalInfoExpandable = view.findViewById(R.id.vw_additional_info_expandable);
            tvAdditionalInfoCategoryName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_header)).getWidgetView());
            tvInfo = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_info)).getWidgetView());
            tvAdditionalInfoCategoryName.adjustTouchTarget();
        }
    }

    private static class CardReplacementViewHolder extends BaseRecycleViewHolder {
        final ConstraintLayout vwCardReplacementParent;
        final ConstraintLayout vwCardReplacementExpandable;
        final LabelWidget tvCardReplacementCategoryName;
        final LabelWidget tvCardReplacementValue;

        private CardReplacementViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);
            vwCardReplacementParent = view.findViewById(R.id.vw_card_replacement_container);
            vwCardReplacementExpandable = view.findViewById(R.id.vw_card_replacement_expandable);
            tvCardReplacementCategoryName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_header)).getWidgetView());
            tvCardReplacementValue = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_card_replacement)).getWidgetView());
            tvCardReplacementCategoryName.adjustTouchTarget();
        }
    }

    /**
     * Its fields are not final because the binding code reads caseLvlAttachmentView both for
     * display and to record attachmentView.
     */
    private static class AttachmentViewHolder extends BaseRecycleViewHolder {
        LinearLayout mainContainer;
        DisputeAttachmentView caseLvlAttachmentView;

        private AttachmentViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);
            mainContainer = view.findViewById(R.id.vw_card_attachment_container);
            caseLvlAttachmentView = view.findViewById(R.id.caseLvlAttachmentView);
        }
    }

    private static class LetterNotificationViewHolder extends BaseRecycleViewHolder {
        final ExpandableLayout vwLetterExpandable;
        final LabelWidget tvLetterCategoryName;
        final RecyclerView rvLetters;

        private LetterNotificationViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);
            vwLetterExpandable = view.findViewById(R.id.vw_dispute_letter_expandable);
            tvLetterCategoryName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_header)).getWidgetView());
            rvLetters = view.findViewById(R.id.rv_letters);
            tvLetterCategoryName.adjustTouchTarget();
        }
    }

    private static class ConsentMediaViewHolder extends BaseRecycleViewHolder {
        final ConstraintLayout vwChannelParent;
        final ConstraintLayout vwChannelExpandable;
        final LabelWidget tvChannelCategoryName;
        final LabelWidget tvChannel;
        final LabelWidget tvChannelDesp;
        final LabelWidget tvCorrespondanceAddressLbl;
        final LabelWidget tvCorrespondanceAddress;

        private ConsentMediaViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);
            vwChannelParent = view.findViewById(R.id.vw_dispute_channel_container);
            vwChannelExpandable = view.findViewById(R.id.vw_channel_expandable);
            tvChannelCategoryName = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_header)).getWidgetView());
            tvChannel = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_channel)).getWidgetView());
            tvChannelDesp = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_channel_lbl)).getWidgetView());
            tvCorrespondanceAddressLbl = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_correspondence_adr_lbl)).getWidgetView());
            tvCorrespondanceAddress = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_correspondence_adr)).getWidgetView());
            tvChannelCategoryName.adjustTouchTarget();
        }
    }

    private static class CardUsageViewHolder extends BaseRecycleViewHolder {
        final LinearLayout llCardUsageView;
        final ConstraintLayout vwCardUsageExpandable;
        final ConstraintLayout vwCardUsageParent;
        final LabelWidget tvHeader;

        private CardUsageViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);
            llCardUsageView = view.findViewById(R.id.vw_card_usage);
            vwCardUsageExpandable = ((ConstraintLayout) view.findViewById(R.id.vw_card_usage_expandable));
            vwCardUsageParent = view.findViewById(R.id.vw_card_usage_parent);
            tvHeader = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_header)).getWidgetView());
            tvHeader.adjustTouchTarget();
        }
    }

    /**
     * Besides its views, it keeps state for each holder: the transaction list last loaded, the
     * nested adapter built for it, and the selected tab. The tab starts as All and survives
     * rebinds of the same holder.
     */
    private static class TransactionParentViewHolder extends BaseRecycleViewHolder {
        final ConstraintLayout vwSelectedTransactions;
        final LabelWidget tvDisputeAmount;
        final LabelWidget tvTransCount;
        final ButtonWidget btnSubmit, btnCancel, tabBtnSignOff, tabBtnWithdraw, tabBtnReopen;
        final BaseWidgetView ivArrow;
        final RecyclerView rvTransactions;
        List<DisputeTransDao> transactions;
        TransactionsAdapter transactionsAdapter;
        private TransactionsAdapter.TransactionViewType selectedTab = TransactionsAdapter.TransactionViewType.All;

        private TransactionParentViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);
            vwSelectedTransactions = view.findViewById(R.id.vw_trans_summary);
            tvDisputeAmount = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_dispute_amount)).getWidgetView());
            tvTransCount = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_transactions)).getWidgetView());
            // The Submit and Cancel ids come from the base module's R class, not the app's R.
            btnSubmit = ((ButtonWidget) ((BaseWidgetView) view.findViewById(com.i2c.mobile.R.id.btnSubmit)).getWidgetView());
            btnCancel = ((ButtonWidget) ((BaseWidgetView) view.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());
            tabBtnSignOff = ((ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.tabBtnSignOff)).getWidgetView());
            tabBtnWithdraw = ((ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.tabBtnWithdraw)).getWidgetView());
            tabBtnReopen = ((ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.tabBtnReopen)).getWidgetView());
            ivArrow = ((BaseWidgetView) view.findViewById(R.id.iv_arrow));
            rvTransactions = view.findViewById(R.id.rv_trans_list);
            ivArrow.getWidgetView().applyMargins("0,30,16,0");
        }

        public TransactionsAdapter.TransactionViewType getSelectedTab() {
            return selectedTab;
        }

        public List<DisputeTransDao> getTransactions() {
            return transactions;
        }

        public TransactionsAdapter getTransactionsAdapter() {
            return transactionsAdapter;
        }

        public void setAdapter(TransactionsAdapter transactionsAdapter) {
            this.transactionsAdapter = transactionsAdapter;
        }

        public void setSelectedTab(TransactionsAdapter.TransactionViewType selectedTab) {
            this.selectedTab = selectedTab;
        }

        public void setTransactions(List<DisputeTransDao> transactions) {
            this.transactions = transactions;
        }
    }

    /**
     * The case summary row. Its label fields are set once here and then written by
     * onBindViewHolder, which shows or hides the sign-off date trio together.
     */
    private static class TransactionsViewHolder extends BaseRecycleViewHolder {
        final ButtonWidget dueDateInfoIcon;
        LabelWidget tvDisputeCaseId, tvDisputeChannel, tvSignOffDateLbl, tvDueDate, tvSignOffDate;

        private TransactionsViewHolder(View view, Map<String, Map<String, String>> appWidgetsProperties) {
            super(view, appWidgetsProperties);
            tvDisputeCaseId = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_case_id_value)).getWidgetView());
            tvDisputeChannel = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_dispute_channel_value)).getWidgetView());
            tvSignOffDateLbl = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_sign_off_lbl)).getWidgetView());
            tvDueDate = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_dispute_date_value)).getWidgetView());
            tvSignOffDate = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.tv_sign_off_value)).getWidgetView());
            dueDateInfoIcon = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.dueDateInfoIcon)).getWidgetView();
        }
    }
}
