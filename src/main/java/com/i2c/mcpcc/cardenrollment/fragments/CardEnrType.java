/*
 * Runs the card-type step of card enrollment: after the card loads, it fetches the shared selector
 * lists and either shows a pager of card-type carousels or, when an app property names a card
 * type, goes straight to that type's packages. fetchMiscData stores the lists in fields and
 * publishes them to the cache as key/value selector sets; it also publishes a country-to-states
 * map as shared data. fetchPackageInfo hands its result to pageSelected, which jumps to the
 * package-design screen or saves the first package. savePackageDetail then routes to the next
 * enrollment screen the server lists. Two static flags hold the skip-carousel value and whether
 * the design step was shown, so they outlive this fragment instance.
 */
package com.i2c.mcpcc.cardenrollment.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.billpayment.response.MiscListOfDataResponse;
import com.i2c.mcpcc.cardenrollment.adapters.EnrCarouselAdapter;
import com.i2c.mcpcc.cardenrollment.model.CardType2;
import com.i2c.mcpcc.cardenrollment.model.EnrPackagesResponse;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentPackage;
import com.i2c.mcpcc.cardenrollment.model.EnrollmentResponse;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.misc.api.MiscApi;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.response.ListResponse;
import com.i2c.mcpcc.api.cardenrollment.CardEnrollmentApi;
import com.i2c.mcpcc.utils.MCPMethods;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.Carousel.CarouselTransformer;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.manager.AppManager;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Enrollment fragment for choosing the card type, driving both the carousel path and the
 * skip-carousel path.
 */
public class CardEnrType extends MCPBaseFragment {

    /**
     * Cache keys under which setCacheSelectorData publishes selector lists; the public ones are
     * shared-data keys read by other enrollment screens.
     */
    private static final String TAG_COUNTRIES = "countries";
    public static final String SELECTED_CARD_TYPE = "selectedCardType";
    public static final String SELECTED_CARD_IMG = "selectedCardImg";
    public static final String STATES_MAP = "StatesMap";
    public static final String PACKAGES_LIST = "packages_list";
    private static final String TAG_SHIP_COUNTRIES = "mblShipCountry";
    private static final String TAG_PRIOR_COUNTRIES = "mblPriorCountry";
    private static final String TAG_FOREIGN_ID_TYPE = "mblForeignIdType";
    private static final String TAG_FOREIGN_ID_COUNTRY = "mblForeignIdCountry";
    private static final String TAG_SECRET_QUESTION = "enrSecQuestions";
    private static final String TAG_PREFERRED_PHONE = "mblPreferredPhone";
    private static final String TAG_NATURE_OF_WORK = "NatureOfWorkList";
    private static final String TAG_SOURCE_OF_FUNDS = "SourceOfFundsList";
    private static final String TAG_YEARS_AT_JOB = "TimeAtCurrEmployerList";
    private static final String TAG_YEARS_OF_LIVING__LIST = "mblNYearsOfLiving";
    private static final String TAG_NATIONALITY = "mblNationality";
    private static final String TAG_PLACE_OF_BIRTH = "mblPlaceOfBirth";
    private static final String TAG_GENDER_KEY = "enrGender";
    private static final String TAG_TIME_AT_CURR_EMPLOYER = "TimeAtCurrEmployerList";
    private static final String TAG_BRAND_SUFFIXES = "mblSuffix";
    private static final String TAG_RESIDENT_STATUSES = "mblResidenceStatus";

    /**
     * Raw server lists filled by fetchMiscData; each stays null until that call succeeds with a
     * payload.
     */
    private List<ListResponse> countries;
    private List<ListResponse> yearsOfLivingList;
    private List<ListResponse> sourceOfFUndsList;
    private List<ListResponse> natureOfWorkList;
    private List<ListResponse> foreignIdCountryList;
    private List<ListResponse> foreignIdTypeList;
    private List<ListResponse> secretQuestions;
    private List<ListResponse> preferredPhoneList;
    private List<ListResponse> yearsAtJobList;
    private List<ListResponse> genderslist;
    private List<ListResponse> countriesList;
    private List<ListResponse> cardCategoriesList;

    private List<ListResponse> brandSuffixesList;
    private List<ListResponse> residenceStatusesList;

    /**
     * Card type read from the app property in onCardLoad. When it is non-empty, the carousel is
     * never built and the package call uses this value directly.
     */
    private static String skipCarousel;

