/*
 * A fragment that shows one card and the benefit records tied to it. onActivityCreated picks the
 * card, binds the views and, when a card exists, calls setView. setView fills in the recipient
 * name, renders the card and starts an asynchronous benefit request. The response either fills the
 * RecyclerView through BenefitDetailsAdaptor or, on failure or an empty list, replaces the list
 * with an error section.
 */
package com.i2c.mcpcc.mycard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.app.MCPAppManager;
import com.i2c.mcpcc.cards.network.BenefitDetailService;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.mycard.adapters.BenefitDetailsAdaptor;
import com.i2c.mcpcc.mycard.dao.BenefitDetailDao;
import com.i2c.mcpcc.mycard.response.BenefitDetailResponse;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mcpcc.vcwidget.CardVCUtil;
import com.i2c.mobile.base.networking.callback.RetrofitCallback;
import com.i2c.mobile.base.networking.response.ResponseCodes;
import com.i2c.mobile.base.networking.response.ServerResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;

public class BenefitDetails extends MCPBaseFragment {

    private RecyclerView benefitDetailRecyclerView;
    /**
     * Set in onActivityCreated. It stays null when there is neither a default card nor a "CardDao"
     * parameter, and in that case nothing is rendered or requested.
     */
    private CardDao currentCard;
    private LinearLayout cardContainer, benefitDetailErrorWrapper;
    private LabelWidget benefitRecipientName;

    private void getRecipientDetails() {
        // Both callbacks hide this progress dialog, so each path must keep its hideProgressDialog
        // call.
        showProgressDialog();
        MCPAppManager.getServiceManager()
                .getService(BenefitDetailService.class)
                .fetchBenefitRecipientDetail(currentCard.getCardReferenceNo())
                .enqueue(new RetrofitCallback<ServerResponse<BenefitDetailResponse>>(activity) {
                    @Override
                    public void showFailureError(ResponseCodes responseCodes) {
                        showErrorRecipientDetailView();
                        hideProgressDialog();
                    }

                    @Override
                    protected void onSuccess(ServerResponse<BenefitDetailResponse> serverResponse) {
                        hideProgressDialog();
                        List<BenefitDetailDao> listBenefitRecipientDetail = null;
                        // A missing response or payload leaves the list null. That case goes to
                        // the error branch below, just as an empty list does.
                        if (serverResponse != null && serverResponse.getResponsePayload() != null) {
                            listBenefitRecipientDetail = serverResponse.getResponsePayload().getListBenefitRecipientDetail();
                        }
                        if (listBenefitRecipientDetail != null && !listBenefitRecipientDetail.isEmpty()) {
                            BenefitDetailsAdaptor benefitDetailsAdaptor = new BenefitDetailsAdaptor(activity, listBenefitRecipientDetail, currentCard, appWidgetsProperties);
                            // The layout manager and the adapter are attached only here, and a new
                            // adapter is built on every successful response.
                            benefitDetailRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            benefitDetailRecyclerView.setHasFixedSize(true);
                            benefitDetailRecyclerView.setAdapter(benefitDetailsAdaptor);
                        } else {
                            showErrorRecipientDetailView();
                        }
                    }
                });
    }

    private void initView() {
        benefitRecipientName = (LabelWidget) ((BaseWidgetView) contentView.findViewById(R.id.benefitRecipientName)).getWidgetView();
        benefitDetailRecyclerView = (RecyclerView) contentView.findViewById(R.id.benefitDetailRecyclerView);
        benefitDetailErrorWrapper = (LinearLayout) contentView.findViewById(R.id.benefitDetailErrorWrapper);
        cardContainer = (LinearLayout) contentView.findViewById(R.id.cardBg);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentCard = Methods.getDefaultCardOrNull();
        // When the module parameters contain the "CardDao" key, the card stored there replaces the
        // default card.
        if (moduleContainerCallback != null && moduleContainerCallback.getParameters() != null
                && moduleContainerCallback.getParameters().containsKey("CardDao")) {
            currentCard = (CardDao) moduleContainerCallback.getParameters().getSerializable("CardDao");
        }
        // The views must be bound before setView runs, because setView writes to
        // benefitRecipientName and cardContainer.
        initView();
        if (currentCard != null) {
            setView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // vc_id is assigned before super.onCreate runs, so it is already set during the base-class
        // onCreate.
        vc_id = BenefitDetails.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_benefit_details, container, false);
        return contentView;
    }

    private void setView() {
        // The card's benefit recipient name is used first. Only when that name is null or empty
        // does getFullName build one from the first and last names.
        String benefitRecipientName = !BaseMethods.isNullOrEmptyString(currentCard.getBenefitRecipientName()) ? currentCard.getBenefitRecipientName() : getFullName();
        this.benefitRecipientName.setText(benefitRecipientName);
        // The benefit request starts last, so the name and the card are already drawn while the
        // request is pending.
        CardVCUtil.renderCardFromDao(currentCard, cardContainer, R.layout.card_info_balance_view, this, "CardInfoBalanceView");
        getRecipientDetails();
    }

    private String getFullName() {
        // Despite its name, firstName collects the whole name. A first name "Ana" and last name
        // "Lee" give "Ana Lee". An empty first name with "Lee" gives " Lee", with a leading space.
        // Two empty names give "".
        String firstName = "";
        if (!BaseMethods.isNullOrEmptyString(currentCard.getFirstName())) {
            firstName = firstName.concat(currentCard.getFirstName());
        }
        if (!BaseMethods.isNullOrEmptyString(currentCard.getLastName())) {
            firstName = firstName.concat(" ").concat(currentCard.getLastName());
        }
        return firstName;
    }

    private void showErrorRecipientDetailView() {
        // Nothing in this class hides the error section again or makes the list visible again.
        benefitDetailErrorWrapper.setVisibility(View.VISIBLE);
        benefitDetailRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Parent navigation is updated only when the fragment becomes visible, with the class's
        // simple name as its identifier.
        if (visible) {
            moduleContainerCallback.updateParentNavigation(getContext(), BenefitDetails.class.getSimpleName());
        }
    }
}
