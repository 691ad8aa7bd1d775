/*
 * Binds a list of promotion records to expandable RecyclerView rows and sends button taps back to
 * the owning MyPromotions fragment. On each bind, the record is turned into display data through
 * PromotionHelper, tagged with its unique identifier, and its button visibility is set from
 * approval status, use case and flags. Tapping a row expands it and collapses the other attached
 * rows, and expandedViewTag records which identifier is open so a rebound row can open again. The
 * adapter assumes the fragment is a MyPromotions and reads that fragment's promosRecyclerView to
 * find rows; updateDataSet swaps in a new list and card.
 */
package com.i2c.mcpcc.managepromotions.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i2c.mcpcc.fragment.MCPBaseFragment;
import com.i2c.mcpcc.lascoV32.R;
import com.i2c.mcpcc.managepromotions.PromotionHelper;
import com.i2c.mcpcc.managepromotions.fragments.MyPromotions;
import com.i2c.mcpcc.managepromotions.models.PromoData;
import com.i2c.mcpcc.managepromotions.models.PromotionDao;
import com.i2c.mcpcc.model.CardDao;
import com.i2c.mobile.base.adapter.BaseRecycleViewHolder;
import com.i2c.mobile.base.databases.PropertyId;
import com.i2c.mobile.base.util.BaseConstants;
import com.i2c.mobile.base.util.BaseMethods;
import com.i2c.mobile.base.widget.BaseWidgetView;
import com.i2c.mobile.base.widget.ButtonWidget;
import com.i2c.mobile.base.widget.ImageWidget;
import com.i2c.mobile.base.widget.LabelWidget;

import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Adapter Class for Manage My Promotions
 */

