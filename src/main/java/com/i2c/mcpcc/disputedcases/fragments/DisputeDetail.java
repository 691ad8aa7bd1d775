/*
 * Fragment that shows one disputed transaction's detail: its amount, an optional reason and
 * additional info, the answered dispute questions, and an attachments panel. Its data comes from
 * moduleContainerCallback shared objects ("disputeObject", "Card", "disputeDetailObject",
 * "allowReason"), not from arguments. Views are bound in onActivityCreated, and initView fills
 * them each time the fragment's menu becomes visible, provided binding has already happened. The
 * back button copies any selected attachments onto the shared detail object and then jumps to
 * DisputeCaseDetail.
 */
package com.i2c.mcpcc.disputedcases.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.disputedcases.adapters.DisputeCaseDetailCategoriesAdapter;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DispQuestDetailDao;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeDetailResponsePayload;
import com.i2c.mcpcc.disputedcases.models.disputedetaildao.DisputeTransDao;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.logdispute.DisputeAttachmentView;
import com.i2c.mcpcc.logdispute.model.CellClickListener;
import com.i2c.mcpcc.logdispute.model.ChDocTypesVo;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DisputeDetail extends MCPBaseFragment implements CellClickListener {
    /**
     * Payload read from shared key "disputeObject" on each visible transition. It may be null, and
     * initView checks for null before using it.
     */
    DisputeDetailResponsePayload disputeDetailPayload;
    private LinearLayout llQuestionsView;
    /**
     * Detail object read from shared key "disputeDetailObject". The back button writes the
     * selected attachments back onto it.
     */
    private DisputeTransDao disputeDetailObj;
    /**
     * Card read from shared key "Card". Parent amount answers only check whether it is present;
     * child amount answers append its currency code.
     */
    private CardDao selectedCard;
    private DisputeAttachmentView dispAttachmentView;
    private LabelWidget tvAmount, tvReason, tvReasonLbl, tvAdditionalInfo, tvAdditionalInfoLbl;
    private ButtonWidget btnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id and the widget properties keyed by it are set before super.onCreate runs.
        vc_id = DisputeDetail.class.getSimpleName();
        if (!BaseMethods.isNullOrEmptyString(vc_id))
            appWidgetsProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_id);

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which onActivityCreated reads to bind the
        // widgets.
        contentView = inflater.inflate(R.layout.fragment_dispute_case_detail, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setMenuVisibility treats a non-null llQuestionsView as the sign that binding is done and
        // initView may run.
        llQuestionsView = contentView.findViewById(R.id.vw_questions);
        dispAttachmentView = contentView.findViewById(R.id.dispAttachmentView);

        // Each BaseWidgetView wrapper is unwrapped to the widget it holds. The casts assume the
        // layout places these widget types at these ids.
        tvAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_dispute_amount)).getWidgetView();
        tvReason = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_dispute_reason)).getWidgetView();
        tvReasonLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_dispute_reason_lbl)).getWidgetView();

        tvAdditionalInfo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_additional_info)).getWidgetView();
        tvAdditionalInfoLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_additional_info_lbl)).getWidgetView();

        btnBack = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btn_back)).getWidgetView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every transition to visible, so the payload and all views are refreshed each
        // time the fragment is shown.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), DisputeDetail.class.getSimpleName());

            disputeDetailPayload = (DisputeDetailResponsePayload) moduleContainerCallback.getSharedObjData("disputeObject");

            // Skipped when visibility arrives before onActivityCreated has bound the views.
            // onActivityCreated does not call initView itself, so rendering then waits for the
            // next visible transition.
            if (llQuestionsView != null) {
                initView();
            }
        }
    }


    /**
     * Fills every bound view from shared objects. disputeDetailObj is used without a null check,
     * so "disputeDetailObject" must be set before the fragment becomes visible.
     */
    private void initView() {
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("Card");
        disputeDetailObj = (DisputeTransDao) moduleContainerCallback.getSharedObjData("disputeDetailObject");
        String allowReason = (String) moduleContainerCallback.getSharedObjData("allowReason");
        // The amount is passed in its string form, along with the currency code and symbol.
        tvAmount.setAmountText(disputeDetailObj.getCurrencyCode(), disputeDetailObj.getCurrencySymbol(), String.valueOf(disputeDetailObj.getDisputeAmount()));

        // The reason row needs three things: allowReason equal to "Y" ignoring case, a category
        // reason object, and a non-empty description. Otherwise the label and the value are both
        // hidden.
        if ("Y".equalsIgnoreCase(allowReason) && disputeDetailObj.getDispCatReasonInfo() != null && !BaseMethods.isNullOrEmptyString(disputeDetailObj.getDispCatReasonInfo().getReasonDescription())) {
            tvReason.setText(disputeDetailObj.getDispCatReasonInfo().getReasonDescription());
            tvReason.setVisibility(View.VISIBLE);
            tvReasonLbl.setVisibility(View.VISIBLE);
        } else {
            tvReason.setVisibility(View.GONE);
            tvReasonLbl.setVisibility(View.GONE);
        }

        // Additional info comes from the detail category object and, unlike the reason, does not
        // depend on allowReason.
        if (disputeDetailObj.getDispCatDetailInfo() != null && !BaseMethods.isNullOrEmptyString(disputeDetailObj.getDispCatDetailInfo().getReasonDescription())) {
            tvAdditionalInfoLbl.setVisibility(View.VISIBLE);
            tvAdditionalInfo.setVisibility(View.VISIBLE);
            tvAdditionalInfo.setText(disputeDetailObj.getDispCatDetailInfo().getReasonDescription());
        } else {
            tvAdditionalInfoLbl.setVisibility(View.GONE);
            tvAdditionalInfo.setVisibility(View.GONE);
        }


        // Called on every initView, so each call replaces the back button's previous listener.
        setClickListeners();

        // With a null or empty list the earlier question rows stay on screen, because
        // removeAllViews runs only inside addQuestionsList.
        if (disputeDetailObj.getDispQuestDetailList() != null && !disputeDetailObj.getDispQuestDetailList().isEmpty())
            addQuestionsList(disputeDetailObj.getDispQuestDetailList());

        // Attachments are shown when transaction-level attachments are allowed and e-sign-off is
        // "Y", or when downloaded attachments already exist. In the second case
        // disputeDetailPayload may be null, and then no doc types are set.
        if ((disputeDetailPayload != null && (!BaseMethods.isNullOrEmptyString(disputeDetailPayload.getIsTransLevelAttachmentAlwd()) && "Y".equalsIgnoreCase
                (disputeDetailPayload.getIsTransLevelAttachmentAlwd())) && (!BaseMethods.isNullOrEmptyString(disputeDetailPayload.getEsignOffStatus())
                && "Y".equalsIgnoreCase
                (disputeDetailPayload.getEsignOffStatus()))) || (disputeDetailObj.getDownloadedAttachments() != null && !disputeDetailObj.getDownloadedAttachments().isEmpty())) {


            List<ChDocTypesVo> attachmentList;
            // The config is fully built before it is passed to the view. Allowed extensions are
            // left null and auto-expand is off. This fragment is both the host and the listener,
            // so cellClicked receives the panel's taps.
            DisputeAttachmentView.AttachmentConfig attachmentConfig = new DisputeAttachmentView.AttachmentConfig();
            attachmentConfig.setAllowedExtensions(null);
            attachmentConfig.setDocTypes(disputeDetailPayload != null ? disputeDetailPayload.getChDocTypesList() : null);
            attachmentConfig.setFragment(this);
            attachmentConfig.setAutoExpand(false);
            attachmentConfig.setListener(this);

            // Downloaded attachments take priority and are shown read-only. Next come previously
            // selected attachments, which stay editable. With neither, an empty editable list is
            // shown and the back button's text becomes message "10140".
            if (disputeDetailObj.getDownloadedAttachments() != null && !disputeDetailObj.getDownloadedAttachments().isEmpty()) {
                attachmentList = disputeDetailObj.getDownloadedAttachments();
                attachmentConfig.setReadOnly(true);
            } else if (disputeDetailObj.getChDocTypesVoList() != null && !disputeDetailObj.getChDocTypesVoList().isEmpty()) {
                attachmentList = disputeDetailObj.getChDocTypesVoList();
                attachmentConfig.setReadOnly(false);
            } else {
                attachmentList = new ArrayList<>();
                attachmentConfig.setReadOnly(false);
                btnBack.setText(BaseMethods.getMessages(activity, "10140"));
            }

            attachmentConfig.setAttachments(attachmentList);
            // The view is configured first, then made visible, then expanded.
            dispAttachmentView.setDisputeAttachmentConfig(attachmentConfig);
            dispAttachmentView.setVisibility(View.VISIBLE);
            dispAttachmentView.setExpanded(true);

        } else {
            dispAttachmentView.setVisibility(View.GONE);
        }
    }

    private void setClickListeners() {
        btnBack.setOnClickListener(view -> {
            // Only a non-empty selection is written back. With no selection the detail object is
            // left as it is, and navigation still happens.
            if (dispAttachmentView != null && dispAttachmentView.getSelectedAttachments() != null && !dispAttachmentView.getSelectedAttachments().isEmpty()) {
                disputeDetailObj.setTransactionAdded(true);
                // The image objects and the attachment list are both taken from the attachment
                // view and stored together with the added flag.
                disputeDetailObj.setImageObjectVoList(dispAttachmentView.getSelectedImagesVOs());
                disputeDetailObj.setChDocTypesVoList(dispAttachmentView.getSelectedAttachments());
            }
            onLeftButtonClicked();
        });
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back navigation always goes to DisputeCaseDetail by its simple name and returns true.
        moduleContainerCallback.jumpTo(DisputeCaseDetail.class.getSimpleName());
        return true;
    }

    /**
     * In this method we add all the question and their choice list and values to the UI
     *
     * @param questDetailList list of question detail dao object
     */
    private void addQuestionsList(List<DispQuestDetailDao> questDetailList) {
        // Clears earlier rows so that repeated initView calls do not duplicate the questions.
        llQuestionsView.removeAllViews();

        // Every inflated row, parent or child, gets its widget properties from the
        // "DisputedCaseCardUsageCell" set before its labels are looked up.
        Map<String, Map<String, String>> usageCellMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputedCaseCardUsageCell");

        if (questDetailList != null) {
            for (int i = 0; i < questDetailList.size(); i++) {
                final DispQuestDetailDao questDetail = questDetailList.get(i);
                // Each question gets its own row, inflated without a parent. It is added to
                // llQuestionsView further down only if its data type is not "l".
                ViewGroup layout_card_usage_view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_review_dispute_card_usage_view, null, false);
                BaseMethods.assignWidgetProperties(layout_card_usage_view, usageCellMap, this);

                LabelWidget lblUsageInfo = ((LabelWidget) ((BaseWidgetView) layout_card_usage_view.findViewById(R.id.lblUsageInfo)).getWidgetView());
                LabelWidget lblUsageParent = ((LabelWidget) ((BaseWidgetView) layout_card_usage_view.findViewById(R.id.lblUsageParent)).getWidgetView());
                LabelWidget lblUsageInfoValue = ((LabelWidget) ((BaseWidgetView) layout_card_usage_view.findViewById(R.id.lblUsageInfoValue)).getWidgetView());
                LabelWidget lblUsageInfoAmountValue = ((LabelWidget) ((BaseWidgetView) layout_card_usage_view.findViewById(R.id.lblUsageInfoAmountValue)).getWidgetView());
                SeparatorWidget widget_separator = ((SeparatorWidget) ((BaseWidgetView) layout_card_usage_view.findViewById(R.id.separator)).getWidgetView());
                LabelWidget multiLineValueAnswer = ((LabelWidget) ((BaseWidgetView) layout_card_usage_view.findViewById(R.id.multiLineValueAnswer)).getWidgetView());

                // A question with children uses the parent label as a heading and hides the info
                // label. A childless question uses the info label and hides the parent label. With
                // a null description neither branch runs, and both labels keep their layout state.
                if (questDetail.getQuestDesc() != null && questDetail.getChildQuestDetailList() != null && !questDetail.getChildQuestDetailList().isEmpty()) {
                    lblUsageParent.setText(questDetail.getQuestDesc());
                    lblUsageInfo.setVisibility(View.GONE);
                } else if (questDetail.getQuestDesc() != null) {
                    lblUsageInfo.setText(questDetail.getQuestDesc());
                    lblUsageParent.setVisibility(View.GONE);
                }

                // Defaults for every row: the amount label is hidden and the value label is shown.
                // The "x" and "A" branches below switch these.
                lblUsageInfoAmountValue.setVisibility(View.GONE);
                lblUsageInfoValue.setVisibility(View.VISIBLE);

                if (questDetail.getAnswer() != null) {
                    // Answer formats by data type: "x" uses the multi-line view, "d" is a date,
                    // "E" is a time, and "A" is an amount. Any other type shows the raw text.
                    // A null type with a non-null answer also shows the raw text.
                    if ("x".equalsIgnoreCase(questDetail.getDataType())) {
                        lblUsageInfoValue.setVisibility(View.GONE);
                        multiLineValueAnswer.setVisibility(View.VISIBLE);
                        multiLineValueAnswer.setText(questDetail.getAnswer());
                    } else if ("d".equalsIgnoreCase(questDetail.getDataType())) {
                        // Parent dates are parsed with a date-time pattern, while child dates
                        // below use a date-only pattern. Both print as "MMM dd, yyyy".
                        lblUsageInfoValue.setText(Methods.convertDate(questDetail.getAnswer(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy"));
                    } else if ("E".equalsIgnoreCase(questDetail.getDataType())) {
                        lblUsageInfoValue.setText(DisputeCaseDetailCategoriesAdapter.timeFormat(questDetail.getAnswer()));
                    } else if ("A".equalsIgnoreCase(questDetail.getDataType())) {
                        // A parent amount gets the detail object's currency code appended, but
                        // only when a card was found in shared data. Child amounts append the
                        // card's own currency code instead.
                        if (selectedCard == null) {
                            lblUsageInfoAmountValue.setText(questDetail.getAnswer());
                        } else {
                            lblUsageInfoAmountValue.setText(questDetail.getAnswer() + " " + disputeDetailObj.getCurrencyCode());
                        }

                        lblUsageInfoAmountValue.setVisibility(View.VISIBLE);
                        lblUsageInfoValue.setVisibility(View.GONE);
                    } else {
                        lblUsageInfoValue.setText(questDetail.getAnswer());
                    }
                }

                // Rows of type "l" are built but never added. Their children are still processed
                // and can be added below.
                if (questDetail.getDataType() == null || !questDetail.getDataType().equalsIgnoreCase("l"))
                    llQuestionsView.addView(layout_card_usage_view);
                // The parent separator is hidden by default. It is shown again only for a
                // childless question that is not the last one; when a question has children, the
                // separators sit on the child rows instead.
                widget_separator.setVisibility(View.GONE);

                if (questDetail.getChildQuestDetailList() != null && !questDetail.getChildQuestDetailList().isEmpty()) {
                    for (int childPosition = 0; childPosition < questDetail.getChildQuestDetailList().size(); childPosition++) {
                        ViewGroup layout_child_usage_view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_review_dispute_card_usage_view, null, false);

                        BaseMethods.assignWidgetProperties(layout_child_usage_view, usageCellMap, this);

                        LabelWidget lblChildUsageInfo = ((LabelWidget) ((BaseWidgetView) layout_child_usage_view.findViewById(R.id.lblUsageInfo)).getWidgetView());
                        LabelWidget lblChildUsageInfoValue = ((LabelWidget) ((BaseWidgetView) layout_child_usage_view.findViewById(R.id.lblUsageInfoValue)).getWidgetView());
                        LabelWidget lblChildUsageInfoAmountValue = ((LabelWidget) ((BaseWidgetView) layout_child_usage_view.findViewById(R.id.lblUsageInfoAmountValue)).getWidgetView());
                        SeparatorWidget childSeparator = ((SeparatorWidget) ((BaseWidgetView) layout_child_usage_view.findViewById(R.id.separator)).getWidgetView());
                        LabelWidget multiLineChildValueAnswer = ((LabelWidget) ((BaseWidgetView) layout_child_usage_view.findViewById(R.id.multiLineValueAnswer)).getWidgetView());

                        if (questDetail.getChildQuestDetailList().get(childPosition).getQuestDesc() != null)
                            lblChildUsageInfo.setText(questDetail.getChildQuestDetailList().get(childPosition).getQuestDesc());

                        lblChildUsageInfoAmountValue.setVisibility(View.GONE);
                        lblChildUsageInfoValue.setVisibility(View.VISIBLE);

                        // A child answer must be non-empty before any formatting, whereas a parent
                        // answer only needs to be non-null.
                        if (!BaseMethods.isNullOrEmptyString(questDetail.getChildQuestDetailList().get(childPosition).getAnswer())) {
                            if ("x".equalsIgnoreCase(questDetail.getChildQuestDetailList().get(childPosition).getDataType())) { // This is multi line field
                                lblChildUsageInfoValue.setVisibility(View.GONE);
                                multiLineChildValueAnswer.setVisibility(View.VISIBLE);
                                multiLineChildValueAnswer.setText(questDetail.getChildQuestDetailList().get(childPosition).getAnswer());
                            } else if ("d".equalsIgnoreCase(questDetail.getChildQuestDetailList().get(childPosition).getDataType())) {
                                lblChildUsageInfoValue.setText(Methods.convertDate(questDetail.getChildQuestDetailList().get(childPosition).getAnswer(), "yyyy-MM-dd", "MMM dd, yyyy"));
                            } else if ("E".equalsIgnoreCase(questDetail.getChildQuestDetailList().get(childPosition).getDataType())) {
                                lblChildUsageInfoValue.setText(DisputeCaseDetailCategoriesAdapter.timeFormat(questDetail.getChildQuestDetailList().get(childPosition).getAnswer()));
                            } else if ("A".equalsIgnoreCase(questDetail.getChildQuestDetailList().get(childPosition).getDataType())) {
                                if (selectedCard == null) {
                                    lblChildUsageInfoAmountValue.setText(questDetail.getChildQuestDetailList().get(childPosition).getAnswer());
                                } else {
                                    lblChildUsageInfoAmountValue.setText(questDetail.getChildQuestDetailList().get(childPosition).getAnswer() + " " + selectedCard.getCurrencyCode());
                                }
                                lblChildUsageInfoAmountValue.setVisibility(View.VISIBLE);
                                lblChildUsageInfoValue.setVisibility(View.GONE);
                            } else {
                                lblChildUsageInfoValue.setText(questDetail.getChildQuestDetailList().get(childPosition).getAnswer());
                            }
                        }

                        // Only the last child of the last question hides its separator. Example:
                        // with two questions where the first has no children and the second has
                        // three, the first question shows its own separator, children 0 and 1 show
                        // theirs, and child 2 does not.
                        if (i == questDetailList.size() - 1 && childPosition == questDetail.getChildQuestDetailList().size() - 1) {
                            childSeparator.setVisibility(View.GONE);
                        } else {
                            childSeparator.setVisibility(View.VISIBLE);
                        }

                        // Children of type "l" are skipped in the same way as parents of that
                        // type.
                        if (questDetail.getChildQuestDetailList().get(childPosition).getDataType() == null || !questDetail.getChildQuestDetailList().get(childPosition).getDataType().equalsIgnoreCase("l")
                        )
                            llQuestionsView.addView(layout_child_usage_view);
                    }
                } else if (i != questDetailList.size() - 1) {
                    widget_separator.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void cellClicked(boolean b) {
        // Ignores the flag and toggles the attachment panel between expanded and collapsed.
        dispAttachmentView.setExpanded(!dispAttachmentView.isExpanded());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
