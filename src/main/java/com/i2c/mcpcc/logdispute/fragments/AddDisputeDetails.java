/*
 * Shows one disputed transaction taken from shared module data and lets the user set the disputed
 * amount, pick a reason, answer that reason's questions and attach documents. Each time the
 * fragment becomes visible, populateData reads the shared transaction, dispute payload, selected
 * dispute type and filtered reasons. It then fills the labels and configures the amount field,
 * reason selector and attachment view, using widget fields that initUI looks up. Choosing a
 * reason, or changing the amount, runs setDynamicData, which rebuilds the reason and question
 * views and then re-evaluates mandatory widgets. Save writes the edits into the transaction and
 * stores it back; save and cancel both jump to DisputeTransactionsDetail.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.disputetransactions.models.DisputeReasonObj;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeCategoryDetailBean;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeType;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.DisputeAttachmentView;
import com.i2c.mcpcc.logdispute.model.CellClickListener;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.logdispute.model.TransactionReasonsResponse;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.questionanswers.DynamicQuestionAnswerView;
import com.i2c.mcpcc.view.questionanswers.model.QuestionBean;
import com.i2c.mcpcc.view.questionanswers.model.ReasonsPlaceHolders;
import com.i2c.mcpcc.view.reasonsview.ReasonView;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.TextChangeCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Fragment for adding dispute details to a transaction
 */
public class AddDisputeDetails extends MCPBaseFragment implements CellClickListener {

    /**
     * Key under which setReasonsDataSource registers the reason options in the cache's selector
     * data sets.
     */
    public static final String TAG_DISPUTE_REASON_SRC = "disputeReasons";
    /**
     * Shared-data flag that proceedClaim sets to TRUE before navigating back.
     */
    public static final String TAG_FROM_TRANSACTION_DETAIL = "fromTransactionDetail";
    /**
     * Shared-data key read by populateData to get the transaction and written by proceedClaim with
     * the edited transaction.
     */
    public static final String TAG_TRANSACTION_DETAIL = "transactionDetailObj";
    /**
     * These four keys name entries in the answer map that setDynamicData hands to the reason view.
     */
    public static final String KEY_CURRENCY_SYMBOL = "currencySymbol";
    public static final String KEY_TRANSACTIONS_AMOUNT = "transactionAmount";
    public static final String KEY_AMOUNT = "actualAmount";
    public static final String KEY_DISPUTE_AMOUNT = "disputeAmount";

    /**
     * Read from shared data in populateData, then changed in place by the amount callback and
     * proceedClaim.
     */
    private TransactionHistory transaction;
    /**
     * Key into the payload's dispute types map, also matched case-insensitively against
     * placeholder group names.
     */
    private String disputeType;

    private LabelWidget lblTransId;
    private ButtonWidget btnSave;
    private LabelWidget txtTransactionName;
    private LabelWidget txtTransactionDate;
    private LabelWidget txtAmount;
    private LabelWidget txtMerchantName;
    /**
     * Kept as the wrapping BaseWidgetView rather than the inner widget, because populateData
     * updates its min/max properties and redraws it; text access goes through getWidgetView().
     */
    private BaseWidgetView edtDisputeAmount;
    private SelectorInputWidget selectorReasons;
    private ReasonView reasonsView;
    private DynamicQuestionAnswerView questionsView;
    private DisputeAttachmentView attachmentView;
    private ExpandableLayout expDisputeDetailsView;
    private LabelWidget txtDisputedAmount;
    /**
     * Filtered reasons keyed by transaction id; the list for this transaction feeds both the
     * selector options and the amount-change check.
     */
    private TransactionReasonsResponse transReasons = null;
    private LogDisputeData logDisputeData = null;
    /**
     * This transaction's filtered reason list, set in populateData just before
     * setReasonsDataSource builds the selector options from it.
     */
    private List<LogDisputeCategoryDetailBean> disputeReasonsMap = null;
    private List<ReasonsPlaceHolders> placeHolderDataList = null;

