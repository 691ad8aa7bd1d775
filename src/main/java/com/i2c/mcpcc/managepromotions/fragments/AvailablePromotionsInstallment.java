/*
 * Lets the user choose which balance an installment promotion applies to (current balance,
 * statement balance or transactions) and passes that choice to the next step of the module. On
 * each restore it reads the card, the promotion and the promotion details from the module
 * container's shared data. It then sets the title from the promotion type and fills a two-column
 * grid with the promotion's installment options. The choice is held as a name in a static field
 * and mapped to the one-letter item ids "C", "S" and "T". On Continue it writes everything back to
 * shared data, removes module steps that do not apply to the choice, copies bank fields to the
 * container and moves forward.
 */
package com.i2c.mcpcc.managepromotions.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.adapters.InstallmentCategoriesAdapter;
import com.i2c.mcpcc.managepromotions.models.AvailInstallmentItem;
import com.i2c.mcpcc.managepromotions.models.AvailablePromotionsDetailsDao;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.modulecontainer.fragments.ModuleContainer;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.fragment.BaseFragment;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.ArrayList;
import java.util.List;

public class AvailablePromotionsInstallment extends MCPBaseFragment {
    public static final String CURRENT_BALANCE = "currentBalance";
    public static final String STATEMENT_BALANCE = "statementBalance";
    public static final String TRANSACTION = "transactions";
    /**
     * Static, so the choice is shared by every instance and outlives a recreated fragment. It
     * starts as current balance, and is reset to that only by the non-edit back path in
     * onLeftButtonClicked.
     */
    private static String currentSelectedItem = CURRENT_BALANCE;
    private LabelWidget lblPromotionTitle, lblValidDate;
    private RecyclerView recyclerView;
    private InstallmentCategoriesAdapter installmentCategoriesAdapter;
    private ButtonWidget btnContinue, btnCancel;
    private CardDao selectedCard;
    private String availablePromotionType = "";
    private PromotionDao availablePromotionDao = new PromotionDao();
    private AvailablePromotionsDetailsDao availablePromotionsDetailsDao = new AvailablePromotionsDetailsDao();

