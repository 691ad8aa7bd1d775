/*
 * Collects the amount and nickname for a new MovoCoin, lets the user choose the funding card, and
 * prepares the data for the review screen. A card arrives through onCardLoad or onCardSelected and
 * is kept both in defaultCard and as the shared object CardDao, which setMenuVisibility reads back
 * on every show. Continue, only while a card is set, asks the server for the service fee for that
 * card. On success the entered values, the fee and their sum are written to shared widget data and
 * container data, and control jumps to MovoCoinCreateReview. Cancel and the left navigation button
 * return to MovoCoinMain.
 */
package com.i2c.mcpcc.movocoin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.movocoin.network.MovoCoinApi;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;

import java.util.Calendar;

import retrofit2.Call;

/**
 * Fragment to display Add Movo coin page
 */
public class MovoCoinCreate extends DynamicFormFragment {

    /**
     * Service identifier sent together with the card reference when asking for the fee.
     */
    private static final String SERVICE_ID = "NEW_GCARD_PO";
    /**
     * These four tags must match the view tags of widgets in the dynamic form, because initView
     * finds each widget by tag inside dynamicFormLayout.
     */
    private static final String TAG_LBL_AMOUNT = "2";
    private static final String TAG_LBL_COIN_NICK = "3";
    private static final String TAG_BTN_CONTINUE = "4";
    private static final String TAG_BTN_CANCEL = "5";

    /**
     * Funding card. It is null until a card is loaded or selected, and while it is null Continue
     * sends nothing.
     */
    private CardDao defaultCard;
    private LinearLayout cardBg;
    private BaseWidgetView tvAddCoinAmount;
    private BaseWidgetView tvAddCoinNickName;

