/*
 * Shows promotion cards in a RecyclerView and drives each card's expand state, swipeable rate
 * pages and terms or FAQ links. Binding runs only for five use case ids. For those it fills the
 * text, picks an icon and chooses whether the pager shows installment plans, APR tiers or nothing.
 * The expanded flag lives on the shared PromotionDao items, and a tap leaves at most one of them
 * expanded. Each terms or FAQ link widget gets this adapter as its callback, with a key such as
 * "a-URL|2". onDataFetched parses that key, resolves the content through getData and passes a
 * module container to the hosting AvailablePromotions fragment, which the casts require the
 * fragment to be.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.fragments.AvailablePromotions;
import com.i2c.mcpcc.managepromotions.models.PromotionAprTiersDao;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.managepromotions.models.PromotionInstallmentPlanDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.customview.AnimateViewPager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.model.KeyValuePair;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.selector.callback.DataFetcherCallback;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.HTMLWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;
import com.i2c.mobile.base.widget.PagerIndicatorWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Adapter positions double as lookup indexes: the position written into a link key at bind time is
 * the index getData reads later.
 */
public class AvailablePromotionsAdapter extends RecyclerView.Adapter<AvailablePromotionsAdapter.MyViewHolder> implements DataFetcherCallback {
    /**
     * Separates the kind tag from the position in link keys. It is regex-escaped with a backslash
     * where split, because a bare "|" would split between every character.
     */
    private static final String PIPE_SIGN_DELIMETER = "|";
    /**
     * Sub-identifier that makes getData's HTML branch return the terms text; "c" below returns the
     * FAQ text.
     */
    private static final String TYPE_A = "a";
    private static final String TYPE_C = "c";
    /**
     * Held by reference and changed in place: expand flags are written onto these items, and link
     * keys index into it by position.
     */
    private final List<PromotionDao> availablePromotionList;
    private final Context context;
    private final Map<String, Map<String, String>> appWidgetsProperties;
    private final BaseFragment fragment;

    public AvailablePromotionsAdapter(Context context, List<PromotionDao> availablePromotionList,
                                      Map<String, Map<String, String>> appWidgetsProperties, BaseFragment fragment) {
        this.context = context;
        this.availablePromotionList = availablePromotionList;
        this.appWidgetsProperties = appWidgetsProperties;
        this.fragment = fragment;
        // Stable ids are backed by getItemId returning the position.
        setHasStableIds(true);
    }

    /**
     * Reapplies the stored flag on every bind, so a recycled holder never keeps the expand state
     * of the item it showed before.
     */
    private void expandCollapseItemView(MyViewHolder holder, PromotionDao promotionDao) {
        if (promotionDao.isExpand() == true) {
            holder.lytExpandView.setVisibility(View.VISIBLE);
        } else {
            holder.lytExpandView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the tapped item's flag to the inverse of its current one and clears every other flag.
     * For example, with A expanded, tapping B leaves A false and B true, and tapping B again
     * leaves all false.
     */
    private void expandCollapseItemViewOnClick(MyViewHolder holder, PromotionDao promotionDao) {
        for (PromotionDao promotionDaoData : availablePromotionList) {
            if (promotionDaoData.getPromoId() == promotionDao.getPromoId()) {
                if (promotionDao.isExpand() == true) {
                    promotionDaoData.setExpand(false);
                    holder.lytExpandView.setVisibility(View.GONE);

                } else {
                    promotionDaoData.setExpand(true);
                    holder.lytExpandView.setVisibility(View.VISIBLE);
                }
            } else {
                promotionDaoData.setExpand(false);
                holder.lytExpandView.setVisibility(View.GONE);
            }
        }

        // The loop changes one holder's visibility for every item, so its final state depends on
        // the last item. The full rebind makes each visible row reread its own flag through
        // expandCollapseItemView.
        AvailablePromotionsAdapter.this.notifyDataSetChanged();

    }

    /**
     * Sets the offscreen limit to the page count so every page stays built. For example, three
     * tiers give a limit of 3. The side padding is 10 raw pixels, and the page margin converts 0
     * dp, which is 0 px.
     */
    private void setCardViewPagerProperties(MyViewHolder holder, List<PromotionAprTiersDao> promoAprTiersList,
                                            List<PromotionInstallmentPlanDao> promoInstallmentPlansList, String swipeDataList) {
        holder.aprViewPager.setClipToPadding(false);
        holder.aprViewPager.setPadding(10, 0, 10, 0);
        holder.aprViewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()));

        // The installment list is used without a null check. Callers reach this branch only after
        // checking that the list is non-null and non-empty.
        if (swipeDataList.equalsIgnoreCase("installmentPromoList")) {
            holder.aprViewPager.setOffscreenPageLimit(promoInstallmentPlansList.size());
        } else if (swipeDataList.equalsIgnoreCase("aprPromoList")) {
            // A null tier list leaves the limit unchanged.
            if (promoAprTiersList != null) {
                holder.aprViewPager.setOffscreenPageLimit(promoAprTiersList.size());
            }

        }

    }

