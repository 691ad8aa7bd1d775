/*
 * Builds the review step of a multi-currency wallet load, shows what will be loaded, and submits
 * it. Each time the fragment becomes visible, it reads shared objects from the module container
 * ("cartsList", "cartDetails", "fundingMethodDesc", "currentCard", "promoCashbackResponse",
 * "loadFundsData"). It then fills the amount labels, the wallet list, and either a cashback or a
 * promo-code section. Confirm sends the load request: success stores the payload and moves to the
 * next step, while an error can open a timeout dialog whose button deletes the cart and returns to
 * purse selection. initialize must run before the first visible call, because every later method
 * uses the widgets it looks up.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.adapter.ReviewWalletAdapter;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.CurrencyCart;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.MultiLoadFndsSuccessDao;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PromoCashBackResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.model.WalletCartItem;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.loadfunds.cart.LoadFundsCartHelper;
import com.i2c.mcpcc.loadfundsapi.LoadFundsService;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class MultiLoadFndsBPayReview extends MCPBaseFragment {

    private ButtonWidget btnConfirm, btnCancel, btnLearnMore;
    private InfoWgt bpayDisclamier;


    private LabelWidget fundingAmountVal, promotionCodeAmt, promotionCodeVal,
            promoCodeLbl, totalAmount, lblCashBackCredit, valCashbackCreditReward;

    private LabelWidget cashbackAmt, cashbackExchangeRate, cashbackCurrencyTitle, cashbackCurrencyCode;

    private ImageWidget cashbackCurrencyFlag;

    private SeparatorWidget sprtrPromotionCode, sprtrCashBackCreditReward;
    private ContainerWidget cashbackContainer;

    private ReviewWalletAdapter adapter;
    private RecyclerView walletView;
    /**
     * Replaced from shared "cartsList" on every visible call; getPromoOrCashBackCard scans it, so
     * it must be non-null by the time promo or cashback data is handled.
     */
    private List<WalletCartItem> walletList;


    /**
     * Copied from the shared "cartDetails" object in populateLabels and sent by
     * executePurseLoadFunds; if "cartDetails" is missing, the values from the previous visit stay
     * in place.
     */
    private String quoteId;
    private String totalLoadAmount;
    private String totalQuoteAmount;
    /**
     * The id of the shared "fundingMethodDesc" payment type; it is left unchanged when that object
     * is absent.
     */
    private String methodId;
    private CardDao currentCard;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the identifier is already set while the base class's
        // onCreate runs; it is later passed to updateParentNavigation.
        vc_id = MultiLoadFndsBPayReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_multi_currency_bpay_review, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached after initialize because they are set on the button widgets that
        // initialize looks up.
        initialize();
        setupListener();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // All content is reloaded on each show, because shared data may have changed on earlier
        // steps since the last visit.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            // Runs before managePromoOrCashbackResponse, which reads the totalLoadAmount and
            // currentCard set here and may overwrite the total label this method fills.
            populateLabels();
            walletList = (List<WalletCartItem>) moduleContainerCallback.getSharedObjData("cartsList");
            // The adapter and layout manager are created once; later visits only hand the new list
            // to the existing adapter.
            if (adapter == null) {
                adapter = new ReviewWalletAdapter(activity, walletList);
                walletView.setLayoutManager(new LinearLayoutManager(activity));
                walletView.setHasFixedSize(true);
                walletView.setAdapter(adapter);
            } else {
                adapter.updateDataSet(walletList);
            }
            managePromoOrCashbackResponse();
            handleDisclaimerView();
        }
    }

    @Override
    public boolean onLeftButtonClicked() {
        // The toolbar's left button uses the same routing as Cancel.
        handleBackNavigation();
        return true;
    }

    private void initialize() {
        btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView();
        // The cancel button's id comes from the base library's R class, while the other widgets
        // use the app's R.
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        btnLearnMore = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnLearnMore)).getWidgetView();
        walletView = contentView.findViewById(R.id.walletReviewRecycler);
        fundingAmountVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valFundingAmount)).getWidgetView();
        promotionCodeAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valPromotionCodeAmt)).getWidgetView();
        promotionCodeVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valPromotionCode)).getWidgetView();
        promoCodeLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPromotionCode)).getWidgetView();
        sprtrPromotionCode = (SeparatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.sprtrPromotionCode)).getWidgetView();


        totalAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valTotalAmount)).getWidgetView();
        bpayDisclamier = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.bPayDisclaimer)).getWidgetView();

        lblCashBackCredit = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCashBackCredit)).getWidgetView();
        valCashbackCreditReward = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valCashbackCreditReward)).getWidgetView();
        sprtrCashBackCreditReward = (SeparatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.sprtrCashBackCreditReward)).getWidgetView();
        cashbackContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cashbackContainer)).getWidgetView();
        cashbackCurrencyFlag = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.flagImg)).getWidgetView();
        cashbackAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amtLblCB)).getWidgetView();
        cashbackExchangeRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.exchangeRateLblCB)).getWidgetView();
        cashbackCurrencyTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.currencyTitle)).getWidgetView();
        cashbackCurrencyCode = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.currencyCode)).getWidgetView();
    }

    private void handleBackNavigation() {
        // A "skipFundingMethodScreen" value of "1" (any case) returns to the cart; any other
        // value, including null, returns to the funding method screen.
        if ("1".equalsIgnoreCase(moduleContainerCallback.getData("skipFundingMethodScreen"))) {
            moduleContainerCallback.jumpTo(MultiLoadFndsCart.class.getSimpleName());
        } else {
            moduleContainerCallback.jumpTo(MultiLoadFndsFundingMethod.class.getSimpleName());
        }
    }

    private void setupListener() {

        btnConfirm.setOnClickListener(v -> {
            // The "timerDialog" flag is set before the request; onError removes it just before
            // opening the timeout dialog.
            moduleContainerCallback.addData("timerDialog", "Y");
            executePurseLoadFunds();
        });

        btnCancel.setOnClickListener(v -> handleBackNavigation());

        btnLearnMore.setOnClickListener(v -> openBPayHTML());

    }

    private void handleDisclaimerView() {
        PurseLoadFundsResponse resp = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
        // The disclaimer is hidden only when the server explicitly sends "N"
        if (resp != null && !BaseMethods.isNullOrEmptyString(resp.getShwLoadFndDisclmrMsg())
                && "N".equalsIgnoreCase(resp.getShwLoadFndDisclmrMsg())) {
            bpayDisclamier.setVisibility(View.GONE);
        } else {
            bpayDisclamier.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the first cart item whose card currency matches ignoring case, or null if none does.
     * Callers pass only currency values already checked to be non-empty.
     */
    private WalletCartItem getPromoOrCashBackCard(String currencyCode) {
        for (WalletCartItem item : walletList) {
            if (currencyCode.equalsIgnoreCase(item.getCard().getCurrencyCode())) {
                return item;
            }
        }
        return null;
    }

    private void executePurseLoadFunds() {
        // Only the card reference, quote id, total load amount, method id, total quote amount and
        // card currency are sent; every other argument is null.
        Call<ServerResponse<MultiLoadFndsSuccessDao>> serverCall = AppManager.getServiceManager()
                .getService(LoadFundsService.class)
                .executePurseLoadFunds(
                        currentCard.getCardReferenceNo(),
                        quoteId,
                        null, null, null, null, null,
                        totalLoadAmount,
                        methodId,
                        null,
                        totalQuoteAmount,
                        currentCard.getCurrencyCode(),
                        null, null
                );

        // The progress dialog is shown before enqueue, and each callback hides it first.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<MultiLoadFndsSuccessDao>>(activity) {
            @Override
            protected void onError(ResponseCodes exception) {
                super.onError(exception);
                hideProgressDialog();
                // Returns without the timeout dialog when the snackbar from MultiLoadFndsAmtInput
                // is missing or currently shown; the dialog opens only when that snackbar exists
                // but is hidden.
                if (MultiLoadFndsAmtInput.getSnackbar() == null || MultiLoadFndsAmtInput.getSnackbar().isShown()) {
                    return;
                }
                moduleContainerCallback.removeData("timerDialog");
                showTimeFinishDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MultiLoadFndsSuccessDao> serverResponse) {
                hideProgressDialog();
                // The payload is stored under "successDao" before goNext, so it is already in
                // shared data when navigation happens.
                moduleContainerCallback.addSharedDataObj("successDao", serverResponse.getResponsePayload());
                moduleContainerCallback.goNext();
            }
        });
    }

    /**
     * Shows or hides the cashback container together with its label, value and separator, so the
     * four views never disagree.
     */
    private void manageCashBackViewsVisibility(int visibility) {
        cashbackContainer.setVisibility(visibility);
        lblCashBackCredit.setVisibility(visibility);
        valCashbackCreditReward.setVisibility(visibility);
        sprtrCashBackCreditReward.setVisibility(visibility);
    }

    private void managePromoOrCashbackResponse() {
        PromoCashBackResponse response = (PromoCashBackResponse) moduleContainerCallback.getSharedObjData("promoCashbackResponse");
        PurseLoadFundsResponse loadFundsResp = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");

        // Nothing changes unless the "enable_promo_cashback_loadfnds" property is "Y" and both
        // responses exist; otherwise these views keep whatever state they already had.
        if ("Y".equalsIgnoreCase(Methods.getAppProperty("enable_promo_cashback_loadfnds")) && response != null && loadFundsResp != null) {
            // Cashback wins over promo. When advanced coupon qualification is "Y" and cashback
            // currency and amount are both present, the cashback rows are shown and the promo rows
            // hidden. The promo branch is only checked when this one fails.
            if ("Y".equalsIgnoreCase(loadFundsResp.getUseAdvCpnQualifction()) &&
                    !BaseMethods.isNullOrEmptyString(response.getCashBackCurrency())
                    && !BaseMethods.isNullOrEmptyString(response.getCashBackAmount())) {
                manageCashBackViewsVisibility(View.VISIBLE);
                managePromoSection(false, null);
                WalletCartItem cbCardItem = getPromoOrCashBackCard(response.getCashBackCurrency());
                // If no cart item has the cashback currency, the cashback views stay visible but
                // are not filled in.
                if (cbCardItem != null) {
                    cashbackCurrencyCode.setText("(" + cbCardItem.getCard().getCurrencyCode() + ")");
                    // The cashback amount is shown in the matched item's from-currency, not in the
                    // current card's currency.
                    cashbackAmt.setAmountText(cbCardItem.getFromCurrencyCode(),
                            cbCardItem.getFromCurrencySymbol(), response.getCashBackAmount());
                    cashbackCurrencyFlag.
                            setImage(BaseMethods.getFlagFromAssets(
                                    cbCardItem.getCard().getCurrencyCode().toLowerCase(Locale.US),
                                    getContext()));
                    cashbackCurrencyTitle.setText(cbCardItem.getCard().getCurrencyDesc());
                    // Shows the matched item's rate from its from-currency to its card currency,
                    // using the named arrow drawable.
                    cashbackExchangeRate.setExchangeRateText(cbCardItem.getFromCurrencyCode(),
                            cbCardItem.getFromCurrencySymbol(), cbCardItem.getExchangeRate(),
                            cbCardItem.getCard().getCurrencyCode(), cbCardItem.getCard().getCurrencySymbol(),
                            "ic_ex_rate_arrow");
                }
            } else if ("Y".equalsIgnoreCase(loadFundsResp.getAllowPromoCode()) &&
                    !BaseMethods.isNullOrEmptyString(response.getPromoCurrency()) && !BaseMethods.isNullOrEmptyString(response.getPromoAmount())) {
                manageCashBackViewsVisibility(View.GONE);
                managePromoSection(true, response);

                // totalLoadAmount may be null when "cartDetails" was never present; then the total
                // keeps the value from populateLabels.
                if (!BaseMethods.isNullOrEmptyString(totalLoadAmount) &&
                        !BaseMethods.isNullOrEmptyString(response.getPromoCurrency())) {
                    // parseDouble throws NumberFormatException on non-numeric text. Example:
                    // totalLoadAmount "100.00" and promo amount "10.50" give 89.5, so
                    // String.valueOf passes "89.5" to the label.
                    double totalAmt = Double.parseDouble(totalLoadAmount);
                    double promoAmt = Double.parseDouble(response.getPromoAmount());

                    // Replaces the total set by populateLabels, using the current card's currency
                    // and symbol.
                    totalAmount.setAmountText(currentCard.getCurrencyCode(),
                            currentCard.getCurrencySymbol(), String.valueOf(totalAmt - promoAmt));
                }
            }
        }
    }

    /**
     * With enable true, response must be non-null because its promo currency is read; with false,
     * response is ignored and may be null.
     */
    private void managePromoSection(boolean enable, PromoCashBackResponse response) {
        if (enable) {
            promoCodeLbl.setVisibility(View.VISIBLE);
            promotionCodeAmt.setVisibility(View.VISIBLE);
            promotionCodeVal.setVisibility(View.VISIBLE);
            sprtrPromotionCode.setVisibility(View.VISIBLE);
            // A missing or empty "promoCode" is shown as an empty label rather than null.
            String promoCode = BaseMethods.isNullOrEmptyString(
                    moduleContainerCallback.getData("promoCode")) ?
                    "" : moduleContainerCallback.getData("promoCode");

            promotionCodeVal.setText(promoCode);

            WalletCartItem cbCardItem = getPromoOrCashBackCard(response.getPromoCurrency());

            if (cbCardItem != null) {
                // The minus sign is prefixed to the raw amount text, so "10.50" is shown as
                // "-10.50" in the matched item's from-currency; without a matching item the amount
                // label stays unchanged.
                promotionCodeAmt
                        .setAmountText(cbCardItem.getFromCurrencyCode(),
                                cbCardItem.getFromCurrencySymbol(), "-" + response.getPromoAmount());
            }

        } else {
            promoCodeLbl.setVisibility(View.GONE);
            promotionCodeAmt.setVisibility(View.GONE);
            promotionCodeVal.setVisibility(View.GONE);
            sprtrPromotionCode.setVisibility(View.GONE);
        }
    }


    private void openBPayHTML() {
        // The web-view fragment is requested with task id "m_FileViewer" and target "B". Content
        // is passed only when the returned fragment is a ModuleContainer; otherwise nothing opens.
        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        dashboardMenuItem.setWebViewTaskId("m_FileViewer");
        dashboardMenuItem.setUrlTarget("B");

        BaseFragment fragment = BaseMethods.getWebViewActivity(getContext(), dashboardMenuItem);
        if (fragment instanceof ModuleContainer) {
            ModuleContainer moduleContainer = (ModuleContainer) fragment;
            // The HTML body and title are message texts looked up by key, then handed to the
            // container under "HTML" and "TITLE".
            String msg = BaseMethods.getMessages(getContext(), "11495");

            moduleContainer.addData("HTML", msg);
            moduleContainer.addData("TITLE", BaseMethods.getMessages(getContext(), "11497"));
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    }

    private void deleteCart() {

        LoadFundsService multiCurrencyService = AppManager.getServiceManager().getService(LoadFundsService.class);
        // The cart params are built from the same shared "cartsList" the screen displays; the
        // quote id falls back to an empty string when "cartDetails" is missing.
        List cartsList = (List) moduleContainerCallback.getSharedObjData("cartsList");
        CurrencyCart savedCart = (CurrencyCart) moduleContainerCallback.getSharedObjData("cartDetails");
        Map<String, String> params = LoadFundsCartHelper.buildCartParams(cartsList);

        Call<ServerResponse> serverCall =
                multiCurrencyService.deleteCart(currentCard.getCardReferenceNo(),
                        savedCart == null ? "" : savedCart.getQuoteId(), params);


        // Success, error and failure all hide the progress dialog and jump to purse selection, so
        // the user leaves this screen whatever the result.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse>(activity) {
            @Override
            protected void onError(ResponseCodes exception) {
                super.onError(exception);
                hideProgressDialog();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }

            @Override
            protected void onSuccess(ServerResponse serverResponse) {
                hideProgressDialog();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }

            @Override
            public void showFailureError(ResponseCodes exception, ServerResponse serverResponse) {
                hideProgressDialog();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }
        });
    }

    /**
     * Kept in a field so the button callback can dismiss the dialog; showTimeFinishDialog replaces
     * it each time it runs.
     */
    private GenericInfoDialog exchangeRateTimeoutDialog;
    private final DialogCallback exchangeRateBtnClick = new DialogCallback() {
        @Override
        public void onButtonClick(String id, String text) {
            // A null id is ignored and only button id "5" acts. The cart deletion is started
            // asynchronously, and the dialog is dismissed right after the request is queued.
            if (id == null) return;
            switch (id) {
                case "5":
                    deleteCart();
                    exchangeRateTimeoutDialog.dismiss();
                    break;
            }

        }

        @Override
        public void onTextChange(String updatedText) {

        }
    };

    private void showTimeFinishDialog() {
        // A new dialog is built on each call, with this fragment passed in and the shared button
        // callback attached.
        exchangeRateTimeoutDialog = new GenericInfoDialog(activity, "ExchRateTimeoutDialog", this);
        exchangeRateTimeoutDialog.setClickCallBack(exchangeRateBtnClick);

        // The dialog is shown only when the activity exists and is not finishing; the cast
        // requires that activity to be a BaseActivity.
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            ((BaseActivity) activity).showBlurredDialog(exchangeRateTimeoutDialog);
        }
    }

    private void populateLabels() {
        CurrencyCart savedCart = (CurrencyCart) moduleContainerCallback.getSharedObjData("cartDetails");

        // Without cart details, quoteId and both totals keep their previous values, which are null
        // on the first visit.
        if (savedCart != null) {
            quoteId = savedCart.getQuoteId();
            totalLoadAmount = savedCart.getTotalLoadAmount();
            totalQuoteAmount = savedCart.getTotalQuoteAmount();
        }

        PaymentType paymentTypeDesc = (PaymentType) moduleContainerCallback.getSharedObjData("fundingMethodDesc");

        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");

        if (paymentTypeDesc != null)
            methodId = paymentTypeDesc.getId();


        // Funding amount and total both start as totalLoadAmount in the card's currency; the promo
        // branch may later lower the total. currentCard must be present here because it is used
        // without a check.
        fundingAmountVal.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), totalLoadAmount);
        totalAmount.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), totalLoadAmount);
    }
}
