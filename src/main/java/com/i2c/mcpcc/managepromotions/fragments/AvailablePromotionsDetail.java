/*
 * Shows the details of one promotion that earlier screens picked, and lets the cardholder choose a
 * term or APR option and a nickname, then continue. Each time the fragment becomes visible,
 * setData reads the card, the promotion objects and the flags that earlier screens shared through
 * moduleContainerCallback. When the fragment was reached from AvailablePromotionsInstallment,
 * installmentViewSetUp then picks which layouts to show from the use case and the installment
 * case, and builds a three-column grid of options whose chosen entry lands in selectedAprObj.
 * Continue merges the form values with mode codes and shares them. The transactions mode jumps
 * straight to AvailablePromotionsTransaction; the other modes first call verifyDetailsAdvance and
 * then jump to AvailablePromotionsReview.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.adapters.AprRateSelectionAdapter;
import com.i2c.mcpcc.managepromotions.models.AprRateObj;
import com.i2c.mcpcc.managepromotions.models.AvailInstallmentItem;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionVerifyDetailsAdvance;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionsDetailsDao;
import com.i2c.mcpcc.managepromotions.models.PromotionAprTiersDao;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.models.PromotionInstallmentPlanDao;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.MessagePlaceholders;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Relies on DynamicFormFragment for contentView, moduleContainerCallback, activity, vc_id, the
 * progress dialog and getParametersValues, which supplies the form fields the request starts from.
 */
public class AvailablePromotionsDetail extends DynamicFormFragment {
    /**
     * Mode codes sent as availInstallmentMode or availDeferredMode: S for a statementBalance case,
     * T for transactions and C for currentBalance; getAvailedForTitle also uses them as ids to
     * look up a description.
     */
    public static final String S = "S";
    public static final String T = "T";
    public static final String C = "C";
    public static final String F = "F";
    /**
     * Key under which the built request map is shared with later screens; inside the Continue
     * listener a local variable with the same name hides it, so that code names it through the
     * class.
     */
    private static final String requestMap = "requestMap";

    private LinearLayout layoutPayPurchaseInstallmentAndDeferredInterest;
    private InfoWgt infoWidgetDeferredInterest;
    private LabelWidget lblInstallmentType;
    private LabelWidget lblBalanceAmount;
    private LabelWidget lblStatementBalanceDateVal, lblStatementBalanceDataPaymentVal, lblStatementRemainingBalanceVal;
    private LinearLayout layoutStatementBalance;
    private ContainerWidget availablePromotionsInstallmentDetails;
    private LinearLayout lytAprRate;
    private DefaultInputWidget nickName;
    private LabelWidget lblNumOfInstallments, lblAprRate;
    private ImageWidget ivNumOfInstallmentsMan;
    private AprRateSelectionAdapter aprRateSelectionAdapter;
    private RecyclerView recyclerView;
    private ButtonWidget btnContinue, btnCancel;
    /**
     * Read from the shared object "Card"; its currency code and symbol format every amount label,
     * and its reference number is sent with each request.
     */
    private CardDao selectedCard;


    /**
     * installmentCase is compared case-insensitively against "currentBalance", "statementBalance"
     * and "transactions"; any other value leaves the mode unset.
     */
    private String installmentCase = "", cardReferenceNo = "";
    /**
     * Promotion taken from the shared object "availablePromotion", or from the detail's
     * pursePromotionBean when editing; it supplies the use case, id, terms and the stored
     * installment count.
     */
    private PromotionDao availablePromotionDao = new PromotionDao();
    private AvailablePromotionsDetailsDao availablePromotionsDetailsDao = new AvailablePromotionsDetailsDao();
    /**
     * Separate list item from which the APR tier list and the installment plan list that fill the
     * option grid are built.
     */
    private PromotionDao availablePromotionsListItem = new PromotionDao();
    private int promotionId = 0;
    private String usecaseId = "";
    private String availedFor = "";
    private String termsAndConditions = "";
    /**
     * Current option; setSelectedOption replaces it, and it falls back to "1"/"1" when a promotion
     * offers no options, so the month field still gets a value.
     */
    private AprRateObj selectedAprObj = new AprRateObj();
    private List<AprRateObj> aprRateObjList = new ArrayList<>();

    @Override
    protected int getViewResId() {
        return R.layout.fragment_available_promotions_details;

    }

