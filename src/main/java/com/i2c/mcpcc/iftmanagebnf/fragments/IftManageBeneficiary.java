/*
 * Lists the user's saved transfer beneficiaries and sends the user into the add, edit, delete or
 * transfer flows. When the view is created it fetches host country currencies into the selector
 * cache. Once the card has loaded, it fetches the beneficiaries, which fill a RecyclerView adapter
 * whose row buttons call back into callback(tag, position). Add and edit rewrite the module
 * container's screen sequence with editVCListForModule and write shared data before moving on.
 * Transfer opens a separate module seeded with the list, the chosen row and the fee.
 * beneficiaryRecepiantList, beneficiariesAdapter and userBeneficiaryFee are shared by all these
 * paths, and the empty view and the Add menu button follow whether the list is empty.
 */
package com.i2c.mcpcc.iftmanagebnf.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.api2.IftBeneficiaryApi;
import com.i2c.mcpcc.callback.FieldCallback;
import com.i2c.mcpcc.iftwidget.IftWidgetUtils;
import com.i2c.mcpcc.iftmanagebnf.adapters.IftManageBeneficiaryAdapter;
import com.i2c.mcpcc.iftmanagebnf.datamodels.BeneficiaryRecepiantDao;
import com.i2c.mcpcc.iftmanagebnf.datamodels.FetchBeneficiariesResponse;
import com.i2c.mcpcc.iftmanagebnf.datamodels.HostCntryCurrResponse;
import com.i2c.mcpcc.iftmanagebnf.datamodels.IftAccountDetailDao;
import com.i2c.mcpcc.intrfndsransfer.fragments.ProfileInfoGuidelines;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.math.NumberUtils;
import retrofit2.Call;

public class IftManageBeneficiary extends MCPBaseFragment implements FieldCallback {

    /**
     * Key under which the delete-confirmation and delete-success messages are written into
     * CacheManager widget data just before those dialogs are created.
     */
    public static final String SOURCE_ACCOUNT_TITLE = "AccNumber";
    /**
     * Placeholder in the looked-up message texts that is replaced by the beneficiary's account
     * title.
     */
    public static final String ACCOUNT_NAME = "$AccNumber$";

    /* Dialog Tags */
    private static final String DELETE_TAG = "5";
    /**
     * Button tags compared in the delete-confirmation callback: DELETE_TAG triggers the server
     * delete, and NO_BUTTON_TAG only dismisses the dialog.
     */
    private static final String NO_BUTTON_TAG = "6";

    /**
     * Beneficiaries currently shown. It is replaced by a non-empty fetch, a delete or a refresh
     * from shared data. callback indexes it by adapter position, so it must stay the same list the
     * adapter shows.
     */
    private List<BeneficiaryRecepiantDao> beneficiaryRecepiantList;
    private RecyclerView beneficiariesView;
    private IftManageBeneficiaryAdapter beneficiariesAdapter;
    /**
     * Set only by a fetch that returns a non-empty list. It is true when the response flag is "Y"
     * in any case; null or any other value gives false. When true, a transfer calls
     * verifyBeneficiary first.
     */
    private boolean validateBeneficiaryOnTransfer;
    /**
     * Tracks whether the empty view is showing. It starts true, so the Add menu button stays
     * hidden until a non-empty list arrives.
     */
    private boolean nrfVisibility = true;

    private BaseWidgetView nRFContainer;
    /**
     * Fee passed on as "userregFee" shared data. It starts as "0" and is overwritten by the
     * country fetch and by a non-blank fee in the beneficiary fetch, whichever response arrives
     * last.
     */
    String userBeneficiaryFee = "0";

    /**
     * Touch listener for the add button inside the empty view; it starts the same flow as the Add
     * menu button.
     */
    private final IWidgetTouchListener addBankAccountListener = view -> addBeneficiary();

