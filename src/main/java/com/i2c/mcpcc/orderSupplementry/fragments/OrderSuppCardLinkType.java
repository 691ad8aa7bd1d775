/*
 * Lets the user pick a card and a link type for ordering a supplementary card, then builds the
 * screen sequence for the rest of the order flow. Selecting or loading a card redraws the card
 * view and starts a chain of three requests. The misc-list fetch leads to the link-type fetch,
 * which fills the list; tapping a type leads to the configuration fetch. The progress dialog
 * opened by the misc fetch stays up until the link-type call ends. The configuration reply caches
 * programs and relationships, rewrites the module's screen list, stores shared data and jumps
 * forward.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.suppcard.service.OrderSupplementaryCardService;
import com.i2c.mcpcc.orderSupplementry.adapters.CardLinkTypeAdapter;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkType;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkTypeResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSupplementaryUtils;
import com.i2c.mcpcc.orderSupplementry.model.ScreenInfoBeanList;
import com.i2c.mcpcc.orderSupplementry.model.SupplementaryCardType;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

//This class display the card link type
//Here we fetches the misc data, card link type  param and layout according to  api responses
public class OrderSuppCardLinkType extends MCPBaseFragment {
    /**
     * Shows the link types returned by the server; only one of this list and nrfWidget is visible
     * at a time, as set by toggleEmptyView.
     */
    private RecyclerView rvActions;
    private LinearLayout llCardsView;
    private BaseWidgetView nrfWidget;
    /**
     * The card currently chosen; it supplies the reference number for the configuration request
     * and is replaced on load, selection, or after a successful order.
     */
    private CardDao card;
    /**
     * Comma-separated list names sent as one parameter to the misc-list request; the replies are
     * cached as selectors for later screens.
     */
    private final String miscListParams = "CountriesList,CountryStateList,ForeignIdCountryList,ForeignIdTypeList,SecretQuestionsList,"
            + "DriversLicenseStateList,PreferredPhonesList,,NatureOfWorkList,SourceOfFundsList";

    /**
     * Relies on contentView already being inflated in onCreateView, since this runs from
     * onActivityCreated.
     */
    private void initUI() {
        rvActions = contentView.findViewById(R.id.rvActions);
        rvActions.setLayoutManager(new LinearLayoutManager(this.activity));
        nrfWidget = contentView.findViewById(R.id.nrfNoCards);
        llCardsView = contentView.findViewById(R.id.card_view);
        llCardsView.setOnClickListener(this);
        llCardsView.setOnClickListener(mBtnCardClickListener);

        // Draws the session's current card right away if one exists; otherwise the view stays
        // empty until onCardLoad or onCardSelected renders it.
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            CardVCUtil.renderCardWithData(llCardsView, R.layout.vc_widget_card_picker,
                    Methods.getCardDetailsMap(SessionCacheManager.getInstance().getCurrentCard()), this, "CardPickerView");
        }
    }

    /**
     * Opens the card picker showing all cards
     */
    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the current card so the picker can show it among all cards; the choice comes
            // back through onCardSelected.
            openCardPicker(card, null, "showAllCards", "");
        }
    };

    /**
     * fetch the misc list api
     */
    private void fetchMiscData() {
        // Runs on every card load or selection, so the misc lists and link types are refetched for
        // each card.
        Call<ServerResponse<MiscListOfDataResponse>> getMiscListOfData = MCPAppManager.getServiceManager()
                .getService(MiscApi.class)
                .fetchSecureMiscListForProduct(miscListParams, null);

        showProgressDialog();
        getMiscListOfData.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {
            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                // The link-type fetch starts here and will hide the progress dialog itself, so the
                // dialog is only hidden directly on this branch when the payload is missing.
                if (response != null && response.getResponsePayload() != null) {
                    //After get the misc response  fetch the card link type
                    fetchCardLinkType();
                    MiscListOfDataResponse listOfDataResponse = response.getResponsePayload();
                    OrderSupplementaryUtils.cacheMiscSelectors(listOfDataResponse, moduleContainerCallback);
                }
                else{
                    hideProgressDialog();
                }

            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                // On failure the chain stops here and fetchCardLinkType is never called, leaving
                // the previous list in place.
                hideProgressDialog();
            }
        });
    }

    private final CardLinkTypeAdapter.OnLinkTypeClickListener onCardLinkTypeOrderListener = new CardLinkTypeAdapter.OnLinkTypeClickListener() {
        @Override
        public void onLinkTypeSelected(CardLinkType type) {
            // Clears data left from an earlier attempt before the new configuration request, so
            // later screens start fresh with FIRST_TIME set to "Y".
            clearParameterValues();
            fetchOrderSuppCardConfig(type);
        }
    };

    /**
     * fetch the card link type api
     */
    private void fetchCardLinkType() {
        OrderSupplementaryCardService orderSupplementaryCardService = MCPAppManager.getServiceManager()
                .getService(OrderSupplementaryCardService.class);
        Call<ServerResponse<CardLinkTypeResponse>> call = orderSupplementaryCardService.fetchCardLinkTypes();
        call.enqueue(new RetrofitCallback<ServerResponse<CardLinkTypeResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<CardLinkTypeResponse> response) {
                // Closes the dialog opened in fetchMiscData, ending the combined wait for both
                // requests.
                hideProgressDialog();
                CardLinkTypeResponse orderSupplementaryTypeResponse = response.getResponsePayload();
                // A null payload, a null list and an empty list all show the empty view instead of
                // the list.
                if (orderSupplementaryTypeResponse != null && orderSupplementaryTypeResponse.getCardLinkTypesList() != null &&
                        !orderSupplementaryTypeResponse.getCardLinkTypesList().isEmpty()) {
                    toggleEmptyView(false);
                    List<CardLinkType> cardLinkTypes = orderSupplementaryTypeResponse.getCardLinkTypesList();
                    // A new adapter is built on each successful fetch, so reselecting a card
                    // replaces the whole list.
                    CardLinkTypeAdapter adapter = new CardLinkTypeAdapter(OrderSuppCardLinkType.this, appWidgetsProperties,
                            cardLinkTypes, onCardLinkTypeOrderListener);
                    rvActions.setAdapter(adapter);
                } else {
                    toggleEmptyView(true);
                }
            }
        });
    }

    /**
     * Resetting saved data before navigating from current screen
     */
    private void clearParameterValues() {
        baseModuleCallBack.clearSharedData();
        // Resets the shipping choice kept from a previous order so the shipping selector does not
        // reuse it.
        moduleContainerCallback.addSharedDataObj("selectedShippingMethod", null);
        moduleContainerCallback.addData("FIRST_TIME", "Y");
    }

    /**
     * Fetch the supplementary card configuration for the selected link type
     */
    private void fetchOrderSuppCardConfig(CardLinkType linkType) {
        // Without a card reference number the tap is ignored silently: no request, no dialog.
        if (card != null && !BaseMethods.isNullOrEmptyString(card.getCardReferenceNo())) {
            showProgressDialog();
            OrderSupplementaryCardService orderSupplementaryCardService = MCPAppManager.getServiceManager()
                    .getService(OrderSupplementaryCardService.class);
            // ConcurrentHashMap rejects null keys and values, so put throws if getLinkId returns
            // null.
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
            params.put("orderSuppCardInfo.cardReferenceNo", card.getCardReferenceNo());
            params.put("orderSuppCardInfo.cardLinkType", linkType.getLinkId());
            Call<ServerResponse<OrderSuppScreenResponse>> call = orderSupplementaryCardService.fetchOrderSuppCardConfig(params);
            call.enqueue(new RetrofitCallback<ServerResponse<OrderSuppScreenResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCodes) {
                    super.onError(responseCodes);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<OrderSuppScreenResponse> response) {
                    hideProgressDialog();
                    // Two failure paths differ. A missing payload shows the empty view, while a
                    // payload with no card programs shows the link-type specific error dialog.
                    if (response != null && response.getResponsePayload() != null) {
                        OrderSuppScreenResponse orderSuppResponse = response.getResponsePayload();
                        if (orderSuppResponse != null && orderSuppResponse.getCardPrograms() != null &&
                                !orderSuppResponse.getCardPrograms().isEmpty()) {
                            handleOrderSuppCardResponse(orderSuppResponse, linkType);
                            toggleEmptyView(false);
                        } else {
                            showErrorDialog(linkType);
                        }
                    } else {
                        toggleEmptyView(true);
                    }
                }
            });
        }
    }

    /**
     * Programs and relationships are cached before anything else, so they are stored even when the
     * server sends no screens.
     */
    private void handleOrderSuppCardResponse(final OrderSuppScreenResponse response, final CardLinkType linkType) {
        OrderSupplementaryUtils.cacheCardPrograms(response);
        OrderSupplementaryUtils.cacheRelationships(response);
        // Runs before the screen loop because it both decides the skip and saves the single
        // program that the skipped screen would otherwise have collected.
        boolean isSkipped = checkIfCardAddInfoToSkip(response, linkType.getLinkId());

        // If the server sends no screens, the method only caches and does not navigate.
        if (response.getScreenInfoBeanList() != null && !response.getScreenInfoBeanList().isEmpty()) {
            List<String> screenList = new ArrayList<>();
            final List<ScreenInfoBeanList> screenInfos = response.getScreenInfoBeanList();
            // Fixed order: this screen, the shipping selector, the server's screens, then review
            // and success. For server screens [A, OrderSuppCardAddInfo, B] with the skip set, the
            // list becomes [OrderSuppCardLinkType, SuppCrdShippingMethodSelectr, A, B,
            // OrderSuppCardReviewDetail, OrderSuppCardSuccess].
            screenList.add(vc_id);
            screenList.add(SuppCrdShippingMethodSelectr.class.getSimpleName());

            for (int index = 0; index < screenInfos.size(); index++) {
                // The name comparison ignores case, and every entry with that name is dropped, not
                // only the first.
                if (isSkipped && screenInfos.get(index).getVCName().equalsIgnoreCase(OrderSuppCardAddInfo.class.getSimpleName())) {
                    continue;
                }
                screenList.add(screenInfos.get(index).getVCName());
            }

            screenList.add(OrderSuppCardReviewDetail.class.getSimpleName());
            screenList.add(OrderSuppCardSuccess.class.getSimpleName());

            moduleContainerCallback.editVCListForModule(screenList, new BaseFragment.FragmentCallback() {
                @Override
                public void onSuccess(Object... object) {
                    // Shared data is stored only after the module accepts the new screen list, so
                    // the next screens never see data for a list that was not applied.
                    moduleContainerCallback.addSharedDataObj("CardDao", card);
                    moduleContainerCallback.addSharedDataObj("orderSuppCardInfo.cardLinkType", linkType);
                    moduleContainerCallback.addSharedDataObj("screenInfoBeanList", response);
                    saveAdditionalInformation(linkType, card);
                    // Navigation uses the unfiltered server list, not screenList, and this
                    // screen's id as the starting point.
                    OrderSupplementaryUtils.jumpToScreen(vc_id, screenInfos, moduleContainerCallback);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Stores the link type's title rather than its id, under this screen's vc_id key. Both values
     * must be non-null because ConcurrentHashMap rejects nulls.
     */
    private void saveAdditionalInformation(CardLinkType linkType, CardDao cardDao) {
        ConcurrentHashMap<String, Object> params = new ConcurrentHashMap<>();
        params.put("orderSuppCardInfo.cardLinkType", linkType.getTitle());
        params.put("orderSuppCardInfo.cardReferenceNo", cardDao.getCardReferenceNo());
        moduleContainerCallback.addSharedDataObj(vc_id, params);
    }

    private void showErrorDialog(CardLinkType linkType) {
        // The message text is chosen from the link type by the utility method, so each type can
        // show its own reason.
        String message = OrderSupplementaryUtils.getCardLinkMessage(linkType, this);
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, message);
        // Not cancelable, so the user must dismiss it explicitly; the transparent background lets
        // the dialog layout draw its own shape.
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null) {
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        // Showing a dialog on a finishing activity fails, so it is only shown while the activity
        // is alive.
        if(activity != null && !activity.isFinishing()){
            genericErrorDialog.show();
        }
    }

    private void toggleEmptyView(boolean isEmpty) {
        nrfWidget.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rvActions.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private boolean checkIfCardAddInfoToSkip(OrderSuppScreenResponse screenResponse, String linkType) {
        // True only when all three hold: the type is not BACK_UP, there is exactly one program,
        // and the skip flag is "Y" in any case. For example, a "y" flag with two programs returns
        // false and stores nothing.
        if (!linkType.equalsIgnoreCase(SupplementaryCardType.BACK_UP.getCode()) && screenResponse.getCardPrograms().size() == 1 &&
                "Y".equalsIgnoreCase(screenResponse.getSkipOrdrSuppCrdPrg())) {
            moduleContainerCallback.addSharedDataObj("orderSuppCardInfo.mblCardProgram",
                    screenResponse.getCardPrograms().get(0));
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets up the views after inflation; the card picker callbacks that need llCardsView
        // arrive later.
        initUI();
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // Loading is treated like a user selection, so the first card also triggers the fetch
        // chain.
        this.card = cardDao;
        onCardSelected(cardDao);
    }

    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        this.card = cardDao;
        // Old card views are removed first so the new card does not stack under the previous one.
        llCardsView.removeAllViews();
        CardVCUtil.renderCardWithData(llCardsView, R.layout.vc_widget_card_picker, CardVCUtil.buildCardDataMap(card), this, "CardPickerView");
        fetchMiscData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This name is the first entry of the screen list built in handleOrderSuppCardResponse and
        // the key used by saveAdditionalInformation.
        vc_id = OrderSuppCardLinkType.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in contentView so initUI can find the child views during onActivityCreated.
        contentView = inflater.inflate(R.layout.fragment_order_supp_card_link_type, container, false);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.controller().showFadingEdge();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Runs when this screen becomes the visible page in the module, including on return
            // from later screens.
            moduleContainerCallback.updateParentNavigation(getContext(), OrderSuppCardLinkType.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            // After a completed order, signalled by the shared "success" flag, the card is looked
            // up again by reference number to pick up its updated data. It is redrawn with the
            // read-only view so it can no longer be changed.
            if (card != null && moduleContainerCallback.getSharedObjData("success") != null &&
                    (Boolean) moduleContainerCallback.getSharedObjData("success")) {

                CardDao cardDao = Methods.findCardOrAccount(card.getCardReferenceNo());
                // Updating the card on previous vc for read only
                if (cardDao != null) {
                    card = cardDao;
                    llCardsView.removeAllViews();
                    CardVCUtil.renderCardWithData(llCardsView, R.layout.vc_widget_card_picker,
                            CardVCUtil.buildCardDataMap(cardDao), this, "CardPickerReadOnlyView");
                }
            }
        } else {
            // Hidden pages only reset the background; navigation is updated by whichever page
            // becomes visible.
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }
}