    /**
     * Resolves link content for the callback. "URL" returns the terms URL of the item at
     * positionValue, or the first non-empty one in the list when no position is given. "HTML"
     * returns the terms ("a") or FAQ ("c") text of the item at positionValue. An empty string
     * means no match.
     */
    public String getData(String identifier, String positionValue, String subIdentifier) {
        // With no position, the first item with a non-empty URL wins. With position "2", only item
        // 2 counts, and if its URL is empty the result is "". A non-numeric position makes
        // Integer.parseInt throw NumberFormatException.
        if (identifier.equalsIgnoreCase("URL")) {
            for (int i = 0; i < availablePromotionList.size(); i++) {
                PromotionDao dao = availablePromotionList.get(i);
                if (dao != null && (positionValue == null || i == Integer.parseInt(positionValue))
                        && !BaseMethods.isNullOrEmptyString(dao.getTermAndConditionsUrl())) {
                    return dao.getTermAndConditionsUrl();
                }
            }
        }
        // Needs a position, so a null positionValue never matches. An empty subIdentifier skips
        // the matching item and yields "".
        if (identifier.equalsIgnoreCase("HTML")) {
            for (int i = 0; i < availablePromotionList.size(); i++) {
                if ((availablePromotionList.get(i) != null && positionValue != null && i == Integer.parseInt(positionValue))) {
                    if (BaseMethods.isNullOrEmptyString(subIdentifier)) {
                        continue;
                    }
                    if (TYPE_A.equalsIgnoreCase(subIdentifier) && !BaseMethods.isNullOrEmptyString(availablePromotionList.get(i).getTermAndConditions())) {
                        return availablePromotionList.get(i).getTermAndConditions();
                    }
                    if (TYPE_C.equalsIgnoreCase(subIdentifier) && !BaseMethods.isNullOrEmptyString(availablePromotionList.get(i).getFaqs())) {
                        return availablePromotionList.get(i).getFaqs();
                    }

                }
            }
        }

        // An empty string reaches the caller unchanged, as the URL or HTML data.
        return "";
    }

    @Override
    public int getItemCount() {
        return availablePromotionList.size();
    }

