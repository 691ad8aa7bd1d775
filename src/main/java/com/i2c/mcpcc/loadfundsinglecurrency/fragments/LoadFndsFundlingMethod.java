/*
 * Lists the available funding methods as a two-column grid of selector buttons and routes the
 * user's choice. When the fragment becomes visible, it builds the adapter from the shared
 * "loadFundsData" response. It also clears the highlighted option when the success screen's reset
 * flag is "Y". On a selection, handleFundingBtnClick highlights the tapped button and stores the
 * chosen PaymentType for later screens, which LoadFndsCCardSuccess reads. It then jumps to the
 * card input screen for credit card, or to the review screen for QPay and CyberSource. BPay and
 * Interac selections are only logged.
 */
package com.i2c.mcpcc.loadfundsinglecurrency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsinglecurrency.adapters.FundingOptionsAdapter;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Locale;

public class LoadFndsFundlingMethod extends MCPBaseFragment {


    /**
     * Shared-data key holding the selected PaymentType object.
     */
    public static final String FUNDING_MTHD_SELECTED_OTPS_DESC = "fundingMethodDesc";
    /**
     * Funding type ids, compared in lowercase against PaymentType.getId in handleFundingBtnClick.
     */
    public static final String FUNDING_MTHD_BPAY = "p";
    public static final String FUNDING_MTHD_INTERAC = "i";
    public static final String FUNDING_MTHD_CREDIT_CARD = "c";
    public static final String FUNDING_MTHD_QPAY = "q";
    public static final String FUNDING_MTHD_CYBER_SOURCE = "s";
    /**
     * Data key set to "1" just before jumping to the next screen of a selected method.
     */
    public static final String SHOULD_SET_NEUTRAL_STATE = "neutralState";

    public static final String BUTTON_HEIGHT = "120";
    private RecyclerView fundingMethodsView;
    private FundingOptionsAdapter fundingOptionsAdapter;
    private SelectorButtonWidget selectedOpt;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        fundingMethodsView = contentView.findViewById(R.id.fundingMethodRecyclerView);
        // Applies the same width-adjusted 20 padding to all four sides of the grid.
        fundingMethodsView.setPadding(BaseMethods.widthAdjustment("20", getContext()), BaseMethods.widthAdjustment("20", getContext()), BaseMethods.widthAdjustment("20", getContext()), BaseMethods.widthAdjustment("20", getContext()));
    }

    private void setFundingMethods() {
        // The adapter is built only once, so later visits reuse the first list even if
        // "loadFundsData" has changed since.
        if (fundingOptionsAdapter != null) return;
        List<PaymentType> fundingMethods;
        // Set list of methods here.
        PurseLoadFundsResponse res = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
        // When the response is missing, nothing is set and the adapter stays null, so the build is
        // tried again on the next visibility change.
        if (res != null) {
            fundingMethods = res.getPaymentTypesList();
            fundingOptionsAdapter = new FundingOptionsAdapter(activity, fundingMethods, this, appWidgetsProperties);
            GridLayoutManager manager = new GridLayoutManager(activity, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (fundingOptionsAdapter == null) {
                        return -1;
                    }
                    int viewType = fundingOptionsAdapter.getItemViewType(position);

                    // view type 0 spans the full row, view type 1 takes half of it
                    switch (viewType) {
                        case 0:
                            return 2;
                        case 1:
                            return 1;
                        default:
                            return -1;
                    }
                }
            });
            fundingMethodsView.setLayoutManager(manager);
            fundingMethodsView.setAdapter(fundingOptionsAdapter);
        }
    }

    private void setLoadData() {
        moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
        setFundingMethods();
        // Consumes the reset flag: a "Y" clears the remembered selection and removes the key, so
        // the reset happens only once.
        String s = moduleContainerCallback.getData(LoadFndsCCardSuccess.RESET_SELECTED_FUNDING_OPTS);
        if ("Y".equalsIgnoreCase(s)) {
            // selectedOpt is null until some option has been tapped.
            if (selectedOpt != null) selectedOpt.setSelected(false);
            moduleContainerCallback.removeData(LoadFndsCCardSuccess.RESET_SELECTED_FUNDING_OPTS);
        }
    }

    public void handleFundingBtnClick(int pos, PaymentType fundingType) {

        // Every attached child row holds a BaseWidgetView as its first child, wrapping a selector.
        // The row at index pos is selected and remembered in selectedOpt so it can be cleared
        // later, and all other rows are deselected.
        for (int indx = 0; indx < fundingMethodsView.getChildCount(); indx++) {
            ViewGroup parent = (ViewGroup) fundingMethodsView.getChildAt(indx);
            SelectorButtonWidget selectorButtonWidget= (SelectorButtonWidget) ((BaseWidgetView) parent.getChildAt(0)).getWidgetView();
            if (indx == pos) {
                selectorButtonWidget.setSelected(true);
                selectedOpt = selectorButtonWidget;
            } else {
                selectorButtonWidget.setSelected(false);
            }
        }

        // Stored before routing, even when fundingType is null; LoadFndsCCardSuccess treats a null
        // stored value as not QPay or CyberSource.
        moduleContainerCallback.addSharedDataObj(FUNDING_MTHD_SELECTED_OTPS_DESC, fundingType);

        // handling button click from here
        if (fundingType != null && !BaseMethods.isNullOrEmptyString(fundingType.getId())) {
            // Lowercasing with Locale.US keeps the match independent of the device locale. For
            // example, an id of "Q" becomes "q" and leads to the review screen.
            switch (fundingType.getId().toLowerCase(Locale.US)) {
                case FUNDING_MTHD_CREDIT_CARD:
                    moduleContainerCallback.addData(SHOULD_SET_NEUTRAL_STATE, "1");
                    // Navigation targets a screen by its class simple name.
                    moduleContainerCallback.jumpTo(LoadFndsCCardInput.class.getSimpleName());
                    break;
                case FUNDING_MTHD_BPAY:
                    BaseMethods.debugLogE("SELECTED METHOD", FUNDING_MTHD_BPAY);
                    break;
                case FUNDING_MTHD_INTERAC:
                    BaseMethods.debugLogE("SELECTED METHOD", FUNDING_MTHD_INTERAC);
                    break;
                // QPay falls through to CyberSource, so both skip card input and open the review
                // screen.
                case FUNDING_MTHD_QPAY:
                case FUNDING_MTHD_CYBER_SOURCE:
                    BaseMethods.debugLogE("SELECTED METHOD", fundingType.getId());
                    moduleContainerCallback.addData(SHOULD_SET_NEUTRAL_STATE, "1");
                    moduleContainerCallback.jumpTo(LoadFndsCCardReview.class.getSimpleName());
                    break;
                default:
                    BaseMethods.debugLogE("SELECTED METHOD", "Invalid");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = LoadFndsFundlingMethod.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.load_fnds_single_funding_methods, container, false);
        return contentView;
    }

    @Override
    public boolean onLeftButtonClicked() {
        // Clears the highlighted option before the default back handling runs.
        if (selectedOpt != null)
            selectedOpt.setSelected(false);
        return super.onLeftButtonClicked();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Loading waits until the fragment becomes visible, so the reset flag is checked on every
        // return to this screen.
        if (menuVisible) {
            setLoadData();
        }
    }
}
