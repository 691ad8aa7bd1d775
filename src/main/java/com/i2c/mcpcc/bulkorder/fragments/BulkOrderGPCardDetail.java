/*
 * Lets the user pick a gift card product within a category, choose its design, face value and
 * quantity, and add it to the bulk order cart. onActivityCreated binds the widgets and groups the
 * shared product list by category id into categoryProductMap. setMenuVisibility(true) decides
 * whether a stored line item is being edited, prefills its fields and selects a category, and it
 * expects the widgets bound in onActivityCreated. onDataSelectorSelected loads that category's
 * products into the design pager, and pageChangeListener keeps selectedProductID,
 * selectedCardPrgDesignId, the quantity list and the shipping methods in step with the visible
 * page. addCartLineItem posts the form to GiftCardApi.addLineItem, then stores the returned
 * "lineItemsList" in the module container and moves on according to isFromContinue and isEditFlow.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.bulkorder.adapters.BulkOrderCardDesignPagerAdapter;
import com.i2c.mcpcc.bulkorder.adapters.BulkOrderFaceValueAdapter;
import com.i2c.mcpcc.bulkorder.model.AllProducts;
import com.i2c.mcpcc.bulkorder.model.FaceValuesList;
import com.i2c.mcpcc.bulkorder.model.GiftCardProductVoList;
import com.i2c.mcpcc.bulkorder.model.LineItem;
import com.i2c.mcpcc.bulkorder.model.LineItemPackage;
import com.i2c.mcpcc.bulkorder.model.StakeHolderProductCategoryList;
import com.i2c.mcpcc.bulkorder.service.GiftCardApi;
import com.i2c.mcpcc.bulkorder.util.CardDesignSelectionListener;
import com.i2c.mcpcc.bulkorder.util.FaceValueClickListener;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.enums.WidgetSource;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.listener.SwitchStateChangeListener;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.util.EncryptionUtils;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.DefaultInputWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;
import com.i2c.mobile.base.widget.SelectorButtonWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;
import com.i2c.mobile.base.widget.ToggleBtnWgt;
import com.nex3z.notificationbadge.NotificationBadge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Registers itself with the design picker and the face value adapter, which call back into
 * updateSelectedCardDesign and faceValueClickListener.
 */
public class BulkOrderGPCardDetail extends MCPBaseFragment implements CardDesignSelectionListener, FaceValueClickListener {
    /**
     * Keys that addCartLineItem adds to the parameter map from getParametersValues before the line
     * item request is sent.
     */
    private static final String PRODUCT_ID_SETTER = "giftCardEnrollment.productId";
    private static final String CARD_DESIGN_SETTER = "giftCardEnrollment.cardDesignId";
    private static final String FACE_VALUE_SETTER = "giftCardEnrollment.faceValue";
    private static final String LINE_NO_SETTER = "giftCardEnrollment.lineNo";
    /**
     * Only a selector event with this tag rebuilds the product pager and face value grid in
     * onDataSelectorSelected; any other tag only refreshes the cart button.
     */
    private static final String COUNTRY_SELECTOR_TAG = "16";

    private ButtonWidget btnAddtoCart;
    private ButtonWidget btnShowMoreDesigns;
    private ButtonWidget btnContinue;
    private BaseWidgetView edtOtherAmount;
    private BaseWidgetView edtComments;
    private BaseWidgetView edtFrom;
    /**
     * True when the previous screen was the cart details or the confirmation screen; set in
     * setMenuVisibility. It hides the add-to-cart button, keeps the quantity selection across page
     * changes and sends Continue back to that previous screen.
     */
    private boolean isEditFlow;
    /**
     * Set by the Add to Cart (false) and Continue (true) buttons just before addCartLineItem; read
     * in onSuccess to choose where to go next.
     */
    private boolean isFromContinue;
    AllProducts allProducts;
    SelectorInputWidget categorySelector;
    RecyclerView rvFaceValues;
    BulkOrderFaceValueAdapter rvFaceValuesAdapter;
    PagerIndicatorWidget packageDesignsIndicator;
    ViewPager packageDesignsPager;
    List<StakeHolderProductCategoryList> allCategories;
    List<GiftCardProductVoList> products;
    List<GiftCardProductVoList> categoryProducts;
    /**
     * Face values of the product on the current page; it is replaced by a new empty list each time
     * a category is loaded.
     */
    List<FaceValuesList> faceValuesLists = new ArrayList<>();
    List<LineItem> lineItemList;
    /**
     * Name passed to EncryptionUtils.decryptField together with the stored access code when an
     * edited line item is prefilled.
     */
    private static final String ENCRYPTION_KEY = "encryptionKey";
    NotificationBadge notificationBadge;

