/*
 * Shows the direct-deposit details of the selected card and lets the user download a
 * direct-deposit form for a chosen pay-check basis. A card load or selection starts two server
 * calls: the config reply decides whether the amount section is shown, and the info reply passes
 * through arrangeDynamicFields, sortArrayMap and expandCollapse, which publish the field values to
 * the module container's shared data and redraw the dynamic widgets. Tapping a label runs one of
 * the select methods, which record checkBasis and enable or disable the download button. The
 * download click checks the input, builds the request parameters and calls downloadForm, which
 * hands the returned file stream to createNewFile through shared data. onCreateView must run
 * before onActivityCreated, because initialize reads the inflated contentView and setListeners
 * uses the widgets that initialize assigns.
 */
package com.i2c.mcpcc.directdeposit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.directdeposit.api.DirectDepositApi;
import com.i2c.mcpcc.directdeposit.model.DirectDepositConfig;
import com.i2c.mcpcc.directdeposit.model.DirectDepositResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.MaskingType;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.MandatoryInputWidgetListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SliderProgressWidget;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

/**
 * Implements DataFetcherCallback so the two HTML widgets report taps to onDataFetched; the
 * DialogCallback methods are left empty.
 */
public class DirectDeposit extends MCPBaseFragment implements DataFetcherCallback, DialogCallback {

    private LinearLayout llAuthExpandBtn, cardBg, dDFlFieldView;
    private ButtonWidget dDAuthorizationBtn, ddExpandBtn, downloadFormButton;
    private RelativeLayout expandedContainer1, amountContainer, checkPercentageTab;
    /**
     * Becomes true only when the app property mask_dda_no equals "Y", ignoring case; when true,
     * the deposit account number is shown with last-four-characters masking.
     */
    private boolean showMaskedDdAccountNo;

    private DefaultInputWidget amountInputWgt;
    private LabelWidget percentageLabel, forAmountLabel, myEntireCheckLabel;

    private ContainerWidget outerContainer3, outerContainer4, outerContainer5;
    private SliderProgressWidget sliderProgressWidget;
    /**
     * checkBasis holds "E", "A", "P" or empty, and empty means no basis is chosen, so the download
     * click sends nothing; checkAmount and checkPercentage keep the values last placed in a
     * request.
     */
    private String checkBasis = "", checkAmount = "", checkPercentage = "";
    private static final String ENTIRE_CHECK = "E";
    private static final String AMOUNT = "A";
    private static final String PERCENTAGE = "P";
    private static final String SOURCE_FAQ = "FAQs.";
    private static final String HEADER_CONTENT_DISPOSITION = "content-disposition";
    private static final String HEADER_CONTENT_TYPE = "content-type";
    private static final String DEFAULT_FILE_NAME = "DirectDepositForm";
    private static final String CARD_REFERENCE_NO = "cardReferenceNo";
    private static final String PAY_CHECK_BASIS = "payCheckBasis";
    private static final String PAY_CHECK_AMOUNT = "payCheckAmount";
    private static final String PAY_CHECK_PERCENTAGE = "payCheckPercentage";
    private static final String LAST4_CHARS = "last4Chars";

    /**
     * Holds the last request that passed the click checks, so onPermissionsGranted can send the
     * same parameters again.
     */
    private ConcurrentHashMap<String, String> finalParams = new ConcurrentHashMap<>();
    private CardDao selectedCard;
    /**
     * Maps a widget source key to its display value; it starts as a LinkedHashMap and is replaced
     * by the result of sortArrayMap after each info response.
     */
    private Map<String, String> dynamicFields;
    private static final String KEY_SOURCE = "source";