    /**
     * Comma-separated list names sent in one request; the response getters read in fetchMiscData
     * correspond to these names.
     */
    private final String miscListParams = "CountriesList,"
            + "GendersList,"
            + "CountryStateList,"
            + "ForeignIdCountryList,"
            + "ForeignIdTypeList,"
            + "SecretQuestionsList,"
            + "DriversLicenseStateList,"
            + "PreferredPhonesList,"
            + ","
            + "NatureOfWorkList,"
            + "SourceOfFundsList,"
            + "CardCategories," +
            "BrandSuffixes" + "," +
            "ResidenceStatuses" + "," +
            "YearsOfLiving" + "," +
            "YearsAtJob";

    public static String getSkipCarousel() {
        return skipCarousel;
    }

    /**
     * Set to true by pageSelected when it routes to the package-design screen; nothing here ever
     * sets it back to false.
     */
    private static boolean packageDesignDisplayed;

    public static boolean isPackageDesignDisplayed() {
        return packageDesignDisplayed;
    }

    public static void setPackageDesignDisplayed(boolean packageDesignDisplayed) {
        CardEnrType.packageDesignDisplayed = packageDesignDisplayed;
    }

    public static void setSkipCarousel(String skipCarousel) {
        CardEnrType.skipCarousel = skipCarousel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_card_enroll_type, container, false);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the identifier is already set when the base class's
        // onCreate runs; handleEnrollmentScreens later uses vc_id to find the screen after this
        // one.
        vc_id = CardEnrType.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCardLoad(CardDao response) {
        super.onCardLoad(response);
        // Re-read on every card load, so clearing the property turns the carousel back on at the
        // next load.
        setSkipCarousel(Methods.readAppProperty(activity, "hide_enr_carsl_with_catgry"));
        if (!BaseMethods.isNullOrEmptyString(getSkipCarousel())) {
            // Starts the package request before the misc-list request; both calls run at the same
            // time and each shows and hides the progress dialog on its own.
            fetchPackageInfo(getSkipCarousel());
        }
        fetchMiscData();

    }

    /**
     * Picks where enrollment goes once packages are known. A null payload or an empty package list
     * does nothing, so the user stays on this screen.
     */
    public void pageSelected(EnrPackagesResponse responsePayload) {
        if (responsePayload != null && responsePayload.getPackList() != null && !responsePayload.getPackList().isEmpty()) {
            // The design step is shown when the server flag is "true" in any case, or when there
            // is exactly one package with more than one design. For example, one package with
            // three designs goes to the design screen; one package with one design skips it.
            if ((!BaseMethods.isNullOrEmptyString(responsePayload.getShowPackageSelectionStep())
                    && "true".equalsIgnoreCase(responsePayload.getShowPackageSelectionStep()))
                    || (responsePayload.getPackList().size() == 1 && responsePayload.getPackList().get(0).getCardDesignsList() != null
                    && responsePayload.getPackList().get(0).getCardDesignsList().size() > 1)) {
                CardEnrType.setPackageDesignDisplayed(true);
                moduleContainerCallback.addSharedDataObj(CardEnrType.PACKAGES_LIST, responsePayload.getPackList());
                moduleContainerCallback.jumpTo(CardEnrPackageDesign.class.getSimpleName());
            } else {
                //add the first package from the list
                moduleContainerCallback.addSharedDataObj("selected_package", responsePayload.getPackList().get(0));
                // Saves only when the package has no default design at all, or has one with a
                // design id. A default design whose id is null publishes the package but saves
                // nothing and does not navigate.
                if (responsePayload.getPackList().get(0) != null && (responsePayload.getPackList().get(0).getDefaultCardDesign() == null
                        || responsePayload.getPackList().get(0).getDefaultCardDesign().getCardDesignId() != null)) {
                    savePackageDetail(responsePayload.getPackList().get(0));
                }
            }
        }
    }

    @Override
    public void onRefreshUI() {
        super.onRefreshUI();
        moduleContainerCallback.handleModuleTitle(false);
    }