    /**
     * Maps a category id to the products whose category id matches it, ignoring case; filled once
     * in onActivityCreated, and a category with no products maps to an empty list.
     */
    Map<String, List<GiftCardProductVoList>> categoryProductMap = new HashMap<>();
    /**
     * Both hold a single space until a product page supplies real ids, in onPageSelected or
     * onDataSelectorSelected.
     */
    String selectedProductID = " ";
    String selectedCardPrgDesignId = " ";
    /**
     * Index into categoryProducts of the pager page in view; the page listener, the design picker,
     * updateSelectedCardDesign and faceValueClickListener all read it.
     */
    int scrollPosition = 0;

    /**
     * Invoked by the pager on swipes, and called directly from onDataSelectorSelected so the
     * starting page's product state is applied as well.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageSelected(int position) {
            // The position is stored first because every later step reads the product through
            // scrollPosition.
            scrollPosition = position;
            if (categoryProducts != null && !categoryProducts.isEmpty()) {
                // Later screens read the shipping methods of the selected product from this shared
                // entry.
                moduleContainerCallback.addSharedDataObj("ShippingMethods",
                    categoryProducts.get(scrollPosition).getShippingMethodDetailsList());
                // The "more designs" button is hidden only when the product has an empty design
                // list; a null list still shows it.
                if (categoryProducts.get(scrollPosition).getCardPrgDesignList() == null || !(categoryProducts.get(scrollPosition).getCardPrgDesignList().isEmpty())) {
                    btnShowMoreDesigns.setVisibility(View.VISIBLE);
                } else {
                    btnShowMoreDesigns.setVisibility(View.GONE);
                }

                // Product and design ids change only when the product and its design list are both
                // present. The first design is the default, and an empty list leaves the previous
                // design id in place.
                if (categoryProducts.get(scrollPosition).getProduct() != null && categoryProducts.get(scrollPosition).getCardPrgDesignList() != null) {
                    selectedProductID = categoryProducts.get(scrollPosition).getProduct().getProductId();
                    if (!categoryProducts.get(scrollPosition).getCardPrgDesignList().isEmpty()) {
                        selectedCardPrgDesignId = categoryProducts.get(scrollPosition).getCardPrgDesignList().get(0).getCardDesign();
                    }
                }

                // A product with no face values offers only the free amount field; otherwise a new
                // adapter for this product's face values replaces the grid's adapter.
                if (categoryProducts.get(scrollPosition).getFaceValuesList() == null || (categoryProducts.get(scrollPosition).getFaceValuesList().isEmpty())) {
                    edtOtherAmount.setVisibility(View.VISIBLE);
                } else {
                    edtOtherAmount.setVisibility(View.GONE);
                    rvFaceValuesAdapter = new BulkOrderFaceValueAdapter(activity, categoryProducts.get(scrollPosition).getFaceValuesList(), BulkOrderGPCardDetail.this, BulkOrderGPCardDetail.this);
                    rvFaceValues.setAdapter(rvFaceValuesAdapter);
                    rvFaceValuesAdapter.notifyDataSetChanged();
                }
                // The "quantities" data set in the cache is replaced with this product's
                // quantities. Outside edit flow the quantity selector is cleared so a quantity
                // picked for another product is not carried over; in edit flow the prefilled
                // quantity is kept.
                if (categoryProducts.get(scrollPosition).getCardQuantityList() != null) {
                    AppManager.getCacheManager().addSelectorDataSets("quantities", GiftCardHelper.buildCardQuantityKeyValuePairs(categoryProducts.get(scrollPosition).getCardQuantityList()));
                    if (!isEditFlow) {
                        BaseWidgetView baseWidgetView = (BaseWidgetView) contentView.findViewById(R.id.quantities);
                        ((SelectorInputWidget)baseWidgetView.getWidgetView()).clearSelection();
                        baseWidgetView.redrawWidget();
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {}
    };
    /**
     * Opens the design picker with the current page's design list. This fragment, a
     * CardDesignSelectionListener, is passed in so a pick comes back through
     * updateSelectedCardDesign.
     */
    IWidgetTouchListener mBtnShowMoreDesignClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View widget) {
            BulkOrderCardDesignPicker cardDesignPickerDialog = new BulkOrderCardDesignPicker((BaseActivity) BulkOrderGPCardDetail.this.activity, BulkOrderGPCardDetail.this, categoryProducts.get(scrollPosition).getCardPrgDesignList(), BulkOrderGPCardDetail.this);
            showDialogWithBlurredBackground(cardDesignPickerDialog);
        }
    };
    /**
     * Add to Cart and Continue both flag "clearFields" and call addCartLineItem. They differ only
     * in isFromContinue, which decides the navigation after a successful save.
     */
    IWidgetTouchListener mBtnAddToCartClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View widget) {
            // add LineItem , if error hide progress
            //on success add shared data list of parsed products in Module container
            moduleContainerCallback.addWidgetSharedData("clearFields","Y");
            isFromContinue = false;
            addCartLineItem();
        }
    };
    IWidgetTouchListener mBtnContinueListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View widget) {
            // add LineItem , if error hide progress
            //on success add shared data list of parsed products in Module container
            moduleContainerCallback.addWidgetSharedData("clearFields","Y");
            isFromContinue = true;
            addCartLineItem();
        }
    };
    /**
     * The toggle shows or hides the sender name and comments fields together.
     */
    SwitchStateChangeListener tglFromStateChangeListener = new SwitchStateChangeListener() {
        @Override
        public void onSwitchStateChanged(boolean isChecked) {
            showHideDynamicWidget(edtFrom, isChecked);
            showHideDynamicWidget(edtComments, isChecked);
        }
    };
    /**
     * Opens the cart. When a line item list exists, the count badge is cleared first: the menu
     * badge in the floating menu style, otherwise the top-right NotificationBadge. This screen is
     * recorded as "prevVc" so the cart can return to it.
     */
    View.OnClickListener mBtnOpenCart = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("floating_button_menu".equals(BaseMethods.getAppProperty("menu_display_style"))) {
                if (moduleContainerCallback.getSharedObjData("lineItemsList") != null) {
                    controller().setMenuBtnBadge("Cart", "0");
                }
            } else {
                notificationBadge = getRightBadgeNotification();
                if (null != notificationBadge) {
                    if (moduleContainerCallback.getSharedObjData("lineItemsList") != null) {
                        notificationBadge.setVisibility(View.GONE);
                    }
                }
            }

            moduleContainerCallback.addWidgetSharedData("prevVc",BulkOrderGPCardDetail.class.getSimpleName());
            moduleContainerCallback.jumpTo(BulkOrderCartDetails.class.getSimpleName());
        }
    };
    /**
     * Runs 500 ms later on a Handler made on the calling thread. It hides the right menu button
     * and zeroes the badge, but still sets the cart image and click listener on that button.
     */
    private void hideCartButton() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            controller().hideRightMenuBtn();
            if ("floating_button_menu".equals(BaseMethods.getAppProperty("menu_display_style"))) {
                controller().setMenuBtnBadge("Cart", "0");
            } else {
                notificationBadge = getRightBadgeNotification();
                if (null != notificationBadge) {
                    notificationBadge.setVisibility(View.GONE);
                }
            }
            controller().setBottomRightBtnImage("ic_cart_btn");
            controller().setRightMenuBtnClickListener(mBtnOpenCart);
        }, 500);
    }

    /**
     * Runs 500 ms later, shows the right menu button and sets the badge to the size of
     * "lineItemsList"; for example, three stored line items show "3". If the list is absent, the
     * badge is left unchanged.
     */
    private void showCartButton() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            controller().showRightMenuBtn();
            if ("floating_button_menu".equals(BaseMethods.getAppProperty("menu_display_style"))) {
                if (null != moduleContainerCallback.getSharedObjData("lineItemsList")) {
                    controller().setMenuBtnBadge("Cart", String.valueOf(((List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList")).size()));
                }
            } else {
                notificationBadge = getRightBadgeNotification();
                if (null != notificationBadge) {
                    if (null != moduleContainerCallback.getSharedObjData("lineItemsList")) {
                        notificationBadge.setNumber(((List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList")).size());
                        notificationBadge.setVisibility(View.VISIBLE);
                    }
                }
            }
            controller().setBottomRightBtnImage("ic_cart_btn");
            controller().setRightMenuBtnClickListener(mBtnOpenCart);
        }, 500);
    }
    /**
     * Called for every selector pick on the screen; only the category tag reloads products, but
     * the cart button is refreshed after any pick.
     */
    @Override
    public void onDataSelectorSelected(String tag) {
        super.onDataSelectorSelected(tag);
        if (COUNTRY_SELECTOR_TAG.equals(tag)) {
            // Starts at page 0, then looks for the product whose id matches "selectedProduct",
            // ignoring case. For example, with products A, B and C and "selectedProduct" equal to
            // "b", scrollPosition becomes 1. The last match wins, and no match leaves 0.
            scrollPosition = 0;
            categoryProducts = categoryProductMap.get(categorySelector.getSelectedKey());
            if (null != categoryProducts && !categoryProducts.isEmpty()) {
                for (int i = 0 ; i < categoryProducts.size() ; i++) {
                    if (categoryProducts.get(i).getProduct().getProductId().equalsIgnoreCase(moduleContainerCallback.getData("selectedProduct"))) {
                        scrollPosition = i;
                    }
                }
            }
            // scrollPosition > 0 means a stored product was found. Otherwise the first product
            // supplies the quantities and shipping methods. This branch is skipped for an empty
            // list.
            if (null != categoryProducts && scrollPosition > 0 && categoryProducts.get(scrollPosition) != null) {
                AppManager.getCacheManager().addSelectorDataSets("quantities", GiftCardHelper.buildCardQuantityKeyValuePairs(categoryProducts.get(scrollPosition).getCardQuantityList()));
                moduleContainerCallback.addSharedDataObj("ShippingMethods",
                    categoryProducts.get(scrollPosition).getShippingMethodDetailsList());
            } else if (null != categoryProducts && !categoryProducts.isEmpty() && categoryProducts.get(0) != null) {
                AppManager.getCacheManager().addSelectorDataSets("quantities", GiftCardHelper.buildCardQuantityKeyValuePairs(categoryProducts.get(0).getCardQuantityList()));
                moduleContainerCallback.addSharedDataObj("ShippingMethods",
                    categoryProducts.get(0).getShippingMethodDetailsList());
            }
            // A new pager adapter is built for the category's products each time. The page
            // indicator is attached to the pager but kept hidden.
            BulkOrderCardDesignPagerAdapter packageDesignsPagerAdapter = new BulkOrderCardDesignPagerAdapter(activity, appWidgetsProperties, categoryProducts, this);
            packageDesignsPager.setAdapter(packageDesignsPagerAdapter);
            packageDesignsIndicator.setVisibility(View.GONE);
            packageDesignsIndicator.getPageIndicator().setViewPager(packageDesignsPager, 0);
            packageDesignsPager.setCurrentItem(scrollPosition);
            // Applies page-level state (shipping methods, design button, quantities) for the
            // chosen page.
            pageChangeListener.onPageSelected(scrollPosition);

            // The grid below is rebuilt from this list, so the old category's face values cannot
            // remain.
            faceValuesLists = new ArrayList<>();
            if (categoryProducts != null && !categoryProducts.isEmpty()) {
                if (categoryProducts.get(scrollPosition).getProduct() != null)
                    selectedProductID = categoryProducts.get(scrollPosition).getProduct().getProductId();

                if (categoryProducts.get(scrollPosition).getCardPrgDesignList() != null && !categoryProducts.get(scrollPosition).getCardPrgDesignList().isEmpty())
                    selectedCardPrgDesignId = categoryProducts.get(scrollPosition).getCardPrgDesignList().get(0).getCardDesign();

                if (categoryProducts.get(scrollPosition).getFaceValuesList() != null && !categoryProducts.get(scrollPosition).getFaceValuesList().isEmpty()) {
                    // faceValuesLists stays empty when this product has none, so the other-amount
                    // field shows.
                    faceValuesLists = categoryProducts.get(scrollPosition).getFaceValuesList();
                }
            }
            // No face values also detaches the grid's adapter, so stale buttons from another
            // product disappear.
            if (faceValuesLists == null || (faceValuesLists.isEmpty())) {
                edtOtherAmount.setVisibility(View.VISIBLE);
                rvFaceValues.setAdapter(null);
            } else {
                edtOtherAmount.setVisibility(View.GONE);
                // Face values are laid out three per row.
                rvFaceValues.setLayoutManager(new GridLayoutManager(activity, 3));
                rvFaceValuesAdapter = new BulkOrderFaceValueAdapter(activity, faceValuesLists, BulkOrderGPCardDetail.this, BulkOrderGPCardDetail.this);
                rvFaceValues.setAdapter(rvFaceValuesAdapter);
            }

            // In a new order the quantity picked for the previous category is cleared; in edit
            // flow it is kept so the prefilled quantity survives.
            if (!isEditFlow){
                BaseWidgetView baseWidgetView = (BaseWidgetView) contentView.findViewById(R.id.quantities);
                ((SelectorInputWidget)baseWidgetView.getWidgetView()).clearSelection();
                baseWidgetView.redrawWidget();
            } 
        }
        // Shows the cart button with its count when at least one line item is stored; otherwise
        // hides it.
        if (moduleContainerCallback.getSharedObjData("lineItemsList") != null && !((List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList")).isEmpty()) {
            showCartButton();
        } else {
            hideCartButton();
        }
    }
    /**
     * Binds widgets and listeners, then builds categoryProductMap and the category-level toggles
     * from the shared "AllProducts" object.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FrameLayout ll = contentView.findViewById(com.i2c.mobile.R.id.frameLayout);
        ViewGroup.LayoutParams params = ll.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The design frame spans the full width and 28% of the screen height; on a 2000 px tall
        // screen that is 560 px.
        params.height = (int) (BaseMethods.getScreenHeight(activity) * 0.28);
        rvFaceValues = contentView.findViewById(R.id.rvFaceValues);
        btnAddtoCart = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnAddtoCart)).getWidgetView();
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        ButtonWidget btnCancel = (ButtonWidget) ((BaseWidgetView)contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();
        ToggleBtnWgt tglFrom = (ToggleBtnWgt) ((BaseWidgetView) contentView.findViewById(R.id.tglFrom)).getWidgetView();
        edtComments = contentView.findViewById(R.id.edtComments);
        edtOtherAmount = contentView.findViewById(R.id.edtOtherAmount);
        edtFrom = contentView.findViewById(R.id.edtFrom);
        categorySelector = (SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(R.id.selectorCategories)).getWidgetView();
        btnShowMoreDesigns = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnShowMoreDesigns)).getWidgetView();
        packageDesignsPager = contentView.findViewById(R.id.BulkOrderCardDesignsPager);
        tglFrom.setStateChangeListener(tglFromStateChangeListener);
        btnContinue.setTouchListener(mBtnContinueListener);
        btnAddtoCart.setTouchListener(mBtnAddToCartClickListener);
        btnShowMoreDesigns.setTouchListener(mBtnShowMoreDesignClickListener);
        packageDesignsIndicator = (PagerIndicatorWidget) ((BaseWidgetView) contentView.findViewById(R.id.packageDesignsIndicator)).getWidgetView();
        // Side padding of 100 px with clipToPadding off lets neighbouring design pages show at the
        // edges, 50 px apart.
        packageDesignsPager.setPadding(100, 0, 100, 0);
        packageDesignsPager.setPageMargin(50);
        packageDesignsPager.addOnPageChangeListener(pageChangeListener);
        packageDesignsPager.setClipToPadding(false);
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widget) {
                moduleContainerCallback.jumpTo(BulkOrderGPEnrollment.class.getSimpleName());
            }
        });
        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View widget) {
                moduleContainerCallback.jumpTo(BulkOrderGPEnrollment.class.getSimpleName());
            }
        });
        // Without a shared "AllProducts" object, categoryProductMap stays empty and the toggles
        // keep their layout state.
        if (moduleContainerCallback.getSharedObjData("AllProducts") != null) {
            allProducts = (AllProducts) moduleContainerCallback.getSharedObjData("AllProducts");
            moduleContainerCallback.addSharedDataObj("productServices",allProducts.getProductServicesList());
            allCategories = allProducts.getStakeHolderProductCategoryList();
            products = allProducts.getGiftCardProductVoList();

            // The map and the toggles are set only when there is at least one category and the
            // product list is present.
            if (null != allCategories && !allCategories.isEmpty()) {
                if (null != products) {
                    for (StakeHolderProductCategoryList category : allCategories) {
                        List<GiftCardProductVoList> tempList = new ArrayList<>();
                        for (GiftCardProductVoList product : products) {
                            // The currency symbol and code are written for every product on every
                            // category pass, so the values that remain are those of the last
                            // product in the list.
                            moduleContainerCallback.addWidgetSharedData(WidgetSource.altrnt_currency_symbol.getValue(),
                                    product.getProduct().getCurrencySymbol());
                            moduleContainerCallback.addWidgetSharedData(WidgetSource.altrnt_currency_code.getValue(),
                                    product.getProduct().getCurrencyCode());
                            if (category.getCategoryId().equalsIgnoreCase(product.getProduct().getProductCategoryId())) {
                                tempList.add(product);
                            }
                        }
                        categoryProductMap.put(category.getCategoryId(), tempList);
                    }
                    // The sender toggle and the access code field appear only for the flag value
                    // "Y".
                    if ("Y".equals(allProducts.getOrdGCard4SomeoneElse())) {
                        tglFrom.setVisibility(View.VISIBLE);
                    } else {
                        tglFrom.setVisibility(View.GONE);
                    }
                    if ("Y".equals(allProducts.getPoSetAccessCode())) {
                        contentView.findViewById(R.id.edtAccessCode).setVisibility(View.VISIBLE);
                    } else {
                        contentView.findViewById(R.id.edtAccessCode).setVisibility(View.GONE);
                    }
                    // Passes the phone field flag on to later screens through the module
                    // container.
                    moduleContainerCallback.addData("showPhoneFields",allProducts.getShowPhoneMobileFields());
                }
            }
        }
    }
    /**
     * The view id is the class's simple name, the same string used with jumpTo and stored in
     * "prevVc".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = BulkOrderGPCardDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bulk_order_card_detail, container, false);
        return contentView;
    }
    /**
     * Back goes to the enrollment screen and reports the event as handled.
     */
    @Override
    public boolean onLeftButtonClicked() {
        moduleContainerCallback.jumpTo(BulkOrderGPEnrollment.class.getSimpleName());
        return true;
    }

    /**
     * Used as the hook for when this screen comes into view; all setup below runs only when
     * menuVisible is true.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Edit flow is detected from "prevVc", ignoring case: the cart details screen or the
            // confirmation screen.
            isEditFlow = moduleContainerCallback.getData("prevVc")
                    .equalsIgnoreCase(BulkOrderCartDetails.class.getSimpleName()) ||
                    moduleContainerCallback.getData("prevVc").equalsIgnoreCase(BulkOrderGPConfInformation.class.getSimpleName());
            lineItemList = (List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList");
            List<KeyValuePair> countryKeyValuePairs = GiftCardHelper.buildCategoryKeyValuePairs(allCategories);
            // The category to select defaults to "selectedCardCategory"; in edit flow it becomes
            // the category of the product named in the stored line item.
            String cd = moduleContainerCallback.getData("selectedCardCategory");
            // In edit flow the Continue button shows its alternative text.
            btnContinue.showAlternativeText(isEditFlow);
            if (isEditFlow) {
                // "line" is 1-based; for example, "2" selects index 1 of lineItemList.
                int line = Integer.parseInt(moduleContainerCallback.getData("line")) - 1;
                if (null != lineItemList && !lineItemList.isEmpty()) {
                    cd = GiftCardHelper.findProductCategoryId(products, lineItemList.get(line).getProductName());
                }
                btnAddtoCart.setVisibility(View.GONE);
                // Prefills the access code (decrypted), buyer name, quantity and comments from the
                // stored line item; the buyer name and comments are filled only when not null or
                // empty.
                if (null != lineItemList && !lineItemList.isEmpty()) {
                    ((DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.edtAccessCode))).getWidgetView())
                            .setText(EncryptionUtils.getInstance().decryptField
                                    (lineItemList.get(line).getAccessCodeEnc(), ENCRYPTION_KEY));

                    if (!BaseMethods.isNullOrEmptyString(lineItemList.get(line).getBuyerName())) {
                        ((DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.edtFrom))).getWidgetView())
                                .setText(lineItemList.get(line).getBuyerName());
                    }
                    if (!BaseMethods.isNullOrEmptyString(String.valueOf(lineItemList.get(line).getQuantity()))) {
                        setQuantityField(String.valueOf(lineItemList.get(line).getQuantity()));
                    }
                    // Stored comments switch on the toggle handler so the sender name and comments
                    // fields become visible.
                    if (!BaseMethods.isNullOrEmptyString(lineItemList.get(line).getFreeText())) {
                        ((DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.edtComments))).getWidgetView())
                                .setText(lineItemList.get(line).getFreeText());
                        tglFromStateChangeListener.onSwitchStateChanged(true);
                    }
                }
            } else {
                btnAddtoCart.setVisibility(View.VISIBLE);
                // A new order starts by clearing the widget values this screen saved earlier.
                clearSavedVCWidgetSourcesMap();
            }
            if (moduleContainerCallback.getSharedObjData("lineItemsList") != null && !((List<LineItem>) moduleContainerCallback.getSharedObjData("lineItemsList")).isEmpty()) {
                showCartButton();
            } else {
                hideCartButton();
            }
            // Passes the category pair whose key matches cd to the selector; if no key matches, no
            // category is selected here.
            if (allCategories != null) {
                for (int i = 0; i < countryKeyValuePairs.size(); i++) {
                    if (countryKeyValuePairs.get(i).matchKey(cd)) {
                        categorySelector.onDataSelected(countryKeyValuePairs.get(i));
                    }
                }
            }
        }
    }

    /**
     * Records the picked design for the request and on the current product, then redraws that
     * page's card image from the cached design bytes.
     */
    @Override
    public void updateSelectedCardDesign(String cardPrgDesignId) {
        selectedCardPrgDesignId = cardPrgDesignId;
        if (null != categoryProducts && !categoryProducts.isEmpty()) {
            categoryProducts.get(scrollPosition).getProduct().setCardDesignId(cardPrgDesignId);
            // pager pages are tagged "View" + position
            View tab = packageDesignsPager.findViewWithTag("View" + scrollPosition);
            if (tab != null) {
                ImageWidget imageWidget = (ImageWidget) ((BaseWidgetView) tab.findViewById(R.id.iv_card_design)).getWidgetView();
                byte[] data = CacheManager.getInstance().getDesignCacheData(cardPrgDesignId);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                imageWidget.getImageView().setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Walks the grid's child views and compares each child's index with the tapped position.
     * Tapping an unselected value selects it and stores its id as "faceValueID"; tapping a
     * selected value falls through to the else branch and deselects it.
     */
    @Override
    public void faceValueClickListener(int position) {
        SelectorButtonWidget selector;
        for(int i = 0 ; i<rvFaceValues.getChildCount() ; i++)
        {
            selector = (SelectorButtonWidget) ((BaseWidgetView)(rvFaceValues.getChildAt(i).findViewById(R.id.faceValue))).getWidgetView();
            if(i == position && !selector.isSelected())
            {
                selector.setSelected(true);
                if (null != categoryProducts && categoryProducts.get(scrollPosition).getFaceValuesList() != null && !categoryProducts.get(scrollPosition).getFaceValuesList().isEmpty()) {
                    moduleContainerCallback.addData("faceValueID",categoryProducts.get(scrollPosition).getFaceValuesList().get(position).getId());
                    // The entry with id "-1" reveals the free amount field.
                    if (categoryProducts.get(scrollPosition).getFaceValuesList().get(position).getId().equals("-1")) {
                        showHideDynamicWidget(edtOtherAmount, true);
                    }
                }
            }
            else{
                selector.setSelected(false);
                showHideDynamicWidget(edtOtherAmount, false);
            }
        }
    }
    /**
     * Builds the request from the form's parameter map. A null or empty map sends nothing;
     * otherwise the face value, product, design and line number are added before calling
     * addLineItem.
     */
    public void addCartLineItem() {
        Map<String, String> param = getParametersValues();
        if (null != param && !param.isEmpty()) {
            param.put(BulkOrderGPCardDetail.FACE_VALUE_SETTER, moduleContainerCallback.getData("faceValueID"));
            if (!BaseMethods.isNullOrEmptyString(selectedProductID))
                param.put(BulkOrderGPCardDetail.PRODUCT_ID_SETTER, selectedProductID);
            if (!BaseMethods.isNullOrEmptyString(selectedCardPrgDesignId))
                param.put(BulkOrderGPCardDetail.CARD_DESIGN_SETTER, selectedCardPrgDesignId);
            // Repeats the edit flow test on "prevVc". New items send an empty line number, while
            // edits send the stored "line" so the existing item is updated.
            if (!moduleContainerCallback.getData("prevVc").equalsIgnoreCase(BulkOrderCartDetails.class.getSimpleName()) && !moduleContainerCallback.getData("prevVc").equalsIgnoreCase(BulkOrderGPConfInformation.class.getSimpleName())) {
                param.put(BulkOrderGPCardDetail.LINE_NO_SETTER, "");
            } else {
                param.put(BulkOrderGPCardDetail.LINE_NO_SETTER, moduleContainerCallback.getData("line"));
            }
            Call<ServerResponse<LineItemPackage>> call = AppManager.getServiceManager().getService(GiftCardApi.class).addLineItem(param);
            // The progress dialog is hidden on both the error and the success path.
            showProgressDialog();
            call.enqueue(new RetrofitCallback<ServerResponse<LineItemPackage>>(activity) {
                @Override
                protected void onError(ResponseCodes error) {
                    super.onError(error);
                    hideProgressDialog();
                }
                @Override
                protected void onSuccess(ServerResponse<LineItemPackage> response) {
                    hideProgressDialog();
                    clearInputData();
                    ((DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.edtAccessCode))).getWidgetView()).setText(" ");
                    ((DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.edtOtherAmount))).getWidgetView()).setText(" ");
                    ((DefaultInputWidget) ((BaseWidgetView) (contentView.findViewById(R.id.edtFrom))).getWidgetView()).setText(" ");
                    (contentView.findViewById(R.id.edtOtherAmount)).setVisibility(View.GONE);
                    // Resets the category selector to the first category, which reloads the pager
                    // for a fresh entry.
                    categorySelector.onDataSelected(GiftCardHelper.buildCategoryKeyValuePairs(allCategories).get(0));
                    // The stored cart, GST string and total change only when the response carries
                    // line items; otherwise navigation is skipped as well.
                    if (response != null && response.getResponsePayload() != null && response.getResponsePayload().getLineItems() != null) {
                        moduleContainerCallback.addSharedDataObj("lineItemsList", response.getResponsePayload().getLineItems());
                        moduleContainerCallback.addWidgetSharedData("GST", String.valueOf(response.getResponsePayload().getTaxStr()));
                        GiftCardHelper.updateTotalCardAmount(BulkOrderGPCardDetail.this);
                        // Continue on a new item leads to the shipping address, Continue while
                        // editing returns to the screen in "prevVc", and Add to Cart stays here
                        // and shows the cart count.
                        if (isFromContinue && !isEditFlow) {
                            if (null != notificationBadge) {
                                notificationBadge.setVisibility(View.GONE);
                            } else {
                                controller().setMenuBtnBadge("Cart", "0");
                            }
                            moduleContainerCallback.jumpTo(BulkOrderShippingAddress.class.getSimpleName());
                        } else if (isFromContinue && isEditFlow) {
                            if (null != notificationBadge) {
                                notificationBadge.setVisibility(View.GONE);
                            } else {
                                controller().setMenuBtnBadge("Cart", "0");
                            }
                            moduleContainerCallback.jumpTo(moduleContainerCallback.getData("prevVc"));
                        } else {
                            showCartButton();
                        }
                        // Once a save succeeds, the Continue button goes back to its normal text.
                        btnContinue.showAlternativeText(false);
                    }
                }
            });
        }
    }
    /**
     * Selects a quantity by using the same string as the key and the label of the pair, for
     * example "5" and "5", and shows it as the field text.
     */
    public void setQuantityField(String quantity) {
        SelectorInputWidget quantiydropDown = (SelectorInputWidget) ((BaseWidgetView)
                (contentView.findViewById(R.id.quantities))).getWidgetView();
        quantiydropDown.setSelectedData(new KeyValuePair(quantity,quantity,null));
        quantiydropDown.setText(quantity);
    }
}
