/*
 * Renders a payment card into a container view and keeps its labels, images and accessibility text
 * in step with a map of card values. Callers fill a CardVCUtilConfiguration (fragment, container,
 * card values usually built from a CardDao by buildCardDataMap, view-controller id) and call
 * renderCard, or one of the deprecated wrappers that build the same configuration. renderCardView
 * resolves the view-controller id, picks a layout, loads that id's widget properties, copies the
 * card values into the CacheManager, inflates and fills the layout, then swaps it into the
 * container. renderCard then pushes the scroll view below the card once layout has run.
 * updateCardView refreshes the fields of a card view that is already shown.
 */
package com.i2c.mcpcc.vcwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.i2c.mcpcc.base.BaseModel;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.layout.CardViewType;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.enums.CardStatusConfigs;
import com.i2c.mobile.base.enums.CardType;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Utility class for rendering card views dynamically with different configurations
 */
public final class CardVCUtil {


    /**
     * Configuration class for card view rendering parameters
     */
    public static class CardVCUtilConfiguration extends BaseModel {
        /**
         * The fragment supplies the context for inflation and messages, the view-controller
         * property lookup and the dashboard menu item used to count picker cards.
         */
        private BaseFragment baseFragment;
        private ViewGroup cardContainerView;
        /**
         * Card values keyed as in buildCardDataMap ("card.balance", "currency_code",
         * "cardReferenceNo" and so on); null means no card, which drives the no-card message path
         * for the backup card pickers.
         */
        private Map<String, String> cardData;
        /**
         * View-controller id; renderCardView may fill it from the fragment property and append the
         * design suffix to it, so after rendering it can differ from what the caller set.
         */
        private String cardVcId;
        /**
         * When true the multiple-card picker layout is used and the per-card fields are not
         * filled.
         */
        private boolean multiCardView;
        /**
         * Read only by renderCard, which places this view just below the rendered card.
         */
        private View scrollView;
        /**
         * Lets the picker arrow be forced visible when more than one picker card exists.
         */
        private boolean showPickerArrowInInfoView;

        public CardVCUtilConfiguration() {
        }

        /**
         * Keeps the given map itself; the map-based wrappers and updateCardView reach this
         * overload through the outer class.
         */
        private void setCardData(Map<String, String> cardData) {
            this.cardData = cardData;
        }

        // Getters
        public BaseFragment getBaseFragment() {
            return baseFragment;
        }

        public ViewGroup getCardContainerView() {
            return cardContainerView;
        }

        public Map<String, String> getCardData() {
            return cardData;
        }

        public String getCardVcId() {
            return cardVcId;
        }

        public View getScrollView() {
            return scrollView;
        }

        public boolean isMultiCardView() {
            return multiCardView;
        }

        public boolean isShowPickerArrowInInfoView() {
            return showPickerArrowInInfoView;
        }

        // Setters
        public void setBaseFragment(BaseFragment baseFragment) {
            this.baseFragment = baseFragment;
        }

        public void setCardContainerView(ViewGroup cardContainerView) {
            this.cardContainerView = cardContainerView;
        }

        public void setCardVcId(String cardVcId) {
            this.cardVcId = cardVcId;
        }

        public void setMultiCardView(boolean multiCardView) {
            this.multiCardView = multiCardView;
        }


        public void setScrollView(View scrollView) {
            this.scrollView = scrollView;
        }

        public void setShowPickerArrowInInfoView(boolean showPickerArrowInInfoView) {
            this.showPickerArrowInInfoView = showPickerArrowInInfoView;
        }


        /**
         * Converts the card into its string map; a null card gives an empty map rather than null.
         */
        public void setCardData(CardDao card) {
            this.cardData = buildCardDataMap(card);
        }
    }
    
