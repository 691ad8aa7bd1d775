/*
 * Shows a gift-card enrollment screen where the user picks a product category and swipes through
 * that category's products in a paged carousel. Each time the fragment becomes visible,
 * getAllProducts fetches the enrollment data, groups products into categoryProductMap by category
 * id, registers selector data sets and selects the first category. onDataSelectorSelected swaps
 * the pager to the chosen category's products and replays page 0 through pageChangeListener, which
 * records the current product id and the first design of that product. The design picker reports a
 * new choice through updateSelectedCardDesign. The enroll button passes the category, the design
 * and this screen's name to the card detail screen through moduleContainerCallback.
 */
package com.i2c.mcpcc.bulkorder.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.bulkorder.adapters.BulkOrderCardDesignPagerAdapter;
import com.i2c.mcpcc.bulkorder.model.AllProducts;
import com.i2c.mcpcc.bulkorder.model.GiftCardProductVoList;
import com.i2c.mcpcc.bulkorder.model.StakeHolderProductCategoryList;
import com.i2c.mcpcc.bulkorder.service.GiftCardApi;
import com.i2c.mcpcc.bulkorder.util.CardDesignSelectionListener;
import com.i2c.mcpcc.bulkorder.util.GiftCardHelper;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mobile.R;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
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
import com.i2c.mobile.base.widget.PagerIndicatorWidget;
import com.i2c.mobile.base.widget.SelectorInputWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class BulkOrderGPEnrollment extends MCPBaseFragment implements CardDesignSelectionListener {

    private AllProducts allProducts;

    private ViewPager packageDesignsPager;
    /**
     * Index of the pager page in view, used to index categoryProducts; reset to 0 whenever a
     * category is chosen.
     */
    int scrollPosition = 0;
    private SelectorInputWidget categorySelector;
    private PagerIndicatorWidget packageDesignsIndicator;
    private List<StakeHolderProductCategoryList> allCategories;
    /**
     * categoryProducts is the list stored in categoryProductMap for the selected category, while
     * products holds every product from the last response.
     */
    private List<GiftCardProductVoList> categoryProducts, products;
    /**
     * Filled from each response and keyed by category id; entries are overwritten per id and the
     * map is never cleared, so ids missing from a later response keep their old lists.
     */
    private final Map<String, List<GiftCardProductVoList>> categoryProductMap = new HashMap<>();

    private LabelWidget giftCardType;
    /**
     * Design id and product id for the current page; both are cleared on category change and
     * refilled by onPageSelected or by the picker.
     */
    private String selectedCardPrgDesignId, selectedProductID;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Remembers the page so that the show-more button and updateSelectedCardDesign act on
            // the same product.
            scrollPosition = position;
            if (categoryProducts != null && !categoryProducts.isEmpty()) {
                // Only a non-null, empty design list hides the button; a null list leaves it
                // visible, though the click listener then does nothing.
                if (categoryProducts.get(scrollPosition).getCardPrgDesignList() != null && categoryProducts.get(scrollPosition).getCardPrgDesignList().isEmpty()) {
                    btnShowMoreDesigns.setVisibility(View.GONE);
                } else {
                    btnShowMoreDesigns.setVisibility(View.VISIBLE);
                }
                if (categoryProducts.get(scrollPosition).getProduct() !=null && !BaseMethods.isNullOrEmptyString(categoryProducts.get(scrollPosition).getProduct().getProductId())) {
                    // Stores the id of the product on the page just selected and shares it.
                    selectedProductID = categoryProducts.get(scrollPosition).getProduct().getProductId();
                    moduleContainerCallback.addData("selectedProduct", selectedProductID);
                }
                // get(0) is only read when the design list is non-null and has at least one entry.
                if (categoryProducts.get(scrollPosition).getCardPrgDesignList() != null && !categoryProducts.get(scrollPosition).getCardPrgDesignList().isEmpty() && !BaseMethods.isNullOrEmptyString(categoryProducts.get(scrollPosition).getCardPrgDesignList().get(0).getCardDesign())) {
                    // Defaults the design to the page's first entry; if that entry's design is
                    // blank, the earlier value stays, which is null right after a category change.
                    selectedCardPrgDesignId = categoryProducts.get(scrollPosition).getCardPrgDesignList().get(0).getCardDesign();
                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private ButtonWidget btnShowMoreDesigns;
    IWidgetTouchListener mBtnShowMoreDesignClickListner = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {
            // Nothing happens until a category with products has been selected. The picker is
            // given this fragment as its listener for
            // updateSelectedCardDesign.
            if (categoryProducts != null && !categoryProducts.isEmpty() && categoryProducts.get(scrollPosition).getCardPrgDesignList() != null) {
                BulkOrderCardDesignPicker bulkOrderCardDesignPicker = new BulkOrderCardDesignPicker((BaseActivity) activity, BulkOrderGPEnrollment.this, categoryProducts.get(scrollPosition).getCardPrgDesignList(), BulkOrderGPEnrollment.this);
                showDialogWithBlurredBackground(bulkOrderCardDesignPicker);
            }

        }
    };
    IWidgetTouchListener mBtnEnrollNowClickListener = new IWidgetTouchListener() {
        @Override
        public void onClick(View view) {

            // The category is read from the selector at click time. selectedCardDesign is added
            // only when a design is known, and the product id was already shared by
            // onPageSelected.
            moduleContainerCallback.addData("selectedCardCategory", categorySelector.getSelectorValue());
            if (!BaseMethods.isNullOrEmptyString(selectedCardPrgDesignId)) {
                moduleContainerCallback.addData("selectedCardDesign", selectedCardPrgDesignId);
            }
            // prevVc is stored before jumpTo, so it is already in the shared data when
            // BulkOrderGPCardDetail opens.
            moduleContainerCallback.addData("prevVc", BulkOrderGPCardDetail.class.getSimpleName());
            moduleContainerCallback.jumpTo(BulkOrderGPCardDetail.class.getSimpleName());

        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FrameLayout frameLayout = contentView.findViewById(R.id.frameLayout);
        frameLayout.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The carousel area takes 28% of the screen height: a 2000 px tall screen gives (int)(2000
        // × 0.28) = 560 px.
        frameLayout.getLayoutParams().height = (int) (BaseMethods.getScreenHeight(activity) * 0.28);
        packageDesignsPager = contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.BulkOrderEnrollmentPager);
        btnShowMoreDesigns = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.btnShowMoreEnrollmentDesigns)).getWidgetView());

        ButtonWidget btnEnrollNow = ((ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.btnEnrollNow)).getWidgetView());
        giftCardType = ((LabelWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.tvgiftCardType)).getWidgetView());

        btnEnrollNow.setTouchListener(mBtnEnrollNowClickListener);
        btnShowMoreDesigns.setTouchListener(mBtnShowMoreDesignClickListner);
        categorySelector = ((SelectorInputWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.selectorCategories)).getWidgetView());
        packageDesignsIndicator = ((PagerIndicatorWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mcpcc.lascoV32.R.id.enrollmentDesignsIndicator)).getWidgetView());

        // Horizontal padding of 100 px with clipToPadding false lets neighbouring pages show at
        // both edges, with 50 px between pages.
        packageDesignsPager.setPadding(100,0,100,0);
        packageDesignsPager.setPageMargin(50);
        packageDesignsPager.addOnPageChangeListener(pageChangeListener);
        packageDesignsPager.setClipToPadding(false);


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs.
        vc_id = BulkOrderGPEnrollment.class.getSimpleName();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(com.i2c.mcpcc.lascoV32.R.layout.fragment_bulk_order_enrollment, container, false);
        return contentView;
    }

    @Override
    public void onDataSelectorSelected(String id) {
        super.onDataSelectorSelected(id);

        // Clears the previous category's page index and selections before the new list is shown.
        scrollPosition = 0;
        selectedCardPrgDesignId = null;
        selectedProductID = null;
        // Null if the selected key has no entry in categoryProductMap; the page listener and the
        // click handlers check for that before indexing.
        categoryProducts = categoryProductMap.get(categorySelector.getSelectedKey());
        baseModuleCallBack.addWidgetSharedData("GiftCardType",categorySelector.getSelectedValue());
        giftCardType.reApplyProperties();
        // A fresh adapter is built for each category instead of updating the old adapter's data.
        BulkOrderCardDesignPagerAdapter bulkOrderCardDesignPagerAdapter = new BulkOrderCardDesignPagerAdapter(activity, appWidgetsProperties, categoryProducts, this);
        packageDesignsPager.setAdapter(bulkOrderCardDesignPagerAdapter);
        // ViewPager does not call onPageSelected when an adapter is set, so page 0 is replayed by
        // hand. This refreshes the show-more button, selectedProductID and the default design.
        packageDesignsIndicator.getPageIndicator().setViewPager(packageDesignsPager, 0);
        pageChangeListener.onPageSelected(0);

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Products are fetched again every time the fragment becomes visible, not only the first
        // time it is shown.
        if (menuVisible) {
            getAllProducts();
        }

    }

    public void getAllProducts() {
        Call<ServerResponse<AllProducts>> call = AppManager.getServiceManager().getService(GiftCardApi.class).fetchEnrollmentData();
        // The progress dialog is hidden in onError and at the end of onSuccess, including when the
        // payload is missing.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<AllProducts>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<AllProducts> response) {
                if (response != null && response.getResponsePayload() != null) {

                    allProducts = response.getResponsePayload();
                    // The whole payload is shared as AllProducts before any of its contents are
                    // checked.
                    moduleContainerCallback.addSharedDataObj("AllProducts", allProducts);
                    if (allProducts != null) {
                        allCategories = allProducts.getStakeHolderProductCategoryList();
                        products = allProducts.getGiftCardProductVoList();
                        // Grouping runs only with at least one category and a non-null product
                        // list; otherwise the selector and the pager keep their earlier state.
                        if (allCategories != null && !allCategories.isEmpty() && products != null) {
                            // Group the products by their category id
                            for (StakeHolderProductCategoryList category : allCategories) {
                                List<GiftCardProductVoList> categoryProductList = new ArrayList<>();
                                for (GiftCardProductVoList product : products) {
                                    // Matching ignores case, so a product whose category id is
                                    // "ab" goes into category "AB". Products with no product
                                    // object are left out of every category.
                                    if (product.getProduct() != null && category.getCategoryId().equalsIgnoreCase(product.getProduct().getProductCategoryId())) {
                                        categoryProductList.add(product);
                                    }
                                }
                                // Each category gets its own list, possibly empty, so a category
                                // with no products still maps to a non-null list.
                                categoryProductMap.put(category.getCategoryId(), categoryProductList);

                            }
                            AppManager.getCacheManager().addSelectorDataSets("categories", GiftCardHelper.buildCategoryKeyValuePairs(allCategories));
                            // Selects the first category of the key-value list built from
                            // allCategories.
                            categorySelector.onDataSelected(GiftCardHelper.buildCategoryKeyValuePairs(allCategories).get(0));
                            // categoryProducts is assigned only in onDataSelectorSelected. The
                            // quantity and country sets are registered only if it holds products
                            // at this point, and the quantities come from the page at
                            // scrollPosition.
                            if (categoryProducts != null && !categoryProducts.isEmpty()) {
                                AppManager.getCacheManager().addSelectorDataSets("quantities", GiftCardHelper.buildCardQuantityKeyValuePairs(categoryProducts.get(scrollPosition).getCardQuantityList()));
                                AppManager.getCacheManager().addSelectorDataSets("countries", GiftCardHelper.buildStateKeyValuePairs(allProducts.getCountryStateList(), BulkOrderGPEnrollment.this));
                            }
                            giftCardType.reApplyProperties();
                        }


                    }
                }
                hideProgressDialog();
            }
        });
    }


    @Override
    public void updateSelectedCardDesign(String selectedCardDesign) {
        // The picked design replaces the default first design set in onPageSelected, and it is the
        // value the enroll button forwards.
        selectedCardPrgDesignId = selectedCardDesign;
        if (categoryProducts != null && !categoryProducts.isEmpty()) {
            // The choice is also written onto the current product, so the list the pager adapter
            // shows carries it too.
            categoryProducts.get(scrollPosition).getProduct().setCardDesignId(selectedCardDesign);
            // Pager pages are tagged "View" + their position
            View viewWithTag = packageDesignsPager.findViewWithTag("View" + scrollPosition);
            if (viewWithTag != null) {
                ImageWidget ivCardDesign = (ImageWidget) ((BaseWidgetView) viewWithTag.findViewById(com.i2c.mcpcc.lascoV32.R.id.iv_card_design)).getWidgetView();
                // The image is built from bytes cached under the design id and decoded into a
                // bitmap on the calling thread.
                byte[] designCacheData = CacheManager.getInstance().getDesignCacheData(selectedCardDesign);
                Bitmap bitmap = BitmapFactory.decodeByteArray(designCacheData, 0, designCacheData.length);
                ivCardDesign.getImageView().setImageBitmap(bitmap);
            }

        }
    }
}
