/*
 * Runs the review-and-confirm step of a multi-currency fund load paid by credit card. Each time
 * the fragment becomes visible, setMenuVisibility reads the cart, card, funding method and promo
 * or cashback data from the module container's shared data, fills the labels and wallet list, and
 * keeps the request fields in instance state. Confirm sends those fields through
 * executePurseLoadFunds: a plain response moves on with its success object, and a 3-D Secure
 * response opens the gateway's HTML in a web view fragment. On resume, a 3-D Secure result cached
 * in SessionCacheManager is either settled or checked by response code, then cleared. On certain
 * errors, when the shared snackbar is not showing, a timeout dialog lets the user delete the cart
 * and return to purse selection.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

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
import com.i2c.mcpcc.loadfundsmulticurrency.model.SettlePurseLoadFundModel;
import com.i2c.mcpcc.loadfundsmulticurrency.model.WalletCartItem;
import com.i2c.mcpcc.loadfunds.cart.LoadFundsCartHelper;
import com.i2c.mcpcc.loadfundsapi.LoadFundsService;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.dialog.GenericErrorDialog;
import com.i2c.mobile.base.dialog.GenericInfoDialog;
import com.i2c.mobile.base.enums.TalkBackStyle;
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
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.SeparatorWidget;
import com.i2c.mobile.base.widget.TimerLabelWidget;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class MultiLoadFndsCCardReview extends MCPBaseFragment {

    private ButtonWidget btnConfirm;
    private ButtonWidget btnCancel;
    private RecyclerView walletView;
    private ReviewWalletAdapter adapter;
    LabelWidget fundingSourceVal;
    LabelWidget cardNumVal;
    LabelWidget dateVal;
    LabelWidget fundingAmountVal;

    LabelWidget promoCodeLbl;
    LabelWidget promotionCodeVal;

    /**
     * Request fields for executePurseLoadFunds. populateLabels refills them each time the fragment
     * becomes visible, and the value of cardSavedType decides which of them are nulled.
     */
    private String methodId;
    private String nickName;
    private String saveCard;
    private String creditCardNumber;
    private String securityCode;
    private String creditCardIndex;
    private String expMonth;
    private String expYear;
    private String cardType;
    private String quoteId;
    private String totalQuoteAmount;
    private String totalLoadAmount;
    private CardDao currentCard;
    /**
     * Same list as the cartsList shared entry, reloaded on each visit. deleteCart reads that entry
     * directly rather than this field.
     */
    private List<WalletCartItem> walletList;
    private SeparatorWidget sprtrCashBackCreditReward;
    LabelWidget promotionCodeAmt;
    private LabelWidget lblCashBackCredit;
    private LabelWidget valCashbackCreditReward;
    LabelWidget totalAmount;

    private SeparatorWidget sprtrPromotionCode;

    /**
     * Shared-data key for the success object that is stored just before goNext. All three success
     * paths use it: the direct execute response, the settle response and manage3dSecureResponse.
     */
    public static final String SUCCESS_RESPONSE_KEY = "successDao";

    /**
     * Key and value checked in the 3-D Secure result map. A responseCode equal to "00", ignoring
     * case, counts as success.
     */
    private static final String RESPONSE_CODE_KEY = "responseCode";
    private static final String RESPONSE_CODE_ZERO_KEY = "00";

    /**
     * Entries of the 3-D Secure result map that settlePurseLoadFunds Base64-encodes and forwards
     * as its two arguments.
     */
    private static final String REQ_KEY = "req";

    private static final String RES_KEY = "res";

    /**
     * Gateway response type that, compared ignoring case, sends a successful execute response into
     * the web view branch instead of straight to goNext.
     */
    public static final String TYPE_SECURE_3D = "r";

    /**
     * Kept from the execute response so manage3dSecureResponse can hand it on once onResume picks
     * up the cached 3-D Secure result. It stays null if no execute call has succeeded in this
     * fragment instance.
     */
    private MultiLoadFndsSuccessDao successDao;

    private ContainerWidget cashbackContainer;
    private ImageWidget cashbackCurrencyFlag;
    private LabelWidget cashbackAmt,cashbackExchangeRate,cashbackCurrencyTitle,cashbackCurrencyCode;

    /**
     * Held in a field so the button callback can dismiss it. showTimeFinishDialog replaces it with
     * a new dialog on each call.
     */
    private GenericInfoDialog timeoutDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the id is already in place while the base class runs. The
        // same id is later passed to updateParentNavigation.
        vc_id = MultiLoadFndsCCardReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in the base-class field because initialize finds every widget through it.
        contentView = inflater.inflate(R.layout.load_funds_multi_currency_ccard_review, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run before setupListener, since the listeners are attached to the
        // buttons it finds. Labels are not filled here; setMenuVisibility fills them.
        initialize();
        setupListener();
    }

    private void setupListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timerDialog flag is set before the request goes out. The error and 3-D
                // Secure paths remove it just before they show the timeout dialog.
                moduleContainerCallback.addData("timerDialog", "Y");
                executePurseLoadFunds();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only steps back. The cart and its quote are left as they are, unlike the
                // timeout dialog's path, which deletes the cart.
                moduleContainerCallback.goPrev();
            }
        });
    }

    /**
     * Deletes the cart on the server. It uses the quote id from cartDetails, or an empty string
     * when that entry is absent, plus parameters built from the cartsList entry. Every outcome
     * (success, error or failure) hides the progress dialog and jumps to purse selection, so the
     * user leaves this screen whatever the server answers.
     */
    private void deleteCart() {
        LoadFundsService fundsService = AppManager.getServiceManager().getService(LoadFundsService.class);
        List cartModelList = (List) moduleContainerCallback.getSharedObjData("cartsList");
        CurrencyCart cartDetails = (CurrencyCart) moduleContainerCallback.getSharedObjData("cartDetails");

        Map<String, String> params = LoadFundsCartHelper.buildCartParams(cartModelList);

        Call<ServerResponse> serverCall = fundsService
                .deleteCart(currentCard.getCardReferenceNo(), cartDetails != null ? cartDetails.getQuoteId() : "", params);

        showProgressDialog();

        // Each override hides the progress dialog itself. onError also keeps the base handling
        // before navigating.
        serverCall.enqueue(new RetrofitCallback<ServerResponse>(activity) {

            @Override
            protected void onSuccess(ServerResponse responsePayload) {
                hideProgressDialog();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }

            @Override
            public void showFailureError(ResponseCodes responseCodes, ServerResponse response) {
                hideProgressDialog();
                LoadFundsCartHelper.jumpToPurseSelection(moduleContainerCallback);
            }
        });
    }


    /**
     * Handles a cached 3-D Secure result that did not arrive under the loadpurse URL scheme. A
     * code of "00" forwards the successDao saved by executePurseLoadFunds. Any other code shows
     * the map's responseDescription in a dialog that cannot be cancelled.
     */
    private void manage3dSecureResponse(Map<String, String> res) {

        // A missing responseCode takes the error branch.
        if (res.get(RESPONSE_CODE_KEY) != null && RESPONSE_CODE_ZERO_KEY.equalsIgnoreCase(res.get(RESPONSE_CODE_KEY))) {

            moduleContainerCallback.addSharedDataObj(SUCCESS_RESPONSE_KEY, successDao);
            moduleContainerCallback.goNext();

        } else {

            GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity,
                    res.get("responseDescription"));
            genericErrorDialog.setCancelable(false);
            // The transparent background is set only when the dialog has a window. The dialog is
            // shown only while the activity exists and is not finishing.
            if (genericErrorDialog.getWindow() != null) {
                genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (activity != null && !activity.isFinishing())
                genericErrorDialog.show();


        }
        // Cleared on both branches, so a later onResume does not process the same result again.
        SessionCacheManager.getInstance().setThreeDSecure(null);
    }

    /**
     * Settles a load whose 3-D Secure result arrived under the loadpurse URL scheme. Only when the
     * code is "00" and both res and req are present are those strings encoded as UTF-8,
     * Base64-encoded with flag 0 (Base64.DEFAULT, which wraps long output with newlines) and sent.
     * Otherwise a responseDescription is shown in an error dialog if the map has one, and nothing
     * is shown if it has none.
     */
    private void settlePurseLoadFunds(final Map<String, String> res) throws UnsupportedEncodingException {

        if (res.get(RESPONSE_CODE_KEY) != null && RESPONSE_CODE_ZERO_KEY.equalsIgnoreCase(res.get(RESPONSE_CODE_KEY))
                && res.get(RES_KEY) != null && res.get(REQ_KEY) != null) {

            Call<ServerResponse<SettlePurseLoadFundModel>> settlePurseLoadFndServerCall = AppManager.getServiceManager().getService(LoadFundsService.class)
                    .settlePurseLoadFunds(
                            Base64.encodeToString(res.get(RES_KEY).getBytes(StandardCharsets.UTF_8), 0),
                            Base64.encodeToString(res.get(REQ_KEY).getBytes(StandardCharsets.UTF_8), 0));

            showProgressDialog();

            settlePurseLoadFndServerCall.enqueue(new RetrofitCallback<ServerResponse<SettlePurseLoadFundModel>>(activity) {
                @Override
                protected void onError(ResponseCodes responseCodes) {
                    super.onError(responseCodes);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<SettlePurseLoadFundModel> responsePayload) {
                    // The new success object carries only the transfer id from the settle
                    // response. The direct execute path instead forwards its whole response
                    // object.
                    hideProgressDialog();
                    MultiLoadFndsSuccessDao dao = new MultiLoadFndsSuccessDao();
                    dao.setTransferId(responsePayload.getResponsePayload().getTransId());
                    moduleContainerCallback.addSharedDataObj(SUCCESS_RESPONSE_KEY, dao);
                    moduleContainerCallback.goNext();
                }
            });

        } else if (res.get("responseDescription") != null) {

            GenericErrorDialog genericErrorDialog = new GenericErrorDialog(activity,
                    res.get("responseDescription"));
            genericErrorDialog.setCancelable(false);
            if (genericErrorDialog.getWindow() != null) {
                genericErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            if (activity != null && !activity.isFinishing()) genericErrorDialog.show();
        }

        // Cleared as soon as the call is enqueued, not when it completes, and also on the branch
        // that shows nothing.
        SessionCacheManager.getInstance().setThreeDSecure(null);
    }

    /**
     * Sends the load request with the fields populateLabels stored, plus the current card's
     * reference number and currency code. Both callback paths hide the progress dialog first. The
     * outcome is then one of three: an error, a 3-D Secure page, or direct success.
     */
    private void executePurseLoadFunds() {

        Call<ServerResponse<MultiLoadFndsSuccessDao>> prefernceSettingServerCall = AppManager.getServiceManager().getService(LoadFundsService.class)
                .executePurseLoadFunds(currentCard.getCardReferenceNo(), quoteId, creditCardNumber,
                        securityCode, expMonth, expYear, cardType,
                        totalLoadAmount, methodId, saveCard, totalQuoteAmount, currentCard.getCurrencyCode(),
                        creditCardIndex, nickName);

        showProgressDialog();

        prefernceSettingServerCall.enqueue(new RetrofitCallback<ServerResponse<MultiLoadFndsSuccessDao>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                // The timeout dialog appears only when MultiLoadFndsAmtInput's snackbar exists and
                // is not shown. In every other case only the base error handling runs.
                if (MultiLoadFndsAmtInput.getSnackbar() != null && !MultiLoadFndsAmtInput.getSnackbar().isShown()) {
                    moduleContainerCallback.removeData("timerDialog");
                    showTimeFinishDialog();
                }
            }

            @Override
            protected void onSuccess(ServerResponse<MultiLoadFndsSuccessDao> responsePayload) {
                hideProgressDialog();

                // Stored in the field so manage3dSecureResponse can forward this same object after
                // onResume reads the cached result.
                successDao = responsePayload.getResponsePayload();

                if (TYPE_SECURE_3D.equalsIgnoreCase(successDao.getGatewayRespnseType())) {

                    // Same snackbar check as in onError. When it holds, the timeout dialog is
                    // shown instead of the 3-D Secure page.
                    if (MultiLoadFndsAmtInput.getSnackbar() != null && !MultiLoadFndsAmtInput.getSnackbar().isShown()) {
                        moduleContainerCallback.removeData("timerDialog");
                        showTimeFinishDialog();
                    } else {

                        // 3-D Secure: show the gateway's HTML in a web view
                        DashboardMenuItem menu = new DashboardMenuItem();
                        menu.setWebViewTaskId("m_FileViewer");
                        menu.setUrlTarget("B");
                        // The page opens only when the helper returns a ModuleContainer. Any other
                        // result leaves the user on this screen with the progress dialog already
                        // hidden.
                        BaseFragment fragment = BaseMethods.getWebViewActivity(getContext(), menu);
                        if (fragment instanceof ModuleContainer) {
                            ModuleContainer activity = (ModuleContainer) fragment;
                            // The gateway's HTML and a title, looked up by message id, are passed
                            // to the web view container as data before it is added on top.
                            activity.addData("HTML", successDao.getResponseContent());
                            activity.addData("TITLE", BaseMethods.getMessages(getContext(), "11042"));

                            addFragmentOnTopWithFadeAnimation(fragment);
                        }

                    }

                } else {
                    moduleContainerCallback.addSharedDataObj(SUCCESS_RESPONSE_KEY, successDao);
                    moduleContainerCallback.goNext();
                }

            }
        });
    }

    /**
     * The 3-D Secure result is read from SessionCacheManager, so the first resume after the web
     * view closes handles it. Both handlers clear it afterwards. A result whose UrlSchemes is the
     * loadpurse scheme is settled; any other result is judged by its response code alone.
     */
    @Override
    public void onResume() {
        super.onResume();

        Map<String, String> threeDSecureRes = SessionCacheManager.getInstance().getThreeDSecure();
        if (threeDSecureRes != null) {
            if (threeDSecureRes.get("UrlSchemes") != null && "com.mcp.loadpurse".equals(threeDSecureRes.get("UrlSchemes")))
            {
                try {
                    settlePurseLoadFunds(threeDSecureRes);
                } catch (UnsupportedEncodingException ignore) {

                }
            }
            else {
                manage3dSecureResponse(threeDSecureRes);
            }
        }

    }

    /**
     * Copies what the earlier steps left in the module container into the request fields and the
     * labels, on every visit. currentCard must be present, because its currency code and symbol
     * are read without a null check at the end.
     */
    private void populateLabels() {

        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");
        CurrencyCart cartDetails = (CurrencyCart) moduleContainerCallback.getSharedObjData("cartDetails");
        // Without cartDetails, the quote id and both amounts keep their earlier values, which are
        // null on the first visit.
        if (cartDetails != null) {
            quoteId = cartDetails.getQuoteId();
            totalLoadAmount = cartDetails.getTotalLoadAmount();
            totalQuoteAmount = cartDetails.getTotalQuoteAmount();
        }

        PaymentType selectedFundingMethod = (PaymentType) moduleContainerCallback.getSharedObjData("fundingMethodDesc");
        PaymentType selectedFundingMethodForId = (PaymentType) moduleContainerCallback.getSharedObjData("fundingMethodDesc");

        Date todayDate = new Date();
        // Today's date in yyyy-MM-dd form, formatted with a locale built from the app's default
        // language.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", new Locale(CacheManager.getInstance().getAppDefaultLanguage()));
        String date = formatter.format(todayDate);

        String expDate = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.expDate");

        // Text before the first slash becomes expMonth and the text after it becomes expYear; any
        // further parts are ignored. With no slash, both keep their earlier values.
        if (!BaseMethods.isNullOrEmptyString(expDate)) {
            String[] expParts = expDate.split("/");
            if (expParts.length > 1) {
                expMonth = expParts[0];
                expYear = expParts[1];
            }
        }

        String cardSavedType = moduleContainerCallback.getWidgetSharedData("cardSavedType");

        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("currentCard");

        // cardSavedType "0" sends the entered number, security code, card type, save flag and
        // nickname, with no index. "1" sends an index and a security code. "2" sends only the
        // index and also clears the expiry. Any other value leaves every one of these fields as it
        // was.
        if ("0".equalsIgnoreCase(cardSavedType)) {
            creditCardNumber = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.creditCardNumber");
            securityCode = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.securityCode");
            cardType = moduleContainerCallback.getWidgetSharedData("cardType");
            saveCard = moduleContainerCallback.getWidgetSharedData("saveCard");
            nickName = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.nickName");
            creditCardIndex = null;

        } else if ("1".equalsIgnoreCase(cardSavedType)) {

            creditCardIndex = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.creditCardIndex");
            creditCardNumber = null;
            securityCode = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.securityCode");
            cardType = null;
            saveCard = null;
            nickName = null;

        } else if ("2".equalsIgnoreCase(cardSavedType)) {

            creditCardIndex = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.creditCardIndex");
            creditCardNumber = null;
            securityCode = null;
            cardType = null;
            saveCard = null;
            nickName = null;
            expMonth = null;
            expYear = null;

        }


        // methodId and the funding-source label both come from the same fundingMethodDesc entry.
        if (selectedFundingMethodForId != null) {
            methodId = selectedFundingMethodForId.getId();
        }

        if (selectedFundingMethod != null) {
            fundingSourceVal.setText(BaseMethods.isNullOrEmptyString(selectedFundingMethod.getDescription()) ? "" : selectedFundingMethod.getDescription());
        }

        // Only the last four characters follow "** ", so a number ending 1234 shows "** 1234".
        String cardNumber = moduleContainerCallback.getWidgetSharedData("loadFundsReqObj.creditCardNumber");
        if (!BaseMethods.isNullOrEmptyString(cardNumber)){
            cardNumVal.setText("** " + cardNumber.substring(cardNumber.length() - 4));
        }

        dateVal.setText(date);
        // The funding amount and the total both start from totalLoadAmount.
        // managePromoOrCashbackResponse may later lower the total by a promo amount.
        fundingAmountVal.setAmountText(currentCard.getCurrencyCode(),
                currentCard.getCurrencySymbol(), totalLoadAmount);
        totalAmount.setAmountText(currentCard.getCurrencyCode(),
                currentCard.getCurrencySymbol(), totalLoadAmount);
    }

    /**
     * Finds every widget once by unwrapping each BaseWidgetView into its inner widget. Each cast
     * assumes the layout holds that widget type at that id.
     */
    private void initialize() {

        btnConfirm = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView());
        // The cancel button's id comes from the base library's R class, not this app's.
        btnCancel = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());
        walletView = contentView.findViewById(R.id.walletReviewRecycler);

        fundingSourceVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valFundingSource)).getWidgetView();
        cardNumVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valCardNumber)).getWidgetView();
        dateVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valDate)).getWidgetView();
        fundingAmountVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valFundingAmount)).getWidgetView();
        promoCodeLbl = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPromotionCode)).getWidgetView();
        promotionCodeAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valPromotionCodeAmt)).getWidgetView();
        promotionCodeVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valPromotionCode)).getWidgetView();
        sprtrPromotionCode = (SeparatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.sprtrPromotionCode)).getWidgetView();

        totalAmount = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valTotalAmount)).getWidgetView();
        lblCashBackCredit = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblCashBackCredit)).getWidgetView();
        valCashbackCreditReward = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.valCashbackCreditReward)).getWidgetView();
        sprtrCashBackCreditReward = (SeparatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.sprtrCashBackCreditReward)).getWidgetView();

        cashbackContainer = (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.cashbackContainer)).getWidgetView();
        cashbackCurrencyFlag = (ImageWidget) ((BaseWidgetView) contentView.findViewById(R.id.flagImg)).getWidgetView();
        cashbackAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.amtLblCB)).getWidgetView();
        cashbackExchangeRate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.exchangeRateLblCB)).getWidgetView();
        cashbackCurrencyTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.currencyTitle)).getWidgetView();
        cashbackCurrencyCode = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.currencyCode)).getWidgetView();

        cardNumVal.putPropertyValue(PropertyId.TALK_BACK_OPTS.getPropertyId(), TalkBackStyle.LAST_4.getValue());

        btnConfirm.adjustTouchTarget("0,30,0,10");
        btnCancel.adjustTouchTarget("0,10,0,30");


    }

    /**
     * Removes the neutralState entry before the default left-button handling runs.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.removeData("neutralState");
        return super.onLeftButtonClicked();
    }

    /**
     * Serves as this screen's "now shown" hook. Order matters: populateLabels sets totalLoadAmount
     * and currentCard, and walletList is loaded before managePromoOrCashbackResponse reads all
     * three.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible) {

            // When the snackbar contains the timer widget, that widget's item description is
            // announced for accessibility.
            if (MultiLoadFndsAmtInput.getSnackbar() != null && MultiLoadFndsAmtInput.getSnackbar().getView().findViewById(R.id.timerWidgetView) != null) {
                MultiLoadFndsAmtInput.getSnackbar().getView()
                        .announceForAccessibility(((TimerLabelWidget) ((BaseWidgetView) MultiLoadFndsAmtInput.getSnackbar().getView()
                                .findViewById(R.id.timerWidgetView)).getWidgetView()).getItemDescription());
            }
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
            populateLabels();

            walletList = (List<WalletCartItem>) moduleContainerCallback.getSharedObjData("cartsList");

            // The adapter and layout settings are created once; later visits only pass the new
            // list to the existing adapter.
            if (adapter == null) {
                adapter = new ReviewWalletAdapter(activity, walletList);
                walletView.setLayoutManager(new LinearLayoutManager(activity));
                walletView.setFocusable(false);
                // The wallet list is not focusable and is excluded from accessibility.
                walletView.setImportantForAccessibility(RecyclerView.IMPORTANT_FOR_ACCESSIBILITY_NO);
                walletView.setHasFixedSize(true);
                walletView.setAdapter(adapter);
            } else {
                adapter.updateDataSet(walletList);
            }

            managePromoOrCashbackResponse();

            AccessibilityManager accessibilityManager = (AccessibilityManager) activity.getSystemService(
                    Context.ACCESSIBILITY_SERVICE);

            // With touch exploration on, focus moves to the left navigation button after four
            // seconds. The runnable re-checks the callback and the button because the screen may
            // have changed by then.
            if (accessibilityManager.isTouchExplorationEnabled())
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (moduleContainerCallback != null && moduleContainerCallback.getLeftButton() != null) {
                            moduleContainerCallback.getLeftButton().setFocusable(true);
                            moduleContainerCallback.getLeftButton().setFocusableInTouchMode(true);
                            moduleContainerCallback.getLeftButton().requestFocus();
                            moduleContainerCallback.getLeftButton().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                        }
                    }
                }, 4000L);
        }
    }

    /**
     * Does nothing unless the app property enable_promo_cashback_loadfnds is "Y" and both shared
     * entries are present. Cashback is checked first: getUseAdvCpnQualifction "Y" with a cashback
     * currency and amount shows cashback and hides promo. Otherwise getAllowPromoCode "Y" with a
     * promo currency and amount shows promo, hides cashback and lowers the total. When neither
     * holds, both sections keep their current visibility.
     */
    private void managePromoOrCashbackResponse() {
        PromoCashBackResponse promoCashbackResponse = (PromoCashBackResponse) moduleContainerCallback.getSharedObjData("promoCashbackResponse");
        PurseLoadFundsResponse packageLoadFundsData = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");

        if ("Y".equalsIgnoreCase(Methods.getAppProperty("enable_promo_cashback_loadfnds"))) {
            if (promoCashbackResponse != null && packageLoadFundsData != null) {
                if ("Y".equalsIgnoreCase(packageLoadFundsData.getUseAdvCpnQualifction())
                        && !BaseMethods.isNullOrEmptyString(promoCashbackResponse.getCashBackCurrency()) && !BaseMethods.isNullOrEmptyString(promoCashbackResponse.getCashBackAmount())) {
                    manageCashBackViewsVisibility(View.VISIBLE);
                    managePromoSection(false, null);

                    // The cashback belongs to the wallet whose card currency matches the cashback
                    // currency. If no wallet matches, the cashback views stay visible but are not
                    // filled.
                    WalletCartItem cartItem = getPromoOrCashBackCard(promoCashbackResponse.getCashBackCurrency());
                    if (cartItem == null) {
                        return;
                    }
                    cashbackCurrencyCode.setText("(" + cartItem.getCard().getCurrencyCode() + ")");
                    // Amount and rate use the cart item's source currency, while code, flag and
                    // title use the wallet card's currency.
                    cashbackAmt.setAmountText(cartItem.getFromCurrencyCode(), cartItem.getFromCurrencySymbol(), promoCashbackResponse.getCashBackAmount());
                    // The flag asset name is the currency code lowercased with Locale.US, so the
                    // device locale cannot alter the letters.
                    cashbackCurrencyFlag.setImage(BaseMethods.getFlagFromAssets(cartItem.getCard().getCurrencyCode().toLowerCase(Locale.US), getContext()));
                    cashbackCurrencyTitle.setText(cartItem.getCard().getCurrencyDesc());

                    cashbackExchangeRate.setExchangeRateText(cartItem.getFromCurrencyCode(), cartItem.getFromCurrencySymbol(), cartItem.getExchangeRate(), cartItem.getCard().getCurrencyCode(), cartItem.getCard().getCurrencySymbol(), "ic_ex_rate_arrow");
                } else if ("Y".equalsIgnoreCase(packageLoadFundsData.getAllowPromoCode())
                        && !BaseMethods.isNullOrEmptyString(promoCashbackResponse.getPromoCurrency()) && !BaseMethods.isNullOrEmptyString(promoCashbackResponse.getPromoAmount())) {
                    manageCashBackViewsVisibility(View.GONE);
                    managePromoSection(true, promoCashbackResponse);

                    if (!BaseMethods.isNullOrEmptyString(totalLoadAmount) && !BaseMethods.isNullOrEmptyString(promoCashbackResponse.getPromoCurrency())) {
                        // Example: totalLoadAmount "100.00" and promo amount "15.50" give 84.5,
                        // which is passed as "84.5". Both strings must parse as doubles.
                        double lAmount = Double.parseDouble(totalLoadAmount) - Double.parseDouble(promoCashbackResponse.getPromoAmount());
                        totalAmount.setAmountText(currentCard.getCurrencyCode(),
                                currentCard.getCurrencySymbol(), String.valueOf(lAmount));
                    }
                }

            }
        }
    }


    /**
     * Applies one visibility value to all four cashback views so they appear or hide together.
     */
    private void manageCashBackViewsVisibility(int visibility) {
        cashbackContainer.setVisibility(visibility);
        lblCashBackCredit.setVisibility(visibility);
        valCashbackCreditReward.setVisibility(visibility);
        sprtrCashBackCreditReward.setVisibility(visibility);
    }

    /**
     * Shows or hides all four promo views together. When shown, it displays the entered promoCode
     * (empty if missing) and the promo amount with a leading minus, such as "-15.50", in the
     * current card's currency. promoCashbackResponse may be null only when isPromo is false.
     */
    private void managePromoSection(boolean isPromo, PromoCashBackResponse promoCashbackResponse) {
        if (isPromo) {
            promoCodeLbl.setVisibility(View.VISIBLE);
            promotionCodeAmt.setVisibility(View.VISIBLE);
            promotionCodeVal.setVisibility(View.VISIBLE);
            sprtrPromotionCode.setVisibility(View.VISIBLE);

            String promoCode = BaseMethods.isNullOrEmptyString(moduleContainerCallback.getData("promoCode")) ? "" : moduleContainerCallback.getData("promoCode");
            promotionCodeVal.setText(promoCode);

            promotionCodeAmt.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), "-" + promoCashbackResponse.getPromoAmount());

        } else {
            promoCodeLbl.setVisibility(View.GONE);
            promotionCodeAmt.setVisibility(View.GONE);
            promotionCodeVal.setVisibility(View.GONE);
            sprtrPromotionCode.setVisibility(View.GONE);
        }
    }


    /**
     * Linear search returning the first wallet whose card currency equals the given code, ignoring
     * case, or null if none does. walletList must be non-null, and so must the code, since the
     * code is the receiver of the comparison.
     */
    private WalletCartItem getPromoOrCashBackCard(String cashBackCurrency) {
        for (WalletCartItem cart : walletList) {
            if (cashBackCurrency.equalsIgnoreCase(cart.getCard().getCurrencyCode())) {
                return cart;
            }
        }
        return null;
    }




        /**
         * Button callback for the timeout dialog. Only button id "5" acts: it dismisses the
         * dialog, then deleteCart returns the user to purse selection. A null id or any other id
         * does nothing.
         */
        private final DialogCallback exchangeRateBtnClick = new DialogCallback() {
        @Override
        public void onButtonClick(String buttonId, String data) {
            if(buttonId==null)
            {
                return;
            }

            if ("5".equals(buttonId)) {
                timeoutDialog.dismiss();
                deleteCart();
            }
        }

        @Override
        public void onTextChange(String newData) {

        }
    };

    /**
     * Builds a new info dialog from the ExchRateTimeoutDialog definition and attaches the button
     * callback. It is shown blurred through the host, which the cast assumes is a BaseActivity,
     * and only while the activity exists and is not finishing.
     */
    private void showTimeFinishDialog() {
        timeoutDialog = new GenericInfoDialog(activity, "ExchRateTimeoutDialog",this);
        timeoutDialog.setClickCallBack(exchangeRateBtnClick);
        if(activity!=null && !activity.isFinishing())
        {
            ((BaseActivity)activity).showBlurredDialog(timeoutDialog);
        }
    }
}