    /**
     * Main method to render card view with configuration
     */
    private static void renderCardView(CardVCUtilConfiguration config) {

        // A view-controller id stored on the fragment is used only when the caller left cardVcId
        // null or empty.
        String cardViewVcId = MCPMethods.getViewControllerProperty(config.getBaseFragment(), "card_view_vc_id");
        if (BaseMethods.isNullOrEmptyString(config.cardVcId) && !BaseMethods.isNullOrEmptyString(cardViewVcId)) {
            config.setCardVcId(cardViewVcId);
        }

        // The layout is looked up before the design suffix is appended, so it comes from the plain
        // id: with id "CardInfoView" and suffix "V2", the layout is found for "CardInfoView" while
        // properties and later checks use "CardInfoViewV2".
        int cardViewId = config.isMultiCardView() ?
                CardViewType.lookupLayoutId(CardViewType.MultipleCardPickerView.getClassName())
                : CardViewType.lookupLayoutId(config.getCardVcId());

        String cardPickerDesignType = Methods.getAppProperty("card_picker_design_type");
        // The endsWith test keeps the suffix from being added twice when the same configuration is
        // rendered again.
        if (!BaseMethods.isNullOrEmptyString(cardPickerDesignType) && config.getCardVcId() != null
                && !config.getCardVcId().endsWith(cardPickerDesignType)) {
          config.setCardVcId(config.getCardVcId() + cardPickerDesignType);
        }
        // Empty when no design type is set, so the picker-id comparisons below then use the bare
        // names.
        String designSuffix = BaseMethods.isNullOrEmptyString(cardPickerDesignType) ? "" : cardPickerDesignType;
        
        // Widget properties are keyed by the suffixed id, matching the id the card is tagged with
        // at the end.
        Map<String, Map<String, String>> vcPropertyMap = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait(config.getCardVcId());
        
        // Each card value is stored as widget data in the CacheManager before the layout is
        // inflated and its properties assigned.
        if (config.getCardData() != null) {
            for (Map.Entry<String, String> cardNode : config.getCardData().entrySet()) {
                CacheManager.getInstance().addWidgetData(cardNode.getKey(), cardNode.getValue());
            }
        }

        // Without a context nothing is inflated and the container keeps its current contents.
        if (config.getBaseFragment().getContext() != null) {
            LayoutInflater inflater = LayoutInflater.from(config.getBaseFragment().getContext());
            // Inflated with no parent; the view is attached to the container further down, after
            // its fields are filled.
            ViewGroup cardView = (ViewGroup) inflater.inflate(cardViewId, null);

            // Setting properties for widgets
            BaseMethods.assignWidgetProperties(cardView, vcPropertyMap, config.getBaseFragment());

            // In right-to-left locales the two card-number labels are right-aligned; the
            // instanceof checks skip layouts whose widget at that id is not a label.
            if (AppManager.getCacheManager().getLocaleRTL()) {
                BaseWidgetView balanceLabel = cardView.findViewById(R.id.tvSelectedCardNumber);
                BaseWidgetView cardNumber = cardView.findViewById(R.id.tvCardNumber);
                if (balanceLabel != null && balanceLabel.getWidgetView() instanceof LabelWidget) {
                    ((LabelWidget) balanceLabel.getWidgetView()).setTextDirection(3);
                    ((LabelWidget) balanceLabel.getWidgetView()).setGravity(String.valueOf(Gravity.RIGHT));
                }
                if (cardNumber != null && cardNumber.getWidgetView() instanceof LabelWidget) {
                    ((LabelWidget) cardNumber.getWidgetView()).setTextDirection(3);
                    ((LabelWidget) cardNumber.getWidgetView()).setGravity(String.valueOf(Gravity.RIGHT));
                }
            }

            // The multi-card picker shows no single card, so status, network, program, holder and
            // balance are filled only for single-card layouts.
            if (!config.isMultiCardView()) {
                // Setting the values in the fields
                setCardStatus(cardView, config.getCardData());
                setCardNetworkImage(cardView, config.getCardData());
                setCardProgramId(cardView, config.getCardData());
                setCardHolderName(cardView, config.getCardData(), config.getCardVcId());

                if (isDesignV2(config.getCardVcId()))
                    setBalanceText(cardView, config.getCardData(), config.getCardVcId());

                // These two picker ids are compared with the design suffix included, so they match
                // whether or not card_picker_design_type is set.
                if (("PriAsBackupCardPicker" + designSuffix).equalsIgnoreCase(config.getCardVcId())
                        || ("PriAsBackupWhiteCardPicker" + designSuffix).equalsIgnoreCase(config.getCardVcId())) {
                    // show message if no card selected
                    if (config.getCardData() == null) {
                        // The message path runs asynchronously on its own executor and writes into
                        // the card attached to the container.
                        showSelectedCardMessage(config);
                    } else {
                        // A non-null but empty map (as built from a null CardDao) lands here, and
                        // setSelectedCardText then writes nothing because the holder name is
                        // missing.
                        setSelectedCardText(cardView, config.getCardData());
                    }
                }
            }

            // The arrow is looked up only when the found view is a BaseWidgetView; its widget view
            // is then assumed to be an ImageWidget.
            ImageWidget imgArrow = null;
            if (cardView.findViewById(R.id.imgMoreCards) instanceof BaseWidgetView) {
                imgArrow = (ImageWidget) ((BaseWidgetView) cardView.findViewById(R.id.imgMoreCards)).getWidgetView();
            }
            
            if (imgArrow != null) {
                // With exactly one picker card the arrow is hidden; otherwise it is made visible
                // only when the configuration asks for it, and left as the properties set it in
                // all other cases.
                if (MCPMethods.countPickerCards("", config.baseFragment.getDashboardMenuItem(), "", true) == 1) {
                    imgArrow.setVisibility(View.GONE);
                } else if (config.isShowPickerArrowInInfoView()) {
                    imgArrow.setVisibility(View.VISIBLE);
                }

            }
            
            // Clearing first keeps a single card in the container across repeated renders.
            config.getCardContainerView().removeAllViews();
            config.getCardContainerView().addView(cardView);
            
            if (config.getCardData() != null) {
                // The card's reference number becomes a tag suffix on the card-number widget, when
                // present.
                setCardReferenceTag(cardView, config.getCardData().get("cardReferenceNo"));
            }
            
            // Set content description
            setCardContentDescription(config.getCardContainerView(), config);
            // Tagged with the final id, for example "Card:CardInfoViewV2" when the suffix was
            // appended.
            cardView.setTag("Card:" + config.getCardVcId());
        }
    }



