/*
 * Review screen for an Interac load in the multi-currency flow. Each time it becomes visible, it
 * reads the shared "cartsList" wallet items into a list. It builds the adapter on the first visit
 * and updates its data on later ones. It then decides from the shared "loadFundsData" whether to
 * show the disclaimer and publishes values for the screen's placeholder widgets. Confirm moves to
 * the next screen. The header back button returns to the cart or to the funding method screen,
 * depending on the "skipFundingMethodScreen" flag.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.adapter.ReviewWalletAdapter;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mcpcc.loadfundsmulticurrency.model.WalletCartItem;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.InfoWgt;

import java.util.List;

public class MultiLoadFndsIneracReview extends MCPBaseFragment {


    private RecyclerView walletView;
    private ReviewWalletAdapter adapter;
    private ButtonWidget btnConfirm;
    private InfoWgt ineracDisclamier;
    private List<WalletCartItem> walletList;

    /**
     * Method to configure the label of disclaimer whether to show disclaimer message or not.
     */
    private void handleDisclaimerView() {
        PurseLoadFundsResponse data = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
        // The disclaimer is hidden only when the response exists and its flag is "N" in any letter
        // case; a missing response, an empty flag or any other value shows it.
        if (data != null
                && !BaseMethods.isNullOrEmptyString(data.getShwLoadFndDisclmrMsg())
                && "N".equalsIgnoreCase(data.getShwLoadFndDisclmrMsg())) {

            ineracDisclamier.setVisibility(View.GONE);
        } else {
            ineracDisclamier.setVisibility(View.VISIBLE);
        }
    }
    private void initialize() {

        btnConfirm = (ButtonWidget) ((BaseWidgetView) contentView.findViewById(R.id.btnConfirm)).getWidgetView();
        ineracDisclamier = (InfoWgt) ((BaseWidgetView) contentView.findViewById(R.id.ineracDisclamier)).getWidgetView();

        // initialize only binds views; the list gets its layout manager and adapter on the first
        // visibility, so it is empty until then.
        walletView = contentView.findViewById(R.id.walletReviewRecycler);
    }

    private void setupListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moduleContainerCallback.goNext();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_funds_multi_currency_interac_review, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        setupListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MultiLoadFndsIneracReview.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * if fragment is visible, load the wallets of the cart for review.
     *
     * @param isVisibleToUser True when the fragment becomes visible.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            moduleContainerCallback.updateParentNavigation(getContext(), vc_id);

            // The list is read again on each visit, so a changed cart reaches the adapter through
            // updateDataSet.
            walletList = (List<WalletCartItem>) moduleContainerCallback.getSharedObjData("cartsList");

            // The layout manager, fixed size and adapter are set once, together with creating the
            // adapter; later visits only swap the data.
            if(adapter == null) {
                adapter = new ReviewWalletAdapter(activity, walletList);
                walletView.setLayoutManager(new LinearLayoutManager(activity));
                walletView.setHasFixedSize(true);
                walletView.setAdapter(adapter);
            } else {
                adapter.updateDataSet(walletList);
            }

            handleDisclaimerView();


            baseModuleCallBack.addWidgetSharedData("fundingSource", "Credit Card");
            baseModuleCallBack.addWidgetSharedData("maskedCardNo", "** 2413");
            baseModuleCallBack.addWidgetSharedData("transDate", "Sep 06, 2019");
            baseModuleCallBack.addWidgetSharedData("fundingAmount", "214.35");
        }
    }

    /**
     * Overridden method to go back to the cart or the funding method screen on back press.
     *
     * @return True as the navigation is handled here.
     */
    @Override
    public boolean onLeftButtonClicked() {
        // With "skipFundingMethodScreen" equal to "1" in any letter case, back jumps to the cart;
        // any other value, or none, goes to the funding method screen, and returning true reports
        // the press as handled here.
        if ("1"
                .equalsIgnoreCase(moduleContainerCallback.getData("skipFundingMethodScreen"))) {
            moduleContainerCallback.jumpTo(MultiLoadFndsCart.class.getSimpleName());
        } else {
            moduleContainerCallback.jumpTo(MultiLoadFndsFundingMethod.class.getSimpleName());
        }
        return true;
    }
}
