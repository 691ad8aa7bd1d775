package com.i2c.mcpcc.checkdeposit.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.checkdeposit.models.AttachmentModel;
import com.i2c.mcpcc.checkdeposit.models.CheckDepositInfo;
import com.i2c.mcpcc.checkdeposit.service.CheckDepositService;
import com.i2c.mcpcc.checkdeposit.servicesmodel.CheckDepositSM;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.ImageSelector;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.NumberInputWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * First screen of the check deposit (m_RemoteCheckDeposit): the card to deposit to, the check
 * amount and pictures of the front and back of the check. Continue hands them to
 * CheckDepositReview through the module container ("amount", the card under CardDao's simple name,
 * "frontAttachment" and "backAttachment"), which CheckDepositSM submits.
 */
public class CheckDeposit extends MCPBaseFragment implements ImageSelector.ImageSelectorCallback {

    private static final String AMOUNT = "amount";
    private static final String FRONT_ATTACHMENT = "frontAttachment";
    private static final String BACK_ATTACHMENT = "backAttachment";
    private static final String FILE_FORMATS = "$file_formats$";
    private static final String CARD_REFERENCE_NO = "requestBean.cardReferenceNo";

    private CardDao currentCard;
    private LinearLayout cardPickerLyt;
    private NumberInputWidget amountInput;
    private ImageWidget ivFront, ivBack;
    private LabelWidget lblEndorsement;
    private ButtonWidget btnContinue, btnCancel;
    /** The largest amount one deposit may carry, from the deposit info; empty when none is set. */
    private String loadFundsMaxParam;
    /** Which side ("frontAttachment" or "backAttachment") the open image selector fills. */
    private String selectedSide;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = CheckDeposit.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_check_deposit, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    private void initialize() {
        cardPickerLyt = contentView.findViewById(R.id.cardBg);
        lblEndorsement = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblEndorsement)).getWidgetView();
        amountInput = (NumberInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountInputWgt)).getWidgetView();
        amountInput.getEdInputField().addTextChangedListener(amtInputWatcher);
        ivFront = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivFront)).getWidgetView();
        ivBack = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivBack)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
    }

    private void setupListener() {
        btnContinue.setTouchListener(view -> handleNextScreen());
        btnCancel.setTouchListener(view -> onLeftButtonClicked());
        cardPickerLyt.setOnClickListener(view -> openCardPicker(currentCard, null, "showAllCardsWithoutPurses", ""));
        ivFront.setOnClickListener(view -> showImageSelector(FRONT_ATTACHMENT));
        ivBack.setOnClickListener(view -> showImageSelector(BACK_ATTACHMENT));
    }

    private final TextWatcher amtInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            manageContinueBtn();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
        if (card != null) {
            CardVCUtil.CardVCUtilConfiguration cardVCUtilConfiguration = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfiguration.setCardData(card);
            cardVCUtilConfiguration.setBaseFragment(CheckDeposit.this);
            cardVCUtilConfiguration.setCardContainerView(cardPickerLyt);
            cardVCUtilConfiguration.setCardVcId("CardPickerView");
            CardVCUtil.renderCard(cardVCUtilConfiguration);
            onCardChange(card);
        }
    }

    @Override
    public void onCardSelected(CardDao card) {
        super.onCardSelected(card);
        if (card != null) {
            CardVCUtil.updateCardView(cardPickerLyt, CardVCUtil.buildCardDataMap(card));
            onCardChange(card);
        }
    }

    /**
     * The deposit goes to the chosen card: it is kept for the review and submit, the amount starts
     * again at 0 in its currency and the card's deposit info (endorsement, limit, file types) is
     * fetched.
     */
    private void onCardChange(CardDao card) {
        currentCard = card;
        moduleContainerCallback.addSharedDataObj(CardDao.class.getSimpleName(), currentCard);
        amountInput.setAmountWithCurrencySign(currentCard.getCurrencySymbol(), currentCard.getCurrencyCode(), "0");
        fetchDepositInfo();
    }

    private void fetchDepositInfo() {
        Map<String, String> params = new ConcurrentHashMap<>();
        if (!BaseMethods.isNullOrEmptyString(currentCard.getCardReferenceNo())) {
            params.put(CARD_REFERENCE_NO, currentCard.getCardReferenceNo());
        }
        Call<ServerResponse<CheckDepositInfo>> call = AppManager.getServiceManager()
                .getService(CheckDepositService.class).fetchDepositInfo(params);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<CheckDepositInfo>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                hideProgressDialog();
                super.onError(responseCodes);
            }

            @Override
            protected void onSuccess(ServerResponse<CheckDepositInfo> response) {
                hideProgressDialog();
                CheckDepositInfo depositInfo = response.getResponsePayload();
                if (depositInfo == null) {
                    return;
                }
                loadFundsMaxParam = depositInfo.getLoadFundsMaxParam();
                if (!BaseMethods.isNullOrEmptyString(depositInfo.getEndorsementText())) {
                    lblEndorsement.setText(depositInfo.getEndorsementText());
                }
                // The image selector of CheckDepositSM offers the file types read from here.
                if (depositInfo.getConfigMap() != null && !BaseMethods.isNullOrEmptyString(depositInfo.getConfigMap().getChequeFileTypes())) {
                    CacheManager.getInstance().addWidgetData(FILE_FORMATS, depositInfo.getConfigMap().getChequeFileTypes());
                }
            }
        });
    }

    private void showImageSelector(String side) {
        selectedSide = side;
        AttachmentModel attachmentModel = new AttachmentModel();
        if (moduleContainerCallback.getSharedObjData(side) instanceof AttachmentModel) {
            attachmentModel = (AttachmentModel) moduleContainerCallback.getSharedObjData(side);
        }
        new CheckDepositSM().showImageSelector(new ImageSelector(), this, attachmentModel, this, null);
    }

    @Override
    public void onImageAttached(Bitmap bitmap, Bitmap serverBitmap, String imageName) {
        // The server copy is the one uploaded; the shown picture is the one the user took.
        AttachmentModel attachmentModel = new AttachmentModel(serverBitmap != null ? serverBitmap : bitmap);
        moduleContainerCallback.addSharedDataObj(selectedSide, attachmentModel);
        if (FRONT_ATTACHMENT.equals(selectedSide)) {
            ivFront.setBitmapImageCircular(bitmap);
        } else {
            ivBack.setBitmapImageCircular(bitmap);
        }
        manageContinueBtn();
    }

    @Override
    public void onDeleteImage(Bitmap bitmap, Object... args) {
        moduleContainerCallback.removeSharedDataObj(selectedSide);
        if (FRONT_ATTACHMENT.equals(selectedSide)) {
            ivFront.setBitmapImageCircular(null);
        } else {
            ivBack.setBitmapImageCircular(null);
        }
        manageContinueBtn();
    }

    @Override
    public void onDocFileAttached(Uri selectedUrilFile, String imageName) {
        moduleContainerCallback.addSharedDataObj(selectedSide, new AttachmentModel(selectedUrilFile));
        manageContinueBtn();
    }

    private boolean hasAttachment(String side) {
        return moduleContainerCallback.getSharedObjData(side) instanceof AttachmentModel
                && ((AttachmentModel) moduleContainerCallback.getSharedObjData(side)).isValid();
    }

    private double enteredAmount() {
        try {
            return Double.parseDouble(amountInput.getInputText());
        } catch (NumberFormatException | NullPointerException exception) {
            return 0;
        }
    }

    /** Continue needs a card, an amount above 0 and both sides of the check. */
    private void manageContinueBtn() {
        btnContinue.setEnable(currentCard != null && enteredAmount() > 0
                && hasAttachment(FRONT_ATTACHMENT) && hasAttachment(BACK_ATTACHMENT));
    }

    private void handleNextScreen() {
        if (currentCard == null || enteredAmount() <= 0 || !hasAttachment(FRONT_ATTACHMENT) || !hasAttachment(BACK_ATTACHMENT)) {
            return;
        }
        // An amount above the card's deposit limit is not sent; the limit goes into the message.
        if (!BaseMethods.isNullOrEmptyString(loadFundsMaxParam)) {
            try {
                if (enteredAmount() > Double.parseDouble(loadFundsMaxParam)) {
                    CacheManager.getInstance().addWidgetData("$maxLimit$", loadFundsMaxParam);
                    showErrorDialogueBox(BaseMethods.getMessages(activity, "918001"));
                    return;
                }
            } catch (NumberFormatException exception) {
                BaseMethods.debugLogE("NumberFormatException", exception.getMessage());
            }
        }
        moduleContainerCallback.addData(AMOUNT, amountInput.getInputText());
        moduleContainerCallback.goNext();
    }
}
