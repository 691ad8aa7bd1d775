/*
 * Runs a knowledge-based quiz during card enrollment. Each time the screen becomes visible it
 * fetches questions, lists them in a RecyclerView and enables Submit once every question has an
 * answer choice. Submit sends comma-joined question and answer ids. Success stores "Y" under "KYC"
 * and jumps to confirmation, and a re-KYC response or KR error shows the continued label and
 * fetches a new quiz. A KF response shows an error dialog and then leaves the module. Cancel and
 * back store "N" and go to confirmation. The widgets bound in onActivityCreated are used by
 * setMenuVisibility and the callbacks, so that binding must come first.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.cardenrollment.adapters.ActionListener;
import com.i2c.mcpcc.cardenrollment.adapters.KycVerificationAdapter;
import com.i2c.mcpcc.cardenrollment.model.KycVerificationModel;
import com.i2c.mcpcc.cardenrollment.model.KycVerificationQuestion;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;

import retrofit2.Call;

public class CardEnrKYCVerification extends MCPBaseFragment implements DialogCallback {
    private List<KycVerificationQuestion> questionsList;
    /**
     * Key of the shared Y/N flag that tells later screens whether the quiz was passed.
     */
    private static final String KYC = "KYC";
    private ButtonWidget btnSubmitAnswers;
    private LabelWidget statusLabelContinued;

    /**
     * On success, Submit is disabled before questionsList is replaced, so a new quiz must be fully
     * answered before it can be sent. The payload chain is read without null checks.
     */
    private void callFetchAuthenticationQuiz() {
        showProgressDialog();
        Call<ServerResponse<KycVerificationModel>> serverCall = AppManager.getServiceManager().getService(CardEnrollmentApi.class).fetchAuthenticationQuiz();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<KycVerificationModel>>(activity) {

            @Override
            protected void onError(ResponseCodes errorObject) {
                super.onError(errorObject);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<KycVerificationModel> response) {
                btnSubmitAnswers.setEnable(false);
                questionsList = response.getResponsePayload().getQuizRespBean().getQuestionsList();
                displayQuestions();
                hideProgressDialog();
            }
        });
    }

    private void callSubmitQuizAnswer() {
        showProgressDialog();
        // Both id strings are built at call time from the current questionsList, so they carry the
        // answers chosen in the adapter.
        Call<ServerResponse<KycVerificationModel>> serverCall = AppManager.getServiceManager().getService(CardEnrollmentApi.class).submitQuizAnswer(generateQuestionsId(), generateAnswersId());
        serverCall.enqueue(new RetrofitCallback<ServerResponse<KycVerificationModel>>(activity) {

            @Override
            protected void onError(ResponseCodes errorObject) {
                super.onError(errorObject);
                hideProgressDialog();
                // An error carrying the KR code is treated like a re-KYC response: the label is
                // shown and a new quiz is fetched.
                if (errorObject.getCode().equals(ResponseCodes.KR.getCode())) {
                    statusLabelContinued.setVisibility(View.VISIBLE);
                    callFetchAuthenticationQuiz();
                }
            }

            @Override
            protected void onKF(ServerResponse<KycVerificationModel> response) {
                hideProgressDialog();
                new GenericErrorDialog(CardEnrKYCVerification.this.activity, response.getResponseDescription(), new DialogListener() {
                    @Override
                    public void onDialogDismissed() {
                        // Dismissing the dialog clears the back stack, including this screen, so
                        // the user leaves enrollment after a KF result.
                        clearBackStackInclusive(null);
                    }
                }).show();
            }

            @Override
            protected void onReKYC(ServerResponse<KycVerificationModel> response) {
                hideProgressDialog();
                statusLabelContinued.setVisibility(View.VISIBLE);
                callFetchAuthenticationQuiz();

            }

            @Override
            protected void onSuccess(ServerResponse<KycVerificationModel> response) {
                hideProgressDialog();
                moduleContainerCallback.addData(KYC, "Y");
                moduleContainerCallback.jumpTo(CardEnrConfirmation.class.getSimpleName());
            }
        });
    }


    /**
     * A new adapter is built on every fetch. Its callback scans every question and enables Submit
     * only when none has a blank answer choice. It never disables Submit itself; that happens only
     * on the next fetch.
     */
    private void displayQuestions() {

        RecyclerView recyclerView = contentView.findViewById(R.id.rvKyc);
        KycVerificationAdapter kycVerificationAdapter = new KycVerificationAdapter(activity, questionsList, appWidgetsProperties, new ActionListener() {
            @Override
            public void perform() {
                boolean allAnswered = true;
                for (int question = 0; question < questionsList.size(); question++) {
                    if (BaseMethods.isNullOrEmptyString(questionsList.get(question).getAnswerChoiceId())) {
                        allAnswered = false;
                    }
                }
                if (allAnswered)
                    btnSubmitAnswers.setEnable(true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(kycVerificationAdapter);
    }

    /**
     * Joins question ids in list order with commas, for example ids 11, 12 and 13 give "11,12,13".
     * An empty or null list gives "".
     */
    private String generateQuestionsId() {
        StringBuilder questionsIds = new StringBuilder();
        if (questionsList == null || questionsList.isEmpty()) {
            return "";
        }

        for (int question = 0; question < questionsList.size(); question++) {
            questionsIds.append(questionsList.get(question).getQuestionId());
            if (question < questionsList.size() - 1) {
                questionsIds.append(',');
            }
        }
        return questionsIds.toString();
    }

    /**
     * Returns null, not "", when there are no questions. Blank answer choices are skipped, and a
     * comma follows each appended answer whose question is not last in the list. For example,
     * answers "5" and "7" give "5,7".
     */
    private String generateAnswersId() {
        StringBuilder answerIds = new StringBuilder();
        if (questionsList == null || questionsList.isEmpty()) {
            return null;
        }
        for (int question = 0; question < questionsList.size(); question++) {
            if (!BaseMethods.isNullOrEmptyString(questionsList.get(question).getAnswerChoiceId())) {
                answerIds.append(questionsList.get(question).getAnswerChoiceId());
                if (question < questionsList.size() - 1) {
                    answerIds.append(',');
                }
            }
        }
        return answerIds.toString();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_card_enr_kyc_verification, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These widgets are cached in fields because the fetch and submit callbacks and
        // setMenuVisibility update them later.
        statusLabelContinued = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.statusLblContinued)).getWidgetView();
        btnSubmitAnswers = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSubmitAnswers)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnSubmitAnswers.setTouchListener(btnSubmitAnswersTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);
    }

    /**
     * Skips the quiz without ending enrollment: records "N" and continues to confirmation.
     */
    private final IWidgetTouchListener btnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.addData(KYC, "N");
            moduleContainerCallback.jumpTo(CardEnrConfirmation.class.getSimpleName());
        }
    };

    private final IWidgetTouchListener btnSubmitAnswersTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            callSubmitQuizAnswer();
        }
    };

    @Override
    public String getVCid() {
        return CardEnrKYCVerification.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = getVCid();
        super.onCreate(savedInstanceState);
    }

    /**
     * Back behaves like Cancel, recording "N" and moving on to confirmation; it returns true to
     * consume the press.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.addData(KYC, "N");
        moduleContainerCallback.jumpTo(CardEnrConfirmation.class.getSimpleName());
        return true;
    }

    @Override
    public void onButtonClick(String key, String message) {
        // Only key "4" cancels the enrollment; any other key is ignored.
        if ("4".equals(key)) {
            cancelCardEnrollment();
        }
    }

    @Override
    public void onTextChange(String viewTag) {


    }

    /**
     * Every time the screen becomes visible, the continued label is hidden and a fresh quiz is
     * fetched.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            statusLabelContinued.setVisibility(View.GONE);
            callFetchAuthenticationQuiz();
        }
    }
}
