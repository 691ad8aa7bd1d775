/*
 * Fragment for one step of ordering a supplementary card. It draws the configured profile fields,
 * such as birth date and gender, from the shared screen list, and locks them when the card is a
 * backup link. On Continue it decides whether the design and identification screens are skipped
 * and rebuilds the module's screen list. When the design screen is skipped, it fetches a fee and
 * the design image before it stores the field values and jumps to the next screen. initUI runs
 * from onActivityCreated and must come before setUI, which reads llMainEditInfo and runs each time
 * the page becomes visible.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.orderSupplementry.model.CardLinkType;
import com.i2c.mcpcc.orderSupplementry.model.CardProgDesign;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSupplementaryUtils;
import com.i2c.mcpcc.orderSupplementry.model.ScreenInfoBeanList;
import com.i2c.mcpcc.orderSupplementry.model.SupplementaryCardType;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.suppcard.service.OrderSupplementaryCardService;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import okhttp3.ResponseBody;

public class OrderSuppCardProfileInfo extends DynamicVerificationFragment {

    /**
     * Tag used to find the gender widget among the drawn fields, and also the selector key passed
     * when that widget is initialised.
     */
    public static final String TAG_GENDER_KEY = "mblGender";
    public static final String TAG_RELATIONSHIP_KEY = "mblRelationship";
    /**
     * Keys of the entries in the identification-type selector list that
     * skipCardIdentificationScreen builds.
     */
    private static final String FI_KEY_TAG = "FI";
    private static final String DL_KEY_TAG = "DL";
    private static final String SSN_KEY_TAG = "SSN";
    /**
     * Cache key under which the identification-type list is stored, even when that list is empty.
     */
    public static final String IDENTIFICATION_TYPE_LIST_KEY = "mblIdentificationType";
    public static final String DL_STATE_SELECTOR_DATA_SOURCE = "DriversLicenseState";
    /**
     * Serves both as the tag of the drawn birth-date widget and as the proc field id matched in
     * manageSelectedDOB.
     */
    public static final String DOB_SELECTOR_WIDGET_TYPE_ID = "mblDateOfBirth";
    private ButtonWidget btnContinue;
    private LinearLayout llMainEditInfo;
    private BaseWidgetView infoWidgetForProfile;
    /**
     * Starts empty and is replaced in setUI by the field list of the screen entry whose name
     * matches this screen's name.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    private BaseWidgetView dobSelectorBase;
    private BaseWidgetView genderSelector;
    private OrderSuppScreenResponse screenResponse;
    /**
     * Set only by skipCardDesignScreen when exactly one design exists; the fee and design-download
     * path runs only in that case, so it is non-null there.
     */
    private CardProgDesign selectedCardDesign;
    private CardProgram selectedCardProgram;
    /**
     * Raw age limits from the birth-date field's configuration; they may be empty or non-numeric.
     */
    private String minAge;
    private String maxAge;
    /**
     * Link id read from shared data on every redraw; it decides whether fields are locked and is
     * sent with the design download.
     */
    private String cardLinkType;
    /**
     * Read from shared data only just before the fee lookup.
     */
    private CardDao selectedCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so initUI can find widgets and setMenuVisibility can tell whether the view exists
        // yet.
        contentView = inflater.inflate(R.layout.fragment_supp_card_profile_info, container, false);
        return contentView;
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    protected String getVCID() {
        return OrderSuppCardProfileInfo.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the screen id is already in place while the base class runs
        // its own creation.
        vc_id = OrderSuppCardProfileInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only wires buttons here; the fields are drawn from setMenuVisibility, which can read the
        // current shared data.
        initUI();
    }

    /**
     * Screens are reused while paging, so the fields are cleared and redrawn each time this one
     * becomes visible, to show current shared data. A page made visible before its view exists is
     * drawn when the view is there (the base class shows it again).
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && contentView != null) {
            if (llMainEditInfo.getChildCount() > 0) {
                llMainEditInfo.removeAllViews();
            }
            setUI();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The default back target is the link-type screen. Because the loop does not stop at a
        // match, any add-info entry in the screen list makes that screen the target instead.
        String vc = OrderSuppCardLinkType.class.getSimpleName();
        for (ScreenInfoBeanList screenInfoBeanList : screenResponse.getScreenInfoBeanList()) {
            if (screenInfoBeanList.getVCName().equalsIgnoreCase(OrderSuppCardAddInfo.class.getSimpleName())) {
                vc = OrderSuppCardAddInfo.class.getSimpleName();
            }
        }
        moduleContainerCallback.jumpTo(vc);
        return true;
    }

    private void initUI() {
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        // The cancel button id comes from the base library's resources, not this app's.
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        llMainEditInfo = (LinearLayout) contentView.findViewById(R.id.llMainEditInfo);
        infoWidgetForProfile = (BaseWidgetView) contentView.findViewById(R.id.infoWidgetForProfile);

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                saveAdditionalInfo();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // Cancel behaves exactly like the back button.
                onLeftButtonClicked();
            }
        });
    }

    private void setUI() {
        // The screen list is re-read on every redraw. The link-type model is used without a null
        // check, so it must already be in shared data when this page is shown.
        screenResponse = (OrderSuppScreenResponse) moduleContainerCallback.getSharedObjData("screenInfoBeanList");
        CardLinkType cardLinkTypeModel = (CardLinkType) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.cardLinkType");
        cardLinkType = cardLinkTypeModel.getLinkId();
        if (screenResponse != null) {
            for (ScreenInfoBeanList screenInfoBeanList : screenResponse.getScreenInfoBeanList()) {
                // Matched by literal name, which is the same value getVCID returns; the first
                // match wins.
                if (screenInfoBeanList.getVCName().equalsIgnoreCase("OrderSuppCardProfileInfo")) {
                    procGroupFieldsList = screenInfoBeanList.getProcOptFieldList();
                    break;
                }
            }
            // With no configured fields nothing is drawn, and the info widget keeps whatever
            // visibility it had.
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                drawVerificationFields(procGroupFieldsList);
                // These lookups return null when the birth-date or gender field is not configured;
                // later steps check for that.
                dobSelectorBase = llMainEditInfo.findViewWithTag(DOB_SELECTOR_WIDGET_TYPE_ID);
                genderSelector = llMainEditInfo.findViewWithTag(TAG_GENDER_KEY);

                // The info widget is hidden by default and is shown only for backup links, whose
                // fields are locked.
                infoWidgetForProfile.setVisibility(View.GONE);

                if (SupplementaryCardType.BACK_UP.getCode().equalsIgnoreCase(cardLinkType)) {
                    nonEditableFieldsForBackupOnly(llMainEditInfo);
                    infoWidgetForProfile.setVisibility(View.VISIBLE);
                }

                // Runs after any locking, so the saved date and gender are still filled into the
                // locked widgets.
                initializeDynamicContent();
            }
        }
    }

    private void initializeDynamicContent() {
        manageSelectedDOB(dobSelectorBase);
        OrderSupplementaryUtils.initSelectorWidget(genderSelector, TAG_GENDER_KEY, TAG_GENDER_KEY, procGroupFieldsList);
    }

    /**
     * Continue is enabled here because locked fields can no longer enable it through input. A
     * birth date or gender field that is not configured has no selector to lock.
     */
    public void nonEditableFieldsForBackupOnly(ViewGroup genaralLayout) {
        if (dobSelectorBase != null)
            dobSelectorBase.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "0");
        if (genderSelector != null)
            genderSelector.updateWidgetProperties(PropertyId.SHOW_TOGGLE.getPropertyId(), "0");
        // Locks every field inside the given layout, not only birth date and gender.
        makeFieldsNonEditable(genaralLayout);
        btnContinue.setEnable(true);
    }

    /**
     * Sets the birth-date selector's allowed range from the field's age limits, then fills in any
     * saved value. The same extraProperties list is reused, so the second update sends both the
     * end and start dates.
     */
    private void manageSelectedDOB(BaseWidgetView dobSelectorObj) {
        if (dobSelectorObj != null) {
            SelectorInputWidget dobSelector = (SelectorInputWidget) dobSelectorObj.getWidgetView();
            for (int i = 0; i < procGroupFieldsList.size(); i++) {
                if (DOB_SELECTOR_WIDGET_TYPE_ID.equalsIgnoreCase(procGroupFieldsList.get(i).getProcFieldId())) {
                    minAge = procGroupFieldsList.get(i).getFieldMinValue();
                    maxAge = procGroupFieldsList.get(i).getFieldMaxValue();
                    List<KeyValuePair> extraProperties = new ArrayList<>();
                    if (!BaseMethods.isNullOrEmptyString(minAge)) {
                        // The minimum age sets the latest allowed birth date. For example, minAge
                        // "21" gives END_DATE as the date 21 years ago, and a non-numeric value
                        // falls back to 18 years.
                        String minDate = MCPMethods.formatDateYearsAgo(Integer.parseInt(Methods.isInteger(minAge) ? minAge : "18"));
                        extraProperties.add(new KeyValuePair(PropertyId.END_DATE.getPropertyId(), Methods.toSlashDateFormatUs(minDate)));
                        dobSelector.updateSelectorWidgetProperties(extraProperties);
                    }
                    if (!BaseMethods.isNullOrEmptyString(maxAge)) {
                        // The maximum age sets the earliest allowed birth date. For example,
                        // maxAge "65" gives START_DATE as the date 65 years ago, and a non-numeric
                        // value falls back to 100.
                        String maxDate = MCPMethods.formatDateYearsAgo(Integer.parseInt(Methods.isInteger(maxAge) ? maxAge : "100"));
                        extraProperties.add(new KeyValuePair(PropertyId.START_DATE.getPropertyId(), Methods.toSlashDateFormatUs(maxDate)));
                        dobSelector.updateSelectorWidgetProperties(extraProperties);
                    }
                }
            }
            String requestDateFormat = dobSelector.isPropertyConfigured(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()) ? dobSelector.getPropertyValue(PropertyId.REQUEST_DATE_FORMAT.getPropertyId()) : "";
            String displayDateFormat = dobSelector.isPropertyConfigured(PropertyId.DATE_FORMAT.getPropertyId()) ? dobSelector.getPropertyValue(PropertyId.DATE_FORMAT.getPropertyId()) : "";
            // Looks up any saved birth-date value for the field; the returned pair is used without
            // a null check.
            KeyValuePair pair = OrderSupplementaryUtils.getSelectedItemObj("", DOB_SELECTOR_WIDGET_TYPE_ID, procGroupFieldsList);

            if (!BaseMethods.isNullOrEmptyString(pair.getValue())) {
                // The key is set first, while the value still holds the saved date. Both formats
                // are therefore derived from the original value; swapping these two lines would
                // format the key from the display form.
                pair.setKey(Methods.formatDate(pair.getValue(), requestDateFormat));
                pair.setValue(Methods.formatDate(pair.getValue(), displayDateFormat));
                dobSelector.initSelector(pair);
                dobSelector.setCustomDataSelected(pair.getValue());
            }
        }
    }

    private void saveAdditionalInfo() {
        selectedCardProgram = (CardProgram) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.mblCardProgram");
        // The identification screen is skipped when the program hides that step. Otherwise it is
        // skipped when the program allows no identification types.
        boolean skipCardDetailScreen = !(selectedCardProgram.getShowIdentificationStep());
        if (!skipCardDetailScreen) {
            skipCardDetailScreen = skipCardIdentificationScreen();
        }
        // Besides returning whether to skip, this call stores the single design in
        // selectedCardDesign.
        boolean skipDesignScreen = skipCardDesignScreen();
        List<String> skipScreensList = new ArrayList<>();
        List<ScreenInfoBeanList> screenInfoBeanList = screenResponse.getScreenInfoBeanList();
        // The rebuilt list is the link-type screen, the shipping selector, then every listed
        // screen except skipped ones, and finally review and success. A skipped screen is also
        // flagged on its screen entry. remove drops the first entry with that name, which is the
        // one just added unless the same name appeared earlier.
        skipScreensList.add(OrderSuppCardLinkType.class.getSimpleName());
        skipScreensList.add(SuppCrdShippingMethodSelectr.class.getSimpleName());
        for (int i = 0; i < screenInfoBeanList.size(); i++) {
            skipScreensList.add(screenInfoBeanList.get(i).getVCName());
            if (skipDesignScreen && OrderSuppCardDesignInfo.class.getSimpleName().equalsIgnoreCase(screenInfoBeanList.get(i).getVCName())) {
                screenInfoBeanList.get(i).setSkipScreen(true);
                skipScreensList.remove(OrderSuppCardDesignInfo.class.getSimpleName());
            }
            if (skipCardDetailScreen && OrderSuppCardIdentificationInfo.class.getSimpleName().equalsIgnoreCase(screenInfoBeanList.get(i).getVCName())) {
                screenInfoBeanList.get(i).setSkipScreen(true);
                skipScreensList.remove(OrderSuppCardIdentificationInfo.class.getSimpleName());
            }
        }
        skipScreensList.add(OrderSuppCardReviewDetail.class.getSimpleName());
        skipScreensList.add(OrderSuppCardSuccess.class.getSimpleName());

        // Copied for use inside the callback.
        boolean finalSkipDesignScreen = skipDesignScreen;
        moduleContainerCallback.editVCListForModule(skipScreensList, new BaseFragment.FragmentCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // When the design screen is skipped, the fee and design image are fetched before
                // moving on; otherwise the flow moves on at once.
                if (finalSkipDesignScreen) {
                    showProgressDialog();
                    selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
                    fetchServiceFee();
                } else {
                    moveToUnSkippFragment();
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void fetchServiceFee() {
        HashMap<String, String> params = new HashMap<>();

        // The service id depends on whether the single design is customised. A null program id or
        // card reference is simply left out of the request.
        if (selectedCardDesign.getCustomized()) {
            params.put("serviceId", "SPM_CARD_PO_CUSTDSGN");
        } else {
            params.put("serviceId", "SPLMT_CARD_PO");
        }
        if (selectedCardProgram.getCardProgId() != null)
            params.put("cardProgramId", selectedCardProgram.getCardProgId());
        if (selectedCard.getCardReferenceNo() != null)
            params.put("cardReferenceNo", selectedCard.getCardReferenceNo());

        MiscApi miscApi = MCPAppManager.getServiceManager()
                .getService(MiscApi.class);
        Call<ServerResponse<String>> call = miscApi.getServiceFee(params);

        call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCode) {
                // On error the dialog is hidden and the user stays on this screen, where Continue
                // starts the whole sequence again.
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<String> stringServerResponse) {
                String fee = stringServerResponse.getResponsePayload();
                Map<String, String> sharedDataKeys = new ConcurrentHashMap<>();
                // A fee is shared only when non-empty. The same map then gathers design data in
                // handleResponse.
                if (!BaseMethods.isNullOrEmptyString(fee))
                    sharedDataKeys.put(WidgetSource.CARD_DESIGN_FEE.getValue(), fee);

                downloadCardDesign(sharedDataKeys);
            }
        });

    }

    /**
     * Posts the card reference, program, design id and link type, and stores the returned image
     * bytes under cardDesignImage. The flow continues whether or not a body arrived.
     */
    private void downloadCardDesign(final Map<String, String> sharedDataKeys) {
        // Without a design id, card reference or link type there is no design to download: the
        // progress dialog goes and the flow moves on without an image, as for a download without a body.
        if (BaseMethods.isNullOrEmptyString(selectedCardDesign.getCardDesignId()) || selectedCard == null ||
                BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo()) || cardLinkType == null ||
                BaseMethods.isNullOrEmptyString(cardLinkType)) {
            hideProgressDialog();
            handleResponse(sharedDataKeys);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderSuppCardInfo.cardReferenceNo", selectedCard.getCardReferenceNo());
        params.put("orderSuppCardInfo.cardPrgId", selectedCardProgram.getCardProgId());
        params.put("orderSuppCardInfo.cardDesignId", selectedCardDesign.getCardDesignId());
        params.put("orderSuppCardInfo.cardLinkType", cardLinkType);
        MCPAppManager.getServiceManager().getService(OrderSupplementaryCardService.class).
                fetchSuppCardDesignDetail(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressDialog();
                if (response.body() != null) {
                    // Starts as an empty array, so a read failure stores an empty image rather
                    // than none.
                    byte[] data = new byte[0];
                    try {
                        data = OrderSupplementaryUtils.readStream(response.body().byteStream());
                    } catch (IOException e) {
                        e.toString();
                    }
                    moduleContainerCallback.addSharedDataObj("cardDesignImage", data);
                }
                handleResponse(sharedDataKeys);
            }

            // A failed design download hides the progress dialog and leaves the user on this
            // screen, where Continue tries again (as the fee lookup's error does)
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Adds the design name and id to the fee map and shares them as widget data before moving on.
     * Without a design, nothing from the map is shared, not even the fee.
     */
    private void handleResponse(Map<String, String> sharedDataKeys) {
        if (selectedCardDesign != null) {
            if (!BaseMethods.isNullOrEmptyString(selectedCardDesign.getCardDesignName()))
                sharedDataKeys.put(WidgetSource.CARD_DESIGN.getValue(), selectedCardDesign.getCardDesignName());
            if (!BaseMethods.isNullOrEmptyString(selectedCardDesign.getCardDesignId()))
                sharedDataKeys.put("orderSuppCardInfo.cardDesignId", selectedCardDesign.getCardDesignId());
            OrderSupplementaryUtils.addSharedWidgetData(sharedDataKeys, baseModuleCallBack);
        }
        moveToUnSkippFragment();
    }

    private boolean skipCardDesignScreen() {
        // The design screen is skipped only when the program has exactly one design and the screen
        // response sets the design option to "N". For example, two designs, or option "Y", keep
        // the screen and leave the choice to it.
        if (selectedCardProgram.getCardProgDesigns() != null && selectedCardProgram.getCardProgDesigns().size() == 1 &&
                "N".equalsIgnoreCase(screenResponse.getAlwSuplCrdDesignOptn())) {
            selectedCardDesign = selectedCardProgram.getCardProgDesigns().get(0);
            return true;
        }
        return false;
    }

    private boolean skipCardIdentificationScreen() {
        // Builds the identification types from the program's flags: FI accepts "1" or "Y", while
        // DL and SSN accept only "1". It caches both this list and the program country's states
        // for the identification screen. It returns true, meaning skip, when no type applies.
        List countryStates = (List) moduleContainerCallback.getSharedObjData("CountryStateList");
        List<KeyValuePair> identificationTypeList = null;
        if (selectedCardProgram != null) {
            identificationTypeList = new ArrayList<>();
            if ("1".equalsIgnoreCase(selectedCardProgram.getApplyFID()) || "Y".equalsIgnoreCase(selectedCardProgram.getApplyFID())) {
                identificationTypeList.add(new KeyValuePair(FI_KEY_TAG, BaseMethods.getMessages(activity, "10930")));
            }
            if ("1".equalsIgnoreCase(selectedCardProgram.getApplyDL())) {
                identificationTypeList.add(new KeyValuePair(DL_KEY_TAG, BaseMethods.getMessages(activity, "11072")));
            }
            if ("1".equalsIgnoreCase(selectedCardProgram.getApplySSN())) {
                identificationTypeList.add(new KeyValuePair(SSN_KEY_TAG, BaseMethods.getMessages(activity, "10435")));
            }
            AppManager.getCacheManager().addSelectorDataSets(IDENTIFICATION_TYPE_LIST_KEY, identificationTypeList);
            List<KeyValuePair> stateKeyValuePairs = OrderSupplementaryUtils.getStatesForKey(countryStates, selectedCardProgram.getCardProgCountryCode());
            if (stateKeyValuePairs != null) {
                AppManager.getCacheManager().addSelectorDataSets(DL_STATE_SELECTOR_DATA_SOURCE, stateKeyValuePairs);
            }
        }
        return (identificationTypeList == null || identificationTypeList.isEmpty());
    }

    /**
     * Collects the drawn field values. When any exist, it syncs the gender value, shares the
     * values and jumps to the screen after this one. With no values it does nothing, and the user
     * stays here.
     */
    void moveToUnSkippFragment() {
        Map<String, String> sharedDataKeys = getParametersValues();
        if (sharedDataKeys != null && !sharedDataKeys.isEmpty()) {
            if (genderSelector != null) {
                OrderSupplementaryUtils.syncGenderSelection(sharedDataKeys, genderSelector);
            }
            OrderSupplementaryUtils.addSharedWidgetData(sharedDataKeys, baseModuleCallBack);
            OrderSupplementaryUtils.jumpToScreen(vc_id, screenResponse.getScreenInfoBeanList(), moduleContainerCallback);
        }
    }
}
