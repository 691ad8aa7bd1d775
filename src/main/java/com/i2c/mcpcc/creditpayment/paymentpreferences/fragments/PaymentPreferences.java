/*
 * Shows a pager of the user's credit cards and, for the card in view, fetches its payment
 * preferences and shows AutoPay, SmartPay and posting-preference sections. Each section appears
 * either as a setup prompt or as an enrolled info panel. Selecting a page replaces currentCard,
 * refreshes the cached currency values and fetches again. A successful response is stored in
 * paymentPrefResponse and passed to handleViews, which writes CacheManager widget keys before it
 * draws the info panels' dynamic children, then sets visibility and listeners. Cancel buttons set
 * paymentType and open a dialog whose onButtonClick callback sends the matching delete; on success
 * the enrolled flag is cleared locally and the views are rebuilt without fetching again.
 */
package com.i2c.mcpcc.creditpayment.paymentpreferences.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.autopay.api.PaymentPrefService;
import com.i2c.mcpcc.creditpayment.model.AutoPayBean;
import com.i2c.mcpcc.creditpayment.model.PaymentPrefResponse;
import com.i2c.mcpcc.creditpayment.paymentpreferences.adapters.PostingPreferencesPriortyAdapter;
import com.i2c.mcpcc.creditpayment.postingpreferences.viewModel.PostingPrefViewModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.DistributionLabels;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.utils.adapter.ViewPagerCardAdapter;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.ViewPagerWrapContent;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.viewholders.SimpleDividerItemDecoration;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;

import java.util.List;
import java.util.Objects;

/**
 * Passes itself as the DialogCallback to every dialog it opens through
 * moduleContainerCallback.showDialogVC, so both the cancel and the info dialogs report their
 * buttons to onButtonClick.
 */
public class PaymentPreferences extends MCPBaseFragment implements DialogCallback {

    /**
     * Appended after the bold percentage when the SmartPay threshold is a consumption percentage,
     * giving "<b>" + trimmed percentage + "%</b> Consumption".
     */
    private static final String PP_CONSUMPTION = "Consumption";
    private static final String PP_PERCENTAGE = "%";
    /**
     * Stored in paymentType by the cancel buttons and compared case-insensitively in onButtonClick
     * to choose which delete request to send.
     */
    private static final String PP_SMARTPAY = "SMARTPAY";
    private static final String PP_AUTOPAY = "AUTOPAY";
    /**
     * Token inside non-"P" AutoPay date option text that addChildDataInToCache replaces with the
     * bold due-days value.
     */
    public static final String PP_PLACEHOLDER_DATE = "$paymentDay";
    /**
     * Passed to BaseMethods.widthAdjustment as the start margin of the repositioned label in
     * getLabelLayoutParams.
     */
    private static final String VALUE_INFO = "5";
    /**
     * Passed to BaseMethods.widthAdjustment for the bottom margin of the info icon and the top
     * margin of the label when the amount row is hidden.
     */
    private static final String VALUE_LABEL = "15";
    /**
     * Created in onCreate and used only by setPriorityView, to filter the priority distribution
     * list against the current card.
     */
    private PostingPrefViewModel prefViewModel;
    private ViewPagerWrapContent cardViewPager;
    /**
     * AutoPay, SmartPay and posting each have a pair of views: a setup view shown when nothing is
     * set and an Info view shown when enrolled or configured. handleViews keeps at most one view
     * of each pair visible.
     */
    private BaseWidgetView dotsIndicator, paymentPrefPAutoPay, paymentPrefPAutoPayInfo,
            paymentPrefSmartPay, paymentPrefSmartPayInfo, emptyViewNRF, paymentPrefPosting,
            paymentPrefPostingInfo;
    private ScrollView scrollViewPreferences;
    /**
     * Loaded in setCardAdapter and given to the pager adapter; page positions index straight into
     * this list in handlingCardSummaryPageScroll, so both must stay the same list.
     */
    private List<CardDao> creditCardsList;
    /**
     * Card whose preferences are shown. initView treats a null here as having no cards and leaves
     * this screen for the no-cards screen.
     */
    private CardDao currentCard;
    /**
     * Latest payload from fetchPaymentPrefData. It is null until the first success or when the
     * server sends no payload, and the delete callbacks change its enrolled flags in place.
     */
    private PaymentPrefResponse paymentPrefResponse;
    private LabelWidget lblDistributionType;
    /**
     * Tags looked up with findViewWithTag inside the setup views to find their setup buttons.
     */
    private static final String TAG_SETUP_SMARTPAY = "400";
    private static final String TAG_SETUP_AUTOPAY = "401";
    /**
     * Tag reported to onButtonClick that triggers a delete; any other tag only dismisses the
     * dialog.
     */
    private static final String TAG_DELETE = "6";
    /**
     * Set just before the cancel dialog opens and read when its button is clicked. It is never
     * reset, so it keeps the last chosen type.
     */
    private String paymentType;
    /**
     * Date option found for the AutoPay date type and forwarded to the setup or edit module. It is
     * assigned only when a response has an AutoPay bean, so otherwise it keeps the value from an
     * earlier response.
     */
    private KeyValuePair selectedAutoPayDate;
    /**
     * Show-more toggle for the priority list. handleViews hides it and setPriorityView shows it
     * again only when the filtered list has entries.
     */
    private ButtonWidget showMoreView;

