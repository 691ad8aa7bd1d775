/*
 * Shows the final summary of a plastic card order and submits it. Each time the fragment becomes
 * visible, setMenuVisibility reads the selected card, the shipping choice and the fees from the
 * module container's shared data. It then builds the dynamic summary forms, fetches the card
 * design image and fills in the fee and total labels. Continue sends the order through one of two
 * OrderPlasticCardApi calls, chosen by the direct_to_review_screen flag. On success it puts name,
 * masked number, balance and status into shared data and jumps to OrderPlasticCardSuccessVC, which
 * also reuses the image bytes stored here under plastic_card_image.
 */
package com.i2c.mcpcc.orderplasticcard.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.p1.orderplasticcard.OrderPlasticCardApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderplasticcard.response.DefaultCardDesignDAO;
import com.i2c.mcpcc.orderplasticcard.response.processPlasticCardResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;


import retrofit2.Call;

public class OrderPlasticCardReview extends MCPBaseFragment {
    /**
     * Bound to the continueBtn widget; a tap submits the order through processOrderPlasticCard.
     */
    private ButtonWidget conitueButton;
    private ButtonWidget cancelButton;
    private ImageWidget plasticCardImage;
    private CardDao selected_card;

    private LinearLayout cardDesignDetailDynamicView;
    private LinearLayout billingDetailDynamicView;
    private LabelWidget shippingMethodValue;
    /**
     * The fee and total widgets are kept as BaseWidgetView wrappers rather than unwrapped labels,
     * because redrawWidget is called on the wrapper before the inner LabelWidget gets its amount.
     */
    BaseWidgetView shippingFeeValue;

    /**
     * View-controller ids whose stored properties are loaded from the Room database to build the
     * summary forms.
     */
    private static final String DYNAIMIC_FORM_BILLING_SUMMARY_VC = "OrderPlasticBillingDetailsView";
    private static final String DYNAIMIC_FORM_SHIPPING_SUMMARY_VC = "OrderPlasticShippingDetailsView";

    private LabelWidget app_name;
    BaseWidgetView cardFeeAmount;
    BaseWidgetView totalValue;

    /**
     * shippingId, postageFee and shippingMethodFee hold the raw shared strings and are read again
     * every time the screen becomes visible, so they always match the latest choices on the order
     * form.
     */
    private String shippingId;
    private String postageFee;
    private String shippingMethodFee;
    /**
     * Null until the first visible call to setMenuVisibility; onLeftButtonClicked and
     * processOrderPlasticCard unbox it, so both rely on that call having happened first.
     */
    private Boolean directToReviewScreen;
    private Boolean sameAsPrimary;

