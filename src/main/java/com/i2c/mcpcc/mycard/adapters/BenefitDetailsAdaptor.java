/*
 * Binds benefit records into RecyclerView rows, one row per entry in benefitList. Each row shows
 * the benefit name, agency, last deposit amount and date, total deposits and enrolment date, and
 * puts "--" wherever a value is null or empty. Amounts are formatted with the currency code and
 * symbol of the single card passed in. The view holder resolves each LabelWidget once from its
 * BaseWidgetView wrapper, and onBindViewHolder only sets values and aligns the divider.
 */
package com.i2c.mcpcc.mycard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.mycard.dao.BenefitDetailDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

public class BenefitDetailsAdaptor extends RecyclerView.Adapter {

    private final LayoutInflater mInflater;
    /**
     * Held by reference; getItemCount reads its size on each call, so the owner must notify the
     * adapter after changing it.
     */
    private final List<BenefitDetailDao> benefitList;
    /**
     * Passed to each view holder's base class when rows are created.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Supplies the currency code and symbol for every amount field; all rows use this one card.
     */
    private final CardDao currentCard;

    public BenefitDetailsAdaptor(Context context, List<BenefitDetailDao> benefitList, CardDao currentCard, Map<String, Map<String, String>> appWidgetsProperties) {
        mInflater = LayoutInflater.from(context);
        this.benefitList = benefitList;
        this.currentCard = currentCard;
        this.appWidgetsProperties = appWidgetsProperties;
    }

    @Override
    public int getItemCount() {
        return benefitList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BenefitDetailDao benefitDetailDao = benefitList.get(position);
        // The cast relies on onCreateViewHolder returning only BenefitDetailsViewHolder instances.
        BenefitDetailsViewHolder viewHolder = (BenefitDetailsViewHolder) holder;

        if (!BaseMethods.isNullOrEmptyString(benefitDetailDao.getBenefitName()))
            viewHolder.benefitNameVal.setText(benefitDetailDao.getBenefitName());
        else viewHolder.benefitNameVal.setText("--");

        if (!BaseMethods.isNullOrEmptyString(benefitDetailDao.getAgency()))
            viewHolder.agencyVal.setText(benefitDetailDao.getAgency());
        else viewHolder.agencyVal.setText("--");

        // getDdaFundsInfo() is dereferenced without a null check here and below, so each benefit
        // is expected to carry a funds info object. setAmountText formats the raw amount with the
        // card's currency, while an empty amount falls back to plain "--" text.
        if (!BaseMethods.isNullOrEmptyString(benefitDetailDao.getDdaFundsInfo().getLastDeposit()))
            viewHolder.lastDepositVal.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), benefitDetailDao.getDdaFundsInfo().getLastDeposit());
        else viewHolder.lastDepositVal.setText("--");

        if (!BaseMethods.isNullOrEmptyString(benefitDetailDao.getDdaFundsInfo().getLastDepositDate()))
            viewHolder.lastDepositDateVal.setText(benefitDetailDao.getDdaFundsInfo().getLastDepositDate());
        else viewHolder.lastDepositDateVal.setText("--");

        // Same amount formatting as the last deposit, applied to the running total.
        if (!BaseMethods.isNullOrEmptyString(benefitDetailDao.getDdaFundsInfo().getTotalDeposit()))
            viewHolder.totalDepositAmountTillDateVal.setAmountText(currentCard.getCurrencyCode(), currentCard.getCurrencySymbol(), benefitDetailDao.getDdaFundsInfo().getTotalDeposit());
        else viewHolder.totalDepositAmountTillDateVal.setText("--");

        if (!BaseMethods.isNullOrEmptyString(benefitDetailDao.getEnrolledOn()))
            viewHolder.enrollOnVal.setText(benefitDetailDao.getEnrolledOn());
        else viewHolder.enrollOnVal.setText("--");

        //align the divider's top margin with the benefit name label
        FrameLayout.LayoutParams lblBenefitNameLayoutParam = (FrameLayout.LayoutParams) viewHolder.lblBenefitName.getLayoutParams();
        // The casts assume the label's parent is a FrameLayout and the divider's parent is a
        // RelativeLayout in item_benefit_details; any other parent type would throw
        // ClassCastException.
        RelativeLayout.LayoutParams lineBenefitNameLayoutParam = (RelativeLayout.LayoutParams) viewHolder.lineBenefitName.getLayoutParams();
        lineBenefitNameLayoutParam.topMargin = lblBenefitNameLayoutParam.topMargin;
        // setLayoutParams is called again so the divider requests a new layout with the changed
        // margin.
        viewHolder.lineBenefitName.setLayoutParams(lineBenefitNameLayoutParam);

        // Every row gets the same tag string, with no position in it.
        holder.itemView.setTag("BenefitDetailListItem:");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_benefit_details, parent, false);
        return new BenefitDetailsViewHolder(itemView);
    }

    /**
     * Inner, non-static class so it can pass the adapter's appWidgetsProperties to
     * BaseRecycleViewHolder.
     */
    private class BenefitDetailsViewHolder extends BaseRecycleViewHolder {

        LabelWidget lblBenefitName;
        LabelWidget benefitNameVal;
        LabelWidget agencyVal;
        LabelWidget lastDepositVal;
        LabelWidget lastDepositDateVal;
        LabelWidget totalDepositAmountTillDateVal;
        LabelWidget enrollOnVal;
        View lineBenefitName;

        /**
         * Every listed id must exist in item_benefit_details and wrap a LabelWidget, or the cast
         * fails; lineBenefitName is kept as a plain View for its layout params.
         */
        public BenefitDetailsViewHolder(View itemView) {
            super(itemView, appWidgetsProperties);
            lblBenefitName = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblBenefitName)).getWidgetView();
            benefitNameVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.benefitNameVal)).getWidgetView();
            agencyVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.agencyVal)).getWidgetView();
            lastDepositVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lastDepositVal)).getWidgetView();
            lastDepositDateVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lastDepositDateVal)).getWidgetView();
            totalDepositAmountTillDateVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.totalDepositAmountTillDateVal)).getWidgetView();
            enrollOnVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.enrollOnVal)).getWidgetView();
            lineBenefitName = itemView.findViewById(R.id.lineBenefitName);
        }
    }
}
