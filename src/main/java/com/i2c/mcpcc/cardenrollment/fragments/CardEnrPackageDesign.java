/*
 * A card-enrollment step that shows enrollment packages as swipeable pages, shows the current
 * page's name, descriptions and fee, and sends the chosen package to the server. Each time the
 * fragment becomes visible, setUI reads the package list from the module's shared data and binds
 * the adapter. Page changes go through setPackageDetail, which records selectedPackage; the design
 * picker and replaceDefaultCardDesign both read that field. Pressing enroll stores the current
 * package and calls savePackageDetail, whose response drives handleEnrollmentScreens: it rebuilds
 * the module's screen list, reorders the screen info to match, and jumps to the next screen. setUI
 * uses the views that initUI looks up in onActivityCreated.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cardenrollment.adapters.EnrollmentPackagesAdapter;
import com.i2c.mcpcc.cardenrollment.model.CardType2;
import com.i2c.mcpcc.cardenrollment.model.EnrScreenBean;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.ccart.Model.CardDesign;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.activities.BaseActivity;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.databases.WidgetProperties.ViewControllerDao;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.log.Logger;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CardEnrPackageDesign extends MCPBaseFragment {

    private ViewPager packageDesignsPager;
    private BaseWidgetView packageDesignsIndicator, tvEnrollmentTitle, tvEnrollmentInfo, btnShowMoreDesigns
            , tvPackageFee, llDescriptionLayout, tvPackageDescription;
    /**
     * The package last passed to setPackageDetail. It stays null until a package is first bound,
     * and the show-more button and replaceDefaultCardDesign act on it.
     */
    private EnrollmentPackage selectedPackage = null;
    private List<EnrollmentPackage> packagesList;
    private EnrollmentPackagesAdapter adapter;
    private String cardOrientation;

    public static final String SELECTED_PACKAGE = "selected_package";
    public static final String SELECTED_CARD_IMG = "selectedCardImg";
    public static final String SCREEN_INFO = "Screen_info";
    public static final String VC_TITLE_LIST = "VCTitleList";

    final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Refreshes the labels, fee and selectedPackage for the page that just became current.
            setPackageDetail(packagesList.get(position));

            // A package with a null or empty design list hides the button, as in setUI.
            if (packagesList.get(position).getCardDesignsList() != null
                    && !packagesList.get(position).getCardDesignsList().isEmpty()) {
                btnShowMoreDesigns.setVisibility(View.VISIBLE);
            } else {
                btnShowMoreDesigns.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the id is already set while the base onCreate runs.
        vc_id = CardEnrPackageDesign.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_enroll_package_designs, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // On becoming visible the pager is rebound from shared data, so changes made by other
        // screens are picked up. The title uses the credit program message only when the shared
        // "selectedCardType" matches the credit symbol ignoring case. Any other value, including
        // null, falls back to the prepaid message.
        if (visible) {
            moduleContainerCallback.updateBackGroundImage(true);
            setUI();
            moduleContainerCallback.handleModuleTitle(false);
            if (CardType2.Credit.getSymbol().equalsIgnoreCase((String) moduleContainerCallback.getSharedObjData("selectedCardType")))
                changeModuleTitle(BaseMethods.getMessages(activity, CardType2.Credit.getProgramId()));
            else
                changeModuleTitle(BaseMethods.getMessages(activity, CardType2.Prepaid.getProgramId()));
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }

    /**
     * Overrides only the vc_title_msg_id entry of this screen's updated properties with a literal
     * value, then pushes the map to the parent navigation and refreshes the tab pager.
     */
    public void changeModuleTitle(String title) {
        Map<String, ViewControllerDao> vcProps = moduleContainerCallback.getUpdatedVCProps(vc_id);
        ViewControllerDao dao = new ViewControllerDao();
        dao.setValueType("value");
        dao.setPropertyValue(title);
        vcProps.put("vc_title_msg_id", dao);
        moduleContainerCallback.updateParentNavigation(getContext(), vcProps, vc_id, true, true);
        moduleContainerCallback.updateNavigationTabPager();
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.updateNavigation(getContext(), CardEnrPackageDesign.class.getSimpleName());
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Back always returns to the card type screen.
        moduleContainerCallback.jumpTo(CardEnrType.class.getSimpleName());
        return true;
    }

    private void initUI() {
        packageDesignsPager = contentView.findViewById(R.id.packageDesignsPager);
        packageDesignsIndicator = contentView.findViewById(R.id.packageDesignsIndicator);
        tvEnrollmentTitle = contentView.findViewById(R.id.tvEnrollmentTitle);
        tvEnrollmentInfo = contentView.findViewById(R.id.tvEnrollmentInfo);
        tvPackageFee = contentView.findViewById(R.id.tvPackageFee);
        llDescriptionLayout = contentView.findViewById(R.id.llDescriptionLayout);
        tvPackageDescription = contentView.findViewById(R.id.tvPackageDescription);
        BaseWidgetView btnEnrollment = contentView.findViewById(R.id.btnEnrollment);
        btnShowMoreDesigns = contentView.findViewById(R.id.btnShowMoreDesigns);
        // The container id comes from the base library's resources, not the app's.
        FrameLayout mainContainer = contentView.findViewById(com.i2c.mobile.R.id.mainContainer);
        ViewGroup.LayoutParams layoutParams = mainContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cardOrientation = Methods.getAppProperty("card_orientation");

        // A "vertical" orientation, ignoring case, gives the card area 46% of the screen height;
        // any other value, or none, gives 28%. On a 2000 px screen that is 920 or 560 px, and the
        // int cast drops any fraction.
        if (!BaseMethods.isNullOrEmptyString(cardOrientation) &&
                cardOrientation.equalsIgnoreCase("vertical")) {
            layoutParams.height = (int) (BaseMethods.getScreenHeight(activity) * 0.46);
        } else {
            layoutParams.height = (int) (BaseMethods.getScreenHeight(activity) * 0.28);
        }

        ButtonWidget widget = (ButtonWidget) btnEnrollment.getWidgetView();
        widget.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
               // Stores the package at the pager's current position, not selectedPackage, before
               // saving. An empty or missing list does nothing.
               if (packagesList != null && !packagesList.isEmpty()) {
                    moduleContainerCallback.addSharedDataObj(SELECTED_PACKAGE, packagesList.get(packageDesignsPager.getCurrentItem()));
                    savePackageDetail();
                }
            }
        });

        ButtonWidget btnShowMoreDesignsWidget = (ButtonWidget) btnShowMoreDesigns.getWidgetView();
        btnShowMoreDesignsWidget.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View view) {
                activity.onUserInteraction();
                // The picker opens only once a package has been bound and it has at least one
                // alternative design; this fragment is passed to it.
                if (selectedPackage != null && !selectedPackage.getCardDesignsList().isEmpty()) {
                    CardEnrDesignPicker designPicker = new CardEnrDesignPicker((BaseActivity) activity, CardEnrPackageDesign.this);
                    showDialogWithBlurredBackground(designPicker);
                }
            }
        });
    }

    /**
     * Shows one package's details and makes it the selected package; the fee block below uses the
     * same package.
     */
    private void setPackageDetail(EnrollmentPackage enrollmentPackage) {
        selectedPackage = enrollmentPackage;
        ((LabelWidget) tvEnrollmentTitle.getWidgetView()).setText(enrollmentPackage.getName());
        ((LabelWidget) tvEnrollmentInfo.getWidgetView()).setText(enrollmentPackage.getPackDesc());
        if (!BaseMethods.isNullOrEmptyString(enrollmentPackage.getPackDescription())) {
            llDescriptionLayout.setVisibility(View.VISIBLE);
            ((LabelWidget) tvPackageDescription.getWidgetView()).setText(enrollmentPackage.getPackDescription());
        } else {
            llDescriptionLayout.setVisibility(View.GONE);
        }

        // The currency symbol and code go to the widget cache on every page change, so they always
        // match the visible package.
        CacheManager.getInstance().addWidgetData("currency_symbol", selectedPackage.getPackFeeCurrency());
        CacheManager.getInstance().addWidgetData("currency_code", selectedPackage.getPackFeeCurrencyCode());

        // Double.parseDouble throws NumberFormatException on a fee that is not numeric. The
        // exception is only logged, and the fee view keeps whatever visibility it had before.
        try {
            if (tvPackageFee != null) {
                // The fee is hidden when the fee is empty or not above zero, or when there is no
                // currency symbol to show it with; it is shown with a symbol and a positive fee.
                if (BaseMethods.isNullOrEmptyString(selectedPackage.getPackFeeCurrency())
                        || BaseMethods.isNullOrEmptyString(selectedPackage.getPackFee())
                        || Double.parseDouble(selectedPackage.getPackFee()) <= 0)
                    tvPackageFee.setVisibility(View.GONE);
                else {
                    // The displayed text is the symbol followed by the raw fee string, for example
                    // "$" + "25.00"; the widget redraws to pick up the $pack_fee$ value.
                    baseModuleCallBack.addWidgetSharedData("$pack_fee$",
                            selectedPackage.getPackFeeCurrency() + selectedPackage.getPackFee());
                    tvPackageFee.setVisibility(View.VISIBLE);
                    tvPackageFee.redrawWidget();
                }
            }
        } catch (NumberFormatException e) {
            Logger.e("Exception", e.getMessage());
        }
    }

    private void setUI() {

        // The shared "packages_list" entry is cast without a check; a missing entry gives null and
        // takes the else branch below.
        packagesList = ((List<EnrollmentPackage>) moduleContainerCallback.getSharedObjData("packages_list"));
        packageDesignsPager.addOnPageChangeListener(pageChangeListener);

        // With clipToPadding off, the side padding lets neighbouring pages show at the edges. The
        // padding is in raw pixels: 200 for vertical cards, 100 otherwise, with a 50 px gap
        // between pages.
        packageDesignsPager.setClipToPadding(false);
        if (!BaseMethods.isNullOrEmptyString(cardOrientation) &&
                cardOrientation.equalsIgnoreCase("vertical")) {
            packageDesignsPager.setPadding(200, 0, 200, 0);
        } else {
            packageDesignsPager.setPadding(100, 0, 100, 0);
        }
        packageDesignsPager.setPageMargin(50);
        packageDesignsPager.addOnPageChangeListener(pageChangeListener);
        if (packagesList != null && !packagesList.isEmpty()) {
            // The adapter is built only once. The first bind also shows package 0's details; later
            // bindings only refresh the adapter's data and leave selectedPackage and the labels as
            // they were.
            if (adapter == null) {
                adapter = new EnrollmentPackagesAdapter(activity, packagesList, appWidgetsProperties, cardOrientation);
                packageDesignsPager.setAdapter(adapter);
                setPackageDetail(packagesList.get(0));
            } else {
                adapter.updateCard(packagesList);
            }
            // The off-screen page limit is taken from the first package's design count and is left
            // unchanged when that list is null.
            if (packagesList.get(0).getCardDesignsList() != null)
                packageDesignsPager.setOffscreenPageLimit(packagesList.get(0).getCardDesignsList().size());
            ((PagerIndicatorWidget) packageDesignsIndicator.getWidgetView()).getPageIndicator().setViewPager(packageDesignsPager, 0);
            if (packagesList.get(0).getCardDesignsList() != null && !packagesList.get(0).getCardDesignsList().isEmpty()) {
                btnShowMoreDesigns.setVisibility(View.VISIBLE);
            } else {
                btnShowMoreDesigns.setVisibility(View.GONE);
            }
        } else {
            // With no packages there is nothing to page or pick, so the indicator and show-more
            // button are hidden.
            packageDesignsIndicator.setVisibility(View.GONE);
            btnShowMoreDesigns.setVisibility(View.GONE);
        }
    }

    private void savePackageDetail() {
        // This local shadows the selectedPackage field and is read again from the pager's current
        // position.
        final EnrollmentPackage selectedPackage = packagesList.get(packageDesignsPager.getCurrentItem());
        if (selectedPackage != null) {
            // Sends the package's default card program id and its default design id; the design id
            // is null when the package has no default design.
            Call<ServerResponse<EnrollmentResponse>> call = MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class).savePackageInfo(selectedPackage.getDefCardPrgId()
                    , selectedPackage.getDefaultCardDesign() == null ? null : selectedPackage.getDefaultCardDesign().getCardDesignId());
            // The progress dialog is hidden in both callbacks, whether the call succeeds or fails.
            showProgressDialog();

            call.enqueue(new RetrofitCallback<ServerResponse<EnrollmentResponse>>(activity) {
                @Override
                protected void onError(ResponseCodes codes) {
                    super.onError(codes);
                    hideProgressDialog();
                }

                @Override
                protected void onSuccess(ServerResponse<EnrollmentResponse> response) {
                    // Navigation happens only when a payload arrives. Before that, the default
                    // design's image bytes, or null, are stored for later screens under
                    // SELECTED_CARD_IMG.
                    if (response != null && response.getResponsePayload() != null) {
                        moduleContainerCallback.addSharedDataObj(SELECTED_CARD_IMG
                                , selectedPackage.getDefaultCardDesign() == null ? null : selectedPackage.getDefaultCardDesign().getCardDesignImage());
                        handleEnrollmentScreens(response.getResponsePayload());
                    }
                    hideProgressDialog();
                }
            });
        }
    }

    private void handleEnrollmentScreens(EnrollmentResponse response) {
        // A null or empty screen list leaves the module unchanged and does not move on.
        if (response.getScreenInfoBeanList() != null && !response.getScreenInfoBeanList().isEmpty()) {
            final List<EnrScreenBean> screenInfo = response.getScreenInfoBeanList();
            final List<String> titleList = MCPMethods.buildCardEnrollScreenNames(screenInfo, true, response.isShowOrganization());
            moduleContainerCallback.addSharedDataObj(VC_TITLE_LIST, titleList);
            // The local cache clear, the reordering, storing the response and the jump all wait
            // for the module to finish removing screens that are not in titleList. On failure
            // nothing happens.
            moduleContainerCallback.removeOtherVCsFromModule(titleList, screenInfo, new BaseFragment.FragmentCallback() {
                @Override
                public void onSuccess(Object... data) {
                    clearLocalCache();
                    //Re-order the screenInfo list based on module title list to get them in sequential order
                    reOrderVCsList(response, titleList);
                    moduleContainerCallback.addSharedDataObj(SCREEN_INFO, response);
                    // screenInfo still refers to the list from before reordering, because
                    // reOrderVCsList puts a new list on the response. An empty result means no
                    // jump.
                    String nextScreen = Methods.getNextEnrScreen(screenInfo, vc_id);
                    if (!BaseMethods.isNullOrEmptyString(nextScreen))
                        moduleContainerCallback.jumpTo(nextScreen);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    private void clearLocalCache() {
        baseModuleCallBack.clearSharedData();
    }

    /**
     * Rebuilds the screen list in title order: for each title, every bean whose VC name matches it
     * ignoring case is appended. For titles [A, B] and beans [B, A, C] the result is [A, B]. Beans
     * with a null name or no matching title are dropped, and a bean that matches two titles
     * appears twice.
     */
    private void reOrderVCsList(EnrollmentResponse enrollmentResponse, List<String> vcTitle) {
        List<EnrScreenBean> screenInfoBeanList = enrollmentResponse.getScreenInfoBeanList();
        List<EnrScreenBean> newList = new ArrayList<>();
        for (String title : vcTitle) {
            for (int i = 0; i < screenInfoBeanList.size(); i++) {
                if (screenInfoBeanList.get(i).getVCName() != null) {
                    if (screenInfoBeanList.get(i).getVCName().equalsIgnoreCase(title)) {
                        newList.add(screenInfoBeanList.get(i));
                    }
                }
            }
        }
        enrollmentResponse.setScreenInfoBeanList(newList);
    }

    /**
     * Swaps a chosen design with the selected package's current default. The chosen design becomes
     * the default, and the old default takes the chosen one's slot in the design list. With
     * default X, designs [Y, Z] and Z chosen, the result is default Z and designs [Y, X]. Nothing
     * changes when the package has no default design.
     */
    public void replaceDefaultCardDesign(CardDesign cardDesign) {
        if (selectedPackage.getDefaultCardDesign() != null) {
            CardDesign oldCardDesign = selectedPackage.getDefaultCardDesign();
            int pos1 = packagesList.indexOf(selectedPackage);
            selectedPackage.setDefaultCardDesign(cardDesign);
            packagesList.set(pos1, selectedPackage);
            int pos2 = packagesList.get(pos1).getCardDesignsList().indexOf(cardDesign);
            selectedPackage.getCardDesignsList().set(pos2, oldCardDesign);
            // The page view is looked up by a tag equal to the package's index in the list.
            View widgetView = packageDesignsPager.findViewWithTag(pos1);
            ImageWidget imageView = (ImageWidget) ((BaseWidgetView) widgetView.findViewById(R.id.iv_card_design)).getWidgetView();
            if (selectedPackage.getDefaultCardDesign() != null) {
                if (selectedPackage.getDefaultCardDesign().getCardDesignImage() != null) {
                    // The new default's image bytes are decoded and shown on the current page
                    // right away, and then the adapter is refreshed with the updated list.
                    Bitmap bm = BitmapFactory.decodeByteArray(selectedPackage.getDefaultCardDesign().getCardDesignImage(), 0, selectedPackage.getDefaultCardDesign().getCardDesignImage().length);
                    imageView.getImageView().setImageBitmap(bm);
                    adapter.updateCard(packagesList);
                }
            }
        }
    }
}
