/*
 * Renders the review step of a card upgrade and submits the upgrade request. When
 * setMenuVisibility is called with true, it reloads the selected program and flow flags from
 * moduleContainerCallback, then fills the fraud-parameter list, fee labels, card image and the
 * list of review sub-screens. The views and listeners it uses are set up in onActivityCreated, so
 * that must run before the screen is shown. Proceed merges the request maps saved by earlier
 * steps, adds the upgrade fields and the fee chosen in setLabelFee, and posts them through
 * UpgradeCardApi. On success it stores returned contact and card data as widget shared data and
 * moves to the next step; on an OFAC error it flags secure data for clearing and jumps back to the
 * personal info step.
 */
package com.i2c.mcpcc.upgradecard.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.p2.upgradecard.UpgradeCardApi;
import com.i2c.mcpcc.upgradecard.adapters.FraudParamsAdapter;
import com.i2c.mcpcc.upgradecard.adapters.UpgradeCardReviewAdapter;
import com.i2c.mcpcc.upgradecard.dao.CardProgramImgDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardProgramObj;
import com.i2c.mcpcc.upgradecard.dao.UpgradeCardRespObj;
import com.i2c.mobile.base.enums.CardStatusConfigs;
import com.i2c.mobile.base.enums.WidgetSource;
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
import com.i2c.mobile.base.widget.SeparatorWidget;

