/*
 * Lets the user set a dispute amount and pick a reason for one selected transaction, then hands
 * the result to the DisputeTransReason step. Each time the fragment becomes visible, setData
 * reloads the transaction, dispute data and channel from moduleContainerCallback. It also fills
 * the "reasons" selector data set and limits the amount input to the transaction's absolute
 * amount. Picking a reason, or changing the amount, calls setDynamicData, which rebuilds the
 * ReasonView form from the reason's detail bean and the placeholder fields of the matching group.
 * Continue validates the input, stores a DisputeTransReasonData in shared data and jumps on;
 * Cancel and the left button jump back without storing anything.
 */
package com.i2c.mcpcc.disputetransactions.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.disputetransactions.models.DisputeReasonObj;
import com.i2c.mcpcc.disputetransactions.models.DisputeTransReasonData;
import com.i2c.mcpcc.disputetransactions.models.LogDisputeData;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.transactionhistory.model.TransactionHistory;
import com.i2c.mcpcc.view.questionanswers.model.DynamicQuestionRequest;
import com.i2c.mcpcc.view.questionanswers.model.ReasonsPlaceHolders;
import com.i2c.mcpcc.view.reasonsview.ReasonView;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.TextChangeCallback;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AddDisputeTransDetail extends MCPBaseFragment {

    /**
     * Keys under which setDynamicData puts the computed amounts and the currency symbol into the
     * answers map given to the ReasonView config.
     */
    private final static String KEY_AMOUNT= "actualAmount";
    private final static String KEY_DISPUTE_AMOUNT= "disputeAmount";
    private final static String KEY_TRANSACTIONS_AMOUNT= "transactionAmount";
    public final static String KEY_CURRENCY_SYMBOL= "currencySymbol";

    private BaseWidgetView inputAmountBase;
    private SelectorInputWidget swReasonSelector;
    private ReasonView reasonView;

    private ButtonWidget btnCancel, btnContinue;

    /**
     * Reasons of the selected dispute channel, looked up by the selector's key. It stays null when
     * setData finds no matching channel, and then setDynamicData returns at once and the selector
     * list is empty.
     */
    private Map<String, DisputeReasonObj> disputeReasonsMap = null;
    /**
     * setData does not reset this list, so a value loaded on an earlier visit stays when the
     * current LogDisputeData is missing.
     */
    private List<ReasonsPlaceHolders> placeHolderDataList = null;

    private TransactionHistory selectedTrans;
    /**
     * Position of the selected transaction, copied unchanged into DisputeTransReasonData on
     * Continue.
     */
    private int transIndex;
    /**
     * Value of "SelectedDisputeReason". It selects the entry in the dispute types map, and it is
     * also matched case-insensitively against placeholder group names.
     */
    private String disputeChannel;

    /**
     * Code of the first reason detail VO of the last reason shown in the form. It is sent with the
     * Continue data and is null when that reason has no VO.
     */
    private String reasonDetailCode;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate runs, so the id is already in place during the base
        // class's creation.
        vc_id = AddDisputeTransDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_dispute_trans_details, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be looked up first, because setListeners attaches listeners to the
        // buttons found here.
        initializeViews();
        setListeners();
    }

    private void initializeViews() {

        inputAmountBase = (BaseWidgetView) contentView.findViewById(R.id.inputAmount);

        BaseWidgetView swReasonSelectorBase = (BaseWidgetView) contentView.findViewById(R.id.swReasonSelector);
        swReasonSelector = (SelectorInputWidget) swReasonSelectorBase.getWidgetView();

        BaseWidgetView btnContinueBase = (BaseWidgetView) contentView.findViewById(R.id.btnContinue);
        btnContinue = (ButtonWidget) btnContinueBase.getWidgetView();

        BaseWidgetView btnCancelBase = (BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
        btnCancel = (ButtonWidget) btnCancelBase.getWidgetView();

        reasonView = contentView.findViewById(R.id.reasonView);
    }

    private void setData() {
        //set data from previous steps
        disputeReasonsMap = null;
        disputeChannel = null;
        selectedTrans = null;
        transIndex = 0;
        reasonDetailCode = null;

        // Data is loaded only when all four shared items are present with the expected types and
        // the reason text is non-empty; otherwise the fields stay cleared and only the amount
        // callback is attached.
        if (moduleContainerCallback.getSharedObjData("LogDisputeData") instanceof LogDisputeData
                && !BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("SelectedDisputeReason")) &&
                moduleContainerCallback.getSharedObjData("DisputeSelectedTransItem") instanceof TransactionHistory
                && moduleContainerCallback.getSharedObjData("DisputeSelectedTransItemIndex") instanceof Integer) {

            LogDisputeData logDisputeData = (LogDisputeData) moduleContainerCallback.getSharedObjData("LogDisputeData");
            String selectedDisputeReason = moduleContainerCallback.getData("SelectedDisputeReason");
            disputeChannel = selectedDisputeReason;
            selectedTrans = (TransactionHistory) moduleContainerCallback
                    .getSharedObjData("DisputeSelectedTransItem");
            transIndex = (Integer) moduleContainerCallback
                    .getSharedObjData("DisputeSelectedTransItemIndex");

            // A channel missing from the dispute types map leaves disputeReasonsMap null, which
            // gives an empty selector list and no dynamic form.
            if (!BaseMethods.isNullOrEmptyString(disputeChannel) && logDisputeData
                    .getDisputeTypesMap().get(disputeChannel) != null) {
                disputeReasonsMap = logDisputeData.getDisputeTypesMap()
                        .get(disputeChannel).getDisputeReasonsMap();
            }

            if (logDisputeData != null)
                placeHolderDataList = logDisputeData.getPlaceHolderDataList();

            // This runs after disputeReasonsMap is loaded because it builds the selector list from
            // that map and may preselect the transaction's saved reason.
            setReasonsDataSource();

            if (selectedTrans != null && !BaseMethods.isNullOrEmptyString(selectedTrans.getAmount())) {

                // The limit is the absolute transaction amount. For example, with amount "-25" and
                // symbol "$", MAX_VALUE becomes "25.0", MIN_VALUE becomes "0", and "$MaxValue$"
                // becomes "$25.0".
                Double maxValue = Math.abs(Double.parseDouble(selectedTrans.getAmount()));
                String currSymbol = "";
                if (!BaseMethods.isNullOrEmptyString(selectedTrans.getCurrencySymbol())) {
                    currSymbol = selectedTrans.getCurrencySymbol();
                }
                baseModuleCallBack.addWidgetSharedData("$MaxValue$", currSymbol + maxValue);
                inputAmountBase.updateWidgetProperties(PropertyId.MAX_VALUE.getPropertyId(),
                        String.valueOf(maxValue));
                inputAmountBase.updateWidgetProperties(PropertyId.MIN_VALUE.getPropertyId(), "0");
                // The widget is redrawn so that the new min and max properties apply; the input is
                // then prefilled with the dispute amount saved on the transaction.
                inputAmountBase.redrawWidget();
                ((DefaultInputWidget) inputAmountBase.getWidgetView()).setText(selectedTrans.getDisputeAmount());

                // The title update runs on the main looper after 100 ms. One message is used when
                // the transaction has no saved dispute reason and the other when it has one.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (selectedTrans.getDisputeReason() == null) {
                            moduleContainerCallback.updateCurrentVCTitle(
                                    BaseMethods.getMessages(AddDisputeTransDetail.this.getContext(),
                                            "12273"));
                        } else {
                            moduleContainerCallback.updateCurrentVCTitle(
                                    BaseMethods.getMessages(AddDisputeTransDetail.this.getContext(),
                                            "12271"));
                        }
                    }
                }, 100);
            }

        }

        ((DefaultInputWidget) inputAmountBase.getWidgetView()).setCallback(amountTextChangeCallback);
    }

    /**
     * An empty entry is treated as "0". If the text differs from the stored dispute amount, it is
     * saved and the form is rebuilt for the current reason so the derived amounts follow;
     * otherwise it is only stored again.
     */
    private final TextChangeCallback amountTextChangeCallback = new TextChangeCallback() {
        @Override
        public void onTextChanged(String text) {
            if (BaseMethods.isNullOrEmptyString(text))
                text = "0";

            if (selectedTrans != null) {
                if (!text.equalsIgnoreCase(selectedTrans.getDisputeAmount())) {
                    selectedTrans.setDisputeAmount(text);
                    if (swReasonSelector != null) {
                        setDynamicData(swReasonSelector.getSelectedKey());
                    }
                } else {
                    selectedTrans.setDisputeAmount(text);
                }
            }

        }
    };

    /**
     * Rebuilds the ReasonView for reason key sKey. It needs both disputeReasonsMap and
     * placeHolderDataList; if either is null, it leaves the form unchanged.
     */
    private void setDynamicData(String sKey) {
        if (disputeReasonsMap == null || placeHolderDataList == null)
            return;

        ReasonView.ReasonConfig config = new ReasonView.ReasonConfig();
        Map<String, String> answersMap = new ConcurrentHashMap<String, String>();

        if(!BaseMethods.isNullOrEmptyString(selectedTrans.getAmount())
                && !BaseMethods.isNullOrEmptyString(selectedTrans.getDisputeAmount())) {
            // A partial amount such as "." cannot be parsed yet, so actualAmount is omitted.
            if (BaseMethods.isDouble(selectedTrans.getAmount()) && BaseMethods.isDouble(selectedTrans.getDisputeAmount())) {
                // The remaining amount is |amount| − |dispute amount|; for example, amount "-100"
                // and dispute "30" give "70.0", and transactionAmount gives "100.0".
                answersMap.put(KEY_AMOUNT,
                        String.valueOf(Math.abs(Double.parseDouble(selectedTrans.getAmount())) -
                                Math.abs(Double.parseDouble(selectedTrans.getDisputeAmount()))));
            }
            answersMap.put(KEY_DISPUTE_AMOUNT, selectedTrans.getDisputeAmount());
            answersMap.put(KEY_TRANSACTIONS_AMOUNT, 
                    String.valueOf(Math.abs(Double.parseDouble(selectedTrans.getAmount()))));
            answersMap.put(KEY_CURRENCY_SYMBOL,
                    selectedTrans.getCurrencySymbol());
        }

        config.setFragment(AddDisputeTransDetail.this);
        config.setCurrencyLabel(selectedTrans.getCurrencySymbol());
        config.setAnswers(answersMap);
        config.setContext(activity);
        DisputeReasonObj disputeReasonObj = disputeReasonsMap.get(sKey);

        // A reason with no details leaves the form as it was. reasonDetailCode is cleared when the
        // list of detail VOs is empty.
        if(disputeReasonObj == null || disputeReasonObj.getDisputeCategoryDetailBean() == null
                || disputeReasonObj.getDisputeCategoryDetailBean().getReasonDetails() == null
                || disputeReasonObj.getDisputeCategoryDetailBean().getReasonDetails().isEmpty())
            return;

        // Only the first entry of the reason details is used as the form's reason text.
        config.setReasonText(disputeReasonObj.getDisputeCategoryDetailBean().getReasonDetails().get(0));

        if(disputeReasonObj.getDisputeCategoryDetailBean().getReasonDetailVO() != null &&
                !disputeReasonObj.getDisputeCategoryDetailBean().getReasonDetailVO().isEmpty())
        reasonDetailCode = disputeReasonObj.getDisputeCategoryDetailBean()
                .getReasonDetailVO().get(0).getReasonDetailCode();
        else
            reasonDetailCode = null;

        // The first placeholder group whose name matches disputeChannel, ignoring case, supplies
        // the proc fields; with no match, none are set on the config.
        for (int i = 0; i < placeHolderDataList.size(); i++) {
            if (placeHolderDataList.get(i).getProcGroupName().
                    equalsIgnoreCase(disputeChannel)) {
                config.setProcFields(placeHolderDataList.get(i).getProcOptFieldList());
                break;
            }
        }

        // Properties are loaded before the config is handed to the view, so the view receives a
        // complete config.
        config.loadProperties("ReasonsDetailFormView");
        reasonView.setConfig(config);


        // The form's widgets have changed, so the mandatory widget set is rebuilt from the whole
        // content view before the button state is rechecked.
        clearMandatoryWidgets();
        initMandatoryWidgets((ViewGroup) contentView);
        chkButtonWidgetsState();

    }

    private void setListeners() {
        btnContinue.setTouchListener(btnContinueTouchListener);
        btnCancel.setTouchListener(btnCancelTouchListener);

    }

    /**
     * Publishes the sorted reasons as the "reasons" selector data set, skipping those with an
     * empty category code or a null description. An empty list is published when there is no map.
     * It then selects the transaction's saved reason, or clears both the selection and the form.
     */
    private void setReasonsDataSource() {

        List<KeyValuePair> dataList = new ArrayList<KeyValuePair>();
        if (disputeReasonsMap != null) {
            List<DisputeReasonObj> initDataList =
                    new ArrayList<DisputeReasonObj>(disputeReasonsMap.values());

            Collections.sort(initDataList, DisputeReasonObj::compareTo);

            for (DisputeReasonObj disputeReasonObj : initDataList) {
                if (!BaseMethods.isNullOrEmptyString(disputeReasonObj.getDisputeCategoryDetailBean().getCategoryCode())
                        && disputeReasonObj.getDisputeCategoryDetailBean().getCategoryDesc() != null) {
                    KeyValuePair keyValuePair = new KeyValuePair();
                    keyValuePair.setKey(disputeReasonObj.getDisputeCategoryDetailBean().getCategoryCode());
                    keyValuePair.setValue(disputeReasonObj.getDisputeCategoryDetailBean().getCategoryDesc());
                    dataList.add(keyValuePair);
                }
            }
        }
        AppManager.getCacheManager()
                .addSelectorDataSets("reasons", dataList);

        if (selectedTrans != null && selectedTrans.getDisputeReason() != null &&
                !BaseMethods.isNullOrEmptyString(selectedTrans.getDisputeReason().getReasonCode())) {
            KeyValuePair data = new KeyValuePair(selectedTrans.getDisputeReason().getReasonCode(),
                    selectedTrans.getDisputeReason().getReasonCodeValue());
            swReasonSelector.onDataSelected(data);
        } else {
            reasonView.removeAllViews();
            swReasonSelector.clearSelection();
        }
    }

    /**
     * Validates the amount input first and then the reason selector, stopping silently on the
     * first failure. Nothing is stored or shown when ReasonView yields no parameters. A missing
     * reason string becomes "".
     */
    private final IWidgetTouchListener btnContinueTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            DefaultInputWidget amountEditWidget = (DefaultInputWidget) inputAmountBase.getWidgetView();
            List<DynamicQuestionRequest> dynamicQuestionRequest = null;
            String reasonString = null;

            if (amountEditWidget == null || !amountEditWidget.validate())
                return;

            if (swReasonSelector == null || !swReasonSelector.validate())
                return;

            if (reasonView != null) {
                dynamicQuestionRequest = reasonView.getParameters();
                reasonString = reasonView.getReasonString();
            }

            if (BaseMethods.isNullOrEmptyString(reasonString))
                reasonString = "";

            if (dynamicQuestionRequest != null) {
                DisputeTransReasonData disputeTransReasonData = new DisputeTransReasonData();
                disputeTransReasonData.setReasonCode(swReasonSelector.selectedData.getKey());
                disputeTransReasonData.setReasonCodeValue(swReasonSelector.selectedData.getValue());
                disputeTransReasonData.setReasonDetailValue(reasonString);
                disputeTransReasonData.setReasonParams(dynamicQuestionRequest);
                disputeTransReasonData.setIndex(transIndex);
                // The dispute amount comes from the widget's current text, and reasonDetailCode
                // comes from the last setDynamicData call.
                disputeTransReasonData.setDisputeAmount(amountEditWidget.getText());
                disputeTransReasonData.setReasonDetailCode(reasonDetailCode);
                // add data to shared data
                moduleContainerCallback.addSharedDataObj("DisputeSelectedTransItemData", disputeTransReasonData);
                // Jump to fragment
                moduleContainerCallback.jumpTo(DisputeTransReason.class.getSimpleName());
            }

        }
    };

    private final IWidgetTouchListener btnCancelTouchListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Jump to fragment
            moduleContainerCallback.jumpTo(DisputeTransReason.class.getSimpleName());
        }
    };

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Visibility is the hook for reloading, so the step picks up fresh shared data every
            // time it is shown.
            setData();
        }
    }

    @Override
    public void onDataSelectorSelected(KeyValuePair keyValuePair, SelectorInputWidget widget) {
        super.onDataSelectorSelected(keyValuePair, widget);
        // Only the selector with widget id "4" belonging to this fragment's VC rebuilds the form,
        // and an empty key is ignored.
        if (keyValuePair != null && widget != null && "4".equalsIgnoreCase(widget.getWidgetId())
                && getVCid().equals(widget.getVCId())) {
            String selectedKey = keyValuePair.getKey();
            if (!BaseMethods.isNullOrEmptyString(selectedKey)) {
                setDynamicData(selectedKey);
            }
        }
    }

    /**
     * Same target as Cancel: nothing is stored, and true is returned after the jump.
     */
    @Override
    public boolean onLeftButtonClicked() {
        // Jump to fragment
        moduleContainerCallback.jumpTo(DisputeTransReason.class.getSimpleName());
        return true;
    }
}