    public void fetchMiscData() {

        Call<ServerResponse<MiscListOfDataResponse>> call = MCPAppManager.getServiceManager().getService(MiscApi.class)
                .fetchMiscList(miscListParams);
        // The dialog is hidden in both callbacks, so a failed request does not leave it showing.
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<MiscListOfDataResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<MiscListOfDataResponse> response) {
                // When the payload is missing, the fields keep their earlier values and no
                // selector data is cached, but the carousel may still load below.
                if (response != null && response.getResponsePayload() != null) {
                    countries = response.getResponsePayload().getCountriesList();
                    countriesList = response.getResponsePayload().getCountryStateList();
                    foreignIdTypeList = response.getResponsePayload().getForeignIdTypeList();
                    foreignIdCountryList = response.getResponsePayload().getForeignIdCountryList();
                    secretQuestions = response.getResponsePayload().getSecretQuestionsList();
                    preferredPhoneList = response.getResponsePayload().getPreferredPhonesList();
                    natureOfWorkList = response.getResponsePayload().getNatureOfWorkList();
                    yearsOfLivingList = response.getResponsePayload().getYearsOfLivingList();
                    sourceOfFUndsList = response.getResponsePayload().getSourceOfFundsList();
                    genderslist = response.getResponsePayload().getGendersList();
                    cardCategoriesList = response.getResponsePayload().getCardCategoriesList();
                    brandSuffixesList = response.getResponsePayload().getBrandSuffixesList();
                    residenceStatusesList = response.getResponsePayload().getResidenceStatusesList();
                    yearsAtJobList = response.getResponsePayload().getYearsAtJobList();

                    setCacheSelectorData();
                }

                // In skip-carousel mode the lists are still cached for later screens, but no pager
                // is built, because fetchPackageInfo handles navigation instead.
                if (BaseMethods.isNullOrEmptyString(getSkipCarousel()))
                    loadUI();
                hideProgressDialog();
            }
        });
    }

    private void setCacheSelectorData() {

        // Each key is filled from getKeyValueList, which returns an empty list for a null source,
        // so a missing server list becomes an empty selector rather than a null.
        AppManager.getCacheManager().addSelectorDataSets(TAG_FOREIGN_ID_TYPE, getKeyValueList(foreignIdTypeList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_FOREIGN_ID_COUNTRY, getKeyValueList(foreignIdCountryList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_SECRET_QUESTION, getKeyValueList(secretQuestions));
        AppManager.getCacheManager().addSelectorDataSets(TAG_PREFERRED_PHONE, getKeyValueList(preferredPhoneList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_GENDER_KEY, getKeyValueList(genderslist));
        // getCountriesStatesList runs once per key; each call re-sorts countriesList, rebuilds the
        // list and republishes STATES_MAP.
        AppManager.getCacheManager().addSelectorDataSets(TAG_COUNTRIES, getCountriesStatesList());
        AppManager.getCacheManager().addSelectorDataSets(TAG_SHIP_COUNTRIES, getCountriesStatesList());
        AppManager.getCacheManager().addSelectorDataSets(TAG_PRIOR_COUNTRIES, getCountriesStatesList());
        AppManager.getCacheManager().addSelectorDataSets(TAG_NATIONALITY, getKeyValueList(countries));
        AppManager.getCacheManager().addSelectorDataSets(TAG_PLACE_OF_BIRTH, getKeyValueList(countries));
        AppManager.getCacheManager().addSelectorDataSets(TAG_NATURE_OF_WORK, getKeyValueList(natureOfWorkList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_SOURCE_OF_FUNDS, getKeyValueList(sourceOfFUndsList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_YEARS_OF_LIVING__LIST, getKeyValueList(yearsOfLivingList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_TIME_AT_CURR_EMPLOYER, getKeyValueList(yearsOfLivingList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_BRAND_SUFFIXES, getKeyValueList(brandSuffixesList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_RESIDENT_STATUSES, getKeyValueList(residenceStatusesList));
        AppManager.getCacheManager().addSelectorDataSets(TAG_YEARS_AT_JOB, getKeyValueList(yearsAtJobList));
    }

    /**
     * Maps each server item to a KeyValuePair with the same key and value and keeps its
     * show-other-option flag. The output order is the input order.
     */
    private List<KeyValuePair> getKeyValueList(List<ListResponse> data) {
        List<KeyValuePair> returnList = new ArrayList<>();
        if (data != null) {
            for (ListResponse item : data) {
                KeyValuePair pair = new KeyValuePair(item.getKey(), item.getValue());
                pair.setShowOtherOption(item.isShowOtherOption());
                returnList.add(pair);
            }
        }
        return returnList;
    }

    private void loadUI() {
        // Builds one carousel page per card category. A category listed in the custom-mapping
        // property gets EnrCarouselCustom. Otherwise it gets EnrCarousel, but only when its key
        // maps to a non-empty CardType2 code; any other category is left out.
        ViewPager fragmentViewPager = contentView.findViewById(R.id.fragmentViewPager);
        List<MCPBaseFragment> fragments = new ArrayList<>();
        String customValue = Methods.getAppProperty("enr_carsl_custm_vc_mapng");
        if (cardCategoriesList != null && !cardCategoriesList.isEmpty()) {
            for (ListResponse item : cardCategoriesList) {
                if (customEnable(customValue, item)) {
                    fragments.add(new EnrCarouselCustom(CardType2.codeForSymbol(item.getKey()), this));
                } else if (!BaseMethods.isNullOrEmptyString(CardType2.codeForSymbol(item.getKey()))) {
                    fragments.add(new EnrCarousel(CardType2.codeForSymbol(item.getKey()), this));
                }
            }
        } else {
            // With no categories from the server, a single Prepaid carousel is shown so the pager
            // is never empty.
            fragments.add(new EnrCarousel(CardType2.codeForSymbol(CardType2.Prepaid.getSymbol()), this));
        }

        EnrCarouselAdapter fragPagerAdapter = new EnrCarouselAdapter(getChildFragmentManager(), fragments, null);
        fragmentViewPager.setAdapter(fragPagerAdapter);
        CarouselTransformer carouselTransformer = new CarouselTransformer(activity);
        fragmentViewPager.setPageTransformer(true, carouselTransformer);
        // Keeping every page offscreen-resident keeps all carousel fragments alive while swiping
        // instead of recreating them.
        fragmentViewPager.setOffscreenPageLimit(fragments.size());

        BaseWidgetView baseWidgetView = contentView.findViewById(com.i2c.mobile.R.id.indicator);
        PagerIndicatorWidget widgetView = (PagerIndicatorWidget) baseWidgetView.getWidgetView();
        // Binds the indicator to the pager starting at page 0.
        widgetView.getPageIndicator().setViewPager(fragmentViewPager, 0);

        // INVISIBLE rather than GONE keeps the indicator's layout space when there is only one
        // page.
        if (fragmentViewPager.getAdapter() != null && fragmentViewPager.getAdapter().getCount() > 1)
            widgetView.setVisibility(View.VISIBLE);
        else
            widgetView.setVisibility(View.INVISIBLE);

    }

    /**
     * Matches the category key against the property, which is parsed as comma-separated entries
     * whose part before the first colon is compared case-insensitively. For example, with
     * "A:X,B:Y" and key "b", the second entry's "B" matches and the result is true. An empty
     * property or key gives false.
     */
    private boolean customEnable(String key, ListResponse listResponse) {
        if (!BaseMethods.isNullOrEmptyString(key) && !BaseMethods.isNullOrEmptyString(listResponse.getKey())) {
            for (String str : key.split(",")) {
                if (str.split(":")[0].equalsIgnoreCase(listResponse.getKey()))
                    return true;
            }
        }
        return false;
    }

    //Card enroll package info/type api call
    public void fetchPackageInfo(final String skipCarsl) {
        // The chosen card type is shared before the request, so later screens see it even if the
        // call fails.
        moduleContainerCallback.addSharedDataObj(SELECTED_CARD_TYPE, skipCarsl);
        Call<ServerResponse<EnrPackagesResponse>> call =
                MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class)
                        .fetchCardEnrollPackageInfo(skipCarsl);
        showProgressDialog();
        call.enqueue(new RetrofitCallback<ServerResponse<EnrPackagesResponse>>(activity) {

            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<EnrPackagesResponse> response) {
                // The dialog is hidden before pageSelected because that path may call
                // savePackageDetail, which shows its own dialog.
                hideProgressDialog();
                EnrPackagesResponse responsePayload = response.getResponsePayload();
                pageSelected(responsePayload);
            }
        });

    }

    /**
     * Saves the package's default program and design on the server. The design id is sent as null
     * when the package has no default design.
     */
    private void savePackageDetail(final EnrollmentPackage pkg) {
        Call<ServerResponse<EnrollmentResponse>> serverCall =
                MCPAppManager.getServiceManager().getService(CardEnrollmentApi.class)
                        .savePackageInfo(pkg.getDefCardPrgId(), pkg.getDefaultCardDesign() == null ? null : pkg.getDefaultCardDesign().getCardDesignId());
        showProgressDialog();
        serverCall.enqueue(new RetrofitCallback<ServerResponse<EnrollmentResponse>>(activity) {
            @Override
            protected void onError(ResponseCodes responseCode) {
                super.onError(responseCode);
                hideProgressDialog();
            }

            @Override
            protected void onSuccess(ServerResponse<EnrollmentResponse> response) {
                if (response != null && response.getResponsePayload() != null) {
                    // Shared data, widget data and the first-time flags are written only when the
                    // save returns a payload; otherwise only the dialog is dismissed.
                    moduleContainerCallback.addSharedDataObj(CardEnrType.SELECTED_CARD_IMG, pkg.getDefaultCardDesign() == null ? null : pkg.getDefaultCardDesign().getCardDesignImage());
                    handleEnrollmentScreens(response.getResponsePayload());
                    // The package's currency symbol and code go to widget data, where later
                    // enrollment screens can read them.
                    CacheManager.getInstance().addWidgetData("currency_symbol", pkg.getPackFeeCurrency());
                    CacheManager.getInstance().addWidgetData("currency_code", pkg.getPackFeeCurrencyCode());
                    // Both flags are set to "Y" whenever a package is saved, so that is when they
                    // get set for the screens that follow.
                    moduleContainerCallback.addWidgetSharedData("LOAD_DOCUMENTSFIRST_TIME_ONLY", "Y");
                    moduleContainerCallback.addWidgetSharedData("LOAD_FIRST_TIME_ONLY", "Y");
                }
                hideProgressDialog();
            }
        });
    }

    /**
     * Rebuilds the module's screen sequence from the server's screen list, then jumps to the
     * screen after this one. A null or empty list changes nothing, and this screen stays shown.
     */
    private void handleEnrollmentScreens(final EnrollmentResponse enrollResp) {
        if (enrollResp.getScreenInfoBeanList() != null && enrollResp.getScreenInfoBeanList().size() > 0) {
            final List linkedBeans = enrollResp.getScreenInfoBeanList();
            List<String> fragmentNames = MCPMethods.buildCardEnrollScreenNames(linkedBeans, false, enrollResp.isShowOrganization());
            // removeOtherVCsFromModule is given the derived names and the raw beans; only its
            // success callback stores the response and navigates, and a failure is silently
            // ignored.
            moduleContainerCallback.removeOtherVCsFromModule(fragmentNames, linkedBeans, new BaseFragment.FragmentCallback() {

                @Override
                public void onSuccess(Object... o) {
                    moduleContainerCallback.addSharedDataObj("Screen_info", enrollResp);
                    // The next screen is looked up relative to this fragment's vc_id within the
                    // same bean list; an empty result means no jump.
                    String nextScreen = Methods.getNextEnrScreen(linkedBeans, vc_id);
                    if (!BaseMethods.isNullOrEmptyString(nextScreen))
                        moduleContainerCallback.jumpTo(nextScreen);
                }

                @Override
                public void onFailure() {
                }

            });
        }
    }

    /**
     * Returns the countries, sorted case-insensitively by display value, and as a side effect
     * publishes a map from country key to its states, also sorted by value, under STATES_MAP.
     */
    private List<KeyValuePair> getCountriesStatesList() {
        List<KeyValuePair> countries = new ArrayList<>();
        Map<String, List<KeyValuePair>> stateMap = new ConcurrentHashMap<>();
        if (countriesList != null && !countriesList.isEmpty()) {
            // countriesList is sorted in place. Null entries go last, and entries with a null
            // value go after all named ones.
            countriesList.sort(Comparator.nullsLast(Comparator.comparing(ListResponse::getValue,
                    Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER))));
            for (ListResponse item : countriesList) {
                // Entries missing a key or value are left out of both the country list and the
                // state map.
                if (item != null && item.getKey() != null && item.getValue() != null) {
                    KeyValuePair country = new KeyValuePair(item.getKey(), item.getValue());
                    countries.add(country);
                    // Only countries with at least one state get a map entry, so a lookup for any
                    // other country returns null.
                    if (item.getExtrasList() != null && item.getExtrasList().getStateList() != null && item.getExtrasList().getStateList().size() > 0) {
                        List<KeyValuePair> states = getKeyValueList(item.getExtrasList().getStateList());
                        Collections.sort(states, (l1, l2) -> l1.getValue().compareToIgnoreCase(l2.getValue()));
                        stateMap.put(item.getKey(), states);
                    }
                }
            }
        }
        moduleContainerCallback.addSharedDataObj(STATES_MAP, stateMap);
        return countries;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // When this page becomes visible, it sets the parent navigation to this screen, turns on
        // the background image and hides the module title; when it is hidden, only the background
        // image is turned off.
        if (menuVisible) {
            moduleContainerCallback.updateParentNavigation(getContext(), CardEnrType.class.getSimpleName());
            moduleContainerCallback.updateBackGroundImage(true);
            moduleContainerCallback.handleModuleTitle(false);
        } else {
            moduleContainerCallback.updateBackGroundImage(false);
        }
    }
}