    /**
     * The widgets are looked up here, after onCreateView has set contentView. onVCStateRestored
     * checks each widget for null before using it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();

    }


    @Override
    public void onVCStateRestored() {
        super.onVCStateRestored();
        // Clears navFrom on each restore. setSharedData sets it to this class's simple name, and
        // only when Continue is pressed.
        moduleContainerCallback.addData("navFrom", "");
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("Card");
        availablePromotionType = moduleContainerCallback.getData("availablePromotionType");
        availablePromotionsDetailsDao = (AvailablePromotionsDetailsDao) moduleContainerCallback.getSharedObjData("availablePromotionDetail");
        availablePromotionDao = (PromotionDao) moduleContainerCallback.getSharedObjData("availablePromotion");

        // The title message is chosen by promotion type; other types leave the cached title
        // unchanged. applyProperties is called so the label picks up the newly cached title.
        if (!BaseMethods.isNullOrEmptyString(availablePromotionType)) {
            if ("PostPurchaseInstallment".equalsIgnoreCase(availablePromotionType))
                CacheManager.getInstance().addWidgetData("installment.title", BaseMethods.getMessages(getContext(), "12434"));
            else if ("DeferredInterest".equalsIgnoreCase(availablePromotionType))
                CacheManager.getInstance().addWidgetData("installment.title", BaseMethods.getMessages(getContext(), "12483"));
            if (lblPromotionTitle != null) {
                lblPromotionTitle.applyProperties();
            }
        }

        // Edit mode means the shared object "editAvailablePromotion" is the string "Y".
        if (moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null && "Y".equalsIgnoreCase((String) (moduleContainerCallback.getSharedObjData("editAvailablePromotion")))) {
            if (lblValidDate != null && !BaseMethods.isNullOrEmptyString(availablePromotionDao.getValidDate())) {
                lblValidDate.setText(availablePromotionDao.getValidDate());
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                installmentCategoriesAdapter = new InstallmentCategoriesAdapter(activity, availablePromotionDao.getAvailInstallmentList(), appWidgetsProperties, AvailablePromotionsInstallment.this);
                // A lone option is highlighted. Unlike the non-edit branch, the stored choice here
                // comes from chInstIsFor rather than from this item.
                if (availablePromotionDao.getAvailInstallmentList() != null && availablePromotionDao.getAvailInstallmentList().size() == 1) {
                    installmentCategoriesAdapter.setCurrentSelected(availablePromotionDao.getAvailInstallmentList().get(0).getId());
                }
                recyclerView.setAdapter(installmentCategoriesAdapter);
            }
            // Maps the promotion's saved letter to a name, e.g. "S" gives statementBalance, and
            // any other non-empty letter clears the choice to "". When chInstIsFor is empty, the
            // static choice from before is kept.
            if (!BaseMethods.isNullOrEmptyString(availablePromotionDao.getChInstIsFor())) {
                if ("C".equalsIgnoreCase(availablePromotionDao.getChInstIsFor())) {
                    currentSelectedItem = CURRENT_BALANCE;
                } else if ("S".equalsIgnoreCase(availablePromotionDao.getChInstIsFor())) {
                    currentSelectedItem = STATEMENT_BALANCE;
                } else if ("T".equalsIgnoreCase(availablePromotionDao.getChInstIsFor())) {
                    currentSelectedItem = TRANSACTION;
                } else {
                    currentSelectedItem = "";
                }
            }
        } else {
            if (lblValidDate != null && !BaseMethods.isNullOrEmptyString(availablePromotionDao.getValidDate())) {
                lblValidDate.setText(availablePromotionDao.getValidDate());
            }

            // For a new request, a lone option with a non-empty id is both highlighted and stored,
            // e.g. a single item "T" gives transactions. With several options, the earlier static
            // choice carries over.
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                installmentCategoriesAdapter = new InstallmentCategoriesAdapter(activity, availablePromotionDao.getAvailInstallmentList(), appWidgetsProperties, AvailablePromotionsInstallment.this);
                if (availablePromotionDao.getAvailInstallmentList() != null && availablePromotionDao.getAvailInstallmentList().size() == 1 && !BaseMethods.isNullOrEmptyString(availablePromotionDao.getAvailInstallmentList().get(0).getId())) {
                    String selectedId = availablePromotionDao.getAvailInstallmentList().get(0).getId();
                    installmentCategoriesAdapter.setCurrentSelected(availablePromotionDao.getAvailInstallmentList().get(0).getId());
                    if ("C".equalsIgnoreCase(selectedId)) {
                        currentSelectedItem = CURRENT_BALANCE;
                    } else if ("S".equalsIgnoreCase(selectedId)) {
                        currentSelectedItem = STATEMENT_BALANCE;
                    } else if ("T".equalsIgnoreCase(selectedId)) {
                        currentSelectedItem = TRANSACTION;
                    } else {
                        currentSelectedItem = "";
                    }
                }
                recyclerView.setAdapter(installmentCategoriesAdapter);
            }
        }
        // Turns the stored name back into its letter, highlights it and publishes its description.
        // An empty choice gives id "" and description "".
        setSelectedOption(currentSelectedItem);
    }

    /**
     * Each labelled widget sits inside a BaseWidgetView wrapper and is unwrapped with
     * getWidgetView. The cancel button's id comes from the base library's R class, not the app's.
     */
    private void initialize() {
        lblPromotionTitle = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPromotionTitle)).getWidgetView();
        lblValidDate = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.lblPromotionDateValue)).getWidgetView();
        recyclerView = contentView.findViewById(R.id.rvSelectorBtns);
        btnContinue = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnContinue)).getWidgetView();
        btnCancel = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(com.i2c.mobile.R.id.btnCancel)).getWidgetView();

        clickListeners();
    }

    private void clickListeners() {
        btnContinue.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Shared data is written first so the step after goNext can read it. setSharedData
                // also prunes the module's steps before the move.
                setSharedData();
                // The fragment for the current dashboard task gets the bank fields only when it is
                // a ModuleContainer; otherwise setUpSource is skipped.
                BaseFragment fragment = BaseMethods.getFragmentForTaskId(activity, getDashboardMenuItem());
                if (fragment instanceof ModuleContainer)
                    setUpSource(availablePromotionDao, (ModuleContainer) fragment);
                moduleContainerCallback.goNext();
            }
        });

        btnCancel.setTouchListener(new IWidgetTouchListener() {
            @Override
            public void onClick(View v) {
                // Cancel follows the same path as the left header button.
                AvailablePromotionsInstallment.this.onLeftButtonClicked();
            }
        });
    }

    private void setSharedData() {
        moduleContainerCallback.addSharedDataObj("Card", selectedCard);
        moduleContainerCallback.addSharedDataObj("availablePromotion", availablePromotionDao);
        moduleContainerCallback.addSharedDataObj("availablePromotionDetail", availablePromotionsDetailsDao);
        moduleContainerCallback.addData("availablePromotionType", availablePromotionType);
        moduleContainerCallback.addData("installmentCase", currentSelectedItem);
        moduleContainerCallback.addData("navFrom", AvailablePromotionsInstallment.class.getSimpleName());
        setUpVCs(currentSelectedItem);
    }

    /**
     * Copies each non-empty bank field into the container's widget data under the key later
     * screens read. An empty field is not written, so any earlier value under that key stays.
     */
    private void setUpSource(PromotionDao promotionDao, ModuleContainer moduleContainer) {
        if (!BaseMethods.isNullOrEmptyString(promotionDao.getChBankName()))
            moduleContainer.addWidgetSharedData("Payee_To", promotionDao.getChBankName());
        if (!BaseMethods.isNullOrEmptyString(promotionDao.getPromotionNickName()))
            moduleContainer.addWidgetSharedData("accountNickName", promotionDao.getPromotionNickName());
        if (!BaseMethods.isNullOrEmptyString(promotionDao.getChBankAddr()))
            moduleContainer.addWidgetSharedData("payee.address", promotionDao.getChBankAddr());
        if (!BaseMethods.isNullOrEmptyString(promotionDao.getChBankActNo()))
            moduleContainer.addWidgetSharedData("accountNumber", promotionDao.getChBankActNo());
        if (!BaseMethods.isNullOrEmptyString(promotionDao.getChReqAmt()))
            moduleContainer.addWidgetSharedData("payee.requested.amount", promotionDao.getChReqAmt());
    }

    /**
     * Transactions keeps the transaction step and removes the balance transfer and during-purchase
     * detail steps. Current or statement balance removes those two steps plus the transaction
     * step. Any other value, "" included, passes an empty list.
     */
    private void setUpVCs(String installmentCase) {
        List<String> removeVCList = new ArrayList<>();
        if (!removeVCList.isEmpty())
            removeVCList.clear();

        if (TRANSACTION.equalsIgnoreCase(installmentCase)) {
            removeVCList.add(AvailablePromoBlncTrnsfrDetail.class.getSimpleName());
            removeVCList.add(AvlDuringPrchsePromoDtl.class.getSimpleName());
        } else if (CURRENT_BALANCE.equalsIgnoreCase(installmentCase) || STATEMENT_BALANCE.equalsIgnoreCase(installmentCase)) {
            removeVCList.add(AvailablePromoBlncTrnsfrDetail.class.getSimpleName());
            removeVCList.add(AvailablePromotionsTransaction.class.getSimpleName());
            removeVCList.add(AvlDuringPrchsePromoDtl.class.getSimpleName());
        }

        moduleContainerCallback.removeVCFromModule(removeVCList);
    }

    /**
     * Returns the desc of the first item whose id equals value, ignoring case, so "c" matches an
     * item with id "C". Returns "" when there is no promotion, no list, or no match.
     */
    private String getAvailedForTitle(String value) {
        if (availablePromotionDao != null && availablePromotionDao.getAvailInstallmentList() != null && !availablePromotionDao.getAvailInstallmentList().isEmpty()) {
            for (AvailInstallmentItem availInstallmentItem : availablePromotionDao.getAvailInstallmentList()) {
                if (!BaseMethods.isNullOrEmptyString(availInstallmentItem.getId()) && availInstallmentItem.getId().equalsIgnoreCase(value)) {
                    return availInstallmentItem.getDesc();
                }
            }
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is set before super.onCreate runs.
        vc_id = AvailablePromotionsInstallment.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, which initialize searches for widgets.
        return contentView = inflater.inflate(R.layout.fragment_available_promotions_installment_categories, container, false);
    }

    @Override
    public boolean onLeftButtonClicked() {
        // In edit mode the fragment just goes back. Otherwise the static choice is reset to
        // current balance before the module steps back, so the next visit starts fresh.
        if (moduleContainerCallback.getSharedObjData("editAvailablePromotion") != null && "Y".equalsIgnoreCase((String) (moduleContainerCallback.getSharedObjData("editAvailablePromotion")))) {
            onBackPressed();
        } else {
            currentSelectedItem = CURRENT_BALANCE;
            moduleContainerCallback.goPrev();
        }
        return true;
    }

    /**
     * Maps a choice name to its item id and records the name. An unknown value keeps the old
     * stored choice, but still highlights id "" and publishes "" as $PromoCategory$. The adapter
     * is refreshed only if it has been created.
     */
    public void setSelectedOption(String value) {
        String availInstallId = "";
        if (CURRENT_BALANCE.equalsIgnoreCase(value)) {
            currentSelectedItem = CURRENT_BALANCE;
            availInstallId = "C";
        } else if (STATEMENT_BALANCE.equalsIgnoreCase(value)) {
            currentSelectedItem = STATEMENT_BALANCE;
            availInstallId = "S";
        } else if (TRANSACTION.equalsIgnoreCase(value)) {
            currentSelectedItem = TRANSACTION;
            availInstallId = "T";
        }
        baseModuleCallBack.addWidgetSharedData("$PromoCategory$", getAvailedForTitle(availInstallId));
        if (installmentCategoriesAdapter != null) {
            installmentCategoriesAdapter.setCurrentSelected(availInstallId);
            installmentCategoriesAdapter.notifyDataSetChanged();
        }
    }
}