    /**
     * Places the given view so its top sits at the card's visible bottom edge; nothing happens
     * unless the container wraps a ContainerWidget and the view is non-null.
     */
    private static void alignViewToCardBottom(final BaseWidgetView container, View view) {
        if (container != null && container.getWidgetView() instanceof ContainerWidget) {
            if (view != null) {
                // Heights are only known after layout, so the margin is set in a global layout
                // callback rather than immediately.
                container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // gets called after layout has been done but before display
                        // we can safely get view's height here and remove layout listener
                        ContainerWidget containerWidget = (ContainerWidget) container.getWidgetView();
                        // The view's layout params must be margin params; only the top margin
                        // changes, to the container height minus the shadow padding below the
                        // card, e.g. 600 px tall with 20 px of shadow gives a top margin of 580
                        // px.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                        params.setMargins(params.leftMargin,
                                container.getHeight() - containerWidget.getShadowDrawablePaddingBottom(),
                                params.rightMargin, params.bottomMargin);
                        view.setLayoutParams(params);
                        // The listener removes itself, so the margin is set once per call, not on
                        // every later layout pass.
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    /**
     * Main method to render card with basic data - Deprecated in favor of CardVCUtilConfiguration object
     */
    @Deprecated
    public static void renderCardWithData(ViewGroup cardContainerView, int layoutId, Map<String, String> cardData,
                                          BaseFragment baseFragment, String cardVcId) {
        // Builds a configuration with the map as given and renders it without any scroll-view
        // alignment.
        CardVCUtilConfiguration config = new CardVCUtilConfiguration();
        config.setCardContainerView(cardContainerView);
        config.setCardData(cardData);
        config.setBaseFragment(baseFragment);
        config.setCardVcId(cardVcId);
        renderCardView(config);
    }
    
    /**
     * Method to render card from CardDao - Deprecated in favor of CardVCUtilConfiguration object
     */
    @Deprecated
    public static void renderCardFromDao(CardDao card, ViewGroup cardContainerView, int layoutId,
                                         BaseFragment baseFragment, String cardVcId) {
        // Same as the map-based wrapper, but converts the CardDao first, so a null card renders
        // with an empty map.
        CardVCUtilConfiguration config = new CardVCUtilConfiguration();
        config.setCardContainerView(cardContainerView);
        config.setCardData(card);
        config.setBaseFragment(baseFragment);
        config.setCardVcId(cardVcId);
        renderCardView(config);
    }
    
    /**
     * Method to render card with scroll alignment - Deprecated in favor of CardVCUtilConfiguration object
     */
    @Deprecated
    public static void renderCardFromDaoWithView(CardDao card, ViewGroup cardContainerView, int layoutId,
                                                 BaseFragment baseFragment, String cardVcId,  View scrollContainerView) {
        // Renders from the CardDao, then aligns the passed scroll view directly instead of storing
        // it in the configuration.
        CardVCUtilConfiguration config = new CardVCUtilConfiguration();
        config.setCardContainerView(cardContainerView);
        config.setCardData(card);
        config.setBaseFragment(baseFragment);
        config.setCardVcId(cardVcId);
        renderCardView(config);
        // bgCardView is searched inside the container, so it is only found once renderCardView has
        // attached the inflated card.
        final BaseWidgetView cardRootView = cardContainerView.findViewById(R.id.bgCardView);
        alignViewToCardBottom(cardRootView, scrollContainerView);
    }

    /**
     * Preferred entry point: renders, then aligns the configured scroll view under the card's root
     * background view.
     */
    public static void renderCard(CardVCUtilConfiguration config) {
        renderCardView(config);
        if (config.getCardContainerView() != null) {
            final BaseWidgetView cardRootView = config.getCardContainerView().findViewById(R.id.bgCardView);
            alignViewToCardBottom(cardRootView, config.getScrollView());
        }
    }
    
    /**
     * Build card data map from CardDao object
     */
    public static Map<String, String> buildCardDataMap(CardDao card) {
        // ConcurrentHashMap rejects null values, so every null or empty field is stored as "" (the
        // balance as "0"), and every key is present whenever the card is non-null.
        Map<String, String> cardData = new ConcurrentHashMap<>();
        
        if (card != null) {
            cardData.put("card.fullMaskedCardNo", BaseMethods.isNullOrEmptyString(card.getFullMaskedCardNo()) ? "" : card.getFullMaskedCardNo());
            cardData.put("card.statusAbrv", BaseMethods.isNullOrEmptyString(card.getCardStatusAbrv()) ? "" : card.getCardStatusAbrv());
            cardData.put("card.status", BaseMethods.isNullOrEmptyString(card.getStatusCode()) ? "" : card.getStatusCode());
            cardData.put("card.fullName", BaseMethods.isNullOrEmptyString(card.getFullName()) ? "" : card.getFullName());
            cardData.put("card.cardHolderName", BaseMethods.isNullOrEmptyString(card.getCardHolderName()) ? "" : card.getCardHolderName());
            // The balance comes from Methods.getBalanceToShow rather than a plain getter, and an
            // empty result shows as "0".
            cardData.put("card.balance", BaseMethods.isNullOrEmptyString(Methods.getBalanceToShow(card)) ? "0" : Methods.getBalanceToShow(card));
            cardData.put("currency_code", BaseMethods.isNullOrEmptyString(card.getCurrencyCode()) ? "" : card.getCurrencyCode());
            cardData.put("currency_symbol", BaseMethods.isNullOrEmptyString(card.getCurrencySymbol()) ? "" : card.getCurrencySymbol());
            cardData.put("card.maskedCardNo", BaseMethods.isNullOrEmptyString(card.getMaskedCardNo()) ? "" : card.getMaskedCardNo());
            // The "card.cardPrgId" key holds the card's program name.
            cardData.put("card.cardPrgId", BaseMethods.isNullOrEmptyString(card.getCardProgrameName()) ? "" : card.getCardProgrameName());
            cardData.put("cardReferenceNo", BaseMethods.isNullOrEmptyString(card.getCardReferenceNo()) ? "": card.getCardReferenceNo());
        }
        
        return cardData;
    }

    /**
     * A widget counts as visible only when it exists, its IS_VISIBLE property is configured and
     * that value is "1"; an unconfigured property counts as not visible.
     */
    private static boolean isWidgetVisible(BaseWidgetView balanceLabel) {
        return balanceLabel != null && balanceLabel.getWidgetView() != null
                && balanceLabel.getWidgetView().isPropertyConfigured(PropertyId.IS_VISIBLE.getPropertyId())
                && "1".equalsIgnoreCase(balanceLabel.getWidgetView().getPropertyValue(PropertyId.IS_VISIBLE.getPropertyId()));
    }

    /**
     * Because && binds tighter than ||, this is true when the app's design type is "V2" or when
     * the id itself ends in "V2", e.g. design type "V3" with id "CardInfoViewV2" still gives true.
     */
    private static boolean isDesignV2(String cardVcId) {
        return !BaseMethods.isNullOrEmptyString(Methods.getAppProperty("card_picker_design_type")) && "V2".equalsIgnoreCase(BaseMethods.getAppProperty("card_picker_design_type")) || (!BaseMethods.isNullOrEmptyString(cardVcId) && cardVcId.endsWith("V2"));
    }

    /**
     * Update card view with new data
     */
    public static void updateCardView(ViewGroup cardView, Map<String, String> cardData) {
        // setMaskedCardNumber reads cardData without a null check, so cardData must be non-null
        // whenever the view has a tvCardNumber widget.
        setMaskedCardNumber(cardView, cardData);
        setBalanceText(cardView, cardData, null);
        setCardHolderName(cardView, cardData, null);
        setCardStatus(cardView, cardData);
        setCardNetworkImage(cardView, cardData);
        if (cardData != null) {
            setCardReferenceTag(cardView, cardData.get("cardReferenceNo"));
        }
        
        // Update content description after all fields are set
        CardVCUtilConfiguration config = new CardVCUtilConfiguration();
        config.setCardData(cardData);
        setCardContentDescription(cardView, config);
    }
    
    /**
     * Show message for no card selected
     */
    public static void showSelectedCardMessage(CardVCUtilConfiguration config) {
        // Runs only with a context; otherwise no message is shown.
        if (config.getBaseFragment().getContext() != null) {
            // A new single-thread executor is made per call, and the database reads run on it away
            // from the main thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                Map cardPropertyMap = RoomDataBaseUtil.Companion.getVcPropertiesMap(config.getCardVcId());
                String messageText = RoomDataBaseUtil.Companion.getMessageText("11093");


                // The UI work is posted to the main looper; when rendering runs on the main
                // thread, the post runs after renderCardView returns, so the card is already in
                // the container.
                handler.post(() -> {
                    // Runs on the main thread
                    // The message is written into the card already attached to the container.
                    ViewGroup cardView = config.getCardContainerView();
                    // Properties are applied to the container, which reaches the attached card's
                    // widgets by search, and the label is then assumed to be a LabelWidget.
                    BaseMethods.assignWidgetProperties(cardView, cardPropertyMap, config.getBaseFragment());

                    BaseWidgetView cardNumber = cardView.findViewById(R.id.tvSelectedCardNumber);

                    if (cardNumber != null && cardNumber.getWidgetView() != null) {
                        ((LabelWidget) cardNumber.getWidgetView()).setText(messageText);
                    }
                });
            });
        }

    }

