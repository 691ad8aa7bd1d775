/*
 * Drives the first step of a card upgrade: the user picks a card, sees its fraud parameters and
 * upgrade programs in two swipeable tabs, selects one program and continues. When a card is loaded
 * or picked, onCardChange requests upgrade data, and manageUpgradeCardDataResponse fills the
 * screen. Continue requests additional data for the chosen program, which feeds fetchDataLists and
 * then moves the module to the next screen. Selection state is kept in selectedCardProgram plus
 * two page indexes, and these must be reset together. The static remove list tells the module
 * which screens to drop.
 */
package com.i2c.mcpcc.upgradecard.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.p2.upgradecard.UpgradeCardApi;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ProcOptFieldList;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mcpcc.upgradecard.adapters.CardProgramViewPagerAdapter;
import com.i2c.mcpcc.upgradecard.adapters.FraudParamsAdapter;
import com.i2c.mcpcc.upgradecard.dao.DataListDao;
import com.i2c.mcpcc.upgradecard.dao.ProcOptsGroupDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardDao;
import com.i2c.mcpcc.upgradecard.dao.UpGradeCardProgramObj;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.Carousel.CarouselTransformerWithSpace;
import com.i2c.mobile.animation.AnimationListener;
import com.i2c.mobile.animation.Animator;
import com.i2c.mobile.base.customview.AnimateViewPager;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class CardUpgSelectProgram extends MCPBaseFragment {

    /**
     * Key under which the map of proc option groups from generateMapOfProcOptGroup is shared with
     * the module.
     */
    public final static String PROC_GROUP_KEY = "procGroupKey";
    public final static String CURRENT_CARD="currentCard";
    public final static String UPGRADE_CARD_MODULE_DATA="upgradeCardModuleData";
    /**
     * View controller id given to FraudParamsAdapter when the fraud list is first built.
     */
    public final static String FRAUD_PARAM_ADAPTER_VC_ID="FraudParamView";
    public static final String FORCE_UPGRADE_CARD_FLOW="forceUpgradeCardFlow";
    public static final String CHANGE_PROGRAM_FEE="changeProgramFee";
    public static final String SELECTED_CARD_PROGRAM="selectedCardProgram";
    public static final String UPGRADE_CARD_QUANTITY="upgradeCardQuantity";
    public static final String SELECTED_CARD_PROGRAM_TYPE="cardProgramType";
    public static final String TAG_GENDER_KEY = "enrGender";
    /**
     * Collapsed-row threshold: the show-more button appears only when the fraud list is longer
     * than this. For example, 4 parameters show the button and 3 hide it.
     */
    public static final Integer MAX_COLLAPSED_FRAUD_PARAMS=3;

    public RecyclerView fraudParamsRecyclerView;
    private CardDao  currentCard;
    private LinearLayout cardPickerLyt, detailLayout;
    private FraudParamsAdapter fraudParamAdapter;
    private ButtonWidget continueBtn, cancelBtn, showMoreBtn;
    private BaseWidgetView highValueCardsBtn, otherProductsBtn;
    private AnimateViewPager highValueVP, otherProductVP;
    private CardProgramViewPagerAdapter highValueVPAdapter, otherProductVPAdapter;
    /**
     * previousPagePos is the page whose details are currently expanded, and
     * previousSelectedPagePos is the page whose selection marker is showing. Both are child
     * indexes into the visible pager and are reset to 0 on a card change or when the selection is
     * cleared.
     */
    private int previousPagePos, previousSelectedPagePos;
    private UpGradeCardDao upgradeCardData;
    private ContainerWidget fraudContainer, noUpgradeCardContainer;
    /**
     * Set by onCardLoad and consumed by checkKYCScreens, so the first KYC-required response after
     * a load does not push a remove list to the module.
     */
    private boolean firstScreenLoad;
    private List<UpGradeCardProgramObj> highValueCPList,otherProductCPList;
    /**
     * Null means no program is chosen; the continue button is enabled only while this is set, and
     * cancel behaves differently on null.
     */
    private UpGradeCardProgramObj selectedCardProgram;
    private Map<String, List<ProcOptFieldList>> procGroupMap;
    /**
     * Static, so every instance and any other class using the accessors shares one list;
     * checkKYCScreens replaces it with a new list on each upgrade response.
     */
    private static List<String> removeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView must be assigned here, because initialize looks up every view through it.
        return contentView = inflater.inflate(R.layout.card_upgrade_select_program, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is also the key updateUnSelectedTitleColor uses to read and push this screen's
        // navigation properties.
        vc_id=CardUpgSelectProgram.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize must run first, since setupListeners attaches to views found there.
        initialize();
        setupListeners();
    }

    @Override
    public void onCardLoad(CardDao selectedCard) {
        super.onCardLoad(selectedCard);
        // Marks the next upgrade response as the first for this load; see checkKYCScreens.
        firstScreenLoad=true;
        // A null card is ignored and leaves the current data on screen.
        if (selectedCard!=null){
            onCardChange(selectedCard);
        }
    }

    @Override
    public void onCardSelected(CardDao selectedCard) {
        super.onCardSelected(selectedCard);
        if (selectedCard!=null){
            onCardChange(selectedCard);
        }
    }

    private void initialize() {
        // Starting card, taken from the session cache; onCardChange replaces it later.
        currentCard = SessionCacheManager.getInstance().getCurrentCard();
        fraudParamsRecyclerView = contentView.findViewById(R.id.fraudParamRecyclerView);
        highValueVP = contentView.findViewById(R.id.highValueCardProgramViewPager);
        otherProductVP = contentView.findViewById(R.id.otherProductcardProgramViewPager);
        cardPickerLyt = contentView.findViewById(R.id.cardBg);
        detailLayout = contentView.findViewById(R.id.detailViewLayout);
        // These widgets are unwrapped with getWidgetView. The two tab buttons are kept as wrappers
        // because their visibility is toggled on the wrapper, while their button state is set on
        // the inner widget.
        noUpgradeCardContainer= (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.noUpgradeCardContainer)).getWidgetView();
        showMoreBtn= (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnShowMore)).getWidgetView();
        highValueCardsBtn = (BaseWidgetView) contentView.findViewById(R.id.btnHighValueCards);
        otherProductsBtn = (BaseWidgetView) contentView.findViewById(R.id.btnOtherProducts);
        fraudContainer= (ContainerWidget) ((BaseWidgetView) contentView.findViewById(R.id.fraudParamContainer)).getWidgetView();
        continueBtn= (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        // This id comes from the shared library's resources, not from the app's R.
        cancelBtn= (ButtonWidget) (((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView());

        CardVCUtil.renderCardFromDaoWithView(currentCard, cardPickerLyt, R.layout.vc_widget_card_picker, this, "CardPickerView", contentView.findViewById(R.id.myCardScrollView));
        // Publishes the cached "GendersList" selector values under the enrGender key, so later
        // screens can read them.
        AppManager.getCacheManager().addSelectorDataSets(TAG_GENDER_KEY, getGenderSelectorValues());
        // Continue stays disabled until a program is selected, either by the user or by the
        // single-program auto-select.
        continueBtn.setEnable(false);
    }

    /**
     * Builds the fraud adapter on the first non-empty response and only swaps its data afterwards.
     * If an earlier list was empty, the adapter is still null and is built now. The pagers are
     * rebuilt on every call.
     */
    private void manageAdapterViews(){
        if(fraudParamAdapter==null){
            initializeFraudParamAdapter();
        } else {
            fraudParamAdapter.updateDataSet(upgradeCardData.getFruadParamDetailList());
        }
        initializeCardProgramViewPagerAdapter(true);
    }
    private void initializeFraudParamAdapter(){
        // An adapter is created only for a non-empty list. Otherwise the list is hidden and
        // fraudParamAdapter stays null.
        if (upgradeCardData!=null && upgradeCardData.getFruadParamDetailList()!= null && upgradeCardData.getFruadParamDetailList().size()>0) {
            fraudParamsRecyclerView.setVisibility(View.VISIBLE);
            // Amounts in the fraud list are shown in the current card's currency code and symbol.
            fraudParamAdapter=new FraudParamsAdapter(FRAUD_PARAM_ADAPTER_VC_ID, upgradeCardData.getFruadParamDetailList(), currentCard.getCurrencyCode(), currentCard.getCurrencySymbol());
            fraudParamsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            fraudParamsRecyclerView.setAdapter(fraudParamAdapter);
        } else {
            fraudParamsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Both lists are nulled first, so lists from a previous card cannot trigger the single-program
     * auto-select below.
     */
    private void initializeCardProgramViewPagerAdapter(boolean setUIConfig){
        if (upgradeCardData!=null){
            highValueCPList=null;
            otherProductCPList=null;
            if(upgradeCardData.getHighValuePrograms()!=null && upgradeCardData.getHighValuePrograms().size()>0){
                highValueCPList=upgradeCardData.convertCardProgramMapToList(upgradeCardData.getHighValuePrograms());
                highValueVPAdapter= new CardProgramViewPagerAdapter(getContext(),highValueCPList,this);
                highValueCardsBtn.setVisibility(View.VISIBLE);
                // Carousel styling and the page listener are applied only when setUIConfig is
                // true, before the adapter is attached.
                if(setUIConfig) setUIConfigOfViewPager(highValueVP, highValueCPList.size(),highValueVPListener);
                highValueVP.setAdapter(highValueVPAdapter);
                // When high-value programs exist, their tab starts selected.
                setHighValueCardsBtnSelected();
            }
            if(upgradeCardData.getOtherValuePrograms()!=null && upgradeCardData.getOtherValuePrograms().size()>0){
                otherProductCPList=upgradeCardData.convertCardProgramMapToList(upgradeCardData.getOtherValuePrograms());
                otherProductVPAdapter=new CardProgramViewPagerAdapter(getContext(),otherProductCPList,this);
                otherProductsBtn.setVisibility(View.VISIBLE);
                if(setUIConfig) setUIConfigOfViewPager(otherProductVP, otherProductCPList.size(),otherProductVPListener);
                otherProductVP.setAdapter(otherProductVPAdapter);
            }

            // With no high-value programs, that tab and its pager are hidden and the
            // other-products tab takes over, but only if it has programs.
            if(upgradeCardData.getHighValuePrograms()==null || upgradeCardData.getHighValuePrograms().size()==0) {

                highValueVP.setVisibility(View.GONE);
                highValueCardsBtn.setVisibility(View.GONE);
                if (otherProductCPList != null && !otherProductCPList.isEmpty()) {
                    otherProductVP.setVisibility(View.VISIBLE);
                    setOtherProductsBtnSelected();

                }
            }

            // The mirror case: with no other products, the high-value pager is shown and its tab
            // selected.
            if(upgradeCardData.getOtherValuePrograms()==null || upgradeCardData.getOtherValuePrograms().size()==0) {
                otherProductsBtn.setVisibility(View.GONE);
                otherProductVP.setVisibility(View.GONE);
                if (highValueCPList!= null && !highValueCPList.isEmpty()){
                    highValueVP.setVisibility(View.VISIBLE);
                    setHighValueCardsBtnSelected();
                }
            }else{
                otherProductsBtn.setVisibility(View.VISIBLE);
            }


            // Auto-select runs only when one tab is hidden, meaning a single category, and that
            // category holds exactly one program. Example: no high-value programs and one other
            // product, so that product is selected without a tap. Other products are checked
            // first.
            if( otherProductsBtn.getVisibility() == View.GONE ||  highValueCardsBtn.getVisibility() == View.GONE){
                if (otherProductCPList!=null && otherProductCPList.size()==1){
                    // Posted so it runs after the pager has added its page views; otherwise
                    // getChildAt(0) could return null.
                    otherProductVP.post(new Runnable() {
                        @Override
                        public void run() {
                            firstCardSelected(otherProductCPList, otherProductVP) ;
                        }
                    });

                }else if (highValueCPList!=null && highValueCPList.size()==1){
                    highValueVP.post(new Runnable() {
                        @Override
                        public void run() {
                            firstCardSelected(highValueCPList, highValueVP);
                        }
                    });
                }
            }
        }
    }

    /**
     * Serves both categories; the parameters shadow the fields of the same names. It selects item
     * 0, shows its marker when the page view exists, and enables continue even if the view was not
     * found.
     */
    private void firstCardSelected(List<UpGradeCardProgramObj> highValueCPList, AnimateViewPager highValueVP){

        selectedCardProgram = highValueCPList.get(0);
        View viewByPosition = highValueVP.getChildAt(0);
        if (viewByPosition!=null) {
            ImageView hoverSelection = viewByPosition.findViewById(R.id.hoverSelection);
            hoverSelection.setVisibility(View.VISIBLE);

        }
        continueBtn.setEnable(true);
    }

    private void manageListData(DataListDao response){
        if (response!= null){
            // Shared as "miscListData"; a null response leaves any earlier value in place.
            moduleContainerCallback.addSharedDataObj("miscListData", response);
        }

    }

    private void manageUpgradeCardDataResponse(UpGradeCardDao responsePayload) {
        upgradeCardData=responsePayload;
        // Runs before the null check, so a null payload shows the no-upgrade container and hides
        // the details and buttons.
        manageEmptyScreen();
        if(upgradeCardData !=null){
            // Must follow the assignment above, because it reads isKYCRequired from
            // upgradeCardData.
            checkKYCScreens();
            if (upgradeCardData.getFruadParamDetailList()!= null && upgradeCardData.getFruadParamDetailList().size()>0) {
                fraudContainer.setVisibility(View.VISIBLE);
                // The show-more button is needed only when rows exceed the collapsed count.
                if (upgradeCardData.getFruadParamDetailList().size() > MAX_COLLAPSED_FRAUD_PARAMS) {
                    showMoreBtn.setVisibility(View.VISIBLE);
                } else {
                    showMoreBtn.setVisibility(View.GONE);
                }
            } else {
                fraudContainer.setVisibility(View.GONE);
            }
            moduleContainerCallback.addSharedDataObj(UPGRADE_CARD_MODULE_DATA, upgradeCardData);
            // Pagers and the fraud adapter are rebuilt only when at least one program category is
            // non-empty.
            if ((upgradeCardData.getHighValuePrograms()!=null && upgradeCardData.getHighValuePrograms().size()>0)
                    || (upgradeCardData.getOtherValuePrograms()!=null &&
                    upgradeCardData.getOtherValuePrograms().size()>0)){
                manageAdapterViews();
            }
        }
    }

    /**
     * Publishes fees, flags, quantity, proc option groups, shipping proc options and the selected
     * card for later screens. It is reached only from a successful additional-data response.
     */
    private void manageAdditionalData(UpGradeCardDao responsePayload){
        if (responsePayload!=null){
            generateMapOfProcOptGroup(responsePayload);
            moduleContainerCallback.addData(CHANGE_PROGRAM_FEE, responsePayload.getChangeProgramFee());
            moduleContainerCallback.addData(FORCE_UPGRADE_CARD_FLOW, responsePayload.getForceUpgradeCardFlow());
            moduleContainerCallback.addData(UPGRADE_CARD_QUANTITY, responsePayload.getQuantity());
            moduleContainerCallback.addData("resetCardPersonalScreen","Y");
            moduleContainerCallback.addData("showPlasticOption",responsePayload.getshowPlasticOpt());
            // When showPlasticOpt is exactly "Y", the plastic order screen is taken off the remove
            // list. The shortened list is sent again, so that screen stays in the flow.
            if(!BaseMethods.isNullOrEmptyString(responsePayload.getshowPlasticOpt()) && "Y".equals(responsePayload.getshowPlasticOpt())){
                getRemoveList().remove(CardUpgOrderPlastic.class.getSimpleName());
                moduleContainerCallback.removeVCFromModule(getRemoveList());
            }
            // Stores "true" only when plasticOptDisabled equals "true" ignoring case, and "false"
            // otherwise. For example, "TRUE" gives "true", while null or "N" gives "false".
            moduleContainerCallback.addData("plasticOptionDisabled", BaseMethods.isNullOrEmptyString(responsePayload.getplasticOptDisabled())|| !responsePayload.getplasticOptDisabled().equalsIgnoreCase("true")? "false": "true");
            if (responsePayload.getListShpAdrProcOpts()!=null){
               // Keeps only the shipping-address proc options whose group id matches this literal.
               List<ProcOptFieldList> shippingProcList =  ProcOptionsUtils.getProcOptFieldListByGroupId(responsePayload.getListShpAdrProcOpts(), "10001020");
               moduleContainerCallback.addSharedDataObj("shippingAddressProcList", shippingProcList);
            }
            moduleContainerCallback.addSharedDataObj("selectedCard", currentCard);
            moduleContainerCallback.addData("cardUpgradeFee", responsePayload.getCardUpgradeFee());

        }

    }

    /**
     * Details are shown only when a category is both flagged "Y" (case-insensitive) and non-empty.
     * For example, a high-value flag "y" with 2 programs shows details, while flag "N" with 2
     * programs and no other products shows the empty state. The empty state also makes the
     * unselected navigation title transparent.
     */
    private void manageEmptyScreen(){
        if (upgradeCardData!=null && (("Y".equalsIgnoreCase(upgradeCardData.getShowHighValuePorgrams()) && upgradeCardData.getHighValuePrograms()!=null && upgradeCardData.getHighValuePrograms().size()>0)
              || ("Y".equalsIgnoreCase(upgradeCardData.getShowOtherPrograms()) && upgradeCardData.getOtherValuePrograms()!=null && upgradeCardData.getOtherValuePrograms().size()>0))){
            noUpgradeCardContainer.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            updateUnSelectedTitleColor(false);
        } else {
            noUpgradeCardContainer.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            continueBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            updateUnSelectedTitleColor(true);
        }
    }

    /**
     * Resets page indexes before new pages arrive and shares the new card. The card view is
     * refreshed before the asynchronous fetch starts, and then shared data and screen reset flags
     * are cleared. The response is handled later by fetchUpgradeCardData's callback.
     */
    private void onCardChange(CardDao card) {
        currentCard = card;
        previousSelectedPagePos=0;
        previousPagePos=0;
        moduleContainerCallback.addSharedDataObj(CURRENT_CARD, currentCard);
        CardVCUtil.updateCardView(cardPickerLyt, CardVCUtil.buildCardDataMap(currentCard));
        fetchUpgradeCardData(card.getCardReferenceNo());
        baseModuleCallBack.clearSharedData();
        reinitiateDynamicScreens();
    }

    /**
     * Starts from a new empty list each time. With KYC required, the first response after a load
     * sends nothing; later ones send the empty list. Without KYC, the four identity-related screen
     * names are added once each and sent, so those screens are dropped from the flow.
     */
    private void checkKYCScreens() {
        setRemoveList(new ArrayList<>());
        if (upgradeCardData.isKYCRequired()) {
            if (firstScreenLoad) {
                firstScreenLoad = false;
            } else {
                getRemoveList().clear();
                moduleContainerCallback.removeVCFromModule(getRemoveList());
            }
        } else {
            if (!getRemoveList().contains(CardUpgPersonalInfo.class.getSimpleName())) {
                getRemoveList().add(CardUpgPersonalInfo.class.getSimpleName());
            }
            if (!getRemoveList().contains(CardUpgIdentityInfo.class.getSimpleName())) {
                getRemoveList().add(CardUpgIdentityInfo.class.getSimpleName());
            }
            if (!getRemoveList().contains(CardUpgAddressInfo.class.getSimpleName())) {
                getRemoveList().add(CardUpgAddressInfo.class.getSimpleName());
            }
            if (!getRemoveList().contains(CardUpgOrderPlastic.class.getSimpleName())) {
                getRemoveList().add(CardUpgOrderPlastic.class.getSimpleName());
            }
            moduleContainerCallback.removeVCFromModule(getRemoveList());
        }
    }


    private void setupListeners() {
        cardPickerLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card opens the picker; a new choice comes back through
                // onCardSelected.
                openCardPicker(currentCard, null, "showAllCardsWithoutPurses","");
            }
        });

        showMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Height is set to WRAP_CONTENT so the next layout measures the list's natural
                // height for the new expansion state. The initial height is read before that
                // layout pass.
                fraudParamsRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                fraudParamsRecyclerView.requestLayout();

                // The selected state of showMoreBtn mirrors expansion, and the label swaps between
                // two stored messages.
                if (showMoreBtn.isSelected()) {
                    showMoreBtn.setSelected(false);
                    showMoreBtn.setButtonState(ButtonWidget.ACTIVE_STATE);
                    showMoreBtn.setText(BaseMethods.getMessages(getContext(),"10697"));
                } else {
                    showMoreBtn.setSelected(true);
                    showMoreBtn.setButtonState(ButtonWidget.SELECTED_STATE);
                    showMoreBtn.setText(BaseMethods.getMessages(getContext(),"10698"));
                }
                int initialHeight = fraudParamsRecyclerView.getHeight();
                // Toggling isExpanded, together with notifyDataSetChanged below, makes the adapter
                // show more or fewer rows on the next layout.
                fraudParamAdapter.isExpanded = !fraudParamAdapter.isExpanded;
                fraudParamsRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        // The listener removes itself, so only the layout caused by this tap is
                        // animated.
                        fraudParamsRecyclerView.removeOnLayoutChangeListener(this);
                        final int finalHeight = fraudParamsRecyclerView.getHeight();

                        // Animates the height from its value before the toggle to its measured
                        // value after, over 300 ms with deceleration, setting the layout height on
                        // each frame.
                        Animator.animate(fraudParamsRecyclerView)
                                .interpolator(new DecelerateInterpolator())
                                .duration(300L)
                                .custom(new AnimationListener.Update() {
                                    @Override
                                    public void update(View view, float value) {
                                        fraudParamsRecyclerView.getLayoutParams().height = (int) value;
                                        fraudParamsRecyclerView.requestLayout();
                                    }
                                }, initialHeight, finalHeight)
                                .start();
                    }
                });
                fraudParamAdapter.notifyDataSetChanged();
            }
        });

        highValueCardsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is cleared while the old pager is still visible, so its marker is
                // found and hidden before the visibility switch.
                setHighValueCardsBtnSelected();
                clearCardProgramSelection();
                highValueVP.setVisibility(View.VISIBLE);
                otherProductVP.setVisibility(View.GONE);
            }
        });

        otherProductsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOtherProductsBtnSelected();
                clearCardProgramSelection();
                highValueVP.setVisibility(View.GONE);
                otherProductVP.setVisibility(View.VISIBLE);
            }
        });

        continueBtn.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                // The chosen program is shared before the request. Continue is enabled only when
                // one is set, so getCardProgramId has a program to read.
                moduleContainerCallback.addSharedDataObj(SELECTED_CARD_PROGRAM, selectedCardProgram);
                fetchAdditionalCardData(currentCard.getCardReferenceNo(),selectedCardProgram.getCardProgramId());
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, cancel leaves the flow; with a selection, it only clears
                // that selection.
                if (selectedCardProgram==null){
                    clearBackStackInclusive(null);
                } else{
                    clearCardProgramSelection();
                }
            }
        });

    }

    /**
     * Carousel layout for a pager. The offscreen limit equals the page count, so every page stays
     * instantiated for the index-based getChildAt lookups used elsewhere. The 50dp side padding
     * with clipping off shows the neighbouring pages; at density 2.0 it becomes 100px, and the
     * 10dp margin becomes 20px.
     */
    private void setUIConfigOfViewPager(AnimateViewPager viewPager, int size, ViewPager.OnPageChangeListener onPageChangeListener) {
        viewPager.setPageTransformer(true, new CarouselTransformerWithSpace(activity));
        viewPager.addOnPageChangeListener(onPageChangeListener);
        viewPager.setClipToPadding(false);
        viewPager.setOffscreenPageLimit(size);
        viewPager.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics()), 0);
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getResources().getDisplayMetrics()));
    }

    /**
     * Stores the program and enables continue. When the position changed, it hides the marker on
     * the previously selected page of whichever pager is visible. For example, choosing page 2
     * after page 0 hides child 0's marker and sets previousSelectedPagePos to 2. The new page's
     * marker is not shown here.
     */
    public void onCardProgramSelected(UpGradeCardProgramObj cardProgram, int pagePos) {
        selectedCardProgram=cardProgram;
        continueBtn.setEnable(true);
        if (previousSelectedPagePos!=pagePos){
            if (highValueVP.getVisibility()==View.VISIBLE){
                clearPreviousSelectedCardProgram(highValueVP);
            } else if (otherProductVP.getVisibility() == View.VISIBLE){
                clearPreviousSelectedCardProgram(otherProductVP);
            }
            previousSelectedPagePos=pagePos;
        }
        // Tells the identification screen to rebuild, since the program has changed.
        moduleContainerCallback.addData("resetCardIdentificationScreen", "Y");
    }

    /**
     * Collapses the old page and expands the new one. The page at previousPagePos has its detail
     * list made INVISIBLE, which keeps its space, and gets the alternate background. The page at
     * position shows its list and gets its default background. Layout is then requested at list,
     * page and pager level so the pager re-measures. Example: swiping 0 to 1 collapses child 0 and
     * expands child 1.
     */
    private void onPageScrolling(AnimateViewPager animateViewPager, int position) {
        View pagerChildAt=null;
        RecyclerView recyclerView=null;
        ContainerWidget containerWidget=null;

        pagerChildAt=animateViewPager.getChildAt(previousPagePos);
        recyclerView= pagerChildAt.findViewById(R.id.crdPrgrmFrdPrmRcyclrView);
        containerWidget= (ContainerWidget) ((BaseWidgetView) pagerChildAt.findViewById(R.id.CardProgramsContainer)).getWidgetView();
        recyclerView.setVisibility(View.INVISIBLE);
        containerWidget.setAlternateBackground();

        pagerChildAt= animateViewPager.getChildAt(position);
        recyclerView= pagerChildAt.findViewById(R.id.crdPrgrmFrdPrmRcyclrView);
        containerWidget= (ContainerWidget) ((BaseWidgetView) pagerChildAt.findViewById(R.id.CardProgramsContainer)).getWidgetView();
        recyclerView.setVisibility(View.VISIBLE);
        containerWidget.resetBackgroundColor();

        recyclerView.requestLayout();
        pagerChildAt.requestLayout();
        animateViewPager.requestLayout();
        previousPagePos=position;
    }

    private void clearPreviousSelectedCardProgram(AnimateViewPager animateViewPager) {
        // Index lookup into the pager's children, relying on every page being attached, as set up
        // by setUIConfigOfViewPager.
        View pagerChildAt = animateViewPager.getChildAt(previousSelectedPagePos);
        ImageView hoverSelection = pagerChildAt.findViewById(R.id.hoverSelection);
        hoverSelection.setVisibility(View.GONE);
    }

    /**
     * Clears the marker in the visible pager, then resets both indexes and disables continue. It
     * must run before any pager visibility change.
     */
    private void clearCardProgramSelection() {
        selectedCardProgram=null;
        if (highValueVP.getVisibility()==View.VISIBLE){
            clearPreviousSelectedCardProgram(highValueVP);
        } else if (otherProductVP.getVisibility()==View.VISIBLE){
            clearPreviousSelectedCardProgram(otherProductVP);
        }
        previousSelectedPagePos=0;
        previousPagePos=0;
        continueBtn.setEnable(false);
    }

    /**
     * Flags that make each dynamic form screen rebuild for the new card.
     */
    private void reinitiateDynamicScreens(){
        moduleContainerCallback.addData("resetCardPersonalScreen", "Y");
        moduleContainerCallback.addData("resetCardIdentificationScreen", "Y");
        moduleContainerCallback.addData("resetAddressInfoScreen", "Y");
    }

    /**
     * Maps each group id to its field list, skipping groups without an id. A repeated id keeps the
     * later list. ConcurrentHashMap rejects null keys and values, so each group with an id needs a
     * non-null field list.
     */
    private void generateMapOfProcOptGroup(UpGradeCardDao data){
        if (data!=null && data.getListProcOpts()!=null){
            procGroupMap= new ConcurrentHashMap<>();
            for (ProcOptsGroupDao procOptsGroupDao: data.getListProcOpts()){
                if (procOptsGroupDao.getProcGroupId()!=null){
                    procGroupMap.put(procOptsGroupDao.getProcGroupId(), procOptsGroupDao.getProcOptFieldList());
                }
            }
            moduleContainerCallback.addSharedDataObj(PROC_GROUP_KEY, procGroupMap);
        }
    }

    private List<KeyValuePair> getGenderSelectorValues(){
        return AppManager.getCacheManager().getSelectorDataSet("GendersList");
    }

    /**
     * Requests five named lists in one call. On success it hides the dialog, shares the payload if
     * present, and always advances the module, even with no payload. On error it only hides the
     * dialog and stays on this screen.
     */
    private void fetchDataLists(){

        Call<ServerResponse<DataListDao>> secureCall = AppManager.getServiceManager().getService(
                UpgradeCardApi.class).fetchSecureMiscListOfData("CountriesList,CountryStateList,ForeignIdTypeList,ForeignIdCountryList,DriversLicenseStateList");
        secureCall.enqueue(new RetrofitCallback<ServerResponse<DataListDao>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<DataListDao> data) {
                hideProgressDialog();
                if (data!= null && data.getResponsePayload()!=null){
                    manageListData(data.getResponsePayload());
                }
                moduleContainerCallback.goNext();
            }
        });

    }

    private void fetchUpgradeCardData(String cardReferenceNo) {
        Call<ServerResponse<UpGradeCardDao>> serverCall = AppManager.getServiceManager().getService(UpgradeCardApi.class).fetchUpgradeData(cardReferenceNo);
        // The progress dialog opens here and is closed by either callback.
        showProgressDialog();
        // Clearing the data makes manageEmptyScreen hide the details and buttons. The empty
        // container is then hidden as well, so neither state shows while loading.
        upgradeCardData =null;
        manageEmptyScreen();
        noUpgradeCardContainer.setVisibility(View.GONE);
        serverCall.enqueue(new RetrofitCallback<ServerResponse<UpGradeCardDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
                // On failure, the unselected navigation title is made transparent, as in the empty
                // state.
                updateUnSelectedTitleColor(true);
            }

            @Override
            protected void onSuccess(ServerResponse<UpGradeCardDao> data) {
                manageUpgradeCardDataResponse(data.getResponsePayload());
                hideProgressDialog();
            }
        });
    }

    private void fetchAdditionalCardData(String cardRefId, String selectedCardProgramId) {
        Call<ServerResponse<UpGradeCardDao>> serverCall = AppManager.getServiceManager().getService(UpgradeCardApi.class).fetchAdditionalData(cardRefId, selectedCardProgramId);
        // This dialog is not hidden on success; it stays up through fetchDataLists, which hides it
        // on either outcome.
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<UpGradeCardDao>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCodes) {
                super.onError(responseCodes);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<UpGradeCardDao> data) {
                UpGradeCardDao upGradeCardDao=data.getResponsePayload();
                manageAdditionalData(upGradeCardDao);
                // The list request runs only after the additional data is stored, so the next
                // screen sees both.
                fetchDataLists();
            }
        });
    }

    /**
     * Puts the two tabs in opposite states and shares the selected tab's label under the card
     * program type key; setOtherProductsBtnSelected is the mirror.
     */
    private void setHighValueCardsBtnSelected() {
        ButtonWidget highValueCards= (ButtonWidget) highValueCardsBtn.getWidgetView();
        ButtonWidget otherProducts= (ButtonWidget) otherProductsBtn.getWidgetView();
        highValueCards.setButtonState(ButtonWidget.SELECTED_STATE);
        otherProducts.setButtonState(ButtonWidget.ACTIVE_STATE);
        moduleContainerCallback.addData(SELECTED_CARD_PROGRAM_TYPE,highValueCards.getText());
    }

    private void setOtherProductsBtnSelected() {
        ButtonWidget highValueCards= (ButtonWidget) highValueCardsBtn.getWidgetView();
        ButtonWidget otherProducts= (ButtonWidget) otherProductsBtn.getWidgetView();
        highValueCards.setButtonState(ButtonWidget.ACTIVE_STATE);
        otherProducts.setButtonState(ButtonWidget.SELECTED_STATE);
        moduleContainerCallback.addData(SELECTED_CARD_PROGRAM_TYPE,otherProducts.getText());
    }

    /**
     * Only onPageSelected acts. The visibility check stops a hidden pager from changing the shared
     * previousPagePos.
     */
    final ViewPager.OnPageChangeListener highValueVPListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            if (highValueVP.getVisibility() == View.VISIBLE){
                onPageScrolling(highValueVP, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Same guard as the high-value listener, for the other-products pager.
     */
    final ViewPager.OnPageChangeListener otherProductVPListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            if (otherProductVP.getVisibility() == View.VISIBLE){
                onPageScrolling(otherProductVP, position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Static accessor, so the list is shared beyond this instance; it can be null until
     * checkKYCScreens first runs.
     */
    public static List<String> getRemoveList() {
        return removeList;
    }

    public static void setRemoveList(List<String> removeList) {
        CardUpgSelectProgram.removeList = removeList;
    }

    // Makes the unselected navigation title transparent, or restores the parent's color
   private void updateUnSelectedTitleColor(Boolean isColorRemoved) {
        // The parent map must hold "nav_bar_unselected_color", because its fields are copied or
        // restored below.
        Map<String, ViewControllerDao> parentMap = moduleContainerCallback.getParentVCMap();
        Map<String, ViewControllerDao> mapVcObject = moduleContainerCallback.getUpdatedVCProps(vc_id);
        ViewControllerDao vcObject;
        // A copy of the parent's property gets the fully transparent color, so the parent map
        // keeps its own color to restore.
        if (isColorRemoved) {
            vcObject = parentMap.get("nav_bar_unselected_color");
            vcObject = new ViewControllerDao(vcObject.getSrNo(), vcObject.getVcId(), vcObject.getTaskId(), vcObject.getPropertyId(), "#00000000", vcObject.getValueType());
            mapVcObject.put("nav_bar_unselected_color", vcObject);
        } else {
            mapVcObject.put("nav_bar_unselected_color", parentMap.get("nav_bar_unselected_color"));
        }
        // Pushes the edited property map for this vc_id to the parent navigation.
        moduleContainerCallback.updateParentNavigation(getContext(), mapVcObject, vc_id, false, true);
    }
}