    /**
     * API call to fetch service fee for specific card
     *
     * @param cardReferenceNo card reference Number
     */
    private void onRetrieveServiceFee(String cardReferenceNo) {
        Call<ServerResponse<String>> call = AppManager.getServiceManager().getService(MovoCoinApi.class)
                .retrieveServiceFee(cardReferenceNo, SERVICE_ID);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {


            @Override
            protected void onError(ResponseCodes errorResponse) {
                super.onError(errorResponse);

                MovoCoinCreate.this.hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> serverResponse) {
                MovoCoinCreate.this.hideProgressDialog();

                // The fee payload is stored as display text and is also parsed as a number below,
                // so it must be valid for Double.parseDouble.
                String feeAmout = serverResponse.getResponsePayload();

                // Builds the card line for the review screen: the nickname, the platform line
                // separator, then the masked card number, a space and the currency code.
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE_FROM_CARD_REVIEW.getValue(), defaultCard.getNickName() + System.getProperty("line.separator") + defaultCard.getMaskedCardNo() + " " + defaultCard.getCurrencyCode());
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE__COIN_NAME_REVIEW.getValue(), ((DefaultInputWidget) tvAddCoinNickName.getWidgetView()).getText());
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_CREATE_TRANSDATE_REVIEW.getValue(), Methods.formatDisplayDate(Calendar.getInstance(), getActivity()));
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_AMOUNT_REVIEW.getValue(), ((DefaultInputWidget) tvAddCoinAmount.getWidgetView()).getText());
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_FEE_REVIEW.getValue(), feeAmout);

                // The debit total is amount plus fee. For example, amount text 10.5 and fee 1.25
                // give 11.75, which is stored as the string "11.75".
                Double totalAmount = (Double.parseDouble(
                        ((DefaultInputWidget) tvAddCoinAmount.getWidgetView()).getText())) + (Double.parseDouble(feeAmout));
                baseModuleCallBack.addWidgetSharedData(WidgetSource.MOVOCOIN_DEBIT_AMOUNT_REVIEW.getValue(), totalAmount.toString());

                // Amount and nickname also go into container data under the same keys, because
                // MovoCoinCreateReview reads them from there to build the create request.
                moduleContainerCallback.addData(WidgetSource.MOVOCOIN_AMOUNT_REVIEW.getValue(), ((DefaultInputWidget) tvAddCoinAmount.getWidgetView()).getText());
                moduleContainerCallback.addData(WidgetSource.MOVOCOIN_CREATE__COIN_NAME_REVIEW.getValue(), ((DefaultInputWidget) tvAddCoinNickName.getWidgetView()).getText());
                // Currency code and symbol are written to the cache's widget data, with an empty
                // string whenever the helper reports the text as empty.
                CacheManager.getInstance().addWidgetData("currency_code",
                        BaseMethods.isNullOrEmptyString(String.valueOf(defaultCard.getCurrencyCode())) ?
                                "" : String.valueOf(defaultCard.getCurrencyCode()));

                CacheManager.getInstance().addWidgetData("currency_symbol",
                        (BaseMethods.isNullOrEmptyString(String.valueOf(defaultCard.getCurrencySymbol())) ?
                                "" : String.valueOf(defaultCard.getCurrencySymbol())));

                // The jump comes last, so every review value is already written when the review
                // screen becomes visible.
                moduleContainerCallback.jumpTo(MovoCoinCreateReview.class.getSimpleName());
            }
        });
    }

    /**
     * Runs after setManualDataFL in onActivityCreated and needs dynamicFormLayout to already hold
     * the tagged widgets; a missing tag leaves a null view for the casts below.
     */
    private void initView() {
        cardBg = (LinearLayout) contentView.findViewById(R.id.card_view);
        cardBg.setOnClickListener(mBtnCardClickListener);

        tvAddCoinAmount = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LBL_AMOUNT);
        tvAddCoinNickName = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_LBL_COIN_NICK);

        BaseWidgetView btnContinue = dynamicFormLayout.findViewWithTag(TAG_BTN_CONTINUE);
        ((ButtonWidget) btnContinue.getWidgetView()).setTouchListener(continueBtnClickListener);

        BaseWidgetView btnCancel = dynamicFormLayout.findViewWithTag(TAG_BTN_CANCEL);
        ((ButtonWidget) btnCancel.getWidgetView()).setTouchListener(cancelBtnClickListener);

    }

    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the card picker with the current card and the showAllCards option.
            openCardPicker(defaultCard, null, "showAllCards","");

        }
    };

    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {

            if (defaultCard != null) {
                onRetrieveServiceFee(defaultCard.getCardReferenceNo());
            }
        }
    };
    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View view) {
            moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setManualDataFL(R.id.llMain);
        initView();

        initMandatoryWidgets();

    }

    /**
     * Adds one rule to the base mandatory check: the amount text must not be empty. If the base
     * check fails the result is false, and if it passes, an empty amount still yields false.
     */
    @Override
    protected boolean buttonWgtCheckMandatoryFields() {
        boolean isMandatoryFieldFilled = super.buttonWgtCheckMandatoryFields();

        return isMandatoryFieldFilled ? !BaseMethods.isNullOrEmptyString(
                ((DefaultInputWidget) tvAddCoinAmount.getWidgetView()).getText()) : isMandatoryFieldFilled;
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_add_movo_coin;
    }

    @Override
    protected String getVCID() {
        return MovoCoinCreate.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MovoCoinCreate.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(MovoCoinMain.class.getSimpleName());

        return true;
    }

    /**
     * A card loaded by the base class goes through the same path as one the user selects.
     */
    @Override
    public void onCardLoad(CardDao dao) {
        super.onCardLoad(dao);

        onCardSelected(dao);
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);

        // The card is also stored as a shared object, so the review screen and this screen's
        // setMenuVisibility read the same card; a null card is stored as well, but nothing is
        // rendered for it.
        defaultCard = cardDao;
        moduleContainerCallback.addSharedDataObj("CardDao", defaultCard);
        if (defaultCard != null){
            CardVCUtil.renderCardFromDao(defaultCard,cardBg,R.layout.vc_widget_card_picker, this, "CardPickerView");
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), MovoCoinCreate.class.getSimpleName());
            // Re-reads the shared card on every show and overwrites defaultCard, so the card
            // rendered here and used for the fee request is the one last put into shared data.
            defaultCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            if (defaultCard != null){
                CardVCUtil.renderCardFromDao(defaultCard,cardBg,R.layout.vc_widget_card_picker, this, "CardPickerView");
            }
        }
    }
}
