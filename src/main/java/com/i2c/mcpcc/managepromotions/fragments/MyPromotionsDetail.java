/*
 * Shows the detail screen of one selected promotion: a header with its title and either its amount
 * or its merchant location and status, above a vertical list of tab sections chosen by the
 * promotion's use case and approval status. Each time the fragment becomes visible,
 * setMenuVisibility calls manageDetailTabs. That method reads the promotion details, transaction
 * list and card from the module container's shared data, fills the header, and builds the ordered
 * tab list for the adapter. initialize must already have run from onActivityCreated, because the
 * header labels and recycler view are looked up there. openPromoTransactionScreen moves on to the
 * completed-transactions screen.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows the detailed view of promotion, It has its child containers
 */
public class MyPromotionsDetail extends MCPBaseFragment {

    /**
     * Compared with the promotion's status, ignoring case, to decide whether the status label
     * shows any text.
     */
    private final static String ACTIVE_STATUS = "Active";
    private LabelWidget lblTitleDescription;
    private LabelWidget lblSectionTitle;
    private LabelWidget lblTotalAmt;
    private LabelWidget lblTotalAmtVal;
    private LabelWidget lblStatus;
    private LabelWidget lblAddress;
    private RecyclerView detailSectionRecyclerView;
    private MyPromtionsDetailsAdapter myPromtionsDetailsAdapter;
    private List<TransactionItem> transactionsList;

