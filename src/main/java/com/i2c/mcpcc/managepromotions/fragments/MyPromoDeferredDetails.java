/*
 * Shows the detail screen for one selected deferred-interest promotion, using only data already
 * cached: the promo details, card and promo data from the session cache, plus the module
 * container's shared "transactionList". initialize binds the header widgets and the recycler view,
 * then populateScreen fills the title and total-amount header, toggles the info widget by APR
 * option, and builds an ordered list of (heading, section key) pairs that
 * MyPromtionsDetailsAdapter renders. The fragment itself is passed to the adapter, and
 * getTransactionsList exposes the list most recently read.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.PromotionHelper;
import com.i2c.mcpcc.managepromotions.adapters.MyPromtionsDetailsAdapter;
import com.i2c.mcpcc.managepromotions.dao.MyPromotionDetailsDao;
import com.i2c.mcpcc.managepromotions.models.PromoData;
import com.i2c.mcpcc.managepromotions.models.TransactionItem;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.session.SessionCacheManager;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.InfoWgt;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

public class MyPromoDeferredDetails extends MCPBaseFragment {

    public RecyclerView detailSectionRecyclerView;
    private MyPromtionsDetailsAdapter myPromtionsDetailsAdapter;
    private LabelWidget lblTitleDescription;
    private LabelWidget lblSectionTitle;
    private LabelWidget lblTotalAmt;
    private LabelWidget lblTotalAmtVal;
    /**
     * Reassigned on every populateScreen call; null when the container holds no "transactionList".
     */
    private List<TransactionItem> transactionsList;
    private InfoWgt infoWgt;

    private void initialize() {
        View view = contentView.findViewById(R.id.sectionDescription);
        lblTitleDescription = (LabelWidget) ((BaseWidgetView) view).getWidgetView();

        view = contentView.findViewById(R.id.sectionTitle);
        lblSectionTitle = (LabelWidget) ((BaseWidgetView) view).getWidgetView();

        view = contentView.findViewById(R.id.lblTotalAmt);
        lblTotalAmt = (LabelWidget) ((BaseWidgetView) view).getWidgetView();

        view = contentView.findViewById(R.id.lblTotalAmtVal);
        lblTotalAmtVal = (LabelWidget) ((BaseWidgetView) view).getWidgetView();

        view = contentView.findViewById(R.id.infoWdgt);
        infoWgt = (InfoWgt) ((BaseWidgetView) view).getWidgetView();

        detailSectionRecyclerView = contentView.findViewById(R.id.sectionDetails);

        populateScreen();
    }

    private void populateScreen()
    {
        // Tells the parent container which screen is now shown before any data is read.
        moduleContainerCallback.updateParentNavigation(getContext(), MyPromoDeferredDetails.class.getSimpleName());
        // Cached objects are cast without type checks. detailDao and its pursePromotionBean are
        // dereferenced below, so both must be cached before this screen opens.
        MyPromotionDetailsDao detailDao = (MyPromotionDetailsDao) SessionCacheManager.getInstance().getPromoData("selectedPromoDetails");
        CardDao card = (CardDao) SessionCacheManager.getInstance().getPromoData("selectedCard");

        populateTitleContainer(detailDao, card);
        // Shared data derived from detailDao is published through PromotionHelper before the
        // sections are built.
        PromotionHelper.populateDetailSharedData(getContext(), baseModuleCallBack, detailDao);
        List<Pair<String, String>> detailSections = new ArrayList<>();
        transactionsList = (List<TransactionItem>) moduleContainerCallback.getSharedObjData("transactionList");
        // A missing list counts as zero transactions.
        int number = transactionsList == null ? 0 : transactionsList.size();

        // The heading is the message, a space, then the count padded to two digits in parentheses:
        // 7 transactions give "(07)", 12 give "(12)", none give "(00)", and counts above 99 keep
        // all their digits.
        StringBuilder transHeading = new StringBuilder(BaseMethods.getMessages(getContext(), "11937")).append(" (").append(String.format("%02d", number)).append(')');


        // The info widget is changed only when an APR option is present: "F" in any case hides it
        // and any other value shows it. With no option, it keeps its layout visibility.
        if (detailDao.getPursePromotionBean() != null && !BaseMethods.isNullOrEmptyString(detailDao.getPursePromotionBean().getAprOption())) {
            boolean visibility = (detailDao.getPursePromotionBean().getAprOption().equalsIgnoreCase("F")) ?false :true;
            infoWgt.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        // In each pair, the first value is the displayed heading and the second is the key the
        // adapter receives for that section.
        Pair<String, String> deferredDetailPair = new Pair<>(BaseMethods.getMessages(getContext(), "10740"), "MyPromotionsDeferredDetails");
        Pair<String, String> depositStatusPair = new Pair<>(BaseMethods.getMessages(getContext(), "12630"), "MyPromotionsDeferredStatus");
        Pair<String, String> transactionsPair = new Pair<>(transHeading.toString(), "MyPromotionsDetailTransactions");

        // Only the deferredinterest use case (any case) gets sections, and any other use case
        // leaves the list empty. Order: deferred details, deposit status, then transactions when
        // at least one exists. Example: 3 transactions give three sections, the last headed
        // "(03)".
        if ("deferredinterest".equalsIgnoreCase(detailDao.getPursePromotionBean().getUseCaseId())) {
            detailSections.add(deferredDetailPair);
            detailSections.add(depositStatusPair);
            if (transactionsList != null && !transactionsList.isEmpty()) {
                detailSections.add(transactionsPair);
            }
        }

        // The adapter is created once per recycler view and reused, so repeated populateScreen calls
        // replace its data set instead of attaching a new adapter.
        if (myPromtionsDetailsAdapter == null || detailSectionRecyclerView.getAdapter() != myPromtionsDetailsAdapter) {
            // The layout manager and fixed-size flag are set only when a new adapter is attached.
            detailSectionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            detailSectionRecyclerView.setHasFixedSize(true);
            myPromtionsDetailsAdapter = new MyPromtionsDetailsAdapter(getContext(), card, appWidgetsProperties, baseModuleCallBack, detailSections, this);
            detailSectionRecyclerView.setAdapter(myPromtionsDetailsAdapter);
        } else {
            // Removing the current rows first means updateDataSet redraws from the new sections
            // and card.
            detailSectionRecyclerView.removeAllViews();
            myPromtionsDetailsAdapter.updateDataSet(detailSections, card);
        }
    }

    private void populateTitleContainer(MyPromotionDetailsDao detailDao, CardDao card) {
        // The total amount is shown only when promo data is cached. A null card gives an empty
        // currency code and symbol, but the amount still displays.
        PromoData promoData = (PromoData) SessionCacheManager.getInstance().getPromoData("selectedPromoData");

        lblTitleDescription.setText(detailDao.getPursePromotionBean().getDisplayName());
        lblSectionTitle.setText(detailDao.getPursePromotionBean().getPromotionNickName());

        if (promoData != null) {
            lblTotalAmt.setText(promoData.getAmountTxt());
            lblTotalAmtVal.setAmountText(card == null ? "" : card.getCurrencyCode(),
                    card == null ? "" : card.getCurrencySymbol(), promoData.getAmountVal());
        }
        // The first child of each amount label is asked to lay out again after its text may have
        // changed; this runs even when no promo data was cached.
        lblTotalAmt.getChildAt(0).requestLayout();
        lblTotalAmtVal.getChildAt(0).requestLayout();
    }

    public List<TransactionItem> getTransactionsList() {
        return transactionsList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding and populating happen together, so the screen is filled once per
        // onActivityCreated.
        initialize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // vc_id is assigned before the base onCreate runs.
        vc_id = MyPromoDeferredDetails.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.my_promotion_deferred_detail_fragment, container, false);
        return contentView;
    }
}