    /**
     * Only page selection is handled; each selected page switches currentCard and fetches that
     * card's preferences.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    handlingCardSummaryPageScroll(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    /**
     * Screen ID used as vc_id and passed to the parent navigation update.
     */
    protected String getVCID() {
        return PaymentPreferences.class.getSimpleName();
    }

    protected int getViewResId() {
        return R.layout.fragment_payment_preferences;
    }

    /**
     * Keeps the inflated layout in contentView; initView and the posting and priority helpers look
     * up widgets in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public void onTextChange(String dialogTag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, so it is already set while the base class
        // creates the fragment.
        vc_id = getVCID();
        // The view model is scoped to this fragment and built with the no-argument factory.
        prefViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PostingPrefViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
        super.setMenuVisibility(menuVisibility);
        // Only when this fragment becomes the visible page does it pass its screen ID to the
        // parent navigation.
        if (menuVisibility) {
            moduleContainerCallback.updateParentNavigation(activity, getVCID());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, so contentView is set when initView checks it.
        initView();
    }

    /**
     * Widgets must be found before the adapter is set, and setCardAdapter must pick currentCard
     * before the fetch, which reads its reference number.
     */
    private void initView() {
        if (contentView != null) {
            initialize(contentView);
            setCardAdapter();
            // Added only after setCardAdapter has moved to the selected card, so that jump does
            // not fire onPageSelected and start a second fetch.
            cardViewPager.addOnPageChangeListener(pageChangeListener);
            if (currentCard == null) {
                // With no card, the back stack is cleared and the no-cards screen is shown 100 ms
                // later instead of during view creation.
                new Handler().postDelayed(() -> {
                    clearBackStackInclusive(null);
                    showNoCardsFoundFragment("11446");
                }, 100);
            } else {
                fetchPaymentPrefData();
            }
        }
    }

