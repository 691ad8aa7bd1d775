/*
 * Shows the selected card, lets the user accept terms with a toggle, and subscribes that card to
 * alerts through MRayViewModel. Each time the page becomes visible, setMenuVisibility reads the
 * card that the module container shares under "SelectedCard". It then either hides the terms
 * section or loads the terms through the view model, and redraws the card. The terms content is
 * kept in termDataArray, termsAndCondData and fileExtensionTermsAndCond, which onDataFetched reads
 * when the HTML widget reports a tapped link. Confirm subscribes and, on a non-null result,
 * refreshes the card list; the refresh success and failure overrides then move to the next screen
 * or back.
 */
package com.i2c.mcpcc.mrayalerts.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.i2c.mcpcc.base.TermsAndConditionsInfoDAO;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.mrayalerts.viewmodel.MRayViewModel;
import com.i2c.mcpcc.registercard.response.TermsAndConditionsResponse;
import com.i2c.mcpcc.response.RefreshCardListResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MRayAlertsAdd extends MCPBaseFragment implements DataFetcherCallback {

    /**
     * Background colour handed to the container widget when the terms section is collapsed.
     */
    private static final String BG_COLOR = "#F4F6F9";
    private LinearLayout llCardPickerMRay;
    private LabelWidget lblNickName, lblPhnNum;
    private ButtonWidget btnConfirm, btnCancel;
    private ToggleBtnWgt btnToggle;
    private RelativeLayout btnEditLayout;
    private HTMLWidget htmlTermsAndCondition;
    private MRayViewModel modelMRay;
    /**
     * Holds "a-PDF" mapped to the file bytes or "a-HTML" mapped to the markup, or is left empty
     * when neither case matches; onDataFetched looks up the tapped link value in it.
     */
    private Map<String, Object> termDataArray;
    private byte[] termsAndCondData;
    private String fileExtensionTermsAndCond;
    private ContainerWidget containerWidget;
    private CardDao selectedCard;

    /**
     * Confirm is clickable only while the toggle is on, or once hideTermsAndCond has enabled it.
     */
    IWidgetTouchListener mBtnConfirmClickListener = view -> subscribe();
    /**
     * Cancel, the back key and the left header button all clear the toggle, record this screen as
     * "prevScreen" and step back.
     */
    IWidgetTouchListener mBtnCancelClickListener = view -> {
        resetToggle();
        moduleContainerCallback.addData("prevScreen", "MRayAlertsAdd");
        moduleContainerCallback.goPrev();
    };

    View.OnClickListener mBtnEditClickListener = view -> startManageProfile();

    /**
     * Confirm follows the toggle in both directions, so switching it off disables Confirm again.
     */
    SwitchStateChangeListener mBtnToggleStateChangeListener = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean state) {
            btnConfirm.setEnable(state);
        }
    };

    public MRayAlertsAdd() {
    }

    /**
     * Renders the card into the picker layout with this fragment as click handler, then writes
     * nickname and phone number into widget shared data. The two labels are re-applied after those
     * writes, so they run against the current card's values.
     */
    private void fetchData(CardDao selectedCard) {

        this.selectedCard = selectedCard;
        CardVCUtil.renderCardFromDao(this.selectedCard, llCardPickerMRay,R.layout.vc_widget_card_picker,this,"CardPickerView");

        baseModuleCallBack.addWidgetSharedData(
                WidgetSource.NICK_NAME.getValue(),
                this.selectedCard.getNickName());
        baseModuleCallBack.addWidgetSharedData(
                WidgetSource.PHONE_NUMBER.getValue(),
                this.selectedCard.getMoibleNo());
        lblNickName.reApplyProperties();
        lblPhnNum.reApplyProperties();
    }

    private void resetToggle() {
        btnToggle.setState(false);
    }

    /**
     * The observer stores the terms and only then hides the progress dialog; it is bound to this
     * fragment as lifecycle owner.
     */
    private void fetchTermsAndConditionsData() {
        showProgressDialog();

        if (selectedCard != null) {
            modelMRay.getTermsAndConditionsInfoDAOMutableLiveData(selectedCard.getCardReferenceNo(), activity).observe(this, termsAndConditionsInfoDAO -> {

                setTermsConditionsData(termsAndConditionsInfoDAO);
                hideProgressDialog();
            });
        }

    }

    /**
     * No acceptance is needed when the terms are hidden, so Confirm is enabled directly.
     */
    private void hideTermsAndCond() {
        btnToggle.setVisibility(View.GONE);
        btnConfirm.setEnable(true);
        htmlTermsAndCondition.setVisibility(View.GONE);
        containerWidget.hideContainer(BG_COLOR);
    }

    @Override
    public void onClick(View view) {
        // Tapping the card area opens the picker with the "showUnsubscribedCards" option; the
        // chosen card comes back through onCardSelected.
        if (view.getId() == R.id.llcardPickerMRay) {
            openCardPicker(selectedCard, null, "showUnsubscribedCards", "");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views must be bound before listeners are attached, because initListeners uses the fields
        // that initViews fills.
        super.onActivityCreated(savedInstanceState);

        initViews();
        initListeners();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        vc_id = MRayAlertsAdd.class.getSimpleName();
        super.onCreate(savedInstanceState);
        // With NewInstanceFactory the view model is built through its no-argument constructor and
        // scoped to this fragment.
        modelMRay = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MRayViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragments_mralerts_add, container, false);
        return contentView;
    }

    public void initViews() {
        llCardPickerMRay = contentView.findViewById(R.id.llcardPickerMRay);
        btnEditLayout = contentView.findViewById(R.id.lytMRayEdit);
        lblNickName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblNickNameMRay)).getWidgetView();
        lblPhnNum = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPhnNumMRay)).getWidgetView();
        btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirmMRay)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancelMRay)).getWidgetView();
        btnToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.btnToggleMRay)).getWidgetView();
        htmlTermsAndCondition = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.htmlTermsMRay)).getWidgetView();
        containerWidget = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.lowerContParentMRay)).getWidgetView();
        // Confirm starts disabled until the toggle is switched on or the terms are hidden.
        btnConfirm.setEnable(false);

    }

    private void initListeners() {
        llCardPickerMRay.setOnClickListener(this);
        btnConfirm.setTouchListener(mBtnConfirmClickListener);
        btnEditLayout.setOnClickListener(mBtnEditClickListener);
        btnCancel.setTouchListener(mBtnCancelClickListener);
        btnToggle.setStateChangeListener(mBtnToggleStateChangeListener);
    }

    @Override
    public boolean onLeftButtonClicked() {
        resetToggle();
        moduleContainerCallback.addData("prevScreen", "MRayAlertsAdd");
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void onCardSelected(CardDao selectedcard) {
        super.onCardSelected(selectedcard);
        resetToggle();
        fetchData(selectedcard);
    }

    @Override
    public boolean onBackPressed() {
        resetToggle();
        moduleContainerCallback.addData("prevScreen", "MRayAlertsAdd");
        moduleContainerCallback.goPrev();
        return true;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
        if (menuVisibile) {
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("SelectedCard");
            if (selectedCard != null) {
                if ("N".equalsIgnoreCase(moduleContainerCallback.getData("MRAY_TERM"))) {
                    hideTermsAndCond();
                } else {
                    fetchTermsAndConditionsData();
                }
                onRefreshUI();
                resetToggle();
            }
            moduleContainerCallback.addData("prevScreen", "MRayAlertsAdd");
        }
    }

    /**
     * A null result leaves the previous terms state untouched. PDF wins when bytes exist and the
     * extension is "PDF". HTML is used when the text is non-empty and the extension is "HTML".
     * Otherwise an empty map is still passed to the widget.
     */
    private void setTermsConditionsData(TermsAndConditionsInfoDAO termsAndConditionsInfoDAO) {

        if (termsAndConditionsInfoDAO != null) {
            termDataArray = new HashMap<>();
            termsAndCondData = termsAndConditionsInfoDAO.getFileBytesData();
            fileExtensionTermsAndCond = termsAndConditionsInfoDAO.getFileExtType();
            if (termsAndCondData != null && "PDF".equalsIgnoreCase(fileExtensionTermsAndCond)) {
                termDataArray.put("a-PDF", termsAndConditionsInfoDAO.getFileBytesData());
            } else if (!BaseMethods.isNullOrEmptyString(termsAndConditionsInfoDAO.getFileData()) && "HTML".equalsIgnoreCase(fileExtensionTermsAndCond)) {
                termDataArray.put("a-HTML", termsAndConditionsInfoDAO.getFileData());
            }

            if (htmlTermsAndCondition != null) {
                htmlTermsAndCondition.initData(termDataArray, MRayAlertsAdd.this);
            }
        }
    }

    @Override
    public void onDataFetched(List<KeyValuePair> kvpObjects) {
        DashboardMenuItem dashboardMenuItem1 = new DashboardMenuItem();
        dashboardMenuItem1.setWebViewTaskId("m_FileViewer");
        ModuleContainer moduleContainerInstance = (ModuleContainer) BaseMethods.getWebViewActivity(activity, dashboardMenuItem1);
        if (moduleContainerInstance != null) {
            String stringData = kvpObjects.get(0).getValue();
            Object object = termDataArray.get(stringData);
            if (Methods.isValidUrl(stringData)) {
                dashboardMenuItem1.setMenuUrl(stringData);
            } else {

                if (fileExtensionTermsAndCond.equalsIgnoreCase("HTML")) {
                    if (object instanceof String) {
                        moduleContainerInstance.addData("HTML", (String) Objects.requireNonNull(object));
                    }

                } else if (fileExtensionTermsAndCond.equalsIgnoreCase("PDF")) {

                    if (termDataArray.containsKey(stringData)) {

                        TermsAndConditionsResponse response = new TermsAndConditionsResponse();
                        response.setFileBytesData(termsAndCondData);
                        moduleContainerInstance.addSharedDataObj("PDF", response);
                    }
                }
            }

            if (stringData.contains("HTML") || stringData.contains("URL") || stringData.contains("PDF")) {
                moduleContainerInstance.addData("TITLE", BaseMethods.getMessages(getActivity(), "11427"));
                addFragmentOnTop(moduleContainerInstance);
            }
        }
    }

    @Override
    protected void onRefreshSuccess(ServerResponse<RefreshCardListResponse> serverResponse) {
        super.onRefreshSuccess(serverResponse);

        moduleContainerCallback.addData("prevScreen", "MRayAlerts");
        moduleContainerCallback.goNext();
    }

    @Override
    protected void onRefereshFailure() {
        super.onRefereshFailure();
        modelMRay.refreshCard(selectedCard.getCardReferenceNo());
        moduleContainerCallback.addData("prevScreen", "MRayAlerts");
        moduleContainerCallback.goPrev();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        CardDao cardInfoDao = modelMRay.updateUI(selectedCard);
        if (cardInfoDao != null) {
            selectedCard = cardInfoDao;
            Map<String, String> data = CardVCUtil.buildCardDataMap(selectedCard);
            CardVCUtil.updateCardView(llCardPickerMRay,data);
            fetchData(selectedCard);
        }
    }

    /**
     * Does nothing without a selected card. A null subscription result only hides the progress
     * dialog, while a non-null one starts the card list refresh whose outcome reaches the refresh
     * overrides.
     */
    private void subscribe() {
        if (selectedCard != null) {
            showProgressDialog();
            modelMRay.getSubscribeMRayModelMutableLiveData(
                    selectedCard.getCardReferenceNo(), activity)
                    .observe(this, subscribeMRayModel -> {
                        hideProgressDialog();

                        if (subscribeMRayModel != null) {
                            refreshCardList();
                        }
                    });
        }
    }

    /**
     * Opens the "m_PersonalInfo" task on top. When it is a ModuleContainer, it receives the
     * current card, if any, and the "isForEditFlow" flag "Y"; the fragment is added either way.
     */
    private void startManageProfile() {

        DashboardMenuItem menuItem = new DashboardMenuItem();
        menuItem.setTaskId("m_PersonalInfo");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, menuItem);
        if (fragment instanceof ModuleContainer) {
            if (selectedCard != null) {
                ((ModuleContainer) fragment).addSharedDataObj("selectedCard", selectedCard);
            }
            ((ModuleContainer) fragment).addData("isForEditFlow", "Y");
        }
        addFragmentOnTopWithFadeAnimation(fragment);
    }

}