    /**
     * The first entry's value holds the link key or value, and the second holds the title, so the
     * list needs at least two entries.
     */
    @Override
    public void onDataFetched(List<KeyValuePair> list) {

        DashboardMenuItem dashboardMenuItem = new DashboardMenuItem();
        // File viewer is the default task. The URL branch switches it to the web URL task.
        dashboardMenuItem.setWebViewTaskId("m_FileViewer");

        // A null container ends handling without opening anything.
        ModuleContainer moduleContainer = (ModuleContainer) BaseMethods.getWebViewActivity(context, dashboardMenuItem);

        if (moduleContainer != null) {
            // The key has the form "a-URL|3", or "a-HTML|3" / "c-HTML|3", where 3 is the adapter
            // position.
            String result = list.get(0).getValue();
            String title = list.get(1).getValue();

            // A value that is already a valid URL is only set as the menu URL, and the key parsing
            // below is skipped.
            if (Methods.isValidUrl(result)) {
                dashboardMenuItem.setMenuUrl(result);
            } else if (result.contains("URL")) {
                // "a-URL|3" splits into "a-URL" and "3", giving position "3". A key without a pipe
                // gives a null position, and getData then returns the first non-empty URL in the
                // list.
                String[] urlSplit = result.split("\\" + PIPE_SIGN_DELIMETER);
                String urlPosition = urlSplit.length > 1 ? urlSplit[1] : null;
                dashboardMenuItem.setWebViewTaskId("m_WebUrl");
                moduleContainer.addData("URL", getData("URL", urlPosition, null));
                moduleContainer.addData("TITLE", title);
                dashboardMenuItem.setMenuUrl(getData("URL", urlPosition, null));
                ((AvailablePromotions) fragment).callWebView(moduleContainer);

            } else if (result.contains("HTML") || result.contains("PDF")) {
                // "c-HTML|3" splits into "c-HTML" and "3", and the dash split gives "c", so
                // getData("HTML", "3", "c") returns item 3's FAQs. This branch indexes split[1]
                // and assumes a pipe is present, which the keys built in onBindViewHolder always
                // have. "PDF" keys take this branch too.
                String[] split = result.split("\\" + PIPE_SIGN_DELIMETER);
                String[] res = split[0].split("-");
                moduleContainer.addData("TITLE", title);
                moduleContainer.addData("HTML", getData("HTML", split[1], res[0]));
                ((AvailablePromotions) fragment).callWebView(moduleContainer);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        PromotionDao promotionDao = availablePromotionList.get(position);
        // New maps on each bind keep a recycled row from carrying the previous item's link key.
        // Each map receives exactly one key.
        Map<String, Object> termsParams = new ConcurrentHashMap<String, Object>();
        Map<String, Object> faqParams = new ConcurrentHashMap<String, Object>();

        // Items that are null, have no use case id or have an id outside these five leave the
        // holder's views as they were.
        if (promotionDao != null &&
                !BaseMethods.isNullOrEmptyString(promotionDao.getUseCaseId())) {
            if ("PostPurchaseInstallment".equalsIgnoreCase(promotionDao.getUseCaseId()) ||
                    "BalanceTransfer".equalsIgnoreCase(promotionDao.getUseCaseId()) ||
                    "DeferredInterest".equalsIgnoreCase(promotionDao.getUseCaseId()) ||
                    "DuringPurchaseInstallment".equalsIgnoreCase(promotionDao.getUseCaseId()) ||
                    "AMEXInstallmentPlan".equalsIgnoreCase(promotionDao.getUseCaseId())) {

                if (!BaseMethods.isNullOrEmptyString(promotionDao.getDisplayName())) {
                    holder.lblAvailablePromotionTitle.setText(promotionDao.getDisplayName());
                }

                if (!BaseMethods.isNullOrEmptyString(promotionDao.getValidDate())) {
                    holder.lblAvailablePromotionDateValue.setText(promotionDao.getValidDate());
                }
                // Only the two during-purchase installment use cases relabel the button, using the
                // message stored under that key.
                if (!BaseMethods.isNullOrEmptyString(promotionDao.getUseCaseId()) && ("DuringPurchaseInstallment".equalsIgnoreCase(promotionDao.getUseCaseId()) ||
                        "AMEXInstallmentPlan".equalsIgnoreCase(promotionDao.getUseCaseId()))) {
                    holder.btnAvailNow.setText(BaseMethods.getMessages(context, "10740"));
                }

                // Stays empty unless set below. Installment use cases and balance transfer with
                // installments allowed get "installmentPromoList". Balance transfer with option T
                // or R, and deferred interest with T, get "aprPromoList". Option F sets nothing.
                String swipeDataList = "";
                if (!BaseMethods.isNullOrEmptyString(promotionDao.getUseCaseId())) {

                    if ("PostPurchaseInstallment".equalsIgnoreCase(promotionDao.getUseCaseId()) ||
                            "DuringPurchaseInstallment".equalsIgnoreCase(promotionDao.getUseCaseId()) ||
                            "AMEXInstallmentPlan".equalsIgnoreCase(promotionDao.getUseCaseId())) {
                        holder.ivAvailablePromotionImg.setImage(R.drawable.ic_pay_purchases);
                        swipeDataList = "installmentPromoList";
                    } else if ("BalanceTransfer".equalsIgnoreCase(promotionDao.getUseCaseId())) {
                        holder.ivAvailablePromotionImg.setImage(R.drawable.ic_balance_transfer);

                        if ("Y".equalsIgnoreCase(promotionDao.getIsInstAllowed())) {
                            swipeDataList = "installmentPromoList";
                        } else if ((!BaseMethods.isNullOrEmptyString(promotionDao.getAprOption()) &&
                                "T".equalsIgnoreCase(promotionDao.getAprOption())) ||
                                "R".equalsIgnoreCase(promotionDao.getAprOption())) {
                            swipeDataList = "aprPromoList";
                        } else if (!BaseMethods.isNullOrEmptyString(promotionDao.getAprOption()) &&
                                "F".equalsIgnoreCase(promotionDao.getAprOption())) {
                        }
                    } else if ("DeferredInterest".equalsIgnoreCase(promotionDao.getUseCaseId())) {
                        holder.ivAvailablePromotionImg.setImage(R.drawable.ic_deferred_amount);

                        if (!BaseMethods.isNullOrEmptyString(promotionDao.getAprOption()) &&
                                "T".equalsIgnoreCase(promotionDao.getAprOption())) {
                            swipeDataList = "aprPromoList";
                        } else if (!BaseMethods.isNullOrEmptyString(promotionDao.getAprOption()) &&
                                "F".equalsIgnoreCase(promotionDao.getAprOption())) {
                        }
                    }
                }

                if (!BaseMethods.isNullOrEmptyString(promotionDao.getFeaturesDispText())) {
                    holder.bulletHtml.setText(promotionDao.getFeaturesDispText());
                }

                // The pager is set up for APR with non-empty tiers, for installments with
                // non-empty plans, or for APR with option R. In the last case the tier list may be
                // empty or null, because one tier is built from the promotion below.
                if ((!BaseMethods.isNullOrEmptyString(swipeDataList) && swipeDataList.equalsIgnoreCase("aprPromoList")
                        && promotionDao.getPromoAprTiersList() != null && !promotionDao.getPromoAprTiersList().isEmpty()) ||
                        (swipeDataList.equalsIgnoreCase("installmentPromoList") && promotionDao.getPromoInstallmentPlansList() != null
                                && !promotionDao.getPromoInstallmentPlansList().isEmpty()) ||
                        (swipeDataList.equalsIgnoreCase("aprPromoList") &&
                                "R".equalsIgnoreCase(promotionDao.getAprOption()))) {

                    List<PromotionAprTiersDao> promoAprTiersList = promotionDao.getPromoAprTiersList();
                    List<PromotionInstallmentPlanDao> promoInstallmentPlansList = promotionDao.getPromoInstallmentPlansList();

                    // These properties, read under "PromoAprTier", go to whichever pager adapter
                    // is created.
                    Map<String, Map<String, String>> vcPropertiesMapAwait = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("PromoAprTier");

                    // Option R shows a single page built from the promotion's own rate and
                    // applicable months. An existing tier list is cleared and reused, so only that
                    // one tier remains in it.
                    if ("R".equalsIgnoreCase(promotionDao.getAprOption())) {
                        PromotionAprTiersDao promotionAprTiersDao = new PromotionAprTiersDao();
                        promotionAprTiersDao.setAprRate(String.valueOf(promotionDao.getAprRate()));
                        promotionAprTiersDao.setNoOfMonths(promotionDao.getRateApplicableTill());
                        promotionAprTiersDao.setAprOption("");
                        promotionAprTiersDao.setPromoId("");
                        if (promoAprTiersList == null) {
                            promoAprTiersList = new ArrayList<>();
                        } else {
                            promoAprTiersList.clear();
                        }
                        promoAprTiersList.add(promotionAprTiersDao);
                    }

                    setCardViewPagerProperties(holder, promoAprTiersList, promoInstallmentPlansList, swipeDataList);

                    // Only the two known list kinds create a pager adapter. Any other value hides
                    // the pager.
                    if (swipeDataList.equalsIgnoreCase("installmentPromoList")) {
                        holder.aprViewPager.setVisibility(View.VISIBLE);
                        InstallmentPagerAdapter InstallPagerAapter = new InstallmentPagerAdapter((Activity) context,
                                promoInstallmentPlansList,
                                vcPropertiesMapAwait,
                                promotionDao.getUseCaseId());
                        holder.aprViewPager.setAdapter(InstallPagerAapter);
                    } else if (swipeDataList.equalsIgnoreCase("aprPromoList")) {
                        AprPagerAdapter aprPagerAdapter = new AprPagerAdapter((Activity) context,
                                promoAprTiersList,
                                vcPropertiesMapAwait, promotionDao);
                        holder.aprViewPager.setAdapter(aprPagerAdapter);
                        holder.aprViewPager.setVisibility(View.VISIBLE);
                    } else {
                        holder.aprViewPager.setVisibility(View.GONE);
                    }

                    // The indicator appears only when there are at least two pages. One tier, or
                    // one installment plan, hides it.
                    if (swipeDataList.equalsIgnoreCase("aprPromoList") && promoAprTiersList != null &&
                            promoAprTiersList.size() > 1) {
                        holder.pagerIndicatorWidget.setVisibility(View.VISIBLE);
                        holder.pagerIndicatorWidget.getPageIndicator().setViewPager(holder.aprViewPager, 0);
                    } else if (swipeDataList.equalsIgnoreCase("installmentPromoList") && promoInstallmentPlansList.size() > 1) {
                        holder.pagerIndicatorWidget.setVisibility(View.VISIBLE);
                        holder.pagerIndicatorWidget.getPageIndicator().setViewPager(holder.aprViewPager, 0);
                    } else {
                        holder.pagerIndicatorWidget.setVisibility(View.GONE);
                    }

                } else {
                    // Hiding both views here stops a recycled row from showing another promotion's
                    // pages.
                    holder.aprViewPager.setVisibility(View.GONE);
                    holder.pagerIndicatorWidget.setVisibility(View.GONE);
                }

                // A terms URL takes precedence over inline terms text. The key "a-URL|position"
                // later resolves the URL by the same position.
                if (!BaseMethods.isNullOrEmptyString(promotionDao.getTermAndConditionsUrl())) {
                    holder.lblTermsAndConditions.setVisibility(View.VISIBLE);
                    // The key tells onDataFetched how to open the link: "a-URL|position" triggers a URL
                    // lookup by position, and "a-HTML|position" triggers an inline HTML lookup by
                    // position.
                    termsParams.put("a-URL".concat(PIPE_SIGN_DELIMETER)
                            .concat(String.valueOf(position)), promotionDao.getTermAndConditionsUrl());
                    holder.lblTermsAndConditions.initData(termsParams, AvailablePromotionsAdapter.this);
                } else if (!BaseMethods.isNullOrEmptyString(promotionDao.getTermAndConditions())) {
                    holder.lblTermsAndConditions.setVisibility(View.VISIBLE);
                    // Inline terms text uses an "a-HTML" key, which getData resolves to the item's
                    // terms text.
                    termsParams.put("a-HTML".concat(PIPE_SIGN_DELIMETER)
                            .concat(String.valueOf(position)), promotionDao.getTermAndConditions());
                    holder.lblTermsAndConditions.initData(termsParams, AvailablePromotionsAdapter.this);
                } else {
                    holder.lblTermsAndConditions.setVisibility(View.GONE);
                }

                if (!BaseMethods.isNullOrEmptyString(promotionDao.getFaqs())) {
                    holder.lblFAQ.setVisibility(View.VISIBLE);
                    // The "c" prefix makes onDataFetched ask getData for the FAQ text of this
                    // position.
                    faqParams.put("c-HTML".concat(PIPE_SIGN_DELIMETER)
                            .concat(String.valueOf(position)), promotionDao.getFaqs());
                    holder.lblFAQ.initData(faqParams, AvailablePromotionsAdapter.this);
                } else {
                    holder.lblFAQ.setVisibility(View.GONE);
                }

                // The dot separator shows only when an FAQ link and some terms link are both
                // visible.
                if (!BaseMethods.isNullOrEmptyString(promotionDao.getFaqs()) &&
                        (!BaseMethods.isNullOrEmptyString(promotionDao.getTermAndConditionsUrl()) ||
                                !BaseMethods.isNullOrEmptyString(promotionDao.getTermAndConditions()))) {
                    holder.ivDot.setVisibility(View.VISIBLE);
                } else {
                    holder.ivDot.setVisibility(View.GONE);
                }

                expandCollapseItemView(holder, promotionDao);
                // The listener captures this bind's holder and item. A later bind replaces it, so
                // taps always act on the item currently shown.
                holder.lytCollapseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandCollapseItemViewOnClick(holder, promotionDao);
                    }
                });
                // Hands the bound promotion to the fragment, which must be an AvailablePromotions.
                holder.btnAvailNow.setOnClickListener(v -> {
                    ((AvailablePromotions) fragment).callNextFragment(promotionDao);
                });

                // Both checks test the inline terms text, not the terms URL. With no terms text
                // and no FAQs the button margins change. With FAQs but no terms text the FAQ label
                // margins change.
                if (BaseMethods.isNullOrEmptyString(promotionDao.getTermAndConditions()) &&
                        BaseMethods.isNullOrEmptyString(promotionDao.getFaqs())) {
                    holder.btnAvailNow.applyMargins("20,30,20,35"); // L,T,R,B
                } else if (BaseMethods.isNullOrEmptyString(promotionDao.getTermAndConditions())) {
                    holder.lblFAQ.applyMargins("20,21,0,18"); // L,T,R,B
                }
            }
        }


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_promotion_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Ids match positions, so an item's id changes if its position does.
        return position;
    }

    /**
     * Most fields unwrap the widget inside a BaseWidgetView through getWidgetView. The pager and
     * the two layouts are used as found.
     */
    public class MyViewHolder extends BaseRecycleViewHolder {
        ContainerWidget itemMainContainer;
        LinearLayout lytCollapseView;
        LabelWidget lblAvailablePromotionTitle;
        LabelWidget lblAvailablePromotionDateValue;
        ImageWidget ivAvailablePromotionImg;
        AnimateViewPager aprViewPager;
        LinearLayout lytExpandView;
        PagerIndicatorWidget pagerIndicatorWidget;
        LabelWidget bulletHtml;
        ButtonWidget btnAvailNow;

        HTMLWidget lblTermsAndConditions;
        HTMLWidget lblFAQ;
        ImageWidget ivDot;

        public MyViewHolder(View view) {
            super(view, AvailablePromotionsAdapter.this.appWidgetsProperties, AvailablePromotionsAdapter.this.fragment);
            itemMainContainer = (ContainerWidget) ((BaseWidgetView) view.findViewById(R.id.itemMainContainer)).getWidgetView();
            lytCollapseView = (LinearLayout) view.findViewById(R.id.lytCollapseView);
            lblAvailablePromotionTitle = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblAvailablePromotionTitle)).getWidgetView();
            lblAvailablePromotionDateValue = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.lblAvailablePromotionDateValue)).getWidgetView();
            ivAvailablePromotionImg = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivAvailablePromotionImg)).getWidgetView();
            aprViewPager = view.findViewById(R.id.apr_pager);
            lytExpandView = (LinearLayout) view.findViewById(R.id.lytExpandView);
            pagerIndicatorWidget = (PagerIndicatorWidget) ((BaseWidgetView) view.findViewById(R.id.aprItemsIndicator)).getWidgetView();
            bulletHtml = (LabelWidget) ((BaseWidgetView) view.findViewById(R.id.bulletHtmlWgt)).getWidgetView();
            btnAvailNow = (ButtonWidget) ((BaseWidgetView) view.findViewById(R.id.btnAvailNow)).getWidgetView();
            lblTermsAndConditions = (HTMLWidget) ((BaseWidgetView) view.findViewById(R.id.lblTermsAndConditions)).getWidgetView();
            lblFAQ = (HTMLWidget) ((BaseWidgetView) view.findViewById(R.id.lblFAQ)).getWidgetView();
            ivDot = (ImageWidget) ((BaseWidgetView) view.findViewById(R.id.ivDot)).getWidgetView();
        }
    }
}