    public OrderPlasticCardReview() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set when the base fragment's
        // onCreate runs.
        vc_id = OrderPlasticCardReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.order_plastic_card_review, container, false);
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // All the loading below uses views bound in initUi, so it relies on onActivityCreated
        // having run before the fragment is shown.
        if (menuVisible) {
            moduleContainerCallback.handleNavigationWidget(true);
            moduleContainerCallback.updateParentNavigation(activity, OrderPlasticCardReview.class.getSimpleName());
            this.selected_card = (CardDao) moduleContainerCallback.getSharedObjData("selected_card");
            this.sameAsPrimary = (Boolean) moduleContainerCallback.getSharedObjData("same_as_priamry");
            this.shippingId = moduleContainerCallback.getWidgetSharedData("selectedShippingKey");
            this.postageFee = moduleContainerCallback.getWidgetSharedData("postageFee");
            this.shippingMethodFee = moduleContainerCallback.getWidgetSharedData("selectedShippingFee");
            // Only a value equal to "Y", ignoring case, turns on the direct flow; a missing flag
            // or any other value gives false.
            if (moduleContainerCallback.getWidgetSharedData("direct_to_review_screen") != null && "Y".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("direct_to_review_screen"))) {
                this.directToReviewScreen = true;
            } else {
                this.directToReviewScreen = false;
            }
            // The shipping summary form is built into billingDetailDynamicView every time,
            // whatever the flags say.
            setDynamicView(DYNAIMIC_FORM_SHIPPING_SUMMARY_VC, billingDetailDynamicView);
            setBillingDetailsVisibility();
            setValues();
        }
    }

    private void setBillingDetailsVisibility() {
        // The section is hidden when is_shipping_editable is "N" or the direct flow is on; a
        // missing value does not match "N", so the billing summary form is then built into
        // cardDesignDetailDynamicView.
        if ("N".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("is_shipping_editable")) || directToReviewScreen) {
            containerShippingInfo.setVisibility(View.GONE);
        } else {
            setDynamicView(DYNAIMIC_FORM_BILLING_SUMMARY_VC, cardDesignDetailDynamicView);
        }
    }

    BaseWidgetView containerShippingInfo;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
    }

    @Override
    public boolean onLeftButtonClicked() {
        // In the direct flow, back leaves the way the user came; otherwise it jumps to the
        // OrderPlasticCard form. Returning true marks the click as handled.
        if (directToReviewScreen) {
            this.onBackPressed();
        } else {
            moduleContainerCallback.jumpTo(OrderPlasticCard.class.getSimpleName());
        }
        return true;
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
    }


    /**
     * Each widget sits inside a BaseWidgetView wrapper, and getWidgetView unwraps it to the
     * concrete widget; the listeners are attached once here, after the buttons are bound.
     */
    private void initUi() {
        cardDesignDetailDynamicView = contentView.findViewById(R.id.cardDesignDetailDynamicView);
        containerShippingInfo = contentView.findViewById(R.id.containerShippingInfo);
        billingDetailDynamicView = contentView.findViewById(R.id.billingDetailDynamicView);
        conitueButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.continueBtn)).getWidgetView();
        cancelButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.cancelBtn)).getWidgetView();
        plasticCardImage = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.plasticCardImage)).getWidgetView();
        shippingMethodValue = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.shippingMethodValue)).getWidgetView();
        shippingFeeValue = contentView.findViewById(R.id.shippingFeeValue);
        app_name = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.appName)).getWidgetView();
        cardFeeAmount = contentView.findViewById(R.id.cardFeeAmount);
        totalValue = contentView.findViewById(R.id.totalValue);

        setupItemListeners();

    }

    private void setDynamicView(String vc_value, LinearLayout linearLayout) {
        // Loads the stored properties for vc_value through an awaiting Room call, sorts them and
        // fills the layout with the widgets they describe.
        Methods.populateDynamicWidgets(this, linearLayout, Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_value)), baseModuleCallBack, true, 1);

    }

    private void setValues() {

        // With no selected card, the image fetch, the labels and the total are all skipped, so the
        // widgets keep whatever they showed before.
        if (selected_card != null) {
            getCardImage();
        // The postage fee is shown as stored unless it is empty or exactly "0.0"; in both of those
        // cases the label shows "0.0" instead.
        if(!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("postageFee")) && !"0.0".equalsIgnoreCase(moduleContainerCallback.getWidgetSharedData("postageFee"))){
            cardFeeAmount.redrawWidget();
            ((LabelWidget)cardFeeAmount.getWidgetView()).setAmountText(selected_card.getCurrencyCode(), selected_card.getCurrencySymbol(), moduleContainerCallback.getWidgetSharedData("postageFee"));
        }
        else {
            cardFeeAmount.redrawWidget();
            ((LabelWidget)cardFeeAmount.getWidgetView()).setAmountText(selected_card.getCurrencyCode(), selected_card.getCurrencySymbol(),  "0.0");
        }

        app_name.setText(getString(R.string.app_name)+" Plastic Card");
        shippingMethodValue.setText(moduleContainerCallback.getWidgetSharedData("selectedShipping"));

        // An empty shipping fee is shown as "0.0". With a fee present, the widget is redrawn only
        // if its label already has text.
        if (!BaseMethods.isNullOrEmptyString(shippingMethodFee)) {
            if (!BaseMethods.isNullOrEmptyString(((LabelWidget)shippingFeeValue.getWidgetView()).getText())) {
                shippingFeeValue.redrawWidget();
            }
            ((LabelWidget)shippingFeeValue.getWidgetView()).setAmountText(selected_card.getCurrencyCode(), selected_card.getCurrencySymbol(), shippingMethodFee);
        } else{
            shippingFeeValue.redrawWidget();
            ((LabelWidget)shippingFeeValue.getWidgetView()).setAmountText(selected_card.getCurrencyCode(), selected_card.getCurrencySymbol(), "0.0");
        }
            ((LabelWidget) totalValue.getWidgetView()).setAmountText("");

            calculateAndSetTotalFee();
        }
    }

    private void calculateAndSetTotalFee() {
        // There are four cases. Only postage present shows postage; only shipping present shows
        // shipping; both present shows their sum; neither present sets nothing and the total stays
        // blank.
        if (BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("selectedShippingFee")) || BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("postageFee"))) {
            if (BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("selectedShippingFee")) && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("postageFee"))) {
                if (!BaseMethods.isNullOrEmptyString(((LabelWidget)totalValue.getWidgetView()).getText())) {
                    totalValue.redrawWidget();
                }
                ((LabelWidget)totalValue.getWidgetView()).setAmountText(selected_card.getCurrencyCode(), selected_card.getCurrencySymbol(), moduleContainerCallback.getWidgetSharedData("postageFee"));
            } else if (!BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("selectedShippingFee")) && BaseMethods.isNullOrEmptyString(moduleContainerCallback.getWidgetSharedData("postageFee"))) {
                if (!BaseMethods.isNullOrEmptyString(((LabelWidget)totalValue.getWidgetView()).getText())) {
                    totalValue.redrawWidget();
                }
                ((LabelWidget)totalValue.getWidgetView()).setAmountText(selected_card.getCurrencyCode(), selected_card.getCurrencySymbol(), moduleContainerCallback.getWidgetSharedData("selectedShippingFee"));
            }
        } else {
            // Example: a shipping fee of "5.0" and postage of "2.5" give 7.5, shown as "7.5". A
            // fee string that is not a number makes parseDouble throw NumberFormatException.
            Double totalFee = Double.parseDouble(moduleContainerCallback.getWidgetSharedData("selectedShippingFee")) + Double.parseDouble(moduleContainerCallback.getWidgetSharedData("postageFee"));
            if (!BaseMethods.isNullOrEmptyString(((LabelWidget)totalValue.getWidgetView()).getText())) {
                totalValue.redrawWidget();
            }
            // A sum of zero prints as "0.0" and takes the else branch, which redraws the widget
            // and shows "0.0".
            if (String.valueOf(totalFee) != null && !"0.0".equalsIgnoreCase(String.valueOf(totalFee))) {
                ((LabelWidget)totalValue.getWidgetView()).setAmountText(selected_card.getCurrencyCode(), selected_card.getCurrencySymbol(), String.valueOf(totalFee));
            } else {
                totalValue.redrawWidget();
                ((LabelWidget)totalValue.getWidgetView()).setAmountText(selected_card.getCurrencyCode(), selected_card.getCurrencySymbol(), "0.0");
            }
        }

    }

    private void setupItemListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel abandons the order by clearing the back stack through the base fragment's
                // helper.
                clearBackStackInclusive(null);
            }
        });

        conitueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processOrderPlasticCard();
            }
        });
    }

    private void getCardImage() {
        // Fetches the default design for the selected card's reference number. The progress dialog
        // shown before the call is hidden again in both callbacks.
        OrderPlasticCardApi userServices = AppManager.getServiceManager().getService(OrderPlasticCardApi.class);
        Call<ServerResponse<DefaultCardDesignDAO>> loginCall = userServices.fetchCardDefaultDesignDetails(selected_card.getCardReferenceNo());
        showProgressDialog();
        loginCall.enqueue(new RetrofitCallback<ServerResponse<DefaultCardDesignDAO>>(activity) {
            @Override
            protected void onError(ResponseCodes arg1) {
                hideProgressDialog();
                super.onError(arg1);
            }

            @Override
            protected void onSuccess(ServerResponse<DefaultCardDesignDAO> defaultCardDesignDAOServerResponse) {
                hideProgressDialog();
                if (defaultCardDesignDAOServerResponse != null && defaultCardDesignDAOServerResponse.getResponsePayload() != null && defaultCardDesignDAOServerResponse.getResponsePayload().getDefaultCardDesign() != null) {
                    setCardDesign(defaultCardDesignDAOServerResponse.getResponsePayload().getDefaultCardDesign().getCardDesignImage());
                    // The image bytes are kept in shared data so that OrderPlasticCardSuccessVC
                    // can show the same design without a second request.
                    moduleContainerCallback.addSharedDataObj("plastic_card_image", defaultCardDesignDAOServerResponse.getResponsePayload().getDefaultCardDesign().getCardDesignImage());
                } else {
                    // When there is no design, both the card image and the app name label are
                    // hidden.
                    setCardDesign(null);
                    app_name.setVisibility(View.GONE);
                }
            }
        });
    }

    private void processOrderPlasticCard() {


        OrderPlasticCardApi userServices = AppManager.getServiceManager().getService(OrderPlasticCardApi.class);

        // The direct flow calls the no-address endpoint, which gets no shipping id, address or
        // fees. Otherwise the full address from the selected card is sent along with shippingId
        // and both fee strings. Both calls pass the card program id in two positions.
        Call<ServerResponse<processPlasticCardResponse>> loginCall = directToReviewScreen ? userServices.processOrderPlasticCardNoAddress(
                selected_card.getFirstName(), selected_card.getLastName(),
                selected_card.getEmail(), selected_card.getMoibleNo(),selected_card.getCardProgramId(),
                selected_card.getCardProgramId(), sameAsPrimary, selected_card.getCardReferenceNo()): userServices.processOrderPlasticCard(shippingId,
                selected_card.getFirstName(), selected_card.getLastName(),
                selected_card.getEmail(), selected_card.getMoibleNo(), selected_card.getAddress1(),selected_card.getAddress2(),
                selected_card.getCity(), selected_card.getState(), selected_card.getCountry(), selected_card.getZipCode(),
                shippingMethodFee, postageFee, selected_card.getCardProgramId(), selected_card.getCardProgramId(), sameAsPrimary, selected_card.getCardReferenceNo());

        showProgressDialog();
        loginCall.enqueue(new RetrofitCallback<ServerResponse<processPlasticCardResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes arg1) {
                hideProgressDialog();
                super.onError(arg1);
            }

            @Override
            protected void onSuccess(ServerResponse<processPlasticCardResponse> defaultCardDesignDAOServerResponse) {
                hideProgressDialog();
                // A null response or payload leaves the user on this screen with only the dialog
                // dismissed.
                if (defaultCardDesignDAOServerResponse != null && defaultCardDesignDAOServerResponse.getResponsePayload() != null) {
                    String cardBalance = defaultCardDesignDAOServerResponse.getResponsePayload().getCardBalance();
                    String cardHolder = defaultCardDesignDAOServerResponse.getResponsePayload().getNameOnCard();
                    String halfMaskCardNo = defaultCardDesignDAOServerResponse.getResponsePayload().getHalfMaskCardNo();
                    baseModuleCallBack.addWidgetSharedData("cardHolderName", cardHolder);
                    // Only the last six characters of the half-masked number are kept; a string
                    // shorter than six makes substring throw StringIndexOutOfBoundsException.
                    baseModuleCallBack.addWidgetSharedData("card.maskedCardNo", halfMaskCardNo.substring(halfMaskCardNo.length() - 6));
                    baseModuleCallBack.addWidgetSharedData("card.balance", cardBalance);
                    // The status abbreviation is fixed at "IN TRANSIT" and does not come from the
                    // response.
                    baseModuleCallBack.addWidgetSharedData("card.statusAbrv", "IN TRANSIT");
                    moduleContainerCallback.jumpTo(OrderPlasticCardSuccessVC.class.getSimpleName());
                }
            }
        });
    }

    private void setCardDesign(byte[] image) {
        Bitmap bitmapCardDesign = null;
        // Null bytes hide the image. Bytes that decode to no bitmap leave the widget as it was.
        if (image != null) {
            bitmapCardDesign = BaseMethods.byteArrayToBitmap(image, getContext());
            if (bitmapCardDesign != null) {
                plasticCardImage.setBitmapImage(bitmapCardDesign);
            }

        } else {
            plasticCardImage.setVisibility(View.GONE);
        }
    }
}
