/*
 * Builds the dispute details step, where the user answers card-usage questions, writes an optional
 * note and picks attachments before moving on. Each time the fragment becomes visible,
 * setMenuVisibility reads the shared "DisputePayload" and transaction data, then calls
 * inflateCells to rebuild the stacked cells. Those cells are a question cell (only for dispute
 * types that carry questions), the note cell, and the attachment view from initAttachmentUI. The
 * cells behave as an accordion through collapseALlViews, so opening one closes the others.
 * Continue writes answers, note and attachments into shared data under fixed keys, while Cancel
 * and back return to the transaction detail step.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.DisputeAttachmentView;
import com.i2c.mcpcc.logdispute.model.CellClickListener;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.view.questionanswers.DynamicQuestionAnswerView;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mcpcc.view.questionanswers.model.QuestionBean;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class LogDisputeDetails extends MCPBaseFragment implements CellClickListener {

    /**
     * Accordion section of the note cell, recreated on every rebuild by inflateCells.
     */
    private ExpandableLayout expandableAdditionalInfo;
    private DefaultInputWidget edtAdditionalNote;
    private LinearLayout mainView;
    private ExpandableLayout cardUsageExpandableLayout;
    private DynamicQuestionAnswerView questionsView;
    /**
     * Keeps the previous payload's value when a new payload has no extensions, because it is only
     * overwritten by a non-empty string.
     */
    private String allowedExtensions;
    /**
     * Document types offered by the attachment view, replaced from the payload on each visible
     * pass.
     */
    private List<ChDocTypesVo> chDocTypesVoList = new ArrayList<>();
    /**
     * Recreated by every initAttachmentUI call; null until the first rebuild, which is why
     * Continue and collapseALlViews check it before use.
     */
    private DisputeAttachmentView disputeAttachment = null;
    /**
     * Attachments preselected in the attachment view: an empty list normally, or the transaction's
     * saved documents on the first show after entering edit mode.
     */
    private List<ChDocTypesVo> tempChDocTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_case_level_disputes, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = LogDisputeDetails.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only finds the two buttons and wires their handlers; the cells and the fields they fill
        // are built later, from setMenuVisibility.
        initViews();
    }

    private void initViews() {
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        mainView = contentView.findViewById(R.id.mainView);

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {

                // Stays null when no question cell was built (a dispute type without questions),
                // and null is still stored so an answer list from an earlier pass is overwritten.
                List<DynamicQuestionRequest> dynamicQuestionRequestList = null;
                if (questionsView != null) {
                    dynamicQuestionRequestList = questionsView.getParameters();
                }
                moduleContainerCallback.addSharedDataObj("DisputeCardUsageInfo", dynamicQuestionRequestList);
                // An empty selection is stored as null rather than as an empty list.
                List<ChDocTypesVo> selectedAttachments = null;
                if (disputeAttachment != null && disputeAttachment.getSelectedAttachments() != null && disputeAttachment.getSelectedAttachments().size() > 0) {
                    selectedAttachments = disputeAttachment.getSelectedAttachments();
                }
                String additionalNote = edtAdditionalNote.getText();
                moduleContainerCallback.addSharedDataObj("additional_note_text", additionalNote);
                moduleContainerCallback.addSharedDataObj("case_level_attachments", selectedAttachments);
                // Navigation happens only after all three shared keys have been written.
                moduleContainerCallback.jumpTo(DisputeAdditionalInfo.class.getSimpleName());
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                moduleContainerCallback.jumpTo(DisputeTransactionsDetail.class.getSimpleName());
            }
        });
    }

    /**
     * Acts as the on-show hook: the rebuild below runs only when called with true.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {

            // When this flag is true the rebuild is skipped once, so answers, note and attachments
            // already entered stay in place; the flag is cleared so the next show rebuilds
            // normally.
            if (moduleContainerCallback.getSharedObjData("additionalInfoToDetails") != null && (Boolean) moduleContainerCallback.getSharedObjData("additionalInfoToDetails")) {
                moduleContainerCallback.addSharedDataObj("additionalInfoToDetails", false);
                return;
            }
            tempChDocTypes = new ArrayList<>();
            final TransactionHistory listTrans = (TransactionHistory) moduleContainerCallback.getSharedObjData("transactionDetailObj");
            LogDisputeData disputePayload = (LogDisputeData) moduleContainerCallback.getSharedObjData("DisputePayload");
            if (!BaseMethods.isNullOrEmptyString(disputePayload.getAllowedExtns())) {
                allowedExtensions = disputePayload.getAllowedExtns();
            }
            chDocTypesVoList = disputePayload.getChDocTypesList();
            // Edit mode is consumed here: switching it back to "N" means only the first rebuild
            // after entering edit mode preloads the transaction's saved documents into
            // tempChDocTypes.
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("EditMode"))) {
                moduleContainerCallback.addWidgetSharedData("EditMode", "N");
                tempChDocTypes = listTrans.getChDocTypesVoList();
            }

            inflateCells();
        }
    }


    /**
     * Order matters: initAttachmentUI reads allowedExtensions, chDocTypesVoList and
     * tempChDocTypes, so those must already be set, as setMenuVisibility does before calling this.
     */
    void inflateCells() {
        mainView.removeAllViews();
        // Cleared so Continue sends null answers when this pass adds no question cell.
        questionsView = null;

        View additionalNoteView = getLayoutInflater().inflate(R.layout.view_dispute_additional_note_cell, null);
        Map<String, Map<String, String>> widgetProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputeAdditionalNoteCell");
        BaseMethods.assignWidgetProperties((ViewGroup) additionalNoteView, widgetProperties);

        LogDisputeData disputePayload = (LogDisputeData) moduleContainerCallback.getSharedObjData("DisputePayload");
        String selectedDisputeType = (String) moduleContainerCallback.getSharedObjData("selectedDisputeType");
        // The question cell is added only when a dispute type is selected and its question map is
        // non-empty; for example, a type with zero questions shows only the note and attachment
        // cells.
        if (disputePayload != null && selectedDisputeType != null && disputePayload.getDisputeTypesMap().get(selectedDisputeType).getDisputeCategoriesQuestionControlMap() != null && disputePayload.getDisputeTypesMap().get(selectedDisputeType).getDisputeCategoriesQuestionControlMap().size() > 0) {
            View cardUsageView = LayoutInflater.from(activity).inflate(R.layout.layout_dispute_card_usage_info, null);
            widgetProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputeCardUsageView");
            BaseMethods.assignWidgetProperties((ViewGroup) cardUsageView, widgetProperties);
            LabelWidget tvCardUsage = (LabelWidget) ((BaseWidgetView) cardUsageView.findViewById(R.id.lblTitle)).getWidgetView();
            cardUsageExpandableLayout = cardUsageView.findViewById(R.id.llExpandableLayout);
            questionsView = cardUsageView.findViewById(R.id.questionsView);
            DynamicQuestionAnswerView.QuestionAnswerConfig config = new DynamicQuestionAnswerView.QuestionAnswerConfig();

            Map<String, QuestionBean> disputeCategoriesQuestionControlMap = disputePayload.getDisputeTypesMap().get(selectedDisputeType).getDisputeCategoriesQuestionControlMap();
            Map<String, List<QuestionBean>> disputeCategoriesChildQuestionMap = disputePayload.getDisputeTypesMap().get(selectedDisputeType).getDisputeCategoriesChildQuestionMap();

            List<TransactionHistory> cardTransactionArrayList = (List<TransactionHistory>) moduleContainerCallback.getSharedObjData("DisputeSelectedTrans");

            // When the payload lists PIN-based question ids, those questions may be dropped before
            // display; see filterQuestions.
            if (!BaseMethods.isNullOrEmptyString(disputePayload.getPinBasedQuestions())) {
                disputeCategoriesQuestionControlMap = filterQuestions(disputeCategoriesQuestionControlMap, disputePayload.getPinBasedQuestions(), cardTransactionArrayList);
            }
            config.setQuestions(disputeCategoriesQuestionControlMap);
            config.setChildQuestionMap(disputeCategoriesChildQuestionMap);
            config.setContext(activity);
            config.setFragment(this);
            config.setHeaderEnabled(true);
            config.setFooterEnabled(false);
            config.reset("QuestionsFormView");
            questionsView.setQuestionAnswerConfig(config);

            tvCardUsage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    collapseALlViews();
                    cardUsageExpandableLayout.setExpanded(true);
                    cardUsageExpandableLayout.setVisibility(View.VISIBLE);
                }
            });
            mainView.addView(cardUsageView);
        }
        // Cells stack in a fixed order: questions (if any), then note, then attachments.
        mainView.addView(additionalNoteView);

        mainView.addView(initAttachmentUI());

        LabelWidget tvAdditionalNote = (LabelWidget) ((BaseWidgetView) additionalNoteView.findViewById(R.id.tvAdditionalNote)).getWidgetView();
        edtAdditionalNote = (DefaultInputWidget) ((BaseWidgetView) additionalNoteView.findViewById(R.id.edtAdditionalNote)).getWidgetView();
        ContainerWidget fakeInputNoteContainer = (ContainerWidget) ((BaseWidgetView) additionalNoteView.findViewById(R.id.fakeInputNoteView)).getWidgetView();
        ContainerWidget additionalNoteContainer = (ContainerWidget) ((BaseWidgetView) additionalNoteView.findViewById(R.id.additionalNoteView)).getWidgetView();
        expandableAdditionalInfo = additionalNoteView.findViewById(R.id.expandableAdditionalInfo);
        // The note cell starts open each time the cells are rebuilt.
        expandableAdditionalInfo.setExpanded(true);

        tvAdditionalNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                collapseALlViews();
                expandableAdditionalInfo.setExpanded(true);
                expandableAdditionalInfo.setVisibility(View.VISIBLE);
            }
        });
        // The placeholder view swaps itself for the real note input on tap and moves focus into
        // the field.
        fakeInputNoteContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                additionalNoteContainer.setVisibility(View.VISIBLE);
                fakeInputNoteContainer.setVisibility(View.GONE);
                edtAdditionalNote.requestFieldFocus();
            }
        });

        // Runs 300 ms later, so the mandatory-widget scan of contentView covers the cells just
        // added; the button states are then refreshed from that scan.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearMandatoryWidgets();
                initMandatoryWidgets((ViewGroup) contentView);
                chkButtonWidgetsState();
            }
        }, 300);
    }

    /**
     * Gives accordion behaviour: every section that exists is closed before the caller opens one.
     * The question section is also set to GONE, unlike the other two.
     */
    private void collapseALlViews() {
        if (cardUsageExpandableLayout != null) {
            cardUsageExpandableLayout.setExpanded(false);
            cardUsageExpandableLayout.setVisibility(View.GONE);
        }
        if (disputeAttachment != null) {
            disputeAttachment.setExpanded(false);
        }
        if (expandableAdditionalInfo != null) {
            expandableAdditionalInfo.setExpanded(false);
        }
    }


    private View initAttachmentUI() {
        disputeAttachment = new DisputeAttachmentView(activity);
        DisputeAttachmentView.AttachmentConfig attachmentConfig = new DisputeAttachmentView.AttachmentConfig();
        attachmentConfig.setAllowedExtensions(allowedExtensions);
        attachmentConfig.setDocTypes(chDocTypesVoList);
        attachmentConfig.setFragment(this);
        attachmentConfig.setAutoExpand(true);
        attachmentConfig.setAttachments(tempChDocTypes);
        attachmentConfig.setListener(this);
        disputeAttachment.setDisputeAttachmentConfig(attachmentConfig);
        return disputeAttachment;
    }


    /**
     * Drops PIN-based questions only when at least one selected transaction is PIN-based; with any
     * null argument or an empty transaction list the map comes back unchanged. Keys are removed
     * from the given map itself, and that same map is returned. Example: ids "3,7" plus one
     * transaction flagged "Y" removes keys "3" and "7". split does not trim, so keys must match
     * the pieces exactly, spaces included.
     */
    private Map<String, QuestionBean> filterQuestions(Map<String, QuestionBean> disputeCategoriesQuestionObjMap, String pinBasedQuestionId, List<TransactionHistory> cardTransactionArrayList) {
        if (disputeCategoriesQuestionObjMap != null && pinBasedQuestionId != null && cardTransactionArrayList != null && !cardTransactionArrayList.isEmpty()) {
            if (isAnyPinBasedTransaction(cardTransactionArrayList)) {
                String[] pinQuestionIds = pinBasedQuestionId.split(",");
                for (int i = 0; i < pinQuestionIds.length; i++) {
                    disputeCategoriesQuestionObjMap.remove(pinQuestionIds[i]);
                }
            }
            return disputeCategoriesQuestionObjMap;
        }
        return disputeCategoriesQuestionObjMap;
    }

    /**
     * Returns true at the first transaction whose flag equals "Y" ignoring case; null, empty or
     * other values count as not PIN-based.
     */
    private boolean isAnyPinBasedTransaction(List<TransactionHistory> cardTransactionArrayList) {

        for (int i = 0; i < cardTransactionArrayList.size(); i++) {
            if (!BaseMethods.isNullOrEmptyString(cardTransactionArrayList.get(i).getIsPinBased())) {
                if ("Y".equalsIgnoreCase(cardTransactionArrayList.get(i).getIsPinBased())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Marks in shared data that this step was left through back before jumping to the
        // transaction detail step.
        moduleContainerCallback.addSharedDataObj("logDisputeDetails", true);
        moduleContainerCallback.jumpTo(DisputeTransactionsDetail.class.getSimpleName());
        return true;
    }

    /**
     * Called by the attachment view through the listener set in initAttachmentUI; the flag is
     * ignored and the attachment section is always opened.
     */
    @Override
    public void cellClicked(boolean isCellClicked) {
        expandAttachmentVIew();
    }

    /**
     * Needs initAttachmentUI to have run first; it closes every other section so only attachments
     * stay open.
     */
    private void expandAttachmentVIew() {
        collapseALlViews();
        disputeAttachment.setExpanded(true);
    }
}
