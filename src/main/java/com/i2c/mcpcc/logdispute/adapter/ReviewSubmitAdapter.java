/*
 * Renders a dispute review screen as a list where each ReviewModel becomes one section (disputed
 * transactions, card-usage answers, replacement card, additional note, correspondence email or
 * info note) or a footer with submit and cancel buttons. onCreateViewHolder builds either the
 * footer holder or a generic container holder, and onBindViewHolder empties that container and
 * fills it with the layout for the model's view type. Tapping a collapsed section collapses every
 * model, expands that one and redraws the whole list. The currency helpers share mutable fields,
 * so the order in which initDisputeView calls them matters. Submit hands the adapter's current
 * model list to the fragment.
 */
package com.i2c.mcpcc.logdispute.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.fragments.DisputeReviewAndSubmit;
import com.i2c.mcpcc.logdispute.fragments.ViewDisputeDetails;
import com.i2c.mcpcc.logdispute.model.ReviewModel;
import com.i2c.mcpcc.logdispute.model.DisputeViewType;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mcpcc.view.questionanswers.model.QuestionControlType;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.AbstractWidget;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ReviewSubmitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type code returned for footer rows; every other row gets 0 and shares MyViewHolder.
     */
    private final static int FOOTER_VIEW = 1;
    private final Activity context;
    private final LayoutInflater mLayoutInflater;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final CardDao selectedCard;
    /**
     * Running sum that getTotalAmountWithExchangeRates adds onto; initDisputeView resets it to 0
     * after use.
     */
    private double totalAmount = 0;
    /**
     * Scratch reference to the last transaction list a currency helper scanned; each helper
     * overwrites it.
     */
    private List<TransactionHistory> dispTransactions;
    private List<ReviewModel> reviewModelList;
    /**
     * Currency code of the first transaction in the last list checkSameCurrencies scanned; it is
     * only used after that check returned true.
     */
    private String sameCurrencyCode;
    private String sameCurrencySymbol;
    /**
     * Supplies the context, shared-data callbacks and the submit and cancel handlers used by the
     * rows.
     */
    private final DisputeReviewAndSubmit fragment;

    /**
     * The list reference is stored as given, so handleExpandCollapse changes the expanded flags on
     * the caller's own ReviewModel objects.
     */
    public ReviewSubmitAdapter(Activity context, List<ReviewModel> reviewModelList, Map<String, Map<String, String>> appWidgetsProperties, DisputeReviewAndSubmit fragment, CardDao selectedCard) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.reviewModelList = reviewModelList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        this.selectedCard = selectedCard;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so getItemViewType and onBindViewHolder are never called
        // on it.
        int count;
        if (reviewModelList != null) {
            count = reviewModelList.size();
        } else {
            count = 0;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only models marked as footer get the footer holder; the section type of other rows is
        // resolved at bind time.
        if(DisputeViewType.FOOTER_VIEW == reviewModelList.get(position).getViewType())
            return FOOTER_VIEW;
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null model at this position leaves a MyViewHolder's existing contents untouched.
        ReviewModel model = reviewModelList.get(position);

        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;

            if (model != null) {
                // Holders are recycled across section types, so the old section's views must be
                // removed before the new layout is inflated into the same container.
                myViewHolder.llViewWithVcId.removeAllViews();
                switch (model.getViewType()) {
                    case DISPUTE_VIEW:
                        initDisputeView(model, myViewHolder);
                        break;
                    case CARD_USAGE_VIEW:
                        initCardUsageView(model, myViewHolder);
                        break;
                    case REPLACEMENT_VIEW:
                        initReplacementView(model, myViewHolder);
                        break;
                    case ADDITIONAL_VIEW:
                        initAdditionalView(model, myViewHolder);
                        break;
                    case CORRESPONDENCE_VIEW:
                        initCorrespondenceView(model, myViewHolder);
                        break;
                    case INFO_NOTE_VIEW:
                        initNoteCellView(myViewHolder);
                        break;
                    // Any other view type leaves the container empty.
                    default:
                        break;
                }
            }

        } else if (holder instanceof FooterViewHolder) {
            handleFooterView((FooterViewHolder) holder);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footer rows inflate the footer layout, and every other row gets the generic item layout
        // that sections are later inflated into.
        if (viewType == FOOTER_VIEW) {
            // footer view
            View mView = mLayoutInflater.inflate(R.layout.item_distribute_footer, parent, false);
            return new FooterViewHolder(mView);
        }
        // item res view
        View mView = mLayoutInflater.inflate(R.layout.item_review_submit, parent, false);

        return new MyViewHolder(mView);
    }

    ////////////    Footer View
    private void handleFooterView(FooterViewHolder holder) {
        // Re-enables submit each time the footer is bound, including after updateAdapter redraws
        // the list.
        if (holder instanceof FooterViewHolder) {
            holder.btnSubmit.setEnable(true);
        }
    }

    /**
     * Builds one row per question answer, applying the "DisputedCaseCardUsageCell" properties
     * (fetched once) to each inflated row. Each row shows the question text and the answer
     * formatted by question type. Dates are converted from "yyyy-MM-dd'T'HH:mm:ss" to "MMM dd,
     * yyyy", times go through ViewDisputeDetails.timeFormat, and amounts go in a separate label.
     * For example, answer "25.00" on a card with code "USD" shows "25.00 USD".
     */
    private void addCardUsageInfo(LinearLayout vWCardUsage, List<DynamicQuestionRequest> selectedQuestionAnswers) {
        vWCardUsage.removeAllViews();
        Map<String, Map<String, String>> vcPropertiesMapAwait = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputedCaseCardUsageCell");
        if (selectedQuestionAnswers != null) {
            for (int i = 0; i < selectedQuestionAnswers.size(); i++) {
                DynamicQuestionRequest answersList = selectedQuestionAnswers.get(i);
                @SuppressLint("InflateParams") ViewGroup infateView = (ViewGroup) LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_review_dispute_card_usage_view, null, false);
                BaseMethods.assignWidgetProperties(infateView, vcPropertiesMapAwait, fragment);
                LabelWidget lblUsageInfo = (LabelWidget) ((BaseWidgetView) infateView.findViewById(R.id.lblUsageInfo)).getWidgetView();
                LabelWidget lblUsageParent = (LabelWidget) ((BaseWidgetView) infateView.findViewById(R.id.lblUsageParent)).getWidgetView();
                LabelWidget lblUsageInfoValue = (LabelWidget) ((BaseWidgetView) infateView.findViewById(R.id.lblUsageInfoValue)).getWidgetView();
                LabelWidget lblUsageInfoAmountValue = (LabelWidget) ((BaseWidgetView) infateView.findViewById(R.id.lblUsageInfoAmountValue)).getWidgetView();
                SeparatorWidget separator = (SeparatorWidget) ((BaseWidgetView) infateView.findViewById(R.id.separator)).getWidgetView();
                lblUsageParent.setText(answersList.getQuestionDesc());
                lblUsageInfo.setVisibility(View.GONE);
                lblUsageInfoAmountValue.setVisibility(View.GONE);
                lblUsageInfoValue.setVisibility(View.VISIBLE);

                // With no answer, only the question text is set, and the plain value label keeps
                // its layout text.
                if (answersList.getDisplayAnswer() != null) {

                    if (QuestionControlType.Date.getShortCode().equalsIgnoreCase(answersList.getQuestionType())) {
                        lblUsageInfoValue.setText(Methods.convertDate(answersList.getDisplayAnswer(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy"));
                    } else if (QuestionControlType.Time.getShortCode().equalsIgnoreCase(answersList.getQuestionType())) {
                        lblUsageInfoValue.setText(ViewDisputeDetails.timeFormat(answersList.getDisplayAnswer()));
                    } else if (QuestionControlType.AmountInout.getShortCode().equalsIgnoreCase(answersList.getQuestionType())) {
                        // The amount label replaces the plain value label, which is hidden below.
                        if (selectedCard == null) {
                            // CardDao may be null, show the amount without currency
                            lblUsageInfoAmountValue.setText(answersList.getDisplayAnswer());
                        } else {
                            lblUsageInfoAmountValue.setText(answersList.getDisplayAnswer() + " " + selectedCard.getCurrencyCode());
                        }
                        lblUsageInfoAmountValue.setVisibility(View.VISIBLE);
                        lblUsageInfoValue.setVisibility(View.GONE);
                    } else {
                        lblUsageInfoValue.setText(answersList.getDisplayAnswer());
                    }
                }

                // Rows whose question type is "l" in either case are built but never added; a null
                // type is still added.
                if (answersList.getQuestionType() == null || !answersList.getQuestionType().equalsIgnoreCase("l")) {
                    vWCardUsage.addView(infateView);
                }
                separator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row, which also rebinds the footer.
     */
    public void updateAdapter(List<ReviewModel> reviewModelList) {
        this.reviewModelList = reviewModelList;
        notifyDataSetChanged();
    }

    /**
     * Tapping an already expanded section does nothing. Otherwise every model is collapsed first,
     * so the tapped one ends up the only expanded section, and the full redraw rebinds each row
     * with its new state.
     */
    private void handleExpandCollapse(ReviewModel model) {

        if (!model.isExpanded()) {
            for (int i = 0; i < reviewModelList.size(); i++) {
                reviewModelList.get(i).setExpanded(false);
            }
            model.setExpanded(true);
            notifyDataSetChanged();
        }

    }

    /**
     * The spacer is shown only while collapsed. The click listener is set again on each bind so it
     * always refers to the model now shown, not to one from an earlier binding of this recycled
     * holder.
     */
    private void setExpandView(MyViewHolder myViewHolder, ReviewModel model, View spaceView) {
        ExpandableLayout expandableLayout = myViewHolder.llViewWithVcId.findViewById(R.id.expandableLayout);
        if (model.isExpanded()) {
            if (spaceView != null) spaceView.setVisibility(View.GONE);
            expandableLayout.setExpanded(true);
            expandableLayout.setVisibility(View.VISIBLE);
        } else {
            if (spaceView != null) spaceView.setVisibility(View.VISIBLE);
            expandableLayout.setExpanded(false);
            expandableLayout.setVisibility(View.GONE);
        }
        myViewHolder.containerWdgt.setOnClickListener(v -> handleExpandCollapse(model));
    }

    /**
     * Picks the total to show. If every transaction matches the card's currency code and symbol,
     * it shows the DAO total in the card currency. If all transactions share the first one's
     * currency, it shows the DAO total in that currency. Otherwise it converts each transaction
     * with its exchange rate and sums the results. For example, 10.00 at rate 1.5 plus 4.00 at
     * rate 2 gives 15 + 8 = 23.0 in the card currency.
     */
    private void initDisputeView(ReviewModel model, MyViewHolder myViewHolder) {
        WidgetVCUtil.createWidgetVC(myViewHolder.llViewWithVcId, R.layout.dispute_transactions_view, null, fragment, "DisputeTransactionsDetail");
        RecyclerView rvDisputedTransactions = myViewHolder.llViewWithVcId.findViewById(R.id.rvDisputedTransactions);
        ButtonWidget btnAddAnotherTransaction = (ButtonWidget) ((BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.btnAddAnotherTransaction)).getWidgetView();
        BaseWidgetView btnDropDown = (BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.btnDropDown);
        BaseWidgetView lblTotaAmount = (BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.lblTotalAmount);
        BaseWidgetView tvSelectedTransactionCount = (BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.lblSelectedTransCount);
        ExpandableLayout expandableLayout = myViewHolder.llViewWithVcId.findViewById(R.id.expandableLayout);
        LinearLayout headerLayout = myViewHolder.llViewWithVcId.findViewById(R.id.ll_header);
        btnAddAnotherTransaction.setVisibility(View.GONE);
        ((ButtonWidget) btnDropDown.getWidgetView()).setTouchListener(view1 -> handleExpandCollapse(model));
        headerLayout.setOnClickListener(view1 -> handleExpandCollapse(model));
        btnDropDown.getWidgetView().applyMargins("0,20,16,0");
        tvSelectedTransactionCount.getWidgetView().applyMargins("0,0,16,0");
        lblTotaAmount.getWidgetView().applyMargins("0,22,16,0");
        ((LabelWidget) tvSelectedTransactionCount.getWidgetView()).setTextViewPadding(BaseMethods.dpToPx(7), BaseMethods.dpToPx(1), BaseMethods.dpToPx(7), BaseMethods.dpToPx(1));
        LabelWidget lblWidget;
        // checkMultiCurrencies must run first; checkSameCurrencies is reached only when it fails,
        // and it sets the sameCurrency fields read on the next line.
        if (checkMultiCurrencies()) {
            lblWidget = ((LabelWidget) lblTotaAmount.getWidgetView());
            lblWidget.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(),
                    String.valueOf(model.getDisputedTransactionsDAO().getTotalAmount()));
        } else if (checkSameCurrencies()) {
            lblWidget = ((LabelWidget) lblTotaAmount.getWidgetView());
            lblWidget.setAmountText(sameCurrencyCode, sameCurrencySymbol, String.valueOf(model.getDisputedTransactionsDAO().getTotalAmount()));
        } else {
            lblWidget = ((LabelWidget) lblTotaAmount.getWidgetView());
            lblWidget.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), String.valueOf(getTotalAmountWithExchangeRates()));
            // getTotalAmountWithExchangeRates adds onto the field, so without this reset each
            // rebind (for example after an expand tap) would add the converted amounts again.
            totalAmount = 0.0;
        }
        ((LabelWidget) tvSelectedTransactionCount.getWidgetView()).setText(String.format(Locale.ENGLISH, "%02d", model.getDisputedTransactionsDAO().getNumberOfTransactions()));
        rvDisputedTransactions.setLayoutManager(new LinearLayoutManager(context));
        if (model.isExpanded()) {
            expandableLayout.setExpanded(true);
            expandableLayout.setVisibility(View.VISIBLE);
            ((ButtonWidget) btnDropDown.getWidgetView()).setButtonState(ButtonWidget.SELECTED_STATE);

            // The inner list gets an adapter only when it has none.
            if (rvDisputedTransactions.getAdapter() == null) {
                // Reads the dispute payload and selected dispute type from module shared data; the
                // type is the key into the payload's map of dispute types.
                LogDisputeData logData = (LogDisputeData) ((MCPBaseFragment) fragment).moduleContainerCallback.getSharedObjData("DisputePayload");
                String disputeType = (String) ((MCPBaseFragment) fragment).moduleContainerCallback.getSharedObjData("selectedDisputeType");
                // Details of the selected dispute category
                LogDisputeType disputeDetails = logData.getDisputeTypesMap().get(disputeType);
                // Changing the reason is allowed only when the flag is "Y" in any case; null or
                // any other value gives false.
                boolean allowDisputeReasonChange = disputeDetails.getDisputeCategoryDetailBean().getAlwDispRsnChange() != null ?
                        "Y".equalsIgnoreCase(disputeDetails.getDisputeCategoryDetailBean().getAlwDispRsnChange()) : false;
                Map<String, Map<String, String>> vcPropertiesMapAwait = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputeTransactionDetailCell");
                DisputedTransReviewAdapter adapter = new DisputedTransReviewAdapter(context, model.getDisputedTransactionsDAO().getTransactions(), vcPropertiesMapAwait, fragment, logData, allowDisputeReasonChange);
                rvDisputedTransactions.setAdapter(adapter);
            }
        } else {
            ((ButtonWidget) btnDropDown.getWidgetView()).setButtonState(ButtonWidget.ACTIVE_STATE);
            expandableLayout.setExpanded(false);
            expandableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when every transaction in every model has a currency code and symbol equal,
     * ignoring case, to the selected card's. A missing code or symbol counts as a mismatch. Models
     * without a DAO or transaction list are skipped, so with no transactions at all the result is
     * true. Relies on selectedCard being non-null.
     */
    private Boolean checkMultiCurrencies() {

        for (ReviewModel model : reviewModelList) {
            if (model.getDisputedTransactionsDAO() != null) {
                if (model.getDisputedTransactionsDAO().getTransactions() != null) {
                    dispTransactions = model.getDisputedTransactionsDAO().getTransactions();
                    for (TransactionHistory historyObj : dispTransactions) {
                        if (historyObj.getCurrencyCode() == null || !historyObj.getCurrencyCode().equalsIgnoreCase(selectedCard.getCurrencyCode()) || historyObj.getCurrencySymbol() == null || !historyObj.getCurrencySymbol().equalsIgnoreCase(selectedCard.getCurrencySymbol())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Compares each model's transactions with that model's first transaction, so it expects every
     * non-null list to hold at least one entry. The stored code and symbol end up as those of the
     * last scanned model's first transaction. A missing code or symbol returns false, and with no
     * transaction lists at all the result is true.
     */
    private Boolean checkSameCurrencies() {
        for (ReviewModel model : reviewModelList) {
            if (model.getDisputedTransactionsDAO() != null) {
                if (model.getDisputedTransactionsDAO().getTransactions() != null) {
                    dispTransactions = model.getDisputedTransactionsDAO().getTransactions();
                    sameCurrencyCode = dispTransactions.get(0).getCurrencyCode();
                    sameCurrencySymbol = dispTransactions.get(0).getCurrencySymbol();
                    for (TransactionHistory historyObj : dispTransactions) {
                        if (historyObj.getCurrencyCode() == null || !historyObj.getCurrencyCode().equalsIgnoreCase(dispTransactions.get(0).getCurrencyCode()) || historyObj.getCurrencySymbol() == null || !historyObj.getCurrencySymbol().equalsIgnoreCase(dispTransactions.get(0).getCurrencySymbol())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds amount times exchange rate for each transaction that has both values and skips the
     * rest. Both are parsed as doubles, so non-numeric text throws NumberFormatException. The sum
     * accumulates onto the field rather than a local.
     */
    private double getTotalAmountWithExchangeRates() {

        for (ReviewModel model : reviewModelList) {
            if (model.getDisputedTransactionsDAO() != null) {
                if (model.getDisputedTransactionsDAO().getTransactions() != null) {
                    dispTransactions = model.getDisputedTransactionsDAO().getTransactions();
                    for (TransactionHistory transactionHistory : dispTransactions) {
                        if (transactionHistory.getAmount() != null && transactionHistory.getCurrencyExchangeRate() != null)
                            totalAmount += Double.parseDouble(transactionHistory.getAmount()) * Double.parseDouble(transactionHistory.getCurrencyExchangeRate());
                    }
                }
            }
        }
        return totalAmount;
    }

    /**
     * Inflates the card-usage section, applies the expand state and fills the answer rows when the
     * model has any.
     */
    private void initCardUsageView(ReviewModel model, MyViewHolder myViewHolder) {
        WidgetVCUtil.createWidgetVC(myViewHolder.llViewWithVcId, R.layout.dispute_case_usage_view, null, fragment, "DisputedCaseCardUsageCell");
        LinearLayout linearLayout = myViewHolder.llViewWithVcId.findViewById(R.id.vw_card_usage);
        View spaceView = myViewHolder.llViewWithVcId.findViewById(R.id.spaceView);
        if (model != null) {
            setExpandView(myViewHolder, model, spaceView);
            if (model.getSelectedQuestionAnswers() != null) {
                addCardUsageInfo(linearLayout, model.getSelectedQuestionAnswers());
            }
        }
    }

    /**
     * Computes the replacement fees and publishes them as widget shared data before inflating the
     * "ReplacementCard" layout. The fix rate counts only when the split flag is "Y" and the rate
     * passes isDigit, and the reissue fee is added when it passes isDigit. For example, split "Y"
     * with rate "5" and fee "3" gives 8.0, while split "N" with fee "3" gives 3.0.
     */
    private void initReplacementView(ReviewModel model, MyViewHolder myViewHolder) {

        double total = 0;
        double amount = 0;

        if ("Y".equalsIgnoreCase(model.getReplacementObj().getAdditionalInfo().getSplitReissueNShipFee())) {
            if (BaseMethods.isDigit(model.getReplacementObj().getListResponse().getExtras().getFixRate())) {
                amount += Double.parseDouble(model.getReplacementObj().getListResponse().getExtras().getFixRate());
            }
            // The rate is published even when isDigit rejected it for the sum.
            fragment.baseModuleCallBack.addWidgetSharedData("rep_card_amount", model.getReplacementObj().getListResponse().getExtras().getFixRate());
        }
        fragment.baseModuleCallBack.addWidgetSharedData("shipping_method", model.getReplacementObj().getListResponse().getValue());
        fragment.baseModuleCallBack.addWidgetSharedData("shipping_address", model.getReplacementObj().getText());
        fragment.baseModuleCallBack.addWidgetSharedData("shipping_fee", model.getReplacementObj().getAdditionalInfo().getReissueFeeAmount());
        if (BaseMethods.isDigit(model.getReplacementObj().getAdditionalInfo().getReissueFeeAmount()))
            total = amount + Double.parseDouble(model.getReplacementObj().getAdditionalInfo().getReissueFeeAmount());
        else {
            total = amount;
        }
        // The total is published as the text of a double, for example "8.0".
        fragment.baseModuleCallBack.addWidgetSharedData("total", String.valueOf(total));
        fragment.baseModuleCallBack.addWidgetSharedData("card_name", selectedCard.getCardProgrameName());
        WidgetVCUtil.createWidgetVC(myViewHolder.llViewWithVcId, R.layout.dispute_replacement_view, null, fragment, "ReplacementCard");
        LinearLayout llDynamicFields = myViewHolder.llViewWithVcId.findViewById(R.id.llDynamicFields);
        String vcName = "ReplacementCard";
        Map<String, Map<String, String>> vcPropertiesMapAwait = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcName);
        // Builds the dynamic fields into llDynamicFields using the ReplacementCard properties.
        fragment.initializeFLVerifyScreen(llDynamicFields, true, 1, vcPropertiesMapAwait);
        LabelWidget lblCardType = (LabelWidget) ((BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.lblCardType)).getWidgetView();
        ImageWidget imgCard = (ImageWidget) ((BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.imgCard)).getWidgetView();
        AbstractWidget lblRep = (LabelWidget) ((BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.lblRep)).getWidgetView();
        AbstractWidget amountRep = (LabelWidget) ((BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.amountRep)).getWidgetView();
        lblCardType.setText(selectedCard.getCardProgrameName());
        // Uses the decoded design image when present; with no design, no image bytes or a failed
        // decode, it falls back to the placeholder.
        if (model.getReplacementObj().getAdditionalInfo().getCardDesign() != null && model.getReplacementObj().getAdditionalInfo().getCardDesign().getCardDesignImage() != null) {
            Bitmap bitmap = BaseMethods.byteArrayToBitmap(model.getReplacementObj().getAdditionalInfo().getCardDesign().getCardDesignImage(), context);
            if (bitmap != null) {
                imgCard.setBitmapImage(bitmap);
            } else
                imgCard.setImage(R.drawable.ic_common_placeholder);
        } else
            imgCard.setImage(R.drawable.ic_common_placeholder);

        // The replacement label and amount are hidden only for "N"; any other value, including
        // null, keeps them visible.
        if ("N".equalsIgnoreCase(model.getReplacementObj().getAdditionalInfo().getSplitReissueNShipFee())) {
            lblRep.setVisibility(View.GONE);
            amountRep.setVisibility(View.GONE);
        }

        setExpandView(myViewHolder, model, null);
    }

    /**
     * Shows the model's note text in an expandable section.
     */
    private void initAdditionalView(ReviewModel model, MyViewHolder myViewHolder) {
        WidgetVCUtil.createWidgetVC(myViewHolder.llViewWithVcId, R.layout.dispute_additional_view, null, fragment, "AdditionalNote");
        ((LabelWidget) ((BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.lblAdditionalNote)).getWidgetView()).setText(model.getAddtionalNote());
        setExpandView(myViewHolder, model, null);
    }

    /**
     * Shows the model's email in an expandable section.
     */
    private void initCorrespondenceView(ReviewModel model, MyViewHolder myViewHolder) {
        WidgetVCUtil.createWidgetVC(myViewHolder.llViewWithVcId, R.layout.dispute_consent_view, null, fragment, "ConsentOfCorrespondence");
        ((LabelWidget) ((BaseWidgetView) myViewHolder.llViewWithVcId.findViewById(R.id.lblEmail)).getWidgetView()).setText(model.getEmail());
        setExpandView(myViewHolder, model, null);
    }

    /**
     * Static info section with no model data and no expand handling.
     */
    private void initNoteCellView(MyViewHolder myViewHolder) {
        WidgetVCUtil.createWidgetVC(myViewHolder.llViewWithVcId, R.layout.item_dispute_review_info_cell, null, fragment, "DisputeReviewAndSubmit");
    }

    ////////////    Footer View Holder
    private class FooterViewHolder extends BaseRecycleViewHolder {

        /**
         * Widget ids come from the base library's R class rather than the app's.
         */
        ButtonWidget btnSubmit;
        ButtonWidget btnCancel;

        public FooterViewHolder(View itemView) {
            super(itemView, appWidgetsProperties, fragment);

            btnSubmit = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(com.i2c.mobile.R.id.btnSubmit)).getWidgetView();
            btnCancel = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
            btnCancel.setTouchListener(view -> fragment.onLeftButtonClicked());
            // The lambda reads reviewModelList when tapped, so submit sends whatever list
            // updateAdapter last set.
            btnSubmit.setTouchListener(view -> fragment.logDisputeData(fragment, reviewModelList));
        }
    }

    ////////////    Complete View Holder
    public class MyViewHolder extends BaseRecycleViewHolder {

        /**
         * Receives the expand/collapse click listener in setExpandView.
         */
        ContainerWidget containerWdgt;
        /**
         * Slot that each bind empties and refills with the section layout for the current model.
         */
        LinearLayout llViewWithVcId;

        public MyViewHolder(View mView) {
            super(mView, appWidgetsProperties, fragment);
            containerWdgt = (ContainerWidget) ((BaseWidgetView) mView.findViewById(R.id.containerWdgt)).getWidgetView();
            llViewWithVcId = mView.findViewById(R.id.llViewWithVcId);
        }
    }

}
