/*
 * Shows a card's business profile and prepares the data its edit screen needs. A fetch starts from
 * a card event or from the screen becoming visible, guarded by the serviceCall flag; the profile
 * fields are copied into businessInfoMap, the widget shared data and the module data, and then a
 * second request loads lookup lists. That second step turns cached codes for role, company
 * structure and industry into display text, caches selector lists, shares the field groups under
 * "editBusiness", and finally builds the dynamic widgets and the address view. Whether a card
 * picker is drawn depends on the prelogin flag HideCardPicker4Profile.
 */
package com.i2c.mcpcc.businessinformation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.businessinformation.response.SecureMiscListResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.businessinfo.service.UserProfileService;
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.WidgetVCUtil;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * The serviceCall flag gates every profile fetch. It starts true and turns false after a
 * successful fetch. The edit button, the back button and a card picker click set it back to true,
 * so the next visibility change or card event reloads the data.
 */
public class ViewBusinessInfo extends MCPBaseFragment {
    /**
     * The proc field task for business info.
     */
    private static final String PROC_FIELD_TASK = "m_BusinessInfo";

    /**
     * The Constant MBL_COMPANY_STRUCTURE.
     */
    private static final String MBL_COMPANY_STRUCTURE = "mblCompanyStructure";

    /**
     * The Constant MBL_INDUSTRY_TYPE.
     */
    private static final String MBL_INDUSTRY_TYPE = "mblIndustryType";

    /**
     * The Constant MBL_ROLE_IN_COMPANY.
     */
    private static final String MBL_ROLE_IN_COMPANY = "mblRoleInCompany";

    /**
     * name
     **/

    private LabelWidget businessTitle;

    /**
     * email
     **/

    private LabelWidget businessEmail;

    /**
     * The main layout is parent view
     **/

    private LinearLayout mainLayout;

    /**
     * The edit button.
     */

    private ButtonWidget editButton;

    /**
     * The response payload.
     **/
    private final ResponsePayload responsePayload = new ResponsePayload();

    /**
     * The business info map.
     **/

    private final Map<String, String> businessInfoMap = new ConcurrentHashMap<>();

    /**
     * service flag
     ***/

    private boolean serviceCall = true;

    /**
     * The linear layout
     ***/
    private LinearLayout llAddressView;
    /**
     * Card whose reference number is fetched. It is set from the session's current card in
     * showCardPicker and replaced on card load or selection; fetchMiscData reads its program id,
     * so it must be non-null by then.
     */
    private CardDao selectedCard;

