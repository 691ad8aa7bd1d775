/*
 * Shows a read-only summary of one disputed transaction taken from the shared
 * "disputeDetailObject": amount, reason, optional additional info and the answered card-usage
 * questions. onActivityCreated only binds the widgets, and setMenuVisibility calls initView each
 * time the page becomes visible to fill them and wire the buttons, so binding must come first.
 * Edit hands the object to AddDisputeDetails with "istransactiontoedit" set to true. Back chooses
 * between the review-and-submit step and the transaction detail step based on that same flag.
 */
package com.i2c.mcpcc.logdispute.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mcpcc.view.questionanswers.model.QuestionControlType;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.List;
import java.util.Map;

public class ViewDisputeDetails extends MCPBaseFragment {

    private ButtonWidget btnEdit;
    private ButtonWidget btnBack;
    private LabelWidget tvAmount;
    private LabelWidget tvReason;
    private LabelWidget tvAdditionalInfo;
    private LabelWidget tvAdditionalInfoLbl;

    /**
     * Read on each show; when it is null, amount answers are shown without a currency code.
     */
    private CardDao selectedCard;
    private TransactionHistory disputeDetailObj;
    private LinearLayout llQuestionsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_view_dispute_case_details, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = ViewDisputeDetails.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Widgets are bound once here; initView fills them later and relies on these fields being
        // set.
        super.onActivityCreated(savedInstanceState);
        llQuestionsView = contentView.findViewById(R.id.vw_questions);
        tvAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_dispute_amount)).getWidgetView();
        tvReason = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_dispute_reason)).getWidgetView();
        tvAdditionalInfo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_additional_info)).getWidgetView();
        tvAdditionalInfoLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tv_additional_info_lbl)).getWidgetView();
        btnBack = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btn_close)).getWidgetView();
        btnEdit = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btn_edit)).getWidgetView();


    }

    /**
     * Reruns on every show, so the labels reflect the current shared objects.
     */
    private void initView() {
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("DisputeSelectedCard");
        disputeDetailObj = (TransactionHistory) moduleContainerCallback.getSharedObjData("disputeDetailObject");

        tvAmount.setAmountText(disputeDetailObj.getCurrencyCode(), disputeDetailObj.getCurrencySymbol(),
                String.valueOf(disputeDetailObj.getDisputeAmount()));
        tvReason.setText(disputeDetailObj.getSelectedReasonValue());
        // The additional-info label and its value are shown or hidden together, depending only on
        // whether the reason text is non-empty.
        if (BaseMethods.isNullOrEmptyString(disputeDetailObj.getReasonStr())) {
            tvAdditionalInfoLbl.setVisibility(View.GONE);
            tvAdditionalInfo.setVisibility(View.GONE);
        } else {
            tvAdditionalInfoLbl.setVisibility(View.VISIBLE);
            tvAdditionalInfo.setVisibility(View.VISIBLE);
            tvAdditionalInfo.setText(disputeDetailObj.getReasonStr());
        }
        // Evaluates as (flag present and false) or not editable: Edit is hidden when the flag was
        // explicitly set to false or the dispute is not editable, and a missing flag alone leaves
        // it visible.
        if (moduleContainerCallback.getSharedObjData("istransactiontoedit") != null && !(boolean) moduleContainerCallback.getSharedObjData("istransactiontoedit")
                || !disputeDetailObj.isEditAble()) {
            btnEdit.setVisibility(View.GONE);
        } else {
            btnEdit.setVisibility(View.VISIBLE);
        }
        if (disputeDetailObj.getQuestions() != null && !disputeDetailObj.getQuestions().isEmpty()) {
            addQuestionsList(disputeDetailObj.getQuestions());
        }
        btnBack.setOnClickListener(v -> {
            onLeftButtonClicked();
        });
        btnEdit.setOnClickListener(v -> {
            moduleContainerCallback.addSharedDataObj("istransactiontoedit", true);
            moduleContainerCallback.addSharedDataObj("disputeDetailObject", disputeDetailObj);
            moduleContainerCallback.jumpTo(AddDisputeDetails.class.getSimpleName());
        });
        // When both Edit and the additional info are hidden, the additional-info widget gets a
        // fixed replacement margin.
        if (btnEdit.getVisibility() == View.GONE && tvAdditionalInfo.getVisibility() == View.GONE) {
            tvAdditionalInfo.putPropertyValue(PropertyId.WIDGET_MARGIN.getPropertyId(), "21,6,21,30");
            tvAdditionalInfo.setWidgetMargin(PropertyId.WIDGET_MARGIN.getPropertyId());
        }

    }

    /**
     * Turns a 24-hour "HH:mm" string into 12-hour text, keeping the minutes part as given.
     * Examples: "09:30" gives "9:30 AM", "13:05" gives "1:05 PM", "12:00" gives "12:00 PM" and
     * "00:15" gives "00:15 AM". Input without a colon makes parts[1] throw, and a non-numeric hour
     * makes parseInt throw.
     */
    public static String timeFormat(String time) {

        String[] parts = time.split(":");
        String hour;
        String stamp = "";

        if (Integer.parseInt(parts[0]) < 12) {

            /* AM */
            hour = String.valueOf(Integer.parseInt(parts[0]) % 12);
            // For hour 0 an extra "0" is prepended, so it prints as "00".
            if ("0".equals(hour)) {
                stamp = stamp.concat("0");
                stamp = stamp.concat(hour).concat(":").concat(parts[1]).concat(" AM");
            } else {
                stamp = stamp.concat(hour).concat(":").concat(parts[1]).concat(" AM");
            }

        } else {

            /* PM */
            hour = String.valueOf(Integer.parseInt(parts[0]) % 12);
            // Hour 12 becomes 0 by the modulo and is printed as "12".
            if ("0".equals(hour)) {
                stamp = stamp.concat("12").concat(":").concat(parts[1]).concat(" PM");
            } else {
                stamp = stamp.concat(hour).concat(":").concat(parts[1]).concat(" PM");
            }
        }
        return stamp;
    }

    /**
     * Rebuilds one row per question, styled from the "DisputedCaseCardUsageCell" properties. The
     * answer label is visible by default. Amount answers go to a separate amount label instead,
     * and date and time answers are reformatted.
     */
    private void addQuestionsList(List<DynamicQuestionRequest> questions) {
        llQuestionsView.removeAllViews();
        final Map<String, Map<String, String>> widgetProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("DisputedCaseCardUsageCell");
        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                DynamicQuestionRequest question = questions.get(i);
                ViewGroup groupView =
                        (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_review_dispute_card_usage_view, null, false);
                BaseMethods.assignWidgetProperties(groupView, widgetProperties, this);

                LabelWidget lblUsageInfo = (LabelWidget) ((BaseWidgetView) groupView.findViewById(R.id.lblUsageInfo)).getWidgetView();

                LabelWidget lblUsageInfoQuestion = (LabelWidget) ((BaseWidgetView) groupView.findViewById(R.id.lblUsageParent)).getWidgetView();

                LabelWidget lblUsageInfoAnswer = (LabelWidget) ((BaseWidgetView) groupView.findViewById(R.id.lblUsageInfoValue)).getWidgetView();

                LabelWidget lblAmountInfo = (LabelWidget) ((BaseWidgetView) groupView.findViewById(R.id.lblUsageInfoAmountValue)).getWidgetView();

                SeparatorWidget separator = (SeparatorWidget) ((BaseWidgetView) groupView.findViewById(R.id.separator)).getWidgetView();

                lblUsageInfoQuestion.setText(question.getQuestionDesc());
                lblUsageInfo.setVisibility(View.GONE);
                lblAmountInfo.setVisibility(View.GONE);

                lblUsageInfoAnswer.setVisibility(View.VISIBLE);


                // With no display answer, the row keeps only the question text.
                if (question.getDisplayAnswer() != null) {

                    // Date answers are parsed with the "yyyy-MM-dd'T'HH:mm:ss" pattern and shown
                    // as "MMM dd, yyyy".
                    if (question.getQuestionType().equalsIgnoreCase(QuestionControlType.Date.getShortCode())) {
                        final String convertedVal = Methods.convertDate(question.getDisplayAnswer(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy");
                        lblUsageInfoAnswer.setText(convertedVal);
                    } else if (question.getQuestionType().equalsIgnoreCase(QuestionControlType.Time.getShortCode())) {
                        final String timeVal = timeFormat(question.getDisplayAnswer());
                        lblUsageInfoAnswer.setText(timeVal);

                    } else if (question.getQuestionType().equalsIgnoreCase(QuestionControlType.AmountInout.getShortCode())) {
                        // The card's currency code follows the amount after a space; for example,
                        // "25.00" with code "EUR" shows "25.00 EUR".
                        if (selectedCard == null) {
                            lblAmountInfo.setText(question.getDisplayAnswer());
                        } else {
                            lblAmountInfo.setText(question.getDisplayAnswer() + " " + selectedCard.getCurrencyCode());
                        }
                        lblAmountInfo.setVisibility(View.VISIBLE);
                        lblUsageInfoAnswer.setVisibility(View.GONE);
                    } else {
                        lblUsageInfoAnswer.setText(question.getDisplayAnswer());
                    }
                }


                // Rows whose type is "l" (in either case) are built but never added, while a row
                // with a null type is added.
                if (question.getQuestionType() == null || !question.getQuestionType().equalsIgnoreCase("l")) {
                    llQuestionsView.addView(groupView);
                }
                separator.setVisibility(View.GONE);
                separator.setVisibility(View.VISIBLE);


            }
        }
    }


    @Override
    public boolean onLeftButtonClicked() {
        // True only when the flag exists and is false, which routes back to review-and-submit;
        // null or true routes to transaction detail. The flag is reset to false either way.
        boolean isLogDisputeCaseDetails = (moduleContainerCallback.getSharedObjData("istransactiontoedit") != null && !(boolean) moduleContainerCallback.getSharedObjData("istransactiontoedit"));
        moduleContainerCallback.addSharedDataObj("istransactiontoedit", false);
        moduleContainerCallback.jumpTo((isLogDisputeCaseDetails ? DisputeReviewAndSubmit.class : DisputeTransactionsDetail.class).getSimpleName());
        return true;
    }

    /**
     * On-show hook: initView runs on each call with true.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            initView();
        }
    }
}
