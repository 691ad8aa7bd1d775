/*
 * Reviews a manual split of a payment across cards and submits it. Each time
 * setMenuVisibility(true) runs, it reads the current card and the updated card list from the
 * module's shared objects. It then takes the current card out of that list, caches its amount
 * under "rp_accumulative", and shows the other cards in a RecyclerView. Continue fills the
 * module's data map and posts it through ManualViewModel, moving on only on a success code. Cancel
 * opens a confirm dialog that reports back through onButtonClick.
 */
package com.i2c.mcpcc.creditpayment.manualdistribution.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.manualdistribution.adapters.ReviewManualDistributionAdapter;
import com.i2c.mcpcc.creditpayment.manualdistribution.viewModel.ManualViewModel;
import com.i2c.mcpcc.creditpayment.model.PaymentDistributionList;
import com.i2c.mcpcc.fragment.DynamicFormFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.listener.IWidgetTouchListener;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReviewManualDistribution extends DynamicFormFragment implements DialogCallback {

    /**
     * onButtonClick compares the confirm dialog's button tags against these two values.
     */
    private static final String TAG_OK = "5", TAG_CROSS = "6";
    private ButtonWidget btnContinue, btnCancel;
    private final IWidgetTouchListener btnContinueListener = view -> submitManualPayment();
    private RecyclerView reviewDistRecyclerVw;
    /**
     * Passes this fragment as the DialogCallback, so the dialog's button presses come back through
     * onButtonClick.
     */
    private final IWidgetTouchListener btnCancelListener = view -> moduleContainerCallback.showDialogVC("ManualDistributionConfirmDialog", this);
    /**
     * setAdapter removes the current card from this very list, since its local list is only
     * another reference to it, and loadDistributedDataIntoMap later reads what remains.
     */
    private List<CardDao> distributionList;
    private CardDao currentCard;
    private ManualViewModel manualViewModel;

    @Override
    protected String getVCID() {
        return ReviewManualDistribution.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setManualDataFL(R.id.distributionReviewDynamic);
        // initView must run before setListeners, which dereferences the buttons it looks up.
        initView();
        setListeners();
    }

    private void fetchData() {
        currentCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        // The cast is unchecked: a stored value that is not a List of CardDao fails only later,
        // when an element is read.
        distributionList = (List<CardDao>) moduleContainerCallback.getSharedObjData("UPDATED_CARD_LIST");


    }

    private void initView() {
        if (contentView != null) {
            BaseWidgetView baseWidgetView = contentView.findViewById(R.id.btnContinue);
            btnContinue = (ButtonWidget) baseWidgetView.getWidgetView();
            // The cancel button's id comes from the library's R class, not the app's.
            baseWidgetView = contentView.findViewById(com.i2c.mobile.R.id.btnCancel);
            btnCancel = (ButtonWidget) baseWidgetView.getWidgetView();
            reviewDistRecyclerVw = contentView.findViewById(R.id.reviewDistRecyclerVw);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    protected int getViewResId() {
        return R.layout.review_manual_distribution;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The card data is reloaded every time the fragment becomes visible, not once at creation.
        if (menuVisible) {
            fetchData();
            setAdapter();
            refreshUI(R.id.distributionReviewDynamic);
        }
    }


    private void setAdapter() {
        reviewDistRecyclerVw.setLayoutManager(new LinearLayoutManager(activity));
        if (distributionList != null && !distributionList.isEmpty()) {
            reviewDistRecyclerVw.setVisibility(View.VISIBLE);
            List<CardDao> list = distributionList;
            // The loop stops at the card whose reference number matches the current card. Each
            // card before the match writes "0" to "rp_accumulative", and the match overwrites it
            // with its own amount. For example, with cards A, B, C and B current, A writes "0",
            // then B writes its amount and is removed, leaving A, C.
            for (int i = 0; i < list.size(); i++) {
                if (currentCard != null && currentCard.getCardReferenceNo().equals(list.get(i).getCardReferenceNo())) {
                    CacheManager.getInstance().addWidgetData("rp_accumulative", list.get(i).getManualDistributedAmount());
                    // Removing inside an index loop works here only because break follows at once.
                    list.remove(list.get(i));
                    break;
                } else {
                    CacheManager.getInstance().addWidgetData("rp_accumulative", "0");
                }

            }
            refreshUI(R.id.distributionReviewDynamic);
            ReviewManualDistributionAdapter adapter = new ReviewManualDistributionAdapter(activity, appWidgetsProperties, list);
            reviewDistRecyclerVw.setAdapter(adapter);
        } else {
            // With no cards the list is hidden and "rp_accumulative" is left as it was.
            reviewDistRecyclerVw.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        btnContinue.setTouchListener(btnContinueListener);
        btnCancel.setTouchListener(btnCancelListener);
    }

    @Override
    public void onButtonClick(String tag, String data) {
        // OK dismisses the dialog, clears the back stack and opens the "m_ManualPmtDist" menu
        // task. Any tag other than "5" or "6" is ignored.
        if (TAG_OK.equals(tag)) {
            dismissDialog();
            clearBackStackInclusive(null);
            Methods.openMenuTask(getContext(), new DashboardMenuItem(), "m_ManualPmtDist", this);
        } else if (TAG_CROSS.equals(tag)) {
            dismissDialog();
        }
    }

    private void submitManualPayment() {
        // The module's own map is filled in place, so the keys added below stay in it; it must
        // really be a ConcurrentHashMap or this cast throws.
        ConcurrentHashMap<String, String> map = (ConcurrentHashMap<String, String>) moduleContainerCallback.getData();
        // Nothing is sent unless fetchData found a current card and the module holds a data map.
        if (currentCard == null || map == null) return;
        loadDistributedDataIntoMap(map, currentCard);
        showProgressDialog();
        // The observer is bound to the view lifecycle. Any non-success code only hides the
        // progress dialog and keeps the user on this screen.
        manualViewModel.updatePaymentsDist(map, activity).observe(getViewLifecycleOwner(), responseCode -> {
            hideProgressDialog();
            if (ResponseCodes.SUCCESS.getCode().equals(responseCode)) {
                moduleContainerCallback.goNext();
            }
        });
    }

    private void loadDistributedDataIntoMap(Map<String, String> map, CardDao topUpCard) {
        PaymentDistributionList paymentDistributionList = (PaymentDistributionList)
                moduleContainerCallback.getSharedObjData("M_DISTRIBUTION_DATA");

        map.put("checkPmtDstReq.paymentSrNo", paymentDistributionList.getTransactionId());
        map.put("cardReferenceNo", topUpCard.getCardReferenceNo());

        // XYZ is replaced by the list index: the current card always takes index 0 and remaining
        // card i takes i + 1. For example, remaining cards A, C give secondaryCardsList[0] as the
        // current card, [1] as A and [2] as C.
        String secondaryRefKey = "checkPmtDstReq.secondaryCardsList[XYZ].cardReferenceNo";
        String secondaryAmountKey = "checkPmtDstReq.secondaryCardsList[XYZ].paymentAmount";
        int currentIndex = 0;

        map.put(secondaryRefKey.replace("XYZ", String.valueOf(currentIndex)), topUpCard.getCardReferenceNo());
        // The current card's amount falls back to "0", and so does each other card's amount.
        map.put(secondaryAmountKey.replace("XYZ", String.valueOf(currentIndex)), topUpCard.getManualDistributedAmount() != null ? topUpCard.getManualDistributedAmount() : "0");

        // currentIndex restarts at 0 as the list position; with a null list only the index-0 entry
        // is written.
        for (; distributionList != null && currentIndex < distributionList.size(); currentIndex++) {
            map.put(secondaryRefKey.replace("XYZ", String.valueOf(currentIndex + 1)),
                    distributionList.get(currentIndex).getCardReferenceNo());
            map.put(secondaryAmountKey.replace("XYZ", String.valueOf(currentIndex + 1)),
                    distributionList.get(currentIndex).getManualDistributedAmount() != null
                            ? distributionList.get(currentIndex).getManualDistributedAmount() : "0");
        }
    }

    @Override
    public void onTextChange(String text) {
        // Do nothing on text changed
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate so it is already set while the base class's
        // onCreate runs.
        vc_id = getVCID();
        super.onCreate(savedInstanceState);
        // NewInstanceFactory builds ManualViewModel through its no-argument constructor, scoped to
        // this fragment so it outlives configuration changes.
        manualViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(ManualViewModel.class);

    }
}
