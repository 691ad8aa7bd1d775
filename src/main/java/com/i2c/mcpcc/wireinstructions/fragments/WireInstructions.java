/*
 * Shows wire-transfer instructions for the session's current card in a US section and an India
 * section, switched by a pair of selector buttons, and lets the user fetch the instructions as a
 * PDF to download or share from the container's More menu. onActivityCreated sets the order: first
 * the views, then the fixed bank values and placeholder holder fields go into the module's shared
 * widget data, then the card view is drawn, and finally loadSourceData runs and the listeners are
 * attached. Choosing or loading a card rewrites the holder name and address. It also starts a
 * direct-deposit request whose reply fills the account and routing numbers, and loadSourceData
 * then runs again. The isFloatingSetup and isChecked fields keep the More menu state consistent
 * across refreshes and visibility changes.
 */
package com.i2c.mcpcc.wireinstructions.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.directdeposit.api2.DirectDepositApi;
import com.i2c.mcpcc.directdeposit.model.DirectDepositResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.enums.MaskingType;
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
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements DataFetcherCallback so the HTML widget set up in initViews can report a tapped link
 * back to onDataFetched as a list of key/value pairs.
 */
public class WireInstructions extends MCPBaseFragment implements DataFetcherCallback {
    /**
     * Query parameter name sent with the PDF request; its value is CODE_USA or CODE_IND, depending
     * on which section button is selected.
     */
    private static final String COUNTRY_CODE = "appReqBean.countryCode";
    private static final String CODE_USA = "USA";
    private static final String CODE_IND = "IN";
    private static final String DEFAULT_FILE_NAME = "WireInstructions.pdf";
    private static final String HEADER_CONTENT_DISPOSITION = "content-disposition";
    private static final String HEADER_CONTENT_TYPE = "content-type";
    private static final String DOWNLOAD_FILE = "Download";
    private static final String SHARE_FILE = "Share";
    private LinearLayout lytUSBankView;
    private LinearLayout lytIndianBankFields;
    private SelectorButtonWidget btnUSBank;
    private SelectorButtonWidget btnIndianBank;
    /**
     * Name of the MaskingType constant that is looked up with valueOf to mask direct-deposit
     * account numbers.
     */
    private static final String LAST4_CHARS = "last4Chars";
    /**
     * Becomes true only at the end of setupRightFloatingButtonListener; until then onRefreshUI and
     * setMenuVisibility leave the More menu alone.
     */
    private boolean isFloatingSetup;

