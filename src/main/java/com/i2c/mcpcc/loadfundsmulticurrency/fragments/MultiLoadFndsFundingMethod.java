/*
 * Lists the funding methods for a multi-currency load as a two-column grid of selector buttons and
 * routes the user onward when one is picked. The adapter is built once from the shared
 * "loadFundsData" response and kept in a field, so on later visits setFundingMethods reattaches it
 * rather than rebuilding. The fragment passes itself to the adapter, and handleFundingBtnClick
 * takes the tapped position and PaymentType. It marks that button, stores the choice as
 * "fundingMethodDesc", then goes next for credit card or jumps to the BPay or Interac review
 * screen. A "fundingOptReset" flag clears the highlighted choice on the next visit.
 */
package com.i2c.mcpcc.loadfundsmulticurrency.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.loadfundsmulticurrency.adapter.FundingOptionsAdapter;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PaymentType;
import com.i2c.mcpcc.loadfundsmulticurrency.dao.PurseLoadFundsResponse;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.SelectorButtonWidget;

import java.util.List;
import java.util.Locale;

public class MultiLoadFndsFundingMethod extends MCPBaseFragment {

    public static final String SHOULD_SET_NEUTRAL_STATE = "neutralState";
    /**
     * Ids are compared after the payment type id is lowercased with Locale.US, so an id of "C" or
     * "c" both select credit card.
     */
    public static final String FUNDING_MTHD_BPAY ="p";
    public static final String FUNDING_MTHD_CREDIT_CARD ="c";
    public static final String FUNDING_MTHD_INTERAC ="i";
    public static final String FUNDING_MTHD_SELECTED_OTPS_DESC = "fundingMethodDesc";
    public static final String BUTTON_HEIGHT = "120";
    /**
     * Names of the review screens passed to jumpTo for BPay and Interac.
     */
    private static final String BPAY_FUNDING_METHOD_VC = "MultiLoadFndsBPayReview";
    private  static final String INTERAC_FUNDING_METHOD_VC = "MultiLoadFndsIneracReview";

    private RecyclerView fundingMethodsView;
    /**
     * The last selected button, kept so it can be deselected on a reset or a back press.
     */
    private SelectorButtonWidget selectedOpt;
    private FundingOptionsAdapter fundingOptionsAdapter;

    private void initialize() {
        fundingMethodsView = contentView.findViewById(R.id.fundingMethodRecyclerView);
        // Pads the list by "20" on every side, each value scaled by widthAdjustment for the
        // current context.
        fundingMethodsView.setPadding(BaseMethods.widthAdjustment("20", getContext()),
                BaseMethods.widthAdjustment("20", getContext()),
                BaseMethods.widthAdjustment("20", getContext()),
                BaseMethods.widthAdjustment("20", getContext()));
        // Only an adapter kept from an earlier view is attached here; on a first creation the list
        // is set up later, from setLoadData.
        if (fundingOptionsAdapter != null)
            setFundingMethods();
    }


