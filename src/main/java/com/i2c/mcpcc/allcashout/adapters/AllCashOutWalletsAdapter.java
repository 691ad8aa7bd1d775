/*
 * Binds a list of wallet cards to expandable rows on the cash-out screen. Each bind publishes the
 * row's exchange rate, base-currency value and last activity date as shared widget data. It then
 * fills the amount, program name, currency and flag, and rebuilds the row's detail section from
 * the stored "AllCashOutWalletDetailsView" widget config. Only the last row shows the stack
 * decoration, whose depth is capped at two. Rows slide in from the top unless the last update
 * shrank the list. Tapping a row expands it and collapses the other attached rows of the parent
 * AllCashOut's recycler view.
 */
package com.i2c.mcpcc.allcashout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.allcashout.fragments.AllCashOut;
import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mcpcc.utils.Methods;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.listener.BaseModuleContainerCallback;
import com.i2c.mobile.base.repository.database.utils.RoomDataBaseUtil;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ContainerWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

public class AllCashOutWalletsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final MCPBaseFragment parentFragment;
    private final Map<String, Map<String, String>> widgetsList;
    private final Context ctx;
    private final BaseModuleContainerCallback baseModuleCallBack;
    private List<CardDao> purseList;
    /**
     * Stack depth for the last row, always passed through stackQty so it never exceeds 2.
     */
    private int stackQuantity;
    /**
     * List size before the last updatePurseList; -1 until then, which makes the first binds slide
     * in from the top.
     */
    private int oldListSize;
    public AllCashOutWalletsAdapter(MCPBaseFragment parentFragment, List<CardDao> purseList, int stackQty)
    {
        this.parentFragment = parentFragment;
        this.widgetsList = parentFragment.appWidgetsProperties;
        this.ctx = parentFragment.getContext();
        this.baseModuleCallBack = parentFragment.baseModuleCallBack;
        this.purseList = purseList;
        this.stackQuantity = stackQty(stackQty);
        this.oldListSize=-1;
    }

    @Override
    public int getItemCount()
    {
        return purseList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        AllCashOutWalletViewHolder itemHolder = (AllCashOutWalletViewHolder) holder;
        CardDao item = purseList.get(position);
        // Rows whose container widget could not be resolved are left unbound.
        if (itemHolder.reviewItem == null)
        {
            return;
        }
        // These shared keys are overwritten on every bind, so they hold the values of whichever
        // row was bound last.
        baseModuleCallBack.addWidgetSharedData("exchangeRate",item.getExchangeRate());

        // Converts the balance with the exchange rate, treating a zero rate as no conversion:
        // balance "100" at rate "3.5" gives 350.0, and at rate "0" gives 100.0. Both strings must
        // parse as numbers, or Double.parseDouble throws.
        double baseCurrencyValue = Double.parseDouble(item.getExchangeRate())==0 ? Double.parseDouble(item.getAvailableBalance()): Double.parseDouble( item.getAvailableBalance())* Double.parseDouble( item.getExchangeRate());

        baseModuleCallBack.addWidgetSharedData("baseCurrency", String.valueOf(baseCurrencyValue));
        baseModuleCallBack.addWidgetSharedData("lastActivity",item.getLastActivityDate());




        // Other rows get 0 explicitly because holders are recycled and could still show a stack
        // from an earlier bind as the last row.
        if (position == purseList.size() - 1)
            itemHolder.reviewItem.showStacks(stackQuantity);
        else
            itemHolder.reviewItem.showStacks(0);

        //for setting currency and card amount
        if (!BaseMethods.isNullOrEmptyString(item.getCurrencyCode()) && !BaseMethods.isNullOrEmptyString(item.getCurrencySymbol()) &&
                !BaseMethods.isNullOrEmptyString(item.getAvailableBalance()))
            itemHolder.tvAmount.setAmountText(item.getCurrencyCode(), item.getCurrencySymbol(), item.getAvailableBalance());


        if (!BaseMethods.isNullOrEmptyString(item.getCardProgrameName()))
            itemHolder.tvCardType.setText(item.getCardProgrameName());


        // For code "usd" this shows "(USD)"; the flag below is looked up with the lower-case code.
        if (!BaseMethods.isNullOrEmptyString(item.getCurrencyCode()))
            itemHolder.tvCurrency.setText("(" + item.getCurrencyCode().toUpperCase(BaseConstants.Values.LOCALE) + ")");

        if (!BaseMethods.isNullOrEmptyString(item.getCurrencyCode()))
        {
            itemHolder.ivCountry.setImage(BaseMethods.getFlagFromAssets(item.getCurrencyCode().toLowerCase(BaseConstants.Values.LOCALE), ctx));
        }
        // The detail config is read on every bind, and the container is emptied before populating
        // so a recycled row does not collect the widgets twice.
        Map<String, Map<String, String>> vcWidgetList = RoomDataBaseUtil.Companion.getVcPropertiesMapAwait("AllCashOutWalletDetailsView");
        if (vcWidgetList != null && !vcWidgetList.isEmpty())
        {
            Map<String, Map<String, String>> sortedWidgetList = Methods.getSortedDynamicData(vcWidgetList);
            itemHolder.llExpandedItem.removeAllViews();
            Methods.populateDynamicWidgets(parentFragment, itemHolder.llExpandedItem, sortedWidgetList, baseModuleCallBack, true, 1);
        }
        // Slides in from the top unless the list shrank at the last update: an old size of 5 and a
        // new size of 3 use slide_up, while -1 or a grown list slide from the top.
        setAnimation(holder.itemView, oldListSize > getItemCount() ?false:true);
        // position is captured at bind time, so the collapse step compares the other rows against
        // the position this row had when it was bound.
        itemHolder.reviewItem.setOnClickListener(view ->
        {
            if(itemHolder.elWalletExpand.isExpanded())
                itemHolder.elWalletExpand.collapse(true);
            else
            {
                itemHolder.elWalletExpand.expand(true);
                collapseRemainingView(position);
            }

        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
            v = layoutInflater.inflate(R.layout.item_all_cash_out_wallet_list, parent, false);
        return new AllCashOutWalletViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
    {
        if (holder != null)
            ((AllCashOutWalletViewHolder) holder).clearAnimation();
    }

    /**
     * Update purse list Adapter list of recycler layout
     *
     * @param purseList new purse list
     * @param count count
     */
    public void updatePurseList(List<CardDao> purseList, int count)
    {
        // oldListSize must be read before the list is replaced, since getItemCount reports the
        // current list.
        this.stackQuantity = stackQty(count);
        oldListSize = getItemCount();
        this.purseList = purseList;
        notifyDataSetChanged();
    }
    /**
     * Clears the stored list in place; it is the list the caller passed in, not a copy, so the
     * caller sees it emptied too.
     */
    public void removeAllItems()
    {
        purseList.clear();
        notifyDataSetChanged();
    }
    /**
     * calculate total no. of stacks for last card
     *
     * @param maxStacks value of max stack
     * @return number of stacks to be displayed
     */
    private int stackQty(int maxStacks)
    {
        return Math.min(maxStacks, 2);
    }


    public List<CardDao> getPurseList()
    {
        return purseList;
    }
    /**
     * Looks up each widget through its BaseWidgetView wrapper; the expandable layout and its inner
     * container are plain views.
     */
    private class AllCashOutWalletViewHolder extends BaseRecycleViewHolder
    {
        final ContainerWidget reviewItem;
        final ImageWidget ivCountry;
        final LabelWidget tvCardType;
        final LabelWidget tvCurrency, tvAmount;

        final ExpandableLayout elWalletExpand;
        final LinearLayout llExpandedItem;

        public AllCashOutWalletViewHolder(@NonNull View itemView)
        {
            super(itemView, widgetsList);
            this.reviewItem = (ContainerWidget) ((BaseWidgetView) itemView.findViewById(R.id.llWalletItemContainer)).getWidgetView();
            this.ivCountry = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.ivCountryAllCashOut)).getWidgetView();

            this.tvCardType = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvCardTypeAllCashOut)).getWidgetView();
            this.tvCurrency = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvCurrencyAllCashOut)).getWidgetView();
            this.tvAmount = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.tvAmountAllCashOut)).getWidgetView();

            this.elWalletExpand = itemView.findViewById(R.id.elWalletExpand);
            this.llExpandedItem = itemView.findViewById(R.id.llExpandedItem);

        }

        public void clearAnimation()
        {
            FrameLayout reviewItem = this.reviewItem;
            if (reviewItem != null)
                reviewItem.clearAnimation();
        }
    }

    /**
     * Picks the animation by direction, stretches it to one second and attaches it to the row
     * view.
     */
    private void setAnimation(View viewToAnimate, boolean topToBottom)
    {
        Animation animation;
        if (topToBottom)
            animation = AnimationUtils.loadAnimation(ctx, com.i2c.mobile.R.anim.slide_in_from_top);
        else
            animation = AnimationUtils.loadAnimation(ctx, com.i2c.mobile.R.anim.slide_up);
        animation.setDuration(1000);
        viewToAnimate.setAnimation(animation);
    }
    /**
     * Goes over attached child views and compares each child's adapter position with the given
     * position. The parent must be an AllCashOut.
     */
    private void collapseRemainingView(int position)
    {
        for (int i = 0; i < ((AllCashOut) parentFragment).allCashOutRecyclerView.getChildCount(); i++)
        {
            View child = ((AllCashOut) parentFragment).allCashOutRecyclerView.getChildAt(i);
            if (position != ((AllCashOut) parentFragment).allCashOutRecyclerView.getChildAdapterPosition(child))
                ((ExpandableLayout) child
                        .findViewById(R.id.elWalletExpand))
                        .collapse();
        }
    }
}
