/*
 * Shows the review step of applying a card promotion and submits it. Each time the fragment
 * becomes visible, setMenuVisibility pulls the request map, card, promotion objects, selected
 * transactions and flow strings from moduleContainerCallback. It then publishes display values as
 * widget shared data and draws database-configured widget layouts that read those values. The use
 * case (PostPurchaseInstallment, DeferredInterest or BalanceTransfer) and the installment case
 * decide which layouts and values are used. Continue sends the request map to PromoService and
 * advances the flow, and Edit or Cancel jumps back to the earlier step. initialize must run in
 * onActivityCreated before the first visible call, because setMenuVisibility and setUpData use the
 * views without checking them for null.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.PromotionHelper;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionVerifyDetailsAdvance;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionsDetailsDao;
import com.i2c.mcpcc.managepromotions.models.FeeDetail;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;
import com.i2c.mcpcc.managepromotions.service.PromoService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class AvailablePromotionsReview extends MCPBaseFragment implements DataFetcherCallback, SwitchStateChangeListener {

    /**
     * Keys under which this screen publishes display values through
     * baseModuleCallBack.addWidgetSharedData, for the dynamically drawn widgets to read;
     * resetParams blanks every one of them before each setup.
     */
    private static final String SOURCE_REQUEST_AMOUNT = "requestedAmount";
    private static final String SOURCE_PAYEE_ADDRESS = "payeeAddress";
    private static final String SOURCE_PAYEE_TO = "payableTo";
    private static final String SOURCE_ACCOUNT_NUMBER = "accountNumber";
    private static final String SOURCE_UPFRONT_CHARGES = "upfrontCharges";
    private static final String SOURCE_RECURRING_CHARGES = "recurringCharges";
    private static final String SOURCE_UPFRONT_CHARGES_PERCENTAGE = "upfrontChargesPercentage";
    private static final String SOURCE_RECURRING_CHARGES_PERCENTAGE = "recurringChargesPercentage";
    private static final String CREDIT_CARD_NUMBER = "creditCardNumber";
    //Promotional Fee Basis Symbols
    private static final String B_SYMBOL = "B";
    /**
     * Fee basis codes read by calculateBasisAmount and the balance-transfer fee loop. Matching
     * against PFC_SYMBOLS uses String.contains on the whole string, so it is case-sensitive, and
     * any non-empty substring of it, such as "F" or "FC", counts as a match.
     */
    private static final String H_SYMBOL = "H";
    private static final String L_SYMBOL = "L";
    private static final String PFC_SYMBOLS = "PFC";
    private static final String R_SYMBOL = "R";
    /**
     * Service ids compared case-insensitively against FeeDetail.getServiceId() to tell recurring
     * fee entries from upfront fee entries.
     */
    private static final String RECURRING_SERVICEID = "PR_RECURRING_FEE";
    private static final String UPFRONT_SERVICEID = "PR_UPFRONT_FEE";
    private static final String SOURCE_NICK_NAME = "nickName";
    private static final String SOURCE_LAST_DATE = "LastDate";
    private static final String SOURCE_FIRST_DATE = "FirstDate";
    private static final String SOURCE_REQ_AMOUNT = "reqAmount";
    private static final String SOURCE_DEFERRED_AMOUNT = "defferedAmount";
    private static final String SOURCE_DEFERRED_PERIOD = "deferedPeriod";
    private static final String SOURCE_APR = "APR";
    private static final String SOURCE_DEFERRED_INTEREST = "defferedInterest";
    private static final String SOURCE_TOTAL_AMOUNT = "totalAmount";
    private static final String SOURCE_INSTALLMENT_TYPE = "installmentType";
    private static final String SOURCE_NO_OF_INSTALLMENTS = "noOfInstallments";
    private static final String SOURCE_TRANSACTIONS = "transactions";
    private static final String SOURCE_INSTALLMENT_AMOUNT = "installmentAmount";
    private static final String SOURCE_AVAILED_FOR = "availedFor";
    private static final String SOURCE_PRINCIPLE_AMOUNT = "principleAmount";
    private static final String SOURCE_PRINCIPAL_AMOUNT = "principalAmount";
    private static final String SOURCE_TOTAL_INSTALLMENT = "totalInstallments";
    private static final String SOURCE_PROMOTION_NICK = "promotionNick";
    private ToggleBtnWgt btnToggle;
    private ButtonWidget btnReviewContinue;
    private ButtonWidget btnReviewEdit;
    private LinearLayout llReview;
    private LinearLayout llTransPromoDetails;
    private LabelWidget lblTransReviewTitle;
    private LinearLayout llTransaction;
    /**
     * Request parameters for the apply call, keyed by dotted bean paths such as
     * promotionBean.promoNick. setMenuVisibility replaces this initial empty map with the shared
     * "requestMap" object, so it may become null when nothing is shared.
     */
    private Map<String, String> requestMap = new ConcurrentHashMap<>();
    private HTMLWidget htmlWidget;
    /**
     * Promotion whose fee details drive the balance-transfer charges. In edit mode, applyPromotion
     * replaces it with the details object's pursePromotionBean so that it can read the request id.
     */
    private PromotionDao availablePromotionDao;
    private AvailablePromotionsDetailsDao availablePromotionsDetailsDao = new AvailablePromotionsDetailsDao();
    private AvailablePromotionVerifyDetailsAdvance availablePromotionVerifyDetailsAdvance = new AvailablePromotionVerifyDetailsAdvance();
    private LabelWidget balanceTransferReviewTitle;
    /**
     * Selects the review layout within a use case: "currentBalance" and "statementBalance" draw
     * the balance views, and "transactions" draws the promotion details plus the selected
     * transaction list.
     */
    private String installmentCase = "";
    private String usecaseId = "";
    /**
     * Maps an HTML key to the terms text. initData refills it with the single entry "a-HTML", and
     * onDataFetched looks up the key it receives.
     */
    private Map<String, Object> htmlWidgetArray;
    private String availedFor = "";
    private String termsAndConditions = "";
    private ContainerWidget transListReviewContainer;
    private ContainerWidget transPromoDetailsReviewContainer;
    private LinearLayout llTermsAndConditions;
    private ButtonWidget btnCancel;
    private CardDao selectedCard;
    private List<TransactionItem> selectedTransList = new ArrayList<>();
    private InfoWgt infoDeferredStatementCase;

    /**
     * Returns the fee as a string, computed from the absolute transaction amount. R gives the flat
     * fee, a PFC-substring basis gives the percentage part alone, B gives flat plus percentage, H
     * the larger of the two and L the smaller. For example, amount -200, percentage 3 and flat 5
     * give a percentage part of 6, so B returns "11.0", H "6.0" and L "5.0". A null, empty or
     * unmatched basis leaves the amount at 0 and returns "0.0".
     */
    private static String calculateBasisAmount(double transactionAmount, String feeBasis, double flatFee, double feePercentage) {
        double amount = 0;
        if (!BaseMethods.isNullOrEmptyString(feeBasis)) {
            // The sign is dropped so that a negative transaction amount still yields a positive
            // percentage fee.
            transactionAmount = Math.abs(transactionAmount);
            if (R_SYMBOL.equalsIgnoreCase(feeBasis)) {
                amount = flatFee;
            } else if (PFC_SYMBOLS.contains(feeBasis)) {
                amount = (transactionAmount * feePercentage) / 100;
            } else if (B_SYMBOL.equalsIgnoreCase(feeBasis)) {
                amount = flatFee + ((transactionAmount * feePercentage / 100));
            } else if (H_SYMBOL.equalsIgnoreCase(feeBasis)) {
                amount = Math.max((transactionAmount * feePercentage / 100), flatFee);
            } else if (L_SYMBOL.equalsIgnoreCase(feeBasis))
                amount = Math.min(transactionAmount * feePercentage / 100, flatFee);
        }
        return String.valueOf(amount);
    }

    /**
     * Wires the buttons. Continue submits only when a non-empty request map was loaded, Edit and
     * Cancel both go back through onLeftButtonClicked, and the toggle reports to
     * onSwitchStateChanged, which enables or disables Continue.
     */
    private void clickListeners() {

        btnReviewContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                if (requestMap != null && !requestMap.isEmpty()) {
                    applyPromotion(requestMap);
                }
            }
        });

        btnReviewEdit.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClicked();
            }
        });

        btnToggle.setStateChangeListener(this);

    }

    /**
     * Draws the widget definitions of one layout into the given container, sorted by
     * Methods.getSortedDynamicData. A null or empty map draws nothing, so callers must clear the
     * container themselves when old widgets should go.
     */
    private void drawScreen(Map<String, Map<String, String>> vcPropertiesMap, LinearLayout layout) {
        if (vcPropertiesMap != null && !vcPropertiesMap.isEmpty()) {
            Methods.populateDynamicWidgets(this, layout, Methods.getSortedDynamicData(vcPropertiesMap), baseModuleCallBack, true, 1);
        }
    }

    /**
     * Builds the deferred period text from the installment count followed by a month label. The
     * second message is used when the count is greater than one, the first otherwise, so "6"
     * becomes "6" plus a space plus the second message. An empty count returns an empty string,
     * and a non-numeric count makes Integer.parseInt throw.
     */
    private String getFormattedDeferredPeriod() {
        String monthText = BaseMethods.getMessages(getContext(), "12941");
        String monthsText = BaseMethods.getMessages(getContext(), "12942");
        StringBuilder stringBuilder = new StringBuilder((availablePromotionVerifyDetailsAdvance).getInstallmentInfo().getNumberOfInstallment());
        if (!BaseMethods.isNullOrEmptyString(stringBuilder.toString())) {
            String numberOfMonths = Integer.parseInt(stringBuilder.toString()) > 1 ? monthsText : monthText;
            stringBuilder.append(' ').append(numberOfMonths);
        }
        return stringBuilder.toString();
    }

    /**
     * Rebuilds the HTML key map on each visible call. It holds the terms text only when some
     * exists, so an empty terms value leaves the map empty and onDataFetched finds nothing to
     * show.
     */
    private void initData() {
        htmlWidgetArray = new HashMap<>();
        if (!BaseMethods.isNullOrEmptyString(termsAndConditions)) {
            htmlWidgetArray.put("a-HTML", termsAndConditions);
        }
    }

    /**
     * Resolves the layout views into their widget objects through BaseWidgetView.getWidgetView,
     * indents the toggle and the HTML terms label, then attaches the listeners. It must run before
     * setMenuVisibility does its visible work.
     */
    private void initialize() {
        llTransPromoDetails = contentView.findViewById(R.id.llTransPromoDetails);
        lblTransReviewTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTransReviewTitle)).getWidgetView();
        llTransaction = contentView.findViewById(R.id.llTransaction);
        llReview = contentView.findViewById(R.id.llBalanceTransferReview);
        transPromoDetailsReviewContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.transPromoDetailsReviewContainer)).getWidgetView();
        transListReviewContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.transListReviewContainer)).getWidgetView();
        balanceTransferReviewTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.balanceTransferReviewTitle)).getWidgetView();
        llTermsAndConditions = contentView.findViewById(R.id.lytTermsAndConditions);
        btnToggle = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.btnToggle)).getWidgetView();
        htmlWidget = (HTMLWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblAcceptTAndC)).getWidgetView();
        btnReviewContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnReviewContinue)).getWidgetView();
        btnReviewEdit = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnReviewEdit)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnReviewCancel)).getWidgetView();
        infoDeferredStatementCase = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.infoDeferredStatementCase)).getWidgetView();

        btnToggle.applyMargins(BaseMethods.widthAdjustment("21", getContext()), 0, 0, 0);

        htmlWidget.applyMargins(BaseMethods.widthAdjustment("14", getContext()), 0, 0, 0);

        clickListeners();
    }

    /**
     * Blanks every shared key this screen writes, so that values from an earlier review or another
     * use case don't stay in widgets that the current branch doesn't set. Both setUpData and the
     * empty-request path in setMenuVisibility call it first.
     */
    private void resetParams() {
        baseModuleCallBack.addWidgetSharedData(SOURCE_AVAILED_FOR, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_FIRST_DATE, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_LAST_DATE, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_NICK_NAME, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_TOTAL_AMOUNT, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_PRINCIPAL_AMOUNT, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_NO_OF_INSTALLMENTS, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_INSTALLMENT_AMOUNT, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_INTEREST, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_PROMOTION_NICK, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_AMOUNT, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_PERIOD, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_REQUEST_AMOUNT, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_PAYEE_TO, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_ACCOUNT_NUMBER, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_PAYEE_ADDRESS, "");
        baseModuleCallBack.addWidgetSharedData(CREDIT_CARD_NUMBER, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES_PERCENTAGE, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES_PERCENTAGE, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_PRINCIPLE_AMOUNT, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_REQ_AMOUNT, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_TOTAL_INSTALLMENT, "");
        baseModuleCallBack.addWidgetSharedData(SOURCE_INSTALLMENT_TYPE, "");
    }

    /**
     * Dispatches on usecaseId and then installmentCase, publishing the values each branch needs
     * before it draws the layout that reads them. Most keys fall back to "" when their source is
     * null or empty. An unknown use case, or an installment case that matches no branch, leaves
     * all keys blank and draws nothing new.
     */
    private void setUpData() {
        resetParams();
        if (!BaseMethods.isNullOrEmptyString(usecaseId)) {
            if ("PostPurchaseInstallment".equalsIgnoreCase(usecaseId)) {
                if ("currentBalance".equalsIgnoreCase(installmentCase) ||
                        "statementBalance".equalsIgnoreCase(installmentCase)) {
                    // Balance cases hide the transaction containers and clear the promotion
                    // details area before the single balance layout is drawn.
                    transactionMode(false);
                    if (BaseMethods.isNullOrEmptyString(availedFor)) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_AVAILED_FOR, "");
                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_AVAILED_FOR, availedFor);
                    }

                    if (requestMap != null && !BaseMethods.isNullOrEmptyString(requestMap.get("promotionBean.promoNick"))) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_NICK_NAME, requestMap.get("promotionBean.promoNick"));
                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_NICK_NAME, "");
                    }
                    if (availablePromotionsDetailsDao != null && availablePromotionsDetailsDao.getPursePromotionBean() != null
                            && !BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getUpfrontChargesStr())) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, availablePromotionsDetailsDao.getPursePromotionBean().getUpfrontChargesStr());
                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, "");
                    }

                    if (availablePromotionsDetailsDao != null && availablePromotionsDetailsDao.getPursePromotionBean() != null
                            && !BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getRecurringFeeStr())) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES, availablePromotionsDetailsDao.getPursePromotionBean().getRecurringFeeStr());
                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES, "");
                    }
                    if (availablePromotionVerifyDetailsAdvance != null && availablePromotionVerifyDetailsAdvance.getInstallmentInfo() != null) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_TOTAL_AMOUNT, BaseMethods.isNullOrEmptyString(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getTotalPayableAmount()) ? "" : availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getTotalPayableAmount());
                        baseModuleCallBack.addWidgetSharedData(SOURCE_PRINCIPAL_AMOUNT, BaseMethods.isNullOrEmptyString(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getPrincipalAmt()) ? "" : availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getPrincipalAmt());
                        // The installment count is zero-padded to two digits, so "6" is shown as
                        // "06". A non-numeric count makes Integer.parseInt throw here.
                        baseModuleCallBack.addWidgetSharedData(SOURCE_NO_OF_INSTALLMENTS, BaseMethods.isNullOrEmptyString(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getNumberOfInstallment()) ? "" : String.format("%02d", Integer.parseInt(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getNumberOfInstallment())));
                        baseModuleCallBack.addWidgetSharedData(SOURCE_INSTALLMENT_AMOUNT, String.valueOf(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getInstallmentAmt()));
                        // "%" is appended straight onto the APR value, with no check for null or
                        // an empty value.
                        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getAprValue() + "%");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_FIRST_DATE, BaseMethods.isNullOrEmptyString(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getFirstInstallmentDate()) ? "" : availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getFirstInstallmentDate());
                        baseModuleCallBack.addWidgetSharedData(SOURCE_LAST_DATE, BaseMethods.isNullOrEmptyString(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getLastInstallmentDate()) ? "" : availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getLastInstallmentDate());
                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_TOTAL_AMOUNT, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_PRINCIPAL_AMOUNT, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_NO_OF_INSTALLMENTS, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_INSTALLMENT_AMOUNT, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_FIRST_DATE, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_LAST_DATE, "");
                    }
                    // The layout definitions are read from the local Room database by name, and
                    // llReview is cleared first so that a repeated visible call doesn't stack a
                    // second copy of the widgets.
                    Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReviewCurrentStatementView");
                    llReview.removeAllViews();
                    this.drawScreen(vcProperties, llReview);

                } else if ("transactions".equalsIgnoreCase(installmentCase)) {
                    transactionMode(true);
                    baseModuleCallBack.addWidgetSharedData(SOURCE_INSTALLMENT_TYPE, !BaseMethods.isNullOrEmptyString(availedFor) ? availedFor : "");
                    baseModuleCallBack.addWidgetSharedData(SOURCE_NICK_NAME, (requestMap != null && !BaseMethods.isNullOrEmptyString(requestMap.get("promotionBean.promoNick")) ? requestMap.get("promotionBean.promoNick") : ""));
                    Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReviewPromotionDetailsView");
                    this.drawScreen(vcProperties, llTransPromoDetails);
                    this.setupReviewTransactions();
                    this.balanceTransferReviewTitle.setText(BaseMethods.getMessages(getContext(), "12454"));
                    if (availablePromotionVerifyDetailsAdvance != null && availablePromotionVerifyDetailsAdvance.getInstallmentInfo() != null) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_REQ_AMOUNT, (BaseMethods.isNullOrEmptyString(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getTotalPayableAmount()) ? "" : availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getTotalPayableAmount()));
                        // Unlike the neighbouring keys, the first and last installment dates are
                        // published as returned, without a fallback to "".
                        baseModuleCallBack.addWidgetSharedData(SOURCE_FIRST_DATE,
                                (availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getFirstInstallmentDate()));
                        baseModuleCallBack.addWidgetSharedData(SOURCE_LAST_DATE, (availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getLastInstallmentDate()));
                        baseModuleCallBack.addWidgetSharedData(SOURCE_PRINCIPLE_AMOUNT, (BaseMethods.isNullOrEmptyString(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getPrincipalAmt()) ? "" : availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getPrincipalAmt()));
                        baseModuleCallBack.addWidgetSharedData(SOURCE_INSTALLMENT_AMOUNT, String.valueOf(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getInstallmentAmt()));
                        // This branch publishes the principal under SOURCE_PRINCIPLE_AMOUNT and
                        // the count under SOURCE_TOTAL_INSTALLMENT, while its else branch blanks
                        // SOURCE_PRINCIPAL_AMOUNT. The layouts read these keys by their exact
                        // spelling.
                        baseModuleCallBack.addWidgetSharedData(SOURCE_TOTAL_INSTALLMENT, (BaseMethods.isNullOrEmptyString(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getNumberOfInstallment()) ? "" : String.format("%02d", Integer.parseInt(availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getNumberOfInstallment()))));
                        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, (availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getAprValue() + "%"));
                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_REQ_AMOUNT, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_FIRST_DATE, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_LAST_DATE, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_PRINCIPAL_AMOUNT, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_INSTALLMENT_AMOUNT, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_TOTAL_INSTALLMENT, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, "");
                    }

                    if (availablePromotionsDetailsDao != null && availablePromotionsDetailsDao.getPursePromotionBean() != null) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, (BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getUpfrontChargesStr()) ? "" : availablePromotionsDetailsDao.getPursePromotionBean().getUpfrontChargesStr()));
                        baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES, (!BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getRecurringFeeStr()) ? availablePromotionsDetailsDao.getPursePromotionBean().getRecurringFeeStr() : ""));
                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES, "");
                    }

                    Map<String, Map<String, String>> vcProperties2 = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReviewInstallmentPlanView");
                    llReview.removeAllViews();
                    this.drawScreen(vcProperties2, llReview);
                }
            } else if ("DeferredInterest".equalsIgnoreCase(usecaseId)) {
                if ("currentBalance".equalsIgnoreCase(installmentCase) ||
                        "statementBalance".equalsIgnoreCase(installmentCase)) {
                    transactionMode(false);
                    baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_INTEREST, !BaseMethods.isNullOrEmptyString(availedFor) ? availedFor : "");
                    baseModuleCallBack.addWidgetSharedData(SOURCE_PROMOTION_NICK, requestMap.get("promotionBean.promoNick"));

                    baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, (availablePromotionsDetailsDao != null && availablePromotionsDetailsDao.getPursePromotionBean() != null && !BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getUpfrontChargesStr()) ? (availablePromotionsDetailsDao.getPursePromotionBean().getUpfrontChargesStr()) : ""));
                    if (availablePromotionVerifyDetailsAdvance != null && availablePromotionVerifyDetailsAdvance.getInstallmentInfo() != null) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getAprValue() + "%");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_PERIOD, String.valueOf(getFormattedDeferredPeriod()));
                        // The deferred amount is read from the details object's purse promotion
                        // bean, which is the same source as the upfront charges, not from the
                        // installment info checked on the line above.
                        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_AMOUNT, String.valueOf(availablePromotionsDetailsDao.getPursePromotionBean().getRemainingPaymentAmountStr()));

                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_PERIOD, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_AMOUNT, "");
                    }

                    Map<String, Map<String, String>> vcPropertiesCurrentStatement = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReviewDeferedCurrentStmtView");
                    llReview.removeAllViews();
                    // The extra info widget is shown only for the statement-balance case.
                    // setMenuVisibility hides it again on every visible call, so it never carries
                    // over into a different case.
                    if("statementBalance".equalsIgnoreCase(installmentCase)) {
                        infoDeferredStatementCase.setVisibility(View.VISIBLE);
                    }
                    this.drawScreen(vcPropertiesCurrentStatement, llReview);

                } else if ("transactions".equalsIgnoreCase(installmentCase)) {
                    transactionMode(true);
                    baseModuleCallBack.addWidgetSharedData(SOURCE_INSTALLMENT_TYPE, !BaseMethods.isNullOrEmptyString(availedFor) ? availedFor : "");
                    baseModuleCallBack.addWidgetSharedData(SOURCE_NICK_NAME, requestMap.get("promotionBean.promoNick"));
                    Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReviewPromotionDetailsView");
                    llTransPromoDetails.removeAllViews();
                    this.drawScreen(vcProperties, llTransPromoDetails);
                    this.setupReviewTransactions();
                    this.balanceTransferReviewTitle.setText(BaseMethods.getMessages(getContext(), "12454"));

                    if (availablePromotionVerifyDetailsAdvance != null && availablePromotionVerifyDetailsAdvance.getInstallmentInfo() != null) {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, availablePromotionVerifyDetailsAdvance.getInstallmentInfo().getAprValue() + "%");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_PERIOD, String.valueOf(getFormattedDeferredPeriod()));
                        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_AMOUNT, String.valueOf(availablePromotionsDetailsDao.getPursePromotionBean().getRemainingPaymentAmountStr()));

                    } else {
                        baseModuleCallBack.addWidgetSharedData(SOURCE_APR, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_PERIOD, "");
                        baseModuleCallBack.addWidgetSharedData(SOURCE_DEFERRED_AMOUNT, "");
                    }

                    baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, (availablePromotionsDetailsDao != null && availablePromotionsDetailsDao.getPursePromotionBean() != null && !BaseMethods.isNullOrEmptyString(availablePromotionsDetailsDao.getPursePromotionBean().getUpfrontChargesStr()) ? (availablePromotionsDetailsDao.getPursePromotionBean().getUpfrontChargesStr()) : ""));

                    // The transactions case of deferred interest reuses the same review layout as
                    // the balance cases, drawn below the transaction list.
                    Map<String, Map<String, String>> vcProperties2 = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReviewDeferedCurrentStmtView");
                    llReview.removeAllViews();
                    this.drawScreen(vcProperties2, llReview);
                }
            } else if (!BaseMethods.isNullOrEmptyString(usecaseId) && "BalanceTransfer".equalsIgnoreCase(usecaseId)) {
                setupBalanceTransferReviewScreen();
            }
        }
    }

    /**
     * Publishes the requested amount, payee name and address, and publishes the account number
     * under one of two keys. It then derives the upfront and recurring charges from the
     * promotion's fee details and draws the balance-transfer layout. requestMap and
     * availablePromotionDao must be non-null here.
     */
    private void setupBalanceTransferReviewScreen() {
        boolean isUpfrontCharges = false;
        boolean isRecurringCharges = false;
        this.transactionMode(false);
        baseModuleCallBack.addWidgetSharedData(SOURCE_REQUEST_AMOUNT, BaseMethods.isNullOrEmptyString(requestMap.get("promotionBean.pursePromotionBean.chReqAmt")) ? "" : requestMap.get("promotionBean.pursePromotionBean.chReqAmt"));
        baseModuleCallBack.addWidgetSharedData(SOURCE_PAYEE_TO, BaseMethods.isNullOrEmptyString(requestMap.get("promotionBean.pursePromotionBean.chBankName")) ? "" : requestMap.get("promotionBean.pursePromotionBean.chBankName"));
        baseModuleCallBack.addWidgetSharedData(SOURCE_PAYEE_ADDRESS, BaseMethods.isNullOrEmptyString(requestMap.get("promotionBean.pursePromotionBean.chBankAddr")) ? "" : requestMap.get("promotionBean.pursePromotionBean.chBankAddr"));
        // When the container data flag "getBalTrnsfrAutoPayment" is "Y", the account number goes
        // to CREDIT_CARD_NUMBER, otherwise to SOURCE_ACCOUNT_NUMBER. Only the key that matches is
        // filled, and the other stays blank.
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("getBalTrnsfrAutoPayment"))) {
            baseModuleCallBack.addWidgetSharedData(CREDIT_CARD_NUMBER, BaseMethods.isNullOrEmptyString(requestMap.get("promotionBean.pursePromotionBean.chBankActNo")) ? "" : requestMap.get("promotionBean.pursePromotionBean.chBankActNo"));
        } else {
            baseModuleCallBack.addWidgetSharedData(SOURCE_ACCOUNT_NUMBER, BaseMethods.isNullOrEmptyString(requestMap.get("promotionBean.pursePromotionBean.chBankActNo")) ? "" : requestMap.get("promotionBean.pursePromotionBean.chBankActNo"));
        }
        if (availablePromotionDao.getFeeDetails() != null && !availablePromotionDao.getFeeDetails().isEmpty()) {
            StringBuilder upfrontChargesPer = new StringBuilder();
            StringBuilder upfrontChargesAmt = new StringBuilder();
            for (FeeDetail feeDetail : availablePromotionDao.getFeeDetails()) {
                // Upfront fees with a percentage-only basis are shown as a percentage string.
                // Every other basis is converted to an amount by applying calculateBasisAmount to
                // the requested amount, for example a flat fee of 5 with basis R becomes "5.0".
                if (UPFRONT_SERVICEID.equalsIgnoreCase(feeDetail.getServiceId())) {
                    isUpfrontCharges = true;
                    if (PFC_SYMBOLS.contains(feeDetail.getFeeBasis())) {
                        upfrontChargesPer.append(feeDetail.getFeePercentage()).append("%");
                        this.baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES_PERCENTAGE, upfrontChargesPer.toString());
                    } else {
                        // Double.parseDouble throws when the requested amount is missing or not
                        // numeric, so this path needs a numeric chReqAmt.
                        double reqTransferAmt = Double.parseDouble(requestMap.get("promotionBean.pursePromotionBean.chReqAmt"));
                        String calculatedAmt = calculateBasisAmount(reqTransferAmt, feeDetail.getFeeBasis(), feeDetail.getFlatFee(), feeDetail.getFeePercentage());
                        this.baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, calculatedAmt);
                    }
                } else if (RECURRING_SERVICEID.equalsIgnoreCase(feeDetail.getServiceId())) {
                    // A recurring fee with a basis other than R or a PFC substring sets no value,
                    // but it still marks the fee as present. The "0.00" default is then skipped
                    // and the key keeps the blank set by resetParams.
                    isRecurringCharges = true;
                    if (R_SYMBOL.equalsIgnoreCase(feeDetail.getFeeBasis())) {
                        this.baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES, Double.toString(feeDetail.getFlatFee()));
                    } else if (PFC_SYMBOLS.contains(feeDetail.getFeeBasis())) {
                        // Each builder collects its percentage across the loop, so a second
                        // matching entry is appended after the first rather than replacing it.
                        upfrontChargesAmt.append(feeDetail.getFeePercentage()).append("%");
                        this.baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES_PERCENTAGE, upfrontChargesAmt.toString());
                    }
                }
            }
        }
        // When no fee detail of a type exists, an explicit "0.00" is shown instead of an empty
        // field.
        if (!isUpfrontCharges) {
            this.baseModuleCallBack.addWidgetSharedData(SOURCE_UPFRONT_CHARGES, "0.00");
        }
        if (!isRecurringCharges) {
            this.baseModuleCallBack.addWidgetSharedData(SOURCE_RECURRING_CHARGES, "0.00");
        }
        Map<String, Map<String, String>> vcProperties = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReviewBalanceTransfer");
        llReview.removeAllViews();
        this.drawScreen(vcProperties, llReview);
    }

    /**
     * Titles the transaction list with a message followed by the zero-padded count, for example
     * "(03)" for three items. It publishes the count and draws one row per selected transaction
     * with the configured row layout. selectedTransList must be non-null.
     */
    private void setupReviewTransactions() {
        StringBuilder transSelected = new StringBuilder(BaseMethods.getMessages(getContext(), "11937"))
                .append(' ').append("(").append(String.format("%02d", selectedTransList.size())).append(")");
        lblTransReviewTitle.setText(transSelected.toString());
        baseModuleCallBack.addWidgetSharedData(SOURCE_TRANSACTIONS, String.valueOf(selectedTransList.size()));
        PromotionHelper.populateTransactionList(activity, llTransaction, RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("ReviewTransactionsView"),
                selectedTransList, selectedCard);
    }

    /**
     * Shows or hides the two transaction containers together. In both cases the promotion details
     * area is cleared, so the transactions branch starts from an empty container before drawing
     * into it.
     */
    private void transactionMode(boolean setVisible) {

        if (setVisible) {
            llTransPromoDetails.removeAllViews();
            transPromoDetailsReviewContainer.setVisibility(View.VISIBLE);
            transListReviewContainer.setVisibility(View.VISIBLE);
        } else {
            llTransPromoDetails.removeAllViews();
            transPromoDetailsReviewContainer.setVisibility(View.GONE);
            transListReviewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Submits the request map. When the shared "editAvailablePromotion" flag is "Y", it adds the
     * existing request id and calls the edit endpoint, and otherwise it calls the apply endpoint.
     * Both paths show a progress dialog until the callback. On success they store useCaseId and
     * advance the container. On error the base callback handles the response codes and the user
     * stays on this screen.
     */
    public void applyPromotion(Map<String, String> requestMap) {
        PromoService promoService = MCPAppManager.getServiceManager().getService(PromoService.class);
        if (moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null && "Y".equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("editAvailablePromotion"))) {
            // In edit mode, availablePromotionDao is overwritten with the details object's bean,
            // and the caller's map, which is the shared requestMap field, is changed by adding the
            // request id.
            availablePromotionDao = availablePromotionsDetailsDao.getPursePromotionBean();
            requestMap.put("promotionBean.requestId", String.valueOf(availablePromotionDao.getReqId()));
            Call<ServerResponse<String>> call = promoService.applyEditPromotion(requestMap);
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    hideProgressDialog();

                }

                @Override
                protected void onSuccess(ServerResponse<String> response) {
                    hideProgressDialog();
                    moduleContainerCallback.addData("useCaseId", usecaseId);
                    moduleContainerCallback.goNext();
                }
            });
        } else {
            Call<ServerResponse<String>> call = promoService.applyPromotion(requestMap);
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<String>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCode) {
                    super.onError(responseCode);
                    hideProgressDialog();

                }

                @Override
                protected void onSuccess(ServerResponse<String> response) {
                    hideProgressDialog();
                    moduleContainerCallback.addData("useCaseId", usecaseId);
                    moduleContainerCallback.goNext();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set when the base class's
        // onCreate runs.
        vc_id = AvailablePromotionsReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_available_promotion_review, container, false);
        return contentView;
    }

    @Override
    public void onDataFetched(List<KeyValuePair> data) {
        ModuleContainer webView;
        webView = (ModuleContainer) BaseMethods.getWebViewActivity(activity, getDashboardMenuItem());
        if (webView != null) {
            String url = data.get(0).getValue();
            String title = data.get(1).getValue();
            if (Methods.isValidUrl(url)) {
                getDashboardMenuItem().setMenuUrl(url);
            } else if (url.contains("HTML")) {
                if (htmlWidgetArray.get(url) != null) {
                    String data1 = (String) htmlWidgetArray.get(url);
                    webView.addData("HTML", data1);
                }
            }
            webView.addData("TITLE", title);
            getDashboardMenuItem().setWebViewTaskId("m_WebUrl");
            webView.setDashboardMenuItem(getDashboardMenuItem());
            addFragmentOnTop(webView);
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        if (!BaseMethods.isNullOrEmptyString(usecaseId)) {
            if (usecaseId.equalsIgnoreCase("PostPurchaseInstallment") || usecaseId.equalsIgnoreCase("DeferredInterest")) {
                moduleContainerCallback.addData("navFrom", "AvailablePromotionsReview");
                if ("statementBalance".equalsIgnoreCase(installmentCase) ||
                        "currentBalance".equalsIgnoreCase(installmentCase)) {
                    moduleContainerCallback.jumpTo("AvailablePromotionsDetail");
                } else if("transactions".equalsIgnoreCase(installmentCase)) {
                    moduleContainerCallback.jumpTo(AvailablePromotionsTransaction.class.getSimpleName());
                }
            } else if (usecaseId.equalsIgnoreCase("BalanceTransfer")) {
                moduleContainerCallback.jumpTo("AvailablePromoBlncTrnsfrDetail");
            }
        }
        btnToggle.setState(false);
        return true;
    }

    @Override
    public void onSwitchStateChanged(boolean tag) {
        btnReviewContinue.setEnable(tag);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            requestMap = (Map<String, String>) moduleContainerCallback.getSharedObjData("requestMap");
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
            availablePromotionDao = (PromotionDao) moduleContainerCallback.getSharedObjData("availablePromotion");
            availablePromotionsDetailsDao = (AvailablePromotionsDetailsDao) moduleContainerCallback.getSharedObjData("availablePromotionDetail");
            availablePromotionVerifyDetailsAdvance = (AvailablePromotionVerifyDetailsAdvance) moduleContainerCallback.getSharedObjData("availablePromotionDetailInfo");
            selectedTransList = (List<TransactionItem>) moduleContainerCallback.getSharedObjData("selectedTransactionList");
            installmentCase = moduleContainerCallback.getData("installmentCase");
            usecaseId = moduleContainerCallback.getData("useCaseId");
            availedFor = moduleContainerCallback.getData("availedFor");
            termsAndConditions = moduleContainerCallback.getData("termAndConditons");

            // Hide deferred statement case info widget
            if(infoDeferredStatementCase != null) {
                infoDeferredStatementCase.setVisibility(View.GONE);
            }

            if (BaseMethods.isNullOrEmptyString(termsAndConditions)) {
                // The toggle's visible and mandatory properties follow whether terms text exists.
                // initMandatoryWidgets runs after these changes so that it sees the updated
                // properties.
                btnToggle.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "0");
                btnToggle.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "0");
                llTermsAndConditions.setVisibility(View.GONE);
                initMandatoryWidgets();
            } else {
                btnToggle.putPropertyValue(PropertyId.IS_VISIBLE.getPropertyId(), "1");
                btnToggle.putPropertyValue(PropertyId.IS_MANDATORY.getPropertyId(), "1");
                llTermsAndConditions.setVisibility(View.VISIBLE);
                initMandatoryWidgets();
            }
            // A missing or empty request map skips the use-case setup, so only blanked values and
            // hidden transaction containers are shown.
            if (requestMap != null && !requestMap.isEmpty()) {
                setUpData();
            } else {
                resetParams();
                transactionMode(false);
            }

            //Setup data for HTML widget
            this.initData();
            htmlWidget.initData(htmlWidgetArray, this);
            // Continue starts disabled or enabled to match the toggle only when terms are shown.
            // Without terms, its enabled state is left as it was.
            if (llTermsAndConditions.getVisibility() == View.VISIBLE) {
                btnReviewContinue.setEnable(btnToggle.isChecked());
            }
        }
    }
}