    /**
     * Nothing happens unless the view has a balance label and the map holds "card.balance";
     * currency code and symbol may be absent and are passed as null.
     */
    private static void setBalanceText(ViewGroup cardView, Map<String, String> cardData, String cardVcId) {
        if (cardView.findViewById(R.id.tvCardBalance) != null && cardData != null && cardData.containsKey("card.balance")) {
            ((LabelWidget) ((BaseWidgetView) cardView.findViewById(R.id.tvCardBalance)).getWidgetView()).setAmountText(
                    cardData.get("currency_code"), cardData.get("currency_symbol"), cardData.get("card.balance"));
            // V2 designs additionally apply the amount theme, passing symbol first and code
            // second.
            if (isDesignV2(cardVcId))
                ((LabelWidget) ((BaseWidgetView) cardView.findViewById(R.id.tvCardBalance)).getWidgetView()).applyAmountTheme(
                        cardData.get("currency_symbol"), cardData.get("currency_code"));
        }
    }

    /**
     * Build content description for accessibility
     */
    private static void setCardContentDescription(ViewGroup cardView, CardVCUtilConfiguration config) {
        StringBuilder contentDescription = new StringBuilder();
        // The fragment's context is preferred, the card view's is the fallback, and without either
        // no description is set.
        Context context = null;
        if (config != null && config.baseFragment != null && config.baseFragment.getContext() != null) {
            context = config.baseFragment.getContext();
        }
        if (context == null) {
            context = cardView.getContext();
        }
        if (context == null) return; // cannot localize without context/resources

        ImageWidget imArrowPicker = null;
        if (cardView != null && cardView.findViewById(R.id.imgMoreCards) instanceof BaseWidgetView) {
            imArrowPicker = (ImageWidget) ((BaseWidgetView) cardView.findViewById(R.id.imgMoreCards)).getWidgetView();
        }

        // Card values take precedence: even a multi-card view gets the per-card description when
        // the map is non-null.
        if (cardView != null && config != null && config.getCardData() != null) {
            Map<String, String> cardDataMap = config.getCardData();

            cardView.setFocusable(true);
            cardView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            BaseWidgetView selectedNo = cardView.findViewById(R.id.tvSelectedCardNumber);
            BaseWidgetView cardNumber = cardView.findViewById(R.id.tvCardNumber);
            BaseWidgetView lblBalance = cardView.findViewById(R.id.tvBalanceLabel);

            String cardHolderName = cardDataMap.get("card.cardHolderName");
            String fullName = cardDataMap.get("card.fullName");
            String fullMaskedCardNo = cardDataMap.get("card.fullMaskedCardNo");
            String maskedCardNo = cardDataMap.get("card.maskedCardNo");
            String formattedCardNo = "";
            String cardNoDesc = "";

            // Child labels are hidden from accessibility so screen readers announce only the
            // combined description on the card itself.
            if (selectedNo != null) selectedNo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            if (cardNumber != null) cardNumber.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            if (lblBalance != null) lblBalance.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            // During renderCardView the id here already carries any design suffix, so these
            // exact-name checks see the suffixed id.
            if ("CardInfoBalanceView".equalsIgnoreCase(config.getCardVcId())) {
                cardHolderName = fullName != null ? fullName : "";
            } else {
                cardHolderName = cardHolderName != null ? cardHolderName : "";
            }

            String cardStatus = cardDataMap.get("card.statusAbrv");
            // Prefers the full masked number, then the short one; e.g. "4111 **** **** 1234"
            // yields "1234", which is passed through getSeparatedDigits, and its first character
            // "4" goes to getCardNetworkName. Strings shorter than four characters are used whole.
            fullMaskedCardNo = fullMaskedCardNo != null ? fullMaskedCardNo : (maskedCardNo != null ? maskedCardNo : "");
            if (!BaseMethods.isNullOrEmptyString(fullMaskedCardNo)) {
                formattedCardNo = fullMaskedCardNo.length() >= 4 ? fullMaskedCardNo.substring(fullMaskedCardNo.length() - 4) : fullMaskedCardNo;
                formattedCardNo = BaseMethods.getSeparatedDigits(formattedCardNo);
                cardNoDesc = CardType.getCardNetworkName(String.valueOf(fullMaskedCardNo.charAt(0)));
            }
            String cardPrgId = cardDataMap.get("card.cardPrgId");

            if ("PreActiveCardView".equalsIgnoreCase(config.getCardVcId()) && !BaseMethods.isNullOrEmptyString(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId()))) {
                contentDescription.append(BaseMethods.getAppProperty(PropertyId.APP_LOGO_DESCRIPTION.getPropertyId())).append(". ");
            }

            // The picker phrase is read with its first space removed.
            if (!"CardInfoView".equalsIgnoreCase(config.getCardVcId()) && imArrowPicker != null && imArrowPicker.getVisibility() == View.VISIBLE) {
                contentDescription.append(BaseMethods.getMessages(context, "13084").replaceFirst(" ", "")).append(". ");
            }
            if (!BaseMethods.isNullOrEmptyString(cardHolderName)) {
                contentDescription.append(BaseMethods.getMessages(context, "13078")).append(' ').append(cardHolderName.trim()).append(". ");
            }
            if (!BaseMethods.isNullOrEmptyString(cardStatus)) {
                BaseWidgetView cardStatusView = cardView.findViewById(R.id.tvCardStatus);
                if (isWidgetVisible(cardStatusView)) {
                    contentDescription.append(BaseMethods.getMessages(context, "13079")).append(' ').append(cardStatus.trim()).append(". ");
                }
            }
            if (!BaseMethods.isNullOrEmptyString(formattedCardNo)) {
                BaseWidgetView cardNumberText = cardView.findViewById(R.id.tvCardNumber);
                if (isWidgetVisible(cardNumberText)) {
                    contentDescription.append(BaseMethods.getMessages(context, "13080")).append(' ').append(formattedCardNo.trim()).append(". ");
                }
            }
            if (!BaseMethods.isNullOrEmptyString(cardNoDesc)) {
                BaseWidgetView cardNetworkImage = cardView.findViewById(R.id.imgCardNetwork);
                if (isWidgetVisible(cardNetworkImage)) {
                    contentDescription.append(BaseMethods.getMessages(context, "11793")).append(' ').append(cardNoDesc.trim()).append(". ");
                }
            }
            BaseWidgetView cardNoWidget = cardView.findViewById(R.id.tvCardPrgId);
            // Unlike status, number and network, the program needs only the widget to exist, not
            // to be visible.
            if (!BaseMethods.isNullOrEmptyString(cardPrgId) && cardNoWidget != null) {
                contentDescription.append(BaseMethods.getMessages(context, "11951")).append(' ').append(cardPrgId.trim()).append(". ");
            }
            // Maps from buildCardDataMap always hold all three keys, so for them this depends only
            // on the balance label being present.
            if (cardView.findViewById(R.id.tvCardBalance) != null && cardDataMap.containsKey("currency_code") && cardDataMap.containsKey("currency_symbol") && cardDataMap.containsKey("card.balance")) {
                String currencyCode = BaseMethods.getSeparatedDigits(cardDataMap.get("currency_code"));
                contentDescription.append(BaseMethods.getMessages(context, "10088")).append(' ')
                        .append(cardDataMap.get("currency_symbol"))
                        .append(cardDataMap.get("card.balance"))
                        .append(' ').append(currencyCode.trim()).append(". ");
                cardView.findViewById(R.id.tvCardBalance).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
            // The double-tap hint is added only when the arrow is actually visible, matching the
            // picker phrase above.
            if (!"CardInfoView".equalsIgnoreCase(config.getCardVcId()) && imArrowPicker != null && imArrowPicker.getVisibility() == View.VISIBLE) {
                BaseMethods.setDoubleTapMessage(cardView, BaseMethods.getMessages(context, "13317"));
            }
            cardView.setContentDescription(contentDescription.toString());
        } else if (cardView != null && config != null && config.isMultiCardView()) {
            contentDescription.append(BaseMethods.getMessages(context, "13319"));
            if (imArrowPicker != null && imArrowPicker.getVisibility() == View.VISIBLE) {
                BaseMethods.setDoubleTapMessage(cardView, BaseMethods.getMessages(context, "13318"));
            }
            cardView.setContentDescription(contentDescription.toString());
        }
    }
    
