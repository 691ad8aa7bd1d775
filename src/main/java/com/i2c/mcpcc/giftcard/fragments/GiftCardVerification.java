/*
 * Runs the gift card verification screen: once a card loads it binds the layout widgets, fetches
 * the verification setup from GiftCardService, shapes the card input to the returned field type,
 * and shows either a captcha or the drawn verification fields. On confirm it builds a request map
 * from those field values, the card input and any captcha answer, and asks for the balance. A
 * success stores the response and request as shared data and jumps on by allowCardActivity. A
 * failure clears the inputs and reloads the captcha. initViews must run before any fetch, because
 * both network callbacks use the bound widgets.
 */
package com.i2c.mcpcc.giftcard.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.giftcard.models.GiftCardBalanceResponse;
import com.i2c.mcpcc.giftcard.models.GiftCardVerificationResponse;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.giftcards.service.GiftCardService;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.KeyboardType;
import com.i2c.mobile.base.listener.CaptchaWidgetCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.CaptchaWidget;
import com.i2c.mobile.base.widget.CardInputWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GiftCardVerification extends DynamicVerificationFragment implements CaptchaWidgetCallback, DialogCallback {

    private CaptchaWidget captchaView;
    private ButtonWidget btnConfirm;
    private ButtonWidget btnCancel;
    private CardInputWidget cardInputView;
    /**
     * The verFields value from the setup response; getRequestParams uses it to pick which request
     * key gets the card input text.
     */
    private String verFieldType;
    /**
     * Set from the setup response and read only after a balance success, when goToVC uses it to
     * choose the next screen.
     */
    private String allowCardActivity;

    @Override
    public void onCardLoad(CardDao cardDao) {
        // Order matters: initViews binds cardInputView and captchaView before the fetch, whose
        // success callback uses both, and initListeners needs the bound buttons.
        super.onCardLoad(cardDao);
        initViews();
        fetchGiftCardDetails();
        initListeners();
    }

    @Override
    protected String getVCID() {
        return GiftCardVerification.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the id is already in place when the superclass's
        // onCreate runs.
        vc_id = GiftCardVerification.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView so initViews and clearParametersValues can search the inflated tree
        // later.
        contentView = inflater.inflate(R.layout.fragments_giftcard_verification, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    private void fetchGiftCardDetails() {
        // Each callback path hides this progress dialog again: onError and onSuccess both do.
        showProgressDialog();
        AppManager.getServiceManager()
                .getService(GiftCardService.class)
                .fetchGiftCardData()
                .enqueue(new RetrofitCallback<ServerResponse<GiftCardVerificationResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCodes) {
                        super.onError(responseCodes);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<GiftCardVerificationResponse> response) {
                        hideProgressDialog();
                        // A null payload changes nothing: the card input is not reconfigured, no
                        // captcha is loaded, and verFieldType stays as it was.
                        if (response.getResponsePayload() != null) {
                            allowCardActivity = response.getResponsePayload().getAllowCardActivity();
                            verFieldType = response.getResponsePayload().getVerFields();
                            handleCardInputWgt(response.getResponsePayload().getVerFields());
                            // The captcha is loaded whenever a payload arrives, even when the
                            // security branch below hides it.
                            loadCaptcha();
                            // "Y" draws the procOpts fields and hides the captcha, and "N" shows
                            // the captcha. Any other value leaves captcha visibility as it was,
                            // and onCaptchaLoaded may still hide it afterwards.
                            if ("Y".equalsIgnoreCase(response.getResponsePayload().getEnableSecurityVerification())) {
                                if (response.getResponsePayload().getprocOpts() != null && response.getResponsePayload().getprocOpts().size() > 0) {
                                    drawVerificationFields(response.getResponsePayload().getprocOpts());
                                }
                                captchaView.setVisibility(View.GONE);
                            } else if ("N".equalsIgnoreCase(response.getResponsePayload().getEnableSecurityVerification())) {
                                captchaView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs only when the screen becomes visible with the FROM_ACTIVITY_BALANCE flag at "true".
        // Resetting the flag to "false" afterwards means a later visibility change does not
        // refetch and clear again.
        if (menuVisible && this.moduleContainerCallback.getData("FROM_ACTIVITY_BALANCE").equalsIgnoreCase("true")) {
            fetchGiftCardDetails();
            clearParametersValues((ViewGroup) contentView);
            if (cardInputView != null) {
                cardInputView.clear();
            }
            this.moduleContainerCallback.addData("FROM_ACTIVITY_BALANCE", "false");
        }
    }

    /**
     * The argument is the verFields value. For example, "0" gives a 21-character text entry whose
     * mask has 4×5+1 = 21 stars. "1" gives 15 and "2" gives 16, and any other value leaves the
     * widget as laid out.
     */
    private void handleCardInputWgt(String durationType) {
        if ("0".equalsIgnoreCase(durationType)) {
            setCardInputProperties("12330", "21", String.valueOf(KeyboardType.Text.getKey()), "**** **** **** **** **** *", "14");
            cardInputView.showInfoIcon();
            // Stores the info title and description in CacheManager under these keys for later
            // lookup. Only types "0" and "1" show the info icon and set them.
            CacheManager.getInstance().addWidgetData("card_info_title", BaseMethods.getMessages(activity, "12533"));
            CacheManager.getInstance().addWidgetData("card_info_desc", BaseMethods.getMessages(activity, "12534"));
        } else if ("1".equalsIgnoreCase(durationType)) {
            setCardInputProperties("12329", "15", null, "**** **** **** ***", "18");
            cardInputView.showInfoIcon();
            CacheManager.getInstance().addWidgetData("card_info_title", BaseMethods.getMessages(activity, "12532"));
            CacheManager.getInstance().addWidgetData("card_info_desc", BaseMethods.getMessages(activity, "12531"));
        } else if ("2".equalsIgnoreCase(durationType)) {
            setCardInputProperties("10084", "16", null, "**** **** **** ****", "16");
        }
    }

    @Override
    protected int getViewResId() {
        return R.id.llProcOpt;
    }

    private void showErrorDialog() {
        // The window background is made transparent. The dialog is shown only when the activity
        // exists and is not finishing, since showing a dialog on a finishing activity's window
        // fails.
        GenericErrorDialog dialog = new GenericErrorDialog(activity, BaseMethods.getMessages(activity, "12521"));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private void setCardInputProperties(String infoMsgProp, String maxLength, String keyBoardType, String textFormat, String fontSize) {
        // MAX_LENGTH, CARD_LENGTHS and MIN_LENGTH all get the same value, so the entry is pinned
        // to one length; type "2", for example, accepts exactly 16. A null keyBoardType keeps the
        // widget's current keyboard.
        cardInputView.putPropertyValue(PropertyId.FIELD_INFO_MSG.getPropertyId(), BaseMethods.getMessages(activity, infoMsgProp));
        cardInputView.putPropertyValue(PropertyId.HINT_COLOR.getPropertyId(), "#FFFFFF");
        cardInputView.putPropertyValue(PropertyId.MAX_LENGTH.getPropertyId(), maxLength);
        cardInputView.putPropertyValue(PropertyId.CARD_LENGTHS.getPropertyId(), maxLength);
        cardInputView.putPropertyValue(PropertyId.MIN_LENGTH.getPropertyId(), maxLength);
        if (keyBoardType != null)
            cardInputView.putPropertyValue(PropertyId.KEYBOARD_TYPE.getPropertyId(), keyBoardType);
        cardInputView.putPropertyValue(PropertyId.TEXT_FORMAT.getPropertyId(), textFormat);
        cardInputView.putPropertyValue(PropertyId.FONT_SIZE.getPropertyId(), fontSize);
        cardInputView.putPropertyValue(PropertyId.LBL_FONT_SIZE.getPropertyId(), fontSize);
        // Both font sizes get the same value, and the overrides take effect only once
        // applyProperties runs.
        cardInputView.overrideFontSizes(true);
        cardInputView.applyProperties();


    }

    private void initViews() {
        // Each layout entry is a BaseWidgetView wrapper, and getWidgetView returns the concrete
        // widget inside it. The cancel button's id comes from the base library's R.
        cardInputView = (CardInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.bg_view)).getWidgetView();
        captchaView = (CaptchaWidget) ((BaseWidgetView) contentView.findViewById(R.id.captchaView)).getWidgetView();
        btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
    }

    private void initListeners() {
        btnConfirm.setTouchListener(mBtnConfirmClickListener);
        btnCancel.setTouchListener(mBtnCancelClickListener);
    }

    /**
     * A null or empty field map is swapped for a new ConcurrentHashMap, so getRequestParams always
     * gets a map it can put the card and captcha entries into.
     */
    IWidgetTouchListener mBtnConfirmClickListener = (v) -> {
        Map<String, String> map = getParametersValues();
        if(map!=null && !map.isEmpty()){
            fetchGiftCardBalance(getRequestParams(map));
        }else {
            fetchGiftCardBalance(getRequestParams(new ConcurrentHashMap<String, String>()));
        }

    };

    IWidgetTouchListener mBtnCancelClickListener = (v) -> {
        onBackPressed();
    };

    private void loadCaptcha() {
        // Registering this fragment as the listener is what makes onCaptchaLoaded run. The key
        // "m_GiftCardDetail" is shared with the captcha counter and with the cached value read
        // there.
        if (captchaView != null) {
            captchaView.setCaptchaWidgetListener(this);
            captchaView.loadCaptchaDetails("m_GiftCardDetail");
        }
    }

    private void fetchGiftCardBalance(Map<String,String> request) {
        showProgressDialog();
        AppManager.getServiceManager()
                .getService(GiftCardService.class)
                .getGiftCardBalance(request)
                .enqueue(new RetrofitCallback<ServerResponse<GiftCardBalanceResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes responseCodes) {
                        super.onError(responseCodes);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<GiftCardBalanceResponse> response) {
                        hideProgressDialog();
                        if (response.getResponsePayload() != null) {
                            // The request map is stored next to the response, so the next screen
                            // gets both. Navigation happens only when a payload is present.
                            moduleContainerCallback.addSharedDataObj("GIFT_RESPONSE", response.getResponsePayload());
                            moduleContainerCallback.addSharedDataObj("GIFT_REQUEST", request);
                            goToVC(allowCardActivity);
                        }
                    }

                    @Override
                    public void showFailureError(ResponseCodes failureError) {
                        // Clears every input, decrements the captcha counter for
                        // "m_GiftCardDetail", and then reloads the captcha, so the user retries
                        // against a fresh challenge.
                        showErrorDialog();
                        clearParametersValues((ViewGroup) contentView);
                        if (cardInputView != null) {
                            cardInputView.clear();
                        }
                        hideProgressDialog();
                        Methods.decrementCaptchaCounter(captchaView, "m_GiftCardDetail");
                        loadCaptcha();
                    }
                });
    }

    /**
     * Fills the given map in place and returns it. The switches turn "1" into cardReferenceNo, "2"
     * into cardNo and "0" into memberId. An unknown type adds no card key.
     */
    private Map<String,String> getRequestParams(Map<String, String> map){
        int index = -1;
        // verFieldType is set only once fetchGiftCardDetails succeeds with a payload; a confirm
        // tap before that leaves index at -1.
        switch (verFieldType != null ? verFieldType : "") {
            case "1":
                index = 2;
                break;
            case "2":
                index = 1;
                break;
            case "0":
                index = 0;
                break;
        }
        switch (index) {
            case 0:
                map.put("appReqBean.memberId", cardInputView.getText());
                break;
            case 1:
                map.put("appReqBean.cardNo", cardInputView.getText());
                break;
            case 2:
                map.put("appReqBean.cardReferenceNo", cardInputView.getText());
                break;
        }
        // Captcha entries are sent only while the captcha is visible and both the selected ids and
        // the encrypted id are non-empty. A hidden captcha therefore adds nothing.
        if (captchaView != null && captchaView.getVisibility() == View.VISIBLE) {
            String userCaptchaItem = captchaView.getSelectedIds();
            String encCaptchaVerId = captchaView.getEncCaptchaId();
            if (!BaseMethods.isNullOrEmptyString(userCaptchaItem) && !BaseMethods.isNullOrEmptyString(encCaptchaVerId)) {
                map.put("userCaptchaItems", userCaptchaItem);
                map.put("encCaptchaVerId", encCaptchaVerId);
            }

        }
        return map;
    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onButtonClick(String msgCode, String tag) {
        // Any button of the dialog opened from this screen just dismisses it, whatever msgCode or
        // tag it carries.
        dismissDialog();

    }

    private void goToVC(String verCode) {
        // "0" shows the error dialog instead of navigating. "1" opens GiftCardBalance and "2"
        // opens GiftCardActivity. Any other value does nothing, and the progress dialog is already
        // hidden.
        if ("0".equalsIgnoreCase(verCode)) {
            showErrorDialog();
        } else if ("1".equalsIgnoreCase(verCode)) {
            moduleContainerCallback.jumpTo("GiftCardBalance");
        } else if ("2".equalsIgnoreCase(verCode)) {
            moduleContainerCallback.jumpTo("GiftCardActivity");
        }
    }

    @Override
    public void onCaptchaLoaded(boolean isCaptchaLoaded) {
        // The isCaptchaLoaded flag is ignored. If the cached "m_GiftCardDetail" value is an
        // integer other than 0, such as "3", the captcha is hidden and marked IS_VISIBLE "0". An
        // empty, non-numeric or "0" value leaves the captcha showing.
        if (!BaseMethods.isNullOrEmptyString(CacheManager.getInstance().getEncryptData("m_GiftCardDetail"))) {
            if (Methods.isInteger(CacheManager.getInstance().getEncryptData("m_GiftCardDetail"))) {
                if (Integer.parseInt(CacheManager.getInstance().getEncryptData("m_GiftCardDetail")) != 0) {
                    captchaView.setVisibility(View.GONE);
                    captchaView.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                }
            }
        }
    }

    @Override
    public void onUtilityBtnClicked(String msgCode, String tag) {
        // This fragment is passed as the dialog callback, so the dialog's buttons come back to
        // onButtonClick.
        moduleContainerCallback.showDialogVC("GiftCardInformationDialogue", this);
    }
}