    /**
     * Runs after onCreateView, so contentView is already inflated; initialize has to come first
     * because the listeners in setListeners use fields that it assigns.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize(contentView);
        setListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base onCreate
        // runs.
        vc_id = DirectDeposit.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the view is kept in contentView for initialize.
        contentView = inflater.inflate(R.layout.fragment_direct_deposit, container, false);
        return contentView;
    }

    /**
     * Each custom widget in the layout is a BaseWidgetView wrapper, and getWidgetView returns the
     * concrete widget that is cast to its field type; the download button starts disabled and is
     * enabled only by a basis choice or an input change.
     */
    private void initialize(View contentView) {
        dynamicFields = new LinkedHashMap<>();
        cardBg = (LinearLayout) contentView.findViewById(R.id.directDepositCardVw);
        amountContainer = (RelativeLayout) contentView.findViewById(R.id.amountContainer);
        dDFlFieldView = (LinearLayout) contentView.findViewById(R.id.dDFlFieldView);
        llAuthExpandBtn = (LinearLayout) contentView.findViewById(R.id.llAuthExpandBtn);
        expandedContainer1 = (RelativeLayout) contentView.findViewById(R.id.expandedContainer1);
        checkPercentageTab = (RelativeLayout) contentView.findViewById(R.id.checkPercentageTab);

        outerContainer3 = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.outerContainer3)).getWidgetView();
        outerContainer4 = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.outerContainer4)).getWidgetView();
        outerContainer5 = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.outerContainer5)).getWidgetView();
        sliderProgressWidget = (SliderProgressWidget) ((BaseWidgetView) contentView.findViewById(R.id.sliderWgt)).getWidgetView();
        myEntireCheckLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.myEntireCheckLabel)).getWidgetView();
        forAmountLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.forAmountLabel)).getWidgetView();
        percentageLabel = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.percentageLabel)).getWidgetView();

        amountInputWgt = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.amountInputWgt)).getWidgetView();
        dDAuthorizationBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.authExpandBtn)).getWidgetView();
        downloadFormButton = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.downloadFormButton)).getWidgetView();
        HTMLWidget faqSource = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.dDSource)).getWidgetView();
        HTMLWidget faqButton = (HTMLWidget) ((BaseWidgetView) this.contentView.findViewById(R.id.dDFAQ)).getWidgetView();
        ddExpandBtn = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.ddExpandBtn)).getWidgetView();
        // Passing this as the callback routes taps on both HTML widgets to onDataFetched.
        faqSource.initData(null, this);
        faqButton.initData(null, this);
        dDAuthorizationBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
        ddExpandBtn.setButtonState(ButtonWidget.ACTIVE_STATE);

        // Starts from the session's current card; onCardSelected replaces it later.
        selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        downloadFormButton.setEnable(false);
        downloadFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the request from the chosen basis. For example, basis "A" with text "250"
                // gives cardReferenceNo, payCheckAmount=250 and payCheckBasis=A; basis "P" with
                // slider progress 0 leaves isValidRequest false, so nothing is sent; basis "E"
                // adds only the basis and the card reference.
                if (selectedCard != null) {
                    ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
                    if (!BaseMethods.isNullOrEmptyString(checkBasis)) {
                        boolean isValidRequest = false;
                        params.put(CARD_REFERENCE_NO, selectedCard.getCardReferenceNo());
                        if (AMOUNT.equals(checkBasis)) {
                            if (!BaseMethods.isNullOrEmptyString(amountInputWgt.getText())) {
                                checkAmount = amountInputWgt.getText();
                                params.put(PAY_CHECK_AMOUNT, checkAmount);
                                params.put(PAY_CHECK_BASIS, AMOUNT);
                                isValidRequest = true;
                            }
                        } else if (PERCENTAGE.equals(checkBasis)) {
                            if (sliderProgressWidget.getCurrentProgress() > 0) {
                                checkPercentage = String.valueOf(sliderProgressWidget.getCurrentProgress());
                                params.put(PAY_CHECK_PERCENTAGE, checkPercentage);
                                params.put(PAY_CHECK_BASIS, PERCENTAGE);
                                isValidRequest = true;
                            }
                        } else if (ENTIRE_CHECK.equals(checkBasis)) {
                            params.put(PAY_CHECK_BASIS, ENTIRE_CHECK);
                            isValidRequest = true;
                        }
                        if (isValidRequest) {
                            // The parameters are stored before the call so a permission grant can
                            // send them again.
                            finalParams = params;
                            downloadForm(finalParams);
                        }
                    }
                }
            }
        });

        // Keeps the download button tied to the slider: it is enabled only while the basis is "P"
        // and progress is above zero, so dragging back to 0 disables it again.
        sliderProgressWidget.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sliderProgressWidget.onProgressChanges(progress);
                downloadFormButton.setEnable((PERCENTAGE.equals(checkBasis) && sliderProgressWidget.getCurrentProgress() > 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Left at its default of false unless the property is present and equals "Y".
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("mask_dda_no")) && "Y".equalsIgnoreCase(Methods.getAppProperty("mask_dda_no"))) {
            showMaskedDdAccountNo = true;
        }
    }

    /**
     * Redraws the selected card inside cardBg using the card picker layout.
     */
    private void setCardData() {
        CardVCUtil.renderCardFromDao(selectedCard, cardBg, R.layout.vc_widget_card_picker, this, "CardPickerView");
    }

    private void setListeners() {

        // Opens the card picker; the picked card comes back through onCardSelected.
        cardBg.setOnClickListener(view ->
                openCardPicker(selectedCard, null, "showAllCards", ""));

        // The button state is the only record of whether the authorization section is open: ACTIVE
        // becomes SELECTED and shows expandedContainer1, and any other state hides it and returns
        // to ACTIVE.
        llAuthExpandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dDAuthorizationBtn.getCurrentState() == ButtonWidget.ACTIVE_STATE) {
                    dDAuthorizationBtn.setButtonState(ButtonWidget.SELECTED_STATE);
                    expandedContainer1.setVisibility(View.VISIBLE);
                } else {
                    expandedContainer1.setVisibility(View.GONE);
                    dDAuthorizationBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
                }
            }
        });

        ddExpandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SELECTED means the field list is expanded; the label text is swapped between two
                // message ids to match the state.
                if (ddExpandBtn.getCurrentState() == ButtonWidget.ACTIVE_STATE) {
                    ddExpandBtn.setButtonState(ButtonWidget.SELECTED_STATE);
                    ddExpandBtn.setText(BaseMethods.getMessages(activity, "10698"));
                    expandCollapse(LOAD_MORE, dynamicFields);
                } else {
                    ddExpandBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
                    ddExpandBtn.setText(BaseMethods.getMessages(activity, "10697"));
                    expandCollapse(LOAD_LESS, dynamicFields);
                }
            }
        });
    }

    /**
     * Modes for expandCollapse; INITIAL_LOAD and LOAD_LESS take the same branch.
     */
    private static final int INITIAL_LOAD = 0;
    private static final int LOAD_MORE = 1;
    private static final int LOAD_LESS = 2;

    // More than three fields: only the first three are shown unless expanded.
    private void expandCollapse(int expand, Map<String, String> dynamicFields) {
        // With three or fewer fields the toggle is hidden and every value is published. Otherwise,
        // count values 0 to 2 keep their values and later keys are published as null. For example,
        // with six fields LOAD_LESS publishes three values and three nulls, while LOAD_MORE
        // publishes all six.
        Map<String, String> temp = new LinkedHashMap<>(dynamicFields);
        if (temp.size() <= 3) {
            ddExpandBtn.setVisibility(View.GONE);
            for (Map.Entry<String, String> entry : temp.entrySet()) {
                moduleContainerCallback.addWidgetSharedData(entry.getKey(), entry.getValue());
            }
        } else {
            int count = 0;
            ddExpandBtn.setVisibility(View.VISIBLE);
            switch (expand) {
                case INITIAL_LOAD:
                case LOAD_LESS:
                    for (Map.Entry<String, String> entry : temp.entrySet()) {
                        if (count <= 2) {
                            moduleContainerCallback.addWidgetSharedData(entry.getKey(), entry.getValue());
                        } else {
                            moduleContainerCallback.addWidgetSharedData(entry.getKey(), null);
                        }
                        count++;
                    }
                    break;
                case LOAD_MORE:
                    for (Map.Entry<String, String> entry : temp.entrySet()) {
                        moduleContainerCallback.addWidgetSharedData(entry.getKey(), entry.getValue());
                    }
                    break;
            }
        }
        // Runs after the shared data is updated, so the widgets in dDFlFieldView are rebuilt from
        // dynamicData with the new values.
        Methods.populateDynamicWidgets(this, dDFlFieldView, dynamicData, baseModuleCallBack, true, 1);
    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onButtonClick(String key, String response) {

    }

    /**
     * Acts only on a non-empty list and compares the value at index 1 with "FAQs.", ignoring case.
     * A match opens the public FAQ menu item with the file viewer task on top of this screen, and
     * any other value opens the direct-deposit info dialog.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> keyValuePair) {
        if (keyValuePair != null && !keyValuePair.isEmpty()) {
            if (SOURCE_FAQ.equalsIgnoreCase(keyValuePair.get(1).getValue())) {
                DashboardMenuItem dashboardMenuItem = Methods.getPublicMenuItem("m_FAQS");
                if (dashboardMenuItem != null) {
                    dashboardMenuItem.setWebViewTaskId("m_FileViewer");
                    addFragmentOnTop((ModuleContainer) BaseMethods.getWebViewActivity(activity, dashboardMenuItem));
                }
            } else {
                showDialogWithBlurredBackground(new DirectDepositInfoDialogue(getContext(), this));
            }
        }
    }

    /**
     * Hides the amount section before the call so it stays hidden unless the reply allows it. On
     * success, only an exact, case-sensitive "Y" shows the section, and an empty or other value
     * hides it; on failure the progress dialog is closed and the base callback handles the error.
     */
    private void requestDirectDepositConfig(CardDao dao) {
        showProgressDialog();
        amountContainer.setVisibility(View.GONE);
        setAmountSectionListeners();
        Call<ServerResponse<DirectDepositConfig>> apiCall = AppManager
                .getServiceManager()
                .getService(DirectDepositApi.class)
                .fetchDirectDepositConfigs(dao.getCardReferenceNo());

        apiCall.enqueue(new RetrofitCallback<ServerResponse<DirectDepositConfig>>(activity) {
            @Override
            protected void onFailure(ResponseCodes resp) {
                hideProgressDialog();
                super.onFailure(resp);
            }

            @Override
            protected void onSuccess(ServerResponse<DirectDepositConfig> response) {
                hideProgressDialog();
                if (response != null) {
                    if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getShowDownloadDDSection())) {
                        if (response.getResponsePayload().getShowDownloadDDSection().equals("Y")) {
                            amountContainer.setVisibility(View.VISIBLE);
                            setAmountSectionListeners();
                        } else {
                            amountContainer.setVisibility(View.GONE);
                        }
                    } else {
                        amountContainer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * On success, a blank account name is filled with the card holder's first and last name before
     * the fields are built.
     */
    private void requestDirectDepositInfo(CardDao dao) {
        showProgressDialog();

        Call<ServerResponse<DirectDepositResponse>> apiCall = AppManager
                .getServiceManager()
                .getService(DirectDepositApi.class)
                .fetchDirectDepositInfo(dao.getCardReferenceNo());

        apiCall.enqueue(new RetrofitCallback<ServerResponse<DirectDepositResponse>>(activity) {
            @Override
            protected void onFailure(ResponseCodes resp) {
                hideProgressDialog();
                super.onFailure(resp);
            }

            @Override
            protected void onSuccess(ServerResponse<DirectDepositResponse> response) {
                hideProgressDialog();
                if (response != null) {
                    if (BaseMethods.isNullOrEmptyString(response.getResponsePayload().getAccountName())) {
                        response.getResponsePayload().setAccountName(selectedCard.getFirstName() + " " + selectedCard.getLastName());
                    }
                    populateDynamicData(response.getResponsePayload());
                }
            }
        });
    }

    /**
     * Returns without a request when there is no card. A successful reply first clears the chosen
     * basis, so the user must choose again. A file is produced only when both headers are
     * non-empty. For example, card reference 12345 and extension pdf give
     * DirectDepositForm12345.pdf; that name and the body stream are placed in shared data for
     * createNewFile. The progress dialog is closed on every path.
     */
    private void downloadForm(ConcurrentHashMap<String, String> params) {
        if (selectedCard == null) {
            return;
        }
        showProgressDialog();
        Call<ResponseBody> call = AppManager.getServiceManager()
                .getService(DirectDepositApi.class)
                .downloadDirectDepositForm(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    resetData();
                    String contentType = response.headers().get(HEADER_CONTENT_TYPE);
                    String contentDisposition = response.headers().get(HEADER_CONTENT_DISPOSITION);
                    if (!BaseMethods.isNullOrEmptyString(contentDisposition) && !BaseMethods.isNullOrEmptyString(contentType)) {
                        String extension = BaseMethods.getFileExt(contentDisposition);
                        String fileName = DEFAULT_FILE_NAME + params.get(CARD_REFERENCE_NO) + "." + extension;
                        moduleContainerCallback.addSharedDataObj("serverFileName", fileName);
                        InputStream fileIS = null;
                        if (response.body() != null) {
                            fileIS = response.body().source().inputStream();
                            moduleContainerCallback.addSharedDataObj("inputStream", fileIS);
                            createNewFile(fileName);
                        } else {
                            showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                        }
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Shows the same error message that is used when the download has no body.
     */
    @Override
    protected void fileNotSavedDialog() {
        showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
    }

    /**
     * A null payload leaves the current fields unchanged.
     */
    private void populateDynamicData(DirectDepositResponse directDepositResponse) {
        if (directDepositResponse != null) {
            arrangeDynamicFields(directDepositResponse);
        }
    }

    /**
     * The old keys are published as null before clearing, so fields from a previous card do not
     * stay on screen. Only non-empty values are added, except the legal name, which always gets an
     * entry. With only a first name "Ann", the fallback gives "Ann" followed by two spaces. The
     * encrypted account number wins over the plain one: if it is present but decrypts to empty, no
     * number is added and the plain field is not consulted. The result is filtered by sortArrayMap
     * and then drawn in collapsed form.
     */
    private void arrangeDynamicFields(DirectDepositResponse directDepositResponse) {
        if (dynamicFields != null) {
            for (String key : dynamicFields.keySet()) {
                moduleContainerCallback.addWidgetSharedData(key, null);
            }
            dynamicFields.clear();
            if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getAccountType())) {
                dynamicFields.put(WidgetSource.DD_ACCOUNT_TYPE.getValue(), directDepositResponse.getAccountType());
            }
            if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getAccountName())) {
                dynamicFields.put(WidgetSource.DD_LEGAL_NAME.getValue(), directDepositResponse.getAccountName());
            } else {
                String accountName = (!BaseMethods.isNullOrEmptyString(selectedCard.getFirstName()) ? selectedCard.getFirstName() : "") + " " + (!BaseMethods.isNullOrEmptyString(selectedCard.getLastName()) ? selectedCard.getLastName() : " ");
                dynamicFields.put(WidgetSource.DD_LEGAL_NAME.getValue(), accountName);
            }
            if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getBankName())) {
                dynamicFields.put(WidgetSource.DD_BANK_NAME.getValue(), directDepositResponse.getBankName());
            }
            if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getEncDDAccountNo())) {
                String accountNo = EncryptionUtils.getInstance().decryptField(directDepositResponse.getEncDDAccountNo());
                if (!BaseMethods.isNullOrEmptyString(accountNo)) {
                    dynamicFields.put(WidgetSource.DD_BANK_NUM.getValue(), (showMaskedDdAccountNo ? MaskingType.valueOf(LAST4_CHARS).getMaskedText(accountNo) : accountNo));
                }
            } else if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getDdAccountNo())) {
                dynamicFields.put(WidgetSource.DD_BANK_NUM.getValue(), (showMaskedDdAccountNo ? MaskingType.valueOf(LAST4_CHARS).getMaskedText(directDepositResponse.getDdAccountNo()) : directDepositResponse.getDdAccountNo()));
            }
            if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getRoutingNumber())) {
                dynamicFields.put(WidgetSource.DD_ACCOUNT_ROUTING_NUM.getValue(), directDepositResponse.getRoutingNumber());
            }
            if (!BaseMethods.isNullOrEmptyString(selectedCard.getAddress(false))) {
                dynamicFields.put(WidgetSource.DD_ACCOUNT_ADDRESS.getValue(), selectedCard.getAddress(false));
            }
            dynamicFields = sortArrayMap();
            expandCollapse(INITIAL_LOAD, dynamicFields);
        }
    }

    /**
     * A null card is ignored. Otherwise the config and info requests are sent one after the other
     * without waiting, each showing the progress dialog; the card is redrawn and any earlier basis
     * choice is cleared.
     */
    @Override
    public void onCardSelected(CardDao cardData) {
        super.onCardSelected(cardData);
        selectedCard = cardData;
        if (selectedCard != null) {
            requestDirectDepositConfig(selectedCard);
            requestDirectDepositInfo(selectedCard);
            setCardData();
            resetData();
        }
    }

    /**
     * Sends the initial card through the same path as a user selection.
     */
    @Override
    public void onCardLoad(CardDao cardData) {
        super.onCardLoad(cardData);
        onCardSelected(cardData);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    /**
     * Sends finalParams again after a permission grant; it holds the last request that passed the
     * click checks, or an empty map if none has.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        downloadForm(finalParams);
    }

    /**
     * Returns the amount section to its no-choice state: no corner marks, download disabled, both
     * inputs hidden and all three values cleared.
     */
    private void resetData() {
        outerContainer3.setCornerImageVisibility(false);
        outerContainer4.setCornerImageVisibility(false);
        outerContainer5.setCornerImageVisibility(false);
        downloadFormButton.setEnable(false);
        checkPercentageTab.setVisibility(View.GONE);
        amountInputWgt.setVisibility(View.GONE);
        checkPercentage = "";
        checkAmount = "";
        checkBasis = "";
    }

    /**
     * Entire check needs no further input, so it is the only basis that enables the button as soon
     * as it is chosen.
     */
    private void selectEntireCheck() {
        downloadFormButton.setEnable(true);
        checkBasis = ENTIRE_CHECK;
        checkPercentage = "";
        checkAmount = "";
        outerContainer3.setCornerImageVisibility(true);
        outerContainer4.setCornerImageVisibility(false);
        outerContainer5.setCornerImageVisibility(false);
        checkPercentageTab.setVisibility(View.GONE);
        amountInputWgt.setVisibility(View.GONE);
    }

    /**
     * The button stays disabled until the amount input's text listener sees non-empty text.
     */
    private void selectAmount() {
        downloadFormButton.setEnable(false);
        checkBasis = AMOUNT;
        checkPercentage = "";
        outerContainer3.setCornerImageVisibility(false);
        outerContainer4.setCornerImageVisibility(true);
        outerContainer5.setCornerImageVisibility(false);
        amountInputWgt.setVisibility(View.VISIBLE);
        checkPercentageTab.setVisibility(View.GONE);
    }

    /**
     * The button stays disabled until the seek bar listener reports progress above zero.
     */
    private void selectCheckPercentage() {
        downloadFormButton.setEnable(false);
        checkBasis = PERCENTAGE;
        checkAmount = "";
        outerContainer3.setCornerImageVisibility(false);
        outerContainer4.setCornerImageVisibility(false);
        outerContainer5.setCornerImageVisibility(true);
        checkPercentageTab.setVisibility(View.VISIBLE);
        amountInputWgt.setVisibility(View.GONE);
    }

    /**
     * Links each label to its select method, and links the amount input to the download button's
     * enabled state.
     */
    private void setAmountSectionListeners() {
        percentageLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCheckPercentage();
            }
        });
        forAmountLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAmount();
            }
        });

        if (amountInputWgt != null) {
            amountInputWgt.setMandatoryInputWidgetListener(new MandatoryInputWidgetListener() {
                @Override
                public void onTextChange() {
                    // Enables the button whenever the amount text is non-empty and disables it
                    // when the text is emptied.
                    downloadFormButton.setEnable(!BaseMethods.isNullOrEmptyString(amountInputWgt.getText()));
                }
            });
        }

        myEntireCheckLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEntireCheck();
            }
        });
    }

    /**
     * Each dynamicData entry is a widget's configuration map. A key is kept only when its entry
     * has a "source" key, its source property value is non-empty, and dynamicFields has a
     * non-empty value for that source, so the configuration decides which fields appear. The
     * result is a ConcurrentHashMap, so its iteration order, which decides the first three fields
     * in expandCollapse, comes from that map rather than from insertion order.
     */
    protected Map<String, String> sortArrayMap() {
        Map<String, String> temp = new ConcurrentHashMap<>();
        for (Map.Entry<String, Map<String, String>> entry : dynamicData.entrySet()) {
            Map<String, String> mapData = entry.getValue();
            if (mapData.containsKey(KEY_SOURCE)) {
                String key = mapData.get(PropertyId.SOURCE.getPropertyId());
                if (!BaseMethods.isNullOrEmptyString(key) && dynamicFields != null) {
                    String value = dynamicFields.get(key);
                    if (!BaseMethods.isNullOrEmptyString(value)) {
                        temp.put(key, value);
                    }
                }
            }
        }
        return temp;
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, and its window background is made
     * transparent so only the dialog's own layout is visible; it is shown only while the activity
     * exists and is not finishing, because showing a dialog on a finishing activity's window can
     * fail.
     */
    private void showErrorDialogueBox(String message) {
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, message);
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null) {
            genericErrorDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
        if (activity != null && !activity.isFinishing()) {
            genericErrorDialog.show();
        }
    }

}
