/*
 * Lets the user edit a business address on a form whose verification fields are drawn from data
 * shared across the module, then sends the values to the profile service. Each time the screen
 * becomes visible, setMenuVisibility reloads the field groups, country list, country-state list
 * and card reference from the module container, and redraws the form and the country choice.
 * Choosing a selector rebuilds the state choices for the selected country. Save posts the
 * collected values; on success a BusinessInfoSuccessDialog appears, and its OK calls updateData,
 * which moves to ViewBusinessInfo.
 */
package com.i2c.mcpcc.businessinformation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.manage_profile.models.UserProfileInfo;
import com.i2c.mcpcc.businessinfo.service.UserProfileService;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.procoptsfieldlocaldb.response.ResponsePayload;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class EditBusinessAddress extends DynamicVerificationFragment {
    /**
     * Filled from the module container each time the screen becomes visible, and passed unchanged
     * to the update call on Save. It is null until then.
     */
    private String cardReferenceNo = null;
    private ButtonWidget btnSave, btnCancel;

    @Override
    protected boolean isFilterEnabled() {
        return true;
    }

    // Verification fields shared by the module under "editBusiness"
    private List<ProcGroup> procGroupList = new ArrayList<>();

    /**
     * Both lists start empty and are replaced on each visible pass by the objects shared under
     * "COUNTRIES" and "STATES". Each entry of the states list pairs a country key with its nested
     * state list.
     */
    private List<KeyValuePair> countriesList = new ArrayList<>();
    private List<ListResponse> countryStateList = new ArrayList<>();

    @Override
    protected String getVCID() {
        return EditBusinessAddress.class.getSimpleName();
    }

    /**
     * Must run after the widgets are looked up in onActivityCreated, since it attaches listeners
     * to btnSave and btnCancel.
     */
    private void setClickListener() {
        btnSave.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widgetView) {
                Map<String, String> parametersValue = getParametersValues();
                // Save does nothing when no values are collected. Otherwise it sends them with the
                // fixed table name and source id, together with the card reference loaded when the
                // screen was last shown.
                if (parametersValue != null && parametersValue.size() > 0) {
                    updateBusinessAddress(cardReferenceNo, "m_BusinessInfo", "9988505", parametersValue);
                }
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widgetView) {
                // Cancel removes this screen from the module first and then jumps, both with a
                // null argument.
                moduleContainerCallback.removeVCFromModule(null);
                moduleContainerCallback.jumpTo(null);
            }
        });


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up only after super.onActivityCreated, when contentView from onCreateView is in
        // place. Save's id comes from the app's R and Cancel's from the base library's R.
        btnSave = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSave)).getWidgetView());
        btnCancel = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());

        setClickListener();
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditAddress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set while the base class runs its
        // own creation.
        vc_id = EditBusinessAddress.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.edit_business_address, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(EditBusinessInfo.class.getSimpleName());
        return true;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every visible pass, not just the first, so the form reflects whatever the module
        // shared most recently.
        if (menuVisible) {
            ResponsePayload payload = new ResponsePayload();

            procGroupList = (List<ProcGroup>) moduleContainerCallback.getSharedObjData("editBusiness");
            countriesList = (List<KeyValuePair>) moduleContainerCallback.getSharedObjData("COUNTRIES");
            countryStateList = (List<ListResponse>) moduleContainerCallback.getSharedObjData("STATES");
            cardReferenceNo = moduleContainerCallback.getData("cardReferenceNo");

            // Fields are drawn only when there is at least one group; a null or empty list leaves
            // the form as it was.
            if (procGroupList != null && !procGroupList.isEmpty()) {
                payload.setVerificationFields(procGroupList);
                drawVerificationFields(payload);
            }

            // contentView is null before onCreateView, so a visibility change that arrives earlier
            // skips the country setup.
            if (contentView != null) {
                setCountryWidget();
            }
        }
    }

    private void setCountryWidget() {
        if (contentView.findViewWithTag("mblCountry") != null) {
            SelectorInputWidget selectorInputWidget = ((SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblCountry")).getWidgetView());
            KeyValuePair selectedCountry = null;

            String data = moduleContainerCallback.getData("mblCountry");
            // Compares each country's value, not its key, with the stored text, ignoring case.
            // There is no break, so with duplicates the last match wins: values "ab" and "AB" both
            // match "ab", and the second is chosen.
            for (KeyValuePair keyValuePair : countriesList) {
                if (keyValuePair.getValue().equalsIgnoreCase(data)) {
                    selectedCountry = keyValuePair;
                }
            }

            // Registering the countries list as the data set for the SelectorInputWidget
            AppManager.getCacheManager().addSelectorDataSets("countries", countriesList);

            // The countries data set is registered before the selection is made. A stored value
            // with no match clears the widget instead of keeping an old choice.
            if (selectedCountry == null) {
                selectorInputWidget.clearSelection();
            } else {
                selectorInputWidget.onDataSelected(selectedCountry);
            }
        }
    }

    @Override
    public void onDataSelectorSelected(String dataSelectorTag) {
        super.onDataSelectorSelected(dataSelectorTag);

        // Only the selector tagged "7" triggers the state rebuild, and the base class handles
        // every tag first.
        if (dataSelectorTag != null && dataSelectorTag.equalsIgnoreCase("7")) {

            // Both the country and state widgets must be on the form; otherwise nothing changes,
            // including the cached states data set.
            if (contentView.findViewWithTag("mblCountry") != null && contentView.findViewWithTag("mblState") != null) {
                KeyValuePair selectedStateValue = null;
                SelectorInputWidget selectedCountry = ((SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblCountry")).getWidgetView());
                SelectorInputWidget selectedState = ((SelectorInputWidget) ((BaseWidgetView) contentView.findViewWithTag("mblState")).getWidgetView());

                List<KeyValuePair> stateList = new ArrayList<>();

                // If countryStateList contains list of COUNTRIES and their corresponding STATES
                if (countryStateList != null && !countryStateList.isEmpty()) {
                    // Walks each country entry and matches its key to the selected country's key,
                    // ignoring case. It copies that country's states into KeyValuePairs, skipping
                    // any state with a null key or value.
                    for (ListResponse listResponse : countryStateList) {
                        if (listResponse != null && listResponse.getKey() != null) {

                            // Checking the selected country is equal iterating country from countryStateList
                            if (listResponse.getKey().equalsIgnoreCase(selectedCountry.getSelectedKey())) {
                                // Extracting the stateList for the selected country
                                if (listResponse.getExtrasList() != null && listResponse.getExtrasList().getStateList() != null) {
                                    for (ListResponse state : listResponse.getExtrasList().getStateList()) {
                                        if (state.getKey() != null && state.getValue() != null) {
                                            KeyValuePair pair = new KeyValuePair();
                                            pair.setKey(state.getKey());
                                            pair.setValue(state.getValue());
                                            stateList.add(pair);

                                            // Remembering the state matching the stored value to preselect it in the SelectorInputWidget
                                            if (state.getKey().equalsIgnoreCase(moduleContainerCallback.getData("mblState"))) {
                                                // The stored mblState is compared with each state
                                                // key, not its value. If no key matches,
                                                // selectedStateValue stays null.
                                                selectedStateValue = pair;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // When the country has no states, for example an entry with no state list, the
                // selector is cleared and made non-selectable. The stored state text is then shown
                // as plain text instead.
                if (stateList.isEmpty()) {
                    selectedState.clearSelection();
                    selectedState.changeSelectableState(false);

                    selectedState.setText(moduleContainerCallback.getData("mblState"));
                } else {
                    // Otherwise the matched state, or null when none matched, is passed to the
                    // widget, and selection is enabled again.
                    selectedState.onDataSelected(selectedStateValue);
                    selectedState.changeSelectableState(true);
                }

                // Setting the stateList from the above logic to use in SelectedInputWidget when selectedCountry changes
                AppManager.getCacheManager().addSelectorDataSets("states", stateList);
            }
        }
    }

    private void showDialog() {
        // Showing dialog on business address updated successfully
        BusinessInfoSuccessDialog businessInfoSuccessDialog = new BusinessInfoSuccessDialog(getContext(), this, this);
        // Passes this fragment both as the screen to return to and as the dialog's listener, so OK
        // on the dialog calls back into updateData.
        showDialogWithBlurredBackground(businessInfoSuccessDialog);
    }

    public void updateBusinessAddress(String cardReferenceNo, String tableName, String sourceId, Map<String, String> valuesMap) {
        // The progress dialog is hidden in both outcomes. onError first lets RetrofitCallback
        // handle the response code, and on success the dialog is shown before the progress dialog
        // is hidden.
        showProgressDialog();
        UserProfileService service = MCPAppManager.getServiceManager().getService(UserProfileService.class);
        Call<ServerResponse<UserProfileInfo>> call = service.updateUserProfileBusinessInfo(cardReferenceNo, tableName, sourceId, valuesMap);
        call.enqueue(new RetrofitCallback<ServerResponse<UserProfileInfo>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<UserProfileInfo> response) {
                showDialog();
                hideProgressDialog();
            }
        });
    }

    public void updateData() {
        // Called by BusinessInfoSuccessDialog when OK is pressed, leaving the edit screen for
        // ViewBusinessInfo.
        moduleContainerCallback.jumpTo(ViewBusinessInfo.class.getSimpleName());
    }
}
