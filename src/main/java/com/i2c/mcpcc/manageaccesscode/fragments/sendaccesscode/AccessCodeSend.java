/*
 * Lets the user pick a card, answer that card's verification fields and request an access code by
 * email or by phone. Loading or selecting a card fetches the card's verification field
 * definitions, draws them into llPersonalInfoProcOpt and resets the email/phone switch to email.
 * The two switch buttons work as a pair through setSwitchState, which also updates the masked
 * contact value shown beside them. Sending takes the entered field values, adds the channel and
 * card reference, and posts them with verifySendAccessCodeV2. On success it advances the module,
 * and on error it clears the inputs. selectedCardDao is the state every handler reads.
 */
package com.i2c.mcpcc.manageaccesscode.fragments.sendaccesscode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.accesscode.AccessCodeVerificationApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manageaccesscode.response.AccessCodeProcFieldsResponse;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.MaskingType;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;

public class AccessCodeSend extends DynamicVerificationFragment {

    /**
     * These buttons form an exclusive pair, and whether the email button is SELECTED decides the
     * channel sent in callVerifySendAccessCode.
     */
    private ButtonWidget btnEmailAlert,
            btnPhoneAlert;

    private ImageWidget ivSwitch;

    private LinearLayout llPersonalInfoProcOpt;

    private LabelWidget tvSwitchLabel;

    private LabelWidget tvSwitchValue;

    private LinearLayout cardPickerView;

    /**
     * Null until onActivityCreated reads the session's current card, then replaced by each
     * non-null onCardSelected, which is why the click listeners check it for null.
     */
    private CardDao selectedCardDao;

