/*
 * Runs a screen where the user picks a primary card and a second card from the same program,
 * accepts terms and conditions, and confirms a link between the two cards. initUI wires the views
 * once the activity exists and shows the session's current card as the primary card. Picker
 * results come back through onCardSelected, where the toCardSelected flag decides whether the pick
 * replaces the primary card (which resets the backup slot) or fills the backup slot and fetches
 * the terms. Turning the terms toggle on posts an opt-in. Confirm acts only when
 * acceptTermsAndCondition and isCardLinked are both set; its dialog's continue button calls the
 * link API and jumps to the success screen. termDataArray, filled from the terms response, is read
 * later by onDataFetched to open the document viewer.
 */
package com.i2c.mcpcc.linkCards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.linkbackupcard.api.LinkBackupCardApi;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.model.TermsConditionResponse;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.suppcard.service.OrderSupplementaryCardService;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class LinkBackupCards extends MCPBaseFragment implements DataFetcherCallback {
    /**
     * Location code sent when terms are fetched, and the fallback when a terms response carries no
     * location code.
     */
    private static final String TNC_LOCALE = "L";
    private LinearLayout llPrimaryCardView, llBackupCardView, llLinkCardView;
    private CardDao primaryCard, backupCard;
    /**
     * Set and cleared only by the terms toggle listener. Together with isCardLinked it gates the
     * confirm button and the mandatory-field check.
     */
    private boolean acceptTermsAndCondition = false;
    private TermsConditionResponse termsConditions;
    /**
     * Holds one entry keyed "a-PDF" or "a-HTML", or none. onDataFetched looks up the same key it
     * receives as the link type.
     */
    private Map<String, Object> termDataArray;
    private BaseWidgetView nrfContainer;
    /**
     * Becomes true only after a backup card has been picked and rendered. Every setDefaultCards
     * call resets it.
     */
    private boolean isCardLinked = false;
    private ToggleBtnWgt toggleTermsCondition;
    private HTMLWidget termsConditionWidget;
    private ImageWidget linkImageWidget;
    /**
     * Routes the next picker result in onCardSelected: true means the backup slot was tapped,
     * false means the primary slot.
     */
    private boolean toCardSelected = false;
    /**
     * Compared with the tag of the button pressed in the confirmation dialog.
     */
    public static final String TAG_CONTINUE_BUTTON = "7";

    /**
     * Looks the widgets up in the inflated layout, so contentView must already have been set by
     * onCreateView. The cancel button id comes from the base library's R class, not the app's. If
     * the session has no current card, both card slots stay as inflated.
     */
    private void initUI() {
        llPrimaryCardView = contentView.findViewById(R.id.card_view);
        llBackupCardView = contentView.findViewById(R.id.sec_card_view);
        llLinkCardView = contentView.findViewById(R.id.llLinkCardView);
        nrfContainer = contentView.findViewById(R.id.nrfContainer);
        termsConditionWidget = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.termsConditionWidget)).getWidgetView();
        linkImageWidget = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.linkImageWidget)).getWidgetView();
        ButtonWidget btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        toggleTermsCondition = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.toggleTermsCondition)).getWidgetView();
        setListeners(btnConfirm, btnCancel);
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            populateUI(SessionCacheManager.getInstance().getCurrentCard());
        }
        // setMenuVisibility hides these buttons again each time the page becomes visible.
        controller().hideLeftMenuBtn();
        controller().hideRightMenuBtn();
    }

    /**
     * Runs at start and again from setMenuVisibility on return, so it resets both card slots and
     * attaches a new toggle listener each time.
     */
    private void populateUI(CardDao cardDao) {
        setDefaultCards(cardDao);
        if (toggleTermsCondition != null) {
            toggleTermsCondition.setStateChangeListener(new SwitchStateChangeListener() {
                @Override
                public void onSwitchStateChanged(boolean isChecked) {
                    // Turning the toggle on marks the terms accepted and submits the opt-in at
                    // once. Turning it off only clears the flag and sends nothing to the server.
                    if (isChecked) {
                        acceptTermsAndCondition = true;
                        submitTermAndCondition();
                    } else {
                        acceptTermsAndCondition = false;
                    }
                }
            });
        }
    }

    /**
     * Makes the given card the primary card and draws an empty backup picker, because config2 gets
     * no card data. It also shows the link image and hides the terms. The backupCard field keeps
     * its old value, but isCardLinked is now false, so confirm stays blocked until a new backup
     * card is picked.
     */
    private void setDefaultCards(CardDao cardDao) {
        toCardSelected = false;
        CardVCUtil.CardVCUtilConfiguration config = new CardVCUtil.CardVCUtilConfiguration();
        primaryCard = cardDao;
        // Both containers are cleared first so that repeated calls replace the card views instead
        // of stacking them.
        llPrimaryCardView.removeAllViews();
        llBackupCardView.removeAllViews();
        config.setCardContainerView(llPrimaryCardView);
        config.setBaseFragment(this);
        config.setCardVcId("PriAsBackupCardPicker");
        config.setCardData(primaryCard);
        CardVCUtil.renderCard(config);

        CardVCUtil.CardVCUtilConfiguration config2 = new CardVCUtil.CardVCUtilConfiguration();
        config2.setCardContainerView(llBackupCardView);
        config2.setBaseFragment(this);
        config2.setCardVcId("PriAsBackupWhiteCardPicker");
        CardVCUtil.renderCard(config2);

        linkImageWidget.showImage(true);
        isCardLinked = false;
        // The terms stay hidden until a backup card is picked; fetchTermAndCondition makes them
        // visible again.
        toggleTermsCondition.setVisibility(View.GONE);
        termsConditionWidget.setVisibility(View.GONE);
    }

    /**
     * A tap on the backup slot goes through this fragment's onClick, which switches on the view
     * id. The primary slot uses its own listener.
     */
    private void setListeners(ButtonWidget btnConfirm, ButtonWidget btnCancel) {
        llBackupCardView.setOnClickListener(this);
        btnConfirm.setOnClickListener(mBtnConfirmClickListener);
        btnCancel.setOnClickListener(mBtnCancelClickListener);
        llPrimaryCardView.setOnClickListener(mBtnCardClickListener);
    }


    private final View.OnClickListener mBtnConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing unless both flags are set. It caches display strings for both cards,
            // and a merged balance only when both cards report an available balance, before it
            // opens the confirmation dialog.
            if (acceptTermsAndCondition && isCardLinked) {
                CacheManager.getInstance().addWidgetData(WidgetSource.PRIMARY_CARD_INFO.getValue(), setSelectedCardNumber(primaryCard));
                CacheManager.getInstance().addWidgetData(WidgetSource.BACKUP_CARD_INFO.getValue(), setSelectedCardNumber(backupCard));
                if (!BaseMethods.isNullOrEmptyString(primaryCard.getAvailableBalance()) && !BaseMethods.isNullOrEmptyString(backupCard.getAvailableBalance())) {
                    CacheManager.getInstance().addWidgetData(WidgetSource.MERGED_BALANCE.getValue(), MCPMethods.sumAvailableBalances(primaryCard, backupCard));
                }
                moduleContainerCallback.showDialogVC("LinkBackupCardsConfirmation", showConfirmDialog);
            }
        }
    };

    private final View.OnClickListener mBtnCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Reopens the picker with the current primary card and the filter key "showOnlyPrimaryCards".
     * The result arrives in onCardSelected and takes the primary-card branch.
     */
    private final View.OnClickListener mBtnCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cleared before the picker opens so that its result replaces the primary card, not
            // the backup.
            toCardSelected = false;
            moduleContainerCallback.addData("showCardPickerWallet", "N");
            openCardPicker(primaryCard, null, "showOnlyPrimaryCards", "");
        }
    };

    private final DialogCallback showConfirmDialog = new DialogCallback() {
        @Override
        public void onTextChange(String msg) {

        }

        @Override
        public void onButtonClick(String tag, String msg) {
            // Only the continue button starts the link call. Other tags, and a null tag, are
            // ignored.
            if (tag != null && tag.equals(TAG_CONTINUE_BUTTON)) {
                linkBackupCards();
            }
        }
    };

    /**
     * Returns null for a null card. Otherwise it returns the holder name and a space, then the
     * last five characters of the masked number with its spaces removed, then two spaces. For
     * example, the masked number "4111 **** **** 12345" becomes "4111********12345" (17
     * characters) and contributes "12345  ". A number of five characters or fewer is appended
     * whole, with no trailing spaces. If neither key is present, the result is an empty string.
     */
    private String setSelectedCardNumber(CardDao selectedCard) {
        StringBuilder cardNumberBuilder = new StringBuilder();
        String cardNumber = "";
        if (selectedCard != null) {
            Map<String, String> selectedCardVcMap = Methods.getCardDetailsMap(selectedCard);

            // Check if we have a masked card number (without spaces), else set the empty string.
            if (selectedCardVcMap.containsKey("card.fullMaskedCardNo")) {
                cardNumber = selectedCardVcMap.get("card.fullMaskedCardNo");
            }

            // cardNumber starts as an empty string, so this still runs when the masked-number key
            // is absent.
            cardNumber = cardNumber.replaceAll(" ", "");

            // Check if we have a holder name, else set the empty string.
            if (selectedCardVcMap.containsKey("card.cardHolderName"))
                cardNumberBuilder.append(selectedCardVcMap.get("card.cardHolderName")).append(" ");

            // If we have a card number then only show the other card digits.
            if (!BaseMethods.isNullOrEmptyString(cardNumber))
                // We only want to show last five digits
                cardNumberBuilder.append(cardNumber.length() > 5 ?
                        cardNumber.substring(cardNumber.length() - 5).toString() + "  " :
                        cardNumber);
            return cardNumberBuilder.toString();
        }
        return null;
    }

    /**
     * Also hides the progress dialog that onCardLoad opened. With empty true, the no-record
     * container shows and the link layout hides; with false, the reverse.
     */
    private void showEmptyView(boolean empty) {
        hideProgressDialog();
        if (nrfContainer != null && llLinkCardView != null) {
            nrfContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
            llLinkCardView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Does nothing until fetchTermAndCondition has stored a response. The opt-in is sent against
     * the primary card's reference number. A missing location code falls back to TNC_LOCALE, and a
     * missing inst id falls back to an empty string. Both callbacks only hide the progress dialog;
     * acceptTermsAndCondition stays true even if the call fails.
     */
    private void submitTermAndCondition() {
        if (termsConditions != null) {
            showProgressDialog();
            OrderSupplementaryCardService orderSupplementaryCardService = MCPAppManager.getServiceManager().getService(OrderSupplementaryCardService.class);
            ConcurrentHashMap<String, String> participantData = new ConcurrentHashMap<>();
            participantData.put("cardReferenceNo", primaryCard.getCardReferenceNo());
            participantData.put("termsAndConditionReqObj.userOptIn", "Y");
            if (termsConditions.getTncLocCode() != null)
                participantData.put("termsAndConditionReqObj.tncLocationCode", termsConditions.getTncLocCode());
            else
                participantData.put("termsAndConditionReqObj.tncLocationCode", TNC_LOCALE);
            if (termsConditions.getTncInstId() != null)
                participantData.put("termsAndConditionReqObj.tncInstId", termsConditions.getTncInstId());
            else
                participantData.put("termsAndConditionReqObj.tncInstId", "");
            Call<ServerResponse<TermsConditionResponse>> call = orderSupplementaryCardService.submitTermsAndConditionInfo(participantData);
            call.enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes failureResponse) {
                    super.onError(failureResponse);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<TermsConditionResponse> response) {
                    hideProgressDialog();
                }
            });
        }

    }

    @Override
    protected boolean buttonWgtCheckMandatoryFields() {
        // Requires a picked backup card and accepted terms before the base class's checks are
        // consulted.
        return acceptTermsAndCondition && isCardLinked && super.buttonWgtCheckMandatoryFields();
    }

    /**
     * Fetch Terms & Condition
     */
    public void fetchTermAndCondition(CardDao selectedCardDao) {
        // The toggle is reset to off, so each newly picked backup card needs acceptance again.
        toggleTermsCondition.setState(false);
        toggleTermsCondition.setVisibility(View.VISIBLE);
        termsConditionWidget.setVisibility(View.VISIBLE);
        showProgressDialog();
        // Api call to server.
        ConcurrentHashMap<String, String> participantData = new ConcurrentHashMap<>();
        // The card reference is added only when present. The location code here is always
        // TNC_LOCALE.
        if (selectedCardDao != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo()))
            participantData.put("cardReferenceNo", selectedCardDao.getCardReferenceNo());
        participantData.put("termsAndConditionReqObj.tncLocationCode", TNC_LOCALE);
        MiscApi miscApi = MCPAppManager.getServiceManager().getService(MiscApi.class);
        Call<ServerResponse<TermsConditionResponse>> call = miscApi.fetchTermsAndConditionInfo(participantData);
        call.enqueue(new RetrofitCallback<ServerResponse<TermsConditionResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes failureResponse) {
                super.onError(failureResponse);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<TermsConditionResponse> response) {
                hideProgressDialog();
                termsConditions = response.getResponsePayload();
                // A new map is built on every fetch, so no document from an earlier backup pick
                // remains. A PDF wins when bytes exist and the extension is "PDF" in any case.
                // Otherwise non-empty HTML text is used. Otherwise the widget receives an empty
                // map.
                termDataArray = new ConcurrentHashMap<>();
                if (termsConditions != null && termsConditions.getFileBytesData() != null
                        && "PDF".equalsIgnoreCase(termsConditions.getFileExtType())) {
                    termDataArray.put("a-PDF", termsConditions.getFileBytesData());
                } else if (termsConditions != null && !BaseMethods.isNullOrEmptyString(termsConditions.getFileData())) {
                    termDataArray.put("a-HTML", termsConditions.getFileData());
                }
                // Passing this fragment as the DataFetcherCallback routes taps inside the terms
                // widget to onDataFetched.
                termsConditionWidget.initData(termDataArray, LinkBackupCards.this);
            }
        });
    }

    /**
     * Call API to link primary as backup card
     */
    public void linkBackupCards() {
        // Sends the primary and backup reference numbers, and only when the primary card has a
        // non-empty reference number. On success it jumps to the success screen by the simple
        // class name and refreshes the card list. On error the base callback's handling runs
        // before the dialog is hidden.
        showProgressDialog();
        ConcurrentHashMap<String, String> param = new ConcurrentHashMap<>();
        if (primaryCard != null && !BaseMethods.isNullOrEmptyString(primaryCard.getCardReferenceNo())) {
            param.put("cardLinkUnlinkReqObj.cardReferenceNo", primaryCard.getCardReferenceNo());
            param.put("cardLinkUnlinkReqObj.backupCardReferenceNo", backupCard.getCardReferenceNo());
            LinkBackupCardApi linkBackupCardApi = MCPAppManager.getServiceManager().getService(LinkBackupCardApi.class);
            Call<ServerResponse<String>> call = linkBackupCardApi.linkPrimaryAsBackupCard(param);
            call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
                @Override
                protected void onError(ResponseCodes failureResponse) {
                    super.onError(failureResponse);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<String> response) {
                    hideProgressDialog();
                    // The jump target name equals the success fragment's vc_id and getVCID value.
                    moduleContainerCallback.jumpTo(LinkBackupCardsSuccess.class.getSimpleName());
                    refreshCardList();
                }
            });

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs here, after onCreateView has inflated contentView.
        initUI();
    }

    @Override
    public void onCardLoad(CardDao seletedCard) {
        super.onCardLoad(seletedCard);
        // showEmptyView closes this dialog again on both branches.
        showProgressDialog();
        if (Methods.getPrimaryCardsForTask("m_LnkPriCrdAsBkupCrd").size() < 2) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }
        onCardSelected(seletedCard);
    }

    @Override
    public void onCardSelected(CardDao selectedCard) {
        super.onCardSelected(selectedCard);
        if (selectedCard != null) {
            // Backup branch: fetch the terms for the picked card, draw it in the backup slot, hide
            // the link image and mark the cards as linked.
            if (toCardSelected) {
                fetchTermAndCondition(selectedCard);
                CardVCUtil.CardVCUtilConfiguration config = new CardVCUtil.CardVCUtilConfiguration();
                backupCard = selectedCard;
                llBackupCardView.removeAllViews();
                config.setCardContainerView(llBackupCardView);
                config.setBaseFragment(this);
                config.setCardVcId("PriAsBackupWhiteCardPicker");
                config.setCardData(backupCard);
                CardVCUtil.renderCard(config);
                linkImageWidget.showImage(false);
                isCardLinked = true;
                buttonWgtCheckMandatoryFields();
            } else {
                // Primary Card selection.
                setDefaultCards(selectedCard);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Marks the next picker result as the backup card. The picker gets the current backup
            // card, the primary card and the filter key "showAllCardsOfSameProgram".
            case R.id.sec_card_view:
                toCardSelected = true;
                moduleContainerCallback.addData("showCardPickerWallet", "N");
                openCardPicker(backupCard, primaryCard, "showAllCardsOfSameProgram", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so that the base class sees this screen's id.
        vc_id = LinkBackupCards.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_link_backup_card, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> keyValuePairs) {
        String linkWebType, title, url;
        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setWebViewTaskId("m_FileViewer");
        ModuleContainer webViewFragment = (ModuleContainer) BaseMethods.getWebViewActivity(activity, menuItem);
        if (webViewFragment != null) {
            linkWebType = keyValuePairs.get(0).getValue(); // HTML,URL OR PDF
            title = keyValuePairs.get(1).getValue(); // Title
            boolean isUrl = Methods.isValidUrl(linkWebType);
            if (isUrl) {
                url = linkWebType;
                // For a URL the viewer holds this same menu item, so setting its URL is enough.
                menuItem.setMenuUrl(url);
            } else {
                if (linkWebType.contains("HTML")) {
                    // The HTML is added only when the stored value is a String. A missing key or
                    // another type adds nothing.
                    if (termDataArray.get(linkWebType) instanceof String) {
                        webViewFragment.addData("HTML", (String) termDataArray.get(linkWebType));
                    }
                }
                if (linkWebType.contains("PDF") && termDataArray.containsKey(linkWebType)) {
                    TermsAndConditionsResponse termsAndConditionsResponse = new TermsAndConditionsResponse();
                    if (termsConditions != null && termsConditions.getFileBytesData() != null) {
                        termsAndConditionsResponse.setFileBytesDataMbl(termsConditions.getFileBytesData());
                        termsAndConditionsResponse.setFileName(termsConditions.getFileName());
                        webViewFragment.addData("SHOW_DOWNLOAD", "Y");
                        moduleContainerCallback.addSharedDataObj("serverFileName", termsConditions.getFileName());
                        moduleContainerCallback.addSharedDataObj("fileData", termsConditions.getFileData());
                    }
                    // The response object is shared even when no bytes were set on it.
                    webViewFragment.addSharedDataObj("PDF", termsAndConditionsResponse);
                }
            }
            // For any other type the viewer fragment is built but never shown.
            if (isUrl || linkWebType.contains("HTML") || linkWebType.contains("URL") || linkWebType.contains("PDF")) {
                webViewFragment.addData("TITLE", title);
                addFragmentOnTop(webViewFragment);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        controller().showFadingEdge();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), LinkBackupCards.class.getSimpleName());
            controller().hideLeftMenuBtn();
            controller().hideRightMenuBtn();
            if (primaryCard != null && moduleContainerCallback.getSharedObjData("success") != null) {
                // The shared "success" object is cast straight to Boolean.
                boolean isSuccessSubmitTermsAndCondition = (Boolean) moduleContainerCallback.getSharedObjData("success");
                if (Methods.findCardOrAccount(primaryCard.getCardReferenceNo()) != null) {
                    populateUI(primaryCard);
                    if (isSuccessSubmitTermsAndCondition)
                        moduleContainerCallback.removeWidgetSharedData("success");
                }
            }
        }
    }

}