    /**
     * Takes each header label out of its BaseWidgetView wrapper and finds the tab recycler view;
     * it needs contentView from onCreateView, which is why it runs from onActivityCreated.
     */
    private void initialize() {
        lblTitleDescription = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.sectionDescription)).getWidgetView();
        lblSectionTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.sectionTitle)).getWidgetView();
        lblTotalAmt = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTotalAmt)).getWidgetView();
        lblTotalAmtVal = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblTotalAmtVal)).getWidgetView();
        lblStatus = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblStatus)).getWidgetView();
        lblAddress = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblAddress)).getWidgetView();
        detailSectionRecyclerView = contentView.findViewById(R.id.sectionDetails);
        // Bottom padding, scaled by heightAdjustment from a base value of 100, leaves space below
        // the last tab section.
        detailSectionRecyclerView.setPadding(0, 0, 0, BaseMethods.heightAdjustment("100", getContext()));
    }


    /**
     * Rebuilds the header and the tab list from current shared data on every visible transition.
     * Tabs are added in the order of the checks below. For example, a postpurchaseinstallment
     * promotion with two transactions and an approval status other than L or P gets info, "(02)"
     * transactions, installment plan and status tabs, in that order. Each Pair holds the tab's
     * display text and the name of the section the adapter shows for it.
     */
    private void manageDetailTabs() {

        moduleContainerCallback.updateParentNavigation(getContext(), MyPromotionsDetail.class.getSimpleName());

        // This object must be present in shared data, because its purse promotion bean is read
        // below without a null check.
        MyPromotionDetailsDao myPromotionDetailsDao = (MyPromotionDetailsDao) moduleContainerCallback.getSharedObjData("selectedPromoDetails");
        transactionsList = (List<TransactionItem>) moduleContainerCallback.getSharedObjData("transactionList");
        // A null transaction list counts as zero in the tab label.
        int count = transactionsList == null ? 0 : transactionsList.size();

        CardDao selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("selectedCard");

        populateTitleContainer(myPromotionDetailsDao, selectedCard);

        PromotionHelper.populateDetailSharedData(getContext(), baseModuleCallBack, myPromotionDetailsDao);

        // The count is padded to two digits, so 3 becomes "03" and 12 stays "12", giving a label
        // such as "<message> (03)".
        StringBuilder transMsg = new StringBuilder(BaseMethods.getMessages(getContext(), "11937")).append(" (").append(String.format("%02d", count)).append(')');

        List<Pair<String, String>> detailTabs = new ArrayList<>();

        Pair<String, String> infoTab = new Pair<String, String>(BaseMethods.getMessages(getContext(), "12426"), "MyPromotionsDetailsInfo");
        Pair<String, String> transTab = new Pair<String, String>(transMsg.toString(), "MyPromotionsDetailTransactions");
        Pair<String, String> installmentTab = new Pair<String, String>(BaseMethods.getMessages(getContext(), "12454"), "MyPromotionsDetailInstlmntPln");
        Pair<String, String> deferredTab = new Pair<String, String>(BaseMethods.getMessages(getContext(), "10740"), "MyPromotionsDeferredDetails");
        Pair<String, String> deferredStatusTab = new Pair<String, String>(BaseMethods.getMessages(getContext(), "12630"), "MyPromotionsDeferredStatus");
        // Uses the same message key as installmentTab, so both tabs have the same title but open
        // different sections.
        Pair<String, String> duringPurchaseInstallmentDetails = new Pair<String, String>(BaseMethods.getMessages(getContext(), "12454"), "DuringPurchasePromoInstlDtl");
        // Uses the same message key as deferredStatusTab, so both status tabs have the same title
        // but open different sections.
        Pair<String, String> duringPurchasePromoInstlPlan = new Pair<String, String>(BaseMethods.getMessages(getContext(), "12630"), "DuringPurchasePromocurStatDtl");


        // The info tab comes first, and only for post-purchase installment and balance transfer
        // promotions.
        if ("postpurchaseinstallment".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId()) || "balancetransfer".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId())) {
            detailTabs.add(infoTab);
        }

        if ("postpurchaseinstallment".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId())) {
            // The transactions tab is left out when there are no transactions, but the installment
            // plan tab is still added.
            if (transactionsList != null && !transactionsList.isEmpty()) {
                detailTabs.add(transTab);
            }
            detailTabs.add(installmentTab);
        }

        if ("deferredinterest".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId())) {
            detailTabs.add(deferredTab);
        }

        if ("duringpurchaseinstallment".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId()) || "amexinstallmentplan".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId())) {
            detailTabs.add(duringPurchaseInstallmentDetails);
        }

        // Approval statuses L and P get no status tab; any other status may add one, depending on
        // the use case.
        if (!"L".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getApprovalSts()) && !"P".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getApprovalSts())) {

            // A balance transfer that does not allow installments gets the during-purchase status
            // tab. One that does allow them falls into the else branch, matches none of its use
            // cases, and gets no status tab.
            if ("balancetransfer".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId()) && !"Y".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getIsInstAllowed())) {
                detailTabs.add(duringPurchasePromoInstlPlan);
            } else {
                if ("deferredinterest".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId())) {
                    detailTabs.add(deferredStatusTab);
                } else if ("postpurchaseinstallment".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId()) || "amexinstallmentplan".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId()) || "duringpurchaseinstallment".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId())) {
                    detailTabs.add(duringPurchasePromoInstlPlan);
                }
            }
        }

        // The adapter is built once per recycler view, on the first time it becomes visible. Later
        // visits reuse it and pass in the freshly built tab list and card.
        if (myPromtionsDetailsAdapter == null || detailSectionRecyclerView.getAdapter() != myPromtionsDetailsAdapter) {
            detailSectionRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            detailSectionRecyclerView.setHasFixedSize(true);

            myPromtionsDetailsAdapter = new MyPromtionsDetailsAdapter(getContext(), selectedCard, appWidgetsProperties, baseModuleCallBack, detailTabs, this);
            detailSectionRecyclerView.setAdapter(myPromtionsDetailsAdapter);

        } else {
            detailSectionRecyclerView.removeAllViews();

            myPromtionsDetailsAdapter.updateDataSet(detailTabs, selectedCard);

        }
    }

    /**
     * The header has two layouts. During-purchase and Amex installment plans show merchant
     * location and status with the amount hidden. Every other use case shows the amount and hides
     * location and status. promoData comes from the shared "selectedPromoData" entry.
     */
    private void populateTitleContainer(MyPromotionDetailsDao myPromotionDetailsDao, CardDao cardDao) {
        PromoData promoData = (PromoData) (moduleContainerCallback.getSharedObjData("selectedPromoData"));

        if (myPromotionDetailsDao.getPursePromotionBean().getUseCaseId().equalsIgnoreCase("duringpurchaseinstallment") || ("amexinstallmentplan".equalsIgnoreCase(myPromotionDetailsDao.getPursePromotionBean().getUseCaseId()))) {
            lblTotalAmt.setVisibility(View.GONE);
            lblTotalAmtVal.setVisibility(View.GONE);
            lblAddress.setVisibility(View.VISIBLE);
            lblStatus.setVisibility(View.VISIBLE);
            lblAddress.setText(myPromotionDetailsDao.getPursePromotionBean().getMerchantLocation());
            // The status background colour is set only when the label's configuration defines that
            // property, and applyProperties makes the new value take effect.
            if (lblStatus.isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
                lblStatus.putPropertyValue(PropertyId.BG_COLOR.getPropertyId(), promoData.getStatusBgColor());
                lblStatus.applyProperties();
            }
            // The status text is set only for an "Active" status, ignoring case, and is shown
            // upper-cased. Any other status clears the label's text.
            if (ACTIVE_STATUS.equalsIgnoreCase(promoData.getStatus())) {
                lblStatus.setText(promoData.getStatus().toUpperCase(BaseConstants.Values.LOCALE));
            } else {
                lblStatus.setText("");
            }
            lblTitleDescription.setText(BaseMethods.getMessages(getContext(), "12556"));
            String merchantName = myPromotionDetailsDao.getPursePromotionBean().getMerchantName();
            // Falls back to the display name when the merchant name is null or empty.
            lblSectionTitle.setText((BaseMethods.isNullOrEmptyString(merchantName)) ? myPromotionDetailsDao.getPursePromotionBean().getDisplayName() : merchantName);
        } else {
            lblTotalAmt.setVisibility(View.VISIBLE);
            lblTotalAmtVal.setVisibility(View.VISIBLE);
            lblAddress.setVisibility(View.GONE);
            lblStatus.setVisibility(View.GONE);
            // In this layout the description shows the display name and the section title shows
            // the nickname.
            lblTitleDescription.setText(myPromotionDetailsDao.getPursePromotionBean().getDisplayName());
            // The section title stays empty when the display name is empty, even if a nickname
            // exists.
            if (BaseMethods.isNullOrEmptyString(myPromotionDetailsDao.getPursePromotionBean().getDisplayName())) {
                lblSectionTitle.setText("");
            } else {
                lblSectionTitle.setText(myPromotionDetailsDao.getPursePromotionBean().getPromotionNickName());
            }

            // When promoData is null the amount labels keep whatever text they already had.
            if (promoData != null) {
                lblTotalAmt.setText(promoData.getAmountTxt());
                // Without a card, the currency code and symbol are passed as empty strings.
                lblTotalAmtVal.setAmountText(cardDao == null ? "" : cardDao.getCurrencyCode(), cardDao != null ? cardDao.getCurrencySymbol() : "", promoData.getAmountVal());
            }


            // Asks the inner views of both amount labels to re-measure after their text or
            // visibility changed.
            lblTotalAmt.getChildAt(0).requestLayout();
            lblTotalAmtVal.getChildAt(0).requestLayout();
        }


    }


    /**
     * Returns the list last read from shared data by manageDetailTabs; it is null before the first
     * visible transition, or when shared data holds none.
     */
    public List<TransactionItem> getTransactionsList() {
        return transactionsList;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialize();

        setupListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, so it is already set during the base
        // class's onCreate.
        vc_id = MyPromotionsDetail.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        contentView = inflater.inflate(R.layout.my_promotion_detail_fragment, container, false);
        return contentView;
    }

    /**
     * The target screen reads the same shared "transactionList" entry that this screen counted.
     */
    public void openPromoTransactionScreen() {

        moduleContainerCallback.jumpTo(MyPromotionsDetailTransCmplt.class.getSimpleName());
    }

    private void setupListeners() {

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // Only the change to visible refreshes the content; hiding the fragment does nothing
        // further.
        if (menuVisible) {
            manageDetailTabs();
        }
    }
}