    private final IWidgetTouchListener btnEmailAlertListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            if (selectedCardDao != null) {
                // Email passes false, so the switch image and label show their normal form and the
                // value uses email masking.
                setSwitchState(selectedCardDao.getEmail(), btnEmailAlert, btnPhoneAlert, MaskingType.maskEmail.getValue(), false);
            }
        }
    };

    private final IWidgetTouchListener btnPhoneAlertListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            if (selectedCardDao != null) {
                // Phone passes true, so the switch image and label switch to their alternate form
                // and the value uses mobile-number masking.
                setSwitchState(selectedCardDao.getMoibleNo(), btnPhoneAlert, btnEmailAlert, MaskingType.maskMobileNo.getValue(), true);
            }
        }
    };

    private final IWidgetTouchListener btnSendAccessCodeListener = view -> {
        // A null or empty map means nothing was collected, so no request is made.
        Map<String, String> parametersValues = getParametersValues();
        if (parametersValues != null && !parametersValues.isEmpty())
            callVerifySendAccessCode(parametersValues);
    };

    private final IWidgetTouchListener btnCancelListener = view -> clearBackStackInclusive(null);

    /**
     * Dereferences selectedCardDao without a check, so it must only run after a card is set, as in
     * onCardSelected. An empty card reference skips the call silently, with no progress dialog.
     */
    private void callFetchAccessCodeVerificationParams() {
        if (!BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo())) {
            showProgressDialog();
            AppManager.getServiceManager().getService(AccessCodeVerificationApi.class).fetchAccessCodeVerificationParams(selectedCardDao.getCardReferenceNo()).enqueue(new RetrofitCallback<ServerResponse<AccessCodeProcFieldsResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCodes) {
                    super.onError(responseCodes);
                    // The error path leaves the container untouched, so the previous card's fields
                    // stay on screen.
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<AccessCodeProcFieldsResponse> result) {
                    // Old fields are removed first so that switching cards does not stack field
                    // sets, and only the first verification group's field list is drawn.
                    llPersonalInfoProcOpt.removeAllViews();
                    if (result.getResponsePayload().getVerificationFields() != null && result.getResponsePayload().getVerificationFields().size() > 0)
                        drawVerificationFields(result.getResponsePayload().getVerificationFields().get(0).getProcOptFieldList());
                    clearSavedVCWidgetSourcesMap();
                    hideProgressDialog();
                }
            });
        }
    }

    private void callVerifySendAccessCode(Map<String, String> parametersValues) {
        if (selectedCardDao != null) {
            showProgressDialog();
            // "0" sends the access code by email, "1" by phone
            if (btnEmailAlert.getCurrentState() == ButtonWidget.SELECTED_STATE) {
                // Any state of the email button other than SELECTED falls through to phone.
                parametersValues.put("sendAccessCodeChannel", "0");
            } else {
                parametersValues.put("sendAccessCodeChannel", "1");
            }
            // The map from getParametersValues is changed in place, gaining these two keys on top
            // of the user's field values.
            parametersValues.put("cardReferenceNo", selectedCardDao.getCardReferenceNo());
            AppManager.getServiceManager().getService(AccessCodeVerificationApi.class).verifySendAccessCodeV2(parametersValues).enqueue(new RetrofitCallback<ServerResponse<BaseModel>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCodes) {
                    super.onError(responseCodes);
                    // Entered values in the whole content view are cleared on failure, so the user
                    // has to fill them in again.
                    clearParametersValues((ViewGroup) contentView);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<BaseModel> result) {
                    hideProgressDialog();
                    moduleContainerCallback.goNext();
                }
            });
        }
    }

    /**
     * If tvSwitchValue has a SOURCE property, sourceValue is stored in shared widget data under
     * that key, or the key is removed when the value is empty so no stale contact remains. It then
     * selects btnOn, deactivates btnOff, sets the masking type and flips the image and label by
     * isMaskRequired. For example, a tap on phone with an empty mobile number removes the entry,
     * selects phone and shows the alternate label.
     */
    private void setSwitchState(String sourceValue, ButtonWidget btnOn, ButtonWidget btnOff, String maskType, boolean isMaskRequired) {
        if (tvSwitchValue.isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
            if (!BaseMethods.isNullOrEmptyString(sourceValue)) {
                baseModuleCallBack.addWidgetSharedData(tvSwitchValue.getPropertyValue(PropertyId.SOURCE.getPropertyId()), sourceValue);
            } else {
                baseModuleCallBack.removeWidgetSharedData(tvSwitchValue.getPropertyValue(PropertyId.SOURCE.getPropertyId()));
            }
        }

        btnOn.setButtonState(ButtonWidget.SELECTED_STATE);
        btnOff.setButtonState(ButtonWidget.ACTIVE_STATE);

        // The masking type is overwritten only when a non-empty type is given, so an empty one
        // keeps the previous masking.
        if (!BaseMethods.isNullOrEmptyString(maskType))
            tvSwitchValue.putPropertyValue(PropertyId.MASKING_TYPE.getPropertyId(), maskType);

        ivSwitch.showImage(isMaskRequired);
        tvSwitchLabel.setAlternateText(isMaskRequired);
        // Runs last so that the new shared value and masking type are both applied in one refresh.
        tvSwitchValue.applyProperties();
    }

    @Override
    protected String getVCID() {
        return AccessCodeSend.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set during the base setup.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the inherited contentView, which every later findViewById and
        // clearParametersValues call relies on.
        contentView = inflater.inflate(R.layout.fragment_access_code_send, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        llPersonalInfoProcOpt = contentView.findViewById(R.id.llPersonalInfoProcOpt);

        cardPickerView = contentView.findViewById(R.id.llCardPickerView);

        // Each widget is found as a BaseWidgetView wrapper and unwrapped with getWidgetView, and
        // the casts rely on the layout declaring matching widget types.
        BaseWidgetView ivSwitch = contentView.findViewById(R.id.ivSwitch);
        this.ivSwitch = (ImageWidget) ivSwitch.getWidgetView();

        BaseWidgetView tvSwitchLabel = contentView.findViewById(R.id.tvSwitchLabel);
        this.tvSwitchLabel = (LabelWidget) tvSwitchLabel.getWidgetView();

        BaseWidgetView tvSwitchValue = contentView.findViewById(R.id.tvSwitchValue);
        this.tvSwitchValue = (LabelWidget) tvSwitchValue.getWidgetView();

        BaseWidgetView btnEmailAlertView = contentView.findViewById(R.id.btnEmailAlert);
        btnEmailAlert = (ButtonWidget) btnEmailAlertView.getWidgetView();

        BaseWidgetView btnPhoneAlertView = contentView.findViewById(R.id.btnPhoneAlert);
        btnPhoneAlert = (ButtonWidget) btnPhoneAlertView.getWidgetView();

        BaseWidgetView btnSendAccessCodeView = contentView.findViewById(R.id.btnSendAccessCode);
        ButtonWidget btnSendAccessCode = (ButtonWidget) btnSendAccessCodeView.getWidgetView();

        // The cancel button's id comes from the shared mobile library's resources, not this app's
        // R.
        BaseWidgetView btnCancelView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        ButtonWidget btnCancel = (ButtonWidget) btnCancelView.getWidgetView();

        btnEmailAlert.setTouchListener(btnEmailAlertListener);
        btnPhoneAlert.setTouchListener(btnPhoneAlertListener);
        btnSendAccessCode.setTouchListener(btnSendAccessCodeListener);
        btnCancel.setTouchListener(btnCancelListener);

        // The help line number is cached only when prelogin branding has a non-empty phone, and
        // otherwise any earlier cached value is left as it is.
        if (MCPAppManager.getMcpManager().getPreloginInfoResponse() != null &&
                MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO() != null &&
                !BaseMethods.isNullOrEmptyString(MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone())) {
            CacheManager.getInstance().addWidgetData("helpLineNumber", MCPAppManager.getMcpManager().getPreloginInfoResponse().getMblBrandingVO().getPhone());
        }

        selectedCardDao = SessionCacheManager.getInstance().getCurrentCard();
        // Only draws the initial card; fields and switch are set up when a card arrives through
        // onCardLoad or onCardSelected.
        CardVCUtil.renderCardFromDao(selectedCardDao, cardPickerView, R.layout.vc_widget_card_picker, this, "CardPickerView");

        cardPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens with the current card preselected, and the chosen card comes
                // back through onCardSelected.
                openCardPicker(selectedCardDao, null, "showAllCardsWithoutAvailablePurses","");
            }
        });
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        // A loaded card is handled the same as a user selection, so fields and switch are
        // initialised.
        super.onCardLoad(cardDao);
        onCardSelected(cardDao);
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        // A null selection is ignored, which keeps the previous card and its fields.
        if (cardDao != null) {
            selectedCardDao = cardDao;
            CardVCUtil.updateCardView(cardPickerView, CardVCUtil.buildCardDataMap(selectedCardDao));
            callFetchAccessCodeVerificationParams();
            // Every card change resets the channel to email, whatever the user had chosen before.
            setSwitchState(selectedCardDao.getEmail(), btnEmailAlert, btnPhoneAlert, MaskingType.maskEmail.getValue(), false);
        }
    }

    @Override
    protected int getViewResId() {
        // Returns the same container that callFetchAccessCodeVerificationParams fills with
        // verification fields.
        return R.id.llPersonalInfoProcOpt;
    }
}