public class MyPromosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flag that, when "Y", hides the edit button for balance transfer promotions whose approval
     * status is "L".
     */
    private final String balTransferAutoPayAllowed;
    private final Context ctx;
    /**
     * Widget property maps passed to every view holder through its base class constructor.
     */
    private final Map<String, Map<String, String>> appWidgetsProperties;
    /**
     * Source of currency code and symbol for every amount label; when null, amounts are shown with
     * empty strings for both.
     */
    private CardDao selectedCard;
    private List<PromotionDao> promoDataList;
    private final MCPBaseFragment parentFragment;
    /**
     * Unique identifier of the row the user last expanded, or -1 when no row is open.
     */
    private int expandedViewTag = -1;

    public MyPromosAdapter(Context ctx, CardDao selectedCard, Map<String, Map<String, String>> appWidgetsProperties,
                           List<PromotionDao> promoDataList, MCPBaseFragment parentFragment, String balTransferAutoPayAllowed) {
        this.ctx = ctx;
        this.selectedCard = selectedCard;
        this.promoDataList = promoDataList;
        this.parentFragment = parentFragment;
        this.appWidgetsProperties = appWidgetsProperties;
        this.balTransferAutoPayAllowed = balTransferAutoPayAllowed;
    }

    /**
     * Collapses every attached row whose expandable layout tag differs from expandedId; the tag is
     * the promotion's unique identifier set in onBindViewHolder.
     */
    private void collapseRemainingView(int expandedId) {
        for (int i = 0; i < ((MyPromotions) parentFragment).promosRecyclerView.getAdapter().getItemCount(); i++) {
            View v = ((MyPromotions) parentFragment).promosRecyclerView.getChildAt(i);
            // The loop bound is the item count, but getChildAt only covers attached children, so
            // indices with no child return null and are skipped.
            if (v == null) {
                continue;
            }
            ExpandableLayout el = v.findViewById(R.id.llExpandableLayout);
            // Casting the tag to int requires every row to have been bound, since the tag is set
            // only in onBindViewHolder.
            if (expandedId != (int) el.getTag()) {
                el.collapse();
            }
        }
    }

    /**
     * Returns the expandable layout of the attached row tagged with clickedId, or null if no
     * attached row carries that tag.
     */
    private ExpandableLayout findClickedView(int clickedId) {
        for (int i = 0; i < ((MyPromotions) parentFragment).promosRecyclerView.getChildCount(); i++) {
            View v = ((MyPromotions) parentFragment).promosRecyclerView.getChildAt(i);
            ExpandableLayout el = v.findViewById(R.id.llExpandableLayout);
            if (clickedId == (int) el.getTag()) {
                return el;
            }
        }
        return null;
    }

    private void populateItemView(PromoData promo, MyPromosViewHolder holder) {
        // Empty string used as the placeholder for a missing title and for currency fields when no
        // card is selected.
        String dash = "";
        // Setting Data For Static Items
        if (BaseMethods.isNullOrEmptyString(promo.getTitle()))
            holder.lblPromoTitle.setText(dash);
        else
            holder.lblPromoTitle.setText(promo.getTitle());

        holder.lblTotalAmt.setText(promo.getAmountTxt());
        // Amount is formatted with the selected card's currency; with no card selected, code and
        // symbol are both empty.
        holder.lblTotalAmtVal.setAmountText(selectedCard == null ? dash : selectedCard.getCurrencyCode(),
                selectedCard == null ? dash : selectedCard.getCurrencySymbol(), promo.getAmountVal());

        // Asks the inner views of both labels to lay out again after their text changed.
        holder.lblTotalAmt.getChildAt(0).requestLayout();
        holder.lblTotalAmtVal.getChildAt(0).requestLayout();

        // Setting Poromotion Icon Image Resource
        holder.imgPromoImg.setImageResource(ctx.getResources().
                getIdentifier(promo.getImageId(), "drawable", ctx.getPackageName()));

        // Setting update data in status and their values
        if (holder.lblStatus.isPropertyConfigured(PropertyId.BG_COLOR.getPropertyId())) {
            // Background color is applied only when the label has that property configured; the
            // padding of 16 by 4 dp is converted to pixels.
            holder.lblStatus.putPropertyValue(PropertyId.BG_COLOR.getPropertyId(), promo.getStatusBgColor());
            holder.lblStatus.applyProperties();
            holder.lblStatus.setTextViewPadding(BaseMethods.dpToPx(16), BaseMethods.dpToPx(4), BaseMethods.dpToPx(16), BaseMethods.dpToPx(4));
        }
        holder.lblStatus.setText(promo.getStatus());
        holder.lblPrincipleOutStanding.setText(promo.getPrincipleOutStanding());
        holder.lblInstallments.setText(promo.getInstallments());

        // Setting Expandable Container data
        holder.lblRemainingAmtTitle.setText(promo.getRemainingAmountTitle());
        // Runs after the remaining amount title text is set, because it decides whether that title
        // is visible.
        setExpandableContainerData(promo, holder);
        // Deferred interest rows show the make payment and outlined details buttons instead of the
        // plain details button; onBindViewHolder may still hide make payment afterwards.
        if ("deferredinterest".equalsIgnoreCase(promo.getUseCaseId())) {
            holder.btnDetails.setVisibility(View.GONE);
            holder.btnMakePayment.setVisibility(View.VISIBLE);
            holder.btnDetailOutLine.setVisibility(View.VISIBLE);
        } else {
            holder.btnDetails.setVisibility(View.VISIBLE);
            holder.btnMakePayment.setVisibility(View.GONE);
            holder.btnDetailOutLine.setVisibility(View.GONE);
        }
    }

    private void setExpandableContainerData(PromoData promo, MyPromosViewHolder holder) {
        String dash = "";
        // The use case id is lowercased with the app locale before matching, so any casing selects
        // the same branch; a null id would throw here.
        switch (promo.getUseCaseId().toLowerCase(BaseConstants.Values.LOCALE)) {
            // Deferred interest shows principal and installments as plain text and adds the
            // remaining amount as a currency value.
            case "deferredinterest":
                holder.lblPrincipleOutStandingVal.setVisibility(View.VISIBLE);
                holder.lblInstallmentsVal.setVisibility(View.VISIBLE);
                holder.lblPrincipleOutStandingAmt.setVisibility(View.GONE);
                holder.lblInstallmentsAmt.setVisibility(View.GONE);
                holder.lblRemainingAmtTitle.setVisibility(View.VISIBLE);
                holder.lblRemainingAmt.setVisibility(View.VISIBLE);

                holder.lblPrincipleOutStandingVal.setText(promo.getPrincipleOutStandingVal());
                holder.lblInstallmentsVal.setText(promo.getInstallmentsVal());

                holder.lblRemainingAmt.setAmountText(selectedCard == null ? dash : selectedCard.getCurrencyCode(),
                        selectedCard == null ? dash : selectedCard.getCurrencySymbol(),
                        promo.getRemainingAmtVal());
                break;
            // Balance transfer shows principal and installments as currency amounts and hides the
            // remaining amount title and value.
            case "balancetransfer":
                holder.lblPrincipleOutStandingAmt.setVisibility(View.VISIBLE);
                holder.lblInstallmentsAmt.setVisibility(View.VISIBLE);
                holder.lblInstallmentsVal.setVisibility(View.GONE);
                holder.lblPrincipleOutStandingVal.setVisibility(View.GONE);
                holder.lblRemainingAmtTitle.setVisibility(View.GONE);
                holder.lblRemainingAmt.setVisibility(View.GONE);

                holder.lblPrincipleOutStandingAmt.setAmountText(selectedCard == null ? dash : selectedCard.getCurrencyCode(),
                        selectedCard == null ? dash : selectedCard.getCurrencySymbol(), promo.getPrincipleOutStandingVal());

                holder.lblInstallmentsAmt.setAmountText(selectedCard == null ? dash : selectedCard.getCurrencyCode(),
                        selectedCard == null ? dash : selectedCard.getCurrencySymbol(), promo.getInstallmentsVal());
                break;
            // Any other use case shows principal as a currency amount and installments as plain
            // text, with no remaining amount.
            default:
                holder.lblPrincipleOutStandingAmt.setVisibility(View.VISIBLE);
                holder.lblInstallmentsVal.setVisibility(View.VISIBLE);
                holder.lblPrincipleOutStandingVal.setVisibility(View.GONE);
                holder.lblInstallmentsAmt.setVisibility(View.GONE);
                holder.lblRemainingAmtTitle.setVisibility(View.GONE);
                holder.lblRemainingAmt.setVisibility(View.GONE);

                holder.lblPrincipleOutStandingAmt.setAmountText(selectedCard == null ? dash : selectedCard.getCurrencyCode(),
                        selectedCard == null ? dash : selectedCard.getCurrencySymbol(), promo.getPrincipleOutStandingVal());

                holder.lblInstallmentsVal.setText(promo.getInstallmentsVal());

                break;
        }
    }

    private void setupClickListener(MyPromosViewHolder holder, PromotionDao promoDao, PromoData promoData) {
        // Toggles the tapped row: collapsing it clears expandedViewTag, and expanding it records
        // the row's identifier and collapses the other attached rows.
        holder.reviewItem.setOnClickListener(v -> {

            // Looks the row up by the promotion identifier in its tag rather than by position, so
            // the lookup still works after views are recycled.
            ExpandableLayout el = findClickedView((Integer) holder.reviewItem.getTag());
            if (el == null) {
                return;
            }
            if (el.isExpanded()) {
                el.collapse(true);
                expandedViewTag = -1;
            } else {
                el.expand(true);
                expandedViewTag = (Integer) el.getTag();
                collapseRemainingView((Integer) el.getTag());
            }
        });
        // Both detail buttons call the same fragment handler; only one of them is visible,
        // depending on the use case.
        holder.btnDetails.setOnClickListener(v -> {
            ((MyPromotions) parentFragment).manageDetailBtnClick(promoDao, promoData);
        });

        holder.btnDetailOutLine.setOnClickListener(v -> {
            ((MyPromotions) parentFragment).manageDetailBtnClick(promoDao, promoData);
        });

        // The terminate button reacts through the widget's touch listener rather than a plain
        // click listener.
        holder.btnTerminatePromo.setTouchListener(widgetView -> {
            ((MyPromotions) parentFragment).manageCancelPlanBtnClick(promoDao, promoData);
        });

        holder.btnEditPromo.setOnClickListener(v -> {
            ((MyPromotions) parentFragment).callNextFragment(promoDao);
        });

        holder.btnMakePayment.setOnClickListener(v -> {
            ((MyPromotions) parentFragment).openMakePaymentBtn(promoDao, promoData);
        });
    }


    @Override
    public int getItemCount() {
        // Item count comes straight from the current list, which updateDataSet can replace.
        return promoDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Display data is rebuilt from the record on every bind, so nothing from an earlier
        // binding of the same holder carries over.
        final PromotionDao promoDao = promoDataList.get(position);
        PromoData promoData = PromotionHelper.createPromoData(ctx, promoDao);
        MyPromosViewHolder myBindingHolder = (MyPromosViewHolder) holder;

        // Both tags hold the promotion identifier, which the click listener and the collapse
        // methods use to match rows.
        myBindingHolder.reviewItem.setTag(promoDao.getUniqueIdentifier());
        myBindingHolder.llExpandableLayout.setTag(promoDao.getUniqueIdentifier());

        // Terminate is shown when the approval status is "L" or the termination link flag is "Y";
        // otherwise it is hidden.
        if ("L".equalsIgnoreCase(promoDao.getApprovalSts())) {
            myBindingHolder.btnTerminatePromo.setVisibility(View.VISIBLE);
        } else if ("Y".equalsIgnoreCase(promoDao.getShowPromoTerminationLink())) {
            myBindingHolder.btnTerminatePromo.setVisibility(View.VISIBLE);
        } else {
            myBindingHolder.btnTerminatePromo.setVisibility(View.GONE);
        }
        // Edit is reset to hidden on each bind because holders are reused and may still show the
        // state of an earlier row.
        myBindingHolder.btnEditPromo.setVisibility(View.GONE);
        // The terminate button text comes from message 13463 by default and from 10001 when the
        // approval status is "L".
        String btnTxt = BaseMethods.getMessages(ctx, "13463");

        if ("L".equalsIgnoreCase(promoDao.getApprovalSts())) {
            myBindingHolder.btnEditPromo.setVisibility(View.VISIBLE);
            btnTxt = BaseMethods.getMessages(ctx, "10001");
            // For example, status "L" with use case balancetransfer and an auto pay flag of "Y"
            // hides edit; the same row with "N" keeps it visible.
            if (("balancetransfer".equalsIgnoreCase(promoDao.getUseCaseId())
                    && "Y".equalsIgnoreCase(balTransferAutoPayAllowed))
                    || "duringpurchaseinstallment".equalsIgnoreCase(promoDao.getUseCaseId())
                    || "amexinstallmentplan".equalsIgnoreCase(promoDao.getUseCaseId()))
                myBindingHolder.btnEditPromo.setVisibility(View.GONE);
        }
        myBindingHolder.btnTerminatePromo.setText(btnTxt);

        populateItemView(promoData, myBindingHolder);

        // Listeners are set again on each bind so that they refer to the record now held by this
        // holder.
        setupClickListener(myBindingHolder, promoDao, promoData);
        // Runs after populateItemView, so a make payment flag other than "Y" hides the button even
        // for deferred interest rows.
        if (!"Y".equalsIgnoreCase(promoDao.getShowMakePaymentButton()))
            myBindingHolder.btnMakePayment.setVisibility(View.GONE);

        // Expands a recycled row again when it holds the promotion the user last opened.
        if (expandedViewTag == promoDao.getUniqueIdentifier())
            myBindingHolder.llExpandableLayout.expand();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row is inflated from my_promotions_item_view without being attached, because
        // RecyclerView adds it itself.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.my_promotions_item_view, parent, false);
        return new MyPromosAdapter.MyPromosViewHolder(view);

    }

    /**
     * When a row is open, collapses every other attached row as views come onto the screen, so
     * recycled views do not stay expanded.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (expandedViewTag != -1) {
            collapseRemainingView(expandedViewTag);
        }
    }

    /**
     * Replaces the list and the card and redraws every row; expandedViewTag is kept, so a
     * promotion with the same identifier opens again.
     */
    public void updateDataSet(List<PromotionDao> promoDataList, CardDao selectedCard) {
        this.promoDataList = promoDataList;
        this.selectedCard = selectedCard;
        notifyDataSetChanged();
    }

    /**
     * Holds the inner widgets of one row; each labeled field is a BaseWidgetView container whose
     * inner widget is unwrapped once here.
     */
    private class MyPromosViewHolder extends BaseRecycleViewHolder {
        LabelWidget lblStatus, lblPromoTitle, lblTotalAmt, lblTotalAmtVal, lblPrincipleOutStanding, lblPrincipleOutStandingVal,
                lblPrincipleOutStandingAmt, lblInstallments, lblInstallmentsVal, lblInstallmentsAmt, lblRemainingAmtTitle, lblRemainingAmt;
        RelativeLayout screenDetailsContainer;
        ExpandableLayout llExpandableLayout;
        LinearLayout reviewItem;
        ImageWidget imgPromoImg;
        ButtonWidget btnDetails, btnMakePayment, btnTerminatePromo, btnEditPromo, btnDetailOutLine;


        public MyPromosViewHolder(@NonNull View itemView) {
            // The property map passed to the base holder comes from the enclosing adapter, which
            // is why this class is not static.
            super(itemView, appWidgetsProperties);
            // Each of these ids must point to a BaseWidgetView whose inner widget has the cast
            // type, or the cast fails when the row is created.
            lblStatus = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblStatus)).getWidgetView();
            lblPromoTitle =(LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblPromoTitle)).getWidgetView();
            lblTotalAmt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTotalAmt)).getWidgetView();
            lblTotalAmtVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblTotalAmtVal)).getWidgetView();
            imgPromoImg = (ImageWidget) ((BaseWidgetView) itemView.findViewById(R.id.imgPromo)).getWidgetView();
            lblPrincipleOutStanding = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblPrincipleOutStanding)).getWidgetView();
            lblPrincipleOutStandingVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblPrincipleOutStandingVal)).getWidgetView();
            lblPrincipleOutStandingAmt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblPrincipleOutStandingAmt)).getWidgetView();
            lblInstallments = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblInstallments)).getWidgetView();
            lblInstallmentsVal = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblInstallmentsVal)).getWidgetView();
            lblInstallmentsAmt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblInstallmentsAmt)).getWidgetView();
            lblRemainingAmtTitle = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblRemainingAmount)).getWidgetView();
            lblRemainingAmt = (LabelWidget) ((BaseWidgetView) itemView.findViewById(R.id.lblRemainingAmt)).getWidgetView();
            screenDetailsContainer = itemView.findViewById(R.id.screenDetailContainer);
            llExpandableLayout = itemView.findViewById(R.id.llExpandableLayout);
            reviewItem = itemView.findViewById(R.id.reviewItem);
            btnDetails = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnDetails)).getWidgetView();
            btnMakePayment = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnMakePayment)).getWidgetView();
            btnTerminatePromo = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnTerminatePromo)).getWidgetView();
            btnEditPromo = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnEditPromo)).getWidgetView();
            btnDetailOutLine = (ButtonWidget) ((BaseWidgetView) itemView.findViewById(R.id.btnDetailOutLine)).getWidgetView();
        }
    }
}