    @Override
    protected String getVCID() {
        // The simple class name doubles as the key under which RoomDataBaseUtil loads this
        // screen's properties.
        vc_id = AvailablePromotionsDetail.class.getSimpleName();
        return vc_id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is set before super.onCreate so the base class already sees this screen's id while
        // it initialises.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init needs contentView, so it runs only after the base class has finished its own
        // onActivityCreated.
        init();

    }


    public void init() {

        // Most widgets sit inside a BaseWidgetView wrapper and are unwrapped with getWidgetView;
        // the plain layouts and the RecyclerView are used as found.
        layoutPayPurchaseInstallmentAndDeferredInterest = contentView.findViewById(R.id.layoutPayPurchaseInstallmentAndDeferredInterest);
        infoWidgetDeferredInterest = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.infoWidgetDeferredInterest)).getWidgetView();
        lblInstallmentType = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblInstallmentType)).getWidgetView();
        lblBalanceAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblBalanceAmount)).getWidgetView();
        layoutStatementBalance = contentView.findViewById(R.id.layoutStatementBalance);
        lblStatementBalanceDateVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblStatementBalanceDateVal)).getWidgetView();
        lblStatementBalanceDataPaymentVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblStatementBalanceDataPaymentVal)).getWidgetView();
        lblStatementRemainingBalanceVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblStatementRemainingBalanceVal)).getWidgetView();
        availablePromotionsInstallmentDetails = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.availablePromotionsInstallmentDetails)).getWidgetView();
        // nickName is looked up by an id from the shared mobile library's R class, not from this
        // app's R.
        nickName = (DefaultInputWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.nickName)).getWidgetView();
        lytAprRate = contentView.findViewById(R.id.lytAprRate);
        lblNumOfInstallments = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblNumOfInstallments)).getWidgetView();
        ivNumOfInstallmentsMan = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.ivNumOfInstallmentsMan)).getWidgetView();
        recyclerView = contentView.findViewById(R.id.rvAprSelectorBtns);
        lblAprRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblAprRate)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinuePayPurchaseAndDeferred)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnCancelPayPurchaseAndDeferred)).getWidgetView();

        // Listeners can only be attached once the buttons are bound, hence the call at the end of
        // init.
        clickListeners();

    }

    private void clickListeners() {
        // Either button may be absent from the layout, so each listener is attached only when its
        // widget was found.
        if (btnContinue != null) {
            btnContinue.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // The map starts from the values of the form's own fields; when it is null,
                    // the click does nothing.
                    Map<String, String> requestMap = getData();
                    if (null != requestMap) {
                        requestMap.put("cardReferenceNo", cardReferenceNo);
                        requestMap.put("promotionBean.promoId", String.valueOf(promotionId));
                        requestMap.put("promotionBean.useCaseId", usecaseId);
                        requestMap.put("promotionBean.promoNick", nickName.getText());
                        // The chosen option's count is sent as installmentMonth for
                        // PostPurchaseInstallment and as deferredMonth for DeferredInterest; other
                        // use cases get neither key.
                        if (usecaseId.equalsIgnoreCase("PostPurchaseInstallment")) {
                            requestMap.put("promotionBean.installmentMonth", selectedAprObj.getNoOfInstallment());
                        } else if (usecaseId.equalsIgnoreCase("DeferredInterest")) {
                            requestMap.put("promotionBean.deferredMonth", selectedAprObj.getNoOfInstallment());
                        }

                        // Stays "" when installmentCase matches none of the three cases; that
                        // value then goes to fetchAvailablePromotionsInfo, because only T takes
                        // the other path.
                        String availablePromotionType = "";
                        if ("currentBalance".equalsIgnoreCase(installmentCase)) {
                            if (usecaseId.equalsIgnoreCase("PostPurchaseInstallment")) {
                                requestMap.put("promotionBean.availInstallmentMode", C);
                            } else if (usecaseId.equalsIgnoreCase("DeferredInterest")) {
                                requestMap.put("promotionBean.availDeferredMode", C);
                            }
                            availablePromotionType = C;
                            // availedFor becomes the description whose id matches the mode, or ""
                            // when the promotion lists no such entry.
                            availedFor = getAvailedForTitle(C);
                        } else if ("statementBalance".equalsIgnoreCase(installmentCase)) {
                            if (usecaseId.equalsIgnoreCase("PostPurchaseInstallment")) {
                                requestMap.put("promotionBean.availInstallmentMode", S);
                            } else if (usecaseId.equalsIgnoreCase("DeferredInterest")) {
                                requestMap.put("promotionBean.availDeferredMode", S);
                            }
                            availablePromotionType = S;
                            availedFor = getAvailedForTitle(S);
                        } else if ("transactions".equalsIgnoreCase(installmentCase)) {
                            if (usecaseId.equalsIgnoreCase("PostPurchaseInstallment")) {
                                requestMap.put("promotionBean.availInstallmentMode", T);
                            } else if (usecaseId.equalsIgnoreCase("DeferredInterest")) {
                                requestMap.put("promotionBean.availDeferredMode", T);
                            }
                            availablePromotionType = T;
                            availedFor = getAvailedForTitle(T);
                        }
                        // Everything the next screen needs is shared before the jump, whichever of
                        // the two paths follows.
                        moduleContainerCallback.addSharedDataObj("APRRateObj", selectedAprObj);
                        moduleContainerCallback.addSharedDataObj(AvailablePromotionsDetail.requestMap, requestMap);
                        moduleContainerCallback.addSharedDataObj("availablePromotionDetail", availablePromotionsDetailsDao);
                        moduleContainerCallback.addData("useCaseId", usecaseId);
                        moduleContainerCallback.addData("availedFor", availedFor);
                        moduleContainerCallback.addData("installmentCase", installmentCase);
                        moduleContainerCallback.addData("termAndConditons", termsAndConditions);


                        // Transactions mode: the transaction screen fetches the available transactions itself
                        if (T.equalsIgnoreCase(availablePromotionType)) {
                            moduleContainerCallback.addSharedDataObj("CardDao", selectedCard);
                            moduleContainerCallback.addSharedDataObj("availablePromotion", availablePromotionDao);
                            moduleContainerCallback.addData("SelectedAPRRate", selectedAprObj.getNoOfInstallment());
                            moduleContainerCallback.addData("shouldFetchAvailableTransactions", "Y");
                            // jumpTo receives the target's simple class name, which is the same
                            // string that screen uses as its id.
                            moduleContainerCallback.jumpTo(AvailablePromotionsTransaction.class.getSimpleName());

                        } else {
                            // Statement-balance, current-balance and unmatched cases must be
                            // verified by the server before the review screen can open.
                            fetchAvailablePromotionsInfo(availablePromotionType);
                        }
                    }
                }
            });
        }
        if (btnCancel != null) {
            btnCancel.setTouchListener(new IWidgetTouchListener() {
                @Override
                public void onClick(View view) {
                    // Cancel reuses the back-button logic, so only a BalanceTransfer promotion
                    // navigates anywhere from here.
                    onLeftButtonClicked();
                }
            });

        }

    }


    /**
     * Scans availInstallmentList in order and returns the description of the first entry whose id
     * equals the code, ignoring case; for example, with ids C and S and the code "s", it returns
     * the description of the S entry. A null or empty list, or no match, gives "".
     */
    private String getAvailedForTitle(String availableFor) {
        if (null != availablePromotionDao && null != availablePromotionDao.getAvailInstallmentList() && !availablePromotionDao.getAvailInstallmentList().isEmpty()) {
            for (AvailInstallmentItem availObj : availablePromotionDao.getAvailInstallmentList()) {
                if (!BaseMethods.isNullOrEmptyString(availObj.getId()) && availObj.getId().equalsIgnoreCase(availableFor)) {
                    return availObj.getDesc();
                }
            }
        }
        return "";
    }

    /**
     * Thin wrapper, so the Continue listener gets the form values from a single place.
     */
    private Map<String, String> getData() {
        return getParametersValues();
    }


    /**
     * Sets up the installment views for the given promotion type
     */
    private void installmentViewSetUp(String availablePromotionType) {

        // Sets the header texts for the use case; the message codes are looked up through
        // BaseMethods.getMessages.
        if ("PostPurchaseInstallment".equalsIgnoreCase(availablePromotionType)) {
            infoWidgetDeferredInterest.setVisibility(View.GONE);
            lblInstallmentType.setText(BaseMethods.getMessages(getContext(), "10088"));
            lblNumOfInstallments.setText(BaseMethods.getMessages(getContext(), "12538"));
        } else if ("DeferredInterest".equalsIgnoreCase(availablePromotionType)) {

            // Sets the $WorkingPromoDays$ placeholder from the promotion's approval days, or "3"
            // when none is given. updatePlaceHolder below reads it, so the value must be in the
            // cache first.
            if (availablePromotionsDetailsDao != null && availablePromotionsDetailsDao.getPursePromotionBean() != null && !BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getApprovalDays())) {
                CacheManager.getInstance().addWidgetData("$WorkingPromoDays$", availablePromotionsDetailsDao.getPursePromotionBean().getApprovalDays());
            } else {
                CacheManager.getInstance().addWidgetData("$WorkingPromoDays$", "3");

            }
            infoWidgetDeferredInterest.setVisibility(View.VISIBLE);
            infoWidgetDeferredInterest.updatePlaceHolder();
            lblInstallmentType.setText(BaseMethods.getMessages(getContext(), "10215"));
            lblNumOfInstallments.setText(BaseMethods.getMessages(getContext(), "12484"));

        }
        // The installment-count marker is shown for every use case before the case-specific
        // layouts are chosen.
        ivNumOfInstallmentsMan.setVisibility(View.VISIBLE);

        // With no installmentCase, every layout keeps its current visibility and no balance is
        // filled in.
        if (!BaseMethods.isNullOrEmptyString(installmentCase)) {

            if ("currentBalance".equalsIgnoreCase(installmentCase)) {
                layoutPayPurchaseInstallmentAndDeferredInterest.setVisibility(View.VISIBLE);
                availablePromotionsInstallmentDetails.setVisibility(View.VISIBLE);
                layoutStatementBalance.setVisibility(View.GONE);

                if (availablePromotionDao != null && availablePromotionsDetailsDao != null) {
                    // An empty card balance is shown as 0.0 in the card's currency; selectedCard
                    // must be non-null here, since every branch reads its currency.
                    if (BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getCardBalance())) {
                        lblBalanceAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), "0.0");
                    } else {
                        lblBalanceAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), String.valueOf(availablePromotionsDetailsDao.getCardBalance()));
                    }

                }
            } else if ("statementBalance".equalsIgnoreCase(installmentCase)) {
                layoutPayPurchaseInstallmentAndDeferredInterest.setVisibility(View.VISIBLE);
                availablePromotionsInstallmentDetails.setVisibility(View.VISIBLE);
                layoutStatementBalance.setVisibility(View.VISIBLE);

                if (availablePromotionDao != null) {
                    // For a statement balance this replaces the header that the use-case branch
                    // above already set.
                    lblInstallmentType.setText(BaseMethods.getMessages(getContext(), "10264"));

                    if (null != availablePromotionsDetailsDao) {
                        if (BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getStatementBalance())) {
                            lblBalanceAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), "0.0");
                        } else {
                            lblBalanceAmount.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), String.valueOf(availablePromotionsDetailsDao.getStatementBalance()));
                        }
                        if (!BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getStatementDate())) {
                            lblStatementBalanceDateVal.setText(String.valueOf(availablePromotionsDetailsDao.getStatementDate()));
                        } else {
                            lblStatementBalanceDateVal.setText(String.valueOf(availablePromotionsDetailsDao.getStatementDate()));
                        }
                        // The paid and remaining amounts come from pursePromotionBean and default
                        // to 0.0 when the bean is missing or the value is empty.
                        if (null != availablePromotionsDetailsDao.getPursePromotionBean() && !BaseMethods.isNullOrEmptyString(String.valueOf(availablePromotionsDetailsDao.getPursePromotionBean().getPaymentAmount()))) {
                            lblStatementBalanceDataPaymentVal.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), String.valueOf(availablePromotionsDetailsDao.getPursePromotionBean().getPaymentAmount()));
                        } else {
                            lblStatementBalanceDataPaymentVal.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), "0.0");
                        }
                        if (null != availablePromotionsDetailsDao.getPursePromotionBean() && !BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getRemainingPaymentAmountStr())) {
                            lblStatementRemainingBalanceVal.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), String.valueOf(availablePromotionsDetailsDao.getPursePromotionBean().getRemainingPaymentAmountStr()));
                        } else {
                            lblStatementRemainingBalanceVal.setAmountText(selectedCard.getCurrencyCode(), selectedCard.getCurrencySymbol(), "0.0");
                        }
                    }
                }
            } else if ("transactions".equalsIgnoreCase(installmentCase)) {

                // For transactions, the deferred-interest info and the installment details stay
                // hidden, since the transaction screen handles selection.
                infoWidgetDeferredInterest.setVisibility(View.GONE);
                availablePromotionsInstallmentDetails.setVisibility(View.GONE);

            }
        }
        // Like the branches below, this calls equalsIgnoreCase on the constant, so a null use
        // case matches none of them.
        if ("DeferredInterest".equalsIgnoreCase(availablePromotionDao.getUseCaseId())) {
            // Only a non-empty tier list produces the option grid; an empty or null list falls
            // through to the fixed "1"/"1" default below.
            if (availablePromotionsListItem != null && (availablePromotionsListItem.getPromoAprTiersList() != null) && !availablePromotionsListItem.getPromoAprTiersList().isEmpty()) {
                lytAprRate.setVisibility(View.VISIBLE);
                aprRateObjList = setSelectorButtonPromoAprTierList(availablePromotionsListItem.getPromoAprTiersList());
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    aprRateSelectionAdapter = new AprRateSelectionAdapter(aprRateObjList, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_id), this);
                    recyclerView.setAdapter(aprRateSelectionAdapter);
                    // The first tier is preselected only when nothing has been chosen yet, so an
                    // option picked before the screen is shown again survives.
                    if (BaseMethods.isNullOrEmptyString(selectedAprObj.getNoOfInstallment()) && BaseMethods.isNullOrEmptyString(selectedAprObj.getAprRate())) {
                        setSelectedOption(aprRateObjList.get(0));
                    }
                }
            } else {
                selectedAprObj.setNoOfInstallment("1");
                selectedAprObj.setAprRate("1");
                lytAprRate.setVisibility(View.GONE);

            }
        } else if ("PostPurchaseInstallment".equalsIgnoreCase(availablePromotionDao.getUseCaseId())) {
            // PostPurchaseInstallment builds its options from installment plans rather than APR
            // tiers.
            if (availablePromotionsListItem != null && (availablePromotionsListItem.getPromoInstallmentPlansList() != null) && !availablePromotionsListItem.getPromoInstallmentPlansList().isEmpty()) {
                lytAprRate.setVisibility(View.VISIBLE);
                aprRateObjList = setSelectorButtonPromoInstallmentList(availablePromotionsListItem.getPromoInstallmentPlansList());
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    // Unlike the other two grids, this adapter gets appWidgetsProperties instead
                    // of the property map that RoomDataBaseUtil loads for vc_id.
                    aprRateSelectionAdapter = new AprRateSelectionAdapter(aprRateObjList, appWidgetsProperties, this);
                    recyclerView.setAdapter(aprRateSelectionAdapter);

                    // Preselection happens only when coming from AvailablePromotionsInstallment.
                    // In edit mode, the plan matching the stored count is restored and the adapter
                    // is told which item to highlight; otherwise the first plan is picked when
                    // nothing is selected.
                    if (moduleContainerCallback.getData("navFrom").equalsIgnoreCase("AvailablePromotionsInstallment")) {
                        if (BaseMethods.isNullOrEmptyString(selectedAprObj.getNoOfInstallment()) && BaseMethods.isNullOrEmptyString(selectedAprObj.getAprRate())) {
                            if ((moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion")))) {
                                AprRateObj previousObject = aprRateObjList.get(selectedInstallmentIndex(availablePromotionDao));
                                setSelectedOption(previousObject);
                                aprRateSelectionAdapter.setCurrentSelectedItem(previousObject.getNoOfInstallment());
                                aprRateSelectionAdapter.notifyDataSetChanged();

                            } else {
                                setSelectedOption(aprRateObjList.get(0));
                            }
                        } else {
                            // A choice already made is still overridden in edit mode, so the
                            // stored plan wins each time the screen is shown.
                            if ((moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion")))) {
                                AprRateObj previousObject = aprRateObjList.get(selectedInstallmentIndex(availablePromotionDao));
                                setSelectedOption(previousObject);
                                aprRateSelectionAdapter.setCurrentSelectedItem(previousObject.getNoOfInstallment());
                                aprRateSelectionAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                }

            } else {
                selectedAprObj.setNoOfInstallment("1");
                selectedAprObj.setAprRate("1");
                lytAprRate.setVisibility(View.GONE);

            }
        } else if ("BalanceTransfer".equalsIgnoreCase(availablePromotionDao.getUseCaseId())) {
            layoutPayPurchaseInstallmentAndDeferredInterest.setVisibility(View.GONE);
            layoutStatementBalance.setVisibility(View.GONE);
            if ((availablePromotionsDetailsDao != null) && (availablePromotionsDetailsDao.getPursePromotionBean() != null)) {
                if (!BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getIsInstAllowed()) && ("Y".equalsIgnoreCase(availablePromotionsDetailsDao.getPursePromotionBean().getIsInstAllowed()))) {
                    if ((availablePromotionsListItem != null) && (availablePromotionsListItem.getPromoInstallmentPlansList() != null) && !availablePromotionsListItem.getPromoInstallmentPlansList().isEmpty()) {
                        aprRateObjList = setSelectorButtonPromoInstallmentList(availablePromotionsListItem.getPromoInstallmentPlansList());
                        populateAprLayout(aprRateObjList);

                    }
                } else if (!BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getAprOption()) && ("T".equalsIgnoreCase(availablePromotionsDetailsDao.getPursePromotionBean().getAprOption()))) {
                     if ((availablePromotionsListItem != null) && (availablePromotionsListItem.getPromoAprTiersList() != null) && !availablePromotionsListItem.getPromoAprTiersList().isEmpty()) {
                        aprRateObjList = setSelectorButtonPromoAprTierList(availablePromotionsListItem.getPromoAprTiersList());
                        populateAprLayout(aprRateObjList);
                    }
                } else if (!BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getAprOption()) && ("F".equalsIgnoreCase(availablePromotionsDetailsDao.getPursePromotionBean().getAprOption()))) {
                    // A fixed rate is only displayed as text; no grid is built and selectedAprObj
                    // is left unchanged.
                    lblAprRate.setText(String.valueOf(availablePromotionsDetailsDao.getPursePromotionBean().getAprRate()));
                } else {
                    selectedAprObj.setNoOfInstallment("1");
                    selectedAprObj.setAprRate("1");
                    lytAprRate.setVisibility(View.GONE);
                }
            } else {
                // Without a pursePromotionBean, the option section is hidden and selectedAprObj is
                // left as it was.
                lytAprRate.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared grid setup for balance transfers; it uses the same preselection and edit-restore
     * rules as the PostPurchaseInstallment branch, with the Room-loaded property map.
     */
    private void populateAprLayout(List<AprRateObj> aprRateObjList) {

        lytAprRate.setVisibility(View.VISIBLE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            aprRateSelectionAdapter = new AprRateSelectionAdapter(aprRateObjList, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(vc_id), this);
            recyclerView.setAdapter(aprRateSelectionAdapter);

            // getData("navFrom") is dereferenced directly, so that value is expected to be present
            // whenever this runs.
            if (moduleContainerCallback.getData("navFrom").equalsIgnoreCase("AvailablePromotionsInstallment")) {
                if (BaseMethods.isNullOrEmptyString(selectedAprObj.getNoOfInstallment()) && BaseMethods.isNullOrEmptyString(selectedAprObj.getAprRate())) {
                    if ((moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion")))) {
                        AprRateObj previousObject = aprRateObjList.get(selectedInstallmentIndex(availablePromotionDao));
                        setSelectedOption(previousObject);
                        aprRateSelectionAdapter.setCurrentSelectedItem(previousObject.getNoOfInstallment());
                        aprRateSelectionAdapter.notifyDataSetChanged();


                    } else {
                        setSelectedOption(aprRateObjList.get(0));
                    }
                } else {
                    if ((moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion")))) {
                        AprRateObj previousObject = aprRateObjList.get(selectedInstallmentIndex(availablePromotionDao));
                        setSelectedOption(previousObject);
                        aprRateSelectionAdapter.setCurrentSelectedItem(previousObject.getNoOfInstallment());
                        aprRateSelectionAdapter.notifyDataSetChanged();
                    }

                }


            }

        }

    }

    /**
     * Gives the position of the plan whose installment count equals the cardholder's chosen count.
     * It falls back to 0 when nothing matches or the plan list is null. Every count
     * must parse as an int, or parseInt throws. The index is used on a list built from
     * availablePromotionsListItem, so both lists are expected to be in the same order.
     */
    private int selectedInstallmentIndex(PromotionDao availablePromotionDao) {
        if (availablePromotionDao != null && availablePromotionDao.getPromoInstallmentPlansList() != null && !availablePromotionDao.getPromoInstallmentPlansList().isEmpty()) {
            List<PromotionInstallmentPlanDao> promoInstallmentPlanDaoList = availablePromotionDao.getPromoInstallmentPlansList();
            // For example, with plan counts "3", "6" and "12" and a chosen count of 6, the loop
            // stops at i = 1 and returns 1.
            for (int i = 0; i < promoInstallmentPlanDaoList.size(); i++) {
                if (Integer.parseInt(promoInstallmentPlanDaoList.get(i).getNoOfInst()) == availablePromotionDao.getChNoOfInst()) {
                    return i;
                }
            }
        }
        return 0;


    }

    /**
     * Fetch data from Shared Objects to populate the fields
     */
    private void setData() {
        // Pulls every input from the shared data; each key must match what the earlier screens
        // stored, or the field ends up null.
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("Card");
        availablePromotionDao = (PromotionDao) moduleContainerCallback.getSharedObjData("availablePromotion");
        availablePromotionsListItem = (PromotionDao) moduleContainerCallback.getSharedObjData("availablePromotionListItem");
        availablePromotionsDetailsDao = (AvailablePromotionsDetailsDao) moduleContainerCallback.getSharedObjData("availablePromotionDetail");
        String availablePromotionType = moduleContainerCallback.getData("availablePromotionType");
        installmentCase = moduleContainerCallback.getData("installmentCase");

        if (selectedCard != null && !BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
            cardReferenceNo = selectedCard.getCardReferenceNo();
        }
      /* when editing an availed promotion */
        if ((moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion")))) {
            // In edit mode, the promotion shown is the bean inside the fetched detail, so
            // availablePromotionsDetailsDao must be non-null in that mode.
            availablePromotionDao = availablePromotionsDetailsDao.getPursePromotionBean();
        }

        if (availablePromotionDao != null) {
            if (!BaseMethods.isNullOrEmptyString(availablePromotionDao.getUseCaseId())) {
                // usecaseId keeps its previous value, initially "", when the promotion has no use
                // case, so later equalsIgnoreCase calls on it never see null.
                usecaseId = availablePromotionDao.getUseCaseId();
            }
            promotionId = availablePromotionDao.getPromoId();
            // A terms URL takes priority over inline terms text; when both are empty, the terms
            // are reset to "".
            if (!BaseMethods.isNullOrEmptyString(availablePromotionDao.getTermAndConditionsUrl())) {
                termsAndConditions = availablePromotionDao.getTermAndConditionsUrl();
            } else if (!BaseMethods.isNullOrEmptyString(availablePromotionDao.getTermAndConditions()))
                termsAndConditions = availablePromotionDao.getTermAndConditions();
            else {
                termsAndConditions = "";
            }

        }
        // The layout is set up only for arrivals from the installment screen with a known
        // promotion type; otherwise the views keep whatever state they had.
        if (!BaseMethods.isNullOrEmptyString(availablePromotionType) && moduleContainerCallback.getData("navFrom").equalsIgnoreCase("AvailablePromotionsInstallment")) {
            installmentViewSetUp(availablePromotionType);
        }


    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Fragment.setMenuVisibility(true) marks this fragment as the one shown, so the data is
        // read again on each visit rather than once.
        super.setMenuVisibility(menuVisible);
        if (menuVisible)
            setData();
    }

    /**
     * Turns each APR tier into one option: the months become the installment count, and the rate
     * gets "% " plus the text of message 12849. For example, months "6" and rate 0 give count "6"
     * and a label starting "0% ".
     */
    private List<AprRateObj> setSelectorButtonPromoAprTierList(List<PromotionAprTiersDao> promoAprTiersList) {
        List<AprRateObj> aprRateObjList = new ArrayList<>();

        if (!aprRateObjList.isEmpty()) {
            aprRateObjList.clear();
        }

        for (PromotionAprTiersDao aprTiersObj : promoAprTiersList) {
            AprRateObj aprRateObj = new AprRateObj();
            // A tier with empty months leaves the option's count unset, which setSelectedOption
            // and the request then carry as-is.
            if (!BaseMethods.isNullOrEmptyString(aprTiersObj.getNoOfMonths())) {
                aprRateObj.setNoOfInstallment(aprTiersObj.getNoOfMonths());
            }
            aprRateObj.setAprRate((aprTiersObj.getAprRate()) + "% " + BaseMethods.getMessages(activity, "12849"));

            aprRateObjList.add(aprRateObj);
        }
        return aprRateObjList;
    }

    private List<AprRateObj> setSelectorButtonPromoInstallmentList(List<PromotionInstallmentPlanDao> promoInstList) {
        List<AprRateObj> aprRateObjList = new ArrayList<>();

        if (!aprRateObjList.isEmpty()) {
            aprRateObjList.clear();
        }

        // Installment plans keep the bare APR percentage as the rate text, with no suffix, unlike
        // the tier options.
        for (PromotionInstallmentPlanDao installmentPlanObj : promoInstList) {
            AprRateObj aprRateObj = new AprRateObj();
            if (!BaseMethods.isNullOrEmptyString(installmentPlanObj.getNoOfInst())) {
                aprRateObj.setNoOfInstallment(installmentPlanObj.getNoOfInst());
            }
            aprRateObj.setAprRate(String.valueOf(installmentPlanObj.getAprPercentage()));

            aprRateObjList.add(aprRateObj);
        }
        return aprRateObjList;
    }

    /**
     * This Api is called to fetch available Promotions Info
     */
    public void fetchAvailablePromotionsInfo(String availablePromotionType) {
        // ConcurrentHashMap rejects null values, so the fields that may be null go through
        // putIfNotNull, while the fixed and "" defaults are put directly.
        Map<String, String> requestBody = new ConcurrentHashMap<>();
        putIfNotNull(requestBody, "cardReferenceNo", selectedCard.getCardReferenceNo());
        requestBody.put("promotionBean.promoId", String.valueOf(this.promotionId));
        requestBody.put("promotionBean.useCaseId", usecaseId);

        // Each use case sends its month under its own key together with the matching mode; other
        // use cases send only the card, promotion id and use case.
        if (usecaseId.equalsIgnoreCase("PostPurchaseInstallment")) {
            putIfNotNull(requestBody, "promotionBean.installmentMonth", selectedAprObj.getNoOfInstallment());
            requestBody.put("promotionBean.availInstallmentMode", availablePromotionType);
        } else if (usecaseId.equalsIgnoreCase("DeferredInterest")) {
            putIfNotNull(requestBody, "promotionBean.deferredMonth", selectedAprObj.getNoOfInstallment());
            requestBody.put("promotionBean.availDeferredMode", availablePromotionType);
        }

        // The progress dialog is shown before the call is queued and hidden in both callbacks, so
        // a failure also clears it.
        Call<ServerResponse<AvailablePromotionVerifyDetailsAdvance>> serverCall = MCPAppManager.getServiceManager().getService(PromoService.class).verifyDetailsAdvance(requestBody);
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<AvailablePromotionVerifyDetailsAdvance>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<AvailablePromotionVerifyDetailsAdvance> serverResponse) {
                hideProgressDialog();
                // A null response hides the dialog but does not navigate, leaving the cardholder
                // on this screen.
                if (serverResponse != null) {
                    AvailablePromotionVerifyDetailsAdvance availablePromotionVerifyDetails = serverResponse.getResponsePayload();

                    // The verified payload, the reference number and the card are shared under the
                    // keys the review screen reads.
                    moduleContainerCallback.addSharedDataObj("availablePromotionDetailInfo", availablePromotionVerifyDetails);
                    moduleContainerCallback.addData("cardReferenceNo", cardReferenceNo);
                    moduleContainerCallback.addSharedDataObj("CardDao", selectedCard);
                    moduleContainerCallback.jumpTo("AvailablePromotionsReview");

                }
            }
        });
    }

    /**
     * Skips null values, which the ConcurrentHashMap used for the request would reject.
     */
    private static void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Returns true only when it handled the back step itself, for balance transfers, by going
        // to AvailablePromoBlncTrnsfrDetail; every other use case returns false.
        if (usecaseId.equalsIgnoreCase("BalanceTransfer")) {
            moduleContainerCallback.jumpTo("AvailablePromoBlncTrnsfrDetail");
            return true;
        }
        return false;
    }

    /**
     * Set The selected Apr option on card
     */
    public void setSelectedOption(AprRateObj aprRateObj) {
        // A null option is ignored, so the previous selection and label stay in place.
        if (aprRateObj != null) {
            selectedAprObj = aprRateObj;
            // The $aprRate$ placeholder must be stored before getDynamicMessages fills message
            // 12441, since the label text is built from that placeholder.
            MessagePlaceholders.placeholders.put("$aprRate$", aprRateObj.getAprRate());
            String message = Methods.getDynamicMessages(BaseMethods.getMessages(activity, "12441"), "$aprRate$");
            lblAprRate.setText(message);
        }
    }

}
