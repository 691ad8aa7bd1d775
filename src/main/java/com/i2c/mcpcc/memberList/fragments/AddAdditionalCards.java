/*
 * Lets the user pick, from a swipeable carousel, the card program for a new additional card tied
 * to the currently selected card. The selected card is read from shared module data and drawn
 * through CardVCUtil. Programs come from the shared "cardProgramList" or, failing that, from a
 * server call keyed by the card reference number. Each page selection stores the program in shared
 * data and refreshes the name label and design image. Continue fetches that program's card fields
 * and uses them to add or remove the phone-info and cards-list screens before moving to the next
 * screen.
 */
package com.i2c.mcpcc.memberList.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.additionalcard.api.AdditionalCardApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.memberList.adapters.AddAdditionalCardsPagerAdapter;
import com.i2c.mcpcc.memberList.responses.CardConfigs;
import com.i2c.mcpcc.memberList.responses.CardProgram;
import com.i2c.mcpcc.memberList.responses.CardProgramsRes;
import com.i2c.mcpcc.memberList.responses.SuppCardInfoField;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ProcGroup;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.Carousel.CarouselTransformerWithSpace;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.customview.AnimateViewPager;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AddAdditionalCards extends MCPBaseFragment {
    /**
     * Keys under which values are read from and written to the module container's shared data.
     */
    private static final String IS_MASK = "isMask";
    public static final String SUPPLEMENTARY_CARDS_RESP = "SUPPLEMENTARY_CARDS_RESP";
    private static final String SELECTED_CARD_PROGRAM = "selectedCardProgram";
    private static final String SELECTED_CARD = "selectedCard";
    /**
     * Page positions index into this list, so it must be the same list that setViewPager handed to
     * the adapter; it is replaced by the shared list or by the server response.
     */
    private List<CardProgram> cardPrograms = new ArrayList<>();
    private CardProgram selectedCardProgram;
    private CardDao selectedCard;
    private CardVCUtil.CardVCUtilConfiguration cardVCUtilConfig;
    private SuppCardInfoField supplementaryCardsInfo = null;
    private AnimateViewPager additionalCardsPager;
    private AddAdditionalCardsPagerAdapter addAdditionalCardsPagerAdapter;
    private LabelWidget cardProgramDescription;
    private String cardOrientation;

    /**
     * Keeps selectedCardProgram, the shared SELECTED_CARD_PROGRAM entry, the name label and the
     * design image in step with the visible page.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Guards the get(position) below when no programs have loaded yet.
            if (cardPrograms == null || cardPrograms.isEmpty()) {
                return;
            }
            selectedCardProgram = cardPrograms.get(position);
            if (selectedCardProgram != null) {
                moduleContainerCallback.addSharedDataObj(SELECTED_CARD_PROGRAM, selectedCardProgram);
                if (selectedCardProgram != null && !BaseMethods.isNullOrEmptyString(selectedCardProgram.getCardProgramName())) {
                    cardProgramDescription.setText(selectedCardProgram.getCardProgramName());
                }
                // Finds the current page by the tag "View" plus the current item index and unwraps
                // its card-design widget; the page must already be created, or findViewWithTag
                // returns null.
                ImageWidget imageWidget = ((ImageWidget) ((BaseWidgetView) additionalCardsPager
                        .findViewWithTag("View" + additionalCardsPager.getCurrentItem()).findViewById(R.id.iv_card_design)).getWidgetView());
                // A null or zero-length image leaves whatever image the page already shows.
                if (selectedCardProgram.getCardProgramImage() != null && selectedCardProgram.getCardProgramImage().length > 0) {
                    imageWidget.setBitmapImage(BaseMethods.byteArrayToBitmap(selectedCardProgram.getCardProgramImage(), activity));
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };


    /**
     * Does nothing unless a program with a non-empty id is selected; the progress dialog it shows
     * is hidden on both the error and the success path.
     */
    private void fetchProcOptsData() {
        if (selectedCardProgram == null || BaseMethods.isNullOrEmptyString(selectedCardProgram.getCardProgramId())) {
            return;
        }
        showProgressDialog();
        Map<String, String> queryMap = new ConcurrentHashMap<>();
        queryMap.put("requestBean.cardProgramId", selectedCardProgram.getCardProgramId());
        AppManager.getServiceManager().getService(AdditionalCardApi.class)
                .fetchAdditionalCardsFields(queryMap)
                .enqueue(new RetrofitCallback<ServerResponse<SuppCardInfoField>>(activity) {

                    @Override
                    protected void onError(ResponseCodes response) {
                        super.onError(response);
                        AddAdditionalCards.this.hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<SuppCardInfoField> response) {
                        // A null response or payload skips all screen changes and only hides the
                        // dialog.
                        if (!(response == null || response.getResponsePayload() == null)) {
                            supplementaryCardsInfo = response.getResponsePayload();
                            // With an empty field list the user stays on this screen, because
                            // goNext is never scheduled.
                            if (!supplementaryCardsInfo.getSuppCardInfoFields().isEmpty()) {
                                boolean flag = false;
                                String nextVC = null;
                                // Only the second field (index 1) decides the route: if it exists,
                                // has a screen name and its proc group id equals the PhoneNumber
                                // code, the phone-info screen is registered with the details
                                // screen as its anchor and becomes nextVC.
                                if (supplementaryCardsInfo.getSuppCardInfoFields().size() > 1 && supplementaryCardsInfo.getSuppCardInfoFields().get(1) != null && !BaseMethods.isNullOrEmptyString(supplementaryCardsInfo.getSuppCardInfoFields().get(1).getScreenName()) && ProcGroup.ScreenName.PhoneNumber.getCode().equals(supplementaryCardsInfo.getSuppCardInfoFields().get(1).getProcGroupId())) {
                                    nextVC = AdditionalCardsPhoneInfo.class.getSimpleName();
                                    moduleContainerCallback.addViewControllerAfter(AdditionalCardsPhoneInfo.class.getSimpleName(), AdditionalCardDetails.class.getSimpleName(), null);
                                } else {
                                    nextVC = AdditionalCardDetails.class.getSimpleName();
                                    List<String> removeIds = new ArrayList<>();
                                    removeIds.add(AdditionalCardsPhoneInfo.class.getSimpleName());
                                    moduleContainerCallback.removeVCFromModule(removeIds);
                                    // flag records that the phone-info screen was just removed, so
                                    // the non-bulk branch below names it again in its own removal
                                    // list.
                                    flag = true;
                                }
                                // Without a shared "card_config_obj" the cards-list screen is
                                // neither added nor removed.
                                if (moduleContainerCallback.getSharedObjData("card_config_obj") != null) {
                                    CardConfigs cardConfig = (CardConfigs) moduleContainerCallback.getSharedObjData("card_config_obj");
                                    // Only "Y" (any case) enables bulk generation; the cards-list
                                    // screen is then anchored on nextVC, which is the last screen
                                    // of the chain chosen above.
                                    if (cardConfig != null && !BaseMethods.isNullOrEmptyString(cardConfig.getAlwBulkCardGeneration()) && "Y".equalsIgnoreCase(cardConfig.getAlwBulkCardGeneration())) {
                                        moduleContainerCallback.addViewControllerAfter(AdditionalCardsList.class.getSimpleName(), nextVC, null);

                                    } else {
                                        List<String> removeIds = new ArrayList<>();
                                        removeIds.add(AdditionalCardsList.class.getSimpleName());
                                        if (flag) {
                                            removeIds.add(AdditionalCardsPhoneInfo.class.getSimpleName());
                                        }
                                        moduleContainerCallback.removeVCFromModule(removeIds);
                                    }
                                }

                                // Later screens read the field definitions from
                                // SUPPLEMENTARY_CARDS_RESP, and "prevVc" marks this screen as
                                // where they came from.
                                moduleContainerCallback.addSharedDataObj(SUPPLEMENTARY_CARDS_RESP, supplementaryCardsInfo);
                                moduleContainerCallback.addData("prevVc", AddAdditionalCards.class.getSimpleName());
                                // After 300 ms the navigation is updated for this screen and the
                                // module advances; goNext follows the screen order as changed
                                // above.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        moduleContainerCallback.updateNavigation(AddAdditionalCards.this.activity, AddAdditionalCards.class.getSimpleName());
                                        moduleContainerCallback.goNext();
                                    }
                                }, 300L);
                            }
                        }
                        // Reached for every successful response, including a null payload and an
                        // empty field list.
                        AddAdditionalCards.this.hideProgressDialog();
                    }
                });
    }

    /**
     * A non-empty shared "cardProgramList" wins and no request is made; otherwise the list is
     * fetched, which needs a selected card with a reference number.
     */
    private void getCardPrograms() {
        cardPrograms = (List<CardProgram>) moduleContainerCallback.getSharedObjData("cardProgramList");
        if (cardPrograms != null && !cardPrograms.isEmpty()) {
            setViewPager();
        } else {
            if (selectedCard == null || BaseMethods.isNullOrEmptyString(selectedCard.getCardReferenceNo())) {
                return;
            }
            showProgressDialog();
            // Stores the masked card number and holder name as widget placeholder values for text
            // shown by this module.
            CacheManager.getInstance().addWidgetData("$CardRefNumber$", selectedCard.getFullMaskedCardNo());
            CacheManager.getInstance().addWidgetData("$CholderName$", selectedCard.getCardHolderName());
            AppManager.getServiceManager().getService(AdditionalCardApi.class)
                    .fetchAdditionalSuppCardsList(selectedCard.getCardReferenceNo())
                    .enqueue(new RetrofitCallback<ServerResponse<CardProgramsRes>>(activity) {

                        // On failure the card area is hidden and the "no cards" view shown.
                        @Override
                        public void showFailureError(ResponseCodes response) {
                            AddAdditionalCards.this.hideProgressDialog();
                            contentView.findViewById(R.id.nrfNoCards).setVisibility(View.VISIBLE);
                            contentView.findViewById(R.id.containerBg).setVisibility(View.GONE);                        }

                        @Override
                        protected void onSuccess(ServerResponse<CardProgramsRes> response) {
                            // With a null payload cardPrograms keeps the value read from shared
                            // data above, which may be null.
                            if (!(response == null || response.getResponsePayload() == null)) {
                                contentView.findViewById(R.id.nrfNoCards).setVisibility(View.GONE);
                                contentView.findViewById(R.id.containerBg).setVisibility(View.VISIBLE);
                                cardPrograms = response.getResponsePayload().getCardPrograms();
                            }
                            if (cardPrograms != null && !cardPrograms.isEmpty()) {
                                // Flags from the first program only are published as "ShowSuffix"
                                // and "isMask" for later screens.
                                moduleContainerCallback.addData("ShowSuffix", cardPrograms.get(0).getShowSuffixField());
                                moduleContainerCallback.addData(IS_MASK, cardPrograms.get(0).getUseSsnOrCpf());
                                setViewPager();
                                // Resets the carousel to the first program whenever a fresh list
                                // arrives.
                                additionalCardsPager.setCurrentItem(0);
                            }
                            AddAdditionalCards.this.hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * limit sets how many pages stay alive on each side of the current one; setViewPager passes 1.
     */
    private void setUIConfigOfViewPager(AnimateViewPager pager, int limit) {
        if (!BaseMethods.isNullOrEmptyString(cardOrientation) && cardOrientation.equalsIgnoreCase("vertical")) {
            pager.setPadding(200, 0, 200, 0);
        } else {
            pager.setPadding(100, 0, 100, 0);
        }

        // clipToPadding false lets neighbouring cards show inside the side padding for the
        // carousel look.
        pager.setPageTransformer(true, new CarouselTransformerWithSpace(activity));
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setClipToPadding(false);
        pager.setOffscreenPageLimit(limit);
        // The final side padding is 50dp and the gap between pages 10dp, both converted to pixels
        // by screen density; at density 2.0 that is 100px and 20px.
        pager.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()), 0);
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

        // ViewPager does not report the initial page, so the listener is called by hand; posting
        // delays it until setViewPager has set the adapter and the pages are laid out.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(pager.getCurrentItem());
            }
        });
    }

    /**
     * Continue only starts the field fetch; the screen change happens in its success callback.
     */
    IWidgetTouchListener mBtnContinueClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View button) {
            fetchProcOptsData();

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The label and button are wrapped in BaseWidgetView containers, so getWidgetView unwraps
        // the actual widget.
        cardProgramDescription = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.cardProgramDescription)).getWidgetView());
        ButtonWidget btnContinue = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView());
        btnContinue.setTouchListener(mBtnContinueClickListener);
        // cardVCUtilConfig is created only in this branch; onCardSelected and setMenuVisibility
        // reuse it.
        if (moduleContainerCallback.getSharedObjData(SELECTED_CARD) != null) {
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData(SELECTED_CARD);
            cardVCUtilConfig = new CardVCUtil.CardVCUtilConfiguration();
            cardVCUtilConfig.setCardContainerView(((ViewGroup) contentView.findViewById(R.id.cardBg)));
            cardVCUtilConfig.setBaseFragment(this);
            cardVCUtilConfig.setCardData(selectedCard);
            CardVCUtil.renderCard(cardVCUtilConfig);
        }
        additionalCardsPager = (AnimateViewPager) contentView.findViewById(R.id.cardsDesignPager);
        cardOrientation = Methods.getAppProperty("card_orientation");
        // getCardPrograms may reach setViewPager, which relies on additionalCardsPager and
        // cardOrientation, so both are set first.
        getCardPrograms();
        // The pager's layout params are changed in place; vertical cards get 46% of screen height
        // and others 28%, so a 2000px screen gives 920px or 560px.
        ViewGroup.LayoutParams cardPagerParams = additionalCardsPager.getLayoutParams();
        cardPagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (!BaseMethods.isNullOrEmptyString(cardOrientation) && cardOrientation.equalsIgnoreCase("vertical")) {
            cardPagerParams.height = (int) (BaseMethods.getScreenHeight(activity) * 0.46);
        } else {
            cardPagerParams.height = (int) (BaseMethods.getScreenHeight(activity) * 0.28);
        }
    }

    /**
     * A loaded card is treated the same as a user-selected one.
     */
    @Override
    public void onCardLoad(CardDao cardData) {
        super.onCardLoad(cardData);
        onCardSelected(cardData);
    }

    /**
     * A new card redraws the card view, replaces the shared SELECTED_CARD and reloads programs for
     * it; a null card is ignored.
     */
    @Override
    public void onCardSelected(CardDao cardDao) {
        super.onCardSelected(cardDao);
        if (cardDao != null) {
            this.selectedCard = cardDao;
            cardVCUtilConfig.setCardData(selectedCard);
            CardVCUtil.renderCard(cardVCUtilConfig);
            moduleContainerCallback.addSharedDataObj(SELECTED_CARD, selectedCard);
            getCardPrograms();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = AddAdditionalCards.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_add_additional_cards, container, false);
        return contentView;
    }

    /**
     * Each time this screen becomes visible it rereads the shared card, makes the card area open
     * the card picker with "showAllCards", and reloads programs.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && moduleContainerCallback.getSharedObjData(SELECTED_CARD) != null) {
            selectedCard = (CardDao) moduleContainerCallback.getSharedObjData(SELECTED_CARD);
            cardVCUtilConfig.setCardData(selectedCard);
            if (selectedCard != null) {
                contentView.findViewById(R.id.cardBg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCardPicker(selectedCard, null, "showAllCards", "");
                    }
                });
            }
            getCardPrograms();
        }
    }

    /**
     * With no programs the pager is configured but keeps any earlier adapter.
     */
    public void setViewPager() {
        setUIConfigOfViewPager(additionalCardsPager, 1);
        if (cardPrograms != null && !cardPrograms.isEmpty()) {
            addAdditionalCardsPagerAdapter = new AddAdditionalCardsPagerAdapter(activity, this, appWidgetsProperties, cardPrograms, cardOrientation);
            additionalCardsPager.setAdapter(addAdditionalCardsPagerAdapter);
        }
    }
}