    private void clickListener() {
        editButton.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before leaving makes setMenuVisibility refetch when this screen
                // is shown again, so saved edits appear.
                serviceCall = true;
                moduleContainerCallback.jumpTo(EditBusinessInfo.class.getSimpleName());
            }
        });
    }

    /**
     * Runs after the profile fetch, using that fetch's field groups. It loads lookup lists for the
     * card's program, rewrites cached codes in procGroupList as display text, caches selector data
     * sets, shares the groups for EditBusinessInfo, and then builds the dynamic widgets and the
     * address view.
     */
    private void fetchMiscData(final List<ProcGroup> procGroupList) {
        String cardProgramId = selectedCard.getCardProgramId();
        Call<ServerResponse<SecureMiscListResponse>> serverCall = MCPAppManager.getServiceManager().getService(UserProfileService.class)
                .fetchSecureMiscListData("CompanyRolesList,B_Industry_Types_List,B_BUSINESS_Types_List,CountryStateList", cardProgramId);
        serverCall.enqueue(new RetrofitCallback<ServerResponse<SecureMiscListResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes errorObj) {
                super.onError(errorObj);
                // The error path only hides the dialog; the widgets and the address view are not
                // rebuilt.
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<SecureMiscListResponse> res) {
                if (res != null && res.getResponsePayload() != null) {
                    List<KeyValuePair> companyRoles = new ArrayList<>();
                    List<KeyValuePair> businessType = new ArrayList<>();
                    List<KeyValuePair> industryType = new ArrayList<>();
                    List<KeyValuePair> countriesList = new ArrayList<>();
                    //Settingup the data for the role in company
                    String cachedRoleInCompany = baseModuleCallBack.getWidgetSharedData(MBL_ROLE_IN_COMPANY);
                    for (ListResponse listResponse : res.getResponsePayload().getCompanyRolesList()) {
                        KeyValuePair keyValuePair = new KeyValuePair();
                        if (!BaseMethods.isNullOrEmptyString(listResponse.getKey()) && !BaseMethods.isNullOrEmptyString(listResponse.getValue())) {
                            keyValuePair.setKey(listResponse.getKey());
                            keyValuePair.setValue(listResponse.getValue());
                            companyRoles.add(keyValuePair);
                            if (listResponse.getKey().equalsIgnoreCase(cachedRoleInCompany)) {
                                updateFieldValue(procGroupList, MBL_ROLE_IN_COMPANY, listResponse.getValue());
                                baseModuleCallBack.addWidgetSharedData(MBL_ROLE_IN_COMPANY, listResponse.getValue());
                            }
                        }
                    }
                    //Settingup the data for the company structure
                    String cachedCompanyStructure = baseModuleCallBack.getWidgetSharedData(MBL_COMPANY_STRUCTURE);
                    for (ListResponse listResponse : res.getResponsePayload().getBusinessTypesList()) {
                        KeyValuePair keyValuePair = new KeyValuePair();
                        if (!BaseMethods.isNullOrEmptyString(listResponse.getKey()) && !BaseMethods.isNullOrEmptyString(listResponse.getValue())) {
                            // Business types are trimmed when stored in the data set, but the
                            // match against the cached code and the value written back use the
                            // untrimmed strings.
                            keyValuePair.setKey(listResponse.getKey().trim());
                            keyValuePair.setValue(listResponse.getValue().trim());
                            businessType.add(keyValuePair);
                            if (listResponse.getKey().equalsIgnoreCase(cachedCompanyStructure)) {
                                updateFieldValue(procGroupList, MBL_COMPANY_STRUCTURE, listResponse.getValue());
                                baseModuleCallBack.addWidgetSharedData(MBL_COMPANY_STRUCTURE, listResponse.getValue());
                            }
                        }
                    }
                    //Settingup the data for the industry type
                    String cachedIndustryType = baseModuleCallBack.getWidgetSharedData(MBL_INDUSTRY_TYPE);
                    for (ListResponse listResponse : res.getResponsePayload().getIndustryTypesList()) {
                        KeyValuePair keyValuePair = new KeyValuePair();
                        if (!BaseMethods.isNullOrEmptyString(listResponse.getKey()) && !BaseMethods.isNullOrEmptyString(listResponse.getValue())) {
                            keyValuePair.setKey(listResponse.getKey());
                            keyValuePair.setValue(listResponse.getValue());
                            industryType.add(keyValuePair);
                            if (listResponse.getKey().equalsIgnoreCase(cachedIndustryType)) {
                                updateFieldValue(procGroupList, MBL_INDUSTRY_TYPE, listResponse.getValue());
                                baseModuleCallBack.addWidgetSharedData(MBL_INDUSTRY_TYPE, listResponse.getValue());
                            }
                        }
                    }
                    // Country and state entries are only filtered for an empty key or value; no
                    // cached code is translated for them.
                    for (ListResponse listResponse : res.getResponsePayload().getCountryStateList()) {
                        KeyValuePair keyValuePair = new KeyValuePair();
                        if (!BaseMethods.isNullOrEmptyString(listResponse.getKey()) && !BaseMethods.isNullOrEmptyString(listResponse.getValue())) {
                            keyValuePair.setKey(listResponse.getKey());
                            keyValuePair.setValue(listResponse.getValue());
                            countriesList.add(keyValuePair);
                        }
                    }
                    // The four lists are cached under these data-set names.
                    AppManager.getCacheManager().addSelectorDataSets("IndustryTypeList", industryType);
                    AppManager.getCacheManager().addSelectorDataSets("NatureOfBusinessList", businessType);
                    AppManager.getCacheManager().addSelectorDataSets("RoleInCompanyList", companyRoles);
                    AppManager.getCacheManager().addSelectorDataSets("countries", countriesList);
                    // The filtered country list and the raw country/state list are shared with the
                    // module, and procGroupList, which now holds display text, is shared as
                    // "editBusiness" for EditBusinessInfo.
                    moduleContainerCallback.addSharedDataObj("COUNTRIES", countriesList);
                    moduleContainerCallback.addSharedDataObj("STATES", res.getResponsePayload().getCountryStateList());
                    moduleContainerCallback.addSharedDataObj("editBusiness", procGroupList);
                }
                // This runs even when the payload is null, so the widgets are rebuilt from
                // appWidgetsProperties and the shared data either way; clearing llAddressView
                // first keeps repeated fetches from stacking address views.
                Map<String, Map<String, String>> sortedData = Methods.getSortedDynamicData(appWidgetsProperties);
                Methods.populateDynamicWidgets(ViewBusinessInfo.this, mainLayout, sortedData, baseModuleCallBack, true, 1);
                llAddressView.removeAllViews();
                WidgetVCUtil.createWidgetVC(llAddressView, R.layout.business_profile_address_view, null, ViewBusinessInfo.this
                        , "BusinessAddressView");
                hideProgressDialog();
            }
        });
    }

    /**
     * Loads the "m_BusinessInfo" fields for a card, fills the labels and the shared stores, and
     * then chains into fetchMiscData.
     */
    private void fetchUserProfileInfo(String cardReferenceNumber) {
        Call<ServerResponse<UserProfileInfo>> serverResponseServerCall = MCPAppManager.getServiceManager()
                .getService(UserProfileService.class).fetchUserProfileBusinessInfo(cardReferenceNumber, PROC_FIELD_TASK);
        // The dialog shown here is hidden by fetchMiscData on success; this callback hides it
        // itself only on error or on a response with no field list.
        showProgressDialog();
        serverResponseServerCall.enqueue(new RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
            @Override
            protected void onError(ResponseCodes errorObj) {
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<UserProfileInfo> res) {
                // Cleared on any success, even when the payload is unusable, so later visibility
                // changes do not refetch until something sets the flag again.
                serviceCall = false;
                // Message "10383" is used as placeholder text for fields that have an id but no
                // value.
                String mboMsg = BaseMethods.getMessages(activity, "10383");
                if ((res != null) && (res.getResponsePayload() != null) && res.getResponsePayload().getListProcFieldsBean() != null) {
                    List<ProcGroup> procFieldsBeanList = res.getResponsePayload().getListProcFieldsBean();
                    responsePayload.setVerificationFields(procFieldsBeanList);
                    // Stored for EditBusinessInfo, which reads it when it becomes visible.
                    moduleContainerCallback.addData("cardReferenceNo", cardReferenceNumber);
                    if (procFieldsBeanList != null && !procFieldsBeanList.isEmpty()) {
                        for (ProcGroup procGroup : procFieldsBeanList) {
                            if (procGroup.getProcOptFieldList() != null && !procGroup.getProcOptFieldList().isEmpty()) {
                                for (ProcOptFieldList procOptFieldList : procGroup.getProcOptFieldList()) {
                                    // Each field with an id goes into businessInfoMap and the
                                    // widget shared data: its value if non-empty, otherwise the
                                    // placeholder. A later field with the same id overwrites an
                                    // earlier one.
                                    if (!BaseMethods.isNullOrEmptyString(procOptFieldList.getProcFieldId()) &&
                                            !BaseMethods.isNullOrEmptyString(procOptFieldList.getFieldValue())) {
                                        businessInfoMap.put(procOptFieldList.getProcFieldId(), procOptFieldList.getFieldValue());
                                        baseModuleCallBack.addWidgetSharedData(procOptFieldList.getProcFieldId(), procOptFieldList.getFieldValue());
                                    } else if (procOptFieldList.getProcFieldId() != null) {
                                        businessInfoMap.put(procOptFieldList.getProcFieldId(), mboMsg);
                                        baseModuleCallBack.addWidgetSharedData(procOptFieldList.getProcFieldId(), mboMsg);
                                    }
                                }
                            }
                        }
                    }
                    // The labels show the placeholder when the value was empty, and get null from
                    // the map when the id was absent.
                    businessTitle.setText(businessInfoMap.get("mblLegalBusinessName"));
                    businessEmail.setText(businessInfoMap.get("mblEmail"));
                    // Fields from every group are flattened for the cleanup pass below.
                    List<ProcOptFieldList> procList = new ArrayList<>();
                    if (procFieldsBeanList != null) {
                        for (ProcGroup procGroup : procFieldsBeanList) {
                            if (procGroup != null && procGroup.getProcOptFieldList() != null && !procGroup.getProcOptFieldList().isEmpty()) {
                                procList.addAll(procGroup.getProcOptFieldList());
                            }
                        }
                    }

                    // Fields whose shared value equals the placeholder are removed from both the
                    // widget shared data and the module data, and the remaining fields with a
                    // non-null value are written to both. For example, an empty mblEmail is first
                    // stored as the placeholder above and then removed here, while businessInfoMap
                    // keeps the placeholder for the email label.
                    for (ProcOptFieldList procOptFieldList : procList) {
                        if ((procOptFieldList != null) && (!BaseMethods.isNullOrEmptyString(procOptFieldList.getProcFieldId()))
                                && (!BaseMethods.isNullOrEmptyString(baseModuleCallBack.getWidgetSharedData(procOptFieldList.getProcFieldId())))
                                && ((baseModuleCallBack.getWidgetSharedData(procOptFieldList.getProcFieldId()).equalsIgnoreCase(mboMsg)))) {
                            baseModuleCallBack.removeWidgetSharedData(procOptFieldList.getProcFieldId());
                            moduleContainerCallback.removeData(procOptFieldList.getProcFieldId());
                        } else {
                            if ((procOptFieldList == null) || (BaseMethods.isNullOrEmptyString(procOptFieldList.getProcFieldId()))
                                    || (procOptFieldList.getFieldValue() == null)) {
                                continue;
                            }
                            baseModuleCallBack.addWidgetSharedData(procOptFieldList.getProcFieldId(), procOptFieldList.getFieldValue());
                            moduleContainerCallback.addData(procOptFieldList.getProcFieldId(), procOptFieldList.getFieldValue());
                        }
                    }
                    // The lookup fetch finishes the rendering and hides the progress dialog.
                    fetchMiscData(procFieldsBeanList);
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Picks the session's current card. With the flag "N", the card picker is drawn and made
     * clickable, and no fetch starts here; onCardLoad and onCardSelected start it. Otherwise the
     * card is fetched directly while the flag allows.
     */
    private void showCardPicker() {
        selectedCard = SessionCacheManager.getInstance().getCurrentCard();
        if (AppManager.getCacheManager().getPreloginInfoResponse() != null &&
                !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getHideCardPicker4Profile()) &&
                "N".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getHideCardPicker4Profile())) {
            CardVCUtil.renderCardFromDao(selectedCard, (ViewGroup) contentView.findViewById(R.id.profile_bg),
                    R.layout.vc_widget_card_picker, ViewBusinessInfo.this, "CardPickerView");
            contentView.findViewById(R.id.profile_bg).setOnClickListener(cardPickerClickListener);
        } else {
            if (selectedCard != null && serviceCall) {
                fetchUserProfileInfo(selectedCard.getCardReferenceNo());
            }
        }
    }

    /**
     * Fields are changed in place, so the list later shared as "editBusiness" carries the display
     * text.
     */
    private void updateFieldValue(List<ProcGroup> procGroupList, String widgetName, String value) {
        // Groups without a field list are skipped. Every field whose id matches the widget
        // name is updated, not just the first.
        for (ProcGroup procGroup : procGroupList) {
            List<ProcOptFieldList> procOptFieldLists = procGroup.getProcOptFieldList();
            if (procOptFieldLists == null) {
                continue;
            }
            for (ProcOptFieldList procOptFieldList : procOptFieldLists) {
                if (widgetName.equalsIgnoreCase(procOptFieldList.getProcFieldId())) {
                    procOptFieldList.setFieldValue(value);
                }
            }
        }
    }

    /**
     * Widgets are bound before showCardPicker, because the fetch callbacks started from there
     * write to the title and email labels.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainLayout = contentView.findViewById(R.id.llMain);
        BaseWidgetView wv = (BaseWidgetView) contentView.findViewById(R.id.editBtn);
        editButton = (ButtonWidget) wv.getWidgetView();

        wv = (BaseWidgetView) contentView.findViewById(R.id.lblBusinessInfoTitle);
        businessTitle = (LabelWidget) wv.getWidgetView();

        wv = (BaseWidgetView) contentView.findViewById(R.id.lblBusinessInfoEmail);
        businessEmail = (LabelWidget) wv.getWidgetView();
        llAddressView = contentView.findViewById(R.id.llAddressView);
        showCardPicker();
        clickListener();
    }

    @Override
    public void onCardLoad(CardDao card) {
        // Acts only when the card picker is drawn (flag "N"); otherwise the load event is ignored
        // entirely, including the super call, and the card from showCardPicker stays in use.
        if (AppManager.getCacheManager().getPreloginInfoResponse() != null &&
                !BaseMethods.isNullOrEmptyString(AppManager.getCacheManager().getPreloginInfoResponse().getHideCardPicker4Profile()) &&
                "N".equalsIgnoreCase(AppManager.getCacheManager().getPreloginInfoResponse().getHideCardPicker4Profile())) {
            super.onCardLoad(card);
            selectedCard = card;
            Map<String, String> mapper = CardVCUtil.buildCardDataMap(card);
            // Refresh the card picker view with the card's data
            CardVCUtil.updateCardView((ViewGroup) contentView.findViewById(R.id.profile_bg), mapper);
            if (card != null && serviceCall) {
                fetchUserProfileInfo(card.getCardReferenceNo());
            }
        }
    }

    @Override
    public void onCardSelected(CardDao card) {
        // Unlike onCardLoad, selection is handled without checking the picker flag; the picker
        // click sets serviceCall, so a card chosen through the picker is fetched.
        super.onCardSelected(card);
        selectedCard = card;
        // Refresh the card picker view with the card's data
        Map<String, String> mapper = CardVCUtil.buildCardDataMap(card);
        CardVCUtil.updateCardView((ViewGroup) contentView.findViewById(R.id.profile_bg), mapper);
        if (card != null && serviceCall) {
            fetchUserProfileInfo(card.getCardReferenceNo());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = ViewBusinessInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.view_business_info, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Setting the flag before the base handling makes the next visibility change reload this
        // screen.
        serviceCall = true;
        return super.onLeftButtonClicked();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Becoming visible refetches only while the flag is set, for example after returning
            // from EditBusinessInfo through the edit button.
            if (selectedCard != null && serviceCall) {
                fetchUserProfileInfo(selectedCard.getCardReferenceNo());
            }
        }
    }

    /**
     * The on card picker click listener.
     */
    private final View.OnClickListener cardPickerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set before the picker opens so that the selection triggers a fetch.
            serviceCall = true;
            openCardPicker(selectedCard, null, "showAllCards", "");
        }
    };
}