    /**
     * Holds the same value as IND_ROUTING_ALT, so WT_RT_NUM and WT_IND_RT both start with one
     * routing number.
     */
    public static final String USA_ROUTING_ALT = "053112929";
    public static final String IND_ROUTING_ALT = "053112929";
    public static final String BANK_NAME_BR = "Greenvale Trust Company";
    public static final String BANK_NAME_CB = "Community Bankers Bank";
    public static final String BANK_ADRS_BR = "100 Example Street, Springfield, ST 00000";
    public static final String BANK_ADRS_CB = "2601 Promenade Parkway, Midlothian, VA 23113, USA";
    public static final String ACCOUNT_LOC = "United States of America";
    public static final String ACCOUNT_NUM = "1194356";
    public static final String SWFT_CODE = "COMHUS33";
    public static final String YOUR_ACCOUNT_NUM = "Your Account Number";
    public static final String YOUR_ADDRESS = "Your Address";
    public static final String YOUR_RT = "Routing Number";
    public static final String YOUR_NAME = "Your Name";
    /**
     * The constants from here down are keys into the module's shared widget data, written with
     * addWidgetSharedData; the prefixes US, PP, WT, WT_IND and XM_IND group them by section.
     */
    public static final String US_BNK_NAME = "usBankName";
    public static final String US_BNK_ADRS = "usBankAddress";
    public static final String US_RT_NUM = "usRoutingNumber";
    public static final String US_ACC_NUM = "usAccountNumber";
    public static final String US_BF_NAME = "usBeneficiaryName";
    public static final String PP_BNK_NAME = "paypalBankName";
    public static final String PP_BNK_ADRS = "paypalBankAddress";
    public static final String PP_RT_NUM = "paypalRoutingNumber";
    public static final String PP_ACC_NUM = "paypalAccountNumber";
    public static final String PP_BF_NAME = "paypalBeneficiaryName";
    public static final String WT_BNK_NAME = "wireTransferBankName";
    public static final String WT_BNK_ADRS = "wireTransferBankAddress";
    public static final String WT_RT_NUM = "wireTransferRoutingNumber";
    public static final String WT_ACC_NUM = "wireTransferAccountNumber";
    public static final String WT_BF_NAME = "wireTransferBeneficiaryName";
    public static final String WT_BF_ADRS = "wireTransferBeneficiaryAddress";
    public static final String WT_IND_RT = "wireIndiaRouting";
    public static final String WT_IND_SWFT_CODE = "wireIndiaSwiftCode";
    public static final String WT_IND_SWFT_BNK_NAME = "wireIndiaSwiftBankName";
    public static final String WT_IND_SWFT_BNK_ADRS = "wireIndiaSwiftBankAddress";
    public static final String WT_IND_ACC_NUM = "wireIndiaAccountNumber";
    public static final String WT_IND_BNK_NAME = "wireIndiaBankName";
    public static final String WT_IND_BNK_ADRS = "wireIndiaBankAddress";
    public static final String WT_IND_BF_NAME = "wireIndiaBeneficiaryName";
    public static final String WT_IND_BF_ADRS = "WireIndiabeneficiaryAddress";
    public static final String WT_IND_DESC = "wireIndiaDescription";
    public static final String WT_ACC_LOC = "wireTransferAccountLocation";
    public static final String WT_DESC = "wireTransferDescription";
    public static final String XM_IND_RT_NUM = "xoomIndiaRouting";
    public static final String XM_IND_BF_NAME = "xoomIndiaBeneficiaryName";
    public static final String XM_IND_BNK_ADRS = "xoomIndiaBankAddress";
    public static final String XM_IND_BNK_NAME = "xoomIndiaBankName";
    public static final String XM_IND_ACC_NUM = "xoomIndiaAccountNumber";