    /**
     * lblDistributionType and showMoreView are unwrapped from their BaseWidgetView containers via
     * getWidgetView. contentView and view are the same object here because initView passes
     * contentView.
     */
    private void initialize(View view) {
        cardViewPager = view.findViewById(R.id.bg_view);
        dotsIndicator = view.findViewById(R.id.pageIndicatorView);
        paymentPrefPAutoPay = view.findViewById(R.id.PaymentPrefPAutoPay);
        paymentPrefPAutoPayInfo = view.findViewById(R.id.PaymentPrefPAutoPayInfo);
        paymentPrefSmartPay = view.findViewById(R.id.PaymentPrefSmartPay);
        paymentPrefSmartPayInfo = view.findViewById(R.id.PaymentPrefSmartPayInfo);
        emptyViewNRF = view.findViewById(R.id.emptyViewNRF);
        scrollViewPreferences = view.findViewById(R.id.scrollViewPreferences);
        paymentPrefPosting = view.findViewById(R.id.PaymentPrefPosting);
        paymentPrefPostingInfo = view.findViewById(R.id.PaymentPrefPostingInfo);
        lblDistributionType = ((LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblDistributionType)).getWidgetView());
        showMoreView = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.showMoreView)).getWidgetView();
    }

    /**
     * Builds the card pager from the app manager's credit cards, attaches the page indicator at
     * page 0 and picks the card to show.
     */
    private void setCardAdapter() {
        creditCardsList = MCPAppManager.getMcpManager().getCreditCards();
        ViewPagerCardAdapter adapter = new ViewPagerCardAdapter(activity, creditCardsList, appWidgetsProperties, this);
        cardViewPager.setAdapter(adapter);
        setCardViewPagerProperties();
        ((PagerIndicatorWidget) dotsIndicator.getWidgetView()).getPageIndicator().setViewPager(cardViewPager, 0);
        // With a single card, or none, the indicator dots are hidden.
        if (cardViewPager.getAdapter() != null && cardViewPager.getAdapter().getCount() <= 1) {
            dotsIndicator.setVisibility(View.GONE);
        }

        // A card shared under "selectedCard" wins: the pager jumps, without animation, to the
        // entry with the same reference number. If no entry matches, currentCard is still the
        // shared card while the pager stays on page 0.
        if (moduleContainerCallback.getSharedObjData("selectedCard") != null
                && moduleContainerCallback.getSharedObjData("selectedCard") instanceof CardDao) {
            currentCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");
            for (int i = 0; i < creditCardsList.size(); i++) {
                if (Objects.equals(creditCardsList.get(i).getCardReferenceNo(), currentCard.getCardReferenceNo())) {
                    cardViewPager.setCurrentItem(i, false);
                    break;
                }
            }
        } else {
            // Without a shared card, the adapter's item at the current page is used, which is page
            // 0 for a new pager.
            currentCard = adapter.getItem(cardViewPager.getCurrentItem());
        }

        addDataInToCache(currentCard);
    }

    private void setCardViewPagerProperties() {
        cardViewPager.setClipToPadding(false);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the margin is -35 dp in pixels; at density 2.0
        // that is -70 px. Adjacent pages overlap by that amount, and clipToPadding off lets them
        // draw into the padding.
        cardViewPager.setPageMargin((int) TypedValue.applyDimension(1, -35, getResources().getDisplayMetrics()));
    }

    /**
     * Currency code and symbol are cached only when the card has a statement record; otherwise
     * both keys keep their earlier values.
     */
    private void addDataInToCache(CardDao card) {
        if (card != null && card.getCreditCardStatementVo() != null) {
            CacheManager.getInstance().
                    addWidgetData("currency_code", BaseMethods.isNullOrEmptyString(String.valueOf(card.getCurrencyCode())) ? "" : String.valueOf(card.getCurrencyCode()));
            CacheManager.getInstance().
                    addWidgetData("currency_symbol", BaseMethods.isNullOrEmptyString(String.valueOf(card.getCurrencySymbol())) ? "" : String.valueOf(card.getCurrencySymbol()));
        }
    }

    /**
     * Does nothing unless at least one distribution method exists. It shares the response and the
     * card as objects and the edit flag "Y" or "N" as data before jumping. The buttons that call
     * it are bound only after a successful response, so paymentPrefResponse is set by then.
     */
    private void gotoPaymentPreferencesPosting(String isEditMode) {
        if (null != paymentPrefResponse.getPaymentDistributionMethodsList() && paymentPrefResponse.getPaymentDistributionMethodsList().size() > 0) {
            moduleContainerCallback.addSharedDataObj("PAYMENT_PREF_RES", paymentPrefResponse);
            moduleContainerCallback.addSharedDataObj("CardDao", currentCard);
            moduleContainerCallback.addData("EditMode", isEditMode);
            moduleContainerCallback.jumpTo("PaymentPreferencesPosting");
        }
    }

    private void handlingCardSummaryPageScroll(int pos) {
        // The selected bank is cleared before the switch, so a bank chosen for the previous card
        // does not carry over.
        CacheManager.getInstance().removeWidgetData("SelectedBank");
        // The position maps straight onto creditCardsList; with an empty list nothing changes and
        // no fetch is made.
        if (!creditCardsList.isEmpty()) {
            currentCard = creditCardsList.get(pos);
            addDataInToCache(currentCard);
            fetchPaymentPrefData();
        }
    }

    /**
     * Fetches preferences for currentCard; every outcome hides the progress dialog. A failure
     * shows the empty view but keeps the info panels' children, an error clears them first, and a
     * success with no payload also ends on the empty view.
     */
    private void fetchPaymentPrefData() {
        // The progress dialog is posted 100 ms later rather than shown now; a response that
        // arrives before this fires cancels the pending show.
        showProgressDialogDelayed(100);
        AppManager.getServiceManager().getService(PaymentPrefService.class).
                fetchCreditPaymentsData("Y", currentCard.getCardReferenceNo()).
                enqueue(new RetrofitCallback<ServerResponse<PaymentPrefResponse>>(activity) {
                    @Override
                    protected void onFailure(ResponseCodes responseCode) {
                        super.onFailure(responseCode);
                        hideProgressDialog();
                        showEmptyView();
                    }

                    @Override
                    protected void onError(ResponseCodes responseCode) {
                        super.onError(responseCode);
                        hideProgressDialog();
                        clearCache();
                        showEmptyView();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<PaymentPrefResponse> response) {
                        // Child views are cleared before the new payload is stored, so
                        // drawDynamicChildsVC in handleViews starts from empty containers.
                        clearCache();
                        paymentPrefResponse = response.getResponsePayload();
                        if (paymentPrefResponse == null) {
                            showEmptyView();
                        } else {
                            handleViews(paymentPrefResponse);
                        }
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Writes the values the info panels read from CacheManager. It must run before their children
     * are drawn.
     */
    private void addChildDataInToCache(PaymentPrefResponse paymentPrefResponse) {
        if (paymentPrefResponse.getAutoPayBean() != null) {
            // Picks the option that matches the date type from the offered list; its key and value
            // are later forwarded by openPaymentMethods.
            selectedAutoPayDate = Methods.getAutoPayDateOption(paymentPrefResponse.getAutoPayBean().getAutoPaymentDateType(), paymentPrefResponse.getAutoPayDateOptList());
            String autoPayDate = selectedAutoPayDate.getValue();
            CacheManager.getInstance().addWidgetData("AutoPayMethod", getAutoPayMethod(paymentPrefResponse.getAutoPayBean()));
            // The source account is bolded by addHtmlTagToBank, or cached as null when the
            // description is empty.
            CacheManager.getInstance().addWidgetData("AutoPayFrom", !BaseMethods.isNullOrEmptyString(paymentPrefResponse.getAutoPayBean().getAutoPayBankAccountDesc()) ? addHtmlTagToBank(paymentPrefResponse.getAutoPayBean().getAutoPayBankAccountDesc()) : null);
            // Type "P" stores the option text as it is. Any other type puts the bold due days in
            // place of $paymentDay, for example "Day $paymentDay" with due days "5" becomes "Day
            // <b>5</b>". An empty date type caches no date.
            if (!BaseMethods.isNullOrEmptyString(paymentPrefResponse.getAutoPayBean().getAutoPaymentDateType())) {
                if ("P".equals(paymentPrefResponse.getAutoPayBean().getAutoPaymentDateType())) {
                    CacheManager.getInstance().addWidgetData("AutoPayDate", autoPayDate);
                } else if (!BaseMethods.isNullOrEmptyString(autoPayDate)) {
                    autoPayDate = autoPayDate.replace(PP_PLACEHOLDER_DATE, addHtmlTags(paymentPrefResponse.getAutoPayBean().getAutoPayDueDays()));
                    CacheManager.getInstance().addWidgetData("AutoPayDate", autoPayDate);
                }
            }
        }
        if (paymentPrefResponse.getSmartPayBean() != null) {
            // An empty SmartPay amount is shown as "0.00".
            CacheManager.getInstance().addWidgetData("SmartPaymentAmount", !BaseMethods.isNullOrEmptyString(paymentPrefResponse.getSmartPayBean().getAutoPayAmount()) ? paymentPrefResponse.getSmartPayBean().getAutoPayAmount() : "0.00");
            CacheManager.getInstance().addWidgetData("SmartPayMethod", getSmartPayMethod(paymentPrefResponse.getSmartPayBean()));
            CacheManager.getInstance().addWidgetData("SmartPayFrom", !BaseMethods.isNullOrEmptyString(paymentPrefResponse.getSmartPayBean().getAutoPayBankAccountDesc()) ? addHtmlTagToBank(paymentPrefResponse.getSmartPayBean().getAutoPayBankAccountDesc()) : null);
            // A fixed threshold takes priority over a percentage; symbol "$" and threshold "50"
            // give "<b>$50</b>". With neither, the key is removed so the previous card's threshold
            // does not show.
            if (!BaseMethods.isNullOrEmptyString(paymentPrefResponse.getSmartPayBean().getAmountThreshold())) {
                CacheManager.getInstance().addWidgetData("SmartPayThreshold",
                        "<b>" + currentCard.getCurrencySymbol() + paymentPrefResponse.getSmartPayBean().getAmountThreshold() + "</b>");
            } else if (!BaseMethods.isNullOrEmptyString(paymentPrefResponse.getSmartPayBean().getConsumptionPercentage())) {
                CacheManager.getInstance().addWidgetData("SmartPayThreshold",
                        "<b>" + Methods.trimTrailingZeros(paymentPrefResponse.getSmartPayBean().getConsumptionPercentage()) + PP_PERCENTAGE + "</b> " + PP_CONSUMPTION);
            } else {
                CacheManager.getInstance().removeWidgetData("SmartPayThreshold");
            }
        }
    }

    /**
     * Returns the display name for the AutoPay method code and also caches AutoPayDesc and the
     * InfoTitle/InfoDesc pair. AutoPayAmount is removed first and cached again only for "F". An
     * unknown code returns the raw code and leaves these keys untouched; a null bean or an empty
     * method returns "".
     */
    private String getAutoPayMethod(AutoPayBean autoPayBean) {
        if (autoPayBean != null && !BaseMethods.isNullOrEmptyString(autoPayBean.getAutoPayMethod())) {
            CacheManager.getInstance().removeWidgetData("AutoPayAmount");
            switch (autoPayBean.getAutoPayMethod()) {
                case "M":
                    addSource(BaseMethods.getMessages(activity, "11264"), BaseMethods.getMessages(activity, "11486"));
                    CacheManager.getInstance().addWidgetData("AutoPayDesc", BaseMethods.getMessages(activity, "11486"));
                    return "Minimum Payment";

                case "S":
                    addSource(BaseMethods.getMessages(activity, "10264"), BaseMethods.getMessages(activity, "11488"));
                    CacheManager.getInstance().addWidgetData("AutoPayDesc", BaseMethods.getMessages(activity, "11488"));
                    return "Statement Balance";
                case "F": {
                    // Reads the amount from the paymentPrefResponse field rather than the
                    // parameter; onSuccess assigns the field before handleViews, so both hold the
                    // same bean.
                    CacheManager.getInstance().addWidgetData("AutoPayAmount", !BaseMethods.isNullOrEmptyString(paymentPrefResponse.getAutoPayBean().getAutoPayAmount()) ?
                            paymentPrefResponse.getAutoPayBean().getAutoPayAmount() : "0.00");
                    addSource(BaseMethods.getMessages(activity, "11266"), BaseMethods.getMessages(activity, "11489"));
                    CacheManager.getInstance().addWidgetData("AutoPayDesc", BaseMethods.getMessages(activity, "11489"));
                    return "Fixed Amount";
                }
                case "C":
                    addSource(BaseMethods.getMessages(activity, "11265"), BaseMethods.getMessages(activity, "11487"));
                    CacheManager.getInstance().addWidgetData("AutoPayDesc", BaseMethods.getMessages(activity, "11487"));
                    return "Outstanding Balance";

                default:
                    return autoPayBean.getAutoPayMethod();
            }
        }
        return "";
    }

    // Masks the account separator and bolds the text after the bullet
    private String addHtmlTagToBank(String bank) {
        // Example: "Savings • Acct- 1234" becomes "Savings • Acct*1234", then "Savings •
        // Acct*1234</b>", then "Savings •<b> Acct*1234</b>". Without a bullet only the closing tag
        // is added.
        return (bank.contains("-") ? bank.replace("- ", "*") : bank).concat("</b>").replaceFirst("•", "•<b>");
    }

    /**
     * Wraps the value in bold tags; Java string concatenation turns null into "<b>null</b>".
     */
    private CharSequence addHtmlTags(String autoPayDueDay) {
        return "<b>" + autoPayDueDay + "</b>";
    }

    /**
     * A non-empty amount means "Fixed Amount"; anything else, including a null bean, gives
     * "Outstanding Balance". Each branch also caches SmartPayDesc and the InfoTitle/InfoDesc pair.
     */
    private String getSmartPayMethod(AutoPayBean paymentPrefResponse) {
        if (paymentPrefResponse != null && !BaseMethods.isNullOrEmptyString(paymentPrefResponse.getAutoPayAmount())) {
            addSource(BaseMethods.getMessages(activity, "11266"), BaseMethods.getMessages(activity, "11492"));
            CacheManager.getInstance().addWidgetData("SmartPayDesc", BaseMethods.getMessages(activity, "11492"));
            return "Fixed Amount";
        } else {
            addSource(BaseMethods.getMessages(activity, "11265"), BaseMethods.getMessages(activity, "11487"));
            CacheManager.getInstance().addWidgetData("SmartPayDesc", BaseMethods.getMessages(activity, "11487"));
            return "Outstanding Balance";
        }
    }

    /**
     * Used when the amount row is hidden: pins the info icon to the end of its RelativeLayout with
     * top and bottom margins.
     */
    private RelativeLayout.LayoutParams getInfoLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, BaseMethods.widthAdjustment("15", activity), 0, BaseMethods.widthAdjustment(VALUE_LABEL, activity));
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);

        return lp;
    }

    /**
     * Places the label between lblPaymentAmount and infoPaymentAmount, with start and top margins.
     */
    private RelativeLayout.LayoutParams getLabelLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(BaseMethods.widthAdjustment(VALUE_INFO, activity), BaseMethods.widthAdjustment(VALUE_LABEL, activity), 0, 0);
        lp.addRule(RelativeLayout.START_OF, R.id.infoPaymentAmount);
        lp.addRule(RelativeLayout.END_OF, R.id.lblPaymentAmount);

        return lp;
    }

    /**
     * Caches the InfoTitle/InfoDesc pair again just before the info dialog opens. During caching
     * SmartPay's addSource runs after AutoPay's, so without this the AutoPay dialog would show
     * SmartPay text whenever both beans exist. The AutoPay mapping matches getAutoPayMethod; an
     * unknown code leaves the keys untouched, and a null bean or empty method sets both to "".
     */
    private void addSourceDataToGenericDialog(AutoPayBean autoPayBean, boolean isSmartPay) {
        if (isSmartPay) {
            if (null != autoPayBean && !BaseMethods.isNullOrEmptyString(autoPayBean.getAutoPayAmount())) {
                addSource(BaseMethods.getMessages(activity, "11266"), BaseMethods.getMessages(activity, "11492"));
            } else {
                addSource(BaseMethods.getMessages(activity, "11265"), BaseMethods.getMessages(activity, "11487"));
            }
        } else {
            if (null != autoPayBean && !BaseMethods.isNullOrEmptyString(autoPayBean.getAutoPayMethod())) {
                switch (autoPayBean.getAutoPayMethod()) {
                    case "S":
                        addSource(BaseMethods.getMessages(activity, "10264"), BaseMethods.getMessages(activity, "11488"));
                        break;
                    case "M":
                        addSource(BaseMethods.getMessages(activity, "11264"), BaseMethods.getMessages(activity, "11486"));
                        break;
                    case "F":
                        addSource(BaseMethods.getMessages(activity, "11266"), BaseMethods.getMessages(activity, "11489"));
                        break;
                    case "C":
                        addSource(BaseMethods.getMessages(activity, "11265"), BaseMethods.getMessages(activity, "11487"));
                        break;
                }
            } else {
                addSource("", "");
            }
        }
    }

    /**
     * Every caller writes these same two keys, so only the most recent pair is in the cache.
     */
    private void addSource(String source, String toolTip) {
        CacheManager.getInstance().addWidgetData("InfoTitle", source);
        CacheManager.getInstance().addWidgetData("InfoDesc", toolTip);
    }

    /**
     * Drops the selected bank and the drawn children of both info containers, so they can be drawn
     * again from fresh cache values.
     */
    private void clearCache() {
        CacheManager.getInstance().removeWidgetData("SelectedBank");
        ((ContainerWidget) paymentPrefPAutoPayInfo.getWidgetView()).clearChildVC();
        ((ContainerWidget) paymentPrefSmartPayInfo.getWidgetView()).clearChildVC();
    }

    /**
     * Caches the values, hides all six section views, then shows only the sections the response
     * allows. When none is allowed the empty view replaces the scroll view. Enrolled AutoPay or
     * SmartPay gets its info panel drawn and its listeners bound; otherwise the setup view shows.
     */
    private void handleViews(PaymentPrefResponse paymentPrefResponse) {
        addChildDataInToCache(paymentPrefResponse);
        hideAllViews();
        if (!paymentPrefResponse.getAutoPayTaskAllowed() &&
                !paymentPrefResponse.getSmartPayTaskAllowed() &&
                !paymentPrefResponse.getPostingPreferencesTaskAllowed()) {
            showEmptyView();
        } else {
            setListeners();
            hideEmptyView();
            if (paymentPrefResponse.getAutoPayTaskAllowed()) {
                if (paymentPrefResponse.isAutoPayEnrolled()) {
                    paymentPrefPAutoPayInfo.setVisibility(View.VISIBLE);
                    paymentPrefPAutoPay.setVisibility(View.GONE);
                    ((ContainerWidget) paymentPrefPAutoPayInfo.getWidgetView()).drawDynamicChildsVC();
                    setAutoPayListeners();
                } else {
                    paymentPrefPAutoPay.setVisibility(View.VISIBLE);
                    paymentPrefPAutoPayInfo.setVisibility(View.GONE);
                }
            }
            if (paymentPrefResponse.getSmartPayTaskAllowed()) {
                if (paymentPrefResponse.isSmartPayEnrolled()) {
                    paymentPrefSmartPayInfo.setVisibility(View.VISIBLE);
                    paymentPrefSmartPay.setVisibility(View.GONE);
                    ((ContainerWidget) paymentPrefSmartPayInfo.getWidgetView()).drawDynamicChildsVC();
                    setSmartPayListeners();
                } else {
                    paymentPrefSmartPay.setVisibility(View.VISIBLE);
                    paymentPrefSmartPayInfo.setVisibility(View.GONE);
                }
            }
            // Posting also needs a non-empty distribution list; if it is allowed but the list is
            // empty, neither posting view is shown.
            if (paymentPrefResponse.getPostingPreferencesTaskAllowed() &&
                    null != paymentPrefResponse.getPaymentDistributionMethodsList() &&
                    paymentPrefResponse.getPaymentDistributionMethodsList().size() > 0) {
                // An empty distribution method means none is set, so the setup button shows.
                // Otherwise the info panel shows the method's display name, with the priority list
                // only for "PRIORITY_DIST".
                if (BaseMethods.isNullOrEmptyString(paymentPrefResponse.getPaymentDistributionMethod())) {
                    setPostingPrefListener();
                    paymentPrefPosting.setVisibility(View.VISIBLE);
                    paymentPrefPostingInfo.setVisibility(View.GONE);
                } else {
                    paymentPrefPostingInfo.setVisibility(View.VISIBLE);
                    paymentPrefPosting.setVisibility(View.GONE);
                    // Hidden here first; setPriorityView shows it again only when the filtered
                    // list has entries.
                    showMoreView.setVisibility(View.GONE);
                    if ("PRIORITY_DIST".equals(paymentPrefResponse.getPaymentDistributionMethod())) {
                        setPriorityView();
                    }
                    setPostingPrefInfoListener();
                    lblDistributionType.setText(getDistributionMethodValue(paymentPrefResponse.getPaymentDistributionMethod()));
                }
            }
        }
    }

    private String getDistributionMethodValue(String paymentDistributionMethod) {
        return DistributionLabels.getDistributionName(paymentDistributionMethod);
    }

    /**
     * Leaves showMoreView and the empty view as they are; handleViews sets those on its own.
     */
    private void hideAllViews() {
        paymentPrefPAutoPay.setVisibility(View.GONE);
        paymentPrefPAutoPayInfo.setVisibility(View.GONE);
        paymentPrefSmartPay.setVisibility(View.GONE);
        paymentPrefSmartPayInfo.setVisibility(View.GONE);
        paymentPrefPostingInfo.setVisibility(View.GONE);
        paymentPrefPosting.setVisibility(View.GONE);
    }

    /**
     * The empty view and the scroll view are toggled together, so only one of them is visible.
     */
    private void showEmptyView() {
        scrollViewPreferences.setVisibility(View.GONE);
        emptyViewNRF.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideEmptyView() {
        scrollViewPreferences.setVisibility(View.VISIBLE);
        emptyViewNRF.setVisibility(View.GONE);
    }

    /**
     * Setup buttons are found by tag inside the setup views and bound only when present. Both open
     * their module with isEdit false.
     */
    private void setListeners() {
        if (paymentPrefPAutoPay.getWidgetView().findViewWithTag(TAG_SETUP_AUTOPAY) != null) {
            ((BaseWidgetView) paymentPrefPAutoPay.getWidgetView().findViewWithTag(TAG_SETUP_AUTOPAY)).
                    setOnClickListener(view -> openPaymentMethods("m_AutoPay", false));
        }
        if (paymentPrefSmartPay.getWidgetView().findViewWithTag(TAG_SETUP_SMARTPAY) != null) {
            ((BaseWidgetView) paymentPrefSmartPay.getWidgetView().findViewWithTag(TAG_SETUP_SMARTPAY)).
                    setOnClickListener(view -> openPaymentMethods("m_SmartPay", false));
        }
    }

    /**
     * Clears the selected bank and resolves the module for the task ID. Only a ModuleContainer
     * receives the edit flag "Y" or "N", the card, the response and the date option, and is then
     * added on top; any other result does nothing.
     */
    private void openPaymentMethods(String taskID, boolean isEdit) {
        CacheManager.getInstance().removeWidgetData("SelectedBank");
        BaseFragment fragment = BaseMethods.getFragmentForTaskId(getContext(), taskID, false);
        if (fragment instanceof ModuleContainer) {
            ((ModuleContainer) fragment).addData("EditMode", (isEdit ? "Y" : "N"));
            ((ModuleContainer) fragment).addSharedDataObj("CardDao", currentCard);
            ((ModuleContainer) fragment).addSharedDataObj("PaymentPreferences", paymentPrefResponse);
            // The date option is forwarded only when one has been found; it may come from an
            // earlier response.
            if (selectedAutoPayDate != null) {
                ((ModuleContainer) fragment).addWidgetSharedData("AUTOPAYDATEDESC", selectedAutoPayDate.getValue());
                ((ModuleContainer) fragment).addWidgetSharedData("AUTOPAYDATENAME", selectedAutoPayDate.getKey());
            }
            addFragmentOnTopWithFadeAnimation(fragment);
        }
    }

    /**
     * The amount row shows only for method "F", in any case, with a non-empty amount. Otherwise it
     * is hidden and the info icon and the label get new layout params from the two helpers above.
     */
    private void setAutoPayListeners() {
        BaseWidgetView btnEdit, btnCancel, infoPaymentAmount, paymentAmount, lblPaymentAmountType;
        btnEdit = ((BaseWidgetView) paymentPrefPAutoPayInfo.getWidgetView().findViewById(R.id.btnEdit));
        btnCancel = ((BaseWidgetView) paymentPrefPAutoPayInfo.getWidgetView().findViewById(com.i2c.mobile.R.id.btnCancel));
        infoPaymentAmount = ((BaseWidgetView) paymentPrefPAutoPayInfo.getWidgetView().findViewById(R.id.infoPaymentAmount));
        paymentAmount = ((BaseWidgetView) paymentPrefPAutoPayInfo.getWidgetView().findViewById(R.id.paymentAmount));
        lblPaymentAmountType = ((BaseWidgetView) paymentPrefPAutoPayInfo.getWidgetView().findViewById(R.id.lblPaymentAmountType));
        if (!BaseMethods.isNullOrEmptyString(paymentPrefResponse.getAutoPayBean().getAutoPayAmount()) && "F".equalsIgnoreCase(paymentPrefResponse.getAutoPayBean().getAutoPayMethod())) {
            paymentAmount.setVisibility(View.VISIBLE);
        } else {
            infoPaymentAmount.setLayoutParams(getInfoLayoutParams());
            lblPaymentAmountType.setLayoutParams(getLabelLayoutParams());
            paymentAmount.setVisibility(View.GONE);
        }

        // Edit and cancel act only when the bean has a transaction ID, which the delete request
        // sends.
        btnEdit.setOnClickListener(view -> {
            if (paymentPrefResponse.getAutoPayBean().getTransId() != null)
                openPaymentMethods("m_AutoPay", true);
        });
        btnCancel.setOnClickListener(view -> {
            if (paymentPrefResponse.getAutoPayBean().getTransId() != null) {
                // paymentType is set before the dialog opens because onButtonClick reads it to
                // choose the delete.
                paymentType = PP_AUTOPAY;
                CacheManager.getInstance().addWidgetData("CancelTitle", BaseMethods.getMessages(activity, "11511"));
                moduleContainerCallback.showDialogVC("PaymentPreferencesCancelDialog", this);
            }
        });

        infoPaymentAmount.setOnClickListener(view -> {
            // isSmartPay false selects the AutoPay title and tooltip for the info dialog.
            addSourceDataToGenericDialog(paymentPrefResponse.getAutoPayBean(), false);
            moduleContainerCallback.showDialogVC("PaymentPreferencesInfoDialog", this);
        });
    }

    private void setSmartPayListeners() {
        BaseWidgetView btnEdit, btnCancel, infoPaymentAmount, paymentAmount, lblPaymentAmountType;
        btnEdit = ((BaseWidgetView) paymentPrefSmartPayInfo.getWidgetView().findViewById(R.id.btnEdit));
        btnCancel = ((BaseWidgetView) paymentPrefSmartPayInfo.getWidgetView().findViewById(com.i2c.mobile.R.id.btnCancel));
        infoPaymentAmount = ((BaseWidgetView) paymentPrefSmartPayInfo.getWidgetView().findViewById(R.id.infoPaymentAmount));
        paymentAmount = ((BaseWidgetView) paymentPrefSmartPayInfo.getWidgetView().findViewById(R.id.paymentAmount));
        lblPaymentAmountType = ((BaseWidgetView) paymentPrefSmartPayInfo.getWidgetView().findViewById(R.id.lblPaymentAmountType));
        // Unlike AutoPay, the amount row depends only on a non-empty amount, with no method check.
        if (BaseMethods.isNullOrEmptyString(paymentPrefResponse.getSmartPayBean().getAutoPayAmount())) {
            infoPaymentAmount.setLayoutParams(getInfoLayoutParams());
            lblPaymentAmountType.setLayoutParams(getLabelLayoutParams());
            paymentAmount.setVisibility(View.GONE);
        } else {
            paymentAmount.setVisibility(View.VISIBLE);
        }
        btnEdit.setOnClickListener(view -> {
            if (paymentPrefResponse.getSmartPayBean().getTransId() != null)
                openPaymentMethods("m_SmartPay", true);
        });
        btnCancel.setOnClickListener(view -> {
            if (paymentPrefResponse.getSmartPayBean().getTransId() != null) {
                // Marks SmartPay as the type to delete when the dialog's delete button is pressed.
                paymentType = PP_SMARTPAY;
                CacheManager.getInstance().addWidgetData("CancelTitle", BaseMethods.getMessages(activity, "11512"));
                moduleContainerCallback.showDialogVC("PaymentPreferencesCancelDialog", this);

            }
        });
        infoPaymentAmount.setOnClickListener(view -> {
            // isSmartPay true selects the SmartPay title and tooltip.
            addSourceDataToGenericDialog(paymentPrefResponse.getSmartPayBean(), true);
            moduleContainerCallback.showDialogVC("PaymentPreferencesInfoDialog", this);
        });
    }

    @Override
    public void onButtonClick(String tag, String id) {
        // Every button dismisses the dialog first; only TAG_DELETE with a non-empty paymentType
        // sends a request. paymentType holds one value, so at most one of the two deletes runs.
        dismissDialog();
        if (TAG_DELETE.equals(tag) && !BaseMethods.isNullOrEmptyString(paymentType)) {
            if (PP_AUTOPAY.equalsIgnoreCase(paymentType)) {
                deleteAutoPay();
            }
            if (PP_SMARTPAY.equalsIgnoreCase(paymentType)) {
                deleteSmartPay();
            }
        }
    }

    /**
     * Runs only while enrolled, with a transaction ID and a current card. On success the server
     * payload is not used: the local response is marked not enrolled and handleViews rebuilds from
     * it. An error only hides the progress dialog and leaves the panel as it was.
     */
    private void deleteAutoPay() {
        if (paymentPrefResponse.getAutoPayBean().getTransId() != null && paymentPrefResponse.isAutoPayEnrolled() && currentCard != null) {
            showProgressDialog();
            MCPAppManager.getServiceManager().getService(PaymentPrefService.class).
                    deleteAutoPay(currentCard.getCardReferenceNo(), paymentPrefResponse.getAutoPayBean().getTransId())
                    .enqueue(new RetrofitCallback<ServerResponse<PaymentPrefResponse>>(activity) {

                        @Override
                        protected void onError(ResponseCodes responseCode) {
                            super.onError(responseCode);
                            hideProgressDialog();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<PaymentPrefResponse> response) {
                            hideProgressDialog();
                            ((ContainerWidget) paymentPrefPAutoPayInfo.getWidgetView()).clearChildVC();
                            ((ContainerWidget) paymentPrefSmartPayInfo.getWidgetView()).clearChildVC();
                            paymentPrefResponse.setAutoPayEnrolled(false);
                            handleViews(paymentPrefResponse);
                        }
                    });
        }
    }

    /**
     * Same flow as deleteAutoPay, sending the SmartPay transaction ID through the deleteAutoPay
     * service call and clearing the SmartPay enrolled flag on success.
     */
    private void deleteSmartPay() {
        if (paymentPrefResponse.getSmartPayBean().getTransId() != null && paymentPrefResponse.isSmartPayEnrolled() && currentCard != null) {
            showProgressDialog();
            MCPAppManager.getServiceManager().getService(PaymentPrefService.class).
                    deleteAutoPay(currentCard.getCardReferenceNo(), paymentPrefResponse.getSmartPayBean().getTransId())
                    .enqueue(new RetrofitCallback<ServerResponse<PaymentPrefResponse>>(activity) {

                        @Override
                        protected void onError(ResponseCodes responseCode) {
                            super.onError(responseCode);
                            hideProgressDialog();
                        }

                        @Override
                        protected void onSuccess(ServerResponse<PaymentPrefResponse> response) {
                            hideProgressDialog();
                            ((ContainerWidget) paymentPrefPAutoPayInfo.getWidgetView()).clearChildVC();
                            ((ContainerWidget) paymentPrefSmartPayInfo.getWidgetView()).clearChildVC();
                            paymentPrefResponse.setSmartPayEnrolled(false);
                            handleViews(paymentPrefResponse);
                        }
                    });
        }
    }

    // region posting preferences

    private void setPostingPrefListener() {
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnSetupPosting)).getWidgetView()).
                setTouchListener(view -> gotoPaymentPreferencesPosting("N"));
    }

    /**
     * Binds the edit button to open the posting screen with EditMode "Y"; the setup button bound
     * in setPostingPrefListener passes "N".
     */
    private void setPostingPrefInfoListener() {
        ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnEditPref)).getWidgetView()).
                setTouchListener(view -> gotoPaymentPreferencesPosting("Y"));
    }

    /**
     * Builds the priority list only when the view model's filtered list for the current card is
     * not empty. The list starts hidden with the show-more button visible, and a null or empty
     * list leaves the button hidden as handleViews set it.
     */
    private void setPriorityView() {
        RecyclerView rvList = contentView.findViewById(R.id.rvPriority);
        List<CardDao> cardList = prefViewModel.getFilteredList(paymentPrefResponse.getPriorityDistributionList(), currentCard);
        if (cardList != null && !cardList.isEmpty()) {
            showMoreView.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            rvList.addItemDecoration(new SimpleDividerItemDecoration(activity, com.i2c.mobile.R.drawable.line_divider_padded));
            rvList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            PostingPreferencesPriortyAdapter postingPreferencesPriortyAdapter = new PostingPreferencesPriortyAdapter(
                    activity, appWidgetsProperties, cardList);
            rvList.setAdapter(postingPreferencesPriortyAdapter);

            // Toggles the priority list between collapsed and expanded
            showMoreView.setTouchListener(v -> {
                // In ACTIVE_STATE a tap shows the list and moves the button to SELECTED_STATE. In
                // state 1 a tap hides it and goes back to ACTIVE_STATE; any other state is
                // ignored.
                if (showMoreView.getCurrentState() == ButtonWidget.ACTIVE_STATE) {
                    showMoreView.setButtonState(ButtonWidget.SELECTED_STATE);
                    rvList.setVisibility(View.VISIBLE);
                } else if (1 == showMoreView.getCurrentState()) {
                    showMoreView.setButtonState(ButtonWidget.ACTIVE_STATE);
                    rvList.setVisibility(View.GONE);
                }
            });
        }
    }

    // endregion
}