    /**
     * This method will set the funding methods in the adapter and will prepare the recycler view with its GridLayoutManager
     * using the adapter
     */
    private void setFundingMethods(){

        // The adapter is built only once. Later visits keep the same list and selection state,
        // and a recreated list view is given the same adapter again.
        if(fundingOptionsAdapter != null && fundingMethodsView.getAdapter() == fundingOptionsAdapter)
            return;

        PurseLoadFundsResponse data = (PurseLoadFundsResponse) moduleContainerCallback.getSharedObjData("loadFundsData");
        // With neither an existing adapter nor a stored response nothing is set up, and the list
        // stays empty until a later visit finds the data.
        if(fundingOptionsAdapter != null || data != null) {
            if (fundingOptionsAdapter == null) {
                List<PaymentType> paymentTypesList = data.getPaymentTypesList();
                fundingOptionsAdapter = new FundingOptionsAdapter(activity, paymentTypesList, this
                        , appWidgetsProperties);
            }

            // Two columns: the lookup below gives view type 0 both columns, as a full-width row,
            // and view type 1 one column, so those items sit two per row.
            GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (fundingOptionsAdapter != null) {
                        switch (fundingOptionsAdapter.getItemViewType(position)) {
                            case 0:
                                return 2;
                            case 1:
                                return 1;
                            default:
                                break;
                        }
                    }
                    return -1;
                }
            });
            fundingMethodsView.setLayoutManager(mLayoutManager);
            fundingMethodsView.setAdapter(fundingOptionsAdapter);
        }
    }

    private void setLoadData() {
        moduleContainerCallback.updateParentNavigation(getContext(), vc_id);
        setFundingMethods();

        // The reset flag is removed once handled, so the selection is cleared only on the first
        // visit after the flag is set.
        if ("Y".equalsIgnoreCase(moduleContainerCallback.getData("fundingOptReset"))){
            if (selectedOpt != null)
                selectedOpt.setSelected(false);

            moduleContainerCallback.removeData("fundingOptReset");
        }
    }

    /**
     * This method will delegate the control according to selected funding method.
     * @param position Selected Item View position.
     * @param paymentType select payment type.
     */
    public void handleFundingBtnClick(int position, PaymentType paymentType) {
        // Walks the attached child rows. Each row is a ViewGroup whose first child is the
        // BaseWidgetView holding the selector button; the child whose index equals position is
        // selected and every other child is deselected.
        for (int i = 0 ; i < fundingMethodsView.getChildCount() ; i++) {
            SelectorButtonWidget fundingMethodSelectorBtnWgt =
                    (SelectorButtonWidget) ((BaseWidgetView)
                            ((ViewGroup) fundingMethodsView.getChildAt(i))
                                    .getChildAt(0)).getWidgetView();

            if (i == position) {
                fundingMethodSelectorBtnWgt.setSelected(true);
                selectedOpt = fundingMethodSelectorBtnWgt;
            } else {
                fundingMethodSelectorBtnWgt.setSelected(false);
            }
        }

        // The chosen PaymentType is stored before navigating, so it is already under
        // "fundingMethodDesc" when the next screen opens.
        moduleContainerCallback.addSharedDataObj(FUNDING_MTHD_SELECTED_OTPS_DESC, paymentType);

        // For example an id of "P" becomes "p" and jumps to the BPay review screen; an id matching
        // none of the three cases stores the choice but stays on this screen.
        String fundingId = paymentType.getId().toLowerCase(Locale.US);
        if (!BaseMethods.isNullOrEmptyString(fundingId)) {
            switch (fundingId) {
                case FUNDING_MTHD_CREDIT_CARD:
                    // Credit card sets "neutralState" to "1" and moves on with goNext, while the
                    // other two jump to a named screen.
                    moduleContainerCallback.addData(SHOULD_SET_NEUTRAL_STATE, "1");
                    moduleContainerCallback.goNext();
                    break;
                case FUNDING_MTHD_BPAY:
                    moduleContainerCallback.jumpTo(BPAY_FUNDING_METHOD_VC);
                    break;
                case FUNDING_MTHD_INTERAC:
                    moduleContainerCallback.jumpTo(INTERAC_FUNDING_METHOD_VC);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.multi_load_fnds_funding_methods, container, false);

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        vc_id = MultiLoadFndsFundingMethod.class.getSimpleName();
        super.onCreate(savedInstanceState);
    }

    /**
     * If fragment is visible, load funding methods.
     *
     * @param isVisibleToUser True when the fragment becomes visible.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            setLoadData();
        }
    }

    /**
     * Overridden method to reset button in case of back press.
     *
     * @return Result of the default left button handling.
     */
    @Override
    public boolean onLeftButtonClicked() {
        // Clears the highlighted choice before the default back handling, so it is not shown as
        // selected when the user returns.
        if (selectedOpt != null)
            selectedOpt.setSelected(false);

        return super.onLeftButtonClicked();
    }
}
