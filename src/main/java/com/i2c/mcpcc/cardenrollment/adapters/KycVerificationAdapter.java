/*
 * Renders KYC verification questions, each with its question text, help text and a column of
 * choice rows built at bind time from the question's choices. Choices act as single-select radio
 * buttons. Clicking one resets that question's other buttons to ACTIVE_STATE, marks it
 * SELECTED_STATE, stores that choice's id as the question's answer and calls the ActionListener.
 * The answers therefore sit on the KycVerificationQuestion objects in the shared list, where the
 * owner can read them after the callback.
 */
package com.i2c.mcpcc.cardenrollment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.cardenrollment.model.KycVerificationQuestion;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KycVerificationAdapter extends RecyclerView.Adapter<KycVerificationAdapter.KycVerificationViewHolder> {

    private final List<KycVerificationQuestion> questionsList;
    private final Context context;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Invoked after every choice click, once the answer id has been written to the question.
     */
    private final ActionListener questionaireCallBack;

    public KycVerificationAdapter(Context context, List<KycVerificationQuestion> questionsList, Map<String, Map<String, String>> appWidgetsProperties, ActionListener questionaireCallBack) {
        this.questionsList = questionsList;
        this.context = context;
        this.appWidgetsProperties = appWidgetsProperties;
        this.questionaireCallBack = questionaireCallBack;
    }

    @Override
    public int getItemCount() {
        return questionsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull KycVerificationViewHolder holder, int position) {

        if (questionsList == null)
            return;
        // Null or empty texts leave the label unchanged rather than blanking it.
        if (!BaseMethods.isNullOrEmptyString(questionsList.get(position).getQuestionText())) {
            holder.questionStatement.setText(questionsList.get(position).getQuestionText());
        }
        if (!BaseMethods.isNullOrEmptyString(questionsList.get(position).getHelpText())) {
            holder.hint.setText(questionsList.get(position).getHelpText());
        }

        // Holds only this bind's buttons. Each click listener closes over it, so resetting button
        // states stays within one question.
        List<ButtonWidget> choiceButtons = new ArrayList<>();
        holder.llChoicesContainer.removeAllViews();
        if (questionsList.get(position).getChoices() != null) {
            for (int i = 0; i < questionsList.get(position).getChoices().size(); i++) {

                // Choice rows are appended to the container, which is cleared first on every bind.
                ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_kyc_question_choice_holder, holder.llChoicesContainer, false);
                BaseMethods.assignWidgetProperties(layout, appWidgetsProperties);

                ButtonWidget choiceRadioButton = (ButtonWidget) ((BaseWidgetView) layout.findViewById(R.id.choiceRadioButton)).getWidgetView();
                LabelWidget choiceStatement = (LabelWidget) ((BaseWidgetView) layout.findViewById(R.id.choiceStatement)).getWidgetView();

                choiceRadioButton.setButtonState(ButtonWidget.ACTIVE_STATE);
                choiceStatement.setText(questionsList.get(position).getChoices().get(i).getChoiceText());
                // The choice index doubles as the button's view id so the click handler can find
                // its choice. With three choices the ids are 0, 1 and 2, and clicking the third
                // reads getChoices().get(2).
                choiceRadioButton.setId(i);
                choiceButtons.add(choiceRadioButton);

                choiceRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (ButtonWidget btn : choiceButtons) {
                            btn.setButtonState(ButtonWidget.ACTIVE_STATE);
                        }
                        // position is captured from this bind, so the answer goes to the question
                        // this row was bound for.
                        questionsList.get(position).setAnswerChoiceId(questionsList.get(position).getChoices().get(choiceRadioButton.getId()).getChoiceId());
                        choiceRadioButton.setButtonState(ButtonWidget.SELECTED_STATE);
                        // The callback runs last, after the new button state and the answer are in
                        // place.
                        questionaireCallBack.perform();
                    }
                });

                holder.llChoicesContainer.addView(layout);
                // Hides the last question's separator. This runs inside the choice loop, so it
                // happens only when that question has at least one choice.
                if (position == getItemCount() - 1) {
                    holder.kycSeparatorWidget.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public KycVerificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_kyc_verification_question, parent, false);
        return new KycVerificationViewHolder(view);
    }

    class KycVerificationViewHolder extends BaseRecycleViewHolder {
        final LabelWidget questionStatement;
        final LabelWidget hint;
        /**
         * A plain LinearLayout looked up directly, since choice rows are added to it and removed
         * from it on each bind.
         */
        final LinearLayout llChoicesContainer;
        final SeparatorWidget kycSeparatorWidget;

        public KycVerificationViewHolder(@NonNull View itemView) {
            super(itemView, appWidgetsProperties);

            questionStatement = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvQuestionStatement)).getWidgetView();
            hint = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvHint)).getWidgetView();
            llChoicesContainer = itemView.findViewById(R.id.llChoicesContainer);
            kycSeparatorWidget = (SeparatorWidget) ((BaseWidgetView) itemView.findViewById(R.id.kycSeparatorWgt)).getWidgetView();

        }
    }
}