    /**
     * Set card holder name
     */
    private static void setCardHolderName(ViewGroup cardView, Map<String, String> cardData, String cardVcId) {
        BaseWidgetView cardHolderName = cardView.findViewById(R.id.tvCardHolderName);
        if (cardHolderName != null) {
            cardHolderName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        // This id shows the full name; every other id, including null, shows
        // "card.cardHolderName".
        if ("CardInfoBalanceView".equalsIgnoreCase(cardVcId)) {
            if (cardHolderName != null && cardData != null) {
                String name = cardData.get("card.fullName");
                if (name != null) {
                    ((LabelWidget) cardHolderName.getWidgetView()).setText(name);
                }
            }
        } else {
            if (cardHolderName != null && cardData != null) {
                String name = cardData.get("card.cardHolderName");
                if (name != null) {
                    ((LabelWidget) cardHolderName.getWidgetView()).setText(name);
                }
            }
        }
    }
    
    /**
     * Set card network image
     */
    private static void setCardNetworkImage(ViewGroup cardView, Map<String, String> cardData) {
        BaseWidgetView cardNetwork = cardView.findViewById(R.id.imgCardNetwork);
        if (cardNetwork != null && cardNetwork.getWidgetView() != null && cardData != null) {
            String maskedCardNo = cardData.get("card.fullMaskedCardNo");
            if (!BaseMethods.isNullOrEmptyString(maskedCardNo)) {
                int cardImage = CardType.getResIdforCardPicker(BaseMethods.getCardNetworkId(maskedCardNo), true);
                if (cardImage > 0) {
                    ((ImageWidget) cardNetwork.getWidgetView()).setImageResource(cardImage);
                }
            }
        }
    }
    
    /**
     * Set card reference tag
     */
    private static void setCardReferenceTag(ViewGroup cardView, String cardReferenceNo) {
        if (cardView.findViewById(R.id.tvCardNumber) != null && !BaseMethods.isNullOrEmptyString(cardReferenceNo)) {
            ((BaseWidgetView) cardView.findViewById(R.id.tvCardNumber)).getWidgetView().setTagSuffix(cardReferenceNo);
        }
    }
    
    /**
     * Set masked card number
     */
    private static void setMaskedCardNumber(ViewGroup cardView, Map<String, String> cardData) {
        if (cardView.findViewById(R.id.tvCardNumber) == null) return;

        if (isDesignV2(null))
            ((LabelWidget) ((BaseWidgetView) cardView.findViewById(R.id.tvCardNumber)).getWidgetView()).setText(cardData.get("card.maskedCardNo"));
        else
            ((LabelWidget) ((BaseWidgetView) cardView.findViewById(R.id.tvCardNumber)).getWidgetView()).setText(cardData.get("card.fullMaskedCardNo"));
    }
    
    /**
     * Set card program ID
     */
    private static void setCardProgramId(ViewGroup cardView, Map<String, String> cardData) {
        BaseWidgetView cardProgramId = cardView.findViewById(R.id.tvCardPrgId);
        if (cardProgramId != null && cardData != null) {
            String programId = cardData.get("card.cardPrgId");
            if (programId != null) {
                ((LabelWidget) cardProgramId.getWidgetView()).setSpannableText(programId);
            }
            cardProgramId.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }
    
    /**
     * Set card status
     */
    private static void setCardStatus(ViewGroup cardView, Map<String, String> cardData) {
        BaseWidgetView cardStatus = cardView.findViewById(R.id.tvCardStatus);
        if (cardStatus != null && cardStatus.getWidgetView() != null) {
            cardStatus.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            cardStatus.getWidgetView().setPadding(
                BaseMethods.dpToPx(16),
                BaseMethods.dpToPx(4),
                BaseMethods.dpToPx(16),
                BaseMethods.dpToPx(4)
            );
            
            // Text and background are set only when the widget has a SOURCE property: the shape
            // comes from the status code, the text from its abbreviation.
            if (cardData != null && cardStatus.getWidgetView().isPropertyConfigured(PropertyId.SOURCE.getPropertyId())) {
                GradientDrawable drawable = CardStatusConfigs.getStatusShape(cardData.get("card.status"));
                String statusCode = cardData.get("card.statusAbrv");
                cardStatus.getWidgetView().setBackground(drawable);
                ((LabelWidget) cardStatus.getWidgetView()).setText(statusCode);
            }
        }
    }
    
    /**
     * Set selected card text
     */
    private static void setSelectedCardText(ViewGroup cardView, Map<String, String> cardData) {
        BaseWidgetView selectedCardNumber = cardView.findViewById(R.id.tvSelectedCardNumber);
        if (selectedCardNumber != null && selectedCardNumber.getWidgetView() != null && cardData != null) {
            String maskedCardNo = cardData.get("card.fullMaskedCardNo");
            String cardHolderName = cardData.get("card.cardHolderName");
            
            if (!BaseMethods.isNullOrEmptyString(cardHolderName)) {
                StringBuilder builder = new StringBuilder(cardHolderName);
                if (!BaseMethods.isNullOrEmptyString(maskedCardNo)) {
                    String maskedCardNoFormatted = maskedCardNo.replaceAll(" ", "");
                    String currencyCode = cardData.get("currency_code");
                    // A masked number of five characters or fewer is appended whole, without the
                    // two trailing spaces.
                    builder.append(maskedCardNoFormatted.length() > 5 ? maskedCardNoFormatted.substring(maskedCardNoFormatted.length() - 5) + "  " : maskedCardNoFormatted);
                    builder.append(currencyCode != null ? currencyCode : "");
                }
                ((LabelWidget) selectedCardNumber.getWidgetView()).setText(builder.toString());
            }
        }
    }
}
