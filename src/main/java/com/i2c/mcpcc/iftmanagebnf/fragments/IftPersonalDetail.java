/*
 * Personal-information step of the beneficiary flow, built on the dynamic verification form. On
 * each visit it clears old edit widgets, reads this screen's field list from shared
 * screenInfoBeanList, draws the fields, hooks the continue and cancel buttons found by tag, and
 * fills the fee notice. Continue collects the field values, adds the full address and the
 * selectors' server values, stores the result as iftPersonalInfoScreenData and jumps to
 * IftBnfReview, which merges it over the account data. The IFT flow flag is turned on when the
 * form is drawn and off in onPause.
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

public class IftPersonalDetail extends DynamicVerificationFragment implements DialogCallback
{
    private ConcurrentHashMap<String, KeyValuePair> helperTextMap;

    private final IWidgetTouchListener continueBtnClickListener = new IWidgetTouchListener() {

        @Override
        public void onClick(View v) {
            // The base-class flag is set before the values are collected, so the collection runs
            // with it on.
            spaceForEmptyFieldAllowed = true;
            Map<String, String> requestParam = getParametersValues();
            // An empty result stores nothing and keeps the user on this screen.
            if (!requestParam.isEmpty()) {
                IftWidgetUtils.addFullAddressToSharedData(requestParam, baseModuleCallBack);
                /*- updates the serverValue of the selected widgets.*/
                IftWidgetUtils.applySelectorServerValues(requestParam, countrySelector);
                moduleContainerCallback.addSharedDataObj("iftPersonalInfoScreenData", requestParam);
                moduleContainerCallback.jumpTo(IftBnfReview.class.getSimpleName());
            }
        }
    };
    private final IWidgetTouchListener cancelBtnClickListener = view -> {
        // When the flow was opened from a transfer, cancel goes back. Otherwise it jumps to the
        // manage beneficiary screen.
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("isFromTransfer"))) {
            onBackPressed();
        } else {
            moduleContainerCallback.jumpTo(IftWidgetUtils.IftScreen.IFT_MANAGE_BENEFICIARY.getValue());
        }
    };
    private BaseWidgetView infoWidget;
    private LinearLayout llMainEditInfo;
    private BaseWidgetView countrySelector;

    @Override
    protected String getVCID() {
        return IftPersonalDetail.class.getSimpleName();
    }

    private void initView()
    {
        llMainEditInfo = (LinearLayout) contentView.findViewById(R.id.llMainEditInfo);
        infoWidget = (BaseWidgetView) contentView.findViewById(R.id.infoWidget);
    }

    private void drawUI(List<ProcOptFieldList> fieldList)
    {
        // A null or empty list draws nothing, leaves the buttons unhooked and keeps the previous
        // helperTextMap.
        if (fieldList == null || fieldList.isEmpty()) {
            return;
        }

        drawVerificationFields(fieldList);

        // The buttons and the country selector are found by tag in the form, so
        // drawVerificationFields must run first.
        BaseWidgetView continueBtn = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CONTINUE);
        BaseWidgetView cancelBtn = (BaseWidgetView) dynamicFormLayout.findViewWithTag(TAG_CANCEL);

        countrySelector = (BaseWidgetView) dynamicFormLayout.findViewWithTag("country");
        //Setting up button click listener
        ((ButtonWidget) continueBtn.getWidgetView()).setTouchListener(continueBtnClickListener);
        ((ButtonWidget) cancelBtn.getWidgetView()).setTouchListener(cancelBtnClickListener);

        helperTextMap = IftWidgetUtils.buildHelpMessageMap(fieldList);

        // The fee falls back to "0.0" when no userregFee value is shared.
        String userRegFee = moduleContainerCallback.getWidgetSharedData("userregFee") != null ? moduleContainerCallback.getWidgetSharedData("userregFee") : "0.0";

        String infoMsg = BaseMethods.getMessages(getContext(), "12823");

        // For example, symbol "$", fee "5.0" and code "USD" replace $BnfFee$ with "$5.0 USD".
        infoMsg = infoMsg.replace("$BnfFee$",
                SessionCacheManager.getInstance().getUser().getDefaultCurrencySymbol() + userRegFee +
                        " " +
                        SessionCacheManager.getInstance().getUser().getDefaultCurrencyCode());


        if(infoWidget != null) {
            InfoWgt widget = (InfoWgt) infoWidget.getWidgetView();
            widget.setInfoText(infoMsg);
        }
        // Edit mode starts whenever the shared flag is any String, whatever its value. It fills
        // the fields, enables continue, and overrides the 12779 title that setUI set just before.
        if (moduleContainerCallback.getSharedObjData("editbeneficiary") instanceof String) {
            IftWidgetUtils.populateWidgets(llMainEditInfo, baseModuleCallBack, fieldList);
            ((ButtonWidget) continueBtn.getWidgetView()).setEnable(true);
            changeModuleTitle("12818");
        }

        // Selector widgets are configured last, after any edit values have been filled in.
        IftWidgetUtils.configureSelectorWidgets(dynamicFormLayout, fieldList, baseModuleCallBack);
    }

    private void setUI()
    {
        changeModuleTitle("12779");
        ConcurrentHashMap<String, List<ProcOptFieldList>> screenInfoBeanList = (ConcurrentHashMap<String, List<ProcOptFieldList>>) moduleContainerCallback.getSharedObjData("screenInfoBeanList");
        List<ProcOptFieldList> fieldList = null;
        // Without screenInfoBeanList, nothing is drawn and the flow flag is not switched on.
        if (screenInfoBeanList != null) {
            fieldList = screenInfoBeanList.get(IftPersonalDetail.class.getSimpleName());

            IftWidgetUtils.setIftFlowEnabled("true");
            drawUI(fieldList);
        }
    }

    /**
     * The title changes only when the updated properties hold module_title_msg_id. The value is
     * then treated as a message id and navigation and the tab pager are refreshed.
     */
    public void changeModuleTitle(String id) {
        Map<String, ViewControllerDao> vcPropertyDaoMap = moduleContainerCallback.getUpdatedVCProps(vc_id);
        ViewControllerDao moduleTitleDao = vcPropertyDaoMap.get("module_title_msg_id");
        if (moduleTitleDao != null) {
            moduleTitleDao.setValueType("msg_id");
            moduleTitleDao.setPropertyValue(id);
            moduleContainerCallback.updateParentNavigation(getContext(), vcPropertyDaoMap, vc_id, false, false);
            moduleContainerCallback.updateNavigationTabPager(); // refresh the tab pager with the updated module title
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initMandatoryWidgets();
    }

    @Override
    public void onCardLoad(CardDao cardDetail) {
        super.onCardLoad(cardDetail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.vc_id = IftPersonalDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_ift_personal_detail, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void onTextChange(String text) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // The flow flag turned on in setUI is turned off whenever the screen pauses.
        IftWidgetUtils.setIftFlowEnabled("false");

    }

    @Override
    public void onUtilityBtnClicked(String tag, String msgId) {
        // The helper text for msgId is published before the info dialog is created and shown.
        IftWidgetUtils.publishBnfInfo(helperTextMap, msgId);
        // The dialog is shown only while the activity is still alive.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GenericInfoDialog infoDialog = new GenericInfoDialog(activity, "AddBeneficiaryInfoDialog", this);
            ((BaseActivity) activity).showBlurredDialog(infoDialog);
            infoDialog.setClickCallBack(this);
        }
    }

    @Override
    public void onButtonClick(String key, String buttonId) {

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), IftPersonalDetail.class.getSimpleName());
            // Edit widgets from an earlier visit are removed before redrawing, so they are not
            // added twice.
            if (contentView != null && llMainEditInfo != null && llMainEditInfo.getChildCount() > 0) {
                llMainEditInfo.removeAllViews();
            }
            setUI();
            // When requested, values are collected once only to run validation; the returned map
            // is discarded.
            if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("performInitialValidtion"))) {
                getParametersValues();
            }
        }
    }

    @Override
    protected int getViewResId() {
        return R.id.llMainEditInfo;
    }

    /**
     * Tags used in drawUI to find the continue and cancel buttons in the dynamic form.
     */
    public static final String TAG_CONTINUE = "Filled_Btn";
    public static final String TAG_CANCEL = "Cancel_Btn";
    public static final String TAG_CANCEL_YES = "4";
}
