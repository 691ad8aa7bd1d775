/*
 * A QR payment screen that scans a code, looks up the merchant, then collects a payment amount and
 * an optional tip before requesting a fee and moving to the next screen. The scanner's read
 * listener sends the scanned text to fetchMerchantDetail. On success the result is stored under
 * STAKEHOLDER_INFO, SCANNED_COMPLETED is set and the module jumps to this fragment's own vc_id;
 * setMenuVisibility then calls setMerchantInfo, which hides the scanner and shows the payment
 * form. Text, toggle, slider and segment callbacks keep tipAmount and the continue button's state
 * in step with selectedCardDao, which must be set before setUI runs. Continue calls fetchQRC2CFee,
 * and handleQRReviewScreenData writes the fee, card, amount and tip into module data and calls
 * goNext.
 */
package com.i2c.mcpcc.qrpayment.fragments;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.qrpayment.api.QrPaymentApi;
import com.i2c.mcpcc.qrpayment.model.QrFeeModel;
import com.i2c.mcpcc.qrpayment.model.QrMerchantDetailModel;
import com.i2c.mcpcc.qrpayment.model.StakeHolderInfo;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mcpcc.view.QRScannerView;
import com.i2c.mcpcc.view.callback.ScannerCallback;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogListener;
import com.i2c.mobile.base.dialog.DialogManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.listener.TextChangeCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.NumberInputWidget;
import com.i2c.mobile.base.widget.SliderProgressWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import retrofit2.Call;

public class QrPayment extends MCPBaseFragment {
    /**
     * Keys for module data and shared data passed to the next screen, plus the merchant-name
     * placeholder that the HTML widget replaces; SCANNED_COMPLETED and STAKEHOLDER_INFO carry the
     * scan result from fetchMerchantDetail to setMerchantInfo.
     */
    public static final String tip = "tipAmount", card = "cardObj", feeAmount = "fee", paymentAmount = "paymentAmount", merchantPlaceholder = "$MerchantName$",
            FROMREVIEW_SCREEN = "fromReview", merchantDetail = "merchantDetailResponse", STAKEHOLDER_INFO = "stakeHolderInfo", SCANNED_COMPLETED = "scannedCompleted";
    /**
     * Tip type indexes, matched against the segment control's selectedIndex: 0 means a typed tip
     * amount, and any other value is handled as the slider percentage.
     */
    private static final int indexAmount = 0;
    private static final int indexPercentage = 1;
    /**
     * Zero, used as the lower bound for the payment amount and as the tip when the typed tip field
     * is not a number.
     */
    public static final double MIN_VALUE = 0;
    private NumberInputWidget numberInputWidget;
    private DefaultInputWidget amountInputWidget;
    private LabelWidget merchantName, lblTipAmount, cardNo;
    private HTMLWidget merchantNameHtml;
    private ToggleBtnWgt btnToggle;
    private ButtonWidget btnContinue, btnCancel;
    private LinearLayout llCardPickerQR, llQrPaymentView, llTipContainer;
    private ContainerWidget tipContainer;
    private SliderProgressWidget sliderProgressWidget;
    private CardDao selectedCardDao;
    private QRScannerView scannerView;
    /**
     * Last computed tip; it stays null until calculateTipAmount runs with a non-empty payment
     * amount, and it keeps its old value when the amount is empty.
     */
    private Double tipAmount;
    private CardVCUtil.CardVCUtilConfiguration cardVCUtilConfig;


    /**
     * Any edit to the typed tip recomputes tipAmount from that field and re-evaluates the continue
     * button.
     */
    private final TextChangeCallback tipAmountNumberWgtCallback = new TextChangeCallback() {

        @Override
        public void onTextChanged(String text) {
            calculateTipAmount(indexAmount);
        }
    };

