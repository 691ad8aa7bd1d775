/*
 * Shows the selected card read-only with a list of payment distribution methods, and sends the
 * user's chosen method to the server. Each time the fragment becomes visible, initialize renders
 * the card stored in shared data under "CardDao". setAdapter then reads the shared
 * "PAYMENT_PREF_RES" response and builds the list once, reusing it afterwards. The chosen method
 * is held in the distributionType field and its id under the shared "DistributionType" key, and
 * setDistributionType keeps the two in step. upDatePostingPref posts the method, adding the
 * priority order for priority distribution, and shows a success dialog whose button reopens the
 * payment preferences menu.
 */
package com.i2c.mcpcc.creditpayment.postingpreferences.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.creditpayment.model.PaymentDistributionMethodsList;
import com.i2c.mcpcc.creditpayment.model.PaymentPrefResponse;
import com.i2c.mcpcc.creditpayment.model.PriorityList;
import com.i2c.mcpcc.creditpayment.postingpreferences.adapters.PaymentPreferencesPostingAdapter;
import com.i2c.mcpcc.creditpayment.postingpreferences.viewModel.PostingPrefViewModel;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.DistributionLabels;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.cache.CacheManager;
import com.i2c.mobile.base.dialog.DialogCallback;
import com.i2c.mobile.base.menu.DashboardMenuItem;
import com.i2c.mobile.base.util.BaseMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentPreferencesPosting extends MCPBaseFragment implements DialogCallback {

    private LinearLayout llCard;
    /**
     * Kept across visibility changes so the list is built only once; onLeftButtonClicked clears it
     * to force a rebuild.
     */
    PaymentPreferencesPostingAdapter paymentPreferencesPostingAdapter;
    private PostingPrefViewModel prefViewModel;
    private RecyclerView recyclerView;
    private List<PriorityList> priorityList;
    private PaymentPrefResponse paymentPrefResponse;
    private List<PaymentDistributionMethodsList> paymentDistributionMethodsList;
    /**
     * The currently chosen method, or null; change it only through setDistributionType so the
     * shared "DistributionType" entry stays in step.
     */
    private PaymentDistributionMethodsList distributionType;
    private CardDao selectedCard;

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every switch to visible; both steps use views found in initView, so
        // onActivityCreated must have run first.
        if (menuVisible) {
            initialize();
            setAdapter();
        }
    }

    private void fetchWidgetSharedData() {
        // When no response is shared, both lists keep the values from an earlier fetch.
        paymentPrefResponse = (PaymentPrefResponse) moduleContainerCallback.getSharedObjData("PAYMENT_PREF_RES");
        if (paymentPrefResponse != null) {
            paymentDistributionMethodsList = paymentPrefResponse.getPaymentDistributionMethodsList();
            priorityList = paymentPrefResponse.getPriorityDistributionList();
        }
    }

    /**
     * Turns masked card numbers into HTML labels and skips cards with no masked number; each '*'
     * becomes a bold bullet, so "**12" becomes two bold bullets followed by "12".
     */
    private List<String> getArray(List<CardDao> cardDaoList) {
        List<String> cardsList = new ArrayList<>();
        for (int i = 0; i < cardDaoList.size(); i++) {
            if (cardDaoList.get(i).getMaskedCardNo() != null) {
                String maskedCard = cardDaoList.get(i).getMaskedCardNo().replace("*", "<b>•</b>");
                cardsList.add(maskedCard);
            }
        }
        return cardsList;
    }


    private void initView() {
        recyclerView = contentView.findViewById(R.id.distributionRecyclerView);
        llCard = contentView.findViewById(R.id.llCard);
    }

    private void initialize() {
        selectedCard = (CardDao) moduleContainerCallback.getSharedObjData("CardDao");
        CardVCUtil.CardVCUtilConfiguration configuration = new CardVCUtil.CardVCUtilConfiguration();
        configuration.setCardContainerView(llCard);
        configuration.setBaseFragment(this);
        configuration.setCardVcId("CardPickerReadOnlyView");
        configuration.setCardData(selectedCard);
        configuration.setMultiCardView(false);
        CardVCUtil.renderCard(configuration);

    }

    private void setAdapter() {
        fetchWidgetSharedData();
        // The adapter is built only the first time; later calls only refresh the rows it already
        // holds.
        if (paymentPreferencesPostingAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Works on a copy so that the extra row added below never enters the list that the
            // selection index is searched in.
            List<PaymentDistributionMethodsList> distributionMethods = new ArrayList<>(paymentDistributionMethodsList);
            // When the last method is not selected, an entry built with true is appended at the
            // end; because it goes last, the indexes of the real methods match in both lists.
            if (!distributionMethods.get(distributionMethods.size() - 1).isSelected()) {
                distributionMethods.add(new PaymentDistributionMethodsList(true));
            }
            // getSelectionPosition also records the preselected method through
            // setDistributionType, so the shared key reflects the server's current choice before
            // the user taps anything.
            paymentPreferencesPostingAdapter = new PaymentPreferencesPostingAdapter(this, appWidgetsProperties, distributionMethods, getArray(prefViewModel.getFilteredList(priorityList, selectedCard)), getSelectionPosition(paymentDistributionMethodsList, paymentPrefResponse.getPaymentDistributionMethod()), selectedCard);

            recyclerView.setAdapter(paymentPreferencesPostingAdapter);
        } else {
            paymentPreferencesPostingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the method whose id equals the given value, or -1 for an empty value or
     * no match, clearing the distribution type in both -1 cases; e.g. ids [A, B, C] with "B"
     * return 1 and store B.
     */
    private int getSelectionPosition(List<PaymentDistributionMethodsList> paymentDistributionMethodsList, String paymentDistributionMethod) {
        if (BaseMethods.isNullOrEmptyString(paymentDistributionMethod)) {
            setDistributionType(null);
            return -1;
        }

        for (int i = 0; i < paymentDistributionMethodsList.size(); i++) {
            if (paymentDistributionMethodsList.get(i).getId().equals(paymentDistributionMethod)) {
                setDistributionType(paymentDistributionMethodsList.get(i));
                return i;
            }
        }
        setDistributionType(null);
        return -1;
    }

    public PaymentDistributionMethodsList getDistributionType() {
        return distributionType;
    }

    protected String getVCID() {
        return PaymentPreferencesPosting.class.getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onButtonClick(String s, String s1) {
        // Dialog button handler: clears the back stack including this screen, then reopens the
        // payment preferences menu task.
        clearBackStackInclusive(null);
        Methods.openMenuTask(activity, new DashboardMenuItem(), "m_PaymentPreferences", this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate, so it is already set while the base class runs
        // its own creation step.
        vc_id = getVCID();
        prefViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(PostingPrefViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getViewResId(), container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Dropping the adapter and the choice makes the next visible pass rebuild the list from
        // shared data with the server's selection.
        paymentPreferencesPostingAdapter = null;
        setDistributionType(null);
        return false;
    }

    @Override
    public void onTextChange(String s) {

    }

    /**
     * Null removes the shared "DistributionType" entry; otherwise the method's id is stored there,
     * and upDatePostingPref reads it to decide whether to send the priority list.
     */
    public void setDistributionType(@Nullable PaymentDistributionMethodsList distributionType) {
        if (distributionType == null) {
            moduleContainerCallback.removeData("DistributionType");
        } else {
            moduleContainerCallback.addData("DistributionType", distributionType.getId());
        }
        this.distributionType = distributionType;
    }

    public void upDatePostingPref() {
        // Nothing is sent while no method is chosen.
        if (getDistributionType() != null) {
            Map<String, String> paymentPrefRequest = new ConcurrentHashMap<>();
            paymentPrefRequest.put("paymentDistributionMethod", getDistributionType().getId());
            // The priority order is sent as indexed keys, e.g. two entries give
            // priorityDistributionList[0].cardReferenceNo and
            // priorityDistributionList[1].cardReferenceNo, taken from the full shared priority
            // list rather than the filtered one shown on screen.
            if ("PRIORITY_DIST".equalsIgnoreCase(moduleContainerCallback.getData("DistributionType"))) {
                for (int index = 0; index < priorityList.size(); index++) {
                    paymentPrefRequest.put("priorityDistributionList[XYZ].cardReferenceNo".replace("XYZ",
                            String.valueOf(index)), priorityList.get(index).getCardReferenceNo());
                }
            }
            // Without a selected card, no request is sent and no progress dialog appears.
            if (selectedCard != null) {
                showProgressDialog();
                paymentPrefRequest.put("cardReferenceNo", selectedCard.getCardReferenceNo());
                // Observed on the view lifecycle; a non-null state caches the readable method name
                // for the success dialog and shows that dialog, and the progress dialog is hidden
                // in either case.
                prefViewModel.updatePostingPref(paymentPrefRequest, activity).observe(getViewLifecycleOwner(), networkRequestState -> {
                    if (networkRequestState != null) {
                        CacheManager.getInstance().addWidgetData("$Distribution_Type$", DistributionLabels.getDistributionName(moduleContainerCallback.getData("DistributionType")));
                        moduleContainerCallback.showDialogVC("PostingPreferencesSuccessDialog", this);
                    }
                    hideProgressDialog();
                });
            }
        }
    }

    protected int getViewResId() {
        return R.layout.fragment_posting_distribution;
    }
}