import com.google.gson.internal.LinkedTreeMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class CardUpgReview extends MCPBaseFragment {

    /**
     * Module data key set to "Y" on an OFAC error response, together with the identity key below,
     * just before jumping to the personal info step.
     */
    public static final String SHOULD_CLEAR_PERSONAL_SECURE_DATA = "shouldClearPersonalSecureData";
    public static final String SHOULD_CLEAR_IDENTITY_SECURE_DATA = "shouldClearIdentitySecureData";
    /**
     * View-controller id handed to FraudParamsAdapter when the fraud parameter list is built.
     */
    public static final String REVIEW_FRAUD_PARAM_VC_ID = "FraudParamViewReview";
    private UpGradeCardProgramObj selectedCardProgram;
    private RecyclerView fraudParamRecyclerView;
    public RecyclerView screenReviewsRecyclerView;
    private FraudParamsAdapter fraudParamsAdapter;
    private UpgradeCardReviewAdapter reviewScreensAdapter;
    private LabelWidget lblCardProgramType;
    private LabelWidget lblCardProgramTitle;
    private BaseWidgetView lblShipFeeVal;
    private LabelWidget lblshipMthdVal;
    private LabelWidget lblQuantity;
    private BaseWidgetView lblFeeValue;
    private BaseWidgetView lblTotalFeeVal;
    private ImageWidget cardProgramImg;
    private ButtonWidget btnProceed;
    private ButtonWidget btnCancel;
    private SeparatorWidget quantitySprtr;
    /**
     * Read from "upgradeCardQuantity" each time the screen is populated; it is sent as
     * cardsQuantity only when non-null.
     */
    private String quantity;
    /**
     * Chosen in setLabelFee and reused by upGradeCardRequest, so the labels must be populated
     * before proceed builds the fee string.
     */
    private String changeFee;
    public static final String CONTACT_PHONE_NO = "contactNo";
    /**
     * Boxed flag: it is reset to FALSE each time the screen becomes visible and set TRUE in
     * populateScreen only when both plastic flags hold. setLabelFee, manageKYCandPlasticDetails
     * and onSuccess unbox it, so they rely on that reset having run first.
     */
    private Boolean orderPlasticFlow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView because initialize and setShipFeeWgtsVisibility look their widgets
        // up from it later.
        contentView = inflater.inflate(R.layout.card_upgrade_review_screen, container, false);
        return contentView;
    }

    /**
     * creating fragment for showing upgrade card review screen
     */
    public CardUpgReview() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The identifier is assigned before the base onCreate runs, so it is already in place
        // during that call.
        vc_id = CardUpgReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initialize must come first, because setupListeners attaches handlers to the buttons it
        // looks up.
        initialize();
        setupListeners();
    }

    /**
     * Most widgets are unwrapped from their BaseWidgetView at once. The fee, total and
     * shipping-fee views stay as wrappers because setLabelFee calls redrawWidget on the wrapper
     * before casting its inner view to LabelWidget.
     */
    private void initialize() {
        //Recycle View to show Fraud Param
        fraudParamRecyclerView = contentView.findViewById(R.id.fraudParamRecyclerView);

        //Recycle View to show Screens Review
        screenReviewsRecyclerView = contentView.findViewById(R.id.screenReviewsRecyclerView);

        //Getting Views to be populated on the screen
        lblCardProgramType = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCardTypeVal)).getWidgetView();
        lblQuantity = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblquantityVal)).getWidgetView();
        quantitySprtr = (SeparatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.quantitySprtr)).getWidgetView();
        lblFeeValue = contentView.findViewById(R.id.lblFeeVal);
        lblCardProgramTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCardProgramTitle)).getWidgetView();
        lblTotalFeeVal = contentView.findViewById(R.id.lblTotalVal);
        lblShipFeeVal = contentView.findViewById(R.id.lblShippingFeeVal);
        lblshipMthdVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblShippingMethdVal)).getWidgetView();
        cardProgramImg = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.imgCardDesign)).getWidgetView();
        btnProceed = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnProceed)).getWidgetView();
        // The cancel button id comes from the library's R class, not the app's.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

    }

    /**
     * The adapter is created only for a non-empty fraud list, and the quantity separator is shown
     * only in that case. With a null or empty list fraudParamsAdapter stays null, so the next time
     * the screen becomes visible this method runs again instead of updating the list.
     */
    private void initializeFraudParamAdapter() {
        if (selectedCardProgram != null && selectedCardProgram.getFruadParamDetailList() != null) {
            if (selectedCardProgram.getFruadParamDetailList().size() > 0) {
                quantitySprtr.setVisibility(View.VISIBLE);
                fraudParamsAdapter = new FraudParamsAdapter(REVIEW_FRAUD_PARAM_VC_ID, selectedCardProgram.getFruadParamDetailList(), selectedCardProgram.getCurrencyCode(), selectedCardProgram.getCurrencySymbol());
                fraudParamsAdapter.isExpanded = true;
                fraudParamRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                fraudParamRecyclerView.setHasFixedSize(true);
                fraudParamRecyclerView.setAdapter(fraudParamsAdapter);
            } else {
                quantitySprtr.setVisibility(View.GONE);
            }
        } else {
            quantitySprtr.setVisibility(View.GONE);
        }
    }

    /**
     * Builds (message text, review screen name) pairs. KYC adds the personal, identity and address
     * rows, and plastic ordering adds a shipping row. For example, with both on there are 4 rows,
     * and with plastic ordering alone only the shipping row. The adapter is created once and then
     * fed the new list. When neither case applies, an existing adapter gets an empty list so rows
     * from an earlier visit disappear.
     */
    private void manageKYCandPlasticDetails() {
        // The shared "upgradeCardModuleData" object is dereferenced without a null check, so it
        // must be present before this screen is populated.
        UpGradeCardDao upGradeCardDao = (UpGradeCardDao) moduleContainerCallback.getSharedObjData("upgradeCardModuleData");
        List<Pair<String, String>> listOfReviewScreens = new ArrayList<>();
        if (upGradeCardDao.isKYCRequired() || orderPlasticFlow) {

            //Populate the List of Review Screens
            if (upGradeCardDao.isKYCRequired()) {
                Pair<String, String> KYCPair1 = new Pair<>(BaseMethods.getMessages(getContext(), "11779"), "UpgCardPersonalInfoReview");
                Pair<String, String> KYCPair2 = new Pair<>(BaseMethods.getMessages(getContext(), "11780"), "UpgCardAIdentityInfoReview");
                Pair<String, String> KYCPair3 = new Pair<>(BaseMethods.getMessages(getContext(), "11781"), "UpgCardAddressInfoReview");

                listOfReviewScreens.add(KYCPair1);
                listOfReviewScreens.add(KYCPair2);
                listOfReviewScreens.add(KYCPair3);
            }
            if (orderPlasticFlow) {
                Pair<String, String> KYCPair4 = new Pair<>(BaseMethods.getMessages(getContext(), "12407"), "UpgCardShippingInfoReview");
                listOfReviewScreens.add(KYCPair4);
            }
            if (reviewScreensAdapter == null) {
                screenReviewsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                screenReviewsRecyclerView.setHasFixedSize(true);

                reviewScreensAdapter = new UpgradeCardReviewAdapter(appWidgetsProperties, baseModuleCallBack, listOfReviewScreens, CardUpgReview.this);
            } else {
                //If it is already added then just update the data and remove all views from recycle view
                reviewScreensAdapter.updateDataSet(listOfReviewScreens);
                // Clears child views left from the previous data set before the same adapter is
                // set again below.
                screenReviewsRecyclerView.removeAllViews();
            }
            screenReviewsRecyclerView.setAdapter(reviewScreensAdapter);
        } else {
            if (reviewScreensAdapter != null)
                reviewScreensAdapter.updateDataSet(listOfReviewScreens);
        }
    }


    /**
     * Fee source: plastic ordering or a forced upgrade ("Y") reads "cardUpgradeFee", otherwise
     * "changeProgramFee". In the plastic flow the total is shipping fee plus change fee. For
     * example, "5.50" and "10" give 15.5, shown as "15.5", and an empty fee counts as "0".
     * Otherwise the shipping rows are hidden and the total equals the change fee.
     */
    public void setLabelFee(CardDao cardDetailsObj) {
        if (orderPlasticFlow || "Y".equalsIgnoreCase(moduleContainerCallback.getData("forceUpgradeCardFlow"))) {
            this.changeFee = moduleContainerCallback.getData("cardUpgradeFee");
        } else {
            this.changeFee = moduleContainerCallback.getData("changeProgramFee");
        }

        lblFeeValue.redrawWidget();
        lblShipFeeVal.redrawWidget();
        lblTotalFeeVal.redrawWidget();
        if (orderPlasticFlow) {

            String shippingMethodFee = moduleContainerCallback.getData("shippingMethodFee");

            String shipAMt = BaseMethods.isNullOrEmptyString(shippingMethodFee) ? "0" : shippingMethodFee;
            String changeFeeAmt = BaseMethods.isNullOrEmptyString(changeFee) ? "0" : changeFee;
            // Float.parseFloat throws NumberFormatException for non-numeric data values; empty
            // ones were already replaced by "0" above.
            float totAm = Float.parseFloat(shipAMt) + Float.parseFloat(changeFeeAmt);

            setShipFeeWgtsVisibility(true);

            lblshipMthdVal.setText(moduleContainerCallback.getData("shippingMethodName"));
            LabelWidget lblfeeVal = ((LabelWidget) lblFeeValue.getWidgetView());
            lblfeeVal.setAmountText(
                    cardDetailsObj.getCurrencyCode(), cardDetailsObj.getCurrencySymbol(),
                    BaseMethods.isNullOrEmptyString(changeFee) ? "0" : changeFee);

            LabelWidget lblShipFeeWgt = ((LabelWidget) lblShipFeeVal.getWidgetView());
            lblShipFeeWgt.setAmountText(
                    cardDetailsObj.getCurrencyCode(), cardDetailsObj.getCurrencySymbol(),
                    BaseMethods.isNullOrEmptyString(shippingMethodFee) ? "0" : shippingMethodFee);


            LabelWidget lblTotWgt = ((LabelWidget) lblTotalFeeVal.getWidgetView());
            lblTotWgt.setAmountText(cardDetailsObj.getCurrencyCode(), cardDetailsObj.getCurrencySymbol(),
                    !BaseMethods.isNullOrEmptyString(String.valueOf(totAm)) ? String.valueOf(totAm) : "0");
        } else {
            setShipFeeWgtsVisibility(false);


            LabelWidget lblfeeWgt = ((LabelWidget) lblFeeValue.getWidgetView());
            lblfeeWgt.setAmountText(
                    cardDetailsObj.getCurrencyCode(), cardDetailsObj.getCurrencySymbol(),
                    !BaseMethods.isNullOrEmptyString(changeFee) ? changeFee : "0");


            LabelWidget lblTotWgt = ((LabelWidget) lblTotalFeeVal.getWidgetView());
            lblTotWgt.setAmountText(cardDetailsObj.getCurrencyCode(), cardDetailsObj.getCurrencySymbol(),
                    !BaseMethods.isNullOrEmptyString(changeFee) ? changeFee : "0");
        }
    }

    /**
     * Shows or hides the shipping method and shipping fee rows as one group: the captions, values
     * and separators of both rows.
     */
    private void setShipFeeWgtsVisibility(Boolean isVisible) {
        if (isVisible) {
            ((BaseWidgetView) contentView.findViewById(R.id.lblShippingMethd)).getWidgetView().setVisibility(View.VISIBLE);
            ((BaseWidgetView) contentView.findViewById(R.id.lblShippingMethdVal)).getWidgetView().setVisibility(View.VISIBLE);
            ((BaseWidgetView) contentView.findViewById(R.id.sprtrShippingMethod)).getWidgetView().setVisibility(View.VISIBLE);
            ((BaseWidgetView) contentView.findViewById(R.id.lblShippingFee)).getWidgetView().setVisibility(View.VISIBLE);
            ((BaseWidgetView) contentView.findViewById(R.id.lblShippingFeeVal)).getWidgetView().setVisibility(View.VISIBLE);
            ((BaseWidgetView) contentView.findViewById(R.id.sprtrShippingFee)).getWidgetView().setVisibility(View.VISIBLE);

        } else {
            ((BaseWidgetView) contentView.findViewById(R.id.lblShippingMethd)).getWidgetView().setVisibility(View.GONE);
            ((BaseWidgetView) contentView.findViewById(R.id.lblShippingMethdVal)).getWidgetView().setVisibility(View.GONE);
            ((BaseWidgetView) contentView.findViewById(R.id.sprtrShippingMethod)).getWidgetView().setVisibility(View.GONE);
            ((BaseWidgetView) contentView.findViewById(R.id.lblShippingFee)).getWidgetView().setVisibility(View.GONE);
            ((BaseWidgetView) contentView.findViewById(R.id.lblShippingFeeVal)).getWidgetView().setVisibility(View.GONE);
            ((BaseWidgetView) contentView.findViewById(R.id.sprtrShippingFee)).getWidgetView().setVisibility(View.GONE);
        }
    }

    /**
     * Callers invoke this only after checking selectedCardProgram for null. orderPlasticFlow must
     * be decided before setLabelFee and manageKYCandPlasticDetails, since both branch on it.
     */
    private void populateScreen() {
        // Both checks are case-insensitive: "showPlasticOption" must be "Y" and
        // "generateNewPlastic" must be "true".
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("showPlasticOption")) &&
                "true".equalsIgnoreCase(moduleContainerCallback.getData("generateNewPlastic"))) {
            orderPlasticFlow = Boolean.TRUE;
        }
        quantity = moduleContainerCallback.getData("upgradeCardQuantity");
        CardDao cardDetailsObj = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        CardProgramImgDao cardProgramImg = selectedCardProgram.getCardProgramImageFile();
        // The card type label is filled only when the program has an image object, whatever that
        // object holds.
        if (cardProgramImg != null) {
            lblCardProgramType.setText(moduleContainerCallback.getData("cardProgramType"));
        }
        lblQuantity.setText(BaseMethods.isNullOrEmptyString(quantity) ? "" : quantity);
        setLabelFee(cardDetailsObj);
        // Decodes the image bytes only when there are more than one; a missing object, null data
        // or a 0–1 byte array shows the placeholder drawable instead.
        if (cardProgramImg != null && cardProgramImg.getImageData() != null && cardProgramImg.getImageData().length > 1) {
            BitmapDrawable imageCardProgram = new BitmapDrawable(getContext().getResources(), BitmapFactory.decodeByteArray(cardProgramImg.getImageData(), 0, cardProgramImg.getImageData().length));
            this.cardProgramImg.setImage(imageCardProgram);
        } else {
            this.cardProgramImg.setImage(R.drawable.ic_card_placeholder);
        }
        lblCardProgramTitle.setText(selectedCardProgram.getName());
        manageKYCandPlasticDetails();
    }

    @Override
    public void setMenuVisibility(boolean visibility) {
        super.setMenuVisibility(visibility);
        // Everything here runs only when visibility becomes true; hiding the screen changes
        // nothing.
        if (visibility) {

            moduleContainerCallback.updateNavigation(getContext(), CardUpgReview.class.getSimpleName());
            // Cleared on every visit so a plastic flag from an earlier visit does not carry over;
            // populateScreen may set it again.
            orderPlasticFlow = Boolean.FALSE;
            moduleContainerCallback.addData("fromReviewScreen", "Y");
            // If no program is shared, the screen keeps whatever it showed before and nothing is
            // repopulated.
            selectedCardProgram = (UpGradeCardProgramObj) moduleContainerCallback.getSharedObjData("selectedCardProgram");
            if (selectedCardProgram != null) {
                //Populate FraudParam
                if (fraudParamsAdapter != null) {
                    if (selectedCardProgram.getFruadParamDetailList() != null && selectedCardProgram.getFruadParamDetailList().size() > 0) {
                        quantitySprtr.setVisibility(View.VISIBLE);
                        fraudParamsAdapter.updateDataSet(selectedCardProgram.getFruadParamDetailList());
                    } else {
                        quantitySprtr.setVisibility(View.GONE);
                        fraudParamsAdapter.updateDataSet(new ArrayList<>());
                    }
                } else {
                    initializeFraudParamAdapter();
                }
                populateScreen();
            }

        }
    }

    /**
     * Proceed starts the upgrade request, and cancel returns to the previous step of the module.
     */
    private void setupListeners() {
        IWidgetTouchListener btnProceedTouchListener = new IWidgetTouchListener() {
            @Override
            public void onClick(View widgetView) {
                upGradeCardRequest();
            }
        };
        btnProceed.setTouchListener(btnProceedTouchListener);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.goPrev();
            }
        });
    }

    /**
     * getRequestMap never returns null, so the fields below are always added. The fee text is
     * symbol + fee (or "0.0") + space + code. For example, "$", "10" and "USD" give "$10 USD", and
     * with no symbol or code it is just "10". The request targets the card reference number of the
     * shared "currentCard". A progress dialog is shown before the call and hidden in both
     * callbacks.
     */
    private void upGradeCardRequest() {

        CardDao cardDetail = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        Map<String, String> upGradeCardReq = getRequestMap();
        if (upGradeCardReq != null) {
            upGradeCardReq.put("updateCardRequest.termsAndConditionAccepted", "Y");
            // The map is a ConcurrentHashMap, which throws NullPointerException on null values, so
            // each value put into it must be non-null.
            upGradeCardReq.put("updateCardRequest.toCardPrgId", selectedCardProgram.getCardProgramId());
            if (quantity != null) {
                upGradeCardReq.put("updateCardRequest.cardsQuantity", quantity);
            }
            StringBuilder sb = new StringBuilder();
            if (!BaseMethods.isNullOrEmptyString(selectedCardProgram.getCurrencySymbol())) {
                sb.append(selectedCardProgram.getCurrencySymbol());
            }
            if (BaseMethods.isNullOrEmptyString(changeFee)) {
                sb.append("0.0");
            } else sb.append(changeFee);
            if (!BaseMethods.isNullOrEmptyString(selectedCardProgram.getCurrencyCode())) {
                sb.append(' ').append(selectedCardProgram.getCurrencyCode());
            }

            upGradeCardReq.put("updateCardRequest.changeCardFee", sb.toString());
        }

        Call<ServerResponse<Object>> call = AppManager.getServiceManager().
                getService(UpgradeCardApi.class).
                upgradeCard(cardDetail.getCardReferenceNo(), upGradeCardReq);

        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<Object>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<Object> response) {
                hideProgressDialog();
                if (response != null && response.getResponsePayload() != null) {
                    if (orderPlasticFlow) {
                        handleDataForOrdrPlstcSuccessScreen((Map<String, String>) response.getResponsePayload());
                    } else if (response.getResponsePayload() instanceof String) {
                        baseModuleCallBack.addWidgetSharedData("contact", (String) response.getResponsePayload());
                    } else if (response.getResponsePayload() instanceof LinkedTreeMap) {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            // Payload keys with no matching field in UpgradeCardRespObj are
                            // ignored instead of failing the conversion.
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            // Round-trips the generic map through JSON bytes so Jackson can bind
                            // it to the typed response object.
                            byte[] cardDetails = mapper.writeValueAsBytes(response.getResponsePayload());
                            UpgradeCardRespObj respObj = mapper.readValue(cardDetails, UpgradeCardRespObj.class);
                            baseModuleCallBack.addWidgetSharedData("contact", respObj.getPhoneNo());

                        } catch (IOException e) {
                            // If the conversion fails, no contact is stored, but the flow still
                            // advances below.
                            e.getLocalizedMessage();
                        }
                    }
                }
                moduleContainerCallback.goNext();
            }

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();

                //handle data if personalInfo Layer (OFAC Error)
                if (ResponseCodes.OFAC.getCode().equalsIgnoreCase(responseCode.getCode())) {
                    moduleContainerCallback.addData(SHOULD_CLEAR_PERSONAL_SECURE_DATA, "Y");
                    moduleContainerCallback.addData(SHOULD_CLEAR_IDENTITY_SECURE_DATA, "Y");
                    moduleContainerCallback.jumpTo(CardUpgPersonalInfo.class.getSimpleName());

                }
            }
        });
    }


    /**
     * Merges the maps saved by earlier steps in a fixed order: personal, identity, address, then
     * plastic. A key present in more than one map keeps the value from the later map. Missing maps
     * are skipped, so the result is empty, never null, when no step saved data. Because the target
     * is a ConcurrentHashMap, a null key or value in any source map throws during putAll.
     */
    private Map<String, String> getRequestMap() {
        Map<String, String> upGradeCardRequest = new ConcurrentHashMap<>();
        Map<String, String> personalInfoData = (Map<String, String>) moduleContainerCallback.getSharedObjData("personalInfoDataReq");
        Map<String, String> identityInfoData = (Map<String, String>) moduleContainerCallback.getSharedObjData("identityInfoDataReq");
        Map<String, String> addressData = (Map<String, String>) moduleContainerCallback.getSharedObjData("addressInfoDataReq");
        Map<String, String> plasticData = (Map<String, String>) moduleContainerCallback.getSharedObjData("cardUpgOrderPlasticDataReq");

        if (personalInfoData != null) {
            upGradeCardRequest.putAll(personalInfoData);
        }
        if (identityInfoData != null) {
            upGradeCardRequest.putAll(identityInfoData);
        }
        if (addressData != null) {
            upGradeCardRequest.putAll(addressData);
        }
        if (plasticData != null) {
            upGradeCardRequest.putAll(plasticData);
        }
        return upGradeCardRequest;
    }

    /**
     * Copies each present response field into widget shared data under the key the success screen
     * reads; absent fields are left unset.
     */
    private void handleDataForOrdrPlstcSuccessScreen(Map<String, String> response) {
        if (response.get("phoneNo") != null) {
            baseModuleCallBack.addWidgetSharedData("contact", response.get("phoneNo"));
        }
        if (response.get("nameOnCard") != null) {
            baseModuleCallBack.addWidgetSharedData("chName", response.get("nameOnCard"));
        }
        if (response.get("cardStatusAbrv") != null) {
            baseModuleCallBack.addWidgetSharedData("chCardStatus", response.get("cardStatusAbrv"));
        }
        if (response.get("newMaskedCardNo") != null) {
            baseModuleCallBack.addWidgetSharedData("chCardNo", response.get("newMaskedCardNo"));
        }
        if (response.get("cardBalance") != null) {
            baseModuleCallBack.addWidgetSharedData("chCardBlnc", response.get("cardBalance"));
        }
        if (response.get("cardStatus") != null) {
            // The status is compared with every CardStatusConfigs code. A match sets background
            // and border colors from that entry, and if several entries match, the last one wins.
            // With no match the color keys are left unset.
            for (CardStatusConfigs statusConfig : CardStatusConfigs.values()) {
                if (Objects.equals(response.get("cardStatus"), statusConfig.getStatusCode())) {
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_UPG_STATUS_BG_COLOR.getValue(), statusConfig.getBgColor());
                    // The text color is white for every matched status.
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_UPG_STATUS_TEXT_COLOR.getValue(), "#ffffff");
                    baseModuleCallBack.addWidgetSharedData(WidgetSource.CARD_UPG_STATUS_BORDER_COLOR.getValue(), statusConfig.getBorderColor());
                }
            }
        }
    }
}
