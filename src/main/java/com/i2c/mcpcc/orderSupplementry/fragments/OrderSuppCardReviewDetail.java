/*
 * Shows the review step of a supplementary card order and submits the order. When the page becomes
 * visible it reloads the screen info and selected card from the module container, builds the
 * dynamic summary widgets, works out the total fee and fetches the terms content once. Turning the
 * terms toggle on posts the user's opt-in, and only a successful post lets Continue through.
 * Continue then collects the values that earlier steps stored in the widget shared data into a
 * request map, sends the order, stores the returned reference and card number, and jumps to the
 * success page.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.suppcard.service.OrderSupplementaryCardService;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkType;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
import com.i2c.mcpcc.orderSupplementry.model.IdentificationType;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.orderSupplementry.model.SupplementaryCardType;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.suplementrycard.response.OrderSupplementaryCardResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements DataFetcherCallback so that the terms HTML widget, initialised with this fragment,
 * can call back into onDataFetched when the user opens the terms content.
 */
public class OrderSuppCardReviewDetail extends MCPBaseFragment implements DataFetcherCallback {

    /**
     * Name of the view-controller property set that setDynamicView loads from the local database
     * to build the summary widgets inside cardDesignDetailDynamicView.
     */
    private static final String DYNAIMIC_FORM_AMOUNT_SUMMARY_VC = "OrderSuppCardInfoReview";
    private LinearLayout cardDesignDetailDynamicView;
    private LinearLayout shippingMethodFeeLayout;
    private LinearLayout shippingMethodTitleLayout;
    private ToggleBtnWgt toggleTermsCondition;
    private BaseWidgetView cardDesignFee;
    private BaseWidgetView cardDesignDetail;
    private BaseWidgetView shippingMethodTitle;
    private BaseWidgetView shippingMethodFee;
    private BaseWidgetView lblTotalFee;
    private BaseWidgetView shippingMethodFeeSeprator;
    private BaseWidgetView shippingMethodTitleSeprator;
    private ImageWidget cardDesignImage;
    private HTMLWidget termsConditionWidget;
    /**
     * Terms response from the last successful fetch. It stays null until then, and while it is
     * null submitTermAndCondition does nothing, so the toggle cannot turn acceptTermsAndCondition
     * on.
     */
    private TermsConditionResponse termsConditions;
    /**
     * Holds at most one entry, keyed "a-PDF", "a-HTML" or "a-URL" according to the form of terms
     * content the server returned. onDataFetched looks up the key the widget hands back in this
     * map.
     */
    private Map<String, Object> termDataArray;
    private CardDao selectedCard;
    private OrderSuppScreenResponse screenResponse;
    /**
     * Set true only in the success callback of the opt-in request and set false when the toggle is
     * switched off. The Continue listener checks it before it sends the order.
     */
    private boolean acceptTermsAndCondition;
    /**
     * Sum of the card design fee and the shipping fee. setStaticData recomputes it from zero each
     * time the page is shown.
     */
    private Double totalFee = 0.00;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        vc_id = OrderSuppCardReviewDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and is kept in contentView.
        // onActivityCreated and setMenuVisibility read it, and setMenuVisibility treats null as
        // "view not built yet".
        contentView = inflater.inflate(R.layout.order_supp_card_detail_review_info, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Plain layouts and BaseWidgetView wrappers are kept as found. For the image, terms and
        // toggle widgets the inner widget is unwrapped with getWidgetView, because their specific
        // setters are needed.
        cardDesignDetailDynamicView = contentView.findViewById(R.id.cardDesignDetailDynamicView);
        shippingMethodFeeLayout = contentView.findViewById(R.id.shippingMethodFeeLayout);
        shippingMethodTitleLayout = contentView.findViewById(R.id.shippingMethodTitleLayout);
        cardDesignImage = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.cardDesignImage)).getWidgetView();
        cardDesignFee = contentView.findViewById(R.id.cardDesignFee);
        cardDesignDetail = contentView.findViewById(R.id.cardDesignDetail);
        shippingMethodTitle = contentView.findViewById(R.id.shippingMethodTitle);
        shippingMethodFeeSeprator = contentView.findViewById(R.id.shippingMethodFeeSeprator);
        shippingMethodTitleSeprator = contentView.findViewById(R.id.shippingMethodTitleSeprator);
        shippingMethodFee = contentView.findViewById(R.id.shippingMethodFee);
        lblTotalFee = contentView.findViewById(R.id.lblTotalFee);

        termsConditionWidget = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.termsConditionWidget)).getWidgetView();
        toggleTermsCondition = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.toggleTermsCondition)).getWidgetView();

        ((ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.bankToCardReviewContinueBtn)).getWidgetView())).setTouchListener(continueBtnClickListener);
        ((ButtonWidget) (((BaseWidgetView) contentView.findViewById(R.id.bankToCardReviewCancelBtn)).getWidgetView())).setTouchListener(cancelBtnClickListener);

        // Checking the toggle only starts the opt-in request, and the flag turns true once the
        // server answers with success. Unchecking clears the flag at once, with no server call.
        if (null != toggleTermsCondition) {
            toggleTermsCondition.setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean isChecked) {
                    if (isChecked) {
                        submitTermAndCondition();
                    } else {
                        acceptTermsAndCondition = false;
                    }
                }
            });
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back navigation returns to the previous step in the module container. Returning true
        // reports the click as handled.
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs each time this page becomes the visible one in the container. Screen info and the
        // card are re-read here so that changes made on earlier steps show in the summary and in
        // the request.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), OrderSuppCardReviewDetail.class.getSimpleName());
            screenResponse = (OrderSuppScreenResponse) moduleContainerCallback.getSharedObjData("screenInfoBeanList");
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            // If the view has not been created yet, nothing is drawn or fetched. The work is
            // repeated on the next visible call.
            if (contentView != null) {
                setDynamicView(DYNAIMIC_FORM_AMOUNT_SUMMARY_VC, cardDesignDetailDynamicView);
                setStaticData();
                // The toggle is shown as off on every visit, so acceptance has to be given again
                // before Continue is used.
                toggleTermsCondition.setState(false);
                // Terms are fetched only while no response is held. A failed fetch leaves
                // termsConditions null, so the next visit tries again.
                if (termsConditions == null) {
                    fetchTermAndCondition();
                }
            }
        }
    }

    /**
     * Builds a flat string map of "orderSuppCardInfo."-prefixed fields from the widget shared data
     * and enqueues the order call. It dereferences the shared card program, the card link type and
     * selectedCard without null checks, so all three must already be set. The caller shows the
     * progress dialog, and both callbacks hide it.
     */
    private void sendOrderSuplementryCardRequest() {
        CardProgram cardProgram = (CardProgram) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.mblCardProgram");
        OrderSupplementaryCardService orderSupplementaryCardService = MCPAppManager.getServiceManager().getService(OrderSupplementaryCardService.class);
        HashMap<String, String> params = new HashMap<>();
        // If the program shows the identification step but no identification type was stored, the
        // else branch below overwrites this "Y" with "N".
        if (cardProgram.getShowIdentificationStep()) {
            params.put("orderSuppCardInfo.identificationStepAvailable", "Y");
        }
        // The stored type code is compared with the three IdentificationType codes and sent as
        // "SSN", "DL" or "FI". A code that matches none of them adds no identification fields. The
        // SSN fields are added only when present, but the licence and foreign-ID fields are put
        // even when the lookup returns null, which HashMap accepts.
        if (baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblIdentificationType") != null) {
            if (IdentificationType.SOCIAL_SECURITY_NUMBER.getCode().equalsIgnoreCase(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblIdentificationType"))) {
                params.put("orderSuppCardInfo.mblIdentificationType", "SSN");
                if (baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblSocialSecurityNo") != null)
                    params.put("orderSuppCardInfo.mblSocialSecurityNo", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblSocialSecurityNo"));
                if (baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblConfirmSSN") != null)
                    params.put("orderSuppCardInfo.mblConfirmSSN", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblConfirmSSN"));
            } else if (IdentificationType.DRIVER_LICENSE.getCode().equalsIgnoreCase(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblIdentificationType"))) {
                params.put("orderSuppCardInfo.mblIdentificationType", "DL");
                params.put("orderSuppCardInfo.mblDriversLicense", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblDriversLicense"));
                params.put("orderSuppCardInfo.mblConfirmDriversLicense", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblConfirmDriversLicense"));
                params.put("orderSuppCardInfo.mblDriversLicenseState", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblDriversLicenseState"));
            } else if (IdentificationType.FOREIGN_ID.getCode().equalsIgnoreCase(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblIdentificationType"))) {
                params.put("orderSuppCardInfo.mblIdentificationType", "FI");
                params.put("orderSuppCardInfo.mblForeignId", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblForeignId"));
                params.put("orderSuppCardInfo.mblForeignIdType", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblForeignIdType"));
                params.put("orderSuppCardInfo.mblForeignIdCountry", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblForeignIdCountry"));
            }
        } else {
            params.put("orderSuppCardInfo.identificationStepAvailable", "N");
        }
        // The card reference number and the card program ID go into every request. The optional
        // fields that follow are added only when they are non-empty.
        params.put("orderSuppCardInfo.cardReferenceNo", selectedCard.getCardReferenceNo());
        params.put("orderSuppCardInfo.mblCardProgram", cardProgram.getCardProgId());
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblAccessCode"))) {
            params.put("orderSuppCardInfo.mblAccessCode", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblAccessCode"));
        }
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.shipMethod"))) {
            params.put("orderSuppCardInfo.shipMethod", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.shipMethod"));
        }

        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.cardDesignId"))) {
            params.put("orderSuppCardInfo.cardDesignId", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.cardDesignId"));
        }
        // Used as the default when no same-as-primary choice was stored. It is also read further
        // down to decide whether the shipping address is sent.
        String addressSameAsPrimary = "Y";
        // The link type is read from shared objects and dereferenced directly. Its link ID decides
        // both the personal-details block and the address rule below.
        CardLinkType cardLinkType = (CardLinkType) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.cardLinkType");
        if (!BaseMethods.isNullOrEmptyString(cardLinkType.getLinkId())) {
            params.put("orderSuppCardInfo.cardLinkType", cardLinkType.getLinkId());
        }

        // Personal details go only for link types other than backup. First name, last name and
        // email are put unconditionally, possibly as null, while the other fields are added only
        // when non-empty.
        if (!SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType.getLinkId())) {
            params.put("orderSuppCardInfo.mblFirstName", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblFirstName"));
            params.put("orderSuppCardInfo.mblLastName", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblLastName"));
            params.put("orderSuppCardInfo.mblEmail", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblEmail"));
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblHomePhone"))) {
                params.put("orderSuppCardInfo.mblHomePhone", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblHomePhone"));
            }
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.gender"))) {
                params.put("orderSuppCardInfo.mblGender", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.gender"));
            }
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblMiddleName"))) {
                params.put("orderSuppCardInfo.mblMiddleName", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblMiddleName"));
            }
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblMobilePhone"))) {
                params.put("orderSuppCardInfo.mblMobilePhone", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblMobilePhone"));
            }

            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblDateOfBirth"))) {
                params.put("orderSuppCardInfo.mblDateOfBirth", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblDateOfBirth"));
            }
        }
        // Relationship is sent for every link type, backup included, whenever a value was stored.
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblRelationship"))) {
            params.put("orderSuppCardInfo.mblRelationship", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblRelationship"));
        }

        // The same-as-primary flag is always sent, either as the stored value or as the default
        // "Y". Example: with nothing stored, "Y" is sent and the address block is skipped for a
        // non-backup card.
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary"))) {
            addressSameAsPrimary = baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary");
            params.put("orderSuppCardInfo.mblAddressSameAsPrimary", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblAddressSameAsPrimary"));
        } else {
            params.put("orderSuppCardInfo.mblAddressSameAsPrimary", addressSameAsPrimary);
        }
        /*
         * The shipping address is sent when either
         * 1) the card link type is backup and the screen response allows editing the address, or
         * 2) the card link type is not backup and the address is not the same as the primary one.
         * */

        if ((SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType.getLinkId()) && "Y".equalsIgnoreCase(this.screenResponse.getAllowEditSBSPAddress())) || ("N".equalsIgnoreCase(addressSameAsPrimary) && !SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType.getLinkId()))) {

            // Example: a backup card with getAllowEditSBSPAddress "Y" sends the address whatever
            // the same-as-primary value is. A non-backup card with the flag "Y" sends no address.
            // Each address line is added only when it is non-empty.
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipAddressLine1"))) {
                params.put("orderSuppCardInfo.mblShipAddressLine1", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipAddressLine1"));
            }
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipAddressLine2"))) {
                params.put("orderSuppCardInfo.mblShipAddressLine2", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipAddressLine2"));
            }
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipCountry"))) {
                params.put("orderSuppCardInfo.mblShipCountry", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipCountry"));
            }
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipCity"))) {
                params.put("orderSuppCardInfo.mblShipCity", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipCity"));
            }
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipState"))) {
                params.put("orderSuppCardInfo.mblShipState", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipState"));
            }
            if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipZip"))) {
                params.put("orderSuppCardInfo.mblShipZip", baseModuleCallBack.getWidgetSharedData("orderSuppCardInfo.mblShipZip"));
            }
        }
        // On success the reference ID and the new card number are stored as "OrderNumber" and
        // "CardAccount" for the success page, the card list is refreshed and the flow jumps to
        // OrderSuppCardSuccess. It jumps even when the payload is null. On error the base callback
        // handles the response codes and the page stays where it is.
        orderSupplementaryCardService.orderSupplementaryCard(params).enqueue(new RetrofitCallback<ServerResponse<OrderSupplementaryCardResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<OrderSupplementaryCardResponse> serverResponse) {
                hideProgressDialog();
                OrderSupplementaryCardResponse orderSupplementaryCardResponse = serverResponse.getResponsePayload();
                if (orderSupplementaryCardResponse != null) {
                    baseModuleCallBack.addWidgetSharedData("OrderNumber", orderSupplementaryCardResponse.getReferenceId());
                    baseModuleCallBack.addWidgetSharedData("CardAccount", orderSupplementaryCardResponse.getNewCardNumber());
                }
                refreshCardList();
                moduleContainerCallback.jumpTo(OrderSuppCardSuccess.class.getSimpleName());
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }
        });
    }

    /**
     * Null bytes show the placeholder drawable. Bytes that do not decode to a bitmap leave the
     * image unchanged.
     */
    private void setCardDesign(byte[] imageDataBytes) {
        if (imageDataBytes != null) {
            Bitmap cardImage = BaseMethods.byteArrayToBitmap(imageDataBytes, getContext());
            if (cardImage != null) {
                cardDesignImage.setBitmapImage(cardImage);
            }
        } else {
            cardDesignImage.setImageResource(R.drawable.ic_othertransactions);
        }
    }

    /**
     * Loads the property map for vcName through the database utility's awaiting call, sorts it,
     * and lets Methods populate the widgets into the given layout using baseModuleCallBack as the
     * data source.
     */
    private void setDynamicView(String vcName, LinearLayout dynamicView) {
        Methods.populateDynamicWidgets(this, dynamicView, Methods.getSortedDynamicData(RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vcName)), baseModuleCallBack, true, 1);
    }

    /**
     * The fee and shipping widgets are redrawn first so that they reflect the current shared data.
     * Then the total is built from two stored strings. Example: a design fee of "5.00" and a
     * shipping fee of "2.50" give 7.5, stored as "7.5". A non-numeric stored fee makes
     * Double.parseDouble throw NumberFormatException.
     */
    private void setStaticData() {

        // The design image bytes come from shared objects. If none were stored, the image widget
        // is not touched.
        if (moduleContainerCallback.getSharedObjData("cardDesignImage") != null) {
            setCardDesign((byte[]) moduleContainerCallback.getSharedObjData("cardDesignImage"));
        }
        cardDesignFee.redrawWidget();
        cardDesignDetail.redrawWidget();
        shippingMethodTitle.redrawWidget();
        shippingMethodFee.redrawWidget();

        // Reset so that repeated visits do not add the fees onto the previous total.
        totalFee = 0.00;
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData(WidgetSource.CARD_DESIGN_FEE.getValue()))) {
            String cardDesignFee = baseModuleCallBack.getWidgetSharedData(WidgetSource.CARD_DESIGN_FEE.getValue());
            totalFee = Double.parseDouble(cardDesignFee);
        }

        // The shipping fee row and its separator follow whether a fee was stored. The shipping
        // method title row below follows the method value on its own, so either row can show
        // without the other.
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData("shippingMethodFee"))) {
            String shipMethodFee = baseModuleCallBack.getWidgetSharedData("shippingMethodFee");
            totalFee = totalFee + Double.parseDouble(shipMethodFee);
            shippingMethodFeeLayout.setVisibility(View.VISIBLE);
            shippingMethodFeeSeprator.setVisibility(View.VISIBLE);
        } else {
            shippingMethodFeeLayout.setVisibility(View.GONE);
            shippingMethodFeeSeprator.setVisibility(View.GONE);
        }
        if (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData(WidgetSource.SHIPPING_METHOD.getValue()))) {
            shippingMethodTitleLayout.setVisibility(View.VISIBLE);
            shippingMethodTitleSeprator.setVisibility(View.VISIBLE);
        } else {
            shippingMethodTitleLayout.setVisibility(View.GONE);
            shippingMethodTitleSeprator.setVisibility(View.GONE);
        }

        // The total is written to the shared data before lblTotalFee is redrawn, so the redraw can
        // pick up the new amount.
        baseModuleCallBack.addWidgetSharedData(WidgetSource.TOTAL_FEE_AMOUNT.getValue(), totalFee.toString());
        lblTotalFee.redrawWidget();
    }

    /**
     * The dialog cannot be cancelled and uses a transparent window background. It is shown only
     * while the activity is non-null and not finishing, because showing a dialog on a finishing
     * activity fails.
     */
    private void showErrorDialogueBox(String message) {
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(this.activity, message);
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null)
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (activity != null && !activity.isFinishing())
            genericErrorDialog.show();
    }

    /**
     * Posts the user's opt-in "Y" for the selected card, sending the location code from the
     * fetched terms or "O" by default, and the instance ID or an empty string. Only the success
     * callback sets acceptTermsAndCondition. On error the flag keeps its value even though the
     * toggle stays on.
     */
    private void submitTermAndCondition() {
        if (termsConditions != null) {
            showProgressDialog();
            OrderSupplementaryCardService service = MCPAppManager.getServiceManager().getService(OrderSupplementaryCardService.class);
            HashMap<String, String> params = new HashMap<>();
            params.put("cardReferenceNo", selectedCard.getCardReferenceNo());
            params.put("termsAndConditionReqObj.userOptIn", "Y");
            if (termsConditions.getTncLocCode() != null) {
                params.put("termsAndConditionReqObj.tncLocationCode", termsConditions.getTncLocCode());
            } else {
                params.put("termsAndConditionReqObj.tncLocationCode", "O");
            }
            if (termsConditions.getTncInstId() != null) {
                params.put("termsAndConditionReqObj.tncInstId", termsConditions.getTncInstId());
            } else {
                params.put("termsAndConditionReqObj.tncInstId", "");
            }
            service.submitTermsAndConditionInfo(params).enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
                @Override
                protected void onSuccess(ServerResponse<TermsConditionResponse> serverResponse) {
                    hideProgressDialog();
                    acceptTermsAndCondition = true;
                }

                @Override
                protected void onError(ResponseCodes responseCodes) {
                    super.onError(responseCodes);
                    hideProgressDialog();
                }
            });
        }
    }


    /**
     * Requests the terms with location code "O", and adds the card reference only when a card with
     * a non-empty reference is known. On success the response replaces termsConditions and
     * termDataArray is rebuilt, with priority to PDF bytes tagged "PDF", then inline HTML, then a
     * URL. If none applies the map stays empty, and the widget is still initialised with it.
     */
    public void fetchTermAndCondition() {
        showProgressDialog();
        ConcurrentHashMap<String, String> termsParam = new ConcurrentHashMap<>();
        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            termsParam.put("cardReferenceNo", selectedCard.getCardReferenceNo());
        }
        termsParam.put("termsAndConditionReqObj.tncLocationCode", "O");
        MiscApi dashboardApi = MCPAppManager.getServiceManager().getService(MiscApi.class);
        dashboardApi.fetchTermsAndConditionInfo(termsParam).enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<TermsConditionResponse> serverResponse) {
                hideProgressDialog();
                TermsConditionResponse responseArray = serverResponse.getResponsePayload();
                termsConditions = responseArray;
                termDataArray = new ConcurrentHashMap<>();
                if (termsConditions != null && termsConditions.getFileBytesData() != null && "PDF".equalsIgnoreCase(termsConditions.getFileExtType())) {
                    termDataArray.put("a-PDF", termsConditions.getFileBytesData());
                } else if (termsConditions != null && !BaseMethods.isNullOrEmptyString(termsConditions.getFileData())) {
                    termDataArray.put("a-HTML", termsConditions.getFileData());
                } else if (termsConditions != null && !BaseMethods.isNullOrEmptyString(termsConditions.getTermsAndConditionURL())) {
                    termDataArray.put("a-URL", termsConditions.getTermsAndConditionURL());
                }
                termsConditionWidget.initData(termDataArray, OrderSuppCardReviewDetail.this);
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }
        });
    }

    /**
     * Called by the terms widget with at least two entries: index 0 holds a URL or a termDataArray
     * key, and index 1 holds the title. Fewer entries make list.get throw. A key that is a valid
     * URL is set as the menu URL. Otherwise it is looked up in termDataArray to decide how the
     * content is shown.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> list) {
        DashboardMenuItem item = new DashboardMenuItem();
        item.setWebViewTaskId("m_FileViewer");
        // The file-viewer container is looked up once, with task ID "m_FileViewer". If it comes
        // back null, the callback does nothing.
        ModuleContainer webView = (ModuleContainer) BaseMethods.getWebViewActivity(activity, item);
        if (webView != null) {
            String key = list.get(0).getValue();
            String title = list.get(1).getValue();
            if (Methods.isValidUrl(key)) {
                item.setMenuUrl(key);
            } else {
                if (termDataArray != null) {
                    String val = (String) termDataArray.get(key);
                    // For a PDF key, a response object carrying the bytes and file name is handed
                    // to the viewer, together with the download flag, the title and the shared
                    // file name and data. The viewer is then pushed on top of this page.
                    if (key.contains("PDF")) {
                        if (termDataArray.containsKey(key)) {
                            TermsAndConditionsResponse pdfFormat = new TermsAndConditionsResponse();
                            if (termsConditions != null && termsConditions.getFileBytesData() != null) {
                                pdfFormat.setFileBytesDataMbl(termsConditions.getFileBytesData());
                                pdfFormat.setFileName(termsConditions.getFileName());
                                webView.addData("SHOW_DOWNLOAD", "Y");
                                moduleContainerCallback.addSharedDataObj("serverFileName", termsConditions.getFileName());
                                moduleContainerCallback.addSharedDataObj("fileData", termsConditions.getFileData());
                            }
                            webView.addSharedDataObj("PDF", pdfFormat);
                            webView.addData("TITLE", title);
                            addFragmentOnTop(webView);
                        }
                    } else if (val != null) {
                        if (key.contains("URL")) {
                            item.setWebViewTaskId("m_WebUrl");
                            item.setMenuUrl(val);
                        }
                        if (key.contains("HTML") || key.contains("PDF") || key.contains("URL")) {
                            webView.addData("TITLE", title);
                            webView.addData("HTML", val);
                            addFragmentOnTop(webView);
                        }
                    }

                }
            }
        }
    }

    /**
     * Continue sends the order only after the server has confirmed the opt-in. It shows the
     * progress dialog here, which the order callbacks hide. Otherwise it shows the message stored
     * under code "12079" in a dialog.
     */
    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            if (acceptTermsAndCondition) {
                showProgressDialog();
                sendOrderSuplementryCardRequest();
            } else {
                String message = BaseMethods.getMessages(activity, "12079");
                showErrorDialogueBox(message);
            }
        }
    };
    /**
     * Cancel does not leave the flow. It jumps back to the ship address step,
     * OrderSuppCardShipAddressInfo.
     */
    private final IWidgetTouchListener cancelBtnClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View v) {
            moduleContainerCallback.jumpTo(OrderSuppCardShipAddressInfo.class.getSimpleName());
        }
    };
}