    private final TextChangeCallback amountTextChangeCallback = new TextChangeCallback() {
        @Override
        public void onTextChanged(String text) {
            // An empty amount or one below MIN_VALUE (0) resets the whole tip section and disables
            // continue. Partial text that is not a number yet, such as a lone ".", is kept as
            // typed: tips are switched off and continue stays disabled until it is a number.
            if (!BaseMethods.isNullOrEmptyString(text) && !BaseMethods.isDouble(text)) {
                btnToggle.setState(false);
                btnToggle.setToggleBtnEnable(false);
                btnContinue.setEnable(false);
            } else if (BaseMethods.isNullOrEmptyString(text) || Double.parseDouble(text) < MIN_VALUE) {
                resetTipContainer();
            } else {
                btnToggle.setToggleBtnEnable(true);
                btnContinue.setEnable(true);
                // Tip values are recalculated only while the tip section is shown. The tip of the
                // shown tip type (typed amount or slider percentage) is refreshed, and the payment
                // amount becomes the tip input's maximum, so a tip cannot exceed the payment.
                if (tipContainer.getVisibility() == View.VISIBLE) {
                    calculateTipAmount(numberInputWidget.getVisibility() == View.VISIBLE ? indexAmount : indexPercentage);
                    baseModuleCallBack.addWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId(), text);
                    numberInputWidget.setCurrencySign(selectedCardDao.getCurrencySymbol(), null);
                    numberInputWidget.resetMinMaxValues();
                    numberInputWidget.validate();
                    clearMandatoryWidgets();
                    initMandatoryWidgets(llTipContainer);
                    chkButtonWidgetsState();
                }
            }
        }
    };

    /**
     * Slider moves update the percentage tip. The label is first reset to zero, then
     * calculateTipAmount rewrites it through getTipAmount. For example, with an amount of 50 and
     * progress 15, the label and tipAmount become 7.5.
     */
    SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            sliderProgressWidget.onProgressChanges(i);
            lblTipAmount.setAmountText(null, selectedCardDao.getCurrencySymbol(),
                                       String.valueOf(MIN_VALUE));
            calculateTipAmount(indexPercentage);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


    /**
     * Continue does not move forward directly; the next screen opens only from the fee request's
     * callbacks.
     */
    IWidgetTouchListener mBtnContinueClickListener = v -> fetchQRC2CFee();

    IWidgetTouchListener mBtnCancelClickListener = v -> onBackPressed();

    /**
     * Shows or hides the tip section. While the toggle is visible, the ADD_TIP text uses message
     * 10199 when on and 10291 when off. Turning the toggle on limits mandatory-field checks to the
     * tip layout. Turning it off rebuilds them for the whole view, so an empty tip field no longer
     * blocks continue.
     */
    SwitchStateChangeListener mBtnToggleStateChangeListener = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean isChecked) {
            tipContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (btnToggle.getVisibility() == View.VISIBLE) {
                baseModuleCallBack.addWidgetSharedData(WidgetSource.ADD_TIP.getValue(),
                                                       BaseMethods.getMessages(getContext(),
                                                                               isChecked ? "10199" : "10291"));
            }
            if (isChecked) {
                // The payment amount becomes the tip's maximum, and the percentage tip is
                // recomputed. This applies only when an amount exists, because calculateTipAmount
                // changes nothing when the amount is empty.
                if (!BaseMethods.isNullOrEmptyString(amountInputWidget.getText())) {
                    numberInputWidget.setCurrencySign(selectedCardDao.getCurrencySymbol(), null);
                    baseModuleCallBack.addWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId(),
                                                           amountInputWidget.getText());
                    numberInputWidget.resetMinMaxValues();
                    calculateTipAmount(indexPercentage);
                }

                clearMandatoryWidgets();
                initMandatoryWidgets(llTipContainer);
                chkButtonWidgetsState();
            } else {
                initMandatoryWidgets();
            }

            // The check runs after 300 ms, once the tip section and mandatory-field state have
            // settled, and it overrides continue from the typed tip. A tip of "0" or "abc"
            // disables continue, while "5" enables it when an amount is present.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipContainer.getVisibility() == View.VISIBLE && !BaseMethods.isNullOrEmptyString(numberInputWidget.getText())) {
                        String tipEnteredValue = numberInputWidget.getText();
                        btnContinue.setEnable(BaseMethods.isDouble(tipEnteredValue) &&
                                                      Double.parseDouble(tipEnteredValue) > 0.0 &&
                                                      !BaseMethods.isNullOrEmptyString(amountInputWidget.getText()));
                    }
                }
            }, 300);
        }
    };

    /**
     * Parses the payment amount, takes the tip of the given type from getTipAmount and stores it
     * in tipAmount. Continue is enabled only when 0 < tip <= amount: with an amount of "40", a tip
     * of 5 enables it and a tip of 50 disables it. An empty amount leaves tipAmount and the button
     * untouched, and non-numeric amount text would make parseDouble throw.
     */
    private void calculateTipAmount(int tipType) {

        if (!BaseMethods.isNullOrEmptyString(amountInputWidget.getText())) {
            double paymentAmount = Double.parseDouble(amountInputWidget.getText());
            paymentAmount = getTipAmount(tipType, paymentAmount);
            if (!BaseMethods.isNullOrEmptyString(String.valueOf(paymentAmount))) {
                tipAmount = paymentAmount;
                btnContinue.setEnable(
                        tipAmount <= Double.parseDouble(amountInputWidget.getText()) && tipAmount > 0.0);
            }
        }
    }

    /**
     * Looks up the merchant for the scanned text with a progress dialog shown. A response with no
     * payload only hides the dialog, so the scanner screen stays as it is.
     */
    private void fetchMerchantDetail(String qrCodeData) {
        if (BaseMethods.isNullOrEmptyString(qrCodeData)) return;
        QrPaymentApi qrPaymentApi = AppManager.getServiceManager().getService(QrPaymentApi.class);
        Call<ServerResponse<QrMerchantDetailModel>>
                call = qrPaymentApi.fetchQrMerchantDetail(qrCodeData);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<QrMerchantDetailModel>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<QrMerchantDetailModel> serverResponse) {
                hideProgressDialog();
                if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                    // The module jumps to vc_id, the simple class name set in onCreate, and the
                    // stored flag and payload are consumed in setMenuVisibility.
                    moduleContainerCallback.addSharedDataObj(STAKEHOLDER_INFO, serverResponse.getResponsePayload());
                    moduleContainerCallback.addSharedDataObj(SCANNED_COMPLETED, true);
                    moduleContainerCallback.jumpTo(vc_id);
                }
            }

            @Override
            public void showFailureError(ResponseCodes responseCode) {
                hideProgressDialog();
                scannerView.onStart();
                DialogManager.genericErrorDialog(activity, responseCode, responseCode.getDescription(),
                                                 new DialogListener() {
                                                     @Override
                                                     public void onDialogDismissed() {
                                                         scannerView.onStop();
                                                     }
                                                 });
            }
        });
    }

    /**
     * Requests the fee for the selected card, payment amount and tip. Nothing happens when no card
     * is selected or the amount is empty.
     */
    private void fetchQRC2CFee() {
        if (selectedCardDao == null || BaseMethods.isNullOrEmptyString(amountInputWidget.getText()))
            return;
        QrPaymentApi qrPaymentApi = AppManager.getServiceManager().getService(QrPaymentApi.class);
        String amount = amountInputWidget.getText();
        // The tip is sent as String.valueOf only while the toggle is on, so a tip never calculated
        // or switched off goes as "null". The fee is requested even when the tip toggle is off.
        Call<ServerResponse<QrFeeModel>> call = qrPaymentApi.fetchQrC2CFee(selectedCardDao.getCardReferenceNo(), amount, String.valueOf(btnToggle.isChecked() ? tipAmount : null));
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<QrFeeModel>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<QrFeeModel> serverResponse) {
                hideProgressDialog();
                if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                    handleQRReviewScreenData(serverResponse.getResponsePayload());

                }
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
                handleQRReviewScreenData(null);
            }

        });
    }


    /**
     * Returns the tip for the given type. Type 0 reads the typed tip field. Any other type applies
     * the slider percentage to currentInputAmount and shows the result in the tip label: an amount
     * of 200 with progress 10 gives 200 * 0.10 = 20.0. The percentage branch reads the card's
     * currency, so it needs selectedCardDao to be set.
     */
    private double getTipAmount(int tipType, double currentInputAmount) {
        double tipAmount;
        if (tipType == indexAmount) {
            // In the amount case an empty or non-numeric tip field counts as zero.
            String tipText = numberInputWidget.getText();
            tipAmount = BaseMethods.isDouble(tipText) ? Double.parseDouble(tipText) : MIN_VALUE;
        } else {
            tipAmount = currentInputAmount * (sliderProgressWidget.getCurrentProgress() / 100.0);
            String iso = selectedCardDao.getCurrencyCode();
            String precision = BaseMethods.getCurrencyPrecision(iso);
            Methods.formatDecimal(tipAmount, Integer.parseInt(precision));
            lblTipAmount.setAmountText(null, selectedCardDao.getCurrencySymbol(), String.valueOf(tipAmount));

        }
        return tipAmount;
    }

    /**
     * Fills module data for the next screen. qrFeeModel may be null, as it is after a fee error.
     * An empty amount is stored as "0.0", the String.valueOf of MIN_VALUE.
     */
    private void handleQRReviewScreenData(QrFeeModel qrFeeModel) {
        if (qrFeeModel != null) {
            moduleContainerCallback.addData(feeAmount, String.valueOf(qrFeeModel.getFEE()));
        }
        // card object is kept as shared data for the next screen
        if (selectedCardDao != null)
            moduleContainerCallback.addSharedDataObj(card, selectedCardDao);
        String paymentStr = amountInputWidget.getText();
        if (!BaseMethods.isNullOrEmptyString(paymentStr)) {
            moduleContainerCallback.addData(paymentAmount, paymentStr);
        } else {
            moduleContainerCallback.addData(paymentAmount, String.valueOf(MIN_VALUE));
        }
        // adding tip amount in data if tip is enabled
        if (tipAmount != null && btnToggle.isChecked()) {
            moduleContainerCallback.addData(tip, String.valueOf(tipAmount));
        } else
            moduleContainerCallback.removeData(tip);
        moduleContainerCallback.goNext();
    }

    /**
     * Takes the session's current card when there is one, renders it into llCardPickerQR and makes
     * the container open the card picker, whose result arrives in onCardSelected. With no card,
     * nothing is rendered and cardVCUtilConfig stays null.
     */
    private void initCardPickerView() {
        // Card picker API,
        // we need to provide our LinearLayout, on which card will be rendered, also need to pass
        // BaseFragment instance
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCardDao = SessionCacheManager.getInstance().getCurrentCard();
        }
        if (selectedCardDao != null && llCardPickerQR != null) {
            cardVCUtilConfig = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfig.setCardContainerView(llCardPickerQR);
            cardVCUtilConfig.setBaseFragment(this);

            cardVCUtilConfig.setCardData(selectedCardDao);
            cardVCUtilConfig.setShowPickerArrowInInfoView(true);

            CardVCUtil.renderCard(cardVCUtilConfig);
            // This replaces the fragment listener set in initListeners, because onActivityCreated
            // calls initListeners first.
            llCardPickerQR.setOnClickListener(
                    v -> openCardPicker(selectedCardDao, null, "showAllCards", ""));
            numberInputWidget.setCurrencySign(selectedCardDao.getCurrencySymbol(), null);
        }
    }

    /**
     * Wires the buttons, the toggle and the slider. The slider listener is attached only when the
     * slider widget exists.
     */
    private void initListeners() {
        llCardPickerQR.setOnClickListener(this);
        btnContinue.setTouchListener(mBtnContinueClickListener);
        btnCancel.setTouchListener(mBtnCancelClickListener);
        btnToggle.setStateChangeListener(mBtnToggleStateChangeListener);
        if (sliderProgressWidget != null)
            sliderProgressWidget.getSeekBar().setOnSeekBarChangeListener(seekbarListener);
    }

    /**
     * Each widget is taken from its BaseWidgetView wrapper through getWidgetView. The text
     * callbacks are attached here, so amount and tip edits drive the tip logic from the start.
     * cardNo's id comes from the base library's R rather than this module's R.
     */
    private void initUI() {
        llCardPickerQR = (LinearLayout) contentView.findViewById(R.id.QrPaymentbg);
        scannerView = (QRScannerView) contentView.findViewById(R.id.qrScannerView);
        llQrPaymentView = (LinearLayout) contentView.findViewById(R.id.llQrPaymentView);
        llTipContainer = (LinearLayout) contentView.findViewById(R.id.llTipContainer);
        tipContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.tipContainer)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinueQR)).getWidgetView();
        btnToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.btnToggleQR)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancelQR)).getWidgetView();
        amountInputWidget = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amntInptWgt)).getWidgetView();
        numberInputWidget = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.inputWgtQR)).getWidgetView();
        amountInputWidget.setCallback(amountTextChangeCallback);
        numberInputWidget.setCallback(tipAmountNumberWgtCallback);
        merchantName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.merchantName)).getWidgetView();
        cardNo = (LabelWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.cardNo)).getWidgetView();
        sliderProgressWidget = (SliderProgressWidget) ((BaseWidgetView) contentView.findViewById(R.id.sliderWgtQR)).getWidgetView();
        lblTipAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.tipAmount)).getWidgetView();
        merchantNameHtml = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.htmlQr)).getWidgetView();
    }

    /**
     * Returns the tip section to its empty state: the amount is cleared when it has text, the
     * toggle is switched off and disabled, the label shows zero and continue is disabled. It reads
     * selectedCardDao's currency symbol, so a card must be selected.
     */
    private void resetTipContainer() {
        if (!BaseMethods.isNullOrEmptyString(amountInputWidget.getText()))
            amountInputWidget.clear();
        btnToggle.setState(false);
        btnToggle.setToggleBtnEnable(false);
        calculateTipAmount(indexPercentage);
        lblTipAmount.setAmountText(null, selectedCardDao.getCurrencySymbol(),
                                   String.valueOf(MIN_VALUE));
        btnContinue.setEnable(false);
    }

    /**
     * Switches from the scanner to the payment form and shows the merchant details. The
     * stakeholder info is also stored under merchantDetail for later screens.
     */
    private void setMerchantInfo(QrMerchantDetailModel qrMerchantDetailModel) {
        llQrPaymentView.setVisibility(View.VISIBLE);
        scannerView.setVisibility(View.GONE);
        if (qrMerchantDetailModel != null) {
            StakeHolderInfo stakeholderInfo = qrMerchantDetailModel.getStakeholderInfo();
            if (stakeholderInfo != null) {
                moduleContainerCallback.addSharedDataObj(merchantDetail, stakeholderInfo);
                if (!BaseMethods.isNullOrEmptyString(stakeholderInfo.getStakeHolderName())) {
                    // The merchant name is published twice: once for the label's widget source and
                    // once for the HTML widget's $MerchantName$ placeholder, and each widget is
                    // refreshed after its value is set.
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.MERCHANT_NAME.getValue(), stakeholderInfo.getStakeHolderName());
                    merchantName.reApplyProperties();
                    baseModuleCallBack.addWidgetSharedData(merchantPlaceholder, stakeholderInfo.getStakeHolderName());
                    merchantNameHtml.updatePlaceHolderValue();
                }
                if (selectedCardDao != null) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.currency_symbol.getValue(), selectedCardDao.getCurrencySymbol());
                }
                // The card-number label shows the masked card number. Without one, it shows two
                // spaces followed by the currency code, or a single space when the code is also
                // empty.
                baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_NO.getValue(), !BaseMethods.isNullOrEmptyString(stakeholderInfo.getMaskedCardNo()) ? stakeholderInfo.getMaskedCardNo() : "  " + (!BaseMethods.isNullOrEmptyString(stakeholderInfo.getCurrencyCode()) ? stakeholderInfo.getCurrencyCode() : " "));
                cardNo.reApplyProperties();
                // Merchants that disallow tips get neither the toggle nor the HTML text. Otherwise
                // ADD_TIP starts with the off-state message 10291, matching the toggle listener's
                // off text.
                if (!stakeholderInfo.isTipAmountAllowed()) {
                    btnToggle.setVisibility(View.GONE);
                    merchantNameHtml.setVisibility(View.GONE);
                } else {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.ADD_TIP.getValue(), BaseMethods.getMessages(getContext(), "10291"));
                    btnToggle.setVisibility(View.VISIBLE);
                    merchantNameHtml.setVisibility(View.VISIBLE);
                }
            }
            initMandatoryWidgets();
        }
    }

    /**
     * Hides all tip parts, then starts the scanner. Cancel in the scanner closes the whole module,
     * and each QR read restarts the scanner and looks up the merchant. It reads selectedCardDao's
     * currency symbol, so it depends on initCardPickerView having found a card.
     */
    private void setUI() {
        tipContainer.setVisibility(View.GONE);
        if (sliderProgressWidget != null) sliderProgressWidget.setVisibility(View.GONE);
        lblTipAmount.setVisibility(View.GONE);
        numberInputWidget.setCurrencySign(selectedCardDao.getCurrencySymbol(), null);
        QRScannerView.ScannerDependencies dependencies = new QRScannerView.ScannerDependencies();
        dependencies.setContext(activity);
        dependencies.setFragment(this);
        dependencies.setCallback(new ScannerCallback() {
            @Override
            public void onCancel() {
                closeModule();
            }
        });
        scannerView.setScannerView(dependencies);
        scannerView.startScanning();
        dependencies.setListener(new QRCodeReaderView.OnQRCodeReadListener() {
            @Override
            public void onQRCodeRead(String scannedData, PointF[] pointF) {
                scannerView.onStart();
                fetchMerchantDetail(scannedData);
            }
        });
    }

    /**
     * Shows the typed-amount input for index 0 and the slider with its label for any other index.
     * When the typed tip already has text, continue is re-evaluated the same way as in the
     * toggle's delayed check.
     */
    private void showTipType(int tipFlag) {
        if (tipFlag == indexAmount) {
            numberInputWidget.setVisibility(View.VISIBLE);
            sliderProgressWidget.setVisibility(View.GONE);
            lblTipAmount.setVisibility(View.GONE);
            if (!BaseMethods.isNullOrEmptyString(numberInputWidget.getText())) {
                String tipEnteredValue = numberInputWidget.getText();
                if (selectedCardDao != null)
                    numberInputWidget.setCurrencySign(selectedCardDao.getCurrencySymbol(), "");

                btnContinue.setEnable(BaseMethods.isDouble(tipEnteredValue) && Double.parseDouble(tipEnteredValue) > 0.0 && !BaseMethods.isNullOrEmptyString(amountInputWidget.getText()));
            }
        } else {
            sliderProgressWidget.setVisibility(View.VISIBLE);
            lblTipAmount.setVisibility(View.VISIBLE);
            numberInputWidget.setVisibility(View.GONE);

        }
    }

    /**
     * Clears the back stack, including this fragment, to leave the QR flow.
     */
    public void closeModule() {
        clearBackStackInclusive(null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        initListeners();
        initCardPickerView();
        setUI();
        hideActionBar();
    }

    @Override
    public void onCardSelected(CardDao selectedCard) {
        super.onCardSelected(selectedCard);
        if (selectedCard != null) {
            selectedCardDao = selectedCard;
            cardVCUtilConfig.setCardData(selectedCardDao);
            CardVCUtil.renderCard(cardVCUtilConfig);
            CacheManager.getInstance().addWidgetData("currency_symbol", selectedCardDao.getCurrencySymbol());
            numberInputWidget.setCurrencySign(selectedCardDao.getCurrencySymbol(), null);
            resetTipContainer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate and is the same id that fetchMerchantDetail
        // jumps to after a successful scan.
        vc_id = QrPayment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_qr_payment, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        closeModule();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scannerView != null && scannerView.getVisibility() == View.VISIBLE) {
            hideActionBar();
            scannerView.onResume();
        } else {
            showActionBar();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 0 is passed to the scanner view; any other request code closes the module.
        if (requestCode == 0) {
            scannerView.onRequestPermissionsResult(requestCode, permissions, grantResults);

        } else {
            closeModule();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scannerView.getVisibility() == View.VISIBLE) {
            hideActionBar();
            if (scannerView != null) scannerView.onPause();
        } else {
            showActionBar();
        }
    }

    @Override
    public void onSegmentControlSelectorChanged(String widgetsource, int selectedIndex) {
        super.onSegmentControlSelectorChanged(widgetsource, selectedIndex);
        showTipType(selectedIndex);
        clearMandatoryWidgets();
        initMandatoryWidgets(llTipContainer);
        chkButtonWidgetsState();
        if (!BaseMethods.isNullOrEmptyString(amountInputWidget.getText())) {
            calculateTipAmount(selectedIndex == indexAmount ? indexAmount : indexPercentage);
            numberInputWidget.setCurrencySign(selectedCardDao.getCurrencySymbol(), null);
            baseModuleCallBack.addWidgetSharedData(PropertyId.MAX_VALUE.getPropertyId(),
                                                   amountInputWidget.getText());
            numberInputWidget.resetMinMaxValues();
        }
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // This runs when the fragment becomes visible after the jump made by fetchMerchantDetail.
        // The flag is reset to false before setMerchantInfo, so later visibility changes do not
        // apply the merchant again. If no stakeholder info is stored, the flag stays true and only
        // the action bar is shown.
        if (menuVisible && moduleContainerCallback.getSharedObjData(SCANNED_COMPLETED) != null && (boolean) moduleContainerCallback.getSharedObjData(SCANNED_COMPLETED)) {
            showActionBar();
            if (moduleContainerCallback.getSharedObjData(STAKEHOLDER_INFO) != null) {
                moduleContainerCallback.addSharedDataObj(SCANNED_COMPLETED, false);
                setMerchantInfo((QrMerchantDetailModel) moduleContainerCallback.getSharedObjData(STAKEHOLDER_INFO));
            }
        }

    }
}
