/*
 * Collects and confirms a 4-digit PIN for a secure card activation, then sends it with activation
 * fields supplied by the previous step. Each time the screen becomes visible, setMenuVisibility
 * reads the shared field map and card, renders the card and clears both inputs. onTextChanged
 * enables Next only when both entries are 4 characters long, pass validation and match, and, if
 * the card blocks sequenced PINs, the first entry is not an arithmetic sequence. Next writes both
 * entries into the shared map and calls the activation API. A successful response calls
 * refreshCardList, and onRefreshSuccess then publishes card details and jumps to the success
 * screen.
 */
package com.i2c.mcpcc.secure_activate_card.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.api3.SecureActivateCardApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.secure_activate_card.model.SecureActivateCardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SIWidgetListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.SeparatedInputWidget;

import java.util.Map;

import retrofit2.Call;

public class SecureActiveSetPin extends DynamicFormFragment {

    private static final int K_INTEGER_THREE = 3;
    private static final int K_INTEGER_FOUR = 4;
    /**
     * Published as "status" for the success screen whatever the server returned.
     */
    public static final String CARD_STATUS = "Activated";
    /**
     * Prefix added to each input's placeholder property to form its request key; for example, a
     * placeholder "pin" gives the key "secureActivateCardReqObj.pin".
     */
    public static final String SECURE_ACTIVATE_PARAM = "secureActivateCardReqObj.";
    private ButtonWidget btnNext;
    private ButtonWidget btnCancel;
    private SeparatedInputWidget verificationCodeWidget;
    private SeparatedInputWidget verificationCodeConfirmWidget;
    private InfoWgt infoWgt;
    private LinearLayout cardContainer;
    private CardDao cardDao;
    /**
     * Map obtained from shared data in setMenuVisibility; getData adds the PIN entries to this
     * same map object before it is sent.
     */
    Map<String, String> activationFieldsData;

    @Override
    public boolean onLeftButtonClicked() {
        // The left button returns to the SecureActivateCard screen instead of going back one step.
        moduleContainerCallback.jumpTo(SecureActivateCard.class.getSimpleName());
        return true;
    }

    @Override
    protected int getViewResId() {
        return R.layout.activate_card_pin_set;
    }