    private LinearLayout lytWireInstructionsBg;
    /**
     * Set from the session in initCardPickerView and replaced in onCardSelected; the Share and
     * Download buttons and the permission callback read its reference number.
     */
    private CardDao selectedCardDao;
    private CardVCUtil.CardVCUtilConfiguration cardVCUtilConfig;
    /**
     * Maps the HTML widget's link keys to addresses; onDataFetched looks up a tapped key here.
     */
    private Map<String, Object> htmlData;
    /**
     * Open state of the More menu; showMoreOption and hideMoreOption flip it, and the More button
     * listener reads it to decide which of the two to call.
     */
    private boolean isChecked;
    /**
     * Set in initViews from the mask_dda_no app property; it decides whether account numbers are
     * shown in full or masked.
     */
    private boolean showMaskedDdAccountNo;
    /**
     * Static, so the last file name taken from a download response belongs to the class rather
     * than to one fragment instance; the name is also copied into the container's shared data.
     */
    private static String serverFileName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in contentView, which initViews and the later setup methods
        // search for their widgets.
        contentView = inflater.inflate(R.layout.fragment_wire_instructions, container, false);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the identifier is already set for anything the
        // base class's onCreate does with it.
        vc_id = WireInstructions.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initCardWidgetData runs before initCardPickerView has taken the
        // session card, so on a fresh fragment it writes the YOUR_NAME and YOUR_ADDRESS
        // placeholders, and the real holder values arrive later through onCardSelected. initViews
        // must come first because the later steps use the views it finds.
        initViews();
        initWidgetData();
        initCardWidgetData();
        // When there is no current card, initCardPickerView leaves cardVCUtilConfig null, and
        // onCardSelected later reuses that config.
        initCardPickerView();
        loadSourceData();
        // Listeners are attached last, after the views and shared data exist; this step also wires
        // the More, Share and Download menu buttons.
        initClickListeners();
    }

    /**
     * This method is used to initialize the views of this screen.
     */
    private void initViews() {
        // The two selector buttons and the HTML widget sit inside BaseWidgetView wrappers, so each
        // inner widget is taken with getWidgetView and cast.
        lytUSBankView = contentView.findViewById(R.id.ltyUSBankView);
        lytIndianBankFields = contentView.findViewById(R.id.lytIndianBankFields);
        btnUSBank = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnUSBank)).getWidgetView();
        btnIndianBank = (SelectorButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnIndianBank)).getWidgetView();
        lytWireInstructionsBg = contentView.findViewById(R.id.WireInstructionsBg);
        HTMLWidget fswAccountBtn = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.htmlWgt)).getWidgetView();
        // Show US bank view by default
        btnUSBank.setSelected(true);
        lytUSBankView.setVisibility(View.VISIBLE);
        // The HTML widget hands these keys back in onDataFetched, where a key containing "URL" is
        // resolved to the address stored with it.
        htmlData = new HashMap<>();
        htmlData.put("a-URL", "https://www.rbi.org.in/scripts/FAQView.aspx?Id=115");
        htmlData.put("b-URL", "https://rbidocs.rbi.org.in/rdocs/content/pdfs/03MD11022016_AN.pdf");
        fswAccountBtn.initData(htmlData, this);
        // Masking is turned on only when the mask_dda_no property is non-empty and equals Y in any
        // letter case; any other value, or no value, shows full numbers.
        if (!BaseMethods.isNullOrEmptyString(Methods.getAppProperty("mask_dda_no")) && "Y".equalsIgnoreCase(Methods.getAppProperty("mask_dda_no"))) {
            showMaskedDdAccountNo = true;
        }
    }

    /**
     * This method is used to set the click listeners
     */
    private void initClickListeners() {

        // Tapping the button that is already selected does nothing; otherwise each tap selects its
        // own section and hides the other one. The selected button also picks the country code
        // sent with a PDF request.
        btnUSBank.setOnClickListener(v -> {
            if (!btnUSBank.isSelected()) {
                btnUSBank.setSelected(true);
                lytUSBankView.setVisibility(View.VISIBLE);
                btnIndianBank.setSelected(false);
                lytIndianBankFields.setVisibility(View.GONE);
            }
        });

        btnIndianBank.setOnClickListener(v -> {
            if (!btnIndianBank.isSelected()) {
                btnIndianBank.setSelected(true);
                lytIndianBankFields.setVisibility(View.VISIBLE);
                btnUSBank.setSelected(false);
                lytUSBankView.setVisibility(View.GONE);
            }
        });

        setupRightFloatingButtonListener();
    }

    /**
     * Writes the fixed bank values for every section. The US, WT, PP, WT_IND and XM_IND bank name
     * and address keys all get the BANK_NAME_BR and BANK_ADRS_BR pair. Only the SWIFT fields of
     * the WT_IND section use the _CB pair, together with SWFT_CODE and ACCOUNT_NUM.
     */
    private void initWidgetData() {
        // USA
        baseModuleCallBack.addWidgetSharedData(US_BNK_NAME, BANK_NAME_BR);
        baseModuleCallBack.addWidgetSharedData(US_BNK_ADRS, BANK_ADRS_BR);

        baseModuleCallBack.addWidgetSharedData(WT_ACC_LOC, ACCOUNT_LOC);

        // Wire Transfer
        baseModuleCallBack.addWidgetSharedData(WT_BNK_ADRS, BANK_ADRS_BR);
        baseModuleCallBack.addWidgetSharedData(WT_BNK_NAME, BANK_NAME_BR);

        //Paypal
        baseModuleCallBack.addWidgetSharedData(PP_BNK_ADRS, BANK_ADRS_BR);
        baseModuleCallBack.addWidgetSharedData(PP_BNK_NAME, BANK_NAME_BR);

        //Wire India
        baseModuleCallBack.addWidgetSharedData(WT_IND_BNK_NAME, BANK_NAME_BR);
        baseModuleCallBack.addWidgetSharedData(WT_IND_BNK_ADRS, BANK_ADRS_BR);

        baseModuleCallBack.addWidgetSharedData(WT_IND_SWFT_CODE, SWFT_CODE);
        baseModuleCallBack.addWidgetSharedData(WT_IND_SWFT_BNK_NAME, BANK_NAME_CB);
        baseModuleCallBack.addWidgetSharedData(WT_IND_SWFT_BNK_ADRS, BANK_ADRS_CB);
        baseModuleCallBack.addWidgetSharedData(WT_IND_ACC_NUM, ACCOUNT_NUM);

        //Xoom India
        baseModuleCallBack.addWidgetSharedData(XM_IND_BNK_NAME, BANK_NAME_BR);
        baseModuleCallBack.addWidgetSharedData(XM_IND_BNK_ADRS, BANK_ADRS_BR);


        //initialize routing alternatives
        baseModuleCallBack.addWidgetSharedData(WT_RT_NUM, USA_ROUTING_ALT);
        baseModuleCallBack.addWidgetSharedData(WT_IND_RT, IND_ROUTING_ALT);
    }

    /**
     * Puts the holder name into the five beneficiary-name keys and the complete address into the
     * two beneficiary-address keys. Each field falls back to its placeholder on its own, so a card
     * with a name but an empty address shows the real name beside YOUR_ADDRESS. onCardSelected
     * calls this again so that a new card overwrites the previous card's values.
     */
    private void initCardWidgetData() {
        if (selectedCardDao != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCardHolderName())) {
            baseModuleCallBack.addWidgetSharedData(US_BF_NAME, selectedCardDao.getCardHolderName());
            baseModuleCallBack.addWidgetSharedData(WT_BF_NAME, selectedCardDao.getCardHolderName());
            baseModuleCallBack.addWidgetSharedData(PP_BF_NAME, selectedCardDao.getCardHolderName());
            baseModuleCallBack.addWidgetSharedData(WT_IND_BF_NAME, selectedCardDao.getCardHolderName());
            baseModuleCallBack.addWidgetSharedData(XM_IND_BF_NAME, selectedCardDao.getCardHolderName());
        } else {
            baseModuleCallBack.addWidgetSharedData(US_BF_NAME, YOUR_NAME);
            baseModuleCallBack.addWidgetSharedData(WT_BF_NAME, YOUR_NAME);
            baseModuleCallBack.addWidgetSharedData(PP_BF_NAME, YOUR_NAME);
            baseModuleCallBack.addWidgetSharedData(WT_IND_BF_NAME, YOUR_NAME);
            baseModuleCallBack.addWidgetSharedData(XM_IND_BF_NAME, YOUR_NAME);
        }


        if (selectedCardDao != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCompleteAddress())) {
            baseModuleCallBack.addWidgetSharedData(WT_BF_ADRS, selectedCardDao.getCompleteAddress());
            baseModuleCallBack.addWidgetSharedData(WT_IND_BF_ADRS, selectedCardDao.getCompleteAddress());
        } else {
            baseModuleCallBack.addWidgetSharedData(WT_BF_ADRS, YOUR_ADDRESS);
            baseModuleCallBack.addWidgetSharedData(WT_IND_BF_ADRS, YOUR_ADDRESS);
        }

    }

    /**
     * Takes the session's current card only when there is one; otherwise selectedCardDao keeps
     * whatever it already holds.
     */
    private void initCardPickerView() {
        if (SessionCacheManager.getInstance().getCurrentCard() != null) {
            selectedCardDao = SessionCacheManager.getInstance().getCurrentCard();
        }
        // The card view and its picker tap are set up only when both a card and the container
        // exist; otherwise cardVCUtilConfig stays null and the container gets no listener.
        if (selectedCardDao != null && lytWireInstructionsBg != null) {
            cardVCUtilConfig = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfig.setCardContainerView(lytWireInstructionsBg);
            cardVCUtilConfig.setBaseFragment(this);
            cardVCUtilConfig.setCardData(selectedCardDao);
            cardVCUtilConfig.setShowPickerArrowInInfoView(true);
            CardVCUtil.renderCard(cardVCUtilConfig);
            // The lambda reads the selectedCardDao field at tap time, so after a new selection the
            // picker opens with that card.
            lytWireInstructionsBg.setOnClickListener(v -> openCardPicker(selectedCardDao, null, "showAllCards", ""));
        }
    }

    /**
     * Called with the card returned from the picker and, through onCardLoad, with the loaded card.
     */
    @Override
    public void onCardSelected(CardDao selectedCardDao) {
        super.onCardSelected(selectedCardDao);
        // This branch reuses the config built in initCardPickerView, so it needs that config to
        // exist. It stores the card, rewrites the holder fields and redraws the card before
        // loadSourceData runs.
        if (selectedCardDao != null) {
            this.selectedCardDao = selectedCardDao;
            cardVCUtilConfig.setCardData(this.selectedCardDao);
            initCardWidgetData();
            CardVCUtil.renderCard(cardVCUtilConfig);
            loadSourceData();
        }
        // The direct-deposit request is sent only for a card that has a reference number; its
        // reply writes the account and routing values and then calls loadSourceData a second time.
        if (!BaseMethods.isNullOrEmptyString(this.selectedCardDao.getCardReferenceNo())) {
            callGetDirectDepositInfo(this.selectedCardDao.getCardReferenceNo());
        }
    }

    /**
     * @param action Can be either DOWNLOAD_FILE or SHARE_FILE
     */
    private void callDownloadWireInstructions(String cardReference, String action) {
        // Every outcome of the call below hides this progress dialog: a successful response, an
        // unsuccessful status and onFailure.
        showProgressDialog();

        DirectDepositApi directDepositApi = AppManager.getServiceManager().getService(DirectDepositApi.class);

        // The country code follows the selected section button: USA when the US button is
        // selected, IN in every other case.
        Map<String, String> paramsMap = new ConcurrentHashMap<>();
        if(btnUSBank.isSelected()) {
            paramsMap.put(COUNTRY_CODE, CODE_USA);
        }else {
            paramsMap.put(COUNTRY_CODE, CODE_IND);
        }
        // Retrofit's enqueue on Android delivers onResponse and onFailure on the main thread, so
        // the dialog and progress calls below run on the UI thread.
        directDepositApi.downloadWireTransferInstructions(cardReference, paramsMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 2xx responses reach this branch; any other status, like a network failure,
                // just hides the progress with no message to the user.
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    String responseHeaders = response.headers().get(HEADER_CONTENT_TYPE);
                    String contentDisposition = response.headers().get(HEADER_CONTENT_DISPOSITION);
                    String errMsg = null;

                    // The body is treated as a file only when both headers are present and the
                    // content type contains application/pdf. For example, application/pdf with a
                    // content-disposition header takes this branch, while application/json goes to
                    // the else branch and is read as an error payload.
                    if (!(BaseMethods.isNullOrEmptyString(contentDisposition) || BaseMethods.isNullOrEmptyString(responseHeaders)
                            || !responseHeaders.contains("application/pdf"))) {
                        // getFileName takes the name from content-disposition, with
                        // DEFAULT_FILE_NAME as its fallback argument.
                        serverFileName = BaseMethods.getFileName(contentDisposition, DEFAULT_FILE_NAME);
                        moduleContainerCallback.addSharedDataObj("serverFileName", serverFileName);
                        // OkHttp's contentLength returns -1 when the length is unknown, so a
                        // streamed body of unknown size passes this check; only a declared length
                        // of zero is refused with message 11551.
                        if (response.body() != null && response.body().contentLength() != 0 && response.body().source() != null) {
                            InputStream bodyStream = response.body().source().inputStream();
                            if (bodyStream != null) {
                                // The live body stream goes into container shared data before the
                                // action runs. For DOWNLOAD_FILE, createNewFile receives only the
                                // name, while SHARE_FILE passes the stream directly. Any other
                                // action only stores the name and the stream.
                                moduleContainerCallback.addSharedDataObj("inputStream", bodyStream);
                                if (DOWNLOAD_FILE.equals(action)) {
                                    createNewFile(serverFileName);
                                } else if (SHARE_FILE.equals(action)) {
                                    shareFile(bodyStream, serverFileName);
                                }
                            } else {
                                showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                            }
                        } else {
                            showErrorDialogueBox(BaseMethods.getMessages(activity, "11551"));
                        }
                    } else {
                        try {
                            // A non-PDF reply is read as JSON, with the message taken from
                            // responseObject.responseDescription; if reading or parsing fails,
                            // errMsg is still null when the dialog is shown.
                            String responseBody = Objects.requireNonNull(response.body()).string();
                            JSONObject resObj = new JSONObject(responseBody);
                            JSONObject resObjPayload = resObj.getJSONObject("responseObject");
                            errMsg = resObjPayload.getString("responseDescription");

                        } catch (IOException | JSONException e) {
                            Arrays.toString(e.getStackTrace());
                        }
                        showErrorDialogueBox(errMsg);
                    }
                } else {
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * setCancelable(false) keeps back presses and outside touches from closing the dialog, and the
     * transparent window background leaves the visible frame to the dialog's own layout. The
     * dialog is shown only while the activity exists and is not finishing, because showing a
     * dialog on a finishing activity can fail.
     */
    private void showErrorDialogueBox(String message) {
        GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity, message);
        genericErrorDialog.setCancelable(false);
        if (genericErrorDialog.getWindow() != null)
            genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (this.activity != null && !this.activity.isFinishing())
            genericErrorDialog.show();
    }

    /**
     * Any granted request code starts a PDF download for the selected card, so this expects
     * selectedCardDao to be set by then.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        callDownloadWireInstructions(selectedCardDao.getCardReferenceNo(), DOWNLOAD_FILE);
    }

    @Override
    public void onCardLoad(CardDao cardDao) {
        super.onCardLoad(cardDao);
        // The loaded card is selected even when it is the current card that initCardPickerView
        // already shows: only a selection fetches the card's account and routing numbers.
        onCardSelected(cardDao);
    }

    /**
     * data must hold at least two pairs: the first value is a link or a key, and the second is a
     * title. For example, a tap that reports a-URL fails isValidUrl but contains "URL", so it is
     * resolved through htmlData to the address stored in initViews. The title is then added under
     * TITLE and the container is pushed on top.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        // The menu item with task id m_WebUrl is passed to getWebViewActivity, and the result is
        // used only if it is a ModuleContainer.
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setWebViewTaskId("m_WebUrl");
        ModuleContainer moduleContainer = null;
        Object obj = BaseMethods.getWebViewActivity(activity, dashboardMenuItem);
        if (obj instanceof ModuleContainer) {
            moduleContainer = (ModuleContainer) obj;
        }
        if (moduleContainer != null) {
            String url = data.get(0).getValue();
            String title = data.get(1).getValue();
            if (Methods.isValidUrl(url)) {
                dashboardMenuItem.setMenuUrl(url);
            } else if (url.contains("URL")) {
                Object obj2 = htmlData.get(url);
                // The container opens only when htmlData holds a String for the key; an unknown
                // key opens nothing.
                if (obj2 instanceof String) {
                    dashboardMenuItem.setMenuUrl((String) obj2);
                    moduleContainer.addData("TITLE", title);
                    addFragmentOnTop(moduleContainer);
                }
            }

        }
    }

    @Override
    public void onRefreshUI() {
        // Once the More menu exists, a UI refresh closes it so that no submenu stays open.
        if (isFloatingSetup) {
            hideMoreOption();
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // setMenuVisibility can run before onActivityCreated, so the isFloatingSetup check keeps
        // hideMoreOption from touching the menu before its listeners are set.
        if (isFloatingSetup) {
            hideMoreOption();
        }
    }

    private void hideMoreOption() {
        // Clearing isChecked here means the next More tap opens the menu again; the submenus are
        // hidden through controller and the More button is drawn unselected.
        isChecked = false;
        controller().hideSubMenus();
        moduleContainerCallback.setMenuBtnState("More", false);
    }

    private void showMoreOption() {
        // Marks the menu open, shows the Share and Download buttons and draws More as selected.
        isChecked = true;
        moduleContainerCallback.setMenuBtnVisibility("Share", Boolean.TRUE);
        moduleContainerCallback.setMenuBtnVisibility("Download", Boolean.TRUE);
        moduleContainerCallback.setMenuBtnState("More", true);
    }

    private void setupRightFloatingButtonListener() {
        // The open flag and the More state are reset before any listener is set, so the menu
        // starts closed; More then switches between showMoreOption and hideMoreOption according to
        // isChecked.
        isChecked = false;
        moduleContainerCallback.setMenuBtnState("More", false);
        moduleContainerCallback.setMenuBtnListener("More", v -> {
            if (isChecked)
                hideMoreOption();
            else
                showMoreOption();
        });
        // Share and Download do nothing when there is no selected card or the card has no
        // reference number; both call callDownloadWireInstructions and differ only in the action
        // passed.
        moduleContainerCallback.setMenuBtnListener("Share", v -> {
            if (selectedCardDao != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo())) {

                callDownloadWireInstructions(selectedCardDao.getCardReferenceNo(), SHARE_FILE);

            }
        });
        moduleContainerCallback.setMenuBtnListener("Download", v -> {
            if (selectedCardDao != null && !BaseMethods.isNullOrEmptyString(selectedCardDao.getCardReferenceNo())) {
                callDownloadWireInstructions(selectedCardDao.getCardReferenceNo(), DOWNLOAD_FILE);
            }
        });
        // Set last, so the refresh and visibility hooks act only after all three buttons have
        // listeners.
        isFloatingSetup = true;
    }

    /**
     * Fetches the card's direct-deposit details. Progress is hidden in onError and after every
     * success, even a success with no payload.
     */
    private void callGetDirectDepositInfo(String cardRefNo) {
        showProgressDialog();

        DirectDepositApi directDepositApi = AppManager.getServiceManager().getService(DirectDepositApi.class);
        directDepositApi.getDirectDepositInfo(cardRefNo).enqueue(new RetrofitCallback<ServerResponse<DirectDepositResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<DirectDepositResponse> data) {
                if (data != null && data.getResponsePayload() != null) {
                    DirectDepositResponse directDepositResponse = data.getResponsePayload();
                    // The encrypted account number takes precedence over the plain one; when
                    // neither is present, all five account keys get YOUR_ACCOUNT_NUM.
                    if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getEncDDAccountNo())) {
                        String decryptedDdNo = EncryptionUtils.getInstance().decryptField(directDepositResponse.getEncDDAccountNo());
                        // The masked form is computed before the empty check below; if decryption
                        // yields an empty value, no account key is written and the earlier values
                        // stay.
                        String maskedDdNo = MaskingType.valueOf(LAST4_CHARS).getMaskedText(decryptedDdNo);
                        if (!BaseMethods.isNullOrEmptyString(decryptedDdNo)) {
                            // The same value goes to five keys, including WT_IND_DESC;
                            // showMaskedDdAccountNo from initViews decides whether it is the
                            // masked form or the full number.
                            baseModuleCallBack.addWidgetSharedData(US_ACC_NUM,
                                    showMaskedDdAccountNo ? maskedDdNo : decryptedDdNo);
                            baseModuleCallBack.addWidgetSharedData(PP_ACC_NUM,
                                    showMaskedDdAccountNo ? maskedDdNo : decryptedDdNo);
                            baseModuleCallBack.addWidgetSharedData(WT_ACC_NUM,
                                    showMaskedDdAccountNo ? maskedDdNo : decryptedDdNo);
                            baseModuleCallBack.addWidgetSharedData(XM_IND_ACC_NUM,
                                    showMaskedDdAccountNo ? maskedDdNo : decryptedDdNo);
                            baseModuleCallBack.addWidgetSharedData(WT_IND_DESC,
                                    showMaskedDdAccountNo ? maskedDdNo : decryptedDdNo);
                        }
                    } else if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getDdAccountNo())) {
                        String maskedDdNo = MaskingType.valueOf(LAST4_CHARS).getMaskedText(directDepositResponse.getDdAccountNo());
                        baseModuleCallBack.addWidgetSharedData(US_ACC_NUM, showMaskedDdAccountNo ? maskedDdNo : directDepositResponse.getDdAccountNo());
                        baseModuleCallBack.addWidgetSharedData(PP_ACC_NUM, showMaskedDdAccountNo ? maskedDdNo : directDepositResponse.getDdAccountNo());
                        baseModuleCallBack.addWidgetSharedData(WT_ACC_NUM, showMaskedDdAccountNo ? maskedDdNo : directDepositResponse.getDdAccountNo());
                        baseModuleCallBack.addWidgetSharedData(XM_IND_ACC_NUM, showMaskedDdAccountNo ? maskedDdNo : directDepositResponse.getDdAccountNo());
                        // The operands are written in the opposite order to the lines above, but
                        // the result is the same: the number is masked only when
                        // showMaskedDdAccountNo is true.
                        baseModuleCallBack.addWidgetSharedData(WT_IND_DESC, !showMaskedDdAccountNo ? directDepositResponse.getDdAccountNo() : maskedDdNo);
                    } else {
                        baseModuleCallBack.addWidgetSharedData(US_ACC_NUM, YOUR_ACCOUNT_NUM);
                        baseModuleCallBack.addWidgetSharedData(PP_ACC_NUM, YOUR_ACCOUNT_NUM);
                        baseModuleCallBack.addWidgetSharedData(WT_ACC_NUM, YOUR_ACCOUNT_NUM);
                        baseModuleCallBack.addWidgetSharedData(XM_IND_ACC_NUM, YOUR_ACCOUNT_NUM);
                        baseModuleCallBack.addWidgetSharedData(WT_IND_DESC, YOUR_ACCOUNT_NUM);
                    }

                    // An empty routing number in the reply puts YOUR_RT into these three keys.
                    if (!BaseMethods.isNullOrEmptyString(directDepositResponse.getRoutingNumber())) {
                        baseModuleCallBack.addWidgetSharedData(US_RT_NUM, directDepositResponse.getRoutingNumber());
                        baseModuleCallBack.addWidgetSharedData(PP_RT_NUM, directDepositResponse.getRoutingNumber());
                        baseModuleCallBack.addWidgetSharedData(XM_IND_RT_NUM, directDepositResponse.getRoutingNumber());
                    } else {
                        baseModuleCallBack.addWidgetSharedData(US_RT_NUM, YOUR_RT);
                        baseModuleCallBack.addWidgetSharedData(PP_RT_NUM, YOUR_RT);
                        baseModuleCallBack.addWidgetSharedData(XM_IND_RT_NUM, YOUR_RT);
                    }
                    // loadSourceData runs after all account and routing keys are written, so it
                    // sees the reply's values; a null payload skips both the writes and this call.
                    loadSourceData();
                }
                hideProgressDialog();
            }
        });
    }
}