    /**
     * Filled by setDynamicData from the selected reason's first reason detail and copied into the
     * transaction by proceedClaim; stays "" if no reason with details was ever selected.
     */
    private String reasonDetailCode = "";

    /**
     * Called with false when the details section is tapped and with the inverted cell flag from
     * cellClicked, so only one of the two sections is expanded at a time.
     */
    private void expandAttachmentVIew(boolean isLast) {

        /*
         expands the attachment view and hides the details view, or the reverse
         */
        if (isLast) {
            expDisputeDetailsView.setExpanded(false);
            expDisputeDetailsView.setVisibility(View.GONE);
            attachmentView.setExpanded(true);
        } else {
            attachmentView.setExpanded(false);
            expDisputeDetailsView.setExpanded(true);
            expDisputeDetailsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initializing initUI
     */

    private void initUI() {

        // Most views are BaseWidgetView wrappers whose getWidgetView() returns the typed widget;
        // the layout, reason, question and attachment views are used directly.
        lblTransId = (LabelWidget) ((BaseWidgetView)
                contentView.findViewById(R.id.tvTransId)).getWidgetView();
        txtAmount = (LabelWidget) ((BaseWidgetView)
                contentView.findViewById(R.id.txtAmount)).getWidgetView();
        txtDisputedAmount = (LabelWidget) ((BaseWidgetView)
                contentView.findViewById(R.id.lblDisputedAmount)).getWidgetView();
        txtMerchantName = (LabelWidget) ((BaseWidgetView)
                contentView.findViewById(R.id.txtMerchantName)).getWidgetView();
        txtTransactionName = (LabelWidget) ((BaseWidgetView)
                contentView.findViewById(R.id.txtTransactionName)).getWidgetView();
        txtTransactionDate = (LabelWidget) ((BaseWidgetView)
                contentView.findViewById(R.id.txtTransactionDate)).getWidgetView();

        edtDisputeAmount = (BaseWidgetView) contentView.findViewById(R.id.edtDisputeAmount);

        LinearLayout disputeDetailView = contentView.findViewById(R.id.disputeDetailsView);
        expDisputeDetailsView = contentView.findViewById(R.id.expDisputeDetailsView);

        selectorReasons = (SelectorInputWidget) ((BaseWidgetView)
                contentView.findViewById(R.id.selectorReasons)).getWidgetView();
        reasonsView = contentView.findViewById(R.id.reasonsView);
        questionsView = contentView.findViewById(R.id.questionsView);
        attachmentView = contentView.findViewById(R.id.attachmentView);

        // Tapping the details section re-expands it and collapses the attachment view.
        disputeDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandAttachmentVIew(false);
            }
        });

