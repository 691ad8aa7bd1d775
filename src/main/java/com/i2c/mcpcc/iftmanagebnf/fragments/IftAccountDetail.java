/*
 * Shows a form of beneficiary account fields, built from the field list that the shared
 * "screenInfoBeanList" map holds under this class's simple name. Each time the fragment becomes
 * visible, any widgets drawn before are removed and the form is redrawn through setUI and drawUI,
 * which also wire the buttons, the fee text and the selectors. On continue, the entered values are
 * collected and secure fields are masked, with originals kept under "<key>serverValue". The map is
 * then stored as "iftAccountDetailScreenData" and the module moves to the next screen. setUI sets
 * the IFT flow flag to "true" and onPause sets it back to "false".
 */
package com.i2c.mcpcc.iftmanagebnf.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.iftwidget.IftWidgetUtils;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.procoptsfieldlocaldb.fragments.DynamicVerificationFragment;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.InfoWgt;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IftAccountDetail extends DynamicVerificationFragment implements DialogCallback {

    private static final int FOUR = 4;
    public static final String TAG_CONTINUE = "Filled_Btn";
    public static final String TAG_CANCEL = "Cancel_Btn";
    /**
     * Action value that IftAddBnfCountry compares against its no-configuration dialog's button
     * action to decide when to dismiss.
     */
    public static final String TAG_CANCEL_YES = "4";
    /**
     * Stays null until setUI finds the shared field map; drawUI and maskSecureValues both skip
     * their work while it is null.
     */
    private List<ProcOptFieldList> procGroupFieldsList;
    private LinearLayout llMainEditInfo;
    private BaseWidgetView infoWidget;
    private BaseWidgetView countrySelector;
    private BaseWidgetView accountTypeSelector;
    /**
     * Built in drawUI from the field list and read by handleIftHelpMessage when a field's help
     * button is tapped.
     */
    private ConcurrentHashMap<String, KeyValuePair> helperTextMap;

    /**
     * Runs from onActivityCreated, before any setUI call, because maskSecureValues and
     * populateWidgets walk llMainEditInfo.
     */
    private void initView() {
        llMainEditInfo = (LinearLayout) contentView.findViewById(R.id.llMainEditInfo);
        infoWidget = (BaseWidgetView) contentView.findViewById(R.id.infoWidget);
    }

    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View v) {
            // The inherited flag is set before getParametersValues so value collection on continue
            // runs with it on.
            spaceForEmptyFieldAllowed = true;
            Map<String, String> parameterMap = getParametersValues();
            // Masking edits parameterMap in place, so the stored screen data holds masked display
            // values plus their serverValue copies.
            maskSecureValues(llMainEditInfo, procGroupFieldsList, parameterMap);
            // An empty map stores nothing and does not navigate, so the user stays on this screen.
            if (!parameterMap.isEmpty()) {
                if (parameterMap.containsKey("accountType")) {
                    IftWidgetUtils.applySelectorServerValues(parameterMap, accountTypeSelector);
                }
                if (parameterMap.containsKey("country")) {
                    IftWidgetUtils.applySelectorServerValues(parameterMap, countrySelector);
                }
                IftWidgetUtils.addFullAddressToSharedData(parameterMap, baseModuleCallBack);
                moduleContainerCallback.addSharedDataObj("iftAccountDetailScreenData", parameterMap);
                moduleContainerCallback.goNext();
            }
        }
    };

    // Masks secure field values for display, keeping the original under "<key>serverValue".
    private void maskSecureValues(ViewGroup layr, List<ProcOptFieldList> procGroupFieldsList,
                                  Map<String, String> parameterMap) {

        // Walks the view tree depth first. Only BaseWidgetViews whose widget id is DefaultInputWgt
        // or InputSelectorWgt count as fields, keyed by their widget type id. Any other ViewGroup
        // with children is searched recursively.
        if (null != layr && null != procGroupFieldsList && null != parameterMap) {
            for (int i = 0; i < layr.getChildCount(); i++) {
                View child = layr.getChildAt(i);
                if (child instanceof ViewGroup) {
                    if (child instanceof BaseWidgetView && ("DefaultInputWgt".equalsIgnoreCase(((BaseWidgetView) child).getWidgetId()) || "InputSelectorWgt".equalsIgnoreCase(((BaseWidgetView) child).getWidgetId()))) {
                        String key = ((BaseWidgetView) child).getWidgetTypeId();
                        for (ProcOptFieldList item : procGroupFieldsList) {
                            boolean isSecureFld = false;
                            if (!BaseMethods.isNullOrEmptyString(item.getSecureField()) && "Y".equalsIgnoreCase(item.getSecureField())) {
                                isSecureFld = true;
                            }
                            String secretValue = "";
                            String value = parameterMap.get(key);
                            // A field is masked only when its config is marked secure with "Y",
                            // its value is non-empty, and the widget key matches the config's
                            // alias or field id, ignoring case.
                            if (isSecureFld && !BaseMethods.isNullOrEmptyString(value) && (key.equalsIgnoreCase(item.getProcFieldAlias()) || key.equalsIgnoreCase(item.getProcFieldId()))) {
                                if (!BaseMethods.isNullOrEmptyString(value)) {
                                    StringBuilder sbBuilder = new StringBuilder();
                                    sbBuilder.append("* ");
                                    // Keeps the last four characters, or only the last one for
                                    // values shorter than four. For example, "123456789" becomes
                                    // "* 6789" and "12" becomes "* 2".
                                    if (value.length() < 4) {
                                        sbBuilder.append(value.substring(value.length() - 1));
                                    } else {
                                        sbBuilder.append(value.substring(value.length() - 4));
                                    }
                                    secretValue = sbBuilder.toString();
                                }
                                // The unmasked value is saved under the key plus "serverValue"
                                // (key "X" gives "XserverValue") before the key itself is
                                // overwritten with the masked text.
                                parameterMap.put(key + "serverValue", value);
                                parameterMap.put(key, secretValue);
                            }

                        }
                    } else {
                        if (((ViewGroup) child).getChildCount() > 0) {
                            maskSecureValues((ViewGroup) child, procGroupFieldsList, parameterMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * When this screen was opened from a transfer ("isFromTransfer" is "Y"), cancel leaves through
     * onBackPressed; otherwise it steps back one screen in the module.
     */
    private final IWidgetTouchListener cancelBtnClickListener = v -> {
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("isFromTransfer"))) {
            onBackPressed();
        } else {
            moduleContainerCallback.goPrev();
        }
    };

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            handleMenuVisibility();
        }
    }

    /**
     * Removes the old widgets so the redraw does not add a second set. The "FromIFTAddBNFCountry"
     * flag is reset to "N", and saved widget sources are cleared, only when a form had already
     * been drawn.
     */
    private void handleMenuVisibility() {
        moduleContainerCallback.updateParentNavigation(getContext(), IftAccountDetail.class.getSimpleName());
        if (contentView != null) {
            if (llMainEditInfo != null && llMainEditInfo.getChildCount() > 0) {
                llMainEditInfo.removeAllViews();
                if (Methods.isTrueValue(moduleContainerCallback.getData("FromIFTAddBNFCountry"))) {
                    moduleContainerCallback.addData("FromIFTAddBNFCountry", "N");
                    clearSavedVCWidgetSourcesMap();
                }
            }
        }
        if (contentView != null) {
            setUI();
            // getParametersValues runs once after drawing and its result is discarded; it is
            // called only for its effects on the form.
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("performInitialValidtion"))) {
                getParametersValues();
            }

        }
    }

    /**
     * Rewrites the "module_title_msg_id" view-controller property as a message id and pushes the
     * updated properties to the parent navigation and tab pager. Nothing changes when the property
     * is absent.
     */
    public void changeModuleTitle(String msgId) {
        String key = "module_title_msg_id";
        Map<String, ViewControllerDao> viewControllerPropertyMap = moduleContainerCallback.getUpdatedVCProps(vc_id);
        ViewControllerDao property = viewControllerPropertyMap.get(key);
        if (property != null) {
            property.setValueType("msg_id");
            property.setPropertyValue(msgId);
            moduleContainerCallback.updateParentNavigation(getContext(), viewControllerPropertyMap, vc_id, false, false);
            moduleContainerCallback.updateNavigationTabPager();
        }
    }

    private void setUI() {
        // Sets the default title first; drawUI replaces it with "12818" in edit mode.
        changeModuleTitle("12779");
        ConcurrentHashMap<String, List<ProcOptFieldList>> procGroupFields = (ConcurrentHashMap<String,
                List<ProcOptFieldList>>) moduleContainerCallback.getSharedObjData("screenInfoBeanList");
        // When no field map has been shared yet, nothing is drawn and the IFT flow flag is left as
        // it was.
        if (null != procGroupFields) {
            procGroupFieldsList = procGroupFields.get(IftAccountDetail.class.getSimpleName());
            IftWidgetUtils.setIftFlowEnabled("true");
            drawUI();
        }
    }

    /**
     * Draws the configured fields, then finds the buttons and selectors by tag inside
     * dynamicFormLayout, so those tags must exist in the drawn form.
     */
    private void drawUI() {
        if (procGroupFieldsList != null && !procGroupFieldsList.isEmpty()) {
            drawVerificationFields(procGroupFieldsList);
            BaseWidgetView continueBtn =
                    (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CONTINUE);
            BaseWidgetView cancelBtn =
                    (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CANCEL);
            countrySelector = (BaseWidgetView) dynamicFormLayout.findViewWithTag("country");
            accountTypeSelector = (BaseWidgetView) dynamicFormLayout.findViewWithTag("accountType");
            ((ButtonWidget) continueBtn.getWidgetView()).setTouchListener(continueBtnClickListener);
            ((ButtonWidget) cancelBtn.getWidgetView()).setTouchListener(cancelBtnClickListener);
            helperTextMap = IftWidgetUtils.buildHelpMessageMap(procGroupFieldsList);
            // The fee falls back to "0.0" when no "userregFee" is shared. With symbol "$" and code
            // "USD", $BnfFee$ becomes "$0.0 USD".
            String fee = moduleContainerCallback.getWidgetSharedData("userregFee") != null ? moduleContainerCallback.getWidgetSharedData("userregFee") : "0.0";
            String text = BaseMethods.getMessages(getContext(), "12823").replace("$BnfFee$", SessionCacheManager.getInstance().getUser().getDefaultCurrencySymbol() + fee + " " + SessionCacheManager.getInstance().getUser().getDefaultCurrencyCode());
            if (infoWidget != null) {
                ((InfoWgt) infoWidget.getWidgetView()).setInfoText(text);
            }
            IftWidgetUtils.configureSelectorWidgets(dynamicFormLayout, procGroupFieldsList, baseModuleCallBack);
            // A String under "editbeneficiary" means an existing beneficiary is being edited: its
            // values are filled in, continue is enabled at once and the title switches.
            if (moduleContainerCallback.getSharedObjData("editbeneficiary") instanceof String) {
                IftWidgetUtils.populateWidgets(llMainEditInfo, baseModuleCallBack, procGroupFieldsList);
                ((ButtonWidget) continueBtn.getWidgetView()).setEnable(true);
                changeModuleTitle("12818");
            }


        }

    }

    /**
     * Publishes the help entry for the tag, then shows the info dialog only while the activity is
     * neither finishing nor destroyed. The dialog's callbacks come back to this fragment's empty
     * onButtonClick.
     */
    private void handleIftHelpMessage(String tag) {
        IftWidgetUtils.publishBnfInfo(helperTextMap, tag);
        if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            final GenericInfoDialog mDialog = new GenericInfoDialog(activity, "AddBeneficiaryInfoDialog", this);
            ((BaseActivity) activity).showBlurredDialog(mDialog);
            mDialog.setClickCallBack(this);
        }
    }

    @Override
    public void onButtonClick(String action, String tag) {

    }

    @Override
    public void onTextChange(String charText) {

    }

    @Override
    protected String getVCID() {
        return IftAccountDetail.class.getSimpleName();
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    @Override
    public void onUtilityBtnClicked(String tag, String tagName) {
        handleIftHelpMessage(tagName);
    }

    /**
     * When arriving from a transfer, the form is drawn and its values collected right away instead
     * of waiting for the visibility callback.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initMandatoryWidgets();
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("isFromTransfer"))) {
            setUI();
            getParametersValues();
        }
    }


    @Override
    public void onCardLoad(CardDao card) {
        super.onCardLoad(card);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, so the base class sees this screen's id.
        vc_id = IftAccountDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_ift_account_detail, container,
                false);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the "true" that setUI set on the shared IFT flow flag.
        IftWidgetUtils.setIftFlowEnabled("false");
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        controller().hideRightMenuBtn();
    }

}