    /**
     * Attached only to the first PIN input; it decides where focus goes after entry and when the
     * sequenced-PIN message appears.
     */
    final SIWidgetListener newPinSIWidgetListener = new SIWidgetListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event, int eventAction) {
            // Handles the keyboard's Done action, or an IME_NULL event whose eventAction is 3.
            if (actionId == EditorInfo.IME_ACTION_DONE || (actionId == EditorInfo.IME_NULL && eventAction == K_INTEGER_THREE)) {
                // A 4-digit arithmetic-sequence PIN on a card that blocks them hides the keyboard
                // and drops focus instead of advancing; any other input moves focus to the confirm
                // field.
                if (verificationCodeWidget.getText().length() == K_INTEGER_FOUR && Methods.isArithmeticSequence(verificationCodeWidget.getText()) && "Y".equalsIgnoreCase(cardDao.getBlockSequencedPins())) {
                    BaseMethods.hideKeyboard(getActivity());
                    verificationCodeWidget.clearFocus();
                } else verificationCodeConfirmWidget.requestFocus();
                // Returning true consumes the editor action so no default handling follows.
                return true;
            }
            return false;
        }

        @Override
        public void onFocusChangeListener(View v, boolean gainFocus, int actionId) {
            if (actionId == K_INTEGER_THREE) {
                // Shows message "11636" only when the field loses focus and holds a blocked
                // 4-digit sequence.
                if (!gainFocus && verificationCodeWidget.getText().length() == K_INTEGER_FOUR && Methods.isArithmeticSequence(verificationCodeWidget.getText()) && "Y".equalsIgnoreCase(cardDao.getBlockSequencedPins()))
                    verificationCodeWidget.showError(BaseMethods.getMessages(getContext(), "11636"));

            }
        }
    };

    private void activateCardRequest(Map<String, String> activationFieldsData) {
        // The request is built from the card reference number and the shared field map; the
        // progress dialog appears only after the call object exists.
        final Call<ServerResponse<SecureActivateCardDao>> call = MCPAppManager.getServiceManager().getService(SecureActivateCardApi.class).activateSecureCardWithoutPromo(cardDao.getCardReferenceNo(), activationFieldsData);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<SecureActivateCardDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                // On error the dialog is hidden and the flow returns to the activation start
                // screen.
                super.onError(responseCodes);
                hideProgressDialog();
                moduleContainerCallback.jumpTo(SecureActivateCard.class.getSimpleName());
            }

            @Override
            public void showFailureError(ResponseCodes failureError) {
                // An ICF failure with the app property "show_actv_crd_insfcnt_blnc_51" true stores
                // the description as "failure_msg" and routes to ActivateCardLoadFundsFailure.
                // Other failures use the default display, and the dialog is hidden in both cases.
                if (ResponseCodes.ICF.getCode().equalsIgnoreCase(failureError.getCode()) && Methods.isTrueValue(Methods.getAppProperty("show_actv_crd_insfcnt_blnc_51")))
                {
                    baseModuleCallBack.addWidgetSharedData("failure_msg", failureError.getDescription());
                    moduleContainerCallback.jumpTo(ActivateCardLoadFundsFailure.class.getSimpleName());
                } else
                {
                    super.showFailureError(failureError);
                }
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SecureActivateCardDao> response) {
                // The progress dialog stays up here; it is hidden in onRefreshSuccess once the
                // card list refresh completes.
                refreshCardList();
            }
        });
    }

    @Override
    protected void onTextChanged() {
        if (verificationCodeWidget != null && verificationCodeConfirmWidget != null
                && K_INTEGER_FOUR == verificationCodeWidget.getText().length() && K_INTEGER_FOUR == verificationCodeConfirmWidget.getText().length()) {
            if (verificationCodeWidget.validate() && verificationCodeConfirmWidget.validate()) {
                // The sequence check applies only to the first entry and only when the card's flag
                // is "Y"; in that case Next stays disabled even if both entries match.
                if (Methods.isArithmeticSequence(verificationCodeWidget.getText()) && "Y".equalsIgnoreCase(cardDao.getBlockSequencedPins())) {
                    verificationCodeWidget.showError(BaseMethods.getMessages(activity, "11636"));
                    btnNext.setEnable(false);
                } else {
                    // The entries are compared as integers; for example, "0412" and "0412" both
                    // parse to 412 and enable Next. The -1 fallback is not reached here because
                    // both lengths were already checked to be 4.
                    int pin = BaseMethods.isNullOrEmptyString(verificationCodeWidget.getText()) ? -1 : Integer.parseInt(verificationCodeWidget.getText());
                    int confirmPin = BaseMethods.isNullOrEmptyString(verificationCodeConfirmWidget.getText()) ? -1 : Integer.parseInt(verificationCodeConfirmWidget.getText());
                    if (pin == confirmPin) btnNext.setEnable(true);
                    else {
                        verificationCodeConfirmWidget.showError(AppManager.getConfigManager().getMessages(getContext(), "11398"));
                        btnNext.setEnable(false);
                    }
                }
            }
        } else btnNext.setEnable(false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Re-read on every show, so getData writes into the map from the latest earlier step.
            activationFieldsData = (Map<String, String>) moduleContainerCallback.getSharedObjData("secureActiveSetPinData");
            // cardDao changes only when a shared card exists and the view is built; otherwise the
            // previous value is kept.
            if (moduleContainerCallback.getSharedObjData("cardDao") != null && cardContainer != null) {
                cardDao = (CardDao) moduleContainerCallback.getSharedObjData("cardDao");
                CardVCUtil.CardVCUtilConfiguration cardViewAdapterConfiguration = new CardVCUtil.CardVCUtilConfiguration();
                cardViewAdapterConfiguration.setCardContainerView(cardContainer);
                cardViewAdapterConfiguration.setBaseFragment(this);
                cardViewAdapterConfiguration.setCardData(cardDao);
                cardViewAdapterConfiguration.setShowPickerArrowInInfoView(true);
                CardVCUtil.renderCard(cardViewAdapterConfiguration);
                // The info widget appears only for cards that block sequenced PINs, matching the
                // checks in onTextChanged and the listener.
                infoWgt.setVisibility("Y".equalsIgnoreCase(cardDao.getBlockSequencedPins()) ? View.VISIBLE : View.GONE);
            }
            // Both inputs are cleared on each show so a PIN from an earlier visit is not kept.
            verificationCodeWidget.clearAllFields();
            verificationCodeConfirmWidget.clearAllFields();

        }

    }

    @Override
    protected String getVCID() {
        vc_id = SecureActiveSetPin.class.getSimpleName();
        return vc_id;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> response) {
        super.onRefreshSuccess(response);
        hideProgressDialog();
        setSuccessItems();
        // setSuccessItems runs before the jump so the success screen's shared data is already
        // filled.
        moduleContainerCallback.jumpTo(SecureActivateCardSuccess.class.getSimpleName());
    }

    private void initializeView() {
        setManualDataFL(R.id.llMain);
        initMandatoryWidgets();
        cardContainer = contentView.findViewById(R.id.bg_view);
        // Inputs and buttons are found by tag in dynamicFormLayout: "5" is the PIN, "7" the
        // confirmation, "10" Next and "11" Cancel. The casts require those tags to hold these
        // widget types.
        verificationCodeWidget = (SeparatedInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("5")).getWidgetView();
        verificationCodeConfirmWidget = (SeparatedInputWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("7")).getWidgetView();
        btnNext = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("10")).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) dynamicFormLayout.findViewWithTag("11")).getWidgetView();
        infoWgt = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.infoWidget)).getWidgetView();
        // Listeners are attached only after every widget field above has been assigned.
        setListeners();
    }

    private void setListeners() {
        if (btnNext != null) {
            btnNext.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View v) {
                    // getData must run first so the map holds both PIN entries when the request is
                    // built.
                    getData();
                    activateCardRequest(activationFieldsData);
                }
            });
        }

        if (btnCancel != null) btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeContentFragment();
            }
        });

        verificationCodeWidget.setSiWidgetListener(newPinSIWidgetListener);
    }

    private void getData() {

        // Each input's placeholder property supplies the name part of its request key, combined
        // with SECURE_ACTIVATE_PARAM.
        String verificationCode = verificationCodeWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
        String verificationCodeConfirm = verificationCodeConfirmWidget.getPropertyValue(PropertyId.WIDGET_PLACEHOLDER.getPropertyId());
        activationFieldsData.put(SECURE_ACTIVATE_PARAM + verificationCode, verificationCodeWidget.getText());
        activationFieldsData.put(SECURE_ACTIVATE_PARAM + verificationCodeConfirm, verificationCodeConfirmWidget.getText());

    }

    private void setSuccessItems() {
        // The card is looked up again by reference number after the refresh so the shared details
        // come from the refreshed list. If the lookup finds nothing, cardDao becomes null and no
        // details are shared.
        cardDao = Methods.findCardAnyLevel(cardDao.getCardReferenceNo());

        if (cardDao != null) {
            moduleContainerCallback.addSharedDataObj("selectedCard", cardDao);
            baseModuleCallBack.addWidgetSharedData("secureName", cardDao.getFullName());
            baseModuleCallBack.addWidgetSharedData("secureCardNumber", cardDao.getMaskedCardNo());
            baseModuleCallBack.addWidgetSharedData("status", CARD_STATUS);
            baseModuleCallBack.addWidgetSharedData("secureExpiryDate", cardDao.getExpiryDate());
            baseModuleCallBack.addWidgetSharedData("secureAvailableBalance", cardDao.getAvailableBalance());
        }
    }

}
