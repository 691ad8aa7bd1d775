/*
 * Shows a form where the user confirms a bank account by entering amounts, then sends them to
 * BankAccountApi.verifyAchAccount. The DynamicFormFragment base class supplies the form.
 * onActivityCreated registers the field container, initView then finds the buttons and the four
 * amount fields by tag, and the mandatory widgets are set up last. Each time the page becomes
 * visible, setView rebuilds the dynamic widgets, hides amount fields that module data does not
 * enable and sets the description. A successful call updates the reload accounts, may store a
 * success message and moves to VerifySuccessBankAccount; Cancel and the left button go to
 * MyBankAccounts.
 */
package com.i2c.mcpcc.manage_bank_account.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.bankaccount.api.BankAccountApi;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.ReloadAccountsDAO;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

public class VerifyBankAccount extends DynamicFormFragment {


    private static final String VERIFY_BANK_ACCOUNT_DYNAMIC = "VerifyBankAccountDynamic";
    /**
     * View tags of the four amount fields inside dynamicFormLayout; each must match the tag set on
     * its field.
     */
    private static final String AMOUNT1_TAG = "5";
    private static final String AMOUNT2_TAG = "6";
    private static final String AMOUNT3_TAG = "7";
    private static final String AMOUNT4_TAG = "8";
    private ScrollView verifyScrollView;
    private LabelWidget descriptionTextLabel;
    private BaseWidgetView verifyAmount1;
    private BaseWidgetView verifyAmount2;
    private BaseWidgetView verifyAmount3;
    private BaseWidgetView verifyAmount4;
    private LinearLayout verifyBankAccountDynamic;

    @Override
    protected String getVCID() {
        return VerifyBankAccount.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = VerifyBankAccount.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates whatever layout getViewResId names, so the layout is chosen in that one
        // override.
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(MyBankAccounts.class.getSimpleName());
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before initView, which searches dynamicFormLayout for the amount fields;
        // initMandatoryWidgets runs last, after those fields are found.
        setManualDataFL(R.id.verifyBankAccountFields);
        initView();
        initMandatoryWidgets();
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_verify_bank_account;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Rebuilt on each showing, so amount visibility and the description follow the current
        // module data.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), VerifyBankAccount.class.getSimpleName());
            verifyScrollView.fullScroll(View.FOCUS_UP);
            setView();
        }
    }

    private void initView() {
        descriptionTextLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.descriptionTextLabel)).getWidgetView();
        verifyScrollView = contentView.findViewById(R.id.verifyScrollView);
        verifyBankAccountDynamic = contentView.findViewById(R.id.verifyBankAccountDynamic);

        ButtonWidget verifyBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.verifyBankBtn)).getWidgetView();
        ButtonWidget cancelBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.verifyBankCancelBtn)).getWidgetView();

        verifyBtn.setTouchListener(verifyBankBtnListener);
        cancelBtn.setTouchListener(cancelBtnListener);

        // findViewWithTag returns null when no view carries the tag, and
        // checkVerifyAmountVisibleFields uses these fields directly, so all four tags must be
        // present in the form.
        verifyAmount1 = dynamicFormLayout.findViewWithTag(AMOUNT1_TAG);
        verifyAmount2 = dynamicFormLayout.findViewWithTag(AMOUNT2_TAG);
        verifyAmount3 = dynamicFormLayout.findViewWithTag(AMOUNT3_TAG);
        verifyAmount4 = dynamicFormLayout.findViewWithTag(AMOUNT4_TAG);
    }

    private void setView() {
        Map<String, Map<String, String>> vcMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(VERIFY_BANK_ACCOUNT_DYNAMIC);
        vcMap = Methods.getSortedDynamicData(vcMap);
        Methods.populateDynamicWidgets(this, verifyBankAccountDynamic, vcMap, baseModuleCallBack, true, 1);
        // Amount visibility is checked only after the dynamic widgets have been populated.
        checkVerifyAmountVisibleFields();

        // When descriptionText is null or empty, the label falls back to its own configured label
        // text.
        if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("descriptionText"))) {
            descriptionTextLabel.setText(moduleContainerCallback.getData("descriptionText"));
        } else {
            descriptionTextLabel.setText(descriptionTextLabel.getLabelText());
        }
    }

    private void checkVerifyAmountVisibleFields() {
        // A field stays visible only when its showVerifyAmount flag passes Methods.isTrueValue.
        // Otherwise the widget's IS_VISIBLE property is set to "0" and the view is set to GONE.
        // This method only hides fields and never shows one again.
        if (!Methods.isTrueValue(moduleContainerCallback.getData("showVerifyAmount1"))) {
            verifyAmount1.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            verifyAmount1.setVisibility(View.GONE);
        }
        if (!Methods.isTrueValue(moduleContainerCallback.getData("showVerifyAmount2"))) {
            verifyAmount2.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            verifyAmount2.setVisibility(View.GONE);
        }
        if (!Methods.isTrueValue(moduleContainerCallback.getData("showVerifyAmount3"))) {
            verifyAmount3.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            verifyAmount3.setVisibility(View.GONE);
        }
        if (!Methods.isTrueValue(moduleContainerCallback.getData("showVerifyAmount4"))) {
            verifyAmount4.getWidgetView().putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
            verifyAmount4.setVisibility(View.GONE);
        }

    }


    IWidgetTouchListener verifyBankBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            verify();
        }
    };

    private void verify() {
        BankAccountApi bankAccountApi = AppManager.getServiceManager().getService(BankAccountApi.class);
        Map<String, String> allParams = getParametersValues();
        // A null result sends nothing: no progress dialog appears, no request goes out, and the
        // user stays on the form.
        if (allParams != null) {
            showProgressDialog();
            // The account serial number is not a form field, so it is added from module data to
            // the collected form values.
            allParams.put("achAccount.accountSerialNo", moduleContainerCallback.getData("achAccount.accountSerialNo"));
            bankAccountApi.verifyAchAccount(allParams).enqueue(new RetrofitCallback<ServerResponse<ReloadAccountsDAO>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<ReloadAccountsDAO> response) {
                    // A null response or payload skips the account update and the message, but the
                    // flow still moves to the success page below.
                    if (response != null && response.getResponsePayload() != null) {
                        Methods.setupReloadAccounts(response.getResponsePayload());
                        // The message is stored only when showSuccessMsg equals "Y" ignoring case,
                        // so "y" also counts; the stored text is the response description, not a
                        // payload field.
                        if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getShowSuccessMsg()) &&
                                response.getResponsePayload().getShowSuccessMsg().equalsIgnoreCase("Y"))
                            baseModuleCallBack.addWidgetSharedData(WidgetSource.SUCCESS_MESSAGE_KEY.getValue(), response.getResponseDescription());
                    }
                    // Every onSuccess path hides the dialog before navigating.
                    hideProgressDialog();
                    moduleContainerCallback.jumpTo(VerifySuccessBankAccount.class.getSimpleName());
                }

                @Override
                protected void onError(ResponseCodes errorModel) {
                    // super.onError runs first and then the dialog is hidden; there is no
                    // navigation, so the user remains on this form.
                    super.onError(errorModel);
                    hideProgressDialog();
                }
            });
        }
    }

    IWidgetTouchListener cancelBtnListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            onLeftButtonClicked();
        }
    };
}