    /**
     * Starts the add flow. If the add-country screen is not yet in the module's sequence (order
     * -1), the sequence is first replaced by this screen, country, account detail, personal
     * detail, review and success, and the jump waits for that edit to succeed. Either way the jump
     * happens only once "iftCountriesCurrency" is cached by fetchCountriesList; before that a tap
     * does nothing.
     */
    private void addBeneficiary() {
        String currentVCId = IftWidgetUtils.IftScreen.IFT_ADD_BNF_COUNTRY.getValue();
        if (-1 == moduleContainerCallback.getOrderFromVC(currentVCId)) {

            List<String> vcIDList = new ArrayList<>();
            vcIDList.add(vc_id);
            vcIDList.add(currentVCId);
            vcIDList.add(IftAccountDetail.class.getSimpleName());
            vcIDList.add(IftWidgetUtils.IftScreen.IFT_PERSONAL_DETAIL.getValue());
            vcIDList.add(IftBnfReview.class.getSimpleName());
            vcIDList.add(IftBnfSuccess.class.getSimpleName());

            // onFailure is empty, so if the sequence cannot be edited the user simply stays on
            // this list.
            moduleContainerCallback.editVCListForModule(vcIDList, new BaseFragment.FragmentCallback() {
                @Override
                public void onSuccess(Object... data) {
                    Map<String, ?> countryListCache = AppManager.getCacheManager().getSelectorDataSets();
                    if (countryListCache.get("iftCountriesCurrency") != null) {
                        moveToNextUnSkippedScreen();
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        } else {
            Map<String, ?> countryListCache = AppManager.getCacheManager().getSelectorDataSets();
            if (countryListCache.get("iftCountriesCurrency") != null) {
                moveToNextUnSkippedScreen();
            }
        }
    }

    /**
     * Fetches the beneficiaries behind a progress dialog that every outcome hides. A non-empty
     * list hides the empty view, builds a new adapter that reports row clicks back to this
     * fragment, and reads the validate-on-transfer flag. An empty or absent list shows the empty
     * view. A null response or payload changes nothing.
     */
    private void fetchBeneficiaries() {
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(IftBeneficiaryApi.class).fetchBeneficiaries()
                .enqueue(new RetrofitCallback<ServerResponse<FetchBeneficiariesResponse>>(activity) {
                    @Override
                    protected void onError(ResponseCodes rCode) {
                        super.onError(rCode);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onFailure(ResponseCodes rCodes) {
                        super.onFailure(rCodes);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<FetchBeneficiariesResponse> response) {
                        hideProgressDialog();
                        if (response != null && response.getResponsePayload() != null) {
                            // A blank registration fee is skipped, which keeps the value from the
                            // country fetch or the "0" default.
                            if (!BaseMethods.isNullOrEmptyString(response.getResponsePayload().getUserRegFee())) {
                                userBeneficiaryFee = response.getResponsePayload().getUserRegFee();
                            }
                            if (response.getResponsePayload().getRecepiantsList() != null &&
                                    !response.getResponsePayload().getRecepiantsList().isEmpty()) {
                                handleEmptyView(false);
                                beneficiaryRecepiantList = response.getResponsePayload().getRecepiantsList();
                                beneficiariesAdapter = new IftManageBeneficiaryAdapter(
                                        activity, IftManageBeneficiary.this, beneficiaryRecepiantList,
                                        appWidgetsProperties, IftManageBeneficiary.this);
                                beneficiariesView.setAdapter(beneficiariesAdapter);
                                validateBeneficiaryOnTransfer = "Y".equalsIgnoreCase(response.getResponsePayload().getVldteBnfryOnTrnsfer());
                            } else {
                                handleEmptyView(true);
                            }
                        }
                    }
                });
    }

    /**
     * Loads host country currencies and turns each entry into a KeyValuePair of id and
     * description. The list is cached under "iftCountriesCurrency", the key addBeneficiary waits
     * for. If the container's "addBeneificiary" data is "Y", the add flow starts as soon as the
     * cache is filled.
     */
    private void fetchCountriesList() {
        showProgressDialog();
        MCPAppManager.getServiceManager().getService(IftBeneficiaryApi.class).fetchHostCountryCurrencies().enqueue(new RetrofitCallback<ServerResponse<HostCntryCurrResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes rCode) {
                super.onError(rCode);
                hideProgressDialog();
            }

            @Override
            protected void onFailure(ResponseCodes rCodes) {
                super.onFailure(rCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<HostCntryCurrResponse> response) {
                hideProgressDialog();
                List<KeyValuePair> countriesList = new ArrayList<>();
                if (response != null && response.getResponsePayload() != null) {
                    HostCntryCurrResponse responseData = response.getResponsePayload();
                    for (int i = 0; i < responseData.getHostCountryCurrenciesList().size(); i++) {
                        countriesList.add(new KeyValuePair(responseData.getHostCountryCurrenciesList().get(i).id,
                                responseData.getHostCountryCurrenciesList().get(i).description));
                    }
                    // Unlike the beneficiary fetch, this write has no blank check, so whatever
                    // add-recipient fee the response carries replaces the current fee.
                    userBeneficiaryFee = responseData.getAddRecipientFee();
                    AppManager.getCacheManager().addSelectorDataSets("iftCountriesCurrency", countriesList);
                    if (moduleContainerCallback.getData("addBeneificiary").equalsIgnoreCase("Y")) {
                        addBeneficiary();
                    }
                }
            }
        });
    }

    /**
     * true shows the empty view and hides the list, and false does the reverse. The state is
     * stored in nrfVisibility before the delayed menu update reads it.
     */
    private void handleEmptyView(boolean visibility) {
        nrfVisibility = visibility;
        nRFContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        beneficiariesView.setVisibility(!visibility ? View.VISIBLE : View.GONE);
        handleMenuBtnVisibility();
    }

    /**
     * Posts the Add menu button update to the calling thread's looper, 100 ms later. The button is
     * hidden while the empty view shows and visible otherwise. nrfVisibility is read when the post
     * runs, so the state at that moment wins over the state at posting time.
     */
    private void handleMenuBtnVisibility() {
        new Handler().postDelayed(() -> {
            if (nrfVisibility) {
                moduleContainerCallback.setMenuBtnVisibility("Add", false);
            } else {
                moduleContainerCallback.setMenuBtnVisibility("Add", true);
            }
        }, 100);
    }

    /**
     * Transfer button path: verify first when the last non-empty fetch asked for it, otherwise
     * open the transfer module directly.
     */
    private void handleTransferModule(int position) {
        if (validateBeneficiaryOnTransfer)
            validateBeneficiary(position);
        else
            openTransferModule(position);
    }

    /**
     * Uses a vertical LinearLayoutManager. This must run before any card load refreshes the list,
     * because onCardLoad fetches only once beneficiariesView is set.
     */
    private void initBankAccountView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        beneficiariesView = contentView.findViewById(R.id.rv_beneficiaries);
        beneficiariesView.setLayoutManager(layoutManager);
    }

    /**
     * Looks up the empty view, sets the Add menu button state to false, and points both the menu
     * button and the empty view's button at addBeneficiary.
     */
    private void initNRFView() {
        //To display the NRF based on the list response
        nRFContainer = contentView.findViewById(R.id.nRFContainer);
        BaseWidgetView nRFAddAccount = contentView.findViewById(R.id.nRFAddBankAccountBtn);

        // The widget is cast to ButtonWidget, so a different widget type under that id would throw
        // here.
        ButtonWidget addRecipientButton = (ButtonWidget) nRFAddAccount.getWidgetView();

        moduleContainerCallback.setMenuBtnState("Add", false);
        moduleContainerCallback.setMenuBtnListener("Add", v -> addBeneficiary());

        addRecipientButton.setTouchListener(addBankAccountListener);

    }

    /**
     * Clears shared data through baseModuleCallBack first. It then writes the fee and
     * "editbeneficiary" = "N" (add mode, where editBeneficiary writes "Y") and jumps to the
     * country screen.
     */
    private void moveToNextUnSkippedScreen() {
        baseModuleCallBack.clearSharedData();
        moduleContainerCallback.addWidgetSharedData("userregFee", userBeneficiaryFee);
        moduleContainerCallback.addSharedDataObj("editbeneficiary", "N");
        moduleContainerCallback.jumpTo(IftWidgetUtils.IftScreen.IFT_ADD_BNF_COUNTRY.getValue());
    }

    /**
     * Clears shared data and hands the row at pos to editBeneficiary; a null row is ignored. pos
     * must be a valid index into beneficiaryRecepiantList.
     */
    private void openEditBeneficiary(int pos, boolean performInitialValidation) {
        baseModuleCallBack.clearSharedData();
        BeneficiaryRecepiantDao dao;
        if (beneficiaryRecepiantList.get(pos) != null) {
            dao = beneficiaryRecepiantList.get(pos);
        } else {
            dao = null;
        }

        if (dao != null) {
            editBeneficiary(dao, performInitialValidation);
        }
    }

    /**
     * Returns at once when there is no list. Otherwise it clears the back stack, builds the
     * fragment for task "m_IftTransfer" and, when that fragment is a ModuleContainer, seeds it
     * with the whole list, the selected row and the fee. position must be within the list.
     */
    private void openTransferModule(int position) {

        if (beneficiaryRecepiantList == null || beneficiaryRecepiantList.isEmpty()) {
            return;
        }

        clearBackStackInclusive(null);

        BeneficiaryRecepiantDao selectedBeneficiary = beneficiaryRecepiantList.get(position);
        DashboardMenuItem iftTransfer = new DashboardMenuItem();
        iftTransfer.setTaskId("m_IftTransfer");

        BaseFragment iftModule = BaseMethods.getFragmentForTaskId(activity, iftTransfer);
        // A fragment that is not a ModuleContainer is still added on top, just without the seeded
        // data.
        if (iftModule instanceof ModuleContainer) {
            ((ModuleContainer) iftModule).addSharedDataObj("iftBeneificiariesList", beneficiaryRecepiantList);
            ((ModuleContainer) iftModule).addSharedDataObj("selectedIftBeneificiary", selectedBeneficiary);
            ((ModuleContainer) iftModule).addSharedDataObj("userregFee", userBeneficiaryFee);
        }
        addFragmentOnTopWithFadeAnimation(iftModule);
    }

    /**
     * Binds the disclaimer block with management mode enabled.
     */
    private void setDisclaimerView() {
        ProfileInfoGuidelines disclaimerView = contentView.findViewById(R.id.profileInfoRegGuidelines);
        ProfileInfoGuidelines.ProfileInfoConfig config = new ProfileInfoGuidelines.ProfileInfoConfig();
        config.setManageEnabled(true);
        disclaimerView.bindDisclaimer(IftManageBeneficiary.this, config);
    }

    /**
     * Shown when verification fails with A3 or A5. Button tag "4" opens the edit flow with
     * performInitialValidation true, so the edit screens get "performInitialValidtion" = "Y".
     * Every button press then dismisses the dialog.
     */
    private void showIFTEditBnfDialog(int pos) {
        GenericInfoDialog dialog = new GenericInfoDialog(activity, IftWidgetUtils.IftScreen.IFT_EDIT_BNF_DIALOG.getValue(), this, new DialogCallback() {
            @Override
            public void onButtonClick(String buttonTag, String widgetTAG) {
                if ("4".equals(buttonTag)) {
                    openEditBeneficiary(pos, true);
                }
                dismissDialog();
            }

            @Override
            public void onTextChange(String text) {

            }
        });
        ((BaseActivity) activity).showBlurredDialog(dialog);
    }


    /**
     * Shown when verification fails with A4. Button tag "4" opens task "m_PersonalInfo" with the
     * back stack cleared, and every button press dismisses the dialog.
     */
    private void showIFTMngProfileDialog() {
        GenericInfoDialog dialog = new GenericInfoDialog(activity, IftWidgetUtils.IftScreen.IFT_MANAGE_PROFILE_DIALOG.getValue(), this, new DialogCallback() {
            @Override
            public void onButtonClick(String buttonTag, String widgetTAG) {
                if ("4".equals(buttonTag)) {

                    addFragmentOnTopWithClearBackStack(null, "m_PersonalInfo");
                }
                dismissDialog();
            }

            @Override
            public void onTextChange(String text) {

            }
        });
        ((BaseActivity) activity).showBlurredDialog(dialog);
    }


    /**
     * Verifies the chosen beneficiary by serial number before a transfer, and success opens the
     * transfer. Only showFailureError is overridden here, not onError/onFailure as in the other
     * calls. A3 and A5 store the code's description under "iftErrorMsg" and show the edit dialog,
     * A4 stores it and shows the profile dialog, and any other code goes to the base handling.
     */
    private void validateBeneficiary(int position) {
        showProgressDialog();
        String recipientSrNo = beneficiaryRecepiantList.get(position).getRecipientSrNo();

        MCPAppManager.getServiceManager().getService(IftBeneficiaryApi.class).verifyBeneficiary(recipientSrNo)
                .enqueue(new RetrofitCallback<ServerResponse<FetchBeneficiariesResponse>>(activity) {

                    @Override
                    public void showFailureError(ResponseCodes rCode) {
                        hideProgressDialog();
                        String code = rCode.getCode();
                        if (ResponseCodes.A3.getCode().equalsIgnoreCase(code) ||
                                ResponseCodes.A5.getCode().equalsIgnoreCase(code)) {

                            CacheManager.getInstance().addWidgetData("iftErrorMsg",rCode.getDescription());
                            showIFTEditBnfDialog(position);
                        } else if (ResponseCodes.A4.getCode().equalsIgnoreCase(code)) {
                            CacheManager.getInstance().addWidgetData("iftErrorMsg",rCode.getDescription());
                            showIFTMngProfileDialog();
                        } else {
                            super.showFailureError(rCode);
                        }

                    }

                    @Override
                    protected void onSuccess(ServerResponse<FetchBeneficiariesResponse> response) {
                        hideProgressDialog();
                        openTransferModule(position);
                    }
                });
    }

    /**
     * Row click callback from the adapter. "transferBtnClick" and "deleteBtnClick" match ignoring
     * case, while "editBtnClick" must match exactly. Any other tag is ignored. Edit from the row
     * passes false, so no initial validation is requested.
     */
    @Override
    public void callback(String tag, int position) {
        if (tag.equalsIgnoreCase("transferBtnClick")) {
            handleTransferModule(position);
        } else if (tag.equalsIgnoreCase("deleteBtnClick")) {
            // Message "12751" has its placeholder replaced by the title wrapped in double quotes;
            // for example, a title Savings becomes "Savings" inside the text.
            String accountName = BaseMethods.getMessages(activity, "12751").replace(ACCOUNT_NAME, "\"" + beneficiaryRecepiantList.get(position).getAccountTitle() + "\"");
            CacheManager.getInstance().addWidgetData(SOURCE_ACCOUNT_TITLE, accountName);
            GenericInfoDialog dialog = new GenericInfoDialog(activity, IftDeleteBNFDialogue.class.getSimpleName(), this);
            ((BaseActivity) activity).showBlurredDialog(dialog);
            // The click callback is attached after the dialog is shown and captures position, so
            // DELETE_TAG deletes whichever row holds that index when the button is pressed. Only
            // NO_BUTTON_TAG calls dismissDialog in this callback.
            dialog.setClickCallBack(new DialogCallback() {
                @Override
                public void onButtonClick(String buttonTag, String widgetTAG) {
                    switch (buttonTag) {
                        case DELETE_TAG:
                            deleteAccount(beneficiaryRecepiantList.get(position).getRecipientSrNo(),
                                    beneficiaryRecepiantList.get(position).getAccountTitle());
                            break;
                        case NO_BUTTON_TAG:
                            dismissDialog();
                            break;
                    }
                }

                @Override
                public void onTextChange(String text) {

                }
            });

        } else if (tag.equals("editBtnClick")) {

            openEditBeneficiary(position, false);
        }
    }

    /**
     * Removes a beneficiary by serial number, and every outcome hides the progress dialog.
     * accountTitle is used only for the success message. A response whose description is not
     * "Success" leaves the list untouched.
     */
    public void deleteAccount(String recipientSrNo, String accountTitle) {

        showProgressDialog();
        MCPAppManager.getServiceManager().getService(IftBeneficiaryApi.class).removeBeneficiary(recipientSrNo)
                .enqueue(new RetrofitCallback<ServerResponse<FetchBeneficiariesResponse>>(activity) {

                    @Override
                    protected void onError(ResponseCodes rCode) {
                        super.onError(rCode);
                        hideProgressDialog();

                    }

                    @Override
                    protected void onFailure(ResponseCodes rCodes) {
                        super.onFailure(rCodes);
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<FetchBeneficiariesResponse> response) {
                        hideProgressDialog();
                        if (response != null) {
                            // The list is refreshed only when the description is exactly
                            // "Success", ignoring case. If the last beneficiary is deleted, the
                            // list is emptied and the empty view is shown.
                            if (response.getResponseDescription().equalsIgnoreCase("Success")) {
                                showDeleteDialog(accountTitle);
                                if (beneficiariesAdapter != null && response.getResponsePayload().getRecepiantsList() != null &&
                                        !response.getResponsePayload().getRecepiantsList().isEmpty()) {
                                    // The old list object is emptied before the field moves to the
                                    // server's new list, which updateData then hands to the
                                    // adapter.
                                    beneficiaryRecepiantList.clear();
                                    beneficiaryRecepiantList = response.getResponsePayload().getRecepiantsList();
                                    beneficiariesAdapter.updateData(beneficiaryRecepiantList);
                                } else {
                                    // Both guards allow a delete to succeed before any fetch has
                                    // built a list or adapter; the empty view is still shown.
                                    if (beneficiaryRecepiantList != null) {
                                        beneficiaryRecepiantList.clear();
                                    }
                                    if (beneficiariesAdapter != null) {
                                        beneficiariesAdapter.updateData(beneficiaryRecepiantList);
                                    }
                                    handleEmptyView(true);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Runs only when the beneficiary has both a ccSrNo and a recipient serial number; otherwise
     * nothing happens. It resets the account-detail and personal-info screen maps, stores the
     * selected country from ccSrNo and desc, then fetches the recipient's fields with those two
     * values as query params. The fields are split across screens, the sequence is rebuilt, and on
     * success the edit data is written and goNext runs.
     */
    public void editBeneficiary(BeneficiaryRecepiantDao beneficiary, boolean performInitialValidation) {

        boolean isIftServicesEnabled = !BaseMethods.isNullOrEmptyString(beneficiary.getCcSrNo()) &&
                !BaseMethods.isNullOrEmptyString(beneficiary.getRecipientSrNo());
        if (isIftServicesEnabled) {

            moduleContainerCallback.addSharedDataObj("iftAccountDetailScreenData", new ConcurrentHashMap<String, Object>());
            moduleContainerCallback.addSharedDataObj("iftPersonalInfoScreenData", new ConcurrentHashMap<String, Object>());
            moduleContainerCallback.addSharedDataObj("selectedCountry", new KeyValuePair(beneficiary.getCcSrNo(), beneficiary.getDesc()));

            Map<String, String> queryParams = new ConcurrentHashMap<>();
            queryParams.put("iftReqBean.ccSrNo", beneficiary.getCcSrNo());
            queryParams.put("iftReqBean.recepiantSrNo", beneficiary.getRecipientSrNo());
            Call<ServerResponse<IftAccountDetailDao>> serverCall = AppManager.getServiceManager().getService(IftBeneficiaryApi.class).fetchRecipientFields(queryParams);

            showProgressDialog();

            serverCall.enqueue(new RetrofitCallback<ServerResponse<IftAccountDetailDao>>(activity) {
                // Every failure only hides the progress dialog; this override shows no error.
                @Override
                public void showFailureError(ResponseCodes rCode) {
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<IftAccountDetailDao> accountDetailDaoServerResponse) {
                    hideProgressDialog();
                    if (accountDetailDaoServerResponse != null && accountDetailDaoServerResponse.getResponsePayload() != null) {

                        IftAccountDetailDao accountDetailDao = accountDetailDaoServerResponse.getResponsePayload();

                        // An absent or empty field list shows the no-configuration dialog and
                        // stops before any screen change.
                        if (accountDetailDao.getRecepiantProcList() == null || (accountDetailDao.getRecepiantProcList() != null && accountDetailDao.getRecepiantProcList().size() <= 0)) {
                            showNoConfigDialog();
                            return;
                        }

                        ConcurrentHashMap<String, List<ProcOptFieldList>> screenInfoBeanList = new ConcurrentHashMap<>();

                        List<ProcOptFieldList> personalInfoList = new ArrayList<>();
                        List<ProcOptFieldList> accountDetailList = new ArrayList<>();
                        for (ProcOptFieldList procOptFieldList : accountDetailDao.getRecepiantProcList()) {
                            // The shared-data key is written before the blank-id check, so it is
                            // keyed on the raw proc field id even for empty-id entries that the
                            // loop then skips.
                            String procFieldID = procOptFieldList.getProcFieldId();
                            if (procFieldID != null) {
                                baseModuleCallBack.addWidgetSharedData(procFieldID.concat("Info"), procOptFieldList.getFieldName());
                            }
                            if (BaseMethods.isNullOrEmptyString(procFieldID)) {
                                continue;
                            }
                            // These eleven ids, matched ignoring case, go to the personal-detail
                            // screen, and every other non-blank id goes to account detail.
                            if (procFieldID.equalsIgnoreCase("givenName") ||
                                    procFieldID.equalsIgnoreCase("CPF") ||
                                    procFieldID.equalsIgnoreCase("addressLine2") ||
                                    procFieldID.equalsIgnoreCase("addressLine1") ||
                                    procFieldID.equalsIgnoreCase("addressLine3") ||
                                    procFieldID.equalsIgnoreCase("familyName") ||
                                    procFieldID.equalsIgnoreCase("province") ||
                                    procFieldID.equalsIgnoreCase("city") ||
                                    procFieldID.equalsIgnoreCase("country") ||
                                    procFieldID.equalsIgnoreCase("contact_no") ||
                                    procFieldID.equalsIgnoreCase("email")) {
                                personalInfoList.add(procOptFieldList);
                            } else {
                                accountDetailList.add(procOptFieldList);

                            }
                        }
                        final List<String> vcIDList = new ArrayList<>();
                        vcIDList.add(vc_id);
                        vcIDList.add(IftAccountDetail.class.getSimpleName());
                        // NumberUtils.INTEGER_ONE is 1, so the personal screen is added only with
                        // two or more personal fields. With zero or one, the split is dropped and
                        // account detail gets the whole unsplit list. For example, if "email" is
                        // the only personal field, the sequence is this screen, account detail,
                        // review, success, and email appears on account detail.
                        if (personalInfoList.size() > NumberUtils.INTEGER_ONE.intValue()) {
                            screenInfoBeanList.put(IftAccountDetail.class.getSimpleName(), accountDetailList);
                            screenInfoBeanList.put(IftWidgetUtils.IftScreen.IFT_PERSONAL_DETAIL.getValue(), personalInfoList);
                            vcIDList.add(IftWidgetUtils.IftScreen.IFT_PERSONAL_DETAIL.getValue());
                        } else {
                            screenInfoBeanList.put(IftAccountDetail.class.getSimpleName(), accountDetailDao.getRecepiantProcList());
                        }
                        vcIDList.add(IftBnfReview.class.getSimpleName());
                        vcIDList.add(IftBnfSuccess.class.getSimpleName());

                        // Shared data is written only after the sequence edit succeeds. If it
                        // fails, the screen maps reset earlier stay empty and the user remains
                        // here.
                        moduleContainerCallback.editVCListForModule(vcIDList, new BaseFragment.FragmentCallback() {
                            @Override
                            public void onSuccess(Object... data) {
                                moduleContainerCallback.addSharedDataObj("editbeneficiary", "Y");
                                moduleContainerCallback.addWidgetSharedData("userregFee", userBeneficiaryFee);
                                moduleContainerCallback.addSharedDataObj("screenInfoBeanList", screenInfoBeanList);
                                moduleContainerCallback.addSharedDataObj("beneficiary", beneficiary);
                                if (performInitialValidation) {
                                    moduleContainerCallback.addData("performInitialValidtion", "Y");
                                }
                                moduleContainerCallback.goNext();
                            }

                            @Override
                            public void onFailure() {

                            }
                        });

                    }
                }
            });

        }

    }


    /**
     * Wires the views once the activity exists, in the order disclaimer, empty view, list. The Add
     * menu listener is set again here with the same target as in initNRFView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDisclaimerView();
        initNRFView();
        initBankAccountView();
        moduleContainerCallback.setMenuBtnListener("Add", v -> addBeneficiary());

    }

    /**
     * Fetches beneficiaries on every card load, but only once initBankAccountView has set the list
     * view; earlier card loads fetch nothing.
     */
    @Override
    public void onCardLoad(CardDao selectedCard) {
        super.onCardLoad(selectedCard);
        if (beneficiariesView != null)
            fetchBeneficiaries();
    }



    /**
     * vc_id is assigned before super.onCreate runs. It is also the first entry of every screen
     * sequence built by the add and edit flows.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = IftManageBeneficiary.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * The country fetch starts here, before onActivityCreated; its callback touches no views, only
     * the cache and the add flow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_manage_beneficiary, container, false);
        fetchCountriesList();
        return contentView;
    }

    /**
     * Re-applies the Add button visibility from the last known empty state.
     */
    @Override
    public void onResume() {
        super.onResume();
        handleMenuBtnVisibility();
    }

    /**
     * When the fragment becomes visible, it updates the parent navigation. If
     * "achListRefreshAfterSuccess" is "Y", the flag is reset to "N" so the refresh happens once,
     * and the list is taken from shared "iftBeneificiariesList". A value that is not a List is
     * ignored. The menu visibility is re-applied either way.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), IftManageBeneficiary.class.getSimpleName());
            String refreshList = moduleContainerCallback.getData("achListRefreshAfterSuccess");
            if ("Y".equals(refreshList)) {
                moduleContainerCallback.addData("achListRefreshAfterSuccess", "N");
                Object beneficiariesObject = moduleContainerCallback.getSharedObjData("iftBeneificiariesList");
                if (beneficiariesObject instanceof List) {
                    beneficiaryRecepiantList = (List<BeneficiaryRecepiantDao>) beneficiariesObject;
                    // The adapter is created here when no earlier non-empty fetch made one.
                    if (beneficiariesAdapter == null) {
                        beneficiariesAdapter = new IftManageBeneficiaryAdapter(
                                activity, IftManageBeneficiary.this, beneficiaryRecepiantList,
                                appWidgetsProperties, IftManageBeneficiary.this);
                        beneficiariesView.setAdapter(beneficiariesAdapter);
                    }
                    beneficiariesAdapter.setBeneficiariesList(beneficiaryRecepiantList);
                    beneficiariesAdapter.notifyDataSetChanged();
                    // The empty view follows the refreshed list, so an empty shared list shows it
                    // and hides the Add menu button.
                    handleEmptyView(beneficiaryRecepiantList.isEmpty());
                }
            }
            handleMenuBtnVisibility();
        }
    }


    /**
     * Message "12752" gets the title without quotes, unlike the confirmation text. In this dialog
     * only button tag "4" dismisses; other tags are ignored.
     */
    public void showDeleteDialog(String accountTitle) {

        String message = BaseMethods.getMessages(activity, "12752").replace(ACCOUNT_NAME, accountTitle);
        CacheManager.getInstance().addWidgetData(SOURCE_ACCOUNT_TITLE, message);
        GenericInfoDialog dialog = new GenericInfoDialog(activity, IftWidgetUtils.IftScreen.IFT_DELETE_SUCCESS_BNF_DIALOG.getValue(), this);
        ((BaseActivity) activity).showBlurredDialog(dialog);
        dialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String buttonTag, String widgetTAG) {
                switch (buttonTag) {
                    case "4":
                        dismissDialog();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTextChange(String text) {

            }
        });
    }

    public void deleteSuccessfully() {

    }

    /**
     * Shown when the recipient has no configured fields; button tag "4" dismisses it and other
     * tags are ignored.
     */
    public void showNoConfigDialog() {
        GenericInfoDialog dialog = new GenericInfoDialog(activity, IftWidgetUtils.IftScreen.NO_PROC_OPT_CONFIGURED_DIALOG.getValue(), this);
        ((BaseActivity) activity).showBlurredDialog(dialog);
        dialog.setClickCallBack(new DialogCallback() {
            @Override
            public void onButtonClick(String buttonTag, String widgetTAG) {
                switch (buttonTag) {
                    case "4":
                        dismissDialog();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTextChange(String text) {

            }
        });
    }

}
