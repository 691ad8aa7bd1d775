/*
 * Collects an identification document for a supplementary-card order. Each time the page becomes
 * visible, the container is emptied and this screen's field list is read from the shared
 * "screenInfoBeanList" response. The fields are drawn and located by tag, the identification
 * groups are hidden, and the driver's license states for the card program's country are loaded.
 * Picking a type in selector "2" hides the groups and then reveals the group matching that key.
 * Continue checks the confirm fields, stores the entered values in shared data and jumps to the
 * next screen; cancel jumps to the previous one.
 */
package com.i2c.mcpcc.orderSupplementry.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.orderSupplementry.model.CardProgram;
import com.i2c.mcpcc.orderSupplementry.model.OrderSuppScreenResponse;
import com.i2c.mcpcc.orderSupplementry.model.OrderSupplementaryUtils;
import com.i2c.mcpcc.orderSupplementry.model.ScreenInfoBeanList;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSuppCardIdentificationInfo extends DynamicVerificationFragment {

    private static final String SSN_TAG = "ssn";
    private static final String SSN_NID_TAG = "ssn_nid";
    private static final String TAG_SLCTR_DL_STATE = "DriversLicenseState";
    private LinearLayout llMainEditInfo;
    private static final String FOREIGN_ID = "foreignId";
    private static final String DRIVER_LICENSE_STATE = "driversLicenseState";
    private static final String DRIVER_LICENSE = "driversLicense";
    private static final String CONFIRM_DRIVER_LICENSE = "mblConfirmDriversLicense";
    private static final String CONFIRM_SSN_TAG = "mblConfirmSocialSecurityNo";

    /**
     * These references are resolved by tag only after the fields are drawn, so they are null
     * before then, and also when no drawn field carries the tag. isConfirmFieldMatches treats a
     * null pair as nothing to check.
     */
    private BaseWidgetView fidSelector, fidNumber, fidCountry, driverLicense, confirmDriverLicense, dlState, ssn,confirmSsn;
    /**
     * Replaced by the field list of the bean whose VC name matches vc_id; it can become null when
     * that bean has none, which setUI checks before drawing.
     */
    private List<ProcOptFieldList> procGroupFieldsList = new ArrayList<>();
    /**
     * Set in setUI. saveAdditionalInfo and onLeftButtonClicked both read its bean list to find the
     * neighbouring screen names.
     */
    private OrderSuppScreenResponse screenResponse;

    @Override
    protected String getVCID() {
        return OrderSuppCardIdentificationInfo.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate with the same simple name getVCID returns. setUI matches
        // it case-insensitively against each bean's VC name, and the next and previous screen
        // lookups also use it.
        vc_id = OrderSuppCardIdentificationInfo.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited contentView, which initUI and every tag lookup search;
        // setMenuVisibility draws nothing while it is still null.
        contentView = inflater.inflate(R.layout.fragment_supp_card_identification_info, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so contentView already holds the buttons and the container that
        // initUI looks up.
        initUI();
    }

    @Override
    protected int getViewResId() {
        // Returns the same container that setMenuVisibility empties before each redraw.
        return R.id.llMainEditInfo;
    }

    /**
     * @param widget data selector widget
     *               performs action on data selected
     */
    @Override
    public void onDataSelectorSelected(KeyValuePair selectedItem, SelectorInputWidget widget) {
        // A null selection returns early, so the base class never sees it.
        if (selectedItem == null) {
            return;
        }
        super.onDataSelectorSelected(selectedItem, widget);
        // widget "2" is the identification type selector
        if ("2".equalsIgnoreCase(widget.getWidgetId())) {
            // Hiding first leaves only the chosen group shown: switching from "DL" to "SSN" shows
            // just the SSN and confirm-SSN fields. A key outside the three cases leaves every
            // group hidden.
            hideAllFields();
            switch (selectedItem.getKey()) {
                case "DL":
                    showHideDynamicWidget(driverLicense, true);
                    showHideDynamicWidget(confirmDriverLicense, true);
                    showHideDynamicWidget(dlState, true);
                    break;
                case "FI":
                    showHideDynamicWidget(fidSelector, true);
                    showHideDynamicWidget(fidNumber, true);
                    showHideDynamicWidget(fidCountry, true);
                    break;
                case "SSN":
                    showHideDynamicWidget(ssn, true);
                    showHideDynamicWidget(confirmSsn, true);
                    break;
            }
        }
    }

    //    init ui components
    private void initUI() {
        ButtonWidget btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        llMainEditInfo = (LinearLayout) contentView.findViewById(R.id.llMainEditInfo);

        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> reqData = getParametersValues();
                // An empty or null parameter map stops here. When a confirm pair is visible, a
                // mismatch returns false before the save, so at most one error appears per tap.
                if (reqData != null && reqData.size() > 0) {
                    // "10534" and "10719" are message codes, resolved into error text by
                    // BaseMethods.getMessages.
                    if (isConfirmFieldMatches(driverLicense, confirmDriverLicense, "10534")) {
                        if (isConfirmFieldMatches(ssn, confirmSsn, "10719"))
                            saveAdditionalInfo(reqData);
                    }

                }

            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked();
            }
        });
    }

    //    validate confirm fields
    private boolean isConfirmFieldMatches(BaseWidgetView field, BaseWidgetView field_confirm, String msgCode) {
        // The check applies only when both widgets exist and are visible. A hidden or missing pair
        // counts as matching, so an identification type that was not chosen never blocks
        // continuing.
        if (field != null && field_confirm != null && field.getVisibility() == View.VISIBLE && field_confirm.getVisibility() == View.VISIBLE) {
            DefaultInputWidget widget1 = (DefaultInputWidget) field.getWidgetView();
            DefaultInputWidget widget2 = (DefaultInputWidget) field_confirm.getWidgetView();

            // The comparison ignores case, so "ab12" and "AB12" pass. On a mismatch the error is
            // shown on the confirm widget, and both widgets are cast to DefaultInputWidget.
            if (!widget1.getText().equalsIgnoreCase(widget2.getText())) {
                widget2.showError(BaseMethods.getMessages(getContext(), msgCode));
                return false;
            }

            return true;
        } else {
            return true;
        }
    }

    //  hide identification fields until an id type is selected
    private void managePrePopulatedSelectorValues() {
        // Runs right after the tag lookups, so no identification group is visible until a type is
        // picked.
        hideAllFields();
    }

    //    hide all additional fields
    private void hideAllFields() {
        // fidSelector doubles as the sign that the fields were located. When it is null nothing is
        // hidden, even if other references are set.
        if (fidSelector == null) {
            return;
        }
        showHideDynamicWidget(fidSelector, false);
        showHideDynamicWidget(fidNumber, false);
        showHideDynamicWidget(fidCountry, false);
        showHideDynamicWidget(driverLicense, false);
        showHideDynamicWidget(confirmDriverLicense, false);
        showHideDynamicWidget(dlState, false);
        showHideDynamicWidget(ssn, false);
        showHideDynamicWidget(confirmSsn, false);
    }

    //    store entered identification data and move to the next screen
    private void saveAdditionalInfo(Map<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Keys or values that are null or empty are skipped. A social security number or
            // foreign id is also copied under SSN_NID_TAG; if both are present, the one iterated
            // last wins, following the map's order.
            if (!BaseMethods.isNullOrEmptyString(entry.getKey()) && !BaseMethods.isNullOrEmptyString(entry.getValue())) {
                if (entry.getKey().equalsIgnoreCase("orderSuppCardInfo.mblSocialSecurityNo") ||
                        entry.getKey().equalsIgnoreCase("orderSuppCardInfo.mblForeignId")) {
                    baseModuleCallBack.addWidgetSharedData(SSN_NID_TAG, entry.getValue());
                }
            }
        }
        // Every entry in the map is then handed to OrderSupplementaryUtils for shared storage,
        // including the ones already copied above.
        OrderSupplementaryUtils.addSharedWidgetData(data, baseModuleCallBack);
        // The next screen is found from the bean list relative to vc_id; an empty name keeps the
        // user on this screen.
        final String nextScreenID = MCPMethods.getNextScreenName(this.screenResponse.getScreenInfoBeanList(), vc_id);
        if (!BaseMethods.isNullOrEmptyString(nextScreenID)) {
            moduleContainerCallback.jumpTo(nextScreenID);
        }

    }

    //    render All fields
    private void setUI() {
        // Re-read on every show, so data shared by earlier screens is picked up.
        screenResponse = (OrderSuppScreenResponse) moduleContainerCallback.getSharedObjData("screenInfoBeanList");
        if (screenResponse != null) {
            // The first bean whose VC name matches wins. If none match, procGroupFieldsList keeps
            // its previous value, starting as an empty list, so a later redraw can reuse fields
            // from an earlier pass.
            for (ScreenInfoBeanList screenInfoBeanList : screenResponse.getScreenInfoBeanList()) {
                if (screenInfoBeanList.getVCName().equalsIgnoreCase(vc_id)) {
                    procGroupFieldsList = screenInfoBeanList.getProcOptFieldList();
                    break;
                }
            }
            if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
                // The widgets must be drawn before dynamicContentInitialization runs, because
                // findViewWithTag only finds views that exist in contentView.
                drawVerificationFields(procGroupFieldsList);
                dynamicContentInitialization();
            }
        }
    }

    private void dynamicContentInitialization() {
        fidSelector = (BaseWidgetView) contentView.findViewWithTag("mblForeignIdType");
        fidNumber = (BaseWidgetView) contentView.findViewWithTag(FOREIGN_ID);
        fidCountry = (BaseWidgetView) contentView.findViewWithTag("mblForeignIdCountry");
        driverLicense = (BaseWidgetView) contentView.findViewWithTag(DRIVER_LICENSE);
        confirmDriverLicense = (BaseWidgetView) contentView.findViewWithTag(CONFIRM_DRIVER_LICENSE);
        dlState = (BaseWidgetView) contentView.findViewWithTag(DRIVER_LICENSE_STATE);
        ssn = (BaseWidgetView) contentView.findViewWithTag(SSN_TAG);
        confirmSsn = (BaseWidgetView) contentView.findViewWithTag(CONFIRM_SSN_TAG);
        managePrePopulatedSelectorValues();
        initMandatoryWidgets();
        // The card program chosen earlier in the flow supplies the country whose states fill the
        // driver's license state selector.
        CardProgram cardProgram = (CardProgram) moduleContainerCallback.getSharedObjData("orderSuppCardInfo.mblCardProgram");
        if (cardProgram != null && !BaseMethods.isNullOrEmptyString(cardProgram.getCardProgCountryCode())) {
            setStatesOfCountry(cardProgram.getCardProgCountryCode());
        }

    }

    private void setStatesOfCountry(String selectedCountryCode) {
        // The shared "StatesMap" maps country codes to their state lists; the cast to that type is
        // unchecked.
        Map<String, List<KeyValuePair>> statesMap = (Map<String, List<KeyValuePair>>) moduleContainerCallback.getSharedObjData("StatesMap");
        if (statesMap != null && !statesMap.isEmpty()) {
            // A country code missing from the map gives null, and that null is passed to
            // addSelectorDataSets under TAG_SLCTR_DL_STATE.
            List<KeyValuePair> listStates = statesMap.get(selectedCountryCode);
            AppManager.getCacheManager().addSelectorDataSets(TAG_SLCTR_DL_STATE, listStates);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Fields are rebuilt on every show so the screen reflects the latest shared screen data;
        // old children are cleared first so widgets are not drawn twice. A page made visible
        // before its view exists is drawn when the view is there (the base class shows it again).
        if (menuVisible && contentView != null) {
            if (llMainEditInfo.getChildCount() > 0) {
                llMainEditInfo.removeAllViews();
            }
            setUI();
        }
    }

    //    go back
    @Override
    public boolean onLeftButtonClicked() {
        // The previous screen name goes straight to jumpTo, and returning true marks the back
        // action as handled.
        String nextScreenID = MCPMethods.getPreviousScreenName(screenResponse.getScreenInfoBeanList(), vc_id);
        moduleContainerCallback.jumpTo(nextScreenID);
        return true;
    }


}