        btnSave = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSave)).getWidgetView();

        // The cancel button's id comes from the base library's R class, not the app's.
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView)
                contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        btnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                proceedClaim();
            }
        });

        // Cancel navigates back without writing anything into the transaction; save does the same
        // after proceedClaim has stored the edits.
        btnCancel.setTouchListener((new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                onLeftButtonClicked();
            }
        }));
    }

    /**
     * Populating data in fields
     */

    private void populateData() {
        // The shared objects are cast directly, so each key must hold the type cast here.
        transaction = (TransactionHistory) moduleContainerCallback.getSharedObjData(TAG_TRANSACTION_DETAIL);
        logDisputeData=(LogDisputeData)moduleContainerCallback.getSharedObjData("DisputePayload");
        //for placeholder use
        disputeType= (String) moduleContainerCallback.getSharedObjData("selectedDisputeType");
        placeHolderDataList=logDisputeData.getPlaceHolderDataList();
        transReasons = (TransactionReasonsResponse) moduleContainerCallback.getSharedObjData("TransactionReasons");
        KeyValuePair keyValuePair = new KeyValuePair();

        // When the dispute type asks to hide the reason selector, the reason data source is not
        // built at all. A missing entry for disputeType leaves the selector shown.
        if (selectorReasons != null && logDisputeData!=null&&logDisputeData.getDisputeTypesMap()!=null
                &&logDisputeData.getDisputeTypesMap().get(disputeType)!=null
                &&logDisputeData.getDisputeTypesMap().get(disputeType).getHideReasonSelector()!=null&&
                "Y".equalsIgnoreCase(logDisputeData.getDisputeTypesMap().get(disputeType).getHideReasonSelector())){
            selectorReasons.setVisibility(View.GONE);
        }else {
            // Reasons are offered only when filtered reasons exist for this transaction id and the
            // type's category flag for changing the reason is "Y"; otherwise no data source is
            // registered here.
            if (transaction != null&& transReasons!=null&&transReasons.getFilteredReasonsMap()!=null
            &&transReasons.getFilteredReasonsMap().containsKey(transaction.getTransId())&&logDisputeData!=null&&logDisputeData.getDisputeTypesMap()!=null
                    &&logDisputeData.getDisputeTypesMap().get(disputeType)!=null&&
                    logDisputeData.getDisputeTypesMap().get(disputeType).getDisputeCategoryDetailBean()!=null&&
                    logDisputeData.getDisputeTypesMap().get(disputeType).getDisputeCategoryDetailBean()
                            .getAlwDispRsnChange()!=null&&"Y".equalsIgnoreCase(logDisputeData.getDisputeTypesMap().get(disputeType).getDisputeCategoryDetailBean()
                            .getAlwDispRsnChange())) {
                disputeReasonsMap = transReasons.getFilteredReasonsMap().get(transaction.getTransId());
                setReasonsDataSource();
            }

        }
        // The attachment view is shown only when the type's transaction-level attachment flag is
        // "Y", ignoring case.
        if (logDisputeData != null && logDisputeData.getDisputeTypesMap() != null&&logDisputeData.getDisputeTypesMap().get(disputeType)!=null&&
                logDisputeData.getDisputeTypesMap().get(disputeType).getIsTransLevelAttachmentAlwd()!=null
                &&"Y".equalsIgnoreCase(logDisputeData.getDisputeTypesMap().get(disputeType).getIsTransLevelAttachmentAlwd())){
            attachmentView.setVisibility(View.VISIBLE);
        }else {
            attachmentView.setVisibility(View.GONE);
        }
        // The preselected reason is chosen in order: the transaction's selected code, then the
        // mapped dispute reason code. setReasonsDataSource may already have set the selected code
        // to the first filtered reason. For example, with filtered reasons [A, B] and no saved
        // selection, A is preselected even if getDisputeReasonCode names B.
        KeyValuePair disputeKv = new KeyValuePair();
        if (transaction != null&&transaction.getSelectedReasonCode()!=null){
            disputeKv.setKey(transaction.getSelectedReasonCode());
            disputeKv.setValue(transaction.getSelectedReasonValue());
            selectorReasons.onDataSelected(disputeKv);
        } else if (!BaseMethods.isNullOrEmptyString(keyValuePair.getKey())){
            selectorReasons.onDataSelected(keyValuePair);
        }else if (transaction != null && transaction.getDisputeReasonCode() != null
                &&logDisputeData.getDisputeTypesMap().get(disputeType) != null&&
                logDisputeData.getDisputeTypesMap().get(disputeType) .getDisputeReasonsMap() != null
                &&logDisputeData.getDisputeTypesMap().get(disputeType) .getDisputeReasonsMap()
                .get(transaction.getDisputeReasonCode()) != null){
            // The dispute reason code is translated through the type's reason map into the
            // category code and description the selector shows.
            String key=logDisputeData.getDisputeTypesMap().get(disputeType)
                    .getDisputeReasonsMap().
                            get(transaction.getDisputeReasonCode())
                    .getDisputeCategoryDetailBean().getCategoryCode();
            String value= logDisputeData.getDisputeTypesMap().get(disputeType)
                    .getDisputeReasonsMap().
                            get(transaction.getDisputeReasonCode())
                    .getDisputeCategoryDetailBean().getCategoryDesc();

            disputeKv.setKey(key);
            disputeKv.setValue(value);

            selectorReasons.onDataSelected(disputeKv);
        }


        if (transaction != null) {

            // The dispute amount field's upper bound is the transaction amount's magnitude, so
            // refunds or negative amounts still give a positive cap; e.g. "-42.50" caps at 42.5. A
            // missing amount counts as "0.00"; a non-numeric amount makes parseDouble throw here.
            Double maxAmount = Math.abs(Double.parseDouble(BaseMethods.isNullOrEmptyString(transaction.getAmount()) ? "0.00" : transaction.getAmount()));  //taking it as maximum value...
            String currencySymbol = "";
            if (!BaseMethods.isNullOrEmptyString(transaction.getCurrencySymbol()))
                currencySymbol = transaction.getCurrencySymbol();


            // The cap is also published as widget shared data under "$MaxValue$", as text such as
            // "42.5".
            baseModuleCallBack.addWidgetSharedData("$MaxValue$", String.valueOf(maxAmount));

            // Bounds run from 0 to the cap; redrawWidget is called after both updates so the field
            // is rebuilt with them.
            edtDisputeAmount.updateWidgetProperties
                    (PropertyId.MAX_VALUE.getPropertyId(), String.valueOf(maxAmount));
            edtDisputeAmount.updateWidgetProperties
                    (PropertyId.MIN_VALUE.getPropertyId(), "0");

            edtDisputeAmount.redrawWidget();

            CacheManager.getInstance().addWidgetData("currency_symbol", currencySymbol);

            ((DefaultInputWidget) edtDisputeAmount.getWidgetView()).setText(currencySymbol + transaction.getDisputeAmount());
            lblTransId.setText(transaction.getTransId());

            // The currency code defaults to "USD" when missing, while the symbol is passed on as
            // stored.
            String code = "USD";
            if (!BaseMethods.isNullOrEmptyString(transaction.getCurrencyCode()))
                code = transaction.getCurrencyCode();

            String symbol = transaction.getCurrencySymbol();

            String amount = "0.00";
            if (!BaseMethods.isNullOrEmptyString(transaction.getAmount()))
                amount = transaction.getAmount();

            txtAmount.setAmountText(code, symbol, amount);

            String disputedAmount = "0.00";
            if (!BaseMethods.isNullOrEmptyString(transaction.getDisputeAmount()))
                disputedAmount = transaction.getDisputeAmount();

            txtDisputedAmount.setAmountText(code, symbol, disputedAmount);

            String merchantName = "";
            if (!BaseMethods.isNullOrEmptyString(transaction.getTransDesc()))
                merchantName = transaction.getTransDesc();


            // With a merchant name, it becomes the main name and the description moves to the
            // secondary label. Without one, the description is the main name and the secondary
            // label is hidden.
            if (!BaseMethods.isNullOrEmptyString(transaction.getMerchantName())) {
                txtMerchantName.setVisibility(View.VISIBLE);
                txtMerchantName.setText(merchantName);
                txtTransactionName.setText(transaction.getMerchantName());
            } else {
                txtMerchantName.setVisibility(View.GONE);
                txtTransactionName.setText(merchantName);
            }


            String date = "";
            if (!BaseMethods.isNullOrEmptyString(transaction.getTransDate())) {
                date = transaction.getTransDate();
            }

            // An empty string is formatted when the transaction has no date.
            txtTransactionDate.setText(Methods.formatDateLong(date,activity));



            /*
          Attachment widget
         */
            String allowedExt = null;
            // allowedExt stays null when the payload gives no extensions.
            if (!BaseMethods.isNullOrEmptyString(logDisputeData.getAllowedExtns())) {
                allowedExt = logDisputeData.getAllowedExtns();
            }

            List<ChDocTypesVo> docTypesList = logDisputeData.getChDocTypesList();
            if (docTypesList == null) docTypesList = new ArrayList<>();
            // Only editable transactions get an attachment configuration and a visible save
            // button. The configuration registers this fragment as listener, so its cell clicks
            // reach cellClicked.
            if (transaction.isEditAble()) {
                DisputeAttachmentView.AttachmentConfig config = new DisputeAttachmentView.AttachmentConfig();
                config.setAllowedExtensions(allowedExt);
                config.setDocTypes(docTypesList);
                config.setFragment(this);
                config.setAutoExpand(true);

                List<ChDocTypesVo> selectedAttachments = transaction.getChDocTypesVoList();
                if (selectedAttachments == null) selectedAttachments = new ArrayList<>();
                config.setAttachments(selectedAttachments);

                config.setListener(this);

                attachmentView.setDisputeAttachmentConfig(config);
                btnSave.setVisibility(View.VISIBLE);

            } else {
                // hide save button
                btnSave.setVisibility(View.GONE);
            }

        }


         /*
        Edit Text Listener
         */

        ((DefaultInputWidget) edtDisputeAmount.getWidgetView()).setCallback(amountTextChangeCallback);


    }

    /**
     * An empty amount is treated as "0". The reason views are rebuilt only when the text differs
     * from the stored dispute amount as a case-insensitive string, so "30" to "30.0" counts as a
     * change. The field is then rewritten with the symbol and the cursor moved to the end. For
     * example, stored "30" and input "35" give dispute amount "35", a rebuild for the selected
     * reason, and field text "$35" with the cursor at 3.
     */
    private final TextChangeCallback amountTextChangeCallback = new TextChangeCallback() {
        @Override
        public void onTextChanged(String amount) {

            if (BaseMethods.isNullOrEmptyString(amount)) amount = "0";
            String currencySymbol = "";
            if (transaction != null) {
                if (!BaseMethods.isNullOrEmptyString(transaction.getCurrencySymbol())) {
                    currencySymbol = transaction.getCurrencySymbol();
                }

                if (!amount.equalsIgnoreCase(transaction.getDisputeAmount())) {
                    transaction.setDisputeAmount(amount);
                    if (selectorReasons != null) {
                        setDynamicData(selectorReasons.getSelectedKey());
                    }
                } else transaction.setDisputeAmount(amount);

                ((DefaultInputWidget) edtDisputeAmount.getWidgetView()).setText(currencySymbol + amount);
                ((DefaultInputWidget) edtDisputeAmount.getWidgetView()).
                        setSelection(((DefaultInputWidget) edtDisputeAmount.getWidgetView()).getText().length());

            }
        }
    };


    /**
     * This function is use for saving transaction data
     */

    private void proceedClaim() {

        // The flag is set before the transaction is stored and navigation happens.
        moduleContainerCallback.addSharedDataObj(TAG_FROM_TRANSACTION_DETAIL, Boolean.TRUE);

        // The saved amount is the amount field's value, without the currency symbol it shows.
        transaction.setDisputeAmount(((DefaultInputWidget) edtDisputeAmount.getWidgetView()).getText());
        // Answers and reasons are read from the views last built by setDynamicData.
        transaction.setQuestions(questionsView.getParameters());
        transaction.setReasons(reasonsView.getParameters());
        transaction.setReasonStr(reasonsView.getReasonString());
        transaction.setDetailsAdded(true);

        // Attachments are copied only when at least one is selected; otherwise the transaction
        // keeps its earlier lists and attachment flag.
        if (attachmentView.getSelectedAttachments() != null && attachmentView.getSelectedAttachments().size() > 0) {
            transaction.setImageObjectVoList(attachmentView.getSelectedImagesVOs());
            transaction.setChDocTypesVoList(attachmentView.getSelectedAttachments());
            transaction.setAttachmentsAdded(true);
        }

        // The selector's current selection is read from its public selectedData field and saved so
        // populateData can preselect it next time.
        if (selectorReasons != null && selectorReasons.selectedData != null) {
            transaction.setSelectedReasonCode(selectorReasons.selectedData.getKey());
            transaction.setSelectedReasonValue(selectorReasons.selectedData.getValue());
        }
        //adding reasonDetail code
        transaction.setReasonDetailCode(reasonDetailCode);


        // The edited transaction is stored back under the same key it was read from, then
        // onLeftButtonClicked returns to the detail screen.
        moduleContainerCallback.addSharedDataObj(TAG_TRANSACTION_DETAIL, transaction);

        onLeftButtonClicked();
    }

    /**
     * The flag is inverted: a last cell (true) passes false, which expands the details and
     * collapses attachments; any other cell expands the attachments.
     */
    @Override
    public void cellClicked(boolean isLast) {
        expandAttachmentVIew(!isLast);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initUI runs here, once the inflated contentView exists, to look up every widget that
        // populateData and setDynamicData use.
        initUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AddDisputeDetails.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is kept in the base contentView field, which initUI and the
        // mandatory-widget pass search.
        contentView = inflater.inflate(R.layout.fragment_add_dispute_details, container, false);
        return contentView;
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair data, SelectorInputWidget selectorWidget) {
        super.onDataSelectorSelected(data, selectorWidget);

        // Only selections from the selector with widget id "14" and a VC id equal to this
        // fragment's trigger a rebuild; null or empty keys are ignored.
        if (data != null && selectorWidget != null && "14".equalsIgnoreCase(selectorWidget.getWidgetId()) && getVCid().equals(selectorWidget.getVCId())) {
            String category = data.getKey();

            if (!BaseMethods.isNullOrEmptyString(category)) {
                setDynamicData(category);
            }

        }
    }

    /**
     * Sets up the reason and question views for the selected reason category
     *
     * @param selectedReasonCode code of the selected reason category
     */
    private void setDynamicData(String selectedReasonCode) {

        // Both views are cleared first, so each early return below leaves them empty.
        reasonsView.removeAllViews();
        questionsView.removeAllViews();
        boolean allowModification = false;
        if(logDisputeData==null|| logDisputeData.getDisputeTypesMap()==null){
            return;}
         LogDisputeType logDisputeType=logDisputeData.getDisputeTypesMap().get(disputeType);
        if(logDisputeType==null) return;

        // A missing reason map, or a selected code missing from it, ends the rebuild with the
        // views left empty.
        DisputeReasonObj disputeReasonMap=logDisputeType.getDisputeReasonsMap()==null?null:logDisputeType.getDisputeReasonsMap().get(selectedReasonCode);
        if(disputeReasonMap==null)return;


        if (logDisputeType.getDisputeCategoryDetailBean() != null) {
            if(logDisputeType.getDisputeReasonsMap()!=null&&disputeReasonMap.getDisputeCategoryDetailBean().getReasonDetailVO()!=null) {
            // Only the first reason detail's code is kept.
            reasonDetailCode=disputeReasonMap.getDisputeCategoryDetailBean().getReasonDetailVO().get(0).getReasonDetailCode();
        }
            // The selected reason's help text, when present, becomes the hint under the amount
            // field.
            if (!BaseMethods.isNullOrEmptyString(disputeReasonMap.getDisputeCategoryDetailBean().getHelpText())) {

                ((DefaultInputWidget) edtDisputeAmount.getWidgetView()).setBottomHintMessage(disputeReasonMap.getDisputeCategoryDetailBean().getHelpText());
            }
            // Amount editing is allowed only when the type's category flag is "Y" and this
            // transaction's filtered list holds the selected code with its own flag "Y". E.g. type
            // "Y" and filtered [A:"Y", B:"N"]: selecting B leaves allowModification false, so the
            // field is disabled below.
            if (logDisputeType.getDisputeCategoryDetailBean().getAlwDispAmtChange() != null && "Y".equalsIgnoreCase(logDisputeType.getDisputeCategoryDetailBean().getAlwDispAmtChange()) && transReasons != null && transReasons.getFilteredReasonsMap() != null && transReasons.getFilteredReasonsMap().get(transaction.getTransId()) != null) {
                List<LogDisputeCategoryDetailBean> disputeReasonsMap = transReasons.getFilteredReasonsMap().get(transaction.getTransId());
                for (LogDisputeCategoryDetailBean disputeReasonObj : disputeReasonsMap) {
                    if (disputeReasonObj.getCategoryCode().equalsIgnoreCase(selectedReasonCode) && "Y".equalsIgnoreCase(disputeReasonObj.getAlwDispAmtChange()))
                        allowModification = true;
                }
            }

        }
        // The disputed-amount label is refreshed with the same defaults as populateData, so it
        // follows the latest amount edit.
        String code = "USD";
        if (!BaseMethods.isNullOrEmptyString(transaction.getCurrencyCode()))
            code = transaction.getCurrencyCode();

        String symbol = transaction.getCurrencySymbol();

        String disputedAmount = "0.00";
        if (!BaseMethods.isNullOrEmptyString(transaction.getDisputeAmount()))
            disputedAmount = transaction.getDisputeAmount();

        txtDisputedAmount.setAmountText(code, symbol, disputedAmount);

        ReasonView.ReasonConfig reasonConfig = new ReasonView.ReasonConfig();
        Map<String, String> reasonAnswerMap = new ConcurrentHashMap<>();

        if (!BaseMethods.isNullOrEmptyString(transaction.getAmount()) && !BaseMethods.isNullOrEmptyString(transaction.getDisputeAmount())) {

            // KEY_AMOUNT holds what stays undisputed, computed from magnitudes: amount "-100.00"
            // with dispute "30" gives "70.0". A partial amount such as "." is left out until it parses.
            try {
                reasonAnswerMap.put(
                        KEY_AMOUNT, String.valueOf((Math.abs(Double.parseDouble(transaction.getAmount())) - Math.abs(Double.parseDouble(transaction.getDisputeAmount())))));
            } catch (NumberFormatException e) {
            }

            // These three entries are added even when the remaining-amount subtraction failed. The
            // transaction amount is stored as a magnitude, e.g. "-100.00" gives "100.0".
            reasonAnswerMap.put(KEY_DISPUTE_AMOUNT, transaction.getDisputeAmount());
            reasonAnswerMap.put(KEY_TRANSACTIONS_AMOUNT, String.valueOf(Math.abs((Double.parseDouble(transaction.getAmount())))));
            reasonAnswerMap.put(KEY_CURRENCY_SYMBOL, transaction.getCurrencySymbol());
        }

        reasonConfig.setFragment(this);
reasonConfig.setCurrencyLabel(transaction.getCurrencySymbol());
        reasonConfig.setAnswers(reasonAnswerMap);
        reasonConfig.setContext(activity);
        // Only the first reason-details entry is used as the reason text.
        if(disputeReasonMap.getDisputeCategoryDetailBean().getReasonDetails()!=null
        &&!disputeReasonMap.getDisputeCategoryDetailBean().getReasonDetails().isEmpty()){
            reasonConfig.setReasonText(disputeReasonMap.getDisputeCategoryDetailBean().getReasonDetails().get(0));
        }
        // Proc fields come from the first placeholder group whose name equals the dispute type,
        // ignoring case; the break stops at that match.
        if(placeHolderDataList!=null&&!placeHolderDataList.isEmpty()) {
            for (int i = 0; i < placeHolderDataList.size(); i++) {
                if (placeHolderDataList.get(i).getProcGroupName().equalsIgnoreCase(disputeType))
                {
                    reasonConfig.setProcFields(placeHolderDataList.get(i).getProcOptFieldList());
                break;
                }
            }
        }
        reasonConfig.loadProperties("ReasonsDetailFormView");

        reasonsView.setConfig(reasonConfig);

        // Questions are built only when the reason has a question map; earlier answers saved in
        // the transaction are passed back through setRequests.
        if(disputeReasonMap.getDisputeCategoriesQuestionControlMap()!=null){
            DynamicQuestionAnswerView.QuestionAnswerConfig config = new DynamicQuestionAnswerView.QuestionAnswerConfig();
            Map<String, QuestionBean> questionMap = disputeReasonMap.getDisputeCategoriesQuestionControlMap();
            Map<String, List<QuestionBean>> childQuestionMap = disputeReasonMap.getDisputeCategoriesChildQuestionMap();

            config.setQuestions(questionMap);
            config.setChildQuestionMap(childQuestionMap);
            config.setContext(activity);
            config.setFragment(this);
            config.setHeaderEnabled(false);
            config.setFooterEnabled(false);
            config.reset("QuestionsFormView");

            if (transaction != null && transaction.getQuestions() != null) {
                config.setRequests(transaction.getQuestions());
            }
            questionsView.setQuestionAnswerConfig(config);
            questionsView.buildViews();
        } else questionsView.removeAllViews();

        final boolean enable = allowModification;

        // After 300 ms, on a Handler bound to the calling thread's looper, the amount field's
        // focus and enabled state are set from allowModification. Then mandatory widgets are
        // recomputed over the whole content view and button states rechecked, so they match the
        // newly built views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((DefaultInputWidget) edtDisputeAmount.getWidgetView()).setInputFocus(enable);
                edtDisputeAmount.getWidgetView().setEnabled(enable);

                clearMandatoryWidgets();
                initMandatoryWidgets((ViewGroup) contentView);
                chkButtonWidgetsState();
            }
        }, 300);


    }

    /**
     * Defaults the transaction's selected reason to the first filtered reason when none is set. It
     * then registers every filtered reason, in list order, as a code-to-description pair under
     * TAG_DISPUTE_REASON_SRC; an empty list is registered when there are none.
     */
    private void setReasonsDataSource() {
        List<KeyValuePair> reasonL = new ArrayList<>();

        KeyValuePair keyValuePair = null;

        if (disputeReasonsMap != null && !disputeReasonsMap.isEmpty()) {
            if (BaseMethods.isNullOrEmptyString(transaction.getSelectedReasonCode())) {

                if (disputeReasonsMap != null && disputeReasonsMap.get(0) != null) {
                    transaction.setSelectedReasonCode(disputeReasonsMap.get(0).getCategoryCode());
                    transaction.setSelectedReasonValue(disputeReasonsMap.get(0).getCategoryDesc());
                }
            }
            for (LogDisputeCategoryDetailBean disputeReasonObj : disputeReasonsMap) {
                keyValuePair = new KeyValuePair();
                keyValuePair.setKey(disputeReasonObj.getCategoryCode());
                keyValuePair.setValue(disputeReasonObj.getCategoryDesc());
                reasonL.add(keyValuePair);
            }
        }

        AppManager.getCacheManager().addSelectorDataSets(TAG_DISPUTE_REASON_SRC, reasonL);
    }

    /**
     * populateData runs each time the fragment becomes visible, so returning to this screen
     * re-reads shared data and refills every field.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {
            populateData();
        }
    }

    /**
     * Navigation to DisputeTransactionsDetail is by its simple class name, and true is returned to
     * show the click was handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(DisputeTransactionsDetail.class.getSimpleName());
        return true;
    }

}
